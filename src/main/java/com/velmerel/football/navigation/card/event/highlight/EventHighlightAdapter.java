/*
 * Builds the highlight list for one event and can put a single ad row in front of it at position
 * 0. The event comes from setEvent. The featured bookmaker comes from setBookmark, which copies
 * the first entry of the global Parameters bookmaker list. The ad row exists only when both are
 * set and Parameters allows ads. Parameters then decides whether that row uses the
 * single-bookmaker cell, bound by bindAd, or the three-slot cell, bound by bindAdBookmakers.
 * Subclasses create the holders and bind the normal rows.
 */
package com.velmerel.football.Navigation.Card.Event.highlight;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * VH must be a common supertype of the subclass's own highlight holder and the two ad holders
 * below, because all of them pass through the same onBind and onCreate calls.
 */
@SuppressWarnings("Guava") public abstract class EventHighlightAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * These are the values returned by getItemViewType. The two ad types only ever occur at
     * position 0.
     */
    protected static final int TYPE_AD = 0;
    protected static final int TYPE_NORMAL = 1;
    protected static final int TYPE_AD_WITH_BOOKMAKERS = 2;

    /**
     * Stays null until setEvent is called. When hasAd() is true, each adapter position after the
     * ad row is one higher than the matching index in the highlight list.
     */
    protected Event mEvent;
    /**
     * Stays null until setBookmark finds a non-empty list. If the list is empty later, the earlier
     * choice is kept.
     */
    private Bookmaker mBookmaker;


    /**
     * Holds the views of the single-bookmaker ad cell, which shows a call-to-action text, a logo,
     * and the legal text.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        final TextView adText;
        final TextView mLegalTxt;
        final LinearLayout mAdWrapper;
        final ImageView mBonusImage;

        public AdViewHolder(View itemView) {
            super(itemView);
            adText = itemView.findViewById(R.id.result_event_list_ad_cell_text);

            mLegalTxt = itemView.findViewById(R.id.result_event_list_ad_cell_legal_txt);

            mAdWrapper = itemView.findViewById(R.id.bonus_logo_txt_wrapper);
            mBonusImage = itemView.findViewById(R.id.event_detail_stat_bonus_bookmaker_image);
        }
    }

    /**
     * Holds the views of the ad cell with up to three bookmaker buttons, each with a logo, a label
     * and a bonus amount, plus one shared legal line.
     */
    public class AdViewWithBookmakersHolder extends RecyclerView.ViewHolder {

        View adLayout1;
        ImageView adImage1;
        TextView adText1;
        TextView adTextMount1;

        View adLayout2;
        ImageView adImage2;
        TextView adText2;
        TextView adTextMount2;

        View adLayout3;
        ImageView adImage3;
        TextView adText3;
        TextView adTextMount3;

        TextView adLegalText;


        public AdViewWithBookmakersHolder(View itemView) {
            super(itemView);
            adLayout1 = itemView.findViewById(R.id.layout_image_ad_1);
            adImage1 = itemView.findViewById(R.id.result_event_list_ad_cell_image_1);
            adText1 = itemView.findViewById(R.id.result_event_list_ad_cell_text_1);
            adTextMount1 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_1);

            adLayout2 = itemView.findViewById(R.id.layout_image_ad_2);
            adImage2 = itemView.findViewById(R.id.result_event_list_ad_cell_image_2);
            adText2 = itemView.findViewById(R.id.result_event_list_ad_cell_text_2);
            adTextMount2 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_2);

            adLayout3 = itemView.findViewById(R.id.layout_image_ad_3);
            adImage3 = itemView.findViewById(R.id.result_event_list_ad_cell_image_3);
            adText3 = itemView.findViewById(R.id.result_event_list_ad_cell_text_3);
            adTextMount3 = itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_3);

            adLegalText = itemView.findViewById(R.id.result_event_list_ad_legal_text);
        }
    }

    /**
     * Keeps no state. It only logs that it was created.
     */
    public EventHighlightAdapter() {
        Tracker.log("EventHighlightAdapter");
    }

    /**
     * Adds one row for the ad when present. Example: 5 highlights and an ad give 6 rows, and a
     * null highlight list with an ad gives 1. When mEvent is null, hasAd() is false, so the last
     * return gives 0.
     */
    @Override
    public int getItemCount() {
        if (mEvent != null) {
            if (mEvent.getHighlightList() != null) {
                return mEvent.getHighlightList().size() + (hasAd() ? 1 : 0);
            } else {
                return hasAd() ? 1 : 0;
            }
        }
        return hasAd() ? 1 : 0;
    }

    /**
     * Passing null is allowed and empties the list, ad row included. The whole list is redrawn,
     * not a range of rows.
     */
    public void setEvent(Event event) {
        this.mEvent = event;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so if the ad row should appear, the caller must refresh
     * afterwards, for example through setEvent.
     */
    void setBookmark() {
        if (Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 0) {
            mBookmaker = Parameters.getInstance().getBookmakersList().get(0);
        }
    }

    /**
     * All three conditions must hold. Because of this, bindAd can read mBookmaker without a null
     * check when it is reached through the ad view types.
     */
    protected boolean hasAd() {
        return mBookmaker != null && Parameters.getInstance().isShowAd() && mEvent != null;
    }

    /**
     * The flag is read on every call, so changing it in Parameters switches the ad layout at the
     * next rebind.
     */
    @Override
    public int getItemViewType(int position) {
        if ((hasAd()) && (position == 0)) {
            return Parameters.getInstance().isMoreBookmakersInMatch() ? TYPE_AD_WITH_BOOKMAKERS : TYPE_AD;
        }

        return TYPE_NORMAL;
    }

    /**
     * Looks only at the first three entries of the global list and drops those whose bonus-empty
     * flag is 1. Example: entries A, B, C, D with B marked empty give slots A and C, the third
     * slot is hidden, and D is never looked at.
     */
    protected void bindAdBookmakers(AdViewWithBookmakersHolder holder, int position) {

        List<Bookmaker> bookmakersList = Parameters.getInstance().getBookmakersList();
        List<Bookmaker> bookmakersListToDisplay = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            if (i < bookmakersList.size() && bookmakersList.get(i).getBonusEmpty() != 1) {
                bookmakersListToDisplay.add(bookmakersList.get(i));
            }
        }


        // Every slot is reset to grey and made visible again on each bind. Because holders are
        // recycled, a slot hidden for a shorter list would otherwise stay hidden when the list
        // grows.
        holder.adLayout1.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_bookmaker_grey));
        holder.adLayout2.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_bookmaker_grey));
        holder.adLayout3.setBackground(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.background_bookmaker_grey));

        // ad bookmaker 1
        if (bookmakersListToDisplay.size() > 0) {
            displayBookmaker(holder.itemView.getContext(),
                    bookmakersListToDisplay.get(0),
                    holder.adLayout1,
                    holder.adImage1,
                    holder.adText1,
                    holder.adTextMount1);
        } else {
            holder.adLayout1.setVisibility(View.GONE);
        }

        // ad bookmaker 2
        if (bookmakersListToDisplay.size() > 1) {
            displayBookmaker(holder.itemView.getContext(),
                    bookmakersListToDisplay.get(1),
                    holder.adLayout2,
                    holder.adImage2,
                    holder.adText2,
                    holder.adTextMount2);
        } else {
            holder.adLayout2.setVisibility(View.GONE);
        }

        // ad bookmaker 3
        if (bookmakersListToDisplay.size() > 2) {
            displayBookmaker(holder.itemView.getContext(),
                    bookmakersListToDisplay.get(2),
                    holder.adLayout3,
                    holder.adImage3,
                    holder.adText3,
                    holder.adTextMount3);
        } else {
            holder.adLayout3.setVisibility(View.GONE);
        }

        // legal message
        String legalMessage = Parameters.getInstance().getLegalMessage();
        // An empty string clears text left over from a recycled holder when no legal message is
        // set.
        holder.adLegalText.setText(Strings.isNullOrEmpty(legalMessage) ? "" : legalMessage);
        // The link is read when tapped, not when bound. When no link is set, tapping does nothing.
        holder.adLegalText.setOnClickListener(v -> {
            String legalLink = Parameters.getInstance().getLegalLink();
            if (!Strings.isNullOrEmpty(legalLink)) {
                Intent legalIntent = new Intent(Intent.ACTION_VIEW);
                legalIntent.setData(Uri.parse(legalLink));
                holder.itemView.getContext().startActivity(legalIntent);
            }
        });

    }

    /**
     * Fills one slot. It shows the logo when there is an image path, shows the bonus amount or a
     * fallback call-to-action, colours both labels, and opens the bookmaker's URL when tapped.
     */
    private void displayBookmaker(Context context, Bookmaker bookmaker, View layoutBtnBookmaker, ImageView imageView, TextView bonusMessage, TextView bonusAmount) {
        layoutBtnBookmaker.setVisibility(View.VISIBLE);
        // logo
        if (bookmaker.getImageURL() != null) {
            imageView.setVisibility(View.VISIBLE);
            // The logo address is a fixed prefix plus the bookmaker's image path plus the
            // high-density suffix. Picasso loads it asynchronously into the view.
            Picasso.get().load("http://www.logos-host.example/meas/logos/bookmakers/" + bookmaker.getImageURL() + "@2x.png").into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // button text
        // amount bonus if not empty
        Object amount = bookmaker.getBonusAmount();
        // The amount is shown only when it is non-null, its text form is non-empty, and the hidden
        // flag is not 1. Example: amount 50 with no currency set displays "50€". Any other case
        // shows the generic bonus text and hides the amount view.
        if (amount != null && !Strings.isNullOrEmpty(String.valueOf(amount)) && bookmaker.getBonusHidden() != 1) {
            bonusMessage.setText(context.getString(R.string.EVENT_DETAIL_ODDS_BONUS));
            bonusAmount.setText(String.valueOf(bookmaker.getBonusAmount())
                    .concat(Strings.isNullOrEmpty(bookmaker.getDevise()) ? "€" : bookmaker.getDevise()));
            bonusAmount.setVisibility(View.VISIBLE);
        } else { // amount bonus if empty or hidden
            bonusMessage.setText(context.getResources().getString(R.string.CTA_MATCH_BONUS));
            bonusAmount.setVisibility(View.GONE);
        }

        // button text color
        int color;
        // Uses the app's primary colour when the bookmaker has no logo colour. Otherwise the
        // colour string goes to Color.parseColor.
        if (Strings.isNullOrEmpty(bookmaker.getLogoColor())) {
            color = ContextCompat.getColor(context, R.color.colorPrimary);
        } else {
            color = Color.parseColor(bookmaker.getLogoColor());
        }

        bonusMessage.setTextColor(color);
        bonusAmount.setTextColor(color);

        // redirection
        layoutBtnBookmaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (v.getContext() != null) {
                        Intent intentBonus = new Intent(Intent.ACTION_VIEW);
                        intentBonus.setData(Uri.parse(bookmaker.getUrl()));
                        v.getContext().startActivity(intentBonus);
                    }
                } catch (Exception e) {
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().log("url bookmaker : " + bookmaker.getUrl());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Uses the adapter's single featured bookmaker, not the global list. It assumes mBookmaker is
     * already set, which hasAd() guarantees for the ad row.
     */
    protected void bindAd(AdViewHolder holder) {

        // The wrapper and the text take the same background, the logo colour or white when none is
        // set, so they appear as one block. The text colour falls back to black.
        holder.mAdWrapper.setBackgroundColor(Strings.isNullOrEmpty(mBookmaker.getLogoColor()) ? Color.WHITE : Color.parseColor(mBookmaker.getLogoColor()));
        holder.adText.setBackgroundColor(!Strings.isNullOrEmpty(mBookmaker.getLogoColor()) ? Color.parseColor(mBookmaker.getLogoColor()) : Color.WHITE);
        holder.adText.setTextColor(Strings.isNullOrEmpty(mBookmaker.getTextColor()) ? Color.BLACK : Color.parseColor(mBookmaker.getTextColor()));
        // The bookmaker's own mobile call-to-action text wins. The generic bonus string is used
        // only when it is null or empty.
        holder.adText.setText(Strings.isNullOrEmpty(mBookmaker.getMobileCtaBonus()) ?
                holder.itemView.getContext().getString(R.string.CTA_MATCH_BONUS): mBookmaker.getMobileCtaBonus());

        // A null image path hides the logo view rather than leaving a stale image in a recycled
        // holder.
        if (mBookmaker.getImageURL() != null) {
            holder.mBonusImage.setVisibility(View.VISIBLE);
            Picasso.get().load("http://www.logos-host.example/meas/logos/bookmakers/" + mBookmaker.getImageURL() + "@2x.png").into(holder.mBonusImage);
        } else {
            holder.mBonusImage.setVisibility(View.GONE);
        }

        // The legal text works the same way as in the three-slot cell: cleared when absent, and
        // opening the link read when tapped.
        String legalMessage = Parameters.getInstance().getLegalMessage();
        holder.mLegalTxt.setText(Strings.isNullOrEmpty(legalMessage) ? "" : legalMessage);
        holder.mLegalTxt.setOnClickListener(v -> {
            String legalLink = Parameters.getInstance().getLegalLink();
            if (!Strings.isNullOrEmpty(legalLink)) {
                Intent legalIntent = new Intent(Intent.ACTION_VIEW);
                legalIntent.setData(Uri.parse(legalLink));
                holder.itemView.getContext().startActivity(legalIntent);
            }
        });

        // mBookmaker is read when tapped, so a later setBookmark() changes where this opens.
        // As with the multi-bookmaker click, a failure to open the URL is caught and logged.
        holder.itemView.setOnClickListener(v -> {
            try {
                Intent intentBonus = new Intent(Intent.ACTION_VIEW);
                intentBonus.setData(Uri.parse(mBookmaker.getUrl()));
                if (v.getContext() != null) {
                    v.getContext().startActivity(intentBonus);
                }
            } catch (Exception e) {
                Log.e("ZALVOTIX", "", e);
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + mBookmaker.getUrl());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }
}
