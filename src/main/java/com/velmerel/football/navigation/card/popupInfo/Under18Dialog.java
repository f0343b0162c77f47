/*
 * Shows a non-cancelable notice with a title, a text and one confirmation button, all supplied by
 * the caller. newInstance puts the strings into the arguments and turns off cancellation, onCreate
 * copies them into fields, and onCreateView binds them. Pressing the button sets the static
 * MainActivity.UNDER18_POPUP_IS_VALIDATE flag and stores the acceptance time through Parameters
 * before closing. Sizing, and closing on pause, match the other popups.
 */
package com.velmerel.football.Navigation.Card.PopupInfo;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.velmerel.football.MainActivity;
import com.velmerel.football.R;
import com.velmerel.football.Webservices.Models.Parameters;

public class Under18Dialog extends DialogFragment {

    public static final String TAG = "Under18Dialog";
    private final static String KEY_UNDER_TITLE = "title";
    private final static String KEY_UNDER_TEXT = "text";
    private final static String KEY_UNDER_BUTTON = "button";

    private String mUnderTitle;
    private String mUnderText;
    private String mUnderButton;

    public static Under18Dialog newInstance(String title, String text, String button) {
        Bundle args = new Bundle();
        args.putString(KEY_UNDER_TITLE, title);
        args.putString(KEY_UNDER_TEXT, text);
        args.putString(KEY_UNDER_BUTTON, button);
        Under18Dialog fragment = new Under18Dialog();
        fragment.setArguments(args);
        // With cancellation off, the back key and outside touches do not close it, so the button
        // or onPause are the only ways it goes away.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the fields null, and setText(null) then shows empty views.
        if (getArguments() != null) {
            mUnderTitle = getArguments().getString(KEY_UNDER_TITLE);
            mUnderText = getArguments().getString(KEY_UNDER_TEXT);
            mUnderButton = getArguments().getString(KEY_UNDER_BUTTON);
        }
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        if(getResources().getBoolean(R.bool.is_phone)) {
            // Phones get 90% of the display width and other devices 65%, with the height wrapping
            // the content.
            window.setLayout((int)(size.x * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout((int)(size.x * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.under18_dialog, container, false);

        TextView tvTitle = view.findViewById(R.id.under_title);
        TextView tvText = view.findViewById(R.id.under_text);
        Button btnValidate = view.findViewById(R.id.under_button);

        tvTitle.setText(mUnderTitle);
        tvText.setText(mUnderText);
        btnValidate.setText(mUnderButton);

        btnValidate.setOnClickListener(v -> {
            // The flag is set before the context check, so it holds even when the timestamp cannot
            // be saved.
            MainActivity.UNDER18_POPUP_IS_VALIDATE = true;
            if (getContext() != null) {
                // Stored in whole seconds: 12,345,678 ms becomes 12,345 through integer division.
                Parameters.setUnder18TimestampAccept(getContext(), System.currentTimeMillis() / 1000);
            }
            dismiss();
        });

        return view;
    }

    @Override
    public void onPause() {
        // Dismissing on pause closes the notice without setting the flag or the timestamp.
        super.onPause();
        dismiss();
    }
}
