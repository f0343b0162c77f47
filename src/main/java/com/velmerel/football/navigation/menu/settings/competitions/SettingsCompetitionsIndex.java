/*
 * Draws one letter cell of an index bar. It inflates a layout holding a TextView, shows the
 * character, and on tap passes that character to an OnIndexListener if one is set. The enabled
 * flag chooses only the text colour at construction; the cell stays clickable either way.
 */
package com.velmerel.football.Navigation.Menu.Settings.competitions;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

public class SettingsCompetitionsIndex extends FrameLayout implements View.OnClickListener {
    public interface OnIndexListener {
        void onIndexSelected(char letter);
    }


    private char mCharacter;
    private OnIndexListener mListener;

    private final TextView mTextView;


    public SettingsCompetitionsIndex(Context context, char character) {
        // Delegates with no listener and the enabled text colour.
        this(context, character, null, true);
        Tracker.log("SettingsCompetitionsIndex");
    }


    public SettingsCompetitionsIndex(Context context, char character, OnIndexListener listener, boolean isEnabled) {
        super(context);
        Tracker.log("SettingsCompetitionsIndex");

        // Passing this as the root attaches the layout's views to this FrameLayout, which is why
        // findViewById below can find the TextView.
        inflate(context, R.layout.settings_competitions_index, this);

        mCharacter = character;
        mListener = listener;

        mTextView = findViewById(R.id.settings_competitions_index_text_view);
        setOnClickListener(this);
        mTextView.setText(String.valueOf(mCharacter));

        // isEnabled is not stored; it changes only the colour, and clicks are still delivered to
        // the listener.
        if (isEnabled) {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorText));
        } else {
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTextSecondary));
        }
    }


    public void setListener(OnIndexListener listener) {
        mListener = listener;
    }


    public char getCharacter() {
        return mCharacter;
    }


    /**
     * Updates both the stored character and the shown text, so later taps report the new
     * character.
     */
    public void setCharacter(char character) {
        mCharacter = character;
        mTextView.setText(String.valueOf(mCharacter));
    }


    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (mListener != null) {
            mListener.onIndexSelected(mCharacter);
        }
    }
}
