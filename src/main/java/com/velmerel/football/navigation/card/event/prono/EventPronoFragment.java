/*
 * Shows a match's tip screen: our own tips, a single 1/X/2 user vote with percentage circles, a
 * bet button, odds panels and an optional bookmaker bonus banner. The event arrives through the
 * arguments, through update or through onSuccess, and each of these routes goes through setEvent.
 * setEvent reloads the stored vote for that event id and, when asked, calls display. display runs
 * showProno, showVotes, showBets and showOdds in that order, all reading the shared mEvent, mVote,
 * mSportId and mBookmaker. A vote is stored in shared preferences, added to the local counts and
 * sent to the poll service, and then display redraws the results; a reload requested while the
 * fragment cannot load is deferred through toRefresh until the fragment is added and visible.
 */
package com.velmerel.football.Navigation.Card.Event.prono;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.toolbox.StringRequest;
import com.velmerel.football.Composants.Circle;
import com.velmerel.football.Composants.CircleAngleAnimation;
import com.velmerel.football.Composants.FirstScoreCardView;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Composants.SocialNetworkCardView;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.EventUpdateListener;
import com.velmerel.football.Navigation.Card.Event.fragment.EventFragmentSoccer;
import com.velmerel.football.Navigation.Card.Event.stat.BookmakerWithOdds;
import com.velmerel.football.Navigation.Card.Event.stat.EventBookmakers;
import com.velmerel.football.Navigation.Card.Event.stat.EventOddsBookmakers;
import com.velmerel.football.Navigation.Card.Event.stat.EventStatOdds;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.OddsBookmaker;
import com.velmerel.football.Webservices.Models.OddsCategory;
import com.velmerel.football.Webservices.Models.OddsType;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.EventLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Three callbacks feed this fragment: onRefresh starts a load of the event, update receives an
 * event pushed from outside, and onSuccess receives a loaded event; all three end in setEvent.
 */
public class EventPronoFragment extends Fragment implements EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener {
    private static final String EVENT_ARGUMENT = "event";
    private static final String SPORT_ID_KEY = "sportId";
    /**
     * Shared-preferences file holding one int vote code per event, keyed by the event id as a
     * string, so a vote survives the fragment and app restarts.
     */
    private static final String PREFS_VOTE_EVENT = "EventsVotes";
    /**
     * Loader id passed to EventLoader.getData; onSuccess does not check it.
     */
    private static final int EVENT_LOADER_ID = 1;

    /**
     * Vote codes are kept in mVote and in preferences. 0 means no vote yet and is also what
     * getVoteByType returns for any type other than "1", "N" or "2"; the numeric order of VOTE_2
     * and VOTE_X carries no meaning.
     */
    private static final int NOT_VOTED_YET = 0;
    private static final int VOTE_1 = 1;
    private static final int VOTE_2 = 2;
    private static final int VOTE_X = 3;

    private SocialNetworkCardView mSocialNetwork;
    private FirstScoreCardView firstScoreCardView;

    // comments
    private View mLoadingContainerV;

    // Prono
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;
    private NestedScrollView mScrollView;
    private View mPronoContainerV;
    private TextView mProno1TV;
    private View mPronoORV;
    private TextView mProno2TV;
    private View mPronoWinV;

    // Votes
    private View mVote1ContainerV;
    private View mVoteXContainerV;
    private View mVote2ContainerV;

    /**
     * Arc views whose sweep angle is set by resultBets from each outcome's share of user tips.
     */
    private Circle mVote1Value;
    private Circle mVoteXValue;
    private Circle mVote2Value;

    private TextView mVote1V;
    private TextView mVoteXV;
    private TextView mVote2V;

    /**
     * Percentage labels under the three circles, filled by resultBets.
     */
    private TextView mBet1ValueTV;
    private TextView mBetXValueTV;
    private TextView mBet2ValueTV;
    private View mBetContainer;
    /**
     * The bet button text gives the return on a stake of 10 at the chosen odd; the label below it
     * shows the raw odd and the bookmaker name.
     */
    private TextView mBetButtonTV;
    private TextView mBetButtonOddValueTV;

    /**
     * showOdds replaces the content of this container with EventStatOdds, EventOddsBookmakers or
     * EventBookmakers; onSuccess reads its child count to decide whether to show the bonus.
     */
    private LinearLayout mOddContainerV;

    /**
     * First OddsBookmaker found for each outcome. showOdds resets them and refills them on every
     * run, and odds are drawn only when all three are found.
     */
    private OddsBookmaker oddsBookmaker1;
    private OddsBookmaker oddsBookmakerX;
    private OddsBookmaker oddsBookmaker2;
    private int mSportId;

    // bonus
    private ViewGroup mBonusContainer;
    private ImageView mBonusImage;
    private TextView mBonusText;
    private TextView mBonusBanner;
    private TextView mBonusCode;
    private TextView mLegalText;
    private LinearLayout mBonusTextLogoWrapper;
    private TextView mTitle;
    /**
     * First bookmaker of the global Parameters list, chosen in onCreate. It stays null when that
     * list is missing or empty, in which case the bet button is not shown and changeColorOfBtn
     * falls back to theme colours.
     */
    private Bookmaker mBookmaker;


    private Event mEvent;
    /**
     * Current vote code. setEvent reloads it from preferences and setVote sets it, at most once
     * per event.
     */
    private int mVote = 0;
    /**
     * Keeps the bet button's fade-in to one play per fragment instance instead of one per redraw.
     */
    private boolean hasPlayingAnimation = false;
    /**
     * Set when a reload was asked for while the fragment could not load; setUserVisibleHint
     * retries when the fragment becomes visible.
     */
    private boolean toRefresh = false;
    /**
     * These two flags limit the odds and bonus view tracking events to one each per fragment
     * instance.
     */
    private boolean hasTrackingOdds = false; //Tracking Odds
    private boolean hasTrackingBonus = false; //Tracking Bonus

    /**
     * The system recreates fragments through a public no-argument constructor, so the event is
     * passed in the arguments by getInstance, not through the constructor.
     */
    public EventPronoFragment() {
        Tracker.log("EventPronoFragment");
    }

