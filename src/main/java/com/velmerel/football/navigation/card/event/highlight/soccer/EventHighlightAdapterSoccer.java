/*
 * Binds a match's highlight list into a RecyclerView, with an optional ad cell at row 0 and one
 * row per highlight after it. onCreateViewHolder inflates one of two ad layouts for view types 0
 * and 2 and a highlight cell for any other type. onBindViewHolder moves the position back by one
 * when hasAd() is true and hands the highlight to bindHighLight. Each highlight cell has a home
 * half and an away half; bindHighLight shows only the half for the highlight's team, resets every
 * reused widget, then fills the icon, texts and click handlers by highlight type. Player taps go
 * to the PlayerClick listener, and video taps open VideoIntermediateFragment with the stored sport
 * id.
 */
package com.velmerel.football.Navigation.Card.Event.highlight.soccer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightAdapter;
import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightFragment;
import com.velmerel.football.Navigation.Card.Event.video.VideoIntermediateFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Highlight;
import com.velmerel.football.Webservices.Models.Parameters;

public class EventHighlightAdapterSoccer extends EventHighlightAdapter<RecyclerView.ViewHolder> {

    /**
     * Receives player ids from taps on the main player name, the assist line and the outgoing
     * substitute.
     */
    private final EventHighlightFragment.PlayerClick mPlayerListener;
    /**
     * Passed to VideoIntermediateFragment.show when a row with a video is tapped.
     */
    private int mSportId;

    public EventHighlightAdapterSoccer(EventHighlightFragment.PlayerClick playerClick, int sportId){
        Tracker.log("EventHighlightAdapterSoccer");
        mPlayerListener = playerClick;
        mSportId = sportId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Types 0 and 2 give the two ad holders, and every other value gives a
        // HighlightViewHolder. onBindViewHolder casts the holder by position and by the bookmaker
        // flag, so the type chosen here must match that cast or a ClassCastException follows.
        switch(viewType) {
            case 0: // ad
                // on initialise la vue avec le layout du header
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                return new AdViewHolder(headerView);
            case 2: // ad with bookmakers
                View headerViewBookmaker = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                return new AdViewWithBookmakersHolder(headerViewBookmaker);
            default:
                // on initialise la vue avec le layout des cellules
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_detail_highlight_cell, parent, false);
                return new HighlightViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Row 0 is an ad only when hasAd() is true. The bookmaker parameter picks which ad holder
        // class the holder is cast to.
        if (hasAd() && position == 0) {
            if(Parameters.getInstance().isMoreBookmakersInMatch()){
                bindAdBookmakers((AdViewWithBookmakersHolder) holder, position);
            }else{
                bindAd((AdViewHolder) holder);
            }
        } else {
            // Highlights are shifted by one when an ad takes row 0, so with an ad, adapter
            // position 3 binds highlight 2. That list index, not the adapter position, is passed
            // on, so the top padding lands on the first highlight.
            bindHighLight((HighlightViewHolder) holder, mEvent.getHighlightList().get(position - (hasAd() ? 1 : 0)), (position - (hasAd() ? 1 : 0)));
        }
    }

    /**
     * Resets the widgets before filling them because holders are reused, and a previous highlight
     * may have left a visibility, text colour, background or listener behind. position is the
     * highlight's index in the list and is used only for the top padding.
     */
    private void bindHighLight(final HighlightViewHolder holder, final Highlight highlight, final int position) {

        final Context context = holder.itemView.getContext();

        // Both halves' video labels are hidden first; only the chosen half can show them again
        // further down.
        holder.home.videoHoster.setVisibility(View.GONE);
        holder.home.videoHosterImage.setVisibility(View.GONE);

        holder.away.videoHoster.setVisibility(View.GONE);
        holder.away.videoHosterImage.setVisibility(View.GONE);
        final HighlightViewHolder.ViewHolderContainer viewHolder;
        final boolean isHome;

        // A highlight goes to the home half only when its team equals the home team's id. A null
        // team, a missing home team or any other id sends it to the away half.
        if (highlight.getTeam() != null && mEvent.getHomeTeam() != null && highlight.getTeam() == mEvent.getHomeTeam().getId()) {
            holder.away.container.setVisibility(View.GONE);
            viewHolder = holder.home;
            isHome = true;
        } else {
            holder.home.container.setVisibility(View.GONE);
            viewHolder = holder.away;
            isHome = false;
        }

        viewHolder.container.setVisibility(View.VISIBLE);

        // Everything optional in the chosen half starts hidden. The detail click listener is
        // removed so that an assist handler from an earlier binding cannot fire on this row.
        viewHolder.playerDetail.setVisibility(View.GONE);
        viewHolder.playerDetail.setOnClickListener(null);
        viewHolder.playerDetail.setClickable(false);
        viewHolder.replacementIn.setVisibility(View.GONE);
        viewHolder.replacementOut.setVisibility(View.GONE);
        viewHolder.playerOut.setVisibility(View.GONE);

        viewHolder.videoHoster.setVisibility(View.GONE);
        viewHolder.videoHosterImage.setVisibility(View.GONE);

        viewHolder.score.setVisibility(View.GONE);

        // The minutes value is formatted into the EVENT_DETAIL_HIGHLIGHT_TIME string resource.
        viewHolder.time.setText(String.format(context.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_TIME), highlight.getMinutes()));
        if (highlight.getPlayer() != null && !TextUtils.isEmpty(highlight.getPlayer().getName())) {
            viewHolder.player.setText(highlight.getPlayer().getName());
        } else {
            viewHolder.player.setText("");
        }

