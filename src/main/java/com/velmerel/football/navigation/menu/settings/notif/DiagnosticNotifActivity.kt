/*
 * Runs a step-by-step notification diagnostic on one screen and lets the user email support about
 * any row that fails. The restart button starts doTest, which clears the rows and chains the
 * checks in order: network and device (row 1), app channels (row 2), push token (row 3), and a
 * test notification sent through SendNotifLoader (row 4). Each step waits about 1.1 seconds with a
 * spinner, then sets a check icon and either starts the next step or calls finishTest. The token
 * and test-notification results arrive through the Favoris.TokenListener callbacks and an EventBus
 * MessageEvent, so this activity is both the caller and the listener.
 */
package com.velmerel.football.navigation.menu.settings.notif

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat

import com.velmerel.football.ApplicationApp
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.iid.FirebaseInstanceId
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.SendNotifLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The activity is its own SendNotifLoader.Listener and Favoris.TokenListener, so the results of
 * rows 3 and 4 come back into onSuccess, onError, successResponse and errorResponse rather than
 * being returned to the caller.
 */
class DiagnosticNotifActivity : AppCompatActivity(), SendNotifLoader.Listener,
    Favoris.TokenListener {
    /**
     * Set to this in onCreate, so it is null until then; the null checks below rely on that.
     */
    var mContext: Context? = null

    private lateinit var signalLayout: RelativeLayout
    private lateinit var restartButton: RelativeLayout
    private lateinit var testButton: TextView
    /**
     * Rows 1 to 4 each use one check icon, one spinner container and one subtitle with the same
     * number; all of them are lateinit and assigned in onCreate, so reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkIV1: ImageView
    lateinit var checkIV2: ImageView
    private lateinit var checkIV3: ImageView
    private lateinit var checkIV4: ImageView
    lateinit var loadingContainer1: FrameLayout
    lateinit var loadingContainer2: FrameLayout
    private lateinit var loadingContainer3: FrameLayout
    private lateinit var loadingContainer4: FrameLayout
    lateinit var subtitle1: TextView
    lateinit var subtitle2: TextView
    private lateinit var subtitle3: TextView
    private lateinit var subtitle4: TextView
    private lateinit var textExecuteTest: TextView
    private lateinit var ecoTextView: TextView

    /**
     * Runs when the activity object is constructed, before onCreate.
     */
    init {
        Tracker.log("DiagnosticNotifActivity")
    }

    /**
     * Binds the views and wires the row clicks but does not start a test; a row's click acts only
     * after a run has made its subtitle visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.diagnostic_notif_fragment)
        mContext = this
        val ab = supportActionBar!!
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setHomeAsUpIndicator(R.drawable.arrow_left_white)
        ab.setDisplayShowHomeEnabled(true)
        ab.title = resources.getString(R.string.DIAGNOSTIC_NOTIF_TITLE)

        signalLayout = findViewById(R.id.support_signal_layout)
        restartButton = findViewById(R.id.restart_test_layout)
        checkIV1 = findViewById(R.id.image_support_option_1)
        checkIV2 = findViewById(R.id.image_support_option_2)
        checkIV3 = findViewById(R.id.image_support_option_3)
        checkIV4 = findViewById(R.id.image_support_option_4)
        loadingContainer1 = findViewById(R.id.loading_container)
        loadingContainer2 = findViewById(R.id.loading_container_2)
        loadingContainer3 = findViewById(R.id.loading_container_3)
        loadingContainer4 = findViewById(R.id.loading_container_4)
        subtitle1 = findViewById(R.id.subtitle_support_option_1)
        subtitle2 = findViewById(R.id.subtitle_support_option_2)
        subtitle3 = findViewById(R.id.subtitle_support_option_3)
        subtitle4 = findViewById(R.id.subtitle_support_option_4)
        textExecuteTest = findViewById(R.id.text_execute_test)
        val layoutDs = findViewById<RelativeLayout>(R.id.device_settings_layout)
        val layoutNs = findViewById<RelativeLayout>(R.id.app_settings_layout)
        val layoutTo = findViewById<RelativeLayout>(R.id.token_layout)
        val layoutTn = findViewById<RelativeLayout>(R.id.test_notification_layout)
        ecoTextView = findViewById(R.id.eco_textview)
        testButton = findViewById(R.id.button_test)

        // Email with option 10, used for a general report rather than for a single row.
        if (signalLayout != null) {
            signalLayout.setOnClickListener {
                sendMail(10)
            }
        }
        if (restartButton != null) {
            restartButton.setOnClickListener {
                doTest()
            }
        }

        // Opens the system settings only when subtitle1 shows the device-notification text. If row
        // 1 failed the network check, the subtitle holds the no-network text and a click does
        // nothing.
        layoutDs!!.setOnClickListener {
            if (subtitle1 != null && subtitle1.visibility == View.VISIBLE) {
                if (subtitle1.text.toString() == resources.getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_DEVICE)) {
                    startActivity(Intent(Settings.ACTION_SETTINGS))}
            }
        }
        // On API 26 and later this opens the app's own notification settings; older versions show
        // SettingsNotifDialogFragment instead.
        layoutNs!!.setOnClickListener {
            if (subtitle2 != null && subtitle2.visibility == View.VISIBLE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    startActivity(intent)
                } else {
                    val settingsNotifFragment = SettingsNotifDialogFragment()
                    settingsNotifFragment.show(
                        supportFragmentManager,
                        SettingsNotifDialogFragment.TAG
                    )
                }
            }
        }
        // Rows 3 and 4 email support with options 11 and 12, and only after their subtitle has
        // been shown for a failure.
        layoutTo!!.setOnClickListener {
            if (subtitle3 != null && subtitle3.visibility == View.VISIBLE) {
                sendMail(11)}
        }
        layoutTn!!.setOnClickListener {
            if (subtitle4 != null && subtitle4.visibility == View.VISIBLE) {
                sendMail(12)}
        }

    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so a MessageEvent posted while the screen is
        // stopped never reaches onMessageEvent.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        ApplicationApp.activityResumed()
    }

    override fun onPause() {
        super.onPause()
        ApplicationApp.activityPaused()
    }

    /**
     * Up finishes the activity, but the result of super is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * ACTION_SENDTO with a mailto: URI limits the chooser to email apps. The recipient comes from
     * resources and the subject carries the diagnostic details.
     */
    private fun sendMail(option: Int) {
        if (this.mContext != null) {
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:")
                putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf(this@DiagnosticNotifActivity.getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT))
                )
                putExtra(Intent.EXTRA_SUBJECT, getEmailSubject(option))
            }
            // If no app handles the intent, the exception is caught and the click has no effect.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No email app is available on this device; nothing to open.
            }
        }
    }

    /**
     * Returns an empty string when mContext is null, so the email then has an empty subject.
     */
    private fun getEmailSubject(option: Int): String {
        var emailMessageSubject = ""

        if (this.mContext != null) {
            // The format gets four values in order: token, device text, app version, and locale
            // plus option. For example, "MANUFACTURER MODEL DEVICE BRAND SDK: 29", "versionName
            // (versionCode)" and "language_country | opt: 11" for a row 3 report.
            emailMessageSubject = String.format(getString(R.string.SETTINGS_BUG_EMAIL_SUBJECT_ANDROID), Favoris.getToken(this.mContext),
                android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " "
                        + android.os.Build.DEVICE + " " + android.os.Build.BRAND + " " + "SDK: "
                        + android.os.Build.VERSION.SDK_INT, this.mContext!!.packageManager.getPackageInfo(this.mContext!!.packageName, 0).versionName + " ("
                        + this.mContext!!.packageManager.getPackageInfo(this.mContext!!.packageName, 0).versionCode + ")", Locale.getDefault().language + "_" + Parameters.getCountryCode(this.mContext!!) + " | opt: " + option)
        }

        return emailMessageSubject
    }

    // Resets the screen, then runs the checks one after another: network, device, app, token, test notification
    private fun doTest() {
        textExecuteTest.text = getString(R.string.DIAGNOSTIC_EXECUTE)
        restartButton.visibility = View.GONE
        ecoTextView.visibility = View.GONE
        signalLayout.visibility = View.GONE
        subtitle1.visibility = View.GONE
        subtitle2.visibility = View.GONE
        subtitle3.visibility = View.GONE
        subtitle4.visibility = View.GONE
        checkIV1.setImageDrawable(null)
        checkIV2.setImageDrawable(null)
        checkIV3.setImageDrawable(null)
        checkIV4.setImageDrawable(null)
        // The first check starts on a worker thread; every step then returns to the UI thread
        // through runOnUiThread before touching views or creating its timer.
        var threadCheckAccess = Thread { checkAccessNetwork() }
        threadCheckAccess.start()
    }

    /**
     * Row 1 first checks for an active network; with none, the test stops there and the device
     * check is skipped.
     */
    private fun checkAccessNetwork(){
        runOnUiThread {
            // CountDownTimer needs a Looper, which the UI thread has. onTick fires straight after
            // start, so the spinner appears at once, and onFinish runs after about 1.1 seconds.
            object : CountDownTimer(1100, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    loadingContainer1.visibility = View.VISIBLE
                }
                override fun onFinish() {
                    val connectivityManager =
                        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    val activeNetworkInfo = connectivityManager!!.activeNetworkInfo
                    // A null activeNetworkInfo is treated as having no connection.
                    if (activeNetworkInfo == null) {
                        loadingContainer1.visibility = View.INVISIBLE
                        checkIV1.setImageDrawable(resources.getDrawable(R.drawable.invalid_red_test))
                        subtitle1.setText(resources.getString(R.string.DIAGNOSTIC_NO_ACCESS_NETWORK))
                        subtitle1.visibility = View.VISIBLE
                        finishTest()
                    } else {
                        checkNotifDevice()
                    }
                }
            }.start()
        }
    }

    /**
     * Still row 1. If notifications are enabled for the app, the icon is valid and row 2 starts.
     * Otherwise the device subtitle is shown, and its exact text is what enables the row 1
     * settings click.
     */
    fun checkNotifDevice() {
        runOnUiThread {
            object : CountDownTimer(1100, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    loadingContainer1.visibility = View.VISIBLE
                }

                override fun onFinish() {
                    if (mContext != null) {
                        // Nothing happens in onFinish if mContext is null, so the chain stalls
                        // with the spinner left visible.
                        if (NotificationManagerCompat.from(mContext!!).areNotificationsEnabled()) {
                            loadingContainer1.visibility = View.INVISIBLE
                            checkIV1.setImageDrawable(resources.getDrawable(R.drawable.valid_test))
                            var threadCheckNotifApp = Thread { checkNotifApp() }
                            threadCheckNotifApp.start()
                        } else {
                            loadingContainer1.visibility = View.INVISIBLE
                            checkIV1.setImageDrawable(resources.getDrawable(R.drawable.invalid_red_test))
                            subtitle1.setText(resources.getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_DEVICE))
                            subtitle1.visibility = View.VISIBLE
                            var threadFinishTest = Thread { finishTest() }
                            threadFinishTest.start()
                        }
                    }
                }
            }.start()
        }
    }

    /**
     * True only if there is at least one channel and every channel has IMPORTANCE_NONE. For
     * example, channels [NONE, NONE] give true, [NONE, DEFAULT] return false at the second one,
     * and an empty list stays false.
     */
    fun allNotifDisable(notificationManager: NotificationManager): Boolean {
        var isAllDisable = false
        val notificationChannels = notificationManager.notificationChannels
        for (notificationChannel in notificationChannels) {
            if (notificationChannel.importance == NotificationManager.IMPORTANCE_NONE)
                isAllDisable = true
            else
                return false
        }
        return isAllDisable
    }

    /**
     * True as soon as any channel has IMPORTANCE_NONE; an empty list gives false.
     */
    fun hasNotifDisable(notificationManager: NotificationManager): Boolean {
        val notificationChannels = notificationManager.notificationChannels
        for (notificationChannel in notificationChannels) {
            if (notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                return true
            }
        }
        return false
    }

    /**
     * Row 2 has three results. Red with the subtitle means the test stops. The invalid_test icon
     * with the subtitle means a partial failure, and the test still goes on to the token check.
     * Valid means it goes on.
     */
    fun checkNotifApp() {
        runOnUiThread {
            object : CountDownTimer(1100, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    loadingContainer2.visibility = View.VISIBLE
                }
                override fun onFinish() {
                    if (mContext != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                            // On API 26 and later: all channels off gives red and stops; some off
                            // gives a partial failure and goes on; none off gives valid. For
                            // example, [DEFAULT, NONE] makes allNotifDisable false and
                            // hasNotifDisable true, so it is a partial failure.
                            if (!allNotifDisable(notificationManager)) {
                                if (hasNotifDisable(notificationManager)) {
                                    loadingContainer2.visibility = View.INVISIBLE
                                    checkIV2.setImageDrawable(resources.getDrawable(R.drawable.invalid_test))
                                    subtitle2.visibility = View.VISIBLE
                                    subtitle2.setText(resources.getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_APP))
                                    Thread { checkToken() }.start()

                                } else {
                                    loadingContainer2.visibility = View.INVISIBLE
                                    checkIV2.setImageDrawable(resources.getDrawable(R.drawable.valid_test))
                                    Thread { checkToken() }.start()
                                }
                            } else {
                                loadingContainer2.visibility = View.INVISIBLE
                                checkIV2.setImageDrawable(resources.getDrawable(R.drawable.invalid_red_test))
                                subtitle2.visibility = View.VISIBLE
                                subtitle2.setText(resources.getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_APP))
                                Thread { finishTest() }.start()
                            }
                        } else {
                            // Before API 26, Favoris.getBinType decides the result. A value of
                            // exactly 255 passes, a value of 16 or less is red and stops, and
                            // anything in between is a partial failure that still checks the
                            // token.
                            if (Favoris.getBinType(mContext).toInt() == 255) {
                                loadingContainer2.visibility = View.INVISIBLE
                                checkIV2.setImageDrawable(resources.getDrawable(R.drawable.valid_test))
                                Thread { checkToken() }.start()
                            } else if (Favoris.getBinType(mContext).toInt() <= 16) {
                                loadingContainer2.visibility = View.INVISIBLE
                                checkIV2.setImageDrawable(resources.getDrawable(R.drawable.invalid_red_test))
                                subtitle2.visibility = View.VISIBLE
                                subtitle2.setText(resources.getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_APP))
                                Thread { finishTest() }.start()
                            } else {
                                loadingContainer2.visibility = View.INVISIBLE
                                checkIV2.setImageDrawable(resources.getDrawable(R.drawable.invalid_test))
                                subtitle2.visibility = View.VISIBLE
                                subtitle2.setText(resources.getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_APP))
                                Thread { checkToken() }.start()
                            }
                        }
                    } else {
                        // With no context, row 2 is left unjudged and the chain moves straight on
                        // to the token check.
                        val threadCheckToken = Thread { checkToken() }
                        threadCheckToken.start()
                    }
                }
            }.start()
        }
    }

    /**
     * Row 4. The spinner is posted to the UI thread because this runs on the worker thread started
     * by successResponse. The result arrives later through onMessageEvent or onError.
     */
    private fun sendNotifTest() {
        runOnUiThread {
            loadingContainer4.visibility = View.VISIBLE
        }
        if(this.mContext != null) {
            // The request is skipped if mContext is null, so then neither callback fires and row 4
            // keeps spinning.
            SendNotifLoader.getData(1111, Favoris.getToken(mContext), this)
        }
    }

    /**
     * Any delivered MessageEvent marks row 4 as valid after the usual 1.1-second wait, whatever
     * isNotifSend holds. ThreadMode.MAIN lets the timer and views be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent?) {
        object : CountDownTimer(1100, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                loadingContainer4.visibility = View.VISIBLE
            }

            override fun onFinish() {
                loadingContainer4.visibility = View.INVISIBLE
                checkIV4.setImageDrawable(resources.getDrawable(R.drawable.valid_test))
                Thread { finishTest() }.start()
            }
        }.start()
    }

    /**
     * Success of the send is not shown here; row 4 turns valid only on the EventBus event.
     */
    override fun onSuccess(id: Int) {
    }

    /**
     * Row 4 failure: shows the invalid_test icon and the test-notification subtitle, then ends the
     * run.
     */
    override fun onError() {
        object : CountDownTimer(1100, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                loadingContainer4.visibility = View.VISIBLE
            }

            override fun onFinish() {
                loadingContainer4.visibility = View.INVISIBLE
                if (mContext != null)
                    checkIV4.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.invalid_test))
                subtitle4.text = resources.getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_TEST)
                subtitle4.visibility = View.VISIBLE
                Thread { finishTest() }.start()
            }
        }.start()
    }

    /**
     * Posts to the UI thread, so the worker threads that call it can use it directly. It brings
     * back the restart button, the report link and the eco text that doTest hid.
     */
    fun finishTest() {
        runOnUiThread {
            textExecuteTest.text = getString(R.string.DIAGNOSTIC_TEST_FINISHED)
            restartButton.background = resources.getDrawable(R.drawable.background_settings_bug)
            testButton.text = resources.getString(R.string.DIAGNOSTIC_RESTART_TEST)
            testButton.setTextColor(resources.getColor(R.color.colorText))
            restartButton.visibility = View.VISIBLE
            signalLayout.visibility = View.VISIBLE
            ecoTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Row 3. The spinner is posted to the UI thread because this is called from a worker thread.
     * Failure is handled here, and success continues through Favoris.setToken into successResponse
     * or errorResponse.
     */
    fun checkToken() {
        runOnUiThread {
            loadingContainer3.visibility = View.VISIBLE
        }
        // Listeners added with an Activity are removed when the activity stops, so a result that
        // arrives after onStop updates nothing.
        FirebaseInstanceId.getInstance().instanceId
            .addOnFailureListener(this) { exception ->
                Log.e("ZALVOTIX", "", exception)
                val crashlytics = FirebaseCrashlytics.getInstance()
                crashlytics.recordException(exception)
                loadingContainer3.visibility = View.INVISIBLE
                if (mContext != null)
                    checkIV3.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.invalid_test))
                subtitle3.text = resources.getString(R.string.DIAGNOSTIC_SUBTITLE_TOKEN)
                subtitle3.visibility = View.VISIBLE
                Thread { finishTest() }.start()
            }

        // A second, separate request for the instance ID. Its success listener is the only path to
        // rows 3 and 4.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(this) { instanceIdResult ->
                val mToken = instanceIdResult.token
                // Passes this activity as the TokenListener, so the outcome of storing the token
                // comes back to successResponse or errorResponse.
                Favoris.setToken(this, mToken, this)
                Log.d("FCM_TOKEN", "token received")
            }
    }

    /**
     * An empty response counts as success and starts the test notification. Any non-empty text
     * marks the token row red and ends the run.
     */
    override fun successResponse(response: String) {
        loadingContainer3.visibility = View.INVISIBLE
        if (response != "") {
            if (mContext != null)
                checkIV3.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.invalid_red_test))
            subtitle3.text = resources.getString(R.string.DIAGNOSTIC_SUBTITLE_TOKEN)
            subtitle3.visibility = View.VISIBLE
            Thread { finishTest() }.start()
        } else {
            checkIV3.setImageDrawable(resources.getDrawable(R.drawable.valid_test))
            var threadSendNotifTest = Thread { sendNotifTest() }
            threadSendNotifTest.start()
        }
    }

    /**
     * Storing the token failed: row 3 turns red with its subtitle, and the run ends without the
     * test notification.
     */
    override fun errorResponse() {
        loadingContainer3.visibility = View.INVISIBLE
        if (mContext != null)
            checkIV3.setImageDrawable(mContext!!.resources.getDrawable(R.drawable.invalid_red_test))
        subtitle3.text = resources.getString(R.string.DIAGNOSTIC_SUBTITLE_TOKEN)
        subtitle3.visibility = View.VISIBLE
        Thread { finishTest() }.start()
    }

    /**
     * Posted on the EventBus to report the test notification. Its only use here is to trigger
     * onMessageEvent.
     */
    class MessageEvent(val isNotifSend: Boolean)
}
