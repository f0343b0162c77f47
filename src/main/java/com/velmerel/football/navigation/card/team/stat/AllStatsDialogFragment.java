package com.velmerel.football.Navigation.Card.Team.stat;

import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.StatList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog listing every team stat, grouped under category headers.
 */
public class AllStatsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * LinkedHashMap keeps the categories in the order the caller put them in.
     */
    private final Map<TeamStatFragment.StatCategory, List<StatList>> mAllStats = new LinkedHashMap<>();
    private final List<Object> mItems = new ArrayList<>();
    private ImageButton mClose;
    private AllStatsAdapter mAdapter;
    private RecyclerView mRecyclerView;

    public AllStatsDialogFragment() {
        Tracker.log("AllStatsDialogFragment");
    }

    /**
     * Create a new instance of the dialog fragment
     *
     * @return instance of this fragment
     */
    public static AllStatsDialogFragment newInstance() {
        return new AllStatsDialogFragment();
    }

    /**
     * Must be called before the view is created, since onCreateView reads the map. putAll merges
     * into earlier data instead of clearing it, so repeated calls accumulate categories.
     */
    public void setList(Map<TeamStatFragment.StatCategory, List<StatList>> statsList, FragmentManager fm) {
        mAllStats.putAll(statsList);
        show(fm, "more_frag_tag");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stats exist only in fields, not in the saved bundle. Retaining the instance keeps
        // them across configuration changes.
        setRetainInstance(true);

        // Generate empty list
        mAdapter = new AllStatsAdapter(new ArrayList<>(0));

    }

    /**
     * Called when the view previously created by {@link #onCreateView} has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed when its
        // view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance()) getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Save the state of the dialog
     *
     * @param outState outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the Fragment is visible to the user. Sizes the dialog window
     * to 95% of the screen width and centers it.
     */
    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        int width = size.x;
        // 95% of the display width; on a 1080 px wide screen the dialog is 1026 px wide.
        window.setLayout((int) (width * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    /**
     * Called to define the user interface.
     *
     * @param inflater           LayoutInflater to inflate your UI
     * @param container          Parent View
     * @param savedInstanceState Bundle with saved instance if available
     * @return generated View
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // requestFeature has to happen before the dialog receives its content, which is why it
            // is done here.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.more_stat_team_dialog, container, false);
        mClose = view.findViewById(R.id.close_all_stat);
        mClose.setOnClickListener(AllStatsDialogFragment.this);
        mRecyclerView = view.findViewById(R.id.rv_all_stats);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.hasFixedSize();
        // Cleared first, so rebuilding the view on a retained instance does not duplicate rows.
        if (mItems != null && mItems.size() > 0)
            mItems.clear();
        for (Map.Entry<TeamStatFragment.StatCategory, List<StatList>> e : mAllStats.entrySet()) {
            // Entries with a null category or list are skipped; an empty list still adds its
            // header.
            if (e.getKey() != null && e.getValue() != null) {
                mItems.add(e.getKey());
                mItems.addAll(e.getValue());
            }
        }
        mAdapter.replaceData(mItems);
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Dismiss the dialog
     *
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

}
