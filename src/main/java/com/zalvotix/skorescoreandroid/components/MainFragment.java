/*
 * Base fragment whose back press pops its child back stack; it returns false only when nothing was
 * popped, and it logs exceptions and counts them as handled.
 */
package com.zalvotix.skorescoreandroid.components;

import android.util.Log;

import androidx.fragment.app.Fragment;

public abstract class MainFragment extends Fragment {

    public boolean onBackPressed() {
        try {
            return getChildFragmentManager().popBackStackImmediate();
        } catch (Exception e) {
            Log.e("ZALVOTIX", "", e);
            return true;
        }
    }
}
