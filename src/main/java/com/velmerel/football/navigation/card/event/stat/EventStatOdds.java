/*
 * Builds one odds row for an event detail card from inflated layout views: the three values 1, X
 * and 2, a bookmaker logo, a call-to-action banner and a legal notice. All work happens in the
 * constructor, which fills and styles the views once. Every bookmaker is resolved by id through
 * the Parameters singleton. Taps on the banner or on a value log an event through TrackerManager
 * with the given position, then open the bookmaker URL with an ACTION_VIEW intent. A tap on the
 * legal text opens the legal link.
 */
package com.velmerel.football.Navigation.Card.Event.stat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.OddsBookmaker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

/**
 * Event detail stat odds
 */
@SuppressLint("ViewConstructor")
public class EventStatOdds extends LinearLayout {

    // WIDGETS
    private TextView mOddsValue1TV;
    private TextView mOddsValueXTV;
    private TextView mOddsValue2TV;
    private ImageView mOddsBookmakerIV;
    private TextView mOddsTextTV;
    /**
     * Container of the X value. It is set to GONE when position is 2, which also frees the space
     * it took.
     */
    private View mOddsLayoutValueXV;

    public EventStatOdds(final Context context, Bookmaker bookmakerPosition, OddsBookmaker oddsBookmaker1, OddsBookmaker oddsBookmakerX, OddsBookmaker oddsBookmaker2, final int position) {
        super(context);
        Tracker.log("EventStatOdds");

        // Inflation attaches the layout to this view, so every findViewById below must run after
        // it.
        inflate(context, R.layout.event_detail_stat_odds, this);
        mOddsValue1TV = (TextView) this.findViewById(R.id.event_detail_stat_odd_value1);
        mOddsValueXTV = (TextView) this.findViewById(R.id.event_detail_stat_odd_valueX);
        mOddsValue2TV = (TextView) this.findViewById(R.id.event_detail_stat_odd_value2);
        mOddsBookmakerIV = (ImageView) this.findViewById(R.id.event_detail_stat_odd_bookmaker_image);
        mOddsTextTV = (TextView) this.findViewById(R.id.event_detail_stat_odd_txt);
        mOddsLayoutValueXV = this.findViewById(R.id.event_detail_stat_odd_layout_valueX);

        TextView bonusLegalTextStats = (TextView) this.findViewById(R.id.bonus_legal_text);
        String legalTxt = Parameters.getInstance().getLegalMessage();
        // A null or empty legal message clears the text rather than leaving the layout's own text.
        bonusLegalTextStats.setText(Strings.isNullOrEmpty(legalTxt) ? "" : legalTxt);
        // The link is read from Parameters at tap time, not when the row is built, and nothing
        // opens while it is empty.
        bonusLegalTextStats.setOnClickListener(view -> {
            String legalMsg = Parameters.getInstance().getLegalLink();
            if (getContext() != null && !Strings.isNullOrEmpty(legalMsg)) {
                final Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
                newIntent.setData(Uri.parse(legalMsg));
                getContext().startActivity(newIntent);
            }
        });

        // Only position 2 hides the X value; any other position leaves it as inflated.
        if (position == 2) {
            mOddsLayoutValueXV.setVisibility(GONE);
        }

        // The banner text is set in two passes: first from bookmakerPosition or the default
        // string, then from the bookmaker of oddsBookmaker1. The banner is visible only when that
        // bookmaker resolves.
        if (mOddsTextTV != null) {
            if (bookmakerPosition != null && !Strings.isNullOrEmpty(bookmakerPosition.getMobileCtaOdds())) {
                mOddsTextTV.setText(bookmakerPosition.getMobileCtaOdds());
            } else {
                mOddsTextTV.setText(context.getString(R.string.CTA_MATCH_ODDS));
            }

            if (oddsBookmaker1 != null && oddsBookmaker1.getBookmaker() != null) {
                final Bookmaker bookmaker = Parameters.getInstance().getBookmakerById(oddsBookmaker1.getBookmaker());
                if (bookmaker != null) {
                    mOddsTextTV.setVisibility(VISIBLE);
                    // The resolved bookmaker's CTA is used when it has one. Otherwise the default
                    // string replaces whatever was set above.
                    if (!Strings.isNullOrEmpty(bookmaker.getMobileCtaOdds())) {
                        mOddsTextTV.setText(bookmaker.getMobileCtaOdds());
                    } else {
                        mOddsTextTV.setText(context.getString(R.string.CTA_MATCH_ODDS));
                    }
                    // An empty text colour falls back to colorBackground and an empty logo colour
                    // to colorPrimary. A non-empty value must be a colour string that
                    // Color.parseColor accepts, such as "#RRGGBB", or the call throws.
                    int color = Strings.isNullOrEmpty(bookmaker.getTextColor()) ? ContextCompat.getColor(this.getContext(), R.color.colorBackground) : Color.parseColor(bookmaker.getTextColor());
                    mOddsTextTV.setTextColor(color);
                    int bgColor = Strings.isNullOrEmpty(bookmaker.getLogoColor()) ? ContextCompat.getColor(this.getContext(), R.color.colorPrimary) : Color.parseColor(bookmaker.getLogoColor());
                    mOddsTextTV.setBackgroundColor(bgColor);
                    // This listener resolves the bookmaker again at tap time, so it follows
                    // whatever Parameters holds then. It does nothing if the id no longer
                    // resolves.
                    mOddsTextTV.setOnClickListener(view -> {
                        if (context != null) {
                            TrackerManager.track(context, "bookmaker-banner", position);

                            final Bookmaker clickBookmaker = Parameters.getInstance().getBookmakerById(oddsBookmaker1.getBookmaker());
                            if (clickBookmaker != null) {
                                final Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
                                newIntent.setData(Uri.parse(clickBookmaker.getUrl()));
                                context.startActivity(newIntent);
                            }
                        }
                    });
                } else {
                    mOddsTextTV.setVisibility(GONE);
                }
            } else {
                mOddsTextTV.setVisibility(GONE);
            }
        }

        // The logo repeats the same lookup. It is shown only when the bookmaker resolves and has
        // an image name; otherwise it is GONE.
        if (oddsBookmaker1 != null && oddsBookmaker1.getBookmaker() != null) {
            Bookmaker bookmaker = Parameters.getInstance().getBookmakerById(oddsBookmaker1.getBookmaker());

            if (bookmaker != null && bookmaker.getImageURL() != null) {
                mOddsBookmakerIV.setVisibility(VISIBLE);
                Picasso.get().load("http://www.scores-cdn.example/meas/logos/bookmakers/" + bookmaker.getImageURL() + "@2x.png").into(mOddsBookmakerIV);
            } else {
                mOddsBookmakerIV.setVisibility(GONE);
            }
        } else {
            mOddsBookmakerIV.setVisibility(GONE);
        }

        // All three values follow the same steps. Text is set only for a non-null value, so a null
        // value keeps the layout's text. A tap listener is added only when a bookmaker id is
        // present.
        if (oddsBookmaker1 != null && mOddsValue1TV != null) {

            if (oddsBookmaker1.getValue() != null) {
                mOddsValue1TV.setText(String.valueOf(oddsBookmaker1.getValue()));
            }

            if (oddsBookmaker1.getBookmaker() != null) {
                // The bookmaker is resolved once here and captured by the listener. If it is null,
                // the listener is still attached but every tap is ignored.
                final Bookmaker bookmaker = Parameters.getInstance().getBookmakerById(oddsBookmaker1.getBookmaker());

                mOddsValue1TV.setOnClickListener(view -> {
                    if (context != null && bookmaker != null) {
                        // Value taps log "bookmaker-banner-odds", apart from the banner's
                        // "bookmaker-banner", each with the row position.
                        TrackerManager.track(context, "bookmaker-banner-odds", position);

                        final Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        newIntent.setData(Uri.parse(bookmaker.getUrl()));
                        context.startActivity(newIntent);
                    }
                });
            }
        }

        if (oddsBookmakerX != null && mOddsValueXTV != null) {

            if (oddsBookmakerX.getValue() != null) {
                mOddsValueXTV.setText(String.valueOf(oddsBookmakerX.getValue()));
            }

            if (oddsBookmakerX.getBookmaker() != null) {
                final Bookmaker bookmaker = Parameters.getInstance().getBookmakerById(oddsBookmakerX.getBookmaker());
                mOddsValueXTV.setOnClickListener(view -> {
                    if (context != null && bookmaker != null) {
                        TrackerManager.track(context, "bookmaker-banner-odds", position);

                        final Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        newIntent.setData(Uri.parse(bookmaker.getUrl()));
                        context.startActivity(newIntent);
                    }
                });
            }
        }

        if (oddsBookmaker2 != null && mOddsValue2TV != null) {

            if (oddsBookmaker2.getValue() != null) {
                mOddsValue2TV.setText(String.valueOf(oddsBookmaker2.getValue()));
            }

            if (oddsBookmaker2.getBookmaker() != null) {
                final Bookmaker bookmaker = Parameters.getInstance().getBookmakerById(oddsBookmaker2.getBookmaker());

                mOddsValue2TV.setOnClickListener(view -> {
                    if (context != null && bookmaker != null) {
                        TrackerManager.track(context, "bookmaker-banner-odds", position);

                        final Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
                        newIntent.setData(Uri.parse(bookmaker.getUrl()));
                        context.startActivity(newIntent);
                    }
                });
            }
        }
    }
}
