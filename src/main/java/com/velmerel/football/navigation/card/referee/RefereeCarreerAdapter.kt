/*
 * Binds each StatRefereeCarreer in the list to one inflated referee_carreer_cell row for a list
 * view. getView reads the competition data and the count strings of the item at the given
 * position. It fills the competition name, country flag and country name, then derives two
 * figures: a per-match average from nbJaunes and nbMatch, and a total of nbRouges plus
 * nbJaunesRouges. Null or empty strings fall back to "0" or to the grey default icon.
 */
package com.velmerel.football.navigation.card.referee

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatRefereeCarreer
import com.squareup.picasso.Picasso

import java.text.DecimalFormat

/**
 * The same list is handed to ArrayAdapter, so the row count it reports matches the positions
 * getView reads from list.
 */
class RefereeCarreerAdapter(
    context: Context,
    resource: Int,
    private val list: List<StatRefereeCarreer>
) : ArrayAdapter<StatRefereeCarreer>(context, resource, list) {
    init {
        Tracker.log("RefereeCarreerAdapter")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater =
            (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?)!!
        // A new row is inflated on every call and convertView is not reused, so no row carries
        // values over from another position.
        val rowView: View = inflater.inflate(R.layout.referee_carreer_cell, null)
        val competitionNameTv = rowView.findViewById<View>(R.id.competitionNameTv) as TextView
        val countryUrlIv = rowView.findViewById<View>(R.id.countryUrlIv) as ImageView
        val countryNameTv = rowView.findViewById<View>(R.id.countryNameTv) as TextView
        val nbMatchTv = rowView.findViewById<View>(R.id.nbMatchTv) as TextView
        val yellowCardTv = rowView.findViewById<View>(R.id.yellowCardTv) as TextView
        val redCardTv = rowView.findViewById<View>(R.id.redCardTv) as TextView
        val statRefereeCarreer = list[position]
        // With null competitionData the name, flag and country views keep whatever the inflated
        // layout gives them.
        if (statRefereeCarreer.competitionData != null) {
            if (statRefereeCarreer.competitionData!!.competitionName != null && statRefereeCarreer.competitionData!!.competitionName != "") {
                competitionNameTv.text = statRefereeCarreer.competitionData!!.competitionName
            }
            if (statRefereeCarreer.competitionData!!.countryUrl != null && statRefereeCarreer.competitionData!!.countryUrl != "") {
                // Picasso loads the flag from the URL built by ImageHelper and shows the grey
                // default icon if loading fails; a null or empty countryUrl sets that icon at
                // once.
                Picasso.get()
                    .load(ImageHelper.getCountryImageURL(statRefereeCarreer.competitionData!!.countryUrl))
                    .error(R.drawable.icon_team_default_grey).into(countryUrlIv)
            } else countryUrlIv.setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.icon_team_default_grey))
            if (statRefereeCarreer.competitionData!!.countryName != null && statRefereeCarreer.competitionData!!.countryName != "") {
                countryNameTv.text = statRefereeCarreer.competitionData!!.countryName
            }
        }
        if (statRefereeCarreer.nbMatch != null && statRefereeCarreer.nbMatch != "") {
            nbMatchTv.text = statRefereeCarreer.nbMatch
        } else nbMatchTv.text = "0"
        if (statRefereeCarreer.nbJaunes != null && statRefereeCarreer.nbJaunes != "") {
            // nbJaunes over nbMatch, trimmed by "#.##" to at most two decimals with no trailing
            // zeros: "85" over "20" gives 4.25, shown "4.25", and "30" over "20" gives 1.5, shown
            // "1.5". An empty or zero nbMatch gives 0, shown "0", so nothing is divided by zero.
            val y = if (statRefereeCarreer.nbMatch.isNullOrEmpty() || statRefereeCarreer.nbMatch.toFloat() == 0f) 0f else statRefereeCarreer.nbJaunes.toFloat() / statRefereeCarreer.nbMatch.toFloat()
            val df = DecimalFormat("#.##")
            String.format("%.2f", y)
            yellowCardTv.text = df.format(y)
        } else yellowCardTv.text = "0"
        // The number shown adds nbRouges and nbJaunesRouges, an empty side counting as nothing:
        // "2" and "1" give "3", "2" and "" give "2", and both empty give "0".
        if ((statRefereeCarreer.nbRouges != null && statRefereeCarreer.nbRouges != "") || statRefereeCarreer.nbJaunesRouges != null) {
            var nbCarton: Int
            if (statRefereeCarreer.nbRouges == null && statRefereeCarreer.nbJaunesRouges != null) {
                nbCarton = statRefereeCarreer.nbJaunesRouges.toInt()
            } else if (statRefereeCarreer.nbRouges != "" && statRefereeCarreer.nbJaunesRouges != "") {
                nbCarton = statRefereeCarreer.nbRouges.toInt() + statRefereeCarreer.nbJaunesRouges.toInt()
            } else if (statRefereeCarreer.nbRouges != "" && statRefereeCarreer.nbJaunesRouges == "") {
                nbCarton = statRefereeCarreer.nbRouges.toInt()
            } else if (statRefereeCarreer.nbRouges == "" && statRefereeCarreer.nbJaunesRouges != "") {
                nbCarton = statRefereeCarreer.nbJaunesRouges.toInt()
            } else nbCarton = 0
            redCardTv.text = nbCarton.toString()
        } else redCardTv.text = "0"
        return rowView
    }
}
