package com.melnoto.sdk.internal.datamodel.requestmodels.helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Process
import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.internal.datamodel.requestmodels.RTBGeotype
import com.melnoto.sdk.internal.helpers.RTBSDKController

/**
 * The last location the device knows, used only when RTBSDKManager.useGeoLocation is on and the
 * app holds a location permission; else every value is null.
 */
object RTBGeoHelper {

    fun getGeoType(): RTBGeotype? = lastLocation()?.let { RTBGeotype.LOCATION_SERVICES }

    fun getLatitude(): Float? = lastLocation()?.latitude?.toFloat()

    fun getLongitude(): Float? = lastLocation()?.longitude?.toFloat()

    private fun lastLocation(): Location? {
        val context = RTBSDKController.context
        if (!RTBSDKManager.useGeoLocation || !(hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    || hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            return null
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        // The passive provider gives what other apps' or the system's requests last obtained,
        // without starting a new fix.
        return locationManager?.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
    }

    private fun hasPermission(context: Context, permission: String): Boolean =
        context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED
}
