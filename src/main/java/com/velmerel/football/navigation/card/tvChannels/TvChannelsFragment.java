/*
 * Dialog that shows one event's team names and a checklist of TV channels. The event arrives as a
 * Parcelable argument. The channel list comes from the static Parameters.CHANNELS_LIST, which must
 * be the same list the adapter was given so that indexes match. On validate, each checked channel
 * with no stored vote is sent as a yes vote through TvChannelInfoLoader and recorded locally as
 * VOTE_YES. The dialog closes at once if nothing was sent, and otherwise when the loader reports
 * success.
 */
package com.velmerel.football.Navigation.Card.TvChannels;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Channel;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.loaders.TvChannelInfoLoader;

import java.util.List;

public class TvChannelsFragment
      extends DialogFragment
      implements TvChannelInfoLoader.Listener
{

   public static final String TAG = "TvChannelsFragment";

   /**
    * Bundle key under which newInstance stores the event.
    */
   private static final String MATCH_EVENT_KEY = "MATCH_EVENT_KEY";

   private TvChannelsAdapter mTvChannelsAdapter;
   private Event mEvent;

   /**
    * Values stored per vote key; NOT_VOTED_YET is also the read default, so an absent key means no
    * vote. This class itself writes only VOTE_YES.
    */
   public static final int VOTE_NO = 2;
   public static final int VOTE_YES = 1;
   public static final int NOT_VOTED_YET = 0;
   /**
    * Preferences file name, shared with TvChannelsAdapter and keyed by "eventId-channelId".
    */
   public static final String PREFS_VOTE_CHANNEL = "ChannelsVotes";


   /**
    * The framework recreates fragments through this no-argument constructor, so state must come
    * from the arguments.
    */
   public TvChannelsFragment ()
   {
      Tracker.log( "TvChannelsFragment" );
   }


   /**
    * Passing the event through arguments lets it be restored when the fragment is recreated.
    */
   public static TvChannelsFragment newInstance ( Event event )
   {
      final Bundle bundle = new Bundle();
      bundle.putParcelable( MATCH_EVENT_KEY, event );

      final TvChannelsFragment tvFragment = new TvChannelsFragment();
      tvFragment.setArguments( bundle );
      return tvFragment;
   }


   @Override
   public void onCreate ( Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );

      // Restores mEvent from the arguments each time the fragment is created, including after
      // recreation.
      if ( getArguments() != null )
         mEvent = getArguments().getParcelable( MATCH_EVENT_KEY );
   }


   @Override
   public void onResume ()
   {
      // Sizes the dialog from the screen width: on a 1080-pixel-wide screen, a phone gets 972
      // pixels (0.9) and a larger device 702 (0.65), with height wrapping the content.
      final Window window = getDialog().getWindow();
      Point size = new Point();
      window.getWindowManager().getDefaultDisplay().getSize( size );

      if ( getResources().getBoolean( R.bool.is_phone ) )
         window.setLayout( ( int ) ( 0.9 * size.x ), WindowManager.LayoutParams.WRAP_CONTENT );
      else
         window.setLayout( ( int ) ( 0.65 * size.x ), WindowManager.LayoutParams.WRAP_CONTENT );

      // A transparent window background leaves only the inflated layout's own drawing visible.
      window.setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
      window.setGravity( Gravity.CENTER );
      super.onResume();
   }


   @Override
   public View onCreateView ( LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState )
   {
      final View v = inflater.inflate( R.layout.tv_channels_fragment, container, false );

      final TextView matchNameTv = v.findViewById( R.id.tv_channels_match );
      final View cancelImg = v.findViewById( R.id.tv_channels_cancel );
      final View validateImg = v.findViewById( R.id.tv_channels_validate );
      final RecyclerView recyclerView = v.findViewById( R.id.tv_channels_fragment_recycler_view );


      // The adapter starts with no list and shows no rows until onActivityCreated supplies the
      // channels.
      mTvChannelsAdapter = new TvChannelsAdapter( mEvent );


      //Set recyclerView display
      recyclerView.setLayoutManager( new LinearLayoutManager( getContext() ) );
      recyclerView.setAdapter( mTvChannelsAdapter );


      //Set match title in header
      matchNameTv.setText( mEvent.getHomeTeam().getName() + "\n" + mEvent.getAwayTeam().getName() );


      //Set action on cross and check
      cancelImg.setOnClickListener( ( View view ) -> dismiss() );
      // Validate sends the newly checked channels; cancel closes without sending.
      validateImg.setOnClickListener( ( View view ) -> sendChannels() );

      return v;
   }


   @Override
   public void onActivityCreated ( @Nullable Bundle savedInstanceState )
   {
      super.onActivityCreated( savedInstanceState );

      //Set the list to be displayed
      if ( Parameters.CHANNELS_LIST != null )
         mTvChannelsAdapter.setChannelList( getContext(), Parameters.CHANNELS_LIST );
   }


   private void sendChannels ()
   {
      if ( mTvChannelsAdapter != null )
      {

         // Index i here must refer to the same channel as index i of CHANNELS_LIST, since both
         // come from the list given to the adapter.
         boolean[] channelActivateArray = mTvChannelsAdapter.getChannelActivateArray();
         List<Channel> list = Parameters.CHANNELS_LIST;
         // Stays true unless at least one vote is sent, in which case closing waits for onSuccess.
         boolean dismiss = true;

         for ( int i = 0; i < channelActivateArray.length; i++ )
         {
            // Checked on every pass because the dialog can lose its context while the loop runs.
            if ( getContext() != null )
            {
               Channel currentChannel = list.get( i );

               //Read the stored vote for this channel
               final String key = mEvent.getId() + "-" + currentChannel.getId();
               // Rereads the stored vote rather than trusting the adapter, which captured it at
               // bind time.
               int voteValue = getContext().getSharedPreferences( PREFS_VOTE_CHANNEL, Context.MODE_PRIVATE ).getInt( key, TvChannelsFragment.NOT_VOTED_YET );


               // Sends only rows that are checked and never voted. Example: selections [true,
               // false, true] with channel 0 already stored as VOTE_YES send channel 2 only.
               if ( channelActivateArray[ i ] && voteValue == TvChannelsFragment.NOT_VOTED_YET )
               {
                  dismiss = false;
                  TvChannelInfoLoader.sendData( getContext(), 0, mEvent.getId(), currentChannel.getId(), true, this );
                  // The vote is recorded as soon as the request is issued, so reopening the dialog
                  // shows this channel checked and locked.
                  getContext().getSharedPreferences( PREFS_VOTE_CHANNEL, Context.MODE_PRIVATE )
                              .edit()
                              .putInt( key, VOTE_YES )
                              .apply();
               }
            }
         }

         // With nothing to send, closes immediately.
         if ( dismiss )
            dismiss();
      }
   }


   /**
    * Called back by TvChannelInfoLoader after a sent vote succeeds; shows a confirmation and
    * closes the dialog.
    */
   @Override
   public void onSuccess ( int sentMode )
   {
      //Toast success
      if ( getContext() != null )
         Toast.makeText( getContext(), getContext().getString( R.string.TV_TOAST_CONFIRMATION ), Toast.LENGTH_SHORT ).show();


      //Dismiss fragment once request is successful; a dialog destroyed meanwhile (its screen was
      //recreated, e.g. on rotation) has nothing to dismiss
      if ( isAdded() )
         dismissAllowingStateLoss();
   }
}
