package com.velmerel.football.Navigation.Card.Coach;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.TimelineView;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.TeamList;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.joda.time.LocalDate;

/**
 * Shows a coach's clubs as a vertical timeline, one row per entry, in the order of the given list.
 * The list is kept as passed, so the caller decides the order and must not swap the list without
 * rebuilding the adapter.
 */
public class CoachClubHistoryAdapter extends RecyclerView.Adapter<CoachClubHistoryAdapter.ViewHolder> {

    private List<TeamList> mTeamList;
    private HistoryTeamListener mTeamListener;
    private int mSportId;

    /**
     * Constructor : sets the datas
     * @param data : the coach team history, the team information is needed to open the good dialog
     */
    public CoachClubHistoryAdapter(List<TeamList> data, int sportId, HistoryTeamListener listener) {
        Tracker.log("CoachClubHistoryAdapter");
        this.mTeamList = data;
        this.mTeamListener = listener;
        this.mSportId = sportId;
    }

    /**
     * Create ViewHolder for RecyclerView
     * @param parent : parent view group (RecyclerView)
     * @param viewType : item type (unused)
     * @return ViewHolder : return a holder for the item
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new ViewHolder from the layout
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bio_history_player, parent, false);

        return new CoachClubHistoryAdapter.ViewHolder(view);
    }

    /**
     * Bind data to ViewHolder
     * @param viewHolder : ViewHolder
     * @param position : item position
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Entries whose team is null still get a marker and dates; only the name, logo and click
        // are cleared.
        final TeamList teamList = mTeamList.get(position);

        if (teamList.getTeam() != null) {

            // Add a line before the first marker
            if (position == 0) {
                // Only the first row gets a background start line and only the last row a background
                // end line, so the timeline is closed at both ends; other rows get the grey lines back,
                // as a reused holder may have been either.
                viewHolder.mTimeLine.setStartLine(
                        ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.color.colorBackground));
            } else {
                viewHolder.mTimeLine.setStartLine(
                        ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.color.colorDraw));
            }

            // Add a line after the last item
            if (position == mTeamList.size() - 1) {
                viewHolder.mTimeLine.setEndLine(
                        ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.color.colorBackground));
            } else {
                viewHolder.mTimeLine.setEndLine(
                        ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.color.colorDraw));
            }

            viewHolder.mClubName.setText(teamList.getTeam().getName());

            if (!Strings.isNullOrEmpty(teamList.getTeam().getImageURL())) {

                // Load the Url into the clup logo
                Picasso.get()
                        .load(ImageHelper.imageURL(teamList.getTeam().getImageURL(), mSportId))
                        .error(R.drawable.icon_country_default)
                        .into(viewHolder.mClubLogo);

            } else {
                // Load the defaut flag
                Picasso.get()
                        .load(R.drawable.icon_country_default)
                        .into(viewHolder.mClubLogo);
            }

            // On item click interface is call to open the team dialog
            viewHolder.itemView.setOnClickListener(view -> {
                // The row is captured when bound, so the team and listener are checked again when
                // the click happens.
                if (viewHolder.itemView.getContext() != null) {
                    if (teamList.getTeam() != null && mTeamListener != null) {
                        mTeamListener.onTeamClick(teamList.getTeam());
                    }
                }
            });
        } else {
            viewHolder.mClubName.setText("");
            Picasso.get().cancelRequest(viewHolder.mClubLogo);
            viewHolder.mClubLogo.setImageDrawable(null);
            viewHolder.itemView.setOnClickListener(null);
        }

        // Current team get a different circle marker.
        // For all the others we just display the dates
        if (teamList.getCurrent() == 1) {
            // A current entry (getCurrent() == 1) ignores its departure and ends with the
            // localized "today" text instead.
            viewHolder.mTimeLine.setMarker(
                    ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.circle_history_current));
            String startDate = "?";

            // An arrival of 0 means unknown and is shown as "?".
            if (teamList.getArrival() != 0) {
                startDate = convertDateToYear(teamList.getArrival());
            }

            // For example, an arrival of 1500000000 in a UTC zone gives "14/07/2017 - " followed
            // by the TODAY string.
            String currentTeamDate = startDate + " - " + viewHolder.itemView.getContext().getString(R.string.TODAY);
            viewHolder.mDate.setText(currentTeamDate);

        } else {
            viewHolder.mTimeLine.setMarker(null);
            String teamArrival = "?";
            if (teamList.getArrival() != 0) {
                teamArrival = convertDateToYear(teamList.getArrival());
            }

            String teamDeparture = "?";
            if (teamList.getDeparture() != 0) {
                teamDeparture = convertDateToYear(teamList.getDeparture());
            }

            // For example, an unknown arrival and a departure of 1500000000 give "? - 14/07/2017".
            String teamDate = teamArrival + " - " + teamDeparture;

            viewHolder.mDate.setText(teamDate);
        }
    }

    /**
     * Convert a timestamp in seconds to String date in dd/MM/yyyy format
     * @param date : timestamp date in seconds
     * @return String : string date in dd/MM/yyyy format
     */
    private String convertDateToYear(long date) {
        // The input is in seconds and is multiplied by 1000 for milliseconds; despite the method
        // name, the full day/month/year is returned. 1500000000 becomes 1500000000000 ms, shown as
        // 14/07/2017 in a UTC zone.
        return DateFormat.format("dd/MM/yyyy", new LocalDate(date * 1000).toDate()).toString();
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     * @return int : return size of dataSet list
     */
    @Override
    public int getItemCount() {

        // The count comes from the same list that onBindViewHolder indexes, so positions always
        // stay in range.
        return mTeamList.size();
    }


    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mClubLogo;
        TextView mDate;
        TextView mClubName;
        TimelineView mTimeLine;

        /**
         * Constructor : define the layout for the viewHolder
         * @param itemView view
         */
        public ViewHolder(View itemView) {
            super(itemView);

            // Define the items in the ViewHolder layout
            mClubLogo = itemView.findViewById(R.id.club_logo);
            mDate = itemView.findViewById(R.id.date_club);
            mClubName = itemView.findViewById(R.id.club_name);
            mTimeLine = itemView.findViewById(R.id.time_marker);
        }
    }

    /**
     * This interface is used to catch the team item click in the coach team history
     */
    interface HistoryTeamListener {
        /**
         * CoachFragment implements this and opens the team dialog for the clicked team.
         */
        void onTeamClick(Team teamList);
    }
}
