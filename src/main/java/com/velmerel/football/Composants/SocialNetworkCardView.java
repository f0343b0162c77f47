/*
 * Card that inflates a social-network banner with a close button and Instagram, Facebook and
 * YouTube buttons. Its visibility follows a value stored through Parameters: hidden at 94 or more,
 * shown below that. Closing tracks the event, stores 94 and hides the banner; each link button
 * tracks its own event and opens its URL. update() reads the stored value again.
 */
package com.velmerel.football.Composants;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;

public class SocialNetworkCardView extends RelativeLayout {
    public SocialNetworkCardView(Context context) {
        super(context);
        init();
    }

    public SocialNetworkCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SocialNetworkCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.social_network_view, this);
        RelativeLayout socialNetworkLayout = findViewById(R.id.social_network_layout);

        // Closing writes exactly 94, so once the banner is closed it stays hidden in every later
        // init and update; a stored value below 94 keeps it shown.
        if (Parameters.getVersionCodeSocialNetwork(getContext()) >= 94) {
            socialNetworkLayout.setVisibility(GONE);
        } else {
            socialNetworkLayout.setVisibility(VISIBLE);
        }

        ((ImageView) findViewById(R.id.social_network_close)).setOnClickListener(v -> {
            TrackerManager.track(getContext(), "social-closed", ServiceConfig.sportId);
            Parameters.setVersionCodeSocialNetwork(getContext(), 94);
            socialNetworkLayout.setVisibility(GONE);
        });

        ((ImageView) findViewById(R.id.social_network_instagram)).setOnClickListener(v -> {
            TrackerManager.track(getContext(), "social-insta", ServiceConfig.sportId);
            openSocialNetworkURL(getResources().getString(R.string.LINK_INSTAGRAM));
        });

        ((ImageView) findViewById(R.id.social_network_facebook)).setOnClickListener(v -> {
            TrackerManager.track(getContext(), "social-facebook", ServiceConfig.sportId);
            openSocialNetworkURL(getResources().getString(R.string.LINK_FB));
        });

        ((ImageView) findViewById(R.id.social_network_youtube)).setOnClickListener(v -> {
            TrackerManager.track(getContext(), "social-youtube", ServiceConfig.sportId);
            openSocialNetworkURL(getResources().getString(R.string.LINK_YOUTUBE));
        });
    }

    /**
     * Applies the same rule again for a stored value that changed after this view was built, for
     * example when another instance was closed.
     */
    public void update() {
        RelativeLayout socialNetworkLayout = findViewById(R.id.social_network_layout);
        if (Parameters.getVersionCodeSocialNetwork(getContext()) >= 94) {
            socialNetworkLayout.setVisibility(GONE);
        } else {
            socialNetworkLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Opens the link in any app that handles ACTION_VIEW for it; an ActivityNotFoundException from
     * startActivity is not caught here.
     */
    private void openSocialNetworkURL(String url) {
        Intent openLink = new Intent(Intent.ACTION_VIEW);
        openLink.setData(Uri.parse(url));
        getContext().startActivity(openLink);
    }
}
