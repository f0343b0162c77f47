/*
 * Builds a serializable snapshot of one ad request and flattens it into a string map of request
 * parameters. The constructor stores the format, placement and bundle it is given. Property
 * initializers and the init block read device, app, consent, geo and SDK-wide flags once, at
 * construction. Callers may set the remaining public vars, such as placement size, bid floor, IP
 * or MAC, before calling toHashMap. toHashMap walks CodingKeys and writes each present value under
 * its short key, so it reflects the field values at the moment it is called.
 */
package com.melnoto.sdk.internal.datamodel.requestmodels

import com.melnoto.sdk.RTBSDKManager
import com.melnoto.sdk.internal.consent.RTBConsentHelper
import com.melnoto.sdk.internal.datamodel.CodingKey
import com.melnoto.sdk.internal.datamodel.requestmodels.helpers.RTBAppHelper
import com.melnoto.sdk.internal.datamodel.requestmodels.helpers.RTBDeviceConnectionHelper
import com.melnoto.sdk.internal.datamodel.requestmodels.helpers.RTBDeviceHelper
import com.melnoto.sdk.internal.datamodel.requestmodels.helpers.RTBGeoHelper
import java.io.Serializable

/**
 * Java serialization of this class needs every field type to be serializable; the enum-typed
 * fields are, since Kotlin enums are.
 */
class RTBRequest(format: RTBAdFormat, placementId: Int, appBundle: String) : Serializable {

    /**
     * Fixed defaults that toHashMap always writes, under "res" and "m".
     */
    var responseType = "json"
    var method = "api"

    /**
     * Nullable, but init always fills it from the non-null constructor argument, so it stays null
     * only if a caller clears it later.
     */
    var placementId: Int? = null

    var userAgent: String? = null

    /**
     * Never set in this class; each stays null, and so is left out of the map, until a caller
     * assigns it.
     */
    var placementWidth: Int? = null
    var placementHeight: Int? = null

    /**
     * Even when a caller sets it, toHashMap writes nothing for it, because BID_FLOOR is declared
     * without a key.
     */
    var bidfloor: Float? = null

    var gdprConsent: String? = null


    /**
     * Starts at 1 and init assigns 1 again; it is always written under "app" as its decimal text,
     * e.g. "1".
     */
    var trafficType: Int = 1

    var appName: String? = null
    var appBundle = appBundle

    var appVersion: String? = null


    var adId: String? = null

    var macAddress: String? = null

    /**
     * Property initializers run in declaration order, before the init block below. OS has no key,
     * so os is never written, while osVersion goes out under "osv".
     */
    var os: String = RTBDeviceHelper.getOS()
    var osVersion: String = RTBDeviceHelper.getOsVersion()

    /**
     * MODEL and MAKE carry no key, so model and make are read from the helper but never reach the
     * map.
     */
    var model: String? = RTBDeviceHelper.getDeviceModel()

    var make: String = RTBDeviceHelper.getDeviceMake()

    /**
     * Written under "lmt" as the toString of the status's value property.
     */
    var isAdTrackingLimited: RTBLimitAdTrackingStatus =
        RTBDeviceHelper.isLimitAdTracking

    var hardwareVersion: String = RTBDeviceHelper.getDeviceHardwareVersion()

    /**
     * CARRIER has no key, so this value is not written by toHashMap.
     */
    var carrier: String = RTBDeviceConnectionHelper.getCarrierName()

    var appPaidStatus: RTBAppPaidStatus? = null

    /**
     * Written under "c" as adFormat.value.toString() whenever it is non-null.
     */
    var adFormat: RTBAdFormat? = format

    var ipAddress: String? = null

    /**
     * COUNTRY and CITY have no key, so these stay out of the map even if a caller sets them.
     */
    var country: String? = null

    var city: String? = null

    /**
     * geoType, latitude and longitude are filled in init, but their CodingKeys entries have no
     * key, so toHashMap writes none of them.
     */
    var geoType: RTBGeotype? = null

    var latitude: Float? = null

    var longitude: Float? = null

    var deviceWidth: Int? = null

    var deviceHeight: Int? = null

    var ccpa: String? = null

    /**
     * No CodingKeys entry refers to this field, so it never appears in the map.
     */
    var isJsSupported: RTBJsSupport = RTBJsSupport.SUPPORTED

    var isSubjectToCoppa: RTBSubjectToCoppa? = null

