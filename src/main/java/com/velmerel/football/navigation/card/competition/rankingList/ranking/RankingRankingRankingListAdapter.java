/*
 * A base adapter for ranking tables that builds a flat list of Container rows from batches of
 * RankingTeam objects and leaves view creation and binding to subclasses. There are title rows,
 * team rows and a colour legend row. addRankingList orders each batch with the subclass's
 * compareRanking, appends the rows, then adds one legend row listing the distinct states found in
 * that batch. getItemViewType maps rows to the view-type constants that subclasses switch on. A
 * scroll listener requests more data near the end through OnLoadMoreListener until setLoaded is
 * called.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.ranking;

import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Navigation.Menu.Ranking.OnLoadMoreListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingTeam;
import com.velmerel.football.Webservices.Models.State;
import com.velmerel.football.Webservices.Models.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class RankingRankingRankingListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Ordering used to sort every batch in addRankingList; a negative result places pTeamLeft
     * before pTeamRight.
     */
    protected abstract int compareRanking(RankingTeam pTeamLeft, RankingTeam pTeamRight);

    /**
     * Package-visible so subclasses can create and bind the matching layouts; TYPE_STANDARD is the
     * fallback for team rows.
     */
    static final int TYPE_LOADER = 0;
    private static final int TYPE_STANDARD = 1;
    static final int TYPE_LEGEND = 2;
    static final int TYPE_TITLE = 3;

    /**
     * Stored by setNoDraw and read by subclasses through getNoDraw; it is null until set.
     */
    private Boolean noDraw;

    Boolean getNoDraw() {
        return noDraw;
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loading;
    /**
     * Number of rows from the end at which a load is requested: with 30 items and position 25 as
     * the last visible row, 30 <= 25 + 5 triggers it.
     */
    private final int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    /**
     * Rows in display order. A null entry renders as a loader, LEGEND rows carry rankingStateList,
     * TITLE rows carry competitionName and commonId, and TEAM rows carry rankingTeam.
     */
    final List<Container> mContainerRankingList = new ArrayList<>();

    public enum TypeCell {
        TITLE, TEAM, LEGEND
    }

    public class Container {
        public RankingTeam rankingTeam;
        public TypeCell typeCell;
        public String competitionName;
        public Integer commonId;
        public List<State> rankingStateList;

        Container(TypeCell pTypeCell, RankingTeam pRankingTeam) {
            rankingTeam = null;
            typeCell = TypeCell.TEAM;
            typeCell = pTypeCell;
            rankingTeam = pRankingTeam;
        }

        Container(TypeCell pTypeCell, String pCompetitionName, Integer pCommonId) {
            rankingTeam = null;
            typeCell = TypeCell.TEAM;
            typeCell = pTypeCell;
            competitionName = pCompetitionName;
            commonId = pCommonId;
        }

        Container(TypeCell pTypeCell, List<State> pRankingStateList) {
            rankingTeam = null;
            typeCell = TypeCell.TEAM;
            typeCell = pTypeCell;
            rankingStateList = pRankingStateList;
        }
    }

    public RankingRankingRankingListAdapter() {
        Tracker.log("RankingRankingRankingListAdapter");
    }

    /**
     * Attaches only for a LinearLayoutManager. Once a request is made, loading blocks further ones
     * until setLoaded is called.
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
                                                          loading = true;
                                                          if (onLoadMoreListener != null) {
                                                              onLoadMoreListener.onLoadMore();
                                                          }
                                                      }
                                                  }
                                              }
            );
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener pOnLoadMoreListener) {
        this.onLoadMoreListener = pOnLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setNoDraw(Boolean pNoDraw) {
        this.noDraw = pNoDraw;
    }

    @Override
    public int getItemCount() {
        if (mContainerRankingList != null) {
            return mContainerRankingList.size();
        }
        return 0;
    }

    /**
     * Does nothing, not even a refresh, when given null. The given list is sorted in place, so the
     * caller's order changes too.
     */
    public void addRankingList(List<RankingTeam> pRankingList, String pCompetitionName, Integer pCommonId, boolean showTitle) {
        if (pRankingList != null) {
            //Tri via les données
            Collections.sort(pRankingList, this::compareRanking);

            // Index of the first row added by this call, so the legend covers only this batch's
            // teams and not earlier batches.
            int startPos = mContainerRankingList.size();
            if (pRankingList.size() > 0) {
                if (showTitle) {
                    mContainerRankingList.add(new Container(TypeCell.TITLE, pCompetitionName, pCommonId));
                }

                for (int i = 0; i < pRankingList.size(); ++i) {
                    mContainerRankingList.add(new Container(TypeCell.TEAM, pRankingList.get(i)));
                }
            }
            ArrayList<State> stateList = new ArrayList<>();
            boolean exists;
            // startpos == count simple list avt l'ajout des pRankingList
            for (int i = startPos; i < mContainerRankingList.size(); ++i) {
                if (mContainerRankingList.get(i).rankingTeam != null) {
                    State state = mContainerRankingList.get(i).rankingTeam.getState();
                    if (state != null) {
                        exists = false;
                        // Linear search for a state with the same colour identifier; states
                        // coloured A, B, A give a legend of two entries, A then B, in first-seen
                        // order.
                        for (int j = 0; j < stateList.size() && !exists; ++j) {
                            exists = state.getColorIdentifier().equals(stateList.get(j).getColorIdentifier());
                        }

                        if (!exists) {
                            stateList.add(state);
                        }
                    }
                }
            }

            // The legend row is placed after the batch's teams and is omitted when no team in the
            // batch has a state.
            if (stateList.size() > 0) {
                mContainerRankingList.add(new Container(TypeCell.LEGEND, stateList));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list rather than a copy; changes made through it only show after a
     * notify call.
     */
    public List<Container> getContainerRankingList() {
        return mContainerRankingList;
    }

    public void clearList() {
        mContainerRankingList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null container is a loader, LEGEND and TITLE rows get their own types, and anything
        // else gets the standard team type.
        if (mContainerRankingList != null) {
            if (mContainerRankingList.get(position) == null) {
                return TYPE_LOADER;
            } else if (mContainerRankingList.get(position) != null && mContainerRankingList.get(position).typeCell == TypeCell.LEGEND) {
                return TYPE_LEGEND;
            } else if (mContainerRankingList.get(position) != null && mContainerRankingList.get(position).typeCell == TypeCell.TITLE) {
                return TYPE_TITLE;
            }
        }

        return TYPE_STANDARD;
    }

    public interface Listener {
        void onTeamSelected(Team pTeam);
    }

    public interface FavLongClick {
        void onFavLongClick(int pId, String pTeamName, ImageView pImage);
    }

    public interface FavListener {
        void onFavClick(int pId, ImageView pImage);
    }

    /**
     * This and the listener fields below are stored by their setters and read by subclasses while
     * binding rows.
     */
    Listener mListener;

    public void setListener(Listener pListener) {
        this.mListener = pListener;
    }

    FavLongClick mFavLongClick;

    public void setFavLongClick(FavLongClick pFavLongClick) {
        this.mFavLongClick = pFavLongClick;
    }


    FavListener mListenerFav;

    public void setFavListener(FavListener pListener) {
        this.mListenerFav = pListener;
    }

}
