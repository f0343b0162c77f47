/*
 * Shows the line-ups of one match: the stadium and attendance, a pitch drawing of both formations
 * or, failing that, sorted lists of starters, plus substitutes, absent players, referee and
 * coaches, with each section hidden when its data is absent. The Event arrives through the
 * fragment arguments and is stored without drawing in onCreate. onResume asks EventLoader for the
 * composition data and draws whatever is already held; onSuccess or update later replace the
 * shared mEvent field and redraw. The show methods read only mEvent and the views bound in
 * onCreateView, and a toRefresh flag keeps a reload pending until the fragment is added and
 * visible to the user.
 */
package com.velmerel.football.Navigation.Card.Event.composition;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.FirstScoreCardView;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Composants.ScrollDisabledListView;
import com.velmerel.football.Composants.SocialNetworkCardView;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.Navigation.Card.Coach.CoachFragment;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.EventUpdateListener;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentSoccer;
import com.velmerel.football.Navigation.Card.Players.PlayerFragment;
import com.velmerel.football.Navigation.Card.Referee.RefereeFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompositionPlayer;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.LineUp;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.ShirtColor;
import com.velmerel.football.Webservices.loaders.EventLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Refresh gestures start a load, while finished loads (EventLoader.Listener) and pushes from a
 * parent (EventUpdateListener) both end in setEvent.
 */
