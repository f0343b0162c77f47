/*
 * Presents the rating prompt with three choices: rate, not now and never. Rate starts
 * RateActivity, not now only closes, and never closes and then calls Rate.never, so that showRate
 * and eventClose stop acting. onResume sizes and centres the window like the other popups.
 */
package com.velmerel.football.Navigation.Card.Rate;

import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.velmerel.football.Navigation.Menu.Settings.rate.RateActivity;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

public class RateDialogFragment extends DialogFragment {

    public static final String TAG = "RateDialogFragment";

    public RateDialogFragment() {
        Tracker.log("RateDialogFragment");
    }

    /**
     * Returns a new instance on each call, not a shared one.
     */
    public static RateDialogFragment getInstance() {
        return new RateDialogFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rate_fragment, container, false);

        view.findViewById(R.id.rate_fragment_button_rate).setOnClickListener(view1 -> {
            if (getContext() != null) {
                Intent intent = new Intent(getContext(), RateActivity.class);
                startActivity(intent);
            }
            // Dismisses even without a context, when no activity can be started.
            this.dismiss();
        });

        // Nothing is stored, so the prompt can come back once the counters that showRate reset
        // climb back to their thresholds.
        view.findViewById(R.id.rate_fragment_button_not_now).setOnClickListener(view1 -> this.dismiss());

        view.findViewById(R.id.rate_fragment_button_never).setOnClickListener(view1 -> {
            this.dismiss();
            // Without a context, the never choice is not saved and prompts can still appear later.
            if (getContext() != null) {
                Rate.never(getContext());
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);
        // Phones get 90% of the display width and other devices 65%, with the height wrapping the
        // content.
        if(getResources().getBoolean(R.bool.is_phone)) {
            window.setLayout((int)(size.x * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            window.setLayout((int)(size.x * 0.65), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }
}
