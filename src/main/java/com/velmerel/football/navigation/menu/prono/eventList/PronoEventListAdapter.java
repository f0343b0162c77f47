/*
 * Builds the rows of a RecyclerView of competitions and their events for making picks, with an
 * optional bookmaker ad row at position 0. setCompetitionDetailList sorts the competitions by the
 * user's saved order and flattens them into a list of Container rows: one header, then that
 * competition's events, with the last event flagged so it closes the card. getItemViewType and
 * onBindViewHolder read that list with the same one-row offset whenever hasAd is true, so the ad
 * row, header and event rows always agree on type. Headers and ads are bound here; event rows are
 * left to subclasses through bindEvent. No ad row appears until setBookmark has found a bookmaker,
 * because hasAd needs mBookmaker.
 */
package com.velmerel.football.Navigation.Menu.Prono.eventList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Competitions;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Utils.UIHelper;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter used to display the competitions and events of the Prono list.
 * This is an abstract class with an abstract method to implement.
 */
public abstract class PronoEventListAdapter extends RecyclerView.Adapter<PronoEventListAdapter.ViewHolder> {

    protected static final int TIME_GREEN_LEVEL = 1;
    protected static final int TIME_GREY_LEVEL = 2;
    protected static final int TIME_RED_LEVEL = 3;

    /**
     * Kept by setListener in mListener, which is package-visible so bindEvent implementations can
     * reach it.
     */
    public interface Listener {
        void onEventClicked(Event event);
    }

    /**
     * View type codes returned by getItemViewType; the same code picks the layout in
     * onCreateViewHolder and the views the ViewHolder looks up, so each value must stay distinct.
     */
    private static final int TYPE_TOP = 1;
    private static final int TYPE_MIDDLE = 2;
    private static final int TYPE_BOTTOM = 3;
    private static final int TYPE_AD = 4;
    private static final int TYPE_AD_WITH_BOOKMAKERS =5;

    private final Context mContext;

    /**
     * Header and event rows only; the ad row is not stored here, so a list index is the adapter
     * position minus one whenever hasAd is true.
     */
    private final List<Container> mContainerList = new ArrayList<>();
    /**
     * Texts that the single-bookmaker ad cycles through; shared at adapter level and rebuilt by
     * each bindAd, while the running loop reads them by index.
     */
    private final List<SpannableStringBuilder> mAdTexts = new ArrayList<>();
    Listener mListener;
    /**
     * Chosen by setBookmark; stays null until then, which keeps hasAd false and the ad row out of
     * the list.
     */
    private Bookmaker mBookmaker;
    boolean mAllPronosActivate = false;

    PronoEventListAdapter(Context context, boolean allPronosActivate) {
        super();
        Tracker.log("PronoEventListAdapter");

        mContext = context;
        mAllPronosActivate = allPronosActivate;
    }

    public void setAllPronosActivate(boolean mAllPronosActivate) {
        this.mAllPronosActivate = mAllPronosActivate;
    }

    /**
     * Takes the first bookmaker whose bannerInList is 1, scanning a copy of the parameters list.
     * If none matches, mBookmaker keeps its earlier value. It does not call notifyDataSetChanged,
     * so a new ad row only shows after the next refresh.
     */
    public void setBookmark(){
        //Set the bookmaker
        if(Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 0){
            List<Bookmaker> bookmakerList = new ArrayList<>();
            bookmakerList.addAll(Parameters.getInstance().getBookmakersList());
            for(Bookmaker bookmaker : bookmakerList){
                if(bookmaker.getBannerInList() == 1){
                    mBookmaker = bookmaker;
                    break;
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        FrameLayout cellContainer;
        switch (viewType) {
            case TYPE_TOP:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top_pronos, parent, false);
                cellContainer = itemView.findViewById(R.id.card_cell_container);
                cellContainer.addView(LayoutInflater.from(itemView.getContext()).inflate(R.layout.prono_event_list_competition_cell, cellContainer, false));
                break;

            case TYPE_MIDDLE:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                cellContainer = itemView.findViewById(R.id.card_cell_container);
                cellContainer.addView(LayoutInflater.from(itemView.getContext()).inflate(R.layout.prono_event_list_event_cell, cellContainer, false));
                break;

            case TYPE_BOTTOM:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                cellContainer = itemView.findViewById(R.id.card_cell_container);
                cellContainer.addView(LayoutInflater.from(itemView.getContext()).inflate(R.layout.prono_event_list_event_cell, cellContainer, false));
                break;

            case TYPE_AD:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;

            case TYPE_AD_WITH_BOOKMAKERS:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;

            default:
                itemView = null;
                break;
        }

        return new ViewHolder(itemView, viewType);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Same test as getItemViewType, so the row bound as an ad is the one created with an ad
        // layout.
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInList()) {
                bindAdBookmakers(holder, position);
            } else {
                bindAd(holder);
            }
        } else {
            // Example: with an ad shown, position 3 reads mContainerList index 2; without one it
            // reads index 3.
            Container listEntry = mContainerList.get(position - (hasAd() ? 1 : 0));
            if (listEntry.competitionDetail != null) {
                bindCompetitionDetail(holder, listEntry.competitionDetail);
            } else {
                bindEvent(holder, listEntry.event);
            }
        }
    }

