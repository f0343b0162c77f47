/*
 * Binds an event's highlight list into a RecyclerView for rugby, with an optional ad row at the
 * top. It follows the same create and bind routing as the hockey adapter but inflates the rugby
 * cell layout. bindHighLight picks the home or away half by team id, resets that half's optional
 * views, and sets the icon and labels from the highlight's type and sub type, with type 1 using
 * the sub type to choose a detail label and icon. No video link or score view is handled here.
 */
package com.velmerel.football.Navigation.Card.Event.highlight.rugby;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightAdapter;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Highlight;
import com.velmerel.football.Webservices.Models.Parameters;

public class EventHighlightAdapterRugby extends EventHighlightAdapter<RecyclerView.ViewHolder> {
    public EventHighlightAdapterRugby() {
        Tracker.log("EventHighlightAdapterRugby");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 2 and 0 get the two ad layouts; any other value falls through to the rugby
        // highlight cell.
        switch (viewType) {
            case 2:
                View adViewWithBookmakers = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                return new AdViewWithBookmakersHolder(adViewWithBookmakers);
            case 0:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                return new AdViewHolder(adView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_highlight_cell_rugby, parent, false);
        return new HighlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ad holder is cast according to the Parameters flag, so the holder made for position
        // 0 must be of the matching class or a ClassCastException follows.
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInMatch()) {
                bindAdBookmakers((AdViewWithBookmakersHolder) holder, position);
            } else {
                bindAd((AdViewHolder) holder);
            }
        } else {
            // With an ad, adapter position n reads highlight index n - 1 and passes n - 1 on; for
            // example, position 1 binds the first highlight as position 0.
            bindHighLight((HighlightViewHolder) holder, mEvent.getHighlightList().get(position - (hasAd() ? 1 : 0)), position - (hasAd() ? 1 : 0));
        }
    }

    /**
     * Recycled holders keep their old state, so the chosen half's optional views are reset before
     * this highlight is applied.
     */
    private void bindHighLight(HighlightViewHolder holder, Highlight highlight, int position) {
        Context context = holder.itemView.getContext();

        HighlightViewHolder.ViewHolderContainer container;
        boolean teamHome;

        // Only a team id equal to the home team's id selects the home half; any other id goes to
        // the away half.
        if (highlight.getTeam() == mEvent.getHomeTeam().getId()) {
            teamHome = true;
            holder.away.container.setVisibility(View.GONE);
            container = holder.home;
        } else {
            teamHome = false;
            holder.home.container.setVisibility(View.GONE);
            container = holder.away;
        }

        container.container.setVisibility(View.VISIBLE);
        container.playerDetail.setVisibility(View.GONE);
        container.replacementIn.setVisibility(View.GONE);
        container.replacementOut.setVisibility(View.GONE);
        container.playerOut.setVisibility(View.GONE);

        // The time label is the highlight's minutes formatted with the EVENT_DETAIL_HIGHLIGHT_TIME
        // resource pattern.
        container.time.setText(String.format(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_TIME), highlight.getMinutes()));
        // Unlike the hockey cell, a missing player or empty name hides the player label instead of
        // clearing its text.
        if (highlight.getPlayer() != null && !TextUtils.isEmpty(highlight.getPlayer().getName())) {
            container.player.setText(highlight.getPlayer().getName());
            container.player.setVisibility(View.VISIBLE);
        } else {
            container.player.setVisibility(View.GONE);
        }
        // Default colour and no background, which type 1 overrides.
        container.player.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        Compat.setBackgroundDrawable(container.player, null);

        switch (highlight.getType()) {
            case 1:
                container.icon.setImageResource(R.drawable.icon_event_try);
                container.player.setTextColor(Color.WHITE);
                if (container.player.getText() != null && !container.player.getText().equals("")) {
                    Compat.setBackgroundDrawable(container.player, ContextCompat.getDrawable(context, R.drawable.event_detail_highlight_goal));
                }
                // The detail line is shown and cleared before the switch, so a sub type outside
                // the five listed leaves an empty detail line and the try icon set above.
                if (highlight.getSubType() != null) {
                    container.playerDetail.setVisibility(View.VISIBLE);
                    container.playerDetail.setText(null);
                    // Each listed sub type sets its own detail string and replaces the icon; for
                    // sub type 23 the icon stays the same try icon.
                    switch (highlight.getSubType()) {
                        case 23:
                            container.playerDetail.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_TRY));
                            container.icon.setImageResource(R.drawable.icon_event_try);
                            break;
                        case 25:
                            container.playerDetail.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_PENALTY_TRY));
                            container.icon.setImageResource(R.drawable.icon_event_penalty_try);
                            break;
                        case 27:
                            container.playerDetail.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_TRANSFORMATION));
                            container.icon.setImageResource(R.drawable.icon_event_transformation);
                            break;
                        case 31:
                            container.playerDetail.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_DROP));
                            container.icon.setImageResource(R.drawable.icon_event_drop);
                            break;
                        case 29:
                            container.playerDetail.setText(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_RUGBY_PENALTY));
                            container.icon.setImageResource(R.drawable.icon_event_penalty);
                            break;
                    }
                }
                break;

            case 2:
            case 3:
            case 5:
                // The inner switch picks the card icon for the three types grouped above.
                switch (highlight.getType()) {
                    case 2:
                        container.icon.setImageResource(R.drawable.icon_event_card_yellow);
                        break;
                    case 3:
                        container.icon.setImageResource(R.drawable.icon_event_card_red);
                        break;
                    case 5:
                        container.icon.setImageResource(R.drawable.icon_event_card_double_yellow);
                        break;
                }
                break;
            // Type 4 picks its icon by side, shows the first sub player in playerOut when there is
            // one, and shows both replacement markers in every case.
            case 4:
                if (teamHome) {
                    container.icon.setImageResource(R.drawable.icon_event_substitution_home);
                } else {
                    container.icon.setImageResource(R.drawable.icon_event_substitution_away);
                }
                if (highlight.getSubPlayer() != null && !highlight.getSubPlayer().isEmpty() && highlight.getSubPlayer().get(0) != null) {
                    container.playerOut.setText(highlight.getSubPlayer().get(0).getName());
                    container.playerOut.setVisibility(View.VISIBLE);
                }
                container.replacementIn.setVisibility(View.VISIBLE);
                container.replacementOut.setVisibility(View.VISIBLE);
                break;
        }

        // Only the first highlight gets a top padding of activity_vertical_margin; the others are
        // reset to zero because holders are reused.
        if (position == 0) {
            holder.itemView.setPadding(0, holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Holds the home and away halves of one rugby cell, and each bind leaves only one of them
     * visible.
     */
    public static class HighlightViewHolder extends RecyclerView.ViewHolder {
        final ViewHolderContainer home = new ViewHolderContainer();
        final ViewHolderContainer away = new ViewHolderContainer();

        HighlightViewHolder(View itemView) {
            super(itemView);

            home.container = itemView.findViewById(R.id.event_detail_highlight_cell_home_container);
            home.time = itemView.findViewById(R.id.event_detail_highlight_cell_home_time);
            home.player = itemView.findViewById(R.id.event_detail_highlight_cell_home_player);
            home.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_home_replacement_in);
            home.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_home_replacement_out);
            home.playerOut = itemView.findViewById(R.id.event_detail_highlight_cell_home_player_out);
            home.playerDetail = itemView.findViewById(R.id.event_detail_highlight_cell_home_detail);
            home.icon = itemView.findViewById(R.id.event_detail_highlight_cell_home_icon);

            away.container = itemView.findViewById(R.id.event_detail_highlight_cell_away_container);
            away.time = itemView.findViewById(R.id.event_detail_highlight_cell_away_time);
            away.player = itemView.findViewById(R.id.event_detail_highlight_cell_away_player);
            away.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_in);
            away.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_out);
            away.playerOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_player_out);
            away.playerDetail = itemView.findViewById(R.id.event_detail_highlight_cell_away_detail);
            away.icon = itemView.findViewById(R.id.event_detail_highlight_cell_away_icon);
        }

        /**
         * Views of one half, looked up once in the holder constructor; unlike the hockey container
         * it has no video or score views.
         */
        public static class ViewHolderContainer {
            View container;
            TextView time;
            TextView player;
            View replacementIn;
            View replacementOut;
            TextView playerOut;
            TextView playerDetail;
            ImageView icon;
        }
    }
}
