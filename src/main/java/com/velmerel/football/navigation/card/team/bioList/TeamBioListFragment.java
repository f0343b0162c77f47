/*
 * Shows a player's biography as a list of labelled rows built from data loaded through
 * TeamBioLoader. getInstance stores the player and sport ids in the arguments. onCreate reads them
 * back and builds the adapter, onCreateView and onViewCreated wire the shimmer placeholder and the
 * RecyclerView, and onActivityCreated starts the shimmer and requests the data. onSuccess turns
 * the loaded container into ElementBio rows, hands them to the adapter and hides the shimmer. The
 * adapter, shimmer layout and ids are shared fields, so each must be set by an earlier lifecycle
 * step before a later one uses it.
 */
package com.velmerel.football.Navigation.Card.Team.bioList;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.loaders.TeamBioLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Acts as its own loader listener, so the loaded data comes back through onSuccess below.
 */
public class TeamBioListFragment extends Fragment implements TeamBioLoader.Listener {

    /**
     * Bundle keys written by getInstance and read back by onCreate.
     */
    private static final String PLAYER_ID_ARG = "playerId";
    private static final String SPORT_ID_KEY = "sportId";

    /**
     * Both stay 0 when the fragment has no arguments, and are passed unchanged to the adapter and
     * the loader.
     */
    private int mPlayerId;
    private int mSportId;

    /**
     * Loader id passed to TeamBioLoader.getData together with the player and sport ids.
     */
    private static final int TEAM_LOADER_ID = 1;

    private RecyclerView mBioRecyclerView;
    private TeamBioListAdapter mTeamBioListAdapter;
    private ShimmerFrameLayout mShimmerLayout;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, which is
     * why the ids travel in the arguments bundle instead of constructor parameters.
     */
    public TeamBioListFragment() {
        Tracker.log("TeamBioListFragment");
    }

    /**
     * Putting the ids in the arguments keeps them across recreation, since onCreate reads them
     * from there.
     */
    public static TeamBioListFragment getInstance(int playerId, int sportId) {
        TeamBioListFragment teamBioListFragment = new TeamBioListFragment();

        Bundle args = new Bundle();
        args.putInt(PLAYER_ID_ARG, playerId);
        args.putInt(SPORT_ID_KEY, sportId);
        teamBioListFragment.setArguments(args);

        return teamBioListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSportId = getArguments().getInt(SPORT_ID_KEY);
            mPlayerId = getArguments().getInt(PLAYER_ID_ARG);
        }

        // Runs once per fragment instance and before onViewCreated attaches the adapter; the sport
        // id must already be read here because it is passed in.
        mTeamBioListAdapter = new TeamBioListAdapter(getFragmentManager(),mSportId);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onCreateView has already run at this point, so mShimmerLayout is bound; the shimmer
        // keeps running until onSuccess stops and hides it.
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmer();

        TeamBioLoader.getData(getContext(), TEAM_LOADER_ID, mPlayerId, mSportId, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.team_biolist_fragment, container, false);

        mShimmerLayout = view.findViewById(R.id.shimmer_layout);

