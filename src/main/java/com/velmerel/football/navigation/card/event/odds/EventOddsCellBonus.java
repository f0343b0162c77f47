/*
 * Builds the bonus cell at the end of a bookmaker's row. The constructor turns the bonus text into
 * a whole amount and then writes one of three things: a formatted bonus line with the device
 * currency symbol, a zero-bonus message, or nothing. A click tracks a banner event and opens the
 * bookmaker's URL, the same way the other bookmaker cells do.
 */
package com.velmerel.football.Navigation.Card.Event.odds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Currency;
import java.util.Locale;

public class EventOddsCellBonus extends LinearLayout implements View.OnClickListener {

    //Content
    private TextView mTextView;
    private final Bookmaker mBookmaker;
    private int mSportId;

    public EventOddsCellBonus(Context context, String bonusAmount, Bookmaker bookmaker, int sportId){
        super(context);
        Tracker.log("EventOddsCellBonus");
        inflate(context, R.layout.event_detail_odds_cell_bonus, this);

        //Get views
        mTextView= findViewById(R.id.event_detail_odds_cell);
        mBookmaker = bookmaker;
        mSportId = sportId;

        // Stays 0 when the text is not a whole number, such as "50.5" or "abc", because the parse
        // failure is swallowed below. A 0 then shows the zero-bonus message rather than an empty
        // cell.
        int amount = 0;
        // The cell is blank for a null amount or when the bookmaker's empty-bonus flag is 1. This
        // line reads the bookmaker, so the bookmaker must be non-null here; the fragment only
        // builds this cell for non-null bookmakers.
        if (bonusAmount == null || bookmaker.getBonusEmpty() == 1) {
            mTextView.setText("");
        } else {
            try {
                amount = Integer.parseInt(bonusAmount);
            } catch (Exception e) { }

            // A hidden bonus leaves the cell blank even when the amount is a valid number.
            if (!mBookmaker.isBonusHidden()) {
                if (amount > 0) {
                    try {
                        // Currency.getInstance throws IllegalArgumentException when the default
                        // locale's country is not a supported ISO 3166 code. The catch then
                        // formats with a fixed symbol and reports the exception to Crashlytics.
                        mTextView.setText(getContext().getString(R.string.EVENT_DETAIL_ODDS_BONUS_CELL, amount, Currency.getInstance(Locale.getDefault()).getSymbol()));
                    } catch (IllegalArgumentException e) {
                        mTextView.setText(getContext().getString(R.string.EVENT_DETAIL_ODDS_BONUS_CELL, amount, "\u20ac"));
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                } else {
                    mTextView.setText(getContext().getString(R.string.EVENT_DETAIL_ODDS_BONUS_0_CELL));
                }
            } else {
                mTextView.setText("");
            }
        }

        setOnClickListener(this);
        Compat.setBackgroundDrawable(mTextView, R.drawable.odds_cell_background);
    }

    @Override
    public void onClick(View v) {
        if (mBookmaker != null) {
            TrackerManager.track(getContext(), "bookmaker-banner", mSportId);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mBookmaker.getUrl()));
            getContext().startActivity(intent);
        }
    }
}
