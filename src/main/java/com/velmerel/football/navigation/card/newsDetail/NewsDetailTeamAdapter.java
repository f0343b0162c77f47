/*
 * Binds a list of teams into rows that show a logo, a name and a favourite star, and forwards row
 * taps to the listener given at construction. The list arrives through setTeamList and is read by
 * getItemCount and onBindViewHolder. Each bind asks Favoris whether the team is a favourite to
 * pick the star. Tapping the star calls Favoris.toggleTeam, whose add, remove or error callback
 * then redraws that row's star or shows a toast.
 */
package com.velmerel.football.Navigation.Card.NewsDetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsDetailTeamAdapter extends RecyclerView.Adapter<NewsDetailTeamAdapter.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row get layout params from the
        // parent while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_detail_team_cell, parent, false);

        return new ViewHolder(view);
    }

    private List<Team> mTeamList;
    private NewsDetailTeamListener mListener;
    private final Context mContext;
    /**
     * Elapsed realtime of the last accepted row tap, shared by all rows, so a tap on any row
     * within a second of the previous one is ignored.
     */
    private long mLastClickTime = 0;

    private int mSportId;

    public NewsDetailTeamAdapter(NewsDetailTeamListener listener, Context context, int sportId) {
        Tracker.log("NewsDetailTeamAdapter");
        mContext = context;
        mListener = listener;
        mSportId = sportId;
    }


    @Override
    public void onBindViewHolder(final NewsDetailTeamAdapter.ViewHolder holder, int position) {
        final Team team = mTeamList.get(position);
        // A null or empty image name falls back to the local goal icon; otherwise the logo URL is
        // built from the name, and the same icon is shown if loading fails.
        if (team.getImageURL() != null && !team.getImageURL().isEmpty()) {
            Picasso.get()
                    .load("http://www.team-logos.example/meas/logos/foot/fiches/" + team.getImageURL() + "@2x.png")
                    .error(R.drawable.icon_notif_goal)
                    .into(holder.imageUrl);
        } else {
            holder.imageUrl.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_notif_goal));
        }

        holder.name.setText(team.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a tap accepted at 5000 ms elapsed, a tap at 5600 ms gives 600 < 1000 and is
                // dropped, while one at 6000 ms passes and becomes the new reference time.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                mListener.onTeamClick(team);
            }
        });

        // A team id of 0 hides the star, so only teams with a non-zero id can be toggled as
        // favourites.
        if (team.getId() != 0) {
            holder.favContainer.setVisibility(View.VISIBLE);
            if (Favoris.isTeamFavoris(holder.itemView.getContext(), mSportId, team.getId())) {
                holder.fav.setImageResource(R.drawable.star_full);
            } else {
                holder.fav.setImageResource(R.drawable.star_empty_green);
            }
        } else {
            holder.favContainer.setVisibility(View.GONE);
        }

        holder.favContainer.setOnClickListener(view -> {
            Favoris.toggleTeam(holder.itemView.getContext(), mSportId, team.getId(), new Favoris.FavoriteListener() {
                @Override
                public void add() {
                    // The first-favourite flag is set the first time any team is added, and only
                    // while the adapter holds a context.
                    if (mContext != null && Parameters.isFirstClickOnFav(mContext)) {
                        Parameters.setFirstClickOnFav(mContext);
                    }
                    holder.fav.setImageResource(R.drawable.star_full);
                }

                @Override
                public void remove() {
                    if (holder.itemView.getContext() != null) {
                        holder.fav.setImageResource(R.drawable.star_empty_green);
                        SharedPreferences settings;
                        settings = holder.itemView.getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE);
                        // Removing the favourite also deletes the key named by the team's id from
                        // this private preferences file.
                        settings.edit().remove(String.valueOf(team.getId())).apply();
                    }
                }

                @Override
                public void error(String errorMessage) {
                    if (holder.itemView.getContext() != null) {
                        Toast.makeText(holder.itemView.getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before setTeamList is called.
        return mTeamList == null ? 0 : mTeamList.size();
    }

    public void setTeamList(List<Team> teamList) {
        mTeamList = teamList;
    }

    interface NewsDetailTeamListener {
        void onTeamClick(Team team);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageUrl;
        TextView name;
        ImageView fav;
        View favContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            imageUrl = itemView.findViewById(R.id.news_detail_team_logo);
            name = itemView.findViewById(R.id.news_detail_team_name);
            fav = itemView.findViewById(R.id.news_detail_team_fav);
            favContainer = itemView.findViewById(R.id.news_detail_team_fav_container);
        }
    }
}
