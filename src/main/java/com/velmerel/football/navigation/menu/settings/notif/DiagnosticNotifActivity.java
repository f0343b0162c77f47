/*
 * Runs a step-by-step notification diagnostic over four rows. Network access and the device
 * notification switch share row one, then come the app's notification channels, the push token and
 * a test notification. doTest resets the rows and starts a chain in which each check posts a
 * one-shot CountDownTimer to the main thread and shows its spinner. When the timer finishes, the
 * check marks its row and then either starts the next check or calls finishTest. Later steps hand
 * off through Firebase task listeners, the token listener callbacks, SendNotifLoader and an
 * EventBus MessageEvent. The spinner, icon and subtitle fields are shared state that both the
 * checks and the row click handlers read.
 */
package com.velmerel.football.Navigation.Menu.Settings.notif;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.velmerel.football.LiveFootball;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.loaders.SendNotifLoader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both listener interfaces so that the callbacks below can drive the chain; the
 * activity passes itself as listener to SendNotifLoader.getData and Favoris.setToken.
 */
public class DiagnosticNotifActivity extends AppCompatActivity implements SendNotifLoader.Listener, Favoris.TokenListener {

    /**
     * Spinner for row one. The network check and the device notification check both use it, one
     * after the other.
     */
    private FrameLayout loadingContainer1;
    private FrameLayout loadingContainer2;
    private FrameLayout loadingContainer3;
    private FrameLayout loadingContainer4;
    private TextView textExecuteTest;
    private RelativeLayout deviceSettingsLayout;
    private RelativeLayout appSettingsLayout;
    private RelativeLayout tokenLayout;
    private RelativeLayout testNotificationLayout;
    private RelativeLayout restartButton;
    private RelativeLayout signalLayout;
    private TextView ecoTextView;

    /**
     * Subtitles double as flags: each row click handler acts only while the matching subtitle is
     * visible, so a row becomes tappable only after its check reported a problem.
     */
    private TextView subtitle1;
    private TextView subtitle2;
    private TextView subtitle3;
    private TextView subtitle4;
    private ImageView checkIV1;
    private ImageView checkIV2;
    private ImageView checkIV3;
    private ImageView checkIV4;
    private TextView testButton;


    /**
     * Set to this in onCreate; the null checks elsewhere guard calls made before that assignment.
     */
    private Context mContext;

