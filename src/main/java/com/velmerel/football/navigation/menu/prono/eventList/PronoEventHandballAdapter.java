/*
 * Binds one handball event row in the tips list: the team names, a date, time or status label, the
 * three tip marker pairs from the event's odds, the favourite star and a row tap sent to the
 * parent's listener. The label is built in two steps: the date or an empty string is set first,
 * then a switch on the event state appends the start time, replaces the text or hides the view. A
 * live match with no period number shows the minutes elapsed since the start, computed from the
 * device clock and a GMT offset. Both star listeners use the same Favoris callbacks and remove the
 * event's preference entry on removal.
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
 * Handball variant; its instance state is inherited: mAllPronosActivate puts the date before the
 * time, and mListener receives row taps.
 */
class PronoEventHandballAdapter extends PronoEventListAdapter
{
    /*****************************************************************
     * Constructor
     ****************************************************************/

    public PronoEventHandballAdapter(Context context, boolean allPronosActivate)
    {
        super(context, allPronosActivate);

        // Logs the adapter name once per construction.
        Tracker.log("PronoEventHandballAdapter");
    }

    /****************************************************************
     * Exported instance methods
     ****************************************************************/

    @Override
    public void bindEvent(final ViewHolder holder, final Event event)
    {
        // Context of the row view, used for strings, colours and locale lookup.
        Context context = holder.itemView.getContext();

        // Mise à jour des noms des équipes
        holder.eventHomeName.setText(event.getHomeTeam().getName());
        holder.eventAwayName.setText(event.getAwayTeam().getName());

        // Initialisation du texte à afficher
        holder.eventDate.setVisibility(View.VISIBLE);

        // Affichage de la date
        if (mAllPronosActivate && event.getDate() != null)
        {
            // Short date style in the locale from the app language code; the null test reads
            // getDate() while the text is formatted from getDateTime().
            DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, new Locale(Parameters.getLanguageCode(context)));
            holder.eventDate.setText(df.format(event.getDateTime().toDate()));
        }
        else
        {
            // Clearing matters for reused rows and gives the INCOMMING case an empty string to
            // append to.
            holder.eventDate.setText("");
        }

