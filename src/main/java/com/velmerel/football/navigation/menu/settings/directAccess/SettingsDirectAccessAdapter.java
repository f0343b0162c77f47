/*
 * Shows one row per sport id, in the order Sports.getOrderListSports returns them, each with an
 * icon, a localized name and a switch for direct access to that sport. The id array is read once
 * when the adapter is built and kept for its lifetime, so a later change in order only shows in a
 * new adapter. Binding maps the id to its drawable and string, then loads the switch state from
 * Parameters.isAccessDirectSport. Toggling the switch writes back through
 * Parameters.setAccessDirectSport for the same id. ViewHolder caches the three child views of the
 * direct_access_cell layout.
 */
package com.velmerel.football.Navigation.Menu.Settings.directAccess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Sports;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.Models.Parameters;

/**
 * Adapter for settings menu {@link RecyclerView}.
 */
public class SettingsDirectAccessAdapter extends RecyclerView.Adapter<SettingsDirectAccessAdapter.ViewHolder> {

    /**
     * Sport ids in display order, so row n shows mSportsList[n]. May be null, which getItemCount
     * treats as an empty list.
     */
    private final int[] mSportsList;
    /**
     * Used during binding to resolve the sport name strings.
     */
    private final Context mContext;

    public SettingsDirectAccessAdapter(final Context context) {
        Tracker.log("SettingsDirectAccessAdapter");

        mContext   = context;
        mSportsList = Sports.getOrderListSports(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself once it is
        // bound.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.direct_access_cell, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final int sportId = mSportsList[position];

        // Sport ids as returned by Sports.getOrderListSports
        switch (sportId) {
            // Each case sets both the icon and the name; an id that matches no case sets neither.
            case ServiceConfig.SOCCER_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_soccer);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_SOCCER));
                break;
            case ServiceConfig.TENNIS_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_tennis);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_TENNIS));
                break;
            case ServiceConfig.BASKETBALL_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_basketball);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_BASKETBALL));
                break;
            case ServiceConfig.RUGBY_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_rugby);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_RUGBY));
                break;
            case ServiceConfig.FOOTBALL_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_americain_football);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_FOOTBALL));
                break;
            case ServiceConfig.BASEBALL_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_baseball);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_BASEBALL));
                break;
            case ServiceConfig.HANDBALL_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_handball);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_HANDBALL));
                break;
            case ServiceConfig.VOLLEY_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_volleyball);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_VOLLEY));
                break;
            case ServiceConfig.HOCKEY_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_hockey);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_HOCKEY));
                break;
            case ServiceConfig.FUTSAL_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_futsal);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_FUTSAL));
                break;
            case ServiceConfig.PING_PONG_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_pingpong);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_PINGPONG));
                break;
            case ServiceConfig.BADMINTON_SPORT_ID:
                holder.sportIcon.setImageResource(R.drawable.icon_sport_badminton);
                holder.sportName.setText(mContext.getResources().getString(R.string.SPORT_BADMINTON));
                break;
        }

        // The listener is removed before setChecked because a recycled holder still carries the
        // listener from its previous bind. Without this, loading the stored state would fire that
        // old listener and write the value under the earlier row's sport id.
        holder.sportSwitchAccess.setOnCheckedChangeListener(null);
        if (holder.itemView.getContext() != null)
            holder.sportSwitchAccess.setChecked(Parameters.isAccessDirectSport(holder.itemView.getContext(), sportId));

        // The lambda captures this bind's sportId, so a toggle is saved only for the sport the row
        // shows right now. It is registered again on every bind, replacing the one cleared above.
        holder.sportSwitchAccess.setOnCheckedChangeListener((view, isChecked) -> {
            if (holder.itemView.getContext() != null)
                Parameters.setAccessDirectSport(holder.itemView.getContext(), isChecked, sportId);
        });
    }


    @Override
    public int getItemCount() {
        // A null id array gives zero rows instead of a NullPointerException.
        return mSportsList == null ? 0 : mSportsList.length;
    }

    /**
     * Holds direct references to the row's icon, title and switch, so binding does not repeat
     * findViewById each time a row is reused.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView sportIcon;
        final TextView  sportName;
        final Switch sportSwitchAccess;


        ViewHolder(View view) {
            super(view);
            sportIcon         = view.findViewById(R.id.direct_access_cell_icon);
            sportName         = view.findViewById(R.id.direct_access_cell_title);
            sportSwitchAccess = view.findViewById(R.id.direct_access_cell_switch);
        }
    }
}
