/*
 * Shows one day's sport results as a scrollable list, with tabs to show all events, only live ones
 * or only favourites, and empty-state panels for each case. onCreate builds one adapter that fits
 * the current sport and the match-order-time setting. onActivityCreated and onRefresh ask
 * ResultEventListLoader for data filtered by mDate, mCountry and mCompetitionDetail. The result
 * returns through onLoadFinishedCompetitionDetail, which hands it to the adapter, and display()
 * then recomputes every visibility from the shared state. On the favourites tab a suggested
 * competition and its teams come from TeamsListLoader. Stars tapped there collect ids in
 * listTeamId and listCompetitionId until the save button sends them to Favoris and reloads the
 * list.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.LiveFootball;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Competition.RankingDialog;
import com.velmerel.football.Navigation.Card.Team.TeamFragment;
import com.velmerel.football.Navigation.Card.Tutorial.Tutorial;
import com.velmerel.football.R;
import com.velmerel.football.Utils.OnRefreshAutoListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Utils.UIHelper;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.CompetitionFav;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.ResultEventListLoader;
import com.velmerel.football.Webservices.loaders.TeamsListLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

/**
 * Implements the listener interfaces of the swipe layout, both list adapters, the favourites
 * adapter, the auto-refresh source and the teams loader, so every one of these calls back straight
 * into this fragment.
 */
