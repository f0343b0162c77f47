/*
 * Keeps the rows of a ranking list of players for a RecyclerView and leaves inflating and binding
 * to subclasses. addRankingTeamList turns each batch of players into rows, with an optional
 * competition title row first, and records them both in the shown list and in an unfiltered copy.
 * filterRankingTeam rebuilds the shown list from that copy for one team id. A scroll listener asks
 * for the next batch through OnLoadMoreListener when the end of the list comes near, and the
 * caller must call setLoaded once that batch is handled before another request can fire.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.people;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Navigation.Menu.Ranking.OnLoadMoreListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.RankingPlayer;

import java.util.ArrayList;
import java.util.List;

public abstract class RankingRankingPeopleListAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * View type codes returned by getItemViewType; subclasses switch on TYPE_LOADER and TYPE_TITLE
     * and treat any other value as a player row.
     */
    static final int TYPE_LOADER = 0;
    private static final int TYPE_STANDARD = 1;
    static final int TYPE_TITLE = 3;

    public enum TypeCell {TITLE, TEAM}

    /**
     * One row is either a player row, holding the RankingPlayer and its 1-based rank, or a title
     * row, holding a competition name and commonId; typeCell tells which, and the unused fields
     * keep their defaults.
     */
    public class Container {
        TypeCell typeCell = TypeCell.TEAM;
        public RankingPlayer rankingPlayer = null;

        int position = 0;

        String competitionName;
        public Integer commonId;

        Container(final TypeCell typeCell, final RankingPlayer rankingPlayer, int position) {
            this.typeCell = typeCell;
            this.rankingPlayer = rankingPlayer;
            this.position = position;
        }

        Container(final TypeCell typeCell, final String competitionName, Integer commonId) {
            this.typeCell = typeCell;
            this.competitionName = competitionName;
            this.commonId = commonId;
        }
    }

    private OnLoadMoreListener onLoadMoreListener;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load-more request is made until setLoaded is called; while it is
     * true, further scrolling requests nothing.
     */
    private boolean loading;
    private final int visibleThreshold = 5;
    /**
     * Team id of the active filter; 0 means no filter.
     */
    private int mFilterId = 0;
    /**
     * Rows currently shown; getItemCount and the subclasses' binding read this list.
     */
    final List<Container> mContainerTeamList = new ArrayList<>();
    private final List<Container> mContainerFullTeamList = new ArrayList<>();
    /**
     * Set by addRankingTeamList; subclasses choose the stat columns from it and act on 6 and 7
     * only.
     */
    int mType = 6;

    public interface PlayerClickListener {
        void onPlayerClickListener(int playerId);
    }

    PlayerClickListener mClick;

    public RankingRankingPeopleListAdapter() {
        Tracker.log("RankingRankingPeopleListAdapter");
    }

    public void addScrollListener(RecyclerView recyclerView) {

        // Other layout managers get no listener, so they never trigger load-more.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // Fires when five or fewer items remain past the last visible one; for
                    // example, 20 items with item 15 visible gives 20 <= 20.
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

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return mContainerTeamList != null ? mContainerTeamList.size() : 0;
    }

    /**
     * Appends to the shown rows. An empty playerList adds nothing, not even the title row, but the
     * unfiltered copy is still updated, the filter re-applied and mType updated.
     */
    public void addRankingTeamList(@NonNull final List<RankingPlayer> playerList, final String competitionName, Integer commonId, boolean isCompetition, int type) {
        final int start = mContainerTeamList.size();
        if (playerList.size() > 0) {
            if (isCompetition) {
                mContainerTeamList.add(new Container(TypeCell.TITLE, competitionName, commonId));
            }
            // Each player is stored with its 1-based rank
            for (int i = 0; i < playerList.size(); ) {
                mContainerTeamList.add(new Container(TypeCell.TEAM, playerList.get(i), ++i));
            }
        }
        // The unfiltered copy is replaced by the shown rows, except that under a filter, unless
        // clearList emptied the shown rows, the new rows are appended to it. Then the current
        // filter is applied again over that copy.
        if (mFilterId != 0 && start > 0) {
            mContainerFullTeamList.addAll(mContainerTeamList.subList(start, mContainerTeamList.size()));
        } else {
            mContainerFullTeamList.clear();
            mContainerFullTeamList.addAll(mContainerTeamList);
        }
        if (mFilterId != 0) {
            filterRankingTeam(mFilterId);
        }
        mType = type;
        this.notifyDataSetChanged();
    }

    public void filterRankingTeam(final int teamId) {
        mFilterId = teamId;
        // The shown list is always rebuilt from the unfiltered copy, so switching from one team to
        // another does not narrow a list that is already filtered.
        mContainerTeamList.clear();
        if (teamId == 0) {
            mContainerTeamList.addAll(mContainerFullTeamList);
        } else {
            // Title rows have no rankingPlayer, so a filter drops them; a player matches on the id
            // of the first team in its team list.
            for (Container container : mContainerFullTeamList) {
                if (container != null && container.rankingPlayer != null
                        && container.rankingPlayer.getPeople().getTeamList().get(0).getTeam().getId() == teamId) {
                    mContainerTeamList.add(container);
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public List<Container> getContainerTeamList() {
        // Returns the live list, not a copy, so changes made through it alter the shown rows
        // directly.
        return mContainerTeamList;
    }

    /**
     * Only the shown rows are emptied; the unfiltered copy is replaced on the next
     * addRankingTeamList because start is then 0.
     */
    public void clearList() {
        mContainerTeamList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mContainerTeamList != null) {
            // A null entry stands for the loading spinner row.
            if (mContainerTeamList.get(position) == null) {
                return TYPE_LOADER;
            } else if (mContainerTeamList.get(position) != null && mContainerTeamList.get(position).typeCell == TypeCell.TITLE) {
                return TYPE_TITLE;
            }
        }
        return TYPE_STANDARD;
    }

    public void setOnItemClickListener(PlayerClickListener click) {
        mClick = click;
    }
}
