/*
 * Shows and edits the notification settings: a silent toggle, a vibrate toggle, seven per-event
 * switches and seven per-event ringtone choices, all stored through Favoris. Each switch click
 * writes through Favoris, and then display() reloads every switch from what Favoris reports, so
 * the screen follows the stored state rather than the tap. Tapping a ringtone icon records the
 * target in SELECTED_RINGTONE and makes sure write permission is granted. It then copies the
 * bundled whistle sounds into the public Notifications folder and opens the system ringtone
 * picker. The picker's answer reaches onActivityResult, which saves the chosen URI and its title
 * under a per-event key that setupRingtones reads back the next time the view is created.
 */
package com.velmerel.football.Navigation.Menu.Settings.notif;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.io.Files;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SettingsNotifFragment extends Fragment
{
    public final static String TAG = "SettingsNotifFragment";
    /**
     * Request code for the storage permission prompt, matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_WRITE = 6001;
    /**
     * Compared with ContextCompat.checkSelfPermission, which returns
     * PackageManager.PERMISSION_GRANTED (0) when the permission is held.
     */
    private static final int PERMISSION_GRANTED = 0;
    /**
     * Request codes for the ringtone picker. onActivityResult maps each code back to a storage
     * key, for example 9001 to "kickoff" and 9007 to "news".
     */
    private final static int RINGTONE_KICKOFF = 9001;
    private final static int RINGTONE_GOALS = 9002;
    private final static int RINGTONE_HT = 9003;
    private final static int RINGTONE_SCORES = 9004;
    private final static int RINGTONE_RED_CARD = 9005;
    private final static int RINGTONE_VIDEO = 9006;
    private final static int RINGTONE_NEWS = 9007;
    /**
     * Target file names in the Notifications folder. Entry i is written from WHISTLE_ID[i], so
     * both arrays must keep the same order and length.
     */
    private final static String[] LIVEFOOTBALL_WHISTLE = {"livefootball4.wav", "livefootball1.mp3", "livefootball2.mp3", "livefootball3.mp3", "zalvotix.mp3"};
    private final static int[] WHISTLE_ID = {R.raw.whistle, R.raw.livefootball_whistle_one, R.raw.livefootball_whistle_two, R.raw.livefootball_whistle_three, R.raw.zalvotix};

    private View mSilentContainer;
    private View mVibrateContainer;
    private View mNewsContainer;
    private Switch mSilent;
    private Switch mVibrate;
    private TextView mSilentDetail;
    private Switch mStart;
    private Switch mGoal;
    private Switch mHalfTime;
    private Switch mResult;
    private Switch mRedCard;
    private Switch mVideo;
    private Switch mNews;
    private TextView mKickoffName;
    private TextView mGoalName;
    private TextView mHTName;
    private TextView mScoreName;
    private TextView mRedCardName;
    private TextView mVideoName;
    private TextView mNewsName;
    private ImageView mRingToneKickoff;
    private ImageView mRingToneGoal;
    private ImageView mRingToneHT;
    private ImageView mRingToneScores;
    private ImageView mRingToneRedCard;
    private ImageView mRingToneVideo;
    private ImageView mRingToneNews;
    /**
     * Set by uploadRingtone when any target file is already on disk or a copy fails. In that case the picker opens
     * straight away and the scan callbacks do not open it.
     */
    private boolean alreadyExists;
    /**
     * Number of completed media scans in the current copy run. It goes back to 0 once it reaches
     * the number of whistles.
     */
    private int looper;
    /**
     * Static, so it is shared by every instance. It must be set before checkRingtoneDialog runs,
     * because the picker later reads its request code from here, possibly after a permission
     * prompt.
     */
    private static  int SELECTED_RINGTONE;
    private LinearLayout mDysfonctionLayout;

    // -------------------------------------------------------------------------
    //                             Constructors
    // -------------------------------------------------------------------------

    public SettingsNotifFragment()
    {
        Tracker.log(TAG);
    }
    public static SettingsNotifFragment getInstance()
    {
        return new SettingsNotifFragment();
    }

    // -------------------------------------------------------------------------
    //                             Lifecycle
    // -------------------------------------------------------------------------

    @Nullable
    @Override
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.settings_notification_fragment, container, false);
        mSilentContainer = view.findViewById(R.id.settings_notification_fragment_silent_container);
        mSilent = view.findViewById(R.id.settings_notification_fragment_silent);
        mVibrateContainer = view.findViewById(R.id.settings_notification_fragment_vibrate_container);
        mVibrate = view.findViewById(R.id.settings_notification_fragment_vibrate);
        mSilentDetail = view.findViewById(R.id.settings_notification_fragment_silent_detail);
        mStart = view.findViewById(R.id.settings_notification_fragment_start);
        mGoal = view.findViewById(R.id.settings_notification_fragment_goal);
        mHalfTime = view.findViewById(R.id.settings_notification_fragment_half_time);
        mResult = view.findViewById(R.id.settings_notification_fragment_result);
        mRedCard = view.findViewById(R.id.settings_notification_fragment_red_card);
        mVideo = view.findViewById(R.id.settings_notification_fragment_video);
        mNews  = view.findViewById(R.id.settings_notification_fragment_news);

        mRingToneKickoff = view.findViewById(R.id.image_rington1);
        mRingToneGoal = view.findViewById(R.id.image_rington2);
        mRingToneHT = view.findViewById(R.id.image_rington3);
        mRingToneScores = view.findViewById(R.id.image_rington4);
        mRingToneRedCard = view.findViewById(R.id.image_rington5);
        mRingToneVideo = view.findViewById(R.id.image_rington6);
        mRingToneNews = view.findViewById(R.id.image_rington7);

        mKickoffName = view.findViewById(R.id.kickoff_ring_name);
        mGoalName = view.findViewById(R.id.goal_ring_name);
        mHTName = view.findViewById(R.id.ht_ring_name);
        mScoreName = view.findViewById(R.id.score_ring_name);
        mRedCardName = view.findViewById(R.id.red_card_ring_name);
        mVideoName = view.findViewById(R.id.video_ring_name);
        mNewsName = view.findViewById(R.id.news_ring_name);
        mDysfonctionLayout = view.findViewById(R.id.settings_notification_fragment_dysfonction);
        mNewsContainer = view.findViewById(R.id.settings_notification_fragment_news_container);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // gestion news 

        if(Parameters.getInstance().isNoNews())
        {
            // The news row is hidden whenever isNoNews() returns true.
            mNewsContainer.setVisibility(View.GONE);
        }

        // Fills the ringtone labels from stored titles before any listener is attached.
        setupRingtones();

        // The switch's current state decides the new value: checked writes 0L and unchecked writes
        // -1L. display() then checks the switch only when the stored value is -1, so each click
        // flips it.
        mSilentContainer.setOnClickListener(v -> {
            if (mSilent.isChecked())
            {
                Favoris.setSilent(getContext(), 0L);
            }
            else
            {
                Favoris.setSilent(getContext(), -1L);
            }
            display();
        });
        // Stores the inverse of the switch's current state, then display() reloads the switch from
        // Favoris.
        mVibrateContainer.setOnClickListener(v -> {
            Favoris.setVibrate(getContext(), !mVibrate.isChecked());
            display();
        });
        // Each event switch passes its own single-bit value to toggleBinType: start 4, goal 2,
        // half time 32, result 1, red card 8, video 64, news 128. display() reads back the same
        // values.
        mStart.setOnClickListener(v -> Favoris.toggleBinType(getContext(), 4, new Favoris.BinTypeListener()
        {
            @Override
            public void update(boolean isBinType)
            {
                // Sets the switch from the state Favoris reports rather than from the tap itself.
                mStart.setChecked(isBinType);
                display();
            }

            @Override
            public void error(String msg)
            {
                // getContext() is null once the fragment is detached, so in that case the error
                // toast is skipped.
                if (getContext() != null)
                {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }));
        mGoal.setOnClickListener(v -> Favoris.toggleBinType(getContext(), 2, new Favoris.BinTypeListener()
        {
            @Override
            public void update(boolean isBinType)
            {
                mGoal.setChecked(isBinType);
                display();
            }

            @Override
            public void error(String msg)
            {
                if (getContext() != null)
                {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }));
        mHalfTime.setOnClickListener(v -> Favoris.toggleBinType(getContext(), 32, new Favoris.BinTypeListener()
        {
            @Override
            public void update(boolean isBinType)
            {
                mHalfTime.setChecked(isBinType);
                display();
            }

            @Override
            public void error(String msg)
            {
                if (getContext() != null)
                {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }));
        mResult.setOnClickListener(v -> Favoris.toggleBinType(getContext(), 1, new Favoris.BinTypeListener()
        {
            @Override
            public void update(boolean isBinType)
            {
                mResult.setChecked(isBinType);
                display();
            }

            @Override
            public void error(String msg)
            {
                if (getContext() != null)
                {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }));
        mRedCard.setOnClickListener(v -> Favoris.toggleBinType(getContext(), 8, new Favoris.BinTypeListener()
        {
            @Override
            public void update(boolean isBinType)
            {
                mRedCard.setChecked(isBinType);
                display();
            }

            @Override
            public void error(String msg)
            {
                if (getContext() != null)
                {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }));
        mVideo.setOnClickListener(v -> Favoris.toggleBinType(getContext(), 64, new Favoris.BinTypeListener()
        {
            @Override
            public void update(boolean isBinType)
            {
                mVideo.setChecked(isBinType);
                display();
            }

            @Override
            public void error(String msg)
            {
                if (getContext() != null)
                {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }));
        mNews.setOnClickListener(v -> Favoris.toggleBinType(getContext(), 128, new Favoris.BinTypeListener()
        {
            @Override
            public void update(boolean isBinType)
            {
                mNews.setChecked(isBinType);
                display();
            }

            @Override
            public void error(String msg)
            {
                if (getContext() != null)
                {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        }));
        mDysfonctionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DiagnosticNotifActivity.class);
                startActivity(intent);
            }
        });

        // Brings every switch in line with the stored values before the user can interact.
        display();

        // Each icon stores its request code and then starts the permission, copy and picker
        // sequence.
        mRingToneKickoff.setOnClickListener(v -> {
            SELECTED_RINGTONE = RINGTONE_KICKOFF;
            checkRingtoneDialog();
        });
        mRingToneGoal.setOnClickListener(v -> {
            SELECTED_RINGTONE = RINGTONE_GOALS;
            checkRingtoneDialog();
        });
        mRingToneHT.setOnClickListener(v -> {
            SELECTED_RINGTONE = RINGTONE_HT;
            checkRingtoneDialog();
        });
        mRingToneScores.setOnClickListener(v -> {
            SELECTED_RINGTONE = RINGTONE_SCORES;
            checkRingtoneDialog();
        });
        mRingToneRedCard.setOnClickListener(v -> {
            SELECTED_RINGTONE = RINGTONE_RED_CARD;
            checkRingtoneDialog();
        });
        mRingToneVideo.setOnClickListener(v -> {
            SELECTED_RINGTONE = RINGTONE_VIDEO;
            checkRingtoneDialog();
        });
        mRingToneNews.setOnClickListener(v -> {
            SELECTED_RINGTONE = RINGTONE_NEWS;
            checkRingtoneDialog();
        });

    }

    /**
     * Example: a result for request 9002 that carries a picked URI stores that URI under "goal"
     * and shows its title in mGoalName.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null && data.getExtras() != null)
        {
            // String.valueOf turns a missing extra into the text "null", so the equals check is
            // what rejects an absent pick. The isEmpty check only catches an empty string. Request
            // codes outside 9001 to 9007 match no case and change nothing.
            if (resultCode == Activity.RESULT_OK &&
                    !TextUtils.isEmpty(String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI))) &&
                    !TextUtils.equals("null", String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI))))
            {
                switch (requestCode)
                {
                    case RINGTONE_KICKOFF:
                        Favoris.setRingtone(getContext(), "kickoff", String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)));
                        mKickoffName.setText(ringtoneName(data, getContext(), "kickoff"));
                        break;
                    case RINGTONE_GOALS:
                        Favoris.setRingtone(getContext(), "goal", String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)));
                        mGoalName.setText(ringtoneName(data, getContext(), "goal"));
                        break;
                    case RINGTONE_HT:
                        Favoris.setRingtone(getContext(), "half_time", String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)));
                        mHTName.setText(ringtoneName(data, getContext(), "half_time"));
                        break;
                    case RINGTONE_SCORES:
                        Favoris.setRingtone(getContext(),"score", String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)));
                        mScoreName.setText(ringtoneName(data, getContext(), "score"));
                        break;
                    case RINGTONE_RED_CARD:
                        Favoris.setRingtone(getContext(),"red_card", String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)));
                        mRedCardName.setText(ringtoneName(data, getContext(), "red_card"));
                        break;
                    case RINGTONE_VIDEO:
                        Favoris.setRingtone(getContext(),"video", String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)));
                        mVideoName.setText(ringtoneName(data, getContext(), "video"));
                        break;
                    case RINGTONE_NEWS:
                        Favoris.setRingtone(getContext(),"news", String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)));
                        mNewsName.setText(ringtoneName(data, getContext(), "news"));
                        break;
                }
            }
        }

    }

    /**
     * When permission is already granted, this copies the sounds and opens the picker. Otherwise
     * it asks for permission, and onRequestPermissionsResult resumes the copy once permission is
     * granted.
     */
    private void checkRingtoneDialog()
    {
        if(getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED)
        {
            uploadRingtone(LIVEFOOTBALL_WHISTLE, WHISTLE_ID);
        }
        else
        {
            checkPermissions();
        }
    }

    /**
     * ringtone is used as the request code. The picker lists notification sounds and includes a
     * default entry but no silent entry.
     */
    private void showRingtoneDialog(int ringtone)
    {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Ringtone");
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
        startActivityForResult(intent, ringtone);
    }
    /**
     * Looks up the picked URI's title through RingtoneManager and saves it with Favoris under
     * name, the same key setupRingtones reads. Returns an empty string when the intent has no
     * extras.
     */
    private String ringtoneName(Intent data, Context context, String name)
    {
        String titre = "";
        if(data.getExtras() != null)
        {
            titre = RingtoneManager.getRingtone(getContext(), Uri.parse(String.valueOf(data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)))).getTitle(getContext());
            Favoris.setRingtoneTitle(context, name, titre);
        }
        return titre;
    }
    /**
     * Copies each bundled raw resource to the public Notifications directory unless a file with
     * that name already exists, and asks the media scanner to index each new copy. When every file
     * is newly copied, the last scan callback opens the picker through showScannedDialog.
     * Otherwise the picker opens right after the loop.
     */
    private void uploadRingtone(String[] file, int[] idFile)
    {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS);
        // Reset on every run so that a flag left over from an earlier run does not stop the scan
        // callbacks from opening the picker.
        alreadyExists = false;
        // shared counter, also read by the scan callbacks
        int[] index = {0};
        // The bound is WHISTLE_ID.length, so file and idFile need at least that many entries. With
        // five whistles and none on disk, five scans are started, and the fifth completion opens
        // the picker.
        for(; index[0] < WHISTLE_ID.length; index[0]++)
        {
            File appFile = new File(path, file[index[0]]);
            if(appFile.exists())
            {
                alreadyExists = true;
                Log.i("ExternalStorage", "uploadRingtone: " + index[0]);
            }
            else
            {
                try
                {
                    // Creates the Notifications directory when it is missing, before writing into
                    // it.
                    path.mkdir();
                    // try-with-resources closes the raw resource stream even when the write
                    // throws.
                    try (InputStream in = getResources().openRawResource(idFile[index[0]]))
                    {
                        Files.asByteSink(appFile).writeFrom(in);
                    }

                    MediaScannerConnection.scanFile(getContext(), new String[]{appFile.toString()}, null, (path1, uri) -> {
                        Log.i("ExternalStorage", "Scanned " + path1 + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                        // index[0] is read when the callback runs, not when the scan started, so
                        // the logged value is the loop counter at that moment.
                        Log.i("ExternalStorage", "onScanCompleted: " + index[0]);
                        // When any file already existed or a copy failed, the picker was opened after the loop, so
                        // the scans must not open it a second time.
                        if(!alreadyExists)
                        {
                            showScannedDialog();
                        }
                    });

                }
                catch(IOException e)
                {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                    // A failed copy is treated like an existing file, so the picker still opens
                    // after the loop.
                    alreadyExists = true;
                }
            }
        }
        if(alreadyExists)
        {
            showRingtoneDialog(SELECTED_RINGTONE);
        }
    }
    /**
     * Opens the picker after the last completed scan (one per whistle), then resets the count so the next run
     * starts from zero.
     */
    private void showScannedDialog()
    {
        // Counts one call per scan callback. With five whistles, calls 1 to 4 only log, and call 5
        // resets the count to 0 and opens the picker for SELECTED_RINGTONE.
        looper++;
        Log.i("ExternalStorage", "onScanCompleted: " + looper);
        if(looper == WHISTLE_ID.length)
        {
            looper = 0;
            showRingtoneDialog(SELECTED_RINGTONE);
        }
    }
    /**
     * Writable only when the state is MEDIA_MOUNTED. The readable check below also accepts
     * MEDIA_MOUNTED_READ_ONLY.
     */
    private boolean isExternalStorageWritable()
    {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    private boolean isExternalStorageReadable()
    {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
    /**
     * Returns false with only a log line when storage is not both readable and writable. When
     * permission is missing, it requests it and returns false, and the answer arrives in
     * onRequestPermissionsResult. Returns true when permission is already held.
     */
    private boolean checkPermissions()
    {
        if(!isExternalStorageReadable() || !isExternalStorageWritable())
        {
            Log.i(TAG, "checkPermissions: This app only works on devices with usable external storage");
            return false;
        }
        else
        {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED )
            {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE);
                return false;
            }
            else
            {
                return true;
            }
        }
    }

    /**
     * A grant for REQUEST_PERMISSION_WRITE runs the copy, which then opens the picker for
     * SELECTED_RINGTONE. A denial is only logged, and an empty result array does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case REQUEST_PERMISSION_WRITE:
            {

                // if request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // proceed the normal flow of the app.
                    uploadRingtone(LIVEFOOTBALL_WHISTLE, WHISTLE_ID);
                    Log.i(TAG, "onRequestPermissionsResult: External storage permission granted");
                }
                else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED)
                {
                    // Distinguishes a plain denial from one where the system will not show the
                    // rationale. Both branches only log.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                    {
                        Log.i(TAG, "onRequestPermissionsResult: Why you should allow...!");

                    }
                    else
                    {

                        Log.i(TAG, "onRequestPermissionsResult: You must grant permission!");
                    }
                }
            }

        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        // The host activity must implement EditableTitleDelegate, otherwise this cast throws
        // ClassCastException.
        if (getActivity() != null)
        {
            ((EditableTitleDelegate) getActivity()).setTitle(getString(R.string.SETTINGS_PUSH_NOTIFICATIONS));
        }
        // Reloads the switches so that stored values changed while the fragment was paused are
        // shown.
        display();
    }

    // -------------------------------------------------------------------------
    //                             Actions
    // -------------------------------------------------------------------------

    private void setupRingtones()
    {
        // Reads the titles that ringtoneName stored under each event key.
        String kickRing = Favoris.getRingtoneTitle(getContext(), "kickoff");
        String goalRing = Favoris.getRingtoneTitle(getContext(), "goal");
        String htRing = Favoris.getRingtoneTitle(getContext(), "half_time");
        String scoreRing = Favoris.getRingtoneTitle(getContext(), "score");
        String redRing = Favoris.getRingtoneTitle(getContext(), "red_card");
        String videoRing = Favoris.getRingtoneTitle(getContext(), "video");
        String newsRing = Favoris.getRingtoneTitle(getContext(), "news");
        // An empty or missing title leaves the label text set by the layout.
        if(!TextUtils.isEmpty(kickRing))
        {
            mKickoffName.setText(kickRing);
        }
        if(!TextUtils.isEmpty(goalRing))
        {
            mGoalName.setText(goalRing);
        }
        if(!TextUtils.isEmpty(htRing))
        {
            mHTName.setText(htRing);
        }
        if(!TextUtils.isEmpty(scoreRing))
        {
            mScoreName.setText(scoreRing);
        }
        if(!TextUtils.isEmpty(redRing))
        {
            mRedCardName.setText(redRing);
        }
        if(!TextUtils.isEmpty(videoRing))
        {
            mVideoName.setText(videoRing);
        }
        if(!TextUtils.isEmpty(newsRing))
        {
            mNewsName.setText(newsRing);
        }
    }

    private void display()
    {
        long silent = Favoris.getSilent(getContext());
        // The detail text is hidden on every call.
        mSilentDetail.setVisibility(View.GONE);

        // Only -1 checks the silent switch. Any other stored value, including 0, leaves it
        // unchecked.
        if (silent == -1)
        {
            mSilent.setChecked(true);
        }
        else
        {
            mSilent.setChecked(false);
        }

        mVibrate.setChecked(Favoris.isVibrate(getContext()));
        // Each switch shows Favoris.isBinType for the same bit value its click listener toggles.
        if(mStart != null) mStart.setChecked(Favoris.isBinType(getContext(), 4));
        if(mGoal != null) mGoal.setChecked(Favoris.isBinType(getContext(), 2));
        if(mHalfTime != null) mHalfTime.setChecked(Favoris.isBinType(getContext(), 32));
        if(mResult != null) mResult.setChecked(Favoris.isBinType(getContext(), 1));
        if(mRedCard != null) mRedCard.setChecked(Favoris.isBinType(getContext(), 8));
        if(mVideo != null) mVideo.setChecked(Favoris.isBinType(getContext(), 64));
        if(mNews != null) mNews.setChecked(Favoris.isBinType(getContext(), 128));
    }

}
