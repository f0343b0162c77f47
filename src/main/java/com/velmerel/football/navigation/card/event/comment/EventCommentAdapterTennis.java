/*
 * Lays out tennis comment rows in a separate cell: the comment text, a title chosen from the
 * comment's image key, and one score taken from the first of points, game or set score that is
 * present. It overrides getView in full without calling the parent's, so none of the icon or
 * minute handling of EventCommentAdapter applies here. Like the parent, it inflates a new row on
 * every call and reads comments by position from the list it was given.
 */
package com.velmerel.football.Navigation.Card.Event.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Comment;

import java.util.List;

public class EventCommentAdapterTennis extends EventCommentAdapter {

    /**
     * Shadows the parent's private list field; both refer to the same list passed to the
     * constructor.
     */
    private final List<Comment> list;

    private Context context;

    public EventCommentAdapterTennis(Context context, int mTextViewResourceId, List<Comment> objects) {
        super(context, mTextViewResourceId, objects);
        Tracker.log("EventCommentAdapterTennis");
        this.context = context;
        this.list = objects;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View retour = mInflater.inflate(R.layout.event_detail_comments_cell_tennis, null);
        TextView score = retour.findViewById(R.id.event_detail_comments_tennis_score);
        TextView title = retour.findViewById(R.id.event_detail_comments_tennis_title);
        TextView comment = retour.findViewById(R.id.event_detail_comments_tennis_comment);

        // Set le contenu de la cellule
        Comment coment = list.get(position);
        comment.setText(coment.getText());

        // A non-null key makes the title visible before the switch; an unmatched key then hides it
        // again, and the null check keeps the String switch from throwing.
        if (coment.getImageURL() != null) {
            title.setVisibility(View.VISIBLE);

            switch (coment.getImageURL()) {
                case "sifflet_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_SIFFLET));
                    break;
                case "ace_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_ACE));
                    break;
                case "double_fautes_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_DOUBLE_FAUTES));
                    break;
                case "jeu_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_JEU));
                    break;
                case "set_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_SET));
                    break;
                case "break_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_BREAK));
                    break;
                case "balle_de_set1_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_BALLE_DE_SET));
                    break;
                case "balle_de_break_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_BALLE_DE_BREAK));
                    break;
                case "balle_de_match1_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_BALLE_DE_MATCH));
                    break;
                case "match_1":
                    title.setText(context.getString(R.string.EVENT_DETAIL_COMMENT_TENNIS_TITLE_MATCH));
                    break;
                // An unknown key uses GONE, which removes the title's space, while a null key
                // below uses INVISIBLE, which keeps it, so rows can differ in height.
                default:
                    title.setVisibility(View.GONE);

            }
        } else {
            title.setVisibility(View.INVISIBLE);
        }

        // Only one score is shown, in priority points, then game, then set. Example: with points
        // 30-15 and set 6-4 both present the row shows 30-15; with only a set score, that score is
        // shown.
        if (coment.getScorePoints() != null) {
            score.setVisibility(View.VISIBLE);
            score.setText(coment.getScorePoints());
        } else if (coment.getScoreJeu() != null) {
            score.setVisibility(View.VISIBLE);
            score.setText(coment.getScoreJeu());
        } else if (coment.getScoreSet() != null) {
            score.setVisibility(View.VISIBLE);
            score.setText(coment.getScoreSet());
        } else {
            score.setVisibility(View.INVISIBLE);
        }
        // Selection depends only on the set score being present, not on which score was shown, so
        // the 30-15 example row above is still marked selected.
        retour.setSelected(coment.getScoreSet() != null);


        return retour;

    }


}
