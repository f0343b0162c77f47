/*
 * Shows a coach's club history as a vertical timeline in a RecyclerView, with one row per TeamList
 * entry. onBindViewHolder fills each row with the club name, the logo loaded through Picasso and a
 * date range. It also decorates the row's TimelineView and forwards row clicks to the optional
 * HistoryTeamListener. getItemViewType encodes the same decoration choices, so a recycled row view
 * is only reused for a row painted the same way.
 */
package com.velmerel.football.navigation.card.coach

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
import com.squareup.picasso.Picasso

import org.joda.time.LocalDate

class CoachClubHistoryAdapter (
        private val mTeamList: List<TeamList>,
        private val mSportId: Int,
        private val mTeamListener: CoachClubHistoryAdapter.HistoryTeamListener?)

    : RecyclerView.Adapter<CoachClubHistoryAdapter.ViewHolder>()
{
    interface HistoryTeamListener {
        fun onTeamClick(team: Team)
    }

    init {
        Tracker.log("CoachClubHistoryAdapter")
    }

    class ViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mClubLogo: ImageView? = null
        var mDate: TextView? = null
        var mClubName: TextView? = null
        var mTimeLine: TimelineView? = null

        init {
            this.mClubLogo = itemView.findViewById(R.id.club_logo) as ImageView?
            this.mDate = itemView.findViewById(R.id.date_club) as TextView?
            this.mClubName = itemView.findViewById(R.id.club_name) as TextView?
            this.mTimeLine = itemView.findViewById(R.id.time_marker) as TimelineView?
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoachClubHistoryAdapter.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.bio_history_player, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: CoachClubHistoryAdapter.ViewHolder, position: Int) {

        val item = this.mTeamList[position]

        if (item.team != null) {

            // The first row's start segment is drawn in the background colour. This only happens
            // when the row has a team.
            if (position == 0) {

                holder.mTimeLine?.setStartLine(
                        ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground))

            }

            // The last row's end segment is drawn the same way. A one-row list gets both.
            if (position == mTeamList.size - 1) {

                holder.mTimeLine?.setEndLine(
                        ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground))
            }

            holder.mClubName?.text = item.team?.name

            // A null or empty URL goes straight to the default icon, and a failed remote load
            // falls back to the same icon.
            if (!Strings.isNullOrEmpty(item.team?.imageURL)) {

                Picasso.get()
                        .load(ImageHelper.getTeamImageURL(item.team?.imageURL, mSportId))
                        .error(R.drawable.icon_country_default)
                        .into(holder.mClubLogo)

            } else {
                Picasso.get()
                        .load(R.drawable.icon_country_default)
                        .into(holder.mClubLogo)
            }

            holder.itemView.setOnClickListener {

                // The team is checked again because the click runs later than the bind, against
                // the item captured here.
                if (holder.itemView.context != null && item.team != null) {
                    this.mTeamListener?.onTeamClick(item.team!!)
                }
            }
        } else {
            holder.mClubName?.text = ""
            // The pending request from the view's previous bind is cancelled, so a late image
            // cannot land in this team-less row. The !! throws if the layout has no club_logo
            // view.
            Picasso.get().cancelRequest(holder.mClubLogo!!)
            holder.mClubLogo?.setImageDrawable(null)
            holder.itemView.setOnClickListener(null)
        }


        // Only current entries set a marker. Their distinct view type keeps the marker off
        // non-current rows.
        if (item.current == 1) {

            holder.mTimeLine?.setMarker(
                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.circle_history_current))

            val today = holder.itemView.context.getString(R.string.TODAY)

            // An arrival of 0 is shown as "?", so a current entry with no arrival reads "? - "
            // followed by the TODAY string.
            val arrivalYear = if (item.arrival != 0L) this.convertDateToYear(item.arrival) else "?"

            holder.mDate?.text = "$arrivalYear - $today"

        } else {

            val arrivalYear = if (item.arrival != 0L) this.convertDateToYear(item.arrival) else "?"

            val departureYear = if (item.departure != 0L) this.convertDateToYear(item.departure) else "?"

            holder.mDate?.text = "$arrivalYear - $departureYear"
        }
    }

    // date is a timestamp in seconds
    private fun convertDateToYear(date: Long) : String {
        // The seconds are multiplied by 1000 to get milliseconds, for example 86400 becomes
        // 86,400,000. The full dd/MM/yyyy date is returned, not just the year.
        val localDateTime = LocalDate( date * 1000 )
        return DateFormat.format("dd/MM/yyyy", localDateTime.toDate()).toString()
    }

    // Rows whose timeline is painted differently get their own view type, so their views are
    // only reused for rows painted the same way.
    override fun getItemViewType(position: Int): Int {
        val item = this.mTeamList[position]
        // Bit 4 marks a current entry, bit 1 the first row and bit 2 the last, and the position
        // bits are set only for rows with a team. For example, a single current row with a team
        // gets 4 or 1 or 2, which is 7.
        var type = if (item.current == 1) 4 else 0
        if (item.team != null) {
            if (position == 0) type = type or 1
            if (position == mTeamList.size - 1) type = type or 2
        }
        return type
    }

    override fun getItemCount(): Int {

        return this.mTeamList.size
    }
}
