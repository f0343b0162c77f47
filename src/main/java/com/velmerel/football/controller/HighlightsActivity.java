/*
 * Shows a match's goals and cards as a vertical list of rows. onCreate unpacks the match from the
 * launching intent, keeps it in matchData, and for each highlight of a shown type builds a row
 * through createHighlightsCell and appends it to the container in list order. Each row gets an
 * icon chosen first by event type and then possibly replaced by a subtype icon, plus the minute
 * and the player's name tagged with their team.
 */
package com.velmerel.football.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.model.Highlights;
import com.velmerel.football.model.WSMatch;

import java.util.ArrayList;

public class HighlightsActivity extends WearableActivity {

    private LayoutInflater mInflater = null;
    /**
     * Set in onCreate before any row is built; createHighlightsCell reads the home and away teams
     * from it to label players.
     */
    private WSMatch matchData;

    // Declare integer match report (statut) constants
    private final int TYPE_GOAL = 1;
    private final int TYPE_YELLOW_CARD = 2;
    private final int TYPE_RED_CARD = 3;
    private final int TYPE_DOUBLE_YELLOW_CARD = 5;

    private final int SUBTYPE_PENALTY = 1;
    private final int SUBTYPE_HEAD = 2;
    private final int SUBTYPE_OWN_GOAL = 3;


    // RUGBY
    private final int SUBTYPE_RUGBY_TRY = 23;
    private final int SUBTYPE_RUGBY_PENALTY_TRY = 25;
    private final int SUBTYPE_RUGBY_TRANSFORMATION = 27;
    private final int SUBTYPE_RUGBY_PENALTY = 29;
    private final int SUBTYPE_RUGBY_DROP = 31;

    // FOOTUS
    private final int SUBTYPE_FOOTUS_TOUCHDOWN = 11;
    private final int SUBTYPE_FOOTUS_EXTRA_POINT = 12;
    private final int SUBTYPE_FOOTUS_TWO_POINT_CONVERSION = 13;
    private final int SUBTYPE_FOOTUS_FIELD_GOAL = 14;
    private final int SUBTYPE_FOOTUS_SAFETY = 15;
    private final int SUBTYPE_FOOTUS_4P_FIELD_GOAL = 16;
    private final int SUBTYPE_FOOTUS_RED = 17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_highlights);

        mInflater = LayoutInflater.from(this);

        Intent intent = getIntent();
        // The extra key must match the one HighlightFragment uses, and the bundle must hold a
        // "matchData" parcelable; without the bundle or that entry, b or matchData is null and the
        // next call throws.
        Bundle b = intent.getBundleExtra("bundle_highlights");
        matchData = b.getParcelable("matchData");
        ArrayList<Highlights> highlights = matchData.getHighlights();

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        for (int i = 0; i < highlights.size(); i++) {
            // Only goals (1), yellow cards (2), red cards (3) and double yellows (5) get a row;
            // any other type is skipped, so an empty list or one with only other types leaves the
            // container empty.
            if (highlights.get(i).getType() == TYPE_GOAL
                    || highlights.get(i).getType() == TYPE_YELLOW_CARD
                    || highlights.get(i).getType() == TYPE_RED_CARD
                    || highlights.get(i).getType() == TYPE_DOUBLE_YELLOW_CARD) {

                // Inflated against the container but not attached, so it is added explicitly on
                // the next line, which keeps list order.
                LinearLayout h = createHighlightsCell(highlights.get(i), container);
                container.addView(h);
            }
        }
    }

    private LinearLayout createHighlightsCell(Highlights h, LinearLayout parent) {
        LinearLayout cell = (LinearLayout) mInflater.inflate(R.layout.cell_highlights, parent, false);
        ImageView iconHighlights = (ImageView) cell.findViewById(R.id.highlights_icon);
        TextView timeHighlights = (TextView) cell.findViewById(R.id.highlights_time);
        TextView playerHighlights = (TextView) cell.findViewById(R.id.highlights_player);

        // Sets a base icon from the event type; a double yellow card shows the same icon as a
        // straight red, and an unmatched type keeps the layout's default image.
        switch (h.getType()) {
            case TYPE_GOAL:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_goals));
                break;
            case TYPE_YELLOW_CARD:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_yc));
                break;
            case TYPE_RED_CARD:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_rd));
                break;
            case TYPE_DOUBLE_YELLOW_CARD:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_rd));
                break;
        }

        // The minute gets a trailing apostrophe, e.g. 67 becomes "67'".
        timeHighlights.setText(String.valueOf(h.getMinutes()).concat("'"));
        String player = h.getPlayer().getName();
        // The team name is appended in brackets only when the highlight's team id equals the home
        // or away team id; otherwise the bare player name is shown.
        if (h.getTeam() == matchData.getHomeTeam().getId())
            player = player + " (" + matchData.getHomeTeam().getName() + ")";
        else if (h.getTeam() == matchData.getAwayTeam().getId())
            player = player + " (" + matchData.getAwayTeam().getName() + ")";
        playerHighlights.setText(player);

        // Runs after the type switch, so a listed rugby or FOOTUS subtype replaces the base icon;
        // e.g. type 1 with subtype 23 ends with the rugby try icon, not the goal icon. Subtypes
        // not listed keep the type's icon.
        switch (h.getSubType()) {

            case SUBTYPE_RUGBY_TRY:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_rugby_essai));
                break;
            case SUBTYPE_RUGBY_PENALTY_TRY:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_rugby_essai_penalite));
                break;
            case SUBTYPE_RUGBY_TRANSFORMATION:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_rugby_transformation));
                break;
            case SUBTYPE_RUGBY_PENALTY:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_rugby_penalite));
                break;
            case SUBTYPE_RUGBY_DROP:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_rugby_drop));
                break;
            case SUBTYPE_FOOTUS_TOUCHDOWN:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_footus_touchdown));
                break;
            case SUBTYPE_FOOTUS_FIELD_GOAL:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_footus_field));
                break;
            case SUBTYPE_FOOTUS_SAFETY:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_footus_safety));
                break;
            case SUBTYPE_FOOTUS_4P_FIELD_GOAL:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_footus_4p_field));
                break;
            case SUBTYPE_FOOTUS_RED:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_footus_rouge));
                break;
            // Extra point and two-point conversion share one icon.
            case SUBTYPE_FOOTUS_EXTRA_POINT:
            case SUBTYPE_FOOTUS_TWO_POINT_CONVERSION:
                iconHighlights.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_highlights_footus_pat));
                break;
        }

        return cell;
    }
}
