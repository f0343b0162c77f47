/*
 * Tennis variant of the event statistics screen, built through getInstance with an argument
 * bundle. It adds the draw-container views found after the base view is created. It classifies
 * each past event as win, draw or loss from the score stored under 6. It refines the confrontation
 * header with ranking positions and always hides the draw display. It also supplies the tennis
 * confrontation and form rows.
 */
package com.velmerel.football.Navigation.Card.Event.stat.tennis;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerel.football.Navigation.Card.Event.stat.EventStatConfrontationCell;
import com.velmerel.football.Navigation.Card.Event.stat.EventStatFormeCell;
import com.velmerel.football.Navigation.Card.Event.stat.EventStatFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Team;

public class EventStatFragmentTennis extends EventStatFragment {

    private View        mConfrontationDrawContainer;
    private TextView    mConfrontationDrawName;

    public EventStatFragmentTennis() {
        Tracker.log("EventStatFragmentTennis");
    }

    /**
     * Passing data through setArguments lets Android recreate the fragment with the same event and
     * sport after restarts, using the public no-argument constructor.
     */
    public static EventStatFragmentTennis getInstance(Event event, int sportId) {
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putInt("sportId", sportId);
        EventStatFragmentTennis fragment = new EventStatFragmentTennis();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout; the draw views may be absent from it, so the fields
        // can stay null and are checked before use.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.mConfrontationDrawContainer = v.findViewById(R.id.event_detail_stat_confrontation_draw_container);
        this.mConfrontationDrawName = (TextView)v.findViewById(R.id.event_detail_stat_confrontation_draw_name);

        return v;
    }

    @Override
    protected int getResult(Event event, Team team) {
        IScores.Score score;

        int result = 0;

        if (event != null && event.getScores() != null) {
            score = event.getScores().getScore(6);

            if (score != null && event.getHomeTeam() != null) {
                //win
                if (score.getHome() > score.getAway()) {
                    if (event.getHomeTeam().getId() == team.getId()) {
                        result = 1;//win
                    } else {
                        result = 3;//lost
                    }
                }
                else {
                    //lost
                    if (score.getHome() < score.getAway()) {
                        if (event.getHomeTeam().getId() == team.getId()) {
                            result = 3;//lost
                        } else {
                            result = 1;//win
                        }
                    } else {
                        //draw
                        if (score.getHome().equals(score.getAway())) {
                            result = 2;
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public boolean showConfrontation() {

        // The base header is filled first; the rankings below overwrite the position texts only
        // when the event has a RANKING tab and the fragment is attached, since getString needs an
        // attached context.
        boolean result = super.showConfrontation();

        if (this.mEvent != null && this.mEvent.getTabs() != null && isAdded() &&
                this.mConfrontationContainer != null && this.mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {
            if(mConfrontationHomePositionTV!=null) {
                if (this.mEvent.getHomeTeamRanking() != null) {
                    mConfrontationHomePositionTV.setText(String.format(this.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
                } else {
                    // A dash stands in when no ranking is known, so a stale value from the base
                    // pass is not left in place.
                    mConfrontationHomePositionTV.setText("-");
                }
            }

            if (mConfrontationAwayPositionTV != null) {

                if (this.mEvent.getAwayTeamRanking() != null) {
                    mConfrontationAwayPositionTV.setText(String.format(this.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
                } else {
                    mConfrontationAwayPositionTV.setText("-");
                }
            }
        }

        // The draw display is hidden on every call, whatever the base result or ranking branch
        // did.
        if (mConfrontationDrawContainer != null) {
            mConfrontationDrawContainer.setVisibility(View.GONE);
        }

        if (mConfrontationDrawName != null) {
            mConfrontationDrawName.setVisibility(View.GONE);
        }

        return result;
    }

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event event, Event confrontation, boolean last) {
        // The current match is taken from the mEvent field, not the event parameter, and passed to
        // the cell for name lookup.
        return new EventStatConfrontationCellTennis(context, mEvent, confrontation, last);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team team, Event e, boolean last, int result) {
        // The last int argument is handed on as the cell's teamId, which is the id the cell
        // colours scores against.
        return new EventStatFormeCellTennis(context, team, e, last, result);
    }
}
