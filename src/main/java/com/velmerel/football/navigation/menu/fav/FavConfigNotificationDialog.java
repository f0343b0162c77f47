/*
 * A dialog lets the user choose which match notifications (kickoff, goal, half time, result, red
 * card, video) to get for one favourite, identified by an id and an event type. newInstance packs
 * these values into the arguments Bundle and onCreate reads them back; onCreateView then fills the
 * header and wires the switches. Every switch reads and edits one bitmask held in mBinType, loaded
 * once from a preferences file chosen by the event type and keyed by the id. The save button hands
 * that mask to Favoris.toggleSingleBinType, and onResume sizes the window.
 */
package com.velmerel.football.Navigation.Menu.Fav;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.velmerel.football.Bus.FavEventNotification;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.google.common.base.Strings;

public class FavConfigNotificationDialog extends DialogFragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them.
     */
    private static final String EVENT_ID = "event_id";
    private static final String HOME_TEAM = "home_team";
    private static final String AWAY_TEAM = "away_team";
    private static final String EVENT_TYPE = "event_type";
    private int mId;
    private String mHomeName;
    private String mAwayName;
    private Switch mKickoff;
    private Switch mGoal;
    private Switch mHalfTime;
    private Switch mResult;
    /**
     * Notification mask as the switches use it: 0x0001 result, 0x0002 goal, 0x0004 kickoff, 0x0008
     * red card, 0x0020 half time, 0x0040 video.
     */
    private int mBinType;
    private boolean mBinTypeLoaded;
    private int mEventType;
    private static final String TAG = "FavConfigNotificationDi";
    private Switch mVideo;
    private Switch mRedCard;

    public FavConfigNotificationDialog() {
        // Required public no-argument constructor
        Tracker.log("FavConfigNotificationDialog");
    }

    /**
     * @param id        event_id
     * @param homeName  home_team
     * @param awayName  away_team
     * @param eventType event_type
     * @return A new instance of FavConfigNotificationDialog.
     */
    public static FavConfigNotificationDialog newInstance(int id, String homeName, String awayName, int eventType) {
        FavConfigNotificationDialog fragment = new FavConfigNotificationDialog();
        Bundle args = new Bundle();
        args.putInt(EVENT_ID, id);
        args.putString(HOME_TEAM, homeName);
        args.putString(AWAY_TEAM, awayName);
        args.putInt(EVENT_TYPE, eventType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields, including the mask being edited, across
        // configuration changes, so edits made before rotation are still there on save.
        setRetainInstance(true);
        if (getArguments() != null) {
            // Bundle.getInt returns 0 when the key is absent.
            mId = getArguments().getInt(EVENT_ID);
            mHomeName = getArguments().getString(HOME_TEAM);
            mAwayName = getArguments().getString(AWAY_TEAM);
            mEventType = getArguments().getInt(EVENT_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Window window = getDialog().getWindow();
        // Drops the dialog's title bar; requestFeature has to run before the window's content is
        // set.
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fav_conf_notif, container, false);
        setupDialogHeader(view);
        setupDialogNotification(view);

        // Save passes the current mask, event type and id to Favoris; success dismisses the
        // dialog, while an error shows the message as a toast and leaves it open so the user can
        // retry.
        view.findViewById(R.id.save_binType).setOnClickListener(v -> Favoris.toggleSingleBinType(v.getContext(), mBinType, new Favoris.BinTypeListener() {
            @Override
            public void update(boolean isFav) {
                Log.i(TAG, "update: ");
                dismiss();
            }

            @Override
            public void error(String message) {
                Log.i(TAG, "error: " + message);
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        }, mEventType, mId));

        view.findViewById(R.id.close_dialog).setOnClickListener(v -> dismiss());
        return view;
    }

    private void setupDialogNotification(View view) {
        mKickoff = view.findViewById(R.id.kickoff_switch_notif);
        mGoal = view.findViewById(R.id.goal_switch_notif);
        mHalfTime = view.findViewById(R.id.halftime_switch_notif);
        mResult = view.findViewById(R.id.result_switch_notif);
        mRedCard = view.findViewById(R.id.red_card_switch_notif);
        mVideo = view.findViewById(R.id.video_switch_notif);

        // Each switch starts from its bit in the mask; the first of these calls loads the mask.
        // For a stored mask of 0x0005, only kickoff and result start checked.
        mKickoff.setChecked(getBinType(0x0004));
        mGoal.setChecked(getBinType(0x0002));
        mHalfTime.setChecked(getBinType(0x0020));
        mResult.setChecked(getBinType(0x0001));
        mRedCard.setChecked(getBinType(0x0008));
        mVideo.setChecked(getBinType(0x0040));

        // Switch flips its checked state before the click listener runs, so setBinType sees the
        // state the user just chose.
        mKickoff.setOnClickListener(v -> setBinType(mKickoff, 0x0004));
        mGoal.setOnClickListener(v -> setBinType(mGoal, 0x0002));
        mHalfTime.setOnClickListener(v -> setBinType(mHalfTime, 0x0020));
        mResult.setOnClickListener(v -> setBinType(mResult, 0x0001));
        mRedCard.setOnClickListener(v -> setBinType(mRedCard, 0x0008));
        mVideo.setOnClickListener(v -> setBinType(mVideo, 0x0040));
    }

    private boolean getBinType(int int_flag) {
        boolean shouldNotify = false;
        int binType;
        SharedPreferences preferences;

        // Each event type keeps its notification flags in its own preferences file
        switch (mEventType) {
            // The event type picks one of three preference files; any type other than EVENT or
            // TEAM uses the third.
            case FavEventNotification.EVENT:
                preferences = getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE);
                break;
            case FavEventNotification.TEAM:
                preferences = getContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE);
                break;
            default:
                preferences = getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE);
                break;
        }

        // An id with no saved entry gets 0x007f, which sets all seven low bits, so every switch
        // starts on.
        binType = mBinTypeLoaded ? mBinType : preferences.getInt(String.valueOf(mId), 0x007f);

        // Only the first call loads the stored mask into mBinType; later calls, including those from
        // a recreated view, reuse it so the edits made by clicks are kept until save.
        mBinType = binType;
        mBinTypeLoaded = true;

        // Bit test, for example 0x0041 & 0x0040 = 0x0040, which is non-zero, so the video switch
        // is on.
        if ((int_flag & mBinType) != 0) {
            shouldNotify = true;
        }

        return shouldNotify;
    }

    private void setBinType(Switch s, int flag_value) {
        // A mask of zero is first reset to 0x007F before the flag is applied.
        if (mBinType == 0) {
            mBinType = 0x007F;
        }
        // An unchecked switch clears its bit with XOR, e.g. 0x007F ^ 0x0004 = 0x007B; a checked
        // one sets it with OR.
        if (!s.isChecked()) {
            mBinType = mBinType ^ flag_value;
        } else {
            mBinType = (mBinType | flag_value);
        }
        Log.i(TAG, "setBinType: " + mBinType);
    }

    private void setupDialogHeader(View view) {
        TextView home_team_name_TV = view.findViewById(R.id.home_team_name);
        TextView away_team_name_TV = view.findViewById(R.id.away_team_name);
        TextView team_divider = view.findViewById(R.id.team_divider);

        // With a null or empty away name, the away name and divider are hidden and only the home
        // name shows.
        if (Strings.isNullOrEmpty(mAwayName)) {
            away_team_name_TV.setVisibility(View.GONE);
            team_divider.setVisibility(View.GONE);
        } else {
            away_team_name_TV.setVisibility(View.VISIBLE);
            team_divider.setVisibility(View.VISIBLE);
            away_team_name_TV.setText(mAwayName);
        }
        home_team_name_TV.setText(mHomeName);
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message means the dialog closing as the view is torn down sends no
        // dismiss callback, so the retained fragment is not removed during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();

        // Store dimensions of the screen in `size`
        Display display = window.getWindowManager().getDefaultDisplay();
        // getSize gives the display size in pixels; on a 1080-pixel-wide display the dialog
        // becomes (int) (1080 * 0.95) = 1026 pixels wide, with its height wrapping the content.
        display.getSize(size);

        // Set the width of the dialog proportional to 95% of the screen width
        window.setLayout((int) (size.x * 0.95), WindowManager.LayoutParams.WRAP_CONTENT);
        // Centres the resized window on screen.
        window.setGravity(Gravity.CENTER);
        // Call super onResume after sizing
        super.onResume();
    }
}
