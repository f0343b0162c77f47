/*
 * Reflects the outcome of favouriting the event itself on the fragment's event star, mFavoris.
 * add() fills the star and notifies the adapter. On API 33 and up it launches the notification
 * permission request instead when POST_NOTIFICATIONS is not granted. remove() sets the dark empty
 * star and deletes the event id key from "pref_single_f_e". error() toasts while attached.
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

internal class EventFragmentDisplayFavoriteListener(
    private val fragment: EventFragment,
    private val eventId: Int?
) : Favoris.FavoriteListener {
    override fun add() {
        // The detached check is made only on API 33 and up; below that add() reaches mFavoris even
        // without a context.
        if (Build.VERSION.SDK_INT >= 33 && fragment.context == null) return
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

    override fun remove() {
        // The star is emptied even when detached; only the preference removal is skipped.
        fragment.mFavoris!!.setImageResource(R.drawable.star_empty_dark)
        // A null eventId becomes the key "null" through Kotlin's nullable toString.
        if (fragment.context != null) fragment.requireContext()
            .getSharedPreferences("pref_single_f_e", MODE_PRIVATE)
            .edit()
            .remove(eventId.toString())
            .apply()
    }

    override fun error(message: String) {
        if (fragment.context != null) Toast.makeText(fragment.context, message, Toast.LENGTH_LONG)
            .show()
    }
}
