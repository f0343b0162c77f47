/*
 * Renders a player's honours as a flat list mixing season header rows and trophy rows.
 * PrizePlayerFragment builds the list of Containers, and any Container without a palmares is a
 * header. getItemViewType picks TYPE_DATE or TYPE_STANDARD from that, onCreateViewHolder inflates
 * the matching layout, and the ViewHolder records the type and finds only that layout's views.
 * Binding therefore touches only the fields of the holder's own type. A trophy row takes its
 * subtitle and logo from the first source present: extra text, then the team, then the team name
 * with the player's country flag.
 */
package com.velmerel.football.Navigation.Card.Players.prize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Player;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.jsoup.Jsoup;

public class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.ViewHolder> {
    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_DATE = 2;

    private List<PrizePlayerFragment.Container> mPrizeList;
    private final Player mPlayer;
    private int mSportId;

    PrizeAdapter(Player player, int sportId) {
        Tracker.log("PrizeAdapter");
        this.mPlayer = player;
        this.mSportId = sportId;
    }

    /**
     * This setter does not notify the adapter, so the list has to be in place before the adapter
     * is attached, which is what the fragment does.
     */
    public void setPrizeList(List<PrizePlayerFragment.Container> prizeList) {
        this.mPrizeList = prizeList;
    }

    @Override
    public PrizeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cellule;

        // Any type other than TYPE_DATE gets the standard trophy cell.
        if (viewType != TYPE_DATE) {
            cellule = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_bio_prize_cell, parent, false);
        } else {
            cellule = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_bio_prize_date_cell, parent, false);
        }
        return new ViewHolder(cellule, viewType);
    }

    @Override
    public void onBindViewHolder(PrizeAdapter.ViewHolder holder, int position) {
        PrizePlayerFragment.Container container = mPrizeList.get(position);

        // The type stored in the holder decides the branch, because a holder's other-type fields
        // were never looked up and are null.
        if (holder.viewType != TYPE_DATE) {
            holder.mTitle.setText(container.palmares.getCompetitionName());
            // Jsoup parses the extra text as HTML and keeps only its plain text, so markup tags do
            // not show in the subtitle.
            if (container.palmares.getExtraText() != null) {
                holder.mSubTitle.setText(Jsoup.parse(container.palmares.getExtraText()).text());
                // Every branch sets the logo's visibility explicitly, so a recycled row never
                // keeps the state left by a previous position.
                holder.mTeamLogo.setVisibility(View.GONE);
            } else if (container.palmares.getTeam() != null) {
                holder.mSubTitle.setText(container.palmares.getTeam().getName());

                holder.mTeamLogo.setVisibility(View.VISIBLE);
                // Either a failed load or a null or empty team image URL ends with the default
                // icon in the logo.
                if (!Strings.isNullOrEmpty(container.palmares.getTeam().getImageURL())) {
                    Picasso.get()
                            .load(ImageHelper.imageURL(container.palmares.getTeam().getImageURL(), mSportId))
                            .error(R.drawable.icon_country_default)
                            .into(holder.mTeamLogo);
                } else {
                    Picasso.get()
                            .load(R.drawable.icon_country_default) //Load image
                            .into(holder.mTeamLogo);
                }
            } else {
                // With no team object, the logo shows the player's country flag only when the
                // context, player, country and team name are all present; otherwise it is hidden.
                holder.mSubTitle.setText(container.palmares.getTeamName());

                if (holder.itemView.getContext() != null && mPlayer != null && mPlayer.getCountry() != null && container.palmares.getTeamName() != null) {
                    holder.mTeamLogo.setVisibility(View.VISIBLE);
                    if (mPlayer.getCountry().getImageURL() != null && !mPlayer.getCountry().getImageURL().isEmpty()) {
                        Picasso.get()
                                .load(ImageHelper.imageURL(mPlayer.getCountry().getImageURL(), mSportId))
                                .into(holder.mTeamLogo);
                    } else {
                        Picasso.get()
                                .load(R.drawable.icon_country_default) //Load image
                                .into(holder.mTeamLogo);
                    }
                } else {
                    holder.mTeamLogo.setVisibility(View.GONE);
                }
            }
        } else {
            // Header rows show only the season string that the fragment stored in the Container.
            holder.mDate.setText(container.date);
        }
    }

    @Override
    public int getItemCount() {
        if (mPrizeList != null)
            return mPrizeList.size();
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null palmares is what marks a Container as a season header.
        if (mPrizeList.get(position).palmares == null) {
            return TYPE_DATE;
        }
        return TYPE_STANDARD;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed when the holder is created, so the holder and the layout it was inflated from
         * always agree.
         */
        final int viewType;

        TextView mTitle;
        TextView mSubTitle;
        ImageView mTeamLogo;
        TextView mDate;

        ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;

            if (viewType != TYPE_DATE) {
                mTitle = view.findViewById(R.id.prize_title);
                mSubTitle = view.findViewById(R.id.prize_subtitle);
                mTeamLogo = view.findViewById(R.id.prize_team_logo);
            } else {
                mDate = view.findViewById(R.id.prize_date);
            }
        }
    }
}
