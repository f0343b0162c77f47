/*
 * Builds one clickable odds cell for the odds table. The constructor inflates the cell layout,
 * shows the given text, and styles it as either a best price or an ordinary one. A click records a
 * tracking event and opens the bookmaker's URL through a view intent. The fragment decides which
 * cell is best and passes in the bookmaker and sport id, which the cell keeps only for the click.
 */
package com.velmerel.football.Navigation.Card.Event.odds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;

public class EventOddsCell extends LinearLayout implements View.OnClickListener {

    //Content
    private TextView mTextView;
    /**
     * May be null; a cell built with a null bookmaker ignores taps.
     */
    private final Bookmaker mBookmaker;
    private int mSportId;

    public EventOddsCell(Context context, String content, boolean isBest, Bookmaker bookmaker, int sportId){
        super(context);
        Tracker.log("EventOddsCell");
        inflate(context, R.layout.event_detail_odds_cell, this);

        //Get views
        mTextView= findViewById(R.id.event_detail_odds_cell);
        mBookmaker = bookmaker;
        mSportId = sportId;

        //Display
        mTextView.setText(content);

        setOnClickListener(this);

        if (isBest) {
            // Only best cells change text colour; other cells keep the colour the inflated layout
            // gives them.
            mTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.EVENT_DETAIL_ODDS_CELL_SELECTED_TEXT));
        }

        // Best cells get the bold font and the selected background, and all other cells get the
        // regular font and the plain background.
        if(isBest){
            mTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            Compat.setBackgroundDrawable(mTextView, R.drawable.odds_cell_background_selected);
        }else{
            mTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            Compat.setBackgroundDrawable(mTextView, R.drawable.odds_cell_background);
        }
    }

    @Override
    public void onClick(View v) {
        // The fragment passes null for a bookmaker id that Parameters does not know, so this check
        // makes such cells inert instead of reading a URL.
        if (mBookmaker != null) {
            TrackerManager.track(getContext(), "bookmaker-odds", mSportId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mBookmaker.getUrl()));
            getContext().startActivity(intent);
        }
    }
}
