/*
 * Builds one list row per CompositionPlayer by inflating the compo_player_list_cell layout and
 * filling in the shirt number, picture and name from the list entry at that position. Taps on a
 * row are passed to the CompoDialog.PlayerClick listener, either as the player's id or as an
 * error.
 */
package com.velmerel.football.navigation.card.team.playerlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer
import com.squareup.picasso.Picasso

/**
 * The context is forced non-null before it reaches ArrayAdapter, so constructing with a null
 * context throws at once.
 */
class CompoPlayerAdapter(context: Context?,
                         resource: Int,
                         private val list: List<CompositionPlayer>,
                         private val mListener: CompoDialog.PlayerClick)
    : ArrayAdapter<CompositionPlayer>(context!!, resource, list) {
    init {
        Tracker.log("CompoPlayerAdapter")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.compo_player_list_cell, null)
        val number: TextView = view.findViewById(R.id.compo_player_list_cell_number)
        val image: ImageView = view.findViewById(R.id.compo_player_list_cell_IV)
        val name: TextView = view.findViewById(R.id.compo_player_list_cell_player_name)
        val current: CompositionPlayer = list[position]

        // A null shirt number shows an empty string.
        number.text = current.number?.toString() ?: ""
        // Picasso loads a picture only when both the player and its imageName are non-null;
        // otherwise the default player drawable is shown.
        if (current.player != null) {
            if (current.player!!.imageName != null) {
                Picasso.get().load(ImageHelper.getPlayerImageURL(current.player!!.imageName)).into(image)
            } else {
                image.setImageDrawable(context.resources.getDrawable(R.drawable.ic_default_player))
            }
        } else {
            image.setImageDrawable(context.resources.getDrawable(R.drawable.ic_default_player))
        }
        // With no player the name text is set to null, which leaves the row's name empty.
        name.text = current.player?.name
        // The player is checked when the row is tapped: if present, its id goes to onPlayerClick,
        // otherwise onError is called.
        view.setOnClickListener {
            current.player?.let { mListener.onPlayerClick(it.id) } ?: mListener.onError()
        }
        return view
    }
}
