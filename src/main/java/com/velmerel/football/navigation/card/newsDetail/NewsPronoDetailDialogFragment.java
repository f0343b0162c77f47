/*
 * Shows a betting-tip article in a dialog and fills its views once the article has loaded.
 * onCreate requests the article from NewsDetailLoader with this fragment as listener. onSuccess
 * picks a bookmaker from the shared Parameters before display fills the views bound in
 * onCreateView. display then hands off by tip type to one prono_ method, which writes the same
 * sentence into the header and footer text views; when a bookmaker was found, bindAd rotates bonus
 * messages on a Handler and opens the bookmaker URL on click. Scroll callbacks fade the toolbar
 * and shift the header image, and team or related-news clicks go to the host activity or open a
 * further dialog.
 */
package com.velmerel.football.Navigation.Card.NewsDetail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.AddapptrAdLoadListener;
import com.velmerel.football.Composants.AddapptrInFeedBanner;
import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.FadingActionBar.ObservableScrollView;
import com.velmerel.football.Composants.FadingActionBar.ObservableScrollViewCallbacks;
import com.velmerel.football.Composants.FadingActionBar.ScrollState;
import com.velmerel.football.Composants.FadingActionBar.ScrollUtils;
import com.velmerel.football.Composants.FadingActionBar.ViewHelper;
import com.velmerel.football.Composants.ScrollDisabledListView;
import com.velmerel.football.LiveFootball;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Menu.Search.SearchActivity;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.NewsDetail;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.loaders.NewsDetailLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * The fragment is itself the callback object for the scroll view, the article loader, both
 * adapters and the banner manager, so each of those reports back into the methods below rather
 * than into separate listener objects.
 */
public class NewsPronoDetailDialogFragment extends DialogFragment implements ObservableScrollViewCallbacks, NewsDetailLoader.Listener, NewsDetailTeamAdapter.NewsDetailTeamListener, NewsDetailNewsAdapter.NewsDetailNewsListener, AdManager.AdBannerListener {

    /**
     * Used as the fragment-manager tag when onNewsClick opens another tip article in a new
     * instance of this dialog.
     */
    public static final String TAG = "NewsDetailDialogFragment";
    /**
     * Passed as the loader id to NewsDetailLoader.getData in onCreate.
     */
    public static final int LOADER_ID = 1;
    /**
     * Keys of the argument bundle; newInstance writes both and onCreate reads them back, so the
     * two must stay in step.
     */
    private static final String NEWS_ID_KEY = "NEWS_ID_KEY";
    private static final String SPORT_ID_KEY = "SPORT_ID_KEY";
    private ImageView mImageView;
    private View mToolbarView;
    private ObservableScrollView mScrollView;
    private TextView mTitle;
    private TextView mTeaser;
    private TextView mContentWV;
    private TextView mDateTV;
    private TextView mDate;
    private TextView mHour;
    private ImageView mHomeTeamLogo;
    private ImageView mAwayTeamLogo;
    private View mHomeTeamContainer;
    private View mAwayTeamContainer;
    private View mBack;
    private View mLoader;
    /**
     * Stays 0 when the fragment was created without arguments, and 0 is then the id sent to the
     * loader.
     */
    private int mNewsId;
    private int mSportId;
    private TextView mHomeTeamName;
    private TextView mAwayTeamName;
    /**
     * Scroll distance, in pixels, at which the toolbar becomes fully opaque; read from resources
     * in onViewCreated and used by onScrollChanged.
     */
    private int mParallaxImageHeight;
    private TextView mNumberTeamTV;
    private RecyclerView mTeamRecyclerView;
    private ScrollDisabledListView mNewsListView;
    private View mNewsListContainer;
    private RelativeLayout fastAccessContainer;
    private TextView mPronosticTitle;
    private TextView mMatchKeysTitle;
    private TextView mConclusionTitle;
    private TextView mConclusionTextView;
    private ScrollDisabledListView mLvHighlight;
    private FrameLayout mAddFirstContainer;
    private FrameLayout mAddSecondContainer;
    /**
     * Stays null unless onViewCreated's in-feed conditions all hold, which is why every lifecycle
     * method checks it before use.
     */
    private AddapptrInFeedBanner inFirstFeedBanner;
    private CustomBannerView mBanner;

    /**
     * Compared, case-sensitively, with NewsDetail.getTipType in display's switch to choose which
     * prono_ method builds the tip sentence.
     */
    private static final String TIP_TYPE_1X2 = "1X2";
    private static final String TIP_TYPE_DOUBLE = "double";
    private static final String TIP_TYPE_MTFT = "mtft";
    private static final String TIP_TYPE_UNDER_OVER = "under_over";
    private static final String TIP_TYPE_RESULT = "result";
    private static final String TIP_TYPE_TEAM_FIRST_GOAL = "team_first_goal";
    private static final String TIP_TYPE_TEAM_LAST_GOAL = "team_last_goal";
    private static final String TIP_TYPE_TEAM1_SCORES = "team1_scores";
    private static final String TIP_TYPE_TEAM2_SCORES = "team2_scores";
    private static final String TIP_TYPE_TEAM12_SCORES = "team12_scores";
    private static final String TIP_TYPE_WIN_BOTH_HALF = "win_both_half";
    private static final String TIP_TYPE_TEAM1_CLEANSHEET = "team1_cleansheet";
    private static final String TIP_TYPE_TEAM2_CLEANSHEET = "team2_cleansheet";
    /**
     * Compared with getTipTypeDetails by the 1X2 and result tips to choose between the full-time
     * and half-time wording.
     */
    private static final String TIP_DETAIL_FIN_MATCH = "fin_match";
    private static final String TIP_DETAIL_MI_TEMPS = "mitemps";
    private static final String TIP_DETAIL_LIMITE = "[limite]";

    private TextView adText;
    private TextView mLegatTxt;
    /**
     * Chosen in onSuccess from the bookmaker list in Parameters; while it stays null, display
     * hides the whole bonus block and bindAd is never reached.
     */
    private Bookmaker mBookmaker = null;
    private LinearLayout mAdWrapper;
    private ImageView mBonusImage;
    /**
     * Messages the bonus banner cycles through; bindAd appends them and its runnable reads them by
     * adIndex.
     */
    final private List<SpannableStringBuilder> mAdTexts = new ArrayList<>();
    /**
     * Created in onCreateView, where it binds to the main looper, so the rotation runnable runs on
     * the UI thread and may touch views.
     */
    private Handler adHandler;
    private Runnable adRunnable;
    /**
     * Index into mAdTexts of the message currently shown; reset to 0 in onCreateView and advanced,
     * with wrap-around, by the rotation runnable.
     */
    private int adIndex;
    private LinearLayout mainAdLayout;
    private TextView bonusAmountTv;
    private TextView bonusOddsTv;
    private RelativeLayout layoutProno;
    private TextView headerPronoTv;
    private TextView footerPronoTv;
    private LinearLayout pronoHeaderLayout;
    private LinearLayout pronoFooterLayout;

