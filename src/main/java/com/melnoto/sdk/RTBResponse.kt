/*
 * Parses an ad response given as JSON text into an RTBResponse, reading each field by the key its
 * CodingKeys entry supplies. The placement id, creative markup and CPM price are required. Width,
 * height and deal are read only when their keys are present and otherwise stay null.
 */
package com.melnoto.sdk

import com.melnoto.sdk.internal.datamodel.CodingKey

import java.io.Serializable

import org.json.JSONObject
import org.json.JSONTokener

data class RTBResponse(  var placementId: Int,
                         var adCreative: String,
                         var width: Int?,
                         var height: Int?,
                         var deal: String?,
                         var pricingCPM: Float) : Serializable {

    /**
     * Maps each property to the JSON key it is read from; key() returns that string unchanged.
     */
    enum class CodingKeys(private val key: String) : CodingKey {
        PLACEMENT_ID("placementId"),
        AD_CREATIVE("adm"),
        WIDTH(""),
        HEIGHT(""),
        DEAL(""),
        PRICING_CPM("pricing-cpm");

        override fun key(): String {
            return key;
        }
    }

    companion object {
        /**
         * Throws org.json.JSONException if the text is not a JSON object, or if a required key is
         * missing or holds a value of the wrong type.
         */
        fun fromJson(jsonString: String): RTBResponse {
            val jsonObject = JSONObject((JSONTokener(jsonString)))
            val placementId = jsonObject.getInt(CodingKeys.PLACEMENT_ID.key())
            val adCreative = jsonObject.getString(CodingKeys.AD_CREATIVE.key())

            var width: Int? = null
            if (jsonObject.has(CodingKeys.WIDTH.key())) {
                width = jsonObject.getInt(CodingKeys.WIDTH.key())
            }
            var height: Int? = null
            if (jsonObject.has(CodingKeys.HEIGHT.key())) {
                height = jsonObject.getInt(CodingKeys.HEIGHT.key())
            }
            var deal: String? = null
            if (jsonObject.has(CodingKeys.DEAL.key())) {
                deal = jsonObject.getString(CodingKeys.DEAL.key())
            }

            // The price is read as a double and then narrowed to Float, so 1.2345678901 becomes
            // about 1.2345679.
            val pricingCPM = jsonObject.getDouble(CodingKeys.PRICING_CPM.key()).toFloat()
            return RTBResponse(placementId, adCreative, width, height, deal, pricingCPM)
        }
    }
}
