/*
 * Shows an event's comment feed in a swipe-to-refresh list, with a shimmer placeholder until the
 * event's comment state is known, an empty-tab message, a social card, and a card that opens the
 * first previous event in a dialog. getInstance stores the event and sport id in the arguments,
 * onCreate reads them back, onCreateView binds the views, and onResume attaches the row adapter
 * and runs display. Fresh data arrives either through update from the host or through onSuccess
 * after onRefresh asks EventLoader for the comment data; both paths pass through setEvent. Sport
 * id 2 selects the tennis row adapter, and any other id selects the default one.
 */
package com.velmerel.football.Navigation.Card.Event.comment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.FirstScoreCardView;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Composants.ScrollDisabledListView;
import com.velmerel.football.Composants.SocialNetworkCardView;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.EventUpdateListener;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentSoccer;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.loaders.EventLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

public class EventCommentFragment extends Fragment implements EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener {


    private static final String EVENT_ARGUMENT = "event";
    private static final String SPORT_ID_KEY = "sportId";
    /**
     * Loader id passed to EventLoader.getData for the comment request.
     */
    private static final int EVENT_LOADER_ID = 1;
    private Event mEvent;
    private int mSportId;
    private ScrollDisabledListView mCommentsListRV;
    private TextView mNoData;
    private ShimmerFrameLayout mShimmerLayout;
    private SocialNetworkCardView mSocialNetwork;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    private FirstScoreCardView firstScoreCardView;
    /**
     * Marks a refresh still owed: onRefresh sets it at once and clears it only after getData
     * returns. A refresh skipped because the fragment was hidden, detached or had no event id, or
     * one that threw, is retried by setUserVisibleHint when the tab becomes visible.
     */
    private boolean toRefresh = false;
    /**
     * Time of the last refresh that getData accepted; set on construction and after each such
     * call.
     */
    private long mLastRefresh = System.currentTimeMillis();

    public EventCommentFragment() {
        Tracker.log("EventCommentFragment");
    }

