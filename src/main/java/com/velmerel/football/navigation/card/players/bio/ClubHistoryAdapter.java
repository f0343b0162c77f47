/*
 * Backs the club history timeline on the player bio screen, one row per club entry in the order
 * given. Each row is paired with the first transfer whose destination team id matches the club's
 * and whose year equals the arrival year, and that transfer supplies the loan or amount line.
 * Timeline ends, the current-club marker and the date range come from the row's position and
 * flags. Row taps pass the team to the HistoryTeamListener.
 */
package com.velmerel.football.Navigation.Card.Players.bio;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.TimelineView;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.TeamList;
import com.velmerel.football.Webservices.Models.TeamTransfers;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.joda.time.LocalDate;

public class ClubHistoryAdapter extends RecyclerView.Adapter<ClubHistoryAdapter.ViewHolder> {
    /**
     * Parent list's context, captured in onCreateViewHolder and used to resolve transfer labels; a
     * holder exists only after that call, so it is set before any bind.
     */
    private Context mContext;
    final List<TeamList> mTeamList;
    private final List<TeamTransfers> mTeamTransfersList;
    private final HistoryTeamListener mTeamListener;
    private int mSportId;

    /**
     * Transfers are iterated on every bind without a null check, so callers must pass a list, even
     * an empty one, whenever the team list is non-null.
     */
    ClubHistoryAdapter(List<TeamList> teamsHistory, List<TeamTransfers> mTeamTransfersList, int sportId, HistoryTeamListener mTeamListener) {
        Tracker.log("ClubHistoryAdapter");
        this.mTeamList = teamsHistory;
        this.mTeamTransfersList = mTeamTransfersList;
        this.mTeamListener = mTeamListener;
        this.mSportId = sportId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bio_history_player, parent, false);
        mContext = parent.getContext();
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final TeamList teams = mTeamList.get(position);
        TeamTransfers transfers = null;

        // Linear scan on each bind. The first transfer with an equal team id and year wins, and
        // club entries without a team never match.
        for (TeamTransfers teamTransfers : mTeamTransfersList) {

            if (teams.getTeam() != null && teamTransfers.getTeamTo() != null) {
                if (teams.getTeam().getId() == teamTransfers.getTeamTo().getId() && teams.getArrivalDateTime().getYear() == teamTransfers.getDateTime().getYear()) {
                    transfers = teamTransfers;
                    break;
                }
            }

        }