    /**
     * A public no-argument constructor lets the framework recreate the fragment; the ids then come
     * back from the argument bundle, not from constructor parameters.
     */
    public NewsPronoDetailDialogFragment() {
        Tracker.log("NewsPronoDetailDialogFragment");
    }

    /**
     * Builds the fragment with its ids in the argument bundle, so they survive recreation after a
     * configuration change or process death.
     */
    public static NewsPronoDetailDialogFragment newInstance(int newsId, int sportId) {
        Bundle args = new Bundle();
        // Ajout des données dans le bundle
        args.putInt(NEWS_ID_KEY, newsId);
        args.putInt(SPORT_ID_KEY, sportId);

        NewsPronoDetailDialogFragment newsDetailDialogFragment = new NewsPronoDetailDialogFragment();
        newsDetailDialogFragment.setArguments(args);
        return newsDetailDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Gestion du mode fullscreen
        if (getResources().getBoolean(R.bool.is_phone)) {
            setStyle(STYLE_NO_FRAME, R.style.AppTheme_News);
        } else {
            setStyle(STYLE_NORMAL, R.style.AppTheme_News_Tablet);
        }

        setHasOptionsMenu(false);

        // Without arguments both ids stay 0 and the article request below still goes out with
        // those values.
        if (getArguments() != null) {
            // Récupération des données du bundle
            mNewsId = getArguments().getInt(NEWS_ID_KEY);
            mSportId = getArguments().getInt(SPORT_ID_KEY);
        }

        // The request starts here, before any view exists; the result arrives through onSuccess on
        // this fragment, and with no context no request is made at all.
        if (getContext() != null) {
            NewsDetailLoader.getData(getContext(), LOADER_ID, mNewsId, Favoris.getToken(getContext()), mSportId, this);
        }
    }

