/*
 * Builds the rows of a ranking table in a RecyclerView. Each row is one of four kinds: a loading
 * spinner (type 0), a legend (type 2), a competition title (type 3) or a team row (any other
 * type). onCreateViewHolder inflates the layout for the type, and ViewHolder looks up only the
 * views that layout holds. onBindViewHolder then fills the row from the matching entry of
 * mContainerRankingList, switching on the type the holder was created with. Team favorites and
 * competition favorites are read and toggled through Favoris, keyed by ServiceConfig.sportId.
 * compareRanking orders teams by the numeric value of their first rank string.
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

public class RankingRankingRankingListAdapterVolley extends RankingRankingRankingListAdapter<RankingRankingRankingListAdapterVolley.ViewHolder> {

    /**
     * Controls whether the favorite star shows on team rows; it stays true unless the one-argument
     * constructor turns it off.
     */
    private boolean mShowFav = true;

    /**
     * Package-private constructor that keeps the default of showing the favorite star.
     */
    RankingRankingRankingListAdapterVolley() {
        Tracker.log("RankingRankingRankingListAdapterVolley");
    }

    /**
     * Passing false hides the star on every team row; tapping or long-pressing the number cell
     * still reaches the favorite listeners.
     */
    public RankingRankingRankingListAdapterVolley(boolean fav) {
        Tracker.log("RankingRankingRankingListAdapterVolley");
        this.mShowFav = fav;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 0: progress, 2: legend, 3: competition title, anything else: team cell
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;

            // default is written before case 2 and case 3, but Java still matches 2 and 3 exactly,
            // so only other values fall through to the team cell.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false);
                break;

            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        switch (holder.viewType) {
            case 0:
                holder.progressBar.setIndeterminate(true);
                break;

            default:
                // Team rows take their data from the rankingTeam of the list entry at the same
                // position, and read every figure from the string fields rank1 to rank8.
                final RankingTeam container = mContainerRankingList.get(position).rankingTeam;
                holder.number.setText(container.getRanks().getRank1());
                holder.name.setText(container.getTeam().getName());
                holder.points.setText(container.getRanks().getRank2());
                holder.day.setText(container.getRanks().getRank3());
                holder.victory.setText(container.getRanks().getRank4());
                // When getNoDraw() is true the draw column is removed from the layout rather than
                // left blank.
                if (getNoDraw()) {
                    holder.draw.setVisibility(View.GONE);
                } else {
                    holder.draw.setText(container.getRanks().getRank5());
                }
                holder.defeat.setText(container.getRanks().getRank6());
                // goal is null when the team cell layout has no view with that id, because
                // findViewById returns null for a missing id.
                if (holder.goal != null) {
                    holder.goal.setText(String.format("%s:%s", container.getRanks().getRank7(), container.getRanks().getRank8()));
                }
                // The difference is rank7 minus rank8, so "45" and "30" show "15" and "20" and
                // "28" show "-8". A rank7 or rank8 that is empty or not numeric makes parseInt
                // throw NumberFormatException out of the bind.
                holder.diff.setText(String.valueOf(Integer.parseInt(container.getRanks().getRank7()) - Integer.parseInt(container.getRanks().getRank8())));
                // The colour strip is cleared when there is no state colour, so a recycled row
                // does not keep the previous team's colour.
                if (container.getState() != null && container.getState().getColor() != null) {
                    holder.color.setBackgroundColor(ColorUtils.parseColor(container.getState().getColor()));
                } else {
                    Compat.setBackgroundDrawable(holder.color, null);
                }
                // A positive evolution shows an up arrow and a negative one a down arrow. A null
                // or zero evolution clears the image.
                if (container.getEvolution() != null && container.getEvolution() > 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_up);
                } else if (container.getEvolution() != null && container.getEvolution() < 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_down);
                } else {
                    holder.evolution.setImageDrawable(null);
                }
                holder.mFav.setVisibility(mShowFav ? View.VISIBLE: View.GONE);
                // The star shows whether this team id is saved as a favorite for the current
                // sport.
                if (Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, container.getTeam().getId())) {
                    holder.mFav.setImageResource(R.drawable.star_full);
                } else {
                    holder.mFav.setImageResource(R.drawable.star_empty_dark);
                }
                // Listeners are set again on every bind so that they capture this row's team and
                // not the team a recycled holder showed before.
                holder.itemView.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onTeamSelected(container.getTeam());
                    }
                });
                // The number cell and the star start the same favorite action. Both pass the star
                // view so the listener can change its icon.
                holder.number.setOnClickListener(view -> {
                    if (mListenerFav != null) {
                        mListenerFav.onFavClick(container.getTeam().getId(), holder.mFav);
                    }
                });
                holder.mFav.setOnClickListener(view -> {
                    if (mListenerFav != null) {
                        mListenerFav.onFavClick(container.getTeam().getId(), holder.mFav);
                    }
                });
                // The long click returns true only when a listener handled it, which consumes the
                // event. Otherwise it returns false and the event is not consumed.
                holder.mFav.setOnLongClickListener(view -> {
                    if (mFavLongClick != null) {
                        mFavLongClick.onFavLongClick(container.getTeam().getId(), container.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });
                holder.number.setOnLongClickListener(view -> {
                    if (mFavLongClick != null) {
                        mFavLongClick.onFavLongClick(container.getTeam().getId(), container.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });
                break;

            case 2:
                // Old legend cells are removed first, so binding the row again does not add a
                // second copy of each entry.
                holder.legendContainer.removeAllViews();
                // Each State in this entry adds one legend cell with its colour swatch and its
                // name.
                for (State state : mContainerRankingList.get(position).rankingStateList) {
                    View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);
                    View color = view.findViewById(R.id.event_detail_ranking_legend_cell_color);
                    color.setBackgroundColor(ColorUtils.parseColor(state.getColor()));
                    TextView name = (TextView) view.findViewById(R.id.event_detail_ranking_legend_cell_name);
                    name.setText(state.getName());
                    holder.legendContainer.addView(view);
                }
                break;

            case 3:
                // A null competition name sets empty text, so a recycled title row does not keep
                // an older name.
                if (mContainerRankingList.get(position).competitionName != null) {
                    holder.mTitle.setText(mContainerRankingList.get(position).competitionName);
                } else {
                    holder.mTitle.setText("");
                }
                Drawable drawable = null;
                // The star is only shown when the entry has a commonId. Its icon is sized from the
                // title_star_width and title_star_height dimensions.
                if (mContainerRankingList.get(position).commonId != null) {
                    if (holder.itemView.getContext() != null) {
                        if (Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, mContainerRankingList.get(position).commonId)) {
                            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                        }
                        drawable.setBounds(0, 0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width), (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                    }

                    if (holder.mFavorite != null) {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(drawable);
                        holder.mFavorite.setOnLongClickListener(view -> {
                            // The position is read with getAdapterPosition() when the long click
                            // happens, so the toggle uses the row's current entry and not the
                            // position captured at bind time.
                            Favoris.toggleCompetition(view.getContext(), ServiceConfig.sportId, mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                                @Override
                                public void add() {
                                    // After a competition is added, the whole list is refreshed so
                                    // that every star is redrawn from Favoris.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void remove() {
                                    // On removal, the key equal to the commonId as a string is
                                    // also deleted from the "pref_single_f_c" preferences, and
                                    // then the list is refreshed.
                                    holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId)).apply();
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void error(String message) {
                                    // Any error message from the toggle is shown to the user as a
                                    // long toast.
                                    Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
                            return true;
                        });
                        // A plain click does the same toggle as the long click, with the same add,
                        // remove and error handling.
                        holder.mFavorite.setOnClickListener(view -> Favoris.toggleCompetition(view.getContext(), ServiceConfig.sportId, mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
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
                            public void error(String message) {
                                Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }));
                    }
                } else if (holder.mFavorite != null) {
                    // Without a commonId there is nothing to toggle, so the star is hidden.
                    holder.mFavorite.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected int compareRanking(RankingTeam left, RankingTeam right) {
        // The result is negative when left has the smaller rank, so "3" against "7" gives -4 and
        // left is ordered first. Both rank1 values must parse as integers.
        return Integer.parseInt(left.getRanks().getRank1()) - Integer.parseInt(right.getRanks().getRank1());
    }

    /**
     * Holds only the views of its own row type; the fields for the other types stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept so that onBindViewHolder can switch on the type the holder was created with.
         */
        final int viewType;
        ProgressBar progressBar;
        View color;
        ImageView evolution;
        TextView number;
        TextView name;
        TextView points;
        TextView day;
        TextView victory;
        TextView draw;
        TextView defeat;
        TextView goal;
        TextView diff;
        ViewGroup legendContainer;
        private TextView mTitle;
        private ImageView mFavorite;
        private ImageView mFav;

        ViewHolder(View itemView, int type) {
            super(itemView);
            this.viewType = type;
            switch (this.viewType) {
                case 0:
                    progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
                    break;

                default:
                    color = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_color);
                    evolution = (ImageView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution);
                    number = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_number);
                    name = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_name);
                    points = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_points);
                    day = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_day);
                    victory = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_victory);
                    draw = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_draw);
                    defeat = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat);
                    goal = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_goal);
                    diff = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_diff);
                    mFav = (ImageView) itemView.findViewById(R.id.image_fav);
                    break;

                case 2:
                    legendContainer = (ViewGroup) itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container);
                    break;

                case 3:
                    mTitle = (TextView) itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    mFavorite = (ImageView) itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
                    break;
            }
        }
    }
}
