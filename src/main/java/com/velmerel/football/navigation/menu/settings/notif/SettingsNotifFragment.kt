/*
 * Shows the push-notification settings screen, keeps its switches in sync with the values stored
 * through Favoris, and lets the user pick a notification sound for each event type. Each click
 * handler writes a setting through Favoris and then calls display(), which reads every value back
 * and sets the switches. Choosing a sound copies the bundled whistle files into the public
 * notifications folder, waits for the media scanner, and then opens the system ringtone picker.
 * The picker uses SELECTED_RINGTONE as its request code, and onActivityResult uses that code to
 * decide which event key gets the picked URI and title.
 */
package com.velmerel.football.navigation.menu.settings.notif

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.Favoris.BinTypeListener
import com.google.common.io.Files
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.io.File
import java.io.IOException

/**
 * The host activity must implement EditableTitleDelegate, because onResume casts it and calls
 * setTitle.
 */
class SettingsNotifFragment : Fragment() {

    /**
     * The silent and vibrate rows take clicks on their containers rather than on the switches, and
     * the handlers read the switch state as it was before the click.
     */
    private var mSilentContainer: View? = null
    private var mSilentDetail: TextView? = null
    private var mVibrateContainer: View? = null
    private var mVibrate: Switch? = null
    private var mSilent: Switch? = null
    private var mStart: Switch? = null
    private var mGoal: Switch? = null
    private var mHalfTime: Switch? = null
    private var mResult: Switch? = null
    private var mRedCard: Switch? = null
    private var mVideo: Switch? = null
    private var mNews: Switch? = null
    /**
     * Row that opens DiagnosticNotifActivity when tapped.
     */
    private var mDysfonctionLayout: LinearLayout? = null
    /**
     * Tappable icons, one per event type, and each opens the sound picker for its own event.
     */
    private var mRingToneKickoff: ImageView? = null
    private var mRingToneGoal: ImageView? = null
    private var mRingToneHT: ImageView? = null
    private var mRingToneScores: ImageView? = null
    private var mRingToneRedCard: ImageView? = null
    private var mRingToneVideo: ImageView? = null
    private var mRingToneNews: ImageView? = null
    /**
     * Labels showing the stored title of the sound chosen for each event, filled by setupRingtones
     * and updated after a pick.
     */
    private var mKickoffName: TextView? = null
    private var mGoalName: TextView? = null
    private var mHTName: TextView? = null
    private var mScoreName: TextView? = null
    private var mRedCardName: TextView? = null
    private var mVideoName: TextView? = null
    private var mNewsName: TextView? = null
    private var mNewsContainer: View? = null
    /**
     * Set during uploadRingtone when a whistle file is already on disk or a copy fails, and
     * checked again by every scan callback when it runs.
     */
    private var alreadyExists = false

    // Number of completed media scans before the ringtone picker is shown
    private var mLooper = 0

    /**
     * Runs on every construction, so each new instance, including one the system recreates, is
     * logged once.
     */
    init {
        Tracker.log("SettingsNotifFragment")
    }

