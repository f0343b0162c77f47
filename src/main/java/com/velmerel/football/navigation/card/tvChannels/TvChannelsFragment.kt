package com.velmerel.football.navigation.card.tvChannels

import android.content.Context.MODE_PRIVATE
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TvChannelInfoLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class TvChannelsFragment : DialogFragment(), TvChannelInfoLoader.Listener {

    private var event: Event? = null
    private var tvChannelsAdapter: TvChannelsAdapter? = null

    companion object {
        private const val MATCH_EVENT_KEY = "MATCH_EVENT_KEY"

        //===== SHARED VARIABLES WITH ADAPTER
        const val NOT_VOTED_YET = 0
        const val VOTE_YES = 1 // Saved once the vote has been sent to server
        const val VOTE_NO =
            2
        const val PREFS_VOTE_CHANNEL = "ChannelsVotes"

        private const val TAG = "TvChannelsFragment"

        fun getTAG() = TAG

        fun newInstance(event: Event?): TvChannelsFragment {
            val bundle = Bundle()
            // The event travels in the arguments so that a recreated dialog can read it back in
            // onCreate.
            bundle.putParcelable(MATCH_EVENT_KEY, event)
            val tvChannelFragment = TvChannelsFragment()
            tvChannelFragment.arguments = bundle
            return tvChannelFragment
        }
    }

    init {
        Tracker.log("TvChannelsFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            event = bundle.getParcelable(MATCH_EVENT_KEY)
        }
    }

    /**
     * The size is set on each resume. A 1080 px wide display gives a 972 px dialog on phones (90%)
     * and 702 px otherwise (65%).
     */
    override fun onResume() {
        val window = dialog!!.window
        val size = Point()
        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)
        val width = size.x
        if (resources.getBoolean(R.bool.is_phone)) {
            window.setLayout((width * 0.9).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            window.setLayout((width * 0.65).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Colour 0 is fully transparent, so only the inflated layout's own background is visible.
        window.setBackgroundDrawable(ColorDrawable(0))
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.tv_channels_fragment, container, false)
        val title = view.findViewById<TextView>(R.id.tv_channels_match)
        val cancel = view.findViewById<View>(R.id.tv_channels_cancel)
        val validate = view.findViewById<View>(R.id.tv_channels_validate)

        // Initialisation of RecyclerView
        val recyclerView =
            view.findViewById<RecyclerView>(R.id.tv_channels_fragment_recycler_view) // Initialised data
        tvChannelsAdapter = TvChannelsAdapter(
            event
        )
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        recyclerView.setAdapter(tvChannelsAdapter)

        title.text = """
            ${event!!.homeTeam?.name}
            ${event!!.awayTeam?.name}
            """.trimIndent()
        cancel.setOnClickListener { dismiss() }
        validate.setOnClickListener { sendChannels() }
        return view
    }

    /**
     * Called when the fragment's activity has been created.
     * Fills the RecyclerView with the downloaded channels.
     *
     * @param savedInstanceState
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter positions and sendChannels both index this same list, so it must not change
        // while the dialog is open.
        val channelList = Parameters.CHANNELS_LIST

        // Only fill the list when channels have been downloaded from BE.
        if (channelList != null) {
            tvChannelsAdapter!!.setChannelList(context, channelList)
        }
    }

    /**
     * Send selected TV channels to BE.
     */
    private fun sendChannels() {
        // making sure there are data and the host activity exist.
        if (tvChannelsAdapter != null) {
            val viewStateList =
                tvChannelsAdapter!!.channelActivateArray // Get info about customer's tv choices (NOT API list)
            val channelList = Parameters.CHANNELS_LIST
            // The dialog stays open while a vote request is pending and onSuccess closes it. If
            // nothing new was checked, it closes at once.
            var preventToDismiss =
                false // Boolean to prevent to dismiss to fragment if no data sent to server.

            // Send informations to BE
            for (i in viewStateList!!.indices) {
                // Getting SharedPreferences data
                if (context != null) {
                    val channel = channelList!![i]
                    val keyVoteChannelPrefs = "${event!!.id}-${channel.id}"
                    val sharePrefs =
                        requireContext().getSharedPreferences(PREFS_VOTE_CHANNEL, MODE_PRIVATE)
                    val voteValue = sharePrefs.getInt(keyVoteChannelPrefs, NOT_VOTED_YET)

                    // Only channels that are checked and not yet voted are sent, so channels voted
                    // earlier are never sent again.
                    if (viewStateList[i] && voteValue == NOT_VOTED_YET) {
                        // Each channel is sent as its own request. With several new votes, the
                        // first success closes the dialog.
                        TvChannelInfoLoader.sendData(
                            context,
                            NOT_VOTED_YET,
                            event!!.id!!,
                            channel.id,
                            true,
                            this
                        ) // Send the vote
                        preventToDismiss = true // set boolean to true
                        // The vote is stored as soon as the request is issued, before any
                        // onSuccess. Next time, the row shows as voted and can't be clicked.
                        requireContext().getSharedPreferences(PREFS_VOTE_CHANNEL, MODE_PRIVATE)
                            .edit()
                            .putInt(keyVoteChannelPrefs, VOTE_YES)
                            .apply() // Save data as vote YES.
                    }
                }
            }
            if (!preventToDismiss) {
                dismiss()
            }
        }
    }

    override fun onSuccess(id: Int) {
        // The context is null once the dialog is detached, and in that case the confirmation toast
        // is skipped.
        if (context != null) {
            Toast.makeText(
                requireContext(),
                requireContext().getString(R.string.TV_TOAST_CONFIRMATION),
                Toast.LENGTH_SHORT
            )
                .show()
        }
        // A dialog destroyed meanwhile (its screen was recreated, e.g. on rotation) has nothing to dismiss.
        if (isAdded) dismissAllowingStateLoss() // dismiss after receiving success.
    }
}
