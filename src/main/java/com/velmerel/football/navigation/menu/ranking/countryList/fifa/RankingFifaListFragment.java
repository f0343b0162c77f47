/*
 * Shows the FIFA ranking as a dialog. It reads a sport id and an optional ranking position from
 * its arguments, starts RankingFifaListLoader once its view exists, fills a RankingFifaAdapter
 * with the result and scrolls to the requested position. On phones the dialog has no frame; on
 * larger screens it is framed and resized each time it resumes. Tapping a row opens a
 * TeamFragment, and star taps toggle the team through Favoris for the stored sport id.
 */
package com.velmerel.football.Navigation.Menu.Ranking.countryList.fifa;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Card.Team.TeamFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.TeamFifa;
import com.velmerel.football.Webservices.loaders.RankingFifaListLoader;

import java.util.ArrayList;
import java.util.List;

public class RankingFifaListFragment extends DialogFragment implements RankingFifaListLoader.Listener, RankingFifaAdapter.RankingFifaAdapterListener, RankingFifaAdapter.FavListener {
    public static final String TAG = "RankingFifaListFragment";
    private static final String KEY_RANKING_POSITION = "kayRankingPosition";
    private static final int LOADER_ID = 655671;
    private static final String SPORT_ID = "sportIdKey";
    private RecyclerView mRankingFifaListRV;
    private RankingFifaAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private int mTeamPosition = 0;
    private View mLoading;
    private View mClose;
    private int mSportId;

    public RankingFifaListFragment() {
        Tracker.log(TAG);
    }

    public static RankingFifaListFragment newInstance(int sportId) {
        RankingFifaListFragment fifaListFragment = new RankingFifaListFragment();
        Bundle args = new Bundle();
        args.putInt(SPORT_ID, sportId);
        fifaListFragment.setArguments(args);
        return fifaListFragment;
    }

    public static RankingFifaListFragment newInstance(int sportId, int position) {
        RankingFifaListFragment fifaListFragment = new RankingFifaListFragment();
        Bundle args = new Bundle();
        args.putInt(SPORT_ID, sportId);
        args.putInt(KEY_RANKING_POSITION, position);
        fifaListFragment.setArguments(args);
        return fifaListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSportId = getArguments().getInt(SPORT_ID);
            // getInt returns 0 for a missing key, so an instance made without a position keeps
            // mTeamPosition at 0.
            mTeamPosition = getArguments().getInt(KEY_RANKING_POSITION);
        }
        // R.bool.is_phone picks the style: phones get no frame with the ranking theme, and other
        // screens get the normal frame with the tablet theme.
        if (getResources().getBoolean(R.bool.is_phone)) {
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Ranking);
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_News_Tablet);
        }

        setHasOptionsMenu(false);
        // The adapter is built here with the sport id read above, so it already exists when
        // onViewCreated attaches it.
        mAdapter = new RankingFifaAdapter(mSportId);
        mAdapter.setFavListener(this);
        mAdapter.setListener(this);
    }

    @Override
    public void onResume() {
        // Sizing runs before super.onResume on every resume, so the window follows the current
        // display size.
        updateSize();
        super.onResume();
    }

    private void updateSize() {
        // On tablets the window takes 70% of the display width and 92% of its height, anchored at
        // the bottom over a transparent background. A 2000 by 1200 display gives 1400 by 1104.
        if (!getResources().getBoolean(R.bool.is_phone)) {
            Window window = getDialog().getWindow();
            Point size = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            int width = (int) (size.x * 0.7f);
            int height = (int) (size.y * 0.92f);
            window.setLayout(width, height);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ranking_fifa_list_fragment, container, false);
        mRankingFifaListRV = v.findViewById(R.id.ranking_fifa_List_fragment_list);
        mLoading = v.findViewById(R.id.ranking_fifa_List_fragment_loading_container);
        mClose = v.findViewById(R.id.ranking_fifa_list_fragment_close);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request sends the Favoris token. Without a context nothing is loaded and the loading
        // view stays visible.
        if (getContext() != null) {
            RankingFifaListLoader.getData(getContext(), LOADER_ID, Favoris.getToken(getContext()), this);
        }
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRankingFifaListRV.setLayoutManager(mLayoutManager);
        mRankingFifaListRV.setAdapter(mAdapter);
        mClose.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onSuccess(int loaderID, List<TeamFifa> data) {
        // The adapter's previous list is emptied, then a copy of data is set, so a later clearList
        // never touches the loader's own list. Empty data only hides the loading view and skips
        // the scroll.
        mAdapter.clearList();
        List<TeamFifa> teamList = new ArrayList<>(data);
        mAdapter.setTeamFifaList(teamList);
        mLoading.setVisibility(View.GONE);
        if (data.size() > 0) {
            // Scroll to the requested ranking position, or to the top when it is not found
            int position = 0;
            // Each pass tests the index stored by the pass before it. With positions 1, 2, 3 and a
            // target of 2, the loop stops at index 1. If the last index is reached without a
            // match, position drops back to 0, so a target of 5 in the same list gives 0.
            for (int i = 0; i < data.size() && data.get(position).getPosition() != mTeamPosition; i++) {
                position = i;
                if (position == data.size() - 1 && data.get(position).getPosition() != mTeamPosition) {
                    position = 0;
                    break;
                }
            }
            mLayoutManager.scrollToPosition(position);
        }
    }

    @Override
    public void onTeamClick(Team team) {
        // Without a fragment manager the tap does nothing.
        if (getFragmentManager() != null) {
            TeamFragment fragment = TeamFragment.getInstance(team, 1);
            RecordDialogFragment.showFragment(getFragmentManager(), fragment);
        }
    }

    @Override
    public void onFavClick(final int id, final ImageView fav) {
        // Favoris toggles the team for this dialog's sport id, and the callbacks update the star
        // image on the tapped view. On removal, the entry keyed by the team id is also deleted
        // from the pref_single_f_t preferences.
        Favoris.toggleTeam(getContext(), mSportId, id, new Favoris.FavoriteListener() {
            @Override
            public void add() {
                fav.setImageResource(R.drawable.ic_star_inline);
            }

            @Override
            public void remove() {
                if (getContext() != null) {
                    fav.setImageResource(R.drawable.ic_star_outline);
                    getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(String.valueOf(id)).apply();
                }
            }

            @Override
            public void error(String message) {
                // The context check skips the toast once the dialog no longer has a context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
