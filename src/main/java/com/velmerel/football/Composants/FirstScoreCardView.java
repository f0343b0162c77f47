/*
 * Card showing one score line taken from the first entry of an event's previous-events list,
 * prefixed by a localized title.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.velmerel.football.R;
import com.velmerel.football.Webservices.Models.Event;

public class FirstScoreCardView extends CardView {

    private TextView tvTitle;
    private TextView tvScore;

    public FirstScoreCardView(@NonNull Context context) {
        super(context);
        init();
    }

    public FirstScoreCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FirstScoreCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.first_score_view, this);

        tvTitle = findViewById(R.id.first_score_view_title_tv);
        tvScore = findViewById(R.id.first_score_view_first_score_tv);

    }

    public void setData(Event event) {
        // Requires a non-null event whose previous-events list has at least one entry, since
        // get(0) throws on an empty list. Without scores, nothing is changed.
        if (event.getPreviousEventsList().get(0).getScores() != null) {
            tvTitle.setText(getResources().getString(R.string.EVENT_FIRST_SCORE) + " : ");
            String homeTeam = event.getHomeTeam().getName();
            String visitorTeam = event.getAwayTeam().getName();
            // score type 6 holds the score of the previous event
            if (event.getPreviousEventsList().get(0).getScores().getScore(6) != null) {
                String homeScore = String.valueOf(event.getPreviousEventsList().get(0).getScores().getScore(6).getHome());
                String awayScore = String.valueOf(event.getPreviousEventsList().get(0).getScores().getScore(6).getAway());
                // When score type 6 is absent, the title is still set but the score text keeps its
                // previous text. Values go through String.valueOf, so scores 2 and 1 read as "2-1"
                // between the two team names.
                tvScore.setText(visitorTeam + " " + homeScore + "-" + awayScore + " " + homeTeam);
            }
        }
    }
}
