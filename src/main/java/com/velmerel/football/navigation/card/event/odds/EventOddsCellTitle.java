/*
 * Builds a header cell that shows one odds type name above its column, in the theme text colour.
 */
package com.velmerel.football.Navigation.Card.Event.odds;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

public class EventOddsCellTitle extends LinearLayout {

    //Content
    private TextView mTextView;

    public EventOddsCellTitle(Context context, String content){
        super(context);
        Tracker.log("EventOddsCellTitle");
        inflate(context, R.layout.event_detail_odds_cell_title, this);

        //Get views
        mTextView= findViewById(R.id.event_detail_odds_cell_title);

        //Display
        mTextView.setText(content);
        // Overrides the colour from the shared title layout; the bonus header reuses this same
        // layout with a different colour.
        mTextView.setTextColor(ContextCompat.getColor(context, R.color.colorText));
    }
}
