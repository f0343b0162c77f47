/*
 * Binds the highlight rows of one event into a RecyclerView, with an optional ad row first.
 * onCreateViewHolder picks one of three layouts by view type. onBindViewHolder either binds an ad
 * through the inherited ad helpers, or maps the list position to a highlight index and hands it to
 * bindHighLight. bindHighLight fills a two-sided cell: a period header shown only where the period
 * changes, then the home or away half, chosen by team id, with time, player, an icon per highlight
 * type and an optional video link. Holders are reused, so most visibilities, the player color and
 * background, the click listener and the padding are set again on every bind.
 */
package com.velmerel.football.Navigation.Card.Event.highlight.Football;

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
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Objects;

/**
 * Class EventHighlightAdapterFootball
 * <p/>
 * Highlight list adapter for an event, with an optional ad cell at the top
 */
public class EventHighlightAdapterFootball extends EventHighlightAdapter<RecyclerView.ViewHolder> {

    /**
     * Sport id kept only to pass to VideoIntermediateFragment when a row with a video is tapped.
     */
    private int mSportId;

    /**
     * Logs the creation through Tracker, then stores the sport id; the base adapter constructor
     * runs first.
     */
    public EventHighlightAdapterFootball(int sportId) {
        super();
        Tracker.log("EventHighlightAdapterFootball");
        this.mSportId = sportId;
    }

    /**
     * View type 0 gives the plain ad cell and 2 the ad cell with bookmakers; any other value falls
     * to the highlight cell, so unknown types never fail here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                vh = new AdViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                vh = new AdViewWithBookmakersHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.event_detail_highlight_cell_with_period, parent, false);
                vh = new HighlightViewHolder(view);
        }

        return vh;
    }

    /**
     * Row 0 is the ad when hasAd() is true; every other row is a highlight at an index shifted
     * back by one when an ad is present.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Highlight highlight;

        // The choice between the two ad binders reads the Parameters flag at bind time, so the
        // casts hold only if row 0 was created with the matching view type, 2 when the flag is set
        // and 0 otherwise.
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInMatch()) {
                bindAdBookmakers((AdViewWithBookmakersHolder) holder, position);
            } else {
                bindAd((AdViewHolder) holder);
            }
        } else {
            // The ad occupies the first row, so highlights are shifted by one
            highlight = mEvent.getHighlightList().get(position - (hasAd() ? 1 : 0));

            // The highlight index, not the adapter position, is passed on, so inside bindHighLight
            // pos 0 is the first highlight. Example: with an ad, position 3 binds highlight index
            // 2 with pos 2.
            bindHighLight((HighlightViewHolder) holder, highlight, position - (hasAd() ? 1 : 0));
        }


    }

    /*
    ##############################
    ##############################
    ##############################
    ##### Display highlights #####
    ##############################
    ##############################
    ##############################
     */

