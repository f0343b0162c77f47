/*
 * Turns a country's competitions into the rows of a ranking competition list and binds them to
 * cards. setCompetitionList flattens competitions, seasons, details and leagues into Container
 * rows. It orders details by the order list from Competitions, skips disabled ones, and may put an
 * "all competitions" row first. onBindViewHolder shows each row's name and participant teams, and
 * sets a click handler that reports the row to the one registered listener. Clicks also write the
 * league id and the static title that all instances share.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.CardRecyclerViewAdapter;
import com.velmerel.football.Managers.Competitions;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.League;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.Models.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankingCompetitionListAdapter extends CardRecyclerViewAdapter<RankingCompetitionListAdapter.ViewHolder> {

    private final Context mContext;
    private OnCompetitionDetailClickedListener mOnCompetitionDetailClickedListener;
    /**
     * Rows in display order. This is null until setCompetitionList first runs, and getItemCount
     * counts that as zero rows.
     */
    private List<Container> mCompetitionDetailList;
    private CompetitionDetail mCompetitionDetailSelected;
    private int mLeagueId;
    /**
     * Because this is static, the last clicked row name is shared by every adapter. A click sets
     * it, and a click on a row without a league sets it to "".
     */
    public static String mTitle;

    public RankingCompetitionListAdapter(Context context) {
        Tracker.log("RankingCompetitionListAdapter");
        mContext = context;
    }

    @Override
    public View onInflateView(final ViewGroup parent, int viewType) {
        return LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.ranking_competition_list_cell, parent, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(int viewType, View rootView) {
        return new ViewHolder(rootView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Container competitionDetailContainer = mCompetitionDetailList.get(position);
        holder.competitionName.setText(competitionDetailContainer.name);
        if (competitionDetailContainer.competitionDetail != null) {
            List<Team> participantList = competitionDetailContainer.competitionDetail.getParticipantList();
            // Participants are listed only for rows with no detail list or a list of at most one
            // detail. The "all competitions" row therefore goes to the else branch and shows its
            // name.
            if (participantList != null && participantList.size() > 0 &&
                    (competitionDetailContainer.competitionDetailList == null || competitionDetailContainer.competitionDetailList.size() <= 1)) {
                StringBuilder sb = new StringBuilder();
                for (Team team : participantList) {
                    if (team.getName() != null) {
                        sb.append(team.getName());
                        sb.append(", ");
                    }
                }
                // Each name is followed by ", ", so the last two characters are cut. Teams "A",
                // null, "B" give "A, B, " and then "A, B". If every name was null the builder is
                // empty and the line is hidden.
                if (sb.length() > 0) {
                    StringBuilder sb2 = new StringBuilder(sb.substring(0, sb.length() - 2));
                    holder.participants.setText(sb2.toString());
                    checkParticipants(holder);
                } else {
                    holder.participants.setVisibility(View.GONE);
                }
            } else {
                // Reusing the row name makes checkParticipants find equal texts and hide the line.
                holder.participants.setText(competitionDetailContainer.name);
                checkParticipants(holder);
            }

            // The listener is read when the click happens, so one set after binding is still used.
            holder.itemView.setOnClickListener(v -> {
                if (mOnCompetitionDetailClickedListener != null) {
                    // Rows built from a league report its id. The "all" row and details without
                    // leagues report league id 0 and set the shared title to "".
                    if (competitionDetailContainer.league != null) {
                        mLeagueId = competitionDetailContainer.league.getId();
                        // An empty name leaves the previous title in place.
                        if (!TextUtils.isEmpty(competitionDetailContainer.name))
                            mTitle = competitionDetailContainer.name;
                        mOnCompetitionDetailClickedListener.onCompetitionDetailClicked(competitionDetailContainer.name, competitionDetailContainer.competitionDetail, mLeagueId, competitionDetailContainer.competitionDetailList);
                    } else {
                        mLeagueId = 0;
                        mTitle = "";
                        mOnCompetitionDetailClickedListener.onCompetitionDetailClicked(competitionDetailContainer.name, competitionDetailContainer.competitionDetail, 0, competitionDetailContainer.competitionDetailList);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCompetitionDetailList != null ? mCompetitionDetailList.size() : 0;
    }

    @SuppressWarnings("unchecked")
    public void setCompetitionList(Context context, List<Competition> competitionList) {
        // Each call drops the earlier rows. A null list leaves zero rows and still notifies the
        // view.
        mCompetitionDetailList = new ArrayList<>();
        if (competitionList != null) {
            ArrayList<CompetitionDetail> allCompetitionDetail = new ArrayList<>();
            for (Competition competition : competitionList) {
                if (competition.getSeasonList() != null) {
                    for (Season season : competition.getSeasonList()) {
                        if (season.getCompetitionDetailList() != null) {
                            final List tOrderList = Competitions.getInstance().getOrderListCompetitions(mContext);
                            // Details missing from the order list go last
                            Collections.sort(season.getCompetitionDetailList(), new Comparator<CompetitionDetail>() {
                                int li, ri;

                                @Override
                                public int compare(CompetitionDetail lhs, CompetitionDetail rhs) {
                                    li = tOrderList.indexOf(lhs.getId());
                                    ri = tOrderList.indexOf(rhs.getId());
                                    li = (li == -1) ? Integer.MAX_VALUE : li;
                                    ri = (ri == -1) ? Integer.MAX_VALUE : ri;
                                    return li - ri;
                                }
                            });
                            for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
                                // Null details and details that Competitions reports as disabled
                                // are dropped before they reach a row or the aggregate list.
                                if (competitionDetail != null && !Competitions.getInstance().isCompetitionDisabled(context, competitionDetail.getId())) {
                                    if (competitionDetail.getLeagues() != null) {
                                        for (League league : competitionDetail.getLeagues()) {
                                            // Each league gets its own row. Base name "Ligue 1"
                                            // with league "Group A" reads "Ligue 1 - Group A",
                                            // while a league named "Ligue 1" keeps "Ligue 1".
                                            String name = checkName(competition, competitionDetail);
                                            if (!name.equals(league.getName())) {
                                                name += " - " + league.getName();
                                            }
                                            mCompetitionDetailList.add(new Container(competitionDetail, name, league));
                                        }
                                    } else {
                                        mCompetitionDetailList.add(new Container(competitionDetail, checkName(competition, competitionDetail), null));
                                    }
                                    // Each kept detail is added once, however many league rows it
                                    // produced; the "all" row carries this list.
                                    allCompetitionDetail.add(competitionDetail);
                                }
                            }
                        }
                    }
                }
            }
            // The first row's detail is cloned for the "all" row. With no rows, get(0) throws and
            // the catch logs it. The result stays null, so no "all" row is added.
            CompetitionDetail tCompetitionDetail = null;
            try {
                tCompetitionDetail = (CompetitionDetail) mCompetitionDetailList.get(0).competitionDetail.clone();
            } catch (Exception e) {
                Log.e("ZALVOTIX", "", e);
            }
            // The "all" row is added only when at least two rows exist. It goes at index 0 with no
            // league and the aggregate list.
            if (tCompetitionDetail != null && mCompetitionDetailList.size() > 1) {
                mCompetitionDetailList.add(0, new Container(tCompetitionDetail, mContext.getResources().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION), null, allCompetitionDetail));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the row's base name. If the country is flagged as a competition, the detail name is
     * used, or the country name when that is empty. Otherwise, for competition "Ligue": detail
     * "Ligue 1" contains it and is kept, "Cup" gives "Ligue - Cup", and a null or equal name gives
     * "Ligue".
     */
    private String checkName(Competition competition, CompetitionDetail competitionDetail) {
        String name;
        // Name for country.isCompetition true
        if (competition.getCountry() != null && competition.getCountry().isCompetition() != null && competition.getCountry().isCompetition()) {
            name = competitionDetail.getName();
            if (TextUtils.isEmpty(name)) {
                name = competition.getCountry().getName();
            }
        }
        // Name for country.isCompetition false
        else {
            if (competitionDetail.getName() != null && !competitionDetail.getName().equals(competition.getName())) {
                if (competitionDetail.getName().contains(
                        competition.getName())) {
                    name = competitionDetail.getName();
                } else {
                    name = competition.getName()
                            + " - " + competitionDetail.getName();
                }
            } else {
                name = competition.getName();
            }
        }
        return name;
    }

    public void setOnCompetitionClickedListener(OnCompetitionDetailClickedListener listener) {
        mOnCompetitionDetailClickedListener = listener;
    }

    /**
     * Rebinds every row after storing the selection. The click handler writes the same league id
     * field.
     */
    public void setCompetitionDetailSelected(CompetitionDetail competitionDetail, int leagueId) {
        mCompetitionDetailSelected = competitionDetail;
        mLeagueId = leagueId;
        notifyDataSetChanged();
    }

    /**
     * Hides the participants line when it would repeat the row name exactly. Otherwise it shows
     * the line again, so a recycled cell does not stay hidden.
     */
    private void checkParticipants(ViewHolder holder) {
        if (TextUtils.equals(holder.competitionName.getText().toString(), holder.participants.getText().toString())) {
            holder.participants.setVisibility(View.GONE);
        } else {
            holder.participants.setVisibility(View.VISIBLE);
        }
    }

    /**
     * competitionDetailList is non-null only for the "all" row, since only that row is built with
     * a list.
     */
    public interface OnCompetitionDetailClickedListener {
        void onCompetitionDetailClicked(String title, CompetitionDetail competitionDetail, int leagueId, ArrayList<CompetitionDetail> competitionDetailList);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final View container;
        final TextView competitionName;
        final TextView participants;

        ViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.ranking_competition_list_cell_container);
            competitionName = (TextView) view.findViewById(R.id.ranking_competition_list_cell_competition_name);
            participants = (TextView) view.findViewById(R.id.ranking_competition_list_cell_participants);
        }
    }

    /**
     * One row holds a detail, its display name, the league it was built for or null, and for the
     * "all" row the details it covers.
     */
    private static class Container {
        final CompetitionDetail competitionDetail;
        final String name;
        public League league;
        public ArrayList<CompetitionDetail> competitionDetailList;

        public Container(CompetitionDetail competitionDetail, String name, League league) {
            this.competitionDetail = competitionDetail;
            this.name = name;
            this.league = league;
        }

        public Container(CompetitionDetail competitionDetail, String name, League league, ArrayList<CompetitionDetail> competitionDetailList) {
            this.competitionDetail = competitionDetail;
            this.name = name;
            this.league = league;
            this.competitionDetailList = competitionDetailList;
        }
    }
}