    /**
     * Runs when the framework instantiates the activity, before onCreate and before any view
     * exists.
     */
    public DiagnosticNotifActivity(){
        Tracker.log("DiagnosticNotifActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnostic_notif_fragment);

        mContext = this;

        // Assumes the activity's theme provides a support action bar; the calls below use the
        // result without a null check.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.arrow_left_white);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.DIAGNOSTIC_NOTIF_TITLE));

        signalLayout = findViewById(R.id.support_signal_layout);
        restartButton = findViewById(R.id.restart_test_layout);
        checkIV1 = findViewById(R.id.image_support_option_1);
        checkIV2 = findViewById(R.id.image_support_option_2);
        checkIV3 = findViewById(R.id.image_support_option_3);
        checkIV4 = findViewById(R.id.image_support_option_4);
        loadingContainer1 = findViewById(R.id.loading_container);
        loadingContainer2 = findViewById(R.id.loading_container_2);
        loadingContainer3 = findViewById(R.id.loading_container_3);
        loadingContainer4 = findViewById(R.id.loading_container_4);
        subtitle1 = findViewById(R.id.subtitle_support_option_1);
        subtitle2 = findViewById(R.id.subtitle_support_option_2);
        subtitle3 = findViewById(R.id.subtitle_support_option_3);
        subtitle4 = findViewById(R.id.subtitle_support_option_4);
        textExecuteTest = findViewById(R.id.text_execute_test);
        deviceSettingsLayout = findViewById(R.id.device_settings_layout);
        appSettingsLayout = findViewById(R.id.app_settings_layout);
        tokenLayout = findViewById(R.id.token_layout);
        testNotificationLayout = findViewById(R.id.test_notification_layout);
        ecoTextView = findViewById(R.id.eco_textview);
        testButton = findViewById(R.id.button_test);

        // The option codes 10, 11 and 12 passed to sendMail end up in the mail subject as "opt:
        // N", which tells which row the report came from.
        signalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMail(10);
            }
        });

        // The only entry point of the test chain in this class; no check runs until this row is
        // tapped.
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTest();
            }
        });

        deviceSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subtitle1 holds either the no-network text or the device-notification text.
                // Comparing the text opens system Settings only for the device-notification
                // failure, not when the network check failed.
                if(subtitle1.getVisibility() == View.VISIBLE && subtitle1.getText().toString().equals(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_DEVICE))) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        appSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subtitle2.getVisibility() == View.VISIBLE) {
                    // From API 26 notifications are grouped in channels and the per-app
                    // notification settings screen exists; EXTRA_APP_PACKAGE selects this app.
                    // Older versions fall back to a dialog.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        // Create new intent with the action, package name
                        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());

                        // Start notification settings view from the new intent
                        startActivity(intent);
                    } else {
                        new SettingsNotifDialogFragment().show(getSupportFragmentManager(), SettingsNotifDialogFragment.TAG);
                    }
                }
            }
        });

        tokenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subtitle3.getVisibility() == View.VISIBLE) {
                    sendMail(11);
                }
            }
        });

        testNotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subtitle4.getVisibility() == View.VISIBLE) {
                    sendMail(12);
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onMessageEvent receives events only between onStart and onStop. EventBus throws if the
        // same subscriber registers twice, so register and unregister must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with LiveFootball.activityPaused in onPause.
        LiveFootball.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LiveFootball.activityPaused();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing closes the screen; the method still returns the super result, as it does for
        // other items.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void sendMail(int option){
        if(mContext != null) {
            // ACTION_SENDTO with a bare mailto: URI limits the matching apps to email clients; the
            // recipient and subject come from the extras.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.SETTINGS_CONTACT_EMAIL_RECIPIENT)});
            email.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject(option));
            try {
                startActivity(email);
            } catch (ActivityNotFoundException e) {
                // No email app is available on this device; nothing to open.
            }
        }
    }

    private String getEmailSubject(int option) {
        if (mContext != null) {
            // Fills the resource format string with four arguments in order: push token, device
            // description, a fixed literal, and locale plus option code. The resource's
            // placeholders must follow this order. Example: language "fr", country code "FR" and
            // option 11 give "fr_FR | opt: 11".
            return String.format(
                    getString(R.string.SETTINGS_BUG_EMAIL_SUBJECT_ANDROID),
                    Favoris.getToken(mContext),
                    Build.MANUFACTURER + " " + Build.MODEL + " " + Build.DEVICE + " " + Build.BRAND + " SDK: " + String.valueOf(Build.VERSION.SDK_INT),
                    "2.4.8 (94)",
                    Locale.getDefault().getLanguage() + "_" + Parameters.getCountryCode(mContext) + " | opt: " + option
            );
        }
        // Reached only before onCreate has set mContext.
        return "";
    }

    private void doTest(){
        // Resets every row to pending. Hiding the subtitles also disables the row taps, icons are
        // cleared, and the restart and report rows are hidden so that no second run can start
        // while this one is going.
        textExecuteTest.setText(getString(R.string.DIAGNOSTIC_EXECUTE));
        restartButton.setVisibility(View.GONE);
        ecoTextView.setVisibility(View.GONE);
        signalLayout.setVisibility(View.GONE);
        subtitle1.setVisibility(View.GONE);
        subtitle2.setVisibility(View.GONE);
        subtitle3.setVisibility(View.GONE);
        subtitle4.setVisibility(View.GONE);
        checkIV1.setImageDrawable(null);
        checkIV2.setImageDrawable(null);
        checkIV3.setImageDrawable(null);
        checkIV4.setImageDrawable(null);

        // The thread only calls checkAccessNetwork, which posts straight back to the main thread;
        // every step of the chain is joined this way.
        new Thread(new Runnable() {
            public void run() {
                checkAccessNetwork();
            }
        }).start();
    }

    private void checkAccessNetwork(){
        DiagnosticNotifActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With a 1100 ms span and a 1000 ms interval, onTick runs once at the start to
                // show the spinner, and onFinish fires about 1.1 s later. The timer is created
                // inside runOnUiThread so it runs on the main thread's looper.
                CountDownTimer timer = new CountDownTimer(1100, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        loadingContainer1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // Only a null result counts as no network; the state of a returned
                        // NetworkInfo is not examined.
                        boolean isConnected = activeNetwork != null;
                        if (!isConnected) {
                            loadingContainer1.setVisibility(View.INVISIBLE);
                            checkIV1.setImageDrawable(getResources().getDrawable(R.drawable.invalid_red_test));
                            subtitle1.setText(getResources().getString(R.string.DIAGNOSTIC_NO_ACCESS_NETWORK));
                            subtitle1.setVisibility(View.VISIBLE);
                            // A network failure stops the chain here; the later rows keep their
                            // cleared icons.
                            finishTest();
                        } else {
                            checkNotifDevice();
                        }
                    }
                };
                timer.start();
            }
        });
    }

    private void checkNotifDevice(){
        DiagnosticNotifActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CountDownTimer timer = new CountDownTimer(1100, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        loadingContainer1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        if(mContext != null) {
                            // Reads the app-wide notification switch. When it is on, row one turns
                            // green and the channel check starts; when it is off, row one turns
                            // red and the test ends.
                            if (NotificationManagerCompat.from(mContext).areNotificationsEnabled()){
                                loadingContainer1.setVisibility(View.INVISIBLE);
                                checkIV1.setImageDrawable(getResources().getDrawable(R.drawable.valid_test));
                                new Thread(new Runnable() {
                                    public void run() {
                                        checkNotifApp();
                                    }
                                }).start();
                            } else {
                                loadingContainer1.setVisibility(View.INVISIBLE);
                                checkIV1.setImageDrawable(getResources().getDrawable(R.drawable.invalid_red_test));
                                subtitle1.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_DEVICE));
                                subtitle1.setVisibility(View.VISIBLE);
                                new Thread(new Runnable() {
                                    public void run() {
                                        finishTest();
                                    }
                                }).start();
                            }
                        }

                    }
                };

                timer.start();
            }
        });
    }

    /**
     * Returns true only when there is at least one channel and every channel is IMPORTANCE_NONE.
     * It returns false at the first channel that is not blocked, and false for an empty list.
     * Example: [NONE, DEFAULT] returns false at the second channel, while [NONE, NONE] returns
     * true.
     */
    private boolean allNotifDisable(NotificationManager notificationManager){
        boolean allDisable = false;
        for (NotificationChannel notificationChannel : notificationManager.getNotificationChannels()) {
            int importance = notificationChannel.getImportance();
            if (importance != NotificationManager.IMPORTANCE_NONE) {
                return false;
            } else {
                allDisable = true;
            }
        }
        return allDisable;
    }

    /**
     * Returns true as soon as any channel is IMPORTANCE_NONE; an empty list gives false.
     */
    private boolean hasNotifDisable(NotificationManager notificationManager){
        boolean hasDisable = false;
        for (NotificationChannel notificationChannel : notificationManager.getNotificationChannels()) {
            int importance = notificationChannel.getImportance();
            if (importance == NotificationManager.IMPORTANCE_NONE) {
                hasDisable = true;
                break;
            }
        }
        return hasDisable;
    }

    private void checkNotifApp(){
        DiagnosticNotifActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CountDownTimer timer = new CountDownTimer(1100, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        loadingContainer2.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFinish() {
                        // Decides between checkToken and finishTest. Only a red result sets it to
                        // false, so an amber result (the invalid_test icon) lets the chain go on.
                        boolean continueProcess = true;
                        if(mContext != null) {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                // Order matters here: if the all-blocked test did not come first,
                                // hasNotifDisable would also match and give only the amber mark.
                                // Example: all channels blocked gives red and stops; one of three
                                // blocked gives amber and continues; none blocked gives green.
                                if(allNotifDisable(notificationManager)){
                                    loadingContainer2.setVisibility(View.INVISIBLE);
                                    checkIV2.setImageDrawable(getResources().getDrawable(R.drawable.invalid_red_test));
                                    subtitle2.setVisibility(View.VISIBLE);
                                    subtitle2.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_APP));
                                    continueProcess = false;
                                } else if(hasNotifDisable(notificationManager)){
                                    loadingContainer2.setVisibility(View.INVISIBLE);
                                    checkIV2.setImageDrawable(getResources().getDrawable(R.drawable.invalid_test));
                                    subtitle2.setVisibility(View.VISIBLE);
                                    subtitle2.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_APP));
                                } else {
                                    loadingContainer2.setVisibility(View.INVISIBLE);
                                    checkIV2.setImageDrawable(getResources().getDrawable(R.drawable.valid_test));
                                }
                            } else {
                                // Below API 26 the result depends on Favoris.getBinType. 255 gives
                                // green, any other value above 16 gives amber, and 16 or below
                                // gives red and ends the chain. Example: 20 gives amber.
                                if (Favoris.getBinType(mContext) == 255){
                                    loadingContainer2.setVisibility(View.INVISIBLE);
                                    checkIV2.setImageDrawable(getResources().getDrawable(R.drawable.valid_test));
                                }
                                else if (Favoris.getBinType(mContext) > 16) {
                                    loadingContainer2.setVisibility(View.INVISIBLE);
                                    checkIV2.setImageDrawable(getResources().getDrawable(R.drawable.invalid_test));
                                    subtitle2.setVisibility(View.VISIBLE);
                                    subtitle2.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_APP));
                                } else {
                                    loadingContainer2.setVisibility(View.INVISIBLE);
                                    checkIV2.setImageDrawable(getResources().getDrawable(R.drawable.invalid_red_test));
                                    subtitle2.setVisibility(View.VISIBLE);
                                    subtitle2.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_APP));
                                    continueProcess = false;
                                }
                            }
                        }
                        if(continueProcess) {
                            new Thread(new Runnable() {
                                public void run() {
                                    checkToken();
                                }
                            }).start();
                        } else {
                            new Thread(new Runnable() {
                                public void run() {
                                    finishTest();
                                }
                            }).start();
                        }
                    }
                };

                timer.start();
            }
        });
    }

    /**
     * Runs on the background thread started from successResponse. Only the spinner change is
     * posted to the main thread; the loader receives the stored token and this activity as
     * listener.
     */
    private void sendNotifTest(){
        DiagnosticNotifActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingContainer4.setVisibility(View.VISIBLE);
            }
        });
        if(mContext != null){
            SendNotifLoader.getData(mContext, 1111 ,Favoris.getToken(mContext), this);
        }
    }

    /**
     * Carries whether a notification was sent; onMessageEvent does not read the flag and marks row
     * four green for any event.
     */
    public static class MessageEvent {
        private boolean notifSend;

        public MessageEvent(boolean notifSend) {
            this.notifSend = notifSend;
        }

        public boolean isNotifSend() {
            return notifSend;
        }
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the timer can be created and the views
     * changed directly. Any delivered event ends the chain with row four green after the 1.1 s
     * delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DiagnosticNotifActivity.MessageEvent event){
        CountDownTimer timer = new CountDownTimer(1100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                loadingContainer4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                loadingContainer4.setVisibility(View.INVISIBLE);
                checkIV4.setImageDrawable(getResources().getDrawable(R.drawable.valid_test));
                new Thread(new Runnable() {
                    public void run() {
                        finishTest();
                    }
                }).start();
            }
        };
        timer.start();
    }

    @Override
    public void onError() {
        // Failure path of the test notification. After the same 1.1 s delay, row four gets the
        // amber icon and its subtitle, and the visible subtitle makes the row tap open a report
        // mail with option 12.
        CountDownTimer timer = new CountDownTimer(1100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                loadingContainer4.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                loadingContainer4.setVisibility(View.INVISIBLE);
                if(mContext != null) {
                    checkIV4.setImageDrawable(mContext.getResources().getDrawable(R.drawable.invalid_test));
                }
                subtitle4.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_NOTIF_TEST));
                subtitle4.setVisibility(View.VISIBLE);
                new Thread(new Runnable() {
                    public void run() {
                        finishTest();
                    }
                }).start();
            }
        };
        timer.start();
    }

    @Override
    public void onSuccess(int mNotifs) {
    }

    /**
     * Last step of every path. It sets the finished text, relabels the test button as restart, and
     * shows the restart, report and eco views again. It is called from background threads, so it
     * posts its work to the main thread.
     */
    private void finishTest(){
        DiagnosticNotifActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textExecuteTest.setText(getString(R.string.DIAGNOSTIC_TEST_FINISHED));
                restartButton.setBackground(getResources().getDrawable(R.drawable.background_settings_bug));
                testButton.setText(getResources().getString(R.string.DIAGNOSTIC_RESTART_TEST));
                testButton.setTextColor(getResources().getColor(R.color.colorText));
                restartButton.setVisibility(View.VISIBLE);
                signalLayout.setVisibility(View.VISIBLE);
                ecoTextView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void checkToken(){
        DiagnosticNotifActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingContainer3.setVisibility(View.VISIBLE);
            }
        });
        // Makes two separate getInstanceId requests with one listener each. Listeners registered
        // with an activity are removed when it stops, and they run on the main thread, so they
        // change views directly. On failure the token row is marked and the test ends.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The failure is logged and reported to Crashlytics before the row is
                        // marked.
                        Log.e("ZALVOTIX", "", e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        // On failure the token row is marked and the test ends without continuing
                        // the chain.
                        loadingContainer3.setVisibility(View.INVISIBLE);
                        if(mContext != null) {
                            checkIV3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.invalid_test));
                        }
                        subtitle3.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_TOKEN));
                        subtitle3.setVisibility(View.VISIBLE);
                        finishTest();
                    }
                });
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // The token row is not resolved here; successResponse or errorResponse
                        // sets its icon. The token is stored through Favoris.setToken with this
                        // activity as the token listener.
                        String mToken = instanceIdResult.getToken();
                        Favoris.setToken(DiagnosticNotifActivity.this, mToken, DiagnosticNotifActivity.this);
                        Log.d("FCM_TOKEN", "token received");
                    }
                });
    }

    /**
     * An empty data string is the pass case: row three turns green and the test notification comes
     * next. Any non-empty string marks the row red and ends the test. data must not be null, since
     * equals is called on it.
     */
    @Override
    public void successResponse(String data) {
        loadingContainer3.setVisibility(View.INVISIBLE);
        if(!data.equals("")){
            if(mContext != null) {
                checkIV3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.invalid_red_test));
            }
            subtitle3.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_TOKEN));
            subtitle3.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                public void run() {
                    finishTest();
                }
            }).start();
        } else {
            checkIV3.setImageDrawable(getResources().getDrawable(R.drawable.valid_test));
            // sendNotifTest runs on its own thread; it posts only its spinner change to the main
            // thread and calls the loader from there.
            new Thread(new Runnable() {
                public void run() {
                    sendNotifTest();
                }
            }).start();
        }
    }

    @Override
    public void errorResponse() {
        // Marks the token row red and ends the test, so the restart button shows again after
        // this path.
        loadingContainer3.setVisibility(View.INVISIBLE);
        if(mContext != null) {
            checkIV3.setImageDrawable(mContext.getResources().getDrawable(R.drawable.invalid_red_test));
        }
        subtitle3.setText(getResources().getString(R.string.DIAGNOSTIC_SUBTITLE_TOKEN));
        subtitle3.setVisibility(View.VISIBLE);
        finishTest();
    }
}
