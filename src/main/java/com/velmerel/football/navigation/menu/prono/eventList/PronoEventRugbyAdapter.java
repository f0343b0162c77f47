/*
 * Fills one list row for a rugby event in the prono event list, overriding bindEvent of
 * PronoEventListAdapter. The row shows team names, a date or live-clock label, three tip
 * indicators and a favourite star. The label is built in two steps: a date is written first, then
 * the event state either keeps it, overwrites it, appends to it or hides it. The tip indicators
 * are reset, then set from the event's odds category. The star's listeners call Favoris and update
 * the icon through callbacks, while a row tap goes to mListener.
 */
package com.velmerel.football.Navigation.Menu.Prono.eventList;

import android.content.Context;
import android.content.SharedPreferences;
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
 * Rugby variant of the prono list adapter; only the per-row binding differs, and the constructor
 * hands both arguments to the parent unchanged.
 */
public class PronoEventRugbyAdapter extends PronoEventListAdapter {
    public PronoEventRugbyAdapter(Context context, boolean allPronosActivate) {
        super(context, allPronosActivate);
        // Logs the class name through Tracker each time an adapter is built.
        Tracker.log("PronoEventRugbyAdapter");
    }

    /**
     * Every view is set again on each call, or reset first, so values left from an earlier event
     * do not remain in the holder.
     */
    @Override
    public void bindEvent(final ViewHolder holder, final Event event) {
        // This context from the row view supplies the string and colour resources and the language
        // code used for date locales.
        final Context context = holder.itemView.getContext();
        holder.eventHomeName.setText(event.getHomeTeam().getName());
        holder.eventAwayName.setText(event.getAwayTeam().getName());

        //date
        holder.eventDate.setVisibility(View.VISIBLE);
        // A date is shown only when all pronos are active and the event has a date; otherwise the
        // label starts empty. INCOMMING later appends to this text, so this step must run before
        // the state switch.
        if (mAllPronosActivate && event.getDate() != null) {

            // Short date style in the locale built from Parameters.getLanguageCode; the kick-off
            // time below uses getLanguageCodeForDate instead.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(Parameters.getLanguageCode(context)));


            holder.eventDate.setText(dateFormat.format(event.getDateTime().toDate()));
        } else {
            holder.eventDate.setText("");
        }


        // Switching on a null enum throws NullPointerException, so a missing state is stored as
        // Unknown on the event itself; Unknown then reaches the default branch and the label is
        // hidden.
        if (event.getState() == null) {
            event.setState(Event.State.Unknown);
        }
        switch (event.getState()) {
            case RUNNING: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                // Without a period start time, no clock can be computed, so each period shows a
                // fixed milestone: 1 gives 40, 2 half time, 3 and 4 give 80, 5 the penalty text
                // and 6 an end text. Period 0 also gives 80. Any other period leaves the date or
                // empty text set above, in the live colour.
                if (event.getDatePeriod() == null) {
                    if (event.getPeriod() != 0) {
                        switch (event.getPeriod()) {
                            case 1: {
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 40));
                                break;
                            }
                            case 2: {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                                break;
                            }
                            case 3: {
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                                break;
                            }
                            case 4: {
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                                break;
                            }
                            case 5: {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                                break;
                            }
                            case 6: {
                                // The end text depends on which scores exist: a score at index 5
                                // selects END_PENALTY, otherwise one at index 4 selects END_EXTRA,
                                // otherwise plain END.
                                if (event.getScores().getScore(5) != null) {
                                    holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                                } else if (event.getScores().getScore(4) != null) {
                                    holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                                } else {
                                    holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                                }
                                break;
                            }
                        }
                    } else {
                        holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                    }
                } else {
                    // With a period start time, periods 1, 3 and 4 show a running minute counted
                    // from that start. Periods 2, 5 and 6 show the same fixed texts as above.
                    switch (event.getPeriod()) {
                        case 1: {
                            long duration = new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis();
                            // Milliseconds since the period start are turned into seconds,
                            // Parameters.getOffsetGMT() is added as seconds, and integer division
                            // yields whole minutes. Example: 1530000 ms with offset 0 gives 1530
                            // s, so the result is 25 minutes.
                            int minutes = (int) ((duration / 1000 + Parameters.getOffsetGMT()) / 60);
                            // From 40 minutes on, the label is frozen at "40+" in the extraTime
                            // colour; below that it shows the live minute in the live colour.
                            if (minutes >= 40) {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 40).concat("+"));
                            } else {
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minutes));
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            }
                            break;
                        }
                        case 2: {
                            holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        }
                        case 3: {
                            // Same elapsed-minute calculation, but counted from the second-period
                            // start.
                            long duration = new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis();
                            int minutes = (int) ((duration / 1000 + Parameters.getOffsetGMT()) / 60);
                            if (minutes >= 40) {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80).concat("+"));
                            } else {
                                // The second period's clock is shifted by 40. Example: 12 minutes
                                // after the period start shows 52, and 40 or more minutes shows
                                // "80+".
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minutes + 40));
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            }
                            break;
                        }
                        case 4: {
                            long duration = new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis();
                            int minutes = (int) ((duration / 1000 + Parameters.getOffsetGMT()) / 60);
                            // Period 4 uses a 20-minute limit on top of 80. Example: 5 minutes
                            // shows 85, and 20 or more shows "100+".
                            if (minutes >= 20) {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 100).concat("+"));
                            } else {
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minutes + 80));
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            }
                            break;
                        }
                        case 5: {
                            holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        }
                        case 6: {
                            // Same end-text choice by score index as in the branch without a start
                            // time.
                            if (event.getScores().getScore(5) != null) {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (event.getScores().getScore(4) != null) {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case FINISHED: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                // Finished events hide the label entirely, so the date written earlier is not
                // seen.
                holder.eventDate.setVisibility(View.GONE);
                break;
            }
            case INCOMMING: {
                // Kick-off time as HH:mm. With all pronos active it is appended after the date,
                // giving "<date> • 15:30". If the event had no date, the earlier text was cleared,
                // so the label reads " • 15:30". Otherwise the time alone replaces the text.
                String heureMatch = new SimpleDateFormat("HH:mm", new Locale(Parameters.getLanguageCodeForDate(holder.itemView.getContext()))).format(event.getDateTime().toDate());
                if (mAllPronosActivate) {
                    holder.eventDate.append(" \u2022 ".concat(heureMatch));
                } else {
                    holder.eventDate.setText(heureMatch);
                }
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                break;
            }
            // From here on, each non-live state replaces the label with its own fixed string in
            // the secondary colour.
            case DELAYED: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED));
                break;
            }
            case ABORT_1: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1));
                break;
            }
            case ABORT_2: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2));
                break;
            }
            case INTERUPT: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT));
                break;
            }
            case ABORT: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT));
                break;
            }
            case CANCELED: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED));
                break;
            }
            case WITHDRAW_1: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                break;
            }
            case WITHDRAW_2: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
                break;
            }
            // The default covers Unknown and any state not listed above, and hides the label.
            default: {
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setVisibility(View.GONE);
                break;
            }
        }

        // Reset tip indicators
        holder.eventProno1Unselected.setVisibility(View.VISIBLE);
        // Every indicator starts unselected with X visible. An event with no odds category, or
        // with no matching types, therefore shows all three as untipped.
        holder.eventProno1Selected.setVisibility(View.GONE);
        holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
        holder.eventPronoXSelected.setVisibility(View.GONE);
        holder.eventProno2Unselected.setVisibility(View.VISIBLE);
        holder.eventProno2Selected.setVisibility(View.GONE);
        // The draw flag and the tip flags are read from the odds category; each entry in its odds
        // type list is checked in turn.
        if (event.getOddsCategory() != null) {
            for (OddsType oddsType : event.getOddsCategory().getOddsTypeList()) {
                // A draw value of zero hides the unselected X; this step runs only when the list
                // has at least one entry.
                boolean draw = event.getOddsCategory().isDraw() != 0;
                if (!draw) {
                    holder.eventPronoXUnselected.setVisibility(View.GONE);
                }
                // Show the selected indicator for each tipped outcome
                switch (oddsType.getType()) {
                    // Only the types "1", "N" and "2" are handled, and other types are ignored. A
                    // null isOurTip counts as not tipped. If a type appears more than once, its
                    // last entry decides the indicator.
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

        // A long press can only add a favourite. When the event is not yet a favourite, the toggle
        // adds it; when it already is, nothing happens. Returning true consumes the long press, so
        // the tap listener below does not also fire.
        holder.eventFavImage.setOnLongClickListener(view -> {
            if (!Favoris.isEventFavoris(view.getContext(), ServiceConfig.sportId, event.getId())) {
                Favoris.toggleEvent(view.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);

                        // On removal, the event id key is also removed from the "pref_single_f_e"
                        // preferences file.
                        SharedPreferences pref = holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE);
                        pref.edit().remove(String.valueOf(event.getId())).apply();
                    }

                    @Override
                    public void error(String error) {
                        // Toggle errors are shown as a long toast, and only when the row still has
                        // a context.
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            return true;
        });

        // A tap toggles the favourite, adding or removing it.
        holder.eventFavImage.setOnClickListener(view -> {
                // A tap always toggles, adding or removing the favourite, with the same callbacks
                // as the long press: the star switches to full or empty, and removal also clears
                // the preferences entry.
                Favoris.toggleEvent(view.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);

                        SharedPreferences pref = holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE);
                        pref.edit().remove(String.valueOf(event.getId())).apply();
                    }

                    @Override
                    public void error(String error) {
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        });

        // Sets the star from the stored favourite state at bind time; the listeners above then
        // keep it current after each toggle.
        if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
            holder.eventFavImage.setImageResource(R.drawable.star_full);
        } else {
            holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
        }

        // A tap on the row is passed to mListener when one is set; with no listener the tap is
        // ignored.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEventClicked(event);
            }
        });
    }
}
