/*
 * Robolectric tests that open each Settings page from the drawer in the full app, through
 * `AppHarness` and its fake server, and act on it with clicks, drags, scrolls and sliders the way
 * a user would. After each change they check the stored setting through the managers (`Sports`,
 * `Competitions`, `Favoris`, `Parameters`). Where the effect reaches elsewhere, they also check
 * the results screen, the sport chooser, the server's favourite lists, or the intents the app
 * starts. `openPage` sets `main` and returns the chosen child page of `SettingsFragment`; tests
 * that need a page without a menu row start the app themselves. `drag` sends a finger's touch
 * events to a `DragListView` so that reordering goes through the list's own handling.
 */
package com.velmerel.football.navigation.menu.settings

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Competitions
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.Sports
import com.velmerel.football.navigation.menu.passTime
import com.velmerel.football.navigation.menu.settings.competitions.SettingsCompetitionsFragment
import com.velmerel.football.navigation.menu.settings.notif.DiagnosticNotifActivity
import com.velmerel.football.jobs.Screen
import com.woxthebox.draglistview.DragListView
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URL

/** Settings (job 4): each settings page from the drawer's Settings, as a user goes through it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class SettingsJobTest {

    private val app = AppHarness()
    /**
     * Set by `openPage`, or by the test itself, before any helper reads it.
     */
    private lateinit var main: MainActivity

    @After
    fun stop() = app.stop()

    /**
     * The settings pages live in this fragment's child fragment manager, under their own tags.
     */
    private fun settings() = main.supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment

    /** Opens Settings, then the page of the menu row [rowId]; returns the page shown. */
    private fun openPage(rowId: Int, tag: String): Fragment {
        main = app.start()
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        main.findViewById<View>(rowId).performClick()
        app.idle()
        return settings().childFragmentManager.findFragmentByTag(tag)!!
    }

    /**
     * Only the rows laid out as children; the tall screen qualifier normally makes that every row.
     */
    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    private fun sportName(id: Int) = main.getString(when (id) {
        // Sport ids map to name resources here, and any id not listed falls back to badminton.
        1 -> R.string.SPORT_SOCCER; 2 -> R.string.SPORT_TENNIS; 3 -> R.string.SPORT_BASKETBALL; 4 -> R.string.SPORT_RUGBY
        5 -> R.string.SPORT_FOOTBALL; 6 -> R.string.SPORT_BASEBALL; 8 -> R.string.SPORT_HANDBALL; 9 -> R.string.SPORT_VOLLEY
        10 -> R.string.SPORT_HOCKEY; 29 -> R.string.SPORT_FUTSAL; 30 -> R.string.SPORT_PINGPONG; else -> R.string.SPORT_BADMINTON })

    /** Drags the row at [from] by its handle [handleId] and drops it on the row at [to], as a finger would. */
    private fun drag(list: DragListView, handleId: Int, from: Int, to: Int) {
        val rv = list.recyclerView
        // Touch events sent to the list use the list's own coordinates, so a view's centre is its
        // window position minus the list's. A 40×40 handle at window (20, 300) in a list at (0,
        // 100) gives (40, 220).
        fun centre(v: View): FloatArray {
            val a = IntArray(2); val b = IntArray(2)
            v.getLocationInWindow(a); list.getLocationInWindow(b)
            return floatArrayOf(a[0] - b[0] + v.width / 2f, a[1] - b[1] + v.height / 2f)
        }
        val start = centre(rv.getChildAt(from).findViewById(handleId))
        val end = centre(rv.getChildAt(to))
        val t = SystemClock.uptimeMillis()
        // The press lands on the handle, which is what starts a drag in these rows.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, start[0], start[1], 0))
        for (i in 1..10) {
            // Ten moves, 20 ms apart, carry the finger down to the target's centre while x stays
            // fixed. The main looper is idled after each move so the list can shift its rows and
            // scroll between events.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L, MotionEvent.ACTION_MOVE, start[0], start[1] + (end[1] - start[1]) * i / 10, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The finger lifts 40 ms after the last move, at the target's centre, which drops the row
        // there.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, end[0], end[1], 0))
        passTime(1)
    }

    /** The sports the sport chooser of the results screen offers. */
    private fun chooserSports(): List<String> {
        // Leaves Settings for the results screen, so a test must use this last.
        main.findViewById<View>(R.id.nav_result).performClick()
        app.idle()
        main.findViewById<View>(R.id.change_sport_zone).performClick()
        app.idle()
        return rows(main.findViewById(R.id.sport_choose_fragment_recycler_view)).map { it.findViewById<TextView>(R.id.sport_choose_cell_name).text.toString() }
    }

    @Test
    fun sportsAreDisabledAndReorderedByDraggingAndTheSportChooserFollows() {
        val page = openPage(R.id.settings_fragment_sports, "SettingsSportsFragment")
        val list = page.requireView().findViewById<DragListView>(R.id.settings_sports_drag_list_view)
        val order = Sports.getOrderListSports(main).toList()
        // The list follows the saved sport order, one row per sport.
        assertEquals(order.map { sportName(it) }, rows(list.recyclerView).map { it.findViewById<TextView>(R.id.settings_sports_list_item_title).text.toString() })

        // Tennis off (the user has no tennis favourites, so nothing is asked)
        rows(list.recyclerView)[order.indexOf(2)].findViewById<CheckBox>(R.id.settings_sports_list_item_checkbox).performClick()
        app.idle()
        assertFalse(Sports.isSportEnabled(main, 2))

        // The first sport dropped on the third row
        drag(list, R.id.settings_sports_list_item_drag, 0, 2)
        // Dropping the first row onto the third shifts the next two up: [a, b, c, d] becomes [b,
        // c, a, d].
        val moved = listOf(order[1], order[2], order[0]) + order.drop(3)
        assertEquals(moved, Sports.getOrderListSports(main).toList())
        // The chooser follows the new order and leaves out tennis, which is off.
        assertEquals(moved.filter { it != 2 }.map { sportName(it) }, chooserSports())
    }

    @Test
    fun theLastEnabledSportCannotBeDisabled() {
        val page = openPage(R.id.settings_fragment_sports, "SettingsSportsFragment")
        val list = page.requireView().findViewById<DragListView>(R.id.settings_sports_drag_list_view)
        val order = Sports.getOrderListSports(main).toList()
        // Every sport but the first is switched off through the manager, not the screen, and the
        // idle lets the list catch up.
        order.drop(1).forEach { Sports.setSportEnabled(main, it, false) }
        app.idle()
        val box = rows(list.recyclerView)[0].findViewById<CheckBox>(R.id.settings_sports_list_item_checkbox)
        box.performClick()
        app.idle()
        // Clicking the last enabled sport's box leaves it ticked and the sport on, and a toast
        // explains why.
        assertTrue(box.isChecked)
        assertTrue(Sports.isSportEnabled(main, order[0]))
        assertEquals(main.getString(R.string.SETTINGS_SPORT_ERROR_DISABLE_ALL), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    @Config(qualifiers = "w400dp-h300dp")
    fun scrollingTheSportsListKeepsEachSportsChoice() {
        val page = openPage(R.id.settings_fragment_sports, "SettingsSportsFragment")
        val rv = page.requireView().findViewById<DragListView>(R.id.settings_sports_drag_list_view).recyclerView
        val order = Sports.getOrderListSports(main).toList()
        // Switches off the sport in the second row only.
        rows(rv)[1].findViewById<CheckBox>(R.id.settings_sports_list_item_checkbox).performClick()
        app.idle()
        // Down to the last row and back: the rows' views are reused for other sports
        repeat(10) { rv.scrollBy(0, 100); app.idle(1) }
        repeat(10) { rv.scrollBy(0, -100); app.idle(1) }
        // After the reused rows are bound to other sports and back, only that sport is off; no
        // recycled checkbox has changed another sport.
        assertEquals(order.filter { it != order[1] }, order.filter { Sports.isSportEnabled(main, it) })
    }

    @Test
    fun aSportTurnedOffWithItsFavouritesConfirmedLosesThem() {
        val team = app.server.world.teamsOf(3).first()
        // Makes basketball (id 3) hold a favourite team for the device token, through the fake
        // server's favourite call.
        URL("${app.server.url()}favoris?a=se&tid=device-1&idSport=3&eid=${team.id}").readText()
        val page = openPage(R.id.settings_fragment_sports, "SettingsSportsFragment")
        val list = page.requireView().findViewById<DragListView>(R.id.settings_sports_drag_list_view)
        rows(list.recyclerView)[Sports.getOrderListSports(main).indexOf(3)].findViewById<CheckBox>(R.id.settings_sports_list_item_checkbox).performClick()
        app.idle()
        // Basketball has a favourite, so the user is asked first
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle()
        assertFalse(Sports.isSportEnabled(main, 3))
        // The server's basketball favourite list for the device no longer holds the team.
        assertFalse(URL("${app.server.url()}favList?SportID=3&UserToken=device-1").readText().contains("\"team\":{\"id\":${team.id},"))
    }

    @Test
    fun competitionsAreChosenAndSortedAndTheResultsFollow() {
        val page = openPage(R.id.settings_fragment_competitions, "SettingsCompetitionsFragment")
        val world = app.server.world
        // The first two soccer competitions in the world. Premier is France's and the championship
        // is England's, as the country checks below show.
        val (premier, championship) = world.compsOf(1)
        val listRv = page.requireView().findViewById<RecyclerView>(R.id.settings_competitions_fragment_recycler_view)
        val texts = Screen.texts(listRv)
        // Each competition once, by its name (its current season's detail)
        assertTrue(texts.containsAll(listOf("England", "France", championship.name, premier.name)))
        // Each competition name appears once even though it has seasons; the list shows the
        // current season's detail.
        assertEquals(listOf(1, 1), listOf(championship.name, premier.name).map { n -> texts.count { it == n } })

        // The sort list: the second row dragged above the first, the order is kept
        page.requireView().findViewById<View>(R.id.settings_competitions_floating_button).performClick()
        app.idle()
        val sortList = page.requireView().findViewById<DragListView>(R.id.settings_sort_competitions_drag_list_view)
        val sortNames = { rows(sortList.recyclerView).map { it.findViewById<TextView>(R.id.settings_sort_competitions_competition_name).text.toString() } }
        // Before any drag, the sort list has Premier first.
        assertEquals(listOf(premier.name, championship.name), sortNames())
        drag(sortList, R.id.settings_sort_competitions_item_drag, 1, 0)
        // Dragging row 1 onto row 0 saves the order by current-season detail id, championship
        // first.
        assertEquals(listOf(championship.current.detailId, premier.current.detailId), Competitions.instance!!.getOrderListCompetitions(main))

        // Back on the list, England unticked: its competition leaves the sort list and the results
        (page as SettingsCompetitionsFragment).onBackPressed()
        app.idle()
        rows(listRv).first { it.findViewById<TextView>(R.id.settings_competitions_country_cell_name)?.text == "England" }
            .findViewById<View>(R.id.settings_competitions_country_cell_checkbox_container).performClick()
        app.idle()
        assertTrue(Competitions.instance!!.isCompetitionDisabled(main, championship.current.detailId))
        page.requireView().findViewById<View>(R.id.settings_competitions_floating_button).performClick()
        app.idle()
        // The disabled championship leaves the sort list, so only Premier remains.
        assertEquals(listOf(premier.name), sortNames())

        main.findViewById<View>(R.id.nav_result).performClick()
        app.idle()
        val results = Screen.texts(main.findViewById(R.id.result_main_container))
        assertTrue(results.contains("France"))
        // The results show France's competitions and no England card.
        assertFalse(results.contains("England"))
    }

    @Test
    fun directAccessOpensTheResultsOnTheMatchList() {
        val page = openPage(R.id.settings_fragment_access_direct, "SettingsDirectAccessFragment")
        val rv = page.requireView().findViewById<RecyclerView>(R.id.settings_direct_access_fragment_recycler_view)
        val order = Sports.getOrderListSports(main).toList()
        assertEquals(order.map { sportName(it) }, rows(rv).map { it.findViewById<TextView>(R.id.direct_access_cell_title).text.toString() })
        // Soccer's row is found by its place in the saved order, and its switch turns direct
        // access on.
        rows(rv)[order.indexOf(1)].findViewById<Switch>(R.id.direct_access_cell_switch).performClick()
        assertTrue(Parameters.isAccessDirectSport(main, 1))

        main.findViewById<View>(R.id.nav_result).performClick()
        app.idle()
        assertEquals(View.GONE, main.findViewById<View>(R.id.result_main_container).visibility)
        // With direct access on, the results open on the match list (secondary container) and hide
        // the competition list.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.result_secondary_container).visibility)
    }

    @Test
    fun aReusedDirectAccessRowLeavesTheSportItShowedBefore() {
        val page = openPage(R.id.settings_fragment_access_direct, "SettingsDirectAccessFragment")
        val rv = page.requireView().findViewById<RecyclerView>(R.id.settings_direct_access_fragment_recycler_view)
        val order = Sports.getOrderListSports(main).toList()
        val soccerRow = rows(rv)[order.indexOf(1)]
        // Turns soccer's direct access on through the switch.
        soccerRow.findViewById<Switch>(R.id.direct_access_cell_switch).performClick()
        // The soccer row is bound to another sport, as when the list scrolls
        @Suppress("UNCHECKED_CAST")
        (rv.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(rv.getChildViewHolder(soccerRow), order.indexOfFirst { it != 1 })
        assertTrue(Parameters.isAccessDirectSport(main, 1))
    }

    @Test
    fun followUsOffersTheSocialPages() {
        main = app.start()
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        main.findViewById<View>(R.id.settings_fragment_follow).performClick()
        app.idle()
        // The follow dialog belongs to the main settings page's child fragments, not to
        // `SettingsFragment`'s.
        val dialog = settings().childFragmentManager.findFragmentByTag("SettingsMainFragment")!!
            .childFragmentManager.findFragmentByTag("empty_dialog_fragment") as androidx.fragment.app.DialogFragment
        dialog.dialog!!.findViewById<View>(R.id.settings_follow_fragment_facebook).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // The Facebook entry opens the page link from resources in a viewer.
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(main.getString(R.string.LINK_FB), intent.dataString)
        dialog.dialog!!.findViewById<View>(R.id.settings_follow_fragment_close).performClick()
        app.idle()
        // The close button dismisses the dialog and removes its fragment.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theRefreshFrequencyIsSetWithTheSlider() {
        val page = openPage(R.id.settings_fragment_frequency, "SettingsFrequencyFragment")
        val time = page.requireView().findViewById<TextView>(R.id.settings_frequency_fragment_time)
        // The label starts at the interval stored in the activity.
        assertEquals("${main.settingsFrequencyFragmentGetTimeInterval()}", time.text.toString())
        // Setting progress from code still calls the bar's change listener, with fromUser false.
        // Position 9 shows 60 and stores it.
        page.requireView().findViewById<SeekBar>(R.id.settings_frequency_fragment_seekbar).progress = 9
        assertEquals("60", time.text.toString())
        assertEquals(60, main.settingsFrequencyFragmentGetTimeInterval())
    }

    @Test
    fun theLanguageChangesTheAppsStringsAndTheServersCountryCode() {
        val page = openPage(R.id.settings_fragment_language, "SettingsLanguageFragment")
        // Spinner position 1 is French.
        page.requireView().findViewById<Spinner>(R.id.settings_language_fragment_language_spinner).setSelection(1)
        app.idle()
        assertEquals("fr", Parameters.getLanguageCode(main))
        assertEquals("fr", main.resources.configuration.locales[0].language)
        // The server's country code is the language code, "_" and the stored country code.
        assertEquals("fr_" + Parameters.getCountryCode(main), ServiceConfig.countryCode)
        // Every request to the server carries it
        assertEquals("fr_" + Parameters.getCountryCode(main), ServiceConfig.getParamsMap()["CountryCode"])
    }

    @Test
    fun notificationsOpenTheSystemSettingsWithTheAppsChannels() {
        openPage(R.id.settings_fragment_notification, "SettingsMainFragment")
        val intent = shadowOf(main).nextStartedActivity
        // This row hands off to the system's notification settings for the app's package.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.action)
        assertEquals(main.packageName, intent.getStringExtra("android.provider.extra.APP_PACKAGE"))
        val channels = (main.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels.map { it.id }
        // The app's notification channels are registered by the time the row is used.
        assertTrue(channels.containsAll(listOf("100", "102", "103", "104", "105", "106", "107", "109")))
    }

    @Test
    fun theInAppNotificationPageSwitchesEachTypeAndSilentMode() {
        main = app.start()
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        // Below Android 8 the Notifications row opens this page rather than the system's
        settings().showNotification()
        app.idle()
        val page = settings().childFragmentManager.findFragmentByTag("SettingsNotifFragment")!!.requireView()
        val goal = page.findViewById<Switch>(R.id.settings_notification_fragment_goal)
        // Goal alerts start switched on.
        assertTrue(goal.isChecked)

        goal.performClick()
        app.idle()
        assertFalse(goal.isChecked)
        // Turning goal alerts off clears their bit from the full 0xFF mask.
        assertEquals(0xFF xor Favoris.NOTIF_GOAL_FLAG, Favoris.getBinType(main))
        // The server keeps the device's new flags: they apply to a favourite made from now on
        val team = app.server.world.teamsOf(1).first()
        URL("${app.server.url()}favoris?a=se&tid=device-1&idSport=1&eid=${team.id}").readText()
        // The check expects the goal flag to be 2, so 0xFF xor 2 = 253, and the favourite made
        // after the change carries binType 253.
        assertTrue(URL("${app.server.url()}favList?SportID=1&UserToken=device-1").readText().contains("\"binType\":${0xFF xor 2}"))

        val silent = page.findViewById<Switch>(R.id.settings_notification_fragment_silent)
        // Tapping the row's container toggles the switch. The first tap sets silent mode to
        // always, and the second turns it off.
        page.findViewById<View>(R.id.settings_notification_fragment_silent_container).performClick()
        assertTrue(silent.isChecked)
        assertEquals(Favoris.SILENT_ALLWAYS, Favoris.getSilent(main))
        page.findViewById<View>(R.id.settings_notification_fragment_silent_container).performClick()
        assertFalse(silent.isChecked)

        page.findViewById<View>(R.id.settings_notification_fragment_dysfonction).performClick()
        // The malfunction entry opens the notification diagnostic.
        assertEquals(DiagnosticNotifActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theInAppNotificationPageOffersNewsWhenTheServerHasNews() {
        main = app.start()
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        settings().showNotification()
        app.idle()
        val page = settings().childFragmentManager.findFragmentByTag("SettingsNotifFragment")!!.requireView()
        // The fake server offers news, so the news row is shown.
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.settings_notification_fragment_news_container).visibility)
    }

    @Test
    fun aDiagnosticStoppedAtThePushTokenCanBeRunAgain() {
        main = app.start()
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        settings().showNotification()
        app.idle()
        settings().childFragmentManager.findFragmentByTag("SettingsNotifFragment")!!.requireView()
            .findViewById<View>(R.id.settings_notification_fragment_dysfonction).performClick()
        // Robolectric only records the start, so the diagnostic activity is built from the
        // recorded intent.
        val diagnostic = org.robolectric.Robolectric.buildActivity(DiagnosticNotifActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        diagnostic.findViewById<View>(R.id.restart_test_layout).performClick()
        // Eight rounds of moved time, a real 200 ms sleep for background work, and main-looper
        // idling let the diagnostic steps run.
        repeat(8) { passTime(1); Thread.sleep(200); app.idle(2) }
        assertEquals(View.VISIBLE, diagnostic.findViewById<View>(R.id.subtitle_support_option_3).visibility)
        // The run stops at the push token step: its explanation shows and the restart button stays
        // offered.
        assertEquals(View.VISIBLE, diagnostic.findViewById<View>(R.id.restart_test_layout).visibility)
    }

    @Test
    fun theNotificationDiagnosticChecksEachStepAndEndsWithTheTestPush() {
        main = app.start()
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        settings().showNotification()
        app.idle()
        settings().childFragmentManager.findFragmentByTag("SettingsNotifFragment")!!.requireView()
            .findViewById<View>(R.id.settings_notification_fragment_dysfonction).performClick()
        val diagnostic = org.robolectric.Robolectric.buildActivity(DiagnosticNotifActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        diagnostic.findViewById<View>(R.id.restart_test_layout).performClick()
        repeat(8) { passTime(1); Thread.sleep(200); app.idle(2) }
        // A step passed when its icon was made from the valid drawable and its explanation row is
        // hidden.
        fun passed(image: Int, subtitle: Int) = shadowOf(diagnostic.findViewById<android.widget.ImageView>(image).drawable).createdFromResId == R.drawable.valid_test &&
            diagnostic.findViewById<View>(subtitle).visibility == View.GONE
        // Network, device and app settings pass; the push token cannot be had here (no Firebase service), which the third row tells
        assertTrue(passed(R.id.image_support_option_1, R.id.subtitle_support_option_1))
        assertTrue(passed(R.id.image_support_option_2, R.id.subtitle_support_option_2))
        assertEquals(View.VISIBLE, diagnostic.findViewById<View>(R.id.subtitle_support_option_3).visibility)

        // A push received (the test notification) passes the last row and ends the run
        org.robolectric.Robolectric.setupService(com.velmerel.football.services.MyFirebaseMessagingService::class.java)
            .onMessageReceived(com.google.firebase.messaging.RemoteMessage.Builder("app").setData(mapOf("type" to "test")).build())
        // Four more rounds let the diagnostic see the push and finish.
        repeat(4) { passTime(1); Thread.sleep(200); app.idle(2) }
        assertTrue(passed(R.id.image_support_option_4, R.id.subtitle_support_option_4))
        assertEquals(diagnostic.getString(R.string.DIAGNOSTIC_TEST_FINISHED), diagnostic.findViewById<TextView>(R.id.text_execute_test).text.toString())
        assertEquals(diagnostic.getString(R.string.DIAGNOSTIC_RESTART_TEST), diagnostic.findViewById<TextView>(R.id.button_test).text.toString())
    }

    @Test
    fun rateTheAppSendsToTheStoreOrMailsTheRemarks() {
        val page = openPage(R.id.settings_fragment_rate, "SettingsRateFragment").requireView()
        page.findViewById<View>(R.id.settings_rate_fragment_good).performClick()
        // A good rating opens the app's store page.
        assertTrue(shadowOf(main).nextStartedActivity.dataString!!.startsWith("https://play.google.com/store/apps/details?id="))

        page.findViewById<View>(R.id.settings_rate_fragment_bad).performClick()
        // A bad rating shows the remark form, and time is moved on before sending.
        passTime()
        page.findViewById<View>(R.id.settings_rate_fragment_button_send).performClick()
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        // The mail's subject ends with " -1".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith(" -1"))
    }

    @Test
    fun aBugIsReportedByMail() {
        val page = openPage(R.id.settings_fragment_bug, "SettingsBugFragment").requireView()
        page.findViewById<View>(R.id.title_support_option_3).performClick()
        val mail = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals(listOf(main.getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT)), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val subject = mail.getStringExtra(Intent.EXTRA_SUBJECT)!!
        assertTrue(subject.contains("device-1"))
        // The subject carries the device token and ends with the option number chosen.
        assertTrue(subject.endsWith("| opt: 3"))
        // The first option is the notification diagnostic
        page.findViewById<View>(R.id.title_support_option_1).performClick()
        assertEquals(DiagnosticNotifActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun aBugReportWithNoMailAppKeepsThePage() {
        val page = openPage(R.id.settings_fragment_bug, "SettingsBugFragment")
        // Robolectric then throws `ActivityNotFoundException` for an intent that no app handles,
        // as on a device with no mail app.
        shadowOf(main.application).checkActivities(true)
        page.requireView().findViewById<View>(R.id.title_support_option_3).performClick()
        // The page is still resumed, so the failed start was caught without closing it or
        // crashing.
        assertTrue(page.isResumed)
    }

    @Test
    fun theAboutPageOpensInTheAppsWebPage() {
        main = app.start()
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        main.findViewById<View>(R.id.settings_about_us).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WebviewAboutActivity::class.java.name, intent.component!!.className)
        val about = org.robolectric.Robolectric.buildActivity(WebviewAboutActivity::class.java, intent).setup().get()
        // The about screen is titled from resources and loads the about link in its web view.
        assertEquals(main.getString(R.string.SETTING_ABOUT_TITLE), about.supportActionBar!!.title)
        assertEquals(main.getString(R.string.SETTINGS_ABOUT_LINK), shadowOf(about.findViewById<android.webkit.WebView>(R.id.webview)).lastLoadedUrl)
    }
}
