/*
 * Shows per-team card statistics for one or more competitions in a RecyclerView, as a flat list of
 * Container rows. Each row is a competition title or a team, and a null entry is drawn as a
 * loading spinner. addRankingList sorts each batch of teams by yellow cards and appends it,
 * optionally under a title row. getItemViewType maps each row to a layout, and onBindViewHolder
 * fills it and wires the favorite stars through Favoris. A scroll listener asks an
 * OnLoadMoreListener for more data near the end of the list, and it stays blocked until setLoaded
 * is called.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.ranking;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Menu.Ranking.OnLoadMoreListener;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankingRankingRankingCardsAdapter extends RecyclerView.Adapter<RankingRankingRankingCardsAdapter.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder,
     * onBindViewHolder and the ViewHolder constructor, so the three values must stay distinct.
     */
    private static final int TYPE_LOADER = 0;
    private static final int TYPE_STANDARD = 1;
    private static final int TYPE_TITLE = 2;

    /**
     * Controls whether the star image on team rows is visible; it stays true unless the boolean
     * constructor is given false.
     */
    private boolean mShowFav = true;

    /**
     * Infinite-scroll state: loading becomes true when a load is requested and suppresses further
     * requests until setLoaded clears it, and visibleThreshold is how close to the end the last
     * visible row must be to trigger a request.
     */
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Only set by the Context constructor; the favorite add callbacks skip their first-click
     * bookkeeping while it is null.
     */
    private Context mContext;

    /**
     * Rows in display order; a null entry is shown as a loader row, otherwise the container's
     * typeCell picks the title or team layout.
     */
    private List<Container> mContainerRankingList = new ArrayList<>();

    /**
     * Holds the views of one row; only the fields for its viewType are looked up and the rest stay
     * null, so binding must touch only the fields of its own type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView matches;
        public TextView yellow;
        public TextView red;
        public TextView yellowPlayers;
        public TextView redPlayers;

        public final int viewType;
        public ProgressBar progressBar;
        private ImageView mFav;
        private View mImageFavContainer;

        private TextView mTitle;
        private ImageView mFavorite;

        public ViewHolder(View v, int viewType) {
            super(v);
            this.viewType = viewType;
            if (viewType != TYPE_LOADER) {
                if (viewType != TYPE_TITLE) {
                    this.name = v.findViewById(R.id.ranking_ranking_ranking_cards_cell_name);
                    this.matches = v.findViewById(R.id.ranking_ranking_ranking_cards_cell_matches);
                    this.yellow = v.findViewById(R.id.ranking_ranking_ranking_cards_cell_yellow);
                    this.red = v.findViewById(R.id.ranking_ranking_ranking_cards_cell_red);
                    this.yellowPlayers = v.findViewById(R.id.ranking_ranking_ranking_cards_cell_yellow_players);
                    this.redPlayers = v.findViewById(R.id.ranking_ranking_ranking_cards_cell_red_players);
                    this.mFav = v.findViewById(R.id.image_fav);
                    this.mImageFavContainer = v.findViewById(R.id.image_fav_container);
                } else {
                    mTitle = v.findViewById(R.id.ranking_ranking_ranking_list_title_competition);
                    mFavorite = v.findViewById(R.id.ranking_ranking_ranking_list_title_favorite);
                }
            } else {
                this.progressBar = v.findViewById(R.id.progressBar1);
            }
        }
    }

    public enum TypeCell {
        TITLE, TEAM, LEGEND
    }

    /**
     * One list row: team rows carry team, and title rows carry competitionName plus commonId, the
     * competition id used for the favorite lookups and toggles.
     */
    public class Container {
        public Team team = null;
        public TypeCell typeCell = TypeCell.TEAM;
        public String competitionName;
        public Integer commonId;

        public Container(TypeCell pTypeCell, Team pTeam) {
            this.typeCell = pTypeCell;
            this.team = pTeam;
        }

        public Container(TypeCell pTypeCell, String pCompetitionName, Integer pCommonId) {
            this.typeCell = pTypeCell;
            this.competitionName = pCompetitionName;
            this.commonId = pCommonId;
        }
    }

    /**
     * Keeps the Context used by the favorite add callbacks; mShowFav keeps its default of true.
     */
    RankingRankingRankingCardsAdapter(Context pContext) {
        Tracker.log("RankingRankingRankingCardsAdapter");
        this.mContext = pContext;
    }

    /**
     * Leaves mContext null, so with this constructor the favorite add callbacks never touch the
     * first-click flag.
     */
    public RankingRankingRankingCardsAdapter(boolean pShowFav) {
        Tracker.log("RankingRankingRankingCardsAdapter");
        this.mShowFav = pShowFav;
    }

    /**
     * Registers the trigger only when the RecyclerView uses a LinearLayoutManager; with any other
     * layout manager nothing is attached. Example: with 20 items and position 15 as the last
     * visible row, 20 <= 15 + 5, so onLoadMore fires once and not again until setLoaded resets
     * loading.
     */
    public void addScrollListener(RecyclerView pRecyclerView) {
        if (pRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) pRecyclerView.getLayoutManager();
            pRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        loading = true;
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                    }
                }
            });
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener pOnLoadMoreListener) {
        this.onLoadMoreListener = pOnLoadMoreListener;
    }

    /**
     * Must be called once a requested page has been appended; until then no further onLoadMore
     * calls happen.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case TYPE_LOADER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;
            case TYPE_TITLE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_cards_cell, parent, false);
                break;
        }
        return new ViewHolder(v, viewType);
    }

    /**
     * Mise a jour d'une ligne du tableau
     *
     * @param pViewHolder viewHolder
     * @param pPosition   position
     */
    @Override
    public void onBindViewHolder(final ViewHolder pViewHolder, int pPosition) {
        // Switches on the type stored in the holder when it was created, which matches what
        // getItemViewType returned for the row.
        switch (pViewHolder.viewType) {
            case TYPE_LOADER:
                pViewHolder.progressBar.setIndeterminate(true);
                break;
            case TYPE_TITLE:
                pViewHolder.itemView.setBackgroundColor(ContextCompat.getColor(pViewHolder.itemView.getContext(), R.color.colorBackground));
                // A null name leaves whatever text the recycled view already shows.
                if (mContainerRankingList.get(pPosition).competitionName != null) {
                    pViewHolder.mTitle.setText(mContainerRankingList.get(pPosition).competitionName);
                }
                // The star and both of its listeners are only set up when the title row has a
                // competition id.
                if (mContainerRankingList.get(pPosition).commonId != null) {
                    Drawable drawable = null;
                    if (pViewHolder.itemView.getContext() != null) {
                        // Chooses the full or empty star from the stored favorite state of this
                        // competition for the current sport.
                        if (Favoris.isCompetitionFavoris(pViewHolder.itemView.getContext(), ServiceConfig.sportId, mContainerRankingList.get(pPosition).commonId)) {
                            drawable = ContextCompat.getDrawable(pViewHolder.itemView.getContext(), R.drawable.star_full);
                        } else {
                            drawable = ContextCompat.getDrawable(pViewHolder.itemView.getContext(), R.drawable.star_empty_dark);
                        }

                        if (drawable != null) {
                            // Sizes the drawable to the title star dimensions, which are truncated
                            // to whole pixels by the int casts.
                            drawable.setBounds(0, 0, (int) pViewHolder.itemView.getContext().getResources().getDimension(R.dimen.title_star_width), (int) pViewHolder.itemView.getContext().getResources().getDimension(R.dimen.title_star_height));
                        }
                    }
                    if (pViewHolder.mFavorite != null) {
                        pViewHolder.mFavorite.setVisibility(View.VISIBLE);
                        pViewHolder.mFavorite.setImageDrawable(drawable);

                        // A long press can only add the competition: when it is already a favorite
                        // nothing is toggled. Returning true consumes the press, so no click
                        // follows it.
                        pViewHolder.mFavorite.setOnLongClickListener(pView -> {
                            String competitionName = mContainerRankingList.get(pViewHolder.getAdapterPosition()).competitionName;

                            if (!Favoris.isCompetitionFavoris(pView.getContext(), ServiceConfig.sportId, mContainerRankingList.get(pViewHolder.getAdapterPosition()).commonId)) {
                                Favoris.toggleCompetition(pView.getContext(), ServiceConfig.sportId, mContainerRankingList.get(pViewHolder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        if (mContext != null) {
                                            // Calls setFirstClickOnFav only while
                                            // isFirstClickOnFav still reports true.
                                            if (Parameters.isFirstClickOnFav(mContext)) {
                                                Parameters.setFirstClickOnFav(mContext);
                                            }
                                        }

                                        // Rebinds every row so the star drawable reflects the new
                                        // favorite state.
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void remove() {
                                        // Besides rebinding, deletes the competition id key from
                                        // the pref_single_f_c shared preferences.
                                        pViewHolder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mContainerRankingList.get(pViewHolder.getAdapterPosition()).commonId)).apply();

                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(String error) {
                                        Toast.makeText(pViewHolder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            return true;
                        });

                        // A tap toggles the competition favorite. The position check skips holders
                        // that are no longer bound to an adapter row, for which getAdapterPosition
                        // returns NO_POSITION.
                        pViewHolder.mFavorite.setOnClickListener(pView -> {
                            if (pView.getContext() != null && pViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                Favoris.toggleCompetition(pView.getContext(), ServiceConfig.sportId, mContainerRankingList.get(pViewHolder.getAdapterPosition()).commonId, new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        if (mContext != null) {
                                            if (Parameters.isFirstClickOnFav(mContext)) {
                                                Parameters.setFirstClickOnFav(mContext);
                                            }
                                        }

                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void remove() {

                                        // Guards the list lookup against NO_POSITION, which would
                                        // otherwise index the list with -1.
                                        if (pViewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                                            pViewHolder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mContainerRankingList.get(pViewHolder.getAdapterPosition()).commonId)).apply();

                                            notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void error(String error) {
                                        Toast.makeText(pViewHolder.itemView.getContext(), error, Toast.LENGTH_LONG).show();

                                    }
                                });
                            }
                        });
                    }
                }
                break;
            default:
                // Team rows: nothing is bound when the container holds no team.
                Team team = mContainerRankingList.get(pPosition).team;
                if (team != null) {
                    pViewHolder.name.setText(team.getName());
                    // Each count comes from the team's statistic object and is shown as plain
                    // decimal text.
                    pViewHolder.matches.setText(String.valueOf(team.getStatistic().getNbMatchs()));
                    pViewHolder.yellow.setText(String.valueOf(team.getStatistic().getNbYellowCards()));
                    pViewHolder.red.setText(String.valueOf(team.getStatistic().getNbRedCards()));
                    pViewHolder.yellowPlayers.setText(String.valueOf(team.getStatistic().getNbPlayersYellowCards()));
                    pViewHolder.redPlayers.setText(String.valueOf(team.getStatistic().getNbPlayersRedCards()));
                    pViewHolder.mFav.setVisibility(mShowFav ? View.VISIBLE : View.GONE);

                    if (Favoris.isTeamFavoris(pViewHolder.itemView.getContext(), ServiceConfig.sportId, team.getId())) {
                        pViewHolder.mFav.setImageResource(R.drawable.star_full);
                    } else {
                        pViewHolder.mFav.setImageResource(R.drawable.star_empty_dark);
                    }

                    // Listeners are replaced on every bind and capture this row's team, so a tap
                    // reports the team currently shown.
                    pViewHolder.itemView.setOnClickListener(view -> {
                        if (mListener != null) {
                            mListener.onTeamSelected(team);
                        }
                    });

                    // Hands the star tap to the FavListener with the team id and the star view, so
                    // the caller can toggle and redraw it.
                    pViewHolder.mImageFavContainer.setOnClickListener(view -> {
                        if (mListenerFav != null) {
                            mListenerFav.onFavClick(team.getId(), pViewHolder.mFav);
                        }
                    });

                    // A long press can only add the team to favorites; it then updates the star
                    // image directly instead of rebinding the list.
                    pViewHolder.mImageFavContainer.setOnLongClickListener(view -> {
                        final int teamId = team.getId();
                        String teamName = team.getName();

                        if (!Favoris.isTeamFavoris(view.getContext(), ServiceConfig.sportId, teamId)) {
                            Favoris.toggleTeam(view.getContext(), ServiceConfig.sportId, teamId, new Favoris.FavoriteListener() {
                                @Override
                                public void add() {
                                    if (mContext != null) {
                                        if (Parameters.isFirstClickOnFav(mContext)) {
                                            Parameters.setFirstClickOnFav(mContext);
                                        }
                                    }
                                    pViewHolder.mFav.setImageResource(R.drawable.star_full);
                                }

                                @Override
                                public void remove() {
                                    pViewHolder.mFav.setImageResource(R.drawable.star_empty_dark);
                                    // On removal, also deletes the team id key from the
                                    // pref_single_f_t shared preferences.
                                    pViewHolder.itemView.getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(String.valueOf(teamId)).apply();
                                }

                                @Override
                                public void error(String error) {
                                    Toast.makeText(pViewHolder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                        return true;
                    });
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (mContainerRankingList != null) {
            return mContainerRankingList.size();
        }
        return 0;
    }

    /**
     * Appends rows, so clearList must be called first to replace the content. An empty list adds
     * neither a title nor teams but still triggers a refresh.
     */
    public void addRankingList(List<Team> pRankingList, String pCompetitionName, Integer pCommonId, boolean showTitle) {
        // most yellow cards first
        try {
            // The comparator o2 minus o1 gives descending order: a team with 7 yellow cards
            // compared with one with 3 yields 3 - 7 = -4, so the team with 7 comes first. The sort
            // also reorders the caller's list in place.
            Collections.sort(pRankingList, (o1, o2) -> o2.getStatistic().getNbYellowCards() - o1.getStatistic().getNbYellowCards());
        } catch (Exception e) {
            // Any exception thrown while sorting is logged, and the teams are then added in
            // whatever order the list holds.
            Log.e("ZALVOTIX", "", e);
        }

        if (pRankingList.size() > 0) {
            if (showTitle) {
                mContainerRankingList.add(new Container(TypeCell.TITLE, pCompetitionName, pCommonId));
            }
            for (int i = 0; i < pRankingList.size(); ++i) {
                mContainerRankingList.add(new Container(TypeCell.TEAM, pRankingList.get(i)));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy; changes made through it only show after a
     * notify call.
     */
    public List<Container> getContainerRankingList() {
        return mContainerRankingList;
    }

    /**
     * Removes every row, including titles and loader entries, and redraws the now empty list.
     */
    public void clearList() {
        mContainerRankingList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null container is the loading placeholder and titles get their own type; every other
        // container uses the team layout.
        if (mContainerRankingList != null) {
            if (mContainerRankingList.get(position) == null) {
                return TYPE_LOADER;
            } else if (mContainerRankingList.get(position) != null && mContainerRankingList.get(position).typeCell == TypeCell.TITLE) {
                return TYPE_TITLE;
            }
        }

        return TYPE_STANDARD;
    }

    /**
     * Receives the team of a tapped team row; taps do nothing while it is unset.
     */
    private Listener mListener;

    public void setListener(Listener pListener) {
        this.mListener = pListener;
    }

    public interface Listener {
        void onTeamSelected(Team pTeam);
    }

    /**
     * Receives star taps on team rows; those taps do nothing while it is unset.
     */
    private FavListener mListenerFav;

    public void setFavListener(FavListener pListener) {
        this.mListenerFav = pListener;
    }

    public interface FavListener {
        void onFavClick(int pId, ImageView pImage);
    }
}