    /**
     * Puts the event as a Parcelable and the sport id into the arguments bundle, which onCreate
     * reads back, so both survive the fragment being recreated.
     */
    public static EventPronoFragment getInstance(Event event, int sportID) {
        Bundle args = new Bundle();
        args.putParcelable(EVENT_ARGUMENT, event);
        args.putInt(SPORT_ID_KEY, sportID);
        EventPronoFragment fragment = new EventPronoFragment();
        fragment.setArguments(args);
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setEvent is called with refresh false because no views exist yet; the first drawing
        // happens in onResume.
        Bundle b = getArguments();
        if (b != null) {
            mEvent = b.getParcelable(EVENT_ARGUMENT);
            mSportId = b.getInt(SPORT_ID_KEY);
            setEvent(mEvent, false);
        }

        //Si la liste des bookmakers n'est pas vide, on choisi le premier bookmaker
        if (Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 0) {
            // This single bookmaker is used for the bet button colours, the single-bookmaker odds
            // view and the bonus banner.
            mBookmaker = Parameters.getInstance().getBookmakersList().get(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated properly.
        View view = inflater.inflate(R.layout.event_detail_prono_fragment, container, false);

        // Bonus
        mBonusContainer = view.findViewById(R.id.event_detail_stat_bonus_container);
        mBonusImage = mBonusContainer.findViewById(R.id.event_detail_stat_bonus_bookmaker_image);
        mBonusText = mBonusContainer.findViewById(R.id.bonus_txt);
        mBonusBanner = mBonusContainer.findViewById(R.id.event_detail_stat_bonus_txt);
        mBonusCode = mBonusContainer.findViewById(R.id.event_detail_stat_bonus_code);

        mLegalText = mBonusContainer.findViewById(R.id.bonus_legal_text);
        mBonusTextLogoWrapper = mBonusContainer.findViewById(R.id.bonus_logo_txt_wrapper);

        mBetContainer = view.findViewById(R.id.event_detail_prono_bet_container);
        mLoadingContainerV = view.findViewById(R.id.event_detail_comments_prono_loading_container);

        mTitle = view.findViewById(R.id.event_detail_prono_vote_title);

        // Prono
        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_prono_fragment_refresh);
        mScrollView = view.findViewById(R.id.event_detail_prono_prono_scroll);
        mPronoContainerV = view.findViewById(R.id.event_detail_prono_prono_container);
        mProno1TV = view.findViewById(R.id.event_detail_prono_prono_1);
        mProno2TV = view.findViewById(R.id.event_detail_prono_prono_2);
        mPronoORV = view.findViewById(R.id.event_detail_prono_prono_or);
        mPronoWinV = view.findViewById(R.id.event_detail_prono_prono_win);

        // Vote
        mVote1ContainerV = view.findViewById(R.id.event_detail_prono_vote1_container);
        mVote2ContainerV = view.findViewById(R.id.event_detail_prono_vote2_container);
        mVoteXContainerV = view.findViewById(R.id.event_detail_prono_voteX_container);

        // Prono Value
        mVote1Value = view.findViewById(R.id.event_detail_prono_vote1_value);
        mVote2Value = view.findViewById(R.id.event_detail_prono_vote2_value);
        mVoteXValue = view.findViewById(R.id.event_detail_prono_voteX_value);

        // Prono
        mVote1V = view.findViewById(R.id.event_detail_prono_vote1);
        mVoteXV = view.findViewById(R.id.event_detail_prono_voteX);
        mVote2V = view.findViewById(R.id.event_detail_prono_vote2);

        mBet1ValueTV = view.findViewById(R.id.event_detail_prono_bet1_value);
        mBetXValueTV = view.findViewById(R.id.event_detail_prono_betX_value);
        mBet2ValueTV = view.findViewById(R.id.event_detail_prono_bet2_value);
        mBetButtonTV = view.findViewById(R.id.event_detail_prono_bet_button);
        mBetButtonOddValueTV = view.findViewById(R.id.event_detail_prono_bet_button_odd_value);

        mOddContainerV = view.findViewById(R.id.event_detail_prono_odd_container);

        // Social Network
        mSocialNetwork = view.findViewById(R.id.event_detail_prono_social);

        firstScoreCardView = view.findViewById(R.id.event_detail_prono_fragment_first_score_card_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh goes through onRefresh, the same method onResume uses when the event has
        // no odds yet.
        mSwipeRefreshLayout.setOnRefreshListener(this);

        if (mSportId == 2){ // if sport id for tennis, V X caché
            mVoteXContainerV.setVisibility(View.GONE);
        }

        Fragment parentFragment = getParentFragment();
        EventFragment eventFragment = null;
        while (parentFragment != null) {
            if (parentFragment instanceof EventFragment) {
                // walk up the parent fragments so the EventFragment is found even when it is not the direct parent
                eventFragment = (EventFragment) parentFragment;
                break;
            }
            parentFragment = parentFragment.getParentFragment();
        }

        // do a final variable so we can use it in the lambda code below
        EventFragment finalEventFragment = eventFragment;
        // The refresh gesture is blocked while the scroll view can still scroll upward (direction
        // -1) or while the enclosing EventFragment says it cannot swipe to refresh. When no
        // EventFragment is found, only the scroll check applies.
        mSwipeRefreshLayout.setCanChildScrollUpDelegate(
                () -> mScrollView.canScrollVertically(-1)
                        || (finalEventFragment != null && !finalEventFragment.canSwipeToRefresh()));

        // Opens the first previous event in a dialog; onResume hides this card when the
        // previous-event list is null or empty.
        firstScoreCardView.setOnClickListener(v -> {
            if (getFragmentManager() != null) {
                EventFragmentSoccer fragment = EventFragmentSoccer.getInstance(mEvent.getPreviousEventsList().get(0), mSportId);
                RecordDialogFragment.showFragment(getFragmentManager(), fragment);
            }
        });
    }

    /**
     * Runs each time the fragment returns. An event that already carries an odds category is drawn
     * at once; otherwise the loading view is shown and a load starts, and showProno later hides
     * that loading view.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        if (mEvent != null && mEvent.getPreviousEventsList() != null && !mEvent.getPreviousEventsList().isEmpty()) {
            firstScoreCardView.setData(mEvent);
        } else {
            firstScoreCardView.setVisibility(View.GONE);
        }

        if (mEvent != null && mEvent.getOddsCategory() != null) {
            this.display();
        } else {
            mLoadingContainerV.setVisibility(View.VISIBLE);
            onRefresh();
        }
    }

    /**
     * Before attach getContext() is null, so mVote keeps its earlier value. An event id missing
     * from preferences yields NOT_VOTED_YET, and refresh true redraws every section.
     */
    private void setEvent(Event event, boolean refresh) {
        mEvent = event;

        if (mEvent != null && getContext() != null) {
            mVote = getContext().getSharedPreferences(PREFS_VOTE_EVENT, Context.MODE_PRIVATE).getInt(String.valueOf(mEvent.getId()), NOT_VOTED_YET);
        }

        if (refresh) {
            this.display();
        }
    }

    /**
     * Voting is open for an upcoming match, or for a running match in period 1 or 2. A running
     * match with a null period, or any other state, closes it.
     */
    private boolean isShowingVoteForSoccerOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING
                && mEvent.getPeriod() != null
                && (mEvent.getPeriod().intValue() == 1 || mEvent.getPeriod().intValue() == 2)));
    }

    /**
     * Same rule as the soccer check: upcoming, or running in period 1 or 2.
     */
    private boolean isShowingVoteForHandballOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING
                && mEvent.getPeriod() != null
                && (mEvent.getPeriod().intValue() == 1 || mEvent.getPeriod().intValue() == 2)));
    }

    /**
     * Unlike the other sports, a running match here allows voting in period 1 or 3, not 2.
     */
    private boolean isShowingVoteForBasketOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING
                && mEvent.getPeriod() != null
                && (mEvent.getPeriod().intValue() == 1 || mEvent.getPeriod().intValue() == 3)));
    }

    /**
     * A running match allows voting only in period 1.
     */
    private boolean isShowingVoteForTennisOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING
                && mEvent.getPeriod() != null
                && mEvent.getPeriod().intValue() == 1));
    }


    /**
     * Upcoming, or running in period 1 or 2.
     */
    private boolean isShowingVoteForRugbyOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING
                && mEvent.getPeriod() != null
                && (mEvent.getPeriod().intValue() == 1 || mEvent.getPeriod().intValue() == 2)));
    }

    /**
     * A running match allows voting only in period 1.
     */
    private boolean isShowingVoteForVolleyOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING && mEvent.getPeriod() != null
                && mEvent.getPeriod().intValue() == 1));
    }

    /**
     * Upcoming, or running in period 1 or 2.
     */
    private boolean isShowingVoteForFootballOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING
                && mEvent.getPeriod() != null
                && (mEvent.getPeriod().intValue() == 1 || mEvent.getPeriod().intValue() == 2)));
    }

    /**
     * The widest window: a running match allows voting in periods 1, 2 and 3.
     */
    private boolean isShowingVoteForBaseballOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING && mEvent.getPeriod() != null
                && (mEvent.getPeriod().intValue() == 1 || mEvent.getPeriod().intValue() == 2
                || mEvent.getPeriod().intValue() == 3)));
    }

    /**
     * Upcoming, or running in period 1 or 2.
     */
    private boolean isShowingVoteForHockeyOK() {
        return mEvent != null
                && (mEvent.getState() == Event.State.INCOMMING
                || (mEvent.getState() == Event.State.RUNNING
                && mEvent.getPeriod() != null
                && (mEvent.getPeriod().intValue() == 1 || mEvent.getPeriod().intValue() == 2)));
    }

    /**
     * Order matters: showProno hides the loading view, showVotes wires the vote buttons, showBets
     * fills the result circles, and showOdds fills the odds container that onSuccess inspects
     * afterwards.
     */
    private void display() {
        showProno();
        showVotes();
        showBets();
        showOdds();
    }

    /**
     * Public hook that redraws the social card; it does nothing before onCreateView has set the
     * view.
     */
    public void updateViewSocialNetwork() {
        if (mSocialNetwork != null) {
            mSocialNetwork.update();
        }
    }

    /**
     * Returns early when the fragment is detached, no event is set or the views are not yet
     * created. Every tip type flagged isOurTip is counted, but only the first two are written into
     * the two labels. For example, tips on "1" and "N" put the home team name in the first label
     * and the draw text in the second, and then the "or" view is shown.
     */
    private void showProno() {
        if (!isAdded() || mEvent == null || mPronoContainerV == null) {
            return;
        }

        if (mLoadingContainerV != null) {
            mLoadingContainerV.setVisibility(View.GONE);
        }

        if (mEvent.getOddsCategory() != null) {
            mPronoContainerV.setVisibility(View.VISIBLE);
            // Both labels are hidden first so a label from an earlier drawing doesn't stay visible
            // when fewer tips remain.
            if (mProno1TV != null) {
                mProno1TV.setVisibility(View.GONE);
            }
            if (mProno2TV != null) {
                mProno2TV.setVisibility(View.GONE);
            }

            OddsCategory category = mEvent.getOddsCategory();
            // A non-zero draw flag means the category has a draw outcome, which suppresses the
            // "win" view for a single tip.
            boolean displayDraw = mEvent.getOddsCategory().isDraw() != 0;
            int number = 0;
            for (OddsType type : category.getOddsTypeList()) {
                if (type.isOurTip() != null && type.isOurTip()) {
                    TextView prono = null;
                    if (number == 0) {
                        prono = mProno1TV;
                    } else if (number == 1) {
                        prono = mProno2TV;
                    }

                    if (prono != null) {
                        prono.setVisibility(View.VISIBLE);

                        // Every listed sport id fills the label the same way. For an id without a
                        // case the label is made visible but its text is not set.
                        switch (mSportId) {
                            case 1:
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            case 2 :
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            case 3 :
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            case 4 :
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            case 5 :
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            case 6 :
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            case 8 :
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            case 9 :
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            case 10 :
                                if (mEvent != null) {
                                    tipsType(type.getType(), prono, mEvent.getHomeTeam().getName(), mEvent.getAwayTeam().getName());
                                }
                                break;
                            default: break;
                        }
                    }

                    // Counted for every flagged tip, including a third or later one that gets no
                    // label, so the count drives which connector view is shown.
                    number++;
                }
            }

            mPronoORV.setVisibility(View.GONE);
            mPronoWinV.setVisibility(View.GONE);
            // One tip in a category without a draw shows the win view, two or more show the or
            // view, and a single tip with a draw shows neither.
            if (number == 1 && !displayDraw) {
                mPronoWinV.setVisibility(View.VISIBLE);
            } else if (number > 1) {
                mPronoORV.setVisibility(View.VISIBLE);
            }

            // no prono
            if (number == 0) {
                mPronoContainerV.setVisibility(View.GONE);
            }
        } else {
            mPronoContainerV.setVisibility(View.GONE);
        }
    }

    /**
     * "1" gives the home name, "2" the away name and "N" the draw text; any other type leaves the
     * label's text unchanged.
     */
    private void tipsType(String type, TextView tips, String domicileName, String exterieurName) {
        switch (type) {
            case "1":
                tips.setText(domicileName);
                break;
            case "2":
                tips.setText(exterieurName);
                break;
            case "N":
                tips.setText(getString(R.string.EVENT_DETAIL_PRONO_MATCH_NUL));
                break;
            default: break;
        }

    }

    /**
     * Each of the three buttons tracks "match-bet", records its vote and redraws. The listeners
     * stay attached after a vote, but setVote then ignores later clicks because mVote is no longer
     * NOT_VOTED_YET.
     */
    private void votes() {
        if (mVote1V != null) {
            mVote1V.setOnClickListener(v -> {
                TrackerManager.track(getContext(), "match-bet", mSportId);
                setVote(VOTE_1);
                display();
            });
        }
        if (mVoteXV != null) {
            mVoteXV.setOnClickListener(v -> {
                TrackerManager.track(getContext(), "match-bet", mSportId);
                setVote(VOTE_X);
                display();
            });
        }
        if (mVote2V != null) {
            mVote2V.setOnClickListener(v -> {
                TrackerManager.track(getContext(), "match-bet", mSportId);
                setVote(VOTE_2);
                display();
            });
        }
    }

    /**
     * Listeners are attached only while no vote exists and voting is open for the event's state
     * and period. Sport ids without a case never get listeners.
     */
    private void showVotes() {
        if (mEvent == null || mVote != NOT_VOTED_YET)
            return;

        // Each sport id picks its own period rule; for example, id 3 accepts a running match in
        // period 1 or 3.
        switch (mSportId) {
            case 1 :
                if (isShowingVoteForSoccerOK()) {
                    votes();
                }
                break;
            case 2 :
                if (isShowingVoteForTennisOK()) {
                    votes();
                }
                break;
            case 3 :
                if (isShowingVoteForBasketOK()) {
                    votes();
                }
                break;
            case 4 :
                if (isShowingVoteForRugbyOK()) {
                    votes();
                }
                break;
            case 5 :
                if (isShowingVoteForFootballOK()) {
                    votes();
                }
                break;
            case 6 :
                if (isShowingVoteForBaseballOK()) {
                    votes();
                }
                break;
            case 8 :
                if (isShowingVoteForHandballOK()) {
                    votes();
                }
                break;
            case 9 :
                if (isShowingVoteForVolleyOK()) {
                    votes();
                }
                break;
            case 10:
                if (isShowingVoteForHockeyOK()) {
                    votes();
                }
                break;

            default: break;
        }

    }

    /**
     * Sums the user tip counts of all odds types and counts null as 0; for example 4, null and 6
     * give 10. It returns 0 without an odds category and expects mEvent to be non-null, which
     * showBets checks first.
     */
    private int totalBetNumber(){
        int total = 0;
        if (mEvent.getOddsCategory() != null) {
            for (OddsType type : mEvent.getOddsCategory().getOddsTypeList()) {
                Integer nb = type.getNbUserTips();
                if (nb == null) {
                    nb = 0;
                }
                total += nb;
            }
        }
        return total;
    }

    //Fonction pour savoir les types de paris et leurs nombres
    private void showBets() {
        // Returns early while detached or before the views exist, because resultBets writes into
        // mTitle and reads strings through the context.
        if (mEvent == null || mTitle == null || getContext() == null)
            return;

        // Without a vote there are three cases: voting still open leaves the results untouched,
        // voting closed with tips shows the results, and voting closed with no tips hides the bet
        // container. After a vote the results always show, since setVote has already added the
        // user's own tip to the counts.
        if (mVote == NOT_VOTED_YET) {
            switch (mSportId) {
                case 1 :
                    if (!isShowingVoteForSoccerOK() && totalBetNumber() > 0) resultBets();
                    else if (!isShowingVoteForSoccerOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;
                case 2 :
                    if (!isShowingVoteForTennisOK() && totalBetNumber() > 0) resultBets();
                    else if (!isShowingVoteForTennisOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;
                case 3 :
                    if (!isShowingVoteForBasketOK() && totalBetNumber() > 0) resultBets();
                    else if(!isShowingVoteForBasketOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;
                case 4 :
                    if (!isShowingVoteForRugbyOK() && totalBetNumber() > 0) resultBets();
                    else if(!isShowingVoteForRugbyOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;
                case 5 :
                    if (!isShowingVoteForFootballOK() && totalBetNumber() > 0)  resultBets();
                    else if (!isShowingVoteForFootballOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;
                case 6 :
                    if (!isShowingVoteForBaseballOK() && totalBetNumber() > 0) resultBets();
                    else if(!isShowingVoteForBaseballOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;
                case 8 :
                    if (!isShowingVoteForHandballOK() && totalBetNumber() > 0) resultBets();
                    else if (!isShowingVoteForHandballOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;
                case 9 :
                    if (!isShowingVoteForVolleyOK() && totalBetNumber() > 0) resultBets();
                    else if(!isShowingVoteForVolleyOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;
                case 10:
                    if (!isShowingVoteForHockeyOK() && totalBetNumber() > 0) resultBets();
                    else if(!isShowingVoteForHockeyOK() && totalBetNumber() == 0) mBetContainer.setVisibility(View.GONE);
                    break;

                default: break;

            }
        } else {
            resultBets();
        }
    }

    /**
     * Tallies tips per outcome, draws the bet button for the voted outcome, sets the title from
     * the total and animates the three percentage circles. Tips on "2" are not tallied separately:
     * its percentage is the remainder.
     */
    @SuppressLint("SetTextI18n")
    private void resultBets(){
        // For example, 3 tips on "1", 1 on "N" and 4 on "2" give total 8, result1 3 and resultX 1.
        int total = 0;
        int result1 = 0;
        int resultX = 0;
        if (mEvent != null && mEvent.getOddsCategory() != null) {
            for (OddsType type : mEvent.getOddsCategory().getOddsTypeList()) {
                Integer nb = type.getNbUserTips();
                if (nb == null) {
                    nb = 0;
                }
                // The type string is mapped to a vote code, so the comparison with mVote below
                // works on codes.
                int voteFromNumberBet = getVoteByType(type.getType());
                total += nb;

                switch (voteFromNumberBet) {
                    case VOTE_1 :
                        result1 = nb;
                        break;
                    case VOTE_X :
                        resultX = nb;
                        break;
                    default: break;
                }
                // The bet button appears only for the outcome matching mVote, only when
                // multi-bookmaker mode is off, and only when the chosen bookmaker's bonus is not
                // hidden.
                if (voteFromNumberBet == mVote && !Parameters.getInstance().isMoreBookmakersInMatch()) { // display Odd Value if is vote
                    List<OddsBookmaker> oddsBookmakerList = type.getOddsBookmakerList();
                    if (oddsBookmakerList != null && oddsBookmakerList.size() > 0) {
                        if (mBookmaker != null && !mBookmaker.isBonusHidden()) {
                            // Only the first bookmaker entry for the outcome supplies the odd and
                            // the bookmaker id.
                            OddsBookmaker oddsBookmaker = oddsBookmakerList.get(0);
                            if (oddsBookmaker != null && oddsBookmaker.getValue() != null && oddsBookmaker.getBookmaker() != null) {
                                mBetButtonTV.setVisibility(View.VISIBLE);
                                mBetButtonOddValueTV.setVisibility(View.VISIBLE);

                                // One AlphaAnimation instance drives both views, so they fade in
                                // together over one second.
                                if (!hasPlayingAnimation) {
                                    AlphaAnimation anim = new AlphaAnimation(0, 1);
                                    anim.setDuration(1000);
                                    mBetButtonTV.startAnimation(anim);
                                    mBetButtonOddValueTV.startAnimation(anim);
                                    hasPlayingAnimation = true;
                                }

                                changeColorOfBtn(mBetButtonTV);

                                // The return on a stake of 10 is rounded to two decimals and then
                                // loses a trailing ".0" or trailing zeros; for example, odd 2.5
                                // gives 2500 hundredths, then 25.0, then "25".
                                // Currency.getInstance throws IllegalArgumentException for a
                                // locale without a country, and in that case the euro sign is used
                                // and the exception is recorded.
                                try {
                                    mBetButtonTV.setText(getString(R.string.EVENT_DETAIL_PRONO_BET_FOR_WIN, 10, Currency.getInstance(Locale.getDefault()).getSymbol(), String.valueOf((float)Math.round(10 * oddsBookmaker.getValue() * 100f) / 100f).replaceAll("\\.?0*$", "")));
                                } catch (IllegalArgumentException e) {
                                    mBetButtonTV.setText(getString(R.string.EVENT_DETAIL_PRONO_BET_FOR_WIN, 10, "\u20ac", String.valueOf((float)Math.round(10 * oddsBookmaker.getValue() * 100f) / 100f).replaceAll("\\.?0*$", "")));
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                }

                                // The bookmaker is looked up by id when the button is clicked, and
                                // the click is ignored if the id is unknown.
                                mBetButtonTV.setOnClickListener(v -> {
                                    Bookmaker clickedBookmaker = Parameters.getInstance().getBookmakerById(oddsBookmaker.getBookmaker());
                                    if (clickedBookmaker == null) {
                                        return;
                                    }
                                    Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse(clickedBookmaker.getUrl()));
                                    startActivity(intent);
                                });

                                // The odd label is filled only when the bookmaker id resolves;
                                // otherwise it keeps its previous text.
                                if (Parameters.getInstance().getBookmakerById(oddsBookmaker.getBookmaker()) != null) {
                                    mBetButtonOddValueTV.setText(getString(R.string.EVENT_DETAIL_PRONO_ODD_VALUE, oddsBookmaker.getValue(), Parameters.getInstance().getBookmakerById(oddsBookmaker.getBookmaker()).getName()));
                                }
                            }
                        }
                    }
                }
            }
        }
        //S'il n'y a qu'un pari
        if (total <= 1) {
            // After a vote, total includes the user's own tip, so total 1 means the user tipped
            // first. Without a vote, the no-vote title always receives the number 1 here,
            // including when total is 0.
            if (mVote == NOT_VOTED_YET) {
                mTitle.setText(getContext().getResources().getString(R.string.AFTER_HT_TIP_NO_VOTE, 1));
            }
            else {
                mTitle.setText(getContext().getResources().getString(R.string.EVENT_DETAIL_PRONO_FIRST_BET));
            }
        }

        // S'il y a deux paris
        else if (total == 2) {
            // With exactly two tips, a voter sees the fixed total text and a non-voter sees the
            // no-vote text with 2.
            if (mVote != NOT_VOTED_YET) {
                mTitle.setText(getContext().getResources().getString(R.string.EVENT_DETAIL_PRONO_TOTAL_BET));
            }
            else {
                mTitle.setText(getContext().getResources().getString(R.string.AFTER_HT_TIP_NO_VOTE, total));
            }
        }
        // Il y a plus que deux paris
        else {
            // total - 1 leaves out the user's own tip; for example, 5 tips including the user's
            // give 4.
            if (mVote != NOT_VOTED_YET) {
                mTitle.setText(getContext().getResources().getString(R.string.EVENT_DETAIL_PRONO_TOTAL_BETS, total - 1));
            }
            else {
                mTitle.setText(getContext().getResources().getString(R.string.AFTER_HT_TIP_NO_VOTE, total));
            }
        }

        // vote 1
        int percent1 = Math.round(result1 * 100.0f / (float) total);
        // With the example counts 3 of 8, percent1 is Math.round(37.5) = 38. The sweep is percent
        // times 360 / 100, so 38 gives 136.8, which the cast below cuts to 136 degrees.
        float sweepAngle1 = percent1 * 360.0f / 100.0f;

        // All three circles get the same drawing parameters and the same green colour; only the
        // sweep differs.
        mVote1Value.setParameters(3.75f, 2.25f, 2.25f, 57.75f, 57.75f, Color.rgb(0, 178, 50));
        CircleAngleAnimation animation1 = new CircleAngleAnimation(mVote1Value, (int) sweepAngle1);
        animation1.setDuration(1000L);
        mVote1Value.startAnimation(animation1);
        mVote1ContainerV.setBackground(null);

        // The option the user chose keeps its highlighted background and colour, while the others
        // lose the background and use colorText.
        if (getContext() != null && mVote != VOTE_1) {
            mVote1V.setBackground(null);
            mVote1V.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        }

        mBet1ValueTV.setText(String.format(getString(R.string.EVENT_DETAIL_PRONO_PERCENT), percent1));

        // vote X
        int percentX = Math.round(resultX * 100.0f / (float) total);
        // With 1 of 8, percentX is Math.round(12.5) = 13, which gives a sweep of 46.8 and then 46
        // degrees.
        float sweepAngleX = percentX * 360f / 100.0f;

        mVoteXValue.setParameters(3.75f, 2.25f, 2.25f, 57.75f, 57.75f, Color.rgb(0, 178, 50));
        CircleAngleAnimation animationX = new CircleAngleAnimation(mVoteXValue, (int) sweepAngleX);
        animationX.setDuration(1000L);
        mVoteXValue.startAnimation(animationX);
        mVoteXContainerV.setBackground(null);

        if (getContext() != null && mVote != VOTE_X) {
            mVoteXV.setBackground(null);
            mVoteXV.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        }

        mBetXValueTV.setText(String.format(getString(R.string.EVENT_DETAIL_PRONO_PERCENT), percentX));

        // vote 2
        int percent2 = 100 - percent1 - percentX;
        // percent2 is the remainder, so the three percentages always add up to 100; with the
        // example above it is 100 - 38 - 13 = 49.
        float sweepAngle2 = percent2 * 360f / 100.0f;

        mVote2Value.setParameters(3.75f, 2.25f, 2.25f, 57.75f, 57.75f, Color.rgb(0, 178, 50));
        CircleAngleAnimation animation2 = new CircleAngleAnimation(mVote2Value, (int) sweepAngle2);
        animation2.setDuration(1000L);
        mVote2Value.startAnimation(animation2);
        mVote2ContainerV.setBackground(null);

        if (mVote != VOTE_2) {
            mVote2V.setBackground(null);
            mVote2V.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        }

        mBet2ValueTV.setText(String.format(getString(R.string.EVENT_DETAIL_PRONO_PERCENT), percent2));
    }

    /**
     * The first bookmaker entry of each "1", "N" and "2" type is kept. Odds are drawn only when
     * all three outcomes have one; otherwise the bookmaker list or nothing is shown.
     */
    private void showOdds() {
        // Reset first so outcomes from a previous event don't leak into this drawing.
        oddsBookmaker1 = null;
        oddsBookmakerX = null;
        oddsBookmaker2 = null;
        if (mEvent != null && mEvent.getOddsCategory() != null
                && mEvent.getOddsCategory().getOddsTypeList() != null){
            for (OddsType type : mEvent.getOddsCategory().getOddsTypeList()) {
                if (type.getOddsBookmakerList() != null && type.getOddsBookmakerList().size() > 0) {
                    int voteFromOddType = getVoteByType(type.getType());
                    switch (voteFromOddType) {
                        case VOTE_1 :
                            oddsBookmaker1 = type.getOddsBookmakerList().get(0);
                            break;
                        case VOTE_X :
                            oddsBookmakerX = type.getOddsBookmakerList().get(0);
                            break;
                        case VOTE_2 :
                            oddsBookmaker2 = type.getOddsBookmakerList().get(0);
                            break;
                        default: break;
                    }
                }
            }
        }

        // Both nested checks must pass before anything is drawn. With no odds container, or when
        // detached from the activity, only the tracking and the bonus hiding take place.
        if (oddsBookmaker1 != null && oddsBookmakerX != null && oddsBookmaker2 != null) {
            if (mOddContainerV != null) {
                //Track Odds (once per display)
                if (!hasTrackingOdds) {
                    // The event name carries the country code, as "view-cta-odds_" followed by
                    // ServiceConfig.countryCode.
                    String currentCountry = ServiceConfig.countryCode;
                    TrackerManager.track(getContext(), "view-cta-odds_" + currentCountry, mSportId);
                    hasTrackingOdds = true;
                }

                // Whenever odds are shown the bonus banner is hidden.
                mOddContainerV.setVisibility(View.VISIBLE);
                mBonusContainer.setVisibility(View.GONE);

                if (getActivity() != null) {
                    if (Parameters.getInstance().isMoreBookmakersInMatch()) { // more bookmakers activé

                        // Candidates are at most the first three bookmakers of the global list;
                        // null entries are skipped.
                        List<BookmakerWithOdds> bookmakersWithOdds = new ArrayList<>();

                        if (Parameters.getInstance().getBookmakersList() != null) {
                            for (int i = 0; i < 3 && i < Parameters.getInstance().getBookmakersList().size(); i++) {
                                Bookmaker bookmaker = Parameters.getInstance().getBookmakersList().get(i);
                                if (bookmaker != null) {
                                    BookmakerWithOdds bwo = new BookmakerWithOdds(bookmaker);
                                    bookmakersWithOdds.add(bwo);
                                }
                            }
                        }

                        // Each bookmaker's odds are read from the first sub-category of the first
                        // entry of getOddsCategoryList, not from getOddsCategory. For types "1",
                        // "X" and "2", the odd is the value of the last entry whose bookmaker id
                        // matches.
                        for (BookmakerWithOdds bwo: bookmakersWithOdds) {
                            // on récupère les odds pour chacun des bookmakers
                            List<OddsCategory> oddsCategories = mEvent.getOddsCategoryList();
                            if (oddsCategories != null && oddsCategories.size() >= 1) {
                                OddsCategory oddsCategory = mEvent.getOddsCategoryList().get(0);
                                List<OddsCategory> oddsSubCategories = oddsCategory.getSubCategoryList();
                                if (oddsSubCategories != null && oddsSubCategories.size() >= 1) {
                                    OddsCategory oddsSubCategory = oddsSubCategories.get(0);
                                    List<OddsType> oddsTypeList = oddsSubCategory.getOddsTypeList();
                                    if (oddsTypeList != null) {
                                        for (OddsType type: oddsTypeList
                                        ) {
                                            List<OddsBookmaker> oddsBookmakerList = type.getOddsBookmakerList();
                                            if (oddsBookmakerList != null) {
                                                switch (type.getType()) {
                                                    case "1":
                                                        for (OddsBookmaker bookmaker: oddsBookmakerList
                                                        ) {
                                                            if (bwo.bookmaker.getId() == bookmaker.getBookmaker().intValue()) {
                                                                bwo.odd1 = bookmaker.getValue();
                                                            }
                                                        }
                                                        break;
                                                    case "X":
                                                        for (OddsBookmaker bookmaker: oddsBookmakerList
                                                        ) {
                                                            if (bwo.bookmaker.getId() == bookmaker.getBookmaker().intValue()) {
                                                                bwo.oddX = bookmaker.getValue();
                                                            }
                                                        }
                                                        break;
                                                    case "2":
                                                        for (OddsBookmaker bookmaker: oddsBookmakerList
                                                        ) {
                                                            if (bwo.bookmaker.getId() == bookmaker.getBookmaker().intValue()) {
                                                                bwo.odd2 = bookmaker.getValue();
                                                            }
                                                        }
                                                        break;


                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Only bookmakers with all three odds non-zero are kept for comparison.
                        List<BookmakerWithOdds> bookmakersWithOddsNotEmpty = new ArrayList<>();
                        for (BookmakerWithOdds bwo: bookmakersWithOdds
                        ) {
                            if (bwo.odd1 != 0 && bwo.oddX != 0 && bwo.odd2 != 0) {
                                bookmakersWithOddsNotEmpty.add(bwo);
                            }
                        }

                        // The comparison view needs three such bookmakers. Otherwise, with more
                        // than one bookmaker configured, the plain bookmaker list is shown; with
                        // one or none, the container keeps whatever it already held.
                        if (bookmakersWithOddsNotEmpty.size() > 2) {
                            EventOddsBookmakers eventOddsBookmakersView = new EventOddsBookmakers(getActivity());
                            eventOddsBookmakersView.setBookmaker(bookmakersWithOddsNotEmpty.get(0), EventOddsBookmakers.BookmakerId.bookmaker1);
                            eventOddsBookmakersView.setBookmaker(bookmakersWithOddsNotEmpty.get(1), EventOddsBookmakers.BookmakerId.bookmaker2);
                            if (bookmakersWithOddsNotEmpty.size() >= 3) {
                                eventOddsBookmakersView.setBookmaker(bookmakersWithOddsNotEmpty.get(2), EventOddsBookmakers.BookmakerId.bookmaker3);
                            }
                            eventOddsBookmakersView.compareOdds();
                            mOddContainerV.removeAllViews();
                            mOddContainerV.addView(eventOddsBookmakersView);
                        } else if (Parameters.getInstance().getBookmakersList().size() > 1){
                            // The container is cleared before adding, so repeated redraws don't
                            // stack views.
                            EventBookmakers eventBookmakers = new EventBookmakers(getActivity());
                            eventBookmakers.display(Parameters.getInstance().getBookmakersList());
                            mOddContainerV.removeAllViews();
                            mOddContainerV.addView(eventBookmakers);
                        }
                    } else {
                        // Single-bookmaker mode shows the three first-entry odds collected above,
                        // with mBookmaker for styling.
                        EventStatOdds eventStatOdds = new EventStatOdds(getActivity(), mBookmaker, oddsBookmaker1, oddsBookmakerX, oddsBookmaker2, mSportId);
                        mOddContainerV.removeAllViews();
                        mOddContainerV.addView(eventStatOdds);
                    }
                }
            }
        } else { // il n'y a pas de cotes
            // Without all three odds, the bookmaker list still appears when ads are on,
            // multi-bookmaker mode is on and more than one bookmaker exists; otherwise the odds
            // container is hidden.
            if (Parameters.getInstance().isShowAd() && Parameters.getInstance().isMoreBookmakersInMatch() && Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 1) {
                EventBookmakers eventBookmakers = new EventBookmakers(getActivity());
                eventBookmakers.display(Parameters.getInstance().getBookmakersList());
                mOddContainerV.removeAllViews();
                mOddContainerV.addView(eventBookmakers);
            } else {
                if (mOddContainerV != null) {
                    mOddContainerV.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called only from onSuccess in this file. The banner is hidden when there is no context, no
     * bookmaker or no bonus amount.
     */
    private void showBonus(Bookmaker bookmaker) {
        if (getContext() == null || bookmaker == null) {
            if (mBonusContainer != null) {
                mBonusContainer.setVisibility(View.GONE);
            }
            return;
        }

        // no more bonus for that bookmaker
        if (bookmaker.getBonusAmount() == null) {
            if (mBonusContainer != null) {
                mBonusContainer.setVisibility(View.GONE);
            }
            return;
        }

        // legal message
        String legalMsg = Parameters.getInstance().getLegalMessage();
        // A null or empty legal message gives an empty label; tapping it opens the legal link only
        // when that link is non-empty.
        mLegalText.setText(Strings.isNullOrEmpty(legalMsg) ? "" : legalMsg);
        mLegalText.setOnClickListener(v -> {
            String link = Parameters.getInstance().getLegalLink();
            if (getContext() != null && !Strings.isNullOrEmpty(link)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                getContext().startActivity(intent);
            }
        });

        ViewGroup.LayoutParams params;

        // A missing call-to-action text is replaced by the default string and written back onto
        // the Bookmaker object, so later calls find it already set.
        if (Strings.isNullOrEmpty(bookmaker.getMobileCtaBonus())) {
            bookmaker.setMobileCtaBonus(getString(R.string.CTA_MATCH_BONUS));
        }
        // applyDimension turns the dp value into pixels. Without a bonus code the code label is
        // hidden and the logo/text wrapper is 40dp tall; with a code it is 50dp and the label
        // shows the prefix text, a space and the code.
        if (Strings.isNullOrEmpty(bookmaker.getBonusCode())) {
            mBonusCode.setVisibility(View.GONE);
            params = mBonusTextLogoWrapper.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mBonusTextLogoWrapper.setLayoutParams(params);
        } else {
            mBonusCode.setVisibility(View.VISIBLE);
            params = mBonusTextLogoWrapper.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mBonusTextLogoWrapper.setLayoutParams(params);
            mBonusCode.setText(getString(R.string.CTA_MATCH_BONUS_WITH_CODE).concat(" ").concat(bookmaker.getBonusCode()));
        }

        //Track Bonus (once per display)
        if (!hasTrackingBonus) {
            String currentCountry = ServiceConfig.countryCode;
            TrackerManager.track(getContext(), "view-cta-bonus_" + currentCountry, mSportId);
            hasTrackingBonus = true;
        }

        mBonusContainer.setVisibility(View.VISIBLE);
        // The logo is loaded with Picasso from a fixed base path plus the image name and an
        // "@2x.png" suffix; with no image name the image view is hidden.
        if (bookmaker.getImageURL() != null) {
            mBonusImage.setVisibility(View.VISIBLE);
            Picasso.get().load("http://www.scores-cdn.example/meas/logos/bookmakers/".concat(bookmaker.getImageURL()).concat("@2x.png")).into(mBonusImage);
        } else {
            mBonusImage.setVisibility(View.GONE);
        }
        // Amount, then currency, then the bonus text; for example, amount 100 with an empty devise
        // reads "100€ " followed by the bonus string.
        mBonusText.setText(String.valueOf(bookmaker.getBonusAmount()).concat(Strings.isNullOrEmpty(bookmaker.getDevise()) ? "\u20ac" : bookmaker.getDevise()).concat(" ").concat(getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS)));
        mBonusBanner.setText(bookmaker.getMobileCtaBonus());
        // Colour strings go through Color.parseColor, which throws IllegalArgumentException for
        // text it cannot parse; empty values use the theme background and accent colours.
        mBonusBanner.setTextColor(Strings.isNullOrEmpty(bookmaker.getTextColor()) ? ContextCompat.getColor(getContext(), R.color.colorBackground) : Color.parseColor(bookmaker.getTextColor()));
        mBonusBanner.setBackgroundColor(Strings.isNullOrEmpty(bookmaker.getLogoColor()) ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.parseColor(bookmaker.getLogoColor()));

        // Track click and open bookmaker link
        mBonusContainer.setOnClickListener(v -> {
            TrackerManager.track(getContext(), "bookmaker-banner", mSportId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(bookmaker.getUrl()));
            startActivity(intent);
        });

    }

    /**
     * A null text colour on mBookmaker, or no bookmaker, gives both theme colours. Otherwise an
     * empty text colour falls back to colorBackground, and the logo colour, or colorAccent when
     * empty, sets the background.
     */
    private void changeColorOfBtn(TextView btnStat) {
        if (getContext() == null)
            return;

        if (mBookmaker != null && mBookmaker.getTextColor() != null) {
            btnStat.setTextColor(Strings.isNullOrEmpty(mBookmaker.getTextColor()) ? ContextCompat.getColor(getContext(), R.color.colorBackground) : Color.parseColor(mBookmaker.getTextColor()));
            btnStat.setBackgroundColor(Strings.isNullOrEmpty(mBookmaker.getLogoColor()) ? ContextCompat.getColor(getContext(), R.color.colorAccent) : Color.parseColor(mBookmaker.getLogoColor()));
        } else {
            btnStat.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBackground));
            btnStat.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        }
    }

    /**
     * Only the first vote for an event counts: calls with no event or with a vote already set
     * return at once.
     */
    private void setVote(int value) {
        if (mEvent == null || mVote != NOT_VOTED_YET)
            return;

        mVote = value;

        // The vote is stored before the request is sent, so it persists even if the request later
        // fails.
        if (getContext() != null) {
            getContext().getSharedPreferences(PREFS_VOTE_EVENT, Context.MODE_PRIVATE).edit().putInt(String.valueOf(mEvent.getId()), value).apply();
        }

        // For the three vote codes this gives "1", "N" or "2", matching the odds type strings
        // compared below.
        String type = getTypeByVote(value);

        // The local tip count goes up by one (null becomes 1), so resultBets includes the user's
        // tip at once without a reload.
        if (mEvent.getOddsCategory() != null && mEvent.getOddsCategory().getOddsTypeList() != null) {
            for (OddsType oddsType : mEvent.getOddsCategory().getOddsTypeList()) {
                if (oddsType.getType().equals(type)) {
                    Integer initValue = oddsType.getNbUserTips();
                    if (initValue == null) {
                        initValue = 1;
                    } else {
                        initValue += 1;
                    }
                    oddsType.setNbUserTips(initValue);
                }
            }
        }

        // The poll service receives "X" for a draw, while the odds types use "N".
        String paramType = type;
        if (type != null && type.equals("N")) {
            paramType = "X";
        }

        // For example, event id 42 with a draw vote gives baseURL followed by
        // "PollBettingTips&MatchID=42&Vote=X".
        String url = ServiceConfig.baseURL + "PollBettingTips&MatchID=" + mEvent.getId() + "&Vote=" + paramType;
        Log.d("ZALVOTIX", "url : "+ url);

        // A Volley StringRequest built from a URL alone is sent as GET. Success shows a toast only
        // while a context exists, and errors are only logged; the stored vote and local count stay
        // as they are either way.
        StringRequest request = new StringRequest(
                url,
                response -> {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.VOTE_REGISTERED), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    Log.e("ZALVOTIX", "", error);
                });

        // The request runs on the application-wide Volley queue, so its callbacks may arrive after
        // this fragment has detached.
        LiveFootball.getInstance().addToRequestQueue(request);
    }

    /**
     * Receives events pushed from outside; refresh false only updates mEvent and mVote without
     * redrawing.
     */
    @Override
    public void update(Event event, boolean refresh) {
        setEvent(event, refresh);
    }

    /**
     * Inverse of getTypeByVote; a draw is "N" here, and unknown types map to NOT_VOTED_YET.
     */
    private static int getVoteByType(String type) {
        switch (type) {
            case "1":
                return VOTE_1;
            case "N":
                return VOTE_X;
            case "2":
                return VOTE_2;
            default:
                return NOT_VOTED_YET;
        }
    }

    /**
     * Returns null for NOT_VOTED_YET or any other code, which makes the type match in setVote
     * fail.
     */
    private static String getTypeByVote(int vote) {
        switch (vote) {
            case VOTE_1 :
                return "1";
            case VOTE_X :
                return "N";
            case VOTE_2 :
                return "2";
            default: return null;
        }
    }

    /**
     * Loads only when the fragment is added, visible to the user and holds an event with an id;
     * otherwise toRefresh stays true for setUserVisibleHint. After a load attempt toRefresh is
     * cleared, even when the loader threw IllegalStateException, which is recorded.
     */
    @Override
    public void onRefresh() {
        toRefresh = true;
        if (isAdded() && getUserVisibleHint() && mEvent != null && mEvent.getId() != null) {
            try {
                EventLoader.getData(getContext(), EVENT_LOADER_ID, mEvent.getId(), Event.DataType.ALL, mSportId, this);
            } catch (IllegalStateException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            toRefresh = false;
        }
    }

    /**
     * Visibility changes report through this method; becoming visible with a pending reload runs
     * onRefresh again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && toRefresh) {
            onRefresh();
        }
    }

    /**
     * Stops the refresh spinner and redraws through setEvent. The bonus is then shown only when
     * ads are on, multi-bookmaker mode is off, the odds container has no child and the fragment is
     * visible. The child count is read after setEvent has already run showOdds for the new event.
     */
    @Override
    public void onSuccess(int loaderId, Event event) {
        mSwipeRefreshLayout.setRefreshing(false);
        setEvent(event, true);

        if (Parameters.getInstance().isShowAd() && !Parameters.getInstance().isMoreBookmakersInMatch() && mOddContainerV.getChildCount() == 0 && this.isVisible()) {
            showBonus(mBookmaker);
        }
    }
}
