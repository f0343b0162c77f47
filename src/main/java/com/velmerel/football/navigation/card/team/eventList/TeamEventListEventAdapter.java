/*
 * Shows a team's events as a RecyclerView list, one row per event, newest first. The event list,
 * the data container (current team plus competition-detail lookup) and an optional competition
 * filter arrive through separate setters, and each setter calls calculate() to rebuild the
 * filtered, sorted list and refresh every row. onBindViewHolder picks a score by sport id, works
 * out the winner, bolds team names and colours the score box from the current team's side, then
 * fills the date and competition label. Taps are forwarded to a Listener. When a competition
 * filter is set, data must already be set, because calculate() looks up competition details
 * through it.
 */
package com.velmerel.football.Navigation.Card.Team.eventList;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.loaders.TeamEventLoader;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDateTime;

public class TeamEventListEventAdapter extends RecyclerView.Adapter<TeamEventListEventAdapter.ViewHolder> {

    /**
     * Container from TeamEventLoader: its team becomes mCurrentTeam, and its
     * getCompetitionDetailById lookup is used both by the competition filter and by the label in
     * each row.
     */
    private TeamEventLoader.TeamEventContainer data;

    protected static final int TIME_GREEN_LEVEL = 1;
    protected static final int TIME_GREY_LEVEL = 2;
    protected static final int TIME_RED_LEVEL = 3;

    /**
     * mEventList is the list as handed to setEventList; mFilteredEventList is a new list rebuilt
     * by calculate(), and all adapter positions index into it.
     */
    private List<Event> mEventList, mFilteredEventList;
    /**
     * When non-null, only events whose looked-up competition detail has this exact Competition
     * instance (compared with ==) are kept.
     */
    private Competition mCompetition;
    /**
     * Team whose side decides the win or loss background; its name also fills in when an event's
     * team has no name.
     */
    private Team mCurrentTeam;
    /**
     * Chooses which score type onBindViewHolder reads; set once in the constructor.
     */
    private int mSportId;

    private Listener mListener;

    /**
     * Receives the Event of a tapped row; the adapter itself does nothing else on a tap.
     */
    public interface Listener {

        void onEventClicked(Event event);

    }

    public TeamEventListEventAdapter(int sportId) {
        Tracker.log("TeamEventListEventAdapter");
        mSportId = sportId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout params apply.
        View view = inflater.inflate(R.layout.team_eventlist_event_cell, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * Every row is rebound from scratch: each visual property changed for one state is set again
     * in the others, because holders are recycled across events.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Event event = null;
        IScores.Score score = null;

        Context context = holder.itemView.getContext();
        // the score type shown depends on the sport
        switch (mSportId) {
            // The three switches cover disjoint sport ids, so at most one case assigns event and
            // score; the score type differs by sport, e.g. sport 3 reads type 7, sport 6 reads
            // type 11, sport 10 reads type 8. Each case also installs the click listener for this
            // row.
            case 1:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(6);
                }

                // The listener is replaced on every bind so a recycled row reports the event it
                // now shows, not the one it showed before.
                clickOnEvent(holder, event);
                break;
            case 2:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(6);
                }

                clickOnEvent(holder, event);
                break;
            case 3:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(7);
                }