    /**
     * Runs after all property initializers above it, so these assignments replace the null
     * defaults with whatever the helpers return at construction time.
     */
    init {
        this.userAgent = RTBDeviceHelper.getUserAgent()
        this.gdprConsent = RTBConsentHelper.getGDPRConsentString()
        this.trafficType = 1
        this.appName = RTBAppHelper.getAppName()
        this.adId = RTBConsentHelper.getAdvertisingIdString()
        this.appVersion = RTBAppHelper.getAppVersion()
        this.geoType = RTBGeoHelper.getGeoType()
        this.latitude = RTBGeoHelper.getLatitude()
        this.longitude = RTBGeoHelper.getLongitude()

        this.deviceWidth = RTBDeviceHelper.getDeviceWidth()
        this.deviceHeight = RTBDeviceHelper.getDeviceHeight()

        this.placementId = placementId
        this.ccpa = RTBConsentHelper.getCCPAConsentString()

        // Copied into a local so the null check can smart-cast it to Boolean. The flag is
        // tri-state: true gives PAID, false gives FREE, and null leaves appPaidStatus null, so
        // "paid" is omitted.
        val isPaid = RTBSDKManager.isPaid
        if (isPaid != null) {
            this.appPaidStatus = if (isPaid) RTBAppPaidStatus.PAID else RTBAppPaidStatus.FREE
        }

        // Same tri-state mapping: null leaves isSubjectToCoppa null, and no "coppa" entry is
        // written.
        val isChildDirected = RTBSDKManager.isChildDirected
        if (isChildDirected != null) {
            this.isSubjectToCoppa =
                if (isChildDirected) RTBSubjectToCoppa.SUBJECT_TO_COPPA else RTBSubjectToCoppa.NOTSUBJECT_TO_COPPA
        }
    }

    /**
     * key defaults to null, so entries declared without an argument (BID_FLOOR, OS, MODEL, MAKE,
     * CARRIER, COUNTRY, CITY, GEO_TYPE, LATITUDE, LONGITUDE) return null from key().
     */
    enum class CodingKeys(private val key: String? = null) : CodingKey {
        AD_FORMAT("c"),
        RESPONSE_TYPE("res"),
        METHOD("m"),
        PLACEMENT_ID("placementId"),
        USER_AGENT("ua"),
        PLACEMENT_WIDTH("w"),
        PLACEMENT_HEIGHT("h"),
        BID_FLOOR,
        GDPR_CONSENT("gdpr_consent"),
        IP_ADDRESS("ip"),
        TRAFFIC_TYPE("app"),
        APP_NAME("name"),
        APP_BUNDLE("bundle"),
        AD_ID("ifa"),
        OS,
        MODEL,
        MAKE,
        IS_AD_TRACKING_LIMITED("lmt"),
        HARDWARE_VERSION("hwv"),
        OS_VERSION("osv"),
        MAC_ADDRESS("macsha1"),
        CARRIER,
        APP_PAID_STATUS("paid"),
        APP_VERSION("ver"),
        COUNTRY,
        CITY,
        GEO_TYPE,
        LATITUDE,
        LONGITUDE,
        DEVICE_WIDTH("dw"),
        DEVICE_HEIGHT("dh"),
        IS_SUBJECT_TO_COPPA("coppa"),
        CCPA("ccpa");

        override fun key(): String? {
            return this.key
        }
    }

