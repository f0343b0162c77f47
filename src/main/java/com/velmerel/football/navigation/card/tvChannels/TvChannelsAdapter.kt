/*
 * Lists the TV channels for one event as rows with a logo, a name and a checkbox, and tracks which
 * rows are ticked. setChannelList must run before any row binds: it stores the list, sizes
 * channelActivateArray to match and seeds each entry from the vote stored under the key
 * "eventId-channelId". onBindViewHolder draws each checkbox from that array, dims channels already
 * voted on and lets only unvoted channels toggle their entry, which the dialog later reads to send
 * votes.
 */
package com.velmerel.football.navigation.card.tvChannels

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.tvChannels.TvChannelsFragment.Companion.NOT_VOTED_YET
import com.velmerel.football.navigation.card.tvChannels.TvChannelsFragment.Companion.PREFS_VOTE_CHANNEL
import com.velmerel.football.navigation.card.tvChannels.TvChannelsFragment.Companion.VOTE_YES
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Channel
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.squareup.picasso.Picasso

class TvChannelsAdapter(private val event: Event?) :
    RecyclerView.Adapter<TvChannelsAdapter.ViewHolder>() {

    private var channelList: List<Channel>? = null
    /**
     * Holds one selection flag per position in channelList; setChannelList replaces it together
     * with the list, so its indices match the current list.
     */
    var channelActivateArray: BooleanArray? =
                null // Keep memory of boolean to update the proper view

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var channelFlag: ImageView?
        var channelName: TextView?
        var checkbox: ImageView?

        init {
            channelFlag = itemView.findViewById(R.id.tv_channel_image) // TV flag
            channelName = itemView.findViewById(R.id.tv_channel_name) // TV channel name
            checkbox = itemView.findViewById(R.id.tv_channel_checkbox) // Checkbox
        }
    }

    init {
        Tracker.log("TvChannelsAdapter")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.tv_channels_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getting the data (channel) from current position
        val channel = channelList!![position]

        // Displaying proper checkbox
        if (channelActivateArray != null && channelActivateArray!![position]) {
            // Rows are recycled, so both branches set a drawable; otherwise a reused row would
            // keep the previous channel's tick.
            holder.checkbox?.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.checkbox_full_green
                )
            ) // Display full checkbox
        } else {
            holder.checkbox?.setImageDrawable(
                ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.checkbox_empty_grey
                )
            ) // Display empty checkbox
        }

        // Get values from SharedPreferences
        if (channel != null) {
            // Same key format as setChannelList and the dialog's send step; for example, event 12
            // and channel 5 give "12-5".
            val keyVoteChannelPrefs = "${event!!.id}-${channel.id}"
            val sharePrefs =
                holder.itemView.context.getSharedPreferences(PREFS_VOTE_CHANNEL, MODE_PRIVATE)
            // A missing key reads as NOT_VOTED_YET, so a channel with no stored vote counts as
            // unvoted.
            val voteValue = sharePrefs.getInt(keyVoteChannelPrefs, NOT_VOTED_YET)

            // Set channel title
            holder.channelName?.text = channel.name

            // Set TV channel flag
            Picasso.get().load(ImageHelper.getChannelImageURL(channel.image))
                .into(holder.channelFlag)

            // Dim the checkbox when already voted, then set up click listener on checkbox
            if (voteValue != NOT_VOTED_YET) {
                // Voted rows drop to 40% opacity; the else branch restores full opacity so a
                // recycled row does not stay dimmed.
                holder.checkbox?.alpha = 0.4f
            } else {
                holder.checkbox?.alpha = 1.0f // Display full opacity
            }
            holder.checkbox?.setOnClickListener {
                // voteValue is captured when the row binds, so a vote stored later is not seen by
                // this listener until the row binds again.
                if (voteValue == NOT_VOTED_YET) {
                    // Set correct image and update boolean array
                    if (channelActivateArray != null && channelActivateArray!![position]) {
                        holder.checkbox?.setImageDrawable(
                            ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.checkbox_empty_grey
                            )
                        ) // Display empty checkbox
                    } else {
                        holder.checkbox?.setImageDrawable(
                            ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.checkbox_full_green
                            )
                        ) // Display full checkbox
                    }
                    // The drawable is swapped directly and the flag is flipped without notifying
                    // the adapter, so the next bind reads the same flag and shows the same state.
                    // Example: an unticked, unvoted row flips to true and shows the full green
                    // box.
                    if (channelActivateArray != null) channelActivateArray!![position] =
                        !channelActivateArray!![position] // Change state
                }
            } // END setOnClickListener
        } // END channel != null
    } // END onBindViewHolder

    override fun getItemCount(): Int {
        // Returns zero until setChannelList runs, so no row binds before the list exists.
        return if (channelList != null) {
            channelList!!.size
        } else {
            0
        }
    }

    fun setChannelList(context: Context?, channelList: List<Channel>?) {
        this.channelList = channelList
        // Every entry starts false and becomes true only for a stored VOTE_YES; NOT_VOTED_YET and
        // VOTE_NO leave it false. Example: stored {"12-5": 1} with channels 5 and 7 gives [true,
        // false].
        this.channelActivateArray = BooleanArray(channelList!!.size) // Initialise values to false

        // Initialise values from SharedPreferences
        for (i in channelList.indices) {
            val keyVoteChannelPrefs = "${event!!.id}-${this.channelList!![i].id}"
            val sharePrefs = context!!.getSharedPreferences(PREFS_VOTE_CHANNEL, MODE_PRIVATE)
            val voteValue = sharePrefs.getInt(keyVoteChannelPrefs, NOT_VOTED_YET)
            this.channelActivateArray!![i] = voteValue == VOTE_YES
        }
        // Rebinds every row so the checkboxes reflect the freshly seeded array.
        notifyDataSetChanged()
    }
}
