/*
 * Shows the videos of one match as a list of rows, one row per media item, each offering up to two
 * hosted copies of it. setEvent must run first. It stores the event, groups the event's videos by
 * media id into VideoContainer entries holding at most one Dailymotion and one YouTube video each,
 * and reverses their order before refreshing the list. onBindViewHolder then reads each container,
 * along with the stored event's team names, to fill the score lines, the timeline marker and the
 * host rows. Tapping a host row logs a tracking event with the sport id and opens
 * VideoIntermediateFragment for the chosen video.
 */
package com.velmerel.football.Navigation.Card.Event.video;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.Video;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class EventVideoAdapter extends RecyclerView.Adapter<EventVideoAdapter.ViewHolder> {
    /**
     * Host labels passed to VideoIntermediateFragment and shown as the source text;
     * onBindViewHolder later compares the source text against YOUTUBE, ignoring case, to pick a
     * branch.
     */
    private static final String YOUTUBE = "YouTube";
    private static final String DAILYMOTION = "Dailymotion";

    /**
     * Event last given to setEvent; onBindViewHolder reads its team names for every row.
     */
    private Event mEvent;

    /**
     * One entry per media item, rebuilt as a new list by each setEvent call; its size is the row
     * count.
     */
    private List<VideoContainer> mVideoContainerList = new ArrayList<>();
    /**
     * Sport id sent with each tracking call and passed on to VideoIntermediateFragment.
     */
    private int mSportId;

    /**
     * Looks up the cell's views once per inflated cell, so binding a recycled row does not search
     * the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mHomeTeam;
        TextView mAwayTeam;
        View mYoutubeHolder;
        View mDailyMotionHolder;
        ImageView mFirstVideoSrc;
        ImageView mSecondVideoSrc;
        TextView mYoutubeLink;
        TextView mDailyLink;
        TextView mSource;
        ImageView mTimelineImage;
        TextView mTime;
        TextView mHighlight;

        ViewHolder(View view) {
            super(view);
            mTimelineImage = (ImageView) view.findViewById(R.id.video_timeline_image);
            mTime = (TextView) view.findViewById(R.id.match_time_status);
            mHighlight = (TextView) view.findViewById(R.id.highlight);
            mHomeTeam = (TextView) view.findViewById(R.id.home_team);
            mAwayTeam = (TextView) view.findViewById(R.id.away_team);
            mYoutubeHolder = view.findViewById(R.id.youtube_holder);
            mDailyMotionHolder = view.findViewById(R.id.daily_motion_holder);
            mFirstVideoSrc = (ImageView) view.findViewById(R.id.first_video_src);
            mSecondVideoSrc = (ImageView) view.findViewById(R.id.second_video_src);
            mYoutubeLink = (TextView) view.findViewById(R.id.youtube_link);
            mDailyLink = (TextView) view.findViewById(R.id.daily_link);
            mSource = (TextView) view.findViewById(R.id.check_for_source);
        }
    }

    /**
     * The sport id is fixed for the adapter's life; the rows come only from setEvent.
     */
    public EventVideoAdapter(int sportId) {

        Tracker.log("EventVideoAdapter");

        mSportId = sportId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.event_detail_video_cell, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final VideoContainer container = mVideoContainerList.get(position);
        String homePoints = container.score != null ? String.valueOf(container.score.getHome()) : "";
        String awayPoints = container.score != null ? String.valueOf(container.score.getAway()) : "";
        // Rows exist only after setEvent built them from a non-null event, so mEvent is set
        // whenever a row is bound.
        String homeTeam = mEvent.getHomeTeam().getName();
        String awayTeam = mEvent.getAwayTeam().getName();

        // The score sits in bold ahead of the team name: a 2 for home team Lions gives "<b>2</b>
        // &nbsp;&nbsp;Lions". Without a score the bold tag is empty and only the name shows.
        String textH = "<b>" + homePoints + "</b> &nbsp;&nbsp;" + homeTeam;
        String textA = "<b>" + awayPoints + "</b> &nbsp;&nbsp;" + awayTeam;
        holder.mHomeTeam.setText(Html.fromHtml(textH));

        holder.mAwayTeam.setText(Html.fromHtml(textA));

        holder.mTimelineImage.setVisibility(View.VISIBLE);
        holder.mTime.setVisibility(View.VISIBLE);
        // The container type comes from the last video of that media that carried a type; a
        // container that never got one keeps TYPE_UNKNOWN and falls to the default branch.
        switch (container.type) {
            case VideoContainer.TYPE_HIGHLIGHT:
                holder.mHighlight.setVisibility(View.VISIBLE);
                Compat.setBackgroundDrawable(holder.mHighlight, ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.hightlight_bg));
                holder.mHighlight.setText(R.string.EVENT_DETAIL_HIGHLIGHT_TITLE);
                holder.mTimelineImage.setImageResource(R.drawable.icon_event_detail_comment_whistle);
                holder.mTime.setText(R.string.EVENT_LIST_EVENT_TIME_END);
                break;
            case VideoContainer.TYPE_GOAL:
                // A goal row shows the highlight badge only when a player name was found, using
                // the name as the badge text.
                if (!Strings.isNullOrEmpty(container.playerName)) {
                    holder.mHighlight.setVisibility(View.VISIBLE);
                    Compat.setBackgroundDrawable(holder.mHighlight, ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.hightlight_bg));
                    holder.mHighlight.setText(container.playerName);
                } else {
                    holder.mHighlight.setVisibility(View.GONE);
                }
                holder.mTimelineImage.setImageResource(R.drawable.icon_event_goal);
                // A minute of 67 shows as "67'"; a container with no minute shows "0'".
                holder.mTime.setText(String.valueOf(container.minute).concat("'"));
                break;

            default:
                holder.mHighlight.setVisibility(View.GONE);
                // This case hides the icon and the time, which are shown again before the switch.
                holder.mTimelineImage.setVisibility(View.GONE);
                holder.mTime.setVisibility(View.GONE);
                break;
        }

        // Chooses which host rows are visible. The final else covers both a Dailymotion-only
        // container and one with no video at all. The later blocks rely on this: whenever the
        // YouTube row is visible, container.youtube is non-null.
        if (container.dailymotion != null && container.youtube != null) {
            holder.mDailyMotionHolder.setVisibility(View.VISIBLE);
            holder.mDailyLink.setVisibility(View.VISIBLE);

            holder.mYoutubeHolder.setVisibility(View.VISIBLE);
            holder.mYoutubeLink.setVisibility(View.VISIBLE);
        } else if (container.dailymotion == null && container.youtube != null) {
            holder.mDailyMotionHolder.setVisibility(View.GONE);
            holder.mDailyLink.setVisibility(View.GONE);

            holder.mYoutubeHolder.setVisibility(View.VISIBLE);
            holder.mYoutubeLink.setVisibility(View.VISIBLE);

            // With one host, the first logo and the source text name that host. With both hosts
            // neither is set here, so the logo comes from the YouTube block further down.
            holder.mFirstVideoSrc.setImageResource(R.drawable.logo_youtube);
            holder.mSource.setText(YOUTUBE);
        } else {
            holder.mDailyMotionHolder.setVisibility(View.VISIBLE);
            holder.mDailyLink.setVisibility(View.VISIBLE);

            holder.mYoutubeHolder.setVisibility(View.GONE);
            holder.mYoutubeLink.setVisibility(View.GONE);

            holder.mFirstVideoSrc.setImageResource(R.drawable.logo_dailymotion);
            holder.mSource.setText(DAILYMOTION);
        }

        // Reads the visibility just set above, so this branch means both hosts are present.
        if (holder.mDailyMotionHolder.getVisibility() == View.VISIBLE && holder.mYoutubeHolder.getVisibility() == View.VISIBLE) {
            if (container.dailymotion != null && Parameters.getInstance().getVideoHostById(container.dailymotion.getVideoHoster()) != null) {
                // The link text is the host's URL template from Parameters with "{0}" replaced by
                // the video's URL parameter: template "a/{0}/b" with parameter "xyz" gives
                // "a/xyz/b". No text is set when Parameters has no host for that id.
                holder.mDailyLink.setText(Parameters.getInstance().getVideoHostById(container.dailymotion.getVideoHoster()).getVideoUrl().replace("{0}", container.dailymotion.getUrlParameter()));
            }
            if (container.youtube != null && Parameters.getInstance().getVideoHostById(container.youtube.getVideoHoster()) != null) {
                holder.mYoutubeLink.setText(Parameters.getInstance().getVideoHostById(container.youtube.getVideoHoster()).getVideoUrl().replace("{0}", container.youtube.getUrlParameter()));
            }

            // Each tap logs "match-video-message" with the sport id, then shows the fragment
            // through the row's context. That context must be a FragmentActivity, or the cast
            // fails.
            holder.mDailyMotionHolder.setOnClickListener(e -> {
                TrackerManager.track(holder.itemView.getContext(), "match-video-message", mSportId);
                VideoIntermediateFragment.show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), container.dailymotion, DAILYMOTION, mSportId);
            });
            holder.mYoutubeHolder.setOnClickListener(e -> {
                TrackerManager.track(holder.itemView.getContext(), "match-video-message", mSportId);
                VideoIntermediateFragment.show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), container.youtube, YOUTUBE, mSportId);
            });
        } else if (container.youtube != null && Parameters.getInstance().getVideoHostById(container.youtube.getVideoHoster()) != null && holder.mSource.getText().toString().equalsIgnoreCase(YOUTUBE)) {
            holder.mYoutubeLink.setText(Parameters.getInstance().getVideoHostById(container.youtube.getVideoHoster()).getVideoUrl().replace("{0}", container.youtube.getUrlParameter()));
            holder.mYoutubeHolder.setOnClickListener(e -> {
                TrackerManager.track(holder.itemView.getContext(), "match-video-message", mSportId);
                VideoIntermediateFragment.show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), container.youtube, YOUTUBE, mSportId);
            });
        } else if (container.dailymotion != null && Parameters.getInstance().getVideoHostById(container.dailymotion.getVideoHoster()) != null) {
            holder.mYoutubeLink.setText(Parameters.getInstance().getVideoHostById(container.dailymotion.getVideoHoster()).getVideoUrl().replace("{0}", container.dailymotion.getUrlParameter()));
            holder.mYoutubeHolder.setOnClickListener(e -> {
                TrackerManager.track(holder.itemView.getContext(), "match-video-message", mSportId);
                VideoIntermediateFragment.show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), container.dailymotion, DAILYMOTION, mSportId);
            });
        }

        // This replaces the logo chosen in the branches above whenever the row has a YouTube video.
        if (container.youtube != null && Parameters.getNightMode(holder.itemView.getContext()) ==2) {
            holder.mFirstVideoSrc.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.logo_youtube_white));
        } else if (container.youtube != null) {
            holder.mFirstVideoSrc.setImageDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.logo_youtube));
        }

        // A view keeps a single click listener, so these listeners replace any set earlier in this
        // method.
        if (holder.mDailyMotionHolder.getVisibility() == View.VISIBLE && container.dailymotion != null && Parameters.getInstance().getVideoHostById(container.dailymotion.getVideoHoster()) != null) {
            holder.mDailyLink.setText(Parameters.getInstance().getVideoHostById(container.dailymotion.getVideoHoster()).getVideoUrl().replace("{0}", container.dailymotion.getUrlParameter()));
            holder.mDailyMotionHolder.setOnClickListener(e -> {
                TrackerManager.track(holder.itemView.getContext(), "match-video-message", mSportId);
                VideoIntermediateFragment.show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), container.dailymotion, DAILYMOTION, mSportId);
            });
        }
        // No null check on container.youtube is needed here, because the YouTube row is made
        // visible only when that video exists.
        if (holder.mYoutubeHolder.getVisibility() == View.VISIBLE && Parameters.getInstance().getVideoHostById(container.youtube.getVideoHoster()) != null) {
            holder.mYoutubeLink.setText(Parameters.getInstance().getVideoHostById(container.youtube.getVideoHoster()).getVideoUrl().replace("{0}", container.youtube.getUrlParameter()));
            holder.mYoutubeHolder.setOnClickListener(e -> {
                TrackerManager.track(holder.itemView.getContext(), "match-video-message", mSportId);
                VideoIntermediateFragment.show(((FragmentActivity) holder.itemView.getContext()).getSupportFragmentManager(), container.youtube, YOUTUBE, mSportId);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts media items, not videos, since setEvent merges the hosted copies of one media
        // into one entry.
        return mVideoContainerList.size();
    }

    /**
     * Passing null, or an event with no video list, leaves the list empty and still refreshes the
     * view.
     */
    public void setEvent(Event event) {
        mEvent = event;
        // groups the videos of one media (one per host) into a single container
        LinkedHashMap<Object, VideoContainer> containerMap = new LinkedHashMap<>();
        if (mEvent != null && mEvent.getVideoList() != null) {
            for (int i = 0; i < mEvent.getVideoList().size(); i++) {
                Video video = mEvent.getVideoList().get(i);
                VideoContainer videoContainer = containerMap.get(video.getIdMedia());
                if (videoContainer == null) {
                    videoContainer = new VideoContainer();
                    containerMap.put(video.getIdMedia(), videoContainer);
                }

                // A team id matching neither side leaves the team unset. Each later video of the
                // same media overwrites any non-null field it carries.
                if (video.getTeam() != null) {
                    if (video.getTeam() == mEvent.getHomeTeam().getId()) {
                        videoContainer.team = mEvent.getHomeTeam();
                    } else if (video.getTeam() == mEvent.getAwayTeam().getId()) {
                        videoContainer.team = mEvent.getAwayTeam();
                    }
                }
                if (video.getPlayer() != null) {
                    videoContainer.playerName = video.getPlayer().getName();
                }
                if (video.getScore() != null) {
                    videoContainer.score = video.getScore();
                }
                if (video.getType() != null) {
                    videoContainer.type = video.getType();
                }
                if (video.getMinute() != null) {
                    videoContainer.minute = Integer.valueOf(video.getMinute());
                }
                // Hoster 1 fills the Dailymotion slot and hoster 2 the YouTube slot; any other
                // hoster is ignored. A second video of the same media and host replaces the first.
                if (video.getVideoHoster() != null) {
                    switch (video.getVideoHoster()) {
                        case 1:
                            videoContainer.dailymotion = video;
                            break;
                        case 2:
                            videoContainer.youtube = video;
                            break;
                    }
                }
            }
        }

        // Example: videos A (media 5, hoster 1), B (media 7, hoster 2) and C (media 5, hoster 2)
        // give {5: dailymotion A, youtube C; 7: youtube B}, which the reverse turns into rows [7,
        // 5].
        mVideoContainerList = new ArrayList<>(containerMap.values());
        Collections.reverse(mVideoContainerList);
        // Every row is rebound, since the whole list was replaced.
        notifyDataSetChanged();
    }

    /**
     * Collects everything about one media item from its videos: team, player, score, type, minute,
     * and up to one video per host.
     */
    static class VideoContainer {
        public Team team = null;
        public String playerName = null;
        public IScores.Score score = null;
        public Video youtube = null;
        public Video dailymotion = null;

        /**
         * Default type TYPE_UNKNOWN (0) makes the row hide its timeline icon and time.
         */
        public int type = VideoContainer.TYPE_UNKNOWN;
        public static final int TYPE_HIGHLIGHT = 1;
        public static final int TYPE_GOAL = 2;
        public static final int TYPE_UNKNOWN = 0;
        public int minute=0;
    }
}
