/*
 * Fills a RecyclerView with a ranking table taken from the inherited mContainerRankingList,
 * drawing each row as one of four kinds picked by view type. Type 0 is a loading spinner, 2 is a
 * colored state legend, 3 is a competition title with a favourite star, and any other value is a
 * team row. The type flows from onCreateViewHolder into the ViewHolder, which looks up only that
 * layout's child views, and onBindViewHolder branches on that stored type. Team rows display ranks
 * strings and hand their clicks to the inherited listeners. Toggling a competition star goes
 * through Favoris and ends in notifyDataSetChanged, so all rows rebind.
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

import androidx.annotation.NonNull;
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
 * Supplies its own ViewHolder to the generic ranking adapter, whose inherited list, listeners and
 * getNoDraw flag drive each bind.
 */
public class RankingRankingRankingListAdapterSoccer extends RankingRankingRankingListAdapter<RankingRankingRankingListAdapterSoccer.ViewHolder> {
    /**
     * Checked on each team-row bind to show or hide the team star; true unless the boolean
     * constructor sets it otherwise.
     */
    private boolean mShowFav = true;

    /**
     * Package-private constructor that only logs creation through Tracker, keeping the star shown.
     */
    RankingRankingRankingListAdapterSoccer() {
        Tracker.log("RankingRankingRankingListAdapterSoccer");
    }