    /**
     * The event travels as a Parcelable argument, so onCreate can read it back from the arguments
     * whenever the fragment is created from them.
     */
    public static EventCommentFragment getInstance(Event event, int idSport) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT_ARGUMENT, event);
        bundle.putInt(SPORT_ID_KEY, idSport);

        EventCommentFragment fragment = new EventCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            Event event = args.getParcelable(EVENT_ARGUMENT);
            mSportId = args.getInt(SPORT_ID_KEY);
            // Passing display false matters here: on a first creation the views do not exist yet,
            // so setEvent only stores the event, and the adapter is attached later in onResume.
            setEvent(event, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.event_detail_comments_fragment, container, false);

        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mNoData = view.findViewById(R.id.event_detail_comments_fragment_no_data);
        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_comments_fragment_refresh);
        mCommentsListRV = view.findViewById(R.id.event_detail_comments_scrolllist);
        mSocialNetwork = view.findViewById(R.id.event_detail_comments_social);
        firstScoreCardView = view.findViewById(R.id.event_detail_comments_fragment_first_score_card_view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setOnRefreshListener(this);

        Fragment fragment = getParentFragment();
        // Walks up the parent chain to the nearest EventFragment; the result is null when there is
        // no such ancestor.
        while (fragment != null && !(fragment instanceof EventFragment)) {
            fragment = fragment.getParentFragment();
        }
        EventFragment eventFragment = (EventFragment) fragment;
        // Reporting that the child can scroll up blocks the pull gesture, so swipe refresh works
        // here only while the EventFragment ancestor allows it. With no ancestor, the delegate
        // returns false and does not block it.
        mSwipeRefreshLayout.setCanChildScrollUpDelegate(
                () -> eventFragment != null && !eventFragment.canSwipeToRefresh()
        );
        mNoData.setText(getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_COMMENT_TITLE)));
        // The shimmer keeps running until display finds a non-null event.
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmer();
        if(firstScoreCardView != null){
            firstScoreCardView.setOnClickListener(view2 -> {
                // The dialog opens the first previous event in a soccer event fragment, whatever
                // mSportId is; the click does nothing when there is no fragment manager or no
                // previous event.
                if(getFragmentManager() != null && mEvent != null && mEvent.getPreviousEventsList() != null && !mEvent.getPreviousEventsList().isEmpty()){
                    // get(0) is only reached when the previous-events list is not empty.
                    EventFragmentSoccer eventFragmentSoccer = EventFragmentSoccer.getInstance(mEvent.getPreviousEventsList().get(0), mSportId);
                    RecordDialogFragment.showFragment(getFragmentManager(), eventFragmentSoccer);
                }
            });
        }
        // The retained instance keeps mEvent, mSportId and toRefresh across a configuration
        // change, while the view fields are bound again in onCreateView.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Gestion du firstScoreCardView
        if(firstScoreCardView != null){
            // Without previous events the card is set to GONE, and its click listener has nothing
            // to open.
            if(mEvent != null && mEvent.getPreviousEventsList() != null && !mEvent.getPreviousEventsList().isEmpty()){
                firstScoreCardView.setData(mEvent);
            }else{
                firstScoreCardView.setVisibility(View.GONE);
            }
        }
        if (mEvent != null && mCommentsListRV != null && mEvent.getCommentList() != null) {

            // The adapter is rebuilt from mEvent's current list on every resume, with the same
            // sport-id choice as setEvent.
            if (mSportId != 2) {
                EventCommentAdapter adapter = new EventCommentAdapter(getContext(), R.layout.event_detail_comments_cell, mEvent.getCommentList());
                mCommentsListRV.setAdapter(adapter);
            } else {
                EventCommentAdapterTennis adapter = new EventCommentAdapterTennis(getContext(), R.layout.event_detail_comments_cell_tennis, mEvent.getCommentList());
                mCommentsListRV.setAdapter(adapter);
            }

        }
        display();

    }

    /**
     * Does nothing while mEvent is null. A non-null comment list, even an empty one, hides both
     * the shimmer and the empty message, so an empty list shows a blank area; a null list shows
     * the empty message. The message is changed only when the shimmer view exists, that is, after
     * onCreateView.
     */
    private void display() {
        if (mEvent != null) {
            if (mEvent.getCommentList() != null){
                if (mShimmerLayout != null) {
                    mShimmerLayout.stopShimmer();
                    mShimmerLayout.setVisibility(View.GONE);
                    mNoData.setVisibility(View.GONE);
                }
            }else  {
                if (mShimmerLayout != null) {
                    mShimmerLayout.stopShimmer();
                    mShimmerLayout.setVisibility(View.GONE);
                    mNoData.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    public void updateViewSocialNetwork() {
        if (mSocialNetwork != null) {
            mSocialNetwork.update();
        }
    }

    /**
     * Stores the event even when it is null. The adapter is replaced only when the list view
     * exists and the event has a comment list; otherwise the previous adapter stays. display runs
     * only on request, so the caller decides whether the placeholder state is updated.
     */
    private void setEvent(Event event, boolean display) {
        mEvent = event;
        if (event != null && mCommentsListRV != null && event.getCommentList() != null) {
            if (mSportId != 2) {
                EventCommentAdapter adapter = new EventCommentAdapter(getContext(), R.layout.event_detail_comments_cell, mEvent.getCommentList());
                mCommentsListRV.setAdapter(adapter);
            } else {
                EventCommentAdapterTennis adapter = new EventCommentAdapterTennis(getContext(), R.layout.event_detail_comments_cell_tennis, mEvent.getCommentList());
                mCommentsListRV.setAdapter(adapter);
            }
        }
        if (display) {
            display();
        }
    }

    @Override
    public void onRefresh() {
        toRefresh = true;
        // The request runs only when the fragment is attached, visible to the user and has a known
        // event id; otherwise toRefresh stays true for a later retry.
        if (isAdded() && getUserVisibleHint() && mEvent != null && mEvent.getId() != null) {
            try {
                EventLoader.getData(getContext(), EVENT_LOADER_ID, mEvent.getId(), Event.DataType.COMMENT, mSportId, this);
                // Cleared and timestamped only when getData did not throw.
                toRefresh = false;
                mLastRefresh = System.currentTimeMillis();
            } catch (IllegalStateException e) {
                // On failure the spinner is stopped so it does not keep spinning, and toRefresh
                // remains true for the next time the tab becomes visible.
                Log.e("ZALVOTIX", "onRefresh: " + e);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible with a refresh still owed triggers that refresh now.
        if (isVisibleToUser && toRefresh) {
            onRefresh();
        }
    }

    @Override
    public void update(Event event, boolean display) {
        setEvent(event, display);
    }

    /**
     * The loader id is not checked; the spinner is stopped before the new event is applied and
     * displayed.
     */
    @Override
    public void onSuccess(int id, Event event) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        setEvent(event, true);
    }

}
