/*
 * Shows one player's detail screen: the player and sport ids come in through the arguments bundle,
 * a PlayerDetailLoader is started once the activity is created, and a loading view covers the
 * content until the loader calls back. On onSuccess with data, it builds a SectionsPagerAdapter
 * with one to three tabs depending on which parts of the player were returned, binds the tab strip
 * to the pager, reveals the content and fills the header with name, country flag and portrait. The
 * back arrow forwards to the enclosing dialog's back handling.
 */
package com.velmerel.football.Navigation.Card.Players;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Navigation.Card.Players.bio.BioPlayerFragment;
import com.velmerel.football.Navigation.Card.Players.prize.PrizePlayerFragment;
import com.velmerel.football.Navigation.Card.Players.stats.StatsPlayerFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.loaders.PlayerDetailLoader;
import com.google.android.material.tabs.TabLayout;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

public class PlayerFragment extends Fragment implements PlayerDetailLoader.Listener {
    private static final String PLAYER_ID = "player_id";
    private static final String SPORT_ID = "sport_id";
    private static final int TEAM_LOADER_ID = 1;

    private FrameLayout mLoading;
    private RelativeLayout mContainer;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView mPlayerName;
    private TextView mPlayerCountryName;
    private ImageView mPlayerCountryFlag;
    private ImageView mPlayerImage;
    private int mPlayerId;
    private int mSportId;

    /**
     * The ids travel in the arguments bundle, so they are available again in onCreate if the
     * system recreates the fragment.
     */
    public static PlayerFragment newInstance(int playerId, int sportId) {
        Bundle args = new Bundle();
        args.putInt(PLAYER_ID, playerId);
        args.putInt(SPORT_ID, sportId);
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public PlayerFragment() {
        Tracker.log("PlayerFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both ids stay 0 and the loader is asked for player 0.
        if (getArguments() != null) {
            mPlayerId = getArguments().getInt(PLAYER_ID);
            mSportId = getArguments().getInt(SPORT_ID);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views that onSuccess touches already exist when the
        // loader reports back to this fragment as listener.
        PlayerDetailLoader.getData(getContext(), TEAM_LOADER_ID, mPlayerId, mSportId, this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.player_fragment, container, false);
        mViewPager = root.findViewById(R.id.viewPager_container);
        mLoading = root.findViewById(R.id.player_stat_loading);
        mContainer = root.findViewById(R.id.relative_container);

        // The content stays hidden behind the loading view until onSuccess receives non-null data;
        // on null data the screen keeps showing the loading view.
        mContainer.setVisibility(View.GONE);
        mLoading.setVisibility(View.VISIBLE);
        mTabLayout = root.findViewById(R.id.tabs_player);

        mPlayerName = root.findViewById(R.id.player_name);
        mPlayerCountryName = root.findViewById(R.id.player_country);
        mPlayerCountryFlag = root.findViewById(R.id.player_country_picture);
        mPlayerImage = root.findViewById(R.id.player_image);

        ImageView imgBack = root.findViewById(R.id.img_back);
        imgBack.setOnClickListener(v -> {
            // The fragment must be a child of a RecordDialogFragment for this cast to succeed;
            // with no parent or no dialog the tap does nothing.
            RecordDialogFragment record = (RecordDialogFragment) getParentFragment();
            if (record != null && record.getDialog() != null) {
                record.getDialog().onBackPressed();
            }
        });
        return root;
    }

    /**
     * A null name leaves the name text unchanged, a country without an image URL shows the default
     * flag drawable, a null country leaves both country views as they are, and a missing image
     * name hides the portrait instead of loading it.
     */
    private void setupUI(Player player) {
        if (player.getName() != null) {
            mPlayerName.setText(player.getName());
        }

        if (player.getCountry() != null) {
            mPlayerCountryName.setText(player.getCountry().getName());
            if (!Strings.isNullOrEmpty(player.getCountry().getImageURL())) {
                Picasso.get().load(ImageHelper.createCountryFlag(player.getCountry().getImageURL())).into(mPlayerCountryFlag);
            } else {
                Picasso.get().load(R.drawable.default_flag_zalvotix).into(mPlayerCountryFlag);
            }
        }

        if (player.getImageName() != null && !Strings.isNullOrEmpty(player.getImageName())) {
            mPlayerImage.setVisibility(View.VISIBLE);
            // fit() resizes the download to the ImageView's laid-out bounds.
            Picasso.get().load(ImageHelper.createPlayerImage(player.getImageName())).fit().into(mPlayerImage);
        } else {
            mPlayerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int loaderId, Player data) {

        Log.i("DEBUG_SCORES", "onLoadFinished: + player id :  " + mPlayerId);
        if (data != null) {
            SectionsPagerAdapter sectionsPagerAdapter;
            /**
             * 1 Bio
             * 2  Bio Stats
             * 3 Bio Stats CArriere
             */
            if (data.getMapStats() != null && data.getCountryListPlayers() != null
                    && data.getCountryListPlayers().size() > 0) {
                if (data.getPalmares() != null && data.getPalmares().size() > 0) {
                    sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), data, 3);
                } else {
                    sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), data, 2);
                }
            } else {
                sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager(), data, 1);
            }
            mViewPager.setAdapter(sectionsPagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            //Release the Loading
            mLoading.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);

            setupUI(data);
        }
    }

    /**
     * Inner class so that getItem and getPageTitle can read the fragment's sport id and context;
     * getCount caps the positions the pager asks for at mSize, so with size 2 the Prize page is
     * never built.
     */
    class SectionsPagerAdapter extends FragmentPagerAdapter {

        final Player mBioData;
        final int mSize;

        SectionsPagerAdapter(FragmentManager fm, Player bioData, int size) {
            super(fm);
            this.mBioData = bioData;
            this.mSize = size;
        }

        @Override
        public Fragment getItem(int position) {
            // Position fixes tab order: 0 Bio, 1 Stats, 2 Prize, each built from the same loaded
            // player.
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = BioPlayerFragment.newInstance(mBioData, mSportId);
                    break;
                case 1:
                    fragment = StatsPlayerFragment.newInstance(mBioData);
                    break;
                case 2:
                    fragment = PrizePlayerFragment.newInstance(mBioData, mSportId);
                    break;
                default:
                    fragment = null;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same position order as getItem; when the fragment has no context
            // every title is null.
            if (getContext() != null) {
                switch (position) {
                    case 0:
                        return getContext().getString(R.string.TEAM_TAB_BIO);
                    case 1:
                        return getContext().getString(R.string.RANKINGS_STATS_TITLE);
                    case 2:
                        return getContext().getString(R.string.TEAM_TAB_PRIZE);
                    default:
                        return null;
                }
            } else
                return null;
        }
    }

}
