/*
 * Shows one team's header (background tinted with its home shirt colour, logo, name and country)
 * above a view pager filled by TeamAdapter, and lets the user mark the team as a favourite. The
 * team and sport id come from the arguments bundle that getInstance builds. onCreate reads them,
 * builds the adapter and image URL, and registers the notification-permission launcher.
 * onCreateView looks up the views, and onViewCreated attaches the adapter and calls
 * displayBasedOnSportId to fill them. Favourite changes go through Favoris.toggleTeam, whose
 * listener callbacks update the star, clear a stored preference entry on removal, and post
 * FavEventNotification events on the EventBus.
 */
package com.velmerel.football.navigation.card.team

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerTabStrip
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.R
import com.velmerel.football.bus.FavEventNotification
import com.velmerel.football.components.RecordDialogFragment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.velmerel.football.managers.Favoris
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.ColorUtils
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso
import org.greenrobot.eventbus.EventBus

class TeamFragment : Fragment() {

    /**
     * Sport id from the arguments; it stays 0 when the arguments lack either key or reading the
     * team throws.
     */
    private var mSportId: Int = 0
    /**
     * Built in onCreate only when both argument keys are present; otherwise it stays null and
     * onViewCreated gives the pager a null adapter.
     */
    private var mTeamAdapter: TeamAdapter? = null

    private var mBackgroundIV: ImageView? = null
    private var mLogoIV: ImageView? = null
    private var mNameTV: TextView? = null
    private var mCountryLogoIV: ImageView? = null
    private var mCountryTV: TextView? = null
    private var mViewPager: ViewPager? = null
    /**
     * Star icon: star_full when Favoris holds the team for this sport, star_empty_light otherwise.
     */
    internal var mFavoris: ImageView? = null
    private var mTennisLogo: ImageView? = null
    private var mCircleHolder: FrameLayout? = null
    private var mPagerBackground: PagerTabStrip? = null
    /**
     * Team image URL computed once in onCreate from the team's imageURL and sport id, then loaded
     * into whichever logo view the sport selects.
     */
    private var mImageUrl: String? = null
    /**
     * Null when the argument is missing or unreadable; displayBasedOnSportId then shows the
     * default icon, hides the name and leaves the star empty with no listeners.
     */
    internal var mTeam: Team? = null
    /**
     * Registered in onCreate, so it exists before any star listener can launch it.
     */
    internal lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Event built by a long press while a permission request is outstanding; the launcher callback
     * posts it once and clears it. A plain click never sets it, so a request launched from a click
     * posts nothing there.
     */
    private var mPendingFavEvent: FavEventNotification? = null

    /**
     * Runs at construction, so each new instance logs once, including one the system recreates.
     */
    init {
        Tracker.log("TeamFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both keys must be present; getInstance always writes both, even when the team is null.
        if (arguments != null && requireArguments().containsKey(TEAM_ARG) && requireArguments().containsKey(SPORT_ID_ARG)) {
            try {
                mTeam = requireArguments().getParcelable(TEAM_ARG)
                mSportId = requireArguments().getInt(SPORT_ID_ARG)
                // The adapter gets the team before the null check below, so it may receive null.
                mTeamAdapter = TeamAdapter(childFragmentManager, context, mTeam, mSportId)
                if (mTeam != null) {
                    mImageUrl = ImageHelper.getTeamImageURL(mTeam!!.imageURL, mSportId)
                }
            } catch (e: ClassCastException) {
                Log.e("Team", "unable to cast team  :" + requireArguments().getParcelable<Team>(TEAM_ARG) + " in TeamSoccer", e)
            }
        }
        // Launchers must be registered before the fragment reaches STARTED, so this happens in
        // onCreate. The favourite was already added, so the star is filled, and a long press's
        // notification event posted, once the request returns.
        val launcher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            mFavoris?.setImageResource(R.drawable.star_full)
            mPendingFavEvent?.let { EventBus.getDefault().post(it) }
            mPendingFavEvent = null
        }

        requestPermissionLauncher = launcher
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment system adds the returned view to the container
        // itself.
        val view = inflater.inflate(R.layout.team_fragment, container, false)
        mBackgroundIV = view.findViewById(R.id.team_fragment_background) as ImageView
        mLogoIV = view.findViewById(R.id.team_fragment_logo) as ImageView
        mNameTV = view.findViewById(R.id.team_fragment_name) as TextView
        mCountryLogoIV = view.findViewById(R.id.team_fragment_country_logo) as ImageView
        mCountryTV = view.findViewById(R.id.team_fragment_country) as TextView
        // The view fields are looked up again on each view creation, so they always refer to the
        // current view hierarchy.
        mViewPager = view.findViewById(R.id.tam_fragment_viewpager) as ViewPager
        mFavoris = view.findViewById(R.id.team_fragment_favoris) as ImageView
        mTennisLogo = view.findViewById(R.id.team_frag_tennis) as ImageView
        mCircleHolder = view.findViewById(R.id.circle_frag_holder) as FrameLayout
        mPagerBackground = view.findViewById(R.id.pager_background) as PagerTabStrip
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! assumes the layout contains the pager; the adapter itself may be null here.
        mViewPager!!.adapter = mTeamAdapter
        val back = view.findViewById<ImageView>(R.id.img_back)
        // The back arrow appears only where the is_phone resource is true; elsewhere it is hidden.
        if (resources.getBoolean(R.bool.is_phone)) {
            back.visibility = View.VISIBLE
            back.setOnClickListener {
                // The cast assumes any parent is a RecordDialogFragment; back is sent to that
                // dialog, not to the activity.
                val parentFragment = parentFragment as RecordDialogFragment?
                if (parentFragment != null && parentFragment.dialog != null) {
                    val dialog = parentFragment.dialog
                    dialog!!.onBackPressed()
                }
            }
        } else {
            back.visibility = View.GONE
        }
        displayBasedOnSportId()
    }

