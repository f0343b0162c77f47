/*
 * Shows the details of a tennis tournament as cards in a two-column grid. setCompetitionDetail
 * clears the cards and asks TeamDetailLoader for the tournament's id, and the loader calls back
 * onSuccess with the result. onSuccess turns the tournament's name, ground type, total prize,
 * competitor count and number of sets into CardInfo items, leaving out any that are empty or zero.
 * If no card remains, the error view is shown instead. onCreateView must run before onSuccess,
 * because onSuccess uses the adapter and views that onCreateView creates.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.tennis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.ItemDecorationSpace;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.loaders.TeamDetailLoader;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RankingRankingTennisDetailFragment extends Fragment implements TeamDetailLoader.Listener {
    private RecyclerView mRecyclerView;
    private TextView mErrorText;
    private RankingRankingTennisDetailAdapter mAdapter;
    private View mErrorView;
    private List<CardInfo> mItems;

    public RankingRankingTennisDetailFragment() {
        Tracker.log("RankingRankingTennisDetailFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_ranking_tennis_detail_fragment, container, false);
        mAdapter = new RankingRankingTennisDetailAdapter();
        mErrorView = view.findViewById(R.id.tennis_detail_fragment_loading_container);
        mErrorView.setVisibility(View.GONE);
        mErrorText = (TextView) view.findViewById(R.id.err_detail_text);
        mErrorText.setText(getContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_ERROR));
        mRecyclerView = (RecyclerView) view.findViewById(R.id.team_tennis_detail_list);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // With an odd item count, the last item spans both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, with 5 cards positions 0 to 3 take one column each and position 4
                // spans both. With 4 cards every card takes one column.
                if ((mAdapter.getItemCount() % 2) == 0) {
                    return 1;
                } else {
                    if ((position + 1) == mAdapter.getItemCount()) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ItemDecorationSpace(getContext()));
        return view;
    }

    public void setCompetitionDetail(CompetitionDetail competitionDetail) {
        // The adapter is null until onCreateView has run, so the old cards are only cleared once
        // the view exists.
        if (mAdapter != null) {
            mAdapter.setList(Collections.emptyList());
        }
        // An id of 0 counts as no competition, and no request is made.
        if (competitionDetail != null && competitionDetail.getId() != 0) {
            TeamDetailLoader.getData(getContext(), 0, competitionDetail.getId(), this);
        }
    }

    @Override
    public void onSuccess(int treeId, final TeamDetailLoader.TeamDetailContainer container) {
        // The card list is rebuilt from scratch on every result, so cards from an earlier
        // competition are never kept.
        mItems = new ArrayList<>();
        // Without a context the strings cannot be read, so no cards are built and the error view
        // is shown.
        if (getContext() != null) {
            if (container != null) {
                if (!Strings.isNullOrEmpty(container.getName())) {
                    mItems.add(new CardInfo(getContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_NAME), container.getName()));
                }
                if (!Strings.isNullOrEmpty(container.getGroundType().getName())) {
                    mItems.add(new CardInfo(getContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_GROUND), container.getGroundType().getName()));
                }

                if (!Strings.isNullOrEmpty(container.getTotalPrize())) {
                    // All non-digits are stripped before parsing, and the last character is kept
                    // as the currency. For example "1500000$" becomes "1,500,000 $" under an
                    // English locale. When no digits remain or the value exceeds 2,147,483,647,
                    // no prize card is added.
                    try {
                        int prizeNum = Integer.parseInt(container.getTotalPrize().replaceAll("[^0-9]", ""));
                        String devise = container.getTotalPrize().substring(container.getTotalPrize().length() - 1);
                        String prizeTxt = String.format(Locale.getDefault(), "%,d", prizeNum).concat(" ").concat(devise);
                        mItems.add(new CardInfo(getContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_PRIZE), prizeTxt));
                    } catch (NumberFormatException e) {
                        // The prize amount cannot be read, so its card is left out.
                    }
                }
                // A competitor count of 0 is taken as unknown and gets no card.
                if (container.getNbCompetitor() != 0) {
                    mItems.add(new CardInfo(getContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_COMPETITOR), String.valueOf(container.getNbCompetitor())));
                }
                if (container.getNbSets() != 0) {
                    // The value is the number of sets, a space and the localized sets label; for 5
                    // it is "5 " followed by that label.
                    String str = String.valueOf(container.getNbSets()).concat(" ").concat(getString(R.string.TENNIS_DETAIL_TOURNAMENT_SETS));
                    mItems.add(new CardInfo(getContext().getString(R.string.TENNIS_DETAIL_TOURNAMENT_BEST_OF), str));
                }
            }
        }

        // The adapter is attached to the RecyclerView only when there is at least one card to
        // show.
        if (mItems.size() > 0) {
            mErrorView.setVisibility(View.GONE);
            mAdapter.setList(mItems);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds one card as a fixed title and value pair, both shown as text by the adapter.
     */
    class CardInfo {
        final String title;
        final String value;

        CardInfo(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }
}
