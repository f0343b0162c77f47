/*
 * Turns a country's competitions into a month-by-month calendar list for a RecyclerView.
 * setCompetitions walks every usable season one month at a time, collects its details under the
 * month it starts in, then sorts the months and flattens them into Container rows: one header row
 * per month that has details, followed by those details. getItemViewType and onCreateViewHolder
 * turn each row into a top, middle or bottom card cell, and onBindViewHolder fills it. Clicks are
 * reported through Listener, the selected detail set by setCompetitionDetailSelected is
 * highlighted, and getPosition gives the row to scroll to for a month.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList.tennis;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Season;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

public class RankingCompetitionListTennisCalendarAdapter extends RecyclerView.Adapter<RankingCompetitionListTennisCalendarAdapter.ViewHolder> {

    /**
     * View types double as card positions: a month header opens a card, and details either
     * continue it or close it.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_MIDDLE = 2;
    private static final int TYPE_BOTTOM = 3;

    /**
     * Set by setCompetitions; false means getPosition returns the last row instead of searching
     * for a month header.
     */
    private boolean displayLastDate = true;

    private List<Container> mContainerList;
    /**
     * Compared by reference in onBindViewHolder, so it must be the same instance that appears in
     * the adapter's rows.
     */
    private CompetitionDetail mCompetitionDetailSelected;

    /********************************** Constructors **********************************/

    public RankingCompetitionListTennisCalendarAdapter() {
        Tracker.log("RankingCompetitionListTennisCalendarAdapter");
    }

    /********************************** Override **********************************/

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view=null;
        // Each case inflates a card shell and inserts the month or competition cell into its
        // card_cell_container; the ViewHolder then looks up only the views for that type.
        switch (viewType){
            case TYPE_TOP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout layoutTop = view.findViewById(R.id.card_cell_container);
                layoutTop.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_competition_list_tennis_calendar_cell_month, layoutTop, false));
                break;
            case TYPE_MIDDLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                FrameLayout layoutMiddle = view.findViewById(R.id.card_cell_container);
                layoutMiddle.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_competition_list_tennis_calendar_cell_competition, layoutMiddle, false));
                break;
            case TYPE_BOTTOM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                FrameLayout layoutBottom = view.findViewById(R.id.card_cell_container);
                layoutBottom.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_competition_list_tennis_calendar_cell_competition, layoutBottom, false));
                break;
        }
        return new RankingCompetitionListTennisCalendarAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        final Container container = mContainerList.get(i);
        if (container.date != null){
            // Formats the header as full month name and year, using a locale built from
            // Parameters.getLanguageCodeForDate.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy", new Locale(Parameters.getLanguageCodeForDate(holder.itemView.getContext())));
            holder.dateMonthName.setText(dateFormat.format(container.date.toDate()));
            // Header rows are always marked selected, so their selected state never depends on
            // mCompetitionDetailSelected.
            holder.itemView.setSelected(true);
        }
        if (container.competitionDetail != null) {
            String competitionName = null;
            // The name set on the detail wins; the name of the season's competition is used only
            // when the detail has none.
            if (container.competitionDetail.getName() != null) {
                competitionName = container.competitionDetail.getName();
            } else if (container.competitionDetail.getSeason() != null && container.competitionDetail.getSeason().getCompetition() != null) {
                competitionName = container.competitionDetail.getSeason().getCompetition().getName();
            }
            holder.competitionName.setText(competitionName);
            // Resource 0 clears any background left on the colour view by an earlier bind of this
            // recycled holder.
            holder.competitionColor.setBackgroundResource(0);
            // The listener is read at click time, so a listener set after binding still receives
            // clicks.
            holder.itemView.setOnClickListener(view -> {
                if (mListener != null) {
                    mListener.onCompetitionDetailClicked(container.competitionDetail);
                }
            });
            holder.itemView.setSelected(container.competitionDetail == mCompetitionDetailSelected);
        }
    }

    @Override
    public int getItemCount() {
        // Reports no rows until setCompetitions has built the list.
        return mContainerList != null? mContainerList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        final Container container = mContainerList.get(position);
        if (container.date != null){
            return TYPE_TOP;
        } else if (container.competitionDetail != null) {
            // Picks the card edge. For rows [header A, d1, d2, header B, d3] the types are TOP,
            // MIDDLE, BOTTOM, TOP, BOTTOM: a detail is BOTTOM when it is the last row or the next
            // row is a header.
            Container nextContainer = (mContainerList.size() > position + 1)? mContainerList.get(position+1) : null;
            if (nextContainer != null && nextContainer.date == null) {
                return TYPE_MIDDLE;
            } else {
                return TYPE_BOTTOM;
            }
        }
        return 0;
    }


    /********************************** Public **********************************/

    public void setCompetitions(List<Competition> competitionList) {
        // The insertion order is lost when the keys are sorted below; within a month, details keep
        // the order of the competitions and seasons in the input.
        HashMap<LocalDate, List<CompetitionDetail>> competitionDetailsByDate = new LinkedHashMap<>();
        if (competitionList != null) {
            for (Competition competition : competitionList) {
                if (competition != null && competition.getSeasonList() != null) {
                    for (Season season : competition.getSeasonList()) {
                        // Seasons whose start or end value is 0 produce no months at all.
                        if (season != null && season.getCompetitionDetailList() != null && season.getStartDate() != 0 && season.getEndDate() != 0) {
                            // Starts at day 1 of the start month so every month key matches the
                            // ones getPosition and the fragment build. For a season starting mid
                            // month M and ending mid month M+2 the loop creates buckets M, M+1 and
                            // M+2; if it ended exactly on day 1 of M+2, that month would be left
                            // out.
                            LocalDate date = new LocalDate(season.getStartDateTime().getYear(), season.getStartDateTime().getMonthOfYear(), 1);
                            while (date.isBefore(season.getEndDateTime())) {
                                // Seasons that overlap share one bucket per month instead of
                                // replacing each other's list.
                                if (!competitionDetailsByDate.containsKey(date)) {
                                    competitionDetailsByDate.put(date, new ArrayList<>());
                                }
                                for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
                                    LocalDate beforeDate = date.plusMonths(-1);
                                    if (competitionDetail.getName() == null) {
                                        // Writes the competition name into the detail object
                                        // itself, so later readers of the detail see it too.
                                        competitionDetail.setName(competition.getName());
                                    }
                                    // a detail is listed only in the first month of its season
                                    if (date.getYear() == season.getStartDateTime().getYear() && date.getMonthOfYear() == season.getStartDateTime().getMonthOfYear()) {
                                        competitionDetailsByDate.get(date).add(competitionDetail);
                                    }
                                }
                                date = date.plusMonths(1);
                            }
                        }
                    }
                }
            }
        }
        mContainerList = new ArrayList<>();
        // Reset on each call so a value from a previous country does not carry over.
        displayLastDate = true;
        List<LocalDate> dates = new ArrayList<>(competitionDetailsByDate.keySet());
        Collections.sort(dates);
        for (LocalDate date1 : dates) {
            // Months that only continue a season have empty buckets and produce no rows.
            if (competitionDetailsByDate.get(date1).size() != 0){
                mContainerList.add(new Container(date1));
                for (CompetitionDetail competitionDetail : competitionDetailsByDate.get(date1)) {
                    mContainerList.add(new Container(competitionDetail));
                }
            } else {
                LocalDate currentDate = LocalDate.now();
                // Both the month and the year are compared. An empty bucket for the current
                // month sends getPosition to the last row.
                if (competitionDetailsByDate.get(date1) != null && competitionDetailsByDate.get(date1).size() == 0 && date1.getMonthOfYear() == currentDate.getMonthOfYear() && date1.getYear() == currentDate.getYear()){
                    displayLastDate = false;
                }
            }
        }
        // All rows are replaced, so the whole list is refreshed instead of individual items.
        this.notifyDataSetChanged();
    }

    public int getPosition(LocalDate date) {
        if (displayLastDate) {
            for (int i = 0; i < mContainerList.size(); i++) {
                Container container = mContainerList.get(i);
                // date is the receiver because detail rows have a null date; only a header with an
                // equal month matches, otherwise row 0 is returned.
                if (date.equals(container.date)) {
                    return i;
                }
            }
            return 0;
        }
        return mContainerList.size()-1;
    }

    /********************************** Setters and Getters **********************************/

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * May stay null; the click handler checks it before calling.
     */
    private Listener mListener;

    public void setCompetitionDetailSelected(CompetitionDetail competitionDetailSelected) {
        this.mCompetitionDetailSelected = competitionDetailSelected;
        this.notifyDataSetChanged();
    }

    /********************************** Classes **********************************/

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View competitionColor;
        TextView competitionName;
        TextView dateMonthName;

        /**
         * Only the fields for this view type are looked up; the others stay null, which is why
         * onBindViewHolder uses dateMonthName only for rows with a date.
         */
        ViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType){
                case TYPE_TOP:
                    dateMonthName = itemView.findViewById(R.id.ranking_competition_list_tennis_calendar_cell_month_name);
                    break;
                case TYPE_MIDDLE:
                case TYPE_BOTTOM:
                    competitionColor = itemView.findViewById(R.id.ranking_competition_list_tennis_calendar_cell_competition_color);
                    competitionName = itemView.findViewById(R.id.ranking_competition_list_tennis_calendar_cell_competition_name);
                    break;
            }
        }
    }

    /**
     * One flattened row: each constructor sets exactly one field, a month header or a competition
     * detail.
     */
    static class Container {

        CompetitionDetail competitionDetail;
        LocalDate date;

        Container(CompetitionDetail competitionDetail) {
            this.competitionDetail = competitionDetail;
        }

        Container(LocalDate date) {
            this.date = date;
        }
    }

    public interface Listener {
        void onCompetitionDetailClicked(CompetitionDetail competitionDetail);
    }
}
