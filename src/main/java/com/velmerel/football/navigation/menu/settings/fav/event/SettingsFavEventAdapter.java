/*
 * Shows a list of favourite events as rows with date, time, "home - away" teams, competition name
 * and country flag, and reports row presses to a listener. Callers supply data through
 * setEventList, which sorts the list in place and redraws, and through setSelectedEventList, whose
 * non-null value switches every row into checkbox mode. onBindViewHolder reads the event at a
 * position, fills the holder, then attaches press handlers. Rows are recycled, so every branch in
 * binding sets each view, even when that means clearing it.
 */
package com.velmerel.football.Navigation.Menu.Settings.fav.event;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.EventFav;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class SettingsFavEventAdapter extends RecyclerView.Adapter<SettingsFavEventAdapter.ViewHolder> {
    public SettingsFavEventAdapter() {
        Tracker.log("SettingsFavEventAdapter");
    }

    @Override
    public SettingsFavEventAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with attachToRoot false lets the RecyclerView add the row itself; the parent
        // is still passed so the layout params are resolved.
        View view = inflater.inflate(R.layout.settings_fav_event_cell, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SettingsFavEventAdapter.ViewHolder holder, int position) {
        // Both team names are read once here and passed on so the row text is built from a single
        // lookup.
        EventFav eventFav = mEventList.get(position);
        final String homeTeamName = eventFav.getEvent().getHomeTeam().getName();
        final String awayTeamName = eventFav.getEvent().getAwayTeam().getName();

        setUpEventData(holder, eventFav, homeTeamName, awayTeamName);

        eventClickListener(holder, eventFav);
        eventLongClickListener(holder, eventFav);
    }

    private void setUpEventData(SettingsFavEventAdapter.ViewHolder holder, EventFav eventFav, String homeTeamName, String awayTeamName) {

        // DATE
        holder.date.setText(eventFav.getEvent().getDateTime().toString("dd/MM"));

        // TIME
        holder.time.setText(eventFav.getEvent().getDateTime().toString("HH:mm"));

        // EVENT
        String event = String.format("%s - %s", homeTeamName, awayTeamName);
        holder.event.setText(event);

        // COMPETITION NAME
        if (!Strings.isNullOrEmpty(eventFav.getEvent().getCompetitionDetail().getSeason().getCompetition().getName())) {
            holder.competitionName.setText(eventFav.getEvent().getCompetitionDetail().getSeason().getCompetition().getName());
        } else if (!Strings.isNullOrEmpty(eventFav.getEvent().getCompetitionDetail().getName())) {
            holder.competitionName.setText(eventFav.getEvent().getCompetitionDetail().getName());
        } else {
            // Setting an empty string clears text left over from the row's previous use.
            holder.competitionName.setText("");
        }

        // COMPETITION FLAG
        Country country = eventFav.getEvent().getCompetitionDetail().getSeason().getCompetition().getCountry();

        if (country.getImageURL() != null) {
            // The flag URL joins the country image key with the android_size string resource; on a
            // failed load Picasso shows the default flag.
            String logoUrl = "http://cdn.scores.example/meas/logos/pays_rectangle/" + country.getImageURL() + "_" + holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png";
            Picasso.get().load(logoUrl).error(R.drawable.default_flag_zalvotix).into(holder.competitionFlag);
        } else {
            // Loading the default here, rather than doing nothing, replaces a flag left in a
            // recycled row.
            Picasso.get().load(R.drawable.default_flag_zalvotix).into(holder.competitionFlag);
        }
    }

    private void eventClickListener(SettingsFavEventAdapter.ViewHolder holder, EventFav eventFav) {
        // A long press always notifies the listener, in or out of selection mode, and returning
        // true consumes it.
        holder.itemView.setOnLongClickListener((view) -> {
            if (mListener != null)
                mListener.onEventSelected(eventFav);
            return true;
        });
    }

    private void eventLongClickListener(SettingsFavEventAdapter.ViewHolder holder, EventFav eventFav) {
        // A non-null selection list means selection mode: the checkbox is shown and a plain tap
        // also notifies the listener.
        if (mSelectedEventList != null) {
            holder.checkboxContainer.setVisibility(View.VISIBLE);

            // indexOf matches by equals, so the box is ticked only if EventFav's equals treats the
            // two entries as equal.
            if (mSelectedEventList.indexOf(eventFav) > -1) {
                holder.checkbox.setImageResource(R.drawable.checkbox_full_dark);
            } else {
                holder.checkbox.setImageResource(R.drawable.checkbox_empty_dark);
            }

            holder.itemView.setOnClickListener((view) -> {
                if (mListener != null)
                    mListener.onEventSelected(eventFav);
            });
        } else {
            holder.checkboxContainer.setVisibility(View.GONE);
            // Recycled rows may still hold a tap handler from selection mode, so it is removed
            // here.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // Before any list is set, or after null is passed, the list shows no rows.
        if (mEventList == null) return 0;
        return mEventList.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created so binding does not search the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final View checkboxContainer;
        final ImageView checkbox;
        final TextView date;
        final TextView time;
        final TextView event;
        final TextView competitionName;
        final ImageView competitionFlag;

        ViewHolder(View view) {
            super(view);
            checkboxContainer = view.findViewById(R.id.settings_fav_event_cell_checkbox_container);
            checkbox = view.findViewById(R.id.settings_fav_event_cell_checkbox);
            date = view.findViewById(R.id.settings_fav_event_cell_date);
            time = view.findViewById(R.id.settings_fav_event_cell_time);
            event = view.findViewById(R.id.settings_fav_event_cell_event);
            competitionName = view.findViewById(R.id.settings_fav_event_cell_competition_name);
            competitionFlag = view.findViewById(R.id.settings_fav_event_cell_competition_flag);
        }
    }

    /**
     * Fired on a long press and, in selection mode, on a tap.
     */
    public interface Listener {
        void onEventSelected(EventFav eventFav);
    }

    private List<EventFav> mEventList;
    /**
     * Null means not in selection mode; when set it holds the entries shown as ticked.
     */
    private List<EventFav> mSelectedEventList;
    private Listener mListener;

    /**
     * The caller's own list is stored and sorted in place, so the caller sees the new order too.
     */
    public void setEventList(List<EventFav> eventList) {
        mEventList = eventList;

        // Incoming and running events first by ascending date, then the others by descending date
        if (mEventList != null)
            Collections.sort(mEventList, (a, b) -> {
                // For example, A running at 200, B incoming at 100, C finished at 50 and D
                // finished at 300 sort as B, A, D, C.
                if ((a.getEvent().getState() == Event.State.INCOMMING) || (a.getEvent().getState() == Event.State.RUNNING)) {
                    if ((b.getEvent().getState() == Event.State.INCOMMING) || (b.getEvent().getState() == Event.State.RUNNING)) {
                        long dateA = a.getEvent().getDate();
                        long dateB = b.getEvent().getDate();
                        return dateA < dateB ? -1
                                : dateA == dateB ? 0 : 1;

                    } else {
                        return -1;
                    }
                } else {
                    if ((b.getEvent().getState() == Event.State.INCOMMING) || (b.getEvent().getState() == Event.State.RUNNING)) {
                        return 1;
                    } else {
                        long dateB = b.getEvent().getDate();
                        long dateA = a.getEvent().getDate();
                        return dateB < dateA ? -1
                                : dateB == dateA ? 0 : 1;
                    }
                }
            });

        // The data set changed is reported even for a null list, so the rows are cleared.
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Passing null leaves selection mode; each change redraws every row so the checkboxes match.
     */
    public void setSelectedEventList(List<EventFav> eventFavList) {
        mSelectedEventList = eventFavList;
        notifyDataSetChanged();
    }

}
