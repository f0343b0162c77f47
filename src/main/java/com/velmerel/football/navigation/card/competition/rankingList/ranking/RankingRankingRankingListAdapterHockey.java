/*
 * Binds a ranking list made of four kinds of rows into a RecyclerView: a loading spinner, a colour
 * legend, a competition title with a favourite star, and a team standings row. onCreateViewHolder
 * inflates one layout per view type, and the ViewHolder looks up only that layout's views, so
 * onBindViewHolder must branch on the same type value the holder stored. Row data comes from the
 * inherited mContainerRankingList, indexed by adapter position. Team-row taps are passed to the
 * inherited listener fields when they are set, while competition favourites are toggled here
 * through Favoris and redraw the whole list afterwards.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.ranking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ColorUtils;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.State;
import com.velmerel.football.Webservices.ServiceConfig;

/**
 * Row adapter whose team rows read their standings columns from the string fields rank1 to rank8
 * of RankingTeam.getRanks(); the list data, the draw flag and the listeners are inherited.
 */
public class RankingRankingRankingListAdapterHockey extends RankingRankingRankingListAdapter<RankingRankingRankingListAdapterHockey.ViewHolder> {

    /**
     * Controls whether the per-team star is shown; it stays true unless the public constructor is
     * given false.
     */
    private boolean mShowFav = true;

    /**
     * Package-level constructor that logs the class name to Tracker and keeps the favourite stars
     * visible.
     */
    RankingRankingRankingListAdapterHockey() {
        Tracker.log("RankingRankingRankingListAdapterHockey");
    }

    /**
     * Public constructor for callers that need to hide the team favourite star, for example by
     * passing false so every team row's star is set to GONE.
     */
    public RankingRankingRankingListAdapterHockey(boolean showFav) {
        Tracker.log("RankingRankingRankingListAdapterHockey");
        this.mShowFav = showFav;
    }

