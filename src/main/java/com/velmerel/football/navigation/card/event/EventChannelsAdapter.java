/*
 * Lists the TV channels for one event, with yes and no counters on each row, and keeps the user's
 * single vote per event and channel in the "ChannelsVotes" shared preferences. getView builds a
 * fresh row, reads the stored vote, shows the server counts with the user's own vote added, and
 * colours the chosen side. A tap on yes or no counts only while the event is not finished and no
 * vote is stored. It sends the vote through TvChannelInfoLoader with this adapter as listener,
 * stores 1 or 2, and restyles the row. onSuccess then shows a confirmation toast.
 */
package com.velmerel.football.Navigation.Card.Event;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Channel;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.loaders.TvChannelInfoLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EventChannelsAdapter extends ArrayAdapter<Channel> implements TvChannelInfoLoader.Listener {
    private List<Channel> mChannelList;
    private Context mContext;
    private Event mEvent;
    // Stored vote for the current channel: 0 = none, 1 = yes, 2 = no
    private int mVote;

    public EventChannelsAdapter(Context context, int resource, Event event, List<Channel> channelList) {
        super(context, resource, channelList);
        Tracker.log("EventChannelsAdapter");
        mChannelList = channelList;
        mContext = context;
        mEvent = event;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so styles and listeners set below never carry over
        // from another position.
        View rootView = inflater.inflate(R.layout.event_channel_cell, null);
        ImageView channelImage = rootView.findViewById(R.id.channel_image);
        TextView channelName = rootView.findViewById(R.id.channel_name);
        LinearLayout yesContainer = rootView.findViewById(R.id.channel_yes_container);
        TextView nbYes = rootView.findViewById(R.id.channel_nb_yes);
        ImageView imgYes = rootView.findViewById(R.id.channel_img_yes);
        LinearLayout noContainer = rootView.findViewById(R.id.channel_no_container);
        TextView nbNo = rootView.findViewById(R.id.channel_nb_no);
        ImageView imgNo = rootView.findViewById(R.id.channel_img_no);
        Channel channel = mChannelList.get(position);
        if (channel != null) {
            // Preference key joining event and channel ids, e.g. event 12 and channel 5 give
            // "12-5"; a missing key reads as 0, no vote.
            String key = mEvent.getId() + "-" + channel.getId();
            mVote = mContext.getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE).getInt(key, 0);
            Picasso.get().load(ImageHelper.createChannelImage(channel.getImage())).into(channelImage);
            channelName.setText(String.valueOf(channel.getName()));
            // The user's stored vote is added on top of the server count: with getNbYes 10 and a
            // stored vote of 1, the row shows 11 yes while the no count stays as sent.
            nbYes.setText(String.valueOf(mVote == 1 ? channel.getNbYes() + 1 : channel.getNbYes()));
            nbNo.setText(String.valueOf(mVote == 2 ? channel.getNbNo() + 1 : channel.getNbNo()));
            // Yes vote fills the yes side green with white text and icon; no vote fills the no
            // side red; no vote leaves both sides unfilled. A stored value outside 0 to 2 matches
            // no branch and keeps the layout's own styling.
            if (mVote == 1) {
                yesContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_channel_green));
                nbYes.setTextColor(Color.WHITE);
                imgYes.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_check_white));
                noContainer.setBackground(null);
                nbNo.setTextColor(Color.rgb(227, 46, 44));
                imgNo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_cross_red));
            } else if (mVote == 2) {
                yesContainer.setBackground(null);
                nbYes.setTextColor(Color.rgb(0, 178, 50));
                imgYes.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_check_green));
                noContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_channel_red));
                nbNo.setTextColor(Color.WHITE);
                imgNo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_cross_white));
            } else if (mVote == 0) {
                yesContainer.setBackground(null);
                nbYes.setTextColor(Color.rgb(0, 178, 50));
                imgYes.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_check_green));
                noContainer.setBackground(null);
                nbNo.setTextColor(Color.rgb(227, 46, 44));
                imgNo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_cross_red));
            }
            // Reading the preference again at tap time means a second tap after a vote finds a
            // non-zero value and does nothing, so each key can be voted once.
            yesContainer.setOnClickListener(view -> {
                if (mContext != null) {
                    mVote = mContext.getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE).getInt(key, 0);
                    if (mEvent.getState() != Event.State.FINISHED && mVote == 0) {
                        // Request code 0 and true mark a yes vote; passing this routes a
                        // successful send to onSuccess.
                        TvChannelInfoLoader.sendData(mContext, 0, mEvent.getId(), channel.getId(), true, this);
                        // The vote is stored right after sendData returns, without waiting for
                        // onSuccess, and the count shown is the channel's count plus one, matching
                        // what getView shows later.
                        getContext().getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE).edit().putInt(key, 1).apply();
                        nbYes.setText(String.valueOf(channel.getNbYes() + 1));
                        yesContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_channel_green));
                        nbYes.setTextColor(Color.WHITE);
                        imgYes.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_check_white));
                        noContainer.setBackground(null);
                        nbNo.setTextColor(Color.rgb(227, 46, 44));
                        imgNo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_cross_red));
                    }
                }
            });
            // Mirror of the yes handler: sends false, stores 2 and fills the no side red.
            noContainer.setOnClickListener(view -> {
                if (mContext != null) {
                    mVote = mContext.getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE).getInt(key, 0);
                    if (mEvent.getState() != Event.State.FINISHED && mVote == 0) {
                        TvChannelInfoLoader.sendData(mContext, 0, mEvent.getId(), channel.getId(), false, this);
                        getContext().getSharedPreferences("ChannelsVotes", Context.MODE_PRIVATE).edit().putInt(key, 2).apply();
                        nbNo.setText(String.valueOf(channel.getNbNo() + 1));
                        yesContainer.setBackground(null);
                        nbYes.setTextColor(Color.rgb(0, 178, 50));
                        imgYes.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_check_green));
                        noContainer.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_channel_red));
                        nbNo.setTextColor(Color.WHITE);
                        imgNo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_cross_white));
                    }
                }
            });
        }
        return rootView;
    }

    @Override
    public void onSuccess(int requestCode) {
        if (mContext != null) {
            Toast.makeText(mContext, mContext.getString(R.string.TV_TOAST_CONFIRMATION), Toast.LENGTH_SHORT).show();
        }
    }
}
