/*
 * Binds one hockey match into a row of the prono event list: team names, a status line whose text
 * and colour follow the match state and period, the three tip markers, a favourite star and a row
 * tap. bindEvent is the only entry point. It first writes a date or a blank into the status line,
 * then each state branch appends to it, replaces it or hides it. Tip markers and the star are
 * reset on every bind and then set from the event's odds and the Favoris store, because holders
 * are reused between rows. Favourite changes go through Favoris.toggleEvent, whose listener
 * callbacks update the star.
 */
package com.velmerel.football.Navigation.Menu.Prono.eventList;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.OddsType;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Only the hockey-specific row binding lives here; the mAllPronosActivate flag and the mListener
 * click listener are inherited from PronoEventListAdapter.
 */
class PronoEventHockeyAdapter extends PronoEventListAdapter {

    public PronoEventHockeyAdapter(Context context, boolean mAllPronosActivate) {
        // The context and the all-tips flag go straight to the superclass; the constructor only
        // adds a Tracker log of the class name.
        super(context,mAllPronosActivate);

        //region Log

        Tracker.log("PronoEventHockeyAdapter");

        //endregion
    }

    @Override
    public void bindEvent(final ViewHolder holder, final Event event) {
        final Context context = holder.itemView.getContext();
        holder.eventHomeName.setText(event.getHomeTeam().getName());
        holder.eventAwayName.setText(event.getAwayTeam().getName());

        holder.eventDate.setVisibility(View.VISIBLE);

        // With all-tips mode off, or with no date, the status line starts empty, so an incoming
        // match later shows only its time. Otherwise it starts with a short date in the language
        // from Parameters, to which the incoming branch appends the time.
        if(!mAllPronosActivate || event.getDate() == null) {
            holder.eventDate.setText("");
        } else {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(
                    Parameters.getLanguageCode(context)));
            holder.eventDate.setText(df.format(event.getDateTime().toDate()));
        }

        // Unknown is written back into the event itself, because a switch on a null enum throws
        // NullPointerException.
        if(event.getState() == null) {
            event.setState(Event.State.Unknown);
        }

        switch (event.getState()) {

            case INCOMMING:
                // The time is 24-hour HH:mm. With all-tips mode on, the line reads as the date
                // followed by " • 19:00"; with it off, just "19:00".
                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale(
                        Parameters.getLanguageCodeForDate(holder.itemView.getContext())));
                String time = sdf.format(event.getDateTime().toDate());

                if(!mAllPronosActivate) {
                    holder.eventDate.setText(time);
                } else {
                    holder.eventDate.append(" \u2022 ".concat(time));
                }
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                break;

