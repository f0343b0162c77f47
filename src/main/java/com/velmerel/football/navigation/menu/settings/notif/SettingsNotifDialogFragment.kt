/*
 * Shows a centred dialog of seven switches, each bound to one notification flag value kept by
 * Favoris (1 result, 2 goal, 4 start, 8 red card, 32 half time, 64 video, 128 news). Views are
 * bound in onCreateView, listeners are attached in onViewCreated, and display() then copies the
 * stored state of every flag onto its switch. A tap asks Favoris to toggle that flag: a successful
 * reply sets the tapped switch and re-runs display(), and a failure shows a toast. onResume sizes
 * the window to the screen each time the dialog comes to the front.
 */
package com.velmerel.football.navigation.menu.settings.notif

import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class SettingsNotifDialogFragment : DialogFragment() {

    companion object {

        /**
         * Passed to Tracker.log from the initializer, so every new instance is logged under this
         * name, including instances the system recreates through the no-argument constructor.
         */
        val TAG = "SettingsNotifDialogFragment"

        /**
         * Takes no arguments and sets none; all shown state is read from Favoris and Parameters
         * once the view is built.
         */
        fun newInstance(): SettingsNotifDialogFragment {
            return SettingsNotifDialogFragment()
        }
    }

    /**
     * Bound in onCreateView and null until then; display() null-checks each switch, while the
     * listeners in onViewCreated use !! because they are attached only after binding.
     */
    internal var mStart: Switch? = null
    internal var mGoal: Switch? = null
    internal var mHalfTime: Switch? = null
    internal var mResult: Switch? = null
    internal var mRedCard: Switch? = null
    internal var mVideo: Switch? = null
    internal var mNews: Switch? = null

    private var mNewsContainer: View? = null
    private var mCloseButton: TextView? = null

    init {
        Tracker.log(TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onPrepareOptionsMenu below is not called and the host's search action
        // stays visible.
        this.setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog attaches the returned view itself.
        val view = inflater.inflate(R.layout.settings_notification_dialog_fragment, container, false)

        this.mStart = view.findViewById(R.id.settings_notification_fragment_start)
        this.mGoal = view.findViewById(R.id.settings_notification_fragment_goal)
        this.mHalfTime = view.findViewById(R.id.settings_notification_fragment_half_time)
        this.mResult = view.findViewById(R.id.settings_notification_fragment_result)
        this.mRedCard = view.findViewById(R.id.settings_notification_fragment_red_card)
        this.mVideo = view.findViewById(R.id.settings_notification_fragment_video)
        this.mNews = view.findViewById(R.id.settings_notification_fragment_news)

        this.mNewsContainer = view.findViewById(R.id.settings_notification_fragment_news_container)

        this.mCloseButton = view.findViewById(R.id.close_popup_button)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The news row stays visible only when isNoNews is false; otherwise it is removed from the
        // layout.
        if (Parameters.instance.isNoNews) {
            this.mNewsContainer!!.visibility = View.GONE
        }

        // Closing only dismisses the dialog; each flag change was already sent to Favoris when its
        // switch was tapped, so nothing is saved here.
        this.mCloseButton!!.setOnClickListener { this.dismiss() }

        // Notification types are bit flags understood by Favoris
        this.mStart!!.setOnClickListener {
            // By the time this listener runs, the Switch has already flipped its own checked
            // state. update() then overwrites it with the value Favoris reports, so the switch
            // shows the stored flag rather than the raw tap.
            Favoris.toggleBinType(this.requireContext(), 4, object : Favoris.BinTypeListener {
                override fun update(isActivate: Boolean) {
                    this@SettingsNotifDialogFragment.mStart!!.isChecked = isActivate

                    // Refreshes all seven switches from Favoris, not just this one.
                    this@SettingsNotifDialogFragment.display()
                }

                override fun error(message: String) {
                    // context is null once the fragment is detached, for example when the reply
                    // arrives after the dialog was dismissed; in that case the message is dropped.
                    val context = this@SettingsNotifDialogFragment.context
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }

        this.mGoal!!.setOnClickListener {
            // Same pattern as the start switch, with flag value 2 for goals.
            Favoris.toggleBinType(this.requireContext(), 2, object : Favoris.BinTypeListener {
                override fun update(isActivate: Boolean) {
                    this@SettingsNotifDialogFragment.mGoal!!.isChecked = isActivate

                    this@SettingsNotifDialogFragment.display()
                }

                override fun error(message: String) {
                    val context = this@SettingsNotifDialogFragment.context
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }

        this.mHalfTime!!.setOnClickListener {
            // Flag 32 for half time; a successful reply sets this switch and then resyncs all
            // switches through display().
            Favoris.toggleBinType(this.requireContext(), 32, object : Favoris.BinTypeListener {
                override fun update(isActivate: Boolean) {
                    this@SettingsNotifDialogFragment.mHalfTime!!.isChecked = isActivate

                    this@SettingsNotifDialogFragment.display()
                }

                override fun error(message: String) {
                    val context = this@SettingsNotifDialogFragment.context
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }

        this.mResult!!.setOnClickListener {
            Favoris.toggleBinType(this.requireContext(), 1, object : Favoris.BinTypeListener {
                override fun update(isActivate: Boolean) {
                    this@SettingsNotifDialogFragment.mResult!!.isChecked = isActivate

                    this@SettingsNotifDialogFragment.display()
                }

                override fun error(message: String) {
                    val context = this@SettingsNotifDialogFragment.context
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }

        this.mRedCard!!.setOnClickListener {
            Favoris.toggleBinType(this.requireContext(), 8, object : Favoris.BinTypeListener {
                override fun update(isActivate: Boolean) {
                    this@SettingsNotifDialogFragment.mRedCard!!.isChecked = isActivate

                    this@SettingsNotifDialogFragment.display()
                }

                override fun error(message: String) {
                    val context = this@SettingsNotifDialogFragment.context
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }

        this.mVideo!!.setOnClickListener {
            Favoris.toggleBinType(this.requireContext(), 64, object : Favoris.BinTypeListener {
                override fun update(isActivate: Boolean) {
                    this@SettingsNotifDialogFragment.mVideo!!.isChecked = isActivate

                    this@SettingsNotifDialogFragment.display()
                }

                override fun error(message: String) {
                    val context = this@SettingsNotifDialogFragment.context
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }
        this.mNews!!.setOnClickListener {
            Favoris.toggleBinType(this.requireContext(), 128, object : Favoris.BinTypeListener {
                override fun update(isActivate: Boolean) {
                    this@SettingsNotifDialogFragment.mNews!!.isChecked = isActivate

                    this@SettingsNotifDialogFragment.display()
                }

                override fun error(message: String) {
                    val context = this@SettingsNotifDialogFragment.context
                    if (context != null) {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }
                }
            })
        }

        // Initial sync, run before the user can tap: it replaces whatever checked state the layout
        // declares with the stored flags.
        this.display()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // findItem returns null when the host menu has no search item; in that case the menu is
        // left unchanged.
        val search = menu.findItem(R.id.menu_search)
        if (search != null) {
            search.isVisible = false
        }

        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Reads each flag with Favoris.isBinType and sets the matching switch, so the values here must
     * match those passed to toggleBinType in onViewCreated. Before onCreateView binds the
     * switches, the null checks make this a no-op. Setting isChecked from code does not fire the
     * click listeners, so it never triggers another toggle.
     */
    internal fun display() {
        if (this.mStart != null) {
            this.mStart!!.isChecked = Favoris.isBinType(context, 4)
        }

        if (this.mGoal != null) {
            this.mGoal!!.isChecked = Favoris.isBinType(context, 2)
        }

        if (this.mHalfTime != null) {
            this.mHalfTime!!.isChecked = Favoris.isBinType(context, 32)
        }

        if (this.mResult != null) {
            this.mResult!!.isChecked = Favoris.isBinType(context, 1)
        }

        if (this.mRedCard != null) {
            this.mRedCard!!.isChecked = Favoris.isBinType(context, 8)
        }

        if (this.mVideo != null) {
            this.mVideo!!.isChecked = Favoris.isBinType(context, 64)
        }
        if (this.mNews != null) {
            this.mNews!!.isChecked = Favoris.isBinType(context, 128)
        }
    }

    override fun onResume() {
        // The layout is set on every resume, so the width follows the current screen size,
        // including after a rotation.
        val window = this.dialog!!.window
        val size = Point()

        window!!.windowManager.defaultDisplay.getSize(size)

        // Example: a phone screen 1080 px wide gives (1080 * 0.92).toInt() = 993 px, and a 1600 px
        // screen where is_phone is false gives 1040 px; the height always wraps the content.
        if (resources.getBoolean(R.bool.is_phone)) {
            window.setLayout((size.x * 0.92).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            window.setLayout((size.x * 0.65).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }

        // A transparent window background means only the inflated layout's own background is
        // drawn.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

}
