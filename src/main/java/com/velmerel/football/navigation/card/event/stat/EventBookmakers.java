/*
 * Shows up to three bookmaker bonus tiles and a legal notice. init inflates the layout once and
 * caches each tile's views. display takes a list of at least three bookmakers and drops those with
 * bonusEmpty 1. It hands each kept one, with its slot's views, to displayBookmaker, and hides the
 * whole view when fewer than two remain. The legal text and link come from the Parameters
 * singleton, and taps open URLs through ACTION_VIEW intents.
 */
package com.velmerel.football.Navigation.Card.Event.stat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EventBookmakers extends RelativeLayout {

    private Context mContext;

    /**
     * Each numbered group is one tile: its tappable container, logo, label and bonus amount text.
     */
    private ImageView adImage1;
    private TextView adText1;
    private View adLayout1;
    private TextView adTextMount1;

    private ImageView adImage2;
    private TextView adText2;
    private View adLayout2;
    private TextView adTextMount2;

    private ImageView adImage3;
    private TextView adText3;
    private View adLayout3;
    private TextView adTextMount3;

    private TextView adLegalText;

    public EventBookmakers(final Context context) {
        super(context);
        init(context);
    }

    public EventBookmakers(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public EventBookmakers(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;

        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below must come after it.
        inflate(context, R.layout.result_event_list_ad_cell_bookmakers, this);

        adLayout1 = findViewById(R.id.layout_image_ad_1);
        adImage1 = (ImageView) findViewById(R.id.result_event_list_ad_cell_image_1);
        adText1 = (TextView) findViewById(R.id.result_event_list_ad_cell_text_1);
        adTextMount1 = findViewById(R.id.result_event_list_ad_cell_text_mount_1);

        adLayout2 = findViewById(R.id.layout_image_ad_2);
        adImage2 = (ImageView) findViewById(R.id.result_event_list_ad_cell_image_2);
        adText2 = (TextView) findViewById(R.id.result_event_list_ad_cell_text_2);
        adTextMount2 = findViewById(R.id.result_event_list_ad_cell_text_mount_2);

        adLayout3 = findViewById(R.id.layout_image_ad_3);
        adImage3 = (ImageView) findViewById(R.id.result_event_list_ad_cell_image_3);
        adText3 = (TextView) findViewById(R.id.result_event_list_ad_cell_text_3);
        adTextMount3 = findViewById(R.id.result_event_list_ad_cell_text_mount_3);

        adLegalText = findViewById(R.id.result_event_list_ad_legal_text);
    }

    public void display(List<Bookmaker> bookmakers) {
        // Backgrounds are reset on every call, so a reused view starts from the same grey state.
        adLayout1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bookmaker_grey));
        adLayout2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bookmaker_grey));
        adLayout3.setBackground(ContextCompat.getDrawable(mContext, R.drawable.background_bookmaker_grey));

        List<Bookmaker> bookmakersList = new ArrayList<>();

        //Supprimer les bookmakers vide
        for (int i = 0; i < 3; i++) {
            if (bookmakers.get(i).getBonusEmpty() != 1) {
                bookmakersList.add(bookmakers.get(i));
            }
        }

        // With two kept bookmakers, for example when only the second has bonusEmpty 1, the first
        // and third fill tiles one and two and tile three is hidden.
        if (bookmakersList.size() == 2) {
            displayBookmaker(bookmakersList.get(0), adLayout1, adImage1, adText1, adTextMount1);
            displayBookmaker(bookmakersList.get(1), adLayout2, adImage2, adText2, adTextMount2);
            adLayout3.setVisibility(View.GONE);
            this.setVisibility(View.VISIBLE);

        } else if (bookmakersList.size() >= 3) {
            displayBookmaker(bookmakersList.get(0), adLayout1, adImage1, adText1, adTextMount1);
            displayBookmaker(bookmakersList.get(1), adLayout2, adImage2, adText2, adTextMount2);
            displayBookmaker(bookmakersList.get(2), adLayout3, adImage3, adText3, adTextMount3);
            adLayout3.setVisibility(View.VISIBLE);
            this.setVisibility(View.VISIBLE);

        } else {
            this.setVisibility(View.GONE);
        }

        // The link is read again at tap time, so a later change in Parameters reaches the tap even
        // without a new display call.
        String text = Parameters.getInstance().getLegalMessage();
        adLegalText.setText(Strings.isNullOrEmpty(text) ? "" : text);
        // Setting the listener replaces the previous one; a null or empty link makes the tap do
        // nothing.
        adLegalText.setOnClickListener(v -> {
            String url = Parameters.getInstance().getLegalLink();
            if (!Strings.isNullOrEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }
        });
    }

    private void displayBookmaker(Bookmaker bookmaker, View containerView, ImageView imageView, TextView text, TextView mount) {
        // The logo address is the shared bookmaker logo path plus the image name and "@2x.png",
        // loaded asynchronously by Picasso; without an image name the logo view is hidden.
        if (bookmaker.getImageURL() != null) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load("http://www.sportlogos.example/meas/logos/bookmakers/" + bookmaker.getImageURL() + "@2x.png")
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (bookmaker.getBonusEmpty() != 1) {
            // A bonusHidden value of 1 shows the generic call-to-action text and hides the amount
            // line.
            if (Strings.isNullOrEmpty(String.valueOf(bookmaker.getBonusAmount())) || bookmaker.getBonusHidden() == 1) {
                text.setText(mContext.getResources().getString(R.string.CTA_MATCH_BONUS));
                mount.setVisibility(View.GONE);
            } else {
                text.setText(mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS));
                // The devise follows the amount, or "€" when the devise is null or empty, so an
                // amount rendering as 100 with no devise shows 100€.
                mount.setText(String.valueOf(bookmaker.getBonusAmount())
                        .concat(Strings.isNullOrEmpty(bookmaker.getDevise()) ? "€" : bookmaker.getDevise()));
                mount.setVisibility(View.VISIBLE);
            }

            int color;
            // Without a logo colour the primary colour is used; a non-empty one goes to
            // Color.parseColor, which throws IllegalArgumentException on a string it cannot parse.
            if (Strings.isNullOrEmpty(bookmaker.getLogoColor())) {
                color = ContextCompat.getColor(mContext, R.color.colorPrimary);
            } else {
                color = Color.parseColor(bookmaker.getLogoColor());
            }

            text.setTextColor(color);
            mount.setTextColor(color);

        } else {
            text.setText("");
            mount.setText("");
        }

        // Any exception from parsing the URL or starting the activity, such as no app able to open
        // it, is caught, logged and recorded in Crashlytics with the URL, so the tap cannot crash
        // the screen.
        containerView.setOnClickListener(view -> {
            try {

                if (view.getContext() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(bookmaker.getUrl()));
                    view.getContext().startActivity(intent);
                }
            } catch (Exception ex) {
                Log.e("ZALVOTIX", "", ex);
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + bookmaker.getUrl());
                FirebaseCrashlytics.getInstance().recordException(ex);
            }
        });
    }
}
