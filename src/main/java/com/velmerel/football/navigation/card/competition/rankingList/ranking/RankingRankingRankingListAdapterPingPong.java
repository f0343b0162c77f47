/*
 * Shows a ranking as RecyclerView rows of four kinds: a progress indicator, a legend of
 * qualification colours, a competition header with a favourite toggle, and one standings row per
 * team. Each view type has its own layout, inflated in onCreateViewHolder, and the ViewHolder
 * stores the type so binding can reach exactly the views it looked up. Bound data is read from the
 * inherited mContainerRankingList, and team interactions are handed to the inherited callbacks
 * whenever they are non-null. A competition favourite toggle goes through Favoris and ends with a
 * full notifyDataSetChanged so the stars match the new state.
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
 * Adapter whose standings rows are filled from the eight rank strings of each RankingTeam, while
 * the container list, getNoDraw() and the callbacks come from the parent adapter.
 */
public class RankingRankingRankingListAdapterPingPong extends RankingRankingRankingListAdapter<RankingRankingRankingListAdapterPingPong.ViewHolder> {

    /**
     * When false, the team star view is hidden on every standings row; it defaults to true.
     */
    private boolean mShowFav = true;

    /**
     * Constructor with package visibility; it records the class name through Tracker and leaves
     * mShowFav at true.
     */
    RankingRankingRankingListAdapterPingPong() {
        Tracker.log("RankingRankingRankingListAdapterPingPong");
    }

    /**
     * Lets callers choose whether team rows show the favourite star.
     */
    public RankingRankingRankingListAdapterPingPong(boolean showFav) {
        Tracker.log("RankingRankingRankingListAdapterPingPong");
        this.mShowFav = showFav;
    }