    /**
     * Only inflates the layout and stores the views; every id must exist in the layout because
     * later code dereferences these fields with !!.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.settings_notification_fragment, container, false)
        mSilentContainer = v.findViewById(R.id.settings_notification_fragment_silent_container)
        mSilent = v.findViewById(R.id.settings_notification_fragment_silent)
        mVibrateContainer = v.findViewById(R.id.settings_notification_fragment_vibrate_container)
        mVibrate = v.findViewById(R.id.settings_notification_fragment_vibrate)
        mSilentDetail = v.findViewById(R.id.settings_notification_fragment_silent_detail)
        mStart = v.findViewById(R.id.settings_notification_fragment_start)
        mGoal = v.findViewById(R.id.settings_notification_fragment_goal)
        mHalfTime = v.findViewById(R.id.settings_notification_fragment_half_time)
        mResult = v.findViewById(R.id.settings_notification_fragment_result)
        mRedCard = v.findViewById(R.id.settings_notification_fragment_red_card)
        mVideo = v.findViewById(R.id.settings_notification_fragment_video)
        mNews = v.findViewById(R.id.settings_notification_fragment_news)
        mRingToneKickoff = v.findViewById(R.id.image_rington1)
        mRingToneGoal = v.findViewById(R.id.image_rington2)
        mRingToneHT = v.findViewById(R.id.image_rington3)
        mRingToneScores = v.findViewById(R.id.image_rington4)
        mRingToneRedCard = v.findViewById(R.id.image_rington5)
        mRingToneVideo = v.findViewById(R.id.image_rington6)
        mRingToneNews = v.findViewById(R.id.image_rington7)
        mKickoffName = v.findViewById(R.id.kickoff_ring_name)
        mGoalName = v.findViewById(R.id.goal_ring_name)
        mHTName = v.findViewById(R.id.ht_ring_name)
        mScoreName = v.findViewById(R.id.score_ring_name)
        mRedCardName = v.findViewById(R.id.red_card_ring_name)
        mVideoName = v.findViewById(R.id.video_ring_name)
        mNewsName = v.findViewById(R.id.news_ring_name)
        mDysfonctionLayout = v.findViewById(R.id.settings_notification_fragment_dysfonction)
        mNewsContainer = v.findViewById(R.id.settings_notification_fragment_news_container)

        return v
    }

    /**
     * Wires every listener on the inflated views, so it must run after onCreateView has filled the
     * fields.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The news row is hidden when Parameters reports isNoNews.
        if (Parameters.getInstance().isNoNews) mNewsContainer!!.visibility = View.GONE
        // Fills the sound labels from stored titles before any listener can change them; a label
        // with no stored title keeps its layout text.
        setupRingtones()
        // Writes 0 if the switch was checked and -1 if not. display() then checks the switch only
        // for -1, so each tap flips the stored value, for example -1 to 0 to -1.
        mSilentContainer!!.setOnClickListener {
            if (mSilent!!.isChecked) Favoris.setSilent(context,0)
            else Favoris.setSilent(context,-1)
            display()
        }

        // Stores the opposite of the current switch state, then display() reads the stored value
        // back into the switch.
        mVibrateContainer!!.setOnClickListener {
            Favoris.setVibrate(context, !mVibrate!!.isChecked)
            display()
        }

        // Each event switch passes its own fixed constant to toggleBinType, and display() reads
        // the same constant with isBinType, so the two numbers must stay matched for every switch.
        // The switch takes the state reported through update.
        mStart!!.setOnClickListener {
            Favoris.toggleBinType(requireContext(), 4, object : BinTypeListener {
                override fun update(isActivate: Boolean) {
                    mStart!!.isChecked = isActivate
                    display()
                }

                // The toast is shown only while the fragment still has a context, because the
                // reply can arrive after the fragment has been detached.
                override fun error(message: String) {
                    context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
                }
            })
        }

        mGoal!!.setOnClickListener {
            Favoris.toggleBinType(requireContext(), 2, object : BinTypeListener {
                override fun update(isActivate: Boolean) {
                    mGoal!!.isChecked = isActivate
                    display()
                }

                override fun error(message: String) {
                    context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
                }
            })
        }

        mHalfTime!!.setOnClickListener {
            Favoris.toggleBinType(
                requireContext(),
                32,
                object : BinTypeListener {
                    override fun update(isActivate: Boolean) {
                        mHalfTime!!.isChecked = isActivate
                        display()
                    }

                    override fun error(message: String) {
                        context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
                    }
                })
        }

        mResult!!.setOnClickListener {
            Favoris.toggleBinType(requireContext(), 1, object : BinTypeListener {
                override fun update(isActivate: Boolean) {
                    mResult!!.isChecked = isActivate
                    display()
                }

                override fun error(message: String) {
                    context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
                }
            })
        }

        mRedCard!!.setOnClickListener {
            Favoris.toggleBinType(requireContext(), 8, object : BinTypeListener {
                override fun update(isActivate: Boolean) {
                    mRedCard!!.isChecked = isActivate
                    display()
                }

                override fun error(message: String) {
                    context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
                }
            })
        }

        mVideo!!.setOnClickListener {
            Favoris.toggleBinType(requireContext(), 64, object : BinTypeListener {
                override fun update(isActivate: Boolean) {
                    mVideo!!.isChecked = isActivate
                    display()
                }

                override fun error(message: String) {
                    context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
                }
            })
        }

        // The news switch is wired even when the row is hidden for isNoNews.
        mNews!!.setOnClickListener {
            Favoris.toggleBinType(requireContext(), 128, object : BinTypeListener {
                override fun update(isActivate: Boolean) {
                    mNews!!.isChecked = isActivate
                    display()
                }

                override fun error(message: String) {
                    context?.let { Toast.makeText(it, message, Toast.LENGTH_LONG).show() }
                }
            })
        }

        // Opens a separate diagnostic screen and does not change any setting here.
        mDysfonctionLayout!!.setOnClickListener {
            val intent = Intent(context, DiagnosticNotifActivity::class.java)
            startActivity(intent)
        }

        // Sets every switch from stored values once all listeners are in place.
        display()

        // Records which event the picker is for in the shared SELECTED_RINGTONE before starting
        // the copy, permission and picker sequence, because that value later becomes the picker's
        // request code.
        mRingToneKickoff!!.setOnClickListener {
            SELECTED_RINGTONE = RINGTONE_KICKOFF
            checkRingtoneDialog()
        }

        mRingToneGoal!!.setOnClickListener {
            SELECTED_RINGTONE = RINGTONE_GOALS
            checkRingtoneDialog()
        }

        mRingToneHT!!.setOnClickListener {
            SELECTED_RINGTONE = RINGTONE_HT
            checkRingtoneDialog()
        }

        mRingToneScores!!.setOnClickListener {
            SELECTED_RINGTONE = RINGTONE_SCORES
            checkRingtoneDialog()
        }

        mRingToneRedCard!!.setOnClickListener {
            SELECTED_RINGTONE = RINGTONE_RED_CARD
            checkRingtoneDialog()
        }

        mRingToneVideo!!.setOnClickListener {
            SELECTED_RINGTONE = RINGTONE_VIDEO
            checkRingtoneDialog()
        }

        mRingToneNews!!.setOnClickListener {
            SELECTED_RINGTONE = RINGTONE_NEWS
            checkRingtoneDialog()
        }
    }

    /**
     * Handles the picker result. The request code, which came from SELECTED_RINGTONE, selects the
     * event key, and that key must match the one setupRingtones reads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Needs an OK result with a picked URI. A missing extra gives null, and Kotlin's toString
        // turns null into the text "null", which is why that text is rejected as well as an empty
        // one.
        if (data != null && data.extras != null
                && resultCode == Activity.RESULT_OK
                && !TextUtils.isEmpty(data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())
                && !TextUtils.equals("null", data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())) {

            // Any request code outside 9001 to 9007 falls through without storing anything.
            when(requestCode) {
                RINGTONE_KICKOFF -> {
                    Favoris.setRingtone(context,"kickoff", data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())
                    mKickoffName!!.text = ringtoneName(data, context, "kickoff")
                }
                RINGTONE_GOALS -> {
                    Favoris.setRingtone(context,"goal", data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())
                    mGoalName!!.text = ringtoneName(data, context, "goal")
                }
                RINGTONE_HT -> {
                    Favoris.setRingtone(context,"half_time", data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())
                    mHTName!!.text = ringtoneName(data, context, "half_time")
                }
                RINGTONE_SCORES -> {
                    Favoris.setRingtone(context,"score", data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())
                    mScoreName!!.text = ringtoneName(data, context, "score")
                }
                RINGTONE_RED_CARD -> {
                    Favoris.setRingtone(context,"red_card", data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())
                    mRedCardName!!.text = ringtoneName(data, context, "red_card")
                }
                RINGTONE_VIDEO -> {
                    Favoris.setRingtone(context,"video", data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())
                    mVideoName!!.text = ringtoneName(data, context, "video")
                }
                RINGTONE_NEWS -> {
                    Favoris.setRingtone(context,"news", data.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())
                    mNewsName!!.text = ringtoneName(data, context, "news")
                }
            }
        }
    }

    /**
     * Copies the whistles only when an activity is present and write permission is already
     * granted; otherwise it goes through checkPermissions, whose grant callback runs the copy
     * later.
     */
    private fun checkRingtoneDialog() {
        if (activity != null
                && ContextCompat.checkSelfPermission(requireActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            uploadRingtone()
        } else {
            checkPermissions()
        }
    }

    /**
     * Starts the system picker for notification sounds; the result returns to onActivityResult
     * with requestCode unchanged.
     */
    private fun showRingtoneDialog(requestCode: Int) {
        val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Ringtone")
        // Hides the silent choice and offers the default sound, so a successful pick always
        // returns a sound URI.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Looks up the picked sound's title, saves it for the event key so setupRingtones can show it
     * on the next visit, and returns it for the label. The lookup uses the fragment's context, and
     * the save uses c.
     */
    private fun ringtoneName(intent: Intent, c: Context?, ringtoneName: String): String? {
        // Stays empty when the result intent has no extras, and nothing is saved in that case.
        var name: String? = ""

        if (intent.extras != null) {
            name = RingtoneManager.getRingtone(context,
                    Uri.parse(intent.extras!!.get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI).toString())).getTitle(context)
            Favoris.setRingtoneTitle(c, ringtoneName, name)
        }
        return name
    }

    /**
     * Copies each bundled whistle into the public notifications folder so the system picker can
     * list it. A new copy is handed to the media scanner, and the picker is opened from the scan
     * callbacks or once at the end.
     */
    private fun uploadRingtone() {
        val externalStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS)
        // Cleared at the start of each round so the result of an earlier round does not stop the
        // scan callbacks from opening the picker.
        alreadyExists = false
        var i = 0
        // Indexes WHISTLE_ID and LIVEFOOTBALL_WHISTLE with the same i, so both arrays must keep
        // the same length and order.
        while (i < WHISTLE_ID.size) {
            val destinationFile = File(externalStorageDirectory, LIVEFOOTBALL_WHISTLE[i])
            // An existing file is never overwritten and is not scanned again.
            if (destinationFile.exists()) {
                alreadyExists = true
                Log.i("ExternalStorage", "uploadRingtone: $i")
            } else {
                try {
                    // Creates the notifications folder if it is missing; when it already exists,
                    // mkdir does nothing.
                    externalStorageDirectory.mkdir()
                    // use closes the raw resource stream even when the write throws, and the write
                    // replaces the destination file with the resource bytes.
                    resources.openRawResource(WHISTLE_ID[i]).use { Files.asByteSink(destinationFile).writeFrom(it) }
                    // The callback runs later, after the scan finishes, and only then can the new
                    // file appear in the picker.
                    MediaScannerConnection.scanFile(context, arrayOf(destinationFile.toString()), null
                    ) { path, uri ->
                        Log.i("ExternalStorage", "Scanned $path:")
                        Log.i("ExternalStorage", "-> uri=$uri")
                        Log.i("ExternalStorage", "onScanCompleted: $i")
                        // showScannedDialog counts these callbacks. For example, with all five
                        // files newly copied, the fifth callback makes the count 5 and opens the
                        // picker.
                        if (!alreadyExists) showScannedDialog()
                    }
                } catch (e: IOException) {
                    // A failed copy is recorded and sets the flag, so the picker still opens once
                    // after the loop.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Log.e("ZALVOTIX", "", e)
                    alreadyExists = true
                }
            }
            i++
        }

        // Scan callbacks arrive after this loop ends and read the final flag, so if any file
        // already existed or a copy failed, none of them opens the picker and it opens once here
        // instead. The picker then opens before the scans of newly copied files have finished.
        if (alreadyExists) showRingtoneDialog(SELECTED_RINGTONE)
    }

