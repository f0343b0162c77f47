/*
 * Dialog that hosts a stack of child fragments in one container. showFragment finds or creates the
 * single dialog by tag and hands it a fragment. Because show commits asynchronously, the view
 * usually does not exist yet. So replaceFragment parks the fragment until onViewCreated replays
 * it. A counter of shown fragments survives recreation through the saved state, drives the multi
 * indicator, and is decremented as back presses pop the child stack.
 */
package com.velmerel.football.components

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.velmerel.football.R
import com.velmerel.football.navigation.card.rate.Rate
import com.google.firebase.crashlytics.FirebaseCrashlytics

class RecordDialogFragment : DialogFragment() {

	private var mCloseButton: View? = null
	private var mMulti: View? = null
	/**
	 * Number of fragments placed in the container and still on screen. Saved and restored under
	 * NB_FRAG_KEY.
	 */
	var mNbFragment = 0
	/**
	 * Fragment received before the view existed; it is held here and replayed once in
	 * onViewCreated.
	 */
	private var mFragment: Fragment? = null
	private var mIsCreated = false

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Back first pops the child back stack and lowers the count. Only when nothing is left to
		// pop does the default handling close the dialog.
		return object : Dialog(requireActivity(), theme) {
			override fun onBackPressed() {
				try {
					if (childFragmentManager.popBackStackImmediate()) {
						mNbFragment--
						display()
					} else {
						super.onBackPressed()
					}
				} catch (e: IllegalStateException) {
					FirebaseCrashlytics.getInstance().recordException(e)
					Log.e("ZALVOTIX", "", e)
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NO_FRAME, R.style.AppTheme_Event)
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(NB_FRAG_KEY)) {
				mNbFragment = savedInstanceState.getInt(NB_FRAG_KEY, 0)
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.record_fragment, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val closeButton = view.findViewById<View>(R.id.record_fragment_close_button)
		mMulti = view.findViewById(R.id.record_fragment_multi)
		if (closeButton != null) {
			closeButton.setOnClickListener {
				try {
					dismiss()
				} catch (e: IllegalStateException) {
					FirebaseCrashlytics.getInstance().recordException(e)
					Log.e("ZALVOTIX", "", e)
				}
			}
		}
		// Set before the pending fragment is replayed, so replaceFragment commits it instead of
		// parking it again.
		mIsCreated = true
		if (mFragment != null) {
			val fragment = mFragment
			mFragment = null
			replaceFragment(fragment!!)
		}
		display()
	}

	private fun replaceFragment(fragment: Fragment) {
		if (mIsCreated) {
			val t = childFragmentManager.beginTransaction()
			t.replace(R.id.record_fragment_container, fragment)
			// The first fragment is not put on the back stack, so back on it closes the dialog.
			// For example, after three replacements the count is 3 and the stack holds 2 entries.
			if (mNbFragment > 0) {
				t.addToBackStack(null)
			}
			t.commit()
			// Bumped only on a real commit. A parked fragment is counted when it is replayed.
			mNbFragment++
		} else {
			mFragment = fragment
		}
		display()
	}

	internal fun display() {
		if (mMulti != null) {
			// The multi view shows only when more than one fragment has been stacked.
			mMulti!!.visibility = if (mNbFragment > 1) View.VISIBLE else View.GONE
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putInt(NB_FRAG_KEY, mNbFragment)
		super.onSaveInstanceState(outState)
	}

	override fun onDestroy() {
		if (context != null) {
			// Rate.showRate is reached only when an activity is still attached, because it needs
			// that activity's fragment manager.
			Rate.eventClose(requireContext())
			if (activity != null) {
				Rate.showRate(requireContext(), requireActivity().supportFragmentManager)
			}
		}
		super.onDestroy()
	}

	companion object {
		const val TAG = "RecordDialogFragment"
		private const val NB_FRAG_KEY = "nbFrag"

		@JvmStatic
		fun showFragment(fragmentManager: FragmentManager, fragment: Fragment) {
			try {
				var recordFragment =
					fragmentManager.findFragmentByTag(TAG) as RecordDialogFragment?
				if (recordFragment == null) {
					recordFragment = RecordDialogFragment()
					recordFragment.show(fragmentManager, TAG)
				}
				recordFragment.replaceFragment(fragment)
			} catch (e: IllegalStateException) {
				FirebaseCrashlytics.getInstance().recordException(e)
				Log.e("ZALVOTIX", "", e)
			}
		}
	}
}