            case RUNNING:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                // When a period date is present, the label comes from getPeriod. Periods 1, 3 and
                // 5 use the MANCHE label plus "1", "2" or "3". Periods 2 and 4 use the hockey rest
                // label plus "1" or "2". Period 6 shows extra time and period 7 penalties. A
                // period outside 1 to 8 matches no case, so the text set by the date step stays.
                if (event.getDatePeriod() != null) {
                    switch (event.getPeriod()) {
                        case 1:
                            holder.eventDate.setText(context.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("1"));
                            break;
                        case 2:
                            holder.eventDate.setText(String.valueOf(context.getResources().getText(R.string.EVENT_TIME_HOCKEY_REST)).concat("1"));
                            break;
                        case 3:
                            holder.eventDate.setText(context.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("2"));
                            break;
                        case 4:
                            holder.eventDate.setText(String.valueOf(context.getResources().getText(R.string.EVENT_TIME_HOCKEY_REST)).concat("2"));
                            break;
                        case 5:
                            holder.eventDate.setText(context.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("3"));
                            break;
                        case 6:
                            holder.eventDate.setText(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));
                            break;
                        case 7:
                            holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 8:
                            // Period 8 chooses its end label from the furthest score recorded: a
                            // score at index 7 gives the after-penalties label, otherwise a score
                            // at index 6 gives the after-extra-time label, otherwise the plain end
                            // label.
                            if (event.getScores().getScore(7) != null) {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (event.getScores().getScore(6) != null) {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                    }

                } else {
                    // Elapsed minutes are (now minus start in ms) / 1000, plus the GMT offset,
                    // then divided by 60 with integer truncation. For example, 1,559,000 ms with
                    // an offset of 0 gives 1559 s and "25"; the same gap with an offset of 3600
                    // gives 5159 / 60 = 85.
                    holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) (((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000L + Parameters.getOffsetGMT()) / 60)));
                }
                break;

            case FINISHED:
                // The colour is still reset before hiding the line, so a reused holder carries no
                // live colour.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setVisibility(View.GONE);
                break;

            case DELAYED:
                // This state and the ones below it each set the secondary colour and a fixed
                // label, replacing any date written earlier.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED));
                break;

            case ABORT_1:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1));
                break;
            case ABORT_2:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2));
                break;

            case INTERUPT:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT));
                break;

            case ABORT:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT));
                break;

            case CANCELED:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED));
                break;

            case WITHDRAW_1:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                break;

            case WITHDRAW_2:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
                break;

            default:
                // The default branch covers Unknown, including a null state replaced above, and
                // hides the status line.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setVisibility(View.GONE);
                break;
        }

        // All three markers go back to unselected, with X visible, before the odds are read.
        // Otherwise a recycled holder would keep the previous row's tip.
        holder.eventProno1Unselected.setVisibility(View.VISIBLE);
        holder.eventProno1Selected.setVisibility(View.GONE);
        holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
        holder.eventPronoXSelected.setVisibility(View.GONE);
        holder.eventProno2Unselected.setVisibility(View.VISIBLE);
        holder.eventProno2Selected.setVisibility(View.GONE);

        if(event.getOddsCategory() != null) {
            for (OddsType oddsType : event.getOddsCategory().getOddsTypeList()) {
                // Any non-zero isDraw value means a draw is offered. The check runs inside the
                // loop, so an odds category with an empty type list leaves the X marker visible.
                boolean isDraw = event.getOddsCategory().isDraw() == 0 ? false : true;

                if (!isDraw) {
                    holder.eventPronoXUnselected.setVisibility(View.GONE);
                }

                // Types other than "1", "N" and "2" are ignored. A null isOurTip counts as not our
                // tip. A later entry of the same type overrides an earlier one.
                switch (oddsType.getType()) {
                    case "1":
                        if (oddsType.isOurTip() != null && oddsType.isOurTip()) {
                            holder.eventProno1Unselected.setVisibility(View.GONE);
                            holder.eventProno1Selected.setVisibility(View.VISIBLE);
                        } else {
                            holder.eventProno1Unselected.setVisibility(View.VISIBLE);
                            holder.eventProno1Selected.setVisibility(View.GONE);
                        }
                        break;
                    case "N":
                        if (oddsType.isOurTip() != null && oddsType.isOurTip()) {
                            holder.eventPronoXUnselected.setVisibility(View.GONE);
                            holder.eventPronoXSelected.setVisibility(View.VISIBLE);
                        } else {
                            holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
                            holder.eventPronoXSelected.setVisibility(View.GONE);
                        }
                        break;
                    case "2":
                        if (oddsType.isOurTip() != null && oddsType.isOurTip()) {
                            holder.eventProno2Unselected.setVisibility(View.GONE);
                            holder.eventProno2Selected.setVisibility(View.VISIBLE);
                        } else {
                            holder.eventProno2Unselected.setVisibility(View.VISIBLE);
                            holder.eventProno2Selected.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }


        // A long press acts only when the event is not yet a favourite, so the toggle can only add
        // here. Returning true consumes the long press, so the tap listener does not also fire.
        holder.eventFavImage.setOnLongClickListener(view -> {

            if (!Favoris.isEventFavoris(view.getContext(), ServiceConfig.sportId, event.getId())) {
                Favoris.FavoriteListener listener = new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
                        // Removal also deletes this event's entry, keyed by its id as a string,
                        // from the "pref_single_f_e" preferences.
                        holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                                .edit()
                                .remove(String.valueOf(event.getId()))
                                .apply();


                    }

                    @Override
                    public void error(String message) {
                        // Favoris failures are shown as a long toast carrying the store's message.
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                };

                Favoris.toggleEvent(view.getContext(), ServiceConfig.sportId, event.getId(), listener);

            }

            return true;
        });

        // A tap toggles the favourite, adding or removing it.
        holder.eventFavImage.setOnClickListener(view -> {


                // A fresh listener is built on each tap. It has the same add, remove and error
                // handling as the long-press one.
                Favoris.FavoriteListener listener = new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
                        holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                                .edit()
                                .remove(String.valueOf(event.getId()))
                                .apply();


                    }

                    @Override
                    public void error(String message) {
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                        }
                    }
                };

                // Unlike the long press, the tap calls toggleEvent whatever the current state, and
                // the store decides whether to add or remove.
                Favoris.toggleEvent(view.getContext(), ServiceConfig.sportId, event.getId(), listener);

        });

        // The star's starting image is read from the store on every bind, so a recycled row never
        // shows a stale star.
        if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
            holder.eventFavImage.setImageResource(R.drawable.star_full);
        } else {
            holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
        }

        holder.itemView.setOnClickListener(view -> {
            // A row tap passes the event to the inherited listener. If none is set, the tap does
            // nothing.
            if (mListener != null) {
                mListener.onEventClicked(event);
            }
        });
    }
}
