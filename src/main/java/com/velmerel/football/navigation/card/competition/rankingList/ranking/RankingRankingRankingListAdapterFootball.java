/*
 * Shows a competition's standings as a RecyclerView list made of loading, legend, competition
 * title and team rows, each with its own layout. The view type picks the layout in
 * onCreateViewHolder and is kept by ViewHolder, which finds only that layout's views.
 * onBindViewHolder switches on that stored type and reads the matching entry from the inherited
 * mContainerRankingList. Favourite stars for the competition and for teams go through Favoris
 * under ServiceConfig.sportId, and row taps are passed to the inherited listeners.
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

public class RankingRankingRankingListAdapterFootball extends RankingRankingRankingListAdapter<RankingRankingRankingListAdapterFootball.ViewHolder> {

    /**
     * Shows or hides the star on team rows only. It defaults to true and changes only through the
     * public constructor.
     */
    private boolean mShowFav = true;

    /**
     * Package-private constructor that keeps the team stars shown and logs the class name through
     * Tracker.
     */
    RankingRankingRankingListAdapterFootball() {
        Tracker.log("RankingRankingRankingListAdapterFootball");
    }


    /**
     * Passing false hides the star on all team rows of this adapter.
     */
    public RankingRankingRankingListAdapterFootball(boolean showFav) {
        Tracker.log("RankingRankingRankingListAdapterFootball");
        mShowFav = showFav;
    }

    /**
     * View type 0 inflates the spinner, 2 the legend and 3 the title, and anything else, 1
     * included, inflates the team cell. The type goes on to ViewHolder so that its lookups match
     * the layout.
     */
    @Override
    public RankingRankingRankingListAdapterFootball.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    /**
     * Sorts by first rank parsed as an integer: "2" against "5" gives -3, putting the first team
     * earlier. A non-numeric rank throws NumberFormatException.
     */
    @Override
    protected int compareRanking(RankingTeam previous, RankingTeam next) {
        return Integer.parseInt(previous.getRanks().getRank1()) - Integer.parseInt(next.getRanks().getRank1());
    }

    /**
     * Switches on the type stored in the holder because only the fields for that layout were
     * looked up, and the others are null.
     */
    @Override
    public void onBindViewHolder(final RankingRankingRankingListAdapterFootball.ViewHolder holder, int position) {
        switch (holder.viewType) {
            case 0:
                holder.progressBar.setIndeterminate(true);
                break;
            case 2:
                // A recycled container still has its previous cells, which must be removed, or the
                // states would pile up on each bind.
                holder.legendContainer.removeAllViews();

                for (State state : mContainerRankingList.get(position).rankingStateList) {
                    // Inflated without attaching, then added explicitly, one cell per state, with
                    // the state's colour and name.
                    View cell = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);
                    View vColor = cell.findViewById(R.id.event_detail_ranking_legend_cell_color);
                    vColor.setBackgroundColor(ColorUtils.parseColor(state.getColor()));

                    TextView textView = cell.findViewById(R.id.event_detail_ranking_legend_cell_name);
                    textView.setText(state.getName());

                    holder.legendContainer.addView(cell);
                }
                break;
            case 3:
                if (mContainerRankingList.get(position).competitionName != null) {
                    holder.mTitle.setText(mContainerRankingList.get(position).competitionName);
                }
                if (mContainerRankingList.get(position).commonId != null) {
                    Drawable drawable = null;
                    // The star image depends on whether the competition is already a favourite for
                    // this sport. It is only sized when a drawable was obtained.
                    if (holder.itemView.getContext() != null)
                        drawable = Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, mContainerRankingList.get(position).commonId) ? ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full) : ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, (int) (holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width)), (int) (holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height)));
                    }
                    if (holder.mFavorite != null) {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(drawable);
                        // A long press and a tap run the same toggle. The entry is read through
                        // getAdapterPosition() at the moment of the tap, since the list may have
                        // shifted since binding.
                        holder.mFavorite.setOnLongClickListener(v -> {
                            Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                                @Override
                                public void add() {
                                    // notifyDataSetChanged rebinds every row so the stars reflect
                                    // the new favourite state.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void remove() {
                                    // Removing also deletes the competition's key from the
                                    // "pref_single_f_c" preferences before refreshing.
                                    holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId)).apply();
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void error(String error) {
                                    // Errors from Favoris are shown to the user as a long toast.
                                    Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                                }
                            });
                            // Consuming the long press keeps the tap listener from toggling a
                            // second time.
                            return true;

                        });
                        holder.mFavorite.setOnClickListener(v -> Favoris.toggleCompetition(v.getContext(),
                                ServiceConfig.sportId,
                                mContainerRankingList.get(holder.getAdapterPosition()).commonId,
                                new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void remove() {
                                        holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId)).apply();
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(String error) {
                                        Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                                    }
                                }));
                    }
                }
                break;
            default:
                // Team row: rank1 to rank8 map to position, points, games, wins, draws, losses and
                // the two scoring totals.
                final RankingTeam rankingTeam = mContainerRankingList.get(position).rankingTeam;

                holder.number.setText(rankingTeam.getRanks().getRank1());
                holder.name.setText(rankingTeam.getTeam().getName());
                holder.points.setText(rankingTeam.getRanks().getRank2());
                holder.day.setText(rankingTeam.getRanks().getRank3());
                holder.victory.setText(rankingTeam.getRanks().getRank4());

                // When the competition has no draws, the draw column is hidden.
                if (getNoDraw()) {
                    holder.draw.setVisibility(View.GONE);
                } else {
                    holder.draw.setText(rankingTeam.getRanks().getRank5());
                }
                holder.defeat.setText(rankingTeam.getRanks().getRank6());
                // The scores view exists only in some variants of the cell layout, so a null
                // lookup is skipped.
                if (holder.goal != null)
                    holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));
                // The difference is rank7 minus rank8: "12" and "20" show as "12:20" and "-8".
                // Non-numeric values throw NumberFormatException.
                holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));

                // Without a state colour the background is cleared, so a recycled row cannot keep
                // another team's stripe.
                if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null) {
                    holder.color.setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
                } else {
                    Compat.setBackgroundDrawable(holder.color, null);
                }

                // The arrow goes up for a positive evolution and down for a negative one, and is
                // cleared for zero or null.
                if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() > 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_up);
                } else if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() < 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_down);
                } else {
                    holder.evolution.setImageDrawable(null);
                }
                holder.mFav.setVisibility(mShowFav ? View.VISIBLE : View.GONE);
                // The favourite state is read again on every bind rather than cached in the
                // holder.
                if (Favoris.isTeamFavoris(
                        holder.itemView.getContext(), ServiceConfig.sportId, rankingTeam.getTeam().getId())) {
                    holder.mFav.setImageResource(R.drawable.star_full);
                } else {
                    holder.mFav.setImageResource(R.drawable.star_empty_dark);
                }

                // Each bind sets fresh listeners that capture this row's rankingTeam, replacing
                // those from the team this holder showed before.
                holder.itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onTeamSelected(rankingTeam.getTeam());
                    }
                });

                // The position number acts as a second hit area for the star, and the star view is
                // passed so the listener can change its image.
                holder.number.setOnClickListener(v -> {
                    if (mListenerFav != null) {
                        mListenerFav.onFavClick(
                                rankingTeam.getTeam().getId(),
                                holder.mFav);
                    }
                });

                holder.mFav.setOnClickListener(v -> {
                    if (mListenerFav != null) {
                        mListenerFav.onFavClick(
                                rankingTeam.getTeam().getId(),
                                holder.mFav);
                    }
                });

                // This returns false when no long-click listener is set, leaving the event to the
                // system. The number view repeats the same handling.
                holder.mFav.setOnLongClickListener(v -> {
                    if (mFavLongClick != null) {
                        mFavLongClick.onFavLongClick(
                                rankingTeam.getTeam().getId(),
                                rankingTeam.getTeam().getName(),
                                holder.mFav);
                        return true;
                    } else {
                        return false;
                    }
                });
                holder.number.setOnLongClickListener(v -> {
                    if (mFavLongClick != null) {
                        mFavLongClick.onFavLongClick(
                                rankingTeam.getTeam().getId(),
                                rankingTeam.getTeam().getName(),
                                holder.mFav);
                        return true;
                    } else {
                        return false;
                    }
                });

                break;
        }
    }

    /**
     * Holds only the views belonging to its own row layout. The fields for the other types remain
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Fixed at construction and read by onBindViewHolder to choose the branch.
         */
        final int viewType;
        ProgressBar progressBar;

        ViewGroup legendContainer;

        private TextView mTitle;
        private ImageView mFavorite;

        TextView number;
        TextView name;
        TextView points;
        TextView day;
        TextView victory;
        TextView draw;
        TextView defeat;
        TextView goal;
        TextView diff;
        View color;
        ImageView evolution;
        private ImageView mFav;

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            // These lookups must stay in step with the layouts that onCreateViewHolder inflates
            // for each type.
            switch (viewType) {
                case 0:
                    progressBar = itemView.findViewById(R.id.progressBar1);
                    break;
                case 2:
                    legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container);
                    break;
                case 3:
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
                    break;
                default:
                    color = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_color);
                    evolution = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution);
                    number = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_number);
                    name = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_name);
                    points = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_points);
                    day = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_day);
                    victory = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_victory);
                    draw = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_draw);
                    defeat = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat);
                    goal = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_goal);
                    diff = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_diff);
                    mFav = itemView.findViewById(R.id.image_fav);
                    break;
            }
        }
    }
}
