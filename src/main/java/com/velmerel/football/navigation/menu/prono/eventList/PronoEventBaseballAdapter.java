/*
 * Binds one baseball event into a row of the prono event list by overriding the parent's
 * bindEvent, using the parent's ViewHolder, its mAllPronosActivate flag and its mListener. The row
 * gets team names, a status line, tip markers for the 1, N and 2 outcomes, a favourite star and a
 * row click. The status line is built in two passes: a short date is written first, then a switch
 * on the event state appends a time to it, replaces it with a label, or hides it. The two passes
 * must stay in that order.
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

class PronoEventBaseballAdapter extends PronoEventListAdapter {

    /**
     * Hands the context and flag to the parent unchanged and logs the adapter name through
     * Tracker.
     */
    public PronoEventBaseballAdapter(Context context, boolean all) {
        super(context, all);
        Tracker.log("PronoEventBaseballAdapter");
    }

    /**
     * Each call resets every view it touches, because a recycled holder still carries the
     * visibility, colour, text and listeners of the event it showed before.
     */
    @Override
    public void bindEvent(PronoEventListAdapter.ViewHolder holder, Event event) {

        Context context = holder.itemView.getContext();
        holder.eventHomeName.setText(event.getHomeTeam().getName());
        holder.eventAwayName.setText(event.getAwayTeam().getName());
        // Needed because FINISHED and unknown states hide the status line; without this a recycled
        // row would stay hidden for a later event in another state.
        holder.eventDate.setVisibility(View.VISIBLE);
        // The date is written only in all-pronos mode with a non-null date. Otherwise the text is
        // cleared, so the append in the INCOMMING case never lands on a previous row's text. The
        // null check is on getDate, while the value formatted comes from getDateTime.
        if (mAllPronosActivate && event.getDate() != null) {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new java.util.Locale(Parameters.getLanguageCode(context)));
            holder.eventDate.setText(df.format(event.getDateTime().toDate()));
        } else {
            holder.eventDate.setText("");
        }

        // A switch on a null enum throws NullPointerException, so a missing state is replaced with
        // Unknown on the event object itself; Unknown then falls into the default branch and hides
        // the status line.
        if (event.getState() == null) {
            event.setState(Event.State.Unknown);
        }
        switch (event.getState()) {
            case INCOMMING:
                // The hour uses the locale from getLanguageCodeForDate, while the date above uses
                // getLanguageCode. In all-pronos mode the time is appended, giving for example
                // "<short date> • 19:30"; otherwise the time alone replaces the cleared text.
                SimpleDateFormat simpleDateFormat_hour = new SimpleDateFormat("HH:mm", new java.util.Locale(Parameters.getLanguageCodeForDate(holder.itemView.getContext())));
                String text = simpleDateFormat_hour.format(event.getDateTime().toDate());
                if (mAllPronosActivate) {
                    holder.eventDate.append(" • ".concat(text));
                } else {
                    holder.eventDate.setText(text);
                }
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                break;
            case RUNNING:
                // When a period date is present, getPeriod picks the label: 1 to 9 give the
                // innings label followed by that digit, 10 gives the extra-innings label in upper
                // case and 11 gives the end label. Any other value leaves the text written before
                // the state switch.
                holder.eventDate.setTextColor(ContextCompat.getColor(context, R.color.colorLive));

                if (event.getDatePeriod() != null) {
                    switch (event.getPeriod()) {
                        case 1:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("1"));
                            break;
                        case 2:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("2"));
                            break;
                        case 3:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("3"));
                            break;
                        case 4:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("4"));
                            break;
                        case 5:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("5"));
                            break;
                        case 6:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("6"));
                            break;
                        case 7:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("7"));
                            break;
                        case 8:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("8"));
                            break;
                        case 9:
                            holder.eventDate.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("9"));
                            break;
                        case 10:
                            holder.eventDate.setText(context.getString(R.string.BASEBALL_EXTRA_INNINGS).toUpperCase());
                            break;
                        case 11:
                            holder.eventDate.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    // Without a period date, elapsed minutes are shown: milliseconds since the
                    // start are divided by 1000, Parameters.getOffsetGMT() is added to those
                    // seconds, and the sum is divided by 60 with truncation. Example: a start
                    // 5,430,000 ms ago with offset 0 gives 5430 s, then 90; an offset of 3600
                    // would give 150.
                    holder.eventDate.setText(String.format(context.getString(R.string.EVENT_LIST_EVENT_TIME), (int) (((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60)));
                }
                break;
            case FINISHED:
                // A finished event shows no status line; the colour is still reset so a recycled
                // row does not keep the live colour.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setVisibility(View.GONE);
                break;
            case DELAYED:
                // Each remaining named state sets the secondary colour and a fixed label that
                // replaces any date written earlier.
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
                // Unknown, including a state that was null, and any state not listed above hide
                // the status line.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setVisibility(View.GONE);
                break;
        }


        // All three outcome markers start unselected so that markers from a recycled row never
        // leak; the loop below changes only the types it finds.
        holder.eventProno1Unselected.setVisibility(View.VISIBLE);
        holder.eventProno1Selected.setVisibility(View.GONE);
        holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
        holder.eventPronoXSelected.setVisibility(View.GONE);
        holder.eventProno2Unselected.setVisibility(View.VISIBLE);
        holder.eventProno2Selected.setVisibility(View.GONE);
        if (event.getOddsCategory() != null) {
            // Each odds type is matched by its type string: "1", "N" and "2" drive their own pair
            // of views, and other strings are ignored. When isDraw() is 0 the unselected X marker
            // is hidden on every pass, but an "N" entry processed afterwards sets the X views
            // again from its own tip flag. If a type appears twice, the last entry wins.
            for (OddsType oddsType : event.getOddsCategory().getOddsTypeList()) {
                boolean drawEnable = (event.getOddsCategory().isDraw() != 0);
                if (!drawEnable) {
                    holder.eventPronoXUnselected.setVisibility(View.GONE);
                }
                switch (oddsType.getType()) {
                    case "1":
                        // isOurTip returns a Boolean, so null is checked first and counts as not
                        // the tip.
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


        // A long press only adds: toggleEvent runs only when the event is not yet a favourite, so
        // a long press on a filled star does nothing. Returning true consumes the long press, so
        // Android does not also fire the tap listener below.
        holder.eventFavImage.setOnLongClickListener(v -> {
            if (!Favoris.isEventFavoris(v.getContext(), ServiceConfig.sportId, event.getId())) {
                Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
                        // Removal also deletes this event's id, as a string key, from the
                        // "pref_single_f_e" preferences.
                        holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(event.getId())).apply();
                    }

                    @Override
                    public void error(String errorMessage) {
                        // The toast is shown only while the row still has a context.
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
            return true;
        });
        // Unlike the long press, a tap toggles the favourite, adding or removing it.
        holder.eventFavImage.setOnClickListener(v -> {
                // Shares the long-press callbacks: add fills the star, remove empties it and
                // clears the preference entry, and error shows a long toast.
                Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
                        holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(event.getId())).apply();
                    }

                    @Override
                    public void error(String errorMessage) {
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });

        });
        // The star is set from the stored favourite state on every bind, apart from the listeners,
        // so a recycled row shows this event's state rather than the previous one's.
        if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
            holder.eventFavImage.setImageResource(R.drawable.star_full);
        } else {
            holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
        }

        holder.itemView.setOnClickListener(v -> {
            // With no listener set, a row click does nothing.
            if (mListener != null) {
                mListener.onEventClicked(event);
            }
        });
    }

}
