/*
 * Binds an event's highlight list into a RecyclerView for hockey, with an optional ad row at the
 * top. onCreateViewHolder inflates an ad layout for view types 2 and 0 and the two-sided highlight
 * cell for any other type. onBindViewHolder sends position 0 to an ad binder when hasAd() is true
 * and maps every other position to a highlight index. bindHighLight shows only the home or away
 * half of the cell, resets each optional view, then fills the icon, labels and an optional video
 * link from the highlight's type, sub type and video. The sport id given at construction is only
 * used when a video is opened.
 */
package com.velmerel.football.Navigation.Card.Event.highlight.Hockey;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightAdapter;
import com.velmerel.football.Navigation.Card.Event.video.VideoIntermediateFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Highlight;
import com.velmerel.football.Webservices.Models.Parameters;

public class EventHighlightAdapterHockey extends EventHighlightAdapter<RecyclerView.ViewHolder> {
    /**
     * Set once in the constructor and read only when a highlight with a video is tapped, where it
     * is handed to VideoIntermediateFragment.show.
     */
    private int mSportId;

    public EventHighlightAdapterHockey(int sportId) {
        Tracker.log("EventHighlightAdapterHockey");
        mSportId = sportId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 2 and 0 get the two ad layouts; any other value falls through to the
        // highlight cell below.
        switch (viewType) {
            case 2:
                View adViewWithBookmakers = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                return new AdViewWithBookmakersHolder(adViewWithBookmakers);
            case 0:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                return new AdViewHolder(adView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_highlight_cell, parent, false);
        return new HighlightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The ad holder is cast according to the same Parameters flag, so the holder created for
        // position 0 must be of the matching class or the cast throws ClassCastException.
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInMatch()) {
                bindAdBookmakers((AdViewWithBookmakersHolder) holder, position);
            } else {
                bindAd((AdViewHolder) holder);
            }
        } else {
            // With an ad, every highlight sits one position lower: adapter position 3 reads
            // highlight index 2 and passes 2 on, so the padding check in bindHighLight sees the
            // first highlight as 0.
            bindHighLight((HighlightViewHolder) holder, mEvent.getHighlightList().get(position - (hasAd() ? 1 : 0)), position - (hasAd() ? 1 : 0));
        }
    }

    /**
     * Holders are recycled, so every view this method may change is first put back to a default
     * before this highlight's own values are applied.
     */
    private void bindHighLight(HighlightViewHolder holder, final Highlight highlight, int position) {
        Context context = holder.itemView.getContext();

        // The video labels on both halves are hidden before the side is known, so the half that
        // ends up hidden carries nothing over from an earlier bind.
        holder.home.videoHoster.setVisibility(View.GONE);
        holder.home.videoHosterImage.setVisibility(View.GONE);
        holder.away.videoHoster.setVisibility(View.GONE);
        holder.away.videoHosterImage.setVisibility(View.GONE);

        HighlightViewHolder.ViewHolderContainer container;
        boolean teamHome;

        // A highlight whose team id equals the home team's id fills the home half; any other id,
        // including one matching neither team, fills the away half.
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
        container.videoHoster.setVisibility(View.GONE);
        container.videoHosterImage.setVisibility(View.GONE);
        container.score.setVisibility(View.GONE);

        // The time label is the highlight's minutes formatted with the EVENT_DETAIL_HIGHLIGHT_TIME
        // string resource as the pattern.
        container.time.setText(String.format(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_TIME), highlight.getMinutes()));
        // A missing player or an empty name clears the label, and that empty text stops the goal
        // background below from being drawn.
        if (highlight.getPlayer() != null && !TextUtils.isEmpty(highlight.getPlayer().getName())) {
            container.player.setText(highlight.getPlayer().getName());
        } else {
            container.player.setText("");
        }
        // Default text colour and no background; type 1 overrides both.
        container.player.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        Compat.setBackgroundDrawable(container.player, null);

        switch (highlight.getType()) {
            case 1:
                container.icon.setImageResource(R.drawable.icon_event_hockey_goal);
                container.player.setTextColor(Color.WHITE);
                if (container.player.getText() != null && !container.player.getText().equals("")) {
                    Compat.setBackgroundDrawable(container.player, ContextCompat.getDrawable(context, R.drawable.event_detail_highlight_goal));
                }

                // The first sub player is shown as the assist; playerOut becomes INVISIBLE rather
                // than GONE, so its space stays in the layout.
                if (highlight.getSubPlayer() != null && !highlight.getSubPlayer().isEmpty() && highlight.getSubPlayer().get(0) != null) {
                    container.playerOut.setVisibility(View.INVISIBLE);
                    container.playerDetail.setVisibility(View.VISIBLE);
                    container.playerDetail.setText(context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_ASSIST) + " : " + highlight.getSubPlayer().get(0).getName());
                }

                // Sub type 1 swaps the icon and overwrites the detail text, so a goal with both an
                // assist and sub type 1 shows only the penalty label.
                if (highlight.getSubType() != null && highlight.getSubType() == 1) {
                    container.icon.setImageResource(R.drawable.icon_event_hockey_penalty);
                    container.playerDetail.setVisibility(View.VISIBLE);
                    container.playerDetail.setText(context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_PENALTY));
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

        // The hoster name is looked up in Parameters by the video's hoster id and shown next to
        // the hoster image.
        if (highlight.getVideo() != null) {
            String hoster = Parameters.getInstance().getVideoHostById(highlight.getVideo().getVideoHoster()).getHostName();
            container.videoHoster.setVisibility(View.VISIBLE);
            container.videoHosterImage.setVisibility(View.VISIBLE);
            container.videoHoster.setText(hoster);
            // Tapping opens the video screen, and the item view's context must be a
            // FragmentActivity for this cast to succeed.
            holder.itemView.setOnClickListener(v -> {
                VideoIntermediateFragment.show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), highlight.getVideo(), "", mSportId);
            });
        } else {
            // Removes any listener a recycled holder still carries from an earlier highlight that
            // had a video.
            holder.itemView.setOnClickListener(null);
        }

        // Only the first highlight gets a top padding of activity_vertical_margin; the others are
        // set back to zero because holders are reused.
        if (position == 0) {
            holder.itemView.setPadding(0, holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Holds the home and away halves of one cell, and each bind leaves only one of them visible.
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
            home.videoHoster = itemView.findViewById(R.id.event_detail_highlight_cell_home_video_hoster);
            home.videoHosterImage = itemView.findViewById(R.id.event_detail_highlight_cell_home_video_hoster_image);
            home.icon = itemView.findViewById(R.id.event_detail_highlight_cell_home_icon);
            home.score = itemView.findViewById(R.id.event_detail_highlight_cell_home_score);

            away.container = itemView.findViewById(R.id.event_detail_highlight_cell_away_container);
            away.time = itemView.findViewById(R.id.event_detail_highlight_cell_away_time);
            away.player = itemView.findViewById(R.id.event_detail_highlight_cell_away_player);
            away.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_in);
            away.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_out);
            away.playerOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_player_out);
            away.playerDetail = itemView.findViewById(R.id.event_detail_highlight_cell_away_detail);
            away.videoHoster = itemView.findViewById(R.id.event_detail_highlight_cell_away_video_hoster);
            away.videoHosterImage = itemView.findViewById(R.id.event_detail_highlight_cell_away_video_hoster_image);
            away.icon = itemView.findViewById(R.id.event_detail_highlight_cell_away_icon);
            away.score = itemView.findViewById(R.id.event_detail_highlight_cell_away_score);
        }

        /**
         * Views of one half, looked up once in the holder constructor so that binding makes no
         * findViewById calls.
         */
        public static class ViewHolderContainer {
            View container;
            TextView time;
            TextView player;
            View replacementIn;
            View replacementOut;
            TextView playerOut;
            TextView playerDetail;
            TextView videoHoster;
            ImageView videoHosterImage;
            ImageView icon;
            TextView score;
        }
    }
}
