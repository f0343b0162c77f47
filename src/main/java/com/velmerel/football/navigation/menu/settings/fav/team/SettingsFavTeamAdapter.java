/*
 * Binds each favourite TeamFav to a row, choosing a tennis-player layout (player photo plus nation
 * flag image) or a team layout (crest plus country name) from ServiceConfig.sportIdInFav. The host
 * passes the rows to setTeamList, which sorts them by name in place. It can also pass a selection
 * list to setSelectedTeamList. While a selection list is set, each row shows a checkbox that
 * reflects membership, and a tap reports the row to the Listener. A long press reports the row in
 * either state. Both setters rebuild every row with notifyDataSetChanged.
 */
package com.velmerel.football.Navigation.Menu.Settings.fav.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.TeamFav;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class SettingsFavTeamAdapter extends RecyclerView.Adapter<SettingsFavTeamAdapter.ViewHolder> {

    // --------------------------------------------------------------------
    // Listener
    // --------------------------------------------------------------------

    public interface Listener {
        /**
         * Receives the row's TeamFav. The adapter never changes its own selection list, so the
         * receiver must update it and pass it back through setSelectedTeamList for the checkboxes
         * to change.
         */
        void onTeamSelected(final TeamFav team);
    }


    // --------------------------------------------------------------------
    // Variables
    // --------------------------------------------------------------------

    private List<TeamFav> mTeamList;
    /**
     * Optional; while null, taps and long presses on rows are still consumed but report nothing.
     */
    private Listener mListener;

    /**
     * Null turns selection mode off; any non-null list, even an empty one, shows a checkbox on
     * every row. Membership is tested with indexOf, so TeamFav equality decides which rows are
     * checked.
     */
    private List<TeamFav> mSelectedTeamList;


    // --------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------

    public SettingsFavTeamAdapter() {
        Tracker.log("SettingsFavTeamAdapter");
    }


    // --------------------------------------------------------------------
    // Life Cycle
    // --------------------------------------------------------------------

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_fav_team_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final TeamFav teamFav = mTeamList.get(position);

        // The sport is read from shared static state at bind time, so changing it only affects
        // rows bound after the next refresh.
        if (ServiceConfig.sportIdInFav == ServiceConfig.TENNIS_SPORT_ID) {
            holder.mTennisPlayer.setVisibility(View.VISIBLE);
            // Each branch sets the visibility of all three image views, because a recycled holder
            // may still show the other layout's views.
            holder.flag.setVisibility(View.GONE);
            holder.mTennisPlayerCountry.setVisibility(View.VISIBLE);
            if (teamFav.getTeam().getImageURL() != null) {
                // If the remote image fails to load, Picasso shows the default tennis image
                // instead.
                Picasso.get().load(ImageHelper.imageURL(teamFav.getTeam().getImageURL(), ServiceConfig.sportIdInFav)).error(R.drawable.default_tennis_img).into(holder.mTennisPlayer);
            } else Picasso.get().load(R.drawable.default_tennis_img).into(holder.mTennisPlayer);
            holder.name.setText(teamFav.getTeam().getName());
            holder.country.setText(teamFav.getTeam().getNation());
            // The nation flag image is built from the flag code; with no code, the flag view is
            // hidden rather than left showing a recycled image.
            if (!Strings.isNullOrEmpty(teamFav.getTeam().getNationFlag())) {
                Picasso.get().load("http://www.sportlogos.example/meas/logos/pays_rectangle/" + teamFav.getTeam().getNationFlag() + "_xxhdpi.png").into(holder.mTennisPlayerCountry);
            } else
                holder.mTennisPlayerCountry.setVisibility(View.GONE);
        } else {
            holder.mTennisPlayerCountry.setVisibility(View.GONE);
            holder.mTennisPlayer.setVisibility(View.GONE);
            holder.flag.setVisibility(View.VISIBLE);
            // A null or empty image URL goes straight to the sport's default icon; the same icon
            // is the fallback if the remote load fails.
            if (teamFav.getTeam().getImageURL() == null || teamFav.getTeam().getImageURL().isEmpty()) {
                Picasso.get().load(ImageHelper.defaultIconBySport(ServiceConfig.sportIdInFav)).into(holder.flag);
            } else
                Picasso.get().load(ImageHelper.imageURL(teamFav.getTeam().getImageURL(), ServiceConfig.sportIdInFav)).error(ImageHelper.defaultIconBySport(ServiceConfig.sportIdInFav)).into(holder.flag);
            holder.name.setText(teamFav.getTeam().getName());
            // A null or empty country name is shown as an empty string, but getCountry() itself
            // must not be null.
            holder.country.setText(Strings.isNullOrEmpty(teamFav.getTeam().getCountry().getName()) ? "" : teamFav.getTeam().getCountry().getName());
        }

        holder.itemView.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onTeamSelected(teamFav);
            }
            // Returning true consumes the long press, so no ordinary click also fires.
            return true;
        });

        if (mSelectedTeamList != null) {
            holder.checkboxContainer.setVisibility(View.VISIBLE);
            if (mSelectedTeamList.indexOf(teamFav) > -1) {
                holder.checkbox.setImageResource(R.drawable.checkbox_full_dark);
            } else {
                holder.checkbox.setImageResource(R.drawable.checkbox_empty_dark);
            }
            holder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onTeamSelected(teamFav);
                }
            });
        } else {
            holder.checkboxContainer.setVisibility(View.GONE);
            // The click listener is cleared because a recycled holder may still carry the lambda
            // from selection mode.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setTeamList is
        // called.
        return mTeamList == null ? 0 : mTeamList.size();
    }


    // --------------------------------------------------------------------
    // Public Methods
    // --------------------------------------------------------------------

    public void setTeamList(final List<TeamFav> teamList) {
        mTeamList = teamList;

        if (teamList != null) {
            // Sorts the caller's own list in place with case-sensitive String.compareTo, so
            // "Zurich" comes before "arsenal" because 'Z' (90) is less than 'a' (97).
            Collections.sort(teamList, (o1, o2) -> o1.getTeam().getName().compareTo(o2.getTeam().getName()));
        }

        notifyDataSetChanged();
    }

    public void setListener(final Listener listener) {
        mListener = listener;
    }

    public void setSelectedTeamList(final List<TeamFav> teamList) {
        // Kept by reference; if the caller changes the list later, the rows only follow after
        // another notify.
        mSelectedTeamList = teamList;
        notifyDataSetChanged();
    }


    // --------------------------------------------------------------------
    // ViewHolder
    // --------------------------------------------------------------------

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View checkboxContainer;
        final ImageView checkbox;
        final ImageView flag;
        final TextView name;
        final TextView country;
        final ImageView mTennisPlayer;
        final ImageView mTennisPlayerCountry;

        ViewHolder(@NonNull final View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding a recycled row does not call
            // findViewById again.
            checkboxContainer = itemView.findViewById(R.id.settings_fav_team_cell_checkbox_container);
            checkbox = itemView.findViewById(R.id.settings_fav_team_cell_checkbox);
            flag = itemView.findViewById(R.id.settings_fav_team_cell_flag);
            mTennisPlayer = itemView.findViewById(R.id.settings_fav_player_cell_flag);
            name = itemView.findViewById(R.id.settings_fav_team_cell_name);
            country = itemView.findViewById(R.id.settings_fav_team_cell_country);
            mTennisPlayerCountry = itemView.findViewById(R.id.tennis_country_flag);
        }
    }
}
