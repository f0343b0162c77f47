/*
 * Renders each comment of a match feed as a list row. A row holds the text, a minute label when
 * the minute is positive, an icon picked by matching the comment's image key against a fixed set
 * of strings, and a highlighted background for goal comments. The adapter keeps its own reference
 * to the list it hands to ArrayAdapter and reads rows from it by position. getView inflates a new
 * row on every call and ignores convertView, so no row is reused.
 */
package com.velmerel.football.Navigation.Card.Event.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Comment;

import java.util.List;

public class EventCommentAdapter extends ArrayAdapter<Comment> {

    /**
     * Same list object passed to the superclass; getView indexes it directly, so it must stay in
     * step with the adapter's count.
     */
    private final List<Comment> list;

    private Context context;

    public EventCommentAdapter(Context context, int mTextViewResourceId, List<Comment> objects) {
        super(context, mTextViewResourceId, objects);
        Tracker.log("EventCommentAdapter");
        this.context = context;
        this.list = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is never used, so each row starts
        // from the layout's defaults.
        View retour = mInflater.inflate(R.layout.event_detail_comments_cell, null);
        TextView message = retour.findViewById(R.id.event_detail_comments_comment);
        TextView time = retour.findViewById(R.id.event_detail_comments_time);
        ImageView img = retour.findViewById(R.id.event_detail_comments_icon);

        // Set le contenu de la cellule
        Comment comment = list.get(position);
        message.setText(comment.getText());
        // A null minute, or one of zero or below, hides the label with INVISIBLE, which keeps its
        // space in the row. Example: minute 37 passes the check, and 37 is formatted into the
        // EVENT_DETAIL_COMMENT_TIME string.
        if (comment.getMinute() != null && Integer.valueOf(comment.getMinute()) > 0) {
            time.setVisibility(View.VISIBLE);
            time.setText(String.format(context.getResources().getString(R.string.EVENT_DETAIL_COMMENT_TIME), Integer.valueOf(comment.getMinute())));
        } else {
            time.setVisibility(View.INVISIBLE);
        }

        // The null check must come first, because a switch on a null String throws
        // NullPointerException.
        if (comment.getImageURL() != null) {
            img.setVisibility(View.VISIBLE);

            switch (comment.getImageURL()) {
                case "blessure_1":
                    img.setImageResource(R.drawable.icon_event_injured);
                    break;
                case "tir_cadre_1":
                    img.setImageResource(R.drawable.icon_event_shoot_on_target);
                    break;
                case "tir_non_cadre_1":
                    img.setImageResource(R.drawable.icon_event_shoot_out_target);
                    break;
                case "substitution_1":
                    img.setImageResource(R.drawable.icon_event_substitution_home);
                    break;
                case "corner_1":
                    img.setImageResource(R.drawable.icon_event_corner);
                    break;
                case "carton_jaune_1":
                    img.setImageResource(R.drawable.icon_event_card_yellow);
                    break;
                case "poteau_1":
                    img.setImageResource(R.drawable.icon_event_post);
                    break;
                case "but_1":
                    img.setImageResource(R.drawable.icon_event_goal);
                    break;
                case "sifflet_1":
                    img.setImageResource(R.drawable.icon_event_whistle);
                    break;
                case "hors_jeu_1":
                    img.setImageResource(R.drawable.icon_event_off_side);
                    break;
                case "carton_jr_1":
                    img.setImageResource(R.drawable.icon_event_card_double_yellow);
                    break;
                case "carton_rouge_1":
                    img.setImageResource(R.drawable.icon_event_card_red);
                    break;
                case "coup_franc_1":
                    img.setImageResource(R.drawable.icon_event_free_kick);
                    break;
                case "penalty_rate_1":
                    img.setImageResource(R.drawable.icon_event_missed_penalty);
                    break;
                // Any key without a case hides the icon.
                default:
                    img.setVisibility(View.INVISIBLE);

            }
        } else {
            img.setVisibility(View.INVISIBLE);
        }

        // Only the exact key but_1 gets the eventCommentSelected colour; every other row,
        // including one with a null key, has its background drawable cleared through Compat.
        if (comment.getImageURL() != null && comment.getImageURL().equals("but_1")) {
            retour.setBackgroundColor(ContextCompat.getColor(context, R.color.eventCommentSelected));
        } else {
            Compat.setBackgroundDrawable(retour, null);
        }


        return retour;

    }


}