    private void bindHighLight(EventHighlightAdapterFootball.HighlightViewHolder holder, Highlight highlight, int pos) {
        // Context used for every string, color, drawable and dimension lookup below.
        Context k = holder.itemView.getContext();

        HighlightViewHolder.ViewHolderContainer vhc;

        // The period header shows on the first highlight and then only when the period differs
        // from the previous highlight. Example: periods 1, 1, 2 show the header on indexes 0 and 2
        // and hide it on 1.
        if (pos == 0) {
            holder.titlePeriod.setVisibility(View.VISIBLE);
        } else {
            // A null previous item counts as a change, and Objects.equals treats two null periods
            // as equal.
            if (mEvent.getHighlightList().get(pos - 1) != null
                    && Objects.equals(mEvent.getHighlightList().get(pos - 1).getPeriod(), highlight.getPeriod())) {
                holder.titlePeriod.setVisibility(View.GONE);
            } else {
                holder.titlePeriod.setVisibility(View.VISIBLE);
            }
        }

        // A null period hides the header even if the check above made it visible.
        if (highlight.getPeriod() != null) {

            int period = highlight.getPeriod();
            // Only periods 1 to 5 and 7 set a label. Any other value leaves the text empty, and
            // the score below is appended to that text.
            holder.titlePeriod.setText("");
            // The quarter label gets the digit appended with no separator, so period 2 reads as
            // the EVENT_TIME_QUARTER text followed by "2".
            switch (period) {
                case 1:
                    holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, k).concat("1"));
                    break;
                case 2:
                    holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, k).concat("2"));
                    break;
                case 3:
                    holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, k).concat("3"));
                    break;
                case 4:
                    holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, k).concat("4"));
                    break;
                case 7:
                    holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_TABLE_END, k));
                    break;
                case 5:
                    holder.titlePeriod.setText(setTexFromResources(R.string.EVENT_TIME_HOCKEY_PROLONGATION, k));
            }

            // When the event has a score for this period, it is appended to the label. Example:
            // period 2 with home 14 and away 7 gives the quarter label, "2", then " : 14 - 7".
            IScores.Score score = mEvent.getScores().getScore(period);
            if (score != null) {
                holder.titlePeriod.setText(holder.titlePeriod.getText() + " : " + score.getHome() + " - " + score.getAway());
            }

            // The header of the period the event is in now is drawn in green; all other periods
            // use the normal text color, which also resets a green left by an earlier bind.
            if (mEvent.getPeriod().equals(highlight.getPeriod())) {
                holder.titlePeriod.setTextColor(Color.rgb(106, 187, 17));
            } else {
                holder.titlePeriod.setTextColor(ContextCompat.getColor(k, R.color.colorText));
            }
        } else {
            holder.titlePeriod.setVisibility(View.GONE);
        }

        // Only a team id equal to the home team id goes to the home half; any other id, of any
        // team, goes to the away half. The unused half's container is hidden.
        if (highlight.getTeam().intValue() == mEvent.getHomeTeam().getId()) {
            vhc = holder.home;
            holder.away.container.setVisibility(View.GONE);
        } else {
            vhc = holder.away;
            holder.home.container.setVisibility(View.GONE);
        }

        // Both sides' video hoster views are hidden before the chosen side is set up, so the side
        // that was used by an earlier bind does not keep its video views.
        holder.home.videoHoster.setVisibility(View.GONE);
        holder.home.videoHosterImage.setVisibility(View.GONE);
        holder.away.videoHoster.setVisibility(View.GONE);
        holder.away.videoHosterImage.setVisibility(View.GONE);


        // The chosen side starts from a known state: container shown and every optional view
        // hidden; the branches below show only what their type needs.
        vhc.container.setVisibility(View.VISIBLE);
        vhc.playerDetail.setVisibility(View.GONE);
        vhc.replacementIn.setVisibility(View.GONE);
        vhc.replacementOut.setVisibility(View.GONE);
        vhc.playerOut.setVisibility(View.GONE);
        vhc.videoHoster.setVisibility(View.GONE);
        vhc.videoHosterImage.setVisibility(View.GONE);
        vhc.score.setVisibility(View.GONE);

        // The minutes are formatted into the EVENT_DETAIL_HIGHLIGHT_TIME string resource.
        vhc.time.setText(String.format(k.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_TIME), highlight.getMinutes()));


        // The player text is only written when a non-empty name exists. Otherwise the field is
        // cleared.
        if (highlight.getPlayer() != null &&
                !TextUtils.isEmpty(highlight.getPlayer().getName())) {
            vhc.player.setText(highlight.getPlayer().getName());
        } else {
            vhc.player.setText("");
        }

        // Color and background are reset here because type 1 below makes the name white on a
        // drawable background.
        vhc.player.setTextColor(ContextCompat.getColor(k, R.color.colorText));
        Compat.setBackgroundDrawable(vhc.player, null);
        // Types 2, 3 and 5 only pick a card icon, type 1 is the scoring branch, type 4 the
        // substitution branch; any other type leaves this switch with nothing changed.
        switch (highlight.getType()) {
            case 2:
            case 3:
            case 5:
                switch (highlight.getType()) {
                    case 2:
                        vhc.icon.setImageResource(R.drawable.icon_event_card_yellow);
                        break;
                    case 3:
                        vhc.icon.setImageResource(R.drawable.icon_event_card_red);
                        break;
                    case 5:
                        vhc.icon.setImageResource(R.drawable.icon_event_card_double_yellow);
                        break;
                }
                break;
            case 1:
                vhc.icon.setImageResource(R.drawable.icon_event_foot_us_touchdown);
                vhc.player.setTextColor(Color.WHITE);
                // The player text was set just above, so the background drawable is added only
                // when a player name was written.
                if (!(vhc.player.getText() == null || vhc.player.getText().equals(""))) {
                    Compat.setBackgroundDrawable(vhc.player, ContextCompat.getDrawable(k, R.drawable.event_detail_highlight_goal));
                }

                // The first sub player, when present, is shown as the assist. playerOut becomes
                // INVISIBLE rather than GONE, so it keeps its space in the layout.
                if (highlight.getSubPlayer() != null && !highlight.getSubPlayer().isEmpty() && highlight.getSubPlayer().get(0) != null) {
                    vhc.playerOut.setVisibility(View.INVISIBLE);
                    vhc.playerDetail.setVisibility(View.VISIBLE);
                    vhc.playerDetail.setText(k.getString(R.string.EVENT_DETAIL_HIGHLIGHT_ASSIST) + " : " + highlight.getSubPlayer().get(0).getName());
                }

                // A sub type of 11 to 17 replaces the assist text and the icon with the matching
                // label and icon; these sub types share icons, as 12 and 13 both use the PAT icon
                // and 14 and 16 the transformation icon.
                if (highlight.getSubType() != null) {
                    vhc.playerOut.setVisibility(View.INVISIBLE);
                    vhc.playerDetail.setVisibility(View.VISIBLE);
                    switch (highlight.getSubType()) {
                        case 11:
                            vhc.playerDetail.setText(k.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_TOUCHDOWN));
                            vhc.icon.setImageResource(R.drawable.icon_event_foot_us_touchdown);
                            break;
                        case 12:
                            vhc.playerDetail.setText(k.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_EXTRA_POINT));
                            vhc.icon.setImageResource(R.drawable.icon_event_foot_us_pat);
                            break;
                        case 13:
                            vhc.playerDetail.setText(k.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_TWO_POINT_CONVERSION));
                            vhc.icon.setImageResource(R.drawable.icon_event_foot_us_pat);
                            break;
                        case 14:
                            vhc.playerDetail.setText(k.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_FIELD_GOAL));
                            vhc.icon.setImageResource(R.drawable.icon_event_foot_us_transformation);
                            break;
                        case 15:
                            vhc.playerDetail.setText(k.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_SAFETY));
                            vhc.icon.setImageResource(R.drawable.icon_event_foot_us_safety);
                            break;
                        case 16:
                            vhc.playerDetail.setText(k.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_4P_FIELD_GOAL));
                            vhc.icon.setImageResource(R.drawable.icon_event_foot_us_transformation);
                            break;
                        case 17:
                            vhc.playerDetail.setText(k.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_FOOT_US_ALERT));
                            vhc.icon.setImageResource(R.drawable.icon_event_foot_us_alert);
                            break;
                    }
                }

                break;
            case 4:
                // Reference comparison with holder.home tells which half was chosen, so the
                // substitution icon matches the side.
                if (vhc == holder.home) {
                    vhc.icon.setImageResource(R.drawable.icon_event_substitution_home);
                } else {
                    vhc.icon.setImageResource(R.drawable.icon_event_substitution_away);
                }
                // The first sub player's name goes into playerOut, and the in and out markers are
                // shown below whether or not a sub player exists.
                if (highlight.getSubPlayer() != null && !highlight.getSubPlayer().isEmpty() && highlight.getSubPlayer().get(0) != null) {
                    vhc.playerOut.setText(highlight.getSubPlayer().get(0).getName());
                    vhc.playerOut.setVisibility(View.VISIBLE);
                }

                vhc.replacementIn.setVisibility(View.VISIBLE);
                vhc.replacementOut.setVisibility(View.VISIBLE);
                break;
        }

        // The hoster name comes from the Parameters entry whose id matches the video's hoster, and
        // a tap opens VideoIntermediateFragment with the video and this adapter's sport id.
        if (highlight.getVideo() != null) {
            String videoHosterName = Parameters.getInstance().getVideoHostById(highlight.getVideo().getVideoHoster()).getHostName();
            vhc.videoHoster.setVisibility(View.VISIBLE);
            vhc.videoHosterImage.setVisibility(View.VISIBLE);
            vhc.videoHoster.setText(videoHosterName);
            // The cast requires the item view's context to be a FragmentActivity, since its
            // support fragment manager shows the fragment.
            holder.itemView.setOnClickListener(view -> VideoIntermediateFragment.show(
                    ((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), highlight.getVideo(), "", mSportId));
        } else {
            // Clearing the listener stops a reused row from opening the video of the highlight it
            // showed before.
            holder.itemView.setOnClickListener(null);
        }

        // Only the first highlight gets top padding, equal to activity_vertical_margin; others are
        // reset to zero because a reused holder may have been the first row.
        if (pos == 0) {
            holder.itemView.setPadding(0, holder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin), 0, 0);
        } else {
            holder.itemView.setPadding(0, 0, 0, 0);
        }

    }

    /**
     * The int argument is a string resource id, as its callers show; the resource text is turned
     * into a String with String.valueOf.
     */
    private String setTexFromResources(int period, Context k) {
        return String.valueOf(k.getResources().getText(period));
    }

    /**
     * Class HighlightViewHolder
     * <p/>
     * View holder for Highlight
     */
    public static class HighlightViewHolder extends RecyclerView.ViewHolder {

        /**
         * One view group per side; each bind shows exactly one of the two containers and hides the
         * other.
         */
        final ViewHolderContainer away = new ViewHolderContainer();
        final ViewHolderContainer home = new ViewHolderContainer();
        final TextView titlePeriod;

        /**
         * Looks up the same set of child views for each side by its home or away id, plus the
         * shared period header, once per inflated cell.
         */
        HighlightViewHolder(View itemView) {
            super(itemView);

            home.container = itemView.findViewById(R.id.event_detail_highlight_cell_home_container);
            home.time = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_home_time);
            home.player = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_home_player);
            home.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_home_replacement_in);
            home.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_home_replacement_out);
            home.playerOut = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_home_player_out);
            home.playerDetail = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_home_detail);
            home.videoHoster = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_home_video_hoster);
            home.videoHosterImage = (ImageView) itemView.findViewById(R.id.event_detail_highlight_cell_home_video_hoster_image);
            home.icon = (ImageView) itemView.findViewById(R.id.event_detail_highlight_cell_home_icon);
            home.score = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_home_score);

            titlePeriod = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_title_period);

            away.container = itemView.findViewById(R.id.event_detail_highlight_cell_away_container);
            away.time = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_away_time);
            away.player = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_away_player);
            away.replacementIn = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_in);
            away.replacementOut = itemView.findViewById(R.id.event_detail_highlight_cell_away_replacement_out);
            away.playerOut = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_away_player_out);
            away.playerDetail = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_away_detail);
            away.videoHoster = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_away_video_hoster);
            away.videoHosterImage = (ImageView) itemView.findViewById(R.id.event_detail_highlight_cell_away_video_hoster_image);
            away.icon = (ImageView) itemView.findViewById(R.id.event_detail_highlight_cell_away_icon);
            away.score = (TextView) itemView.findViewById(R.id.event_detail_highlight_cell_away_score);
        }

        /**
         * Plain holder of one side's views, filled by the HighlightViewHolder constructor and
         * changed only through bindHighLight.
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