    /**
     * Holds the views for one row; only the fields belonging to its view type are looked up, and
     * all the others stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so onBindViewHolder can pick the branch whose fields were filled in, rather than
         * querying the adapter again.
         */
        final int viewType;
        View color;
        TextView number;
        TextView name;
        TextView points;
        TextView day;
        TextView victory;
        TextView draw;
        TextView defeat;
        TextView goal;
        TextView diff;
        ImageView evolution;
        private TextView mTitle;
        private ImageView mFavorite;
        ViewGroup legendContainer;
        ProgressBar progressBar;
        private ImageView mFav;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // 0: progress, 2: legend, 3: title, anything else: team row
            switch (viewType) {
                case 0:
                    this.progressBar = itemView.findViewById(R.id.progressBar1);
                    break;
                case 2:
                    this.legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container);
                    break;
                case 3:
                    this.mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    this.mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
                    break;
                default:
                    this.color = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_color);
                    this.evolution = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution);
                    this.number = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_number);
                    this.name = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_name);
                    this.points = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_points);
                    this.day = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_day);
                    this.victory = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_victory);
                    this.draw = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_draw);
                    this.defeat = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat);
                    this.goal = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_goal);
                    this.diff = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_diff);
                    this.mFav = itemView.findViewById(R.id.image_fav);
                    break;
            }
        }
    }

    /**
     * Inflates the layout for the requested view type with attachToRoot false, because
     * RecyclerView adds the row to its parent itself; the same type is passed on to the holder so
     * its lookups match the layout.
     */
    @Override
    public RankingRankingRankingListAdapterHockey.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        switch (viewType) {
            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false);
                break;
            case 3:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;
            default:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false);
                break;
        }
        return new RankingRankingRankingListAdapterHockey.ViewHolder(itemView, viewType);
    }

    /**
     * Fills a recycled holder for the item at position, and every branch must reset what an
     * earlier bind may have left behind.
     */
    @Override
    public void onBindViewHolder(final RankingRankingRankingListAdapterHockey.ViewHolder holder, final int position) {
        switch (holder.viewType) {
            case 0:
                holder.progressBar.setIndeterminate(true);
                break;
            case 2:
                // Recycled legend holders still contain the cells from their previous bind, so
                // they are cleared before one cell per State is added again.
                holder.legendContainer.removeAllViews();
                for (State rankingState : mContainerRankingList.get(position).rankingStateList) {
                    View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);
                    // Each legend cell gets a swatch coloured with the state's colour string,
                    // parsed through ColorUtils, and the state's name beside it.
                    view.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(rankingState.getColor()));
                    ((TextView) view.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(rankingState.getName());
                    holder.legendContainer.addView(view);
                }
                break;
            case 3:
                if (mContainerRankingList.get(position).competitionName != null) {
                    holder.mTitle.setText(mContainerRankingList.get(position).competitionName);
                }
                // The star is set up only when the competition has a commonId, because that id is
                // the key used for the favourite lookup and for the toggle.
                if (mContainerRankingList.get(position).commonId != null) {

                    Drawable star = null;
                    if (holder.itemView.getContext() != null) {
                        // Favourite status is checked per sport (ServiceConfig.sportId) and
                        // competition id, giving a filled star when it is a favourite and an empty
                        // dark star when it is not.
                        if (Favoris.isCompetitionFavoris(holder.itemView.getContext(),
                                ServiceConfig.sportId,
                                mContainerRankingList.get(position).commonId)) {
                            star = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            star = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                        }
                        // Sizes the drawable's bounds from the title_star_width and
                        // title_star_height dimension resources.
                        star.setBounds(0, 0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width), (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                    }
                    if (null != holder.mFavorite) {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(star);
                        holder.mFavorite.setOnLongClickListener(view -> {

                            // The competition is read through getAdapterPosition() at tap time and
                            // not through the bound position, because the holder may have moved or
                            // been rebound since this listener was set.
                            Favoris.toggleCompetition(view.getContext(),
                                    ServiceConfig.sportId,
                                    mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {

                                        @Override
                                        public void add() {
                                            // Redraws every row so the title star and any other
                                            // rows that depend on favourite state show the new
                                            // status.
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void remove() {

                                            // When a favourite is removed, the entry keyed by the
                                            // competition id as a string is also deleted from the
                                            // "pref_single_f_c" preferences; apply() writes that
                                            // change in the background.
                                            holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                                    .edit()
                                                    .remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId))
                                                    .apply();
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void error(String message) {
                                            // Shows the message reported by Favoris as a long
                                            // toast.
                                            Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                                        }
                                    });

                            // Returning true consumes the long press, so the plain click listener
                            // below is not also fired.
                            return true;
                        });
                        // A plain tap performs the same toggle as the long press, with the same
                        // add, remove and error handling.
                        holder.mFavorite.setOnClickListener(view -> {

                            Favoris.toggleCompetition(view.getContext(),
                                    ServiceConfig.sportId,
                                    mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {

                                        @Override
                                        public void add() {
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void remove() {

                                            holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                                    .edit()
                                                    .remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId))
                                                    .apply();
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void error(String message) {
                                            Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                                        }
                                    });
                        });
                    }
                }
                break;
            default:
                // Team row columns map as follows: rank1 is the position, rank2 points, rank3 day,
                // rank4 victories, rank5 draws, rank6 defeats, and rank7 and rank8 are goals for
                // and goals against.
                final RankingTeam rankingTeam = mContainerRankingList.get(position).rankingTeam;
                holder.number.setText(rankingTeam.getRanks().getRank1());
                holder.name.setText(rankingTeam.getTeam().getName());
                holder.points.setText(rankingTeam.getRanks().getRank2());
                holder.day.setText(rankingTeam.getRanks().getRank3());
                holder.victory.setText(rankingTeam.getRanks().getRank4());
                // When the inherited getNoDraw() reports true, the draws column is hidden and
                // rank5 is not shown.
                if (getNoDraw()) {
                    holder.draw.setVisibility(View.GONE);
                } else {
                    holder.draw.setText(rankingTeam.getRanks().getRank5());
                }
                holder.defeat.setText(rankingTeam.getRanks().getRank6());
                // The goal view is checked for null before use, unlike the other cells of this
                // row.
                if (holder.goal != null) {
                    // Shows goals as "for:against", for example rank7 "45" and rank8 "30" become
                    // "45:30".
                    holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));
                }
                // Goal difference is computed from the two goal strings, so "45" and "30" give
                // "15" and "20" and "28" give "-8"; a value that is not numeric throws
                // NumberFormatException.
                holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));
                // Without a state colour the background is cleared, so a recycled row does not
                // keep the previous team's zone colour.
                if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null) {
                    holder.color.setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
                } else {
                    Compat.setBackgroundDrawable(holder.color, null);
                }
                // A positive evolution shows an up arrow and a negative one a down arrow, while
                // null or zero clears the image so a recycled row shows no stale arrow.
                if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() > 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_up);
                } else if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() < 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_down);
                } else {
                    holder.evolution.setImageDrawable(null);
                }

                holder.mFav.setVisibility(mShowFav ? View.VISIBLE : View.GONE);
                // The team star reflects the stored favourite state for this sport and team id; it
                // is redrawn even when mShowFav has hidden it.
                if (Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, rankingTeam.getTeam().getId())) {
                    holder.mFav.setImageResource(R.drawable.star_full);
                } else {
                    holder.mFav.setImageResource(R.drawable.star_empty_dark);
                }

                // Tapping anywhere else on the row reports the team to the inherited selection
                // listener, if one is set.
                holder.itemView.setOnClickListener(v -> {
                    if (null != mListener) {
                        mListener.onTeamSelected(rankingTeam.getTeam());
                    }
                });

                // Tapping the rank number is treated the same as tapping the star, and the star
                // view is passed along so the listener can update it.
                holder.number.setOnClickListener(view -> {
                    if (null != mListenerFav) {
                        mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
                    }
                });

                holder.mFav.setOnClickListener(view -> {
                    if (null != mListenerFav) {
                        mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
                    }
                });

                // A long press returns true only when a long-click listener is set and handles it,
                // so without one the press is not consumed.
                holder.mFav.setOnLongClickListener(view -> {
                    if (null != mFavLongClick) {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });
                // A long press on the rank number is sent to the same handler as a long press on
                // the star.
                holder.number.setOnLongClickListener(view -> {
                    if (null != mFavLongClick) {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });
                break;
        }
    }

    /**
     * Orders teams by their numeric rank1 in ascending order, for example "3" against "5" gives
     * -2, so rank 3 comes first; a rank1 that is not numeric throws NumberFormatException.
     */
    @Override
    protected int compareRanking(RankingTeam v1, RankingTeam v2) {
        return Integer.parseInt(v1.getRanks().getRank1()) - Integer.parseInt(v2.getRanks().getRank1());
    }
}
