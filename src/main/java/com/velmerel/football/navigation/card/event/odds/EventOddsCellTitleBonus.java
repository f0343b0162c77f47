/*
 * Builds the header cell above the bonus column, reusing the odds title layout with its own fixed
 * text colour.
 */
package com.velmerel.football.Navigation.Card.Event.odds;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

public class EventOddsCellTitleBonus extends LinearLayout {

    //Content
    private TextView mTextView;

    public EventOddsCellTitleBonus(Context context, String content){
        super(context);
        Tracker.log("EventOddsCellTitleBonus");
        inflate(context, R.layout.event_detail_odds_cell_title, this);

        //Get views
        mTextView = findViewById(R.id.event_detail_odds_cell_title);

        //Display
        mTextView.setText(content);
        // This is a fixed RGB value rather than a colour resource, so it stays the same under any
        // resource variant. It is the only thing that sets this header apart from the odds type
        // headers.
        mTextView.setTextColor(Color.rgb(0,178,50));
    }
}
