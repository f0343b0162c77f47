// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

import android.app.Activity;
import android.content.Context;

import com.intentsoftware.addapptr.consent.CMP;

/**
 * The consent tool has no user interface here: asking for consent finishes at once, with the
 * consent unknown.
 */
public class ManagedConsent {

    public interface ManagedConsentDelegate {
        void managedConsentNeedsUserInterface(ManagedConsent managedConsent);

        void managedConsentCMPFinished(ManagedConsentState state);

        void managedConsentCMPFailedToLoad(ManagedConsent managedConsent, String errorMessage);

        void managedConsentCMPFailedToShow(ManagedConsent managedConsent, String errorMessage);
    }

    public enum ManagedConsentState {
        UNKNOWN
    }

    private final ManagedConsentDelegate delegate;

    public ManagedConsent(CMP cmp, Context context, ManagedConsentDelegate delegate) {
        this.delegate = delegate;
        delegate.managedConsentCMPFinished(ManagedConsentState.UNKNOWN);
    }

    public void showIfNeeded(Activity activity) {
    }

    public void editConsent(Activity activity) {
        delegate.managedConsentCMPFinished(ManagedConsentState.UNKNOWN);
    }
}
