/*
 * Binds a player's transfers as rows of a vertical timeline. Each row shows the destination club,
 * a loan or fee label, a date span, a club logo and a click that hands the destination team to the
 * listener. A row's span runs from its own transfer date to the date of the row before it, so row
 * 0 ends with the "today" string and the list reads newest first. The context captured in
 * `onCreateViewHolder` is used for string lookups while binding.
 */
package com.velmerel.football.navigation.card.players.bio

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.components.TimelineView
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamList
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamTransfers
import com.squareup.picasso.Picasso
import org.joda.time.LocalDate

/**
 * One row per transfer in mTeamTransfersList, drawn on a vertical timeline. A null list shows no
 * rows; the last-row check uses !!, as it runs only for a counted row.
 */
class ClubHistoryAdapter(val mTeamList: List<TeamList>?,
                         private val mTeamTransfersList: List<TeamTransfers>?,
                         private val mSportId: Int,
                         private val mTeamListener: HistoryTeamListener?) : RecyclerView.Adapter<ClubHistoryAdapter.ViewHolder>() {

    /**
     * Set when a holder is created; binding dereferences it with !!, which relies on RecyclerView
     * creating a holder before binding it.
     */
    private var mContext: Context? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mClubLogo: ImageView? = itemView.findViewById(R.id.club_logo)
        var mDate: TextView? = itemView.findViewById(R.id.date_club)
        var mClubName: TextView? = itemView.findViewById(R.id.club_name)
        var mTimeLine: TimelineView? = itemView.findViewById(R.id.time_marker)
        var mAmountTransfers: TextView? = itemView.findViewById(R.id.amount_transfers)

    }

    /**
     * Called only with a non-null destination team.
     */
    interface HistoryTeamListener {
        fun onTeamClick(team: Team?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bio_history_player, parent, false)
        mContext = parent.context
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry binds nothing.
        val team = mTeamTransfersList?.get(position)
        if (team != null) {

            // Destination name falls back from `teamTo`'s name, to `teamToName`, to blank.
            if (team.teamTo != null) {
                holder.mClubName?.text = team.teamTo?.name
            } else if (team.teamToName != null) {
                holder.mClubName?.text = team.teamToName

            } else {
                holder.mClubName?.text = ""
            }

            // onLoan: 1 = loan, 2 = back from loan, otherwise a regular transfer
            if (team.onLoan == 1) {
                holder.mAmountTransfers?.visibility = View.VISIBLE
                if (team.amount != 0.toLong()) {
                    // With a comma grouping separator, an amount of 1500000 formats as "1,500,000"
                    // and is shown as "1 500 000€" after the label.
                    holder.mAmountTransfers?.text = mContext!!.resources.getString(R.string.PLAYER_LOAN) + " : " + java.lang.String.format("%,d", team.amount).replace(',', ' ') + '\u20AC'
                } else {
                    holder.mAmountTransfers?.text = mContext!!.resources.getString(R.string.PLAYER_LOAN)
                }
            } else if (team.onLoan == 2) {
                holder.mAmountTransfers?.visibility = View.VISIBLE
                holder.mAmountTransfers?.text = mContext!!.resources.getString(R.string.PLAYER_BACK_LOAN)
            } else {
                if (team.amount != 0.toLong()) {
                    holder.mAmountTransfers?.visibility = View.VISIBLE
                    holder.mAmountTransfers?.text = mContext!!.resources.getString(R.string.PLAYER_TRANSFERT_AMOUNT) + " : " + java.lang.String.format("%,d", team.amount).replace(',', ' ') + '\u20AC'
                } else {
                    // A regular transfer with a zero amount shows empty text.
                    holder.mAmountTransfers?.text = ""
                }

            }
            var currentTeamToDate: String? = null
            var nextTeamFromDate: String? = null

            if (team.date != null) {
                currentTeamToDate = convertDateToYear(team.date!!)
            }
            if (position != 0) {
                // The previous row holds the later transfer, whose date closes this row's span.
                val nextTeam = mTeamTransfersList?.get(position - 1)

                if (nextTeam?.date != null) {
                    nextTeamFromDate = convertDateToYear(nextTeam.date!!)
                }
            }
            if (currentTeamToDate != null && nextTeamFromDate != null) {
                // Example: dates 01/07/2018 at position 1 and 15/08/2021 at position 0 give
                // "01/07/2018 - 15/08/2021" on row 1, and row 0 gets "15/08/2021 - " plus the
                // today string.
                holder.mDate?.text = "$currentTeamToDate - $nextTeamFromDate"
            } else if (currentTeamToDate != null && nextTeamFromDate == null) {
                holder.mDate?.text = currentTeamToDate + " - " + holder.itemView.context.getString(R.string.TODAY)
            } else if (currentTeamToDate == null && nextTeamFromDate != null) {
                // An unknown start shows "?" before the known end.
                holder.mDate?.text = "? - $nextTeamFromDate"
            } else {
                holder.mDate?.text = ""
            }


            // The first row hides the line above its marker and uses the current-club marker; the
            // last row hides the line below. Other rows get the grey lines and no marker back, as a
            // reused holder may have been either.
            if (position == 0) {
                holder.mTimeLine?.setStartLine(ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground))
                holder.mTimeLine?.setMarker(ContextCompat.getDrawable(holder.itemView.context, R.drawable.circle_history_current))

            } else {
                holder.mTimeLine?.setStartLine(ContextCompat.getDrawable(holder.itemView.context, R.color.colorDraw))
                holder.mTimeLine?.setMarker(null)
            }
            // A single-row list is both first and last, so both lines around its marker are
            // hidden.
            if (position == mTeamTransfersList!!.size - 1) {
                holder.mTimeLine?.setEndLine(ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground))
            } else {
                holder.mTimeLine?.setEndLine(ContextCompat.getDrawable(holder.itemView.context, R.color.colorDraw))
            }



            // `error()` also swaps in the placeholder when the remote logo fails to load.
            if (!Strings.isNullOrEmpty(team.teamTo?.imageURL)) {
                Picasso.get().load(ImageHelper.getTeamImageURL(team.teamTo!!.imageURL, mSportId)).error(R.drawable.app_notif_bw).into(holder.mClubLogo)
            } else {
                Picasso.get().load(R.drawable.app_notif_bw).into(holder.mClubLogo)
            }

            // The listener is replaced on every bind, so a reused holder reports the team of the
            // row it now shows.
            holder.itemView.setOnClickListener {
                if (holder.itemView.context != null && team.teamTo != null) {
                    mTeamListener?.onTeamClick(team.teamTo)
                }
            }
        }
    }

    /**
     * Takes seconds, multiplies to milliseconds and formats the local date as day/month/year;
     * 86400 gives 02/01/1970 in a UTC time zone.
     */
    private fun convertDateToYear(date: Long): String {

        val date = LocalDate(date * 1000)

        return DateFormat.format("dd/MM/yyyy", date.toDate()).toString()

    }

    override fun getItemCount(): Int {
        return mTeamTransfersList?.size ?: 0
    }

    init {
        // Runs on every adapter construction.
        Tracker.log("ClubHistoryAdapter")
    }
}
