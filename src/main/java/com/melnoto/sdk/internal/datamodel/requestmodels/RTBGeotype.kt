package com.melnoto.sdk.internal.datamodel.requestmodels

/**
 * Where the location came from: 1 is the device's location services.
 */
enum class RTBGeotype(val value: Int) {
    LOCATION_SERVICES(1)
}
