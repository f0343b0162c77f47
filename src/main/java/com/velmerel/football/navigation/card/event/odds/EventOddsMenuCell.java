/*
 * Builds one entry of the odds category menu by inflating a layout that holds two title views and
 * showing only the one matching the selected flag, filled with the category's odds name.
 */
package com.velmerel.football.Navigation.Card.Event.odds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.OddsCategory;

/**
 * Android lint expects custom views to offer the standard Context and AttributeSet constructor;
 * this view takes extra arguments, so it can only be created in code, not inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class EventOddsMenuCell extends FrameLayout
{
    private TextView mTitleUnselectedTV;
    private TextView mTitleSelectedTV;

    public EventOddsMenuCell(Context context, OddsCategory oddsCategory, boolean selected)
    {
        super(context);
        Tracker.log("EventOddsMenuCell");
        inflate(getContext(), R.layout.event_detail_odds_menu_cell, this);

        mTitleUnselectedTV = findViewById(R.id.event_detail_odds_menu_cell_title_unselected);
        mTitleSelectedTV = findViewById(R.id.event_detail_odds_menu_cell_title_selected);

        // Exactly one title is visible afterwards, and the cell offers no way to change selection,
        // so a new selection state needs a new cell.
        if (selected){
            mTitleSelectedTV.setVisibility(View.VISIBLE);
            mTitleUnselectedTV.setVisibility(View.GONE);
            mTitleSelectedTV.setText(oddsCategory.getOddsName());
        }
        else
        {
            mTitleSelectedTV.setVisibility(View.GONE);
            mTitleUnselectedTV.setVisibility(View.VISIBLE);
            mTitleUnselectedTV.setText(oddsCategory.getOddsName());
        }
    }
}
