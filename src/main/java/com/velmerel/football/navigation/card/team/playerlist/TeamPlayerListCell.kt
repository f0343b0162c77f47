/*
 * A single row in a team's player list. The full constructor inflates team_playerlist_cell, caches
 * its child views and fills in the shirt number, the name with its flag and injury marker, the
 * picture and one filter-dependent value, then colours the number badge from the shirt colours.
 * Everything that depends on the player runs only when teamPeopleSoccer.player is non-null, while
 * the number and its colouring run for any non-null context. The other constructors only inflate
 * the layout, so the cached view fields stay null and the private helpers, which dereference them
 * with !!, must not run after those constructors.
 */
package com.velmerel.football.navigation.card.team.playerlist

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.ColorUtils
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.ShirtColor
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatCats
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamPlayer
import com.squareup.picasso.Picasso

class TeamPlayerListCell : LinearLayout {

    /**
     * These fields are assigned only in the full constructor.
     */
    private var mNumberTV: TextView? = null
    private var mNameTV: TextView? = null
    private var mCountryNameTV: TextView? = null
    private var mInjuredV: View? = null
    private var mCountryFlagIV: ImageView? = null
    private var mPlayerPictureIV: ImageView? = null
    private var mFilterValueTV: TextView? = null
    private var mListener: TeamPlayerListFragment.PlayerClick? = null

    constructor(context: Context?, teamPeopleSoccer: TeamPlayer,
                shirtColor: ShirtColor?, last: Boolean, listener: TeamPlayerListFragment.PlayerClick?,
                havePicture: Boolean, filter: String?, seasonId: Int)
            : super(context){
        // With a null context nothing is inflated or bound, and the cell stays empty.
        if (context != null){

            Tracker.log("TeamPlayerListCell")
            inflate(context, R.layout.team_playerlist_cell, this)
            mNumberTV = findViewById(R.id.team_playerlist_cell_number)
            mNameTV = findViewById(R.id.team_playerlist_cell_name)
            mCountryNameTV = findViewById(R.id.team_playerlist_cell_country_name)
            mInjuredV = findViewById(R.id.team_playerlist_cell_injured)
            mCountryFlagIV = findViewById(R.id.team_playerlist_cell_country_flag)
            mPlayerPictureIV = findViewById(R.id.team_playerlist_cell_player_picture)
            mFilterValueTV = findViewById(R.id.team_playerlist_cell_filters_value)
            mListener = listener

            // The number is set before the player check, so a row without a player still shows its
            // number or "-".
            displayNumber(teamPeopleSoccer)
            if (teamPeopleSoccer.player != null){
                // A tap opens the player when the details flag equals 1; for any other value it
                // reports an error to the listener instead.
                if (teamPeopleSoccer.player!!.details == NUMBER_ONE){
                    this.setOnClickListener {
                        mListener!!.onPlayerClick(teamPeopleSoccer.player!!.id) }
                }
                else{
                    this.setOnClickListener { mListener!!.onError() }
                }
                displayNameAndFlag(teamPeopleSoccer)
                displayPicture(teamPeopleSoccer, havePicture)
                filters(filter, teamPeopleSoccer, seasonId)
            }
            // Runs whether or not a player is present, because only the number badge is coloured.
            colorNumber(shirtColor)
        }
    }

    /**
     * This constructor and the two that follow inflate the layout but do not bind data or cache
     * the child views.
     */
    constructor(context: Context?) : super(context) {

        Tracker.log("TeamPlayerListCell")

        inflate(context, R.layout.team_playerlist_cell, this)

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        Tracker.log("TeamPlayerListCell")

        inflate(context, R.layout.team_playerlist_cell, this)

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        Tracker.log("TeamPlayerListCell")

        inflate(context, R.layout.team_playerlist_cell, this)

    }

    /**
     * When numberColor is non-null, one exact pair of number and shirt values gets white text, and
     * any other combination parses numberColor. The background is recoloured only if it is a
     * LayerDrawable holding a GradientDrawable under the compo_field_player_background layer id;
     * otherwise it is left as it is.
     */
    private fun colorNumber(color: ShirtColor?) {
        if (color != null) {
            if (color.numberColor != null) {
                if (color.numberColor == 16187416 && color.shirtColor == 16384000) {
                    mNumberTV!!.setTextColor(Color.WHITE)
                } else {
                    mNumberTV!!.setTextColor(ColorUtils.parseColor(color.numberColor!!))
                }
            }
            if (color.shirtColor != null) {
                val bg = mNumberTV!!.background
                if (bg is LayerDrawable) {
                    val shape = bg.findDrawableByLayerId(R.id.compo_field_player_background)
                    if (shape is GradientDrawable) {
                        shape.setColor(ColorUtils.parseColor(color.shirtColor!!))
                    }
                }
            }
        }
    }

    private fun displayNumber(player: TeamPlayer){
        if (player.number == null){
            mNumberTV!!.text = "-"
        }
        else{
            mNumberTV!!.text = player.number.toString()
        }
    }

    private fun displayNameAndFlag(player: TeamPlayer){
        // A non-empty full name is preferred; a null or empty one falls back to the short name.
        if (player.player?.nameFullName != null && player.player!!.nameFullName != ""){
            mNameTV!!.text = player.player!!.nameFullName
        }
        else{
            mNameTV!!.text = player.player?.name
        }
        // The injury marker shows whenever missing is non-null, whatever its value.
        mInjuredV!!.visibility = if (player.player?.missing == null){GONE} else {VISIBLE}
        // With no country, the country name and flag keep their layout defaults.
        if (player.player?.country != null){
            mCountryNameTV!!.text = player.player!!.country!!.name
            // If the flag fails to load, Picasso shows the default country icon.
            Picasso.get().load(ImageHelper.getCountryImageURL(player.player!!.country!!.imageURL)).error(R.drawable.icon_country_default).into(mCountryFlagIV)
        }
    }