        if (teams.getTeam() != null) {

            // The first and last rows draw their outer timeline segments in the background colour;
            // other rows get the grey lines back, as a reused holder may have been either.
            if (position == 0) {
                holder.mTimeLine.setStartLine(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackground));
            } else {
                holder.mTimeLine.setStartLine(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorDraw));
            }
            if (position == mTeamList.size() - 1) {
                holder.mTimeLine.setEndLine(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorBackground));
            } else {
                holder.mTimeLine.setEndLine(ContextCompat.getDrawable(holder.itemView.getContext(), R.color.colorDraw));
            }
            // Loan flag 1 appends the localized loan label in parentheses to the club name.
            if (teams.getOnLoan() == 1) {
                holder.mClubName.setText(teams.getTeam().getName().concat(" ").concat("(").concat(holder.itemView.getContext().getString(R.string.BIO_PLAYER_IDENTITY_LOAN)).concat(")"));
            } else {
                holder.mClubName.setText(teams.getTeam().getName());
            }


            // The logo URL goes through ImageHelper.imageURL with the sport id; the default flag
            // is shown on load error or when there is no URL.
            if (!Strings.isNullOrEmpty(teams.getTeam().getImageURL())) {
                Picasso.get()
                        .load(ImageHelper.imageURL(teams.getTeam().getImageURL(), mSportId))
                        .error(R.drawable.default_flag_zalvotix)
                        .into(holder.mClubLogo);
            } else {
                Picasso.get().load(R.drawable.default_flag_zalvotix).into(holder.mClubLogo);
            }

            // Forwards the row's team to the listener, which BioPlayerFragment uses to open the
            // team screen.
            holder.itemView.setOnClickListener(view -> {
                if (holder.itemView.getContext() != null) {
                    if (teams.getTeam() != null) {
                        if (mTeamListener != null) {
                            mTeamListener.onTeamClick(teams.getTeam());
                        }
                    }
                }
            });

        }

        // A current club with no departure shows "arrival - today" and the current-club marker,
        // which other rows lose; a timestamp of 0 shows as "?".
        if (teams.getCurrent() == 1 && teams.getDeparture() == 0) {
            holder.mTimeLine.setMarker(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.circle_history_current));
            String arrival = teams.getArrival() != 0 ? convertDateToYear(teams.getArrival()) : "?";
            holder.mDate.setText(arrival.concat(" - ").concat(holder.itemView.getContext().getString(R.string.TODAY)));

        } else {
            holder.mTimeLine.setMarker(null);
            String arrivalYear = teams.getArrival() != 0 ? convertDateToYear(teams.getArrival()) : "?";
            String departureYear = teams.getDeparture() != 0 ? convertDateToYear(teams.getDeparture()) : "?";
            holder.mDate.setText(arrivalYear.concat(" - ").concat(departureYear));
        }


        // Cleared first because holders are reused, and a row with no matching transfer must not
        // keep another row's text.
        holder.mAmountTransfers.setText("");
        if (transfers != null) {

            // Flag 1 uses the loan label and 2 the back-from-loan label, each with the amount when
            // it is non-zero. Any other value shows the transfer label only for a non-zero amount.
            // Amounts get locale grouping with commas turned into spaces, e.g. 1500000 becomes "1
            // 500 000€" in a locale that groups with commas.
            if (transfers.getOnLoan() == 1) {

                if (transfers.getAmount() != 0) {
                    holder.mAmountTransfers.setText(mContext.getResources().getString(R.string.PLAYER_LOAN) + " : " + String.format("%,d", transfers.getAmount()).replace(',', ' ') + "€");
                } else {
                    holder.mAmountTransfers.setText(mContext.getResources().getString(R.string.PLAYER_LOAN));
                }

            } else if (transfers.getOnLoan() == 2) {

                if (transfers.getAmount() != 0) {
                    holder.mAmountTransfers.setText(mContext.getResources().getString(R.string.PLAYER_BACK_LOAN) + " : " + String.format("%,d", transfers.getAmount()).replace(',', ' ') + "€");
                } else {
                    holder.mAmountTransfers.setText(mContext.getResources().getString(R.string.PLAYER_BACK_LOAN));
                }

            } else {
                if (transfers.getAmount() != 0) {
                    holder.mAmountTransfers.setVisibility(View.VISIBLE);
                    holder.mAmountTransfers.setText(mContext.getResources().getString(R.string.PLAYER_TRANSFERT_AMOUNT) + " : " + String.format("%,d", transfers.getAmount()).replace(',', ' ') + "€");
                }
            }
        }


    }

    /**
     * Turns a timestamp in seconds into a "dd/MM/yyyy" string.
     */
    private String convertDateToYear(long timestamp) {
        final LocalDate localDate = new LocalDate((long) timestamp * 1000L);
        return DateFormat.format("dd/MM/yyyy", localDate.toDate()).toString();
    }

    @Override
    public int getItemCount() {
        // A null team list, as when the fragment received no Player, gives an empty list.
        return mTeamList != null ? mTeamList.size() : 0;
    }

    /**
     * Implemented by BioPlayerFragment, which opens the tapped club's team screen.
     */
    interface HistoryTeamListener {
        void onTeamClick(Team team);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mClubLogo;
        final TextView mDate;
        final TextView mClubName;
        final TimelineView mTimeLine;
        final TextView mAmountTransfers;

        ViewHolder(View view) {
            super(view);
            mClubLogo = view.findViewById(R.id.club_logo);
            mDate = view.findViewById(R.id.date_club);
            mClubName = view.findViewById(R.id.club_name);
            mTimeLine = view.findViewById(R.id.time_marker);
            mAmountTransfers = view.findViewById(R.id.amount_transfers);
        }
    }


}
