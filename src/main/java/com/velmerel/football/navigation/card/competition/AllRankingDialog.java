/*
 * Shows a full-screen dialog that ranks several competitions together in one tabbed pager.
 * newInstance packs a title and a list of CompetitionDetail into the arguments, and onCreate reads
 * them back, merges the tabs of every competition into one ordered list and keeps the title.
 * onCreateView hands that tab list and the competition list to a RankingRankingAdapter, binds it
 * to a ViewPager and a TabLayout, and tracks each page change. Once the view exists, the AdManager
 * is asked to show a banner, and it places the banner through getBannerParent.
 */
package com.velmerel.football.Navigation.Card.Competition;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Competition.rankingList.RankingRankingAdapter;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Implements AdBannerListener so the ad manager can ask this dialog where its banner goes.
 */
public class AllRankingDialog extends DialogFragment implements AdManager.AdBannerListener
{
    public static final String TAG = "AllRankingDialog";

    private static final String TITLE_KEY = "TITLE_KEY";
    private static final String COMPETITION_IDS_KEY = "COMPETITION_IDS_KEY";

    /**
     * Filled from the arguments in onCreate and passed unchanged to the adapter in onCreateView;
     * it stays null when no arguments were set.
     */
    private ArrayList<CompetitionDetail> competitionDetailList;
    private RankingRankingAdapter mRankingRankingAdapter;
    private String mCompetitionName = "";

    private CustomBannerView mBanner;

    /**
     * Union of the supported tabs of all competitions, without duplicates, in the order team,
     * event, player; it is empty when no competition offers any of these.
     */
    private List<CompetitionDetail.Tabs> tabsAvailable;

    /**
     * Arguments go into a Bundle instead of fields so the framework can rebuild the dialog with
     * them after recreation.
     */
    public static AllRankingDialog newInstance(String title, ArrayList<CompetitionDetail> competitionsIds)
    {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putParcelableArrayList(COMPETITION_IDS_KEY, competitionsIds);
        AllRankingDialog f = new AllRankingDialog();
        f.setArguments(bundle);
        return f;
    }

    public AllRankingDialog()
    {
        Tracker.log("AllRankingDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Ranking);
        setHasOptionsMenu(false);

        // Built before any view exists so the tab list and competitions can be handed to it in
        // onCreateView; the child fragment manager makes its pages belong to this dialog.
        mRankingRankingAdapter = new RankingRankingAdapter(getChildFragmentManager(), getContext());

        String title = null;


        if (getArguments() != null)
        {
            competitionDetailList = getArguments().getParcelableArrayList(COMPETITION_IDS_KEY);
            title = getArguments().getString(TITLE_KEY);
        }

        tabsAvailable = new ArrayList<>();

        // Without a competition list the tab list stays empty and the title is never copied, so
        // the header shows the default empty name.
        if (competitionDetailList != null)
        {
            for (int i = 0; i < competitionDetailList.size(); i++)
            {
                final CompetitionDetail competitionDetail = competitionDetailList.get(i);

                // Only team, event and player tabs are collected, and any other tab a competition
                // lists is ignored. For example, [TAB_PLAYER, TAB_TEAM] followed by [TAB_EVENT]
                // collects [TAB_TEAM, TAB_PLAYER, TAB_EVENT].
                if (competitionDetail != null && competitionDetail.getTabs() != null && tabsAvailable != null)
                {
                    if (competitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_TEAM) && !tabsAvailable.contains(CompetitionDetail.Tabs.TAB_TEAM))
                        tabsAvailable.add(CompetitionDetail.Tabs.TAB_TEAM);

                    if (competitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_EVENT) && !tabsAvailable.contains(CompetitionDetail.Tabs.TAB_EVENT))
                        tabsAvailable.add(CompetitionDetail.Tabs.TAB_EVENT);

                    if (competitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_PLAYER) && !tabsAvailable.contains(CompetitionDetail.Tabs.TAB_PLAYER))
                        tabsAvailable.add(CompetitionDetail.Tabs.TAB_PLAYER);
                }
            }

            final List<CompetitionDetail.Tabs> tabsOrder = Arrays.asList(CompetitionDetail.Tabs.TAB_TEAM, CompetitionDetail.Tabs.TAB_EVENT, CompetitionDetail.Tabs.TAB_PLAYER);
            // Puts the merged tabs into a fixed order whatever the order of the competitions; the
            // earlier example [TAB_TEAM, TAB_PLAYER, TAB_EVENT] has indices 0, 2, 1 and sorts to
            // [TAB_TEAM, TAB_EVENT, TAB_PLAYER].
            Collections.sort(tabsAvailable, (a, b) -> tabsOrder.indexOf(a) - tabsOrder.indexOf(b));

            // The title is kept only when a context is present and a title was passed; otherwise
            // mCompetitionName keeps its empty default.
            if (getContext() != null)
            {
                if (title != null)
                {
                    mCompetitionName = title;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {

        View v = inflater.inflate(R.layout.all_ranking_dialog_fullscreen, container, false);

        mBanner = (CustomBannerView) v.findViewById(R.id.banner);

        TextView title = (TextView) v.findViewById(R.id.competition_title);
        title.setText(mCompetitionName);
        View back = v.findViewById(R.id.back_from_ranking_dialog);
        back.setOnClickListener(v1 -> dismiss());

        ViewPager mViewPager = (ViewPager) v.findViewById(R.id.ranking_ranking_fragment_view_pager);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {

            @Override
            public void onPageScrollStateChanged(int arg0)
            {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {

            }

            @Override
            public void onPageSelected(int arg0)
            {
                // Tracking labels follow the page position, not the tab shown there, so position 1
                // is always reported as the calendar. The last case has no break because nothing
                // follows it.
                switch (arg0)
                {
                    case 0:

                        TrackerManager.track(getContext(), "ranking-general", ServiceConfig.sportId);
                        break;

                    case 1:
                        TrackerManager.track(getContext(), "ranking-calendar", ServiceConfig.sportId);
                        break;

                    case 2:
                        TrackerManager.track(getContext(), "ranking-goals", ServiceConfig.sportId);
                }
                // After every page change the adapter is asked to refresh favourite state,
                // whichever page was selected.
                mRankingRankingAdapter.refreshFavorite();
            }
        });

        // The tab list and competitions must reach the adapter before setAdapter, because the
        // pager asks for the count and pages as soon as it gets the adapter.
        mRankingRankingAdapter.setTabsAvailable(tabsAvailable);
        mRankingRankingAdapter.setCompetitionDetailList(competitionDetailList);

        mViewPager.setAdapter(mRankingRankingAdapter);

        TabLayout viewPagerTab = (TabLayout) v.findViewById(R.id.tabs);

        viewPagerTab.setupWithViewPager(mViewPager);

        // Forces the first tab to be shown if the pager starts anywhere else.
        if (mViewPager.getCurrentItem() != 0)
            mViewPager.setCurrentItem(0);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        AdManager.getInstance().showBanner(this);
    }

    @Override
    public View getBannerParent()
    {
        // Returns null when the dialog is not attached, so no banner is placed into a detached
        // view.
        return isAdded() ? mBanner.getAddapptrBanner() : null;
    }
}
