/*
 * Fragment that shows the tennis calendar list and keeps the current month in reach. onCreate
 * creates the adapter and restores the saved country, and setCountry rebuilds the adapter rows and
 * stores the row of the current month in mActualPosition. onViewCreated attaches the list, scrolls
 * to that row, and shows a top or bottom button when the user scrolls more than five rows away
 * from it. Competition clicks from the adapter are passed to the host activity together with a
 * title made from the country and competition names. The adapter exists only after onCreate, so
 * setCountry before then stores the country but builds no rows.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList.tennis;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Navigation.Menu.Ranking.competitionList.IRankingCompetitionListFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;

import org.joda.time.LocalDate;

public class RankingCompetitionListTennisCalendarFragment extends Fragment implements RankingCompetitionListTennisCalendarAdapter.Listener {

    /**
     * The whole Country parcelable is saved under this key, not just an id.
     */
    private static final String COUNTRY_ID_KEY = "countryId";

    private RecyclerView mRecyclerView;
    private RankingCompetitionListTennisCalendarAdapter mRankingCompetitionListTennisCalendarAdapter;

    private Country mCountry;
    private CompetitionDetail mCompetitionDetailSelected;

    private IRankingCompetitionListFragment.OnCompetitionDetailSelectedListener mListener;
    /**
     * Row of the current month's header, or another row chosen by the adapter's getPosition; both
     * the scroll listener and the buttons use it.
     */
    private int mActualPosition;
    private LinearLayoutManager mLinearLayoutManager;
    private View mButtonTop;
    private View mButtonBottom;

    /********************************** Constructors **********************************/

    public RankingCompetitionListTennisCalendarFragment(){
        Tracker.log("RankingCompetitionListTennisCalendarFragment");
    }

    /********************************** Override **********************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRankingCompetitionListTennisCalendarAdapter = new RankingCompetitionListTennisCalendarAdapter();
        mRankingCompetitionListTennisCalendarAdapter.setListener(this);
        if (savedInstanceState != null) {
            // Going through setCountry rebuilds the rows and mActualPosition; the layout manager
            // is still null at this point, so the scroll waits until onViewCreated.
            this.setCountry(savedInstanceState.getParcelable(COUNTRY_ID_KEY));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the selection listener; a failed cast is rethrown
            // with a readable message.
            mListener = (IRankingCompetitionListFragment.OnCompetitionDetailSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnCompetitionSelectedListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_competition_list_tennis_calendar_fragment, container, false);
        this.mRecyclerView = view.findViewById(R.id.ranking_competition_list_tennis_calendar_fragment_recycler_view);
        this.mButtonTop = view.findViewById(R.id.ranking_competition_list_tennis_calendar_fragment_button_top);
        this.mButtonBottom = view.findViewById(R.id.ranking_competition_list_tennis_calendar_fragment_button_bottom);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mButtonTop.setVisibility(View.GONE);
        mButtonTop.setOnClickListener(v -> {
            // Stopping any running fling first keeps leftover scrolling from moving the list past
            // the jump.
            mRecyclerView.stopScroll();
            mLinearLayoutManager.scrollToPositionWithOffset(mActualPosition, 0);
            mButtonTop.setVisibility(View.GONE);
        });

        mButtonBottom.setVisibility(View.GONE);
        mButtonBottom.setOnClickListener(v -> {
            mRecyclerView.stopScroll();
            mLinearLayoutManager.scrollToPositionWithOffset(mActualPosition, 0);
            mButtonBottom.setVisibility(View.GONE);
        });

        // Assigned after the button lambdas are set up, which is fine because they read
        // mLinearLayoutManager only when clicked.
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mRankingCompetitionListTennisCalendarAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int visibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                // Rows between the first visible row and the current month. With mActualPosition 3
                // and first visible 10 the value is -7 and the top button shows; with 8 and 0 it
                // is 8 and the bottom button shows; anything from -5 to 5 hides both.
                int itemInSpase = mActualPosition - visibleItem;
                if (itemInSpase < -5) {
                    mButtonTop.setVisibility(View.VISIBLE);
                } else {
                    mButtonTop.setVisibility(View.GONE);
                }
                if (itemInSpase > 5) {
                    mButtonBottom.setVisibility(View.VISIBLE);
                } else {
                    mButtonBottom.setVisibility(View.GONE);
                }
            }
        });

        // Applies a position computed before the view existed, for example after restoring the
        // country in onCreate.
        mLinearLayoutManager.scrollToPositionWithOffset(mActualPosition, 0);
    }

    /********************************** Public **********************************/

    public void setCountry(Country country) {
        mCountry = country;
        if (mRankingCompetitionListTennisCalendarAdapter != null) {
            mRankingCompetitionListTennisCalendarAdapter.setCompetitions(country != null ? country.getCompetitions() : null);
            LocalDate date = LocalDate.now();
            // Day 1 is needed because the adapter keys its month headers by the first day of each
            // month.
            mActualPosition = mRankingCompetitionListTennisCalendarAdapter.getPosition( new LocalDate(date.getYear(), date.getMonthOfYear(), 1));
            // Null before onViewCreated; the scroll then happens at the end of onViewCreated
            // instead.
            if (mLinearLayoutManager != null) {
                mLinearLayoutManager.scrollToPositionWithOffset(mActualPosition, 0);
            }
        }
    }

    @Override
    public void onCompetitionDetailClicked(CompetitionDetail competitionDetail) {
        if (mListener != null) {
            // The title joins the country and competition names with " - "; the last two arguments
            // are always 0 and null.
            mListener.RankingCompetitionList_onCompetitionDetailSelected(mCountry.getName() + " - " + competitionDetail.getName(), competitionDetail, 0, null);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mCountry != null) {
            // The country is written to the saved state.
            outState.putParcelable(COUNTRY_ID_KEY, mCountry);
        }
        super.onSaveInstanceState(outState);
    }

    public void setCompetitionDetailSelected(CompetitionDetail competitionDetailSelected) {
        this.mCompetitionDetailSelected = competitionDetailSelected;
        if (mRankingCompetitionListTennisCalendarAdapter != null) {
            mRankingCompetitionListTennisCalendarAdapter.setCompetitionDetailSelected(competitionDetailSelected);
        }
    }

}
