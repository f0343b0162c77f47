/*
 * Builds a RecyclerView list of football events ordered by date, one row per event, showing team
 * names with red-card and aggregate-winner icons, state-dependent time text, a favourite star and
 * the competition's country flag and name, optionally preceded by one bookmaker ad row at position
 * 0. calculate() is the central step: it filters mCompetitionDetailList by competition id or
 * country id, splits the kept events into all, live and favourite maps, flattens each map into a
 * date-sorted Container list, picks the earliest incoming events with odds into listEvent, then
 * notifies the view. Every setter that changes the source or a filter reruns calculate, so the
 * three lists match the current settings. When hasAd() holds, every event position is shifted by
 * one in getItemCount, getItemViewType and onBindViewHolder alike. Plain ad rows rotate bonus
 * texts on a Handler that bindAd starts and onViewDetachedFromWindow stops, and setBookmark must
 * run first, being the only place mBookmaker is set.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import com.velmerel.football.LiveFootball;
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
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Observer;

public class ResultEventOrderTimeListAdapter extends RecyclerView.Adapter<ResultEventOrderTimeListAdapter.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType. TOP, MIDDLE and BOTTOM share the same event
     * cell, inflated into different card frames, while the two ad types use their own layouts and
     * their own ViewHolder fields.
     */
    public static final int TYPE_TOP = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_BOTTOM = 3;
    public static final int TYPE_AD = 4;
    public static final int TYPE_AD_WITH_BOOKMAKERS = 7;
    /**
     * 0 means no competition restriction; otherwise calculate keeps only the CompetitionDetail
     * with this id. setCompetitionDetailId sets it and clears mCountryId, and setCountryId resets
     * it to 0.
     */
    int mCompetitionDetailId = 0;
    /**
     * Flattened rows for the all filter, rebuilt by calculate. The live and favourite lists below
     * are built from the same filtered events in the same pass. None of the three holds the ad
     * row.
     */
    public final List<Container> mContainerAllList = new ArrayList<>();
    private final List<Container> mContainerLiveList = new ArrayList<>();
    private final List<Container> mContainerFavList = new ArrayList<>();
    /**
     * Texts that the plain ad row cycles through. The list belongs to the adapter, not to a
     * holder, and every bindAd call clears and refills it.
     */
    private final List<SpannableStringBuilder> mAdTexts = new ArrayList<>();
    private final Context mContext;
    /**
     * Event id compared with each event's id in bindEvent to mark the selected row.
     */
    private int mSelectedEvent = 0;
    // filter: 1 = all events, 2 = live events, 3 = favorite events
    private int mFilter = ResultEventListFragment.FILTER_ALL;
    private Listener mListener;
    /**
     * 0 means any country; otherwise only competitions whose season, competition and country links
     * are all present and whose country id matches are kept.
     */
    private int mCountryId = 0;
    /**
     * Bookmaker shown in the plain ad row. It is null until setBookmark finds a match, and while
     * it is null hasAd is false.
     */
    private Bookmaker mBookmaker;
    private List<CompetitionDetail> mCompetitionDetailList = new ArrayList<>();
    /**
     * Earliest incoming events that carry odds, from getEventTipsFavorite. It is null when none
     * qualify, and onBindViewHolder reads only its first entry's day.
     */
    private List<Event> listEvent;
    private LinkedHashMap<CompetitionDetail, List<Event>> filteredAllList;
    /**
     * Day-start times from Parameters.getDateList, refreshed on each plain ad bind and searched
     * for the first tip event's day.
     */
    private List<Long> dateList;

    public ResultEventOrderTimeListAdapter(Context context) {
        Tracker.log("ResultEventOrderTimeListAdapter");
        mContext = context;
    }

    /**
     * Picks the first bookmaker in the Parameters list whose banner-in-list flag is 1. When the
     * list is null or empty, or no entry has that flag, mBookmaker keeps its earlier value, which
     * stays null if nothing was ever chosen. The copy into a local list only decides which list
     * the second loop walks.
     */
    public void setBookmark() {
        if (Parameters.getInstance().getBookmakersList() != null && Parameters.getInstance().getBookmakersList().size() > 0) {
            List<Bookmaker> bookmakers = new ArrayList<>();

            for (Bookmaker bookmaker : Parameters.getInstance().getBookmakersList()) {
                bookmakers.add(bookmaker);
            }

            for (Bookmaker bookmaker : bookmakers) {
                if (bookmaker.getBannerInList() != null && bookmaker.getBannerInList() == 1) {
                    mBookmaker = bookmaker;
                    break;
                }
            }
        }
    }

    @Override
    public @NonNull
    ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;


        // The three event types differ only in the outer card frame (top with separator, middle,
        // bottom). Each inflates the same event cell into the frame's card_cell_container, so the
        // ViewHolder finds the same ids in all three.
        switch (viewType) {
            case TYPE_TOP:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top_with_separator, parent, false);
                ViewGroup cardContainerTop = (FrameLayout) view.findViewById(R.id.card_cell_container);
                // Inflated with attachToRoot false and then added by hand, so the cell gets layout
                // params generated from the frame it sits in.
                View eventView = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, cardContainerTop, false);
                cardContainerTop.addView(eventView);
                break;

            case TYPE_MIDDLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                ViewGroup cardContainerMiddle = (FrameLayout) view.findViewById(R.id.card_cell_container);
                View eventView1 = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, cardContainerMiddle, false);
                cardContainerMiddle.addView(eventView1);
                break;

            case TYPE_BOTTOM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                ViewGroup cardContainerBottom = (FrameLayout) view.findViewById(R.id.card_cell_container);
                View eventView2 = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, cardContainerBottom, false);
                cardContainerBottom.addView(eventView2);
                break;

            case TYPE_AD:
                // The plain ad layout; its views are looked up in the TYPE_AD branch of the
                // ViewHolder constructor.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;

            case TYPE_AD_WITH_BOOKMAKERS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;

        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Position 0 is the ad slot whenever hasAd holds. The multi-bookmaker flag here is the
        // same one getItemViewType tested, so the holder was built with the fields each branch
        // uses.
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInList()) {
                bindAdBookmakers(holder, position);
            } else {
                // For the plain ad, builds the midnight time of the first tip event's day and
                // looks for it in dateList. The event's month is 1-based while Calendar's is
                // 0-based, hence the minus one.
                dateList = Parameters.getDateList(mContext);
                Long dateBookmaker = null;


                if (listEvent != null && !listEvent.isEmpty()) {
                    Event event = listEvent.get(0);
                    int year = event.getDateTime().getYear();
                    int mounth = event.getDateTime().getMonthOfYear();
                    int day = event.getDateTime().getDayOfMonth();

                    dateBookmaker = getDate(year, mounth - 1, day);
                }


                // A tip day that is not in dateList only sets adTipsLayout's visibility, and
                // adTipsLayout is the same view as mAdWrapper. A missing tip day, or one already
                // in dateList, goes through the full bindAd instead.
                if (dateBookmaker != null && !dateList.contains(dateBookmaker)) {
                    if (dateBookmaker != null && !dateList.contains(dateBookmaker) && hasAd()) {
                        holder.adTipsLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.adTipsLayout.setVisibility(View.GONE);
                    }
                } else {
                    bindAd(holder, position);
                }
            }
        } else {
            // Event rows are offset by one when the ad takes position 0; with an ad, adapter
            // position 3 reads container 2. getContainer returns null past the end of the active
            // list, and such a row is left unbound.
            Container container = getContainer(position - (hasAd() ? 1 : 0));
            if (container != null) {
                bindEvent(holder, container.competitionDetail, container.event);
            }
        }
    }


    /**
     * Fills up to three slots from the bookmakers sorted by their top rank. A rank of 0 counts as
     * Integer.MAX_VALUE, so unranked bookmakers sort last. Slot n is shown only when the n-th
     * sorted bookmaker has rank exactly n; ranks [1, 3, 0] sort to [1, 3, 0] and show slot 1, hide
     * slot 2 because 3 is not 2, and hide slot 3 because 0 is not 3.
     */
    private void bindAdBookmakers(@NonNull final ViewHolder holder, int position) {

        List<Bookmaker> bookmakers = new ArrayList<>();
        bookmakers.addAll(Parameters.getInstance().getBookmakersList());
        Collections.sort(bookmakers, (o1, o2) ->
        {
            int top1 = o1.getTop() != 0 ? o1.getTop() : Integer.MAX_VALUE;
            int top2 = o2.getTop() != 0 ? o2.getTop() : Integer.MAX_VALUE;
            // Two unranked entries compare equal, since MAX minus MAX is 0, and keep their list
            // order because Collections.sort is stable.
            return top1 - top2;
        });

        if (bookmakers.size() > 0 && bookmakers.get(0).getTop() == 1) {
            displayBookmaker(bookmakers.get(0),holder.adLayout1, holder.adImage1, holder.adText1,holder.adTextMount1);
        } else {
            holder.adLayout1.setVisibility(View.GONE);
        }
        if (bookmakers.size() > 1 && bookmakers.get(1).getTop() == 2) {
            displayBookmaker(bookmakers.get(1),holder.adLayout2, holder.adImage2, holder.adText2,holder.adTextMount2);
        } else {
            holder.adLayout2.setVisibility(View.GONE);
        }
        if (bookmakers.size() > 2 && bookmakers.get(2).getTop() == 3) {
            displayBookmaker(bookmakers.get(2),holder.adLayout3, holder.adImage3, holder.adText3,holder.adTextMount3);
        } else {
            holder.adLayout3.setVisibility(View.GONE);
        }



        // The legal line is set even when it is empty. The link is read inside the listener, so a
        // tap opens whatever link Parameters holds at tap time and does nothing when there is
        // none.
        String legalTxt = Parameters.getInstance().getLegalMessage();
        holder.adLegalText.setText(Strings.isNullOrEmpty(legalTxt) ? "" : legalTxt);
        holder.adLegalText.setOnClickListener(view -> {
            String legalUrl = Parameters.getInstance().getLegalLink();
            if (!Strings.isNullOrEmpty(legalUrl)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(legalUrl));
                holder.itemView.getContext().startActivity(browserIntent);
            }
        });

    }

    private void displayBookmaker(Bookmaker bookmaker, View layout, ImageView bookmakerImage, TextView adText,TextView adTextMount) {

        if (bookmaker.getImageURL() != null) {
            bookmakerImage.setVisibility(View.VISIBLE);
            String imgName = "http://cdn.scores-app.example/meas/logos/bookmakers/" + bookmaker.getImageURL() + "@2x.png";
            Picasso.get().load(imgName)
                    .into(bookmakerImage);
        } else {
            bookmakerImage.setVisibility(View.GONE);
        }
        // bonusEmpty 1 blanks both texts and leaves their colours as they were. Otherwise a null
        // amount or bonusHidden 1 shows the generic bonus call to action and hides the amount, and
        // any other amount shows the bonus label with amount plus currency; amount 100 with no
        // currency gives "100€".
        if (bookmaker.getBonusEmpty() == 1) {

            adText.setText("");
            adTextMount.setText("");
        } else {
            if (bookmaker.getBonusAmount() == null || Strings.isNullOrEmpty(String.valueOf(bookmaker.getBonusAmount())) || bookmaker.getBonusHidden() == 1) {
                adText.setText(mContext.getResources().getString(R.string.CTA_MATCH_BONUS));
                adTextMount.setVisibility(View.GONE);
            } else {
                adText.setText(mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS));
                String val = String.valueOf(bookmaker.getBonusAmount())
                        .concat(Strings.isNullOrEmpty(bookmaker.getDevise()) ? "€" : bookmaker.getDevise());
                adTextMount.setText(val);
                adTextMount.setVisibility(View.VISIBLE);
            }

            // Both texts take the bookmaker's logo colour, or the app's primary colour when none
            // is set.
            int colorText = Strings.isNullOrEmpty(bookmaker.getLogoColor()) ? ContextCompat.getColor(mContext, R.color.colorPrimary) : Color.parseColor(bookmaker.getLogoColor());

            adText.setTextColor(colorText);
            adTextMount.setTextColor(colorText);
        }

        // The listener captures this slot's bookmaker, and each bind replaces it. A failure to
        // start the browser intent, such as no app able to open the URL, is logged and reported to
        // Crashlytics with the URL instead of ending the app.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (v.getContext() != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(bookmaker.getUrl()));
                        v.getContext().startActivity(browserIntent);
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
     * Builds the plain ad row from mBookmaker: a background in its logo colour, its logo, a legal
     * line, up to three rotating texts and a row tap that opens its URL. The previous runnable is
     * removed first because a holder can be rebound or reattached while a rotation is still
     * posted; otherwise two loops would advance the same adIndex.
     */
    private void bindAd(@NonNull final ViewHolder holder, int position) {
        // remove the current ad timer and animation
        if (holder.adRunnable != null) {
            holder.adHandler.removeCallbacks(holder.adRunnable);
            holder.adRunnable = null;
        }
        holder.adText.clearAnimation();

        // mBookmaker must be set here. onBindViewHolder reaches this only when hasAd holds, and
        // hasAd requires a non-null mBookmaker.
        holder.mAdWrapper.setBackgroundColor(Strings.isNullOrEmpty(mBookmaker.getLogoColor()) ? ContextCompat.getColor(mContext, R.color.colorPrimary) : Color.parseColor(mBookmaker.getLogoColor()));

        if (mBookmaker.getImageURL() != null) {
            holder.mBonusImage.setVisibility(View.VISIBLE);
            String imgName = "http://cdn.scores-app.example/meas/logos/bookmakers/" + mBookmaker.getImageURL() + "@2x.png";
            Picasso.get().load(imgName)
                    .into(holder.mBonusImage);
        } else {
            holder.mBonusImage.setVisibility(View.GONE);
        }

        // mAdTexts belongs to the adapter, so binding one ad holder replaces the list that any
        // other ad holder's runnable reads.
        mAdTexts.clear();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(mContext.getString(R.string.EVENT_DETAIL_ODDS_BONUS).concat(" "));

        // First text is the bonus label followed by amount plus currency, where the literal "null"
        // marks a missing value and drops the line further down. A null amount gives "null" from
        // String.valueOf, so it becomes "null€" and is dropped; amount 50 with currency "$" gives
        // "50$" and is kept.
        String val = Strings.isNullOrEmpty(String.valueOf(mBookmaker.getBonusAmount())) ? "null" : String.valueOf(mBookmaker.getBonusAmount())
                .concat(Strings.isNullOrEmpty(mBookmaker.getDevise()) ? "€" : mBookmaker.getDevise());
        SpannableString spannableString = SpannableString
                .valueOf(val);
        // Only the amount part is coloured, using the bookmaker's text colour or the app's text
        // colour. The label before it keeps the view's default colour.
        int color = Strings.isNullOrEmpty(mBookmaker.getTextColor()) ? ContextCompat.getColor(mContext, R.color.colorText) : Color.parseColor(mBookmaker.getTextColor());
        spannableString
                .setSpan(new ForegroundColorSpan(color),
                        0, val.length(), 0);

        ssb.append(spannableString);
        if (!val.contains("null")) {
            mAdTexts.add(ssb);
        }


        // Second text is the with-code call to action followed by the bonus code. It is dropped
        // when the code is missing, because the missing code becomes "null" and fails the contains
        // test.
        SpannableStringBuilder ssb2 = new SpannableStringBuilder();

        ssb2.append(mContext.getString(R.string.CTA_MATCH_BONUS_WITH_CODE).concat(" "));


        String code = Strings.isNullOrEmpty(mBookmaker.getBonusCode()) ? "null" : mBookmaker.getBonusCode();
        spannableString = SpannableString
                .valueOf(code);
        color = Strings.isNullOrEmpty(mBookmaker.getTextColor()) ? ContextCompat.getColor(mContext, R.color.colorText) : Color.parseColor(mBookmaker.getTextColor());
        spannableString
                .setSpan(new ForegroundColorSpan(color),
                        0, code.length(), 0);

        ssb2.append(spannableString);

        if (!code.contains("null")) {
            mAdTexts.add(ssb2);
        }

        // The third text, the bookmaker's own call to action or the default one, is always added.
        // So after this point mAdTexts holds one to three entries, and both branches below can
        // read index 0.
        String cta = Strings.isNullOrEmpty(mBookmaker.getMobileCtaBonus()) ? mContext.getString(R.string.CTA_MATCH_BONUS) : mBookmaker.getMobileCtaBonus();
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(cta);
        mAdTexts.add(ssb3);

        String legalTxt = Parameters.getInstance().getLegalMessage();
        holder.mLegatTxt.setText(Strings.isNullOrEmpty(legalTxt) ? "" : legalTxt);
        holder.mLegatTxt.setOnClickListener(view -> {
            String legalUrl = Parameters.getInstance().getLegalLink();
            if (!Strings.isNullOrEmpty(legalUrl)) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(legalUrl));
                holder.itemView.getContext().startActivity(browserIntent);
            }
        });

        // One Animation instance is loaded per bind and reused by the runnable for every text
        // change.
        final Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_up);
        // Rotation runs only when the bonus is not hidden. The first text shows at once, the first
        // switch comes after 1 second and the next ones every 5 seconds, with adIndex wrapping to
        // 0 at the list size; with three texts the order is 0, 1, 2, 0. adIndex is not reset on
        // rebind, so a rebound holder goes on from its old index and wraps to 0 if it is past the
        // end.
        if (mAdTexts.size() > 0 && !mBookmaker.isBonusHidden()) {
            holder.adText.setText(mAdTexts.get(0));
            holder.adRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.adIndex = holder.adIndex + 1;
                        if (holder.adIndex >= mAdTexts.size()) {
                            holder.adIndex = 0;
                        }
                        // reset lets the same Animation replay its fade on each change, and
                        // clearAnimation drops any fade still running.
                        anim.reset();
                        holder.adText.clearAnimation();
                        holder.adText.startAnimation(anim);
                        holder.adText.setText(mAdTexts.get(holder.adIndex));
                    } finally {
                        // Rescheduling sits in finally so the loop keeps going even when one step
                        // throws.
                        holder.adHandler.postDelayed(this, 5000); // every 5 seconds
                    }
                }
            };
            holder.adHandler.postDelayed(holder.adRunnable, 1000); // 1 second initial delay
        } else {
            // With a hidden bonus the first text is shown without rotation, and no runnable is
            // posted.
            if (mAdTexts.size() > 0) {

                holder.adText.setText(mAdTexts.get(0));

            }
        }

        // A tap anywhere on the row opens mBookmaker's URL, read at tap time, so it follows a
        // later setBookmark. Failures are logged and reported in the same way as in
        // displayBookmaker.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (v.getContext() != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(mBookmaker.getUrl()));
                        v.getContext().startActivity(browserIntent);
                    }
                } catch (Exception e) {
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().log("url bookmaker : " + mBookmaker.getUrl());
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        });

    }


    /**
     * When an AD row is no longer visible, we stop its text rotation
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull final ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only plain ad holders own a Handler. Removing the callbacks and nulling adRunnable stops
        // the loop and marks the holder to be rebuilt when it is attached again.
        if (holder.getItemViewType() == TYPE_AD && holder.adHandler != null) {
            holder.adHandler.removeCallbacks(holder.adRunnable);
            holder.adRunnable = null;
            holder.adText.setText("");
            holder.adText.clearAnimation();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull final ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // A plain ad cell reattached without a rebind gets its texts and rotation back.
        if (holder.getItemViewType() == TYPE_AD && holder.adRunnable == null) {
            // A holder bound with a hidden bonus never gets a runnable, so it goes through bindAd
            // again on each attach; this redraws the same content from mBookmaker.
            bindAd(holder, holder.getAdapterPosition());
        }
    }


    /**
     * Draws one event row. Team names are padded with spaces that ImageSpans then cover with
     * icons: one per red card, one more if there is any red card, and a last one for the
     * aggregate-winner badge. For "Lyon" with 2 red cards that is also the aggregate winner, the
     * text is "Lyon" plus 4 spaces (length 8); the badge covers index 7, the cards cover 6 (r=0,
     * 8-0-2) and 5 (r=1), and index 4 stays a plain gap.
     */
    void bindEvent(@NonNull final ViewHolder holder, final CompetitionDetail competitionDetail, final Event event) {

        Context context = holder.itemView.getContext();

        if (event != null) {
            holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
            Drawable drawableRedCard = ContextCompat.getDrawable(context, R.drawable.event_list_red_card);
            // ImageSpan draws the drawable within its bounds, which must be set first. The dimens
            // give the card and qualification icons a fixed size in the text.
            drawableRedCard.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.event_list_card_width), context.getResources().getDimensionPixelSize(R.dimen.event_list_card_height));

            Drawable drawableAgregateWinner = ContextCompat.getDrawable(context, R.drawable.icon_qualif_list_match);
            drawableAgregateWinner.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.event_list_qualif_width), context.getResources().getDimensionPixelSize(R.dimen.event_list_qualif_height));

            String homeTeamName = event.getHomeTeam() != null ? event.getHomeTeam().getName() : "";
            // A null red-card count counts as zero, so no padding or card spans are added.
            int homeRedCardNumber = event.getNbHomeRedCards() == null ? 0 : event.getNbHomeRedCards();
            for (int r = 0; r < homeRedCardNumber; r++) {
                homeTeamName += " ";
            }
            if (homeRedCardNumber > 0) {
                homeTeamName += " ";
            }
            if (event.getAggregatedWinner() != null && event.getHomeTeam().getId() == event.getAggregatedWinner().intValue()) {
                homeTeamName += " ";
            }
            if (homeTeamName != null) {
                SpannableString homeSpannableString = new SpannableString(homeTeamName);

                if (event.getAggregatedWinner() != null && event.getHomeTeam().getId() == event.getAggregatedWinner().intValue()) {
                    ImageSpan imageSpan = new ImageSpan(drawableAgregateWinner, ImageSpan.ALIGN_BASELINE);
                    homeSpannableString.setSpan(imageSpan, homeTeamName.length() - 1, homeTeamName.length(), 0);
                }

                for (int r = 0; r < homeRedCardNumber; r++) {
                    ImageSpan imageSpan = new ImageSpan(drawableRedCard, ImageSpan.ALIGN_BASELINE);
                    homeSpannableString.setSpan(imageSpan, homeTeamName.length() - r - 2, homeTeamName.length() - r - 1, 0);
                }
                holder.eventHomeName.setText(homeSpannableString);
            }

            // The away name gets the same padding and span layout as the home name.
            String awayTeamName = event.getAwayTeam() != null ? event.getAwayTeam().getName() : "";
            int awayRedCardNumber = event.getNbAwayRedCards() == null ? 0 : event.getNbAwayRedCards();
            for (int r = 0; r < awayRedCardNumber; r++) {
                awayTeamName += " ";
            }
            if (awayRedCardNumber > 0) {
                awayTeamName += " ";
            }
            if (event.getAggregatedWinner() != null && event.getAwayTeam().getId() == event.getAggregatedWinner().intValue()) {
                awayTeamName += " ";
            }
            if (awayTeamName != null) {
                SpannableString awaySpannableString = new SpannableString(awayTeamName);

                if (event.getAggregatedWinner() != null && event.getAwayTeam().getId() == event.getAggregatedWinner().intValue()) {
                    ImageSpan imageSpan = new ImageSpan(drawableAgregateWinner, ImageSpan.ALIGN_BASELINE);
                    awaySpannableString.setSpan(imageSpan, awayTeamName.length() - 1, awayTeamName.length(), 0);
                }

                for (int r = 0; r < awayRedCardNumber; r++) {
                    ImageSpan imageSpan = new ImageSpan(drawableRedCard, ImageSpan.ALIGN_BASELINE);
                    awaySpannableString.setSpan(imageSpan, awayTeamName.length() - r - 2, awayTeamName.length() - r - 1, 0);
                }
                holder.eventAwayName.setText(awaySpannableString);
            }

            // A null state is written back into the event as Unknown before both switches below,
            // since a switch on a null enum throws a NullPointerException.
            if (event.getState() == null) event.setState(Event.State.Unknown);
            // Gravity and the postponed logo are reset before the switch because holders are
            // reused; each case then sets what it needs.
            holder.eventTimeHolder.setGravity(Gravity.TOP);
            holder.postponedMatch.setVisibility(View.GONE);
            switch (event.getState()) {
                case INCOMMING: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.indicatorLive.setVisibility(View.GONE);
                    // Incoming matches show their kickoff time as HH:mm in the secondary text
                    // colour.
                    holder.eventTime.setText(event.getDateTime().toString("HH:mm"));
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                    break;
                }
                case RUNNING: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.indicatorLive.setVisibility(View.VISIBLE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary));
                    Date currentTime = new Date();
                    if (event.getDatePeriod() != null) {
                        // Running minute: seconds since the current period started, plus
                        // Parameters.getOffsetGMT() added to that seconds count, then whole
                        // minutes by integer division. For example, 1,230 seconds with offset 0
                        // gives minute 20. When there is no period date the time text is not set.
                        long result = (currentTime.getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT();
                        int minute = (int) (result / 60);
                        holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minute));
                    }

                    break;
                }
                case FINISHED: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                    break;
                }
                // A delayed match shows the postponed logo in place of the time text.
                case DELAYED: {
                    holder.postponedMatch.setVisibility(View.VISIBLE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setVisibility(View.GONE);
                    break;
                }
                case ABORT_1: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1));
                    break;
                }
                case ABORT_2: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2));
                    break;
                }
                case INTERUPT: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary));
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT));
                    break;
                }
                case ABORT: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_ABORT));
                    break;
                }
                case CANCELED: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED));
                    break;
                }
                case WITHDRAW_1: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
                    break;
                }
                case WITHDRAW_2: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
                    break;
                }
                case Unknown: {
                    holder.eventTime.setVisibility(View.VISIBLE);
                    holder.postponedMatch.setVisibility(View.GONE);
                    holder.eventTimeHolder.setGravity(Gravity.CENTER);
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setText("-");
                    break;
                }
                // States not listed above only hide the live marker and show a dash, keeping the
                // TOP gravity set before the switch.
                default: {
                    holder.indicatorLive.setVisibility(View.GONE);
                    holder.eventTime.setText("-");
                    break;
                }
            }

            // With coverage 1 the no-live icon is used: finished or running matches show their
            // score and hide the icon, while other states show only the icon. Without that
            // coverage, a video flag shows the video icon beside the score, and with neither the
            // score shows alone.
            if (event.getCoverage() != null && event.getCoverage() == 1) {
                holder.eventIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_live_picto));

                if (event.getState() == Event.State.FINISHED || event.getState() == Event.State.RUNNING) {
                    holder.scoreContainer.setVisibility(View.VISIBLE);
                    holder.eventIcon.setVisibility(View.GONE);
                } else {
                    holder.scoreContainer.setVisibility(View.GONE);
                    holder.eventIcon.setVisibility(View.VISIBLE);
                }

            } else if (event.hasVideo() != null && event.hasVideo()) {
                holder.eventIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.event_list_video));
                holder.eventIcon.setVisibility(View.VISIBLE);
                holder.scoreContainer.setVisibility(View.VISIBLE);

            } else {
                holder.eventIcon.setVisibility(View.GONE);
                holder.scoreContainer.setVisibility(View.VISIBLE);
            }

            // Only incoming and running matches can be starred; other states hide the star and
            // remove its listeners.
            switch (event.getState()) {
                case INCOMMING:
                case RUNNING: {
                    holder.eventFavorisContainer.setVisibility(View.VISIBLE);
                    if (Favoris.isEventFavoris(holder.itemView.getContext(), ServiceConfig.sportId, event.getId())) {
                        holder.eventFavoris.setImageResource(R.drawable.star_full);
                    } else {
                        holder.eventFavoris.setImageResource(R.drawable.star_empty_dark);
                    }
                    // A long press only adds: for an event that is already a favourite it does
                    // nothing, yet it returns true so the press is still consumed and no click
                    // follows.
                    holder.eventFavorisClickZone.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (!Favoris.isEventFavoris(v.getContext(), ServiceConfig.sportId, event.getId())) {
                                Favoris.toggleEvent(v.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {
                                    @Override
                                    public void add() {
                                        holder.eventFavoris.setImageResource(R.drawable.star_full);
                                    }

                                    @Override
                                    public void remove() {
                                        holder.eventFavoris.setImageResource(R.drawable.star_empty_dark);
                                        // On removal, the entry keyed by the event id in that
                                        // shared-preferences file is deleted as well.
                                        holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(event.getId())).apply();

                                    }

                                    @Override
                                    public void error(String message) {
                                        Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                            return true;
                        }
                    });

                    // A tap toggles in either direction. Only the star icon changes, through the
                    // callbacks; the favourite list of this adapter stays as it was until
                    // calculate runs again.
                    holder.eventFavorisClickZone.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Favoris.toggleEvent(view.getContext(), ServiceConfig.sportId, event.getId(), new Favoris.FavoriteListener() {

                                @Override
                                public void add() {
                                    holder.eventFavoris.setImageResource(R.drawable.star_full);
                                }

                                @Override
                                public void remove() {
                                    holder.eventFavoris.setImageResource(R.drawable.star_empty_dark);
                                    holder.itemView.getContext().getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(String.valueOf(event.getId())).apply();

                                }

                                @Override
                                public void error(String message) {
                                    Toast.makeText(holder.itemView.getContext(), message, Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    });
                    break;
                }
                // Listeners are cleared so a recycled holder does not keep the favourite action of
                // an event it showed before.
                default: {
                    holder.eventFavorisContainer.setVisibility(View.GONE);
                    holder.eventFavorisClickZone.setOnClickListener(null);
                    holder.eventFavorisClickZone.setOnLongClickListener(null);
                    break;
                }
            }

            // A row tap passes the event to the listener; with no listener set, the tap does
            // nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEventSelected(event);
                    }
                }
            });

            // Selection is recomputed on every bind, which is why setSelectedEvent calls
            // notifyDataSetChanged to move the highlight.
            holder.itemView.setSelected(mSelectedEvent == event.getId() ? true : false);
            holder.event = event;
        }
        // The flag is touched only when the season, competition and country links are all present;
        // otherwise the flag view is left unchanged. The name is built from the whole competition
        // detail in either case.
        if (competitionDetail != null) {
            if (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null && competitionDetail.getSeason().getCompetition().getCountry() != null) {
                Country country = competitionDetail.getSeason().getCompetition().getCountry();
                if (country.getImageURL() != null) {
                    // The flag path joins the country image name with LiveFootball.DENSITY. A
                    // failed load falls back to the default country icon.
                    String imgName = "http://cdn.scores-app.example/meas/logos/pays_rectangle/" + country.getImageURL() + LiveFootball.DENSITY + ".png";
                    Picasso.get().load(imgName)
                            .error(R.drawable.icon_country_default)
                            .into(holder.countryFlag);
                } else {
                    holder.countryFlag.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.icon_country_default));
                }
            }
            holder.countryName.setText(UIHelper.createCompetitionName(competitionDetail));
        }
    }

    @Override
    public int getItemCount() {
        // An empty active list gives 0 even when an ad is available, so the ad row never shows
        // alone. Otherwise the count is the list size plus one for the ad; 5 events with an ad
        // give 6. An unknown filter value gives 0.
        switch (mFilter) {
            case ResultEventListFragment.FILTER_ALL: {
                if (mContainerAllList.size() > 0) {
                    return mContainerAllList.size() + (hasAd() ? 1 : 0);
                }
                break;
            }
            case ResultEventListFragment.FILTER_LIVE: {
                if (mContainerLiveList.size() > 0) {
                    return mContainerLiveList.size() + (hasAd() ? 1 : 0);
                }
                break;
            }
            case ResultEventListFragment.FILTER_FAV: {
                if (mContainerFavList.size() > 0) {
                    return mContainerFavList.size() + (hasAd() ? 1 : 0);
                }
                break;
            }
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // With an ad, position 0 is the ad, 1 the top card, the last position the bottom card and
        // the rest middle cards; without an ad, position 0 is the top card. One event with an ad
        // gives a count of 2, and position 1 is tested as top before bottom, so the single row is
        // TOP.
        if (hasAd() && position == 0) {
            if (Parameters.getInstance().isMoreBookmakersInList()) {
                return TYPE_AD_WITH_BOOKMAKERS;
            }
            return TYPE_AD;
        } else if ((hasAd() && position == 1) || (!hasAd() && position == 0)) {
            return TYPE_TOP;
        } else if (position + 1 == getItemCount()) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_MIDDLE;
        }
    }

    /**
     * The position is already adjusted for the ad. Returns null past the end of the active list or
     * for an unknown filter.
     */
    private Container getContainer(int position) {
        switch (mFilter) {
            case ResultEventListFragment.FILTER_ALL: {
                if (position < mContainerAllList.size()) {
                    return mContainerAllList.get(position);
                }
                break;
            }
            case ResultEventListFragment.FILTER_LIVE: {
                if (position < mContainerLiveList.size()) {
                    return mContainerLiveList.get(position);
                }
                break;
            }
            case ResultEventListFragment.FILTER_FAV: {
                if (position < mContainerFavList.size()) {
                    return mContainerFavList.get(position);
                }
                break;
            }
        }
        return null;
    }

    /**
     * Keeps a reference to the given list and rebuilds every row list from it at once.
     */
    public void setCompetitionDetailList(List<CompetitionDetail> competitionList) {
        mCompetitionDetailList = competitionList;
        calculate();
    }

    /**
     * Rebuilds the three row lists in one pass over the competitions. A competition passes when it
     * has an event list and matches both mCompetitionDetailId and mCountryId, each of which passes
     * everything when it is 0. The maps are LinkedHashMaps keyed by CompetitionDetail, so
     * competitions keep their source order before the date sort.
     */
    public void calculate() {
        filteredAllList = new LinkedHashMap<>();
        LinkedHashMap<CompetitionDetail, List<Event>> filteredLiveList = new LinkedHashMap<>();
        LinkedHashMap<CompetitionDetail, List<Event>> filteredFavList = new LinkedHashMap<>();

        if (mCompetitionDetailList != null) {
            for (CompetitionDetail competitionDetail : mCompetitionDetailList) {
                // A competition with an empty event list adds no key, so it produces no rows in
                // any list.
                if (competitionDetail.getEventList() != null && (mCompetitionDetailId == 0 || competitionDetail.getId() == mCompetitionDetailId)) {
                    if (mCountryId == 0 || (competitionDetail.getSeason() != null && competitionDetail.getSeason().getCompetition() != null && competitionDetail.getSeason().getCompetition().getCountry() != null && competitionDetail.getSeason().getCompetition().getCountry().getId() == mCountryId)) {
                        for (int e = 0; e < competitionDetail.getEventList().size(); ++e) {
                            Event event = competitionDetail.getEventList().get(e);
                            if (!filteredAllList.containsKey(competitionDetail)) {
                                filteredAllList.put(competitionDetail, new ArrayList<Event>());
                            }
                            filteredAllList.get(competitionDetail).add(event);

                            // Only the RUNNING state qualifies for the live list; other in-play
                            // states such as INTERUPT do not.
                            if (event.getState() == Event.State.RUNNING) {
                                if (!filteredLiveList.containsKey(competitionDetail)) {
                                    filteredLiveList.put(competitionDetail, new ArrayList<Event>());
                                }
                                filteredLiveList.get(competitionDetail).add(event);
                            }

                            // check if event is favorite or competition is favorite or team is favorite
                            if (Favoris.isCompetitionFavoris(mContext, ServiceConfig.sportId, competitionDetail.getCallId()) || Favoris.isEventFavoris(mContext, ServiceConfig.sportId, event.getId()) || (event.getHomeTeam() != null && Favoris.isTeamFavoris(mContext, ServiceConfig.sportId, event.getHomeTeam().getId())) || (event.getAwayTeam() != null && Favoris.isTeamFavoris(mContext, ServiceConfig.sportId, event.getAwayTeam().getId()))) {
                                // An event counts as a favourite when its competition, the event
                                // itself or either team is a favourite, and it is added once
                                // however many of these tests hold.
                                if (!filteredFavList.containsKey(competitionDetail)) {
                                    filteredFavList.put(competitionDetail, new ArrayList<Event>());
                                }
                                filteredFavList.get(competitionDetail).add(event);
                            }
                        }
                    }
                }
            }
            // listEvent is refreshed only when a source list exists; with a null list it keeps its
            // earlier value, while the row lists below are emptied.
            listEvent = getEventTipsFavorite(filteredAllList);
        }

        // all competitions with event
        mContainerAllList.clear();
        // Each event becomes a Container. isLast is true for the final event of its competition in
        // map order, and is set before sorting.
        for (CompetitionDetail competitionDetail : filteredAllList.keySet()) {
            Iterator<Event> i = filteredAllList.get(competitionDetail).iterator();
            while (i.hasNext()) {
                Event event = i.next();
                mContainerAllList.add(new Container(competitionDetail, event, !i.hasNext()));
            }
        }
        // Each list is sorted on its own, so rows end up in date order across competitions rather
        // than grouped by competition.
        sortByLocalDate(mContainerAllList);

        // live competitions with event
        mContainerLiveList.clear();
        for (CompetitionDetail competitionDetail : filteredLiveList.keySet()) {
            Iterator<Event> i = filteredLiveList.get(competitionDetail).iterator();
            while (i.hasNext()) {
                Event event = i.next();
                mContainerLiveList.add(new Container(competitionDetail, event, !i.hasNext()));
            }
        }
        sortByLocalDate(mContainerLiveList);

        // fav competitions with event
        mContainerFavList.clear();
        for (CompetitionDetail competitionDetail : filteredFavList.keySet()) {
            Iterator<Event> i = filteredFavList.get(competitionDetail).iterator();
            while (i.hasNext()) {
                Event event = i.next();
                mContainerFavList.add(new Container(competitionDetail, event, !i.hasNext()));
            }
        }
        sortByLocalDate(mContainerFavList);

        Log.i("LLLOOOOOKYYT", "calculate: " + mContainerFavList.size());
        // One full refresh; item-level changes are not computed.
        notifyDataSetChanged();
    }

    /**
     * Returns an index into the active list, not counting the ad row, to scroll to. It picks the
     * first running match if there is one, otherwise the first incoming match whose coverage is
     * not 1; the live filter and the no-match case return 0. With states [FINISHED, INCOMMING
     * coverage 1, INCOMMING coverage null] and nothing running, the result is 2.
     */
    public int getPositionScrollNextMatch() {

        if (mFilter == ResultEventListFragment.FILTER_ALL) {
            if (hasRunningEvent()) {
                for (int i = 0; i < mContainerAllList.size(); i++) {
                    if (mContainerAllList.get(i).event.getState() == Event.State.RUNNING) return i;
                }
            } else {
                for (int i = 0; i < mContainerAllList.size(); i++) {
                    if (mContainerAllList.get(i).event.getState() == Event.State.RUNNING || (mContainerAllList.get(i).event.getState() == Event.State.INCOMMING && (mContainerAllList.get(i).event.getCoverage() == null || mContainerAllList.get(i).event.getCoverage() != 1)))
                        return i;
                }
            }
        } else if (mFilter == ResultEventListFragment.FILTER_FAV) {
            if (hasRunningEvent()) {
                for (int i = 0; i < mContainerFavList.size(); i++) {
                    if (mContainerFavList.get(i).event.getState() == Event.State.RUNNING) return i;
                }
            } else {
                for (int i = 0; i < mContainerFavList.size(); i++) {
                    if (mContainerFavList.get(i).event.getState() == Event.State.RUNNING || (mContainerFavList.get(i).event.getState() == Event.State.INCOMMING && (mContainerFavList.get(i).event.getCoverage() == null || mContainerFavList.get(i).event.getCoverage() != 1)))
                        return i;
                }
            }
        }
        return 0;
    }

    /**
     * Only the all and favourite filters are searched; any other filter gives false.
     */
    private boolean hasRunningEvent() {
        if (mFilter == ResultEventListFragment.FILTER_ALL) {
            for (int i = 0; i < mContainerAllList.size(); i++) {
                if (mContainerAllList.get(i).event.getState() == Event.State.RUNNING) return true;
            }
        } else if (mFilter == ResultEventListFragment.FILTER_FAV) {
            for (int i = 0; i < mContainerFavList.size(); i++) {
                if (mContainerFavList.get(i).event.getState() == Event.State.RUNNING) return true;
            }
        }
        return false;
    }

    /**
     * Orders rows by event date ascending. A null date compares equal to anything, and equal rows
     * keep their earlier order because Collections.sort is stable.
     */
    private void sortByLocalDate(List<Container> list) {
        Collections.sort(list, new Comparator<Container>() {
            @Override
            public int compare(Container o1, Container o2) {
                if (o1.event.getDate() == null || o2.event.getDate() == null) return 0;
                return o1.event.getDate().compareTo(o2.event.getDate());
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Stores the id and redraws all rows, since selection is applied only in bindEvent.
     */
    public void setSelectedEvent(int id) {
        mSelectedEvent = id;
        notifyDataSetChanged();
    }

    /**
     * calculate ends with notifyDataSetChanged, which makes the view pick up the new count and
     * rows for this filter.
     */
    public void setFilter(int filter) {
        mFilter = filter;
        calculate();
    }

    /**
     * The country and competition filters exclude each other: setting one resets the other to 0.
     */
    public void setCountryId(int countryId) {
        mCountryId = countryId;
        mCompetitionDetailId = 0;
        calculate();
    }

    /**
     * Reads the favourite list whatever filter is active, so a caller can test it before
     * switching.
     */
    public boolean isFavListEmpty() {
        return mContainerFavList.isEmpty();
    }

    public boolean isEventListEmpty() {
        return mContainerAllList.isEmpty();
    }

    /**
     * Narrows rows to one competition id and clears the country filter; an id of 0 removes the
     * competition filter.
     */
    public void setCompetitionDetailId(Context context, int id) {
        mCountryId = 0;
        mCompetitionDetailId = id;
        calculate();
    }

    public boolean hasLive() {
        return !mContainerLiveList.isEmpty();
    }

    /**
     * The ad row exists only when setBookmark chose a bookmaker with banner flag 1 and Parameters
     * enables ads. It is evaluated on each count, type and bind call, so its result must not
     * change between notifications or positions stop matching.
     */
    private boolean hasAd() {
        return mBookmaker != null && mBookmaker.getBannerInList() == 1 && Parameters.getInstance().isShowAd();
    }

    /**
     * Of these callbacks, only onEventSelected is called from this adapter.
     */
    public interface Listener {
        public void onCompetitionClick(int competitionDetailID);

        public void onCompetitionMore(CompetitionDetail competitionDetail);

        public void onEventSelected(Event event);

        public void onNoEvent();
    }

    /**
     * Has fields for all three layout families. Only the group matching the viewType passed to the
     * constructor is filled and the rest stay null, so each bind method must touch only its own
     * group.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Event event;
        public Observer eventObserver;
        public ImageView indicatorLive;
        public TextView eventTime;
        public TextView eventHomeName;
        public TextView eventHomeScore;
        public TextView eventAwayScore;
        public TextView eventAwayName;
        public View eventFavorisContainer;
        public View eventFavorisClickZone;
        public ImageView eventFavoris;
        public ImageView eventIcon;
        public ImageView countryFlag;
        public TextView countryName;
        public LinearLayout scoreContainer;
        public TextView adText;
        public TextView mAdTextWS;
        public LinearLayout mAdWrapper;
        public ImageView mBonusImage;
        private RelativeLayout eventTimeHolder;
        private TextView mLegatTxt;
        /**
         * Handler, runnable and index are set up only for TYPE_AD holders and drive the text
         * rotation in bindAd.
         */
        public Handler adHandler;
        public Runnable adRunnable;
        public int adIndex;
        public LinearLayout adTipsLayout;
        public ImageView postponedMatch;
        public View adLayout1, adLayout2, adLayout3;
        public TextView adLegalText;

        public ImageView adImage1, adImage2, adImage3;
        public TextView adText1, adText2, adText3;
        public TextView adTextMount1, adTextMount2, adTextMount3;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            switch (viewType) {
                case TYPE_TOP:
                case TYPE_MIDDLE:
                case TYPE_BOTTOM: {
                    indicatorLive = (ImageView) itemView.findViewById(R.id.event_list_event_cell_indicator);
                    eventTime = (TextView) itemView.findViewById(R.id.event_list_event_cell_time);
                    eventHomeName = (TextView) itemView.findViewById(R.id.event_list_event_cell_home_name);
                    eventHomeScore = (TextView) itemView.findViewById(R.id.event_list_event_cell_home_score);
                    eventAwayScore = (TextView) itemView.findViewById(R.id.event_list_event_cell_away_score);
                    eventAwayName = (TextView) itemView.findViewById(R.id.event_list_event_cell_away_name);
                    eventFavorisContainer = itemView.findViewById(R.id.event_list_event_cell_favoris_container);
                    eventFavorisClickZone = itemView.findViewById(R.id.event_list_event_cell_favoris_click_zone);
                    eventFavoris = (ImageView) itemView.findViewById(R.id.event_list_event_cell_favoris);
                    eventIcon = (ImageView) itemView.findViewById(R.id.event_list_event_cell_video);
                    eventTimeHolder = (RelativeLayout) itemView.findViewById(R.id.event_time_holder);
                    postponedMatch = (ImageView) itemView.findViewById(R.id.postponed_match_logo);

                    countryFlag = (ImageView) itemView.findViewById(R.id.event_list_event_cell_country_flag);
                    countryName = (TextView) itemView.findViewById(R.id.event_list_event_cell_country_name);
                    scoreContainer = (LinearLayout) itemView.findViewById(R.id.score_container);
                    break;
                }
                case TYPE_AD: {
                    adText = (TextView) itemView.findViewById(R.id.result_event_list_ad_cell_text);
                    mLegatTxt = (TextView) itemView.findViewById(R.id.result_event_list_ad_cell_legal_txt);
                    mAdWrapper = (LinearLayout) itemView.findViewById(R.id.bonus_logo_txt_wrapper);
                    // adTipsLayout and mAdWrapper refer to the same view, so visibility set
                    // through one shows in the other.
                    adTipsLayout = (LinearLayout) itemView.findViewById(R.id.bonus_logo_txt_wrapper);
                    mBonusImage = (ImageView) itemView.findViewById(R.id.event_detail_stat_bonus_bookmaker_image);

                    // new Handler() binds to the looper of the creating thread, which is the main
                    // thread here since holders are created in onCreateViewHolder.
                    adHandler = new Handler();
                    adIndex = 0;
                    break;
                }
                case TYPE_AD_WITH_BOOKMAKERS: {
                    adLayout1 = itemView.findViewById(R.id.layout_image_ad_1);
                    adImage1 = (ImageView) itemView.findViewById(R.id.result_event_list_ad_cell_image_1);
                    adText1 = (TextView) itemView.findViewById(R.id.result_event_list_ad_cell_text_1);
                    adTextMount1 = (TextView) itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_1);

                    adLayout2 = itemView.findViewById(R.id.layout_image_ad_2);
                    adImage2 = (ImageView) itemView.findViewById(R.id.result_event_list_ad_cell_image_2);
                    adText2 = (TextView) itemView.findViewById(R.id.result_event_list_ad_cell_text_2);
                    adTextMount2 = (TextView) itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_2);

                    adLayout3 = itemView.findViewById(R.id.layout_image_ad_3);
                    adImage3 = (ImageView) itemView.findViewById(R.id.result_event_list_ad_cell_image_3);
                    adText3 = (TextView) itemView.findViewById(R.id.result_event_list_ad_cell_text_3);
                    adTextMount3 = (TextView) itemView.findViewById(R.id.result_event_list_ad_cell_text_mount_3);

                    adLegalText = (TextView) itemView.findViewById(R.id.result_event_list_ad_legal_text);
                    break;
                }
            }
        }
    }

    /**
     * One list row: an event with its competition, plus the isLast flag set in calculate.
     */
    private static class Container {
        public CompetitionDetail competitionDetail = null;
        public Event event = null;
        boolean isLast = false;

        public Container(CompetitionDetail competitionDetail, Event event, boolean isLast) {
            this.competitionDetail = competitionDetail;
            this.event = event;
            this.isLast = isLast;
        }
    }


    /**
     * Reports whether the active list is empty, not counting the ad row; an unknown filter counts
     * as empty.
     */
    public boolean isEmpty() {
        switch (mFilter) {
            case ResultEventListFragment.FILTER_ALL: {
                return mContainerAllList.isEmpty();
            }
            case ResultEventListFragment.FILTER_LIVE: {
                return mContainerLiveList.isEmpty();
            }
            case ResultEventListFragment.FILTER_FAV: {
                return mContainerFavList.isEmpty();
            }
        }
        return true;
    }

    /**
     * Collects incoming events that have an odds category, walking competitions in source order
     * and using only those kept by calculate. It sorts them by date and keeps every event whose
     * kickoff millis equal the earliest one's; kickoffs at 18:00, 18:00 and 20:00 keep the two
     * 18:00 events. Returns null, not an empty list, when none qualify.
     */
    private List<Event> getEventTipsFavorite(LinkedHashMap<CompetitionDetail, List<Event>> filteredAllList) {

        List<Event> events = new ArrayList<>();

        for (CompetitionDetail competitionDetail : mCompetitionDetailList) {
            List<Event> competitionEvents = filteredAllList.get(competitionDetail);
            // competitions filtered out have no entry in the map
            if (competitionEvents == null) {
                continue;
            }
            for (Event event : competitionEvents) {
                if (event.getOddsCategory() != null && event.getState() == Event.State.INCOMMING) {
                    events.add(event);
                }
            }

        }

        // Sorting uses getDate while the grouping below uses getDateTime millis, so the first
        // element must also be the earliest by getDateTime for the group to hold the earliest
        // kickoff.
        Collections.sort(events, (o1, o2) -> {
            return o1.getDate().compareTo(o2.getDate());
        });

        List<Event> eventsTips = new ArrayList<>();
        for (Event event : events) {
            if (event.getDateTime().toDateTime().getMillis() == events.get(0).getDateTime().toDateTime().getMillis()) {
                eventsTips.add(event);
            }
        }

        return !events.isEmpty() ? eventsTips : null;
    }

    /**
     * Returns midnight of the given day in the device's default time zone, as epoch millis. month
     * is 0-based as Calendar expects, so 0 is January. Calendar is lenient by default, so an
     * out-of-range day rolls over into the next month instead of failing.
     */
    public static Long getDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);
        // Time fields are zeroed because Calendar.getInstance starts from the current moment;
        // every call for the same day then returns the same value, which the dateList contains
        // check relies on.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date date = cal.getTime();
        return date.getTime();
    }
}