        // Affichage de l'heure
        if (event.getState() == null) event.setState(Event.State.Unknown);
        // The null state is first replaced on the event with Unknown, because a switch on a null
        // enum throws NullPointerException; Unknown reaches the default branch.
        switch (event.getState())
        {
            case INCOMMING:
                // Coloration du texte : gris
                String strHour = new SimpleDateFormat(
                        "HH:mm",
                        new Locale(Parameters.getLanguageCodeForDate(holder.itemView.getContext()))
                ).format(
                        event.getDateTime().toDate()
                );

                // With all tips on, "12/03/24" becomes "12/03/24 • 20:45"; without them the text
                // is just "20:45", using the date-specific language code for the locale.
                if (mAllPronosActivate)
                    holder.eventDate.append(" \u2022 ".concat(strHour));
                else
                    holder.eventDate.setText(strHour);

                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                break;

            case RUNNING:
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));

                // The switched value itself is null-checked, so its unboxing cannot fail. With no
                // period the label shows minutes since the start: the millisecond difference is
                // divided by 1000 into seconds, the GMT offset is added as seconds, then the sum
                // is divided by 60. Start 20:00, now 20:37:30, offset 0 gives 2,250,000 ms, 2250 s
                // and 37 minutes; an offset of 3600 would add 60. The result fills the
                // EVENT_LIST_EVENT_TIME format string.
                if (event.getPeriod() != null)
                {
                    // Mise à jour de l'affichage claire de la période
                    switch (event.getPeriod())
                    {
                        // Period 1 shows the period label with "1", period 2 the half-time label
                        // and period 3 the period label with "2", so the digit shown is not the
                        // period number.
                        case 1:
                            holder.eventDate.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context).concat("1"));
                            break;

                        case 2:
                            holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;

                        case 3:
                            holder.eventDate.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context).concat("2"));
                            break;

                        case 4:
                            // Period 4 uses getString, which returns the extra-time text without
                            // styling; setText accepts it the same way.
                            holder.eventDate.setText(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));
                            break;

                        case 5:
                            // Period 5 shows the penalty label.
                            holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;

                        case 6:
                            // Period 6 is the end, labelled by which scores exist: an entry at
                            // index 5 gives the end-after-penalties label, otherwise one at index
                            // 4 gives end-after-extra, otherwise the plain end. Index 5 is tested
                            // first, so a match with both entries shows penalties. Periods 7 and
                            // above fall to default and keep the earlier text.
                            if (event.getScores().getScore(5) != null)
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            else if (event.getScores().getScore(4) != null)
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            else
                                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;

                        default:
                            break;
                    }
                }
                else
                {
                    // Mise à jour de l'affichage relative de la période
                    holder.eventDate.setText(
                            String.format(
                                    // String
                                    context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),

                                    // Arguments d'affichage
                                    (int)((((new Date()).getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60)
                            )
                    );
                }
                break;

            case FINISHED:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                // Hidden rather than just greyed; the VISIBLE call at the top of the next bind
                // brings it back for a reused row.
                holder.eventDate.setVisibility(View.GONE);
                break;

            // From here to WITHDRAW_2, every state shows its own fixed label in the secondary
            // colour, replacing any date text.
            case DELAYED:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Affichage de la date de match DELAYED
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED));
                break;

            case ABORT_1:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Affichage de la date de match ABORT_1
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1));
                break;

            case ABORT_2:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Affichage de la date de match ABORT_2
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2));
                break;

            case INTERUPT:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Affichage de la date de match INTERUPT
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT));
                break;

            case ABORT:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Affichage de la date de match ABORT
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT));
                break;

            case CANCELED:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Affichage de la date de match CANCELED
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED));
                break;

            case WITHDRAW_1:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Affichage de la date de match WITHDRAW_1
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                break;

            case WITHDRAW_2:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Affichage de la date de match WITHDRAW_2
                holder.eventDate.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
                break;

            default:
                // Coloration du texte : gris
                holder.eventDate.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                // Hides the label for Unknown, including a state that was null on arrival, and for
                // any state not listed.
                holder.eventDate.setVisibility(View.GONE);
                break;
        }

        // Mise à jour des tips
        holder.eventProno1Unselected.setVisibility(View.VISIBLE);
        // All six markers are reset before the loop, so a row reused from another event starts
        // with the three unselected markers and no selected one.
        holder.eventProno1Selected.setVisibility(View.GONE);

        holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
        holder.eventPronoXSelected.setVisibility(View.GONE);

        holder.eventProno2Unselected.setVisibility(View.VISIBLE);
        holder.eventProno2Selected.setVisibility(View.GONE);


        // Without an odds category, or with an empty odds type list, the loop never runs and the
        // unselected X stays visible whatever the draw flag holds.
        if (event.getOddsCategory() != null)
        {
            for (OddsType type : event.getOddsCategory().getOddsTypeList())
            {
                // isDraw() of 0 hides the unselected X; the test is re-run on each pass, so an "N"
                // entry not flagged as ours shows the unselected X again when it is the last
                // entry.
                boolean isX = event.getOddsCategory().isDraw() != 0;

                if (!isX)
                {
                    holder.eventPronoXUnselected.setVisibility(View.GONE);
                }

                // Only "1", "N" and "2" are handled, each driving its own marker pair; other codes
                // leave the markers as they are.
                switch (type.getType())
                {
                    case "1":
                        // A null from isOurTip() is treated as false; the null test guards the
                        // unboxing.
                        if (type.isOurTip() != null && type.isOurTip())
                        {
                            holder.eventProno1Unselected.setVisibility(View.GONE);
                            holder.eventProno1Selected.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.eventProno1Unselected.setVisibility(View.VISIBLE);
                            holder.eventProno1Selected.setVisibility(View.GONE);
                        }
                        break;

                    case "N":
                        if (type.isOurTip() != null && type.isOurTip())
                        {
                            holder.eventPronoXUnselected.setVisibility(View.GONE);
                            holder.eventPronoXSelected.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.eventPronoXUnselected.setVisibility(View.VISIBLE);
                            holder.eventPronoXSelected.setVisibility(View.GONE);
                        }
                        break;

                    case "2":
                        if (type.isOurTip() != null && type.isOurTip())
                        {
                            holder.eventProno2Unselected.setVisibility(View.GONE);
                            holder.eventProno2Selected.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            holder.eventProno2Unselected.setVisibility(View.VISIBLE);
                            holder.eventProno2Selected.setVisibility(View.GONE);
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        // Configuration des évènements favoris
        holder.eventFavImage.setOnLongClickListener(view ->
        {
            // toggleEvent is called only when the event is not yet a favourite, so a long tap on
            // a filled star changes nothing; a tap toggles it.
            if (!Favoris.isEventFavoris(view.getContext(), ServiceConfig.sportId, event.getId()))
            {
                Favoris.toggleEvent(view.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener()
                {
                    @Override
                    public void add()
                    {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove()
                    {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
                        // Removal also deletes the key made from the event id as a string, so id
                        // 57 removes "57", from the private "pref_single_f_e" preferences; apply()
                        // commits it asynchronously.
                        holder.itemView.getContext().getSharedPreferences(
                                "pref_single_f_e",
                                Context.MODE_PRIVATE
                        ).edit().remove(
                                String.valueOf(event.getId())
                        ).apply();
                    }

                    @Override
                    public void error(String message)
                    {
                        // Errors reported by Favoris appear as a long toast when the row still has
                        // a context.
                        if (holder.itemView.getContext() != null)
                            Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
            }

            // Returning true marks the long press as consumed, so Android does not also fire the
            // click listener, which would toggle the favourite back.
            return true;
        });

        holder.eventFavImage.setOnClickListener(view ->
        {
                // A tap calls toggleEvent whatever the current state; the star image changes only
                // when Favoris calls back with add() or remove().
                Favoris.toggleEvent(view.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener()
                {
                    @Override
                    public void add()
                    {
                        holder.eventFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove()
                    {
                        holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);
                        holder.itemView.getContext().getSharedPreferences(
                                "pref_single_f_e",
                                Context.MODE_PRIVATE
                        ).edit().remove(
                                String.valueOf(event.getId())
                        ).apply();
                    }

                    @Override
                    public void error(String message)
                    {
                        if (holder.itemView.getContext() != null)
                            Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
        });

        // Sets the star from the stored favourite state at bind time, so the icon matches before
        // any tap.
        if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId()))
            holder.eventFavImage.setImageResource(R.drawable.star_full);
        else
            holder.eventFavImage.setImageResource(R.drawable.star_empty_dark);

        // Définition de l'action de cliquer pour afficher le contenu de l'évènement
        holder.itemView.setOnClickListener(view -> {
            // A tap on the row does nothing until a listener is set on the adapter.
            if (mListener != null)
            {
                mListener.onEventClicked(event);
            }
        });
    }

    /****************************************************************
     * Internal instance methods
     ****************************************************************/

    private String setTexFromResources(int stringKey, Context context)
    {
        // Converts the CharSequence from getText into a String so concat can append the period
        // digit; any styling in the resource is lost.
        return String.valueOf(context.getResources().getText(stringKey));
    }
}
