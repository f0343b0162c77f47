/*
 * RTBSDKController.init calls init on its first call, before it stores the context. Until then
 * both getters return null.
 */
package com.melnoto.sdk.internal.datamodel.requestmodels.helpers

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's label and version name, read once by init.
 */
object RTBAppHelper {

    private var appName: String? = null
    private var appVersion: String? = null

    /**
     * The exception reaches RTBSDKController.init before its context is set, so a later init tries
     * again.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun init(context: Context) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // Null when the app declares no version name.
        appVersion = packageInfo.versionName
        appName = context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    fun getAppName(): String? = appName

    fun getAppVersion(): String? = appVersion
}
