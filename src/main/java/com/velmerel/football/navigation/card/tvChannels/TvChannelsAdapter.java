/*
 * Lists the TV channels for one event, each row with a checkbox. Checked state lives in a boolean
 * array parallel to the channel list. Rows start checked only when a yes vote is stored in
 * SharedPreferences under the key "eventId-channelId". Rows with any stored vote are dimmed and
 * ignore clicks. The hosting dialog reads the live array to decide which votes to send.
 */
package com.velmerel.football.Navigation.Card.TvChannels;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Channel;
import com.velmerel.football.Webservices.Models.Event;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TvChannelsAdapter
      extends RecyclerView.Adapter<TvChannelsAdapter.ViewHolder>
{

   /**
    * Its id forms the first half of every vote key.
    */
   private Event mEvent;
   /**
    * Null until setChannelList; getItemCount reports 0 until then.
    */
   private List<Channel> mChannelList;
   /**
    * Same indexes as mChannelList, true meaning checked; rebuilt by setChannelList and flipped by
    * clicks.
    */
   private boolean[] mChannelActivateArray;


   public TvChannelsAdapter ( final Event event )
   {
      Tracker.log( "TvChannelsAdapter" );
      mEvent = event;
   }


   @Override
   public ViewHolder onCreateViewHolder ( ViewGroup parent, int viewType )
   {
      final LayoutInflater layoutInflater = LayoutInflater.from( parent.getContext() );
      return new ViewHolder( layoutInflater.inflate( R.layout.tv_channels_cell, parent, false ) );
   }


   @Override
   public void onBindViewHolder ( ViewHolder holder, final int position )
   {

      //Initiate final variables to use for following managers
      final Channel channel = mChannelList.get( position );


      //Display checkbox according to the current selection
      if ( mChannelActivateArray[ position ] )
         holder.checkbox.setImageDrawable( ContextCompat.getDrawable( holder.itemView.getContext(), R.drawable.checkbox_full_green ) );
      else
         holder.checkbox.setImageDrawable( ContextCompat.getDrawable( holder.itemView.getContext(), R.drawable.checkbox_empty_grey ) );


      //Refresh channel views
      if ( channel != null )
      {
         //Initiate channel viewHolder variables
         final String key = mEvent.getId() + "-" + channel.getId();
         // Example: event id 12 and channel id 7 give key "12-7"; a missing key reads as
         // NOT_VOTED_YET (0).
         final int voteValue = holder.itemView.getContext().getSharedPreferences( TvChannelsFragment.PREFS_VOTE_CHANNEL, Context.MODE_PRIVATE ).getInt( key, TvChannelsFragment.NOT_VOTED_YET );


         //Fill channel name
         holder.channelName.setText( channel.getName() );


         //Fill channel image
         final Picasso picasso = Picasso.get();
         // Picasso loads the image asynchronously into the recycled row's image view.
         picasso.load( ImageHelper.createChannelImage( channel.getImage() ) ).into( holder.channelFlag );


         //Transparent base disabled checkbox
         if ( voteValue == TvChannelsFragment.NOT_VOTED_YET )
            holder.checkbox.setAlpha( 1f );
         else
            holder.checkbox.setAlpha( .4f );


         //Disabled checkbox -> information already sent, just display it
         //Enabled checkbox -> no information sent, update it or let it as it is
         holder.checkbox.setOnClickListener( ( View v ) -> {
            // voteValue is captured at bind time. A vote saved after binding does not lock
            // this checkbox until the row is bound again.
            if ( voteValue == TvChannelsFragment.NOT_VOTED_YET )
            {
               // The image is swapped before the flag flips, so the current flag picks the
               // replacement: a checked row turns grey, an unchecked one green.
               if ( mChannelActivateArray[ position ] )
                  holder.checkbox.setImageDrawable( ContextCompat.getDrawable( holder.itemView.getContext(), R.drawable.checkbox_empty_grey ) );
               else
                  holder.checkbox.setImageDrawable( ContextCompat.getDrawable( holder.itemView.getContext(), R.drawable.checkbox_full_green ) );

               // Only the in-memory selection changes here; nothing is written to preferences
               // until the dialog sends votes.
               mChannelActivateArray[ position ] = !mChannelActivateArray[ position ];
            }
         } );
      }


   }


   @Override
   public int getItemCount ()
   {
      // Keeps the RecyclerView empty before any list is set.
      return mChannelList == null ? 0 : mChannelList.size();
   }


   public void setChannelList ( final Context context, final List<Channel> channels )
   {
      mChannelList = channels;
      // A new array replaces the old one, so selections made before this call are dropped.
      mChannelActivateArray = new boolean[ mChannelList.size() ];
      for ( int i = 0; i < mChannelList.size(); i++ )
      {

         final String key = mEvent.getId() + "-" + mChannelList.get( i ).getId();
         int voteCome = context.getSharedPreferences( TvChannelsFragment.PREFS_VOTE_CHANNEL, Context.MODE_PRIVATE ).getInt( key, TvChannelsFragment.NOT_VOTED_YET );
         // Only VOTE_YES starts checked; VOTE_NO and no vote start unchecked. Example: stored 1
         // gives true, stored 2 or a missing key gives false.
         mChannelActivateArray[ i ] = voteCome == TvChannelsFragment.VOTE_YES;
      }
      // Rebinds every row so checkboxes and dimming reflect the new list.
      notifyDataSetChanged();
   }


   public boolean[] getChannelActivateArray ()
   {
      // Returns the adapter's own array, so the caller sees clicks made up to that moment.
      return mChannelActivateArray;
   }


   /**
    * Holds the checkbox, logo and name views of one tv_channels_cell row, looked up once per
    * inflated row.
    */
   public static class ViewHolder
         extends RecyclerView.ViewHolder
   {

      final ImageView checkbox;
      final ImageView channelFlag;
      final TextView channelName;


      ViewHolder ( View itemView )
      {
         super( itemView );
         checkbox = itemView.findViewById( R.id.tv_channel_checkbox );
         channelFlag = itemView.findViewById( R.id.tv_channel_image );
         channelName = itemView.findViewById( R.id.tv_channel_name );
      }
   }
}
