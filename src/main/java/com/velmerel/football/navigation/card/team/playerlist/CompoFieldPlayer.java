/*
 * Shows one player on the field as a numbered shirt badge with the player's name. Every
 * constructor inflates the same layout and caches its views, after which setPlayer fills in the
 * texts and tints the badge from a ShirtColor.
 */
package com.velmerel.football.Navigation.Card.Team.playerlist;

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

public class CompoFieldPlayer extends LinearLayout {
    private View mPlayerOutV;
    private View mPlayerInV;

    private TextView mNameTV;
    private TextView mNumberTV;

    public CompoFieldPlayer(Context context) {
        super(context);
        Tracker.log("CompoFieldPlayer");
        init(context);
    }

    public CompoFieldPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Tracker.log("CompoFieldPlayer");
        init(context);
    }

    public CompoFieldPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Tracker.log("CompoFieldPlayer");
        init(context);
    }

    public CompoFieldPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Tracker.log("CompoFieldPlayer");
        init(context);
    }

    /**
     * Inflates into this view, so the lookups search the children just added; all four
     * constructors rely on this.
     */
    private void init(Context context) {
        inflate(context, R.layout.event_detail_compo_field_player, this);
        mNumberTV = findViewById(R.id.event_detail_compo_field_player_number);
        mNameTV = findViewById(R.id.event_detail_compo_field_player_name);

        mPlayerInV = findViewById(R.id.event_detail_compo_field_player_in);
        mPlayerOutV = findViewById(R.id.event_detail_compo_field_player_out);
    }

    public void setPlayer(CompositionPlayer eventPlayer, ShirtColor color){
        // The in and out markers are always hidden, and nothing in setPlayer shows them again.
        mPlayerInV.setVisibility(View.GONE);
        mPlayerOutV.setVisibility(View.GONE);

        // A missing name or number leaves the text as the layout defines it rather than clearing
        // it.
        if (eventPlayer != null) {
            //Nom
            if (eventPlayer.getPlayer() != null && eventPlayer.getPlayer().getName() != null) {
                String name = eventPlayer.getPlayer().getName();
                mNameTV.setText(name);
            }

            //Numero
            if (eventPlayer.getNumber() != null){
                mNumberTV.setText(String.valueOf(eventPlayer.getNumber()));
            }
        }
       //couleur number
        if (color != null && color.getNumberColor() != null && color.getShirtColor() != null) {
            mNumberTV.setTextColor(ColorUtils.parseColor(color.getNumberColor().intValue()));
            LayerDrawable layerDrawable = (LayerDrawable) mNumberTV.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.compo_field_player_background);
            gradientDrawable.setColor(ColorUtils.parseColor(color.getShirtColor().intValue()));
        } else {
            mNumberTV.setTextColor(Color.WHITE);
            LayerDrawable layerDrawable = (LayerDrawable) mNumberTV.getBackground();
            GradientDrawable gradientDrawable = (GradientDrawable)layerDrawable.findDrawableByLayerId(R.id.compo_field_player_background);
            gradientDrawable.setColor(Color.GRAY);
        }
    }
}
