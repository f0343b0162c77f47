/*
 * Frameless dialog with a transparent window that hosts a stack of child fragments in one
 * container. showFragment reuses the dialog already registered under TAG, or shows a new one, then
 * passes the fragment to replaceFragment. replaceFragment holds it in mFragment until
 * onViewCreated has run. mNbFragment counts the pushed fragments; all but the first go on the
 * child back stack, so back presses pop them and the dialog closes only from the first. The count
 * controls the multi view and is kept across recreation in the saved state.
 */
package com.velmerel.football.Composants;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmerel.football.Navigation.Card.Rate.Rate;
import com.velmerel.football.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class RecordDialogFragment extends DialogFragment {

    public static final String TAG = "RecordDialogFragment";

    private static final String NB_FRAG_KEY = "nbFrag";


    /**
     * Becomes true in onViewCreated; before that, replaceFragment cannot commit into the container
     * and only stores the fragment.
     */
    private boolean mIsCreated = false;
    private Fragment mFragment;
    private int mNbFragment = 0;
    private View mMulti;
    private View mCloseButton;

    public RecordDialogFragment() {
    }

    /**
     * If this is called twice before the dialog's view exists, only the later fragment is kept,
     * because the pending slot holds one. An IllegalStateException from show or commit, such as a
     * commit after the host saved its state, is reported to Crashlytics and logged instead of
     * crashing.
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment) {
        try {
            RecordDialogFragment recordDialogFragment = (RecordDialogFragment) fragmentManager.findFragmentByTag(RecordDialogFragment.TAG);
            if (recordDialogFragment == null) {
                recordDialogFragment = new RecordDialogFragment();
                recordDialogFragment.show(fragmentManager, RecordDialogFragment.TAG);
            }
            recordDialogFragment.replaceFragment(fragment);
        } catch (IllegalStateException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("ZALVOTIX", "", e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {

            @Override
            public void onBackPressed() {
                try {
                    // A successful pop undoes one push, so the counter drops to keep the multi
                    // view in step; with an empty back stack the default dialog handling runs
                    // instead.
                    if (getChildFragmentManager().popBackStackImmediate()) {
                        mNbFragment--;
                        display();
                    } else {
                        super.onBackPressed();
                    }
                } catch (IllegalStateException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before onCreateDialog builds the dialog with getTheme().
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Event);

        if (savedInstanceState != null && savedInstanceState.containsKey(NB_FRAG_KEY)) {
            mNbFragment = savedInstanceState.getInt(NB_FRAG_KEY, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Removing the background with transparent colour
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.record_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMulti = view.findViewById(R.id.record_fragment_multi);
        View closeButton = view.findViewById(R.id.record_fragment_close_button);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> {
                try {
                    dismiss();
                } catch (IllegalStateException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
            });
        }
        mIsCreated = true;

        // Applies a fragment queued by an early showFragment; the slot is cleared first so a later
        // onViewCreated cannot apply it a second time.
        if (mFragment != null) {
            Fragment fragment = mFragment;
            mFragment = null;
            replaceFragment(fragment);
        }

        display();
    }

    private void replaceFragment(@NonNull Fragment fragment) {
        if (mIsCreated) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.record_fragment_container, fragment);
            // The first fragment stays off the back stack, so a pop never empties the container.
            // Example: three pushes give a count of 3 and two stack entries; two back presses
            // return to the first fragment, and a third closes the dialog.
            if (mNbFragment > 0) {
                ft.addToBackStack(null);
            }
            ft.commit();
            ++mNbFragment;
        } else {
            mFragment = fragment;
        }
        display();
    }

    /**
     * The multi view shows only when the count is above 1, which means there is a fragment to go
     * back to.
     */
    private void display() {
        if (mMulti != null) {
            mMulti.setVisibility(mNbFragment > 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(NB_FRAG_KEY, mNbFragment);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Skipped when the fragment is detached; otherwise the close is passed to Rate, and
        // showRate gets the activity's fragment manager.
        if (getContext() != null) {
            Rate.eventClose(getContext());
            if (getActivity() != null) {
                Rate.showRate(getContext(), getActivity().getSupportFragmentManager());
            }
        }
        super.onDestroy();
    }
}
