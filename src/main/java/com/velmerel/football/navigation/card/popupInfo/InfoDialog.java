/*
 * Shows a centred popup with an information text, an optional remote image, an optional ad label
 * and an optional link button. The factory methods put their values into the fragment arguments,
 * onCreate copies them into fields, and onCreateView binds those fields to the inflated layout.
 * onResume sizes the window each time the dialog comes to the front, and onPause dismisses it, so
 * the popup does not survive the app going to the background.
 */
package com.velmerel.football.Navigation.Card.PopupInfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

public class InfoDialog extends DialogFragment {

    public static final String TAG = "InfoDialog";
    private final static String KEY_INFORMATION = "information";
    private final static String KEY_INFORMATION_LINK = "informationLink";
    private final static String KEY_INFORMATION_URL = "informationUrl";
    private final static String KEY_INFORMATION_IS_AD = "informationIsAd";
    public final static String INFO_DIALOG_SEEN = "info_dialog_seen";
    public static final String INFO_DIALOG_FREQUENCY = "info_dialog_frequency";

    /**
     * Filled only in onCreate from the arguments; they stay null or false when the fragment has no
     * arguments.
     */
    private String mInformation;
    private String mInformationLink;
    private String mInformationUrl;
    private boolean mIsInformationAd;

    public InfoDialog() {
        Tracker.log("InfoDialog");
    }

    /**
     * Puts only the text and the link into the arguments. onCreate then reads null for the image
     * URL and false for the ad flag, so the image is hidden and the ad label removed.
     */
    public static InfoDialog newInstance(String information, String link) {
        Bundle args = new Bundle();
        args.putString(KEY_INFORMATION, information);
        args.putString(KEY_INFORMATION_LINK, link);
        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads every value from the Parameters singleton at creation time, so a later change to
     * Parameters does not reach a dialog that already exists.
     */
    public static InfoDialog newInstance() {
        Bundle args = new Bundle();
        args.putString(KEY_INFORMATION, Parameters.getInstance().getInformation());
        args.putString(KEY_INFORMATION_LINK, Parameters.getInstance().getInformationLink());
        args.putString(KEY_INFORMATION_URL, Parameters.getInstance().getInformationImageUrl());
        args.putBoolean(KEY_INFORMATION_IS_AD, Parameters.getInstance().isInformationIsAd());
        InfoDialog fragment = new InfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are saved with the fragment, so these values come back when the fragment is
        // recreated.
        if (getArguments() != null) {
            mInformation = getArguments().getString(KEY_INFORMATION);
            mInformationLink = getArguments().getString(KEY_INFORMATION_LINK);
            mInformationUrl = getArguments().getString(KEY_INFORMATION_URL);
            mIsInformationAd = getArguments().getBoolean(KEY_INFORMATION_IS_AD);
        }
    }

    @Override
    public void onResume() {
        // The window is configured here rather than in onCreateView because the dialog window only
        // exists once the dialog has been built.
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Width is a share of the display and height follows the content. On a 1080-pixel-wide
        // phone the width is (int)(1080 * 0.9) = 972; on other devices it is (int)(1080 * 0.65) =
        // 702.
        if(getResources().getBoolean(R.bool.is_phone)) {
            window.setLayout((int)(size.x * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout((int)(size.x * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.info_dialog, container, false);

        TextView tvInformation = view.findViewById(R.id.information);
        Button btnLink = view.findViewById(R.id.information_link);
        Button btnClose = view.findViewById(R.id.information_close);
        TextView tvAd = view.findViewById(R.id.information_ad);
        ImageView ivUrl = view.findViewById(R.id.information_url);

        tvInformation.setText(mInformation);
        // INVISIBLE keeps the image's space in the layout, while the ad label below uses GONE and
        // takes no space.
        if (mInformationUrl != null && !mInformationUrl.isEmpty()) {
            ivUrl.setVisibility(View.VISIBLE);
            // Picasso loads the URL asynchronously into the view.
            Picasso.get().load(mInformationUrl).into(ivUrl);
        } else {
            ivUrl.setVisibility(View.INVISIBLE);
        }
        if (mIsInformationAd) {
            tvAd.setVisibility(View.VISIBLE);
        } else {
            tvAd.setVisibility(View.GONE);
        }
        // With no link, for example an empty string, the link button is removed. The close button
        // then takes the filled rounded style with background-coloured text, so it stands as the
        // only action.
        if (Strings.isNullOrEmpty(mInformationLink)) {
            btnLink.setVisibility(View.GONE);
            if (getContext() != null) {
                btnClose.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_rectangle_bg));
                btnClose.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBackground));
            }
        }

        // Dismisses even when openLink starts nothing, so this button always closes the popup.
        btnLink.setOnClickListener(v -> {
            openLink();
            dismiss();
        });
        btnClose.setOnClickListener(v -> dismiss());

        return view;
    }

    /**
     * Fires an ACTION_VIEW intent for the link; without a context it does nothing.
     */
    private void openLink() {
        if (getContext() != null) {
            // The guard tests mInformationLink.
            if (mInformationLink == null || mInformationLink.equals("")) {
                return;
            }
            // The system chooses the app that handles the parsed URI.
            Intent openLink = new Intent(Intent.ACTION_VIEW, Uri.parse(mInformationLink));
            getContext().startActivity(openLink);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dismiss();
    }
}
