/*
 * Frameless dialog fragment that hosts another fragment inside its container, optionally over a
 * blurred background. showInstance shows it at once, with the blur choice stored in its arguments.
 * setFragment may be called before or after the view exists: the child is placed either
 * immediately or when onViewCreated runs. The back key first pops the child back stack and closes
 * the dialog only when nothing is left.
 */
package com.velmerel.football.Composants;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.R;
import com.ms.square.android.etsyblur.BlurDialogFragmentHelper;

public class EmptyDialogFragment extends DialogFragment {

    private static final String TAG = "empty_dialog_fragment";
    private boolean isCreated = false;
    private Fragment mFragment;

    private BlurDialogFragmentHelper mBlurDialogFragmentHelper;
    private static final String BLUR_ARGUMENT = "blur";

    private boolean isBlur = false;

    public static EmptyDialogFragment showInstance(FragmentManager fm) {
        return showInstance(fm, false);
    }

    public static EmptyDialogFragment showInstance(FragmentManager fm, boolean blur) {
        EmptyDialogFragment emptyDialogFragment = new EmptyDialogFragment();

        Bundle args = new Bundle();
        // Kept in the arguments rather than a field, so the choice can still be read in onCreate
        // when the system recreates the fragment.
        args.putBoolean(BLUR_ARGUMENT, blur);
        emptyDialogFragment.setArguments(args);

        // show commits its transaction asynchronously, so the view may not exist yet when the
        // caller next calls setFragment.
        emptyDialogFragment.show(fm, TAG);

        return emptyDialogFragment;
    }

    public EmptyDialogFragment() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                // popBackStackImmediate returns false when the child back stack is empty; only
                // then does the default handling dismiss the dialog.
                if (!getChildFragmentManager().popBackStackImmediate()) {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Event);

        if (getArguments() != null) {
            // Keeps the field's false when the key is absent.
            isBlur = getArguments().getBoolean(BLUR_ARGUMENT, isBlur);
        }

        // Create the BlurDialogFragmentHelper
        if (isBlur) {
            // The helper exists only when blur is on. Every later lifecycle forward is guarded by
            // isBlur, so it is never touched otherwise.
            mBlurDialogFragmentHelper = new BlurDialogFragmentHelper(this);
            mBlurDialogFragmentHelper.setBgColorResId(R.color.BLUR_BACKGROUND_COLOR);
            mBlurDialogFragmentHelper.setWindowAnimStyle(R.style.DialogFadeAnimation);
            mBlurDialogFragmentHelper.setAnimDuration(400);
            mBlurDialogFragmentHelper.onCreate();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isBlur) {
            mBlurDialogFragmentHelper.onActivityCreated();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isBlur) {
            mBlurDialogFragmentHelper.onStart();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From here the container exists, so a fragment stored earlier by setFragment is attached
        // now.
        isCreated = true;
        if (mFragment != null) {
            setFragment(mFragment);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (isBlur) {
            mBlurDialogFragmentHelper.onDismiss();
        }
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
        if (isCreated) {
            getChildFragmentManager().beginTransaction().replace(R.id.empty_dialog_fragment_container, fragment).commit();
        }
    }
}