public class ResultEventListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        ResultEventListAdapter.Listener, ResultEventOrderTimeListAdapter.Listener,
        OnRefreshAutoListener, TeamsListLoader.Listener,
        ResultEventFavListAdapter.ResultEventFavListAdapterListener, ResultEventFavListAdapter.FavListener {
    /**
     * Passed to Tracker.log from the constructor.
     */
    private static final String TAG = "ResultEventListFragment";

    /**
     * Bundle keys written by onSaveInstanceState and read back by onCreate. Both sides must use
     * the same key or the state is lost when the fragment is recreated.
     */
    private static final String DATE_KEY = "date";
    private static final String COUNTRY_KEY = "country";
    private static final String COMPETITION_DETAIL_KEY = "competitionDetail";
    private static final String SELECTED_EVENT_ID_KEY = "eventId";
    private static final String FILTER_KEY = "filter";

    /**
     * Request ids given to the loaders. onLoadFinishedCompetitionDetail accepts a list only when
     * it carries EVENT_LOADER_ID.
     */
    private static final int EVENT_LOADER_ID = 1;
    private static final int TEAMS_LIST_LOADER_ID = 6555;

    /**
     * Values kept in mFilter, passed to the active adapter's setFilter, matched in display() and
     * setFilter, and stored in the bundle.
     */
    public static final int FILTER_ALL = 1;
    public static final int FILTER_LIVE = 2;
    public static final int FILTER_FAV = 3;

    /**
     * Day being shown. It defaults to today in onCreate. The live tab and auto refresh apply only
     * while it equals LocalDate.now().
     */
    private LocalDate mDate;
    /**
     * Country and competition narrow the load. setCountry clears the competition and
     * setCompetitionDetailId clears the country, so at most one is set by those calls. The loader
     * receives 0 when the field is null.
     */
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;
    /**
     * Id of the highlighted event. It is saved in the bundle and given to the adapter in onCreate.
     */
    private int mSelectedEventId = 0;
    private int mFilter = FILTER_ALL;
    /**
     * Time of the last load request, in milliseconds. onRefreshAuto compares it with the
     * auto-refresh timestamp to decide whether a new load is due.
     */
    private long mLastRefresh = System.currentTimeMillis();

    /**
     * Null means a load is pending, and display() then shows the shimmer. An empty list means the
     * load ended with no events. setDate, setCountry and setCompetitionDetailId reset it to null.
     */
    private List<CompetitionDetail> mCompetitionDetailList;

    // Loaders callbacks
    private ResultEventListLoader.Listener mLoaderCallbacks = null;

    // Views
    private RecyclerView mRecyclerView;
    /**
     * onCreate creates only one of these two adapters, chosen by Parameters.isMatchOrderTime, and
     * the other stays null. That is why most methods test which one is non-null before using it.
     */
    private ResultEventListAdapter mResultEventListAdapter;
    private ResultEventOrderTimeListAdapter mResultEventOrdeTimeAdapter;
    private TextView mNoEventTV;
    private TextView mNoneButtonTV;
    private TextView mNoneButtonCompetitionsTV;
    private View mEventListNoneContainer;

    /**
     * Host activity, cast in onAttach. Event selection and requests to pick another day go to it.
     */
    private Listener mListener;
    /**
     * Pull-to-refresh container. Its scroll-up delegate is set in onViewCreated and its spinner is
     * stopped in onLoadFinishedCompetitionDetail.
     */
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;

    private TextView mFilterAll;
    private View mFilterLiveIndicator;
    private View mFilterLiveContainer;
    private TextView mFilterFav;

    private View mLiveNoEventContainer;
    private TextView mLiveNoEventTitle;
    private View mLiveNoEventButton;

    private View mFavNoFavContainer;
    private View mFavNoFavButton;
    private View mFavNoEventContainer;
    private TextView mFavNoEventTitle;
    private View mFavNoEventButtonContainerAll;
    private View mFavNoEventButtonAll;
    private View mFavNoEventButtonContainer;
    private View mFavNoEventButton;

    private LinearLayout mCompetitionsContainer;
    //BottomButton
    private View mButtonBottom;
    /**
     * Kept in a field so the bottom button can call scrollToPositionWithOffset on it directly.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * dd/MM formatter used to put the day into the "no event" message. Its locale comes from
     * Parameters.
     */
    private SimpleDateFormat mSimpleDateFormat;

    /**
     * Placeholder animation shown while mCompetitionDetailList is null.
     */
    private ShimmerFrameLayout mShimmerLayout;

    private TextView mTextSuggestionFav;
    private LinearLayout mFavCompetitionContainer;
    private RecyclerView mFavTeamRV;
    private ImageView mFavCompetitionFav;
    private ImageView mFavFlagCompetition;
    private TextView mFavCompetitionName;
    private TextView mFavCompetitionCountry;
    /**
     * Competition suggested on the favourites tab, with its participants. It stays null until
     * onSuccess receives a non-null result.
     */
    private CompetitionFav mCompetitionFav;
    /**
     * Hidden until at least one star is staged. showSaveButton and hideSaveButton animate it.
     */
    private Button mFavSaveButton;

    private ResultEventFavListAdapter mResultEventFavListAdapter;

    /**
     * Staged ids of teams and competitions whose star was tapped but not saved yet. The save
     * button sends them to Favoris. Switching tabs or saving clears them.
     */
    private final List<Integer> listTeamId = new ArrayList<>();
    private final List<Integer> listCompetitionId = new ArrayList<>();

    /**
     * Mirrors the save button's visibility, so each slide animation runs only when the state
     * really changes.
     */
    private boolean saveButtonIsShow = false;

    /**
     * Only logs the tag. All setup happens in the lifecycle methods.
     */
    public ResultEventListFragment() {
        Tracker.log(TAG);
    }

    /**
     * The host must implement Listener. Otherwise attaching fails with a ClassCastException whose
     * message names the context. A MainActivity host also registers this fragment for auto-refresh
     * callbacks.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement ResultEventListFragment.Listener");
        }
        if (context instanceof MainActivity) {
            ((MainActivity) context).addOnRefreshAutoListener(this);
        }
    }

    /**
     * Undoes the MainActivity registration made in onAttach and detaches the adapter from the
     * RecyclerView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if ((getActivity() != null) && (getActivity() instanceof MainActivity)) {
            ((MainActivity)getActivity()).removeOnRefreshAutoListener(this);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(null);
        }

    }

    /**
     * Restores the saved state before the adapter is built, so the new adapter starts with the
     * restored selected event and filter.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Today is only the default; a saved bundle overwrites it below.
        mDate = LocalDate.now();
        if (savedInstanceState != null) {
            mDate = (LocalDate) savedInstanceState.getSerializable(DATE_KEY);
            mCountry = savedInstanceState.getParcelable(COUNTRY_KEY);
            mCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_KEY);
            mSelectedEventId = savedInstanceState.getInt(SELECTED_EVENT_ID_KEY);
            mFilter = savedInstanceState.getInt(FILTER_KEY);
        }

        // Each sport id picks its own subclass in both adapter families. The match-order-time
        // setting decides which family is used, and unknown ids fall back to the base adapters.
        switch (ServiceConfig.sportId) {
            case ServiceConfig.SOCCER_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterSoccer(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterSoccer(getContext());
                }
                break;
            case ServiceConfig.TENNIS_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterTennis(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterTennis(getContext());
                }
                break;
            case ServiceConfig.BASKETBALL_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterBasketball(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterBasketball(getContext());
                }
                break;
            case ServiceConfig.RUGBY_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterRugby(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterRugby(getContext());
                }
                break;
            case ServiceConfig.FOOTBALL_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterFootball(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterFootball(getContext());
                }
                break;
            case ServiceConfig.BASEBALL_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterBaseball(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterBaseball(getContext());
                }
                break;
            case ServiceConfig.HANDBALL_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterSoccer(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterHandball(getContext());
                }
                break;
            case ServiceConfig.VOLLEY_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterVolley(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterVolley(getContext());
                }
                break;
            case ServiceConfig.HOCKEY_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterHockey(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterHockey(getContext());
                }
                break;
            case ServiceConfig.FUTSAL_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterFutsal(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterFutsal(getContext());
                }
                break;
            case ServiceConfig.PING_PONG_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterPingPong(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterPingPong(getContext());
                }
                break;
            case ServiceConfig.BADMINTON_SPORT_ID:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapterBadminton(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapterBadminton(getContext());
                }
                break;
            default:
                if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
                    mResultEventOrdeTimeAdapter = new ResultEventOrderTimeListAdapter(getContext());
                } else {
                    mResultEventListAdapter = new ResultEventListAdapter(getContext());
                }
                break;
        }

        // This repeats the test used in the switch, so the adapter configured here is exactly the
        // one created above. If the two tests differed, these calls would hit the null field.
        if (getContext()!=null && Parameters.isMatchOrderTime(getContext())) {
            mResultEventOrdeTimeAdapter.setListener(this);
            mResultEventOrdeTimeAdapter.setSelectedEvent(mSelectedEventId);
            mResultEventOrdeTimeAdapter.setFilter(mFilter);
            mResultEventOrdeTimeAdapter.setBookmark();
        } else {
            mResultEventListAdapter.setListener(this);
            mResultEventListAdapter.setSelectedEvent(mSelectedEventId);
            mResultEventListAdapter.setFilter(mFilter);
            mResultEventListAdapter.setBookmark();
        }

        // Sends a tracking event per country code when a list banner can be shown; see
        // hasBookmakerBanner.
        if(hasBookmakerBanner()) {
            TrackerManager.track(getContext(), "view-cta-text_"+ ServiceConfig.countryCode, ServiceConfig.sportId);
        }
        // The formatter's locale comes from the app's date language. English is used when no
        // context is attached yet.
        if(getContext()!=null) {
            mSimpleDateFormat = new SimpleDateFormat("dd/MM",
                    new Locale(Parameters.getLanguageCodeForDate(getContext())));
        } else {
            mSimpleDateFormat = new SimpleDateFormat("dd/MM",
                    new Locale("en"));
        }

        // Created once and reused each time displayTeamListFav fills the suggested-team list.
        mResultEventFavListAdapter = new ResultEventFavListAdapter();
        mResultEventFavListAdapter.setFavListener(this);
    }

    /**
     * True when at least one non-null bookmaker has getBannerInList() == 1 and ads are enabled. A
     * null or empty list returns false.
     */
    private boolean hasBookmakerBanner() {
        if(Parameters.getInstance().getBookmakersList()!=null && Parameters.getInstance().getBookmakersList().size()>0) {
            // Loops over a copy of the list, so changes to the shared bookmaker list during the
            // loop do not reach the iteration.
            List<Bookmaker> bookmakerList = new ArrayList<>(Parameters.getInstance().getBookmakersList());
            for (final Bookmaker bookmaker : bookmakerList) {
                if (bookmaker != null && bookmaker.getBannerInList()==1 && Parameters.getInstance().isShowAd()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * First load of the list. It passes whatever mLoaderCallbacks holds at this point, so
     * setLoaderCallbacks has to be called before this step.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 0 is sent to the loader when no country or competition is selected.
        int countryId = (mCountry != null) ? mCountry.getId() : 0;
        int competitionId = (mCompetitionDetail!=null) ? mCompetitionDetail.getIdCompetition():0;
        ResultEventListLoader.getData(getContext(),EVENT_LOADER_ID, mDate, countryId, competitionId, mLoaderCallbacks);
        // Restarts the auto-refresh interval from this request.
        mLastRefresh = System.currentTimeMillis();
    }

    /**
     * Only inflates the layout and looks up views. Listeners and adapters are attached in
     * onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.result_event_list_fragment, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.result_event_list_recycler_view);
        mEventListNoneContainer = view.findViewById(R.id.event_list_none_container);
        mNoEventTV = (TextView) view.findViewById(R.id.event_list_none_no_event);
        mNoneButtonTV = (TextView) view.findViewById(R.id.event_list_none_button);

        mSwipeRefreshLayout = (SwipeRefreshLayoutWithDelegate) view.findViewById(R.id.event_list_refresh);

        mFilterAll = (TextView)view.findViewById(R.id.result_event_list_filter_all);
        mFilterLiveIndicator = view.findViewById(R.id.result_event_list_fragment_filter_live_indicator);
        mFilterLiveContainer = view.findViewById(R.id.result_event_list_fragment_filter_live_container);
        mFilterFav = (TextView)view.findViewById(R.id.result_event_list_filter_fav);

        mLiveNoEventContainer = view.findViewById(R.id.result_event_list_fragment_live_no_event_container);
        mLiveNoEventTitle = (TextView) view.findViewById(R.id.result_event_list_fragment_live_no_event_title);
        mLiveNoEventButton = view.findViewById(R.id.result_event_list_fragment_live_no_event_button);
        mFavNoFavContainer = view.findViewById(R.id.result_event_list_fragment_fav_no_fav_container);
        mFavNoFavButton = view.findViewById(R.id.result_event_list_fragment_fav_no_fav_button);

        mFavNoEventContainer = view.findViewById(R.id.result_event_list_fragment_fav_no_event_container);
        mFavNoEventTitle = (TextView) view.findViewById(R.id.result_event_list_fragment_fav_no_event_title);

        mFavNoEventButtonContainerAll = view.findViewById(R.id.result_event_list_fragment_fav_no_event_button_container_all);
        mFavNoEventButtonAll = view.findViewById(R.id.result_event_list_fragment_fav_no_event_button_all);
        mFavNoEventButtonContainer = view.findViewById(R.id.result_event_list_fragment_fav_no_event_button_container);
        mFavNoEventButton = view.findViewById(R.id.result_event_list_fragment_fav_no_event_button);

        mCompetitionsContainer = (LinearLayout) view.findViewById(R.id.result_event_list_fragment_no_competitions_container);
        mNoneButtonCompetitionsTV = (TextView) view.findViewById(R.id.result_event_list_fragment_no_competitions_none_button);

        mShimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout);

        mTextSuggestionFav = (TextView)view.findViewById(R.id.result_event_list_fav_suggestion_text);
        mFavCompetitionContainer = (LinearLayout)view.findViewById(R.id.result_event_list_fav_competition_container);
        mFavTeamRV = (RecyclerView)view.findViewById(R.id.result_event_list_fav_recycler_view);
        mFavCompetitionFav = (ImageView) view.findViewById(R.id.result_event_list_fav_competition_fav);
        mFavFlagCompetition = (ImageView)view.findViewById(R.id.result_event_list_fav_competition_flag);
        mFavCompetitionName = (TextView)view.findViewById(R.id.result_event_list_fav_competition_name);
        mFavCompetitionCountry = (TextView)view.findViewById(R.id.result_event_list_fav_competition_country);
        mFavSaveButton = (Button)view.findViewById(R.id.save_fav_button);

        //BottomButton
        mButtonBottom = view.findViewById(R.id.result_event_list_fragment_button_bottom);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pulling down calls onRefresh on this fragment.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Hidden here; display() at the end of this method decides the real state.
        mEventListNoneContainer.setVisibility(View.GONE);

        // Both "no event" buttons ask the host to choose another day.
        mNoneButtonTV.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.ResultEventListFragment_selectOtherDay();
            }
        });
        mNoneButtonCompetitionsTV.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.ResultEventListFragment_selectOtherDay();
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The delegate tells the swipe layout whether the list can still scroll up, and the layout
        // starts a refresh only when this is false. With items, it returns false only when item 0
        // is fully visible: if item 3 is the first fully visible one it returns true and the pull
        // is ignored. An empty adapter returns true, so an empty list cannot be pulled to refresh.
        if(getContext()!=null && mResultEventOrdeTimeAdapter!=null && Parameters.isMatchOrderTime(getContext())) {
            mSwipeRefreshLayout.setCanChildScrollUpDelegate(() -> {
                if(mResultEventOrdeTimeAdapter.getItemCount()!=0 && mRecyclerView!=null) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                    int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                    return position != 0;
                }
                return true;
            });
            mRecyclerView.setAdapter(mResultEventOrdeTimeAdapter);
        } else {
            if (mResultEventListAdapter!=null) {
                mSwipeRefreshLayout.setCanChildScrollUpDelegate(() -> {
                    if(mResultEventListAdapter.getItemCount()!=0 && mRecyclerView!=null) {
                        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
                        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                        return position != 0;
                    }
                    return true;
                });
                mRecyclerView.setAdapter(mResultEventListAdapter);
            }
        }

        // Jumps so that the next match given by the order-time adapter sits at the top (offset 0),
        // then hides the button. With the other adapter the button only hides.
        mButtonBottom.setOnClickListener((v)->{
            mRecyclerView.stopScroll();
            if(mResultEventOrdeTimeAdapter!=null) {
                mLinearLayoutManager.scrollToPositionWithOffset(mResultEventOrdeTimeAdapter.getPositionScrollNextMatch(), 0);
            }
            mButtonBottom.setVisibility(View.GONE);
        });
        // Starts hidden; updatePositionScroll shows it when the list is at the top and a next
        // match exists.
        mButtonBottom.setVisibility(View.GONE);

        // Each tab click first throws away staged stars and hides the save button, so unsaved
        // choices never carry over to another tab.
        mFilterAll.setOnClickListener((v) -> {
            TrackerManager.track(getContext(), "results-all", ServiceConfig.sportId);
            if (saveButtonIsShow) {
                listTeamId.clear();
                listCompetitionId.clear();
                hideSaveButton();
            }
            setFilter(FILTER_ALL);

        });

        mFilterLiveContainer.setOnClickListener((v) -> {
            TrackerManager.track(getContext(), "results-live", ServiceConfig.sportId);
            if (saveButtonIsShow) {
                listTeamId.clear();
                listCompetitionId.clear();
                hideSaveButton();
            }
            setFilter(FILTER_LIVE);
        });

        mFilterFav.setOnClickListener((v) -> {
            TrackerManager.track(getContext(), "results-favorites", ServiceConfig.sportId);
            if (saveButtonIsShow) {
                listTeamId.clear();
                listCompetitionId.clear();
                hideSaveButton();
            }
            // Opening the favourites tab also asks TeamsListLoader for the suggested competition,
            // using the stored favourites token. The result arrives in onSuccess after setFilter
            // has already run.
            TeamsListLoader.getData(getContext(), TEAMS_LIST_LOADER_ID, Favoris.getToken(getContext()), this);
            setFilter(FILTER_FAV);
        });

        // Toggles the suggested competition's id in the staged list and swaps the star icon.
        // displaySaveButton then shows or hides the save button from the new list sizes.
        mFavCompetitionFav.setOnClickListener((v) -> {
            if (!listCompetitionId.contains(mCompetitionFav.getCallId())) {
                listCompetitionId.add(mCompetitionFav.getCallId());
                mFavCompetitionFav.setImageResource(R.drawable.ic_star_inline);
                displaySaveButton();

            } else {
                // Removes staged entries equal to the competition's call id by value, using
                // remove(Object) on the element.
                for (int i = 0; i < listCompetitionId.size(); i ++) {
                    if (listCompetitionId.get(i) == mCompetitionFav.getCallId()) {
                        listCompetitionId.remove(listCompetitionId.get(i));
                    }
                }
                mFavCompetitionFav.setImageResource(R.drawable.star_empty_dark);
                displaySaveButton();
            }
        });

        // The "no live event" button switches back to all events.
        mLiveNoEventButton.setOnClickListener((v) -> {
            setFilter(FILTER_ALL);
        });
        // Leaves the favourites tab for all events. If the favourites tutorial has not been shown
        // yet, it also starts watching list rows to find where the star icons appear on screen.
        mFavNoFavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (saveButtonIsShow) {
                    listTeamId.clear();
                    listCompetitionId.clear();
                    hideSaveButton();
                }
                setFilter(FILTER_ALL);

                if (!Tutorial.isFavTutorialShown(getContext())) {
                    // As rows attach, this records the screen centre of the first competition star
                    // and of the first visible event star. Each centre is computed in post(),
                    // after layout, so width and height are measured. A 40×40 view at (100, 400)
                    // gives the point (120, 420).
                    mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {

                        View mCompetitionView;
                        View mEventView;
                        View mEventViewContainer;
                        Point mTargetCompetition;
                        Point mTargetEvent;

                        // Counts every attach callback received by this listener.
                        int mPass = 0;

                        @Override
                        public void onChildViewAttachedToWindow(View view) {
                            mPass ++;

                            // Looks for a competition star only until the first one is found.
                            if (mCompetitionView == null) {
                                mCompetitionView = view.findViewById(R.id.result_event_list_competition_cell_favoris);
                                if (mCompetitionView != null) {
                                    // Generate competition favorite coordinate
                                    mCompetitionView.post(() -> {
                                        int[] coordinates = new int[2];
                                        mCompetitionView.getLocationOnScreen(coordinates);
                                        mTargetCompetition = new Point(
                                                coordinates[0]+mCompetitionView.getWidth()/2,
                                                coordinates[1]+mCompetitionView.getHeight()/2);
                                    });
                                }
                            }

                            // The event star counts only while it is VISIBLE, and this row's
                            // favourites container is kept along with it.
                            if (mEventView==null) {
                                View eventView = view.findViewById(R.id.event_list_event_cell_favoris);
                                if (eventView!=null && eventView.getVisibility()==View.VISIBLE) {
                                    // Generate event favorite coordinate
                                    eventView.post(() -> {
                                        int[] coordinates = new int[2];
                                        eventView.getLocationOnScreen(coordinates);
                                        mTargetEvent = new Point(
                                                coordinates[0]+eventView.getWidth()/2,
                                                coordinates[1]+eventView.getHeight()/2);
                                    });
                                    mEventView = eventView;
                                    mEventViewContainer = view.findViewById(R.id.event_list_event_cell_favoris_container);
                                }
                            }
                        }

                        // Detach events are ignored; the recorded views and points stay as they
                        // are.
                        @Override
                        public void onChildViewDetachedFromWindow(View view) {
                        }
                    });
                }

            }
        });
        // An empty click listener still makes the container clickable, so taps on it are consumed
        // there.
        mFavCompetitionContainer.setOnClickListener((v)->{
        });
        // With no country selected, this button asks the host for another day.
        mFavNoEventButtonAll.setOnClickListener((v)->{
            if (mListener != null) {
                mListener.ResultEventListFragment_selectOtherDay();
            }
        });
        // With a country selected, this button returns to all events.
        mFavNoEventButton.setOnClickListener((v)->{
            setFilter(FILTER_ALL);
        });

        // Hides the button, then asks Favoris to toggle every staged team and competition for the
        // current sport. The requests are only started in the loops, and the reload at the end
        // runs right after starting them.
        mFavSaveButton.setOnClickListener((v)->{
            hideSaveButton();
            if (!listTeamId.isEmpty()) {
                for (Integer teamId : listTeamId) {
                    Favoris.toggleTeam(getContext(), ServiceConfig.sportId, teamId, new Favoris.FavoriteListener() {
                        @Override
                        public void error(String e) {
                            // The callback can arrive after the fragment has detached, so the
                            // toast is skipped when there is no context.
                            if(getContext()!=null) {
                                Toast.makeText(getContext(), e, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void add() {
                        }

                        @Override
                        public void remove() {
                        }
                    });
                }
            }
            if (!listCompetitionId.isEmpty()) {
                for (Integer competitionId : listCompetitionId) {
                    Favoris.toggleCompetition(getContext(), ServiceConfig.sportId, competitionId, new Favoris.FavoriteListener() {
                        @Override
                        public void error(String e) {
                            if(getContext()!=null) {
                                Toast.makeText(getContext(), e, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void add() {
                        }

                        @Override
                        public void remove() {
                        }
                    });
                }
            }
            // Staged ids are dropped once sent, so the next stars start from an empty set.
            listTeamId.clear();
            listCompetitionId.clear();
            onRefresh();
        });

        // Applies the initial visibilities now that all views and listeners are in place.
        display();
    }

    /**
     * Shows the bottom button only when the order-time adapter reports a next-match position other
     * than 0 and the list has not been scrolled. For example, a next match at position 12 with
     * scroll offset 0 shows it, while position 0 or any scroll hides it.
     */
    public void updatePositionScroll(){
        if (mResultEventOrdeTimeAdapter != null && mResultEventOrdeTimeAdapter.getPositionScrollNextMatch() != 0 && mRecyclerView.computeVerticalScrollOffset() == 0) {
            mButtonBottom.setVisibility(View.VISIBLE);
        } else {
            mButtonBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Saves exactly the five values onCreate restores. Lists, staged stars and the suggestion are
     * not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(DATE_KEY, mDate);
        outState.putParcelable(COUNTRY_KEY, mCountry);
        outState.putParcelable(COMPETITION_DETAIL_KEY, mCompetitionDetail);
        outState.putInt(SELECTED_EVENT_ID_KEY, mSelectedEventId);
        outState.putInt(FILTER_KEY, mFilter);

        super.onSaveInstanceState(outState);
    }

    /*** Public API to interact with the fragment ***/

    public void setDate(LocalDate date) {
        // Clearing the list makes display() show the shimmer until the new day's data arrives. The
        // list also goes back to the top before reloading.
        mDate = date;
        mCompetitionDetailList = null;
        if(mRecyclerView!=null) {
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        }
        onRefresh();
        display();
    }

    public void setCountry(Country country) {
        // Selecting a country drops any competition. The list adapter gets the country only when
        // its id is non-zero, and null otherwise, so id 0 acts as "all countries".
        mCountry = country;
        mCompetitionDetail = null;
        mCompetitionDetailList = null;
        if(mRecyclerView!=null) {
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        }
        if(getContext()!=null && mResultEventOrdeTimeAdapter!=null && Parameters.isMatchOrderTime(getContext())) {
            mResultEventOrdeTimeAdapter.setBookmark();
        } else {
            if (mResultEventListAdapter != null) {
                mResultEventListAdapter.setBookmark();
                if(mCountry!=null && mCountry.getId()!=0) {
                    mResultEventListAdapter.setCountry(getContext(), mCountry);
                } else {
                    mResultEventListAdapter.setCountry(getContext(), null);
                }
            }
        }
        onRefresh();
        display();
    }

    public Country getCountry() {
        return mCountry;
    }

    public void setCompetitionDetailId(CompetitionDetail competitionDetail) {
        // Selecting a competition drops any country, so the load is filtered by competition id
        // alone.
        mCompetitionDetail = competitionDetail;
        mCountry = null;
        mCompetitionDetailList = null;
        if(mRecyclerView!=null) {
            mRecyclerView.getLayoutManager().scrollToPosition(0);
        }
        onRefresh();
        display();
    }

    /**
     * Passes the loaded list to whichever adapter is active, then refreshes the panels. The
     * order-time adapter also recomputes the bottom button, because the next-match position
     * depends on the data.
     */
    private void setCompetitionDetailList(List<CompetitionDetail> competitionDetailList) {
        mCompetitionDetailList = competitionDetailList;
        if(getContext()!=null && mResultEventOrdeTimeAdapter!=null && Parameters.isMatchOrderTime(getContext())) {
            mResultEventOrdeTimeAdapter.setCompetitionDetailList(mCompetitionDetailList);
            updatePositionScroll();
        } else {
            if(mResultEventListAdapter!=null) {
                mResultEventListAdapter.setCompetitionDetailList(getContext(),mCompetitionDetailList);
            }
        }
        display();
    }
    /**
     * Recomputes every visibility from mCompetitionDetailList, mFilter, mDate, the selectors and
     * the active adapter, so it can be called after any change. It does nothing while the fragment
     * is not added.
     */
    private void display() {
        if(!isAdded()) {
            return;
        }
        if (mShimmerLayout != null) {
            // Shimmer runs only while the list is null, that is while a load is pending.
            if ((mCompetitionDetailList == null)) {
                mShimmerLayout.setVisibility(View.VISIBLE);
                mShimmerLayout.startShimmer();
            } else {
                mShimmerLayout.stopShimmer();
                mShimmerLayout.setVisibility(View.GONE);
            }
        }
        if (mEventListNoneContainer != null) {
            // The none panel shows for both a null and an empty list. Its text names the country,
            // else the competition, else the formatted day.
            if ((mCompetitionDetailList != null) && !mCompetitionDetailList.isEmpty()) {
                mEventListNoneContainer.setVisibility(View.GONE);
            } else {
                mEventListNoneContainer.setVisibility(View.VISIBLE);
                if (mCountry != null && mCountry.getId() != 0) {
                    mNoEventTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_NONE_NO_EVENT), mCountry.getName()));
                } else if (mCompetitionDetail != null) {
                    // The competition name falls back to the season's competition name, and then
                    // to an empty string.
                    String name = "";
                    if (mCompetitionDetail.getName() != null) {
                        name = mCompetitionDetail.getName();
                    } else if (mCompetitionDetail.getSeason()!= null && mCompetitionDetail.getSeason().getCompetition().getName() != null) {
                        name = mCompetitionDetail.getSeason().getCompetition().getName();
                    }
                    mNoEventTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_NONE_NO_EVENT), name));
                } else {
                    mNoEventTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_NONE_NO_EVENT_ALL), mSimpleDateFormat.format(mDate.toDate())));
                }
            }
        }

        if (mFilterLiveContainer != null) {
            // The live tab exists only for today. If the day changes while the live tab is
            // selected, setFilter(FILTER_ALL) runs and calls display() again. On that second pass
            // the filter is no longer live, so it does not recurse further.
            if (!mDate.equals(LocalDate.now())) {
                mFilterLiveContainer.setVisibility(View.GONE);
                if (mFilter == FILTER_LIVE) {
                    setFilter(FILTER_ALL);
                }
            } else {
                mFilterLiveContainer.setVisibility(View.VISIBLE);
            }
        }

        // Clears all three tab highlights, then selects the one matching mFilter. An unknown value
        // leaves none selected.
        if(mFilterAll!=null && mFilterLiveContainer!=null && mFilterFav!=null) {
            mFilterAll.setSelected(false);
            mFilterLiveContainer.setSelected(false);
            mFilterFav.setSelected(false);
            switch (mFilter) {
                case FILTER_ALL:
                    mFilterAll.setSelected(true);
                    break;
                case FILTER_LIVE:
                    mFilterLiveContainer.setSelected(true);
                    break;
                case FILTER_FAV:
                    mFilterFav.setSelected(true);
                    break;
                default:
                    break;
            }
        }
        // The red live indicator follows the active adapter's hasLive().
        if(getContext()!=null && mFilterLiveIndicator!=null && mResultEventOrdeTimeAdapter!=null
                && Parameters.isMatchOrderTime(getContext())) {
            mFilterLiveIndicator.setVisibility( (mResultEventOrdeTimeAdapter.hasLive()) ? View.VISIBLE : View.GONE );
        } else if(mFilterLiveIndicator!=null && mResultEventListAdapter!=null) {
            mFilterLiveIndicator.setVisibility( (mResultEventListAdapter.hasLive()) ? View.VISIBLE : View.GONE );
        }

        // The "no live event" panel appears when the filtered list is empty on the live tab. Its
        // title names the country when one with a non-zero id is selected.
        if(getContext()!=null && mLiveNoEventContainer!=null && mResultEventOrdeTimeAdapter!=null
                && Parameters.isMatchOrderTime(getContext())) {
            if (mResultEventOrdeTimeAdapter.isEmpty() && mFilter == FILTER_LIVE) {
                mLiveNoEventContainer.setVisibility(View.VISIBLE);
                if (mCountry!=null && mCountry.getId()!=0) {
                    mLiveNoEventTitle.setText(String.format(getString(R.string.EVENT_LIST_LIVE_NO_EVENT_TITLE), mCountry.getName()));
                } else {
                    mLiveNoEventTitle.setText(getString(R.string.EVENT_LIST_LIVE_NO_EVENT_TITLE_ALL));
                }
            } else {
                mLiveNoEventContainer.setVisibility(View.GONE);
            }
        } else if(mLiveNoEventContainer!=null && mResultEventListAdapter!=null) {
            if (mResultEventListAdapter.isEmpty() && mFilter == FILTER_LIVE) {
                mLiveNoEventContainer.setVisibility(View.VISIBLE);
                if (mCountry!=null && mCountry.getId()!=0) {
                    mLiveNoEventTitle.setText(String.format(getString(R.string.EVENT_LIST_LIVE_NO_EVENT_TITLE), mCountry.getName()));
                } else {
                    mLiveNoEventTitle.setText(getString(R.string.EVENT_LIST_LIVE_NO_EVENT_TITLE_ALL));
                }
            } else {
                mLiveNoEventContainer.setVisibility(View.GONE);
            }
        }

        // The "no competitions" container is shown when the adapter's unfiltered container list is
        // empty.
        if(getContext()!=null && mCompetitionsContainer!=null && mResultEventOrdeTimeAdapter!=null
                && Parameters.isMatchOrderTime(getContext())) {
            mCompetitionsContainer.setVisibility(mResultEventOrdeTimeAdapter.mContainerAllList.isEmpty() ? View.VISIBLE : View.GONE);
        } else if(mCompetitionsContainer!=null && mResultEventListAdapter!=null) {
            mCompetitionsContainer.setVisibility(mResultEventListAdapter.mContainerAllList.isEmpty() ? View.VISIBLE : View.GONE);
        }

        // The "no favourites" panel appears on an empty favourites tab only when the user has no
        // favourites for this sport.
        if(mFavNoFavContainer!=null && mResultEventOrdeTimeAdapter!=null) {
            if (mResultEventOrdeTimeAdapter.isEmpty() && mFilter == FILTER_FAV ) {
                if(getContext()==null) {
                    mFavNoFavContainer.setVisibility(View.GONE);
                } else if (!Favoris.hasFavorisForIdSport(getContext())) {
                    mFavNoFavContainer.setVisibility(View.VISIBLE);
                } else {
                    mFavNoFavContainer.setVisibility(View.GONE);
                }
            } else {
                mFavNoFavContainer.setVisibility(View.GONE);
            }
        } else if(mFavNoFavContainer!=null && mResultEventListAdapter!=null) {
            if (mResultEventListAdapter.isEmpty() && mFilter == FILTER_FAV ) {
                if(getContext()==null) {
                    mFavNoFavContainer.setVisibility(View.GONE);
                } else if (!Favoris.hasFavorisForIdSport(getContext())) {
                    mFavNoFavContainer.setVisibility(View.VISIBLE);
                } else {
                    mFavNoFavContainer.setVisibility(View.GONE);
                }
            } else {
                mFavNoFavContainer.setVisibility(View.GONE);
            }
        }

        // With favourites but no matching events, a country selection offers a button back to all
        // events. Without a country, the offered button asks the host for another day.
        if(mFavNoEventContainer!=null && mResultEventOrdeTimeAdapter!=null) {
            if (mResultEventOrdeTimeAdapter.isEmpty() && mFilter == FILTER_FAV) {
                if(getContext()==null) {
                    mFavNoEventContainer.setVisibility(View.GONE);
                } else if (Favoris.hasFavorisForIdSport(getContext())) {
                    mFavNoEventContainer.setVisibility(View.VISIBLE);
                    if (mCountry != null && mCountry.getId() != 0) {
                        mFavNoEventTitle.setText(String.format(getString(R.string.EVENT_LIST_FAV_NO_EVENT_TITLE), mCountry.getName()));
                        mFavNoEventButtonContainer.setVisibility(View.VISIBLE);
                        mFavNoEventButtonContainerAll.setVisibility(View.GONE);
                    } else {
                        mFavNoEventTitle.setText(getString(R.string.EVENT_LIST_FAV_NO_EVENT_TITLE_ALL));
                        mFavNoEventButtonContainer.setVisibility(View.GONE);
                        mFavNoEventButtonContainerAll.setVisibility(View.VISIBLE);
                    }
                } else {
                    mFavNoEventContainer.setVisibility(View.GONE);
                }
            } else {
                mFavNoEventContainer.setVisibility(View.GONE);
            }
        } else if (mFavNoEventContainer!=null && mResultEventListAdapter!=null) {
            if (mResultEventListAdapter.isEmpty() && mFilter == FILTER_FAV) {
                if(getContext()==null) {
                    mFavNoEventContainer.setVisibility(View.GONE);
                } else if (Favoris.hasFavorisForIdSport(getContext())) {
                    mFavNoEventContainer.setVisibility(View.VISIBLE);
                    if (mCountry != null && mCountry.getId() != 0) {
                        mFavNoEventTitle.setText(String.format(getString(R.string.EVENT_LIST_FAV_NO_EVENT_TITLE), mCountry.getName()));
                        mFavNoEventButtonContainer.setVisibility(View.VISIBLE);
                        mFavNoEventButtonContainerAll.setVisibility(View.GONE);
                    } else {
                        mFavNoEventTitle.setText(getString(R.string.EVENT_LIST_FAV_NO_EVENT_TITLE_ALL));
                        mFavNoEventButtonContainer.setVisibility(View.GONE);
                        mFavNoEventButtonContainerAll.setVisibility(View.VISIBLE);
                    }
                } else {
                    mFavNoEventContainer.setVisibility(View.GONE);
                }
            } else {
                mFavNoEventContainer.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Stores the loader listener used by onActivityCreated and onRefresh; see onActivityCreated
     * for the required order.
     */
    public void setLoaderCallbacks(ResultEventListLoader.Listener loaderCallbacks) {
        mLoaderCallbacks = loaderCallbacks;
    }

    public LocalDate getDate() {
        return mDate;
    }

    /**
     * Only results tagged EVENT_LOADER_ID replace the list, but the refresh spinner stops for any
     * id.
     */
    public void onLoadFinishedCompetitionDetail(int id, List<CompetitionDetail> competitionDetail) {
        if (id == EVENT_LOADER_ID) {
            setCompetitionDetailList(competitionDetail);
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    // OnRefreshAutoListener
    @Override
    public void onRefreshAuto(int refreshDelay, long lastTimeCatchEvent) {
        // Reloads only when showing today, when the fragment is visible, and when the gap since
        // the last load exceeds refreshDelay. For example, mLastRefresh 1000, event time 31500 and
        // delay 30000 give 30500 > 30000, so it refreshes. It is skipped while a
        // RecordDialogFragment is open.
        if (mDate.equals(LocalDate.now()) && (lastTimeCatchEvent-mLastRefresh)>refreshDelay && isVisible()) {
            if (getActivity()!=null && getActivity().getSupportFragmentManager().findFragmentByTag("RecordDialogFragment") == null) {
                onRefresh();
            }
        }
    }

    // SwipeRefreshLayout.OnRefreshListener
    @Override
    public void onRefresh() {
        // Does nothing when not added. Otherwise it sends the same request as onActivityCreated
        // and restarts the auto-refresh interval.
        if(isAdded()) {
            int countryId = (mCountry != null) ? mCountry.getId() : 0;
            int competitionId = (mCompetitionDetail != null) ? mCompetitionDetail.getIdCompetition() : 0;
            ResultEventListLoader.getData(getContext(), EVENT_LOADER_ID, mDate, countryId, competitionId, mLoaderCallbacks);
            mLastRefresh = System.currentTimeMillis();
        }
    }

    // ResultEventListAdapter.Listener
    @Override
    public void onCompetitionClick(int idCompetition) {
        switch (ServiceConfig.sportId) {
            case 1:
                break;
            default:
                break;
        }
    }

    // ResultEventListAdapter.Listener
    @Override
    public void onEventSelected(Event event) {
        // Forwards the tapped event to the host.
        if (mListener != null) {
            mListener.ResultEventListFragment_onEventSelected(event);
        }
    }

    // ResultEventListAdapter.Listener
    @Override
    public void onNoEvent() {
        // The adapter reports it has nothing to show, so the panels are recomputed.
        display();
    }

    // ResultEventListAdapter.Listener
    @Override
    public void onCompetitionMore(CompetitionDetail competitionDetail) {
        // Posted to the main looper. A ranking dialog opens only when none with the same tag
        // already exists, which stops repeated taps from stacking dialogs.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = () -> {
            if (getFragmentManager() != null) {
                Fragment previousFragment = getFragmentManager().findFragmentByTag("RankingDialogFrag");
                if (previousFragment == null) {
                    String name = UIHelper.createCompetitionName(competitionDetail);
                    // Keeps at most three dash-separated parts of the name, trimmed and joined
                    // with " - ". For example, "A -B- C - D" becomes "A - B - C".
                    String[] nameList = TextUtils.split(name,"-");
                    switch(nameList.length){
                        case 1:
                            name = nameList[0].trim();
                            break;
                        case 2:
                            name = nameList[0].trim()+" - "+nameList[1].trim();
                            break;
                        default:
                            name = nameList[0].trim()+" - "+nameList[1].trim()+" - "+nameList[2].trim();
                            break;
                    }
                    RankingDialog.newInstance(name, competitionDetail, 0).show(getFragmentManager(), "RankingDialogFrag");
                }
            }
        };
        mainHandler.post(myRunnable);
    }

    /**
     * Only the per-competition adapter receives the new id here; the order-time adapter keeps the
     * id given in onCreate.
     */
    public void setSelectedEventId(int selectedEventId) {
        mSelectedEventId = selectedEventId;
        if(mResultEventListAdapter!=null) {
            mResultEventListAdapter.setSelectedEvent(selectedEventId);
        }
    }

    /**
     * Updates the tab highlights and passes the filter to the active adapter. On the favourites
     * tab, a user with no favourites for this sport also sees the loaded suggestion, if any. It
     * ends with display().
     */
    private void setFilter(int filter) {
        mFilter = filter;
        switch (mFilter) {
            case FILTER_ALL:
                mFilterAll.setSelected(true);
                mFilterFav.setSelected(false);
                mFilterLiveContainer.setSelected(false);
                break;
            case FILTER_LIVE:
                mFilterAll.setSelected(false);
                mFilterFav.setSelected(false);
                mFilterLiveContainer.setSelected(true);
                break;
            case FILTER_FAV:
                mFilterAll.setSelected(false);
                mFilterFav.setSelected(true);
                mFilterLiveContainer.setSelected(false);
                if (getContext() != null && !Favoris.hasFavorisForIdSport(getContext())
                        && mCompetitionFav != null && mCompetitionFav.getParticipantList() != null) {
                    mTextSuggestionFav.setVisibility(View.VISIBLE);
                    mFavCompetitionContainer.setVisibility(View.VISIBLE);
                    mFavTeamRV.setVisibility(View.VISIBLE);
                    displayCompetitionFav(mCompetitionFav);
                    displayTeamListFav(mCompetitionFav);
                }
                break;
        }
        // The list adapter is used whenever the order-time test fails, matching the choice made in
        // onCreate.
        if(getContext()!=null && mResultEventOrdeTimeAdapter!=null
                && Parameters.isMatchOrderTime(getContext())) {
            mResultEventOrdeTimeAdapter.setFilter(mFilter);
            updatePositionScroll();
        } else {
            mResultEventListAdapter.setFilter(mFilter);
        }
        display();
    }
    /**
     * Every branch, including default, calls displayCompetitionContainerFav, so the result does
     * not depend on the sport id.
     */
    private void displayFavRecyclerView() {
        switch (ServiceConfig.sportId) {
            case 1:
                displayCompetitionContainerFav();
                break;
            case 2:
                displayCompetitionContainerFav();
                break;
            case 3:
                displayCompetitionContainerFav();
                break;
            case 4:
                displayCompetitionContainerFav();
                break;
            case 5:
                displayCompetitionContainerFav();
                break;
            case 6:
                displayCompetitionContainerFav();
                break;
            case 8/*Handball*/:
                displayCompetitionContainerFav();
                break;
            case 9/*Volley*/:
                displayCompetitionContainerFav();
                break;
            case 10/*Hockey*/:
                displayCompetitionContainerFav();
                break;
            case 29/*Futsal*/:
                displayCompetitionContainerFav();
                break;
            case 30/*PingPong*/:
                displayCompetitionContainerFav();
                break;
            case 31/*Badminton*/:
                displayCompetitionContainerFav();
                break;
            default:
                displayCompetitionContainerFav();
                break;
        }
    }

    /**
     * The suggestion header and text are visible exactly when a suggested competition is loaded.
     */
    private void displayCompetitionContainerFav() {
        if (mCompetitionFav != null) {
            mTextSuggestionFav.setVisibility(View.VISIBLE);
            mFavCompetitionContainer.setVisibility(View.VISIBLE);
        } else {
            mTextSuggestionFav.setVisibility(View.GONE);
            mFavCompetitionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the suggested competition row and always resets its star to the empty icon. The flag
     * loads from an image name plus the density suffix, with a default icon on error. The name and
     * country text change only when non-empty, so an empty value leaves the previous text.
     */
    private void displayCompetitionFav(CompetitionFav competitionFav) {
        if (competitionFav!=null && competitionFav.getParticipantList()!=null) {
            mTextSuggestionFav.setVisibility(View.VISIBLE);
            mFavCompetitionContainer.setVisibility(View.VISIBLE);
            mFavTeamRV.setVisibility(View.VISIBLE);

            mFavCompetitionFav.setImageResource(R.drawable.star_empty_dark);
            if (competitionFav.getCountryFav() !=null) {
                Picasso.get()
                        .load("http://images.example/meas/logos/pays_rectangle/"
                                +competitionFav.getCountryFav().getImageURL()+LiveFootball.DENSITY+".png")
                        .error(R.drawable.icon_country_default)
                        .into(mFavFlagCompetition);
            }
            if (!Strings.isNullOrEmpty(competitionFav.getName())) {
                mFavCompetitionName.setText(competitionFav.getName());
            }
            if (competitionFav.getCountryFav() != null && !Strings.isNullOrEmpty(competitionFav.getCountryFav().getName())) {
                mFavCompetitionCountry.setText(competitionFav.getCountryFav().getName());
            }
        } else {
            mTextSuggestionFav.setVisibility(View.GONE);
            mFavCompetitionContainer.setVisibility(View.GONE);
            mFavTeamRV.setVisibility(View.GONE);
        }
    }

    /**
     * Result of the TeamsListLoader request. A null result is ignored, so any earlier suggestion
     * stays shown.
     */
    @Override
    public void onSuccess(int id, CompetitionFav competitionFav) {
        if (competitionFav != null) {
            mCompetitionFav = competitionFav;
            displayFavRecyclerView();
            displayCompetitionFav(mCompetitionFav);
            displayTeamListFav(mCompetitionFav);
        }

    }


    /**
     * Lists the suggested competition's participants. Nested scrolling is turned off so this list
     * scrolls with its parent, and a new layout manager is set on each call.
     */
    private void displayTeamListFav(CompetitionFav competitionFav) {
        if (competitionFav != null && competitionFav.getParticipantList() != null) {
            mTextSuggestionFav.setVisibility(View.VISIBLE);
            mFavCompetitionContainer.setVisibility(View.VISIBLE);
            mFavTeamRV.setVisibility(View.VISIBLE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mFavTeamRV.setNestedScrollingEnabled(false);
            mFavTeamRV.setLayoutManager(mLayoutManager);

            mResultEventFavListAdapter.setTeamFavList(competitionFav.getParticipantList());
            mFavTeamRV.setAdapter(mResultEventFavListAdapter);
        } else {
            mTextSuggestionFav.setVisibility(View.GONE);
            mFavCompetitionContainer.setVisibility(View.GONE);
            mFavTeamRV.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the button when both staged lists are empty and shows it when either has an entry,
     * each only if the state changes. The first star shows it; removing the last one hides it.
     */
    private void displaySaveButton() {
        if (listCompetitionId.isEmpty() && listTeamId.isEmpty() && saveButtonIsShow) {
            hideSaveButton();
        } else if ((!listCompetitionId.isEmpty() || !listTeamId.isEmpty()) && !saveButtonIsShow) {
            showSaveButton();
        }
    }

    /**
     * Sets the flag after starting the slide-in, so displaySaveButton will not show the button
     * again.
     */
    private void showSaveButton() {
        mFavSaveButton.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in);
        mFavSaveButton.startAnimation(animation);
        saveButtonIsShow = true;
    }

    /**
     * Public so the host can hide the button. The flag makes repeated calls harmless.
     */
    public void hideSaveButton(){
        if (saveButtonIsShow) {
            mFavSaveButton.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(),R.anim.slide_right);
            mFavSaveButton.startAnimation(animation);
            saveButtonIsShow = false;
        }
    }

    /**
     * Opens the tapped team's screen through RecordDialogFragment.
     */
    @Override
    public void onTeamClick(Team team) {
        if(getFragmentManager()!=null) {
            RecordDialogFragment.showFragment(getFragmentManager(), TeamFragment.getInstance(team, ServiceConfig.sportId));        }
    }

    /**
     * Same toggle as the competition star: it stages or unstages the team id, swaps the icon on
     * the given view and updates the save button.
     */
    @Override
    public void onFavClick(final int teamId, final ImageView view) {
        if (!listTeamId.contains(teamId)) {
            listTeamId.add(teamId);
            view.setImageResource(R.drawable.ic_star_inline);
            displaySaveButton();
        } else {
            for (int i = 0; i < listTeamId.size(); i ++) {
                if (listTeamId.get(i) == teamId) {
                    listTeamId.remove(listTeamId.get(i));
                }
            }
            view.setImageResource(R.drawable.star_empty_dark);
            displaySaveButton();
        }

    }

    /**
     * Lets the host know whether unsaved stars are pending. The two clear methods below drop them
     * without touching the button.
     */
    public boolean isSaveButtonIsShow() {
        return saveButtonIsShow;
    }

    public void clearListTeamId() {
        listTeamId.clear();
    }

    public void clearListCompetitionId() {
        listCompetitionId.clear();
    }

    /**
     * Contract the host activity must implement; onAttach enforces it.
     */
    public interface Listener {
        void ResultEventListFragment_onEventSelected(Event event);
        void ResultEventListFragment_selectOtherDay();
    }
}
