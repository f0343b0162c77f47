/*
 * Confirmation dialog shown before leaving the app to watch a video on an external host. show()
 * packs the video, a type string and the sport id into arguments, which onCreate reads back. The
 * target URL is built by putting the video's URL parameter into the "{0}" placeholder of its
 * hoster's template from Parameters. The URL is shown underlined, and tapping either the button or
 * the URL tracks the exit and opens it. While attached to MainActivity, the dialog registers for
 * close-popups requests and unregisters when dismissed or closed that way.
 */
package com.velmerel.football.Navigation.Card.Event.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.OnClosePopupsListener;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Video;
import com.velmerel.football.Webservices.Models.VideoHoster;

public class VideoIntermediateFragment extends DialogFragment implements View.OnClickListener, OnClosePopupsListener {

    /**
     * Argument keys shared by show() and onCreate.
     */
    private static final String VIDEO_ARGUMENT = "video";
    private static final String VIDEO_TYPE_ARGUMENT = "vidType";
    private static final String SPORT_ID_ARGUMENT = "sportId";

    private Video mVideo;

    private TextView mButtonTV;
    private TextView mUrlTV;

    private int mSportId;

    private static final String VIDEO_FRAGMENT_TAG = "videoFragment";
    private TextView mCguUrl;
    private TextView mLeavingApp;


    public VideoIntermediateFragment () {
        // Required empty public constructor
        Tracker.log("VideoIntermediateFragment");
    }

    /**
     * The IllegalStateException catch covers a show() made when the fragment manager can no longer
     * commit, for example after its state has been saved; the dialog is then simply not shown.
     */
    public static void show(FragmentManager pFragmentManager , Video pVideo, String vidType, int pSportId) {
        try {
            final VideoIntermediateFragment videoIntermediateFragment = new VideoIntermediateFragment();
            Bundle argument = new Bundle();
            argument.putParcelable(VIDEO_ARGUMENT, pVideo);
            argument.putString(VIDEO_TYPE_ARGUMENT, vidType);
            argument.putInt(SPORT_ID_ARGUMENT, pSportId);
            videoIntermediateFragment.setArguments(argument);
            videoIntermediateFragment.show(pFragmentManager, VIDEO_FRAGMENT_TAG);
        } catch (IllegalStateException e) {
            Log.e("ZALVOTIX", "", e);
        }
    }

    @Override
    public void onAttach (Context context) {
        super.onAttach(context);

        // Runs for each new activity, retained instance included. Paired with the removals in
        // onDismiss and onClosePopups.
        if (context instanceof MainActivity) {
            ((MainActivity) context).addOnClosePopupsListener(this);
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The retained instance keeps mVideo and the other fields across configuration changes.
        this.setRetainInstance(true);
        // Then the parameters
        Bundle args = this.getArguments();
        if (args != null) {
            this.mVideo = args.getParcelable(VIDEO_ARGUMENT);
            this.mVideoType = args.getString(VIDEO_TYPE_ARGUMENT);
            this.mSportId = args.getInt(SPORT_ID_ARGUMENT);
        }
    }

    @Override
    public void onResume () {
        // Sizes the window before super.onResume: 95% of the screen width on phones and 65%
        // elsewhere, with height wrapping the content. A 1080 px wide screen gives 1026 px or 702
        // px.
        if (this.getContext() != null) {
            Window window = this.getDialog().getWindow();
            Point size = new Point();
            window.getWindowManager().getDefaultDisplay().getSize(size);

            if (getResources().getBoolean(R.bool.is_phone)) {
                window.setLayout((int) (size.x * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
            } else {
                window.setLayout((int) (size.x * 0.65), WindowManager.LayoutParams.WRAP_CONTENT);
            }
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        super.onResume();
    }

    /**
     * The vidType string passed to show().
     */
    String mVideoType;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.video_intermediary_page, container, false);
        this.mButtonTV = v.findViewById(R.id.video_intermediate_page_button);
        this.mUrlTV = v.findViewById(R.id.video_intermediate_page_url);
        this.mCguUrl = v.findViewById(R.id.video_intermediate_page_cgu_url);
        this.mLeavingApp = v.findViewById(R.id.leaving_app_close);

        return v;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mButtonTV.setOnClickListener(this);
        this.mUrlTV.setOnClickListener(this);
        // String.replace substitutes every "{0}" in the template: template "X{0}Y" with parameter
        // "p" gives "XpY". An unknown hoster leaves the URL text as set in the layout.
        if (this.mVideo != null) {
            VideoHoster videoHoster = Parameters.getInstance().getVideoHostById(this.mVideo.getVideoHoster());
            if (videoHoster != null) {
                String url = videoHoster.getVideoUrl().replace("{0}", this.mVideo.getUrlParameter());
                SpannableString content = new SpannableString(url);
                // Underlines the whole URL so it reads as a link.
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                this.mUrlTV.setText(content);
            }
        }
        // Opens the terms and conditions page in a viewer app, but only while the dialog is
        // attached to a context and an activity.
        this.mCguUrl.setOnClickListener(v -> {
            if (getContext() != null && getActivity() != null) {
                Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                intentUrl.setData(Uri.parse(getString(R.string.TERMS_AND_CONDITIONS_URL)));
                this.startActivity(intentUrl);
            }
        });

        this.mLeavingApp.setText(getString(R.string.VIDEO_INTERMEDIATE_PAGE_TITLE));
        this.mButtonTV.setText(getString(R.string.VIDEO_INTERMEDIATE_PAGE_SEE));
        // The "leaving the app" title doubles as a close control.
        this.mLeavingApp.setOnClickListener(v -> {
            this.dismiss();

        });
    }

    /**
     * Shared by the button and the URL text. The exit is tracked before the hoster is looked up,
     * so an unknown hoster still tracks but opens nothing and leaves the dialog open.
     */
    @Override
    public void onClick (View pView) {
        if (this.mVideo != null) {
            TrackerManager.track(getContext(), "match-video-exitapp", mSportId);
            VideoHoster videoHoster = Parameters.getInstance().getVideoHostById(this.mVideo.getVideoHoster());
            if (videoHoster != null) {
                String url = videoHoster.getVideoUrl().replace("{0}", this.mVideo.getUrlParameter());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                this.startActivity(intent);
                this.dismiss();
            }
        }
    }

    /**
     * Unregisters from MainActivity, the counterpart of the registration in onAttach.
     */
    @Override
    public void onDismiss (DialogInterface dialog){
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).removeOnClosePopupsListener(this);
        }
        super.onDismiss(dialog);
    }

    /**
     * Called by MainActivity to close all popups; the dialog dismisses itself and unregisters.
     */
    @Override
    public void onClosePopups() {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            dismiss();
            ((MainActivity) getActivity()).removeOnClosePopupsListener(this);
        }
    }
}
