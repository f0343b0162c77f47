/*
 * Shows a rugby event's header on top of the generic EventFragment: the live indicator, the total
 * score, the running minute, a progress circle and the score at an earlier period. The static
 * factories put the event, the sport id and an optional tab into the fragment arguments. display()
 * first runs the base display and then rewrites the inherited views. What it shows depends on the
 * event state, the current period number and which entries of the event's scores exist. The circle
 * goes from 0 to 180 degrees over period 1 and from 180 to 360 over period 3, and period 4 uses
 * its own 0 to 360 sweep over 20 minutes.
 */
package com.velmerel.football.Navigation.Card.Event.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Composants.CircleAngleAnimation;
import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.adapter.EventDetailAdapterRugby;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

/**
 * Uses fields inherited from EventFragment (mEvent, the score and state TextViews, mScorePeriod,
 * mCircleContainerV, mAnimationTimer and the circle colours) and declares no state of its own.
 */
public class EventFragmentRugby extends EventFragment {


    /**
     * Android needs a public no-argument constructor so it can recreate the fragment, which is why
     * the event data goes through the arguments Bundle and not through constructor parameters.
     */
    public EventFragmentRugby() {
        Tracker.log("EventFragmentRugby");
    }



    /**
     * Same as the three-argument factory but with no tab, so the "tab" key is left out of the
     * Bundle.
     */
    public static EventFragmentRugby getInstance(Event event, int sportId) {
        return getInstance(event, sportId, null);
    }

    /**
     * Stores the event as a Parcelable under "event" and the sport id under "sportId". Fragment
     * arguments are kept when the system recreates the fragment. The "tab" key is written only
     * when a tab is given, so whatever reads it must cope with it being absent.
     */
    public static EventFragmentRugby getInstance(Event event, int sportId, Event.DataType tab) {
        EventFragmentRugby frag = new EventFragmentRugby();
        Bundle bun = new Bundle();
        bun.putParcelable("event", event);
        bun.putInt("sportId", sportId);
        if (tab != null) {
            bun.putSerializable("tab", tab);
        }
        frag.setArguments(bun);
        return frag;
    }

    /**
     * Must call super.display() first, because every view change below overrides what the base
     * class has just set.
     */
    @Override
    public void display() {
        super.display();

        // Nothing is changed unless the event is present, the fragment is attached and a scores
        // object exists. Every later getScore(...) call relies on that non-null scores object.
        if (mEvent != null && isAdded() && mEvent.getScores() != null) {

            // Si evénement terminé alors jamais afficher le logo live
            if (mEvent.getState() != Event.State.FINISHED && mEvent.getCoverage() != null && mEvent.getCoverage() == 1) {
                mCountTextView.setVisibility(View.GONE);
                mNoLiveIV.setVisibility(View.VISIBLE);
            } else {
                mCountTextView.setVisibility(View.VISIBLE);
                mNoLiveIV.setVisibility(View.GONE);
            }

            // Define score
            IScores.Score totalScore = mEvent.getScores().getScore(6);

            // The score views may be null, so the whole score block is skipped without touching
            // either view.
            if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
                if (totalScore != null) {
                    // The text shrinks to 17sp when either side has three digits or more. For
                    // example, 100 to 12 uses 17sp on both sides and 99 to 99 uses 23sp, so the
                    // two scores always share one size.
                    if (totalScore.getHome() > 99 || totalScore.getAway() > 99) {
                        mHomeTeamScoreTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        mAwayTeamScoreTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    } else {
                        mHomeTeamScoreTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                        mAwayTeamScoreTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);
                    }
                    mHomeTeamScoreTV.setText(String.valueOf(totalScore.getHome()));
                    mAwayTeamScoreTV.setText(String.valueOf(totalScore.getAway()));
                } else {
                    // With no entry at index 6 the score texts are cleared, so a score left over
                    // from an earlier display does not stay on screen.
                    mHomeTeamScoreTV.setText("");
                    mAwayTeamScoreTV.setText("");
                }
            }

