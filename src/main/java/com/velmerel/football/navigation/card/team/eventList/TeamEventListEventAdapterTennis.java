/*
 * Shows a team's tennis events in a RecyclerView, one row per event with the two names, a main
 * score, up to five set scores, the round, the date and an optional competition header. Callers
 * push state through setEventList, setData and setCompetition, and each of them calls calculate.
 * calculate rebuilds the filtered list from the full list, sorts it newest first and notifies the
 * view. onBindViewHolder reads a row from that filtered list and uses the current team held by the
 * data container to fill in missing names and to pick the win, loss or draw background. Row taps
 * go to the listener given to setListener, and getLastEventPosition gives the index of the most
 * recent past event so a caller can scroll there.
 */
package com.velmerel.football.Navigation.Card.Team.eventList;

import android.content.Context;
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

/**
 * Adapter of the team event list (info about the game: game date, scores, teams).
 * for the TENNIS sport
 */
public class TeamEventListEventAdapterTennis extends RecyclerView.Adapter<TeamEventListEventAdapterTennis.ViewHolder> {

    protected static final int TIME_GREEN_LEVEL = 1;
    protected static final int TIME_GREY_LEVEL = 2;
    protected static final int TIME_RED_LEVEL = 3;

    /**
     * Read when a row is tapped, not when it is bound, so it may be set or replaced at any time;
     * while it is null, taps do nothing.
     */
    private ListenerTennis mListener;

    /**
     * Team whose page this is, taken from data.team in setData. Its name stands in for any event
     * side whose name is null, and its id decides the win or loss background.
     */
    private Team mCurrentTeam;
    /**
     * Active competition filter. Null shows every event and also allows the competition header
     * lines between rows.
     */
    private Competition mCompetition;
    /**
     * Full, unfiltered list as last passed to setEventList; it is kept so calculate can apply a
     * new filter without a reload.
     */
    private List<Event> mEventList;
    /**
     * Rows actually shown, rebuilt by calculate and sorted by date descending; bind positions and
     * getItemCount refer to this list.
     */
    private List<Event> mFilteredEventList;
    /**
     * Loader container that resolves competition details by id, both for the round suffix and for
     * the competition filter.
     */
    private TeamEventLoader.TeamEventContainer data;
    /**
     * Compared only with the soccer sport id, to turn on the winner fallback in onBindViewHolder.
     */
    private int mSportId;

    /**
     * Logs the creation through Tracker and keeps the sport id. No list exists until one of the
     * setters runs, so the adapter reports zero items at first.
     */
    public TeamEventListEventAdapterTennis(int sportId) {
        Tracker.log("TeamEventListEventAdapterTennis");
        mSportId = sportId;
    }

