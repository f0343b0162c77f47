/*
 * Hosts a vertical list of per-sport direct access switches. onCreateView inflates the layout and
 * keeps the RecyclerView, and onViewCreated then attaches a SettingsDirectAccessAdapter and a
 * LinearLayoutManager to it, so the field must be set before that step runs. Each time the
 * fragment resumes it sets the host activity's title, which requires that activity to implement
 * EditableTitleDelegate.
 */
package com.velmerel.football.Navigation.Menu.Settings.directAccess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;

public class SettingsDirectAccessFragment extends Fragment {
    public static final String TAG = "SettingsDirectAccessFragment";

    private RecyclerView mRecyclerView;

    public SettingsDirectAccessFragment() {
        Tracker.log("SettingsDirectAccessFragment");
    }

    /**
     * Returns a fresh instance with no arguments, so no state is passed in from the caller.
     */
    public static SettingsDirectAccessFragment getInstance() {
        return new SettingsDirectAccessFragment();
    }

    /**
     * Create this view.
     * @param inflater Layout inflater.
     * @param container Container.
     * @param savedInstanceState Bundle.
     * @return View.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_direct_access_fragment, container, false);

        mRecyclerView = view.findViewById(R.id.settings_direct_access_fragment_recycler_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new adapter is built each time the view is created, so the sport order is read again
        // whenever the view is recreated.
        SettingsDirectAccessAdapter adapter = new SettingsDirectAccessAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The title is set here rather than at creation so that it is applied again whenever this
     * fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((EditableTitleDelegate) getActivity()).setTitle(getString(R.string.ACCESSIBILITY_DIRECT_MATCH_TITLE));
    }
}
