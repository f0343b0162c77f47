/*
 * Runs a three-choice rating screen as a standalone activity. The good choice calls Rate.never,
 * opens the app's store page and then closes the activity. The middle and bad choices also call
 * Rate.never, slide the chosen button up to the good button's top margin and fade the other two
 * out. When that slide ends, a feedback popup expands. The popup's send button opens an email
 * whose subject carries the device, the language and a score code, and its no button collapses the
 * popup and puts the buttons back. The listeners share mSelected, the three saved margins and
 * valueMail.
 */
package com.velmerel.football.Navigation.Menu.Settings.rate;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Rate.Rate;
import com.velmerel.football.R;
import com.velmerel.football.Utils.SimpleAnimationListener;
import com.velmerel.football.Utils.SimpleAnimationUtils;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.ServiceConfig;

import java.util.Locale;

public class RateActivity extends AppCompatActivity
{
    /**
     * Values for mSelected; the good choice has none because it leaves the activity.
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
     * Top margin of the good button, which is where a chosen middle or bad button slides up to.
     */
    private int mNewTopMargin;
    /**
     * Resting top margins of the middle and bad buttons, used to slide a chosen button back down
     * when the popup is dismissed.
     */
    private int mMiddleTopMargin;
    private int mBadTopMargin;
    /**
     * Score code placed after the language in the email subject: 0 after the middle choice, -1
     * after the bad one. It is set only when the slide-up ends.
     */
    private int valueMail = 0;

    public RateActivity()
    {
        super();
        // Logs the screen name at construction, before onCreate runs.
        Tracker.log("RateActivity");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_rate_fragment);

        // The action bar can be absent, so the title is set only when one exists; the small tag
        // shrinks the title text.
        if (getSupportActionBar() != null)
            getSupportActionBar().setTitle(Html.fromHtml("<small>" + getString(R.string.SETTINGS_RATE_TITLE) + "</small>"));

        getSharedPreferences("rate", Context.MODE_PRIVATE);

        mGoodButton = findViewById(R.id.settings_rate_fragment_good);
        mMiddleButton = findViewById(R.id.settings_rate_fragment_middle);
        mBadButton = findViewById(R.id.settings_rate_fragment_bad);

        mPopup = findViewById(R.id.settings_rate_fragment_popup);

        mButtonSend = findViewById(R.id.settings_rate_fragment_button_send);
        mButtonNo = findViewById(R.id.settings_rate_fragment_button_no);

        // setupUI reads the layout params of the views looked up above, so it must run after them.
        setupUI();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reports the resume to LiveFootball; onPause reports the matching pause.
        LiveFootball.activityResumed();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        LiveFootball.activityPaused();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    private void setupUI()
    {
        // Margins are captured here once, before any animation moves a button. The cast throws if
        // these buttons are not laid out in a RelativeLayout.
        mNewTopMargin = ((RelativeLayout.LayoutParams)mGoodButton.getLayoutParams()).topMargin;
        mMiddleTopMargin = ((RelativeLayout.LayoutParams)mMiddleButton.getLayoutParams()).topMargin;
        mBadTopMargin = ((RelativeLayout.LayoutParams)mBadButton.getLayoutParams()).topMargin;

        mGoodButton.setOnClickListener(view ->
        {
            TrackerManager.track(this, "Avis-Positif", ServiceConfig.sportId);

            // Rate.never is called for each of the three choices before anything else happens.
            Rate.never(this);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel.football"));
            startActivity(intent);

            // Because the activity finishes right after the store is launched, coming back from
            // the store does not show this screen again.
            finish();
        });

        mMiddleButton.setOnClickListener(view ->
        {
            TrackerManager.track(this, "Avis-Neutral", ServiceConfig.sportId);

            Rate.never(this);

            // Slides the middle button to the good button's margin over 500 ms. The popup expands
            // only when the slide ends, so it never opens over a moving button.
            Animation animation = SimpleAnimationUtils.animateMarginTop(mMiddleButton, mNewTopMargin);
            animation.setDuration(500);
            animation.setAnimationListener(new SimpleAnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim)
                {
                    // A score of 0 marks a middle rating in the email subject.
                    valueMail = 0;
                    Animation animShowPopup = SimpleAnimationUtils.animateExpandHeight(mPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    animShowPopup.setDuration(400);
                    mPopup.startAnimation(animShowPopup);
                }
            });
            mMiddleButton.startAnimation(animation);

            // setFillAfter keeps the faded buttons in their end state after the fade.
            Animation animationGood = AnimationUtils.loadAnimation(this, R.anim.fade_out_dialog);
            animationGood.setFillAfter(true);
            mGoodButton.startAnimation(animationGood);

            Animation animationBad = AnimationUtils.loadAnimation(this, R.anim.fade_out_dialog);
            animationBad.setFillAfter(true);
            mBadButton.startAnimation(animationBad);
            // The bad button is disabled while it is faded; the no button re-enables it.
            mBadButton.setEnabled(false);

            // The no button reads this to decide which button slides back and which buttons fade
            // in.
            mSelected = SELECTED_MIDDLE;
        });

