/*
 * Runs the same three-choice rating flow as a fragment, whose host activity must implement
 * EditableTitleDelegate to receive the title on each resume. Views are looked up in onCreateView,
 * and the listeners are wired in onViewCreated, where the margins are also read. The good choice
 * opens the store page and leaves the fragment in place. The middle and bad choices are ignored
 * while another choice is active; otherwise they slide up, fade the others out and expand the
 * feedback popup. The no button collapses the popup, restores the buttons and resets mSelected so
 * that a new choice can be made.
 */
package com.velmerel.football.Navigation.Menu.Settings.rate;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.SimpleAnimationListener;
import com.velmerel.football.Utils.SimpleAnimationUtils;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.ServiceConfig;

import java.util.Locale;

public class SettingsRateFragment extends Fragment
{
    public static final String TAG = "SettingsRateFragment";

    /**
     * Values for mSelected. Any value other than NONE makes the middle and bad buttons ignore taps
     * until the no button resets it.
     */
    private static final int SELECTED_NONE = 0;
    private static final int SELECTED_MIDDLE = 1;
    private static final int SELECTED_BAD = 2;

    private View mGoodButton;
    private View mMiddleButton;
    private View mBadButton;
    private View mPopup;
    private View mButtonSend;
    private View mButtonNo;

    private int mSelected = SELECTED_NONE;
    /**
     * Top margin of the good button, which is the slide-up target; the next two fields keep each
     * button's own resting margin for the slide back.
     */
    private int mNewTopMargin;
    private int mMiddleTopMargin;
    private int mBadTopMargin;
    /**
     * Score code placed after the language in the email subject: 0 for the middle choice, -1 for
     * the bad one, set when the slide-up ends.
     */
    private int valueMail = 0;

    public SettingsRateFragment()
    {
        super();
        Tracker.log("SettingsRateFragment");
    }

    /**
     * Plain factory with no arguments bundle.
     */
    public static SettingsRateFragment getInstance()
    {
        return new SettingsRateFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without attaching, because the fragment manager adds the root to its container.
        View rootView = inflater.inflate(R.layout.settings_rate_fragment, container, false);

        mGoodButton = rootView.findViewById(R.id.settings_rate_fragment_good);
        mMiddleButton = rootView.findViewById(R.id.settings_rate_fragment_middle);
        mBadButton = rootView.findViewById(R.id.settings_rate_fragment_bad);

        mPopup = rootView.findViewById(R.id.settings_rate_fragment_popup);

        mButtonSend = rootView.findViewById(R.id.settings_rate_fragment_button_send);
        mButtonNo = rootView.findViewById(R.id.settings_rate_fragment_button_no);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Read before any animation runs, so these margins hold the buttons' resting positions
        // from the layout.
        mNewTopMargin = ((RelativeLayout.LayoutParams)mGoodButton.getLayoutParams()).topMargin;
        mMiddleTopMargin = ((RelativeLayout.LayoutParams)mMiddleButton.getLayoutParams()).topMargin;
        mBadTopMargin = ((RelativeLayout.LayoutParams)mBadButton.getLayoutParams()).topMargin;

        mGoodButton.setOnClickListener(v ->
        {
            // The good choice sets no state and has no guard, so it can be tapped any number of
            // times.
            TrackerManager.track(getContext(), "Avis-Positif", ServiceConfig.sportId);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel.football"));
            startActivity(intent);
        });

        mMiddleButton.setOnClickListener(v ->
        {
            // A tap while a choice is active, or while that choice is still animating, is dropped.
            // mSelected returns to NONE only when the no button's collapse ends.
            if (mSelected != SELECTED_NONE)
                return;

            TrackerManager.track(getContext(), "Avis-Neutral", ServiceConfig.sportId);

            // Slides the middle button to the good button's margin over 500 ms; the popup expands
            // only after the slide has ended.
            Animation animation = SimpleAnimationUtils.animateMarginTop(mMiddleButton, mNewTopMargin);
            animation.setDuration(500);
            animation.setAnimationListener(new SimpleAnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim)
                {
                    valueMail = 0;
                    Animation animShowPopup = SimpleAnimationUtils.animateExpandHeight(mPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    animShowPopup.setDuration(400);
                    mPopup.startAnimation(animShowPopup);
                }
            });
            mMiddleButton.startAnimation(animation);

            Animation animationGood = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_dialog);
            animationGood.setFillAfter(true);
            mGoodButton.startAnimation(animationGood);

            Animation animationBad = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_dialog);
            animationBad.setFillAfter(true);
            mBadButton.startAnimation(animationBad);