    /**
     * Each call adds one completed scan, and the count is compared with the number of bundled
     * sounds.
     */
    private fun showScannedDialog() {
        mLooper++
        Log.i("ExternalStorage", "onScanCompleted: $mLooper")
        // The picker opens once every bundled sound has been scanned, and the counter goes back to
        // 0 so the next copy round starts its count afresh.
        if (mLooper == WHISTLE_ID.size) {
            mLooper = 0
            showRingtoneDialog(SELECTED_RINGTONE)
        }
    }

    /**
     * Treats only a mounted volume as writable.
     */
    private val isExternalStorageWritable: Boolean
        private get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Also accepts a read-only mounted volume, so it is true in every case where
     * isExternalStorageWritable is true.
     */
    private val isExternalStorageReadable: Boolean
        private get() {
            val state = Environment.getExternalStorageState()
            return Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
        }

    /**
     * Returns true only when storage is mounted and writable and permission is already held. It
     * returns false after starting a request or when storage is unusable, and in that case nothing
     * is copied.
     */
    private fun checkPermissions(): Boolean {
        if (isExternalStorageReadable && isExternalStorageWritable) {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult with REQUEST_PERMISSION_WRITE.
                requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        REQUEST_PERMISSION_WRITE)
            } else return true
        } else {
            Log.i(TAG, "checkPermissions: This app only works on devices with usable external storage")
        }
        return false
    }

    /**
     * A grant resumes the copy for the event saved in SELECTED_RINGTONE; a denial only logs, and
     * an empty result, such as a cancelled request, does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Reads only the first result because exactly one permission was requested.
            REQUEST_PERMISSION_WRITE -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                uploadRingtone()
                Log.i(TAG, "onRequestPermissionsResult: External storage permission granted")
            } else if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                                requireActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Log.i(TAG, "onRequestPermissionsResult: Why you should allow...!")
                } else {
                    Log.i(TAG, "onRequestPermissionsResult: You must grant permission!")
                }
            }
        }
    }

    /**
     * Sets the host's title and rereads every stored setting each time the fragment returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        // The cast applies only while the fragment is attached; a host that does not implement
        // EditableTitleDelegate makes the cast throw.
        if (activity != null) {
            (activity as EditableTitleDelegate?)!!.setTitle(getString(R.string.SETTINGS_PUSH_NOTIFICATIONS))
        }
        // Rereads every stored setting, so the switches show the current stored values after a
        // resume.
        display()
    }

    /**
     * Uses the same event keys as onActivityResult, so a title saved by ringtoneName shows up
     * under the matching label.
     */
    private fun setupRingtones() {
        val kickoff = Favoris.getRingtoneTitle(context, "kickoff")
        val goal = Favoris.getRingtoneTitle(context, "goal")
        val ht = Favoris.getRingtoneTitle(context, "half_time")
        val score = Favoris.getRingtoneTitle(context, "score")
        val cards = Favoris.getRingtoneTitle(context, "red_card")
        val videos = Favoris.getRingtoneTitle(context, "video")
        val news = Favoris.getRingtoneTitle(context, "news")

        // A null or empty title leaves the label's layout text in place.
        if (!TextUtils.isEmpty(kickoff)) mKickoffName!!.text = kickoff
        if (!TextUtils.isEmpty(goal)) mGoalName!!.text = goal
        if (!TextUtils.isEmpty(ht)) mHTName!!.text = ht
        if (!TextUtils.isEmpty(score)) mScoreName!!.text = score
        if (!TextUtils.isEmpty(cards)) mRedCardName!!.text = cards
        if (!TextUtils.isEmpty(videos)) mVideoName!!.text = videos
        if (!TextUtils.isEmpty(news)) mNewsName!!.text = news
    }

    /**
     * Sets every switch from its stored value. The click handlers call it after writing, so the
     * switches follow the stored values rather than their own click state.
     */
    fun display() {
        val silent = Favoris.getSilent(context)
        // The silent detail line is always hidden here.
        mSilentDetail!!.visibility = View.GONE
        // A stored value of -1 shows as checked, and any other value, such as 0, shows as
        // unchecked.
        mSilent!!.isChecked = silent == -1L
        mVibrate!!.isChecked = Favoris.isVibrate(context)

        // Safe calls let a switch that is null simply be skipped.
        mStart?.isChecked = Favoris.isBinType(context, 4)
        mGoal?.isChecked = Favoris.isBinType(context, 2)
        mHalfTime?.isChecked = Favoris.isBinType(context, 32)
        mResult?.isChecked = Favoris.isBinType(context, 1)
        mRedCard?.isChecked = Favoris.isBinType(context, 8)
        mVideo?.isChecked = Favoris.isBinType(context, 64)
        mNews?.isChecked = Favoris.isBinType(context, 128)
    }

    /**
     * SELECTED_RINGTONE lives in the companion, so one value is shared by all instances and must
     * be set before each picker round.
     */
    companion object {
        const val TAG = "SettingsNotifFragment"

        /**
         * Holds one of the RINGTONE_ codes below and is passed on unchanged as the picker's
         * request code.
         */
        private var SELECTED_RINGTONE = 0
        /**
         * Distinct request codes, one for each event, that onActivityResult matches back to a
         * storage key.
         */
        private const val RINGTONE_KICKOFF = 9001
        private const val RINGTONE_GOALS = 9002
        private const val RINGTONE_HT = 9003
        private const val RINGTONE_SCORES = 9004
        private const val RINGTONE_RED_CARD = 9005
        private const val RINGTONE_VIDEO = 9006
        private const val RINGTONE_NEWS = 9007

        /**
         * Destination file names in the notifications folder. The position of each name pairs it
         * with the raw resource at the same position in WHISTLE_ID.
         */
        private val LIVEFOOTBALL_WHISTLE = arrayOf("livefootball4.wav",
                "livefootball1.mp3",
                "livefootball2.mp3",
                "livefootball3.mp3",
                "zalvotix.mp3")

        /**
         * Raw resources copied by uploadRingtone. The size of this array is both the loop bound
         * and the scan count that opens the picker.
         */
        private val WHISTLE_ID = intArrayOf(R.raw.whistle,
                R.raw.livefootball_whistle_one,
                R.raw.livefootball_whistle_two,
                R.raw.livefootball_whistle_three,
                R.raw.zalvotix)

        private const val PERMISSION_GRANTED = 0
        /**
         * Request code for the write-storage permission, matched in onRequestPermissionsResult.
         */
        private const val REQUEST_PERMISSION_WRITE = 6001

        /**
         * Returns a new fragment on every call rather than a shared one.
         */
        fun getInstance(): SettingsNotifFragment {
            return SettingsNotifFragment()
        }
    }
}