        // Text colour, background and icon are reset so that goal styling from an earlier binding
        // does not carry over to a card or substitution row.
        viewHolder.player.setTextColor(ContextCompat.getColor(context, R.color.colorText));
        Compat.setBackgroundDrawable(viewHolder.player, null);
        viewHolder.icon.setImageDrawable(null);

        // Handled types are 1 (goal), 2, 3 and 5 (cards) and 4 (substitution). A null or other
        // type shows only the time and the player name.
        if (highlight.getType() != null) {

            switch (highlight.getType()) {

                case 1: // GOAL

                    viewHolder.icon.setImageResource(R.drawable.icon_event_goal);

                    viewHolder.player.setTextColor(Color.WHITE);

                    // The goal background is applied only when a name was set, so an empty name
                    // gets no goal background.
                    if (viewHolder.player.getText() != null && (viewHolder.player.getText().equals("") == false)) {
                        Compat.setBackgroundDrawable(viewHolder.player, ContextCompat.getDrawable(context, R.drawable.event_detail_highlight_goal));
                    }

                    viewHolder.score.setVisibility(View.VISIBLE);
                    // The assist line needs a non-empty subPlayer list whose first entry is
                    // non-null and whose name is not the empty string.
                    if (highlight.getSubPlayer() != null && !highlight.getSubPlayer().isEmpty() && highlight.getSubPlayer().get(0) != null && (!highlight.getSubPlayer().get(0).getName().equals(""))) {
                        viewHolder.playerOut.setVisibility(View.INVISIBLE);
                        viewHolder.playerDetail.setVisibility(View.VISIBLE);
                        viewHolder.playerDetail.setText(context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_ASSIST) + " : " + highlight.getSubPlayer().get(0).getName());
                        // Tapping the assist line reports the id of the first sub player.
                        viewHolder.playerDetail.setOnClickListener(view -> {
                            if (!(holder.itemView.getContext() == null)) {
                                if (highlight.getSubPlayer() != null && highlight.getSubPlayer().get(0) != null) {
                                    mPlayerListener.onPlayerClick(highlight.getSubPlayer().get(0).getId());
                                }
                            }
                        });
                    }

                    // The subtype text is written after the assist text into the same playerDetail
                    // view. A penalty (1) or own goal (3) therefore replaces the assist label,
                    // while subtype 2 and unknown subtypes keep whatever the assist step set.
                    if (highlight.getSubType() != null) {
                        viewHolder.playerOut.setVisibility(View.INVISIBLE);
                        switch (highlight.getSubType()) {
                            case 1: // penalty
                                viewHolder.playerDetail.setVisibility(View.VISIBLE);
                                viewHolder.playerDetail.setText(context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_PENALTY));
                                break;
                            case 2:
                                viewHolder.playerOut.setVisibility(View.INVISIBLE);
                                break;
                            case 3: // own goal
                                viewHolder.playerDetail.setVisibility(View.VISIBLE);
                                viewHolder.playerDetail.setText(context.getString(R.string.EVENT_DETAIL_HIGHLIGHT_OWN_GOAL));
                                break;
                        }
                    }
                    break;
                case 2: // cartons
                case 3:
                case 5:

                    // This inner switch only picks the card icon: 2 is yellow, 3 is red and 5 is
                    // double yellow. Cards change no other widget.
                    switch (highlight.getType()) {
                        case 2:
                            viewHolder.icon.setImageResource(R.drawable.icon_event_card_yellow);
                            break;
                        case 3:
                            viewHolder.icon.setImageResource(R.drawable.icon_event_card_red);
                            break;
                        case 5:
                            viewHolder.icon.setImageResource(R.drawable.icon_event_card_double_yellow);
                            break;
                    }

                    break;

                case 4: // changements

                    // The substitution icon depends on the side, using the isHome flag chosen
                    // above.
                    if (isHome)
                        viewHolder.icon.setImageResource(R.drawable.icon_event_substitution_home);
                    else
                        viewHolder.icon.setImageResource(R.drawable.icon_event_substitution_away);

                    // For a substitution, the first sub player is shown as the outgoing player and
                    // made clickable. The in and out arrows below are shown even when there is no
                    // sub player.
                    if (highlight.getSubPlayer() != null && !highlight.getSubPlayer().isEmpty() && highlight.getSubPlayer().get(0) != null) {
                        viewHolder.playerOut.setText(highlight.getSubPlayer().get(0).getName());
                        viewHolder.playerOut.setVisibility(View.VISIBLE);
                        viewHolder.playerOut.setOnClickListener(view -> {
                            if (!(holder.itemView.getContext() == null)) {
                                if (highlight.getSubPlayer() != null && highlight.getSubPlayer().get(0) != null) {
                                    mPlayerListener.onPlayerClick(highlight.getSubPlayer().get(0).getId());
                                }
                            }
                        });
                    }

