/*
 * Reflects the outcome of favouriting the away team of the event shown in an EventFragment. It
 * writes to the fragment's away star and, when present, its detail adapter. On API 33 and up,
 * add() may launch the fragment's notification permission request instead when POST_NOTIFICATIONS
 * is not granted. remove() empties the star and drops the team's key from "pref_single_f_t". Every
 * callback dereferences mAwayFavoris with !!, so that view must be set before Favoris calls back.
 */
package com.velmerel.football.navigation.card.event

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris

internal class EventFragmentAwayFavoriteListener(
    private val fragment: EventFragment,
    private val awayTeamId: Int
) : Favoris.FavoriteListener {
    override fun add() {
        // Nothing is done once the fragment is detached. The away star only fills when
        // notifications are allowed or not needed.
        val context = fragment.context ?: return
        // Below API 33 the permission check is skipped, so an attached fragment fills the star
        // directly.
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            fragment.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            if (fragment.context != null) {
                fragment.mAwayFavoris!!.setImageResource(R.drawable.star_full)
                // The adapter is optional; when it exists, updateFavorite is called after the star
                // changes.
                if (fragment.mEventDetailAdapter != null) fragment.mEventDetailAdapter!!.updateFavorite()
            }
        }
    }

    override fun remove() {
        if (fragment.context != null) {
            // The removed key is the team id as a decimal string, e.g. 42 gives "42", and apply()
            // commits asynchronously.
            fragment.mAwayFavoris!!.setImageResource(R.drawable.star_empty_light)
            fragment.requireContext()
                .getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit()
                .remove(awayTeamId.toString()).apply()
        }
    }

    override fun error(message: String) {
        // A detached fragment shows no toast and drops the message.
        if (fragment.context != null) Toast.makeText(fragment.context, message, Toast.LENGTH_LONG)
            .show()
    }
}