    @Override
    public void onResume() {
        // Resizing on every resume reapplies the tablet window size whenever the dialog comes back
        // to the foreground.
        updateSize();
        super.onResume();
        // load infeedbanner when resuming the fragment
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner.reloadBanner();
        }
    }

    @Override
    public void onPause() {
        // Drops the current ad before pausing so the banner does not stay active in the
        // background.
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner.removeAd();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Lets the banner release its resources before the fragment itself is destroyed.
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner.onActivityDestroy();
        }
        super.onDestroy();
        // A target fragment, when one is set, is told the dialog ended with RESULT_CANCELED and is
        // handed the host activity's intent as the result data.
        if (getActivity() != null && getTargetFragment() != null) {
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The display size changes on rotation, so the tablet window size is worked out again from
        // the new dimensions.
        updateSize();
    }

    /**
     * Mise à jour de la taille de la dialogFragment en mode tablette
     */
    private void updateSize() {
        // Gestion du mode fullscreen
        if (!getResources().getBoolean(R.bool.is_phone)) {
            // Runs only on tablets and assumes the dialog already exists there; the window size is
            // derived from the full display size.
            Window window = getDialog().getWindow();
            Point size = new Point();
            WindowManager wm = window.getWindowManager();
            wm.getDefaultDisplay().getSize(size);
            // Takes 70% of the display width and 92% of its height; on a 1280 by 800 display that
            // is 1280 × 0.7 = 896 by 800 × 0.92 = 736 pixels, with the fractions truncated by the
            // int casts.
            window.setLayout((int) (size.x * 0.7f), (int) (size.y * 0.92f));
            // A transparent window background plus bottom gravity makes the shrunken dialog sit
            // against the bottom edge without a visible frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        final View view = inflater.inflate(R.layout.news_prono_detail_dialog, container, false);

        mImageView = view.findViewById(R.id.image);
        mToolbarView = view.findViewById(R.id.custom_toolbar);
        mScrollView = view.findViewById(R.id.scroll);
        mTitle = view.findViewById(R.id.news_detail_title);
        mTeaser = view.findViewById(R.id.teaser);
        mBack = view.findViewById(R.id.back);
        mHomeTeamContainer = view.findViewById(R.id.news_prono_home_team_container);
        mAwayTeamContainer = view.findViewById(R.id.news_prono_away_team_container);
        mHomeTeamLogo = view.findViewById(R.id.news_prono_home_team_logo);
        mAwayTeamLogo = view.findViewById(R.id.news_prono_away_team_logo);
        mDate = view.findViewById(R.id.news_prono_date);
        mHour = view.findViewById(R.id.news_prono_hour);
        mLoader = view.findViewById(R.id.news_ranking_dialog_loading_container);
        mDateTV = view.findViewById(R.id.news_detail_dialog_date);
        mContentWV = view.findViewById(R.id.content_wv);
        mHomeTeamName = view.findViewById(R.id.news_prono_home_team_name);
        mAwayTeamName = view.findViewById(R.id.news_prono_away_team_name);
        fastAccessContainer = view.findViewById(R.id.fast_access_container);
        mNumberTeamTV = view.findViewById(R.id.news_detail_dialog_number_team);
        mTeamRecyclerView = view.findViewById(R.id.team_list);
        mNewsListContainer = view.findViewById(R.id.news_list_container);
        mNewsListView = view.findViewById(R.id.news_list);
        mPronosticTitle = view.findViewById(R.id.title_tip);
        mMatchKeysTitle = view.findViewById(R.id.title_match_keys);
        mConclusionTitle = view.findViewById(R.id.title_conclusion);
        mConclusionTextView = view.findViewById(R.id.conclusion_tv);
        mLvHighlight = view.findViewById(R.id.lv_highlight);
        mAddFirstContainer = view.findViewById(R.id.news_detail_dialog_native_add_first_container);
        mAddSecondContainer = view.findViewById(R.id.news_detail_dialog_native_add_second_container);
        mBanner = view.findViewById(R.id.banner);
        this.adText = view.findViewById(R.id.result_event_list_ad_cell_text);
        this.mLegatTxt = view.findViewById(R.id.result_event_list_ad_cell_legal_txt);
        this.mAdWrapper = view.findViewById(R.id.bonus_logo_txt_wrapper);
        this.mBonusImage = view.findViewById(R.id.event_detail_stat_bonus_bookmaker_image);
        // A Handler built with no arguments uses the current thread's looper, which is the main
        // thread during onCreateView.
        this.adHandler = new Handler();
        adIndex = 0;
        mainAdLayout = view.findViewById(R.id.event_detail_bonus1);
        bonusAmountTv = view.findViewById(R.id.bonus_amount_text);
        bonusOddsTv = view.findViewById(R.id.bonus_odds_text);
        headerPronoTv = view.findViewById(R.id.prono_header_tv);
        footerPronoTv = view.findViewById(R.id.prono_footer_tv);
        pronoHeaderLayout = view.findViewById(R.id.layout_prono_header);
        pronoFooterLayout = view.findViewById(R.id.prono_footer_layout);
        layoutProno = view.findViewById(R.id.layout_prono);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The toolbar starts at alpha 0, matching a scroll position of 0, so it appears only once
        // the user scrolls.
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));
        // From here on every scroll of the content view calls onScrollChanged on this fragment.
        mScrollView.setScrollViewCallbacks(this);

        // The native ad order decides the ad format: an empty list brings the standard banner, a
        // non-empty list can bring the in-feed banner, and a null list brings neither.
        List<Integer> nativOrder = Parameters.getInstance().getNativOrder();
        if (nativOrder != null && nativOrder.isEmpty()) {
            // AdManager later asks getBannerParent for the view to fill, and gets null there once
            // the fragment is no longer added.
            AdManager.getInstance().showBanner(this);
        }

        // The in-feed banner needs ads enabled, a non-empty native order and the detail-news flag
        // all at once; the empty-list case above excludes it.
        if (Parameters.getInstance().isShowAd() && nativOrder != null && !nativOrder.isEmpty() && Parameters.ADS_NATIV_DETAIL_NEWS) {
            inFirstFeedBanner = new AddapptrInFeedBanner(onAdLoadFirstListener()
                    , 0, LiveFootball.getInFirstFeedBannerPlacement(), null);
        }

        mBack.setOnClickListener(v -> dismiss());

        // onScrollChanged divides by this height, so it must be set before the first scroll is
        // handled.
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
    }

    /**
     * Builds the load listener for the in-feed banner; each completed request moves the banner's
     * view into mAddSecondContainer.
     */
    private AddapptrAdLoadListener onAdLoadFirstListener() {
        return new AddapptrAdLoadListener() {

            @Override
            public synchronized void onRequestCompleted(int i) {
                // the ad goes into the second container
                BannerPlacementLayout bannerPlacementLayout = inFirstFeedBanner.getBannerPlacementLayout();
                // A completed request may leave no placement view, in which case nothing is
                // placed.
                if (bannerPlacementLayout != null) {
                    // A view can have only one parent and addView throws if it already has one, so
                    // the old FrameLayout parent is emptied first; this clears every child of that
                    // parent, not only the banner.
                    if (bannerPlacementLayout.getParent() != null) {
                        ((FrameLayout) bannerPlacementLayout.getParent()).removeAllViews();
                    }
                    // The banner fills the second container and is centred within it.
                    final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mAddSecondContainer.addView(bannerPlacementLayout, layoutParams);
                }
            }
        };
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        final int baseColor = getResources().getColor(R.color.colorPrimary);
        // Alpha grows linearly with scroll and is capped at 1; with a 300-pixel image height,
        // scrollY 150 gives 0.5 and scrollY 600 gives 1.
        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
        // The image moves down by half the scroll distance, so it drifts up at half the content
        // speed; the int division makes scrollY 151 shift it by 75.
        ViewHelper.setTranslationY(mImageView, scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() { }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) { }

    /**
     * Callback renvoyant la news chargée
     */
    @Override
    public void onSuccess(int newsId, NewsDetail newsDetail) {
        // Picks the bookmaker whose id matches the article's bookmaker id; the loop does not stop
        // at a match, so with duplicate ids the last one wins.
        if (Parameters.getInstance().getBookmakersList() != null) {
            // Recuperer le bookmaker depuis l'id du bookmaker de détail de news
            for (Bookmaker newsDetailBookmaker : Parameters.getInstance().getBookmakersList()) {
                if (newsDetailBookmaker.getId() == newsDetail.getBookmaker()) {
                    this.mBookmaker = newsDetailBookmaker;
                }
            }

            // si le bookmaker de detail de news est null alors prendre par defaut le premier bookmaker de la liste
            if (mBookmaker == null && Parameters.getInstance().getBookmakersList().size() > 0) {
                this.mBookmaker = Parameters.getInstance().getBookmakersList().get(0);
            }
        }
        // display runs whether or not a bookmaker list exists; mBookmaker alone decides the bonus
        // block.
        display(newsDetail);
    }

    /**
     * Affichage du détail de la news
     */
    private void display(NewsDetail newsDetail) {
        // mLoader is null only if onCreateView has not run, and in that case the header, teams and
        // related-news parts are skipped.
        if (mLoader != null) {
            mLoader.setVisibility(View.GONE);
            if (getContext() != null) {
                // The publication date is formatted as day/month/year in the locale of the app's
                // date language; getDatePublication holds seconds, hence the multiplication by
                // 1000L.
                SimpleDateFormat sfd = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(getContext())));
                // The long literal 1000L makes the multiplication long arithmetic, so the seconds
                // value becomes milliseconds without int overflow.
                String date = sfd.format(new Date(newsDetail.getDatePublication() * 1000L));
                mDateTV.setText(date);
            }
            // Null headline or teaser leaves whatever text the layout already holds.
            if (newsDetail.getHeadline() != null) {
                mTitle.setText(newsDetail.getHeadline());
            }
            if (newsDetail.getTeaser() != null) {
                mTeaser.setText(newsDetail.getTeaser());
            }
            // A missing body hides only the tip title; mContentWV keeps its earlier text.
            if (newsDetail.getBody() != null) {
                mPronosticTitle.setVisibility(View.VISIBLE);
                mContentWV.setText(newsDetail.getBody());
            } else {
                mPronosticTitle.setVisibility(View.GONE);
            }
            // The match timestamp is also in seconds; the two helpers split it into a day/month
            // text and a 24-hour time text.
            mDate.setText(convertLongToDate(newsDetail.getDateMatch() * 1000L));
            mHour.setText(convertLongToHours(newsDetail.getDateMatch() * 1000L));

            // The team block runs only with at least one team; the click listeners read the first
            // entry of the events list when tapped, so that list must be non-empty by then.
            if (newsDetail.getTeamList() != null && !newsDetail.getTeamList().isEmpty()) {
                mHomeTeamContainer.setOnClickListener(v -> onTeamClick(newsDetail.getEventsList().get(0).getHomeTeam()));
                mAwayTeamContainer.setOnClickListener(v -> onTeamClick(newsDetail.getEventsList().get(0).getAwayTeam()));

                // One team fills only the home slot and two fill both; with three or more teams
                // neither slot is filled, though the count and the team list below still show.
                if (newsDetail.getTeamList().size() == 1) {
                    mHomeTeamName.setText(newsDetail.getTeamList().get(0).getName());
                    // The logo URL is the team's image name plus "@2x.png"; Picasso shows
                    // icon_team_default when the load fails.
                    Picasso.get().load("http://www.sports-logos.example/meas/logos/foot/fiches/" + newsDetail.getTeamList().get(0).getImageURL() + "@2x.png")
                            .error(R.drawable.icon_team_default).into(mHomeTeamLogo);
                } else if (newsDetail.getTeamList().size() == 2) {
                    mHomeTeamName.setText(newsDetail.getTeamList().get(0).getName());
                    mAwayTeamName.setText(newsDetail.getTeamList().get(1).getName());

                    Picasso.get().load("http://www.sports-logos.example/meas/logos/foot/fiches/" + newsDetail.getTeamList().get(0).getImageURL() + "@2x.png")
                            .error(R.drawable.icon_team_default).into(mHomeTeamLogo);
                    Picasso.get().load("http://www.sports-logos.example/meas/logos/foot/fiches/" + newsDetail.getTeamList().get(1).getImageURL() + "@2x.png")
                            .error(R.drawable.icon_team_default).into(mAwayTeamLogo);
                }

                // The count is shown in brackets, so two teams give "(2)".
                fastAccessContainer.setVisibility(View.VISIBLE);
                mNumberTeamTV.setText("("+ String.valueOf(newsDetail.getTeamList().size()) + ")");

                // The adapter gets this fragment as its listener, so taps on a team in the
                // horizontal list end in onTeamClick.
                NewsDetailTeamAdapter newsDetailTeamAdapter = new NewsDetailTeamAdapter(this, getContext(), mSportId);
                newsDetailTeamAdapter.setTeamList(newsDetail.getTeamList());
                LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
                mTeamRecyclerView.setLayoutManager(horizontalLayoutManager);
                mTeamRecyclerView.setAdapter(newsDetailTeamAdapter);
            }

            // Related news need a host activity for the adapter's context; an empty or null list
            // leaves the container in its layout state.
            if (getActivity() != null && newsDetail.getNewsList() != null && !newsDetail.getNewsList().isEmpty()) {
                mNewsListContainer.setVisibility(View.VISIBLE);
                NewsDetailNewsAdapter newsDetailNewsAdapter = new NewsDetailNewsAdapter(getActivity(), R.layout.news_detail_news_cell, newsDetail.getNewsList(), this);
                mNewsListView.setAdapter(newsDetailNewsAdapter);
            }
        }
        if (newsDetail.getHighlights() != null && !newsDetail.getHighlights().isEmpty()) {
            mMatchKeysTitle.setVisibility(View.VISIBLE);
            // Each highlight string is bound into the tvText view of one bullets_list_cell row.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(
                    getContext(),
                    R.layout.bullets_list_cell,
                    R.id.tvText,
                    newsDetail.getHighlights());
            mLvHighlight.setAdapter(adapter);
        } else {
            mMatchKeysTitle.setVisibility(View.GONE);
        }

        // A null conclusion hides the conclusion title but leaves mConclusionTextView's text
        // untouched.
        if (newsDetail.getConclusion() != null) {
            mConclusionTitle.setVisibility(View.VISIBLE);
            mConclusionTextView.setText(newsDetail.getConclusion());
        } else {
            mConclusionTitle.setVisibility(View.GONE);
        }

        // With a bookmaker the bonus block is shown and bindAd fills and animates it; without one
        // the block is hidden and no rotation starts.
        if (mBookmaker != null) {
            this.mainAdLayout.setVisibility(View.VISIBLE);
            this.bindAd();
            // The odds line formats the tip odd as a Float together with the bookmaker's name;
            // with no odd the line is hidden.
            if(newsDetail.getTipOdd() != null){
                this.bonusOddsTv.setVisibility(View.VISIBLE);
                this.bonusOddsTv.setText(getResources().getString(R.string.EVENT_DETAIL_PRONO_ODD_VALUE, Float.valueOf(newsDetail.getTipOdd()), mBookmaker.getName()));
            }else{
                this.bonusOddsTv.setVisibility(View.GONE);
            }

            // The bonus amount shows only when an amount exists and the bookmaker does not flag
            // its bonus as hidden.
            if (mBookmaker.getBonusAmount() != null && !mBookmaker.isBonusHidden()) {
                this.bonusAmountTv.setVisibility(View.VISIBLE);
                // The bonus reads as amount, then currency, then label, for example "100€ Bonus".
                // A set logo colour must be a string Color.parseColor accepts, such as "#RRGGBB",
                // or it throws.
                this.bonusAmountTv.setText(mBookmaker.getBonusAmount() + mBookmaker.getDevise() + " " + getResources().getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS));
                if (!Strings.isNullOrEmpty(mBookmaker.getLogoColor())) {
                    this.bonusAmountTv.setTextColor(Color.parseColor(mBookmaker.getLogoColor()));
                }
            }else{
                this.bonusAmountTv.setVisibility(View.GONE);
            }
        }else{
            this.mainAdLayout.setVisibility(View.GONE);
        }

        // A tip type equal to none of the constants matches no case, so the header and footer keep
        // their layout text and stay visible.
        if(newsDetail.getTipType() != null){
            switch (newsDetail.getTipType()) {
                case TIP_TYPE_1X2:
                    prono_TIP_TYPE_1X2(newsDetail);
                    break;
                case TIP_TYPE_DOUBLE:
                    prono_TIP_TYPE_DOUBLE(newsDetail);
                    break;
                case TIP_TYPE_MTFT:
                    prono_TIP_TYPE_MTFT(newsDetail);
                    break;
                case TIP_TYPE_UNDER_OVER:
                    prono_TIP_TYPE_UNDER_OVER(newsDetail);
                    break;
                case TIP_TYPE_RESULT:
                    prono_TIP_TYPE_RESULT(newsDetail);
                    break;
                case TIP_TYPE_TEAM_FIRST_GOAL:
                    prono_TIP_TYPE_TEAM_FIRST_GOAL(newsDetail);
                    break;
                case TIP_TYPE_TEAM_LAST_GOAL:
                    prono_TIP_TYPE_TEAM_LAST_GOAL(newsDetail);
                    break;
                case TIP_TYPE_TEAM1_SCORES:
                    prono_TIP_TYPE_TEAM1_SCORES(newsDetail);
                    break;
                case TIP_TYPE_TEAM2_SCORES:
                    prono_TIP_TYPE_TEAM2_SCORES(newsDetail);
                    break;
                case TIP_TYPE_TEAM12_SCORES:
                    prono_TIP_TYPE_TEAM12_SCORES(newsDetail);
                    break;
                case TIP_TYPE_WIN_BOTH_HALF:
                    prono_TIP_TYPE_WIN_BOTH_HALF(newsDetail);
                    break;
                case TIP_TYPE_TEAM1_CLEANSHEET:
                    prono_TIP_TYPE_TEAM1_CLEANSHEET(newsDetail);
                    break;
                case TIP_TYPE_TEAM2_CLEANSHEET:
                    prono_TIP_TYPE_TEAM2_CLEANSHEET(newsDetail);
                    break;
            }
        }else{
            // Without a tip type both the header and footer tip rows are hidden.
            this.pronoFooterLayout.setVisibility(View.GONE);
            this.pronoHeaderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires non-null tip details and tip, since equals and a switch on a null String both
     * throw. Tip "1" names the first team, "2" the second and "N" uses the draw text; details
     * other than the two constants, or other tips, set nothing.
     */
    private void prono_TIP_TYPE_1X2(NewsDetail newsDetail){
        if(newsDetail.getTipTypeDetails().equals(TIP_DETAIL_FIN_MATCH)){ //1X2 full time
            switch (newsDetail.getTip()){
                case "1":
                    // The team name fills the format string's placeholder, and the same sentence
                    // goes to both header and footer.
                    headerPronoTv.setText(String.format(getString(R.string.Bet1N2_fulltime), newsDetail.getTeamList().get(0).getName()));
                    footerPronoTv.setText(String.format(getString(R.string.Bet1N2_fulltime), newsDetail.getTeamList().get(0).getName()));
                    break;
                case "2":
                    headerPronoTv.setText(String.format(getString(R.string.Bet1N2_fulltime), newsDetail.getTeamList().get(1).getName()));
                    footerPronoTv.setText(String.format(getString(R.string.Bet1N2_fulltime), newsDetail.getTeamList().get(1).getName()));
                    break;
                case "N":
                    headerPronoTv.setText(getString(R.string.Bet1N2_fulltime_draw));
                    footerPronoTv.setText(getString(R.string.Bet1N2_fulltime_draw));
                    break;
            }
        }else if(newsDetail.getTipTypeDetails().equals(TIP_DETAIL_MI_TEMPS)){ //1X2 half time
            switch (newsDetail.getTip()){
                case "1":
                    headerPronoTv.setText(String.format(getString(R.string.Bet1N2_halftime), newsDetail.getTeamList().get(0).getName()));
                    footerPronoTv.setText(String.format(getString(R.string.Bet1N2_halftime), newsDetail.getTeamList().get(0).getName()));
                    break;
                case "2":
                    headerPronoTv.setText(String.format(getString(R.string.Bet1N2_halftime), newsDetail.getTeamList().get(1).getName()));
                    footerPronoTv.setText(String.format(getString(R.string.Bet1N2_halftime), newsDetail.getTeamList().get(1).getName()));
                    break;
                case "N":
                    headerPronoTv.setText(getString(R.string.Bet1N2_halftime_draw));
                    footerPronoTv.setText(getString(R.string.Bet1N2_halftime_draw));
                    break;
            }
        }
    }

    /**
     * "1N" passes the first team and "N2" the second to the single-team format; "12" passes both
     * teams, first then second, to the two-team format. Any other tip sets nothing.
     */
    private void prono_TIP_TYPE_DOUBLE(NewsDetail newsDetail){
        switch (newsDetail.getTip()){
            case "1N":
                headerPronoTv.setText(String.format(getString(R.string.BetDouble), newsDetail.getTeamList().get(0).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetDouble), newsDetail.getTeamList().get(0).getName()));
                break;
            case "N2":
                headerPronoTv.setText(String.format(getString(R.string.BetDouble), newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetDouble), newsDetail.getTeamList().get(1).getName()));
                break;
            case "12":
                headerPronoTv.setText(String.format(getString(R.string.BetDoubleEquipes), newsDetail.getTeamList().get(0).getName(),newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetDoubleEquipes), newsDetail.getTeamList().get(0).getName(),newsDetail.getTeamList().get(1).getName()));
                break;
        }
    }

    /**
     * In these codes 1 and 2 name the first and second team in getTeamList and N a draw. Codes
     * mixing one team with N use the single-team format with that team; "12" and "21" pass both
     * teams in the code's order; "11" and "22" pass the same team twice; "NN" uses the full-time
     * draw text.
     */
    private void prono_TIP_TYPE_MTFT(NewsDetail newsDetail){
        switch (newsDetail.getTip()){
            case "1N":
                headerPronoTv.setText(String.format(getString(R.string.BetHF), newsDetail.getTeamList().get(0).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetHF), newsDetail.getTeamList().get(0).getName()));
                break;
            case "2N":
                headerPronoTv.setText(String.format(getString(R.string.BetHF), newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetHF), newsDetail.getTeamList().get(1).getName()));
                break;
            case "NN":
                headerPronoTv.setText(getString(R.string.Bet1N2_fulltime_draw));
                footerPronoTv.setText(getString(R.string.Bet1N2_fulltime_draw));
                break;
            case "N1":
                headerPronoTv.setText(String.format(getString(R.string.BetHF), newsDetail.getTeamList().get(0).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetHF), newsDetail.getTeamList().get(0).getName()));
                break;
            case "N2":
                headerPronoTv.setText(String.format(getString(R.string.BetHF), newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetHF), newsDetail.getTeamList().get(1).getName()));
                break;
            case "12":
                headerPronoTv.setText(String.format(getString(R.string.BetHFEquipes), newsDetail.getTeamList().get(0).getName(),newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetHFEquipes), newsDetail.getTeamList().get(0).getName(),newsDetail.getTeamList().get(1).getName()));
                break;
            case "21":
                headerPronoTv.setText(String.format(getString(R.string.BetHFEquipes), newsDetail.getTeamList().get(1).getName(),newsDetail.getTeamList().get(0).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetHFEquipes), newsDetail.getTeamList().get(1).getName(),newsDetail.getTeamList().get(0).getName()));
                break;
            case "11":
                headerPronoTv.setText(String.format(getString(R.string.BetHFEquipes), newsDetail.getTeamList().get(0).getName(),newsDetail.getTeamList().get(0).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetHFEquipes), newsDetail.getTeamList().get(0).getName(),newsDetail.getTeamList().get(0).getName()));
                break;
            case "22":
                headerPronoTv.setText(String.format(getString(R.string.BetHFEquipes), newsDetail.getTeamList().get(1).getName(),newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetHFEquipes), newsDetail.getTeamList().get(1).getName(),newsDetail.getTeamList().get(1).getName()));
                break;
        }

    }

    /**
     * The tip details hold the line itself, passed as the format argument: a details value of 2.5
     * appears wherever the under or over string has its placeholder. Tips other than "U" or "O"
     * set nothing.
     */
    private void prono_TIP_TYPE_UNDER_OVER(NewsDetail newsDetail) {
        if (newsDetail.getTip().equals("U")) {
            headerPronoTv.setText(String.format(getString(R.string.BetUnderOver_under), newsDetail.getTipTypeDetails()));
            footerPronoTv.setText(String.format(getString(R.string.BetUnderOver_under), newsDetail.getTipTypeDetails()));
        } else if (newsDetail.getTip().equals("O")) {
            headerPronoTv.setText(String.format(getString(R.string.BetUnderOver_over), newsDetail.getTipTypeDetails()));
            footerPronoTv.setText(String.format(getString(R.string.BetUnderOver_over), newsDetail.getTipTypeDetails()));
        }
    }

    /**
     * Here the tip is the score itself, for example "2-1", passed into the full-time or half-time
     * format chosen by the tip details.
     */
    private void prono_TIP_TYPE_RESULT(NewsDetail newsDetail) {
        if (newsDetail.getTipTypeDetails().equals(TIP_DETAIL_FIN_MATCH)) {
            headerPronoTv.setText(String.format(getString(R.string.BetResult_fulltime), newsDetail.getTip()));
            footerPronoTv.setText(String.format(getString(R.string.BetResult_fulltime), newsDetail.getTip()));
        } else if (newsDetail.getTipTypeDetails().equals(TIP_DETAIL_MI_TEMPS)) {
            headerPronoTv.setText(String.format(getString(R.string.BetResult_halftime), newsDetail.getTip()));
            footerPronoTv.setText(String.format(getString(R.string.BetResult_halftime), newsDetail.getTip()));
        }
    }

    /**
     * "1" and "2" name the first or second team as first scorer; "N" uses the no-goal text from
     * the both-teams-score family.
     */
    private void prono_TIP_TYPE_TEAM_FIRST_GOAL(NewsDetail newsDetail){
        switch (newsDetail.getTip()){
            case "1":
                headerPronoTv.setText(String.format(getString(R.string.BetGoal_first_goal), newsDetail.getTeamList().get(0).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetGoal_first_goal), newsDetail.getTeamList().get(0).getName()));
                break;
            case "2":
                headerPronoTv.setText(String.format(getString(R.string.BetGoal_first_goal), newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetGoal_first_goal), newsDetail.getTeamList().get(1).getName()));
                break;
            case "N":
                headerPronoTv.setText(getString(R.string.BetTeamScore_N_no));
                footerPronoTv.setText(getString(R.string.BetTeamScore_N_no));
                break;
        }
    }

    /**
     * Same mapping as the first-goal tip, with the last-goal format string.
     */
    private void prono_TIP_TYPE_TEAM_LAST_GOAL(NewsDetail newsDetail){
        switch (newsDetail.getTip()){
            case "1":
                headerPronoTv.setText(String.format(getString(R.string.BetGoal_last_goal), newsDetail.getTeamList().get(0).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetGoal_last_goal), newsDetail.getTeamList().get(0).getName()));
                break;
            case "2":
                headerPronoTv.setText(String.format(getString(R.string.BetGoal_last_goal), newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetGoal_last_goal), newsDetail.getTeamList().get(1).getName()));
                break;
            case "N":
                headerPronoTv.setText(getString(R.string.BetTeamScore_N_no));
                footerPronoTv.setText(getString(R.string.BetTeamScore_N_no));
                break;
        }
    }

    /**
     * Only the exact values "Yes" and "No" are handled, case-sensitively, and both name the first
     * team.
     */
    private void prono_TIP_TYPE_TEAM1_SCORES(NewsDetail newsDetail) {
        if (newsDetail.getTip().equals("Yes")) {
            headerPronoTv.setText(String.format(getString(R.string.BetTeamScore_yes), newsDetail.getTeamList().get(0).getName()));
            footerPronoTv.setText(String.format(getString(R.string.BetTeamScore_yes), newsDetail.getTeamList().get(0).getName()));
        } else if (newsDetail.getTip().equals("No")) {
            headerPronoTv.setText(String.format(getString(R.string.BetTeamScore_no), newsDetail.getTeamList().get(0).getName()));
            footerPronoTv.setText(String.format(getString(R.string.BetTeamScore_no), newsDetail.getTeamList().get(0).getName()));
        }
    }

    /**
     * Same as the first-team scoring tip but names the second team, so getTeamList needs at least
     * two entries.
     */
    private void prono_TIP_TYPE_TEAM2_SCORES(NewsDetail newsDetail) {
        if (newsDetail.getTip().equals("Yes")) {
            headerPronoTv.setText(String.format(getString(R.string.BetTeamScore_yes), newsDetail.getTeamList().get(1).getName()));
            footerPronoTv.setText(String.format(getString(R.string.BetTeamScore_yes), newsDetail.getTeamList().get(1).getName()));
        } else if (newsDetail.getTip().equals("No")) {
            headerPronoTv.setText(String.format(getString(R.string.BetTeamScore_no), newsDetail.getTeamList().get(1).getName()));
            footerPronoTv.setText(String.format(getString(R.string.BetTeamScore_no), newsDetail.getTeamList().get(1).getName()));
        }
    }

    /**
     * Needs no team names; "Yes" and "No" pick the fixed both-teams texts.
     */
    private void prono_TIP_TYPE_TEAM12_SCORES(NewsDetail newsDetail){
        if (newsDetail.getTip().equals("Yes")) {
            headerPronoTv.setText(getString(R.string.BetTeamScore_N_yes));
            footerPronoTv.setText(getString(R.string.BetTeamScore_N_yes));
        } else if (newsDetail.getTip().equals("No")) {
            headerPronoTv.setText(getString(R.string.BetTeamScore_N_no));
            footerPronoTv.setText(getString(R.string.BetTeamScore_N_no));
        }
    }

    /**
     * "1" or "2" name the team to win both halves; "N" uses the half-time draw text.
     */
    private void prono_TIP_TYPE_WIN_BOTH_HALF(NewsDetail newsDetail){
        switch (newsDetail.getTip()){
            case "1":
                headerPronoTv.setText(String.format(getString(R.string.BetWinBothHalf), newsDetail.getTeamList().get(0).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetWinBothHalf), newsDetail.getTeamList().get(0).getName()));
                break;
            case "2":
                headerPronoTv.setText(String.format(getString(R.string.BetWinBothHalf), newsDetail.getTeamList().get(1).getName()));
                footerPronoTv.setText(String.format(getString(R.string.BetWinBothHalf), newsDetail.getTeamList().get(1).getName()));
                break;
            case "N":
                headerPronoTv.setText(getString(R.string.Bet1N2_halftime_draw));
                footerPronoTv.setText(getString(R.string.Bet1N2_halftime_draw));
                break;
        }
    }

    /**
     * "Yes" says the first team keeps a clean sheet; "No" is shown as the second team scoring,
     * using the scoring-yes format with the second team's name.
     */
    private void prono_TIP_TYPE_TEAM1_CLEANSHEET(NewsDetail newsDetail) {
        if (newsDetail.getTip().equals("Yes")) {
            headerPronoTv.setText(String.format(getString(R.string.BetCleansheet_yes), newsDetail.getTeamList().get(0).getName()));
            footerPronoTv.setText(String.format(getString(R.string.BetCleansheet_yes), newsDetail.getTeamList().get(0).getName()));
        } else if (newsDetail.getTip().equals("No")) {
            headerPronoTv.setText(String.format(getString(R.string.BetTeamScore_yes), newsDetail.getTeamList().get(1).getName()));
            footerPronoTv.setText(String.format(getString(R.string.BetTeamScore_yes), newsDetail.getTeamList().get(1).getName()));
        }
    }

    /**
     * Mirror of the first-team clean sheet: "Yes" names the second team, and "No" is shown as the
     * first team scoring.
     */
    private void prono_TIP_TYPE_TEAM2_CLEANSHEET(NewsDetail newsDetail) {
        if (newsDetail.getTip().equals("Yes")) {
            headerPronoTv.setText(String.format(getString(R.string.BetCleansheet_yes), newsDetail.getTeamList().get(1).getName()));
            footerPronoTv.setText(String.format(getString(R.string.BetCleansheet_yes), newsDetail.getTeamList().get(1).getName()));
        } else if (newsDetail.getTip().equals("No")) {
            headerPronoTv.setText(String.format(getString(R.string.BetTeamScore_yes), newsDetail.getTeamList().get(0).getName()));
            footerPronoTv.setText(String.format(getString(R.string.BetTeamScore_yes), newsDetail.getTeamList().get(0).getName()));
        }
    }


    /**
     * Parsing du contenu html pour retirer le html interdit
     */
    private String parseHtmlCode(String content) {
        Document document = Jsoup.parse(content);
        for (int i = 0; i < document.select("a").size(); i++) {
            if ( document.select("a").get(i).attr("href").contains("http://www.goal.com")) {
                document.select("a").get(i).html("");
            }
        }
        return document.outerHtml();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Reapplies the toolbar alpha and image offset for the current scroll position;
        // mScrollView must already be bound by onCreateView.
        super.onSaveInstanceState(outState);
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    // ================    Callback click listener d'une équipe

    @Override
    public void onTeamClick(Team team) {
        // Team opening goes through the host activity, and only MainActivity and SearchActivity
        // are handled; any other host ignores the click.
        if (getActivity() != null) {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openTeam(team, mSportId);
            } else if (getActivity() instanceof  SearchActivity) {
                ((SearchActivity) getActivity()).openTeam(team, mSportId);
            }
        }
    }

    @Override
    public void onNewsClick(int newsId, boolean isPronoNews) {
        // The tap is tracked before the activity check, so it is counted even when no dialog can
        // be opened.
        TrackerManager.track(getContext(), "suggested-news-details", mSportId );
        if (getActivity() != null) {
            // The new dialog is shown on the activity's manager, so it stacks above this one
            // instead of replacing it.
            FragmentManager fmanager = getActivity().getSupportFragmentManager();
            if(isPronoNews) {
                if (fmanager != null) {
                    // Tip articles reopen this same dialog class; other articles open the plain
                    // news detail dialog.
                    newInstance(newsId, mSportId).show(fmanager, TAG);
                }
            } else {
                if (fmanager != null) {
                    NewsDetailDialogFragment.newInstance(newsId, mSportId).show(fmanager, NewsDetailDialogFragment.TAG);
                }
            }
        }
    }

    @Override
    public View getBannerParent() {

        // Returns the banner view only while the fragment is added, so a late ad callback after
        // removal gets null.
        return this.isAdded() ? mBanner.getAddapptrBanner() : null;
    }

    /**
     * Takes milliseconds and renders two-digit day and month separated by a slash, in the device's
     * default time zone.
     */
    private String convertLongToDate(Long timestamp) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(timestamp);
        return DateFormat.format("dd/MM", cal).toString();
    }

    /**
     * Same conversion as convertLongToDate, rendering the 24-hour hour and minutes.
     */
    private String convertLongToHours(Long timestamp) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(timestamp);
        return DateFormat.format("HH:mm", cal).toString();
    }

    /**
     * Fills the bonus block from mBookmaker, which must be non-null, and starts the message
     * rotation; only display calls it, right after the block is made visible.
     */
    private void bindAd() {
        // Any earlier rotation is cancelled first so two runnables never advance the same text
        // view.
        if (this.adRunnable != null) {
            this.adHandler.removeCallbacks(adRunnable);
            this.adRunnable = null;
        }

        this.adText.clearAnimation();

        if (this.getContext() != null) {
            // The wrapper takes the bookmaker's logo colour when set, else the primary colour; a
            // set value must parse with Color.parseColor or this throws.
            this.mAdWrapper.setBackgroundColor(Strings.isNullOrEmpty(this.mBookmaker.getLogoColor())
                    ? ContextCompat.getColor(this.getContext(), R.color.colorPrimary)
                    : Color.parseColor(this.mBookmaker.getLogoColor()));
        }
        // Without an image name the logo view is hidden rather than left with a stale image.
        if (this.mBookmaker.getImageURL() != null) {
            this.mBonusImage.setVisibility(View.VISIBLE);
            Picasso.get().load("http://www.sports-logos.example/meas/logos/bookmakers/"+this.mBookmaker.getImageURL()+ "@2x.png").into(this.mBonusImage);
        } else {
            this.mBonusImage.setVisibility(View.GONE);
        }

        // Premier message
        final SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        // First message: the bonus label followed by the amount and currency, coloured with the
        // bookmaker's text colour.
        ssb1.append(this.getString(R.string.EVENT_DETAIL_ODDS_BONUS).concat(" "));
        String bonusAmount;
        // String.valueOf turns a null amount into the text "null", which the contains check
        // further down uses to drop the message.
        if (Strings.isNullOrEmpty(String.valueOf(this.mBookmaker.getBonusAmount()))) {
            bonusAmount = "null";
        } else {
            // With no currency set, the euro sign is appended; an amount of 100 with no currency
            // reads "100€".
            bonusAmount = String.valueOf(this.mBookmaker.getBonusAmount())
                    .concat(Strings.isNullOrEmpty(this.mBookmaker.getDevise()) ? "€" : this.mBookmaker.getDevise());
        }

        final SpannableString devise = SpannableString.valueOf(bonusAmount);
        // The span covers the whole amount text; with no text colour the app's colorText resource
        // is used.
        devise.setSpan(new ForegroundColorSpan(Strings.isNullOrEmpty(this.mBookmaker.getTextColor())
                        ? ContextCompat.getColor(this.getContext(), R.color.colorText)
                        : Color.parseColor(this.mBookmaker.getTextColor())),
                0,
                bonusAmount.length(),
                0);

        ssb1.append(devise);
        // A null amount becomes text containing "null", for example "null€", so the first message
        // is left out.
        if (!bonusAmount.contains("null")) {
            this.mAdTexts.add(ssb1);
        }

        // deuxieme message
        final SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        // Second message: the bonus-code label followed by the coloured code; with no code the
        // same "null" marker drops it.
        ssb2.append(this.getString(R.string.CTA_MATCH_BONUS_WITH_CODE).concat(" "));
        String bonusCode;
        if (Strings.isNullOrEmpty(this.mBookmaker.getBonusCode())) {
            bonusCode = "null";
        } else {
            bonusCode = this.mBookmaker.getBonusCode();
        }

        final SpannableString bonusString = SpannableString.valueOf(bonusCode);
        bonusString.setSpan(new ForegroundColorSpan(Strings.isNullOrEmpty(this.mBookmaker.getTextColor())
                        ? ContextCompat.getColor(this.getContext(), R.color.colorText)
                        : Color.parseColor(this.mBookmaker.getTextColor())),
                0,
                bonusCode.length(),
                0);

        ssb2.append(bonusString);
        if (!bonusCode.contains("null")) {
            this.mAdTexts.add(ssb2);
        }

        // troisieme message
        final String ctaMatchBonus =
                Strings.isNullOrEmpty(this.mBookmaker.getMobileCtaBonus())
                        ? this.getString(R.string.CTA_MATCH_BONUS)
                        : this.mBookmaker.getMobileCtaBonus();
        // The call-to-action message is always appended, so the list is never empty once bindAd
        // has run.
        this.mAdTexts.add(new SpannableStringBuilder(ctaMatchBonus));

        // A missing legal message blanks the text view instead of leaving layout text.
        final String legalTxt = Parameters.getInstance().getLegalMessage();
        this.mLegatTxt.setText(Strings.isNullOrEmpty(legalTxt) ? "" : legalTxt);
        // The legal link is read at tap time, so a link set after binding still works; with no
        // link the tap does nothing.
        this.mLegatTxt.setOnClickListener(v -> {
            final String legalLink = Parameters.getInstance().getLegalLink();
            if (this.getContext() != null && !Strings.isNullOrEmpty(legalLink)) {
                final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(legalLink));
                this.getContext().startActivity(intent);
            }
        });

        // The fade animation is loaded once and reset before each reuse by the runnable.
        final Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.fade_up);

        // Rotation runs only when the bonus is not hidden; the first message shows at once.
        if (!this.mAdTexts.isEmpty() && !this.mBookmaker.isBonusHidden()) {
            this.adText.setText(this.mAdTexts.get(0));

            this.adRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // The index wraps to 0 past the end; with three messages the shown index
                        // goes 0, 1, 2, 0 and so on.
                        adIndex++;
                        if (adIndex >= mAdTexts.size()) {
                            adIndex =  0;
                        }

                        anim.reset();
                        adText.clearAnimation();
                        adText.startAnimation(anim);

                        adText.setText(mAdTexts.get(adIndex));
                    } finally {
                        // The repost sits in a finally block, so the cycle continues every 5000 ms
                        // even if one update throws.
                        adHandler.postDelayed(this, 5000);
                    }
                }
            };

            // The first switch comes 1000 ms after binding, and later ones every 5000 ms.
            this.adHandler.postDelayed(this.adRunnable, 1000);

        } else if (!this.mAdTexts.isEmpty()){
            // With the bonus hidden, one static message is shown: index 1 when there are two or
            // more, index 0 when there is only one.
            this.adText.setText(this.mAdTexts.get(Math.min(1, this.mAdTexts.size() - 1)));
        }

        // Tapping the tip row opens the bookmaker URL in whatever app handles ACTION_VIEW and
        // tracks the tap.
        layoutProno.setOnClickListener(v -> {
            try {
                if (v.getContext() != null) {
                    TrackerManager.track(getContext(), "bookmaker-text", this.mSportId);
                    final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(this.mBookmaker.getUrl()));
                    v.getContext().startActivity(intent);
                }
            } catch (Exception e) {
                Log.e("ZALVOTIX", "", e);
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + this.mBookmaker.getUrl());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });

        // The bonus block uses the same open-and-track behaviour as the tip row above.
        mainAdLayout.setOnClickListener(v -> {
            try {
                if (v.getContext() != null)
                {
                    TrackerManager.track(getContext(), "bookmaker-text", this.mSportId);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(this.mBookmaker.getUrl()));
                    v.getContext().startActivity(intent);
                }
            } catch (Exception e) {
                Log.e("ZALVOTIX", "", e);
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + this.mBookmaker.getUrl());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });


    }

    @Override
    public void onDestroyView() {
        // Stops the rotation when the view goes away so the runnable no longer posts updates to
        // the detached text view.
        super.onDestroyView();
        if (this.adHandler != null) {
            this.adHandler.removeCallbacks(this.adRunnable);
            this.adRunnable = null;
            this.adText.setText("");
            this.adText.clearAnimation();
        }

    }

    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final Intent newsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(newsIntent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link; stay on the article.
            }
            return true;
        }

    }
}
