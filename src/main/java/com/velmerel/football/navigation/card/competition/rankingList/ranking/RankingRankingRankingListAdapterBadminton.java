/*
 * Displays a competition ranking in a RecyclerView from the inherited mContainerRankingList, where
 * each entry's view type picks one of four layouts: a progress loader (0), a legend of state
 * colours (2), a competition title with a favourite star (3), or a team ranking cell (any other
 * number). onCreateViewHolder inflates the layout, the ViewHolder looks up just that layout's
 * views, and onBindViewHolder switches on the same stored type, so the three switches must stay in
 * step. Cells show each team's getRank1 to getRank8 strings; taps go to listeners held by the base
 * adapter, and competition favourites are toggled through Favoris.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.ranking;

import android.content.Context;
import android.content.SharedPreferences;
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

public class RankingRankingRankingListAdapterBadminton extends RankingRankingRankingListAdapter<RankingRankingRankingListAdapterBadminton.ViewHolder> {

    /**
     * Controls whether team rows show their favourite star; it stays true when the package-private
     * constructor is used.
     */
    private boolean mShowFav = true;

    RankingRankingRankingListAdapterBadminton() {
        Tracker.log(RankingRankingRankingListAdapterBadminton.class.getSimpleName());
    }

    /**
     * Passing false hides the star in every team row; the star image is still chosen on bind, only
     * its visibility changes.
     */
    public RankingRankingRankingListAdapterBadminton(boolean showFav) {
        Tracker.log(RankingRankingRankingListAdapterBadminton.class.getSimpleName());
        mShowFav = showFav;
    }

    /**
     * Orders rows by the integer value of getRank1(): "3" against "7" gives -4, placing o1 first
     * in ascending order. Text that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    @Override
    protected int compareRanking(RankingTeam o1, RankingTeam o2) {
        return Integer.parseInt(o1.getRanks().getRank1()) - Integer.parseInt(o2.getRanks().getRank1());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Unknown type numbers, including 1, fall to the default team cell; the ViewHolder
        // constructor must map each number to the views of the same layout.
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

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        switch (holder.viewType) {
            // every type other than loader, legend and title is a ranking row
            default:
                // The final local is captured by the click lambdas below, and they are set again
                // on every bind, so a recycled holder always reports the team it currently shows.
                final RankingTeam rankingTeam = mContainerRankingList.get(position).rankingTeam;

                holder.number.setText(rankingTeam.getRanks().getRank1());
                holder.name.setText(rankingTeam.getTeam().getName());
                holder.points.setText(rankingTeam.getRanks().getRank2());
                holder.day.setText(rankingTeam.getRanks().getRank3());
                holder.victory.setText(rankingTeam.getRanks().getRank4());
                // With getNoDraw() true the draw view is set to GONE, so it takes no space in the
                // row instead of showing blank.
                if (getNoDraw()) {
                    holder.draw.setVisibility(View.GONE);
                } else {
                    holder.draw.setText(rankingTeam.getRanks().getRank5());
                }
                holder.defeat.setText(rankingTeam.getRanks().getRank6());
                // findViewById left goal null if the inflated cell has no view with that id, so
                // the rank7:rank8 text, such as "45:30", is only set when the view exists.
                if (holder.goal != null) {
                    holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));
                }
                // Difference of rank7 and rank8 as integers: "45" and "30" give "15", "10" and
                // "12" give "-2". Both must be integer text or parseInt throws, even when the goal
                // view is absent.
                holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));

                // The state colour string is parsed by ColorUtils; without a state or colour the
                // background is cleared so a recycled row does not keep another team's colour.
                if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null) {
                    holder.color.setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
                } else {
                    Compat.setBackgroundDrawable(holder.color, null);
                }

                // The sign of getEvolution picks the arrow: 2 shows arrow_up, -1 shows arrow_down,
                // and 0 or null clears the image for the same recycling reason.
                if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() > 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_up);
                } else if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() < 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_down);
                } else {
                    holder.evolution.setImageDrawable(null);
                }

                holder.mFav.setVisibility(mShowFav ? View.VISIBLE : View.GONE);
                // The star icon reflects whether Favoris has this team stored under the current
                // ServiceConfig.sportId, and is refreshed on each bind.
                if (Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, rankingTeam.getTeam().getId())) {
                    holder.mFav.setImageResource(R.drawable.star_full);
                } else {
                    holder.mFav.setImageResource(R.drawable.star_empty_dark);
                }

                // Tapping anywhere on the row reports the team; with no listener set the tap does
                // nothing.
                holder.itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onTeamSelected(rankingTeam.getTeam());
                    }
                });
                // Tapping the rank number behaves like tapping the star: both pass the team id and
                // holder.mFav to the favourite listener.
                holder.number.setOnClickListener(v -> {
                    if (mListenerFav != null) {
                        mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
                    }
                });
                holder.mFav.setOnClickListener(v -> {
                    if (mListenerFav != null) {
                        mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
                    }
                });
                // Returns true only when a long-click listener handled the press; false lets the
                // view continue its default long-press handling.
                holder.mFav.setOnLongClickListener(v -> {
                    if (mFavLongClick != null) {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });
                holder.number.setOnLongClickListener(v -> {
                    if (mFavLongClick != null) {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });

                break;
            case 0:
                // The loader row has no progress value, so the bar animates in indeterminate mode.
                holder.progressBar.setIndeterminate(true);
                break;
            case 2:
                // Clearing first matters because a recycled legend holder still contains the cells
                // added by its previous bind; without it legends would pile up.
                holder.legendContainer.removeAllViews();
                // One cell per State in rankingStateList, in list order; an empty list leaves the
                // container empty.
                for (State state : mContainerRankingList.get(position).rankingStateList) {
                    View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);
                    view.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(state.getColor()));
                    ((TextView) view.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(state.getName());
                    holder.legendContainer.addView(view);
                }
                break;
            case 3:
                // A null name sets empty text so a recycled title row never shows a previous
                // competition's name.
                if (mContainerRankingList.get(position).competitionName != null) {
                    holder.mTitle.setText(mContainerRankingList.get(position).competitionName);
                } else {
                    holder.mTitle.setText("");
                }
                // commonId is the key Favoris uses for the competition; titles without it hide the
                // star in the branch below.
                if (mContainerRankingList.get(position).commonId != null) {
                    Drawable star = null;
                    if (holder.itemView.getContext() != null) {
                        if (Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, mContainerRankingList.get(position).commonId)) {
                            star = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            star = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                        }
                        // The drawable's bounds come from the title_star_width and
                        // title_star_height dimensions, truncated to whole pixels by the int cast.
                        star.setBounds(0, 0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width), (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                    }
                    if (holder.mFavorite != null) {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(star);

                        // The entry is looked up with getAdapterPosition when the star is pressed,
                        // not with the bind-time position, so the right competition is toggled if
                        // rows have shifted since binding.
                        holder.mFavorite.setOnLongClickListener(v -> {
                            Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                                @Override
                                public void add() {
                                    // Rebinding every row redraws the title star and the team
                                    // stars after the change.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void remove() {
                                    // On removal the key String.valueOf(commonId) is also deleted
                                    // from the private "pref_single_f_c" preferences; apply writes
                                    // it in the background.
                                    SharedPreferences pref = holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE);
                                    pref.edit().remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId)).apply();
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void error(String res) {
                                    // Failures reported by Favoris are shown as a long Toast with
                                    // the message it supplies.
                                    Toast.makeText(holder.itemView.getContext(), res, Toast.LENGTH_LONG).show();
                                }
                            });
                            // Consuming the long press keeps a click from also firing, so one
                            // press toggles once.
                            return true;
                        });
                        // A plain tap runs the same toggle with the same callbacks as the long
                        // press.
                        holder.mFavorite.setOnClickListener(v -> Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                            @Override
                            public void add() {
                                notifyDataSetChanged();
                            }

                            @Override
                            public void remove() {
                                SharedPreferences pref = holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE);
                                pref.edit().remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId)).apply();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void error(String res) {
                                Toast.makeText(holder.itemView.getContext(), res, Toast.LENGTH_LONG).show();
                            }
                        }));
                    }
                } else if (holder.mFavorite != null) {
                    holder.mFavorite.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Each holder fills only the fields of its own layout; fields for other types stay null and
     * must not be touched when binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept from creation so onBindViewHolder can switch on it without asking the adapter for
         * the type again.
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
        private ImageView mFav;

        private TextView mTitle;
        ViewGroup legendContainer;
        private ImageView mFavorite;

        ViewHolder(View itemView, int type) {
            super(itemView);

            viewType = type;
            // Case numbers match the layouts chosen in onCreateViewHolder, with default covering
            // the team cell.
            switch (type) {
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
                case 0:
                    progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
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
