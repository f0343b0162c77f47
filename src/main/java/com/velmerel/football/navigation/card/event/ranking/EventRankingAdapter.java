/*
 * Holds the state shared by the ranking list adapters: the ranking rows, the distinct states shown
 * in a legend, the teams to highlight and the click callbacks. setRankingInTeamList sorts the rows
 * with the subclass's compareRanking and collects one State per color identifier in first-seen
 * order. getItemCount then reserves one extra position after the rows for the legend, but only
 * when at least one state was found. Subclasses bind rows and the legend by reading these fields
 * directly.
 */
package com.velmerel.football.Navigation.Card.Event.ranking;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.State;
import com.velmerel.football.Webservices.Models.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

abstract class EventRankingAdapter<VH extends RecyclerView.ViewHolder>  extends RecyclerView.Adapter<VH>
{
    FavListener mListenerFav;
    List<RankingTeam> mRankingInTeamList = null;
    List<State> mRankingStateList = null;

    FavLongClick mFavLongClick;

    public interface Listener
    {
        void onTeamSelected(Team t);
    }

    public interface FavLongClick
    {
        void onFavLongClick(int idTeam, String nameTeam, ImageView view);
    }
    public interface FavListener
    {
        void onFavClick(int idTeam, ImageView view);
    }
    Listener mListener;

    /**
     * Teams to highlight, set through the varargs setTeams; subclasses skip null entries when
     * matching.
     */
    Team[] mTeams = null;

    private Boolean noDraw;
    public EventRankingAdapter()
    {
        Tracker.log("EventRankingAdapter");
    }

    @Override
    public int getItemCount()
    {
        // Before any ranking is set the list shows nothing, whatever the other fields hold.
        if(mRankingInTeamList == null){ return 0; }
        //mRankingStateList can be empty
        if(mRankingStateList == null || mRankingStateList.isEmpty()){ return mRankingInTeamList.size(); }
        //we add 1 to get the legend at the end
        return mRankingInTeamList.size() + 1;
    }

    public void setTeams(Team... teams)
    {
        mTeams = teams;
        notifyDataSetChanged();
    }

    protected abstract int compareRanking(RankingTeam t1, RankingTeam t2);

    public void setRankingInTeamList(List<RankingTeam> ranking)
    {
        mRankingInTeamList = ranking;
        // Collections.sort reorders the given list in place, so the caller's list sees the new
        // order too.
        Collections.sort(mRankingInTeamList, this::compareRanking);

        mRankingStateList = new ArrayList<>();
        for(RankingTeam t : mRankingInTeamList)
        {
            State s = t.getState();
            // Teams without a state add no legend entry.
            if(s == null){ continue; }

            // Linear search by color identifier: states with identifiers A, B, A in ranking order
            // yield a legend of A then B.
            boolean alreadyInList = false;
            int i = 0;
            while(i < mRankingStateList.size() && !alreadyInList)
            {
                alreadyInList = s.getColorIdentifier().equals(mRankingStateList.get(i).getColorIdentifier());
                i++;
            }

            if(!alreadyInList){ mRankingStateList.add(s); }
        }

        notifyDataSetChanged();
    }
    public void setNoDraw(Boolean number) { this.noDraw = number; }
    /**
     * Null counts as false, so draws are shown unless setNoDraw(true) was called.
     */
    Boolean getNoDraw() { return noDraw != null ? noDraw : false; }

    public void setFavListener(FavListener listener)
    {
        mListenerFav = listener;
    }

    public void setFavLongClick(FavLongClick favLongClick)
    {
        this.mFavLongClick = favLongClick;
    }

    public void setListener(Listener listener)
    {
        mListener = listener;
    }
}
