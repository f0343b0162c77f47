/*
 * Supplies the list rows for one team's line-up as an ArrayAdapter. Each getView call inflates a
 * home or away row and colours the number badge with goalkeeper or outfield shirt colours. It sets
 * the click to the shared PlayerClick listener. It then fills the name, card, substitute, number
 * and one status icon from the CompositionPlayer at that position. Home rows put the card before
 * the name and away rows put it after, so the two columns mirror each other.
 */
package com.velmerel.football.Navigation.Card.Event.composition;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ColorUtils;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompositionPlayer;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.ShirtColor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

public class EventCompoPlayerAdapter extends ArrayAdapter<CompositionPlayer> {

    /**
     * Chooses the row layout and the side of the name on which the card icon and its spacing go.
     */
    public enum Type {
        HOME, AWAY
    }

    private Context context;
    private int resource;
    /**
     * The same list handed to the ArrayAdapter constructor; getView reads players from it directly
     * by position.
     */
    private List<CompositionPlayer> list;
    private Type type;
    /**
     * Badge colours for outfield players.
     */
    private ShirtColor shirtColor;
    /**
     * Badge colours for the row whose role matches the GOALKEEPER string.
     */
    private ShirtColor shirtGoalColor;

    private EventCompoFragment.PlayerClick listener;