    /**
     * Logs creation and stores whether team rows display their favourite star.
     */
    public RankingRankingRankingListAdapterSoccer(boolean showFav) {
        Tracker.log("RankingRankingRankingListAdapterSoccer");
        mShowFav = showFav;
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0: // loading row
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;
            case 3: // competition title row
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;
            case 2: // legend row
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false);
                break;
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, final int position) {
        // Uses the holder's own stored type so each branch only reads fields that were found for
        // that layout.
        switch (holder.viewType) {
            case 0: // loading row
                // No progress value exists for the loading row, so the spinner just runs
                // indeterminate.
                holder.progressBar.setIndeterminate(true);
                break;
            case 2: // legend row
                // A null state list skips the rebuild entirely.
                if (mContainerRankingList.get(position).rankingStateList != null) {
                    // Emptied before refilling, since a recycled legend row keeps its earlier
                    // cells and would otherwise show duplicates.
                    holder.legendContainer.removeAllViews();
                    for (final State state : mContainerRankingList.get(position).rankingStateList) {
                        // Builds one cell per state in list order, with a swatch colored from the
                        // state and its name. The container is passed as parent without attaching,
                        // so the cell gets matching layout params before addView.
                        View convertView = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);

                        convertView.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(state.getColor()));
                        ((TextView) convertView.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(state.getName());

                        holder.legendContainer.addView(convertView);
                    }
                }
                break;
            case 3: // competition title row
                // With a null competition name, the title keeps its current text.
                if (mContainerRankingList.get(position).competitionName != null) {
                    holder.mTitle.setText(mContainerRankingList.get(position).competitionName);
                }
                // Star setup runs only when the entry has a commonId.
                if (mContainerRankingList.get(position).commonId != null) {
                    // Left null if the context is missing, which clears the star image. Otherwise
                    // it is the full or empty star, depending on Favoris's answer for this sport
                    // and commonId.
                    Drawable drawable = null;
                    if (holder.itemView.getContext() != null) {
                        final boolean isFav = Favoris.isCompetitionFavoris(holder.itemView.getContext(),
                                ServiceConfig.sportId,
                                mContainerRankingList.get(position).commonId);
                        if (isFav) {
                            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            drawable = ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                        }
                        // Bounds come from the title_star_width and title_star_height dimensions,
                        // cast down to whole pixels.
                        drawable.setBounds(0, 0, (int) (holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width)), (int) (holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height)));
                    }
                    // A title layout without the favourite view leaves mFavorite null, and the
                    // star is then skipped.
                    if (holder.mFavorite != null) {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(drawable);
                        // The long press performs the same toggle as the tap, and returning true
                        // consumes it so no tap follows.
                        holder.mFavorite.setOnLongClickListener(view -> {
                            // Reads the commonId at click time through getAdapterPosition, because
                            // the holder may have been moved or rebound after this bind.
                            Favoris.toggleCompetition(view.getContext(),
                                    ServiceConfig.sportId,
                                    mContainerRankingList.get(holder.getAdapterPosition()).commonId,
                                    new Favoris.FavoriteListener() {
                                        @Override
                                        public void add() {
                                            // A full rebind lets every title star pick up the
                                            // changed favourite state.
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void remove() {
                                            // Removal also deletes the pref_single_f_c entry keyed
                                            // by the commonId string (commonId 7 gives key "7")
                                            // before rebinding.
                                            holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId)).apply();
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void error(String error) {
                                            // An error only produces a long toast carrying the
                                            // message; nothing is rebound.
                                            Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                                        }
                                    });
                            return true;
                        });
                        // The tap path, wired to the same three callbacks as the long press.
                        holder.mFavorite.setOnClickListener(view -> Favoris.toggleCompetition(view.getContext(),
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
                // Team row. Columns take ranks strings unchanged, apart from the goal pair and the
                // difference.
                final RankingTeam rankingTeam = mContainerRankingList.get(position).rankingTeam;
                holder.number.setText(rankingTeam.getRanks().getRank1());
                holder.name.setText(rankingTeam.getTeam().getName());
                holder.points.setText(rankingTeam.getRanks().getRank2());
                holder.day.setText(rankingTeam.getRanks().getRank3());
                holder.victory.setText(rankingTeam.getRanks().getRank4());
                // If the inherited getNoDraw is true, the draw column is hidden rather than given
                // text.
                if (getNoDraw()) {
                    holder.draw.setVisibility(View.GONE);
                } else {
                    holder.draw.setText(rankingTeam.getRanks().getRank5());
                }
                holder.defeat.setText(rankingTeam.getRanks().getRank6());
                // Only filled when the layout has a goal view; rank7 "12" and rank8 "9" show
                // "12:9".
                if (holder.goal != null) {
                    holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));
                }
                // Shows rank7 minus rank8 as integers, so "12" and "9" give "3" and "5" against
                // "8" gives "-3". Non-integer text makes parseInt throw NumberFormatException.
                holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));

                // Without a state color, the background is removed so a reused row cannot show a
                // previous team's color.
                if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null) {
                    holder.color.setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
                } else {
                    Compat.setBackgroundDrawable(holder.color, null);
                }
                // Above zero shows an up arrow and below zero a down arrow. Zero or null clears
                // the image, so a reused row loses its old arrow.
                if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() > 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_up);
                } else if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() < 0) {
                    holder.evolution.setImageResource(R.drawable.arrow_down);
                } else {
                    holder.evolution.setImageDrawable(null);
                }
                // mShowFav sets only visibility; the icon below is always refreshed from Favoris
                // for this team.
                holder.mFav.setVisibility(mShowFav ? View.VISIBLE : View.GONE);
                //Team Follow
                boolean isFavorite = Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, rankingTeam.getTeam().getId());
                if (isFavorite) {
                    holder.mFav.setImageResource(R.drawable.star_full);
                } else {
                    holder.mFav.setImageResource(R.drawable.star_empty_dark);
                }

                // The listener fields are checked when the click happens, so later assignment
                // still works. The captured final rankingTeam ties each click to the team drawn in
                // this bind.
                holder.itemView.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onTeamSelected(rankingTeam.getTeam());
                    }
                });

                // A tap on the rank number is treated like a tap on the star, sending the team id
                // and the star view.
                holder.number.setOnClickListener(view -> {
                    if (mListenerFav != null) {
                        mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
                    }
                });

                holder.mFav.setOnClickListener(view -> {
                    if (mListenerFav != null) {
                        mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
                    }
                });
                // Consumes the long press only when a handler is set; otherwise it returns false
                // and leaves the press unconsumed.
                holder.mFav.setOnLongClickListener(view -> {
                    if (mFavLongClick != null) {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });
                // Gives the rank number the same long-press action as the star.
                holder.number.setOnLongClickListener(view -> {
                    if (mFavLongClick != null) {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });

                break;
        }
    }

    @Override
    protected int compareRanking(RankingTeam ranking1, RankingTeam ranking2) {
        // Difference of the parsed first ranks: "2" against "5" gives -3, so ranking1 compares as
        // smaller, and equal ranks give 0. Non-integer text throws NumberFormatException.
        return Integer.parseInt(ranking1.getRanks().getRank1()) - Integer.parseInt(ranking2.getRanks().getRank1());
    }

    /**
     * Keeps the child views of one row kind; fields belonging to other kinds are never looked up
     * and stay null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once from onCreateViewHolder and used by onBindViewHolder to choose the branch that
         * matches this layout.
         */
        final int viewType;

        ProgressBar progressBar;

        ViewGroup legendContainer;

        private TextView mTitle;
        private ImageView mFavorite;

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

        ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            // Each case has to agree with the layout inflated for the same type, since ids absent
            // from that layout come back null from findViewById.
            switch (viewType) {
                case 0: // loading row
                    progressBar = itemView.findViewById(R.id.progressBar1);
                    break;
                case 3: // competition title row
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
                    break;
                case 2: // legend row
                    legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container);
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
