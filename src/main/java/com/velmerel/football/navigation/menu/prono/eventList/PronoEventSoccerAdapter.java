/*
 * Fills one row of the prono event list for a football match: team names, a status label whose
 * text and colour depend on the match state and live period, the 1/X/2 tip markers read from the
 * odds, a favourite star, and a row click. It builds on PronoEventListAdapter and reads its
 * mAllPronosActivate flag and mListener. Favourite state is kept by Favoris, keyed by
 * ServiceConfig.sportId and the event id. When a favourite is removed, the event id key is also
 * dropped from the "pref_single_f_e" shared preferences.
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
 * Football-specific row binding; the holder's views and the row listener come from the parent
 * adapter.
 */
public class PronoEventSoccerAdapter extends PronoEventListAdapter {
    /**
     * The flag is kept by the parent as mAllPronosActivate; here it decides whether the short date
     * is shown before the kick-off time.
     */
    public PronoEventSoccerAdapter(Context context, boolean allPronosActivate) {
        super(context, allPronosActivate);
        Tracker.log("PronoEventSoccerAdapter");
    }

    /**
     * Writes every label and marker from the event on each call, so a holder bound earlier to
     * another event shows nothing stale for the views that are set unconditionally.
     */
    @Override
    public void bindEvent(PronoEventListAdapter.ViewHolder holder, final Event event) {
        Context context = holder.itemView.getContext();

        holder.eventHomeName.setText(event.getHomeTeam().getName());
        holder.eventAwayName.setText(event.getAwayTeam().getName());

        // Forced visible first because the FINISHED branch hides the label; without this, a holder
        // last used for a finished match would stay hidden.
        holder.eventDate.setVisibility(View.VISIBLE);
        // The date is formatted from getDateTime in the locale given by getLanguageCode. The else
        // branch clears the text so the INCOMMING branch, which appends in all-pronos mode, never
        // appends to an older value.
        if (mAllPronosActivate && event.getDate() != null) {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(Parameters.getLanguageCode(context)));
            holder.eventDate.setText(dateFormat.format(event.getDateTime().toDate()));
        } else {
            holder.eventDate.setText("");
        }

