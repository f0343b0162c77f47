/*
 * Shows a full-screen dialog with the tabbed rankings of a single competition and a star that
 * toggles it as a favourite. newInstance packs a title, a CompetitionDetail and a call id into the
 * arguments. onCreate reads them, adjusts the competition's tab list and builds a
 * RankingPagerAdapter from it. onCreateView binds that adapter to a ViewPager and a TabLayout and
 * wires the star and page tracking, and onViewCreated asks the AdManager for a banner. When the
 * host is a SearchActivity, it is told through FavCompetitionClicked each time the favourite is
 * added or removed.
 */
package com.velmerel.football.Navigation.Card.Competition;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Menu.Search.SearchActivity;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class RankingDialog extends DialogFragment implements AdManager.AdBannerListener
{
    public static final String TAG = "RankingDialogFrag";

    private static final String TITLE_KEY = "TITLE_KEY";
    private static final String COMPETITION_ID_KEY = "COMPETITION_ID_KEY";
    /**
     * The call id passed to newInstance is stored under this key and read back into mLeagueId.
     */
    private static final String LEAGUE_ID_KEY = "COMPETITION_CALL_ID_KEY";

    private CompetitionDetail mCompetitionDetail;
    private RankingPagerAdapter mViewPagerAdapter;

    /**
     * Set in onAttach only when the host is a SearchActivity and cleared in onDetach, so every use
     * checks it for null.
     */
    private FavCompetitionClicked mCallback;
    private String mTitle;
    private int mLeagueId;

    private CustomBannerView mBanner;

    public static RankingDialog newInstance(String title, CompetitionDetail competitionDetail, int callId)
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable(COMPETITION_ID_KEY, competitionDetail);
        bundle.putString(TITLE_KEY, title);
        bundle.putInt(LEAGUE_ID_KEY, callId);
        RankingDialog f = new RankingDialog();
        f.setArguments(bundle);
        return f;
    }

    public RankingDialog()
    {
        Tracker.log("RankingDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_Ranking);
        setHasOptionsMenu(false);

        if (getArguments() != null)
        {
            mCompetitionDetail = getArguments().getParcelable(COMPETITION_ID_KEY);
            mTitle = getArguments().getString(TITLE_KEY);
            mLeagueId = getArguments().getInt(LEAGUE_ID_KEY);
        }

        // The pager adapter is built only when a competition detail was passed; otherwise
        // mViewPagerAdapter stays null.
        if (mCompetitionDetail != null)
        {
            List<CompetitionDetail.Tabs> tabs = new ArrayList<>();

            //add news tab according to the has_news value
            tabs = mCompetitionDetail.getTabs();

            // hasNews is checked for null before it is unboxed, and the news tab is added only if
            // it is not already in the list.
            if (mCompetitionDetail.hasNews() != null && mCompetitionDetail.hasNews() && !tabs.contains(CompetitionDetail.Tabs.TAB_NEWS))
                tabs.add(CompetitionDetail.Tabs.TAB_NEWS);

            // For the tennis sport id the team tab is removed, so tennis competitions never show a
            // team ranking page.
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID && tabs.contains(CompetitionDetail.Tabs.TAB_TEAM))
                tabs.remove(CompetitionDetail.Tabs.TAB_TEAM);

            // The detail's id and the league id from the arguments feed the ranking pages, and the
            // detail's own call id feeds the news page.
            mViewPagerAdapter = new RankingPagerAdapter(getChildFragmentManager(), mCompetitionDetail.getId(), mLeagueId, tabs, getContext(), mCompetitionDetail.getCallId());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        View v = inflater.inflate(R.layout.ranking_dilaog_fullscreen, container, false);

        mBanner = (CustomBannerView) v.findViewById(R.id.banner);

        TextView title = (TextView) v.findViewById(R.id.competition_title);
        if (mTitle != null)
            title.setText(mTitle);

        View back = v.findViewById(R.id.back_from_ranking_dialog);
        back.setOnClickListener(v1 -> dismiss());

        final ImageView fav = (ImageView) v.findViewById(R.id.fav_competition);

        // The star starts full or empty depending on whether the competition, keyed by sport id
        // and call id, is already a favourite.
        if (getContext() != null && Favoris.isCompetitionFavoris(getContext(), ServiceConfig.sportId, mCompetitionDetail.getCallId()))
            fav.setImageResource(R.drawable.star_full_white);
        else
            fav.setImageResource(R.drawable.star_empty_light);

        // toggleCompetition decides whether to add or remove and reports through exactly one of
        // add, remove or error.
        fav.setOnClickListener(v12 -> Favoris.toggleCompetition(v12.getContext(), ServiceConfig.sportId, mCompetitionDetail.getCallId(), new Favoris.FavoriteListener()
        {
            @Override
            public void add()
            {
                fav.setImageResource(R.drawable.star_full_white);
                if (mCallback != null)
                    mCallback.favCompetitionClicked();
            }

            @Override
            public void remove()
            {
                if (getContext() != null)
                {
                    fav.setImageResource(R.drawable.star_empty_light);
                    // Besides resetting the star, removing also deletes the entry keyed by the
                    // call id from the pref_single_f_c preferences.
                    getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(mCompetitionDetail.getCallId())).apply();
                }
                if (mCallback != null)
                    mCallback.favCompetitionClicked();
            }

            @Override
            public void error(String message)
            {
                if (getContext() != null)
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }

        }));

        ViewPager mViewPager = (ViewPager) v.findViewById(R.id.container);
        // Keeps up to three neighbouring pages alive on each side.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mViewPagerAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {

            }

            @Override
            public void onPageSelected(int i)
            {
                // Labels follow the position only, so after tabs are added or removed they may not
                // match the tab actually shown.
                switch (i)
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
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {

            }
        });

        TabLayout viewPagerTab = (TabLayout) v.findViewById(R.id.tabs);

        viewPagerTab.setupWithViewPager(mViewPager);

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
        // Returns null when the dialog is not attached, so the banner is not placed into a
        // detached view.
        return isAdded() ? mBanner.getAddapptrBanner() : null;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // Any other host leaves mCallback null. A SearchActivity that does not implement
            // FavCompetitionClicked fails the cast, which is rethrown with a message naming the
            // context.
            if (context instanceof SearchActivity)
            {
                mCallback = (FavCompetitionClicked) context;
            }
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(context.toString() + " must implement TextClicked");
        }
    }

    @Override
    public void onDetach()
    {
        // Cleared so that favourite results arriving after detaching are not sent to the old host.
        mCallback = null;
        super.onDetach();
    }

    public interface FavCompetitionClicked
    {
        void favCompetitionClicked();
    }
}
