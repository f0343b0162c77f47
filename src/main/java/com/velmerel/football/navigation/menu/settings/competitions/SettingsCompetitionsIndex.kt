/*
 * Shows one character as a clickable cell in a letter index and reports that character to an
 * OnIndexListener when the cell is tapped. The enabled flag only picks the text colour, so a
 * disabled cell still forwards clicks when it has a listener.
 */
package com.velmerel.football.navigation.menu.settings.competitions

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class SettingsCompetitionsIndex : FrameLayout, View.OnClickListener {

    init {
        Tracker.log("SettingsCompetitionsIndex")
    }

    private var mListener: OnIndexListener? = null
    private var mTextView: TextView
    private var mCharacter: Char

    constructor(context: Context, character: Char, listener: OnIndexListener?, enabled: Boolean) :
            super(context) {

        inflate(context, R.layout.settings_competitions_index, this)

        mCharacter = character
        mListener = listener
        
        mTextView = findViewById(R.id.settings_competitions_index_text_view)
        setOnClickListener(this)
        mTextView.text = mCharacter.toString()

        if (enabled) {
            mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorText))
        } else {
            mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary))
        }
    }

    /**
     * Delegates with no listener and enabled set to true, so clicks do nothing until setListener
     * is called.
     */
    constructor(context: Context, character: Char): this(context, character, null, true) {
        Tracker.log("SettingsCompetitionsIndex")
    }

    /**
     * Setting the character also refreshes the label, so the shown text and the value reported on
     * click stay the same.
     */
    var character: Char
        get() = mCharacter
        set(value) {
            mCharacter = value
            mTextView.text = mCharacter.toString()
        }

    override
    fun onClick(v: View) {
        mListener?.onIndexSelected(mCharacter)
    }

    fun setListener(listener: OnIndexListener?) {
        mListener = listener
    }

    interface OnIndexListener {
        fun onIndexSelected(character: Char)
    }
}