    private fun displayPicture(player: TeamPlayer, pictureUse: Boolean){
        // When havePicture is false the picture view is hidden entirely; otherwise it shows the
        // loaded image or the default drawable.
        if (pictureUse){
            if (player.player?.imageName != null){
                Picasso.get().load(ImageHelper.getPlayerImageURL(player.player!!.imageName)).into(mPlayerPictureIV)
            }
            else{
                mPlayerPictureIV!!.setImageDrawable(resources.getDrawable(R.drawable.ic_default_player))
            }
        }
        else{
            mPlayerPictureIV!!.visibility = GONE
        }
    }

    /**
     * The filter is compared with localised resource strings, so it must match the displayed label
     * exactly. A filter that matches nothing leaves the value view unchanged.
     */
    private fun filters(filter: String?, player: TeamPlayer, seasonId: Int){
        if (filter == null){
            return
        }
        if (filter == resources.getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_AGE)){
            mFilterValueTV!!.text = ("${player.player?.age} ${resources.getString(R.string.PLAYER_AGE_INDIC)}")
        }
        if (filter == resources.getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_ASSIST)){
            displayNbAssists(player, seasonId)
        }
        // The game-time label is built as the game-time string followed by the minutes string in
        // parentheses; for example, "Time" and "min" make "Time (min)".
        if (filter == resources.getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILER_GAMETIME)+" ("+resources.getString(R.string.NEWS_DETAIL_MINUTES)+")"){
            displayGameTime(player, seasonId)
        }
        if (filter == resources.getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_GOALS)){
            displayGoals(player, seasonId)
        }
        // Because this runs after displayNameAndFlag, the name filter replaces the name shown
        // earlier.
        if (filter == resources.getString(R.string.TEAM_PLAYERLIST_FRAGMENT_FILTER_NAME)){
            displayName(player)
        }
    }

    private fun displayName(player: TeamPlayer){
        // Joins the first and last names with a single space.
        mNameTV!!.text = player.player?.firstName+" "+player.player?.lastName
    }

    /**
     * Stats are looked up in mapStats with the season id as a string key, for example 2023 becomes
     * "2023". A missing or empty list shows "0".
     */
    private fun displayNbAssists(player: TeamPlayer, seasonId: Int){
        var stats: List<StatCats>? = null
        if (player.player?.mapStats != null){
            stats = player.player!!.mapStats!![seasonId.toString()]

        }
        if (stats == null || stats.isEmpty()) {
            mFilterValueTV!!.text = "0"
            return
        }
        // Only the first category whose code is NUMBER_BUTS is searched, and the method returns
        // after it. Inside that category the NUMBER_PASSES entry is rounded to the nearest whole
        // number, so 3.6 shows as 4.
        for(i in 0 until stats.size){
            if (stats[i].code == NUMBER_BUTS){
                for (a in stats[i].statList!!){
                    if (a.code == NUMBER_PASSES){
                        mFilterValueTV!!.text = Math.round(a.value!!.toFloat()).toString()
                        return
                    }
                    mFilterValueTV!!.text = "0"
                }
                return
            }
            mFilterValueTV!!.text = "0"
        }
    }

    /**
     * Uses the same lookup as displayNbAssists, but reads the NUMBER_GAMETIME entry of the first
     * NUMBER_MATCH category and rounds it; for example, 89.5 shows as 90.
     */
    private fun displayGameTime(player: TeamPlayer, seasonId: Int){
        var stats: List<StatCats>? = null
        if (player.player?.mapStats != null){
            stats = player.player!!.mapStats!![seasonId.toString()]
        }
        if (stats == null || stats.isEmpty()) {
            mFilterValueTV!!.text = "0"
            return
        }
        for(i in 0 until stats.size){
            if (stats[i].code == NUMBER_MATCH){
                for (a in stats[i].statList!!) {
                    if (a.code == NUMBER_GAMETIME) {
                        mFilterValueTV!!.text = Math.round(a.value!!.toFloat()).toString()
                        return
                    }
                    mFilterValueTV!!.text = "0"
                }
                return
            }
            mFilterValueTV!!.text = "0"
        }
    }

    /**
     * Uses the same lookup and category as displayNbAssists, but reads the NUMBER_GOALS entry
     * instead.
     */
    private fun displayGoals(player: TeamPlayer, seasonId: Int){
        var stats: List<StatCats>? = null
        if (player.player?.mapStats != null){
            stats = player.player!!.mapStats!![seasonId.toString()]
        }
        if (stats == null || stats.isEmpty()) {
            mFilterValueTV!!.text = "0"
            return
        }
        for(i in 0 until stats.size){
            if (stats[i].code == NUMBER_BUTS){
                for (a in stats[i].statList!!){
                    if (a.code == NUMBER_GOALS) {
                        mFilterValueTV!!.text = Math.round(a.value!!.toFloat()).toString()
                        return
                    }
                    mFilterValueTV!!.text = "0"
                }
                return
            }
            mFilterValueTV!!.text = "0"
        }
    }

    /**
     * These codes must equal the StatCats and entry codes exactly, since they are compared with
     * ==. NUMBER_ONE is the details value that makes a row open the player.
     */
    companion object {
        private const val NUMBER_BUTS = "buts"
        private const val NUMBER_MATCH = "matchs"
        private const val NUMBER_PASSES = "nb_passes"
        private const val NUMBER_GAMETIME = "temps_jeu"
        private const val NUMBER_GOALS = "nb_buts"
        private const val NUMBER_ONE = 1
    }
}
