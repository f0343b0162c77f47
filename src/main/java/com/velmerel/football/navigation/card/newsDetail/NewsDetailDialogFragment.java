/*
 * Shows one news article in a dialog. onCreate reads the news and sport ids from the arguments and
 * starts NewsDetailLoader, whose onSuccess callback fills in the views that onCreateView looked
 * up. Scrolling fades in the toolbar color and moves the header image at half speed. Depending on
 * the native ad order in Parameters, it either asks AdManager for a banner or builds two in-feed
 * banners, whose layouts go into two containers and which the lifecycle methods reload, remove and
 * destroy. Taps on related teams go to the host activity, suggested news open another detail
 * dialog, and links in the body open in other apps.
 */
package com.velmerel.football.Navigation.Card.NewsDetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.velmerel.football.Webservices.Models.Image;
import com.velmerel.football.Webservices.Models.NewsDetail;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.loaders.NewsDetailLoader;
import com.google.common.base.Strings;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NewsDetailDialogFragment extends DialogFragment implements ObservableScrollViewCallbacks,
        NewsDetailLoader.Listener, NewsDetailTeamAdapter.NewsDetailTeamListener, NewsDetailNewsAdapter.NewsDetailNewsListener, AdManager.AdBannerListener {
    public static final String TAG = "NewsDetailDialogFragment";

    public static final int LOADER_ID = 1;
    private static final String NEWS_ID_KEY = "NEWS_ID_KEY";
    private static final String SPORT_ID_KEY = "SPORT_ID_KEY";
    private View mToolbarView;
    private ObservableScrollView mScrollView;
    private ImageView mImageView;
    /**
     * Pixel height over which the toolbar goes from transparent to opaque; read in onViewCreated.
     */
    private int mParallaxImageHeight;
    /**
     * Read from the arguments in onCreate; they stay 0 if no arguments were set.
     */
    private int mNewsId, mSportId;
    private TextView mTitle;
    private TextView mDateTV;
    private TextView mTeaser;
    private WebView mContentWV;
    private ArrayList<Image> mImagesList;
    private RecyclerView mTeamRecyclerView;
    private ScrollDisabledListView mNewsListView;
    private View mNewsListContainer;
    private View mLoader, mBack;
    private FrameLayout mAddFirstContainer, mAddSecondContainer;
    /**
     * Created in onViewCreated only when native ads apply; otherwise null, which is why every
     * lifecycle method checks them first.
     */
    private AddapptrInFeedBanner inSecondFeedBanner, inFirstFeedBanner;
    private CustomBannerView mBanner;
    private RelativeLayout fastAccessContainer;
    private TextView mNumberTeamTV;


    public NewsDetailDialogFragment() {
        Tracker.log(TAG);
    }

    /**
     * The ids travel in the argument Bundle so they are still there when the system recreates the
     * fragment.
     */
    public static NewsDetailDialogFragment newInstance(int newsId, int sportId) {
        Bundle args = new Bundle();
        args.putInt(NEWS_ID_KEY, newsId);
        args.putInt(SPORT_ID_KEY, sportId);
        NewsDetailDialogFragment fragment = new NewsDetailDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get a frameless full-screen style; tablets get a normal dialog style, which
        // updateSize then resizes.
        if (getResources().getBoolean(R.bool.is_phone)) {
            setStyle(STYLE_NO_FRAME, R.style.AppTheme_News);
        } else {
            setStyle(STYLE_NORMAL, R.style.AppTheme_News_Tablet);
        }
        setHasOptionsMenu(false);
        if (getArguments() != null) {
            mNewsId = getArguments().getInt(NEWS_ID_KEY);
            mSportId = getArguments().getInt(SPORT_ID_KEY);
        }
        // The request starts before any view exists, so onSuccess may arrive early; display checks
        // for this.
        if (getContext() != null) {
            NewsDetailLoader.getData(getContext(), LOADER_ID, mNewsId, Favoris.getToken(getContext()), mSportId, this);
        }
    }

    @Override
    public void onResume() {
        // Resizes the tablet window each time the dialog resumes; onConfigurationChanged does the
        // same after rotation.
        updateSize();
        super.onResume();
        // Banners are reloaded here and removed in onPause, so ads are requested only while the
        // dialog is in the foreground.
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner.reloadBanner();
        }
        if (inSecondFeedBanner != null) {
            inSecondFeedBanner.reloadBanner();
        }
    }

    @Override
    public void onPause() {
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner.removeAd();
        }
        if (inSecondFeedBanner != null) {
            inSecondFeedBanner.removeAd();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner.onActivityDestroy();
        }
        if (inSecondFeedBanner != null) {
            inSecondFeedBanner.onActivityDestroy();
        }
        super.onDestroy();
        // If a target fragment was set, it is told this dialog closed with RESULT_CANCELED, with
        // the activity's intent as the data.
        if (getTargetFragment() != null && getActivity() != null)
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED,
                    getActivity().getIntent());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSize();
    }

    private void updateSize() {
        // Tablets only: the window takes 70% of the screen width and 92% of its height, anchored
        // at the bottom. For example, a 1600x2560 screen gives a 1120x2355 window.
        if (!getResources().getBoolean(R.bool.is_phone)) {
            Window window = getDialog().getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            window.setLayout(
                    (int) (screenSize.x * 0.7f),
                    (int) (screenSize.y * 0.92f));
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_detail_dialog, container, false);
        mImageView = view.findViewById(R.id.image);
        mToolbarView = view.findViewById(R.id.custom_toolbar);
        mScrollView = view.findViewById(R.id.scroll);
        mTitle = view.findViewById(R.id.news_detail_title);
        mTeaser = view.findViewById(R.id.teaser);
        mContentWV = view.findViewById(R.id.content_wv);
        mTeamRecyclerView = view.findViewById(R.id.team_list);
        mNewsListView = view.findViewById(R.id.news_list);
        mDateTV = view.findViewById(R.id.news_detail_dialog_date);
        mLoader = view.findViewById(R.id.news_ranking_dialog_loading_container);
        mNewsListContainer = view.findViewById(R.id.news_list_container);
        mAddFirstContainer = view.findViewById(R.id.news_detail_dialog_native_add_first_container);
        mAddSecondContainer = view.findViewById(R.id.news_detail_dialog_native_add_second_container);
        mBack = view.findViewById(R.id.back);
        mBanner = view.findViewById(R.id.banner);
        fastAccessContainer = view.findViewById(R.id.fast_access_container);
        mNumberTeamTV = view.findViewById(R.id.news_detail_dialog_number_team);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An empty order list asks AdManager for a regular banner, which later fetches its
        // container through getBannerParent. A non-empty list, with ads shown and the detail flag
        // set, builds the two in-feed banners. A null list gives neither.
        List<Integer> list = Parameters.getInstance().getNativOrder();
        if (list != null && list.isEmpty()) {
            AdManager.getInstance().showBanner(this);
        }

        // The toolbar starts at alpha 0 over the header image; onScrollChanged raises the alpha as
        // the page scrolls.
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.colorPrimary)));
        mScrollView.setScrollViewCallbacks(this);

        if (Parameters.getInstance().isShowAd() &&  list != null && !list.isEmpty() && Parameters.ADS_NATIV_DETAIL_NEWS) {
            inFirstFeedBanner = new AddapptrInFeedBanner(onAdLoadFirstListener(), 0, LiveFootball.getInFirstFeedBannerPlacement(), null);
            inSecondFeedBanner = new AddapptrInFeedBanner(onAdLoadSecondListener(), 0, LiveFootball.getInSecondFeedBannerPlacement(), null);
        }

        mBack.setOnClickListener(v -> dismiss());
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
    }

    /**
     * Builds the callback that moves the first banner's placement layout into the first ad
     * container each time its request completes, first detaching it from any earlier parent.
     */
    private AddapptrAdLoadListener onAdLoadFirstListener() {
        return new AddapptrAdLoadListener() {
            @Override
            public synchronized void onRequestCompleted(int requestCode) {
                BannerPlacementLayout bannerPlacementLayout = inFirstFeedBanner.getBannerPlacementLayout();
                if (bannerPlacementLayout != null) {
                    // Otherwise #addView() in #onRequestCompleted() will crash
                    if (bannerPlacementLayout.getParent() != null) {
                        ((FrameLayout) bannerPlacementLayout.getParent()).removeAllViews();
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mAddFirstContainer.addView(bannerPlacementLayout, params);
                }
            }
        };
    }

    /**
     * Same as the first listener, but for the second banner and the second container.
     */
    private AddapptrAdLoadListener onAdLoadSecondListener() {
        return new AddapptrAdLoadListener() {
            @Override
            public synchronized void onRequestCompleted(int requestCode) {
                BannerPlacementLayout bannerPlacementLayout = inSecondFeedBanner.getBannerPlacementLayout();
                if (bannerPlacementLayout != null) {
                    // Otherwise #addView() in #onRequestCompleted() will crash
                    if (bannerPlacementLayout.getParent() != null) {
                        ((FrameLayout) bannerPlacementLayout.getParent()).removeAllViews();
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mAddSecondContainer.addView(bannerPlacementLayout, params);
                }
            }
        };
    }

    @Override
    public void onSuccess(int id, NewsDetail newsDetail) {
        // NewsDetailLoader calls this when the article data arrives.
        display(newsDetail);
    }

    @SuppressLint("SimpleDateFormat")
    private void display(NewsDetail newsDetail) {
        // Returns early if the fragment is detached or onCreateView has not run yet, because every
        // view field used below would still be null.
        if (getContext() == null || mLoader == null)
            return;

        mLoader.setVisibility(View.GONE);

        // Date
        Date date = new Date((long) newsDetail.getDatePublication() * 1000);
        // The publication time is in seconds and is cast to long before multiplying by 1000. As an
        // int, 2,000,000,000 times 1000 would overflow.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(getContext())));
        String dateString = simpleDateFormat.format(date);
        mDateTV.setText(dateString);

        // Image
        if (newsDetail.getImagesList() != null && !newsDetail.getImagesList().isEmpty() && newsDetail.getImagesList().get(0) != null && !Strings.isNullOrEmpty(newsDetail.getImagesList().get(0).getUrl())) {
            // Only the first image is used, with a width parameter added to its URL: 700 on
            // phones, 900 on tablets. The suffix starts with & so that it extends an existing
            // query string.
            String sizeURL = getResources().getBoolean(R.bool.is_phone) ? "&w=700" : "&w=900";
            String imgUrl = newsDetail.getImagesList().get(0).getUrl().concat(sizeURL);
            Picasso.get().load(imgUrl)
                    .fit().centerCrop()
                    .placeholder(R.drawable.placeholder_news)
                    .error(R.drawable.placeholder_news)
                    .into(mImageView);
        }

        // Title
        if (newsDetail.getHeadline() != null) {
            mTitle.setText(newsDetail.getHeadline());
        }

        // Teaser
        if (newsDetail.getTeaser() != null) {
            mTeaser.setText(newsDetail.getTeaser());
        }

        // Content
        CustomWebViewClient CustomWebViewClient = new CustomWebViewClient();
        // Link taps inside the article go through CustomWebViewClient, so they open in another app
        // and never inside this WebView.
        mContentWV.setWebViewClient(CustomWebViewClient);
        mContentWV.getSettings().setJavaScriptEnabled(true);
        if (newsDetail.getBody() != null) {
            String str = parseHtmlCode(newsDetail.getBody());
            // The body is loaded with an empty base URL after parseHtmlCode has cleared the text
            // of certain links.
            mContentWV.loadDataWithBaseURL("", str, "text/html", "UTF-8", "");
        }

        // The fast-access row appears only when the article lists teams, and the count is shown in
        // parentheses, so three teams show (3). Team taps come back through onTeamClick.
        if (newsDetail.getTeamList() != null && !newsDetail.getTeamList().isEmpty()) {
            fastAccessContainer.setVisibility(View.VISIBLE);
            mNumberTeamTV.setText("("+ String.valueOf(newsDetail.getTeamList().size()) + ")");
            NewsDetailTeamAdapter mNewsDetailTeamAdapter = new NewsDetailTeamAdapter(this, getContext(), mSportId);
            mNewsDetailTeamAdapter.setTeamList(newsDetail.getTeamList());
            // Add the team to the fast access team list
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mTeamRecyclerView.setLayoutManager(layoutManager);
            mTeamRecyclerView.setAdapter(mNewsDetailTeamAdapter);
        }

        // Suggested news go into a list view, and their taps come back through onNewsClick.
        if (newsDetail.getNewsList() != null && !newsDetail.getNewsList().isEmpty()) {
            mNewsListContainer.setVisibility(View.VISIBLE);
            // Add the news to the list view
            NewsDetailNewsAdapter mNewsDetailNewsAdapter =
                    new NewsDetailNewsAdapter(getContext(), R.layout.news_detail_news_cell, newsDetail.getNewsList(), this);
            mNewsListView.setAdapter(mNewsDetailNewsAdapter);
        }
    }

    /**
     * Parses the body with Jsoup and empties the inner HTML of every anchor whose href contains a
     * fixed site address, keeping the anchor element itself. It then serializes the whole document
     * back with outerHtml.
     */
    private String parseHtmlCode(String body) {
        Document doc = Jsoup.parse(body);
        for (int i = 0; i < doc.select("a").size() ; i++) {
            // Empty the content of goal.com links
            if (doc.select("a").get(i).attr("href").contains("http://www.goal.com")) {
                doc.select("a").get(i).html("");
            }
        }
        return doc.outerHtml();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reapplies the toolbar alpha and image offset for the current scroll position.
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Guarded because scroll callbacks can arrive while the fragment is detached, and
        // getResources would then throw.
        if (getContext() != null && isAdded()) {
            int baseColor = getResources().getColor(R.color.colorPrimary);
            // Alpha rises linearly until the scroll reaches the parallax height, then stays at 1.
            // With a 300 px height, scrollY 150 gives 0.5. The image shifts down by half the
            // scroll using integer division, so scrollY 151 moves it 75 px and it scrolls up at
            // half speed.
            float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
            mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
            ViewHelper.setTranslationY(mImageView, scrollY / 2);
        }
    }

    /**
     * Required by the scroll callbacks interface; nothing happens on touch down or on release.
     */
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    public void onTeamClick(Team team) {
        if (getActivity() != null) {
            // Opening the team is handed to whichever of the two known host activities shows this
            // dialog; with any other host the tap is ignored.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openTeam(team, mSportId);
            } else if (getActivity() instanceof SearchActivity) {
                ((SearchActivity)getActivity()).openTeam(team, mSportId);
            }
        }
    }

    @Override
    public View getBannerParent() {
        // AdManager calls this to get the view the banner goes into; it returns null while the
        // fragment is detached.
        return isAdded() ? mBanner.getAddapptrBanner() : null;
    }

    @Override
    public void onNewsClick(int newsId, boolean isPronoDetailNewsFragment) {
        TrackerManager.track(getContext(), "suggested-news-details", mSportId);
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (isPronoDetailNewsFragment) {
                if (fragmentManager != null) {
                    NewsPronoDetailDialogFragment.newInstance(newsId, mSportId).show(fragmentManager, NewsPronoDetailDialogFragment.TAG);
                }
            } else {
                if (fragmentManager != null) {
                    newInstance(newsId, mSportId).show(fragmentManager, TAG);
                }
            }
        }
    }

    /**
     * Sends every URL the page tries to load to another app through ACTION_VIEW. It returns true
     * so the WebView never navigates by itself.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this link; stay on the article.
            }
            return true;
        }
    }
}