public class EventCompoFragment extends Fragment implements EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Passed as the request code to EventLoader.getData; onSuccess does not check it.
     */
    private static final int EVENT_LOADER_ID = 1;
    /**
     * Argument keys written by getInstance and read back in onCreate.
     */
    private static final String EVENT_ARGUMENT = "event";
    private static final String SPORT_ID_KEY = "sportId";

    /**
     * The only data source for every show method; setEvent replaces it, and the click listeners
     * read it when tapped, so they see whatever event is current at that moment.
     */
    private Event mEvent;
    /**
     * Sport identifier from the arguments, forwarded unchanged to the loader and to every detail
     * screen opened from here.
     */
    private int mSportId;
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    private View mLoadingContainer;
    private TextView mNoData;

    private NestedScrollView mScrollView;

    private View mStadiumContainer;
    private TextView mStadiumName;
    private TextView mStadiumCapacity;
    private View mRefereeContainerTV;
    private TextView mRefereeNameTV;
    private View mPlayersContainerV;
    private ScrollDisabledListView mPlayersHomeVG;
    private ScrollDisabledListView mPlayersAwayVG;
    private View mSidelinesContainerV;
    private ScrollDisabledListView mSidelinesHomeVG;
    private ScrollDisabledListView mSidelinesAwayVG;
    private View mMissingsContainerV;
    private ScrollDisabledListView mMissingsHomeVG;
    private ScrollDisabledListView mMissingsAwayVG;
    private View mCoachContainerV;
    private TextView mCoachHomeTV;
    private TextView mCoachAwayTV;
    private View mFieldContainerV;
    private LinearLayout mFieldPlayerContainerLL;
    private ImageView mFieldIV;
    private TextView mHomeTeamNameTV;
    private TextView mHomeCompoTV;
    private TextView mAwayTeamNameTV;
    private TextView mAwayCompoTV;
    private SocialNetworkCardView mSocialNetwork;
    private FirstScoreCardView firstScoreCardView;

    /**
     * True while a reload is wanted but could not start (fragment not added, not visible, no event
     * id) or failed to start; setUserVisibleHint retries once the fragment becomes visible.
     */
    private boolean toRefresh = false;

    /**
     * Side passed to each EventCompoFieldLine built in createField.
     */
    public enum Team {
        home,
        away;
    }

    /**
     * Callback handed to the player adapters and the pitch rows, so a tapped player can open a
     * detail screen or report that none is available.
     */
    interface PlayerClick {
        void onPlayerClick(int playerId);

        void onError();
    }

    /**
     * A tap opens PlayerFragment only while a fragment manager exists, otherwise it is dropped;
     * onError shows a short toast only while a context is attached.
     */
    private PlayerClick mListener = new PlayerClick() {
        @Override
        public void onPlayerClick(int playerId) {
            if (EventCompoFragment.this.getFragmentManager() != null) {
                Fragment fragment = PlayerFragment.newInstance(playerId, mSportId);
                RecordDialogFragment.showFragment(EventCompoFragment.this.getFragmentManager(), fragment);
            }
        }

        @Override
        public void onError() {
            if (EventCompoFragment.this.getContext() != null) {
                Toast.makeText(EventCompoFragment.this.getContext(), EventCompoFragment.this.getContext().getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Logs the class name through Tracker on every instantiation, including the no-argument
     * construction the system performs when it restores the fragment.
     */
    public EventCompoFragment() {
        Tracker.log(EventCompoFragment.class.getSimpleName());
    }

    /**
     * Packs the event as a Parcelable and the sport id into the arguments so that both survive the
     * fragment being recreated; onCreate reads only the arguments, so plain construction leaves
     * mEvent null.
     */
    public static EventCompoFragment getInstance(Event item, int sportId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT_ARGUMENT, item);
        bundle.putInt(SPORT_ID_KEY, sportId);
        EventCompoFragment fragment = new EventCompoFragment();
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

        // Views are not inflated yet, so the event is stored without drawing; the first draw
        // happens in onResume. With no arguments mEvent stays null and mSportId stays 0.
        Bundle args = getArguments();
        if (args != null) {
            Event item = args.getParcelable(EVENT_ARGUMENT);
            mSportId = args.getInt(SPORT_ID_KEY);
            setEvent(item, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Binds every view to a field; until this runs the fields are null, which is why the show
        // methods check them before use.
        View view = inflater.inflate(R.layout.event_detail_compo_fragment, container, false);
        mLoadingContainer = view.findViewById(R.id.event_detail_compo_fragment_loading_container);
        mNoData = view.findViewById(R.id.event_detail_compo_fragment_no_data);
        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_compo_fragment_refresh);
        mScrollView = view.findViewById(R.id.event_detail_compo_fragment_scroll);
        mStadiumContainer = view.findViewById(R.id.event_detail_compo_stadium_container);
        mStadiumName = view.findViewById(R.id.event_detail_compo_stadium_name);
        mStadiumCapacity = view.findViewById(R.id.event_detail_compo_stadium_capacity);

        mHomeTeamNameTV = view.findViewById(R.id.event_detail_compo_home_team_name);
        mHomeCompoTV = view.findViewById(R.id.event_detail_compo_home_compo);
        mAwayTeamNameTV = view.findViewById(R.id.event_detail_compo_away_team_name);
        mAwayCompoTV = view.findViewById(R.id.event_detail_compo_away_compo);
        mRefereeContainerTV = view.findViewById(R.id.event_detail_compo_referee_container);
        mRefereeNameTV = view.findViewById(R.id.event_detail_compo_referee_name);
        mPlayersContainerV = view.findViewById(R.id.event_detail_compo_players_container);
        mPlayersHomeVG = view.findViewById(R.id.event_detail_compo_players_home);
        mPlayersAwayVG = view.findViewById(R.id.event_detail_compo_players_away);
        mSidelinesContainerV = view.findViewById(R.id.event_detail_compo_sidelines_container);
        mSidelinesHomeVG = view.findViewById(R.id.event_detail_compo_sidelines_home);
        mSidelinesAwayVG = view.findViewById(R.id.event_detail_compo_sidelines_away);
        mMissingsContainerV = view.findViewById(R.id.event_detail_compo_missings_container);
        mMissingsHomeVG = view.findViewById(R.id.event_detail_compo_missings_home);
        mMissingsAwayVG = view.findViewById(R.id.event_detail_compo_missings_away);
        mCoachContainerV = view.findViewById(R.id.event_detail_compo_coach_container);
        mCoachHomeTV = view.findViewById(R.id.event_detail_compo_home_coach);
        mCoachAwayTV = view.findViewById(R.id.event_detail_compo_away_coach);
        mFieldContainerV = view.findViewById(R.id.event_detail_compo_field_container);
        mFieldPlayerContainerLL = view.findViewById(R.id.event_detail_compo_field_players_container);
        mFieldIV = view.findViewById(R.id.event_detail_compo_field);
        mSocialNetwork = view.findViewById(R.id.event_detail_compo_social);
        firstScoreCardView = view.findViewById(R.id.event_detail_compo_fragment_first_score_card_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Walks up the parent chain to the nearest EventFragment ancestor, which may be several
        // levels up; eventFragment is null when there is none.
        Fragment eventFragmentParent = getParentFragment();
        while (eventFragmentParent != null && !(eventFragmentParent instanceof EventFragment)) {
            eventFragmentParent = eventFragmentParent.getParentFragment();
        }
        EventFragment eventFragment = (EventFragment) eventFragmentParent;
        // Reporting that the child can scroll up blocks the pull gesture. It is blocked while the
        // scroll view is not at its top (direction -1 means upward) or while the parent
        // EventFragment disallows swiping.
        mSwipeRefreshLayout.setCanChildScrollUpDelegate(() -> mScrollView.canScrollVertically(-1)
                || (eventFragment != null && !eventFragment.canSwipeToRefresh()));

        // The empty-state text is the generic empty-tab message filled in with this tab's title.
        mNoData.setText(getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_COMPO_TITLE)));
        // Starts with the loading indicator shown; display hides it once both line-ups exist.
        mLoadingContainer.setVisibility(View.VISIBLE);
        // Opens the home coach's screen only when the event, its home line-up and the coach exist
        // and the coach reports having information; every other case, including a missing fragment
        // manager, shows the no-info toast.
        mCoachHomeTV.setOnClickListener(view1 -> {
            if (getFragmentManager() != null) {
                if (mEvent == null || mEvent.getHomeLineUp() == null || mEvent.getHomeLineUp().getCoach() == null || !mEvent.getHomeLineUp().getCoach().hasInformations()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.BIO_COACH_NO_INFO), Toast.LENGTH_SHORT).show();
                } else {
                    Fragment fragment = CoachFragment.newInstance(mEvent.getHomeLineUp().getCoach().getId(), mSportId);
                    RecordDialogFragment.showFragment(getFragmentManager(), fragment);
                }
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.BIO_COACH_NO_INFO), Toast.LENGTH_SHORT).show();
            }
        });
        // Same rules as the home coach listener, applied to the away line-up.
        mCoachAwayTV.setOnClickListener(view12 -> {
            if (getFragmentManager() != null) {
                if (mEvent == null || mEvent.getAwayLineUp() == null || mEvent.getAwayLineUp().getCoach() == null || !mEvent.getAwayLineUp().getCoach().hasInformations()) {
                    Toast.makeText(getContext(), getResources().getString(R.string.BIO_COACH_NO_INFO), Toast.LENGTH_SHORT).show();
                } else {
                    Fragment fragment = CoachFragment.newInstance(mEvent.getAwayLineUp().getCoach().getId(), mSportId);
                    RecordDialogFragment.showFragment(getFragmentManager(), fragment);
                }
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.BIO_COACH_NO_INFO), Toast.LENGTH_SHORT).show();
            }
        });
        // Opens the first entry of the previous-events list; onResume hides this card when that
        // list is null or empty at resume time.
        firstScoreCardView.setOnClickListener(view13 -> {
            if (getFragmentManager() != null) {
                Fragment fragment = EventFragmentSoccer.getInstance(mEvent.getPreviousEventsList().get(0), mSportId);
                RecordDialogFragment.showFragment(getFragmentManager(), fragment);
            }
        });
        // Opens the first referee in the list, the same one whose name showReferee displays;
        // showReferee hides this container when the list is empty.
        mRefereeContainerTV.setOnClickListener(view14 -> {
            if (getFragmentManager() != null) {
                Fragment fragment = RefereeFragment.newInstance(mEvent.getRefereesList().get(0).getId(), mSportId);
                RecordDialogFragment.showFragment(getFragmentManager(), fragment);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload is requested before drawing, so the data already held (from the arguments or
        // an earlier load) shows while the request runs and is replaced when onSuccess arrives.
        onRefresh();
        if (mEvent != null && mEvent.getPreviousEventsList() != null && !mEvent.getPreviousEventsList().isEmpty()) {
            firstScoreCardView.setData(mEvent);
        } else {
            firstScoreCardView.setVisibility(View.GONE);
        }
        display();
    }

    @Override
    public void onSuccess(int requestCode, Event event) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        event.refreshSubList();
        setEvent(event, true);
    }

    /**
     * refresh is false from onCreate, before any view exists, and from update when the caller
     * passes shouldDisplay false.
     */
    private void setEvent(Event item, boolean refresh) {
        mEvent = item;
        if (refresh) {
            display();
        }
    }

    private void display() {
        // Skips drawing entirely while the fragment is not attached to a context.
        if (getContext() != null) {
            if (mLoadingContainer != null) {
                // The loading indicator stays visible whenever either line-up is missing,
                // including after a load that returned without them.
                mLoadingContainer.setVisibility(mEvent == null || mEvent.getHomeLineUp() == null || mEvent.getAwayLineUp() == null ? View.VISIBLE : View.GONE);
            }
            if (mNoData != null) {
                // Hides the empty-state text only when both line-ups exist and each has a coach, a
                // non-empty missing list, a non-empty starter list or a non-empty substitute list.
                // Example: home with only a coach and away with eleven starters hides it; an away
                // side with all four empty shows it.
                if (mEvent != null && mEvent.getHomeLineUp() != null && (mEvent.getHomeLineUp().getCoach() != null || (mEvent.getHomeLineUp().getMissingList() != null && mEvent.getHomeLineUp().getMissingList().size() > 0) || (mEvent.getHomeLineUp().getPlayerList() != null && mEvent.getHomeLineUp().getPlayerList().size() > 0) || (mEvent.getHomeLineUp().getSubstituteList() != null && mEvent.getHomeLineUp().getSubstituteList().size() > 0)) && mEvent.getAwayLineUp() != null && (mEvent.getAwayLineUp().getCoach() != null || (mEvent.getAwayLineUp().getMissingList() != null && mEvent.getAwayLineUp().getMissingList().size() > 0) || (mEvent.getAwayLineUp().getPlayerList() != null && mEvent.getAwayLineUp().getPlayerList().size() > 0) || (mEvent.getAwayLineUp().getSubstituteList() != null && mEvent.getAwayLineUp().getSubstituteList().size() > 0))) {
                    mNoData.setVisibility(View.GONE);
                } else {
                    mNoData.setVisibility(View.VISIBLE);
                }
            }
            showStadium();

            // The pitch needs a tactical system and a starter list on both sides. If any of these
            // is missing, the pitch is hidden and the starters are shown as plain lists instead.
            if (mEvent != null && mEvent.getHomeLineUp() != null && mEvent.getHomeLineUp().getTacticalSystem() != null && mEvent.getHomeLineUp().getPlayerList() != null && mEvent.getAwayLineUp() != null && mEvent.getAwayLineUp().getTacticalSystem() != null && mEvent.getAwayLineUp().getPlayerList() != null) {
                showField(true);
                showPlayers(false);
            } else {
                showField(false);
                showPlayers(true);
            }
            // These sections do not depend on the pitch-or-list choice; each one sets its own
            // visibility.
            showReferee();
            showSidelines();
            showMissing();
            showCoach();
        }
    }

    /**
     * Public hook for callers to refresh the social card; it does nothing before the view is
     * created.
     */
    public void updateViewSocialNetwork(){
        if(mSocialNetwork != null){
            mSocialNetwork.update();
        }
    }

    private void showStadium() {
        // Only these two views are checked before use; mStadiumName is bound from the same layout
        // in onCreateView.
        if (mStadiumContainer != null && mStadiumCapacity != null) {
            if (mEvent != null && mEvent.getLocation() != null) {
                mStadiumContainer.setVisibility(View.VISIBLE);
                // Name and town are joined as "name - town".
                mStadiumName.setText(String.format("%s - %s", mEvent.getLocation().getName(), mEvent.getLocation().getTown()));
                if (mEvent.getSpectators() != null) {
                    mStadiumCapacity.setVisibility(View.VISIBLE);
                    // The attendance row appears only when the event carries a spectator count,
                    // formatted into the capacity string resource.
                    mStadiumCapacity.setText(String.format(getString(R.string.EVENT_DETAIL_COMPO_STADIUM_CAPACITY), mEvent.getSpectators()));
                } else {
                    mStadiumCapacity.setVisibility(View.GONE);
                }
            } else {
                mStadiumContainer.setVisibility(View.GONE);
            }
        }
    }

    private void showField(boolean visible) {
        if (mFieldContainerV != null) {
            // Team names are upper-cased. Each text is set only if both its view and its data
            // exist, so a missing team leaves the previous text in place.
            if (visible && mEvent != null) {
                mFieldContainerV.setVisibility(View.VISIBLE);
                if (mHomeTeamNameTV != null && mEvent.getHomeTeam() != null) {
                    mHomeTeamNameTV.setText(mEvent.getHomeTeam().getName().toUpperCase());
                }
                if (mHomeCompoTV != null && mEvent.getHomeLineUp() != null) {
                    mHomeCompoTV.setText(mEvent.getHomeLineUp().getTacticalSystem());
                }
                if (mAwayTeamNameTV != null && mEvent.getAwayTeam() != null) {
                    mAwayTeamNameTV.setText(mEvent.getAwayTeam().getName().toUpperCase());
                }
                if (mAwayCompoTV != null && mEvent.getAwayLineUp() != null) {
                    mAwayCompoTV.setText(mEvent.getAwayLineUp().getTacticalSystem());
                }

                if (mFieldPlayerContainerLL != null) {
                    // Before Lollipop the rows get fixed pixel heights derived from mFieldIV's
                    // height, so building is posted to that view's queue to run after the current
                    // pass, when the height can be read. On later versions the rows are sized by
                    // weight alone and are built at once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        mFieldIV.post(EventCompoFragment.this::createField);
                    } else {
                        createField();
                    }
                }
            } else {
                mFieldContainerV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Home rows are added from the goalkeeper outward and away rows from the front line back to
     * the goalkeeper, so the two goalkeepers end at opposite ends of the container.
     */
    private void createField() {
        // The height is only used for pre-Lollipop row sizing.
        int height = mFieldIV.getHeight();
        // Clearing first lets every display call rebuild the pitch without rows piling up.
        mFieldPlayerContainerLL.removeAllViews();
        //Home
        if (mEvent.getHomeLineUp() != null && mEvent.getHomeLineUp().getPlayerList() != null && mEvent.getHomeLineUp().getPlayerList().size() > 0) {
            //Line
            SparseArray<List<CompositionPlayer>> lines = new SparseArray<>();
            // Groups starters by their line index, keeping the highest index seen; players with no
            // line are left off the pitch.
            int lineCount = 0;

            for (CompositionPlayer cp : mEvent.getHomeLineUp().getPlayerList()) {
                if (cp != null && cp.getLine() != null) {
                    int line = cp.getLine();

                    if (lines.get(line) == null) {
                        lines.put(line, new ArrayList<>());
                    }

                    if (line > lineCount) {
                        lineCount = line;
                    }
                    lines.get(line).add(cp);
                }
            }

            //Create views
            int weight = (lines.size() != 0) ? (100 / lines.size()) : 0;
            // Each distinct line gets an equal share of 100 weight units, so 4 lines give 25 each.
            // Before Lollipop a row also gets half the pitch image's height split across the
            // lines: an 800 px image with 4 lines gives 400 / 4 = 100 px per row. Otherwise the
            // height is 0 and the weight alone sizes the row.
            int heightLine = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? ((int) ((float) (height / 2.0f) / lines.size())) : 0;
            // Every index from 0 to the highest is added, so a gap in the numbering still produces
            // a row, built with a null player list.
            for (int i = 0; i <= lineCount; i++) {
                // Row 0 uses the goalkeeper shirt colour; every other row uses the outfield
                // colour.
                ShirtColor sc = (i == 0) ? mEvent.getHomeLineUp().getGoalKeeperShirtColor() : mEvent.getHomeLineUp().getPlayerShirtColor();
                // Rows are skipped if the fragment has lost its context, for example when the
                // posted pre-Lollipop run executes after detachment.
                if (EventCompoFragment.this.getContext() != null) {
                    EventCompoFieldLine linePlayers = new EventCompoFieldLine(EventCompoFragment.this.getContext(), Team.home, lines.get(i), sc, mListener);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightLine, weight);
                    linePlayers.setLayoutParams(llp);
                    mFieldPlayerContainerLL.addView(linePlayers);
                }
            }
        }
        //Away
        if (mEvent.getAwayLineUp() != null && mEvent.getAwayLineUp().getPlayerList() != null && mEvent.getAwayLineUp().getPlayerList().size() > 0) {
            //Line
            HashMap<Integer, List<CompositionPlayer>> lines = new HashMap<>();
            // Same grouping as the home side, kept in a HashMap instead of a SparseArray.
            int lineCount = 0;
            for (CompositionPlayer cp : mEvent.getAwayLineUp().getPlayerList()) {
                if (cp != null && cp.getLine() != null) {
                    int line = cp.getLine();
                    if (!lines.containsKey(line)) {
                        lines.put(line, new ArrayList<>());
                    }
                    if (line > lineCount) {
                        lineCount = line;
                    }
                    lines.get(line).add(cp);
                }
            }
            //Create views
            int weight = (lines.size() != 0) ? (100 / lines.size()) : 0;

            int heightLine = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? ((int) ((float) (height / 2.0f) / lines.size())) : 0;
            // Runs from the highest line down to 0, so the away goalkeeper row is added last.
            for (int i = lineCount; i >= 0; i--) {
                ShirtColor sc = (i == 0) ? mEvent.getAwayLineUp().getGoalKeeperShirtColor() : mEvent.getAwayLineUp().getPlayerShirtColor();
                if (EventCompoFragment.this.getContext() != null) {
                    EventCompoFieldLine linePlayers = new EventCompoFieldLine(EventCompoFragment.this.getContext(), Team.away, lines.get(i), sc, mListener);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightLine, weight);
                    linePlayers.setLayoutParams(llp);
                    mFieldPlayerContainerLL.addView(linePlayers);
                }
            }
        }
    }

    /**
     * Shows starters as two adapter lists; display passes true only when the pitch cannot be
     * drawn.
     */
    private void showPlayers(boolean visible) {
        if (mPlayersContainerV != null) {
            if (visible && mEvent != null) {
                mPlayersContainerV.setVisibility(View.VISIBLE);
                // Records whether either side had a starter list; with neither, the container is
                // hidden again at the end.
                boolean hasSend = false;
                //Home
                if (mEvent.getHomeLineUp() != null && mEvent.getHomeLineUp().getPlayerList() != null) {
                    List<CompositionPlayer> players = new ArrayList<>();
                    // A player with no shirt number gets Integer.MAX_VALUE, written into the
                    // shared model object, so it sorts after every numbered player: numbers 9,
                    // none and 1 sort as 1, 9, then the unnumbered one.
                    for (CompositionPlayer cp : mEvent.getHomeLineUp().getPlayerList()) {
                        if (cp.getNumber() == null) {
                            cp.setNumber(Integer.MAX_VALUE);
                        }
                        players.add(cp);
                    }
                    Collections.sort(players, (o1, o2) -> {
                        if (o1 == null || o1.getNumber() == null || o2 == null || o2.getNumber() == null) {
                            return Integer.MIN_VALUE;
                        }
                        return o1.getNumber().compareTo(o2.getNumber());
                    });
                    // Each side uses its own cell layout and adapter type along with both of its
                    // shirt colours; the away block below mirrors this.
                    ShirtColor shirtColor = mEvent.getHomeLineUp().getPlayerShirtColor();
                    ShirtColor shirtColorGoal = mEvent.getHomeLineUp().getGoalKeeperShirtColor();
                    EventCompoPlayerAdapter adapter = new EventCompoPlayerAdapter(getContext(), R.layout.event_detail_compo_cell_player_home, players, EventCompoPlayerAdapter.Type.HOME, shirtColor, shirtColorGoal, mListener);
                    mPlayersHomeVG.setAdapter(adapter);
                    hasSend = true;
                }

                //Away
                if (mEvent.getAwayLineUp() != null && mEvent.getAwayLineUp().getPlayerList() != null) {
                    // Set before the list is built here rather than after, with the same outcome.
                    hasSend = true;
                    List<CompositionPlayer> players = new ArrayList<>();
                    for (CompositionPlayer cp : mEvent.getAwayLineUp().getPlayerList()) {
                        if (cp.getNumber() == null) {
                            cp.setNumber(Integer.MAX_VALUE);
                        }
                        players.add(cp);
                    }
                    Collections.sort(players, (o1, o2) -> {
                        if (o1 == null || o1.getNumber() == null || o2 == null || o2.getNumber() == null) {
                            return Integer.MIN_VALUE;
                        }
                        return o1.getNumber().compareTo(o2.getNumber());
                    });
                    ShirtColor shirtColor = mEvent.getAwayLineUp().getPlayerShirtColor();
                    ShirtColor shirtColorGoal = mEvent.getAwayLineUp().getGoalKeeperShirtColor();
                    EventCompoPlayerAdapter adapter = new EventCompoPlayerAdapter(getContext(), R.layout.event_detail_compo_cell_player_away, players, EventCompoPlayerAdapter.Type.AWAY, shirtColor, shirtColorGoal, mListener);
                    mPlayersAwayVG.setAdapter(adapter);
                }

                if (!hasSend) {
                    mPlayersContainerV.setVisibility(View.GONE);
                }

            } else {
                mPlayersContainerV.setVisibility(View.GONE);
            }
        }
    }

    private void showReferee() {
        if (mRefereeNameTV != null) {
            // Only the first referee is displayed.
            if (mEvent != null && mEvent.getRefereesList() != null && mEvent.getRefereesList().size() > 0) {
                mRefereeContainerTV.setVisibility(View.VISIBLE);
                mRefereeNameTV.setText(mEvent.getRefereesList().get(0).getName());
            } else {
                mRefereeContainerTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the substitute lists, numbered and sorted as in showPlayers. The container stays
     * visible if either side has a substitute list, even an empty one.
     */
    private void showSidelines() {
        if (mSidelinesContainerV != null) {
            boolean hasSend = false;
            mSidelinesContainerV.setVisibility(View.VISIBLE);
            //Home
            if (mEvent != null && mEvent.getHomeLineUp() != null && mEvent.getHomeLineUp().getSubstituteList() != null) {
                List<CompositionPlayer> players = new ArrayList<>();
                for (CompositionPlayer cp : mEvent.getHomeLineUp().getSubstituteList()) {
                    if (cp.getNumber() == null) {
                        cp.setNumber(Integer.MAX_VALUE);
                    }
                    players.add(cp);
                }
                Collections.sort(players, (o1, o2) -> {
                    if (o1 == null || o1.getNumber() == null || o2 == null || o2.getNumber() == null) {
                        return Integer.MIN_VALUE;
                    }
                    return o1.getNumber().compareTo(o2.getNumber());
                });

                ShirtColor shirtColor = mEvent.getHomeLineUp().getPlayerShirtColor();
                ShirtColor shirtColorGoal = mEvent.getHomeLineUp().getGoalKeeperShirtColor();
                EventCompoPlayerAdapter adapter = new EventCompoPlayerAdapter(getContext(), R.layout.event_detail_compo_cell_player_home, players, EventCompoPlayerAdapter.Type.HOME, shirtColor, shirtColorGoal, mListener);
                mSidelinesHomeVG.setAdapter(adapter);
                hasSend = true;
            }

            //Away
            if (mEvent != null && mEvent.getAwayLineUp() != null && mEvent.getAwayLineUp().getSubstituteList() != null) {
                hasSend = true;
                List<CompositionPlayer> players = new ArrayList<>();
                for (CompositionPlayer cp : mEvent.getAwayLineUp().getSubstituteList()) {
                    if (cp.getNumber() == null) {
                        cp.setNumber(Integer.MAX_VALUE);
                    }
                    players.add(cp);
                }
                Collections.sort(players, (o1, o2) -> {
                    if (o1 == null || o1.getNumber() == null || o2 == null || o2.getNumber() == null) {
                        return Integer.MIN_VALUE;
                    }
                    return o1.getNumber().compareTo(o2.getNumber());
                });
                ShirtColor shirtColor = mEvent.getAwayLineUp().getPlayerShirtColor();
                ShirtColor shirtColorGoal = mEvent.getAwayLineUp().getGoalKeeperShirtColor();
                EventCompoPlayerAdapter adapter = new EventCompoPlayerAdapter(getContext(), R.layout.event_detail_compo_cell_player_away, players, EventCompoPlayerAdapter.Type.AWAY, shirtColor, shirtColorGoal, mListener);
                mSidelinesAwayVG.setAdapter(adapter);
            }
            if (!hasSend) {
                mSidelinesContainerV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows absent players, sorted by shirt number like the other lists.
     */
    private void showMissing() {
        if (mMissingsContainerV != null) {
            boolean hasSend = false;
            mMissingsContainerV.setVisibility(View.VISIBLE);
            //Home
            if (mEvent != null && mEvent.getHomeLineUp() != null && mEvent.getHomeLineUp().getMissingList() != null) {
                List<CompositionPlayer> players = new ArrayList<>();
                for (CompositionPlayer cp : mEvent.getHomeLineUp().getMissingList()) {
                    if (cp.getNumber() == null) {
                        cp.setNumber(Integer.MAX_VALUE);
                    }
                    // When both the starter and substitute lists exist, an absent player whose id
                    // appears in either is dropped; for example, player 7 listed as missing and
                    // also on the bench is not shown here. If either list is null, the whole
                    // missing list is kept.
                    if (mEvent.getHomeLineUp().getPlayerList() != null && mEvent.getHomeLineUp().getSubstituteList() != null) {
                        int idPlayer = cp.getPlayer().getId();
                        boolean isPresent = true;
                        for (CompositionPlayer cp2 : mEvent.getHomeLineUp().getPlayerList()) {
                            if (cp2.getPlayer().getId() == idPlayer) {
                                isPresent = false;
                            }
                        }
                        for (CompositionPlayer cp2 : mEvent.getHomeLineUp().getSubstituteList()) {
                            if (cp2.getPlayer().getId() == idPlayer) {
                                isPresent = false;
                            }
                        }

                        if (isPresent) {
                            players.add(cp);
                        }

                    }else{
                        players.add(cp);
                    }
                }
                Collections.sort(players, (o1, o2) -> {
                    if (o1 == null || o1.getNumber() == null || o2 == null || o2.getNumber() == null) {
                        return Integer.MIN_VALUE;
                    }
                    return o1.getNumber().compareTo(o2.getNumber());
                });
                ShirtColor shirtColor = mEvent.getHomeLineUp().getPlayerShirtColor();
                ShirtColor shirtColorGoal = mEvent.getHomeLineUp().getGoalKeeperShirtColor();
                EventCompoPlayerAdapter adapter = new EventCompoPlayerAdapter(getContext(), R.layout.event_detail_compo_cell_player_home, players, EventCompoPlayerAdapter.Type.HOME, shirtColor, shirtColorGoal, mListener);
                mMissingsHomeVG.setAdapter(adapter);
                hasSend = true;
            }

            //Away
            if (mEvent != null && mEvent.getAwayLineUp() != null && mEvent.getAwayLineUp().getMissingList() != null) {
                hasSend = true;
                List<CompositionPlayer> players = new ArrayList<>();
                for (CompositionPlayer cp : mEvent.getAwayLineUp().getMissingList()) {
                    if (cp.getNumber() == null) {
                        cp.setNumber(Integer.MAX_VALUE);
                    }
                    // Same filtering as the home side, against the away starter and substitute
                    // lists.
                    if (mEvent.getAwayLineUp().getPlayerList() != null && mEvent.getAwayLineUp().getSubstituteList() != null) {
                        int idPlayer = cp.getPlayer().getId();
                        boolean isPresent = true;
                        for (CompositionPlayer cp2 : mEvent.getAwayLineUp().getPlayerList()) {
                            if (cp2.getPlayer().getId() == idPlayer) {
                                isPresent = false;
                            }
                        }
                        for (CompositionPlayer cp2 : mEvent.getAwayLineUp().getSubstituteList()) {
                            if (cp2.getPlayer().getId() == idPlayer) {
                                isPresent = false;
                            }
                        }

                        if (isPresent) {
                            players.add(cp);
                        }

                    }else{
                        players.add(cp);
                    }
                }
                Collections.sort(players, (o1, o2) -> {
                    if (o1 == null || o1.getNumber() == null || o2 == null || o2.getNumber() == null) {
                        return Integer.MIN_VALUE;
                    }
                    return o1.getNumber().compareTo(o2.getNumber());
                });
                ShirtColor shirtColor = mEvent.getAwayLineUp().getPlayerShirtColor();
                ShirtColor shirtColorGoal = mEvent.getAwayLineUp().getGoalKeeperShirtColor();
                EventCompoPlayerAdapter adapter = new EventCompoPlayerAdapter(getContext(), R.layout.event_detail_compo_cell_player_away, players, EventCompoPlayerAdapter.Type.AWAY, shirtColor, shirtColorGoal, mListener);
                mMissingsAwayVG.setAdapter(adapter);
            }
            if (!hasSend) {
                mMissingsContainerV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills in whichever coach names exist; the container is hidden only when neither side has a
     * coach.
     */
    private void showCoach() {
        if (mCoachContainerV != null) {
            boolean hasSend = false;
            mCoachContainerV.setVisibility(View.VISIBLE);
            //Home
            if (mEvent != null && mEvent.getHomeLineUp() != null && mEvent.getHomeLineUp().getCoach() != null) {
                hasSend = true;
                mCoachHomeTV.setText(mEvent.getHomeLineUp().getCoach().getName());
            }

            //Away
            if (mEvent != null && mEvent.getAwayLineUp() != null && mEvent.getAwayLineUp().getCoach() != null) {
                hasSend = true;
                mCoachAwayTV.setText(mEvent.getAwayLineUp().getCoach().getName());
            }
            if (!hasSend) {
                mCoachContainerV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets the owning screen push a newer event; it is drawn only when shouldDisplay is true,
     * otherwise it waits for the next display call.
     */
    @Override
    public void update(Event newEvent, boolean shouldDisplay) {
        setEvent(newEvent, shouldDisplay);
    }

    @Override
    public void onRefresh() {
        // Marked pending first, so a request made while the fragment is not added, not visible or
        // has no event id is kept for later.
        toRefresh = true;

        // Loads only while the fragment is added and visible to the user, so pages that are off
        // screen do not load.
        if (isAdded() && getUserVisibleHint()) {
            if (mEvent != null && mEvent.getId() != null) {
                // The flag is cleared before the load starts. If getData throws
                // IllegalStateException, the error is logged, the spinner stops and the refresh
                // stays pending.
                toRefresh = false;
                try {
                    EventLoader.getData(EventCompoFragment.this.getContext(), EVENT_LOADER_ID, mEvent.getId(), Event.DataType.COMPOSITION, mSportId, EventCompoFragment.this);
                }catch (IllegalStateException e){
                    Log.e("ZALVOTIX", "", e);
                    toRefresh = true;
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super runs first so the visibility hint is already updated when onRefresh checks it.
        super.setUserVisibleHint(isVisibleToUser);

        // A page that becomes visible with a pending refresh starts the deferred load now.
        if (isVisibleToUser && toRefresh) {
            onRefresh();
        }
    }
}
