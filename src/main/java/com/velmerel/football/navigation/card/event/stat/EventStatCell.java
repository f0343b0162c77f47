/*
 * Builds one statistic row in its constructor from a StatContainer: the title, the rounded home
 * and away values, and a progress bar split at the home team's share of the total.
 */
package com.velmerel.football.Navigation.Card.Event.stat;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

public class EventStatCell extends LinearLayout {

    private final TextView mTitleTV;
    private final ProgressBar mProgressBar;
    private final TextView mHomeValueTV;
    private final TextView mAwayValueTV;


    public EventStatCell(final Context context, final StatContainer container) {
        super(context);
        Tracker.log("EventStatCell");
        // Progress used when the home team holds the whole total.
        int px2 = 195;

        inflate(context, R.layout.event_detail_stat_cell, this);

        mTitleTV = (TextView) findViewById(R.id.event_detail_stat_stat_title);
        mProgressBar = (ProgressBar) findViewById(R.id.event_detail_stat_stat_progress_bar);
        mHomeValueTV = (TextView) findViewById(R.id.event_detail_stat_stat_home_value);
        mAwayValueTV = (TextView) findViewById(R.id.event_detail_stat_stat_away_value);

        mTitleTV.setText(container.title);
        mHomeValueTV.setText(String.valueOf(Math.round(container.homeValue)));
        mAwayValueTV.setText(String.valueOf(Math.round(container.awayValue)));

        // The home share is scaled to 0 to 200; home 6 and away 4 give 120, drawn as progress 119
        // and secondary 121, a two-unit band at the split.
        float finalValue = container.homeValue + container.awayValue;
        int pourcentageValue = Math.round((container.homeValue / finalValue) * 200);

        // Both values being 0 also lands here, since 0/0 is NaN and Math.round of NaN is 0.
        if (pourcentageValue == 0) {
            mProgressBar.setProgress(3);
            mProgressBar.setSecondaryProgress(5);
        } else if (pourcentageValue == 200) {
            mProgressBar.setProgress(px2);
            mProgressBar.setSecondaryProgress(px2 + 2);
        } else {
            mProgressBar.setProgress(pourcentageValue - 1);
            mProgressBar.setSecondaryProgress(pourcentageValue + 1);
        }
    }

    /**
     * homeValue and awayValue must be set before constructing a cell, because null fails with
     * NullPointerException when unboxed.
     */
    static class StatContainer {
        public String title = null;

        public Float homeValue = null;
        public Float awayValue = null;
    }
}