    public EventCompoPlayerAdapter(Context context, int resource, List<CompositionPlayer> list, Type type, ShirtColor shirtColor, ShirtColor shirtGoalColor, EventCompoFragment.PlayerClick listener) {
        super(context, resource, list);
        Tracker.log("EventCompoPlayerAdapter");
        this.context = context;
        this.resource = resource;
        this.list = list;
        this.type = type;
        this.shirtColor = shirtColor;
        this.shirtGoalColor = shirtGoalColor;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {

            switch (type) {
                case HOME :
                    convertView = inflater.inflate(R.layout.event_detail_compo_cell_player_home, null);
                    break;
                case AWAY :
                    convertView = inflater.inflate(R.layout.event_detail_compo_cell_player_away, null);
                    break;
            }

            ImageView iconIV = convertView.findViewById(R.id.event_detail_compo_cell_player_icon);
            TextView numberTV = convertView.findViewById(R.id.event_detail_compo_cell_player_number);
            TextView nameTV = convertView.findViewById(R.id.event_detail_compo_cell_player_name);
            TextView timeTV = convertView.findViewById(R.id.event_detail_compo_cell_player_movement_minute);
            TextView subTV = convertView.findViewById(R.id.event_detail_compo_cell_substitute_player_name);
            View subIV = convertView.findViewById(R.id.event_detail_compo_cell_substitute_player_icon);

            CompositionPlayer compositionPlayer = list.get(position);

            // The minute gets an apostrophe suffix, e.g. 67 becomes 67'. With no minute, the label
            // keeps the text from its layout.
            if (compositionPlayer.getMovementMinute() != null) {
                timeTV.setText(compositionPlayer.getMovementMinute() + "\'");
            }

            // Screen density in pixels per dp. Cast to int, it becomes the badge stroke width:
            // 2.75 gives a 2 px stroke and 1.5 gives 1 px.
            final float scale = context.getResources().getDisplayMetrics().density;

            try {
            // A row counts as the goalkeeper when its role equals the localized GOALKEEPER string
            // resource. A null role goes to the outfield branch.
            if(compositionPlayer.getRole() != null
                    && compositionPlayer.getRole().equals(context.getResources().getString(R.string.GOALKEEPER))) {
                // The team colours are used only if both are present; the stroke reuses the number
                // colour, so the badge outline matches the digits. Otherwise the badge falls back
                // to white text on gray with a white stroke.
                if(shirtGoalColor != null && shirtGoalColor.getNumberColor() != null && shirtGoalColor.getShirtColor() != null) {
                    numberTV.setTextColor(ColorUtils.parseColor(shirtGoalColor.getNumberColor()));

                    GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) numberTV.getBackground()).findDrawableByLayerId(R.id.compo_field_player_background);
                    bgShape.setColor(ColorUtils.parseColor(shirtGoalColor.getShirtColor()));
                    bgShape.setStroke((int) scale, ColorUtils.parseColor(shirtGoalColor.getNumberColor()));
                } else {
                    numberTV.setTextColor(Color.WHITE);

                    GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) numberTV.getBackground()).findDrawableByLayerId(R.id.compo_field_player_background);
                    bgShape.setColor(Color.GRAY);
                    bgShape.setStroke((int) scale, ColorUtils.parseColor(Color.WHITE));
                }
            } else {
                if (shirtColor != null && shirtColor.getNumberColor() != null && shirtColor.getShirtColor() != null) {
                    numberTV.setTextColor(ColorUtils.parseColor(shirtColor.getNumberColor()));

                    GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) numberTV.getBackground()).findDrawableByLayerId(R.id.compo_field_player_background);
                    bgShape.setColor(ColorUtils.parseColor(shirtColor.getShirtColor()));
                    bgShape.setStroke((int) scale, ColorUtils.parseColor(shirtColor.getNumberColor()));
                } else {
                    numberTV.setTextColor(Color.WHITE);

                    GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) numberTV.getBackground()).findDrawableByLayerId(R.id.compo_field_player_background);
                    bgShape.setColor(Color.GRAY);
                    bgShape.setStroke((int) scale, ColorUtils.parseColor(Color.WHITE));
                }
            } } catch (Exception ex) {
                FirebaseCrashlytics.getInstance().log("role : " + compositionPlayer.getRole());
                FirebaseCrashlytics.getInstance().recordException(ex);
                numberTV.setTextColor(Color.WHITE);

                GradientDrawable bgShape = (GradientDrawable) ((LayerDrawable) numberTV.getBackground()).findDrawableByLayerId(R.id.compo_field_player_background);
                bgShape.setColor(Color.GRAY);
                bgShape.setStroke((int) scale, ColorUtils.parseColor(Color.WHITE));
            }

            // The click handler captures this row's player once. It opens details only when the
            // details flag is 1 and otherwise calls onError, for example for a null player or
            // details of 0. Without a listener, a tap is ignored.
            final Player player = compositionPlayer.getPlayer();
            convertView.setOnClickListener(view -> {
                if (listener != null) {

                    if(player == null || player.getDetails() == null || player.getDetails() != 1) {
                        listener.onError();
                    } else {
                        listener.onPlayerClick(player.getId());
                    }
                }
            });

            // A row without a player shows an empty name.
            String name = player != null ? player.getName() : "";
            // Two spaces separate the name from the card icon and are added on the icon's side:
            // before the name for HOME, after it for AWAY.
            if ((compositionPlayer.getCard() != null) && (compositionPlayer.getCard() != CompositionPlayer.Card.NONE)) {
                if(type == Type.HOME) {
                    name = "  " + name;
                } else {
                    name = name + "  ";
                }
            }

            // Both states are set explicitly: the substitute name and icon are shown only when a
            // substitute exists and are hidden otherwise.
            Player subPlayer = compositionPlayer.getSubPlayer();
            if (subPlayer != null) {
                subTV.setText(subPlayer.getName());
                subTV.setVisibility(View.VISIBLE);
                subIV.setVisibility(View.VISIBLE);
            } else {
                subTV.setVisibility(View.GONE);
                subIV.setVisibility(View.GONE);
            }
            // YELLOW uses the yellow icon, and every other card except NONE, including
            // DOUBLE_YELLOW, uses the red icon. The bounds from the card dimensions are required
            // because setCompoundDrawables draws the drawable at the bounds it already has.
            if ((compositionPlayer.getCard() != null) && (compositionPlayer.getCard() != CompositionPlayer.Card.NONE)) {
                Drawable cardDrawable;

                if(compositionPlayer.getCard() == CompositionPlayer.Card.YELLOW) {
                    cardDrawable = ContextCompat.getDrawable(getContext(), R.drawable.compo_icon_yellow_card);
                } else {
                    cardDrawable = ContextCompat.getDrawable(getContext(), R.drawable.compo_icon_red_card);
                }
                if(cardDrawable != null) {
                    cardDrawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.compo_card_width),
                            context.getResources().getDimensionPixelSize(R.dimen.compo_card_height));
                }

                // The icon goes to the left of the name for HOME and to the right for AWAY,
                // matching the padding added earlier.
                if(type == Type.HOME) {
                    nameTV.setCompoundDrawables(cardDrawable, null, null, null);
                } else {
                    nameTV.setCompoundDrawables(null, null, cardDrawable, null);
                }
            }
            nameTV.setText(name);
            // A null number and Integer.MAX_VALUE are both shown as "-"; any other value is shown
            // as digits, e.g. 9 becomes "9".
            if ((compositionPlayer.getNumber() != null) && (compositionPlayer.getNumber() != Integer.MAX_VALUE)) {
                numberTV.setText(String.valueOf(compositionPlayer.getNumber()));
            } else {
                numberTV.setText("-");
            }

            // A missing reason takes precedence over movement. Codes 1 and 2 show the injured
            // icon, codes 11 to 13 show the suspended icon, and any other code hides the icon
            // while keeping its space. The movement icon is used only when there is no missing
            // reason.
            if ((compositionPlayer.getMissingReason() != null)) {
                switch (compositionPlayer.getMissingReason()) {
                    case 1:
                    case 2:
                        iconIV.setVisibility(View.VISIBLE);
                        iconIV.setImageResource(R.drawable.compo_icon_injured);
                        iconIV.setContentDescription(context.getResources().getString(R.string.EVENT_DETAIL_COMPO_LEGEND_PLAYER_INJURED));
                        break;
                    case 11:
                    case 12:
                    case 13:
                        iconIV.setVisibility(View.VISIBLE);
                        iconIV.setImageResource(R.drawable.compo_icon_suspended);
                        iconIV.setContentDescription(context.getResources().getString(R.string.EVENT_DETAIL_COMPO_LEGEND_PLAYER_SUSPENDED));
                        break;
                    default:
                        iconIV.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {

                // NONE makes the icon INVISIBLE rather than GONE, so the row keeps the icon's
                // space. IN and OUT show the matching arrow and set its accessibility description.
                switch (compositionPlayer.getMovement()) {
                    case NONE:
                        iconIV.setVisibility(View.INVISIBLE);
                        break;
                    case IN:
                        iconIV.setVisibility(View.VISIBLE);
                        iconIV.setImageResource(R.drawable.compo_icon_player_in_rotate);
                        iconIV.setContentDescription(context.getResources().getString(R.string.EVENT_DETAIL_COMPO_LEGEND_PLAYER_IN));
                        break;
                    case OUT:
                        iconIV.setVisibility(View.VISIBLE);
                        iconIV.setImageResource(R.drawable.compo_icon_player_out_rotate);
                        iconIV.setContentDescription(context.getResources().getString(R.string.EVENT_DETAIL_COMPO_LEGEND_PLAYER_OUT));
                        break;
                }

            }
        }
        return convertView;
    }
}