            // Define progress bar state
            if (mScorePeriod != null) {

                // Par défaut , on suppose jamais de prolongation
                mScorePeriod.setVisibility(View.GONE);

                // Si état est inconnu, on l'informe
                if (mEvent.getState() == null) {
                    // A switch on a null enum throws a NullPointerException, so a missing state is
                    // written back into the event as Unknown. That falls to the default branch and
                    // also changes the shared event object.
                    mEvent.setState(Event.State.Unknown);
                }

                // Clears any background that an earlier display left on the state text before the
                // branches below possibly set new text.
                mEventStateTV.setBackgroundResource(0);
                // Affichage des infos
                float progress = 0;
                // These three values stay 0 in any branch that does not set them, such as periods
                // 5 and 6. The circle is then drawn with angle 0 and both colours 0.
                int color = 0, colorWhite = 0;
                switch (mEvent.getState()) {
                    case RUNNING:
                        // Si heure connu , on l'affiche
                        if (getContext() != null && isAdded() && mEvent.getPeriod() != null && mEvent.getDatePeriod() != null) {
                            mScorePeriod.setVisibility(View.VISIBLE);

                            int currentMinutes = 0;
                            switch (mEvent.getPeriod()) {
                                case 1:

                                    // Heure actuelle c'est inconnue donc on calcule par rapport à l'heure locale actuelle
                                    currentMinutes = (int) (((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000L + Parameters.getOffsetGMT()) / 60L);

                                    // Calcul de la progression
                                    if (currentMinutes >= 40) {

                                        mScorePeriod.setTextColor(Color.WHITE);
                                        mScorePeriod.setBackgroundResource(R.drawable.extra_time_indicator);
                                        // At 40 minutes or more the text shows the formatted 40
                                        // with "+" on the extra-time background. currentMinutes is
                                        // then capped to 40 so the circle stops at its half-way
                                        // point.
                                        mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), 40).concat("+"));
                                        currentMinutes = 40;

                                    } else {
                                        if (getContext() != null) {
                                            mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLive));
                                        }
                                        mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), currentMinutes));
                                        mScorePeriod.setBackgroundResource(0);
                                    }
                                    // Integer arithmetic truncates before the float assignment.
                                    // For example, 25 minutes gives 25*180/40 = 4500/40 = 112
                                    // degrees, not 112.5.
                                    progress = (Math.min(currentMinutes, 40) * 180) / 40;

                                    color = Color.rgb(178, 235, 80);
                                    colorWhite = CIRCLE_COLOR_GREEN;
                                    break;
                                case 2:
                                    if (getContext() != null) {
                                        mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLive));
                                    }
                                    // Period 2 shows the half-time text and fixes the circle at
                                    // exactly 180 degrees, the end of period 1.
                                    mScorePeriod.setText(getResources().getText(R.string.EVENT_TIME_HALF_TIME));
                                    progress = 180;
                                    color = Color.rgb(178, 235, 80);
                                    colorWhite = CIRCLE_COLOR_GREEN;

                                    // Score période
                                    IScores.Score score = mEvent.getScores().getScore(1);
                                    if (score != null) {
                                        mEventStateTV.setVisibility(View.VISIBLE);
                                        // The earlier-period line shows score index 1 with 40 as
                                        // the minute argument of EVENT_SCORE_PERIOD.
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 40, score.getHome(), score.getAway()));
                                    }
                                    break;
                                case 3:
                                    // Heure actuelle c'est inconnue donc on calcule par rapport à l'heure locale actuelle
                                    currentMinutes = (int) (((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000L + Parameters.getOffsetGMT()) / 60L);

                                    // Calcul de la progression
                                    if (currentMinutes >= 40) {
                                        mScorePeriod.setTextColor(Color.WHITE);
                                        mScorePeriod.setBackgroundResource(R.drawable.extra_time_indicator);
                                        // Period 3 counts on from 40: the displayed minute is
                                        // currentMinutes + 40, and past 40 elapsed minutes it
                                        // shows 80 with "+".
                                        mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), 80).concat("+"));
                                        currentMinutes = 40;
                                    } else {
                                        if (getContext() != null) {
                                            mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLive));
                                        }
                                        mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), currentMinutes + 40));
                                        mScorePeriod.setBackgroundResource(0);
                                    }
                                    // Period 3 adds its own 0 to 180 degrees to the first 180. For
                                    // example, 20 elapsed minutes gives 180 + 3600/40 = 270
                                    // degrees.
                                    progress = 180 + (Math.min(currentMinutes, 40) * 180) / 40;

                                    color = Color.rgb(178, 235, 80);
                                    colorWhite = CIRCLE_COLOR_GREEN;

                                    // Score période
                                    score = mEvent.getScores().getScore(1);
                                    if (score != null) {
                                        mEventStateTV.setVisibility(View.VISIBLE);
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 40, score.getHome(), score.getAway()));
                                    }

                                    break;
                                case 4:
                                    // Heure actuelle c'est inconnue donc on calcule par rapport à l'heure locale actuelle
                                    currentMinutes = (int) (((new Date().getTime() - mEvent.getDateTimePeriod().toDateTime().getMillis()) / 1000L + Parameters.getOffsetGMT()) / 60L);

                                    // Calcul de la progression
                                    if (currentMinutes >= 20) {
                                        mScorePeriod.setTextColor(Color.WHITE);
                                        mScorePeriod.setBackgroundResource(R.drawable.extra_time_indicator);
                                        mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), 100).concat("+"));
                                        currentMinutes = 20;
                                    } else {
                                        if (getContext() != null) {
                                            mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.colorLive));
                                        }
                                        mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME), currentMinutes + 80));
                                        mScorePeriod.setBackgroundResource(0);
                                    }
                                    // This sweep starts again from 0 and fills the whole 360
                                    // degrees over 20 minutes, drawn red. For example, 10 minutes
                                    // gives 10*360/20 = 180 degrees.
                                    progress = (Math.min(currentMinutes, 20) * 360) / 20;

                                    color = CIRCLE_COLOR_RED;
                                    colorWhite = CIRCLE_COLOR_RED;

                                    // Score période
                                    score = mEvent.getScores().getScore(3);
                                    if (score != null) {
                                        mEventStateTV.setVisibility(View.VISIBLE);
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 80, score.getHome(), score.getAway()));
                                    }
                                    break;
                                case 5:
                                    // Period 5 reuses one local for two lookups. Index 5 fills the
                                    // penalty text in mScorePeriod, and index 3 fills the
                                    // earlier-period line labelled 80. The circle angle stays at
                                    // 0.
                                    score = mEvent.getScores().getScore(5);
                                    if (score != null) {
                                        mScorePeriod.setTextColor(Color.WHITE);
                                        mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME_PENALTY), score.getHome(), score.getAway()));
                                        mScorePeriod.setBackgroundResource(R.drawable.extra_time_indicator);
                                    }

                                    // Score période
                                    score = mEvent.getScores().getScore(3);
                                    if (score != null) {
                                        mEventStateTV.setVisibility(View.VISIBLE);
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 80, score.getHome(), score.getAway()));
                                    }
                                    break;
                                case 6:
                                    if (getContext() != null) {
                                        mScorePeriod.setTextColor(ContextCompat.getColor(getContext(), R.color.cardview_light_background));
                                    }
                                    mScorePeriod.setBackgroundResource(0);

                                    // Fin des tirs au buts
                                    if (mEvent.getScores().getScore(5) != null) {
                                        score = mEvent.getScores().getScore(5);
                                        mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_TIME_END_PENALTY), score.getHome(), score.getAway()));
                                    } else {
                                        mScorePeriod.setText(getResources().getText(R.string.EVENT_TIME_END));
                                    }

                                    // Score période
                                    if (mEvent.getScores().getScore(4) != null) {
                                        score = mEvent.getScores().getScore(3);
                                        if (score != null) {
                                            mEventStateTV.setVisibility(View.VISIBLE);
                                            mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 80, score.getHome(), score.getAway()));
                                        }
                                    } else {
                                        score = mEvent.getScores().getScore(1);
                                        if (score != null) {
                                            mEventStateTV.setVisibility(View.VISIBLE);
                                            mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 40, score.getHome(), score.getAway()));
                                        }
                                    }
                                    break;
                            }


                            // The circle view may be null, in which case progress and colour are
                            // computed but not drawn.
                            if (mCircleContainerV != null) {
                                // Definition circle parameters, must be done before calculating
                                mCircleContainerV.setParameters((float) 3.75, (float) 2.25, (float) 2.25, 97.75f, 97.75f, color, colorWhite);
                                // While the inherited flag is set, the circle animates to the
                                // target angle after 200 ms over 500 ms, and the flag is then
                                // cleared. Later calls set the angle directly and request a
                                // layout, so the animation runs only once until the flag is set
                                // again.
                                if (mAnimationTimer) {
                                    mAnimationTimer = false;
                                    CircleAngleAnimation anim = new CircleAngleAnimation(mCircleContainerV, progress);
                                    anim.setStartOffset(200);
                                    anim.setDuration(500);
                                    mCircleContainerV.startAnimation(anim);

                                } else {
                                    mCircleContainerV.setAngle(progress);
                                    mCircleContainerV.requestLayout();
                                }
                            }

                        } else if (getContext() != null && isAdded()) {

                            // Without a period date only the state text changes, and mScorePeriod
                            // stays hidden. Periods 3 and 4 both show the label with 80, as does a
                            // missing period number.
                            if (mEvent.getPeriod() != null) {
                                switch (mEvent.getPeriod()) {
                                    case 1:
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 40));
                                        break;
                                    case 2:
                                        mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                                        break;
                                    case 3:
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                                        break;
                                    case 4:
                                        mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                                        break;
                                    case 5:
                                        mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                                        break;
                                    case 6:
                                        // Fin des tirs au buts
                                        if (mEvent.getScores().getScore(5) != null) {
                                            mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                                        } else if (mEvent.getScores().getScore(4) != null) { // Fin match , etendue ?
                                            mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                                        }

                                        // Pas de tirs à buts mais fin match
                                        else {
                                            mEventStateTV.setText(getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                                        }
                                        break;
                                }
                            } else {
                                mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                            }
                        }
                        break;
                    case FINISHED:
                        // A finished event gets an end text and an earlier-period score. The
                        // ending is chosen in the same index 5, then index 4, then plain order as
                        // the running period 6 text.
                        if (getContext() != null && isAdded()) {
                            // Fin des tirs au buts
                            if (mEvent.getScores().getScore(5) != null) {
                                IScores.Score finalScorePenalty = mEvent.getScores().getScore(5);
                                mEventStateTV.setText(String.format(getResources().getString(R.string.EVENT_TIME_END_PENALTY), finalScorePenalty.getHome(), finalScorePenalty.getAway()));
                            } else if (mEvent.getScores().getScore(4) != null) { // Fin match , etendue ?
                                mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END_EXTRA_TIME));
                            }

                            // Pas de tirs à buts mais fin match
                            else {
                                mEventStateTV.setText(getResources().getText(R.string.EVENT_TIME_END));
                            }

                            // In this state the earlier-period score goes into mScorePeriod, not
                            // into the state text. It is shown only when the chosen index exists,
                            // and mScorePeriod otherwise stays hidden.
                            if (mEvent.getScores().getScore(4) != null) {

                                // Score période
                                IScores.Score score = mEvent.getScores().getScore(3);
                                if (score != null) {
                                    mScorePeriod.setVisibility(View.VISIBLE);
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 80, score.getHome(), score.getAway()));
                                }
                            } else {

                                // Score période
                                IScores.Score score = mEvent.getScores().getScore(1);
                                if (score != null) {
                                    mScorePeriod.setVisibility(View.VISIBLE);
                                    mScorePeriod.setText(String.format(getResources().getString(R.string.EVENT_SCORE_PERIOD), 40, score.getHome(), score.getAway()));
                                }
                            }
                        }

                        break;
                    // Unknown and any other state leave the score period hidden and the state
                    // background cleared, with no further change.
                    default:
                        break;

                }
            }
        }
    }

    /**
     * Overrides the base class hook so that this fragment's detail pages are built by
     * EventDetailAdapterRugby with the given context and fragment manager.
     */
    @Override
    protected EventDetailAdapter getAdapter(Context context, FragmentManager fm){
        return new EventDetailAdapterRugby(context, fm);
    }

}
