/*
 * Lists competitions with an extra first row, at position 0, that maps to a null competition and
 * shows the all-competitions label. setCompetitionList supplies the list and
 * setCompetitionSelected chooses the highlighted row, while taps are forwarded to a Listener.
 */
package com.velmerel.football.Navigation.Card.Team.eventList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;

import java.util.List;

public class TeamEventListCompetitionAdapter extends RecyclerView.Adapter<TeamEventListCompetitionAdapter.ViewHolder> {

    private List<Competition> mCompetitionList;
    private Listener mListener;
    private Competition mCompetitionSelected;

    public TeamEventListCompetitionAdapter() {
        Tracker.log("TeamEventListCompetitionAdapter");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.team_event_list_competition_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position 0 is the all-competitions row; position n shows list index n - 1, e.g. position
        // 3 shows the item at index 2.
        Competition competition = null;
        if (position > 0) {
            competition = mCompetitionList.get(position - 1);
        }


        // The name falls back from the competition name to its country's name, and stays empty
        // when both are null.
        String name = "";
        if (competition != null) {
            if (competition.getName() != null) {
                name = competition.getName();
            } else if (competition.getCountry() != null) {
                name = competition.getCountry().getName();
            }
        } else {
            name = holder.itemView.getContext().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION);
        }

        holder.name.setText(name);

        final Competition clickedCompetition = competition;
        // The listener receives null for the first row; clicks are ignored while no listener is
        // set.
        holder.itemView.setOnClickListener((v) -> {
            if (mListener != null) {
                mListener.onCompetitionClicked(clickedCompetition);
            }
        });

        // This is a reference comparison: a null selection highlights the first row, and only the
        // very same Competition instance highlights its row.
        holder.itemView.setSelected(mCompetitionSelected == competition);
    }

    @Override
    public int getItemCount() {
        // One extra row for the all-competitions entry, so a null list still shows that single
        // row.
        return mCompetitionList != null ? mCompetitionList.size() + 1 : 1;
    }

    public void setCompetitionList(List<Competition> competitionList) {
        mCompetitionList = competitionList;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the old highlight is cleared at the same time as the new one is set.
     */
    public void setCompetitionSelected(Competition competitionSelected) {
        mCompetitionSelected = competitionSelected;
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void onCompetitionClicked(Competition competition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.team_eventlist_competition_cell_name);
        }
    }
}
