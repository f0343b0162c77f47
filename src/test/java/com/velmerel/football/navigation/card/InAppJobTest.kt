/*
 * Starts the full app through AppHarness and tries the settings restore entry and the purchase
 * dialog. Afterwards it checks the ad-free value, the ad flag in Parameters, toasts, started
 * activities and the stored refusal date.
 */
package com.velmerel.football.navigation.card

import android.view.View
import androidx.fragment.app.DialogFragment
import com.velmerel.football.ApplicationApp
import com.velmerel.football.AppHarness
import com.velmerel.football.R
import com.velmerel.football.navigation.card.inAppPurchase.InAppPurchaseDialog
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The ad-free purchase and its restore (job 5), with the real billing library, which has no Play
 * store to talk to here: the app stays unpaid and shows no ad-free offer.
 */
@RunWith(RobolectricTestRunner::class)
class InAppJobTest {

    private val app = AppHarness()

    /**
     * Each test starts its own harness, so it is stopped after every test, whether the test passed
     * or failed.
     */
    @After
    fun stop() = app.stop()

    @Test
    fun withoutBillingTheSettingsOfferNoAdFreeAndARestoreLeavesTheAppUnpaid() {
        val main = app.start()
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        // With no billing answer, the premium container in settings stays GONE.
        assertEquals(View.GONE, main.findViewById<View>(R.id.settings_fragment_premium_container).visibility)

        // The restore is called on MainActivity directly rather than through a view.
        main.settingsMainFragmentOnRestoreClicked()
        app.idle()
        assertNull(ApplicationApp.getInstance()!!.adFree)
        assertTrue(Parameters.getInstance().isShowAd)
        // No success toast is shown, since nothing was restored.
        assertFalse(ShadowToast.showedToast(main.getString(R.string.INAPP_RESTORATION_OK)))
    }

    @Test
    fun thePurchaseDialogBuysNothingWithoutBillingAndARefusalIsRemembered() {
        val main = app.start()
        InAppPurchaseDialog().show(main.supportFragmentManager, InAppPurchaseDialog.TAG)
        app.idle()
        (main.supportFragmentManager.findFragmentByTag(InAppPurchaseDialog.TAG) as DialogFragment).requireView()
            .findViewById<View>(R.id.achat_inapp_button).performClick()
        app.idle()
        // Tapping buy closes the dialog and starts no activity, and ads stay on.
        assertNull(main.supportFragmentManager.findFragmentByTag(InAppPurchaseDialog.TAG))
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(Parameters.getInstance().isShowAd)

        // Taken before the refusal so that the stored date can be compared with it.
        val before = System.currentTimeMillis()
        InAppPurchaseDialog().show(main.supportFragmentManager, InAppPurchaseDialog.TAG)
        app.idle()
        (main.supportFragmentManager.findFragmentByTag(InAppPurchaseDialog.TAG) as DialogFragment).requireView()
            .findViewById<View>(R.id.achat_inapp_button_refuse).performClick()
        app.idle()
        // The stored date must be no more than a second before the captured time.
        assertTrue(Parameters.getDateIncitationInApp(main) >= before - 1000)
        assertNull(main.supportFragmentManager.findFragmentByTag(InAppPurchaseDialog.TAG))
    }
}