    /**
     * Builds a new map on each call by visiting every entry in declaration order. A branch writes
     * only when key() is non-null and, for nullable fields, the value is non-null, so missing data
     * is left out rather than written as an empty string. A new entry needs its own branch here,
     * or it will never be written.
     */
    fun toHashMap(): HashMap<String, String> {
        val keysMap: HashMap<String, String> = HashMap()

        for (key in CodingKeys.values()) {
            when (key) {

                CodingKeys.AD_FORMAT -> {
                    if (this.adFormat != null && key.key() != null)
                        keysMap[key.key()!!] = adFormat!!.value.toString()
                }
                CodingKeys.RESPONSE_TYPE -> {
                    if (key.key() != null)
                        keysMap[key.key()!!] = responseType!!
                }
                CodingKeys.METHOD -> {
                    if (key.key() != null)
                        keysMap[key.key()!!] = method!!
                }
                CodingKeys.PLACEMENT_ID -> {
                    // Guarded above, so toString gives the plain number, e.g. 42 becomes "42",
                    // never "null".
                    if (this.placementId != null && key.key() != null)
                        keysMap[key.key()!!] = placementId.toString()
                }
                CodingKeys.USER_AGENT -> {
                    if (this.userAgent != null && key.key() != null)
                        keysMap[key.key()!!] = userAgent!!
                }
                CodingKeys.PLACEMENT_WIDTH -> {
                    if (this.placementWidth != null && key.key() != null)
                        keysMap[key.key()!!] = placementWidth.toString()
                }
                CodingKeys.PLACEMENT_HEIGHT -> {
                    if (this.placementHeight != null && key.key() != null)
                        keysMap[key.key()!!] = placementHeight.toString()
                }
                CodingKeys.BID_FLOOR -> {
                    // Always skipped today, because BID_FLOOR.key() is null.
                    if (this.bidfloor != null && key.key() != null)
                        keysMap[key.key()!!] = bidfloor.toString()
                }
                CodingKeys.GDPR_CONSENT -> {
                    if (this.gdprConsent != null && key.key() != null)
                        keysMap[key.key()!!] = gdprConsent!!
                }
                CodingKeys.IP_ADDRESS -> {
                    if (this.ipAddress != null && key.key() != null)
                        keysMap[key.key()!!] = ipAddress!!
                }
                CodingKeys.TRAFFIC_TYPE -> {
                    // Only the key is checked, because trafficType is a non-null Int and so is
                    // always written.
                    if (key.key() != null)
                        keysMap[key.key()!!] = trafficType.toString()
                }
                CodingKeys.APP_NAME -> {
                    if (this.appName != null && key.key() != null)
                        keysMap[key.key()!!] = appName!!
                }
                CodingKeys.APP_BUNDLE -> {
                    if (key.key() != null)
                        keysMap[key.key()!!] = appBundle!!
                }
                CodingKeys.AD_ID -> {
                    if (this.adId != null && key.key() != null)
                        keysMap[key.key()!!] = adId!!
                }
                CodingKeys.OS -> {
                    if (key.key() != null)
                        keysMap[key.key()!!] = os!!
                }
                CodingKeys.MODEL -> {
                    if (this.model != null && key.key() != null)
                        keysMap[key.key()!!] = model!!
                }
                CodingKeys.MAKE -> {
                    if (key.key() != null)
                        keysMap[key.key()!!] = make!!
                }
                CodingKeys.IS_AD_TRACKING_LIMITED -> {
                    if (key.key() != null)
                        // Uses the enum's value property rather than its name, as do the other
                        // enum-typed fields.
                        keysMap[key.key()!!] = isAdTrackingLimited!!.value.toString()
                }
                CodingKeys.HARDWARE_VERSION -> {
                    if (key.key() != null)
                        keysMap[key.key()!!] = hardwareVersion!!
                }
                CodingKeys.OS_VERSION -> {
                    if (key.key() != null)
                        keysMap[key.key()!!] = osVersion!!
                }
                CodingKeys.MAC_ADDRESS -> {
                    if (this.macAddress != null && key.key() != null)
                        keysMap[key.key()!!] = macAddress!!
                }
                CodingKeys.CARRIER -> {
                    if (key.key() != null)
                        keysMap[key.key()!!] = carrier!!
                }
                CodingKeys.APP_PAID_STATUS -> {
                    if (this.appPaidStatus != null && key.key() != null)
                        keysMap[key.key()!!] = appPaidStatus!!.value.toString()
                }
                CodingKeys.APP_VERSION -> {
                    if (this.appVersion != null && key.key() != null)
                        keysMap[key.key()!!] = appVersion!!
                }
                CodingKeys.COUNTRY -> {
                    if (this.country != null && key.key() != null)
                        keysMap[key.key()!!] = country!!
                }
                CodingKeys.CITY -> {
                    if (this.city != null && key.key() != null)
                        keysMap[key.key()!!] = city!!
                }
                CodingKeys.GEO_TYPE -> {
                    if (this.geoType != null && key.key() != null)
                        keysMap[key.key()!!] = geoType!!.value.toString()
                }
                CodingKeys.LATITUDE -> {
                    if (this.latitude != null && key.key() != null)
                        // Float.toString yields decimal text, e.g. 12.5f becomes "12.5"; with no
                        // key for LATITUDE this branch does not run.
                        keysMap[key.key()!!] = latitude!!.toString()
                }
                CodingKeys.LONGITUDE -> {
                    if (this.longitude != null && key.key() != null)
                        keysMap[key.key()!!] = longitude!!.toString()
                }
                CodingKeys.DEVICE_WIDTH -> {
                    if (this.deviceWidth != null && key.key() != null)
                        keysMap[key.key()!!] = deviceWidth.toString()
                }
                CodingKeys.DEVICE_HEIGHT -> {
                    if (this.deviceHeight != null && key.key() != null)
                        keysMap[key.key()!!] = deviceHeight.toString()
                }

                CodingKeys.IS_SUBJECT_TO_COPPA -> {
                    // Written only when init saw a non-null child-directed flag or a caller set it
                    // later.
                    if (this.isSubjectToCoppa != null && key.key() != null)
                        keysMap[key.key()!!] = isSubjectToCoppa!!.value.toString()
                }

                CodingKeys.CCPA -> {
                    if (this.ccpa != null && key.key() != null)
                        keysMap[key.key()!!] = ccpa!!
                }
            }
        }
        // The caller owns the returned map; changing fields afterwards does not alter it.
        return keysMap
    }
}