                clickOnEvent(holder, event);
                break;
            case 4:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(6);
                }

                clickOnEvent(holder, event);
                break;
            case 5:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(7);
                }

                clickOnEvent(holder, event);
                break;
            case 6:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(11);
                }

                clickOnEvent(holder, event);
                break;
        }

        // Sport ids here do not overlap the first switch, so it cannot override a score chosen
        // above.
        switch (mSportId) {
            case 8:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(6);
                }

                clickOnEvent(holder, event);
                break;
            case 9:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(7);
                }

                clickOnEvent(holder, event);
                break;
            case 10:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(8);
                }

                clickOnEvent(holder, event);
                break;
        }

        switch (mSportId) {
            case 29:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(6);
                }

                clickOnEvent(holder, event);
                break;
            case 30:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(8);
                }

                clickOnEvent(holder, event);
                break;
            case 31:
                event = mFilteredEventList.get(position);
                if (event.getScores() != null) {
                    score = event.getScores().getScore(6);
                }

                clickOnEvent(holder, event);
                break;
        }

        // VERIFICARE SE VINCE LA PARTITA HOME O AWAY
        Team winnerTeam = null;
        // Only a strict difference makes a winner: 2-1 gives the home team, 1-1 or a missing score
        // leaves winnerTeam null.
        if (score != null && score.getHome() > score.getAway()) {
            winnerTeam = event.getHomeTeam();
        } else if (score != null && score.getHome() < score.getAway()) {
            winnerTeam = event.getAwayTeam();
        }

        // for sport 1 without a winner, score type 5 decides which name is shown in bold
        Team highlightedTeam = winnerTeam;
        // Bolding can follow score type 5 for the sport matching SOCCER_SPORT_ID, but winnerTeam
        // stays null; with 1-1 and a type-5 score of 4-3 the home name is bold while a finished
        // row still gets the draw background.
        if (mSportId == ServiceConfig.SOCCER_SPORT_ID && winnerTeam == null && (event != null && event.getScores() != null)) {
            IScores.Score scoreAtPenalty = event.getScores().getScore(5);
            if (scoreAtPenalty != null) {
                if (scoreAtPenalty.getHome() > scoreAtPenalty.getAway()) {
                    highlightedTeam = event.getHomeTeam();
                } else if (scoreAtPenalty.getHome() < scoreAtPenalty.getAway()) {
                    highlightedTeam = event.getAwayTeam();
                }
            }
        }

        // Teams are matched by id, not by reference. The regular typeface is set explicitly in the
        // else branch so a recycled row does not keep a bold name from its previous event.
        if (highlightedTeam != null && highlightedTeam.getId() == event.getHomeTeam().getId()) {
            holder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(),  "Roboto-Bold.ttf"));
            if (event.getHomeTeam().getName() != null)
                holder.homeNameTV.setText(event.getHomeTeam().getName());
            else
                holder.homeNameTV.setText(mCurrentTeam.getName());
        } else {
            holder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            if (event.getHomeTeam().getName() != null)
                holder.homeNameTV.setText(event.getHomeTeam().getName());
            else
                holder.homeNameTV.setText(mCurrentTeam.getName());
        }

        if (highlightedTeam != null && highlightedTeam.getId() == event.getAwayTeam().getId()) {
            holder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(),  "Roboto-Bold.ttf"));
            if (event.getAwayTeam().getName() != null)
                holder.awayNameTV.setText(event.getAwayTeam().getName());
            else
                holder.awayNameTV.setText(mCurrentTeam.getName());
        } else {
            holder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            if (event.getAwayTeam().getName() != null)
                holder.awayNameTV.setText(event.getAwayTeam().getName());
            else
                holder.awayNameTV.setText(mCurrentTeam.getName());
        }

        // SCORE VIEW
        Event.State eventState = null;
        if (event != null)
            eventState = event.getState();
        // Picks the score box styling from the event state.
        switch (eventState) {
            case FINISHED:

                // Win if the winner is the current team, loss if another team won, draw if there
                // is no winner or no current team; e.g. current team away and score 0-2 gives the
                // win background.
                if (mCurrentTeam != null && winnerTeam != null && (winnerTeam.getId() == mCurrentTeam.getId()))
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_win);
                else if (mCurrentTeam != null && winnerTeam != null)
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_loose);
                else
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_draw);

                holder.scoreSeparatorV.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.homeScoreTV.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.EVENT_LIST_SCORE_ENDED));
                holder.awayScoreTV.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.EVENT_LIST_SCORE_ENDED));
                break;
            // Win background only when the current team is the home side. The home score view
            // shows the withdraw text, the home name is forced bold, and the away score and
            // separator are hidden.
            case ABORT_1:

                if (mCurrentTeam != null && event.getHomeTeam().getId() == mCurrentTeam.getId())
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_win);
                else
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_loose);

                holder.homeScoreTV.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.EVENT_LIST_SCORE_ENDED));
                holder.homeScoreTV.setText(holder.itemView.getContext().getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                holder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(),  "Roboto-Bold.ttf"));
                holder.homeNameTV.setText(event.getHomeTeam().getName());

                holder.scoreSeparatorV.setVisibility(View.GONE);
                holder.awayScoreTV.setVisibility(View.GONE);
                break;
            // Mirrors the case above for the away side, but the withdraw text still goes in the
            // home score view and the away score stays hidden.
            case ABORT_2:

                if (mCurrentTeam != null && event.getAwayTeam().getId() == mCurrentTeam.getId())
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_win);
                else
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_loose);

                holder.homeScoreTV.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.EVENT_LIST_SCORE_ENDED));
                holder.homeScoreTV.setText(holder.itemView.getContext().getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                holder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(),  "Roboto-Bold.ttf"));
                holder.awayNameTV.setText(event.getAwayTeam().getName());

                holder.scoreSeparatorV.setVisibility(View.GONE);
                holder.awayScoreTV.setVisibility(View.GONE);
                break;
            // Any other state gets the neutral background and a grey separator.
            default:
                Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background);
                holder.scoreSeparatorV.setBackgroundColor(Color.parseColor("#6B6B6B"));
                holder.homeScoreTV.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.EVENT_LIST_SCORE));
                holder.awayScoreTV.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.EVENT_LIST_SCORE));
                break;
        }

        // Visibility is restored here because an aborted event bound earlier to this holder may
        // have hidden these views. An aborted event that has a score ends up showing that score
        // over the withdraw text.
        if (score != null) {
            holder.homeScoreTV.setVisibility(View.VISIBLE);
            holder.awayScoreTV.setVisibility(View.VISIBLE);
            holder.scoreSeparatorV.setVisibility(View.VISIBLE);

            holder.homeScoreTV.setText(String.valueOf(score.getHome()));
            holder.awayScoreTV.setText(String.valueOf(score.getAway()));
        } else if ((event != null ? event.getState() : null) != Event.State.ABORT_1 && (event != null ? event.getState() : null) != Event.State.ABORT_2) {
            holder.awayScoreTV.setVisibility(View.VISIBLE);
            holder.scoreSeparatorV.setVisibility(View.VISIBLE);
            holder.homeScoreTV.setText(holder.itemView.getContext().getResources().getString(R.string.EVENT_SCORE_SEPARATOR));
            holder.awayScoreTV.setText(holder.itemView.getContext().getResources().getString(R.string.EVENT_SCORE_SEPARATOR));
        }

        // TOP VIEW
        String competitionCountryName = null;
        CompetitionDetail competitionDetail = null;
        // The competition detail is fetched from data by id rather than read straight from the
        // event, so the label uses the container's version with its season and competition filled
        // in.
        if (data != null && event.getCompetitionDetail() != null) {
            competitionDetail = data.getCompetitionDetailById(event.getCompetitionDetail().getId());
        }
        // The label prefers the competition name and falls back to its country's name; if neither
        // exists it stays null.
        if (competitionDetail != null && competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null) {
            if (competitionDetail.getSeason().getCompetition().getName() != null) {
                competitionCountryName = competitionDetail.getSeason().getCompetition().getName();
            } else if (competitionDetail.getSeason().getCompetition().getCountry() != null) {
                competitionCountryName = competitionDetail.getSeason().getCompetition().getCountry().getName();
            }
        }

        // Layout variants differ: when the cell has a competition view, date and label go in
        // separate views, otherwise both are joined into the date view as "date • label". The
        // pattern gives day and month without zero padding.
        if (holder.competitionNameTV != null) {
            holder.dateTV.setText(event != null ? event.getDateTime().toString("d/M/Y") : null);
            holder.competitionNameTV.setText(competitionCountryName);
        } else {
            holder.dateTV.setText(String.format("%s \u2022 %s", event != null ? event.getDateTime().toString("d/M/Y") : null, competitionCountryName));
        }
    }

    /**
     * mListener is read at tap time, so a listener set after binding still receives clicks; with
     * no listener a tap is ignored.
     */
    private void clickOnEvent(ViewHolder holder, Event event) {
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onEventClicked(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero until calculate() has run at least once.
        return mFilteredEventList != null ? mFilteredEventList.size() : 0;
    }

    /**
     * Stores the caller's list as given; calculate() sorts its own copy, so the caller's order is
     * left unchanged.
     */
    public void setEventList(List<Event> eventList) {
        mEventList = eventList;
        calculate();
    }

    /**
     * Rebuilds mFilteredEventList from scratch. With no competition set every event is kept; with
     * one set, events lacking a competition detail, or whose detail is not found in data, are
     * dropped.
     */
    private void calculate() {
        mFilteredEventList = new ArrayList<>();

        if (mEventList != null) {
            for (Event event : mEventList) {
                if (mCompetition != null) {
                    if (event.getCompetitionDetail() != null) {
                        CompetitionDetail detailFind = data.getCompetitionDetailById(event.getCompetitionDetail().getId());
                        if (detailFind != null && detailFind.getSeason() != null && detailFind.getSeason().getCompetition() == mCompetition) {
                            mFilteredEventList.add(event);
                        }
                    }
                } else {
                    mFilteredEventList.add(event);
                }
            }
        }

        // The comparator compares B to A, so the order is descending: an event on a later date
        // comes before an earlier one.
        Collections.sort(mFilteredEventList, (eventA, eventB) -> eventB.getDate().compareTo(eventA.getDate()));

        // A full refresh, since filtering can add, remove or reorder any row.
        notifyDataSetChanged();
    }

    /**
     * Because the list runs newest first, the first event whose date-time is before now is the
     * latest past event. For [future, future, past, past] the result is 2. If no event is past it
     * returns the last index, and 0 for an empty or unset list.
     */
    public int getLastEventPosition() {

        if (mFilteredEventList != null) {
            for (int position = 0; position < mFilteredEventList.size(); ++position) {
                Event event = mFilteredEventList.get(position);
                LocalDateTime now = LocalDateTime.now();
                if (event.getDateTime().isBefore(now)) {
                    return position;
                }
            }

            return Math.max(mFilteredEventList.size() - 1, 0);
        } else {
            return 0;
        }
    }

    /**
     * Passing null removes the filter; the list is rebuilt at once.
     */
    public void setCompetition(Competition competition) {
        mCompetition = competition;
        calculate();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * A null container also clears mCurrentTeam, so finished rows fall back to the draw
     * background.
     */
    public void setData(TeamEventLoader.TeamEventContainer data
    ) {
        this.data = data;
        this.mCurrentTeam = data != null ? data.team : null;
        calculate();
    }

    /**
     * Caches the row's views once per inflation. competitionNameTV is null when the inflated
     * layout has no competition view, and onBindViewHolder checks for that to choose the combined
     * date text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        final TextView dateTV;
        final TextView competitionNameTV;
        final TextView homeNameTV;

        final View scoreContainerV;
        final View scoreSeparatorV;
        final TextView homeScoreTV, awayScoreTV;

        final TextView awayNameTV;

        ViewHolder(View itemView) {
            super(itemView);

            dateTV = (TextView) itemView.findViewById(R.id.team_eventlist_event_cell_date);
            competitionNameTV = (TextView) itemView.findViewById(R.id.team_eventlist_event_cell_competition);

            homeNameTV = (TextView) itemView.findViewById(R.id.team_eventlist_event_cell_home_name);

            scoreContainerV = itemView.findViewById(R.id.team_eventlist_event_cell_score_container);
            scoreSeparatorV = itemView.findViewById(R.id.team_eventlist_event_cell_score_separator);
            homeScoreTV = (TextView) itemView.findViewById(R.id.team_eventlist_event_cell_home_score);
            awayScoreTV = (TextView) itemView.findViewById(R.id.team_eventlist_event_cell_away_score);

            awayNameTV = (TextView) itemView.findViewById(R.id.team_eventlist_event_cell_away_name);
        }
    }

}
