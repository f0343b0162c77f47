/*
 * Binds one basketball event into a row of the prono event list in the same steps as the baseball
 * adapter: team names, a status line, the 1/N/2 tip markers, the favourite star and the row click.
 * All of it works on the parent's ViewHolder, its mAllPronosActivate flag and its mListener. Only
 * the live-period labels differ: quarters, half-time, extra time and end. Some of those labels are
 * read through a small helper that turns a resource text into a String so a digit can be appended.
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

class PronoEventBasketballAdapter extends PronoEventListAdapter {

    /**
     * Passes both arguments straight to the parent and logs the adapter's name through Tracker.
     */
    public PronoEventBasketballAdapter(Context context, boolean all) {
        super(context, all);
        Tracker.log("PronoEventBasketballAdapter");
    }

    /**
     * Because holders are recycled, each call rewrites the visibility, text, colour and listeners
     * of every view it uses.
     */
    @Override
    public void bindEvent(PronoEventListAdapter.ViewHolder holder, Event event) {

        Context context = holder.itemView.getContext();
        holder.eventHomeName.setText(event.getHomeTeam().getName());
        holder.eventAwayName.setText(event.getAwayTeam().getName());
        // Restores the status line, which FINISHED and unknown states hide, so a reused row is not
        // left blank.
        holder.eventDate.setVisibility(View.VISIBLE);
        // First pass: a short date only in all-pronos mode with a non-null getDate; otherwise an
        // empty text, so the INCOMMING append starts clean.
        if (mAllPronosActivate && event.getDate() != null) {
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new java.util.Locale(Parameters.getLanguageCode(context)));
            holder.eventDate.setText(df.format(event.getDateTime().toDate()));
        } else {
            holder.eventDate.setText("");
        }

        // Replaces a null state with Unknown on the event itself, because switching on a null enum
        // throws; Unknown then reaches the default branch.
        if (event.getState() == null) {
            event.setState(Event.State.Unknown);
        }
        switch (event.getState()) {
            case INCOMMING:
                // The hour locale comes from getLanguageCodeForDate. The time is appended after "
                // • " to the date in all-pronos mode and stands alone otherwise.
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
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                // The period code is not the quarter number. Codes 1 and 2 show quarters 1 and 2,
                // 3 shows half-time, 4 and 5 show quarters 3 and 4, 6 shows the extra-time label
                // and 7 shows an end label. Any other code leaves the first-pass text in place.
                if (event.getDatePeriod() != null) {
                    switch (event.getPeriod()) {
                        case 1:
                            holder.eventDate.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("1"));
                            break;
                        case 2:
                            holder.eventDate.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("2"));
                            break;
                        case 3:
                            holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        case 4:
                            holder.eventDate.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("3"));
                            break;
                        case 5:
                            holder.eventDate.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("4"));
                            break;
                        case 6:
                            holder.eventDate.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context));
                            break;
                        case 7:
                            // For period 7, the end-after-extra-time label is shown when
                            // getScores().getScore(6) is non-null; otherwise the plain end label
                            // is shown.
                            if (event.getScores().getScore(6) != null) {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                    }
                } else {
                    // Elapsed minutes without a period date: the milliseconds since the start are
                    // turned into seconds, the GMT offset is added, and the total is divided by 60
                    // with truncation. Example: 2,700,000 ms with offset 0 gives 2700 s, then 45.
                    holder.eventDate.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) (((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60)));
                }
                break;
            case FINISHED:
                // A finished event hides the status line and resets the colour so the live colour
                // does not carry over.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setVisibility(View.GONE);
                break;
            case DELAYED:
                // The other named states each use the secondary colour and a fixed label that
                // overwrites the first-pass date.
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
                // Unknown and any unlisted state hide the status line.
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventDate.setVisibility(View.GONE);
                break;
        }


        // Every marker pair starts unselected; only odds types found below can mark a tip.
        holder.eventProno1Unselected.setVisibility(View.VISIBLE);
        holder.eventProno1Selected.setVisibility(View.GONE);
        holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
        holder.eventPronoXSelected.setVisibility(View.GONE);
        holder.eventProno2Unselected.setVisibility(View.VISIBLE);
        holder.eventProno2Selected.setVisibility(View.GONE);
        if (event.getOddsCategory() != null) {
            // Only the type strings "1", "N" and "2" are handled. A zero isDraw() hides the
            // unselected X marker, but an "N" entry reached later sets the X views again. A
            // duplicated type ends with its last entry's flag.
            for (OddsType oddsType : event.getOddsCategory().getOddsTypeList()) {
                boolean drawEnable = event.getOddsCategory().isDraw() != 0;
                if (!drawEnable) {
                    holder.eventPronoXUnselected.setVisibility(View.GONE);
                }
                switch (oddsType.getType()) {
                    case "1":
                        // A null isOurTip counts as not the tip.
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

        // A long press only adds a missing favourite and returns true, which consumes the press so
        // the tap listener does not also run.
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
                        // On removal, the event id is also deleted as a key from the
                        // "pref_single_f_e" preferences.
                        holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(event.getId())).apply();
                    }

                    @Override
                    public void error(String errorMessage) {
                        // No toast is shown when the row has lost its context.
                        if (holder.itemView.getContext() != null) {
                            Toast.makeText(holder.itemView.getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
            return true;
        });
        // A tap toggles the favourite, adding or removing it.
        holder.eventFavImage.setOnClickListener(v -> {
                // Calls toggleEvent whatever the current state, with the same three callbacks as
                // the long press.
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
        // The initial star comes from the stored favourite state, set on every bind so a recycled
        // row is correct.
        if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
            holder.eventFavImage.setImageResource(R.drawable.star_full);
        } else {
            holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
        }

        holder.itemView.setOnClickListener(v -> {
            // The click is forwarded only when a listener is set.
            if (mListener != null) {
                mListener.onEventClicked(event);
            }
        });
    }

    /**
     * Resources.getText returns a CharSequence that may carry styling; String.valueOf makes it a
     * plain String so concat can append a quarter number. Any styling is dropped, unlike labels
     * set straight from getText.
     */
    private String setTexFromResources(int resource, Context context) {
        return String.valueOf(context.getResources().getText(resource));
    }
}
