/*
 * Shows one referee's header and tabbed pages after loading the referee by id. The arguments carry
 * the referee and sport ids, and onCreateView inflates the views with a loading overlay visible.
 * onActivityCreated starts RefereeLoader, which reports back through onSuccess. onSuccess sizes
 * the pager to one or two pages, attaches the tabs, hides the overlay and fills the name, country
 * and flag header.
 */
package com.velmerel.football.Navigation.Card.Referee;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.loaders.RefereeLoader;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

public class RefereeFragment extends Fragment implements RefereeLoader.Listener {

    /**
     * onSuccess checks this id so that results for other loads are ignored.
     */
    private static final int REFEREE_LOADER_ID = 1;
    private static final String REFEREE_ID = "referee_id";
    private static final String REFEREE_ID_KEY = "referee_id_key";
    private static final String SPORT_ID = "sport_id";

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mRefereeName;
    private TextView mRefereeCountryName;
    private ImageView mRefereeCountryFlag;
    private int mRefereeId;
    private int mSportId;
    private FrameLayout mLoading;

    public RefereeFragment() {
        // Required empty public constructor
        Tracker.log("RefereeFragment");
    }

    public static RefereeFragment newInstance(int refereeID, int sportId) {
        Bundle args = new Bundle();
        args.putInt(REFEREE_ID, refereeID);
        args.putInt(SPORT_ID, sportId);
        RefereeFragment fragment = new RefereeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave both ids at 0.
            mRefereeId = getArguments().getInt(REFEREE_ID);
            mSportId = getArguments().getInt(SPORT_ID);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so the pager, tabs and header views are in place when onSuccess
        // fills them.
        RefereeLoader.getData(getContext(), REFEREE_LOADER_ID, mRefereeId, mSportId, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.referee_fragment, container, false);
        mViewPager = rootView.findViewById(R.id.viewPager_container);
        mLoading = rootView.findViewById(R.id.referee_stat_loading);
        ImageView img_back = rootView.findViewById(R.id.img_back);
        mLoading.setVisibility(View.VISIBLE);
        mTabLayout = rootView.findViewById(R.id.tabs_referee);
        mRefereeName = rootView.findViewById(R.id.referee_name);
        mRefereeCountryName = rootView.findViewById(R.id.referee_country);
        mRefereeCountryFlag = rootView.findViewById(R.id.referee_country_picture);
        // Back closes through the parent dialog: the parent fragment is cast to
        // RecordDialogFragment and its dialog receives the back press; nothing happens when there
        // is no dialog.
        img_back.setOnClickListener(v -> {

            RecordDialogFragment recordDialogFragment = (RecordDialogFragment) getParentFragment();
            if (recordDialogFragment != null && recordDialogFragment.getDialog() != null) {
                recordDialogFragment.getDialog().onBackPressed();
            }

        });

        return rootView;
    }

    /**
     * Builds pages on demand from the loaded Player; mSize limits them to the bio page alone or to
     * bio plus matches.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        Player mBioData;
        int mSize;

        SectionsPagerAdapter(FragmentManager fm, Player bioData, int size) {
            super(fm);
            mBioData = bioData;
            mSize = size;
        }

        @Override
        public Fragment getItem(int position) {

            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                // Page 0 is the biography and career tab; page 1 lists matches and also needs the
                // sport id of the outer fragment.
                case 0:
                    return RefereeDetailsFragment.newInstance(mBioData);

                case 1:
                    return RefereeMatchsFragment.newInstance(mBioData,mSportId);

                // Not reached while getCount is 1 or 2.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {

            return mSize;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles need a context, so a detached fragment gets no title.
            if (getContext() != null) {
                switch (position) {

                    case 0:
                        return getContext().getString(R.string.TEAM_TAB_BIO);
                    case 1:
                        return getContext().getString(R.string.RANKINGS_PLAYERS_MATCHS);
                }
            }
            return null;
        }
    }

    private void setupUI(Player bioData) {
        if (mRefereeName != null) {
            mRefereeName.setText(bioData.getName());

        }
        if (mRefereeCountryName != null && bioData.getCountry() != null) {
            mRefereeCountryName.setText(bioData.getCountry().getName());
        }
        // The default flag image is used when no country or no image URL is known; otherwise
        // ImageHelper builds the flag from the URL.
        if (bioData.getCountry() == null || Strings.isNullOrEmpty(bioData.getCountry().getImageURL())) {
            Picasso.get()
                    .load(R.drawable.icon_country_default)
                    .into(mRefereeCountryFlag);
        } else {
            Picasso.get().load(ImageHelper.createCountryFlag(bioData.getCountry().getImageURL()))
                    .into(mRefereeCountryFlag);
        }

    }

    @Override
    public void onSuccess(int loaderId, Player bioData) {
        if (loaderId == REFEREE_LOADER_ID) {
            Log.i("DEBUG_SCORES", "onLoadFinished: + referee id :  " + mRefereeId);

            // A null result leaves the loading overlay showing.
            if (bioData != null) {
                SectionsPagerAdapter pagerAdapter = null;
                // The matches tab is added only when the referee has at least one country list:
                // LAST_POSITION gives 2 pages and FIRST_POSITION gives 1.
                if (bioData.getCountryListPlayers() != null && bioData.getCountryListPlayers().size() > 0){
                    pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), bioData,RefereeDetailsFragment.LAST_POSITION);
                }else{
                    pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), bioData,RefereeDetailsFragment.FIRST_POSITION);
                }

                mViewPager.setAdapter(pagerAdapter);
                // The tabs are linked after the adapter is set so they take their titles from
                // getPageTitle.
                mTabLayout.setupWithViewPager(mViewPager);
                mLoading.setVisibility(View.GONE);
                setupUI(bioData);

            }
        }
    }


}
