/*
 * Volleyball variant of the event statistics screen. It supplies volleyball-specific confrontation
 * and form rows and computes a win, draw or loss code from score entry 7 of a match. It also
 * adjusts the confrontation header after the base class fills it, hiding the draw views that
 * onCreateView looks up. getInstance packs the event and sport id into the fragment arguments.
 */
package com.velmerel.football.Navigation.Card.Event.stat.volley;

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

public class EventStatFragmentVolley extends EventStatFragment {

    private TextView mConfrontationDrawName;
    private View mConfrontationDrawContainer;

    public EventStatFragmentVolley() {
        Tracker.log("EventStatFragmentVolley");
    }

    /**
     * The values go into a Bundle under the keys "event" and "sportId", so they survive recreation
     * of the fragment by the framework.
     */
    public static EventStatFragmentVolley getInstance(Event event, int sportId) {
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        args.putInt("sportId", sportId);

        EventStatFragmentVolley eventStatFragment = new EventStatFragmentVolley();
        eventStatFragment.setArguments(args);

        return eventStatFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These lookups search the view built by the base class, so they must run after super
        // returns.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mConfrontationDrawContainer = v.findViewById(R.id.event_detail_stat_confrontation_draw_container);
        mConfrontationDrawName = (TextView) v.findViewById(R.id.event_detail_stat_confrontation_draw_name);

        return v;
    }

    // Returns 1 for a win, 2 for a draw, 3 for a loss of the given team, 0 if unknown
    @Override
    protected int getResult(Event event, Team team) {
        IScores.Score score = null;
        if (event.getScores() != null) {
            score = event.getScores().getScore(7);
        }
        // Example: with home team id 10 and a score of 3-1, team 10 gets 1 and any other team gets
        // 3. Any team that is not the home team is treated as away.
        if ((score != null) && (event.getHomeTeam() != null)) {
            if (score.getHome() > score.getAway()) {
                if(event.getHomeTeam().getId() == team.getId()) {
                    return 1;
                } else {
                    return 3;
                }
            } else if (score.getHome() < score.getAway()) {
                if(event.getHomeTeam().getId() == team.getId()) {
                    return 3;
                } else {
                    return 1;
                }
            } else if (score.getHome().equals(score.getAway())) {
                return 2;
            } else {
                return 0;
            }
        } else {
            // A missing score or home team yields 0.
            return 0;
        }
    }

    @Override
    public boolean showConfrontation() {
        // The base result is returned unchanged, since this override only adjusts views.
        boolean confrontation = super.showConfrontation();
        // isAdded guards getString, which needs the fragment attached. Positions are written only
        // when the event lists a RANKING tab.
        if(mEvent != null && isAdded() && mConfrontationContainer != null &&  mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {
            if(mConfrontationHomePositionTV != null) {
                if(mEvent.getHomeTeamRanking() != null) {
                    mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
                } else {
                    // A missing ranking shows a dash.
                    mConfrontationHomePositionTV.setText("-");
                }
            }
            if(mConfrontationAwayPositionTV != null) {
                if(mEvent.getAwayTeamRanking() != null) {
                    mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
                } else {
                    mConfrontationAwayPositionTV.setText("-");
                }
            }
        }
        // The draw views are hidden regardless of the base result or the ranking. The null checks
        // cover calls made before onCreateView has found them.
        if(mConfrontationDrawContainer != null) {
            mConfrontationDrawContainer.setVisibility(View.GONE);
        }
        if(mConfrontationDrawName != null) {
            mConfrontationDrawName.setVisibility(View.GONE);
        }
        return confrontation;
    }

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event event, Event eventConfrontation, boolean arg) {
        // The event argument is ignored, and the row takes its team names from mEvent, the
        // screen's own event.
        return new EventStatConfrontationCellVolley(context, mEvent, eventConfrontation, arg);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team team, Event event, boolean arg, int result) {
        return new EventStatFormeCellVolley(context, team, event, arg, result);
    }


}
