/*
 * Draws one player marker on the pitch: the shirt number on a coloured badge, the name, and icons
 * for a substitution and for cards. Every constructor inflates the same child layout and caches
 * its views in init. setPlayer then clears all icons and shows only the ones the player's data
 * calls for. Finally it colours the badge from the team's shirt colours, or white on gray when
 * they are missing.
 */
package com.velmerel.football.Navigation.Card.Event.composition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ColorUtils;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompositionPlayer;
import com.velmerel.football.Webservices.Models.ShirtColor;

public class EventCompoFieldPlayer extends LinearLayout {

    private TextView mNameTV;
    private TextView mNumberTV;
    private View mPlayerInV;
    private View mPlayerOutV;

    /**
     * Only one of these three card views is made visible at a time, chosen in setPlayer.
     */
    private View mYellowCard;
    private View mRedCard;
    private View mDoubleYellowCard;

    public EventCompoFieldPlayer(Context context) {
        super(context);
        Tracker.log("EventCompoFieldPlayer");
        init(context);
    }

    public EventCompoFieldPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Tracker.log("EventCompoFieldPlayer");
        init(context);
    }

    public EventCompoFieldPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Tracker.log("EventCompoFieldPlayer");
        init(context);
    }

    public EventCompoFieldPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Tracker.log("EventCompoFieldPlayer");
        init(context);
    }

    /**
     * Inflates the player layout into this view. In the layout editor the child lookups are
     * skipped and the fields stay null, so setPlayer cannot run in that mode.
     */
    private void init(Context context) {

        inflate(context, R.layout.event_detail_compo_field_player, this);

        if (!isInEditMode()) {
            mNumberTV = findViewById(R.id.event_detail_compo_field_player_number);
            mNameTV = findViewById(R.id.event_detail_compo_field_player_name);
            mPlayerInV = findViewById(R.id.event_detail_compo_field_player_in);
            mPlayerOutV = findViewById(R.id.event_detail_compo_field_player_out);
            mYellowCard = findViewById(R.id.event_detail_compo_field_player_yellow_card);
            mRedCard = findViewById(R.id.event_detail_compo_field_player_red_card);
            mDoubleYellowCard = findViewById(R.id.event_detail_compo_field_player_double_yellow_card);
        }
    }

    /**
     * Hides every movement and card view first, so a marker that is set again does not keep icons
     * from an earlier call. After that, at most one movement view and one card view become
     * visible.
     */
    public void setPlayer(CompositionPlayer player, ShirtColor shirtColor) {

        mPlayerInV.setVisibility(View.GONE);
        mPlayerOutV.setVisibility(View.GONE);

        mYellowCard.setVisibility(View.GONE);
        mRedCard.setVisibility(View.GONE);
        mDoubleYellowCard.setVisibility(View.GONE);

        if (player != null) {

            // Name and number are only written when present; when absent, the text views keep
            // whatever text they already held.
            if (player.getPlayer() != null && player.getPlayer().getName() != null) {
                String name = player.getPlayer().getName();
                mNameTV.setText(name);
            }
            if (player.getNumber() != null) {
                mNumberTV.setText(String.valueOf(player.getNumber()));
            }

            // A movement other than IN or OUT, such as NONE, shows neither indicator.
            if (player.getMovement() == CompositionPlayer.Movement.IN) {
                mPlayerInV.setVisibility(View.VISIBLE);
            } else if (player.getMovement() == CompositionPlayer.Movement.OUT) {
                mPlayerOutV.setVisibility(View.VISIBLE);
            }

            // Any card value outside the three handled cases leaves all card views hidden.
            if (player.getCard() != null) {

                switch (player.getCard()) {
                    case YELLOW:
                        mYellowCard.setVisibility(View.VISIBLE);
                        break;
                    case RED:
                        mRedCard.setVisibility(View.VISIBLE);
                        break;
                    case DOUBLE_YELLOW:
                        mDoubleYellowCard.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

        }

        // The team colours are used only when both the number colour and the shirt colour are set;
        // otherwise the number is white on a gray badge. ColorUtils.parseColor turns the stored
        // colour values into colour ints.
        if(shirtColor != null && shirtColor.getNumberColor() != null && shirtColor.getShirtColor() != null) {
            mNumberTV.setTextColor(ColorUtils.parseColor(shirtColor.getNumberColor()));

            // The number view's background must be a LayerDrawable whose layer with id
            // compo_field_player_background is a GradientDrawable, or these casts throw. Only that
            // layer's fill is recoloured.
            GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable)mNumberTV.getBackground()).findDrawableByLayerId(R.id.compo_field_player_background);
            bgShape.setColor(ColorUtils.parseColor(shirtColor.getShirtColor()));
        } else {
            mNumberTV.setTextColor(Color.WHITE);

            GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable)mNumberTV.getBackground()).findDrawableByLayerId(R.id.compo_field_player_background);
            bgShape.setColor(Color.GRAY);
        }
    }

}
