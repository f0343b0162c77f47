/*
 * Favourite listener for ResultEventListFragment: when a favourite is added and the device runs
 * API 33 or newer without notification permission granted, it launches the fragment's permission
 * request; remove does nothing, and error messages appear as short toasts only while the fragment
 * has a context.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.velmerel.football.managers.Favoris

class FavoriteToggleListener constructor(private val fragment: ResultEventListFragment) : Favoris.FavoriteListener {

    override fun add() {
        if (fragment.context != null && Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(fragment.context!!, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    override fun remove() {
    }

    override fun error(message: String) {
        if (fragment.context != null) {
            Toast.makeText(fragment.context, message, Toast.LENGTH_SHORT).show()
        }
    }
}
