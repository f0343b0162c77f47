package com.melnoto.sdk.internal.helpers

import android.util.Log

/**
 * Logs a message when its level reaches the level set through RTBSDKManager.logLevel. The tag
 * names the class the message comes from; source is that class or an instance of it.
 */
object RTBLogger {

    private var userSetLogLevel = Log.INFO

    fun setUserSetLogLevel(logLevel: Int) {
        userSetLogLevel = logLevel
    }

    fun d(source: Any, message: String) {
        if (userSetLogLevel <= Log.DEBUG) {
            Log.d(tag(source), message)
        }
    }

    fun e(source: Any, message: String) {
        if (userSetLogLevel <= Log.ERROR) {
            Log.e(tag(source), message)
        }
    }

    private fun tag(source: Any): String {
        val sourceClass = source as? Class<*> ?: source.javaClass
        return "RTBSDK." + sourceClass.simpleName
    }
}
