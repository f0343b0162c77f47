package com.velmerel.football

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (`mvn -B -q -Pstart test`): Robolectric creates the application from the manifest, then the launcher
 * activity, as a device would, against the data-server replacement (AppHarness); what the screen shows (its visible
 * texts) is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        val app = AppHarness()
        try {
            val main = app.start()
            app.idle(40)
            println("== ${main.javaClass.simpleName}")
            printTexts(main.window.decorView)
        } finally {
            app.stop()
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
