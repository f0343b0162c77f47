/*
 * Builds the first cell of each bookmaker row, an image cell that loads the bookmaker's logo with
 * Picasso, scaled to fit inside the view. A tap tracks a banner event and then opens the
 * bookmaker's URL. With no bookmaker or no image name, the image stays empty and taps do nothing.
 */
package com.velmerel.football.Navigation.Card.Event.odds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.squareup.picasso.Picasso;

public class EventOddsCellBookmaker extends LinearLayout implements View.OnClickListener {

    //Content
    private ImageView mImageView;
    private final Bookmaker mBookmaker;
    private int mSportId;

    public EventOddsCellBookmaker(Context context, Bookmaker bookmaker, int sportId){
        super(context);
        Tracker.log("EventOddsCellBookmaker");
        inflate(context, R.layout.event_detail_odds_cell_bookmaker, this);

        //Get views
        mImageView = findViewById(R.id.event_detail_odds_cell_bookmaker_image);
        mBookmaker = bookmaker;
        mSportId = sportId;

        setOnClickListener(this);

        //Display
        if (bookmaker != null && bookmaker.getImageURL() != null) {
            Picasso.get().load("http://www.images.example/meas/logos/bookmakers/" +  bookmaker.getImageURL() + "@3x.png").fit().centerInside().into(mImageView);

        }

        // The background goes on the image view itself, matching the plain background of the odds
        // and bonus cells.
        Compat.setBackgroundDrawable(mImageView, R.drawable.odds_cell_background);
    }

    @Override
    public void onClick(View v) {
        if (mBookmaker != null) {
            TrackerManager.track(getContext(), "bookmaker-banner", mSportId);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mBookmaker.getUrl()));
            getContext().startActivity(intent);
        }
    }
}
