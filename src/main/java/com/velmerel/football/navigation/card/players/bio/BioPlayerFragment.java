/*
 * Shows a player's biography screen built from a Player passed in the fragment arguments. onCreate
 * turns that Player into plain lists and fields: identity rows, club history without national
 * teams, transfers, a formatted contract end and a full-name flag. onCreateView then builds the
 * views from them, so those fields must be filled before the view exists. Identity rows go into a
 * two-column grid whose spans depend on the full-name flag and the row count, and club history
 * goes into a ClubHistoryAdapter that reports taps back through onTeamClick. Current club,
 * national teams, selections and social links fill fixed views, and tapping a club opens a
 * TeamFragment through RecordDialogFragment.
 */
package com.velmerel.football.Navigation.Card.Players.bio;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.ItemDecorationSpace;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Navigation.Card.Team.TeamFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.TeamList;
import com.velmerel.football.Webservices.Models.TeamTransfers;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;

public class BioPlayerFragment extends Fragment implements ClubHistoryAdapter.HistoryTeamListener {


    /**
     * View-type values compared with IdentityAdapter.getItemViewType in the span lookup to
     * recognise the first and last identity rows.
     */
    public static final int FIRST_POSITION = 1;
    public static final int LAST_POSITION = 2;
    public static final int NORMAL_POSITION = 3;
    private static final String BIO_DATA = "bio_data";
    private static final String SPORT_DATA = "sport_data";

    /**
     * Column counts in the two-column identity grid: FULL_SPAN takes a whole row, HALF_SPAN one
     * column.
     */
    private static final int FULL_SPAN = 2;
    private static final int HALF_SPAN = 1;

    private Player mBioData;
    private List<TeamList> mTeamList;
    private List<TeamTransfers> mTeamTransfersList;
    private IdentityAdapter mIdentityAdapter;
    /**
     * Identity rows built by makeTopData; when a full name exists it is always the first entry,
     * which is why the span lookup treats the first row specially.
     */
    private List<BioMap> mTopData;
    /**
     * True when the player has a non-empty full name, which then gets a whole grid row of its own
     * and shifts the pairing of the rows after it.
     */
    private boolean mShowFullName;
    private View mNoData;
    private int mSportId;

    /**
     * End-of-contract date already formatted by makeTopData; stays null when the Player has no
     * positive end-contract timestamp, and a null value hides the contract row in
     * setupCurrentClub.
     */
    private String mContractDate = null;
    private LinearLayout mViewWrapper;

