/*
 * Builds one list row per TV channel of an event, showing the channel logo, name and yes/no
 * counts, and lets the user cast one yes or no vote per event-channel pair. Each vote is kept in
 * the "ChannelsVotes" shared preferences under the key "<eventId>-<channelId>", where 0 means no
 * vote, 1 means yes and 2 means no. getView reads that key to choose which side is highlighted and
 * whether to add one to a count. A click on a side sends the vote through
 * TvChannelInfoLoader.sendData with this adapter as listener, stores it, and restyles the row in
 * place. onSuccess then shows a confirmation toast.
 */
package com.velmerel.football.navigation.card.event

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TvChannelInfoLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Channel
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.squareup.picasso.Picasso

/**
 * channelList is handed to ArrayAdapter and also kept in mChannelList, which getView indexes by
 * position.
 */
class EventChannelsAdapter(context: Context, resource: Int, event: Event, channelList: List<Channel>) : ArrayAdapter<Channel>(context, resource, channelList), TvChannelInfoLoader.Listener {
    /**
     * Vote code last read from preferences (0 none, 1 yes, 2 no); one field serves every row and
     * handler, so it is re-read from preferences before each use.
     */
    private var mVote: Int = 0
    private val mChannelList: List<Channel>
    private val mContext: Context?
    private val mEvent: Event

    init {
        Tracker.log("EventChannelsAdapter")
        mChannelList = channelList
        mContext = context
        mEvent = event
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val channelInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new row is inflated on every call and convertView is not reused, so each row gets its
        // own views and click listeners.
        val channelView = channelInflater.inflate(R.layout.event_channel_cell, null)

        val channelImage = channelView.findViewById<View>(R.id.channel_image) as ImageView
        val channelName = channelView.findViewById<View>(R.id.channel_name) as TextView

        val channelYesContainer = channelView.findViewById<View>(R.id.channel_yes_container) as LinearLayout
        val channelNbYes = channelView.findViewById<View>(R.id.channel_nb_yes) as TextView
        val channelImgYes = channelView.findViewById<View>(R.id.channel_img_yes) as ImageView

        val channelNoContainer = channelView.findViewById<View>(R.id.channel_no_container) as LinearLayout
        val channelNbNo = channelView.findViewById<View>(R.id.channel_nb_no) as TextView
        val channelImgNo = channelView.findViewById<View>(R.id.channel_img_no) as ImageView

        val item = mChannelList[position]
        if (item != null) {
            // Preference key for this event-channel pair, e.g. event id 42 and channel id 7 give
            // "42-7".
            val channelId = mEvent.id.toString() + "-" + item.id

            val preferences = mContext!!.getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE)
            // A pair with no stored key reads as 0, meaning no vote yet.
            mVote = preferences.getInt(channelId, 0)

            Picasso.get().load(ImageHelper.getChannelImageURL(item.image)).into(channelImage)
            channelName.text = item.name.toString()

            // The user's own stored vote is added to the side it chose, e.g. nbYes 10 with stored
            // vote 1 shows 11 while the no count stays at nbNo.
            channelNbYes.text = (if (mVote == 1) item.nbYes + 1 else item.nbYes).toString()
            channelNbNo.text = (if (mVote == 2) item.nbNo + 1 else item.nbNo).toString()

            // 0 draws both sides unfilled with green and red text and icons; 1 fills the yes side
            // green with white text and icon; 2 fills the no side red the same way. Any other
            // value leaves the layout's default styling.
            when (mVote) {
                0 -> {
                    channelYesContainer.background = null
                    channelNbYes.setTextColor(Color.rgb(0, 178, 50))
                    channelImgYes.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_check_green))

                    channelNoContainer.background = null
                    channelNbNo.setTextColor(Color.rgb(227, 46, 44))
                    channelImgNo.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_cross_red))
                }
                1 -> {
                    channelYesContainer.background = ContextCompat.getDrawable(mContext!!, R.drawable.background_channel_green)
                    channelNbYes.setTextColor(Color.WHITE)
                    channelImgYes.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_check_white))

                    channelNoContainer.background = null
                    channelNbNo.setTextColor(Color.rgb(227, 46, 44))
                    channelImgNo.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_cross_red))
                }
                2 -> {
                    channelYesContainer.background = null
                    channelNbYes.setTextColor(Color.rgb(0, 178, 50))
                    channelImgYes.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_check_green))

                    channelNoContainer.background = ContextCompat.getDrawable(mContext!!, R.drawable.background_channel_red)
                    channelNbNo.setTextColor(Color.WHITE)
                    channelImgNo.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_cross_white))
                }
            }

            // The stored vote is read again at click time, so a pair that already holds a vote
            // ignores further clicks, as does any event in the FINISHED state.
            channelYesContainer.setOnClickListener {
                if (mContext != null) {
                    val pref = mContext!!.getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE)
                    mVote = pref.getInt(channelId, 0)
                    if (mEvent.state != Event.State.FINISHED && mVote == 0) {
                        // true marks a yes vote; this adapter is passed as the listener whose
                        // onSuccess shows the toast.
                        TvChannelInfoLoader.sendData(mContext!!, 0, mEvent.id!!, item.id, true, this@EventChannelsAdapter)

                        // The vote is stored right after sendData returns, without waiting for
                        // onSuccess, which blocks later clicks on either side of this pair.
                        context.getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE).edit().putInt(channelId, 1).apply()
                        // Shown count is item.nbYes + 1, the same value getView computes for a
                        // stored vote of 1.
                        channelNbYes.text = (item.nbYes + 1).toString()

                        channelYesContainer.background = ContextCompat.getDrawable(mContext!!, R.drawable.background_channel_green)
                        channelNbYes.setTextColor(Color.WHITE)
                        channelImgYes.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_check_white))

                        channelNoContainer.background = null
                        channelNbNo.setTextColor(Color.rgb(227, 46, 44))
                        channelImgNo.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_cross_red))
                    }
                }
            }

            // Mirror of the yes handler: it sends false, stores 2 and highlights the no side in
            // red.
            channelNoContainer.setOnClickListener {
                if (mContext != null) {
                    val pref = mContext!!.getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE)
                    mVote = pref.getInt(channelId, 0)

                    if (mEvent.state != Event.State.FINISHED && mVote == 0) {
                        TvChannelInfoLoader.sendData(mContext!!, 0, mEvent.id!!, item.id, false, this@EventChannelsAdapter)

                        context.getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE).edit().putInt(channelId, 2).apply()
                        channelNbNo.text = (item.nbNo + 1).toString()

                        channelYesContainer.background = null
                        channelNbYes.setTextColor(Color.rgb(0, 178, 50))
                        channelImgYes.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_check_green))

                        channelNoContainer.background = ContextCompat.getDrawable(mContext!!, R.drawable.background_channel_red)
                        channelNbNo.setTextColor(Color.WHITE)
                        channelImgNo.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.icon_cross_white))
                    }
                }
            }
        }

        return channelView
    }

    /**
     * Called by TvChannelInfoLoader once a vote is accepted; the toast appears only when a context
     * is held.
     */
    override fun onSuccess(id: Int) {
        if (mContext != null) {
            Toast.makeText(mContext, mContext.getString(R.string.TV_TOAST_CONFIRMATION), Toast.LENGTH_SHORT).show()
        }
    }
}
