/*
 * Turns a list of competition details into the rows of a RecyclerView of match results and binds
 * each row. calculate() sorts the details by a stored competition order, drops disabled ones and
 * applies the country or single-competition filter. It then flattens them into three row lists
 * (all events, running events, favourite events), where each competition gives a header row
 * followed by its event rows. getItemCount, getItemViewType and onBindViewHolder read the list
 * picked by mFilter, and every position shifts by one when hasAd() reserves row 0 for a bookmaker
 * banner. That banner depends on mBookmaker, which only setBookmark() assigns, and is either one
 * bookmaker with texts rotated by a per-holder Handler or a strip of up to three ranked
 * bookmakers.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Competitions;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.Competition;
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
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observer;

public class ResultEventListAdapter extends RecyclerView.Adapter<ResultEventListAdapter.ViewHolder> {

    //region Classes
    private static class Container {
        /**
         * One row of the flattened lists. With event null it is a competition header; otherwise it
         * is an event row of competitionDetail, and isLast marks that competition's final event so
         * getItemViewType gives it the bottom card shape instead of the middle one.
         */
        public CompetitionDetail competitionDetail = null;
        public Event event = null;
        public boolean isLast = false;

        /**
         * Header row constructor; the event stays null, which is how getItemViewType and
         * onBindViewHolder recognise a header.
         */
        public Container(CompetitionDetail competitionDetail) {
            this.competitionDetail = competitionDetail;
        }

        public Container(CompetitionDetail competitionDetail, Event event, boolean isLast) {
            this.competitionDetail = competitionDetail;
            this.event = event;
            this.isLast = isLast;
        }
    }
    //endregion

    //region Properties
    static final int TYPE_TOP = 1;
    /**
     * View type ids returned by getItemViewType. Each one picks a layout in onCreateViewHolder and
     * the set of views looked up in the ViewHolder constructor, so a new type needs a case in all
     * three places.
     */
    static final int TYPE_MIDDLE = 2;
    static final int TYPE_BOTTOM = 3;
    static final int TYPE_AD = 4;
    static final int TYPE_AD_WITH_BOOKMAKERS = 7;
    static final int TYPE_EMPTY = 5;

    private Listener mListener;
    /**
     * Source data; setCompetitionDetailList stores the caller's list itself, and calculate sorts
     * it in place.
     */
    private List<CompetitionDetail> mCompetitionDetailList = new ArrayList<>();
    /**
     * Rows for FILTER_ALL. Besides headers and events it can end with a null entry appended by
     * calculate, which getItemViewType reports as TYPE_EMPTY and onBindViewHolder leaves unbound.
     */
    final List<Container> mContainerAllList = new ArrayList<>();
    /**
     * Rows for FILTER_LIVE: only competitions with at least one RUNNING event, each holding just
     * those events.
     */
    private final List<Container> mContainerLiveList = new ArrayList<>();
    /**
     * Rows for FILTER_FAV, built with the same header-then-events shape from events that match any
     * favourite.
     */
    private final List<Container> mContainerFavList = new ArrayList<>();
    /**
     * Texts rotated in the plain ad cell. There is one list for the whole adapter, rebuilt on each
     * bindAd and read by the rotation runnable of whichever holder is running.
     */
    private final List<SpannableStringBuilder> mAdTexts = new ArrayList<>();
    /**
     * Row positions that calculate computes for ad slots in the FILTER_ALL list; each entry
     * already counts the slots recorded before it.
     */
    private List<Integer> mAdsIndexList = new ArrayList<>();
    /**
     * Bookmaker shown in the plain banner. Only setBookmark sets it, and while it is null hasAd()
     * is false and no banner row exists.
     */
    private Bookmaker mBookmaker;
    private final Context mContext;
    /**
     * Id of the highlighted event. 0 means no selection, and then bindEvent leaves each row's
     * selected state unchanged.
     */
    private int mSelectedEvent = 0;
    /**
     * Chooses which of the three row lists backs the count, the view types and the binding.
     */
    private int mFilter = ResultEventListFragment.FILTER_ALL;
    /**
     * Country and single-competition filters applied in calculate; the setters keep at most one of
     * them non-null.
     */
    private Country mCountry = null;
    private CompetitionDetail mCompetitionDetail = null;
    //endregion

    public ResultEventListAdapter(Context context) {
        Tracker.log("ResultEventListAdapter");
        mContext = context;
    }

    //region Adapter
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // TOP, MIDDLE and BOTTOM inflate an outer card layout and add the row content into its
        // card_cell_container, so the card shape and the content come from separate layouts;
        // middle and bottom rows share the same event content.
        switch (viewType) {
            case TYPE_TOP: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout container = view.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_competition_cell, container, false));
            }
            break;

            case TYPE_MIDDLE: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                FrameLayout container = view.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_cell, container, false));
            }
            break;

            case TYPE_BOTTOM: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                FrameLayout container = view.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_cell, container, false));
            }
            break;

            case TYPE_AD:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;

            case TYPE_AD_WITH_BOOKMAKERS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;

            // TYPE_EMPTY is what getItemViewType returns for a null container, such as the
            // trailing entry calculate can append.
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
                break;
        }
        //noinspection ConstantConditions
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Row 0 is the banner whenever hasAd() holds. getItemViewType makes the same test, so the
        // holder reaching here already has the views of the chosen banner variant.
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInList()) {
                bindAdBookmakers(holder, position);
            } else {
                bindAd(holder, position);
            }
        } else {
            // Removes the banner offset before indexing the active list: with an ad, adapter
            // position 3 reads container 2.
            position -= hasAd() ? 1 : 0;

            Container container = getContainer(position);

            if (container != null) {
                // A container without an event is a competition header.
                if (container.event == null) {
                    bindCompetitionDetail(holder, container.competitionDetail);
                } else {
                    bindEvent(holder, container.event, container.competitionDetail);
                }
            }
        }
    }

    public void setBookmark() {
        // Picks the first bookmaker, in list order, whose banner-in-list flag is 1. With a null or
        // empty list, or no match, mBookmaker keeps whatever value it had, so a banner chosen
        // earlier stays.
        if (Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 0) {
            List<Bookmaker> bookmakerList = new ArrayList<>();
            bookmakerList.addAll(Parameters.getInstance().getBookmakersList());

            for (Bookmaker book: bookmakerList) {
                // The null check comes first, so a bookmaker without the flag is skipped rather
                // than unboxed.
                if (book.getBannerInList() != null && book.getBannerInList() == 1) {
                    mBookmaker = book;
                    break;
                }
            }
        }
    }

    /**
     * Fills the three-slot bookmaker banner from the global bookmaker list; the position argument
     * is not used.
     */
    private void bindAdBookmakers(@NonNull ViewHolder holder, int position) {

        List<Bookmaker> bookList = new ArrayList<>();

        bookList.addAll(Parameters.getInstance().getBookmakersList());

        // Orders by rank, with 0 meaning unranked and sorted last: ranks [0, 2, 1] become [1, 2,
        // 0]. Mapping 0 to Integer.MAX_VALUE makes lhs - rhs positive whenever only lhs is
        // unranked.
        Collections.sort(bookList, (lhs, rhs) -> {
            int top_lhs = (lhs.getTop() == 0) ? Integer.MAX_VALUE : lhs.getTop();
            int top_rhs = (rhs.getTop() == 0) ? Integer.MAX_VALUE : rhs.getTop();
            return top_lhs - top_rhs;
        });

        // A slot is filled only when the bookmaker at that sorted index has exactly that rank.
        // Ranks [1, 3] fill slot 1, hide slot 2 because index 1 holds rank 3, and hide slot 3
        // because there is no index 2.
        if (bookList.size() > 0 && bookList.get(0).getTop() == 1) {
            displayBookmaker(bookList.get(0), holder.adLayout1, holder.adImage1, holder.adText1, holder.adTextMount1);
        } else {
            holder.adLayout1.setVisibility(View.GONE);
        }

        if (bookList.size() > 1 && bookList.get(1).getTop() == 2) {
            displayBookmaker(bookList.get(1), holder.adLayout2, holder.adImage2, holder.adText2, holder.adTextMount2);
        } else {
            holder.adLayout2.setVisibility(View.GONE);
        }

        if (bookList.size() > 2 && bookList.get(2).getTop() == 3) {
            displayBookmaker(bookList.get(2), holder.adLayout3, holder.adImage3, holder.adText3, holder.adTextMount3);
        } else {
            holder.adLayout3.setVisibility(View.GONE);
        }

        // A missing legal message leaves the legal text blank instead of keeping what a recycled
        // holder showed before.
        String term = Parameters.getInstance().getLegalMessage();
        term = Strings.isNullOrEmpty(term) ? "" : term;
        holder.adLegalText.setText(term);

        // The link is read at tap time, so the current legal link is used; with none set, the tap
        // does nothing.
        holder.adLegalText.setOnClickListener(v -> {
            String linkTerm = Parameters.getInstance().getLegalLink();
            if (!Strings.isNullOrEmpty(linkTerm)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(linkTerm));
                holder.itemView.getContext().startActivity(browserIntent);
            }
        });


    }

    private void displayBookmaker(Bookmaker bookmakerLocal, View layout, ImageView adImage, TextView adText, TextView adTextMount) {
        if (bookmakerLocal.getImageURL() != null) {
            adImage.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load("http://www.assets-host.example/meas/logos/bookmakers/" + bookmakerLocal.getImageURL() + "@2x.png")
                    .into(adImage);
        } else {
            adImage.setVisibility(View.GONE);
        }

        // A bonusEmpty value of 1 blanks both texts and skips the colour step. Otherwise a null or
        // hidden amount shows the generic call-to-action text and hides the amount view.
        if (bookmakerLocal.getBonusEmpty() != 1) {
            if (bookmakerLocal.getBonusAmount() == null || Strings.isNullOrEmpty(String.valueOf(bookmakerLocal.getBonusAmount())) || bookmakerLocal.getBonusHidden() == 1) {
                adText.setText(mContext.getResources().getString(R.string.CTA_MATCH_BONUS));
                adTextMount.setVisibility(View.GONE);
            } else {
                adText.setText(mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS));
                // The amount is followed by the bookmaker's currency, or by a euro sign when it
                // has none: an amount of 100 without currency reads "100€".
                String bonus = String.valueOf(bookmakerLocal.getBonusAmount())
                        .concat(Strings.isNullOrEmpty(bookmakerLocal.getDevise()) ? "€" : bookmakerLocal.getDevise());
                adTextMount.setText(bonus);
                adTextMount.setVisibility(View.VISIBLE);
            }

            int colorText;
            // A non-empty colour must be in a form Color.parseColor accepts, such as "#RRGGBB";
            // anything else makes it throw IllegalArgumentException.
            if (Strings.isNullOrEmpty(bookmakerLocal.getLogoColor())) {
                colorText = ContextCompat.getColor(mContext, R.color.colorPrimary);
            } else {
                colorText = Color.parseColor(bookmakerLocal.getLogoColor());
            }

            adText.setTextColor(colorText);
            adTextMount.setTextColor(colorText);

        } else {
            adText.setText("");
            adTextMount.setText("");
        }



        // Replaces any listener from an earlier bind of the same slot, so a recycled holder opens
        // the bookmaker it now shows.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from building or starting the intent, such as no app able to open
                // the URL, is logged and sent to Crashlytics together with the URL instead of
                // ending the app.
                try {
                    if (v.getContext() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(bookmakerLocal.getUrl()));
                        v.getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().log(
                            "url bookmaker : " + bookmakerLocal.getUrl()
                    );
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });
    }

    /**
     * Binds the single-bookmaker banner. It builds up to three texts (bonus amount, bonus code,
     * call to action) into mAdTexts, shows the first and, unless the bonus is hidden, schedules a
     * runnable that cycles through them.
     */
    private void bindAd(@NonNull ViewHolder holder, int position) {
        // Stops the rotation left by a previous bind of this holder; without it, a rebound holder
        // would run two loops on the same Handler.
        if (holder.adRunnable != null) {
            holder.adHandler.removeCallbacks(holder.adRunnable);
            holder.adRunnable = null;
        }

        holder.adText.clearAnimation();
        // Same colour rule as displayBookmaker: the primary colour when the bookmaker has none,
        // otherwise Color.parseColor, which throws on a malformed value.
        if (Strings.isNullOrEmpty(mBookmaker.getLogoColor())) {
            holder.mAdWrapper.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            holder.mAdWrapper.setBackgroundColor(Color.parseColor(mBookmaker.getLogoColor()));
        }
        if (mBookmaker.getImageURL() != null) {
            holder.mBonusImage.setVisibility(View.VISIBLE);
            Picasso.get()
                    .load("http://www.assets-host.example/meas/logos/bookmakers/" + mBookmaker.getImageURL() + "@2x.png")
                    .into(holder.mBonusImage);
        } else {
            holder.mBonusImage.setVisibility(View.GONE);
        }

        mAdTexts.clear();
        SpannableStringBuilder spannableBonus = new SpannableStringBuilder();
        spannableBonus.append(mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS).concat(" "));
        // String.valueOf of a null amount gives "null", never an empty string, so a missing amount
        // becomes the text "null", and the contains("null") check below keeps that entry out of
        // the rotation.
        String bonus = Strings.isNullOrEmpty(String.valueOf(mBookmaker.getBonusAmount())) ? "null" :
                String.valueOf(mBookmaker.getBonusAmount())
                        .concat(Strings.isNullOrEmpty(mBookmaker.getDevise()) ? "€" : mBookmaker.getDevise());
        SpannableString spannableBonusContent = SpannableString.valueOf(bonus);
        // Only the value part is coloured; the label before it keeps the view's own colour.
        spannableBonusContent.setSpan(new ForegroundColorSpan(Strings.isNullOrEmpty(mBookmaker.getTextColor()) ?
                ContextCompat.getColor(mContext, R.color.colorText) : Color.parseColor(mBookmaker.getTextColor()))
                , 0, spannableBonusContent.length(), 0);
        spannableBonus.append(spannableBonusContent);
        if (!bonus.contains("null")) {  //display only when bonus exist
            // mAdTexts is a field shared by binds, so it is cleared above before texts are added.
            mAdTexts.add(spannableBonus);
        }

        SpannableStringBuilder spannableCode = new SpannableStringBuilder();
        spannableCode.append(mContext.getString(R.string.CTA_MATCH_BONUS_WITH_CODE).concat(" "));
        // A missing code is likewise turned into "null", so the check below leaves it out.
        String code = Strings.isNullOrEmpty(mBookmaker.getBonusCode()) ? "null" :
                String.valueOf(mBookmaker.getBonusCode());
        SpannableString spannableCodeContent = SpannableString.valueOf(code);
        spannableCodeContent.setSpan(new ForegroundColorSpan(Strings.isNullOrEmpty(mBookmaker.getTextColor()) ?
                ContextCompat.getColor(mContext, R.color.colorText) : Color.parseColor(mBookmaker.getTextColor())), 0, spannableCodeContent.length(), 0);
        spannableCode.append(spannableCodeContent);
        if (!code.contains("null")) {  //display only when code exist
            mAdTexts.add(spannableCode);
        }

        String ctaBonus = Strings.isNullOrEmpty(mBookmaker.getMobileCtaBonus()) ?
                mContext.getString(R.string.CTA_MATCH_BONUS) : mBookmaker.getMobileCtaBonus();
        // The call-to-action is always added, so mAdTexts holds one to three entries, and three
        // when both bonus and code exist.
        mAdTexts.add(new SpannableStringBuilder(ctaBonus));

        String term = Parameters.getInstance().getLegalMessage();
        term = Strings.isNullOrEmpty(term) ? "" : term;
        holder.mLegalTxt.setText(term);

        holder.mLegalTxt.setOnClickListener(v -> {
            String linkTerm = Parameters.getInstance().getLegalLink();
            if (!Strings.isNullOrEmpty(linkTerm)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(linkTerm));
                holder.itemView.getContext().startActivity(browserIntent);
            }
        });

        // Loaded once per bind and shared by the runnable's cycles.
        final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_up);

        // The call-to-action guarantees at least one entry, so the branch turns on
        // isBonusHidden(): a hidden bonus shows the first text with no rotation.
        if (mAdTexts != null && mAdTexts.size() > 0 && !mBookmaker.isBonusHidden()) {
            holder.adText.setText(mAdTexts.get(0));

            // Each run advances adIndex and wraps it: with three texts the shown index goes 1, 2,
            // 0, 1. The finally block reposts the runnable after 5000 ms even if an update throws,
            // so it stops only through removeCallbacks in bindAd or onViewDetachedFromWindow.
            holder.adRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.adIndex += 1;
                        if (holder.adIndex >= mAdTexts.size()) {
                            holder.adIndex = 0;
                        }
                        // Resetting and clearing before starting makes the fade replay from its
                        // first frame on each change.
                        anim.reset();
                        holder.adText.clearAnimation();
                        holder.adText.startAnimation(anim);
                        holder.adText.setText(mAdTexts.get(holder.adIndex));
                    } finally {
                        holder.adHandler.postDelayed(this, 5000);
                    }
                }
            };

            // The first change comes one second after binding, later ones every five seconds.
            holder.adHandler.postDelayed(holder.adRunnable, 1000);
        } else if (mAdTexts.size() > 0) {
            holder.adText.setText(mAdTexts.get(0));
        }

        // A tap on the whole banner is tracked as "bookmaker-text" before the bookmaker URL is
        // opened.
        holder.itemView.setOnClickListener(v -> {
            TrackerManager.track(holder.itemView.getContext(), "bookmaker-text", ServiceConfig.sportId);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mBookmaker.getUrl()));
            if (v.getContext() != null) {
                v.getContext().startActivity(browserIntent);
            }
        });

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Only plain ad holders own a Handler. Stopping the runnable when the row leaves the
        // window ends updates to a view that is no longer shown, and a null adRunnable is the
        // signal onViewAttachedToWindow uses to rebind.
        if (holder.getItemViewType() == TYPE_AD) {
            if (holder.adHandler != null) {
                holder.adHandler.removeCallbacks(holder.adRunnable);
                holder.adRunnable = null;
                holder.adText.setText("");
                holder.adText.clearAnimation();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // A plain ad cell reattached without a rebind gets its texts and rotation back.
        if (holder.getItemViewType() == TYPE_AD && holder.adRunnable == null) {
            // bindAd ignores its position argument, so a NO_POSITION value from getAdapterPosition
            // has no effect here.
            bindAd(holder, holder.getAdapterPosition());
        }
    }

    /**
     * Fills a competition header: country flag and name, a display name composed from the
     * competition and detail names, the favourite star, and the click handlers. It expects
     * getSeason() to be non-null, and binds nothing when the season has no competition.
     */
    private void bindCompetitionDetail(@NonNull ViewHolder holder, CompetitionDetail competitionDetail) {
        Competition competition = competitionDetail.getSeason().getCompetition();
        if (competition != null) {
            Country country = competition.getCountry();
            // The flag path combines the country image name with a size suffix from the
            // android_size string; a missing image or a failed load shows the default flag.
            if (country.getImageURL() != null) {
                Picasso.get()
                        .load("http://www.assets-host.example/meas/logos/pays_rectangle/" + country.getImageURL() + "_" +
                                holder.itemView.getContext().getResources().getString(R.string.android_size) + ".png")
                        .error(R.drawable.default_flag_zalvotix)
                        .into(holder.competitionFlag);
            } else {
                Picasso.get().load(R.drawable.default_flag_zalvotix).into(holder.competitionFlag);
            }

            holder.competionCountryName.setText(country.getName());

            String competitionName = "";
            // When sportId is not TENNIS_SPORT_ID, the name starts as the competition name unless
            // that equals the country name, then folds in the detail name. Competition "Cup" with
            // detail "Final" gives "Cup - Final". A detail "Cup - Group A" that contains the
            // competition name keeps only the text after its first "-", here " Group A" with its
            // leading space. A competition named like its country is dropped, so detail "Serie A"
            // stands alone.
            if (ServiceConfig.sportId != ServiceConfig.TENNIS_SPORT_ID) {
                if(competition.getName() != null & !TextUtils.equals(competition.getName(), country.getName())) {
                    competitionName = competition.getName();
                }
                if (competitionDetail.getName() != null && !competitionDetail.getName().equals(competition.getName())) {
                    if(competition.getName() != null && competitionDetail.getName().contains(competition.getName())){
                        if(competitionDetail.getName().contains("-")){
                            competitionName = competitionDetail.getName().substring(competitionDetail.getName().indexOf("-")+1);
                        }else {
                            competitionName = competitionDetail.getName();
                        }
                    }else {
                        if (competitionName.length() > 0) {
                            competitionName += " - ";
                        }
                        competitionName += competitionDetail.getName();
                    }
                }
            } else {
                // sport 2 shows the detail name as is
                if(competitionDetail.getName()!=null)
                    competitionName = competitionDetail.getName();
                else if(competition.getName()!=null)
                    competitionName = competition.getName();
                else competitionName = "";

            }
            // An empty composed name also blanks the separator text.
            if(!TextUtils.isEmpty(competitionName)){
                holder.competitionCompetitionName.setText(competitionName);

            }else holder.mSeperator.setText("");
            holder.competitionCompetitionName.setText(competitionName);
            // The header row is disabled and has no click of its own; only the name and the star
            // respond.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setEnabled(false);

            // The star shows the stored favourite state for this detail's callId at bind time.
            if (Favoris.isCompetitionFavoris(holder.itemView.getContext(), ServiceConfig.sportId, competitionDetail.getCallId())) {
                holder.competitionFavoris.setImageResource(R.drawable.star_full);
            } else {
                holder.competitionFavoris.setImageResource(R.drawable.star_empty_dark);
            }

            // A long press toggles only when the competition is not yet a favourite, so it can add
            // but never remove; returning true consumes the press so no tap follows it.
            holder.competitionFavorisContainer.setOnLongClickListener(v -> {
                String competiTitle = competitionDetail.getSeason().getCompetition().getName();
                String countryTitle = country.getName();
                if (!Strings.isNullOrEmpty(competiTitle) && !competiTitle.equalsIgnoreCase(countryTitle)) {
                    countryTitle.concat(" - ").concat(competiTitle);
                }
                if (!Favoris.isCompetitionFavoris(v.getContext(), ServiceConfig.sportId, competitionDetail.getCallId())) {
                    Favoris.FavoriteListener listener = new Favoris.FavoriteListener() {
                        @Override
                        public void add() {
                            holder.competitionFavoris.setImageResource(R.drawable.star_full);
                        }

                        @Override
                        public void remove() {
                            holder.competitionFavoris.setImageResource(R.drawable.star_empty_dark);
                            // Removing a favourite also deletes this competition's key from the
                            // pref_single_f_c preferences file.
                            SharedPreferences preferences2 = holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE);
                            preferences2.edit().remove(String.valueOf(competitionDetail.getCallId())).apply();
                        }

                        @Override
                        public void error(String error) {
                            Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                        }
                    };
                    Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, competitionDetail.getCallId(), listener);
                }
                return true;
            });

            // A tap toggles in either direction, and the listener's callbacks set the star to the
            // outcome or show the error as a toast.
            holder.competitionFavorisContainer.setOnClickListener(v -> {
                Favoris.FavoriteListener listener = new Favoris.FavoriteListener() {
                    @Override
                    public void add() {
                        holder.competitionFavoris.setImageResource(R.drawable.star_full);
                    }

                    @Override
                    public void remove() {
                        holder.competitionFavoris.setImageResource(R.drawable.star_empty_dark);

                        SharedPreferences preferences2 = holder.itemView.getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE);
                        preferences2.edit().remove(String.valueOf(competitionDetail.getCallId())).apply();
                    }

                    @Override
                    public void error(String error) {
                        Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                    }
                };

                Favoris.toggleCompetition(v.getContext(), ServiceConfig.sportId, competitionDetail.getCallId(), listener);
            });

            // Reports the detail's id, whereas the favourite calls above use its callId.
            holder.competitionCompetitionName.setOnClickListener(v -> mListener.onCompetitionClick(competitionDetail.getId()));
        }
    }

    /**
     * Fills an event row: team names with inline red-card and qualifier icons, the first-score
     * text, a time or status chosen by state, score and video visibility, a favourite star for
     * upcoming and running events, and the selection state.
     */
    void bindEvent(@NonNull ViewHolder holder, Event event, CompetitionDetail competitionDetailLocal) {
        Context context = holder.itemView.getContext();

        // A typeface is created from the Roboto-Regular asset for each name on every bind.
        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
        Drawable cardDrawable = ContextCompat.getDrawable(context, R.drawable.event_list_red_card);
        int widthCard = context.getResources().getDimensionPixelSize(R.dimen.event_list_card_width);
        int heightCard = context.getResources().getDimensionPixelSize(R.dimen.event_list_card_height);
        // ImageSpan draws a drawable at its bounds, so both icons get explicit sizes from
        // dimension resources before they are placed in the names.
        cardDrawable.setBounds(0, 0, widthCard, heightCard);

        Drawable qualifDrawable = ContextCompat.getDrawable(context, R.drawable.icon_qualif_list_match);
        int widthQualif = context.getResources().getDimensionPixelSize(R.dimen.event_list_qualif_width);
        int heightQualif = context.getResources().getDimensionPixelSize(R.dimen.event_list_qualif_height);
        qualifDrawable.setBounds(0, 0, widthQualif, heightQualif);

        String homeTeam = "";
        String awayTeam = "";

        // Each red card adds one space that an ImageSpan later turns into a card icon, then one
        // gap space follows, and the aggregate winner gets one more trailing space for the
        // qualifier icon. "Home" with two cards becomes "Home" plus three spaces, length 7; the
        // card spans cover [5,6) and [4,5), leaving index 6 as the gap.
        if (event.getHomeTeam() != null) {
            homeTeam = event.getHomeTeam().getName();
            // A null red-card count counts as none.
            int nb = (event.getNbHomeRedCards() == null) ? 0 : event.getNbHomeRedCards();
            for (int i = 0; i < nb; i++) {
                homeTeam += " ";
            }

            if (nb > 0) {
                homeTeam += " ";
            }

            if (event.getAggregatedWinner() != null && event.getHomeTeam().getId() == event.getAggregatedWinner()) {
                homeTeam += " ";
            }

            if (homeTeam != null) {
                SpannableString ss1 = new SpannableString(homeTeam);
                // The qualifier icon replaces the last character: "Home" as aggregate winner with
                // no cards is "Home " and the span covers [4,5).
                if (event.getAggregatedWinner() != null && event.getHomeTeam().getId() == event.getAggregatedWinner()) {
                    ss1.setSpan(new ImageSpan(qualifDrawable, DynamicDrawableSpan.ALIGN_BASELINE), homeTeam.length() - 1, homeTeam.length(), 0);
                }

                for (int i = 0; i < nb; i++) {
                    ss1.setSpan(new ImageSpan(cardDrawable, DynamicDrawableSpan.ALIGN_BASELINE), homeTeam.length() - i - 2, homeTeam.length() - i - 1, 0);
                }
                holder.eventHomeName.setText(ss1);
            }
        }
        if (event.getAwayTeam() != null) {
            awayTeam = event.getAwayTeam().getName();
            int nb = (event.getNbAwayRedCards() == null) ? 0 : event.getNbAwayRedCards();
            for (int i = 0; i < nb; i++) {
                awayTeam += " ";
            }

            if (nb > 0) {
                awayTeam += " ";
            }

            if (event.getAggregatedWinner() != null && event.getAwayTeam().getId() == event.getAggregatedWinner()) {
                awayTeam += " ";
            }

            if (awayTeam != null) {
                SpannableString ss1 = new SpannableString(awayTeam);
                if (event.getAggregatedWinner() != null && event.getAwayTeam().getId() == event.getAggregatedWinner()) {
                    ss1.setSpan(new ImageSpan(qualifDrawable, DynamicDrawableSpan.ALIGN_BASELINE), awayTeam.length() - 1, awayTeam.length(), 0);
                }

                for (int i = 0; i < nb; i++) {
                    ss1.setSpan(new ImageSpan(cardDrawable, DynamicDrawableSpan.ALIGN_BASELINE), awayTeam.length() - i - 2, awayTeam.length() - i - 1, 0);
                }
                holder.eventAwayName.setText(ss1);
            }
        }

        // The first-score text needs a non-empty previous-events list and reads getScore(6) of its
        // first entry. It concatenates the padded name strings built above, so it carries their
        // trailing spaces but not their icon spans.
        if (holder.mFirstScoreContainer != null && event.getPreviousEventsList() != null && !event.getPreviousEventsList().isEmpty()) {
            holder.mFirstScoreContainer.setVisibility(View.VISIBLE);
            if (event.getPreviousEventsList().get(0).getScores().getScore(6) != null) {
                String home = String.valueOf(event.getPreviousEventsList().get(0).getScores().getScore(6).getHome());
                String away = String.valueOf(event.getPreviousEventsList().get(0).getScores().getScore(6).getAway());
                holder.eventFirstScore.setText(holder.eventFirstScore.getResources().getString(R.string.EVENT_FIRST_SCORE) + " : " + awayTeam + " " + home + "-" + away + " " + homeTeam);

            }
        } else if (holder.mFirstScoreContainer != null) {
            holder.mFirstScoreContainer.setVisibility(View.GONE);
        }

        // The missing state is written back to the event as Unknown because both switches below
        // would throw NullPointerException on a null enum, and later binds of the same event see
        // Unknown too.
        if (event.getState() == null) {
            event.setState(Event.State.Unknown);
        }

        // Holders are recycled, so gravity and the postponed logo are reset before each case sets
        // its own visibility, gravity and colour.
        holder.eventTimeHolder.setGravity(Gravity.TOP);
        holder.postponedMatch.setVisibility(View.GONE);
        switch (event.getState()) {
            // Status-only states show a fixed string in the secondary colour, centred, with no
            // live indicator.
            case ABORT:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT));
                break;
            case CANCELED:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED));
                break;
            case WITHDRAW_1:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                break;
            case WITHDRAW_2:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
                break;
            case INCOMMING:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.indicatorLive.setVisibility(View.GONE);
                // The kick-off time is formatted as hours and minutes, e.g. 20:45.
                holder.eventTime.setText(event.getDateTime().toString("HH:mm"));
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                break;

            case RUNNING:

                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                // Running matches show the live indicator and the elapsed minutes in the event
                // time colour.
                holder.indicatorLive.setVisibility(View.VISIBLE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
                // Elapsed minutes since the period start, with Parameters.getOffsetGMT() added in
                // seconds and the result truncated. A period starting at 20:00:00, seen at
                // 20:37:30 with offset 0, gives 2250 s and shows 37; an offset of 3600 would make
                // it 97.
                if (event.getDatePeriod() != null) {
                    int timeGet;
                    Date currentDate = new Date();
                    long diff = (currentDate.getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000;
                    diff += Parameters.getOffsetGMT();
                    timeGet = (int) (diff / 60);
                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), timeGet));
                }
                break;

            case INTERUPT:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT));
                break;

            case DELAYED:
                // A delayed match shows the postponed logo in place of the time.
                holder.postponedMatch.setVisibility(View.VISIBLE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setVisibility(View.GONE);
                break;

            // Finished events show the full-time mark.
            case FINISHED:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                break;
            // ABORT_1 and ABORT_2 display the same strings as WITHDRAW_1 and WITHDRAW_2.
            case ABORT_1:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                break;

            case ABORT_2:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
                break;

            // Unknown, which also covers a state that was null, shows a dash and keeps whatever
            // text colour the holder last had.
            case Unknown:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.eventTimeHolder.setGravity(Gravity.CENTER);
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setText("-");
                break;

            // Reached only by states without a case above; the time view's visibility and colour
            // keep the values left by earlier binds.
            default:
                holder.indicatorLive.setVisibility(View.GONE);
                holder.eventTime.setText("-");
                break;

        }

        // Coverage 1 swaps the video icon for the no-live picture and shows the score only once
        // the match is running or finished. Otherwise a video flag shows the video icon next to
        // the score, and with neither only the score shows.
        if (event.getCoverage() != null && event.getCoverage() == 1) {
            holder.eventVideo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_live_picto));
            if (event.getState() == Event.State.FINISHED || event.getState() == Event.State.RUNNING) {
                holder.scoreContainer.setVisibility(View.VISIBLE);
                holder.eventVideo.setVisibility(View.GONE);
            } else {
                holder.scoreContainer.setVisibility(View.GONE);
                holder.eventVideo.setVisibility(View.VISIBLE);
            }
        } else if (event.hasVideo() != null && event.hasVideo()) {
            holder.eventVideo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.event_list_video));
            holder.eventVideo.setVisibility(View.VISIBLE);
            holder.scoreContainer.setVisibility(View.VISIBLE);
        } else {
            holder.eventVideo.setVisibility(View.GONE);
            holder.scoreContainer.setVisibility(View.VISIBLE);
        }

        // Only upcoming and running events get a favourite star. For other states both listeners
        // are cleared, so a recycled holder cannot toggle the event it showed before.
        switch (event.getState()) {
            case INCOMMING:
            case RUNNING:
                holder.eventFavorisContainer.setVisibility(View.VISIBLE);
                if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
                    holder.eventFavoris.setImageResource(R.drawable.star_full);
                } else {
                    holder.eventFavoris.setImageResource(R.drawable.star_empty_dark);
                }

                // The same add-only long press as the competition header, keyed by event id;
                // removal deletes the event's key from pref_single_f_e.
                holder.eventFavorisClickZone.setOnLongClickListener(v -> {
                    if (!Favoris.isEventFavoris(v.getContext(), ServiceConfig.sportId, event.getId())) {
                        Favoris.FavoriteListener listener = new Favoris.FavoriteListener() {
                            @Override
                            public void add() {
                                holder.eventFavoris.setImageResource(R.drawable.star_full);
                            }

                            @Override
                            public void remove() {
                                holder.eventFavoris.setImageResource(R.drawable.star_empty_dark);

                                SharedPreferences preferences2 = holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE);
                                preferences2.edit().remove(String.valueOf(event.getId())).apply();
                            }

                            @Override
                            public void error(String error) {
                                Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                            }
                        };
                        Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), listener);
                    }
                    return true;
                });
                holder.eventFavorisClickZone.setOnClickListener(v -> {
                    Favoris.FavoriteListener listener = new Favoris.FavoriteListener() {
                        @Override
                        public void add() {
                            holder.eventFavoris.setImageResource(R.drawable.star_full);
                        }

                        @Override
                        public void remove() {
                            holder.eventFavoris.setImageResource(R.drawable.star_empty_dark);

                            SharedPreferences preferences2 = holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE);
                            preferences2.edit().remove(String.valueOf(event.getId())).apply();
                        }

                        @Override
                        public void error(String error) {
                            Toast.makeText(holder.itemView.getContext(), error, Toast.LENGTH_LONG).show();
                        }
                    };

                    Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), listener);
                });
                // Rows with a star pin the time to the top; the others centre it.
                holder.eventTime.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            default:
                holder.eventFavorisContainer.setVisibility(View.GONE);
                holder.eventFavorisClickZone.setOnClickListener(null);
                holder.eventFavorisClickZone.setOnLongClickListener(null);
                holder.eventTime.setGravity(Gravity.CENTER);
                break;
        }

        // A tap reports the event only when a listener is set.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onEventSelected(event);
            }
        });

        // With no selection the selected state is left untouched; otherwise it follows whether
        // this row's event id matches.
        if (mSelectedEvent != 0) {
            holder.itemView.setSelected(mSelectedEvent == event.getId());
        }

        if (holder.event != null && holder.eventObserver != null) {
            holder.event = null;
            holder.eventObserver = null;
        }

        // The holder keeps the bound event, replacing the previous one and dropping its observer.
        holder.event = event;
        // Only when the layout has a ranking button: a tap is tracked as "results-ranking" and
        // hands this row's competition to onCompetitionMore.
        if (holder.mSeeRanking != null) {
            holder.mSeeRanking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (competitionDetailLocal != null) {
                        TrackerManager.track(holder.itemView.getContext(), "results-ranking", ServiceConfig.sportId);
                        mListener.onCompetitionMore(competitionDetailLocal);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Count of the active list plus one banner row. An empty list gives 0 even when an ad is
        // available, so the banner never shows on its own; an unknown filter also gives 0.
        switch (mFilter) {
            case ResultEventListFragment.FILTER_ALL:
                if (mContainerAllList.size() > 0) {
                    return mContainerAllList.size() + (hasAd() ? 1 : 0);
                }
                break;

            case ResultEventListFragment.FILTER_LIVE:
                if (mContainerLiveList.size() > 0) {
                    return mContainerLiveList.size() + (hasAd() ? 1 : 0);
                }
                break;

            case ResultEventListFragment.FILTER_FAV:
                if (mContainerFavList.size() > 0) {
                    return mContainerFavList.size() + (hasAd() ? 1 : 0);
                }
                break;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Must match onBindViewHolder's choice at row 0, since the type decides which views the
        // holder looked up.
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInList()) {
                return TYPE_AD_WITH_BOOKMAKERS;
            } else {
                return TYPE_AD;
            }
        } else {
            position -= hasAd() ? 1 : 0;
            // Header when the container has no event, BOTTOM for a competition's last event,
            // MIDDLE otherwise; the null trailing row of the full list falls through to
            // TYPE_EMPTY.
            Container container = getContainer(position);
            if (container != null) {
                if (container.event == null) {
                    return TYPE_TOP;
                } else if (container.isLast) {
                    return TYPE_BOTTOM;
                } else {
                    return TYPE_MIDDLE;
                }
            }
        }

        return TYPE_EMPTY;
    }
    //endregion

    //region Calculate
    private Container getContainer(int position) {
        // -1 equals RecyclerView.NO_POSITION and yields null; any other index must lie within the
        // active list, and an unknown filter also yields null.
        if (position != -1) {
            if (mFilter == ResultEventListFragment.FILTER_ALL) {
                return mContainerAllList.get(position);
            } else if (mFilter == ResultEventListFragment.FILTER_LIVE) {
                return mContainerLiveList.get(position);
            } else if (mFilter == ResultEventListFragment.FILTER_FAV) {
                return mContainerFavList.get(position);
            }
        }
        return null;
    }

    public void setCompetitionDetailList(Context context, List<CompetitionDetail> competitionDetailList) {
        // The list is kept by reference, so the sort in calculate reorders the caller's list too.
        mCompetitionDetailList = competitionDetailList;
        calculate(context);
    }

    /**
     * Rebuilds all three row lists and the ad slot positions from mCompetitionDetailList and the
     * current country and competition filters, then refreshes every row. Favourite state is read
     * here, so a star toggled in a row moves events in or out of the favourite list only on the
     * next call.
     */
    public void calculate(Context context) {
        LinkedHashMap<CompetitionDetail, List<Event>> listAll = new LinkedHashMap<>();
        LinkedHashMap<CompetitionDetail, List<Event>> listLive = new LinkedHashMap<>();
        LinkedHashMap<CompetitionDetail, List<Event>> listFav = new LinkedHashMap<>();

        if (mCompetitionDetailList != null) {
            // Competitions are ordered by their index in the stored order list, and ids missing
            // from it go last. With the order [7, 3], ids 3, 9, 7 sort as 7, 3, 9;
            // Collections.sort is stable, so several missing ids keep their current relative
            // order.
            List<Integer> tOrderList = Competitions.getInstance().getOrderListCompetitions(mContext);
             Collections.sort(mCompetitionDetailList, new Comparator<CompetitionDetail>() {
                 int li,ri;
                @Override
                public int compare(CompetitionDetail lhs, CompetitionDetail rhs) {

                     li =  tOrderList.indexOf(lhs.getId());
                     ri =  tOrderList.indexOf(rhs.getId());

                     li = li == -1 ? Integer.MAX_VALUE : li;
                     ri = ri == -1 ? Integer.MAX_VALUE : ri;
                     return li - ri;
                }
            });

            for (CompetitionDetail competitionDetail : mCompetitionDetailList) {
                // Skipped: disabled competitions, details without an event list, details other
                // than the selected competition, and, under a country filter, details whose
                // season, competition or country is missing or whose country id differs.
                if(!Competitions.getInstance().isCompetitionDisabled(context, competitionDetail.getId())){
                    if ((competitionDetail.getEventList() != null) && (mCompetitionDetail == null || competitionDetail.getId() == mCompetitionDetail.getId())) {
                        if (mCountry == null || (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null && competitionDetail.getSeason().getCompetition().getCountry() != null && competitionDetail.getSeason().getCompetition().getCountry().getId() == mCountry.getId())) {
                            for (int i = 0; i < competitionDetail.getEventList().size(); i++) {
                                Event event = competitionDetail.getEventList().get(i);

                                // A detail enters a map only with its first event, so a
                                // competition with an empty event list gets no header;
                                // LinkedHashMap keeps the sorted order for the flattening below.
                                if (!listAll.containsKey(competitionDetail)) {
                                    listAll.put(competitionDetail, new ArrayList<Event>());
                                }
                                listAll.get(competitionDetail).add(event);

                                // The live list holds only RUNNING events.
                                if (event.getState() == Event.State.RUNNING) {
                                    if (!listLive.containsKey(competitionDetail)) {
                                        listLive.put(competitionDetail, new ArrayList<Event>());
                                    }
                                    listLive.get(competitionDetail).add(event);
                                }

                                // An event is a favourite through its competition, itself or
                                // either team; && binds tighter than ||, so each team check runs
                                // only when that team is non-null.
                                if (Favoris.isCompetitionFavoris(mContext, ServiceConfig.sportId, competitionDetail.getCallId())
                                        || Favoris.isEventFavoris(mContext, ServiceConfig.sportId, event.getId())
                                        || event.getHomeTeam() != null && Favoris.isTeamFavoris(mContext, ServiceConfig.sportId, event.getHomeTeam().getId())
                                        || event.getAwayTeam() != null && Favoris.isTeamFavoris(mContext, ServiceConfig.sportId, event.getAwayTeam().getId())) {

                                    if (!listFav.containsKey(competitionDetail)) {
                                        listFav.put(competitionDetail, new ArrayList<Event>());
                                    }
                                    listFav.get(competitionDetail).add(event);
                                }
                            }
                        }
                    }
                }

            }
        }

        // Ad slot positions: cptMatches counts competitions. If the first competition has at least
        // ADS_NB_MATCH_IN_FIRST_BLOC events, a slot is recorded as the second header is added;
        // otherwise the counter is set so the slot comes with the third header. After a slot the
        // counter restarts at ADS_FREQUENCY_BLOC, so the next slot comes that many competitions
        // later. Each value is the list size after the header plus the slots already recorded.
        mAdsIndexList.clear();

        mContainerAllList.clear();
        int cptMatches = 0;
        for (CompetitionDetail competitionDetail : listAll.keySet()) {
            mContainerAllList.add(new Container(competitionDetail));

            Iterator<Event> iterator = listAll.get(competitionDetail).iterator();
            if (cptMatches == 1 && mContainerAllList.size() - 2 >= Parameters.ADS_NB_MATCH_IN_FIRST_BLOC ||
                    cptMatches != 0 && cptMatches % Parameters.ADS_FREQUENCY_BLOC == 0) {
                mAdsIndexList.add(mContainerAllList.size() + mAdsIndexList.size());
                cptMatches = Parameters.ADS_FREQUENCY_BLOC;
            } else if (cptMatches == 1 && mContainerAllList.size() - 2 < Parameters.ADS_NB_MATCH_IN_FIRST_BLOC) {
                cptMatches = Parameters.ADS_FREQUENCY_BLOC - 1;
            }
            for (; iterator.hasNext(); ) {
                // !iterator.hasNext() after next() is true only for the competition's last event,
                // which becomes the BOTTOM row.
                mContainerAllList.add(new Container(competitionDetail, iterator.next(), !iterator.hasNext()));
            }
            cptMatches += 1;
        }

        // When the counter ends at or below ADS_FREQUENCY_BLOC, a null row is appended to the full
        // list, shown as TYPE_EMPTY, and one more slot is recorded after it.
        if (cptMatches <= Parameters.ADS_FREQUENCY_BLOC) {
            mContainerAllList.add(null);
            mAdsIndexList.add(mContainerAllList.size() + mAdsIndexList.size());
        }


        // The live and favourite lists are flattened the same way but get no ad slots and no
        // trailing null row.
        mContainerLiveList.clear();
        for (CompetitionDetail competitionDetail : listLive.keySet()) {
            mContainerLiveList.add(new Container(competitionDetail));

            Iterator<Event> iterator = listLive.get(competitionDetail).iterator();
            for (; iterator.hasNext(); ) {
                mContainerLiveList.add(new Container(competitionDetail, iterator.next(), !iterator.hasNext()));
            }
        }

        mContainerFavList.clear();
        for (CompetitionDetail competitionDetail : listFav.keySet()) {
            mContainerFavList.add(new Container(competitionDetail));

            Iterator<Event> iterator = listFav.get(competitionDetail).iterator();
            for (; iterator.hasNext(); ) {
                mContainerFavList.add(new Container(competitionDetail, iterator.next(), !iterator.hasNext()));
            }
        }

        // A full refresh, since rows of any type may have moved.
        notifyDataSetChanged();
    }
    //endregion

    //region Setters
    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSelectedEvent(int eventId) {
        // Rebinds every row so the highlight moves to the new event.
        mSelectedEvent = eventId;
        notifyDataSetChanged();
    }

    public void setFilter(int filter) {
        // The three lists are already built, so switching filters needs no recalculation.
        mFilter = filter;
        notifyDataSetChanged();
    }

    public void setCountry(Context context, Country country) {
        // Country and competition filters exclude each other: each setter clears the other before
        // recalculating.
        mCountry = country;
        mCompetitionDetail = null;
        calculate(context);
    }

    public void setCompetitionDetail(Context context, CompetitionDetail competitionDetail) {
        mCountry = null;
        mCompetitionDetail = competitionDetail;
        calculate(context);
    }

    public boolean hasLive() {
        // Reflects the last calculate, whatever filter is active.
        return !mContainerLiveList.isEmpty();
    }

    private boolean hasAd() {
        // Needs a bookmaker from setBookmark, its banner flag at 1 and the global show-ad setting;
        // it is evaluated on every count, type and bind call rather than cached.
        return mBookmaker != null && mBookmaker.getBannerInList() == 1 && Parameters.getInstance().isShowAd();
    }

    public boolean isEmpty() {
        // An unknown filter counts as empty; for FILTER_ALL the trailing null row counts as
        // content.
        switch (mFilter) {
            case ResultEventListFragment.FILTER_ALL:
                return mContainerAllList.isEmpty();
            case ResultEventListFragment.FILTER_LIVE:
                return mContainerLiveList.isEmpty();
            case ResultEventListFragment.FILTER_FAV:
                return mContainerFavList.isEmpty();
        }
        return true;
    }
    //endregion

    //region Listener
    public interface Listener {
        /**
         * Implemented by the host: onEventSelected comes from a row tap, onCompetitionClick from a
         * tap on a header's name with the detail's id, and onCompetitionMore from the ranking
         * button.
         */
        void onEventSelected(Event event);
        void onCompetitionClick(int callId);
        void onCompetitionMore(CompetitionDetail competitionDetail);
        void onNoEvent();
    }
    //endregion

    //region ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        //region Common
        Observer eventObserver;
        /**
         * The event last bound to this holder.
         */
        Event event;
        //endregion

        //region Ad
        TextView adText;
        LinearLayout mAdWrapper;
        /**
         * Rotation state of a plain ad holder: the runnable currently posted, the Handler it runs
         * on, and the index of the shown text. adIndex is set once in the constructor and keeps
         * counting across rebinds.
         */
        Runnable adRunnable;
        Handler adHandler;
        int adIndex;
        private TextView mLegalTxt;
        ImageView mBonusImage;

        /**
         * Slot views of the three-bookmaker banner, each filled by displayBookmaker or hidden.
         */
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
        //endregion

        //region Event
        ImageView indicatorLive;
        TextView eventTime;
        TextView eventHomeName;
        TextView eventAwayName;
        View eventFavorisContainer;
        View eventFavorisClickZone;
        ImageView eventFavoris;
        ImageView eventVideo;
        private View mSeeRanking;
        private RelativeLayout eventTimeHolder;
        ImageView postponedMatch;
        /**
         * Swapped with the video icon according to the event's coverage and state.
         */
        public View scoreContainer;
        private TextView eventFirstScore;
        private LinearLayout mFirstScoreContainer;
        //endregion

        //region Competition
        ImageView competitionFlag;
        TextView competionCountryName;
        TextView competitionCompetitionName;
        private TextView mSeperator;
        View competitionFavorisContainer;
        ImageView competitionFavoris;
        //endregion

        public ViewHolder(View itemView, int type) {
            super(itemView);

            // Only the views of the given type are looked up and the rest stay null, so each bind
            // method must run only on holders of its own type.
            switch (type) {
                //region Top
                case TYPE_TOP: {
                    competitionFlag = itemView.findViewById(R.id.result_event_list_competition_cell_flag);
                    competionCountryName = itemView.findViewById(R.id.result_event_list_competition_cell_country_name);
                    competitionCompetitionName = itemView.findViewById(R.id.result_event_list_competition_cell_competition_name);
                    mSeperator = itemView.findViewById(R.id.result_event_separator);
                    competitionFavorisContainer = itemView.findViewById(R.id.result_event_list_competition_cell_favoris_container);
                    competitionFavoris = itemView.findViewById(R.id.result_event_list_competition_cell_favoris);
                }
                break;
                //endregion

                //region Middle & Bottom
                case TYPE_MIDDLE:
                case TYPE_BOTTOM: {
                    indicatorLive = itemView.findViewById(R.id.event_list_event_cell_indicator);
                    eventTime = itemView.findViewById(R.id.event_list_event_cell_time);
                    eventHomeName = itemView.findViewById(R.id.event_list_event_cell_home_name);
                    eventAwayName = itemView.findViewById(R.id.event_list_event_cell_away_name);
                    eventFavorisContainer = itemView.findViewById(R.id.event_list_event_cell_favoris_container);
                    eventFavorisClickZone = itemView.findViewById(R.id.event_list_event_cell_favoris_click_zone);
                    eventFavoris = itemView.findViewById(R.id.event_list_event_cell_favoris);
                    eventVideo = itemView.findViewById(R.id.event_list_event_cell_video);
                    // bindEvent null-checks the ranking button and the first-score container
                    // before using them.
                    mSeeRanking = itemView.findViewById(R.id.ranking_button);
                    eventTimeHolder = itemView.findViewById(R.id.event_time_holder);
                    postponedMatch = itemView.findViewById(R.id.postponed_match_logo);
                    scoreContainer = itemView.findViewById(R.id.event_list_event_cell_score_container);
                    eventFirstScore = itemView.findViewById(R.id.event_list_event_cell_tv_first_score);
                    mFirstScoreContainer = itemView.findViewById(R.id.event_list_event_cell_first_score_container);

                }
                break;
                //endregion

                case TYPE_AD: {
                    adText = itemView.findViewById(R.id.result_event_list_ad_cell_text);
                    mAdWrapper = itemView.findViewById(R.id.bonus_logo_txt_wrapper);
                    mLegalTxt = itemView.findViewById(R.id.result_event_list_ad_cell_legal_txt);
                    mBonusImage = itemView.findViewById(R.id.event_detail_stat_bonus_bookmaker_image);

                    // A Handler built with no arguments uses the Looper of the creating thread;
                    // onCreateViewHolder runs on the main thread, so the rotation updates the
                    // views there.
                    adHandler = new Handler();
                    adIndex = 0;
                }
                break;
                // No Handler here: the three-bookmaker banner does not rotate, and
                // onViewDetachedFromWindow handles only TYPE_AD holders.
                case TYPE_AD_WITH_BOOKMAKERS: {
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



        }
    }
    //endregion
}