        mBioRecyclerView = view.findViewById(R.id.team_biolist_fragment_event_list);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBioRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Attaches the adapter built in onCreate; it has no rows until onSuccess calls setBioList.
        mBioRecyclerView.setAdapter(mTeamBioListAdapter);
    }

    /**
     * Takes a timestamp in seconds, multiplies it by 1000 because LocalDate expects milliseconds,
     * and formats it with the default locale's month name, e.g. "05 March 1990". Zero or negative
     * input returns null instead of a date string.
     */
    private String getDate(long date) {
        if (date > 0) {
            return DateFormat.format("dd MMMM yyyy", new LocalDate(date * 1000).toDate()).toString();
        }

        return null;
    }

    @Override
    public void onSuccess(int loaderId, TeamBioLoader.TeamBioContainer data) {
        // Stays empty when the fragment is detached or data is null, so the adapter is still
        // cleared and the shimmer still stops below.
        ArrayList<ElementBio> bioList = new ArrayList<>();
        // getString needs an attached fragment, so the activity check keeps the row building from
        // running after detachment.
        if (getActivity() != null && data != null) {

            // Weight gets a kg suffix, e.g. 72 becomes "72kg"; a zero weight shows a bare "0" with
            // no unit.
            String weight = "0";
            if (data.getWeight() != 0) {
                weight = String.valueOf(data.getWeight()).concat("kg");
            }

            // Height is divided by 100 as a float, e.g. 185 becomes 1.85 and then "1.85m"; zero
            // stays a bare "0".
            String height = "0";
            if (data.getHeight() != 0) {
                height = String.valueOf(((float) data.getHeight() / 100)).concat("m");
            }

            // Age is the number of whole years from the birth date, given in seconds, to today; it
            // stays empty when no birth date is set.
            String age = "";
            if (data.getBirthDate() > 0) {
                Years years = Years.yearsBetween(new LocalDate(data.getBirthDate() * 1000), new LocalDate());
                age = String.valueOf(years.getYears());
            }

            // Rows are added in a fixed order: identity, weight and height, birth place and
            // residence, turned pro, plays and coach, then the optional ranking, doubles ranking,
            // season and career blocks.
            bioList.add(new ElementBio(getString(R.string.TEAM_BIO_IDENTITY),
                    R.drawable.icon_bio_identite,
                    getString(R.string.TEAM_BIO_BIRTH_DATE),
                    getDate(data.getBirthDate()),
                    getString(R.string.BIO_PLAYER_IDENTITY_AGE),
                    age));
            bioList.add(new ElementBio(getString(R.string.TEAM_BIO_WEIGHT),
                    weight,
                    getString(R.string.TEAM_BIO_HEIGHT),
                    height));
            bioList.add(new ElementBio(getString(R.string.TEAM_BIO_BIRTH_PLACE),
                    data.getBirthPlace(),
                    getString(R.string.TEAM_BIO_RESIDENCE),
                    data.getResidence()));
            bioList.add(new ElementBio(getString(R.string.TEAM_BIO_TURNED_PRO), String.valueOf(data.getTurnedPro())));

            bioList.add(new ElementBio(getString(R.string.TEAM_BIO_PLAYS), data.getPlays()));

            bioList.add(new ElementBio(getString(R.string.TEAM_BIO_COACH), data.getCoach()));

            // The single ranking block of three rows is added only when the current ranking, the
            // best ranking or the best ranking date is non-zero; a zero date inside the block
            // yields a null value from getDate.
            if (data.getRanking() != 0 || data.getBestRanking() != 0 || data.getBestRankingDate() != 0) {
                bioList.add(new ElementBio(
                        getString(R.string.TEAM_BIO_SIMPLE_RANKING),
                        R.drawable.icon_bio_classement,
                        getString(R.string.TEAM_BIO_CURRENT_RANKING),
                        String.valueOf(data.getRanking()),
                        getString(R.string.TEAM_BIO_BEST_RANKING),
                        String.valueOf(data.getBestRanking())));

                bioList.add(new ElementBio(
                        getString(R.string.TEAM_BIO_DATE_BEST_RANKING),
                        getDate(data.getBestRankingDate())));

                // Unlike the other rows, this one carries the player id and the ranking country id
                // instead of label and value text.
                bioList.add(new ElementBio(data.getId(), data.getRankingCountryId()));
            }

            // Same rule for doubles, but with two rows and no country row.
            if (data.getDoubleRanking() != 0 || data.getBestDoubleRanking() != 0 || data.getBestDoubleRankingDate() != 0) {
                bioList.add(new ElementBio(
                        getString(R.string.TEAM_BIO_DOUBLE_RANKING),
                        R.drawable.icon_bio_classement,
                        getString(R.string.TEAM_BIO_CURRENT_RANKING),
                        String.valueOf(data.getDoubleRanking()),
                        getString(R.string.TEAM_BIO_BEST_RANKING),
                        String.valueOf(data.getBestDoubleRanking())));

                bioList.add(new ElementBio(
                        getString(R.string.TEAM_BIO_DATE_BEST_RANKING),
                        getDate(data.getBestDoubleRankingDate())));
            }

            String simplePriceMoney;
            String doublePriceMoney;

            // The stats entry at index 1 feeds the season block, labelled through the
            // TEAM_BIO_SAISON format with its season; the size check stops get(1) from throwing on
            // a one-entry list.
            if (data.getStats() != null && data.getStats().size() > 1 && data.getStats().get(1) != null) {
                TeamBioLoader.StatsContainer statsContainer = data.getStats().get(1);

                simplePriceMoney = "0";
                if (statsContainer.getSinglePrizeMoney() != 0) {
                    // %,d groups digits with the default locale's separator before the dollar sign
                    // is appended, e.g. 1234567 becomes "1,234,567$" in an English locale; zero
                    // stays "0".
                    simplePriceMoney = String.format(Locale.getDefault(), "%,d", statsContainer.getSinglePrizeMoney()).concat("$");
                }

                doublePriceMoney = "0";
                if (statsContainer.getDoublePrizeMoney() != 0) {
                    doublePriceMoney = String.format(Locale.getDefault(), "%,d", statsContainer.getDoublePrizeMoney()).concat("$");
                }

                // The block is skipped only when all eight counters (titles, wins, losses and
                // prize money for singles and doubles) are zero.
                if (!(statsContainer.getSingleTitle() == 0
                        && statsContainer.getDoubleTitle() == 0
                        && statsContainer.getSingleWin() == 0
                        && statsContainer.getDoubleWin() == 0
                        && statsContainer.getSingleLoss() == 0
                        && statsContainer.getDoubleLoss() == 0
                        && statsContainer.getSinglePrizeMoney() == 0
                        && statsContainer.getDoublePrizeMoney() == 0)) {

                    bioList.add(new ElementBio(String.format(getString(R.string.TEAM_BIO_SAISON), statsContainer.getSeason()),
                            R.drawable.icon_bio_season,
                            getString(R.string.TEAM_BIO_SIMPLE_TITLE),
                            String.valueOf(statsContainer.getSingleTitle()),
                            getString(R.string.TEAM_BIO_DOUBLE_TITLE),
                            String.valueOf(statsContainer.getDoubleTitle())));

                    bioList.add(new ElementBio(
                            getString(R.string.TEAM_BIO_SIMPLE_WIN),
                            String.valueOf(statsContainer.getSingleWin()),
                            getString(R.string.TEAM_BIO_DOUBLE_WIN),
                            String.valueOf(statsContainer.getDoubleWin())));

                    bioList.add(new ElementBio(
                            getString(R.string.TEAM_BIO_SIMPLE_LOSE),
                            String.valueOf(statsContainer.getSingleLoss()),
                            getString(R.string.TEAM_BIO_DOUBLE_LOSE),
                            String.valueOf(statsContainer.getDoubleLoss())));

                    bioList.add(new ElementBio(
                            getString(R.string.TEAM_BIO_SIMPLE_PRIZE_MONEY),
                            simplePriceMoney,
                            getString(R.string.TEAM_BIO_DOUBLE_PRIZE_MONEY),
                            doublePriceMoney));
                }
            }

            // The stats entry at index 0 feeds the career block, which is added after the season
            // block and needs only a non-empty list.
            if (data.getStats() != null && data.getStats().size() > 0 && data.getStats().get(0) != null) {
                TeamBioLoader.StatsContainer statsContainer = data.getStats().get(0);

                String prizeMoney = "0";
                if (statsContainer.getPrizeMoney() != 0) {
                    prizeMoney = String.format(Locale.getDefault(), "%,d", statsContainer.getPrizeMoney()).concat("$");
                }

                // Uses the same all-zero test as the season block.
                if (!(statsContainer.getSingleTitle() == 0
                        && statsContainer.getDoubleTitle() == 0
                        && statsContainer.getSingleWin() == 0
                        && statsContainer.getDoubleWin() == 0
                        && statsContainer.getSingleLoss() == 0
                        && statsContainer.getDoubleLoss() == 0
                        && statsContainer.getSinglePrizeMoney() == 0
                        && statsContainer.getDoublePrizeMoney() == 0)) {

                    bioList.add(new ElementBio(getString(R.string.TEAM_BIO_CAREER),
                            R.drawable.icon_bio_carriere,
                            getString(R.string.TEAM_BIO_SIMPLE_TITLE),
                            String.valueOf(statsContainer.getSingleTitle()),
                            getString(R.string.TEAM_BIO_DOUBLE_TITLE),
                            String.valueOf(statsContainer.getDoubleTitle())));

                    bioList.add(new ElementBio(
                            getString(R.string.TEAM_BIO_SIMPLE_WIN),
                            String.valueOf(statsContainer.getSingleWin()),
                            getString(R.string.TEAM_BIO_DOUBLE_WIN),
                            String.valueOf(statsContainer.getDoubleWin())));

                    bioList.add(new ElementBio(
                            getString(R.string.TEAM_BIO_SIMPLE_LOSE),
                            String.valueOf(statsContainer.getSingleLoss()),
                            getString(R.string.TEAM_BIO_DOUBLE_LOSE),
                            String.valueOf(statsContainer.getDoubleLoss())));

                    // Career prize money is one combined row from getPrizeMoney, unlike the
                    // separate singles and doubles amounts in the season block.
                    bioList.add(new ElementBio(getString(R.string.TEAM_BIO_PRIZE_MONEY), prizeMoney));
                }
            }
        }
        // Called on every result, including the empty list, so rows from an earlier load are
        // replaced.
        mTeamBioListAdapter.setBioList(bioList);

        // Stopping the animation before hiding the layout mirrors the start in onActivityCreated.
        mShimmerLayout.stopShimmer();
        mShimmerLayout.setVisibility(View.GONE);
    }

}
