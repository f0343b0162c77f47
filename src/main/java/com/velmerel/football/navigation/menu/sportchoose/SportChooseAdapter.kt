package com.velmerel.football.navigation.menu.sportchoose

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Sports
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig

/**
 * Sport choice adapter
 */
class SportChooseAdapter(private val mContext: Context?) : RecyclerView.Adapter<SportChooseAdapter.ViewHolder>() {

    // Private properties
    private var mSportsList: IntArray? = null

    // Private listener
    private var mListener: Listener? = null

    /**
     * Listener of sport clicks
     */
    interface Listener {

        /**
         * Called when a sport as been clicked.
         *
         * @param idSport The id of the sport that has been clicked.
         */
        fun onSportClicked(idSport: Int)
    }

    /**
     * Cell class
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        // Internal properties
        var background: View?
        var logo: ImageView?
        var name: TextView?

        /**
         * Constructor.
         */
        init {

            // Background
            this.background = itemView.findViewById(R.id.sport_choose_cell_background)

            // Logo
            this.logo = itemView.findViewById(R.id.sport_choose_cell_logo)

            // Name
            this.name = itemView.findViewById(R.id.sport_choose_cell_name)

        }

    }


    /**
     * Constructor.
     */
    init {
        // Builds the list from the saved sport order and keeps only enabled sports. Their relative
        // order is unchanged: order [1, 2, 3] with 2 disabled gives [1, 3].
        Tracker.log("SportChooseAdapter")

        // Initializes the sports list
        var list = ArrayList<Int>()
        // The context is required at construction, because a null context throws here despite the
        // nullable parameter.
        for (sport in Sports.getOrderListSports(mContext!!)) {
            if (Sports.isSportEnabled(mContext, sport))
                list.add(sport)
        }

        // The enabled ids are copied into an IntArray of exactly the filtered size.
        this.mSportsList = IntArray(list.size)
        val size = list.size
        for (i in 0 until size) {
            this.mSportsList!![i] = list[i]
        }
    }

    /**
     * Called when ViewHolder is created.
     *
     * @param parent   the group view.
     * @param viewType the cell view type.
     * @return a new view holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Initializes layout inflater.
        val layoutInflater = LayoutInflater.from(parent.context)

        // Initializes view
        val view = layoutInflater.inflate(R.layout.sport_choose_cell, parent, false)

        // Returns the item holder
        return ViewHolder(view)
    }

    /**
     * Called when ViewHolder is loaded.
     *
     * @param holder   the view holder.
     * @param position the position of the item.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Retrieves the sport id
        val idSport = mSportsList!![position]

        // Displays the sport details
        when (idSport) {
            // Maps each sport id to its icon and label. An id not listed here leaves the logo and
            // name as the holder last had them. Later in this bind, the sport matching
            // ServiceConfig.sportId gets green and white highlighting; every other row gets the
            // default colors back.
            ServiceConfig.SOCCER_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_soccer)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_SOCCER)
            }
            ServiceConfig.HANDBALL_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_handball)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_HANDBALL)
            }
            ServiceConfig.TENNIS_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_tennis)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_TENNIS)
            }
            ServiceConfig.BASKETBALL_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_basketball)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_BASKETBALL)
            }
            ServiceConfig.FOOTBALL_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_americain_football)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_FOOTBALL)
            }
            ServiceConfig.RUGBY_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_rugby)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_RUGBY)
            }
            ServiceConfig.VOLLEY_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_volleyball)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_VOLLEY)
            }
            ServiceConfig.BASEBALL_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_baseball)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_BASEBALL)
            }
            ServiceConfig.BADMINTON_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_badminton)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_BADMINTON)
            }
            ServiceConfig.HOCKEY_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_hockey)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_HOCKEY)
            }
            ServiceConfig.FUTSAL_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_futsal)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_FUTSAL)
            }
            ServiceConfig.PING_PONG_SPORT_ID -> {
                holder.logo?.setImageResource(R.drawable.icon_sport_pingpong)
                holder.name?.text = mContext!!.resources.getString(R.string.SPORT_PINGPONG)
            }
        }

        // Colors the cell according to the current sport
        if (idSport == ServiceConfig.sportId) {

            // Sets the background color to green
            holder.background?.setBackgroundColor(Color.rgb(0, 178, 50))

            // Changes the logo color to white
            holder.logo?.setColorFilter(Color.WHITE)

            // Changes the name color to white
            holder.name?.setTextColor(Color.WHITE)
        } else {

            // Sets the default background color
            holder.background?.setBackgroundColor(holder.itemView.context.resources.getColor(R.color.colorBackground))

            // Removes the logo color filter
            holder.logo?.setColorFilter(null)

            // Sets the default name color
            holder.name?.setTextColor(holder.itemView.context.resources.getColor(R.color.colorText))

        }

        // Sets the cell listener
        holder.itemView.setOnClickListener {
            // If a listener has been defined
            mListener?.onSportClicked(idSport)
        }

    }

    /**
     * Gets the number of items.
     *
     * @return the number of items.
     */
    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (this.mSportsList == null) 0 else this.mSportsList!!.size
    }

    // region Properties

    /**
     * Sets the sports list.
     *
     * @param sportsList the sports list.
     */
    fun setSportsList(sportsList: IntArray?) {
        // A null argument keeps the current list, but the change is still notified below.
        var sportsListTmp: IntArray? = sportsList

        // Gets only enabled sports
        if (sportsListTmp != null) {

            // The first pass counts the enabled sports so the array can be sized exactly. The
            // second pass fills it in the order given. For example, [1, 8, 2] with 8 disabled
            // becomes [1, 2].
            var sportsEnabledCount = 0
            for (sport in sportsListTmp) {
                if (Sports.isSportEnabled(mContext!!, sport)) {
                    sportsEnabledCount++
                }
            }

            // Both passes must apply the same enabled test, or the fill index drifts from the
            // counted size.
            var sportsEnabled = IntArray(sportsEnabledCount)
            var i = 0
            for (sport in sportsListTmp) {
                if (Sports.isSportEnabled(mContext!!, sport)) {
                    sportsEnabled[i] = sport
                    i++
                }
            }
            // Disabled sports never reach mSportsList, even when the caller passes them.
            sportsListTmp = sportsEnabled

            // Updates the sports list
            this.mSportsList = sportsListTmp
        }

        // Notifies data update
        notifyDataSetChanged()
    }

    /**
     * Sets the listener.
     *
     * @param listener the listener
     */
    fun setListener(listener: Listener?) {
        // Passing null removes the listener, and cell clicks then do nothing.
        mListener = listener
    }


    // endregion
}