    /**
     * Packs the Player and sport id into the arguments so onCreate can rebuild the fragment's data
     * when the system recreates it.
     */
    public static BioPlayerFragment newInstance(Player bioData, int sportId) {

        Bundle args = new Bundle();
        args.putParcelable(BIO_DATA, bioData);
        args.putInt(SPORT_DATA, sportId);

        BioPlayerFragment fragment = new BioPlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BioPlayerFragment() {

        Tracker.log("BioPlayerFragment");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Data is built here rather than in onCreateView so that mTeamList, mTopData,
        // mShowFullName and mContractDate are ready when the views are made. With no Player these
        // fields stay null or false, the history list reports zero items, and setupCurrentClub
        // shows the no-data view.
        if (getArguments() != null) {
            mBioData = getArguments().getParcelable(BIO_DATA);
            mSportId = getArguments().getInt(SPORT_DATA);
            if (mBioData != null) {
                makeTopData(mBioData);
                makeHistoryData(mBioData);
            }
        }
    }

    /**
     * Keeps, in the Player's order, only club entries whose team is not a national team, and drops
     * entries without a team. Transfers are the Player's own list or an empty one, so
     * ClubHistoryAdapter can always iterate them.
     */
    private void makeHistoryData(Player player) {
        mTeamList = new ArrayList<>();
        mTeamTransfersList = new ArrayList<>();
        if (player.getTeamList() != null) {
            for (TeamList teamList : player.getTeamList()) {
                if (teamList.getTeam() != null) {
                    if (!teamList.getTeam().isIsNationalTeam()) {
                        mTeamList.add(teamList);
                    }
                }
            }

        }
        if (player.getTransfers() != null) {
            mTeamTransfersList = player.getTransfers();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bio_player, container, false);
        mNoData = view.findViewById(R.id.no_data);
        mViewWrapper = view.findViewById(R.id.linear_wrapper);

        RecyclerView clubHistoryRV = view.findViewById(R.id.rv_club_history);
        clubHistoryRV.setNestedScrollingEnabled(false);
        clubHistoryRV.setLayoutManager(new LinearLayoutManager(getContext()));
        // mTeamList is null only when no Player was given; the adapter then reports zero items.
        clubHistoryRV.setAdapter(new ClubHistoryAdapter(mTeamList, mTeamTransfersList, mSportId, this));

        RecyclerView identityRV = view.findViewById(R.id.rv_identity);
        identityRV.setNestedScrollingEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        // Lays identity rows out two per row. The full-name row takes a whole row, and the last
        // row is widened to fill an otherwise half-empty row. With a full name and 4 rows, row 0
        // is full, 1 and 2 share a row, and 3 is last with an even count, so it goes full. Without
        // a full name and 5 rows, 0-1 and 2-3 pair up, and 4 is last with an odd count, so it goes
        // full. While mIdentityAdapter is unset or empty, every position gets the full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mIdentityAdapter != null && mIdentityAdapter.getItemCount() > 0) {
                    if (mIdentityAdapter.getItemViewType(position) == FIRST_POSITION && mShowFullName) {
                        return FULL_SPAN;
                    } else if (mIdentityAdapter.getItemViewType(position) == FIRST_POSITION) {
                        return HALF_SPAN;
                    } else if (mIdentityAdapter.getItemViewType(position) == LAST_POSITION && mShowFullName) {
                        if (mIdentityAdapter.getItemCount() % 2 == 0) {
                            return FULL_SPAN;
                        } else {
                            return HALF_SPAN;
                        }
                    } else if (mIdentityAdapter.getItemViewType(position) == LAST_POSITION) {
                        if (mIdentityAdapter.getItemCount() % 2 == 0) {
                            return HALF_SPAN;
                        } else {
                            return FULL_SPAN;
                        }
                    } else {
                        return HALF_SPAN;
                    }
                } else {
                    return FULL_SPAN;
                }
            }
        });


        identityRV.setLayoutManager(layoutManager);
        if (getContext() != null) {
            identityRV.addItemDecoration(new ItemDecorationSpace(getContext()));
        }
        // The lookup reads mIdentityAdapter only at layout time, so assigning it after
        // setLayoutManager still takes effect.
        mIdentityAdapter = new IdentityAdapter(mTopData);
        identityRV.setAdapter(mIdentityAdapter);

        setupSocialNetwork(view);
        setupCurrentClub(view);

        View nationalTeamSelHeaderView = view.findViewById(R.id.national_team_title);
        View nationalTeamSelLayout = view.findViewById(R.id.national_team_wrapper);
        TextView teamSelTitle = view.findViewById(R.id.team_selection_title);
        TextView teamSelValue = view.findViewById(R.id.team_selection_value);
        View teamGoalsLayout = view.findViewById(R.id.team_goal_wrapper);
        TextView teamGoalTitle = view.findViewById(R.id.team_goal_title);
        TextView teamGoalValue = view.findViewById(R.id.team_goal_value);

        // Selections and goals both show only when both are non-zero. With selections but no
        // goals, the goals row is hidden. With no selections, the whole national block is hidden,
        // whatever the goals count.
        if (mBioData != null && mBioData.getSelectionGames() != 0 && mBioData.getSelectionGoals() != 0) {
            nationalTeamSelHeaderView.setVisibility(View.VISIBLE);
            nationalTeamSelLayout.setVisibility(View.VISIBLE);

            teamGoalsLayout.setVisibility(View.VISIBLE);
            teamSelTitle.setText(getString(R.string.BIO_PLAYER_NATIONAL_TEAM_SELECTION));
            teamSelValue.setText(String.valueOf(mBioData.getSelectionGames()));
            teamGoalTitle.setText(getString(R.string.BIO_PLAYER_NATIONAL_TEAM_GOAL));
            teamGoalValue.setText(String.valueOf(mBioData.getSelectionGoals()));


        } else if (mBioData != null && mBioData.getSelectionGames() != 0) {

            nationalTeamSelHeaderView.setVisibility(View.VISIBLE);
            nationalTeamSelLayout.setVisibility(View.VISIBLE);

            teamGoalsLayout.setVisibility(View.GONE);
            teamSelTitle.setText(getString(R.string.BIO_PLAYER_NATIONAL_TEAM_SELECTION));
            teamSelValue.setText(String.valueOf(mBioData.getSelectionGames()));


        } else {
            nationalTeamSelHeaderView.setVisibility(View.GONE);
            nationalTeamSelLayout.setVisibility(View.GONE);
            teamGoalsLayout.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Shows the social header and container only when an activity is attached and at least one of
     * the three links is non-null. Each present link opens its URL with an ACTION_VIEW intent on
     * tap, and each missing one has its button hidden.
     */
    private void setupSocialNetwork(View view) {
        View headerSocialNetworkView = view.findViewById(R.id.social_network_title);
        View socialNetworkContainerView = view.findViewById(R.id.social_network_container);
        View mFacebookView = view.findViewById(R.id.social_network_facebook);
        View mTwitterView = view.findViewById(R.id.social_network_twitter);
        View mInstaView = view.findViewById(R.id.social_network_instagram);
        if (getActivity() != null && mBioData != null) {
            if (mBioData.getLinkFacebook() != null ||
                    mBioData.getLinkTwitter() != null ||
                    mBioData.getLinkInstagram() != null) {

                headerSocialNetworkView.setVisibility(View.VISIBLE);
                socialNetworkContainerView.setVisibility(View.VISIBLE);


                if (mBioData.getLinkFacebook() != null) {
                    // The link is read again from mBioData at tap time, so the intent uses the
                    // value held then.
                    mFacebookView.setOnClickListener(view1 -> {
                        if (mBioData.getLinkFacebook() != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mBioData.getLinkFacebook()));
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    mFacebookView.setVisibility(View.GONE);
                }


                if (mBioData.getLinkTwitter() != null) {
                    mTwitterView.setOnClickListener(view1 -> {
                        if (mBioData.getLinkTwitter() != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mBioData.getLinkTwitter()));
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    mTwitterView.setVisibility(View.GONE);
                }

                if (mBioData.getLinkInstagram() != null) {
                    mInstaView.setOnClickListener(view1 -> {
                        if (mBioData.getLinkInstagram() != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(mBioData.getLinkInstagram()));
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    mInstaView.setVisibility(View.GONE);
                }
            } else {
                headerSocialNetworkView.setVisibility(View.GONE);
                socialNetworkContainerView.setVisibility(View.GONE);

            }
        } else {
            // With no attached activity or no Player, the whole social block is hidden.
            headerSocialNetworkView.setVisibility(View.GONE);
            socialNetworkContainerView.setVisibility(View.GONE);
        }


    }

    /**
     * Without bio data or its team list, shows the no-data view.
     */
    private void setupCurrentClub(View view) {
        LinearLayout currentTeamLayout;
        LinearLayout currTeamTitle;
        LinearLayout numberWrapperLayout;
        LinearLayout currentNationalPopUP;
        LinearLayout playerPosWrapper;
        LinearLayout currentClubWrapper;

        currentTeamLayout = view.findViewById(R.id.curr_club);
        currTeamTitle = view.findViewById(R.id.current_club_title);
        // Title and wrapper start visible; the loop below hides them for each entry that is not a
        // named current club and shows them again once one is found.
        currTeamTitle.setVisibility(View.VISIBLE);


        numberWrapperLayout = view.findViewById(R.id.player_number_wrapper);
        currentNationalPopUP = view.findViewById(R.id.curr_team);
        playerPosWrapper = view.findViewById(R.id.player_pos_wrapper);
        currentClubWrapper = view.findViewById(R.id.current_club_wrapper);
        currentClubWrapper.setVisibility(View.VISIBLE);

        TextView playerNameTitle = view.findViewById(R.id.player_current_club_title);
        TextView playerNameValue = view.findViewById(R.id.player_current_club_value);

        TextView playerNationalClubTitle = view.findViewById(R.id.player_current_team_title);
        TextView playerNationalClubValue = view.findViewById(R.id.player_current_team_value);


        LinearLayout playerContractLayout = view.findViewById(R.id.player_contract);
        TextView playerContractTitle = view.findViewById(R.id.player_contract_title);
        TextView playerContractValue = view.findViewById(R.id.player_contract_value);

        TextView playerNumberTitle = view.findViewById(R.id.player_number_title);
        TextView playerNumberValue = view.findViewById(R.id.player_number_value);

        TextView playerPosTitle = view.findViewById(R.id.player_pos_title);
        TextView playerPosValue = view.findViewById(R.id.player_pos_value);

        View sep2 = view.findViewById(R.id.sep_2);


        // mContractDate is set by makeTopData, which onCreate runs before this view is built.
        if (mContractDate != null) {
            playerContractLayout.setVisibility(View.VISIBLE);
            playerContractTitle.setText(getString(R.string.BIO_PLAYER_END_CONTRACT));
            playerContractValue.setText(mContractDate);
        } else {
            playerContractLayout.setVisibility(View.GONE);
        }

        if (mBioData != null && mBioData.getTeamList() != null) {
            // Takes the first entry with a named team and current flag 1, national teams included,
            // and stops there. If no entry matches, the last one processed has left the
            // current-club block hidden.
            for (final TeamList teamList : mBioData.getTeamList()) {

                if (teamList.getTeam() != null && !Strings.isNullOrEmpty(teamList.getTeam().getName()) && teamList.getCurrent() == 1) {
                    currTeamTitle.setVisibility(View.VISIBLE);
                    currentClubWrapper.setVisibility(View.VISIBLE);

                    playerNameTitle.setText(getString(R.string.BIO_PLAYER_IDENTITY_CURRENT_TEAM));
                    playerNameValue.setText(teamList.getTeam().getName());

                    // The lambda captures this loop's teamList, so a tap opens the matched current
                    // club.
                    currentTeamLayout.setOnClickListener(view1 -> {
                        if (getFragmentManager() != null) {
                            if (teamList.getTeam() != null) {
                                TeamFragment teamFragment = TeamFragment.getInstance(teamList.getTeam(), mSportId);
                                RecordDialogFragment.showFragment(getFragmentManager(), teamFragment);
                            }
                        }
                    });

                    // A missing number or role hides its own cell together with the shared
                    // separator sep_2, so the separator shows only when both values are present.
                    if (teamList.getNumber() > 0) {
                        playerNumberTitle.setText(getString(R.string.BIO_PLAYER_JERSEY_NUMBER));
                        playerNumberValue.setText(String.valueOf(teamList.getNumber()));
                    } else {
                        numberWrapperLayout.setVisibility(View.GONE);
                        sep2.setVisibility(View.GONE);
                    }


                    if (!Strings.isNullOrEmpty(teamList.getRole())) {
                        playerPosTitle.setText(getString(R.string.BIO_PLAYER_POSITION));
                        playerPosValue.setText(teamList.getRole());
                    } else {
                        playerPosWrapper.setVisibility(View.GONE);
                        sep2.setVisibility(View.GONE);
                    }
                    break;
                } else {

                    currTeamTitle.setVisibility(View.GONE);
                    currentClubWrapper.setVisibility(View.GONE);
                }

            }

            // Collects every national team into one text, one name per line. Each match replaces
            // the click listener, so a tap opens the last national team in the list. Non-national
            // entries hide the block only while no name has been collected, and a national team
            // listed after them shows it again.
            for (final TeamList teamList : mBioData.getTeamList()) {
                if (teamList.getTeam() != null && teamList.getTeam().isIsNationalTeam()) {
                    currentNationalPopUP.setVisibility(View.VISIBLE);
                    playerNationalClubTitle.setText(getString(R.string.BIO__PLAYER_NATIONAL_TEAM));

                    // The first name is appended on its own and later names after a line break, so
                    // the text never starts with an empty line.
                    if (Strings.isNullOrEmpty(playerNationalClubValue.getText().toString())) {
                        playerNationalClubValue.append(teamList.getTeam().getName());
                    } else {
                        playerNationalClubValue.append("\n".concat(teamList.getTeam().getName()));
                    }

                    currentNationalPopUP.setOnClickListener(view1 -> {
                        if (getFragmentManager() != null) {
                            if (teamList.getTeam() != null) {
                                TeamFragment teamFragment = TeamFragment.getInstance(teamList.getTeam(), mSportId);
                                RecordDialogFragment.showFragment(getFragmentManager(), teamFragment);
                            }
                        }
                    });
                } else if (Strings.isNullOrEmpty(playerNationalClubValue.getText().toString())) {
                    currentNationalPopUP.setVisibility(View.GONE);
                }
            }
        } else {
            // Pas de data non plus
            mNoData.setVisibility(View.VISIBLE);
            mViewWrapper.setVisibility(View.GONE);
            currTeamTitle.setVisibility(View.GONE);
            currentClubWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the identity rows in display order: full name, birth date with age, birth place,
     * weight, height, nationality and foot, each only when its source value is set. It also
     * formats the contract end into mContractDate. It must run while the fragment is attached,
     * since it resolves labels with getString.
     */
    private void makeTopData(Player bioData) {
        mTopData = new ArrayList<>();
        if (!Strings.isNullOrEmpty(bioData.getFullName())) {
            mShowFullName = true;

            mTopData.add(new BioMap(getString(R.string.TEAM_BIO_FULLNAME), bioData.getFullName()));

        } else {
            mShowFullName = false;
        }


        if (bioData.getBirthDate() > 0) {
            // Timestamps are in seconds and are multiplied by 1000 for the millisecond-based
            // LocalDate. "dd MMMM yyyy" writes the full month name in the device locale.
            final LocalDate localDate = new LocalDate((long) bioData.getBirthDate() * 1000L);
            final String locaDateStr = DateFormat.format("dd MMMM yyyy", localDate.toDate()).toString();
            if (!Strings.isNullOrEmpty(locaDateStr)) {
                // Age is whole years from the birth date to today. A computed age of 0 leaves the
                // date without the age suffix.
                Years ages = Years.yearsBetween(localDate, new LocalDate());
                int age = ages.getYears();
                if (age > 0) {

                    mTopData.add(new BioMap(getString(R.string.BIO_PLAYER_IDENTITY_BIRTH), locaDateStr + ", " + String.valueOf(age).concat(" ").concat(getString(R.string.PLAYER_AGE_INDIC))));
                } else {
                    mTopData.add(new BioMap(getString(R.string.BIO_PLAYER_IDENTITY_BIRTH), locaDateStr));
                }
            }
            // Birth place is added whenever a birth date exists, even when getBirthPlace returns
            // null or empty.
            mTopData.add(new BioMap(getString(R.string.BIO_PLAYER_IDENTITY_BIRTH_PLACE), bioData.getBirthPlace()));

        }
        if (bioData.getEndContract() > 0) {
            final LocalDate contractDate = new LocalDate((long) bioData.getEndContract() * 1000L);
            mContractDate = DateFormat.format("dd MMMM yyyy", contractDate.toDate()).toString();
        }

        if (bioData.getWeight() > 0) {
            mTopData.add(new BioMap(getString(R.string.TEAM_BIO_WEIGHT), String.valueOf(bioData.getWeight()).concat("kg")));
        }
        if (bioData.getHeight() > 0) {
            // Height is divided by 100 and suffixed with "m", e.g. 185 gives "1.85m" and 180 gives
            // "1.8m", since the float's string form drops trailing zeros.
            mTopData.add(new BioMap(getString(R.string.TEAM_BIO_HEIGHT), String.valueOf(bioData.getHeight() / 100f).concat("m")));
        }

        if (bioData.getCountry() != null && !Strings.isNullOrEmpty(bioData.getCountry().getName())) {
            mTopData.add(new BioMap(getString(R.string.BIO_PLAYER_SPORT_NATIONALITY), bioData.getCountry().getName()));
        }

        if (!Strings.isNullOrEmpty(bioData.getFoot())) {
            mTopData.add(new BioMap(getString(R.string.BIO_PLAYER_IDENTITY_FOOT), bioData.getFoot()));
        }

    }

    /**
     * Called by ClubHistoryAdapter when a history row is tapped; opens the team screen the same
     * way the current-club and national-team taps do, and does nothing without a fragment manager.
     */
    @Override
    public void onTeamClick(Team team) {
        if (getFragmentManager() != null) {
            TeamFragment teamFragment = TeamFragment.getInstance(team, mSportId);
            RecordDialogFragment.showFragment(getFragmentManager(), teamFragment);
        }
    }

    /**
     * Title/value pair for one identity grid cell, handed to IdentityAdapter through mTopData.
     */
    public static class BioMap {
        final String title;
        final String value;

        public BioMap(String title, String value) {
            this.title = title;
            this.value = value;
        }
    }

}
