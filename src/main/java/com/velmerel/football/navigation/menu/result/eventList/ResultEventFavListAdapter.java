/*
 * Lists favourite teams in a RecyclerView, with one cell per Team showing its logo, its name and
 * its country name. setTeamFavList swaps the whole list and redraws it. onBindViewHolder stores
 * the bound team in mTeamFav, and getLogoUrl reads that field with the current
 * ServiceConfig.sportId to build the logo path, so getLogoUrl is meaningful only right after that
 * assignment. Tapping a cell's favourite area passes the team id and that cell's favourite
 * ImageView to the FavListener set through setFavListener.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter displaying a list of favourite teams.
 */
public class ResultEventFavListAdapter extends RecyclerView.Adapter<ResultEventFavListAdapter.ViewHolder>{
    interface ResultEventFavListAdapterListener {
        void onTeamClick(Team team);
    }

    /**
     * Looks up each cell's views once per inflated cell, so rebinding a recycled cell does not
     * repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        final ImageView flagIv;
        final TextView nameTv;
        final TextView countryTv;
        final ImageView favIv;
        final FrameLayout favContainer;

        ViewHolder(View itemView) {
            super(itemView);
            flagIv = itemView.findViewById(R.id.result_event_list_fav_team_flag);
            nameTv = itemView.findViewById(R.id.result_event_list_fav_team_name);
            countryTv = itemView.findViewById(R.id.result_event_list_fav_team_country);
            favIv = itemView.findViewById(R.id.result_event_list_fav_team_fav);
            favContainer = itemView.findViewById(R.id.result_event_list_fav_team_fav_container);
        }
    }

    /**
     * The team of the cell being bound; it is overwritten on every bind, so it identifies the
     * current cell only during onBindViewHolder.
     */
    private Team mTeamFav;
    private List<Team> mTeamFavList;

    // fav
    private FavListener mListenerFav;
    /**
     * The ImageView is passed along with the id so the listener can update the icon of the tapped
     * cell.
     */
    interface FavListener{
        void onFavClick(int teamId, ImageView favIv);
    }

    public ResultEventFavListAdapter(){
        Tracker.log("ResultEventFavListAdapter");
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_fav_cell,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // mTeamFav must be set here before getLogoUrl runs, because getLogoUrl builds the path
        // from this field.
        mTeamFav = mTeamFavList.get(position);
        // The click lambda captures this final local, because by the time of a tap mTeamFav points
        // to whichever cell was bound last.
        final Team team = mTeamFavList.get(position);
        // flag
        Picasso.get()
                .load(getLogoUrl())
                .error(R.drawable.icon_country_default)
                .into(holder.flagIv);

        holder.nameTv.setText(mTeamFav.getName());
        holder.countryTv.setText(mTeamFav.getCountry().getName());
        // The listener is read at tap time, so a listener set after binding still receives the
        // tap.
        holder.favContainer.setOnClickListener(v -> {
            if(mListenerFav != null){
                mListenerFav.onFavClick(team.getId(), holder.favIv);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero rows, so the RecyclerView can be
        // attached before any data arrives.
        if(mTeamFavList == null) {
            return 0;
        }else{
            return mTeamFavList.size();
        }
    }

    /**
     * Sets the team list.
     * @param teamFavList list of favourite teams
     */
    public void setTeamFavList(List<Team> teamFavList) {
        mTeamFavList = teamFavList;
        // Keeps the given list reference and redraws every row.
        notifyDataSetChanged();
    }

    public void setFavListener(FavListener listener){
        mListenerFav = listener;
    }

    /**
     * Builds the logo URL of the current team for the current sport, or "" for other sports.
     */
    private String getLogoUrl(){
        String logoUrl = "";
        switch(ServiceConfig.sportId) {
            case 1:
                logoUrl = "http://www.logos.example/meas/logos/foot/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 2:
                logoUrl = "http://www.logos.example/meas/logos/tennis/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 3:
                logoUrl = "http://www.logos.example/meas/logos/basket/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 4:
                logoUrl = "http://www.logos.example/meas/logos/rugby/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 5:
                logoUrl = "http://www.logos.example/meas/logos/foot_us/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 6:
                logoUrl = "http://www.logos.example/meas/logos/baseball/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 8:
                logoUrl = "http://www.logos.example/meas/logos/handball/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 9:
                logoUrl = "http://www.logos.example/meas/logos/volley/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 10:
                logoUrl = "http://www.logos.example/meas/logos/hockey/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 29:
                logoUrl = "http://www.logos.example/meas/logos/futsal/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 31:
                logoUrl = "http://www.logos.example/meas/logos/badminton/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
            case 30:
                logoUrl = "http://www.logos.example/meas/logos/pingpong/fiches/" + mTeamFav.getImageURL() + "@2x.png";
                break;
        }
        return logoUrl;
    }
}