        // A switch on a null enum throws NullPointerException, so a missing state is replaced by
        // Unknown. This writes into the event object itself, not just the view.
        if (event.getState() == null) {
            event.setState(Event.State.Unknown);
        }
        switch (event.getState()) {
            case INCOMMING:
                // Time uses the separate date-language code, not the one used for the date above.
                // In all-pronos mode the result reads like "<short date> • 20:45"; otherwise the
                // label holds only "20:45".
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", new Locale(Parameters.getLanguageCodeForDate(holder.itemView.getContext())));
                String dateSf = sdf.format(event.getDateTime().toDate());
                if (mAllPronosActivate) {
                    holder.eventDate.append(" \u2022 ".concat(dateSf));
                } else {
                    holder.eventDate.setText(dateSf);
                }
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                break;

            case RUNNING:
                // Live colour is the default for a running match; the period branches below may
                // switch it to the extra-time colour.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));

                // A live minute can be computed only when both the period and its start are known;
                // otherwise the fallback below shows fixed labels.
                if(event.getPeriod() != null && event.getDatePeriod() != null){
                    switch (event.getPeriod()) {
                        case 1: // 1st
                            // Elapsed milliseconds since the period start are turned into seconds,
                            // the GMT offset is added in seconds, and integer division by 60
                            // truncates to whole minutes. For example, 1,230 s elapsed with offset
                            // 0 gives 20.
                            int minute = (int) (((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60);
                            // The first half is capped at 45: a computed 47 shows the formatted 45
                            // followed by "+" in the extra-time colour.
                            if (minute >= 45) {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 45).concat("+"));
                            } else {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minute));
                            }
                            break;
                        case 2: // End 1st / Pause
                            holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        case 3: //2nd Half
                            // Minutes count from the start of the second half, so 45 is added: 10
                            // elapsed shows 55. From 45 elapsed the label becomes 90 followed by
                            // "+".
                            minute = (int) (((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60);
                            if (minute >= 45) {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90).concat("+"));
                            } else {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minute + 45));
                            }
                            break;
                        case 4: // Extra Time
                            // Extra time runs for 30 minutes on top of 90: 12 elapsed shows 102,
                            // and 30 or more shows 120 followed by "+".
                            minute = (int) (((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis())/ 1000+Parameters.getOffsetGMT()) / 60);
                            if (minute >= 30) {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 120).concat("+"));
                            } else {
                                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minute + 90));
                            }
                            break;
                        case 5: // Penalty Shoot Out
                            holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 6: // Ended
                            // Score slot 5 is tested before slot 4, so the penalty end label wins
                            // when both are present. With neither, the plain end label is used.
                            if (event.getScores().getScore(5) != null) {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (event.getScores().getScore(4) != null) {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                    }
                } else {
                    // Without a period start, fixed minutes are shown instead of a count. Period 1
                    // shows 45, periods 3 and 4 both show 90, and other values outside 1 to 6
                    // leave the text as set before.
                    if (event.getPeriod() != null && event.getPeriod() != 0) {
                        switch (event.getPeriod()) {
                            case 1:
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 45));
                                break;
                            case 2:
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                                break;
                            case 3:
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
                                break;
                            case 4:
                                holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
                                break;
                            case 5:
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                                break;
                            case 6:
                                // Same end-of-match choice as the live branch: penalty slot first,
                                // then extra-time slot, then plain end.
                                if (event.getScores().getScore(5) != null) {
                                    holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                                } else if (event.getScores().getScore(4) != null) {
                                    holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                                } else {
                                    holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                                }
                                break;
                        }
                    } else {
                        // A null or zero period on a running match falls back to 90.
                        holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
                    }
                }
                break;

            case FINISHED:
                // Hidden rather than given text; the reset at the top of the method shows it again
                // when the holder is rebound.
                holder.eventDate.setVisibility(View.GONE);
                break;

            case DELAYED:
                // DELAYED, ABORT_1, ABORT_2, ABORT, CANCELED and the two WITHDRAW states each show
                // a fixed string in the secondary colour.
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
                // An interrupted match keeps the live colour, unlike the other stopped states.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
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

            case Unknown:
                // Reached for events whose state was null on entry, since those were set to
                // Unknown above.
                holder.eventDate.setText("-");
                break;
        }

        //Visuel selection du prono.
        holder.eventProno1Unselected.setVisibility(View.VISIBLE);
        // All three markers start unselected so a tip from an earlier event on this holder does
        // not remain.
        holder.eventProno1Selected.setVisibility(View.GONE);
        holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
        holder.eventPronoXSelected.setVisibility(View.GONE);
        holder.eventProno2Unselected.setVisibility(View.VISIBLE);
        holder.eventProno2Selected.setVisibility(View.GONE);

        // With no odds category, the three unselected markers stay visible.
        if (event.getOddsCategory() != null) {
            for (OddsType oddT : event.getOddsCategory().getOddsTypeList()) {
                // The draw flag is numeric; any non-zero value allows a draw, and zero hides the
                // unselected X marker.
                boolean draw = event.getOddsCategory().isDraw() != 0;

                if (!draw) {
                    holder.eventPronoXUnselected.setVisibility(View.GONE);
                }
                // Type "1" drives the home marker, "2" the away marker and "N" the draw marker;
                // any other type string changes nothing. A null isOurTip counts as not a tip.
                switch (oddT.getType()) {
                    case "1":
                        if (oddT.isOurTip() != null && oddT.isOurTip()) {
                            holder.eventProno1Unselected.setVisibility(View.GONE);
                            holder.eventProno1Selected.setVisibility(View.VISIBLE);
                        } else {
                            holder.eventProno1Unselected.setVisibility(View.VISIBLE);
                            holder.eventProno1Selected.setVisibility(View.GONE);
                        }
                        break;
                    case "2":
                        if (oddT.isOurTip() != null && oddT.isOurTip()) {
                            holder.eventProno2Unselected.setVisibility(View.GONE);
                            holder.eventProno2Selected.setVisibility(View.VISIBLE);
                        } else {
                            holder.eventProno2Unselected.setVisibility(View.VISIBLE);
                            holder.eventProno2Selected.setVisibility(View.GONE);
                        }
                        break;
                    case "N":
                        if (oddT.isOurTip() != null && oddT.isOurTip()) {
                            holder.eventPronoXUnselected.setVisibility(View.GONE);
                            holder.eventPronoXSelected.setVisibility(View.VISIBLE);
                        } else {
                            holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
                            holder.eventPronoXSelected.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }

        // Bind button favorite
        holder.eventFavImage.setOnLongClickListener(v -> {
            // The toggle is only called when the event is not yet a favourite, so the long press
            // never removes it; a tap does. Returning true consumes the long press, so the click
            // listener does not also fire.
            if( !Favoris.isEventFavoris(v.getContext(), ServiceConfig.sportId, event.getId()) ) {
                // Favoris performs the change and reports through one of the three callbacks,
                // which update the star on this holder.
                Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
                        // Removing a favourite also deletes the event's entry, keyed by its id as
                        // a string, from the "pref_single_f_e" preferences file.
                        SharedPreferences prefs = holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE);
                        prefs.edit().remove(String.valueOf(event.getId())).apply();
                    }

                    @Override
                    public void error(String errorText) {
                        // The context is checked before showing the toast with the error text from
                        // Favoris.
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), errorText, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            return true;
        });

        holder.eventFavImage.setOnClickListener(v -> {
                // A tap toggles in either direction; Favoris decides whether the event is added or
                // removed and calls add or remove to match.
                Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
                        SharedPreferences prefs = holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE);
                        prefs.edit().remove(String.valueOf(event.getId())).apply();
                    }

                    @Override
                    public void error(String errorText) {
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), errorText, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        });

        // The star shown at bind time is read from stored favourite state, separately from the
        // listeners, which update it only after a toggle.
        if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
            holder.eventFavImage.setImageResource(R.drawable.star_full);
        } else {
            holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
        }

        // Row taps pass the bound event to the parent's listener; with no listener set, the tap
        // does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onEventClicked(event);
            }
        });
    }
}
