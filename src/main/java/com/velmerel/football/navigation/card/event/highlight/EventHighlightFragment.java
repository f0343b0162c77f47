/*
 * Shows the highlights tab of a match event, rendering a highlight list, an embedded web widget,
 * or an empty message. onCreate reads the Event and sport id from the arguments and picks a
 * per-sport adapter. New data arrives through setEvent, which is called from onCreate, from update
 * (the parent's push) and from onSuccess after a pull-to-refresh load. setEvent and onResume both
 * end in display, which decides what is visible. Touch listeners tell the enclosing EventFragment
 * whether swiping between pages is allowed while the user touches the list, the scroll view or the
 * WebView.
 */
package com.velmerel.football.Navigation.Card.Event.highlight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.FirstScoreCardView;
import com.velmerel.football.Composants.LockableNestedScrollView;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Composants.SocialNetworkCardView;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.EventUpdateListener;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentSoccer;
import com.velmerel.football.Navigation.Card.Event.highlight.Football.EventHighlightAdapterFootball;
import com.velmerel.football.Navigation.Card.Event.highlight.Hockey.EventHighlightAdapterHockey;
import com.velmerel.football.Navigation.Card.Event.highlight.rugby.EventHighlightAdapterRugby;
import com.velmerel.football.Navigation.Card.Event.highlight.soccer.EventHighlightAdapterSoccer;
import com.velmerel.football.Navigation.Card.Players.PlayerFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.EventLoader;
import com.velmerel.football.Widget.InfoDialogWidget;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class EventHighlightFragment extends Fragment implements EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Click callback handed to the soccer adapter in onCreate: onPlayerClick opens a player card
     * in a record dialog, and onError shows a short toast instead.
     */
    public interface PlayerClick {

        void onPlayerClick(int playerId);

        void onError();
    }

    /**
     * Argument keys are written by getInstance and read back in onCreate, so both sides must use
     * these same constants.
     */
    private static final String EVENT_ARGUMENT = "event";
    private static final String SPORT_ID_KEY = "sportId";

    /**
     * Passed to EventLoader.getData; onSuccess receives it back but does not check it.
     */
    private static final int EVENT_LOADER_ID = 1;

    private Event mEvent;
    private EventHighlightAdapter mEventHighlightAdapter;
    private LockableNestedScrollView mNestedScrollView;
    private RecyclerView mHighlightListRV;
    private TextView mNoData;
    /**
     * Set by every onRefresh call and cleared only once a load has been requested, so a refresh
     * asked for while hidden is retried from setUserVisibleHint.
     */
    private boolean toRefresh = false;
    /**
     * Ensures the ad-view tracking event is sent at most once per fragment instance, however many
     * times setEvent runs.
     */
    private boolean hasTracking = false;
    /**
     * True once a widget URL has been issued, so later display calls don't reload the WebView;
     * onPause clears it so the next resume loads it again.
     */
    private boolean isWidgetLoaded = false;

    private ShimmerFrameLayout mShimmerLayout;
    private SocialNetworkCardView mSocialNetwork;
    private FirstScoreCardView firstScoreCardView;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    private View mWidgetLoader;
    private View mWidget;
    private ImageView mIconInfo;
    private WebView mWebview;
    private int mSportId;

    private final PlayerClick mListener = new PlayerClick() {
        @Override
        public void onPlayerClick(int playerId) {
            // getFragmentManager is null when the fragment is detached, and the player card is
            // then silently not shown.
            if (getFragmentManager() != null) {
                PlayerFragment playerFragment = PlayerFragment.newInstance(playerId, mSportId);
                RecordDialogFragment.showFragment(getFragmentManager(), playerFragment);
            }
        }

        @Override
        public void onError() {
            Toast.makeText(getContext(), getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Keeping the event and sport id in the arguments bundle lets them survive when the framework
     * recreates the fragment through the no-argument constructor.
     */
    public static EventHighlightFragment getInstance(final Event event, int sportId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT_ARGUMENT, event);
        bundle.putInt(SPORT_ID_KEY, sportId);

        EventHighlightFragment fragmentEventHighlight = new EventHighlightFragment();
        fragmentEventHighlight.setArguments(bundle);

        return fragmentEventHighlight;
    }

    public EventHighlightFragment() {
        Tracker.log("EventHighlightFragment");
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
        // Arguments are null only if the fragment was built without getInstance; then mEvent and
        // the adapter stay null and display changes nothing but the shimmer.
        Bundle args = getArguments();
        if (args != null) {
            Event event = args.getParcelable(EVENT_ARGUMENT);
            mSportId = args.getInt(SPORT_ID_KEY);

            // Pick the highlight adapter matching the sport id
            switch (mSportId) {
                // Any sport id other than 1, 10, 4 or 5 leaves mEventHighlightAdapter null, so
                // setEvent skips the adapter and the RecyclerView gets a null adapter.
                case 1:
                    mEventHighlightAdapter = new EventHighlightAdapterSoccer(mListener, mSportId);
                    break;

                case 10:
                    mEventHighlightAdapter = new EventHighlightAdapterHockey(mSportId);
                    break;

                case 4:
                    mEventHighlightAdapter = new EventHighlightAdapterRugby();
                    break;

                case 5:
                    mEventHighlightAdapter = new EventHighlightAdapterFootball(mSportId);
                    break;

            }

            // Runs before onCreateView, so every view field is still null; display does no view
            // work here, and the widget load waits for the display call in onResume.
            setEvent(event);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.event_detail_highlight_fragment, container, false);
        mShimmerLayout = v.findViewById(R.id.shimmer_layout);
        mNoData = v.findViewById(R.id.event_detail_highlight_fragment_no_data);

        mSwipeRefreshLayout = v.findViewById(R.id.event_detail_highlight_fragment_refresh);

        mHighlightListRV = v.findViewById(R.id.event_detail_highlight_list);
        mWidget = v.findViewById(R.id.event_detail_widget);
        mWebview = v.findViewById(R.id.event_detail_widget_webview);
        mNestedScrollView = v.findViewById(R.id.event_detail_highlight_fragment_nested);
        mWidgetLoader = v.findViewById(R.id.event_detail_widget_loader);
        mSocialNetwork = v.findViewById(R.id.event_detail_highlight_social);
        firstScoreCardView = v.findViewById(R.id.event_detail_highlight_fragment_first_score_card_view);
        mIconInfo = v.findViewById(R.id.event_detail_widget_icon);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mHighlightListRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the list scrolls as part of the enclosing nested scroll view
        // instead of on its own.
        mHighlightListRV.setNestedScrollingEnabled(false);
        mHighlightListRV.setHasFixedSize(false);
        mHighlightListRV.setAdapter(mEventHighlightAdapter);
        // Touching the list re-enables page swiping in the direct parent, which is cast to
        // EventFragment; returning false lets the touch reach the list as usual.
        mHighlightListRV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((EventFragment) getParentFragment()).setScrollPageEnable(true);
                return false;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Walks up the parent chain to the nearest EventFragment ancestor; the result is null if
        // none exists.
        Fragment parent = getParentFragment();
        while (parent != null && !(parent instanceof EventFragment)) {
            parent = parent.getParentFragment();
        }
        EventFragment eventFragment = (EventFragment) parent;
        // Reporting that the child can scroll up blocks the pull-to-refresh gesture. For example,
        // with the list scrolled down one row, canScrollVertically(-1) is true and a pull only
        // scrolls the list; it is also blocked whenever the EventFragment refuses swipe refresh.
        mSwipeRefreshLayout.setCanChildScrollUpDelegate(() -> mHighlightListRV.canScrollVertically(-1) || (eventFragment != null && !eventFragment.canSwipeToRefresh()));

        mIconInfo.setOnClickListener(v -> {
            if (getFragmentManager() != null) {
                InfoDialogWidget infoDialogWidget = new InfoDialogWidget();
                // The tag lookup keeps repeated taps from stacking a second info dialog on the
                // first.
                if (getFragmentManager().findFragmentByTag("InfoDialogWidget") == null) {
                    infoDialogWidget.show(getFragmentManager(), "InfoDialogWidget");
                }
            }
        });

        if (firstScoreCardView != null) {
            firstScoreCardView.setOnClickListener(v -> {
                // Opens the first previous event; the size check avoids an index error when the
                // list is empty.
                if (getFragmentManager() != null && mEvent.getPreviousEventsList().size() > 0) {
                    EventFragmentSoccer event = EventFragmentSoccer.getInstance(mEvent.getPreviousEventsList().get(0), mSportId);
                    RecordDialogFragment.showFragment(getFragmentManager(), event);
                }
            });
        }

        // The empty message is a format string with the highlight tab title inserted into it.
        mNoData.setText(getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_HIGHLIGHT_TITLE)));

        // The shimmer placeholder stays visible until display stops and hides it, which happens at
        // the latest in onResume.
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmer();

        mNestedScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((EventFragment) getParentFragment()).setScrollPageEnable(true);
                return false;
            }
        });
        // Touching the WebView disables page swiping so horizontal gestures stay inside the
        // widget; the list and scroll view listeners turn swiping back on.
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((EventFragment) getParentFragment()).setScrollPageEnable(false);
                return false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (firstScoreCardView != null) {
            // The card is shown only when previous events exist and the global
            // ServiceConfig.sportId is 1; in every other case it is hidden.
            if (mEvent != null && mEvent.getPreviousEventsList() != null && !mEvent.getPreviousEventsList().isEmpty() && ServiceConfig.sportId == 1) {
                firstScoreCardView.setData(mEvent);
            } else
                firstScoreCardView.setVisibility(View.GONE);
        }

        display();
    }

    @Override
    public void onPause() {
        super.onPause();
        isWidgetLoaded = false;
    }

    /**
     * Stores the event, pushes it into the adapter when one exists, and always re-renders through
     * display, even for a null event.
     */
    private void setEvent(final Event event) {
        mEvent = event;
        if (mEvent != null && mEventHighlightAdapter != null) {
            mEventHighlightAdapter.setEvent(mEvent);
            mEventHighlightAdapter.setBookmark();
            if (mEventHighlightAdapter.hasAd() && !hasTracking) {
                // The tracking key joins the prefix and the country code, so country code "FR"
                // gives "view-cta-text_FR".
                TrackerManager.track(getContext(), "view-cta-text" + "_" + ServiceConfig.countryCode, mSportId);
                hasTracking = true;
            }
        }
        display();
    }

    /**
     * If the event has a non-empty highlight list or a widget flag of 1, the content is shown; an
     * empty list with no widget shows the empty message; a null list with no widget flag changes
     * no visibility at all.
     */
    private void display() {
        if (mShimmerLayout != null) {
            mShimmerLayout.stopShimmer();
            mShimmerLayout.setVisibility(View.GONE);
        }

        if (mEvent != null && (mEvent.getHighlightList() != null || (mEvent.isWidget() != null && mEvent.isWidget() == 1))) {
            if ((mEvent.getHighlightList() != null && mEvent.getHighlightList().size() > 0) || (mEvent.isWidget() != null && mEvent.isWidget() == 1)) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                }
                if (mNoData != null) {
                    mNoData.setVisibility(View.GONE);
                }
                if (!isWidgetLoaded) {
                    // The name is empty for global sport ids other than 1 to 4, and the widget is
                    // then hidden even when the event's widget flag is 1.
                    String sportName = getScoreRadarSportName();
                    if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && !sportName.isEmpty()) {
                        if (mWidget != null) {
                            mWidget.setVisibility(View.VISIBLE);
                        }
                        if (mWebview != null) {
                            mWebview.getSettings().setJavaScriptEnabled(true);
                            // Each link followed inside the widget is opened externally with a
                            // VIEW intent, and returning true keeps the WebView on the widget
                            // page; the isAdded check avoids starting an activity from a detached
                            // fragment.
                            mWebview.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    if (getContext() != null && isAdded()) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                    }
                                    return true;
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    // Hides the loading indicator once the widget page has
                                    // finished.
                                    mWidgetLoader.setVisibility(View.GONE);
                                }
                            });
                            try {
                                String path;
                                // Picks between two widget endpoints depending on whether ads are
                                // shown and the native order list is non-empty; both carry the
                                // score radar match id and the country code.
                                if (Parameters.getInstance().isShowAd() && Parameters.getInstance().getNativOrder() != null && !Parameters.getInstance().getNativOrder().isEmpty())

                                    path = "https://ws2.scores.example/scoreradar-" + sportName + ".php?MatchID=" + mEvent.getScoreRadarId() + "&CountryCode=" + ServiceConfig.countryCode;
                                else
                                    path = "https://ws2.scores.example/scoreradar-" + sportName + "-paid.php?MatchID=" + mEvent.getScoreRadarId() + "&CountryCode=" + ServiceConfig.countryCode;
                                Log.d("ZALVOTIX", "url : " + path);
                                mWebview.loadUrl(path);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                                Log.e("ZALVOTIX", "", e);
                            }
                            // Set even when loadUrl threw, so a failed load is not retried before
                            // onPause clears the flag.
                            isWidgetLoaded = true;
                        }
                    } else {
                        if (mWidget != null) {
                            mWidget.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                }
                if (mNoData != null) {
                    mNoData.setVisibility(View.VISIBLE);
                }
                if (mWidget != null) {
                    mWidget.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Maps the global ServiceConfig.sportId, not mSportId, to the widget path segment; an unmapped
     * id returns an empty string, which display treats as no widget.
     */
    private String getScoreRadarSportName() {
        String sportName = "";
        switch (ServiceConfig.sportId) {
            case 1:
                sportName = "foot";
                break;
            case 2:
                sportName = "tennis";
                break;
            case 3:
                sportName = "basket";
                break;
            case 4:
                sportName = "rugby";
                break;
        }
        return sportName;
    }

    /**
     * Lets the owner refresh the social network card; it does nothing before the view exists.
     */
    public void updateViewSocialNetwork() {
        if (mSocialNetwork != null) {
            mSocialNetwork.update();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * forceRefresh is not used; every pushed event is simply applied through setEvent.
     */
    @Override
    public void update(final Event event, boolean forceRefresh) {
        setEvent(event);
    }

    @Override
    public void onRefresh() {
        toRefresh = true;
        // A load is requested only when the fragment is added, visible to the user and holds an
        // event with an id; EventLoader reports back through onSuccess.
        if (isAdded() && getUserVisibleHint() && (mEvent != null && mEvent.getId() != null)) {
            try {
                EventLoader.getData(getContext(), EVENT_LOADER_ID, mEvent.getId(), Event.DataType.HIGHLIGHT, mSportId, this);
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("ZALVOTIX", "", e);
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            toRefresh = false;
        } else if (isAdded() && getUserVisibleHint() && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible replays a refresh that was deferred while the fragment was hidden.
        if (isVisibleToUser) {
            if (toRefresh) {
                this.onRefresh();
            }
        }
    }

    @Override
    public void onSuccess(int loaderId, Event eventData) {
        // The spinner is stopped before the new data is applied; setEvent then re-renders, but the
        // WebView is reloaded only if isWidgetLoaded was cleared by onPause.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        setEvent(eventData);
    }
}
