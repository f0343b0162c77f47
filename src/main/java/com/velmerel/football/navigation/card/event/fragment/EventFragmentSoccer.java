/*
 * Soccer version of the event detail screen. The factory methods pack the event, a position and an
 * optional tab into the fragment's arguments. On each refresh, display lets the base class render
 * first, writes the home and away totals from score 6, and then maps the event's state, period and
 * period scores onto the clock label, the state line and a progress circle. For running matches
 * with a known period start, elapsed minutes drive both the clock text and the circle angle. The
 * circle angle is animated while the inherited mAnimationTimer flag is set, which the first such
 * pass clears, and is set directly on later refreshes.
 */
package com.velmerel.football.Navigation.Card.Event.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Composants.CircleAngleAnimation;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterSoccer;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

/**
 * The views and the animation flag used here are inherited fields, and display only rewrites them.
 * It keeps no state of its own.
 */
public class EventFragmentSoccer extends EventFragment {
    // New instance of the fragment
    public static EventFragmentSoccer getInstance(Event event, int position) {
        // Delegates with a null tab, so the arguments hold only the event and the position.
        return getInstance(event, position, null);
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so all input must go
     * through the arguments bundle set by getInstance.
     */
    public EventFragmentSoccer() {
        // Runs on every construction, including when the system recreates the fragment.
        Tracker.log("EventFragmentSoccer");
    }

    public static EventFragmentSoccer getInstance(Event event, int position, Event.DataType tab) {
        EventFragmentSoccer _EventDetailFragment = new EventFragmentSoccer();

        Bundle extras = new Bundle();
        // Android keeps fragment arguments across recreation, so the event stored here survives
        // it.
        extras.putParcelable("event", event);
        // The position parameter is stored under the "sportId" key exactly as given.
        extras.putInt("sportId", position);

        // A null tab leaves the key absent rather than storing a null value.
        if (tab != null) {
            extras.putSerializable("tab", tab);
        }

        _EventDetailFragment.setArguments(extras);

        return _EventDetailFragment;
    }

    @Override
    public void display() {
        // The base rendering runs first, so anything it writes to the same views is overwritten
        // below.
        super.display();

        // Stops when the fragment is detached or the event or its scores are missing, because the
        // code below reads resources and the scores object without further checks.
        if (getActivity() == null || !isAdded() || mEvent == null || mEvent.getScores() == null)
            return;

        // Update score
        IScores.Score scorePeriod = mEvent.getScores().getScore(6);

        // Both score views must exist; score 6 is used as the displayed total for both teams.
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            // No score for this event ?
            if (scorePeriod != null) {
                mHomeTeamScoreTV.setText(String.valueOf(scorePeriod.getHome()));
                mAwayTeamScoreTV.setText(String.valueOf(scorePeriod.getAway()));
            } else {
                // Clears the totals instead of leaving values from a previous event.
                mHomeTeamScoreTV.setText("");
                mAwayTeamScoreTV.setText("");
            }
        }

        if (mScorePeriod != null) {
            // Hidden by default. A running match always shows it again, and a finished match shows
            // it only when a period score is found.
            mScorePeriod.setVisibility(View.GONE);

            // Events without a state are treated as unknown
            if (mEvent.getState() == null) {
                // Switching on a null enum throws in Java, so a missing state is replaced first.
                // This also writes Unknown back into the shared event object.
                mEvent.setState(Event.State.Unknown);
            }

            mEventStateTV.setBackgroundResource(0);

            // Only RUNNING and FINISHED have cases, so every other state leaves the clock slot
            // hidden and the state text as it was.
            switch (mEvent.getState()) {

                case RUNNING:
                    int minutes;
                    // Offset added to the elapsed minutes when building the clock label. It is 45
                    // for the second period, and the extra-time period changes it to 90.
                    int minute = 45;
                    mScorePeriod.setVisibility(View.VISIBLE);
                    // These start at zero, so periods without a clock (5, 6 and unlisted ones)
                    // draw the circle with angle 0 and zero colors.
                    float angle = 0;
                    int backgroundColor = 0;
                    int progressColor = 0;
                    IScores.Score scoreLive;

                    // Needs both a period and its start date to compute a clock. With only a
                    // period a fixed label is written, and with neither the label reads minute 90.
                    if (mEvent.getPeriod() != null && mEvent.getDatePeriod() != null) {

                        switch (mEvent.getPeriod()) {
                            default:
                                break;

                            case 1:
                                // Converts elapsed milliseconds to seconds, adds the GMT offset in
                                // seconds, then takes whole minutes. Example: a start 1,800,000 ms
                                // ago with offset 0 gives 1800 s, so 30.
                                minutes = (int) ((((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000) + Parameters.getOffsetGMT()) / 60);

                                // From 45 minutes on, the label freezes at 45+ with the extra-time
                                // badge. Clamping minutes stops the arc at half the circle.
                                if (minutes >= 45) {
                                    mScorePeriod.setTextColor(Color.WHITE);

                                    mScorePeriod.setBackgroundResource(R.drawable.extra_time_indicator);

                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), 45).concat("+"));
                                    minutes = 45;
                                } else {
                                    if (getContext() != null) {
                                        mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLive));
                                    }
                                    // Below 45 the live color and plain minutes are shown, and any
                                    // badge from a previous refresh is removed.
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), minutes));
                                    mScorePeriod.setBackgroundResource(0);
                                }

                                // Integer arithmetic maps this period onto the first 180 degrees.
                                // 30 minutes gives 180*30/45 = 120, and 7 minutes gives 1260/45 =
                                // 28 after truncation.
                                angle = (360 / 2) * Math.min(minutes, 45) / 45;
                                backgroundColor = Color.rgb(178, 235, 80);
                                progressColor = CIRCLE_COLOR_GREEN;
                                break;

                            case 2:
                                if (getContext() != null) {
                                    mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLive));
                                }
                                mScorePeriod.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));

                                // Half time fills exactly half the circle.
                                angle = 180;
                                backgroundColor = Color.rgb(178, 235, 80);
                                progressColor = CIRCLE_COLOR_GREEN;

                                // At half time the line below shows score 1, labelled with minute
                                // 45.
                                scoreLive = mEvent.getScores().getScore(1);
                                if (scoreLive != null) {
                                    mEventStateTV.setVisibility(View.VISIBLE);
                                    mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 45, scoreLive.getHome(), scoreLive.getAway()));
                                }
                                break;

                            case 3:
                                // Minutes count from this period's own start, so the label adds
                                // the 45 held in minute.
                                minutes = (int) ((((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000) + Parameters.getOffsetGMT()) / 60);

                                if (minutes >= 45) {
                                    mScorePeriod.setTextColor(Color.WHITE);

                                    mScorePeriod.setBackgroundResource(R.drawable.extra_time_indicator);

                                    // Past 45 minutes into the period the label freezes at 90+ and
                                    // the arc stops at full.
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), 90).concat("+"));
                                    minutes = 45;
                                } else {
                                    if (getContext() != null) {
                                        mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLive));
                                    }
                                    // Example: 20 minutes into the period shows 65.
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), minutes + minute));
                                    mScorePeriod.setBackgroundResource(0);
                                }

                                // Fills the second 180 degrees. 20 minutes gives 180*20/45 = 80,
                                // plus 180 is 260.
                                angle = (360 / 2) * Math.min(minutes, 45) / 45 + 180;
                                backgroundColor = Color.rgb(178, 235, 80);
                                progressColor = CIRCLE_COLOR_GREEN;

                                // As at half time, score 1 appears on the state line labelled
                                // minute 45.
                                scoreLive = mEvent.getScores().getScore(1);
                                if (scoreLive != null) {
                                    mEventStateTV.setVisibility(View.VISIBLE);
                                    mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 45, scoreLive.getHome(), scoreLive.getAway()));
                                }
                                break;

                            case 4:
                                minutes = (int) ((((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000) + Parameters.getOffsetGMT()) / 60);

                                // This period counts on from 90 and is capped at 30 minutes.
                                minute = 90;
                                if (minutes >= 30) {
                                    mScorePeriod.setTextColor(Color.WHITE);

                                    mScorePeriod.setBackgroundResource(R.drawable.extra_time_indicator);

                                    // Once 30 minutes have passed the label shows 120+ with the
                                    // badge.
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), minute + 30).concat("+"));
                                    minutes = 30;
                                } else {
                                    if (getContext() != null) {
                                        mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLive));
                                    }
                                    // Example: 12 minutes in shows 102.
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), minutes + minute));
                                    mScorePeriod.setBackgroundResource(0);
                                }

                                // The arc restarts from zero and covers the whole circle over 30
                                // minutes. 12 minutes gives 360*12/30 = 144 degrees, drawn in red
                                // on red.
                                angle = (360 / 1) * Math.min(minutes, 30) / 30;
                                backgroundColor = CIRCLE_COLOR_RED;
                                progressColor = CIRCLE_COLOR_RED;

                                // Score 3 appears on the state line labelled minute 90.
                                scoreLive = mEvent.getScores().getScore(3);
                                if (scoreLive != null) {
                                    mEventStateTV.setVisibility(View.VISIBLE);
                                    mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), minute, scoreLive.getHome(), scoreLive.getAway()));
                                }
                                break;

                            case 5:
                                // Score 5 fills the clock slot with the badge only when it exists.
                                // Otherwise the slot keeps its earlier text.
                                scoreLive = mEvent.getScores().getScore(5);
                                if (scoreLive != null) {
                                    mScorePeriod.setTextColor(Color.WHITE);
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME_PENALTY), scoreLive.getHome(), scoreLive.getAway()));

                                    mScorePeriod.setBackgroundResource(R.drawable.extra_time_indicator);
                                }

                                // During penalties, score 4 is shown labelled 120. The shoot-out
                                // score 5 is shown above it only if present.
                                scoreLive = mEvent.getScores().getScore(4);
                                if (scoreLive != null) {
                                    mEventStateTV.setVisibility(View.VISIBLE);
                                    mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 120, scoreLive.getHome(), scoreLive.getAway()));
                                }
                                break;

                            case 6:
                                if (getContext() != null) {
                                    // The clock slot shows a final label with no badge: the
                                    // penalty result when score 5 exists, else the plain end text.
                                    mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.cardview_light_background));
                                }

                                mScorePeriod.setBackgroundResource(0);

                                if (mEvent.getScores().getScore(5) != null) {
                                    scoreLive = mEvent.getScores().getScore(5);
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME_END_PENALTY), scoreLive.getHome(), scoreLive.getAway()));
                                } else {
                                    mScorePeriod.setText(getResources().getText(R.string.EVENT_TIME_END));
                                }

                                // Whether score 4 exists picks the state line: score 3 labelled 90
                                // if so, else score 1 labelled 45. Either is shown only when that
                                // score is present.
                                if (mEvent.getScores().getScore(4) != null) {
                                    scoreLive = mEvent.getScores().getScore(3);
                                    if (scoreLive != null) {
                                        mEventStateTV.setVisibility(View.VISIBLE);
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 90, scoreLive.getHome(), scoreLive.getAway()));
                                    }
                                } else {
                                    scoreLive = mEvent.getScores().getScore(1);
                                    if (scoreLive != null) {
                                        mEventStateTV.setVisibility(View.VISIBLE);
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 45, scoreLive.getHome(), scoreLive.getAway()));
                                    }
                                }

                                break;
                        }

                        // Circle parameters are applied after the period switch has chosen the
                        // angle and colors, including the zero defaults.
                        if (mCircleContainerV != null) {
                            mCircleContainerV.setParameters(3.75f, 2.25f, 2.25f, 97.75f, 97.75f, backgroundColor, progressColor);
                            // The animation runs only while the flag is set. Clearing it here
                            // makes later refreshes jump straight to the new angle.
                            if (mAnimationTimer) {
                                mAnimationTimer = false;

                                CircleAngleAnimation animation = new CircleAngleAnimation(mCircleContainerV, angle);
                                // The sweep starts after 200 ms and lasts 500 ms.
                                animation.setStartOffset(200);
                                animation.setDuration(500);

                                mCircleContainerV.startAnimation(animation);
                            } else {
                                mCircleContainerV.setAngle(angle);
                                // A layout pass is requested after the direct angle change, since
                                // no animation drives the view.
                                mCircleContainerV.requestLayout();
                            }
                        }
                    } else if (mEvent.getPeriod() != null) {
                        // Without a start date no minutes can be computed, so only a fixed label
                        // is written to the state line. The clock slot was made visible above but
                        // its text is not updated here.
                        switch (mEvent.getPeriod()) {
                            default:
                                break;

                            case 1:
                                mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 45));
                                break;
                            case 2:
                                mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                                break;
                            // Periods 3 and 4 share the minute 90 label.
                            case 3:
                                mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
                                break;
                            case 4:
                                mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
                                break;
                            case 5:
                                mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                                break;

                            case 6:
                                // The end label prefers penalties, then extra time, judged by
                                // whether score 5 and then score 4 exist.
                                if (mEvent.getScores().getScore(5) != null) {
                                    mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                                } else if (mEvent.getScores().getScore(4) != null) {
                                    mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                                } else {
                                    mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                                }
                                break;
                        }
                    } else {
                        // With no period at all the label falls back to minute 90.
                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
                    }
                    break;

                case FINISHED:
                    // Picks the end label in the same order as period 6: the penalty result from
                    // score 5, then extra time when score 4 exists, else a plain end.
                    if (mEvent.getScores().getScore(5) != null) {
                        scoreLive = mEvent.getScores().getScore(5);
                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_TIME_END_PENALTY), scoreLive.getHome(), scoreLive.getAway()));
                    } else if (mEvent.getScores().getScore(4) != null) {
                        mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END_EXTRA_TIME));
                    } else {
                        mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));
                    }

                    // The clock slot becomes visible only if the chosen period score exists.
                    // Otherwise it stays hidden from the reset above.
                    if (mEvent.getScores().getScore(4) != null) {
                        scoreLive = mEvent.getScores().getScore(3);
                        if (scoreLive != null) {
                            mScorePeriod.setVisibility(View.VISIBLE);
                            mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 90, scoreLive.getHome(), scoreLive.getAway()));
                        }
                    } else {
                        scoreLive = mEvent.getScores().getScore(1);
                        if (scoreLive != null) {
                            mScorePeriod.setVisibility(View.VISIBLE);
                            mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 45, scoreLive.getHome(), scoreLive.getAway()));
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager fragmentManager) {
        // Builds a new soccer adapter from the given context and fragment manager on every call.
        return new EventDetailAdapterSoccer(context, fragmentManager);
    }
}