    /**
     * Inflates a tennis cell without attaching it, since RecyclerView attaches rows itself; the
     * holder looks up every child view once here.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        //Inflate the layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_eventlist_event_cell_tennis, parent, false);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final Context context = viewHolder.itemView.getContext();

        // Position indexes the filtered, sorted list, never mEventList.
        final Event event = mFilteredEventList.get(position);
        IScores.Score score = null;

        if (event.getScores() != null) {
            // The score of type 6 drives the winner, the main score fields and the background. It
            // stays null when the event has no scores.
            score = event.getScores().getScore(6);
        }

        // Set a click listener
        clickOnEvent(viewHolder, event);

        // Round
        // if there is a competitionDetail and a season and a competion it will be displayed
        if (viewHolder.roundTV != null) {
            // The round text is written first, so a row still shows the round when no competition
            // detail can be resolved. For example, a round "Final" with a resolved competition
            // named "Open" becomes "Final • Open".
            if (event.getRound() != null) {
                StringBuilder roundDetail = new StringBuilder(event.getRound());

                viewHolder.roundTV.setVisibility(View.VISIBLE);
                viewHolder.roundTV.setText(roundDetail);

                CompetitionDetail competitionDetail = null;
                // The detail is looked up in the data container by the event's detail id rather
                // than read from the event itself, so nothing is appended before setData supplies
                // a container.
                if (data != null && event.getCompetitionDetail() != null) {
                    competitionDetail = data.getCompetitionDetailById(event.getCompetitionDetail().getId());
                }
                if (competitionDetail != null) {
                    if (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null) {
                        viewHolder.roundTV.setText(roundDetail.append(" • ").append(competitionDetail.getSeason().getCompetition().getName()));
                    }
                }
            } else {
                // Hidden rather than emptied, so a recycled row that showed a round leaves no
                // blank gap.
                viewHolder.roundTV.setVisibility(View.GONE);
            }
        }



        // Winner and looser team
        Team teamWon = null;
        // Equal scores or a missing score leave teamWon null. For example, 2 against 1 picks the
        // home team and 1 against 2 picks the away team.
        if ((score != null) && (score.getHome() > score.getAway())) {
            teamWon = event.getHomeTeam();
        } else if ((score != null) && (score.getHome() < score.getAway())) {
            teamWon = event.getAwayTeam();
        }

        // For sport id 1, fall back to the score of type 5 when the score of type 6 gives no winner
        Team teamWonWithFallback = teamWon;
        // The fallback only feeds the bold names below. The score background still uses teamWon,
        // so a soccer event decided only by this second score gets its winner bolded but keeps the
        // draw background.
        if((mSportId==ServiceConfig.SOCCER_SPORT_ID) && (teamWon == null) && (event.getScores() != null) && (event.getScores().getScore(5)!=null)){
            IScores.Score scoreShootoutEnded = event.getScores().getScore(5);
            //compare score
            if (scoreShootoutEnded.getHome() > scoreShootoutEnded.getAway()) {
                teamWonWithFallback = event.getHomeTeam();
            } else if (scoreShootoutEnded.getHome() < scoreShootoutEnded.getAway()) {
                teamWonWithFallback = event.getAwayTeam();
            }
        }

        // Home and away name
        if (event.getState() != Event.State.RUNNING) {
            // Event NOT running...bold the winner

            if ((teamWonWithFallback != null) && (teamWonWithFallback.getId() == event.getHomeTeam().getId())) {
                // Home team won
                viewHolder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                // A null home name is filled with the current team's name, treating the unnamed
                // side as the team this list belongs to; the same fallback is used for every name
                // below.
                if (event.getHomeTeam().getName() != null) {
                    viewHolder.homeNameTV.setText(event.getHomeTeam().getName());
                } else {
                    viewHolder.homeNameTV.setText(mCurrentTeam.getName());
                }
            } else {
                // Home team did not win
                viewHolder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                if (event.getHomeTeam().getName() != null) {
                    viewHolder.homeNameTV.setText(event.getHomeTeam().getName());
                } else {
                    viewHolder.homeNameTV.setText(mCurrentTeam.getName());
                }
            }

            // Home and away are matched by id separately, so when there is no winner, including a
            // tie, both names get the regular face.
            if ((teamWonWithFallback != null) && (teamWonWithFallback.getId() == event.getAwayTeam().getId())) {
                // Away team won
                viewHolder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                if (event.getAwayTeam().getName() != null) {
                    viewHolder.awayNameTV.setText(event.getAwayTeam().getName());
                } else {
                    viewHolder.awayNameTV.setText(mCurrentTeam.getName());
                }
            } else {
                // Away team did not win
                viewHolder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                if (event.getAwayTeam().getName() != null) {
                    viewHolder.awayNameTV.setText(event.getAwayTeam().getName());
                } else {
                    viewHolder.awayNameTV.setText(mCurrentTeam.getName());
                }
            }
        } else {
            // Event IS running...Don't bold anyone

            viewHolder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            // A running event never shows a winner, whatever its current score.
            viewHolder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));

            // When both names are null, or both are present, the last branch writes them as they
            // are; only a single missing name is replaced.
            if((event.getHomeTeam().getName() == null) && (event.getAwayTeam().getName() != null)) {
                viewHolder.homeNameTV.setText(mCurrentTeam.getName());
                viewHolder.awayNameTV.setText(event.getAwayTeam().getName());
            } else if ((event.getHomeTeam().getName() != null) && (event.getAwayTeam().getName() == null)) {
                viewHolder.homeNameTV.setText(event.getHomeTeam().getName());
                viewHolder.awayNameTV.setText(mCurrentTeam.getName());
            } else {
                viewHolder.homeNameTV.setText(event.getHomeTeam().getName());
                viewHolder.awayNameTV.setText(event.getAwayTeam().getName());
            }
        }

        // Event scores background color
        viewHolder.awayScoreTV.setVisibility(View.VISIBLE);
        // States outside the listed cases, RUNNING included, fall to default. The default case
        // also resets both names to regular and so undoes any bolding done above.
        switch (event.getState()) {
            case FINISHED:
                // Uses teamWon, not the fallback. With no current team or no winner, the draw
                // background is chosen. For example, with current team id 7 and a type-6 score won
                // by team 7, the win background is shown.
                if ((mCurrentTeam != null) && (teamWon != null) && (teamWon.getId() == mCurrentTeam.getId())) {
                    // Current team won
                    Compat.setBackgroundDrawable(viewHolder.scoreContainerV, R.drawable.event_list_score_tennis_background_win);
                } else if ((mCurrentTeam != null) && (teamWon != null)) {
                    // Current team lost
                    Compat.setBackgroundDrawable(viewHolder.scoreContainerV, R.drawable.event_list_score_tennis_background_loose);
                } else {
                    // Draw
                    Compat.setBackgroundDrawable(viewHolder.scoreContainerV, R.drawable.event_list_score_tennis_background_draw);
                }
                viewHolder.homeScoreTV.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.EVENT_LIST_SCORE_ENDED));
                viewHolder.awayScoreTV.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.EVENT_LIST_SCORE_ENDED));
                break;

            case ABORT_1:
                // ABORT_1 bolds the home name and unbolds the away one, then, having no break,
                // runs on into the WITHDRAW_1 code for the background, label and names.
                viewHolder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                viewHolder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            case WITHDRAW_1:
                // The home side counts as the winner here: the background is a win only when the
                // home team is the current team, whatever any score says.
                if (event.getHomeTeam().getId() == mCurrentTeam.getId()) {
                    Compat.setBackgroundDrawable(viewHolder.scoreContainerV, R.drawable.event_list_score_tennis_background_win);
                } else {
                    Compat.setBackgroundDrawable(viewHolder.scoreContainerV, R.drawable.event_list_score_tennis_background_loose);
                }
                viewHolder.homeScoreTV.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.EVENT_LIST_SCORE_ENDED));
                // The label takes the place of the home score and the away score is hidden; the
                // score block after the switch may replace this label again.
                viewHolder.homeScoreTV.setText(viewHolder.itemView.getContext().getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));

                //event teams
                if (event.getHomeTeam().getName() != null) {
                    viewHolder.homeNameTV.setText(event.getHomeTeam().getName());
                } else {
                    viewHolder.homeNameTV.setText(mCurrentTeam.getName());
                }
                if (event.getAwayTeam().getName() != null) {
                    viewHolder.awayNameTV.setText(event.getAwayTeam().getName());
                } else {
                    viewHolder.awayNameTV.setText(mCurrentTeam.getName());
                }
                viewHolder.awayScoreTV.setVisibility(View.GONE);
                break;

            case ABORT_2:
                viewHolder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                // Mirror of ABORT_1 for the away side: away bold, home regular, then it runs on
                // into WITHDRAW_2.
                viewHolder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            case WITHDRAW_2:
                // Here the away side counts as the winner, so the win background needs the away
                // team to be the current team.
                if (event.getAwayTeam().getId() == mCurrentTeam.getId()) {
                    Compat.setBackgroundDrawable(viewHolder.scoreContainerV, R.drawable.event_list_score_tennis_background_win);
                } else {
                    Compat.setBackgroundDrawable(viewHolder.scoreContainerV, R.drawable.event_list_score_tennis_background_loose);
                }
                viewHolder.homeScoreTV.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.EVENT_LIST_SCORE_ENDED));
                viewHolder.homeScoreTV.setText(viewHolder.itemView.getContext().getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));

                //event teams
                if (event.getHomeTeam().getName() != null) {
                    viewHolder.homeNameTV.setText(event.getHomeTeam().getName());
                } else {
                    viewHolder.homeNameTV.setText(mCurrentTeam.getName());
                }
                if (event.getAwayTeam().getName() != null) {
                    viewHolder.awayNameTV.setText(event.getAwayTeam().getName());
                } else {
                    viewHolder.awayNameTV.setText(mCurrentTeam.getName());
                }
                viewHolder.awayScoreTV.setVisibility(View.GONE);
                break;

            default:
                // Neutral background and score colour for RUNNING and any state not listed above.
                Compat.setBackgroundDrawable(viewHolder.scoreContainerV, R.drawable.event_list_score_tennis_background);
                viewHolder.homeNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                viewHolder.awayNameTV.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                viewHolder.homeScoreTV.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.EVENT_LIST_SCORE));
                viewHolder.awayScoreTV.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.EVENT_LIST_SCORE));
                break;
        }


        // Display Event final scores
        if (score != null) {
            // Both fields are made visible again, so with a type-6 score a withdraw row shows two
            // numbers in place of the label.
            viewHolder.homeScoreTV.setVisibility(View.VISIBLE);
            viewHolder.awayScoreTV.setVisibility(View.VISIBLE);
            viewHolder.homeScoreTV.setText(String.valueOf(score.getHome()));
            viewHolder.awayScoreTV.setText(String.valueOf(score.getAway()));

        } else if ((event.getState() != Event.State.ABORT_1) && (event.getState() != Event.State.ABORT_2)) {
            // Without a type-6 score, ABORT_1 and ABORT_2 keep the label set in the switch. Every
            // other state, WITHDRAW_1 and WITHDRAW_2 included, gets the separator with one space
            // on each side in both fields.
            viewHolder.homeScoreTV.setText(" " + viewHolder.itemView.getContext().getResources().getString(R.string.EVENT_SCORE_SEPARATOR) + " ");
            viewHolder.awayScoreTV.setText(" " + viewHolder.itemView.getContext().getResources().getString(R.string.EVENT_SCORE_SEPARATOR) + " ");
        }

        // get competition name
        String competitionName = null;

        // The name falls back to the competition's country name when the competition has no name;
        // if any link of the chain is missing, it stays null.
        if (event.getCompetitionDetail() != null) {
            if (event.getCompetitionDetail().getSeason() != null) {
                if (event.getCompetitionDetail().getSeason().getCompetition() != null) {
                    if (event.getCompetitionDetail().getSeason().getCompetition().getName() != null) {
                        competitionName = event.getCompetitionDetail().getSeason().getCompetition().getName();
                    } else if (event.getCompetitionDetail().getSeason().getCompetition().getCountry() != null) {
                        competitionName = event.getCompetitionDetail().getSeason().getCompetition().getCountry().getName();
                    }
                }
            }
        }

        // Display the date
        if (viewHolder.dateTV != null) {
            // Joda pattern with no zero padding: day 5 of month 3 prints as 5/3/ followed by the
            // year.
            viewHolder.dateTV.setText(event.getDateTime().toString("d/M/Y"));
        }

        // Display the competition
        if ((viewHolder.competitionNameTV != null) && (viewHolder.competitionSeparatorV != null)) {
            // Display the competition name only if it's different from the previous line
            if ((position != 0) && (mCompetition == null)) {
                // Rows after the first compare their name with the row above, using the same name
                // and country fallback. This only runs while no competition filter is set, since
                // the filtered rows all share one competition.
                String previousCompetitionName = null;
                Event previousEvent = mFilteredEventList.get(position - 1);
                if (previousEvent.getCompetitionDetail() != null) {
                    if (previousEvent.getCompetitionDetail().getSeason() != null) {
                        if (previousEvent.getCompetitionDetail().getSeason().getCompetition() != null) {
                            if (previousEvent.getCompetitionDetail().getSeason().getCompetition().getName() != null) {
                                previousCompetitionName = previousEvent.getCompetitionDetail().getSeason().getCompetition().getName();
                            } else if (previousEvent.getCompetitionDetail().getSeason().getCompetition().getCountry() != null) {
                                previousCompetitionName = previousEvent.getCompetitionDetail().getSeason().getCompetition().getCountry().getName();
                            }

                        }
                    }
                }
                // The header appears only when both names are known and differ, so a row whose
                // neighbour has no name gets no header. For example, rows named A, A, B show a
                // header on the first and third rows.
                if ((previousCompetitionName != null) && (competitionName != null) && !previousCompetitionName.equals(competitionName)) {
                    // Display the line
                    viewHolder.competitionNameTV.setVisibility(View.VISIBLE);
                    viewHolder.competitionSeparatorV.setVisibility(View.VISIBLE);
                } else {
                    // Do not display the line
                    viewHolder.competitionNameTV.setVisibility(View.GONE);
                    viewHolder.competitionSeparatorV.setVisibility(View.GONE);
                }
            } else {
                // Reached for the first row, or for any row while a filter is set; the filter
                // check here hides the header in the second case.
                if (competitionName != null && mCompetition == null) {
                    // Display the line
                    viewHolder.competitionNameTV.setVisibility(View.VISIBLE);
                    viewHolder.competitionSeparatorV.setVisibility(View.VISIBLE);
                } else {
                    // Do not display the line
                    viewHolder.competitionNameTV.setVisibility(View.GONE);
                    viewHolder.competitionSeparatorV.setVisibility(View.GONE);
                }
            }
            // The text is written even while the line is hidden, so the view never keeps the name
            // from a recycled row.
            viewHolder.competitionNameTV.setText(competitionName);
        }

        // Display the set scores
        if (viewHolder.scoreContainerSet1V != null && viewHolder.homeScoreSet1TV != null && viewHolder.awayScoreSet1TV != null) {
            // score is reassigned for each set, from type 1 through 5, so the main score display
            // above must stay ahead of these blocks. Each block is skipped when the layout lacks
            // one of its three views, since findViewById returns null for an absent id.
            if (event.getScores() != null) {
                score = event.getScores().getScore(1);
                if (score != null) {
                    // Scores are available for this set
                    viewHolder.scoreContainerSet1V.setVisibility(View.VISIBLE);
                    viewHolder.homeScoreSet1TV.setText(String.valueOf(score.getHome()));
                    viewHolder.awayScoreSet1TV.setText(String.valueOf(score.getAway()));
                } else {
                    // Scores are NOT available for this set, hide the view
                    viewHolder.scoreContainerSet1V.setVisibility(View.GONE);
                }
            } else {
                // NO scores availables, hide the view
                viewHolder.scoreContainerSet1V.setVisibility(View.GONE);
            }
        }

        // Same pattern for the second set, reading the score of type 2; a missing entry hides only
        // this set.
        if (viewHolder.scoreContainerSet2V != null && viewHolder.homeScoreSet2TV != null && viewHolder.awayScoreSet2TV != null) {
            if (event.getScores() != null) {
                score = event.getScores().getScore(2);
                if (score != null) {
                    // Scores are available for this set
                    viewHolder.scoreContainerSet2V.setVisibility(View.VISIBLE);
                    viewHolder.homeScoreSet2TV.setText(String.valueOf(score.getHome()));
                    viewHolder.awayScoreSet2TV.setText(String.valueOf(score.getAway()));
                } else {
                    // Scores are NOT available for this set, hide the view
                    viewHolder.scoreContainerSet2V.setVisibility(View.GONE);
                }
            } else {
                // NO scores availables, hide the view
                viewHolder.scoreContainerSet2V.setVisibility(View.GONE);
            }
        }

        // Third set, reading the score of type 3.
        if (viewHolder.scoreContainerSet3V != null && viewHolder.homeScoreSet3TV != null && viewHolder.awayScoreSet3TV != null) {
            if (event.getScores() != null) {
                score = event.getScores().getScore(3);
                if (score != null) {
                    // Scores are available for this set
                    viewHolder.scoreContainerSet3V.setVisibility(View.VISIBLE);
                    viewHolder.homeScoreSet3TV.setText(String.valueOf(score.getHome()));
                    viewHolder.awayScoreSet3TV.setText(String.valueOf(score.getAway()));
                } else {
                    // Scores are NOT available for this set, hide the view
                    viewHolder.scoreContainerSet3V.setVisibility(View.GONE);
                }
            } else {
                // NO scores availables, hide the view
                viewHolder.scoreContainerSet3V.setVisibility(View.GONE);
            }
        }

        // Fourth set, reading the score of type 4.
        if (viewHolder.scoreContainerSet4V != null && viewHolder.homeScoreSet4TV != null && viewHolder.awayScoreSet4TV != null) {
            if (event.getScores() != null) {
                score = event.getScores().getScore(4);
                if (score != null) {
                    // Scores are available for this set
                    viewHolder.scoreContainerSet4V.setVisibility(View.VISIBLE);
                    viewHolder.homeScoreSet4TV.setText(String.valueOf(score.getHome()));
                    viewHolder.awayScoreSet4TV.setText(String.valueOf(score.getAway()));
                } else {
                    // Scores are NOT available for this set, hide the view
                    viewHolder.scoreContainerSet4V.setVisibility(View.GONE);
                }
            } else {
                // NO scores availables, hide the view
                viewHolder.scoreContainerSet4V.setVisibility(View.GONE);
            }
        }

        if (viewHolder.scoreContainerSet5V != null && viewHolder.homeScoreSet5TV != null && viewHolder.awayScoreSet5TV != null) {
            if (event.getScores() != null) {
                // The fifth set reads the score of type 5, the same entry the soccer fallback read
                // above.
                score = event.getScores().getScore(5);
                if (score != null) {
                    // Scores are available for this set
                    viewHolder.scoreContainerSet5V.setVisibility(View.VISIBLE);
                    viewHolder.homeScoreSet5TV.setText(String.valueOf(score.getHome()));
                    viewHolder.awayScoreSet5TV.setText(String.valueOf(score.getAway()));
                } else {
                    // Scores are NOT available for this set, hide the view
                    viewHolder.scoreContainerSet5V.setVisibility(View.GONE);
                }
            } else {
                // NO scores availables, hide the view
                viewHolder.scoreContainerSet5V.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installs a new click handler on every bind, so a recycled row always reports the event it
     * now shows; the listener field is read at tap time.
     */
    private void clickOnEvent(final ViewHolder viewHolder, final Event event) {

        viewHolder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEventClicked(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before the first calculate there is no filtered list, so the count is zero and no bind
        // happens.
        if (mFilteredEventList != null) {
            return mFilteredEventList.size();
        } else {
            return 0;
        }
    }


    public void setEventList(List<Event> eventList) {

        // The list is kept by reference; later changes the caller makes to it appear only after
        // the next calculate.
        mEventList = eventList;

        calculate();

    }

    // filter and sort the events
    private void calculate() {

        // Always a new list, so no earlier filtering carries into the next result and the full
        // list is left untouched.
        mFilteredEventList = new ArrayList<>();

        if (mEventList != null) {
            // filter events according to competition filter
            for (Event item : mEventList) {
                // With a filter set, data is dereferenced for each event that has a competition
                // detail, so setData needs to run before setCompetition.
                if (mCompetition != null) {
                    if (item.getCompetitionDetail() != null) {
                        CompetitionDetail cd = data.getCompetitionDetailById(item.getCompetitionDetail().getId());
                        if (cd != null && cd.getSeason() != null) {
                            Competition competitionFilter = cd.getSeason().getCompetition();
                            // Identity comparison: an event passes only when the resolved
                            // competition is the same instance given to setCompetition. Events
                            // with no detail, no season or no match are dropped.
                            if (competitionFilter == mCompetition) {
                                mFilteredEventList.add(item);
                            }
                        }
                    }
                } else {
                    // no filters
                    mFilteredEventList.add(item);
                }
            }
        }

        // order events by date desc
        Collections.sort(mFilteredEventList, (event1, event2) -> event2.getDate().compareTo(event1.getDate()));

        // The sort above uses getDate, newest first. Every change rebuilds all rows, and no
        // per-item notifications are sent.
        notifyDataSetChanged();
    }

    /**
     * get position of the last event played
     */
    public int getLastEventPosition() {
        // Scans from the newest event down and returns the first index whose date-time is before
        // now, which is the latest past event. For example, events dated tomorrow, yesterday and
        // last week give 1. If all lie in the future, the last index, the earliest upcoming event,
        // is returned; an empty or null list gives 0.
        int lastPosition = 0;
        LocalDateTime now = new LocalDateTime();

        // mFilteredEventList is sorted by date desc
        if (mFilteredEventList != null) {
            for (int i = 0; i < mFilteredEventList.size(); i++) {
                lastPosition = i;
                if (mFilteredEventList.get(i).getDateTime().isBefore(now)) {
                    // returns the last played event
                    return lastPosition;
                }
            }
            // return the last item
            lastPosition = Math.max(mFilteredEventList.size() - 1, 0);
        }
        return lastPosition;

    }

    /**
     * Replaces the loader container and the current team, then filters again, since filtering
     * resolves competition details through this container. Passing null clears the current team as
     * well.
     */
    public void setData(TeamEventLoader.TeamEventContainer data) {
        this.data = data;
        if (data != null) {
            mCurrentTeam = data.team;
        } else {
            mCurrentTeam = null;
        }

        calculate();
    }

    // display only the games of this competition
    public void setCompetition(Competition mCompetition) {
        // Null removes the filter; a non-null value keeps only events whose resolved competition
        // is this same instance.
        this.mCompetition = mCompetition;
        // apply filters
        calculate();
    }

    public void setListener(ListenerTennis listener) {
        mListener = listener;
    }

    // Interface
    public interface ListenerTennis {
        /**
         * Receives the event bound to the tapped row.
         */
        void onEventClicked(Event event);
    }
    /**
     * Inner class
     * contains UI widgets
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Any of these may be null when the tennis cell layout lacks the id. For that reason the
         * bind checks the round, date, competition and set views before using them.
         */
        final TextView roundTV;
        final TextView dateTV;
        final TextView competitionNameTV;
        final View competitionSeparatorV;
        final TextView homeNameTV;
        final View scoreContainerV;
        final TextView homeScoreTV;
        final TextView awayScoreTV;
        final TextView awayNameTV;
        final View scoreContainerSet1V;
        final TextView homeScoreSet1TV;
        final TextView awayScoreSet1TV;
        final View scoreContainerSet2V;
        final TextView homeScoreSet2TV;
        final TextView awayScoreSet2TV;
        final View scoreContainerSet3V;
        final TextView homeScoreSet3TV;
        final TextView awayScoreSet3TV;
        final View scoreContainerSet4V;
        final TextView homeScoreSet4TV;
        final TextView awayScoreSet4TV;
        final View scoreContainerSet5V;
        final TextView homeScoreSet5TV;
        final TextView awayScoreSet5TV;

        /**
         * Looks each view up once per inflated row, so binding does no lookups.
         */
        ViewHolder(View v) {
            super(v);
            this.roundTV = v.findViewById(R.id.team_eventlist_event_cell_round);
            this.dateTV = v.findViewById(R.id.team_eventlist_event_cell_date);
            this.competitionNameTV = v.findViewById(R.id.team_eventlist_event_cell_competition);
            this.competitionSeparatorV = v.findViewById(R.id.team_eventlist_event_cell_competition_separator);
            this.homeNameTV = v.findViewById(R.id.team_eventlist_event_cell_home_name);
            this.scoreContainerV = v.findViewById(R.id.team_eventlist_event_cell_score_container);
            this.homeScoreTV = v.findViewById(R.id.team_eventlist_event_cell_home_score);
            this.awayScoreTV = v.findViewById(R.id.team_eventlist_event_cell_away_score);
            this.awayNameTV = v.findViewById(R.id.team_eventlist_event_cell_away_name);
            this.scoreContainerSet1V = v.findViewById(R.id.team_eventlist_event_cell_score_set_1_container);
            this.homeScoreSet1TV = v.findViewById(R.id.team_eventlist_event_cell_home_score_set_1);
            this.awayScoreSet1TV = v.findViewById(R.id.team_eventlist_event_cell_away_score_set_1);
            this.scoreContainerSet2V = v.findViewById(R.id.team_eventlist_event_cell_score_set_2_container);
            this.homeScoreSet2TV = v.findViewById(R.id.team_eventlist_event_cell_home_score_set_2);
            this.awayScoreSet2TV = v.findViewById(R.id.team_eventlist_event_cell_away_score_set_2);
            this.scoreContainerSet3V = v.findViewById(R.id.team_eventlist_event_cell_score_set_3_container);
            this.homeScoreSet3TV = v.findViewById(R.id.team_eventlist_event_cell_home_score_set_3);
            this.awayScoreSet3TV = v.findViewById(R.id.team_eventlist_event_cell_away_score_set_3);
            this.scoreContainerSet4V = v.findViewById(R.id.team_eventlist_event_cell_score_set_4_container);
            this.homeScoreSet4TV = v.findViewById(R.id.team_eventlist_event_cell_home_score_set_4);
            this.awayScoreSet4TV = v.findViewById(R.id.team_eventlist_event_cell_away_score_set_4);
            this.scoreContainerSet5V = v.findViewById(R.id.team_eventlist_event_cell_score_set_5_container);
            this.homeScoreSet5TV = v.findViewById(R.id.team_eventlist_event_cell_home_score_set_5);
            this.awayScoreSet5TV = v.findViewById(R.id.team_eventlist_event_cell_away_score_set_5);
        }
    }

}
