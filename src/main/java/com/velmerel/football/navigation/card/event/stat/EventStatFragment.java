/*
 * Shows a match's statistics tab: stat rows per team, recent form badges, head-to-head history
 * with win, draw and loss shares, the first earlier meeting, odds or bookmaker bonus banners, and
 * a prompt to add the match to favourites. An Event reaches the fragment through its arguments,
 * through update from a parent, or through an EventLoader result after pull-to-refresh. Each of
 * these paths goes through setEvent, which stores the event and calls display. display rebuilds
 * every section from mEvent and combines their results to decide whether the empty-tab message
 * shows. showStats must run before showOdds, because the stat count it stores decides which slot a
 * bonus banner uses. A refresh asked for while the page is not visible is remembered in toRefresh
 * and replayed when the page becomes visible.
 */
package com.velmerel.football.Navigation.Card.Event.stat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.FirstScoreCardView;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Composants.SocialNetworkCardView;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.EventUpdateListener;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentSoccer;
import com.velmerel.football.Navigation.Menu.Search.SearchActivity;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.SimpleAnimationListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Utils.UIHelper;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.OddsBookmaker;
import com.velmerel.football.Webservices.Models.OddsCategory;
import com.velmerel.football.Webservices.Models.OddsType;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.StatCats;
import com.velmerel.football.Webservices.Models.StatList;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.EventLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own EventLoader callback and swipe-refresh listener, so a pull gesture, the
 * resulting load and the redraw all stay inside this class. Protected members (result codes,
 * position views, the cell factories and getResult) let a subclass supply sport-specific outcomes
 * and cells.
 */
