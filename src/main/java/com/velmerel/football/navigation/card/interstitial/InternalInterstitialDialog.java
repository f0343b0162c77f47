/*
 * Shows an ad image in a frameless dialog, using one ad provider looked up by id from the shared
 * Parameters singleton. The provider's interstitial id becomes part of the image URL, and tapping
 * the image opens the provider's URL in another app and closes the dialog. The dialog also closes
 * from the close button, when the image fails to load, or when a Handler timer set to the
 * provider's display time fires. If no provider is found, the layout is shown with no image
 * requested and no listeners attached. onDestroyView cancels the pending timer.
 */
package com.velmerel.football.Navigation.Card.Interstitial;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.AdProvider;
import com.velmerel.football.Webservices.Models.Parameters;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class InternalInterstitialDialog extends DialogFragment {

    public static final String TAG = "InternalInterstitialDialog";

    /**
     * Set only when a provider exists; it holds the auto-dismiss callback so onDestroyView can
     * remove it.
     */
    private Handler handler;

    public InternalInterstitialDialog() {
        Tracker.log(TAG);
    }

    public static InternalInterstitialDialog newInstance() {
        return new InternalInterstitialDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Ranking);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ad_interstitial_internal, container, false);
        ImageView image = v.findViewById(R.id.image);
        View close = v.findViewById(R.id.close);
        AdProvider provider = Parameters.getInstance().getAdProvidersById(3);
        if (provider != null ){
            String picto = provider.getInterstitialID();
            // The provider's id is placed into a fixed URL pattern; if loading fails, the dialog
            // closes instead of staying open with an empty image.
            Picasso.get().load("http://www.sample-ads.example/meas/pubs/"+ picto + "@3x.png").into(image, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    Log.e("ZALVOTIX", "", e);
                    dismiss();
                }
            });
            close.setOnClickListener(v1 -> dismiss());
            image.setOnClickListener(v12 -> {
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse(provider.getUrl()));
                startActivity(viewIntent);
                dismiss();
            });
            try {
                handler = new Handler();
                // Display time is in seconds and is multiplied as a long, so 5 becomes 5000 ms.
                // dismissAllowingStateLoss lets the timer close the dialog even after its state
                // has been saved.
                handler.postDelayed(this::dismissAllowingStateLoss, provider.getDisplayTime() * (long) 1000);
            } catch (Exception e) {
                Log.e("ZALVOTIX", "", e);
            }
        }

        return v;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Passing null removes every pending callback and message on this handler, including
            // the auto-dismiss.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }
}
