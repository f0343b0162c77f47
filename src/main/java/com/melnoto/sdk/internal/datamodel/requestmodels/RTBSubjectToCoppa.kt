package com.melnoto.sdk.internal.datamodel.requestmodels

/**
 * Sent as "coppa": 1 when the app is directed at children.
 */
enum class RTBSubjectToCoppa(val value: Int) {
    NOTSUBJECT_TO_COPPA(0),
    SUBJECT_TO_COPPA(1)
}
