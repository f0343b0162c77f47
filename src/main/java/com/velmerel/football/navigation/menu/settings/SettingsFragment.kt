/*
 * Hosts the settings screen as a parent fragment that swaps child pages in through its own child
 * fragment manager. The layout decides the mode: if it has a left container, the main menu sits
 * there, each show method replaces the page container and the menu marks the chosen item.
 * Otherwise the menu and pages share one container, and each page is pushed on the back stack so
 * back returns to the menu. On phones it shows the activity's header back arrow when a page opens,
 * unless direct access is set for the current sport, and hides it again on back. It also keeps the
 * activity's sport-change zone hidden, and it registers itself with the language page so that a
 * language change refreshes the menu's text.
 */
package com.velmerel.football.navigation.menu.settings

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.NetworkErrorManager
import com.velmerel.football.navigation.menu.settings.bug.SettingsBugFragment
import com.velmerel.football.navigation.menu.settings.competitions.SettingsCompetitionsFragment
import com.velmerel.football.navigation.menu.settings.directAccess.SettingsDirectAccessFragment
import com.velmerel.football.navigation.menu.settings.fav.SettingsFavFragment
import com.velmerel.football.navigation.menu.settings.frequency.SettingsFrequencyFragment
import com.velmerel.football.navigation.menu.settings.language.SettingsLanguageFragment
import com.velmerel.football.navigation.menu.settings.main.SettingsMainFragment
import com.velmerel.football.navigation.menu.settings.notif.SettingsNotifFragment
import com.velmerel.football.navigation.menu.settings.rate.SettingsRateFragment
import com.velmerel.football.navigation.menu.settings.sports.SettingsSportsFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class SettingsFragment : MainFragment(), ChangeLanguageListener
{
	init {
		Tracker.log(TAG)
	}

	// True when the inflated layout has the left container. It is set in onViewCreated and read by
	// every show method to decide between pushing on the back stack and highlighting the menu
	// item.
	private var mDualMode: Boolean = false
	// Header back arrow taken from MainActivity in onActivityCreated. Until then it is null, so
	// the arrow steps in the show methods do nothing.
	private var mArrowBack: ImageView? = null
	// Sport-change zone from MainActivity, hidden in onActivityCreated and again on every resume.
	private var mChangeSportZone: View? = null

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		// The activity is cast to MainActivity, so any other host throws ClassCastException here.
		activity?.let {
			val mainActivity = activity as MainActivity
			mainActivity.updateLanguage()
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		setHasOptionsMenu(true)
		return inflater.inflate(R.layout.settings_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)

		// Dual mode is inferred only from the layout variant that was inflated; no flag or setting
		// is read.
		mDualMode = view.findViewById<View>(R.id.settings_fragment_container_left) != null
		// After recreation the child fragment manager restores its own fragments, so the menu is
		// added only on first creation.
		if (savedInstanceState == null)
		{
			if (mDualMode)
			{
				// The tag "SettingsMainFragment" is what the show methods and updateText look up
				// to reach the menu.
				childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container_left, SettingsMainFragment.instance, "SettingsMainFragment").commit()
			}
			else
			{
				childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsMainFragment.instance, "SettingsMainFragment").commit()
			}
		}
	}

	override fun onBackPressed(): Boolean
	{
		// The competitions page gets the first chance to handle back; its tag must match the one
		// used in showCompetitions.
		val fragment = childFragmentManager.findFragmentByTag("SettingsCompetitionsFragment") as SettingsCompetitionsFragment?
		if (resources.getBoolean(R.bool.is_phone))
		{
			mArrowBack?.visibility = View.GONE
		}
		// Short-circuit: super.onBackPressed runs only when the competitions page is absent or
		// returns false.
		return (fragment != null && fragment.onBackPressed()) || super.onBackPressed()
	}

	override fun onActivityCreated(savedInstanceState: Bundle?)
	{
		super.onActivityCreated(savedInstanceState)
		context?.let {
			// The arrow is borrowed from the activity and hidden until a page is opened.
			mArrowBack = (context as MainActivity).arrowBackHeader
			mArrowBack?.visibility = View.GONE

			mChangeSportZone = (context as MainActivity).changeSportZone
			if (mChangeSportZone != null)
			{
				mChangeSportZone!!.visibility = View.GONE
			}
		}

		context?.let {
			// The click listener is set on a view owned by the activity, so it replaces any
			// listener set there before and routes header back taps into this fragment's
			// onBackPressed.
			if ((context as MainActivity).arrowBackZone != null)
			{
				(context as MainActivity).arrowBackZone?.setOnClickListener {
					// Once the fragment is detached, context is null and the tap is ignored.
					if (context != null)
					{
						onBackPressed()
					}
				}
			}
		}
	}

	override fun onResume()
	{
		super.onResume()
		// Hidden on every resume, not only on creation, so the zone stays hidden when returning to
		// this screen.
		if (mChangeSportZone != null)
		{
			mChangeSportZone!!.visibility = View.GONE
		}
	}

	// Every show method follows the same order: replace the page container, push to the back stack
	// only in single mode, commit, highlight the menu item in dual mode, then update the arrow.
	fun showFrequency()
	{
		val transaction = childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsFrequencyFragment.getInstance(), "SettingsFrequencyFragment")
		// In single mode the back stack entry lets system back pop the page and reveal the menu
		// again; in dual mode pages simply replace each other.
		if (!mDualMode)
		{
			transaction.addToBackStack(null)
		}
		transaction.commit()
		if (mDualMode)
		{
			// If the menu is not found under its tag, the highlight step is skipped.
			val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
			fragment?.setItemSelected(SettingsMainFragment.ITEM_FREQUENCY)
		}
		// The arrow is shown only on phones, and only when direct access to ServiceConfig.sportId
		// is not set; otherwise its visibility is left as it was.
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}
	}

	fun showNotification()
	{
		val transaction = childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsNotifFragment.getInstance(), "SettingsNotifFragment")
		if (!mDualMode)
		{
			transaction.addToBackStack(null)
		}
		transaction.commit()
		if (mDualMode)
		{
			val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
			fragment?.setItemSelected(SettingsMainFragment.ITEM_NOTIFICATION)
		}
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}
	}

	fun showRate()
	{
		val transaction = childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsRateFragment.instance, "SettingsRateFragment")
		if (!mDualMode)
		{
			transaction.addToBackStack(null)
		}
		transaction.commit()
		if (mDualMode)
		{
			val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
			fragment?.setItemSelected(SettingsMainFragment.ITEM_RATE)
		}
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}
	}

	fun showFav()
	{
		// This page opens only when a network is available.
		if (NetworkErrorManager.isNetworkAvailable(requireContext()))
		{
			val transaction = childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsFavFragment.getInstance(), "SettingsFavFragment")
			if (!mDualMode)
			{
				transaction.addToBackStack(null)
			}
			transaction.commit()
			if (mDualMode)
			{
				val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
				fragment?.setItemSelected(SettingsMainFragment.ITEM_FAV)
			}
		}
		else if (isAdded)
		{
			Toast.makeText(context, getString(R.string.NETWORK_ERROR_DEVICE), Toast.LENGTH_SHORT).show()
		}
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}

	}

	fun showSports()
	{
		// commit() throws IllegalStateException once state is saved. The error is logged and
		// the menu selection and arrow are left as they are.
		try
		{
			val transaction = childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsSportsFragment.getInstance(), "SettingsSportsFragment")
			if (!mDualMode)
			{
				transaction.addToBackStack(null)
			}
			transaction.commit()
		}
		catch (e: IllegalStateException)
		{
			Log.e("ZALVOTIX", "", e)
			return
		}
		if (mDualMode)
		{
			val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
			fragment?.setItemSelected(SettingsMainFragment.ITEM_SPORTS)
		}
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}
	}

	fun showCompetitions()
	{
		if (NetworkErrorManager.isNetworkAvailable(requireContext()))
		{
			// This tag is the one onBackPressed looks up to give this page first say on back.
			val transaction = childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsCompetitionsFragment.getInstance(), "SettingsCompetitionsFragment")
			if (!mDualMode)
			{
				transaction.addToBackStack(null)
			}
			transaction.commit()
			if (mDualMode)
			{
				val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
				fragment?.setItemSelected(SettingsMainFragment.ITEM_COMPETITION)
			}
		}
		else
		{
			if (isAdded)
			{
				Toast.makeText(context, getString(R.string.NETWORK_ERROR_DEVICE), Toast.LENGTH_SHORT).show()
			}
		}
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}
	}

	fun showLanguage()
	{
		try
		{
			val transaction = childFragmentManager.beginTransaction()

			// A new instance is built on each call, unlike the other pages, so the listener can be
			// attached before it is shown.
			val fragLanguage = SettingsLanguageFragment()
			// A language change on that page calls back into updateText below.
			fragLanguage.setChangeLanguageListener(this)


			transaction.replace(R.id.settings_fragment_container, fragLanguage, SettingsLanguageFragment.TAG)
			if (!mDualMode)
			{
				transaction.addToBackStack(null)
			}
			transaction.commit()
			if (mDualMode)
			{
				val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
				fragment?.setItemSelected(SettingsMainFragment.ITEM_LANGUAGE)
			}
		}
		catch (e: IllegalStateException)
		{
			Log.e("ZALVOTIX", "", e)
		}
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}
	}

	fun showDirectAccess()
	{
		try
		{
			val transaction = childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsDirectAccessFragment.instance, "SettingsDirectAccessFragment")
			if (!mDualMode)
			{
				transaction.addToBackStack(null)
			}
			transaction.commit()
		}
		catch (e: IllegalStateException)
		{
			Log.e("ZALVOTIX", "", e)
			return
		}
		if (mDualMode)
		{
			val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
			fragment?.setItemSelected(SettingsMainFragment.ITEM_DIRECT_ACCESS)
		}
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}
	}

	// Unlike the other pages, the failure is also sent to Crashlytics.
	fun showBug()
	{
		try
		{
			val transaction = childFragmentManager.beginTransaction().replace(R.id.settings_fragment_container, SettingsBugFragment.instance, SettingsBugFragment.TAG)
			if (!mDualMode)
			{
				transaction.addToBackStack(null)
			}
			transaction.commit()
			// The highlight sits inside the try, so it is skipped if commit throws.
			if (mDualMode)
			{
				val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
				fragment?.setItemSelected(SettingsMainFragment.ITEM_BUG)
			}
		}
		catch (e: IllegalStateException)
		{
			FirebaseCrashlytics.getInstance().recordException(e)
			Log.e("ZALVOTIX", "", e)
		}
		if (mArrowBack != null && resources.getBoolean(R.bool.is_phone))
		{
			if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
			{
				mArrowBack?.visibility = View.VISIBLE
			}
		}
	}

	// Only the menu's text is refreshed; the page currently open in the container is not touched.
	override fun updateText()
	{
		Log.i("ZALVOTIX", "updateText")
		val fragment = childFragmentManager.findFragmentByTag("SettingsMainFragment") as SettingsMainFragment?
		fragment?.updateText()
	}

	companion object
	{
		const val TAG = "SettingsFragment"

		// Returns a fresh fragment on every call. @JvmStatic exposes it as a static method to Java
		// callers.
		@JvmStatic
		fun getInstance(): SettingsFragment
		{
			return SettingsFragment()
		}
	}
}