    /**
     * Fills the header from mTeam and mSportId and wires the star. Each section checks its own
     * view and the team for null, so a missing team yields fallbacks rather than a crash.
     */
    private fun displayBasedOnSportId() {
        if (context != null && mTeam != null) {
            // Tinting needs a present, non-zero shirt colour and a stored night mode other than
            // MODE_NIGHT_YES; otherwise the layout's own backgrounds stay.
            if (mTeam!!.homeShirtColor != null && mTeam!!.homeShirtColor?.shirtColor != null &&
                mTeam!!.homeShirtColor?.shirtColor != 0 && Parameters.getNightMode(requireContext()) != AppCompatDelegate.MODE_NIGHT_YES
            ) {
                mBackgroundIV!!.setBackgroundColor(ColorUtils.parseColor(mTeam!!.homeShirtColor?.shirtColor!!))
                mPagerBackground!!.setBackgroundColor(ColorUtils.parseColor(mTeam!!.homeShirtColor?.shirtColor!!))
                // With opaque colours, DARKEN keeps the darker of the shirt colour and
                // teamBackgroundFilter in each channel, so a light shirt is toned down while a
                // dark one passes through.
                val filter: ColorFilter = PorterDuffColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.teamBackgroundFilter),
                    PorterDuff.Mode.DARKEN
                )
                // The filter targets the backgrounds set by setBackgroundColor above, so it must
                // come after those calls.
                mBackgroundIV!!.background.colorFilter = filter
                mPagerBackground!!.background.colorFilter = filter
            }
        }
        if (mLogoIV != null && context != null) {
            // With an image URL, the sport picks the target view; without one, the default sport
            // icon goes into the square logo.
            if (mTeam != null && mTeam!!.imageURL != null) {
                // sport id 2 (tennis) shows the logo inside the round holder
                if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                    mLogoIV!!.visibility = View.GONE
                    mCircleHolder!!.visibility = View.VISIBLE
                    // If the load fails, Picasso shows defaultIconBySport instead.
                    Picasso.get()
                        .load(mImageUrl)
                        .error(ImageHelper.defaultIconBySport())
                        .into(mTennisLogo)
                } else {
                    mLogoIV!!.visibility = View.VISIBLE
                    mCircleHolder!!.visibility = View.GONE
                    Picasso.get()
                        .load(mImageUrl)
                        .error(ImageHelper.defaultIconBySport())
                        .into(mLogoIV)
                }
            } else {
                mLogoIV!!.visibility = View.VISIBLE
                mCircleHolder!!.visibility = View.GONE
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(mLogoIV)
            }
        }
        if (mNameTV != null) {
            // Tennis prefers translatedName, and every sport falls back to name, so a tennis team
            // without translatedName still shows its plain name.
            if (mTeam != null && mTeam!!.translatedName != null && mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                mNameTV!!.visibility = View.VISIBLE
                mNameTV!!.text = mTeam!!.translatedName
            } else if (mTeam != null && mTeam!!.name != null) {
                mNameTV!!.visibility = View.VISIBLE
                mNameTV!!.text = mTeam!!.name
            } else {
                mNameTV!!.visibility = View.GONE
            }
        }
        // The flag view is only touched for tennis; for other sports it keeps the layout's
        // visibility.
        if (mCountryLogoIV != null && mTeam != null && mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            // The flag needs both a nation and a non-empty nationFlag; otherwise it is hidden.
            if (mTeam!!.nation != null && mTeam!!.nationFlag != null && !TextUtils.isEmpty(mTeam!!.nationFlag)) {
                Picasso.get()
                    .load(ImageHelper.getCountryImageURL(mTeam!!.nationFlag))
                    .into(mCountryLogoIV)
                mCountryLogoIV!!.visibility = View.VISIBLE
            } else {
                mCountryLogoIV!!.visibility = View.GONE
            }
        }
        if (mCountryTV != null) {
            // For tennis the nation text is used; with a null team the view is left as the layout
            // set it.
            if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                if (mTeam != null) {
                    if (mTeam!!.nation != null) {
                        mCountryTV!!.visibility = View.VISIBLE
                        mCountryTV!!.text = mTeam!!.nation
                    } else {
                        mCountryTV!!.visibility = View.GONE
                    }
                }
            } else if (mTeam != null && mTeam!!.country != null) {
                mCountryTV!!.visibility = View.VISIBLE
                mCountryTV!!.text = mTeam!!.country?.name
            } else {
                mCountryTV!!.visibility = View.GONE
            }
        }
        if (mFavoris != null && context != null) {
            if (mTeam != null) {
                // The star shows the stored state when the view is built; later changes update it
                // through the listener callbacks.
                if (Favoris.isTeamFavoris(context, mSportId, mTeam!!.id)) {
                    mFavoris!!.setImageResource(R.drawable.star_full)
                } else {
                    mFavoris!!.setImageResource(R.drawable.star_empty_light)
                }
                // A long press on a team that is already a favourite only re-posts the
                // notification event and does not toggle. Otherwise it adds the team and posts the
                // event once permission is already in place. A team known by its id alone has no
                // name, and its event carries an empty one.
                mFavoris!!.setOnLongClickListener {
                    // id and name are captured now, and the callbacks below use these captured
                    // values when they run.
                    val id = mTeam!!.id
                    val name = mTeam!!.name
                    if (Favoris.isTeamFavoris(it.context, mSportId, id)) {
                        EventBus.getDefault().post(FavEventNotification(true, id, name.orEmpty(), "", 704))
                    } else {
                        // The outcome is reported through the listener: add, remove or error, as
                        // Favoris decides.
                        Favoris.toggleTeam(
                            it.context,
                            mSportId,
                            id,
                            object : Favoris.FavoriteListener {
                                override fun add() {
                                    // On Android 13 and later without the notification permission,
                                    // the permission is requested first. The star and the event
                                    // follow when the request returns.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                                            requireContext(), Manifest.permission.POST_NOTIFICATIONS
                                        ) != PackageManager.PERMISSION_GRANTED
                                    ) {
                                        // Stored rather than posted so the launcher callback can
                                        // post it after the request returns; a second long press
                                        // before then replaces it.
                                        mPendingFavEvent = FavEventNotification(true, id, name.orEmpty(), "", 704)
                                        requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                    } else {
                                        mFavoris!!.setImageResource(R.drawable.star_full)
                                        EventBus.getDefault().post(FavEventNotification(true, id, name.orEmpty(), "", 704))
                                    }
                                }

                                override fun remove() {
                                    mFavoris!!.setImageResource(R.drawable.star_empty_light)
                                    // Removal also deletes the team's id key from the
                                    // pref_single_f_t preferences.
                                    context!!.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(id.toString()).apply()
                                }

                                override fun error(message: String) {
                                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                                }
                            }
                        )
                    }
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    true
                }
                mFavoris!!.setOnClickListener {
                    // Posted first on every click, whatever the toggle's outcome, and it carries
                    // no team data.
                    EventBus.getDefault().post(FavEventNotification(false, 0, "", "", 0))
                    // Unlike the long press, a plain click toggles in both directions.
                    Favoris.toggleTeam(
                        context,
                        mSportId,
                        mTeam!!.id,
                        object : Favoris.FavoriteListener {
                            override fun add() {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                                        requireContext(), Manifest.permission.POST_NOTIFICATIONS
                                    ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    // No pending event is stored here, so after the request
                                    // returns the callback only fills the star.
                                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                } else {
                                    mFavoris!!.setImageResource(R.drawable.star_full)
                                }
                            }

                            override fun remove() {
                                mFavoris!!.setImageResource(R.drawable.star_empty_light)
                                if (context != null) {
                                    // The same preference key removal as the long press, guarded
                                    // here against a detached fragment.
                                    context!!.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE).edit().remove(mTeam!!.id.toString()).apply()
                                }
                            }

                            override fun error(message: String) {
                                if (context != null) {
                                    // This toast is short, while the long press shows a long one.
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    )
                }
            } else {
                // Without a team the star stays empty and inert; clearing the listeners drops any
                // that an earlier call set for a team.
                mFavoris!!.setImageResource(R.drawable.star_empty_light)
                mFavoris!!.setOnClickListener(null)
                mFavoris!!.setOnLongClickListener(null)
            }
        }
    }

    companion object {

        private const val TEAM_ARG = "team"
        private const val SPORT_ID_ARG = "sport_id"

        /**
         * Puts the team and sport id into the fragment's arguments, which the system keeps when it
         * recreates the fragment, so onCreate reads them from there and not from constructor
         * parameters.
         */
        @JvmStatic
        fun getInstance(team: Team?, sportId: Int): TeamFragment {
            val instance = TeamFragment()

            val args = Bundle()
            args.putParcelable(TEAM_ARG, team)
            args.putInt(SPORT_ID_ARG, sportId)

            instance.arguments = args

            return instance
        }
    }
}