    /**
     * Row views for a single item; which fields are non-null depends on the viewType passed in, so
     * the fields of the other types must not be read.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The branch chosen in onBindViewHolder comes from this value, which keeps binding in step
         * with the views that were actually found.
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
                    legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container);
                    break;
                case 3:
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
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
     * Chooses the layout for the view type, with types not listed falling back to the team cell,
     * and inflates it without attaching, leaving that to RecyclerView.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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
        return new RankingRankingRankingListAdapterPingPong.ViewHolder(itemView, viewType);
    }

    /**
     * Binds one item by view type, and each branch resets the state a reused holder may still
     * carry from an earlier item.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        switch (holder.viewType) {
            case 0:
                holder.progressBar.setIndeterminate(true);
                break;
            case 2:
                // Old legend cells are removed first, because otherwise cells from earlier binds
                // of this holder would pile up.
                holder.legendContainer.removeAllViews();
                for (State rankingState : mContainerRankingList.get(position).rankingStateList) {
                    View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);
                    // Colours the swatch from the state's colour string through ColorUtils and
                    // labels it with the state name.
                    view.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(rankingState.getColor()));
                    ((TextView) view.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(rankingState.getName());
                    holder.legendContainer.addView(view);
                }
                break;
            case 3:
                if (mContainerRankingList.get(position).competitionName != null) {
                    holder.mTitle.setText(mContainerRankingList.get(position).competitionName);
                }
                // The favourite star is handled only for items with a commonId, since that id
                // identifies the competition to Favoris.
                if (mContainerRankingList.get(position).commonId != null) {

                    Drawable star = null;
                    if (holder.itemView.getContext() != null) {
                        // The check is made per current sport and competition id, choosing the
                        // filled star for a favourite and the empty dark star otherwise.
                        if (Favoris.isCompetitionFavoris(holder.itemView.getContext(),
                                ServiceConfig.sportId,
                                mContainerRankingList.get(position).commonId)) {
                            star = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            star = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                        }
                        // Bounds come from the title_star_width and title_star_height dimensions.
                        star.setBounds(0, 0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width), (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                    }
                    if (null != holder.mFavorite) {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(star);
                        holder.mFavorite.setOnLongClickListener(view -> {

                            // The row is looked up with getAdapterPosition() when the user
                            // presses, because the position captured at bind time may be stale by
                            // then.
                            Favoris.toggleCompetition(view.getContext(),
                                    ServiceConfig.sportId,
                                    mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {

                                        @Override
                                        public void add() {
                                            // Rebinds the whole list so every star reflects the
                                            // updated favourites.
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void remove() {

                                            // Removing a favourite also clears its entry in
                                            // "pref_single_f_c", keyed by
                                            // String.valueOf(commonId), written asynchronously
                                            // with apply().
                                            holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                                    .edit()
                                                    .remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId))
                                                    .apply();
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void error(String message) {
                                            // Shows the error text from Favoris for the long toast
                                            // duration.
                                            Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                                        }
                                    });

                            // Consuming the long press stops the click listener from firing for
                            // the same gesture.
                            return true;
                        });
                        // A short tap runs the same toggle and callbacks as the long press.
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
                // The rank strings feed the cells in this order: rank1 position, rank2 points,
                // rank3 day, rank4 wins, rank5 draws, rank6 losses, rank7 goals for, rank8 goals
                // against.
                final RankingTeam rankingTeam = mContainerRankingList.get(position).rankingTeam;
                holder.number.setText(rankingTeam.getRanks().getRank1());
                holder.name.setText(rankingTeam.getTeam().getName());
                holder.points.setText(rankingTeam.getRanks().getRank2());
                holder.day.setText(rankingTeam.getRanks().getRank3());
                holder.victory.setText(rankingTeam.getRanks().getRank4());
                // The draws cell is hidden when the parent reports the competition has no draws.
                if (getNoDraw()) {
                    holder.draw.setVisibility(View.GONE);
                } else {
                    holder.draw.setText(rankingTeam.getRanks().getRank5());
                }
                holder.defeat.setText(rankingTeam.getRanks().getRank6());
                // This is the only cell in the row that is checked for null before it is filled.
                if (holder.goal != null) {
                    // Formats the goals as for:against, so "12" and "7" appear as "12:7".
                    holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));
                }
                // The difference is rank7 minus rank8 after parsing both strings, so "12" and "7"
                // give "5"; text that is not numeric makes Integer.parseInt throw.
                holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));
                // With no state or no colour the background is removed, so a reused row cannot
                // show another team's colour.
                if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null) {
                    holder.color.setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
                } else {
                    Compat.setBackgroundDrawable(holder.color, null);
                }
                // Up arrow for a positive evolution, down arrow for a negative one, and no image
                // for zero or null.
                if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() > 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_up);
                } else if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() < 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_down);
                } else {
                    holder.evolution.setImageDrawable(null);
                }

                holder.mFav.setVisibility(mShowFav ? View.VISIBLE : View.GONE);
                // The star image follows Favoris for this sport and team id, whatever mShowFav is
                // set to.
                if (Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, rankingTeam.getTeam().getId())) {
                    holder.mFav.setImageResource(R.drawable.star_full);
                } else {
                    holder.mFav.setImageResource(R.drawable.star_empty_dark);
                }

                // A tap on the row body passes the Team to mListener when it is set.
                holder.itemView.setOnClickListener(v -> {
                    if (null != mListener) {
                        mListener.onTeamSelected(rankingTeam.getTeam());
                    }
                });

                // The rank number acts as a second favourite button, forwarding the team id and
                // the star view.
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

                // The long press is consumed only when mFavLongClick exists; otherwise false lets
                // the event pass on.
                holder.mFav.setOnLongClickListener(view -> {
                    if (null != mFavLongClick) {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });
                // A long press on the rank number goes to the same team-favourite long-press
                // callback.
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
     * Ascending order by parsed rank1, so "1" against "4" gives -3 and rank 1 sorts first; a value
     * that is not numeric throws NumberFormatException.
     */
    @Override
    protected int compareRanking(RankingTeam v1, RankingTeam v2) {
        return Integer.parseInt(v1.getRanks().getRank1()) - Integer.parseInt(v2.getRanks().getRank1());
    }
}
