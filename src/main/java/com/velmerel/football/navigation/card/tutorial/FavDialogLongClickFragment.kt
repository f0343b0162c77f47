package com.velmerel.football.navigation.card.tutorial

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.velmerel.football.R

/**
 * Tells, the first time a favourite is toggled from search, that a long click on a favourite opens
 * its notification settings. Closing it sets the flag SearchActivity.onFavEvent reads, so it shows
 * once.
 */
class FavDialogLongClickFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fav_dialog_long_click, container, false)
        view.findViewById<View>(R.id.fav_dialog_long_click_ok).setOnClickListener { dismiss() }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        context?.getSharedPreferences("pref_fav_conf", Context.MODE_PRIVATE)?.edit()
            ?.putBoolean("tutorial_is_shown", true)?.apply()
    }

    companion object {
        fun newInstance(): FavDialogLongClickFragment {
            return FavDialogLongClickFragment()
        }
    }
}