public class EventStatFragment extends Fragment implements EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Outcome codes that getResult returns for one past meeting: home win, draw or away win.
     * showConfrontation counts each code separately. Any other value, such as the base class's 0,
     * is counted in none of the three.
     */
    protected static final int RESULT_HOME = 1;
    protected static final int RESULT_DRAW = 2;
    protected static final int RESULT_AWAY = 3;
    /**
     * Bundle keys that getInstance writes and onCreate reads back, so the event and sport survive
     * the fragment being recreated.
     */
    protected static final String EVENT_ARGUMENT = "event";
    protected static final String SPORT_ID_KEY = "sportId";
    /**
     * Passed to EventLoader.getData on refresh and handed back as loaderId in onSuccess.
     */
    private static final int EVENT_LOADER_ID = 1;
    /**
     * Key under which mIsLoaded is saved in onSaveInstanceState and restored in onCreate.
     */
    private static final String LOADED_KEY = "loaded";
    /**
     * Per-slot views of the three bonus banners. onCreateView inserts them at indices 0, 1 and 2
     * to match containers 1, 2 and 3, and showBonus reads them by those indices. The lists are
     * final and filled with add(index, …). If onCreateView runs again for the same instance, the
     * new views are inserted ahead of the old ones, so indices 0–2 always hold the latest views.
     */
    private final List<ImageView> mBonusImages = new ArrayList<>();
    private final List<TextView> mBonusTexts = new ArrayList<>();
    private final List<TextView> mBonusBanners = new ArrayList<>();
    private final List<TextView> mBonusCodes = new ArrayList<>();
    private NestedScrollView mScrollView;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    private View mStatContainerV;
    private ViewGroup mStatCellContainer;
    private View mConfrontationRankingContainerV;
    private TextView mConfrontationCompetitionNameTV;
    private TextView mConfrontationCompetitionDetailNameTV;
    protected TextView mConfrontationHomePositionTV;
    protected TextView mConfrontationAwayPositionTV;
    private View mConfrontationRankingButtonV;
    private View mConfrontationHistoryContainerV;
    private TextView mConfrontationHomeTeamName;
    private TextView mConfrontationAwayTeamName;
    private View mConfrontationHomeCircleContainerV;
    private TextView mConfrontationHomeRatio;
    private View mConfrontationDrawCircleContainerV;
    private TextView mConfrontationDrawRatio;
    private View mConfrontationAwayCircleContainerV;
    private TextView mConfrontationAwayRatio;
    private ViewGroup mConfrontationCellContainerVG;
    private View mFormeContainerV;
    private TextView mFormeHomeTitleTV;
    private TextView mFormeAwayTitleTV;
    private ViewGroup mFormeHomeCellContainerVG;
    private ViewGroup mFormeAwayCellContainerVG;
    private View mFormeHomeTeamNoMatchV;
    private TextView mFormeHomeTeamNoMatchTextV;
    private View mFormeAwayTeamNoMatchV;
    private TextView mFormeAwayTeamNoMatchTextV;
    private TextView mNoData;
    private View mViewFirstMatch;
    private TextView mCompetitionNameTV;
    private TextView mHomeNameTV;
    private TextView mHomeNameSelectedTV;
    private TextView mHomeScoreTV;
    private TextView mAwayNameTV;
    private TextView mAwayNameSelectedTV;
    private TextView mAwayScoreTV;
    private TextView mHomeWLDTeamTV;
    private TextView mAwayWLDTeamTV;
    private TextView mHomeNoResultWLDTeamTV;
    private TextView mAwayNoResultWLDTeamTV;
    private LinearLayout mOddsContainer;
    private SocialNetworkCardView mSocialNetwork;
    protected View mConfrontationContainer;
    private View mNoLiveContainer;
    private LinearLayout favIncitationContainer;
    private RelativeLayout favIncitationButton;
    private ShimmerFrameLayout mShimmerLayout;
    /**
     * Event currently displayed, changed only through setEvent. It may be null, or may lack teams;
     * display treats both cases as still loading and shows the shimmer.
     */
    protected Event mEvent;
    private int mSportId;
    private ViewGroup mBonusContainer1;
    private ViewGroup mBonusContainer2;
    private ViewGroup mBonusContainer3;
    private LinearLayout mBonusTextLogoWrapper1;
    private LinearLayout mBonusTextLogoWrapper2;
    private LinearLayout mBonusTextLogoWrapper3;
    private FirstScoreCardView firstScoreCardView;
    private TextView mLegalText;
    /**
     * First bookmaker of the global parameters list, chosen in onCreate. It feeds the single-odds
     * view and the top bonus banner. It stays null when the list is null or empty, and showBonus
     * then draws nothing.
     */
    private Bookmaker mBookmaker;
    /**
     * The twelve form badges in a fixed order: indices 0–5 belong to the home team and 6–11 to the
     * away team. makeVDNList writes text and setFormBackground writes colour through these
     * indices.
     */
    private List<TextView> mVDNs;
    private TextView mHomeVDN_1;
    private TextView mHomeVDN_2;
    private TextView mHomeVDN_3;
    private TextView mHomeVDN_4;
    private TextView mHomeVDN_5;
    private TextView mHomeVDN_6;
    private TextView mAwayVDN_1;
    private TextView mAwayVDN_2;
    private TextView mAwayVDN_3;
    private TextView mAwayVDN_4;
    private TextView mAwayVDN_5;
    private TextView mAwayVDN_6;


    /**
     * Set at the start of onRefresh and cleared only once a load has actually been requested. A
     * refresh asked for while the page is hidden therefore stays pending until
     * setUserVisibleHint(true) calls onRefresh again.
     */
    private boolean toRefresh = false;
    /**
     * Number of stat rows drawn by the latest showStats. showBonus reads it to choose between the
     * second and third banner slot, which is why display calls showStats before showOdds.
     */
    private int mNBStats;
    private boolean hasTrackingOdds = false;
    /**
     * Makes the bonus-view tracking event fire only once per fragment instance, however often
     * display reruns showBonus.
     */
    private boolean hasTrackingBonus = false;
    /**
     * Becomes true on the first successful load and is kept across recreation through the saved
     * state.
     */
    private boolean mIsLoaded = false;
    /**
     * Time the last refresh request was started. It is set when the fragment is constructed and
     * again in onRefresh.
     */
    private long mLastRefresh = System.currentTimeMillis();

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. The event
     * and sport therefore come from the arguments set by getInstance, not from constructor
     * parameters.
     */
    public EventStatFragment() {
        Tracker.log("EventStatFragment");
    }

    /**
     * Builds the fragment with its event and sport id stored in the arguments bundle, which the
     * framework restores after recreation.
     */
    public static EventStatFragment getInstance(Event event, int sportId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT_ARGUMENT, event);
        bundle.putInt(SPORT_ID_KEY, sportId);
        EventStatFragment eventStatFragment = new EventStatFragment();
        eventStatFragment.setArguments(bundle);
        return eventStatFragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The event from the arguments goes through setEvent. At this point every view field is
        // still null, so the section null checks skip almost all drawing. mSportId is assigned
        // only after setEvent, so that first pass also sees its default of 0. The visible
        // rendering happens when onResume calls display.
        Bundle bundle = getArguments();
        if (bundle != null) {
            setEvent((Event) bundle.getParcelable(EVENT_ARGUMENT));
            mSportId = bundle.getInt(SPORT_ID_KEY);
        }

        // Restores whether a load had already succeeded before the fragment was recreated. It has
        // no effect on a first creation.
        if (savedInstanceState != null) {
            mIsLoaded = savedInstanceState.getBoolean(LOADED_KEY, false);
        }
        // Only the first configured bookmaker is kept. With no list, or an empty one, mBookmaker
        // stays null.
        if (Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 0) {
            mBookmaker = Parameters.getInstance().getBookmakersList().get(0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.event_detail_stat_fragment, container, false);

        favIncitationContainer = view.findViewById(R.id.event_stat_fragment_fav_incitation_container);
        favIncitationButton = view.findViewById(R.id.event_stat_fragment_fav_incitation_button);
        mShimmerLayout = view.findViewById(R.id.shimmer_layout);

        mNoData = view.findViewById(R.id.event_detail_stat_fragment_no_data);
        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_stat_fragment_refresh);
        mScrollView = view.findViewById(R.id.event_detail_stat_fragment_scroll);

        mStatContainerV = view.findViewById(R.id.event_detail_stat_container);
        mStatCellContainer = view.findViewById(R.id.event_detail_stat_stat_container);

        mConfrontationContainer = view.findViewById(R.id.event_detail_stat_confrontation_container);
        mConfrontationRankingContainerV = view.findViewById(R.id.event_detail_stat_confrontation_ranking_container);
        mConfrontationCompetitionNameTV = view.findViewById(R.id.event_detail_stat_confrontation_competition_name);
        mConfrontationCompetitionDetailNameTV = view.findViewById(R.id.event_detail_stat_confrontation_competition_detail_name);
        mConfrontationHomePositionTV = view.findViewById(R.id.event_detail_stat_confrontation_home_position);
        mConfrontationAwayPositionTV = view.findViewById(R.id.event_detail_stat_confrontation_away_position);
        mConfrontationRankingButtonV = view.findViewById(R.id.event_detail_stat_confrontation_ranking_button);
        mConfrontationHistoryContainerV = view.findViewById(R.id.event_detail_stat_confrontation_last_container);
        mConfrontationHomeTeamName = view.findViewById(R.id.event_detail_stat_confrontation_home_team_name);
        mConfrontationAwayTeamName = view.findViewById(R.id.event_detail_stat_confrontation_away_team_name);
        mConfrontationHomeCircleContainerV = view.findViewById(R.id.event_detail_stat_confrontation_home_circle_container);
        mConfrontationHomeRatio = view.findViewById(R.id.event_detail_stat_confrontation_home_ratio);
        mConfrontationDrawCircleContainerV = view.findViewById(R.id.event_detail_stat_confrontation_draw_circle_container);
        mConfrontationDrawRatio = view.findViewById(R.id.event_detail_stat_confrontation_draw_ratio);
        mConfrontationAwayCircleContainerV = view.findViewById(R.id.event_detail_stat_confrontation_away_circle_container);
        mConfrontationAwayRatio = view.findViewById(R.id.event_detail_stat_confrontation_away_ratio);
        mConfrontationCellContainerVG = view.findViewById(R.id.event_detail_stat_confrontation_confrontation_container);

        mFormeContainerV = view.findViewById(R.id.event_detail_stat_forme_container);
        mFormeHomeTitleTV = view.findViewById(R.id.event_detail_stat_forme_home_title);
        mFormeAwayTitleTV = view.findViewById(R.id.event_detail_stat_forme_away_title);
        mFormeHomeCellContainerVG = view.findViewById(R.id.event_detail_stat_forme_home_cell_container);
        mFormeAwayCellContainerVG = view.findViewById(R.id.event_detail_stat_forme_away_cell_container);
        mFormeHomeTeamNoMatchV = view.findViewById(R.id.event_detail_stat_forme_home_team_no_match);
        mFormeHomeTeamNoMatchTextV = view.findViewById(R.id.event_detail_stat_forme_home_team_no_match_description);
        mFormeAwayTeamNoMatchV = view.findViewById(R.id.event_detail_stat_forme_away_team_no_match);
        mFormeAwayTeamNoMatchTextV = view.findViewById(R.id.event_detail_stat_forme_away_team_no_match_description);

        mViewFirstMatch = view.findViewById(R.id.event_detail_stat_confrontation_score_first_match);
        mCompetitionNameTV = view.findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
        mHomeNameTV = view.findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        mHomeNameSelectedTV = view.findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        mHomeScoreTV = view.findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
        mAwayNameTV = view.findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        mAwayNameSelectedTV = view.findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        mAwayScoreTV = view.findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
        mHomeWLDTeamTV = view.findViewById(R.id.home_vdn);
        mAwayWLDTeamTV = view.findViewById(R.id.away_vdn);
        mHomeNoResultWLDTeamTV = view.findViewById(R.id.home_vdn_no_result);
        mAwayNoResultWLDTeamTV = view.findViewById(R.id.away_vdn_no_result);

        mOddsContainer = view.findViewById(R.id.event_detail_stat_odds_container);

        mSocialNetwork = view.findViewById(R.id.event_detail_stat_social);
        mNoLiveContainer = view.findViewById(R.id.event_detail_stat_fragment_no_live_container);

        firstScoreCardView = view.findViewById(R.id.event_detail_stat_fragment_first_score_card_view);

        mHomeVDN_1 = view.findViewById(R.id.home_vdn_1);
        mHomeVDN_2 = view.findViewById(R.id.home_vdn_2);
        mHomeVDN_3 = view.findViewById(R.id.home_vdn_3);
        mHomeVDN_4 = view.findViewById(R.id.home_vdn_4);
        mHomeVDN_5 = view.findViewById(R.id.home_vdn_5);
        mHomeVDN_6 = view.findViewById(R.id.home_vdn_6);

        mAwayVDN_1 = view.findViewById(R.id.away_vdn_1);
        mAwayVDN_2 = view.findViewById(R.id.away_vdn_2);
        mAwayVDN_3 = view.findViewById(R.id.away_vdn_3);
        mAwayVDN_4 = view.findViewById(R.id.away_vdn_4);
        mAwayVDN_5 = view.findViewById(R.id.away_vdn_5);
        mAwayVDN_6 = view.findViewById(R.id.away_vdn_6);

        // The capacity of 12 matches the six home and six away badges added next. The order of the
        // add calls is what fixes each badge's index.
        mVDNs = new ArrayList<>(12);

        mVDNs.add(mHomeVDN_1);
        mVDNs.add(mHomeVDN_2);
        mVDNs.add(mHomeVDN_3);
        mVDNs.add(mHomeVDN_4);
        mVDNs.add(mHomeVDN_5);
        mVDNs.add(mHomeVDN_6);
        mVDNs.add(mAwayVDN_1);
        mVDNs.add(mAwayVDN_2);
        mVDNs.add(mAwayVDN_3);
        mVDNs.add(mAwayVDN_4);
        mVDNs.add(mAwayVDN_5);
        mVDNs.add(mAwayVDN_6);

        //==== CONVERSION 3 BONUS 3 POSITION

        mBonusContainer1 = view.findViewById(R.id.event_detail_stat_bonus_container1);
        mBonusContainer2 = view.findViewById(R.id.event_detail_stat_bonus_container2);
        mBonusContainer3 = view.findViewById(R.id.event_detail_stat_bonus_container3);
        // All three bonus containers include the same inner layout and reuse the same child ids.
        // Each child is therefore looked up inside its own container; a lookup on the root view
        // would find only the first match.
        mBonusTextLogoWrapper1 = mBonusContainer1.findViewById(R.id.bonus_logo_txt_wrapper);
        mBonusTextLogoWrapper2 = mBonusContainer2.findViewById(R.id.bonus_logo_txt_wrapper);
        mBonusTextLogoWrapper3 = mBonusContainer3.findViewById(R.id.bonus_logo_txt_wrapper);

        // Slot i of each list belongs to container i+1; showBonus relies on this when it picks
        // index 0, 1 or 2.
        mBonusImages.add(0, mBonusContainer1.findViewById(R.id.event_detail_stat_bonus_bookmaker_image));
        mBonusImages.add(1, mBonusContainer2.findViewById(R.id.event_detail_stat_bonus_bookmaker_image));
        mBonusImages.add(2, mBonusContainer3.findViewById(R.id.event_detail_stat_bonus_bookmaker_image));

        mBonusTexts.add(0, mBonusContainer1.findViewById(R.id.bonus_txt));
        mBonusTexts.add(1, mBonusContainer2.findViewById(R.id.bonus_txt));
        mBonusTexts.add(2, mBonusContainer3.findViewById(R.id.bonus_txt));

        mBonusBanners.add(0, mBonusContainer1.findViewById(R.id.event_detail_stat_bonus_txt));
        mBonusBanners.add(1, mBonusContainer2.findViewById(R.id.event_detail_stat_bonus_txt));
        mBonusBanners.add(2, mBonusContainer3.findViewById(R.id.event_detail_stat_bonus_txt));

        mBonusCodes.add(0, mBonusContainer1.findViewById(R.id.event_detail_stat_bonus_code));
        mBonusCodes.add(1, mBonusContainer2.findViewById(R.id.event_detail_stat_bonus_code));
        mBonusCodes.add(2, mBonusContainer3.findViewById(R.id.event_detail_stat_bonus_code));

        mLegalText = view.findViewById(R.id.bonus_legal_text);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sport id 2 selects the EVENT_DETAIL_STAT_FORME_TENNIS_PLAYER_NO_MATCH text for both
        // sides; any other id selects the team text.
        if (mFormeHomeTeamNoMatchTextV != null && mFormeAwayTeamNoMatchTextV != null) {
            if (mSportId == 2) {
                mFormeHomeTeamNoMatchTextV.setText(getString(R.string.EVENT_DETAIL_STAT_FORME_TENNIS_PLAYER_NO_MATCH));
                mFormeAwayTeamNoMatchTextV.setText(getString(R.string.EVENT_DETAIL_STAT_FORME_TENNIS_PLAYER_NO_MATCH));
            } else {
                mFormeHomeTeamNoMatchTextV.setText(getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_NO_MATCH));
                mFormeAwayTeamNoMatchTextV.setText(getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_NO_MATCH));
            }
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Walks up the nested fragments until it finds an EventFragment. parent ends up null if no
        // ancestor is one, and both uses below check for that.
        Fragment parent = getParentFragment();
        while (parent != null && !(parent instanceof EventFragment)) {
            parent = parent.getParentFragment();
        }
        final EventFragment parentEventFragment = (EventFragment) parent;
        // Jumps the parent's tab bar to the ranking tab. It does nothing when no EventFragment
        // ancestor was found.
        mConfrontationRankingButtonV.setOnClickListener(view1 -> {
            if (parentEventFragment != null) parentEventFragment.selectTab(Event.DataType.RANKING);
        });

        // Returning true tells the refresh layout the child can still scroll, which blocks the
        // pull gesture. That happens when the scroll view is not at its top
        // (canScrollVertically(-1) checks upward scrolling), or when the parent EventFragment
        // refuses refresh. Refresh can therefore start only from the top, and only when the parent
        // allows it.
        mSwipeRefreshLayout.setCanChildScrollUpDelegate(() -> mScrollView.canScrollVertically(-1) || (parentEventFragment != null && !parentEventFragment.canSwipeToRefresh()));

        // The empty-tab message is built from a template filled with the stats tab title.
        mNoData.setText(getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_STAT_TITLE)));

        // The favourite prompt is hidden if the competition, either team or the event is already a
        // favourite, or if the match is finished; otherwise it is shown. When the event, either
        // team or the competition detail is missing, the prompt keeps its inflated visibility.
        if (mEvent != null && mEvent.getCompetitionDetail() != null && mEvent.getHomeTeam() != null && mEvent.getAwayTeam() != null) {
            if ((getContext() != null && Favoris.isCompetitionFavoris(getContext(), mSportId, mEvent.getCompetitionDetail().getCallId())) ||
                    Favoris.isTeamFavoris(getContext(), mSportId, mEvent.getHomeTeam().getId()) ||
                    Favoris.isTeamFavoris(getContext(), mSportId, mEvent.getAwayTeam().getId()) ||
                    Favoris.isEventFavoris(getContext(), mSportId, mEvent.getId()) ||
                    mEvent.getState() == Event.State.FINISHED) {
                favIncitationContainer.setVisibility(View.GONE);
            } else {
                favIncitationContainer.setVisibility(View.VISIBLE);
            }
        }

        favIncitationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the event's favourite state. Only the add callback changes this screen.
                // remove does nothing, and error shows the message as a long toast while a context
                // is still available.
                Favoris.toggleEvent(getContext(), mSportId, mEvent.getId(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        if (getContext() != null) {
                            // Asks the direct parent to redraw. It casts getParentFragment to
                            // EventFragment without the ancestor walk used in onViewCreated.
                            if (getParentFragment() != null)
                                ((EventFragment) getParentFragment()).display();
                            // Fades the prompt out over one second. A view animation without
                            // fillAfter returns the view to full opacity when it ends, so the end
                            // listener sets GONE to keep the prompt hidden afterwards.
                            AlphaAnimation animation = new AlphaAnimation(1.00f, 0.00f);
                            animation.setAnimationListener(new SimpleAnimationListener() {
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    super.onAnimationEnd(animation);
                                    favIncitationContainer.setVisibility(View.GONE);
                                }
                            });
                            animation.setDuration(1000);
                            favIncitationContainer.startAnimation(animation);
                        }
                    }

                    @Override
                    public void remove() {
                    }

                    @Override
                    public void error(String message) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        if(firstScoreCardView != null) {
            firstScoreCardView.setOnClickListener(clickedView -> {
                // Opens the first previous event in a dialog built with EventFragmentSoccer,
                // whatever mSportId is. The size check keeps get(0) from running on an empty list.
                if (getFragmentManager() != null && mEvent.getPreviousEventsList().size() > 0) {
                    RecordDialogFragment.showFragment(getFragmentManager(), EventFragmentSoccer.getInstance(mEvent.getPreviousEventsList().get(0), mSportId));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(firstScoreCardView != null) {
            // The first-meeting card gets data only when at least one previous event exists;
            // otherwise it is hidden.
            boolean isFirstCardVisible = mEvent != null && mEvent.getPreviousEventsList() != null && !mEvent.getPreviousEventsList().isEmpty();
            if (isFirstCardVisible) {
                firstScoreCardView.setData(mEvent);
            } else {
                firstScoreCardView.setVisibility(View.GONE);
            }
        }
        // Rebuilds every section each time the fragment resumes. This is also the first display
        // pass that runs with the views in place.
        display();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the loaded flag before the superclass saves its own state. onCreate reads it
        // back.
        outState.putBoolean(LOADED_KEY, mIsLoaded);
        super.onSaveInstanceState(outState);
    }

    private void setEvent(Event event) {
        // Every source of a new event passes through here, so display always runs against the
        // latest mEvent.
        mEvent = event;
        display();
    }

    private void display() {
        // Nothing is drawn while the fragment is not added, for example when a loader result
        // arrives after detaching. The event is still stored, and onResume draws it later.
        if (isAdded()) {
            if (mShimmerLayout != null) {
                // A missing event or a missing team means the data has not arrived yet, so the
                // shimmer placeholder runs. Once both teams are known it stops and is hidden.
                if (mEvent == null || mEvent.getHomeTeam() == null || mEvent.getAwayTeam() == null) {
                    mShimmerLayout.setVisibility(View.VISIBLE);
                    mShimmerLayout.startShimmer();
                } else {
                    mShimmerLayout.stopShimmer();
                    mShimmerLayout.setVisibility(View.GONE);
                }
            }
            if (mNoLiveContainer != null) {
                // The no-live notice shows only when the event's coverage value equals 1 and the
                // match is neither finished nor running. Every other case hides it, including a
                // null coverage.
                if (mEvent != null && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
                    if (mEvent.getState() != Event.State.FINISHED && mEvent.getState() != Event.State.RUNNING) {
                        mNoLiveContainer.setVisibility(View.VISIBLE);
                    } else {
                        mNoLiveContainer.setVisibility(View.GONE);
                    }
                } else {
                    mNoLiveContainer.setVisibility(View.GONE);
                }
            }

            // every section is always refreshed, the results are combined afterwards
            boolean hasStats = showStats();
            // Each show call sits to the left of || so it runs even when an earlier section
            // already has content; swapping the operands would let short-circuiting skip sections.
            // showStats comes first because it sets mNBStats, which showOdds may pass on to
            // showBonus. hasContent ends up true if any one section reported content.
            boolean hasForme = showForme() || hasStats;
            boolean hasConfrontation = showConfrontation() || hasForme;
            boolean hasContent = showOdds() || hasConfrontation;

            if (mNoData != null) {
                // This runs after showStats may already have shown mNoData through showError, and
                // this value wins. For example, with 2 stat rows but a non-empty head-to-head
                // history, hasContent is true and the message is hidden.
                mNoData.setVisibility(hasContent ? View.GONE : View.VISIBLE);
            }

            // Runs last and independently of hasContent; the first-meeting block has its own
            // visibility rule.
            showMatchFirst();
        }
    }

    private void showMatchFirst() {
        // Shows the first entry of the previous-events list as a compact result line. The line
        // opens that event in MainActivity or SearchActivity, whichever hosts the fragment. The
        // block is hidden when the list is null or empty.
        if (mEvent != null && mEvent.getPreviousEventsList() != null && mViewFirstMatch != null && !mEvent.getPreviousEventsList().isEmpty()) {
            final Event firstMatch = mEvent.getPreviousEventsList().get(0);

            mViewFirstMatch.setVisibility(View.VISIBLE);
            mViewFirstMatch.setOnClickListener(view -> {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).openEvent(firstMatch, mSportId);
                } else if (getActivity() instanceof SearchActivity) {
                    ((SearchActivity) getActivity()).openEvent(firstMatch);
                }
            });

            SimpleDateFormat simpleDateFormat;
            if (getContext() != null) {
                // Dates are formatted as day/month/two-digit year, in the app's date language when
                // a context exists and in English otherwise.
                simpleDateFormat = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(getContext())));
            } else {
                simpleDateFormat = new SimpleDateFormat("dd/MM/yy", new Locale("en"));
            }

            if (mCompetitionNameTV != null && mEvent.getCompetitionDetail() != null) {
                String competitionName = UIHelper.createCompetitionName(mEvent.getCompetitionDetail());
                // The line joins the formatted date of the earlier match with the competition name
                // of the current event, through the EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION
                // template.
                mCompetitionNameTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), simpleDateFormat.format(firstMatch.getDateTime().toDate()), competitionName));
            }

            IScores.Score score = null;
            if (firstMatch.getScores() != null) {
                // Score entry 6 of the earlier match is read. If the match has no scores object,
                // score stays null and the else branch below shows both names plain, without
                // touching the score texts.
                score = firstMatch.getScores().getScore(6);
            }
            String teamHome = null;
            String teamAway = null;
            // Names come from the current event and are matched by team id, because the earlier
            // match may have had the sides reversed. If the current away team hosted it, that
            // team's name goes on the home line. When no id matches, the name stays null and the
            // text view keeps its previous content.
            if (mEvent.getHomeTeam() != null && firstMatch.getHomeTeam().getId() == mEvent.getHomeTeam().getId()) {
                teamHome = mEvent.getHomeTeam().getName();
            } else if (mEvent.getHomeTeam() != null && firstMatch.getHomeTeam().getId() == mEvent.getAwayTeam().getId()) {
                teamHome = mEvent.getAwayTeam().getName();
            }
            if (mEvent.getAwayTeam() != null && firstMatch.getAwayTeam().getId() == mEvent.getAwayTeam().getId()) {
                teamAway = mEvent.getAwayTeam().getName();
            } else if (mEvent.getAwayTeam() != null && firstMatch.getAwayTeam().getId() == mEvent.getHomeTeam().getId()) {
                teamAway = mEvent.getHomeTeam().getName();
            }

            if (score != null) {
                // The winning side's name moves to its highlighted view and the other side stays
                // plain. For a 2-1 score the home name is highlighted and the away name is plain.
                // For 1-1 both conditions fail, so both names are plain.
                if (score.getHome() > score.getAway()) {
                    mHomeNameSelectedTV.setVisibility(View.VISIBLE);
                    mHomeNameTV.setVisibility(View.GONE);
                    if (teamHome != null) {
                        mHomeNameSelectedTV.setText(teamHome);
                    }
                } else {
                    mHomeNameSelectedTV.setVisibility(View.GONE);
                    mHomeNameTV.setVisibility(View.VISIBLE);
                    if (teamHome != null) {
                        mHomeNameTV.setText(teamHome);
                    }
                }
                if (score.getAway() > score.getHome()) {
                    mAwayNameSelectedTV.setVisibility(View.VISIBLE);
                    mAwayNameTV.setVisibility(View.GONE);
                    if (teamAway != null) {
                        mAwayNameSelectedTV.setText(teamAway);
                    }
                } else {
                    mAwayNameSelectedTV.setVisibility(View.GONE);
                    mAwayNameTV.setVisibility(View.VISIBLE);
                    if (teamAway != null) {
                        mAwayNameTV.setText(teamAway);
                    }
                }

                // Score texts are written only when a score exists, as the plain integer values.
                mHomeScoreTV.setText(String.valueOf(score.getHome()));
                mAwayScoreTV.setText(String.valueOf(score.getAway()));
            } else {
                mHomeNameSelectedTV.setVisibility(View.GONE);
                mHomeNameTV.setVisibility(View.VISIBLE);
                if (teamHome != null) {
                    mHomeNameTV.setText(teamHome);
                }
                mAwayNameSelectedTV.setVisibility(View.GONE);
                mAwayNameTV.setVisibility(View.VISIBLE);
                if (teamAway != null) {
                    mAwayNameTV.setText(teamAway);
                }
            }
        } else if (mViewFirstMatch != null) {
            mViewFirstMatch.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the owner ask the social-network card to refresh itself. It does nothing before the
     * view exists.
     */
    public void updateViewSocialNetwork() {
        if (mSocialNetwork != null)
            mSocialNetwork.update();
    }

    /**
     * Any favourite on either team or on the event fades the prompt out; anything else shows it
     * again. Unlike onViewCreated, this check does not consider competition favourites or the
     * finished state.
     */
    public void updateFavorite() {
        if (getContext() != null &&
                mEvent != null &&
                mEvent.getHomeTeam() != null &&
                mEvent.getAwayTeam() != null &&
                (Favoris.isTeamFavoris(getContext(), mSportId, mEvent.getHomeTeam().getId()) ||
                        Favoris.isTeamFavoris(getContext(), mSportId, mEvent.getAwayTeam().getId()) ||
                        Favoris.isEventFavoris(getContext(), mSportId, mEvent.getId()))) {
            // Same fade as the add callback: one second to transparent, then GONE, so the prompt
            // does not reappear when the animation ends.
            AlphaAnimation animation = new AlphaAnimation(1.00f, 0.00f);
            animation.setAnimationListener(new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    favIncitationContainer.setVisibility(View.GONE);
                }
            });
            animation.setDuration(1000);
            favIncitationContainer.startAnimation(animation);
        } else {
            favIncitationContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the empty message and removes the shimmer. display recomputes mNoData afterwards, so
     * this only holds if no other section reports content.
     */
    private void showError() {
        if (isAdded() && mNoData != null && mShimmerLayout != null) {
            mNoData.setVisibility(View.VISIBLE);
            mShimmerLayout.stopShimmer();
            mShimmerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a colour resource id to the matching rounded badge drawable for slot viewId. Any other
     * id, such as white from makeColorForVDN, leaves the badge's background unchanged. Nothing is
     * applied without a context, since the resources could not be read.
     */
    private void setFormBackground(int colorID, int viewId) {
        if (getContext() != null) {
            if (colorID == R.color.colorRedDark) {
                mVDNs.get(viewId).setBackground(getResources().getDrawable(R.drawable.form_rect_rounded_red));
            } else if (colorID == R.color.colorLive) {
                mVDNs.get(viewId).setBackground(getResources().getDrawable(R.drawable.form_rect_rounded_green));
            } else if (colorID == R.color.colorDraw) {
                mVDNs.get(viewId).setBackground(getResources().getDrawable(R.drawable.form_rect_rounded_grey));
            }
        }
    }

    /**
     * Builds one stat row for each stat code that both teams report for this event. Stats are
     * looked up in each team's per-event map under the event id as a string. It returns true only
     * when at least three rows were drawn, and it always updates mNBStats, even with zero rows.
     */
    private boolean showStats() {
        if (mStatContainerV != null) {
            // Old rows are cleared first, so repeated display calls never stack duplicates.
            mStatCellContainer.removeAllViews();
            int numberViewAdded = 0;

            if (mEvent != null && mEvent.getHomeTeam() != null && mEvent.getAwayTeam() != null && mEvent.getHomeTeam().getMapStatsForEvent() != null &&
                    mEvent.getHomeTeam().getMapStatsForEvent().get(String.valueOf(mEvent.getId())) != null && mEvent.getAwayTeam().getMapStatsForEvent() != null &&
                    mEvent.getAwayTeam().getMapStatsForEvent().get(String.valueOf(mEvent.getId())) != null) {

                // A LinkedHashMap keeps rows in first-seen order: home codes in the home team's
                // order, followed by codes that only the away team reported. Keying by code merges
                // a code that appears in several categories into one row; a later occurrence
                // overwrites the earlier value.
                Map<String, EventStatCell.StatContainer> map = new LinkedHashMap<>();
                EventStatCell.StatContainer statContainer;
                for (StatCats statCats : mEvent.getHomeTeam().getMapStatsForEvent().get(String.valueOf(mEvent.getId()))) {
                    if (statCats.getStatList() != null) {
                        for (StatList statList : statCats.getStatList()) {
                            statContainer = map.get(statList.getCode());
                            if (statContainer == null) {
                                statContainer = new EventStatCell.StatContainer();
                                map.put(statList.getCode(), statContainer);
                            }
                            statContainer.title = statList.getName();
                            statContainer.homeValue = Float.valueOf(statList.getValue());
                        }
                    }
                }
                for (StatCats statCats : mEvent.getAwayTeam().getMapStatsForEvent().get(String.valueOf(mEvent.getId()))) {
                    if (statCats.getStatList() != null) {
                        for (StatList statList : statCats.getStatList()) {
                            statContainer = map.get(statList.getCode());
                            if (statContainer == null) {
                                statContainer = new EventStatCell.StatContainer();
                                map.put(statList.getCode(), statContainer);
                            }
                            // The away pass writes the title again, so when both teams report a
                            // code the away team's name for it is displayed.
                            statContainer.title = statList.getName();
                            statContainer.awayValue = Float.valueOf(statList.getValue());
                        }
                    }
                }

                for (String key : map.keySet()) {
                    statContainer = map.get(key);
                    // Only codes reported by both teams become rows. A code present only in the
                    // home map has a null awayValue and is dropped.
                    if (statContainer.title != null && statContainer.homeValue != null && statContainer.awayValue != null) {
                        EventStatCell eventStatCell = new EventStatCell(getContext(), statContainer);
                        mStatCellContainer.addView(eventStatCell);
                        numberViewAdded++;
                    }
                }
            }

            mNBStats = numberViewAdded;
            // Fewer than three rows hides the whole stats block; for example, two shared codes
            // give numberViewAdded 2 and hide it. The error message is raised only when both teams
            // exist, so the empty state is not shown while data is still loading.
            if (numberViewAdded < 3) {
                mStatContainerV.setVisibility(View.GONE);
                if (mEvent != null && mEvent.getHomeTeam() != null && mEvent.getAwayTeam() != null) {
                    showError();
                }
            } else {
                mStatContainerV.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    /**
     * Fills one of three bonus banner slots for a bookmaker. top selects slot 1. Otherwise slot 2
     * is used when the last showStats drew at least nine rows, and slot 3 when it drew fewer. Each
     * branch hides the other two containers, and hides its own one as well when the bookmaker has
     * no bonus amount. Nothing happens when any container or the bookmaker is null.
     */
    private void showBonus(Bookmaker bookmaker, boolean top) {
        //==== CONVERSION BONUS

        if (mBonusContainer1 != null && mBonusContainer2 != null && mBonusContainer3 != null && bookmaker != null) {
            if (!hasTrackingBonus) {
                // The tracking event name joins the country code from ServiceConfig.
                TrackerManager.track(getContext(), "view-cta-bonus" + "_" + ServiceConfig.countryCode, mSportId);
                hasTrackingBonus = true;
            }

            String legalMessage = Parameters.getInstance().getLegalMessage();
            // A null or empty legal message clears the text. The click handler reads the legal
            // link again at tap time and opens it with an ACTION_VIEW intent only when it is
            // non-empty and a context exists.
            mLegalText.setText(Strings.isNullOrEmpty(legalMessage) ? "" : legalMessage);
            mLegalText.setOnClickListener(v -> {
                String legalLink = Parameters.getInstance().getLegalLink();
                if (getContext() != null && !Strings.isNullOrEmpty(legalLink)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(legalLink));
                    getContext().startActivity(intent);
                }
            });

            // Fallback currency symbol used when the bookmaker has no currency of its own.
            String euro = "\u20ac";

            if (top) {
                mBonusContainer1.setVisibility(View.VISIBLE);
                mBonusContainer2.setVisibility(View.GONE);
                mBonusContainer3.setVisibility(View.GONE);
                // A bonus amount is required. Without it the slot just made visible is hidden
                // again, leaving all three hidden.
                if (bookmaker.getBonusAmount() == null) {
                    mBonusContainer1.setVisibility(View.GONE);
                } else {
                    if (Strings.isNullOrEmpty(bookmaker.getMobileCtaBonus())) {
                        // The default call-to-action is written back into the bookmaker object
                        // itself. The object comes from the shared parameters list, so later calls
                        // see the text as already set.
                        bookmaker.setMobileCtaBonus(getString(R.string.CTA_MATCH_BONUS));
                    }

                    // Without a bonus code the code line is hidden and the logo and text wrapper
                    // shrinks to 40 dp. With a code it grows to 50 dp and shows the code after the
                    // CTA_MATCH_BONUS_WITH_CODE label. Both branches set the height explicitly, so
                    // a slot reused for another bookmaker never keeps the previous height.
                    if (Strings.isNullOrEmpty(bookmaker.getBonusCode())) {
                        mBonusCodes.get(0).setVisibility(View.GONE);
                        ViewGroup.LayoutParams params = mBonusTextLogoWrapper1.getLayoutParams();
                        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mBonusTextLogoWrapper1.setLayoutParams(params);
                    } else {
                        mBonusCodes.get(0).setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params = mBonusTextLogoWrapper1.getLayoutParams();
                        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        mBonusTextLogoWrapper1.setLayoutParams(params);
                        mBonusCodes.get(0).setText(getString(R.string.CTA_MATCH_BONUS_WITH_CODE).concat(" ").concat(bookmaker.getBonusCode()));
                    }
                    mBonusContainer1.setVisibility(View.VISIBLE);

                    // Without an image name the logo view is hidden. Otherwise Picasso loads the
                    // logo file named after it, with an @2x.png suffix.
                    if (bookmaker.getImageURL() != null) {
                        mBonusImages.get(0).setVisibility(View.VISIBLE);
                        Picasso.get().load("http://www.sportsdata.example/meas/logos/bookmakers/" + bookmaker.getImageURL() + "@2x.png").into(mBonusImages.get(0));
                    } else {
                        mBonusImages.get(0).setVisibility(View.GONE);
                    }

                    // The text is built as amount, currency, a space, then the bonus label. For
                    // example, an amount of 100 with no currency gives "100€" followed by the
                    // label.
                    mBonusTexts.get(0).setText(String.valueOf(bookmaker.getBonusAmount()).concat(!Strings.isNullOrEmpty(bookmaker.getDevise()) ? bookmaker.getDevise() : euro).concat(" ").concat(getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS)));

                    mBonusBanners.get(0).setText(bookmaker.getMobileCtaBonus());
                    // Empty colour strings fall back to the app's background and accent colours.
                    // Non-empty ones go through Color.parseColor, which accepts forms such as
                    // #RRGGBB and throws on anything it cannot parse.
                    mBonusBanners.get(0).setTextColor(Strings.isNullOrEmpty(bookmaker.getTextColor()) ? ContextCompat.getColor(getContext(), R.color.colorBackground) : Color.parseColor(bookmaker.getTextColor()));
                    mBonusBanners.get(0).setBackgroundColor(Strings.isNullOrEmpty(bookmaker.getLogoColor()) ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.parseColor(bookmaker.getLogoColor()));

                    // A tap records a banner tap and opens the bookmaker's url in an external view
                    // intent.
                    mBonusContainer1.setOnClickListener(view -> {
                        TrackerManager.track(getContext(), "bookmaker-banner", mSportId);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(bookmaker.getUrl()));
                        startActivity(intent);
                    });
                }
            } else {
                // With nine or more stat rows the banner goes into slot 2; with fewer it goes into
                // slot 3. For example, 12 rows select slot 2 and 5 rows select slot 3. This is the
                // only place mNBStats is read.
                if (mNBStats >= 9) {
                    mBonusContainer1.setVisibility(View.GONE);
                    mBonusContainer2.setVisibility(View.VISIBLE);
                    mBonusContainer3.setVisibility(View.GONE);
                    if (bookmaker.getBonusAmount() == null) {
                        mBonusContainer2.setVisibility(View.GONE);
                    } else {
                        if (Strings.isNullOrEmpty(bookmaker.getMobileCtaBonus())) {
                            bookmaker.setMobileCtaBonus(getString(R.string.CTA_MATCH_BONUS));
                        }

                        if (Strings.isNullOrEmpty(bookmaker.getBonusCode())) {
                            mBonusCodes.get(1).setVisibility(View.GONE);
                            ViewGroup.LayoutParams params = mBonusTextLogoWrapper2.getLayoutParams();
                            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mBonusTextLogoWrapper2.setLayoutParams(params);
                        } else {
                            mBonusCodes.get(1).setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = mBonusTextLogoWrapper2.getLayoutParams();
                            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mBonusTextLogoWrapper2.setLayoutParams(params);
                            mBonusCodes.get(1).setText(getString(R.string.CTA_MATCH_BONUS_WITH_CODE).concat(" ").concat(bookmaker.getBonusCode()));
                        }
                        mBonusContainer2.setVisibility(View.VISIBLE);

                        if (bookmaker.getImageURL() != null) {
                            mBonusImages.get(1).setVisibility(View.VISIBLE);
                            Picasso.get().load("http://www.sportsdata.example/meas/logos/bookmakers/" + bookmaker.getImageURL() + "@2x.png").into(mBonusImages.get(1));
                        } else {
                            mBonusImages.get(1).setVisibility(View.GONE);
                        }

                        mBonusTexts.get(1).setText(String.valueOf(bookmaker.getBonusAmount()).concat(!Strings.isNullOrEmpty(bookmaker.getDevise()) ? bookmaker.getDevise() : euro).concat(" ").concat(getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS)));
                        mBonusBanners.get(1).setText(bookmaker.getMobileCtaBonus());
                        mBonusBanners.get(1).setTextColor(Strings.isNullOrEmpty(bookmaker.getTextColor()) ? ContextCompat.getColor(getContext(), R.color.colorBackground) : Color.parseColor(bookmaker.getTextColor()));
                        mBonusBanners.get(1).setBackgroundColor(Strings.isNullOrEmpty(bookmaker.getLogoColor()) ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.parseColor(bookmaker.getLogoColor()));

                        mBonusContainer2.setOnClickListener(view -> {
                            TrackerManager.track(getContext(), "bookmaker-banner", mSportId);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(bookmaker.getUrl()));
                            startActivity(intent);
                        });
                    }
                } else {
                    mBonusContainer1.setVisibility(View.GONE);
                    mBonusContainer2.setVisibility(View.GONE);
                    mBonusContainer3.setVisibility(View.VISIBLE);
                    if (bookmaker.getBonusAmount() == null) {
                        mBonusContainer3.setVisibility(View.GONE);
                    } else {
                        if (Strings.isNullOrEmpty(bookmaker.getMobileCtaBonus())) {
                            bookmaker.setMobileCtaBonus(getString(R.string.CTA_MATCH_BONUS));
                        }

                        if (Strings.isNullOrEmpty(bookmaker.getBonusCode())) {
                            mBonusCodes.get(2).setVisibility(View.GONE);
                            ViewGroup.LayoutParams params = mBonusTextLogoWrapper3.getLayoutParams();
                            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mBonusTextLogoWrapper3.setLayoutParams(params);

                        } else {
                            mBonusCodes.get(2).setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams params = mBonusTextLogoWrapper3.getLayoutParams();
                            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            mBonusTextLogoWrapper3.setLayoutParams(params);
                            mBonusCodes.get(2).setText(getString(R.string.CTA_MATCH_BONUS_WITH_CODE).concat(" ").concat(bookmaker.getBonusCode()));

                        }
                        mBonusContainer3.setVisibility(View.VISIBLE);

                        if (bookmaker.getImageURL() != null) {
                            mBonusImages.get(2).setVisibility(View.VISIBLE);
                            Picasso.get().load("http://www.sportsdata.example/meas/logos/bookmakers/" + bookmaker.getImageURL() + "@2x.png").into(mBonusImages.get(2));
                        } else {
                            mBonusImages.get(2).setVisibility(View.GONE);
                        }

                        mBonusTexts.get(2).setText(String.valueOf(bookmaker.getBonusAmount()).concat(!Strings.isNullOrEmpty(bookmaker.getDevise()) ? bookmaker.getDevise() : euro).concat(" ").concat(getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS)));
                        mBonusBanners.get(2).setText(bookmaker.getMobileCtaBonus());
                        mBonusBanners.get(2).setTextColor(Strings.isNullOrEmpty(bookmaker.getTextColor()) ? ContextCompat.getColor(getContext(), R.color.colorBackground) : Color.parseColor(bookmaker.getTextColor()));
                        mBonusBanners.get(2).setBackgroundColor(Strings.isNullOrEmpty(bookmaker.getLogoColor()) ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.parseColor(bookmaker.getLogoColor()));

                        mBonusContainer3.setOnClickListener(view -> {
                            TrackerManager.track(getContext(), "bookmaker-banner", mSportId);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(bookmaker.getUrl()));
                            startActivity(intent);
                        });
                    }
                }
            }
        }
    }

    /*
     * Method that displays the forms of each team
     * */

    private boolean showForme() {
        // Fills the form section: a title per team, a row of up to six win, draw and loss badges
        // per team, and a list of each team's previous matches. It returns true when at least one
        // side has a non-empty list of last events under this event's id.
        int numberViewAdded = 0;

        if (mEvent != null && mFormeContainerV != null) {

            if (mFormeHomeTitleTV != null && mEvent.getHomeTeam() != null) {
                mFormeHomeTitleTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_TITLE), mEvent.getHomeTeam().getName()));
            }
            if (mFormeAwayTitleTV != null && mEvent.getAwayTeam() != null) {
                mFormeAwayTitleTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_TITLE), mEvent.getAwayTeam().getName()));
            }
            if (mHomeWLDTeamTV != null && mEvent.getHomeTeam() != null) {
                // The check only ensures the map is non-empty. Without an entry under this event's
                // id, createStringFormHome gives an empty string.
                if (mEvent.getHomeTeam().getMapLastEventsForEvent() != null && !mEvent.getHomeTeam().getMapLastEventsForEvent().isEmpty()) {
                    // For the home side, showList(…, true) writes into badge slots 0–5.
                    showList(createStringFormHome(mEvent.getHomeTeam().getMapLastEventsForEvent()), true);
                    mHomeWLDTeamTV.setText(mEvent.getHomeTeam().getName());
                    mHomeNoResultWLDTeamTV.setVisibility(View.GONE);
                } else {
                    mHomeWLDTeamTV.setText(mEvent.getHomeTeam().getName());
                    mHomeNoResultWLDTeamTV.setVisibility(View.VISIBLE);
                    mHomeNoResultWLDTeamTV.setText(getString(R.string.FORM_NO_RESULT));
                }
            }
            if (mAwayWLDTeamTV != null && mEvent.getAwayTeam() != null) {
                if (mEvent.getAwayTeam().getMapLastEventsForEvent() != null && !mEvent.getAwayTeam().getMapLastEventsForEvent().isEmpty()) {
                    mAwayWLDTeamTV.setText(mEvent.getAwayTeam().getName());
                    // For the away side, showList(…, false) writes into badge slots 6–11.
                    showList(createStringFormAway(mEvent.getAwayTeam().getMapLastEventsForEvent()), false);
                    mAwayNoResultWLDTeamTV.setVisibility(View.GONE);
                } else {
                    mAwayWLDTeamTV.setText(mEvent.getAwayTeam().getName());
                    mAwayNoResultWLDTeamTV.setVisibility(View.VISIBLE);
                    mAwayNoResultWLDTeamTV.setText(getString(R.string.FORM_NO_RESULT));
                }
            }

            // The list is walked from its end toward its start, so cells appear in reverse list
            // order. Each cell opens its match in MainActivity or SearchActivity, whichever hosts
            // the fragment.
            if (mEvent.getHomeTeam() != null && mEvent.getHomeTeam().getMapLastEventsForEvent() != null &&
                    mEvent.getHomeTeam().getMapLastEventsForEvent().get(String.valueOf(mEvent.getId())) != null && mEvent.getHomeTeam().getMapLastEventsForEvent().get(String.valueOf(mEvent.getId())).size() > 0) {
                mFormeHomeTeamNoMatchV.setVisibility(View.GONE);
                mFormeHomeCellContainerVG.setVisibility(View.VISIBLE);
                mFormeHomeCellContainerVG.removeAllViews();
                for (final ListIterator<Event> iterator = mEvent.getHomeTeam().getMapLastEventsForEvent().get(String.valueOf(mEvent.getId())).listIterator(mEvent.getHomeTeam().getMapLastEventsForEvent().get(String.valueOf(mEvent.getId())).size()); iterator.hasPrevious(); ) {
                    final Event event = iterator.previous();
                    // Every home cell is created with last false. The away loop below passes true
                    // only for the final cell it adds, which is the first element of the list.
                    EventStatFormeCell eventStatFormCell = getFormCell(getContext(), mEvent.getHomeTeam(), event, false, mEvent.getHomeTeam().getId());
                    mFormeHomeCellContainerVG.addView(eventStatFormCell);
                    eventStatFormCell.setOnClickListener(view -> {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).openEvent(event, mSportId);
                        } else if (getActivity() instanceof SearchActivity) {
                            ((SearchActivity) getActivity()).openEvent(event);
                        }
                    });
                }
                numberViewAdded++;
            } else {
                // A missing or empty list swaps the cell container for the no-match notice. The
                // container's old cells are not removed, only hidden.
                mFormeHomeTeamNoMatchV.setVisibility(View.VISIBLE);
                mFormeHomeCellContainerVG.setVisibility(View.GONE);
            }

            if (mEvent.getAwayTeam() != null && mEvent.getAwayTeam().getMapLastEventsForEvent() != null && mEvent.getAwayTeam().getMapLastEventsForEvent().get(String.valueOf(mEvent.getId())) != null && mEvent.getAwayTeam().getMapLastEventsForEvent().get(String.valueOf(mEvent.getId())).size() > 0) {
                mFormeAwayTeamNoMatchV.setVisibility(View.GONE);
                mFormeAwayCellContainerVG.setVisibility(View.VISIBLE);
                mFormeAwayCellContainerVG.removeAllViews();
                ListIterator<Event> iterator = mEvent.getAwayTeam().getMapLastEventsForEvent().get(String.valueOf(mEvent.getId())).listIterator(mEvent.getAwayTeam().getMapLastEventsForEvent().get(String.valueOf(mEvent.getId())).size());
                while (iterator.hasPrevious()) {
                    final Event event = iterator.previous();
                    EventStatFormeCell eventStatFormCell = getFormCell(getContext(), mEvent.getAwayTeam(), event, !iterator.hasPrevious(), mEvent.getAwayTeam().getId());
                    mFormeAwayCellContainerVG.addView(eventStatFormCell);
                    eventStatFormCell.setOnClickListener(view -> {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).openEvent(event, mSportId);
                        } else if (getActivity() instanceof SearchActivity) {
                            ((SearchActivity) getActivity()).openEvent(event);
                        }
                    });
                }
                numberViewAdded++;
            } else {
                mFormeAwayTeamNoMatchV.setVisibility(View.VISIBLE);
                mFormeAwayCellContainerVG.setVisibility(View.GONE);
            }
        }
        // True when at least one of the two sides drew match cells.
        return numberViewAdded != 0;
    }

    /**
     * Factory for form cells. A subclass can override it to return a sport-specific cell.
     */
    protected EventStatFormeCell getFormCell(Context context, Team team, Event event, boolean last, int teamId) {
        return new EventStatFormeCell(context, team, event, last, teamId);
    }

    /**
     * Fills the head-to-head section with two optional blocks. The ranking block shows when the
     * event's tabs include RANKING. The history block shows when the history list is non-empty.
     * The outer container is visible, and the method returns true, when at least one block shows.
     * Nothing changes and false is returned before the view exists or while detached.
     */
    public boolean showConfrontation() {
        if (mEvent != null && isAdded() && mConfrontationContainer != null) {
            int numberViewAdded = 0;

            if (mEvent.getTabs() != null && mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {
                mConfrontationRankingContainerV.setVisibility(View.VISIBLE);
                numberViewAdded++;

                // The competition line prefers the competition's name and falls back to its
                // country's name when the name is null.
                if (mEvent.getCompetitionDetail().getSeason() != null && mEvent.getCompetitionDetail().getSeason().getCompetition() != null) {
                    if (mConfrontationCompetitionNameTV != null && mEvent.getCompetitionDetail() != null && mEvent.getCompetitionDetail().getSeason() != null) {
                        if (mEvent.getCompetitionDetail().getSeason().getCompetition().getName() != null) {
                            mConfrontationCompetitionNameTV.setText(mEvent.getCompetitionDetail().getSeason().getCompetition().getName());
                        } else {
                            mConfrontationCompetitionNameTV.setText(mEvent.getCompetitionDetail().getSeason().getCompetition().getCountry().getName());
                        }
                    }
                }
                if (mConfrontationCompetitionDetailNameTV != null) {
                    if (mEvent.getCompetitionDetail() != null && mEvent.getCompetitionDetail().getName() != null) {
                        mConfrontationCompetitionDetailNameTV.setVisibility(View.VISIBLE);
                        mConfrontationCompetitionDetailNameTV.setText(mEvent.getCompetitionDetail().getName());
                    } else {
                        mConfrontationCompetitionDetailNameTV.setVisibility(View.GONE);
                    }
                }
                // Positions start as "-" placeholders. The position views are protected, so a
                // subclass can fill real values.
                if (mConfrontationHomePositionTV != null) {
                    mConfrontationHomePositionTV.setText("-");
                }
                if (mConfrontationAwayPositionTV != null) {
                    mConfrontationAwayPositionTV.setText("-");
                }
            } else {
                mConfrontationRankingContainerV.setVisibility(View.GONE);
            }

            if (mEvent.getHistoryEventList() != null && mEvent.getHistoryEventList().size() != 0) {
                mConfrontationHistoryContainerV.setVisibility(View.VISIBLE);

                if (mConfrontationHomeTeamName != null && mEvent.getHomeTeam() != null) {
                    mConfrontationHomeTeamName.setText(mEvent.getHomeTeam().getName());
                }
                if (mConfrontationAwayTeamName != null && mEvent.getAwayTeam() != null) {
                    mConfrontationAwayTeamName.setText(mEvent.getAwayTeam().getName());
                }
                // Old history cells are cleared before rebuilding so that refreshes do not
                // duplicate them.
                mConfrontationCellContainerVG.removeAllViews();

                int homeWin = 0;
                int nul = 0;
                int awayWin = 0;
                for (int i = 0; i < mEvent.getHistoryEventList().size(); i++) {
                    final Event event = mEvent.getHistoryEventList().get(i);

                    // Each past match is classified from the current home team's point of view.
                    // Results other than the three codes add nothing to the counters, though the
                    // cell is still drawn.
                    final int result = getResult(event, mEvent.getHomeTeam());
                    switch (result) {
                        case RESULT_HOME:
                            homeWin++;
                            break;
                        case RESULT_DRAW:
                            nul++;
                            break;
                        case RESULT_AWAY:
                            awayWin++;
                            break;
                    }

                    // Only the final history cell gets last true.
                    EventStatConfrontationCell eventStatConfrontationCell = getConfrontationCell(getContext(), mEvent, event, i == mEvent.getHistoryEventList().size() - 1);
                    mConfrontationCellContainerVG.addView(eventStatConfrontationCell);
                    eventStatConfrontationCell.setOnClickListener(view -> {
                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).openEvent(event, mSportId);
                        } else if (getActivity() instanceof SearchActivity) {
                            ((SearchActivity) getActivity()).openEvent(event);
                        }
                    });
                }
                // Shares use integer division and are drawn only when at least one match was
                // classified. For example, 2 home wins, 1 draw and 2 away wins give total 5:
                // sweeps of 144, 72 and 144 degrees, and ratios of 40, 20 and 40. Truncation can
                // make the ratios sum below 100; 1, 1 and 1 give 33 each.
                int total = homeWin + nul + awayWin;
                if (total > 0) {
                    if (mConfrontationHomeCircleContainerV != null) {
                        // ArcShape angles run clockwise from three o'clock, so a start of 270
                        // begins each arc at twelve o'clock.
                        ArcShape roundArcShape = new ArcShape(270, 360 * homeWin / total);
                        ShapeDrawable drawableArcShape = new ShapeDrawable(roundArcShape);
                        drawableArcShape.getPaint().setColor(Color.parseColor("#0FD4A8"));
                        Compat.setBackgroundDrawable(mConfrontationHomeCircleContainerV, drawableArcShape);
                    }
                    if (mConfrontationDrawCircleContainerV != null) {
                        ArcShape roundArcShape = new ArcShape(270, 360 * nul / total);
                        ShapeDrawable drawableArcShape = new ShapeDrawable(roundArcShape);
                        drawableArcShape.getPaint().setColor(Color.parseColor("#ABABAB"));
                        Compat.setBackgroundDrawable(mConfrontationDrawCircleContainerV, drawableArcShape);
                    }
                    if (mConfrontationAwayCircleContainerV != null) {
                        ArcShape roundArcShape = new ArcShape(270, 360 * awayWin / total);
                        ShapeDrawable drawableArcShape = new ShapeDrawable(roundArcShape);
                        drawableArcShape.getPaint().setColor(Color.parseColor("#FF8B00"));
                        Compat.setBackgroundDrawable(mConfrontationAwayCircleContainerV, drawableArcShape);
                    }

                    if (mConfrontationHomeRatio != null) {
                        // The ratio text fills EVENT_DETAIL_STAT_CONFRONTATION_RATIO with the
                        // truncated whole-number percentage.
                        mConfrontationHomeRatio.setText(String.format(getResources().getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO), 100 * homeWin / total));
                    }
                    if (mConfrontationDrawRatio != null) {
                        mConfrontationDrawRatio.setText(String.format(getResources().getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO), 100 * nul / total));
                    }
                    if (mConfrontationAwayRatio != null) {
                        mConfrontationAwayRatio.setText(String.format(getResources().getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO), 100 * awayWin / total));
                    }
                }
                numberViewAdded++;
            } else {
                mConfrontationHistoryContainerV.setVisibility(View.GONE);
            }

            if (numberViewAdded != 0) {
                mConfrontationContainer.setVisibility(View.VISIBLE);
                return true;
            } else {
                mConfrontationContainer.setVisibility(View.GONE);
            }
        }
        return false;
    }

    /**
     * The base version returns 0, which matches none of the RESULT codes. In this class the
     * counters therefore stay at zero and showConfrontation skips the arcs and ratios. A subclass
     * overrides it to classify matches.
     */
    protected int getResult(Event event, Team team) {
        return 0;
    }

    /**
     * Factory for history cells. The base version ignores currentEvent, which a subclass may use,
     * for example to orient the cell around the current teams.
     */
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event currentEvent, Event confrontationEvent, boolean last) {
        return new EventStatConfrontationCell(context, confrontationEvent, last);
    }

    /**
     * Draws the odds area and returns whether main odds exist. First it takes the first bookmaker
     * entry of each odds type in the event's main odds category. Without any such entry it may
     * show bookmaker offers and returns false. Otherwise it shows either a comparison of up to
     * three bookmakers or a single odds view, falls back to a bonus banner when the container
     * stays empty, and returns true.
     */
    private boolean showOdds() {
        OddsBookmaker oddHomeOdds = null;
        OddsBookmaker oddDrawOdds = null;
        OddsBookmaker oddAwayOdds = null;

        if (mEvent != null && mEvent.getOddsCategory() != null && mEvent.getOddsCategory().getOddsTypeList() != null) {
            OddsCategory oddsCategory = mEvent.getOddsCategory();
            for (OddsType oddsType : oddsCategory.getOddsTypeList()) {
                if (oddsType.getOddsBookmakerList() != null && oddsType.getOddsBookmakerList().size() > 0) {
                    // Type "1" is the home entry, "N" the draw entry and "2" the away entry. Other
                    // types are ignored, and a later odds type of the same code replaces an
                    // earlier one.
                    switch (oddsType.getType()) {
                        case "1":
                            oddHomeOdds = oddsType.getOddsBookmakerList().get(0);
                            break;
                        case "N":
                            oddDrawOdds = oddsType.getOddsBookmakerList().get(0);
                            break;
                        case "2":
                            oddAwayOdds = oddsType.getOddsBookmakerList().get(0);
                            break;
                    }
                }
            }
        }

        // With no main odds, a bookmaker list replaces the odds area when ads are enabled,
        // multi-bookmaker mode is on and more than one bookmaker is configured. In
        // single-bookmaker mode the top bonus banner for mBookmaker shows instead.
        if (oddHomeOdds == null && oddDrawOdds == null && oddAwayOdds == null) {
            if (Parameters.getInstance().isShowAd()) {
                if (Parameters.getInstance().isMoreBookmakersInMatch() && Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 1) {
                    final EventBookmakers eventBookmakers = new EventBookmakers(getActivity());
                    eventBookmakers.display(Parameters.getInstance().getBookmakersList());
                    if (mOddsContainer != null) {
                        mOddsContainer.removeAllViews();
                        mOddsContainer.addView(eventBookmakers);
                    }
                } else if (!Parameters.getInstance().isMoreBookmakersInMatch()) {
                    showBonus(mBookmaker, true);
                }
            }
            // False is returned even when a bookmaker list or bonus was shown, because that
            // content does not count as odds for the empty-message decision.
            return false;
        }

        if (getActivity() != null && mOddsContainer != null) {

            // In multi-bookmaker mode the odds come from a second source: the first sub-category
            // of the first entry of the odds category list. The type codes there are "1", "X" and
            // "2".
            if (Parameters.getInstance().isMoreBookmakersInMatch()) {
                List<BookmakerWithOdds> bookmakerWithOddsList = new ArrayList<>();

                //SHOW only top 3 bookmakers
                if(Parameters.getInstance().getBookmakersList() != null) {
                    // At most the first three configured bookmakers are paired with odds, in
                    // configuration order, and null entries are skipped.
                    for (int i = 0; i < 3 && i < Parameters.getInstance().getBookmakersList().size(); i++) {
                        final Bookmaker bookmaker = Parameters.getInstance().getBookmakersList().get(i);
                        if (bookmaker != null) {
                            bookmakerWithOddsList.add(new BookmakerWithOdds(bookmaker));
                        }
                    }
                }

                if (mEvent.getOddsCategoryList() != null && mEvent.getOddsCategoryList().size() >= 1) {
                    List<OddsCategory> oddsCategorySublistFor1X2 = mEvent.getOddsCategoryList().get(0).getSubCategoryList();
                    if (oddsCategorySublistFor1X2 != null && oddsCategorySublistFor1X2.size() >= 1) {
                        List<OddsType> oddsTypes1X2 = oddsCategorySublistFor1X2.get(0).getOddsTypeList();
                        if (oddsTypes1X2 != null) {
                            for (OddsType oddsType : oddsTypes1X2) {
                                List<OddsBookmaker> oddsBookmakersFor1X2 = oddsType.getOddsBookmakerList();
                                if (oddsBookmakersFor1X2 == null) {
                                    continue;
                                }
                                switch (oddsType.getType()) {
                                    case "1":
                                        for (OddsBookmaker oddsBookmaker : oddsBookmakersFor1X2) {
                                            for (BookmakerWithOdds bookmakerWithOdds : bookmakerWithOddsList)
                                                if (bookmakerWithOdds.bookmaker.getId() == oddsBookmaker.getBookmaker()) {
                                                    bookmakerWithOdds.odd1 = oddsBookmaker.getValue();
                                                }
                                        }
                                        break;
                                    case "X":
                                        for (OddsBookmaker oddsBookmaker : oddsBookmakersFor1X2) {
                                            for (BookmakerWithOdds bookmakerWithOdds : bookmakerWithOddsList)
                                                if (bookmakerWithOdds.bookmaker.getId() == oddsBookmaker.getBookmaker()) {
                                                    bookmakerWithOdds.oddX = oddsBookmaker.getValue();
                                                }
                                        }
                                        break;
                                    case "2":
                                        for (OddsBookmaker oddsBookmaker : oddsBookmakersFor1X2) {
                                            for (BookmakerWithOdds bookmakerWithOdds : bookmakerWithOddsList)
                                                if (bookmakerWithOdds.bookmaker.getId() == oddsBookmaker.getBookmaker()) {
                                                    bookmakerWithOdds.odd2 = oddsBookmaker.getValue();
                                                }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }

                //REMOVE bookmakers without odds
                List<BookmakerWithOdds> newBookmakerWithOddsList = new ArrayList<>();
                for (BookmakerWithOdds bookmakerWithOdds : bookmakerWithOddsList) {
                    // A bookmaker is kept only if both its home and away odds are non-zero. The
                    // draw odd is not checked, so an entry with no draw odd is still kept.
                    if (bookmakerWithOdds.odd1 != 0f && bookmakerWithOdds.odd2 != 0f) {
                        newBookmakerWithOddsList.add(bookmakerWithOdds);
                    }
                }

                // The filtered list holds at most three entries, so this branch runs only when all
                // three survive. It then fills all three slots of the comparison view before
                // comparing the odds.
                if (newBookmakerWithOddsList.size() > 2) {
                    final EventOddsBookmakers eventOddsBookmakers = new EventOddsBookmakers(getActivity());
                    eventOddsBookmakers.setBookmaker(newBookmakerWithOddsList.get(0), EventOddsBookmakers.BookmakerId.bookmaker1);
                    eventOddsBookmakers.setBookmaker(newBookmakerWithOddsList.get(1), EventOddsBookmakers.BookmakerId.bookmaker2);
                    if (newBookmakerWithOddsList.size() >= 3)
                        eventOddsBookmakers.setBookmaker(newBookmakerWithOddsList.get(2), EventOddsBookmakers.BookmakerId.bookmaker3);
                    eventOddsBookmakers.compareOdds();
                    mOddsContainer.removeAllViews();
                    mOddsContainer.addView(eventOddsBookmakers);
                } else {
                    // With fewer than three usable bookmakers the plain bookmaker list is shown,
                    // provided more than one bookmaker is configured. Otherwise the container is
                    // left as it was.
                    if (Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 1) {
                        final EventBookmakers eventBookmakers = new EventBookmakers(getActivity());
                        eventBookmakers.display(Parameters.getInstance().getBookmakersList());
                        mOddsContainer.removeAllViews();
                        mOddsContainer.addView(eventBookmakers);
                    }
                }
            } else {
                // Single-bookmaker mode shows the main odds found above next to mBookmaker.
                EventStatOdds view = new EventStatOdds(getActivity(), mBookmaker, oddHomeOdds, oddDrawOdds, oddAwayOdds, mSportId);

                mOddsContainer.removeAllViews();
                mOddsContainer.addView(view);
            }
        }

        // The bonus for the bookmaker that supplied the home odd is shown in the lower slot (2 or
        // 3) only when ads are enabled and nothing was placed in the odds container. One case is
        // multi-bookmaker mode with too few usable bookmakers and at most one configured.
        if (Parameters.getInstance().isShowAd() && mOddsContainer != null && mOddsContainer.getChildCount() == 0 && oddHomeOdds != null) {
            showBonus(Parameters.getInstance().getBookmakerById(oddHomeOdds.getBookmaker()), false);
        }

        return true;
    }

    /**
     * Writes one form badge. pos is the index within the team's six badges, and the away team is
     * offset by 6 into mVDNs. V, N and D, in either case, map to the victory, draw and defeat
     * labels. Any other code writes empty text and leaves the background unchanged. Positions
     * above 5 are ignored, so no badge outside the team's six is touched.
     */
    private void makeVDNList(int pos, String codeVDN, boolean isHome) {
        if (mVDNs != null && pos <= 5) {
            String labelVDN = "";
            switch (codeVDN) {
                case "v":
                case "V":
                    labelVDN = getString(R.string.EVENT_DETAIL_RANKING_VICTORY);
                    break;
                case "n":
                case "N":
                    labelVDN = getString(R.string.EVENT_DETAIL_RANKING_DRAW);
                    break;
                case "d":
                case "D":
                    labelVDN = getString(R.string.EVENT_DETAIL_RANKING_DEFEAT);
                    break;
            }
            if (isHome) {
                mVDNs.get(pos).setText(labelVDN);
                setFormBackground(makeColorForVDN(codeVDN), pos);
            } else {
                mVDNs.get(pos + 6).setText(labelVDN);
                setFormBackground(makeColorForVDN(codeVDN), pos + 6);
            }

        }
    }

    /**
     * Matches the code after trimming it, ignoring case, and returns the colour resource that
     * setFormBackground turns into a badge drawable. Unknown codes return white, which
     * setFormBackground does not handle.
     */
    private int makeColorForVDN(String code) {
        int res = android.R.color.white;
        if (code.trim().equalsIgnoreCase("v")) {
            res = R.color.colorLive;
        } else if (code.trim().equalsIgnoreCase("n")) {
            res = R.color.colorDraw;
        } else if (code.trim().equalsIgnoreCase("d")) {
            res = R.color.colorRedDark;
        }
        return res;
    }

    /**
     * Builds the home team's form string from its last events for this event, with one letter per
     * decided match: V for a win, D for a loss, N for a draw. At most the last six list entries
     * are visited, from the end toward the start. Entries without both teams, or without a usable
     * score or state, are counted but add no letter, so the string can be shorter than the number
     * of entries visited.
     */
    private String createStringFormHome(Map<String, List<Event>> mapLastEvents) {

        StringBuilder result = new StringBuilder();

        if (mapLastEvents != null && mapLastEvents.get(String.valueOf(mEvent.getId())) != null) {
            ListIterator<Event> iterator = mapLastEvents.get(String.valueOf(mEvent.getId())).listIterator(mapLastEvents.get(String.valueOf(mEvent.getId())).size());

            int numberOfIteration = 0;
            while (iterator.hasPrevious() && numberOfIteration < 6) {
                Event e = iterator.previous();
                numberOfIteration++;
                if (e != null) {
                    if (e.getHomeTeam() != null && e.getAwayTeam() != null) {
                        // Whether a higher home score is a win depends on which side the current
                        // home team played in that match. Playing at home, a 2-0 score gives V;
                        // playing away, the same score gives D.
                        if (mEvent.getHomeTeam().getId() == e.getHomeTeam().getId()) {
                            if (e.getPeriod() != null) {
                                if (e.getScores().getScore(e.getPeriod()) != null && e.getScores().getScore(e.getPeriod()) != null) {
                                    if (e.getScores().getScore(e.getPeriod()).getHome() > e.getScores().getScore(e.getPeriod()).getAway()) {
                                        result.append("V");
                                    } else if (e.getScores().getScore(e.getPeriod()).getHome() < e.getScores().getScore(e.getPeriod()).getAway()) {
                                        result.append("D");
                                    } else {
                                        result.append("N");
                                    }
                                }
                            } else if (e.getState() != null) {
                                if (e.getState() == Event.State.ABORT_1) {
                                    result.append("D");
                                } else {
                                    result.append("V");
                                }
                            }
                        } else if (mEvent.getHomeTeam().getId() == e.getAwayTeam().getId()) {
                            if (e.getPeriod() != null) {
                                if (e.getScores().getScore(e.getPeriod()) != null && e.getScores().getScore(e.getPeriod()) != null) {
                                    if (e.getScores().getScore(e.getPeriod()).getHome() > e.getScores().getScore(e.getPeriod()).getAway()) {
                                        result.append("D");
                                    } else if (e.getScores().getScore(e.getPeriod()).getHome() < e.getScores().getScore(e.getPeriod()).getAway()) {
                                        result.append("V");
                                    } else {
                                        result.append("N");
                                    }
                                }
                            } else if (e.getState() != null) {
                                if (e.getState() == Event.State.ABORT_1) {
                                    result.append("V");
                                } else {
                                    result.append("D");
                                }
                            }
                        }
                    }
                }
            }
        }

        return result.toString();
    }

    /**
     * Same rules as createStringFormHome, applied to the current away team: its last events are
     * read under this event's id, and each letter is taken from that team's point of view.
     */
    private String createStringFormAway(Map<String, List<Event>> mapLastEvents) {
        StringBuilder result = new StringBuilder();

        if (mapLastEvents != null && mapLastEvents.get(String.valueOf(mEvent.getId())) != null) {
            ListIterator<Event> iterator = mapLastEvents.get(String.valueOf(mEvent.getId())).listIterator(mapLastEvents.get(String.valueOf(mEvent.getId())).size());

            int numberOfIteration = 0;
            while (iterator.hasPrevious() && numberOfIteration < 6) {
                final Event e = iterator.previous();
                numberOfIteration++;
                if (e != null) {
                    if (e.getHomeTeam() != null && e.getAwayTeam() != null) {
                        if (mEvent.getAwayTeam().getId() == e.getHomeTeam().getId()) {
                            if (e.getPeriod() != null) {
                                if (e.getScores().getScore(e.getPeriod()) != null && e.getScores().getScore(e.getPeriod()) != null) {
                                    if (e.getScores().getScore(e.getPeriod()).getHome() > e.getScores().getScore(e.getPeriod()).getAway()) {
                                        result.append("V");
                                    } else if (e.getScores().getScore(e.getPeriod()).getHome() < e.getScores().getScore(e.getPeriod()).getAway()) {
                                        result.append("D");
                                    } else {
                                        result.append("N");
                                    }
                                }
                            } else if (e.getState() != null) {
                                if (e.getState() == Event.State.ABORT_1) {
                                    result.append("D");
                                } else {
                                    result.append("V");
                                }
                            }
                        } else if (mEvent.getAwayTeam().getId() == e.getAwayTeam().getId()) {
                            if (e.getPeriod() != null) {
                                if (e.getScores().getScore(e.getPeriod()) != null && e.getScores().getScore(e.getPeriod()) != null) {
                                    if (e.getScores().getScore(e.getPeriod()).getHome() > e.getScores().getScore(e.getPeriod()).getAway()) {
                                        result.append("D");
                                    } else if (e.getScores().getScore(e.getPeriod()).getHome() < e.getScores().getScore(e.getPeriod()).getAway()) {
                                        result.append("V");
                                    } else {
                                        result.append("N");
                                    }
                                }
                            } else if (e.getState() != null) {
                                if (e.getState() == Event.State.ABORT_1) {
                                    result.append("V");
                                } else {
                                    result.append("D");
                                }
                            }
                        }
                    }
                }
            }
        }
        return result.toString();
    }


    private void showList(String stringOfResult, boolean isHome) {
        // The lookahead (?!^) splits between every pair of characters, so "VDN" becomes
        // ["V","D","N"]. An empty string yields one empty element, which writes blank text into
        // the first badge. Badges past the string's length keep their earlier text and background.
        String[] splitResultList = stringOfResult.split("(?!^)");
        int pos;
        for (pos = 0; pos < splitResultList.length; pos++) {
            makeVDNList(pos, splitResultList[pos], isHome);
        }
    }

    @Override
    public void onRefresh() {
        // The request is marked pending first. If the page is not added or not visible, the flag
        // stays set and setUserVisibleHint replays the refresh later.
        toRefresh = true;
        if (isAdded() && getUserVisibleHint()) {
            try {
                if (mEvent != null && mEvent.getId() != null) {
                    // Loads everything for the event under EVENT_LOADER_ID, with this fragment
                    // receiving the result. Nothing is requested when the event or its id is
                    // missing.
                    EventLoader.getData(getContext(), EVENT_LOADER_ID, mEvent.getId(), Event.DataType.ALL, mSportId, this);
                }
            } catch (Exception e) {
                // A failure to start the load is logged and reported to Crashlytics instead of
                // crashing the screen.
                Log.e("ZALVOTIX", "", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            // The flag is cleared and the time recorded even when the load threw, so a failed
            // start is not replayed on the next visibility change.
            toRefresh = false;
            mLastRefresh = System.currentTimeMillis();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (toRefresh) {
                onRefresh();
            }
        }
    }

    @Override
    public void onSuccess(int loaderId, @Nullable Event event) {
        mIsLoaded = true;
        // Stops the pull-to-refresh spinner before redrawing. A null event still goes to setEvent,
        // which makes display show the loading shimmer.
        mSwipeRefreshLayout.setRefreshing(false);
        setEvent(event);
    }

    @Override
    public void update(@Nullable Event event, boolean loading) {
        setEvent(event);
    }
}