        mBadButton.setOnClickListener(view ->
        {
            TrackerManager.track(this, "Avis-Negatif", ServiceConfig.sportId);

            Rate.never(this);

            Animation animation = SimpleAnimationUtils.animateMarginTop(mBadButton, mNewTopMargin);
            animation.setDuration(500);
            animation.setAnimationListener(new SimpleAnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim)
                {
                    // A score of -1 marks a bad rating in the email subject.
                    valueMail = -1;
                    Animation animShowPopup = SimpleAnimationUtils.animateExpandHeight(mPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    animShowPopup.setDuration(400);
                    mPopup.startAnimation(animShowPopup);
                }
            });
            mBadButton.startAnimation(animation);

            Animation animationGood = AnimationUtils.loadAnimation(this, R.anim.fade_out_dialog);
            animationGood.setFillAfter(true);
            mGoodButton.startAnimation(animationGood);

            Animation animationMiddle = AnimationUtils.loadAnimation(this, R.anim.fade_out_dialog);
            animationMiddle.setFillAfter(true);
            mMiddleButton.startAnimation(animationMiddle);
            mMiddleButton.setEnabled(false);

            mSelected = SELECTED_BAD;
        });

        mButtonSend.setOnClickListener(view ->
        {
            // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The
            // recipient, subject and body travel as extras.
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
        });

        mButtonNo.setOnClickListener(view ->
        {
            // The popup collapses first, and the buttons are restored only after it has gone.
            Animation animationHide = SimpleAnimationUtils.animateCollapseHeight(mPopup);
            animationHide.setDuration(400);
            animationHide.setAnimationListener(new SimpleAnimationListener()
            {
                @Override
                public void onAnimationEnd(Animation anim)
                {
                    Animation animationGood = AnimationUtils.loadAnimation(RateActivity.this, R.anim.fade_in_dialog);
                    animationGood.setFillAfter(true);
                    mGoodButton.startAnimation(animationGood);

                    // The chosen button was never faded, so only the other buttons fade back in
                    // and are re-enabled.
                    if (mSelected != SELECTED_MIDDLE)
                    {
                        Animation animationMiddle = AnimationUtils.loadAnimation(RateActivity.this, R.anim.fade_in_dialog);
                        animationMiddle.setFillAfter(true);
                        mMiddleButton.startAnimation(animationMiddle);
                        mMiddleButton.setEnabled(true);
                    }

                    if (mSelected != SELECTED_BAD)
                    {
                        Animation animationBad = AnimationUtils.loadAnimation(RateActivity.this, R.anim.fade_in_dialog);
                        animationBad.setFillAfter(true);
                        mBadButton.startAnimation(animationBad);
                        mBadButton.setEnabled(true);
                    }

                    // The chosen button slides from the good button's margin back to the margin
                    // saved in setupUI.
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
                }
            });
            mPopup.startAnimation(animationHide);
        });
    }

    /**
     * Fills the subject format string with four values in order: the Favoris token; the
     * manufacturer, model, device and brand joined by spaces; a fixed label string; and the
     * language code followed by valueMail. For example, after a bad choice the last value reads
     * "en -1".
     */
    private String getEmailSubject()
    {
        return String.format
                (
                    getString(R.string.SETTINGS_CONTACT_EMAIL_SUBJECT_ANDROID),
                    Favoris.getToken(this),
                    Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.BRAND,
                    "2.4.8 (94)",
                    Locale.getDefault().getLanguage() + " " + valueMail
                );
    }
}
