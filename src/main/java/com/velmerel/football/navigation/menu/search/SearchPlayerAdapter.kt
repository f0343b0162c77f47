/*
 * Filters a player list by a query and binds each match to a row showing the name with the matched
 * part in bold, an avatar, a country name and a flag. setPlayerList, setSearch and clear each
 * store their input and call calculate, which rebuilds mPlayerToShowList and notifies the
 * RecyclerView. Matching lowercases both sides in the default locale, so it ignores case. Row taps
 * go to listener with the bound player.
 */
package com.velmerel.football.navigation.menu.search

import android.graphics.Typeface.BOLD
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.squareup.picasso.Picasso
import java.util.Locale

class SearchPlayerAdapter : RecyclerView.Adapter<SearchPlayerAdapter.ViewHolder>() {
    // LISTENER
    interface Listener {
        fun onPlayerClicked(player: Player)
    }

    // VARS
    private var mPlayerList: List<Player?>? = null
    private var mSearch: String? = null
    var listener: Listener? = null

    /**
     * Players that match the current query. Row positions index into this list, and calculate
     * rebuilds it.
     */
    private val mPlayerToShowList: MutableList<Player?> = ArrayList()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchPlayerAdapter.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.search_player_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchPlayerAdapter.ViewHolder, position: Int) {
        val player: Player? = mPlayerToShowList[position]
        if (player != null) {

            //  NAME
            if (player.nameFullName != null && player.nameFullName != "") {
                val fullname = player.nameFullName!!.lowercase(Locale.getDefault())
                // mSearch is non-null here because calculate fills the list only while it is set
                // and reruns on each change. For example, "Lionel Messi" with the query "mes"
                // gives start 7, and the span from 7 to 10 bolds "Mes".
                val start = fullname.indexOf(mSearch!!.lowercase(Locale.getDefault()))
                val styled = SpannableString(player.nameFullName)
                // indexOf returns -1 when the query does not occur in the displayed text, and the
                // name is then shown without bold.
                if (start >= 0) {
                    val boldSpan = StyleSpan(BOLD)
                    styled.setSpan(
                            boldSpan,
                            start,
                            start + mSearch!!.length,
                            0
                    )
                }
                holder.name?.setText(styled)
            } else {
                // Falls back to name when nameFullName is null or empty. If both are null, the
                // name view keeps the text it had from its previous bind.
                if (player.name != null) {
                    val name = player.name!!.lowercase(Locale.getDefault())
                    val start = name.indexOf(mSearch!!.lowercase(Locale.getDefault()))
                    val styled = SpannableString(player.name)
                    if (start >= 0) {
                        val boldSpan = StyleSpan(BOLD)
                        styled.setSpan(
                                boldSpan,
                                start,
                                start + mSearch!!.length,
                                0
                        )
                    }
                    holder.name?.text = styled

                }
            }

            //  AVATAR
            if (player.imageName == null || Strings.isNullOrEmpty(player.imageName)) {
                Picasso.get()
                        .load(R.drawable.default_player)
                        .fit()
                        .into(holder.playerImage)
            } else {
                holder.playerImage?.visibility = View.VISIBLE
                Picasso.get()
                        .load(ImageHelper.getPlayerImageURL(player.imageName))
                        .fit()
                        .into(holder.playerImage)
            }

            //  COUNTRY
            if (player.country != null) {
                holder.country?.text = player.country!!.name
            } else {
                holder.country?.text = ""
            }
            // error() shows the default flag if the remote image fails to load.
            if (player.country != null && player.country!!.imageURL != null) {
                Picasso.get().load(ImageHelper.getCountryImageURL(player.country!!.imageURL))
                        .error(R.drawable.icon_country_default).into(holder.countryImage)
            } else {
                Picasso.get().load(R.drawable.icon_country_default).into(holder.countryImage)
            }

            //  LISTENER
            holder.itemView.setOnClickListener { view: View? -> if (listener != null) listener?.onPlayerClicked(player) }
        }
    }

    override fun getItemCount(): Int {
        // Reports 0 while no list is set; otherwise it gives the filtered count.
        return if (mPlayerList == null) 0 else mPlayerToShowList.size
    }

    // SETTERS
    fun setPlayerList(playerList: List<Player?>?) {
        mPlayerList = playerList
        calculate()
    }

    fun setSearch(search: String?) {
        mSearch = search
        calculate()
    }

    private fun calculate() {
        // Rebuilt from scratch on every call.
        mPlayerToShowList.clear()

        // With no list or a null query, nothing is shown. An empty query matches every player
        // whose name or fullName is non-null, because every string contains the empty string.
        if (mPlayerList != null && mSearch != null) {
            for (player in mPlayerList!!) {
                if (player == null) continue
                // name is tested first, and continue skips the fullName test, so a player that
                // matches on both is added once.
                if (player.name != null) {
                    if (player.name!!.lowercase(Locale.getDefault()).contains(mSearch!!.lowercase(Locale.getDefault()))) {
                        mPlayerToShowList.add(player)
                        continue
                    }
                }
                if (player.fullName != null) {
                    if (player.fullName!!.lowercase(Locale.getDefault()).contains(mSearch!!.lowercase(Locale.getDefault()))) {
                        mPlayerToShowList.add(player)
                        continue
                    }
                }
            }
        }
        // Notifies on every call, even when the visible list has not changed.
        notifyDataSetChanged()
    }

    fun clear() {
        // Dropping the list empties the visible rows through calculate, which also notifies.
        mPlayerList = null
        calculate()
    }

    // VIEW HOLDER
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView? = null
        var country: TextView? = null
        var countryImage: ImageView? = null
        var playerImage: ImageView? = null
        var type: TextView? = null

        init {
            name = itemView.findViewById(R.id.player_name_search)
            country = itemView.findViewById(R.id.player_country_search)
            countryImage = itemView.findViewById(R.id.player_country_img)
            playerImage = itemView.findViewById(R.id.player_image)
            type = itemView.findViewById(R.id.search_player_cell_type)
        }
    }

    init {
        Tracker.log("SearchPlayerAdapter")
    }
}
