/*
 * A settings screen with a close control and three buttons that open outside pages in whatever app
 * handles the link. onCreateView inflates the layout and caches the four views. onViewCreated,
 * which runs after it, attaches the click listeners, so the views must already be found by then.
 */
package com.velmerel.football.navigation.menu.settings.follow

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class SettingsFollowFragment : Fragment() {

    companion object {
        fun getInstance(): SettingsFollowFragment {
            return SettingsFollowFragment()
        }
    }

    /**
     * Runs on each construction, including when the system recreates the fragment, passing the
     * class's simple name to Tracker.log.
     */
    init {
        Tracker.log(SettingsFollowFragment::class.java.simpleName)
    }

    private var mClose: View? = null
    private var mFacebook: View? = null
    private var mInstagram: View? = null
    private var mYoutube: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_follow_fragments, container, false)
        mClose = view.findViewById(R.id.settings_follow_fragment_close)
        mFacebook = view.findViewById(R.id.settings_follow_fragment_facebook)
        mInstagram = view.findViewById(R.id.settings_follow_fragment_instagram)
        mYoutube = view.findViewById(R.id.settings_follow_fragment_youtube)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting a listener makes the root view clickable, so taps on blank areas stop here
        // instead of reaching views underneath.
        view.setOnClickListener { }
        mClose.let {
            // The !! throws if the layout lacks this id. With no parent fragment the safe call
            // skips the dismiss and the tap does nothing.
            it!!.setOnClickListener() {
                val dialogFragment =
                    parentFragment as DialogFragment?
                dialogFragment?.dismiss()
            }
        }
        mFacebook.let {
            it!!.setOnClickListener() {
                // ACTION_VIEW with a URI read from a string resource lets the system choose which
                // app opens the page.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.LINK_FB))
                startActivity(intent)
            }
        }
        mInstagram.let {
            it!!.setOnClickListener() {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.LINK_INSTAGRAM))
                startActivity(intent)
            }
        }
        mYoutube.let {
            it!!.setOnClickListener() {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(getString(R.string.LINK_YOUTUBE))
                startActivity(intent)
            }
        }
    }
}