            // Set straight away rather than when the animation ends, so the guard above blocks
            // taps during the slide.
            mSelected = SELECTED_MIDDLE;
        });

        mBadButton.setOnClickListener(v ->
        {
            if (mSelected != SELECTED_NONE)
                return;

            TrackerManager.track(getContext(), "Avis-Negatif", ServiceConfig.sportId);

            // Same slide as the middle choice, but for the bad button, and it ends by setting a
            // score of -1.
            Animation animation = SimpleAnimationUtils.animateMarginTop(mBadButton,mNewTopMargin);
            animation.setDuration(500);
            animation.setAnimationListener(new SimpleAnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim)
                {
                    valueMail = -1;
                    Animation animShowPopup = SimpleAnimationUtils.animateExpandHeight(mPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    animShowPopup.setDuration(400);
                    mPopup.startAnimation(animShowPopup);
                }
            });
            mBadButton.startAnimation(animation);

            Animation animationGood = AnimationUtils.loadAnimation(getContext(),R.anim.fade_out_dialog);
            animationGood.setFillAfter(true);
            mGoodButton.startAnimation(animationGood);

            Animation animationMiddle = AnimationUtils.loadAnimation(getContext(),R.anim.fade_out_dialog);
            animationMiddle.setFillAfter(true);
            mMiddleButton.startAnimation(animationMiddle);

            mSelected = SELECTED_BAD;
        });

        mButtonSend.setOnClickListener(v ->
        {
            // The email needs a context for its strings and for the token, so a tap while the
            // fragment is detached does nothing.
            if (getContext() != null)
            {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT)});
                intent.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject());
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.SETTINGS_RATE_EMAIL_TEXT));
                try
                {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // No email app is installed; nothing to open.
                }
            }
        });

        mButtonNo.setOnClickListener(v ->
        {
            // The popup collapses first, and the buttons come back only once it has gone.
            Animation animationHide = SimpleAnimationUtils.animateCollapseHeight(mPopup);
            animationHide.setDuration(400);
            animationHide.setAnimationListener(new SimpleAnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim)
                {
                    Animation animationGood = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_dialog);
                    animationGood.setFillAfter(true);
                    mGoodButton.startAnimation(animationGood);

                    // Only the buttons that were not chosen fade back in; the chosen one stays
                    // visible and slides down instead.
                    if (mSelected != SELECTED_MIDDLE)
                    {
                        Animation animationMiddle = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_dialog);
                        animationMiddle.setFillAfter(true);
                        mMiddleButton.startAnimation(animationMiddle);
                    }

                    if (mSelected != SELECTED_BAD)
                    {
                        Animation animationBad = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_dialog);
                        animationBad.setFillAfter(true);
                        mBadButton.startAnimation(animationBad);
                    }

                    if (mSelected == SELECTED_MIDDLE)
                    {
                        Animation animationScrollDownMiddle = SimpleAnimationUtils.animateMarginTop(mMiddleButton, mMiddleTopMargin);
                        animationScrollDownMiddle.setDuration(500);
                        mMiddleButton.startAnimation(animationScrollDownMiddle);
                    }

                    if (mSelected == SELECTED_BAD)
                    {
                        Animation animationScrollDownBad = SimpleAnimationUtils.animateMarginTop(mBadButton, mBadTopMargin);
                        animationScrollDownBad.setDuration(500);
                        mBadButton.startAnimation(animationScrollDownBad);
                    }

                    // Reset after the restore animations have started, so the middle and bad
                    // buttons accept taps again.
                    mSelected = SELECTED_NONE;
                }
            });
            mPopup.startAnimation(animationHide);
        });
    }

    @Override
    public void onResume()
    {
        // The title is set through the host on every resume, and the cast throws if the host does
        // not implement EditableTitleDelegate.
        super.onResume();

        ((EditableTitleDelegate) getActivity()).setTitle(getString(R.string.SETTINGS_RATE_TITLE));
    }

    /**
     * Builds the subject from the format string using the token, the manufacturer, model, device
     * and brand joined by spaces, a fixed label string, and the language followed by valueMail,
     * such as "fr 0" after a middle choice. It returns an empty string when the fragment is
     * detached.
     */
    private String getEmailSubject()
    {
        if (getContext() != null)
        {
            return String.format
                    (
                        getString(R.string.SETTINGS_CONTACT_EMAIL_SUBJECT_ANDROID),
                        Favoris.getToken(getContext()),
                        Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.BRAND,
                        "2.4.8 (94)",
                        Locale.getDefault().getLanguage() + " " + valueMail
                    );
        }
        else
            return "";
    }
}
