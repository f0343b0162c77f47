/*
 * Feeds a RecyclerView with a handball competition's standings from the base adapter's
 * mContainerRankingList, one row per entry, as a title with a competition favourite star, a state
 * colour legend, a progress spinner or a team line. The type code chosen in onCreateViewHolder
 * picks both the inflated layout and, in ViewHolder, the view fields that get looked up, and
 * onBindViewHolder relies on that pairing to fill only those fields. The title star toggles the
 * competition through Favoris, while team taps and long presses are handed to listeners held by
 * the base adapter. compareRanking gives the rank order of team rows.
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

public class RankingRankingRankingListAdapterHandball extends RankingRankingRankingListAdapter<RankingRankingRankingListAdapterHandball.ViewHolder>
{
    /**
     * Only decides whether team-row stars are visible; true unless the public constructor is given
     * false.
     */
    private boolean mShowFav = true;

    /**
     * Package-private constructor that logs the class name through Tracker and leaves stars
     * visible.
     */
    RankingRankingRankingListAdapterHandball()
    {
        Tracker.log("RankingRankingRankingListAdapterHandball");
    }
    /**
     * The caller picks whether team rows show their favourite star.
     */
    public RankingRankingRankingListAdapterHandball(boolean mShowFav)
    {
        Tracker.log("RankingRankingRankingListAdapterHandball");
        this.mShowFav = mShowFav;
    }

    // View types: 0 loading, 2 legend, 3 title, any other value a team cell
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v;
        // The codes here must stay in step with the ViewHolder constructor, which looks up views
        // by the ids of the chosen layout.
        switch (viewType)
        {
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false);
                break;
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false);
                break;
        }
        // The holder keeps the type, so binding switches on holder.viewType rather than working it
        // out again from the position.
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Holders are reused for later rows of the same type, so each view set here may still show
        // an earlier row's content.
        switch (holder.viewType)
        {
            case 3:
                // A null competitionName keeps the previous title text.
                if (mContainerRankingList.get(position).competitionName != null)
                {
                    holder.mTitle.setText(mContainerRankingList.get(position).competitionName);
                }

                // Without a commonId the title star is hidden and has no listeners.
                if (mContainerRankingList.get(position).commonId != null)
                {
                    // The drawable stays null without a context, and setImageDrawable(null) then
                    // leaves the star empty.
                    Drawable drawable = null;
                    if(holder.itemView.getContext() != null)
                    {
                        // Picks the full star if the competition is already a favourite for
                        // ServiceConfig.sportId, otherwise the dark empty star.
                        drawable = Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, mContainerRankingList.get(position).commonId) ? ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_full) : ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.star_empty_dark);
                        // Sized from the title_star_width and title_star_height dimensions, cast
                        // from float pixels to int.
                        drawable.setBounds(0, 0, (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width), (int) holder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                    }
                    if(holder.mFavorite != null)
                    {
                        holder.mFavorite.setVisibility(View.VISIBLE);
                        holder.mFavorite.setImageDrawable(drawable);
                        // The long press runs the same toggle as the tap and returns true, so the
                        // tap does not also fire.
                        holder.mFavorite.setOnLongClickListener(v -> {

                            // getAdapterPosition() is called at press time, so the commonId
                            // belongs to the entry the holder shows then, not to the position
                            // bound earlier.
                            Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener()
                            {
                                @Override
                                public void add()
                                {
                                    // Refreshing the whole list rebinds every row, so the star
                                    // reads its new state from Favoris.
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void remove()
                                {
                                    // Removal also deletes the entry for this commonId, as a
                                    // string key, from the private pref_single_f_c preferences,
                                    // then refreshes.
                                    holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId)).apply();
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void error(String message)
                                {
                                    // On failure only a long toast with the message is shown and
                                    // the list is not refreshed.
                                    Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
                            return true;
                        });
                        // A plain tap runs the same toggle as the long press.
                        holder.mFavorite.setOnClickListener(v -> Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, mContainerRankingList.get(holder.getAdapterPosition()).commonId, new Favoris.FavoriteListener()
                        {
                            @Override
                            public void add()
                            {
                                notifyDataSetChanged();
                            }

                            @Override
                            public void remove()
                            {
                                holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mContainerRankingList.get(holder.getAdapterPosition()).commonId)).apply();
                                notifyDataSetChanged();
                            }

                            @Override
                            public void error(String message)
                            {
                                Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                            }
                        }));
                    }
                }
                else if (holder.mFavorite != null)
                {
                    // Visibility and both listeners are reset because a recycled title holder may
                    // still carry the star and handlers of another competition.
                    holder.mFavorite.setVisibility(View.GONE);
                    holder.mFavorite.setOnClickListener(null);
                    holder.mFavorite.setOnLongClickListener(null);
                }
                break;

            case 2:
                // Emptied before refilling, since a recycled holder already contains legend rows
                // that would otherwise be duplicated.
                holder.legendContainer.removeAllViews();

                // No null check in this adapter: a legend entry must carry a non-null
                // rankingStateList.
                for (State rankingState : mContainerRankingList.get(position).rankingStateList)
                {
                    // One legend row per State, with a swatch coloured by ColorUtils and the
                    // state's name; it is inflated unattached and then added.
                    View view = LayoutInflater.from(holder.legendContainer.getContext()).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false);
                    view.findViewById(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(rankingState.getColor()));
                    ((TextView) view.findViewById(R.id.event_detail_ranking_legend_cell_name)).setText(rankingState.getName());

                    holder.legendContainer.addView(view);
                }
                break;

            default:
                // Captured as final for the listeners below, which every bind replaces with ones
                // for the new team.
                final RankingTeam rankingTeam = mContainerRankingList.get(position).rankingTeam;

                // Ranks come as strings: rank1 goes to the number column, and rank2 to rank6 go to
                // points, day, victory, draw and defeat in order.
                holder.number.setText(rankingTeam.getRanks().getRank1());

                holder.name.setText(rankingTeam.getTeam().getName());

                holder.points.setText(rankingTeam.getRanks().getRank2());

                holder.day.setText(rankingTeam.getRanks().getRank3());

                holder.victory.setText(rankingTeam.getRanks().getRank4());

                // When getNoDraw() is true the draw column is hidden and rank5 is skipped.
                if(getNoDraw())
                {
                    holder.draw.setVisibility(View.GONE);
                }
                else
                {
                    holder.draw.setText(rankingTeam.getRanks().getRank5());
                }

                holder.defeat.setText(rankingTeam.getRanks().getRank6());

                // The goal view is null-checked; if present it joins rank7 and rank8 with a colon,
                // so "28" and "30" give 28:30.
                if(holder.goal != null)
                {
                    holder.goal.setText(String.format("%s:%s", rankingTeam.getRanks().getRank7(), rankingTeam.getRanks().getRank8()));
                }

                // Worked out here as rank7 minus rank8 parsed as ints, so "28" and "30" give -2
                // and "30" and "28" give 2. Strings that are not integers make parseInt throw
                // NumberFormatException.
                holder.diff.setText(String.valueOf(Integer.parseInt(rankingTeam.getRanks().getRank7()) - Integer.parseInt(rankingTeam.getRanks().getRank8())));

                // The bar takes the State colour; with no state or no colour the background is
                // removed, so a reused row loses its earlier colour.
                if (rankingTeam.getState() != null && rankingTeam.getState().getColor() != null)
                {
                    holder.color.setBackgroundColor(ColorUtils.parseColor(rankingTeam.getState().getColor()));
                }
                else
                {
                    Compat.setBackgroundDrawable(holder.color, null);
                }

                // A positive evolution shows the up arrow, a negative one the down arrow, and zero
                // or null shows nothing.
                if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() > 0)
                {
                    holder.evolution.setImageResource(R.drawable.arrow_up);
                }
                else if (rankingTeam.getEvolution() != null && rankingTeam.getEvolution() < 0)
                {
                    holder.evolution.setImageResource(R.drawable.arrow_down);
                }
                else
                {
                    holder.evolution.setImageDrawable(null);
                }

                // mShowFav sets only visibility; the image and listeners are still bound.
                holder.mFav.setVisibility(mShowFav ? View.VISIBLE : View.GONE);

                // The star image shows whether the team is stored as a favourite for the current
                // sport.
                if (Favoris.isTeamFavoris(holder.itemView.getContext(), ServiceConfig.sportId, rankingTeam.getTeam().getId()))
                {
                    holder.mFav.setImageResource(R.drawable.star_full);
                }
                else
                {
                    holder.mFav.setImageResource(R.drawable.star_empty_dark);
                }

                // Tapping the row forwards the team to mListener when one is set.
                holder.itemView.setOnClickListener(v ->
                {
                    if (mListener != null)
                    {
                        mListener.onTeamSelected(rankingTeam.getTeam());
                    }
                });

                // The rank number and the star both call mListenerFav with the team id and the
                // star view.
                holder.number.setOnClickListener(v ->
                {
                    if(mListenerFav != null)
                    {
                        mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
                    }
                });

                holder.mFav.setOnClickListener(v ->
                {
                    if(mListenerFav != null)
                    {
                        mListenerFav.onFavClick(rankingTeam.getTeam().getId(), holder.mFav);
                    }
                });

                // With no mFavLongClick the handler returns false, leaving the press unconsumed
                // for default handling.
                holder.mFav.setOnLongClickListener(v ->
                {
                    if(mFavLongClick != null)
                    {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });
                // A long press on the rank number is handled like one on the star.
                holder.number.setOnLongClickListener(v ->
                {
                    if(mFavLongClick != null)
                    {
                        mFavLongClick.onFavLongClick(rankingTeam.getTeam().getId(), rankingTeam.getTeam().getName(), holder.mFav);
                        return true;
                    }
                    return false;
                });

                break;
            case 0:
                // The spinner row only switches its bar to indeterminate mode.
                holder.progressBar.setIndeterminate(true);
                break;
        }
    }

    /**
     * Sorts by rank1 as an int: negative when the first team's rank is lower, so 2 against 5 gives
     * -3. A non-numeric rank throws NumberFormatException.
     */
    @Override
    protected int compareRanking(RankingTeam rankingTeam1, RankingTeam rankingTeam2)
    {
        return Integer.parseInt(rankingTeam1.getRanks().getRank1()) - Integer.parseInt(rankingTeam2.getRanks().getRank1());
    }

    /**
     * Holds one row's views; only the group for its viewType is filled, and every other field
     * stays null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Set once at creation; onBindViewHolder switches on it.
         */
        final int viewType;

        //Title
        private TextView mTitle;
        /**
         * Title star; binding null-checks it before every use.
         */
        private ImageView mFavorite;

        //Legend
        ViewGroup legendContainer;

        //Cell
        View color;
        TextView number;
        TextView name;
        TextView points;
        TextView day;
        TextView victory;
        TextView draw;
        TextView defeat;
        /**
         * Binding null-checks this view, unlike the other team cell views.
         */
        TextView goal;
        TextView diff;
        ImageView evolution;
        /**
         * Team star, passed together with the team id to the favourite click and long-click
         * listeners.
         */
        private ImageView mFav;

        //Progressive loading
        ProgressBar progressBar;

        ViewHolder(View v, int viewType)
        {
            super(v);

            this.viewType = viewType;
            // The same type codes as onCreateViewHolder, so every looked-up id exists in the
            // inflated layout.
            switch (this.viewType)
            {
                case 3:
                    mTitle = v.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    mFavorite = v.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
                    break;
                case 2:
                    legendContainer = v.findViewById(R.id.ranking_ranking_ranking_list_legend_container);
                    break;
                case 0:
                    progressBar = v.findViewById(R.id.progressBar1);
                    break;
                // Every type code except 0, 2 and 3 gets the team cell lookups.
                default:
                    color = v.findViewById(R.id.ranking_ranking_ranking_list_cell_color);
                    evolution = v.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution);
                    number = v.findViewById(R.id.ranking_ranking_ranking_list_cell_number);
                    name = v.findViewById(R.id.ranking_ranking_ranking_list_cell_name);
                    points = v.findViewById(R.id.ranking_ranking_ranking_list_cell_points);
                    day = v.findViewById(R.id.ranking_ranking_ranking_list_cell_day);
                    victory = v.findViewById(R.id.ranking_ranking_ranking_list_cell_victory);
                    draw = v.findViewById(R.id.ranking_ranking_ranking_list_cell_draw);
                    defeat = v.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat);
                    goal = v.findViewById(R.id.ranking_ranking_ranking_list_cell_goal);
                    diff = v.findViewById(R.id.ranking_ranking_ranking_list_cell_diff);
                    mFav = v.findViewById(R.id.image_fav);
                    break;
            }
        }
    }
}
