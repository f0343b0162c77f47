package com.melnoto.sdk.internal.datamodel

/**
 * A field's name in the JSON or request parameters; null means the field is not sent.
 */
interface CodingKey {
    fun key(): String?
}