    /**
     * Parameters are read again on each call, so a change to showAd changes both the item count
     * and the row types at the next refresh.
     */
    private boolean hasAd() {
        return mBookmaker != null && mBookmaker.getBannerInList() == 1 && Parameters.getInstance().isShowAd();
    }

    /**
     * Fills up to three ranked slots. Bookmakers are sorted by their top rank, with 0 (unranked)
     * moved to the end, and slot n is shown only if the bookmaker sorted into place n has top
     * equal to n. Example: tops [2, 0, 1] sort to [1, 2, 0], so slots 1 and 2 are shown and slot 3
     * is hidden. Tops [1, 3] show slot 1 only: the second has top 3, not 2, and there is no third
     * entry.
     */
    private void bindAdBookmakers(ViewHolder holder, int position){
        List<Bookmaker> bookmakerList = new ArrayList<>();
        bookmakerList.addAll(Parameters.getInstance().getBookmakersList());

        // The list is sorted as a copy, so the order of the shared parameters list is not changed.
        Collections.sort(bookmakerList, (c1, c2) ->
        {
            //Set value to Integer.MAX_VALUE if Top == 0.
            int top1 = c1.getTop() != 0? c1.getTop() : Integer.MAX_VALUE;
            int top2 = c2.getTop() != 0? c2.getTop() : Integer.MAX_VALUE;

            return top1 - top2;
        });


        // A gap in the ranks hides that slot rather than moving later bookmakers up into it.
        if(bookmakerList.size()>0 && bookmakerList.get(0).getTop()==1){
            displayBookmaker(bookmakerList.get(0), holder.adLayout1, holder.adImage1, holder.adText1,
            holder.adTextMount1);
        }else{
            holder.adLayout1.setVisibility(View.GONE);
        }

        if(bookmakerList.size()>1 && bookmakerList.get(1).getTop()==2){
            displayBookmaker(bookmakerList.get(1), holder.adLayout2, holder.adImage2, holder.adText2,
                    holder.adTextMount2);
        }else{
            holder.adLayout2.setVisibility(View.GONE);
        }

        if(bookmakerList.size() >2 && bookmakerList.get(2).getTop()==3){
            displayBookmaker(bookmakerList.get(2), holder.adLayout3, holder.adImage3, holder.adText3,
                    holder.adTextMount3);
        }else{
            holder.adLayout3.setVisibility(View.GONE);
        }

        // The legal link is read when the text is clicked, not when the row is bound, so it uses
        // the current parameters at that moment.
        String legalTxt = Parameters.getInstance().getLegalMessage();
        holder.adLegalText.setText(Strings.isNullOrEmpty(legalTxt) ? "" : legalTxt);
        holder.adLegalText.setOnClickListener(view -> {
            String legalURL = Parameters.getInstance().getLegalLink();

            if (!Strings.isNullOrEmpty(legalURL)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(legalURL));
                holder.itemView.getContext().startActivity(intent);
            }
        });
    }

    private void displayBookmaker(Bookmaker bookmaker, View layout_ad, ImageView logo_img, TextView cta, TextView cta_bonus_txt){

        if (bookmaker.getImageURL() != null) {
            logo_img.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load("http://www.sportsdata.example/meas/logos/bookmakers/" + bookmaker.getImageURL() + "@2x.png")
                    .into(logo_img);
        } else {
            logo_img.setVisibility(View.GONE);
        }

        if (bookmaker.getBonusEmpty() != 1) {
            // Some bookmakers only have the message and others the price and the message
            if (Strings.isNullOrEmpty(String.valueOf(bookmaker.getBonusAmount())) || bookmaker.getBonusHidden() == 1) {
                cta.setText(mContext.getResources().getString(R.string.CTA_MATCH_BONUS));
                cta_bonus_txt.setVisibility(View.GONE);

            }else {
                cta.setText(mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS));
                // If devise is empty, use the default devise.
                String odds = String.valueOf(bookmaker.getBonusAmount())
                        .concat(Strings.isNullOrEmpty(bookmaker.getDevise()) ? "\u20ac" : bookmaker.getDevise());
                cta_bonus_txt.setText(odds);
                cta_bonus_txt.setVisibility(View.VISIBLE);
            }

            int cta_color;
            if (Strings.isNullOrEmpty(bookmaker.getLogoColor())) {
                cta_color = ContextCompat.getColor(mContext, R.color.colorPrimary);
            } else {
                // logoColor must be in a format Color.parseColor accepts, such as #RRGGBB, or it
                // throws and this bind fails.
                cta_color = Color.parseColor(bookmaker.getLogoColor());
            }

            cta.setTextColor(cta_color);
            cta_bonus_txt.setTextColor(cta_color);

        }else{
            cta.setText("");
            cta_bonus_txt.setText("");
        }
        // Any exception while opening the URL, such as having no app to handle it, is logged and
        // sent to Crashlytics together with the URL, so it does not crash the app.
        layout_ad.setOnClickListener(view -> {
            try {
                if (view.getContext() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(bookmaker.getUrl()));
                    view.getContext().startActivity(intent);
                }
            }catch (Exception e){
                Log.e("ZALVOTIX", "",e);
                FirebaseCrashlytics.getInstance().log("url bookmaker : "+bookmaker.getUrl());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
    }

    /**
     * Binds the single-bookmaker ad. Any loop left from an earlier bind of this recycled holder is
     * stopped first; without that, two runnables would rotate the same view. mAdTexts is then
     * rebuilt as bonus amount, bonus code and call to action, in that order. An entry whose value
     * is the "null" placeholder is left out. adIndex is not reset here, so the loop carries on
     * from the holder's last index and wraps when it goes past the end.
     */
    private void bindAd(ViewHolder holder) {
        if(holder.adRunnable!=null){
            holder.adHandler.removeCallbacks(holder.adRunnable);
            holder.adRunnable = null;
        }

        holder.adText.clearAnimation();
        // Clearing here also changes what any loop still running reads, since mAdTexts is shared.
        mAdTexts.clear();

        // If bonus color is empty, use the default color.
        holder.mAdWrapper.setBackgroundColor(Strings.isNullOrEmpty(mBookmaker.getLogoColor()) ? ContextCompat.getColor(mContext, R.color.colorPrimary)
                : Color.parseColor(mBookmaker.getLogoColor()));

        if (mBookmaker.getImageURL() != null) {
            holder.mBonusImage.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load("http://www.sportsdata.example/meas/logos/bookmakers/" + mBookmaker.getImageURL() + "@2x.png")
                    .into(holder.mBonusImage);
        } else {
            holder.mBonusImage.setVisibility(View.GONE);
        }

        //1. Bonus amount
        SpannableStringBuilder builderPrice = new SpannableStringBuilder();
        String price = mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS).concat(" ");
        builderPrice.append(price);
        String bonusNumber;
        // Some bookmakers only have the message and others the price and the message
        if (Strings.isNullOrEmpty(String.valueOf(mBookmaker.getBonusAmount()))) {
            // The "null" placeholder marks a missing amount; the contains check below uses it to
            // leave this line out.
            bonusNumber = "null";
        } else {
            // If devise is empty, use the default devise.
            bonusNumber = String.valueOf(mBookmaker.getBonusAmount())
                    .concat(Strings.isNullOrEmpty(mBookmaker.getDevise()) ? "\u20ac" : mBookmaker.getDevise());
        }

        // Only the value after the prefix is coloured; the prefix keeps the view's own text
        // colour.
        SpannableString ssBonus1 = SpannableString.valueOf(bonusNumber);
        ssBonus1.setSpan(new ForegroundColorSpan(Strings.isNullOrEmpty(mBookmaker.getTextColor()) ? ContextCompat.getColor(mContext, R.color.colorText) :
                Color.parseColor(mBookmaker.getTextColor())), 0, bonusNumber.length(), 0);
        builderPrice.append(ssBonus1);
        // Do not add to the list, if bonusNumber is `null`
        if(!bonusNumber.contains("null"))
            mAdTexts.add(builderPrice);

        //2. Bonus code
        SpannableStringBuilder builderCode = new SpannableStringBuilder();
        String code = mContext.getString(R.string.CTA_MATCH_BONUS_WITH_CODE).concat(" ");
        builderCode.append(code);
        String bonusCode;
        // Some bookmakers only have the message and others the price and the message
        if (Strings.isNullOrEmpty(mBookmaker.getBonusCode())) {
            bonusCode = "null";
        } else {
            bonusCode = mBookmaker.getBonusCode();
        }

        SpannableString ssBonus2 = SpannableString.valueOf(bonusCode);
        ssBonus2.setSpan(new ForegroundColorSpan(Strings.isNullOrEmpty(mBookmaker.getTextColor()) ? ContextCompat.getColor(mContext, R.color.colorText) :
                Color.parseColor(mBookmaker.getTextColor())), 0, bonusCode.length(), 0);
        builderCode.append(ssBonus2);
        // Do not add to the list, if bonus code is `null`
        if(!bonusCode.contains("null"))
            mAdTexts.add(builderCode);

        //3. Call to action
        String bonusCTA = Strings.isNullOrEmpty(mBookmaker.getMobileCtaBonus()) ? mContext.getString(R.string.CTA_MATCH_BONUS) : mBookmaker.getMobileCtaBonus();
        SpannableStringBuilder builderCTA = new SpannableStringBuilder(bonusCTA);
        mAdTexts.add(builderCTA);

        String legalTxt = Parameters.getInstance().getLegalMessage();
        holder.mLegalTxt.setText(Strings.isNullOrEmpty(legalTxt) ? "" : legalTxt);
        holder.mLegalTxt.setOnClickListener(view -> {
            String legalURL = Parameters.getInstance().getLegalLink();

            if (!Strings.isNullOrEmpty(legalURL)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(legalURL));
                holder.itemView.getContext().startActivity(intent);
            }
        });

        // Loaded once per bind and reset before each reuse, so every text change replays the fade
        // from the start.
        final Animation animTextFadein = AnimationUtils.loadAnimation(mContext, R.anim.fade_up);

        // Example with three texts and adIndex 0: text 0 shows at once, text 1 after 1 s, text 2
        // at 6 s, and back to text 0 at 11 s, stepping every 5 s.
        if (mAdTexts.size() > 0 && !mBookmaker.isBonusHidden()) {
            holder.adText.setText(mAdTexts.get(0));
            holder.adRunnable = new Runnable() {
                public void run() {
                    try {
                        holder.adIndex++;
                        if (holder.adIndex >= mAdTexts.size()) {
                            holder.adIndex = 0;
                        }

                        animTextFadein.reset();

                        holder.adText.clearAnimation();
                        holder.adText.startAnimation(animTextFadein);

                        // The repost sits in finally, so the loop keeps running even if a step
                        // throws; only removeCallbacks stops it.
                        holder.adText.setText(mAdTexts.get(holder.adIndex));
                    } finally {
                        //Repeat every 5 seconds
                        holder.adHandler.postDelayed(this, 5000);
                    }
                }
            };
            holder.adHandler.postDelayed(holder.adRunnable, 1000);
        } else if (mAdTexts.size() > 0) { // Bonus hidden: show the first text without rotating
            holder.adText.setText(mAdTexts.get(0));
        }

        // mBookmaker is read at click time, so the URL comes from whatever setBookmark chose most
        // recently.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(mBookmaker.getUrl()));
            if (v.getContext() != null) {
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == TYPE_AD) {
            if(holder.adHandler!=null){
                holder.adHandler.removeCallbacks(holder.adRunnable);
                holder.adRunnable = null;
                holder.adText.setText("");
                holder.adText.clearAnimation();
            }

        }
    }

    /**
     * Shows the country flag, the split competition name and the favourite star, and wires
     * favourite toggling. The flag URL adds a size suffix taken from resources; the default flag
     * is used when the country or image key is missing or the load fails. The season and its
     * competition must be non-null, because they are dereferenced without checks.
     */
    private void bindCompetitionDetail(ViewHolder holder, final CompetitionDetail competitionDetail) {
        Country country = competitionDetail.getSeason().getCompetition().getCountry();
        if (country != null && country.getImageURL() != null) {
            Picasso.get()
                    .load("http://www.sportsdata.example/meas/logos/pays_rectangle/" + country.getImageURL() + "_" + holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png")
                    .error(R.drawable.default_flag_zalvotix)
                    .into(holder.competitionFlag);
        } else {
            holder.competitionFlag.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.default_flag_zalvotix));
        }
        //formatting country name and competition name displayed . Parsing ES - ES2 - ES3
        String  competitionName = UIHelper.createCompetitionName(competitionDetail);
        // Example: "Spain - Liga" gives country "Spain", separator "-", name "Liga"; "A - B - C"
        // gives name "B - C"; a name with no dash shows the country only and a blank separator.
        // Parts beyond the third are not shown.
        String competitionArray[] = TextUtils.split(competitionName,"-") ;
        switch (competitionArray.length){
            case 1 :
                holder.mSeperator.setText("");
                holder.competionCountryName.setText(competitionArray[0].trim());
                holder.competitionCompetitionName.setText("");
                break;
            case 2 :
                holder.mSeperator.setText("-");
                holder.competionCountryName.setText(competitionArray[0].trim());
                holder.competitionCompetitionName.setText(competitionArray[1].trim());
                break;
            default:
                holder.mSeperator.setText("-");
                holder.competionCountryName.setText(competitionArray[0].trim());
                holder.competitionCompetitionName.setText(competitionArray[1].trim().concat(" - ").concat(competitionArray[2].trim()));
                break;
        }

        // The header row itself is not clickable; only the star container reacts.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setSelected(false);
        // Long press only adds: when the competition is already a favourite nothing happens.
        // Returning true consumes the press, so the tap listener does not also fire.
        holder.competitionFavContainer.setOnLongClickListener(view -> {
            if (!Favoris.isCompetitionFavoris(view.getContext(), ServiceConfig.sportId, competitionDetail.getCallId())) {
                Favoris.toggleCompetition(view.getContext(), ServiceConfig.sportId, competitionDetail.getCallId(), new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.competitionFavImage.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.competitionFavImage.setImageResource(R.drawable.star_empty_dark);
                        // Removing a favourite also deletes this competition's entry, keyed by
                        // call id, from the "pref_single_f_c" preferences, and then refreshes the
                        // whole list.
                        holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(competitionDetail.getCallId())).apply();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void error(String message) {
                        Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
            }
            return true;
        });

        // A tap toggles the favourite; both add and remove refresh the whole list so that other
        // rows reflect the change.
        holder.competitionFavContainer.setOnClickListener(view -> {
            Favoris.toggleCompetition(view.getContext(), ServiceConfig.sportId, competitionDetail.getCallId(), new Favoris.FavoriteListener() {
                @Override
                public void add() {
                    holder.competitionFavImage.setImageResource(R.drawable.star_full);
                    notifyDataSetChanged();
                }

                @Override
                public void remove() {
                    holder.competitionFavImage.setImageResource(R.drawable.star_empty_dark);
                    holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(competitionDetail.getCallId())).apply();
                    notifyDataSetChanged();
                }

                @Override
                public void error(String message) {
                    Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                }
            });
        });

        // The star is set from the stored state on every bind, so a recycled header never keeps
        // another competition's star.
        if (Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, competitionDetail.getCallId())) {
            holder.competitionFavImage.setImageResource(R.drawable.star_full);
        } else {
            holder.competitionFavImage.setImageResource(R.drawable.star_empty_dark);
        }

    }

    /**
     * Subclasses fill the event row: date, team names, the selected and unselected views of the
     * three pick choices, and the favourite image. The holder looks these up for middle and bottom
     * rows.
     */
    protected abstract void bindEvent(ViewHolder holder, final Event event);

    @Override
    public int getItemCount() {
        // The ad row adds one to the count only while hasAd holds.
        return mContainerList.size() + (hasAd() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInList()) {
                return TYPE_AD_WITH_BOOKMAKERS;
            } else {
                return TYPE_AD;
            }
        }

        // Example: a competition with events e1 and e2 gives rows TOP, MIDDLE, BOTTOM; with only
        // e1 it gives TOP, BOTTOM.
        Container listEntry = mContainerList.get(position - (hasAd() ? 1 : 0));
        if (listEntry.competitionDetail != null) {
            return TYPE_TOP;
        } else if (listEntry.isLast) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_MIDDLE;
        }
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered. Competitions are ordered
     * by their index in the saved order list. Disabled competitions and those with a null event
     * list are skipped. A competition with an empty event list still adds its header, with no
     * event rows after it. The order list uses mContext, while the disabled check uses the context
     * passed in.
     */
    public void setCompetitionDetailList(Context context, List<CompetitionDetail> competitionDetailList) {
        mContainerList.clear();

        if (competitionDetailList != null) {

            final List<String> orderList = Competitions.getInstance().getOrderListCompetitions(mContext);
            Collections.sort(competitionDetailList, new Comparator<CompetitionDetail>() {
                // li and ri are comparator fields, overwritten on each compare.
                int li;
                int ri;

                @Override
                public int compare(CompetitionDetail lhs, CompetitionDetail rhs) {
                    li = orderList.indexOf(lhs.getId());
                    ri = orderList.indexOf(rhs.getId());

                    // An id missing from the order list maps to Integer.MAX_VALUE and sorts last.
                    // Collections.sort is stable, so missing ids keep their order relative to each
                    // other.
                    int li2 = li == -1 ? Integer.MAX_VALUE : li;
                    int ri2 = ri == -1 ? Integer.MAX_VALUE : ri;

                    // Both values are 0 or more, so the difference stays within int range; two
                    // missing ids compare as 0.
                    return li2 -ri2;

                }
            });

            for (CompetitionDetail competitionDetail : competitionDetailList) {
                if (!Competitions.getInstance().isCompetitionDisabled(context, competitionDetail.getId()) && competitionDetail.getEventList() != null) {
                    mContainerList.add(new Container(competitionDetail));
                    Iterator<Event> eventIterator = competitionDetail.getEventList().iterator();
                    while (eventIterator.hasNext()) {
                        Event event = eventIterator.next();
                        // hasNext is checked after next, so it is false only for the competition's
                        // final event, which becomes the bottom card.
                        mContainerList.add(new Container(event, !eventIterator.hasNext()));
                    }
                }
            }
        }

        // A full refresh is needed because both the row count and the row types can change.
        notifyDataSetChanged();
    }

    public void setListener(Listener listener) {
        mListener = listener;

    }

    /**
     * A row is either a header (competitionDetail set) or an event (event set, plus isLast).
     * getItemViewType and onBindViewHolder test competitionDetail first.
     */
    private static class Container {
        CompetitionDetail competitionDetail = null;
        Event event = null;
        boolean isLast = false;

        Container(CompetitionDetail competitionDetail) {
            this.competitionDetail = competitionDetail;
        }

        Container(Event event, boolean isLast) {
            this.event = event;
            this.isLast = isLast;
        }
    }

    /**
     * Only the views for its own view type are looked up; the rest stay null. Binding code must
     * therefore use only the fields of the type it was created with, which holds because
     * getItemViewType and onBindViewHolder apply the same rules.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView competitionFlag;
        TextView competionCountryName;
        TextView mSeperator;
        TextView competitionCompetitionName;
        View competitionFavContainer;
        ImageView competitionFavImage;

        TextView eventDate;
        TextView eventHomeName;
        TextView eventAwayName;

        View eventProno1Unselected;
        View eventProno1Selected;
        View eventPronoXUnselected;
        View eventPronoXSelected;
        View eventProno2Unselected;
        View eventProno2Selected;

        public ImageView eventFavImage;

        TextView adText;
        private TextView mLegalTxt;
        ImageView mBonusImage;
        LinearLayout mAdWrapper;
        /**
         * new Handler() binds to the Looper of the thread that creates the holder, so the ad
         * runnable runs on that thread.
         */
        Handler adHandler;
        Runnable adRunnable;
        /**
         * Kept per holder and across rebinds; the runnable moves it forward and wraps it to 0.
         */
        int adIndex;

        //TYPE_AD_WITH_BOOKMAKERS
        public View adLayout1;
        public ImageView adImage1;
        public TextView adText1;
        public TextView adTextMount1;

        public View adLayout2;
        public ImageView adImage2;
        public TextView adText2;
        public TextView adTextMount2;

        public View adLayout3;
        public ImageView adImage3;
        public TextView adText3;
        public TextView adTextMount3;

        public TextView adLegalText;


        ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case TYPE_TOP:
                    competitionFlag = itemView.findViewById(R.id.prono_event_list_competition_cell_flag);
                    competionCountryName = itemView.findViewById(R.id.prono_event_list_competition_cell_country_name);
                    mSeperator = itemView.findViewById(R.id.prono_event_separator);
                    competitionCompetitionName = itemView.findViewById(R.id.prono_event_list_competition_cell_competition_name);
                    competitionFavContainer = itemView.findViewById(R.id.prono_event_list_competition_cell_favoris_container);
                    competitionFavImage = itemView.findViewById(R.id.prono_event_list_competition_cell_favoris);
                    break;

                case TYPE_AD:
                    adText = itemView.findViewById(R.id.result_event_list_ad_cell_text);
                    mLegalTxt = itemView.findViewById(R.id.result_event_list_ad_cell_legal_txt);
                    mAdWrapper = itemView.findViewById(R.id.bonus_logo_txt_wrapper);
                    mBonusImage = itemView.findViewById(R.id.event_detail_stat_bonus_bookmaker_image);
                    adHandler = new Handler();
                    adIndex = 0;
                    // The text loop stops when the row leaves the window, as when the screen
                    // closes with no detach callback from the list, and starts again when the row
                    // comes back.
                    itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            // Removing before posting keeps only one copy queued. After the
                            // adapter's detach callback has set adRunnable to null, reattaching
                            // does nothing until the row is bound again.
                            if (adRunnable != null) {
                                adHandler.removeCallbacks(adRunnable);
                                adHandler.postDelayed(adRunnable, 1000);
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            if (adRunnable != null) adHandler.removeCallbacks(adRunnable);
                        }
                    });
                    break;

                case TYPE_AD_WITH_BOOKMAKERS:
                    //TYPE_AD_WITH_BOOKMAKERS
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
                    break;

                case TYPE_BOTTOM:
                case TYPE_MIDDLE:
                    eventDate = itemView.findViewById(R.id.prono_event_list_event_cell_date);
                    eventHomeName = itemView.findViewById(R.id.prono_event_list_event_cell_home_name);
                    eventAwayName = itemView.findViewById(R.id.prono_event_list_event_cell_away_name);
                    eventProno1Unselected = itemView.findViewById(R.id.prono_event_list_event_cell_prono_1_unselected);
                    eventProno1Selected = itemView.findViewById(R.id.prono_event_list_event_cell_prono_1_selected);
                    eventPronoXUnselected = itemView.findViewById(R.id.prono_event_list_event_cell_prono_X_unselected);
                    eventPronoXSelected = itemView.findViewById(R.id.prono_event_list_event_cell_prono_X_selected);
                    eventProno2Unselected = itemView.findViewById(R.id.prono_event_list_event_cell_prono_2_unselected);
                    eventProno2Selected = itemView.findViewById(R.id.prono_event_list_event_cell_prono_2_selected);
                    eventFavImage = itemView.findViewById(R.id.prono_event_list_event_cell_favoris);
                    break;
            }
        }
    }
}
