/*
 * Handles the outcome of favouriting the event on the fragment's mFavoris star, like the other
 * event listener. Here every callback, including add's API-level check, does nothing once the
 * fragment has no context. remove() shows the light empty star and removes the event id from
 * "pref_single_f_e". When permission is missing on API 33 and up, add() launches the fragment's
 * request instead of filling the star.
 */
package com.velmerel.football.navigation.card.event

import android.Manifest
import android.content.Context.MODE_PRIVATE
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris

internal class EventFragmentDisplayGuardedFavoriteListener(
    private val fragment: EventFragment,
    private val eventId: Int?
) : Favoris.FavoriteListener {

    override fun add() {
        // Unlike EventFragmentDisplayFavoriteListener, this guard covers all API levels, so a
        // detached fragment is never touched.
        if (fragment.context != null) {
            if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(
                    fragment.requireContext(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                fragment.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                fragment.mFavoris!!.setImageResource(R.drawable.star_full)
                if (fragment.mEventDetailAdapter != null) fragment.mEventDetailAdapter!!.updateFavorite()
            }
        }
    }

    override fun remove() {
        if (fragment.context != null) {
            fragment.mFavoris!!.setImageResource(R.drawable.star_empty_light)
            // The event id is the key; a null eventId removes the key "null".
            fragment.requireContext()
                .getSharedPreferences("pref_single_f_e", MODE_PRIVATE)
                .edit()
                .remove(eventId.toString())
                .apply()
        }
    }

    override fun error(message: String) {
        // Long toast, shown only while the fragment has a context.
        if (fragment.context != null) Toast.makeText(fragment.context, message, Toast.LENGTH_LONG)
            .show()
    }
}
