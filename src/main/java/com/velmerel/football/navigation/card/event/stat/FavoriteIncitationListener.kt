/*
 * Reacts to the results of favourite actions for an EventStatFragment. After a favourite is added,
 * it either asks for the notification permission, or it refreshes the parent EventFragment and
 * fades out favIncitationContainer. Errors are shown as a long toast.
 */
package com.velmerel.football.navigation.card.event.stat

import android.Manifest
import android.os.Build
import android.content.pm.PackageManager
import android.view.animation.AlphaAnimation
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.event.EventFragment

class FavoriteIncitationListener(private val fragment: EventStatFragment) : Favoris.FavoriteListener {

    override fun add() {
        // Nothing happens once the fragment has no context, so requireContext below is only
        // reached while the fragment is attached.
        if (fragment.context != null) {
            // Request perm notification
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // On Android 13 and later, without POST_NOTIFICATIONS granted, only the permission
                // request is launched. The parent refresh and the fade-out are skipped on that
                // call.
                fragment.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                if (fragment.parentFragment != null) {
                    (fragment.parentFragment as EventFragment).display()
                }

                // Animation
                val animation = AlphaAnimation(1.0f, 0.0f)
                // The fade goes from full to zero opacity over 1000 ms. The listener then sets the
                // container to GONE, because an AlphaAnimation alone does not keep its end state.
                animation.setAnimationListener(IncitationHideListener(fragment))
                animation.setDuration(1000)
                val container = fragment.favIncitationContainer
                container!!.startAnimation(animation)
            }
        }
    }

    /**
     * Removing a favourite needs no reaction here.
     */
    override fun remove() {}

    override fun error(errorText: String) {
        if (fragment.context != null) {
            Toast.makeText(fragment.context, errorText, Toast.LENGTH_LONG).show()
        }
    }
}
