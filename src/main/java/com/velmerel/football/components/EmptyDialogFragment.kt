/*
 * Frameless dialog that hosts one child fragment in empty_dialog_fragment_container. showInstance
 * builds the dialog with a blur flag in its arguments and shows it. setFragment may be called
 * before the view exists; in that case the fragment is stored and placed by onViewCreated. Back
 * presses first pop the child back stack and close the dialog only when there was nothing to pop.
 */
package com.velmerel.football.components

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R

/**
 *
 * Use the [EmptyDialogFragment.showInstance] factory method to
 * create an instance of this fragment.
 *
 */
class EmptyDialogFragment : DialogFragment() {
    /**
     * Set only in onViewCreated; until then setFragment just remembers the fragment.
     */
    private var isCreated = false
    private var mFragment: Fragment? = null

    private var isBlur = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object: Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                // popBackStackImmediate returns false when the child back stack is empty, and only
                // then does the dialog get the default back handling.
                if (!this@EmptyDialogFragment.childFragmentManager.popBackStackImmediate()) {
                    super.onBackPressed()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate, before the dialog is built, because onCreateDialog reads theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_Event)

        arguments?.let {
            // Keeps the current value when the key is absent.
            isBlur = requireArguments().getBoolean(BLUR_ARGUMENT, isBlur)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.empty_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        isCreated = true
        // Places a fragment that was handed over before the view was ready.
        mFragment?.let { setFragment(it) }
    }

    fun setFragment(fragment: Fragment?) {
        mFragment = fragment
        if (isCreated) {
            // replace swaps out any fragment already in the container, and commit runs
            // asynchronously.
            childFragmentManager.beginTransaction()
                    .replace(R.id.empty_dialog_fragment_container, fragment!!)
                    .commit()
        }
    }

    companion object {

        private const val TAG = "empty_dialog_fragment"
        private const val BLUR_ARGUMENT = "blur"

        /**
         * Use this factory method to create and show a new instance of
         * this fragment using the provided parameters.
         *

         * @return An instance of fragment EmptyDialogFragment.
         */
        @JvmStatic
        @JvmOverloads
        fun showInstance(fragmentManager: FragmentManager?, isBlur: Boolean = false): EmptyDialogFragment {
            val fragment = EmptyDialogFragment()

            val arguments = Bundle()
            arguments.putBoolean(BLUR_ARGUMENT, isBlur)
            fragment.arguments = arguments
            // show commits asynchronously, so the view does not exist yet when this returns. A
            // setFragment call made right after is therefore deferred to onViewCreated.
            fragment.show(fragmentManager!!, TAG)

            return fragment
        }
    }
}
