/*
 * Shows a full ranking in a dialog. onCreate reads the player, country and sport ids from the
 * arguments built by newInstance. onCreateView builds the list with a shimmer placeholder and asks
 * RankingPlayerTennisLoader for data. onSuccess then receives the Country, hides the shimmer, sets
 * the title, fills the adapter and scrolls near the selected team. onSuccess uses the views and
 * adapter set up in onCreateView.
 */
package com.velmerel.football.Navigation.Card.Team.bioList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.loaders.RankingPlayerTennisLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

/***
 * Ranking full List inside a Fragment with recyclerview and shimmers, responsible for managing the appearence and feelings of the listing
 */

public class RankingDialogFragment extends DialogFragment implements RankingPlayerTennisLoader.Listener {
    private RecyclerView mRecyclerView;
    private RankingDialogAdapter mAdapter;
    private ShimmerFrameLayout mShimmerLayout;
    private int playerId;
    private int countryId;
    private TextView mTitleRanking;
    private int mSportId;

    /**
     * No-argument constructor, the form the framework uses to recreate a fragment; ids are passed
     * through newInstance instead.
     */
    public RankingDialogFragment() {
        Tracker.log("RankingDialogFragment");
    }

    /**
     * Creates a RankingDialogFragment with a player and country
     * @param player player's id
     * @param country country
     * @param sportId sport
     * @return the fragment
     */
    public static RankingDialogFragment newInstance(int player, int country, int sportId) {
        // The ids go into the arguments Bundle so they survive the fragment being recreated;
        // onCreate reads them back under the same keys.
        Bundle args = new Bundle();

        args.putInt("player_id", player);
        args.putInt("country_id", country);
        args.putInt("sport_id", sportId);

        RankingDialogFragment fragment = new RankingDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three ids stay 0.
        if (getArguments() != null) {
            playerId =  getArguments().getInt("player_id");
            countryId =  getArguments().getInt("country_id");
            mSportId = getArguments().getInt("sport_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The title feature must be requested before the dialog's content is added, so this
        // happens here, before the layout is returned.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View v = inflater.inflate(R.layout.ranking_dialog_fragment, container, false);
        ImageButton closeBtn = v.findViewById(R.id.close_full_table);
        mShimmerLayout =  v.findViewById(R.id.shimmer_layout);

        closeBtn.setOnClickListener(v1 -> dismiss());
        
        mTitleRanking = v.findViewById(R.id.title_ranking);
        mRecyclerView = v.findViewById(R.id.ranking_dialog_rv);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        if (mShimmerLayout != null) {
            mShimmerLayout.setVisibility(View.VISIBLE);
            mShimmerLayout.startShimmer();
        }
        // Passes 0 and the country id to the loader, with this fragment as the listener whose
        // onSuccess fills the list.
        RankingPlayerTennisLoader.getData(getContext(), 0, countryId, this);
        mAdapter = new RankingDialogAdapter(mSportId);
        mRecyclerView.setAdapter(mAdapter);

        return v;
    }

    // Callback when data has been downloaded
    @Override
    public void onSuccess(int type, Country country) {
        if (mShimmerLayout != null) {
            mShimmerLayout.stopShimmer();
            mShimmerLayout.setVisibility(View.GONE);
        }

        // The dialog title is the Country's name, set even when no ranking list comes back.
        mTitleRanking.setText(country.getName());

        // The list is only filled when both the competition and its ranking list exist; otherwise
        // the shimmer is hidden and the list stays empty.
        if (country.getRankingCompetition() != null && country.getRankingCompetition().getRankingList() != null) {
            List<RankingTeam> rankingList = country.getRankingCompetition().getRankingList().getGeneralList();
            mAdapter.setRankingList(rankingList, playerId);

            int position = 0;
            // Linear search for the selected team's row; if none matches, position falls back to
            // the top of the list.
            while (position < rankingList.size() && rankingList.get(position).getTeam().getId() != playerId) {
                position++;
            }
            if (position == rankingList.size()) {
                position = 0;
            }

            // Scrolls to five rows above the match so the match isn't pinned to the top, clamped
            // at 0: a match at index 12 scrolls to 7, and one at index 3 scrolls to 0.
            mRecyclerView.scrollToPosition(position - 5 > 0 ? position - 5 : 0);
        }
    }
}
