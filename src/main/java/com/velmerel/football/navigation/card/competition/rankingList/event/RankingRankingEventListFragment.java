/*
 * Shows the events of one or more competitions in a RecyclerView and fetches them through
 * RankingEventListLoader, starting with the first entry of the id list passed in the arguments.
 * When the adapter asks for more rows, the next entry is fetched under ADD_ID behind a null
 * progress row, and onSuccess removes that row before adding the events. With exactly one
 * competition, each result also sets the position of the current day, date or cup round, which the
 * two jump buttons scroll to. The same result records whether an event is running and when the
 * earliest incoming one starts. MainActivity's auto-refresh ticks use these values to reload, and
 * event taps are passed to the host Listener.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Navigation.Menu.Ranking.IdsCompetitionData;
import com.velmerel.football.R;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.RankingEventListLoader;

import java.util.ArrayList;

public class RankingRankingEventListFragment extends Fragment implements RankingEventListLoader.Listener, RankingRankingEventlistAdapter.Listener, OnRefreshAutoListener {
    public static final String TAG = "RankingRankingEventListFragment";

    /**
     * onSuccess uses the loader id to tell a first load or refresh (replace) from a load-more
     * request (append after the progress row).
     */
    private static final int LOADER_ID                        = 1;
    private static final int ADD_ID                           = 2;

    private static final String COMPETITION_IDS_ARG               = "competitionIds";

    private Listener                          mListener;
    private RankingRankingEventlistAdapter    mRankingRankingEventlistAdapter;
    private RecyclerView                      mRecyclerView;
    private LinearLayoutManager               mLinearLayoutManager;
    private View                              mLoadingContainerv;
    private View                              mButtonTop;
    private View                              mButtonBottom;

    /**
     * Index into mCompetitionDetailIdsList of the entry last requested; load-more advances it and
     * onRefresh resets it to 0.
     */
    private int     mIndexCompetitionDetailIdsList    = 0;
    /**
     * Adapter position of the current day, date or cup round; the first load and both jump buttons
     * scroll here.
     */
    private int     mActualPosition                   = 0;
    /**
     * Time in ms when the last full load was requested; onRefreshAuto measures elapsed time from
     * it.
     */
    private long    mLastResresh;
    /**
     * Stays true when a refresh could not run because the fragment was not added, so onResume runs
     * it again.
     */
    private boolean toRefresh                         = false;
    /**
     * False until the first onSuccess; it drives the loading container and the one-time scroll to
     * mActualPosition.
     */
    private boolean isLoaded                          = false;
    /**
     * Set only for a single competition. Long.MAX_VALUE in mNextEvent means no incoming event, so
     * the five-minute check in onRefreshAuto never passes on that value alone.
     */
    private boolean mHasLive                          = false;
    private long    mNextEvent                        = Long.MAX_VALUE;

    private ArrayList<IdsCompetitionData> mCompetitionDetailIdsList;

    public RankingRankingEventListFragment() {
        Tracker.log("RankingRankingEventListFragment");
    }

    /**
     * The ids travel in the arguments Bundle so they are restored with the fragment; onCreate
     * reads them back.
     */
    public static RankingRankingEventListFragment getInstance(ArrayList<IdsCompetitionData> competitionIds) {
        RankingRankingEventListFragment fragment = new RankingRankingEventListFragment();
        // Bundle
        Bundle args = new Bundle();
        args.putParcelableArrayList(COMPETITION_IDS_ARG, competitionIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hook up listener
        try {
            // The cast fails unless the host implements Listener; it is rethrown with a message
            // naming the required interface.
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement RankingRankingEventListFragment.Listener");
        }
        // Auto-refresh ticks are only registered with a MainActivity host, and onDetach removes
        // the same registration.
        if(context instanceof MainActivity) {
            ((MainActivity)context).addOnRefreshAutoListener(this);
        }
    }

    // Triggered when the fragment is detached
    @Override
    public void onDetach() {
        super.onDetach();
        if(getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity)getActivity()).removeOnRefreshAutoListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load uses the entry at the current index; the league id is sent only when it is
        // non-null and non-zero, and a null competition id requests nothing. With no ids at all,
        // competition id 0 is requested.
        if (mCompetitionDetailIdsList != null && mCompetitionDetailIdsList.size() > 0) {
            Integer competitionId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getCompetitionId();
            Integer leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId();
            if(competitionId != null) {
                if (leagueId != null && leagueId != 0) {
                    RankingEventListLoader.getData(getContext(), LOADER_ID, competitionId, leagueId, this);
                } else {
                    RankingEventListLoader.getData(getContext(), LOADER_ID, competitionId, this);
                }
            }
        } else {
            RankingEventListLoader.getData(getContext(), LOADER_ID, 0, this);
        }
        mLastResresh = System.currentTimeMillis();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks the adapter subclass for the configured sport id; each subclass overrides
        // bindEvent for its own score and period display.
        switch (ServiceConfig.sportId) {
            case 1:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterSoccer();
                break;
            case 2:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterTennis();
                break;
            case 3:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterBasketball();
                break;
            case 4:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterRugby();
                break;
            case 5:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterFootball();
                break;
            case 6:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterBaseball();
                break;
            case 8:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterHandball();
                break;
            case 9:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterVolley();
                break;
            case 10:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterHockey();
                break;
            case 29:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterFutsal();
                break;
            case 30:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterPingPong();
                break;
            case 31:
                mRankingRankingEventlistAdapter = new RankingRankingEventlistAdapterBadminton();
                break;
            default:
                break;
        }
        // The fragment receives row taps from the adapter and forwards them in onEventSelected.
        mRankingRankingEventlistAdapter.setListener(this);
        if(getArguments() != null) {
            mCompetitionDetailIdsList = getArguments().getParcelableArrayList(COMPETITION_IDS_ARG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ranking_ranking_event_list_fragment, container, false);
        // Loading container
        mLoadingContainerv = view.findViewById(R.id.ranking_ranking_event_list_fragment_loading_container);
        // List
        mRecyclerView = (RecyclerView) view.findViewById(R.id.ranking_ranking_event_list_fragment_recycler_view);
        // Show more
        mButtonTop     = view.findViewById(R.id.ranking_ranking_event_list_fragment_button_top);
        mButtonBottom  = view.findViewById(R.id.ranking_ranking_event_list_fragment_button_bottom);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Show more
        mButtonTop.setVisibility(View.GONE);
        // Both buttons stop any fling, put the row at mActualPosition at the top and hide
        // themselves; only the scroll listener decides which one shows.
        mButtonTop.setOnClickListener(vp -> {
            mRecyclerView.stopScroll();
            mLinearLayoutManager.scrollToPositionWithOffset(mActualPosition, 0);
            mButtonTop.setVisibility(View.GONE);
        });
        // Show more
        mButtonBottom.setVisibility(View.GONE);
        mButtonBottom.setOnClickListener(vp -> {
            mRecyclerView.stopScroll();
            mLinearLayoutManager.scrollToPositionWithOffset(mActualPosition, 0);
            mButtonBottom.setVisibility(View.GONE);
        });
        // List
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter's own scroll listener is attached before the adapter is set, and the
        // fragment adds a second listener for the jump buttons.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRankingRankingEventlistAdapter.addScrollListener(mRecyclerView);
        mRecyclerView.setAdapter(mRankingRankingEventlistAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Jump buttons are only used with a single competition. Example: mActualPosition
                // 12 and first visible row 20 show the top button; last visible row 5 would show
                // the bottom one.
                if(mCompetitionDetailIdsList != null && mCompetitionDetailIdsList.size() == 1) {
                    mButtonTop.setVisibility((mActualPosition < mLinearLayoutManager.findFirstVisibleItemPosition()) ? View.VISIBLE : View.GONE);
                    mButtonBottom.setVisibility((mActualPosition > mLinearLayoutManager.findLastVisibleItemPosition()) ? View.VISIBLE : View.GONE);
                }
            }
        });
        // Load-more only runs while another entry remains after the current index. Example: size 3
        // and index 1 loads index 2, after which 3 > 3 fails and further calls do nothing.
        mRankingRankingEventlistAdapter.setOnLoadMoreListener(() -> {
            if (mCompetitionDetailIdsList != null && mCompetitionDetailIdsList.size() > (mIndexCompetitionDetailIdsList + 1)) {
                // Add progress
                mRankingRankingEventlistAdapter.getEventList().add(null);
                mRankingRankingEventlistAdapter.notifyItemInserted(mRankingRankingEventlistAdapter.getEventList().size() - 1);
                // Index
                ++mIndexCompetitionDetailIdsList;
                if (mCompetitionDetailIdsList != null && mCompetitionDetailIdsList.size() > 0) {
                    Integer competitionId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getCompetitionId();
                    Integer leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId();
                    if (leagueId != null && leagueId != 0) {
                        RankingEventListLoader.getData(getContext(), ADD_ID, competitionId, leagueId, this);
                    } else {
                        RankingEventListLoader.getData(getContext(), ADD_ID, competitionId, this);
                    }
                } else {
                    RankingEventListLoader.getData(getContext(), ADD_ID, 0, this);
                }
            }
        });
    }

    /**
     * Hides the loading container once isLoaded is set; the null check covers a call made before
     * onCreateView.
     */
    private void display() {
        if(mLoadingContainerv != null) {
            // Loading container
            mLoadingContainerv.setVisibility(isLoaded ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completes a refresh that onRefresh deferred while the fragment was not added.
        if (toRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onSuccess(int loader, CompetitionDetail competitionDetail) {
        switch (loader) {
            case LOADER_ID:
                // A full load passes whether several competitions are listed, while an appended
                // load always passes true.
                mRankingRankingEventlistAdapter.addEvent(getContext(), competitionDetail, mCompetitionDetailIdsList != null && mCompetitionDetailIdsList.size() > 1);
                break;
            case ADD_ID:
                // Removes the progress row; after removal the list size equals its old index,
                // which is why size() is the position notified. setLoaded comes before the new
                // events are added.
                mRankingRankingEventlistAdapter.getEventList().remove(mRankingRankingEventlistAdapter.getEventList().size() - 1);
                mRankingRankingEventlistAdapter.notifyItemRemoved(mRankingRankingEventlistAdapter.getEventList().size());
                mRankingRankingEventlistAdapter.setLoaded();
                mRankingRankingEventlistAdapter.addEvent(getContext(), competitionDetail, true);
                break;
            default:
                break;
        }
        // Position and live state are recomputed only with a single competition; with several,
        // they keep their previous values.
        if (mCompetitionDetailIdsList != null && mCompetitionDetailIdsList.size() == 1) {
            // Reset to 0 so an unmatched type or a missing day, date or round scrolls to the top.
            mActualPosition = 0;
            if (competitionDetail != null && competitionDetail.getType() != null) {
                switch (competitionDetail.getType()) {
                    case DAY:
                        if (competitionDetail.getDay() != null) {
                            mActualPosition = mRankingRankingEventlistAdapter.getDayPosition(competitionDetail.getDay());
                        }
                        break;
                    case DATE:
                        if (competitionDetail.getDate() != null) {
                            mActualPosition = mRankingRankingEventlistAdapter.getDatePosition(competitionDetail.getDate());
                        }
                        break;
                    case CUP:
                        if (competitionDetail.getActualCupRound() != null) {
                            mActualPosition = mRankingRankingEventlistAdapter.getCupRoundNamePosition(competitionDetail.getActualCupRound());
                        }
                        break;
                    default:
                        break;
                }
                // Recomputed from this load only: any RUNNING event sets mHasLive, and the
                // smallest INCOMMING start time in ms becomes mNextEvent.
                mHasLive = false;
                mNextEvent = Long.MAX_VALUE;
                if (competitionDetail.getEventList() != null) {
                    for (Event event : competitionDetail.getEventList()) {
                        if (event.getState() != null) {
                            if (event.getState() == Event.State.RUNNING) {
                                mHasLive = true;
                            }
                            if (event.getState() == Event.State.INCOMMING && event.getDateTime().toDateTime().getMillis() < mNextEvent) {
                                mNextEvent = event.getDateTime().toDateTime().getMillis();
                            }
                        }
                    }
                }
            }
        }
        // Only the first success scrolls to mActualPosition; later refreshes leave the user's
        // scroll position alone.
        if (!isLoaded) {
            mRecyclerView.stopScroll();
            mLinearLayoutManager.scrollToPositionWithOffset(mActualPosition, 0);
            isLoaded = true;
        }
        display();
    }

    @Override
    public void onEventSelected(Event event) {
        mListener.RankingRankingEventListFragment_onEventSelected(event);
    }

    /**
     * Refreshes only when the time since mLastResresh exceeds durationInSeconds, something is live
     * or the next event starts within 300000 ms (five minutes), and the fragment is visible.
     * Example: mNextEvent = now + 200000 gives 200000 < 300000, so it reloads.
     */
    @Override
    public void onRefreshAuto(int durationInSeconds, long currentTimeInMilliSeconds) {
        if ((currentTimeInMilliSeconds - mLastResresh) > durationInSeconds) {
            if (mHasLive || (mNextEvent - currentTimeInMilliSeconds) < 300000) {
                if (isVisible()) {
                    onRefresh();
                }
            }
        }
    }

    /**
     * Reloads only the first entry under LOADER_ID; entries appended by load-more are requested
     * again only when the adapter asks for more.
     */
    private void onRefresh() {
        mIndexCompetitionDetailIdsList = 0;
        toRefresh = true;
        if (isAdded()) {
            if (mCompetitionDetailIdsList != null && mCompetitionDetailIdsList.size() > 0) {
                Integer competitionId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getCompetitionId();
                Integer leagueId = mCompetitionDetailIdsList.get(mIndexCompetitionDetailIdsList).getLeagueId();
                if (leagueId != null && leagueId != 0) {
                    RankingEventListLoader.getData(getContext(), LOADER_ID, competitionId, leagueId, this);
                } else {
                    RankingEventListLoader.getData(getContext(), LOADER_ID, competitionId, this);
                }
            } else {
                RankingEventListLoader.getData(getContext(), LOADER_ID, 0, this);
            }
            toRefresh = false;
            mLastResresh = System.currentTimeMillis();
        }
    }

    /**
     * Replaces the ids with one entry built from the detail's id and name and a null third
     * argument. A null detail leaves the list empty, so onRefresh requests competition id 0.
     */
    public void setCompetitionDetail(CompetitionDetail competitionDetail) {
        if(mCompetitionDetailIdsList != null) {
            mCompetitionDetailIdsList.clear();
        } else {
            mCompetitionDetailIdsList = new ArrayList<>();
        }
        if (competitionDetail != null) {
            mCompetitionDetailIdsList.add(new IdsCompetitionData(competitionDetail.getId(), competitionDetail.getName(), null));
        }
        onRefresh();
    }

    public RankingRankingEventlistAdapter getRankingRankingEventlistAdapter() {
        return mRankingRankingEventlistAdapter;
    }

    /**
     * Host activities must implement this; onAttach enforces it.
     */
    public interface Listener {
        void RankingRankingEventListFragment_onEventSelected(Event event);
    }
}