                    viewHolder.replacementIn.setVisibility(View.VISIBLE);
                    viewHolder.replacementOut.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Only a highlight whose video has a hoster id gets the hoster label and a click on the
        // whole row. Otherwise the row click is cleared, so a reused row cannot open a video from
        // an earlier binding.
        if (highlight.getVideo() != null && highlight.getVideo().getVideoHoster() != null) {

            // The hoster id is turned into a display name through the Parameters singleton.
            String host_name = Parameters.getInstance().getVideoHostById(highlight.getVideo().getVideoHoster()).getHostName();

            viewHolder.videoHoster.setVisibility(View.VISIBLE);
            viewHolder.videoHosterImage.setVisibility(View.VISIBLE);
            viewHolder.videoHoster.setText(host_name);

            // The row's context is cast to FragmentActivity to reach its support fragment manager,
            // and an empty string is passed as the third argument.
            holder.itemView.setOnClickListener(view -> VideoIntermediateFragment.show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), highlight.getVideo(), "", mSportId));

        } else {
            holder.itemView.setOnClickListener(null);
        }

        // top padding only for the first highlight
        if (position == 0) {
            // The other rows are set back to zero padding, because a reused holder may still carry
            // the first row's top margin.
            holder.itemView.setPadding(0, holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

        // Set on every row, replacing any earlier listener. The tap opens the player only when
        // getDetails() is non-zero; otherwise a short toast shows the BIO_PLAYER_NO_INFO message.
        viewHolder.player.setOnClickListener(view -> {
            if (!(holder.itemView.getContext() == null)) {
                if (highlight.getPlayer() != null && highlight.getPlayer().getDetails() != 0) {
                    mPlayerListener.onPlayerClick(highlight.getPlayer().getId());
                } else {
                    Toast.makeText(holder.itemView.getContext(), holder.itemView.getContext().getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Holds both halves of a highlight cell. Each half's views are looked up once in the
     * constructor, so binding only toggles and fills them.
     */
    public static class HighlightViewHolder extends RecyclerView.ViewHolder {

        final ViewHolderContainer home = new ViewHolderContainer();
        final ViewHolderContainer away = new ViewHolderContainer();

        HighlightViewHolder(View v) {
            super(v);
            home.container = v.findViewById(R.id.event_detail_highlight_cell_home_container);
            home.time = v.findViewById(R.id.event_detail_highlight_cell_home_time);
            home.player = v.findViewById(R.id.event_detail_highlight_cell_home_player);
            home.replacementIn = v.findViewById(R.id.event_detail_highlight_cell_home_replacement_in);
            home.replacementOut = v.findViewById(R.id.event_detail_highlight_cell_home_replacement_out);
            home.playerOut = v.findViewById(R.id.event_detail_highlight_cell_home_player_out);
            home.playerDetail = v.findViewById(R.id.event_detail_highlight_cell_home_detail);
            home.videoHoster = v.findViewById(R.id.event_detail_highlight_cell_home_video_hoster);
            home.videoHosterImage = v.findViewById(R.id.event_detail_highlight_cell_home_video_hoster_image);
            home.icon = v.findViewById(R.id.event_detail_highlight_cell_home_icon);
            home.score = v.findViewById(R.id.event_detail_highlight_cell_home_score);
            away.container = v.findViewById(R.id.event_detail_highlight_cell_away_container);
            away.time = v.findViewById(R.id.event_detail_highlight_cell_away_time);
            away.player = v.findViewById(R.id.event_detail_highlight_cell_away_player);
            away.replacementIn = v.findViewById(R.id.event_detail_highlight_cell_away_replacement_in);
            away.replacementOut = v.findViewById(R.id.event_detail_highlight_cell_away_replacement_out);
            away.playerOut = v.findViewById(R.id.event_detail_highlight_cell_away_player_out);
            away.playerDetail = v.findViewById(R.id.event_detail_highlight_cell_away_detail);
            away.videoHoster = v.findViewById(R.id.event_detail_highlight_cell_away_video_hoster);
            away.videoHosterImage = v.findViewById(R.id.event_detail_highlight_cell_away_video_hoster_image);
            away.icon = v.findViewById(R.id.event_detail_highlight_cell_away_icon);
            away.score = v.findViewById(R.id.event_detail_highlight_cell_away_score);

        }

        /**
         * Field group for one side of the cell, filled in by the HighlightViewHolder constructor.
         */
        public static class ViewHolderContainer {

            View container;
            View replacementIn;
            View replacementOut;
            TextView time;
            TextView player; // player name
            TextView playerOut; //  player out only for replacement or player helper
            TextView playerDetail; // only for own goal & penalty & assist
            ImageView icon; // event type icon
            TextView videoHoster;
            ImageView videoHosterImage;
            TextView score;

        }

    }

}
