/*
 * Supplies the badminton version of the event statistics fragment. It is built from an event and a
 * sport id passed as arguments, and it extends the inherited view with a draw row. It overrides
 * the inherited hooks for the match result, the confrontation display and the per-row cells.
 * Results are read from the score entry keyed 6. After the inherited confrontation setup runs,
 * ranking positions are written when the event offers a ranking tab, and the draw row is always
 * hidden.
 */
package com.velmerel.football.Navigation.Card.Event.stat.badminton;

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

/**
 * Fragment statistics details : badminton stats
 */
public class EventStatFragmentBadminton extends EventStatFragment {


    /**
     * Draw row container and its label are looked up in onCreateView. Both stay null until that
     * runs, so showConfrontation checks them before hiding them.
     */
    private View mConfrontationDrawContainer;
    private TextView mConfrontationDrawName;

    /**
     * Constructor
     */
    public EventStatFragmentBadminton() {
        Tracker.log("EventStatFragmentBadminton");
    }


    /**
     * Get instance of the fragment
     *
     * @param event the <code>Event</code> to put in
     * @return the instance
     */
    public static EventStatFragmentBadminton getInstance(Event event, int sportId) {
        // Passe l'event en arg pour l'utiliser dans la vue
        Bundle args = new Bundle();
        // Event and sport id go into the fragment's argument bundle under the keys "event" and
        // "sportId". Android keeps that bundle when it recreates the fragment.
        args.putParcelable("event", event);
        args.putInt("sportId",sportId);
        EventStatFragmentBadminton fragment = new EventStatFragmentBadminton();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inherited view is built first so the draw views can be found inside it. This
        // fragment adds no layout of its own.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mConfrontationDrawContainer = rootView.findViewById(R.id.event_detail_stat_confrontation_draw_container);
        mConfrontationDrawName = (TextView) rootView.findViewById(R.id.event_detail_stat_confrontation_draw_name);
        return rootView;
    }

    /**
     * Classifies the match for the given team using score entry 6: 1 when the team won, 3 when it
     * lost, 2 when the scores are equal, and 0 when there is no score or no home team. A team that
     * is not the home team is taken as the away side, so with a 3-1 score an away team gets 3.
     */
    @Override
    protected int getResult(Event event, Team team) {
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(6) : null;
        if (score != null && event.getHomeTeam() != null) {
            if (score.getHome() > score.getAway()) {
                if (event.getHomeTeam().getId() == team.getId()) {
                    return 1;
                }
                return 3;
            } else if (score.getHome() < score.getAway()) {
                if (event.getHomeTeam().getId() == team.getId()) {
                    return 3;
                }
                return 1;
            } else if (score.getHome().equals(score.getAway())) {
                // Equality is tested with equals because the score values are objects; the
                // comparisons above unbox them.
                return 2;
            }
        }

        return 0;
    }

    /**
     * Lets the inherited method lay out the confrontation section first, then overwrites the
     * position labels and hides the draw row. The visibility returned is the inherited one,
     * unchanged.
     */
    @Override
    public boolean showConfrontation() {
        boolean visible = super.showConfrontation();

        // Positions are filled only once the fragment is attached, since getString needs a
        // context, and only when the event lists a ranking tab. Otherwise the labels keep what the
        // inherited setup put there.
        if (mEvent != null && mEvent.getTabs() != null && isAdded() && mConfrontationContainer != null) {
            // show confrontations tab
            if (mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {
                // Positions
                if (mConfrontationHomePositionTV != null) {
                    if (mEvent.getHomeTeamRanking() != null) {
                        mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
                    } else {
                        // A missing ranking shows a dash instead of a formatted position.
                        mConfrontationHomePositionTV.setText("-");
                    }
                }

                // Positions
                if (mConfrontationAwayPositionTV != null) {
                    if (mEvent.getAwayTeamRanking() != null) {
                        mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
                    } else {
                        mConfrontationAwayPositionTV.setText("-");
                    }
                }
            }
        }

        // draw
        if (mConfrontationDrawContainer != null) {
            // The draw row is hidden regardless of the event data, even when the confrontation
            // section itself is not shown.
            mConfrontationDrawContainer.setVisibility(View.GONE);
        }
        if (mConfrontationDrawName != null) {
            mConfrontationDrawName.setVisibility(View.GONE);
        }

        return visible;
    }

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event mainEvent, Event event, boolean isLastCell) {
        // Each confrontation row is a badminton cell built from this fragment's own event and one
        // past meeting.
        return new EventStatConfrontationCellBadminton(context, mEvent, event, isLastCell);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team team, Event event, boolean isLastCell, int teamId) {
        // Form rows use the badminton form cell, which receives every argument as given.
        return new EventStatFormeCellBadminton(context, team, event, isLastCell, teamId);
    }

}
