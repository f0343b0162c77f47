package com.velmerel.football.Navigation.Card.Coach;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.ItemDecorationSpace;
import com.velmerel.football.Composants.RecordDialogFragment;
import com.velmerel.football.Navigation.Card.Players.bio.BioPlayerFragment.BioMap;
import com.velmerel.football.Navigation.Card.Players.bio.IdentityAdapter;
import com.velmerel.football.Navigation.Card.Team.TeamFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.ImageHelper;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Coach;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.Models.TeamList;
import com.velmerel.football.Webservices.loaders.CoachLoader;
import com.google.common.base.Strings;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.joda.time.Years;

/**
 * Shows a coach card with an identity grid, the current club and national team, and the club
 * history. It fills the views only when CoachLoader calls onSuccess.
 */
public class CoachFragment extends Fragment implements CoachLoader.Listener,
        CoachClubHistoryAdapter.HistoryTeamListener {

    //Default span value for identity recycler view
    private static final int HALF_SPAN = 1;
    /**
     * The identity grid has FULL_SPAN columns, so HALF_SPAN is one cell and FULL_SPAN is a whole
     * row.
     */
    private static final int FULL_SPAN = 2;

    /**
     * Position of the item in the grid to return the correct width according th grid columns number
     */
    public static final int FIRST_POSITION = 1;
    /**
     * These are compared with IdentityAdapter item view types, not with adapter positions.
     */
    public static final int LAST_POSITION = 2;

    private static final String COACH_ID = "coach_id";
    private static final String SPORT_ID = "sport_id";

    /**
     * Passed to CoachLoader.getData; onSuccess receives an id but does not check it.
     */
    private static final int COACH_LOADER_ID = 11111111;


    /**
     * Loading animation widget
     */
    private FrameLayout mLoading;

    // Widgets definition
    private TextView mCoachName;
    private TextView mCoachCountryName;
    private ImageView mCoachCountryFlag;
    private LinearLayout mCurrentClubT;
    private TextView mCurrentClub;
    private LinearLayout mCurrentClubContainer;
    private TextView mCurrentNationalClub;
    private LinearLayout mCurrentNationalClubContainer;
    private RecyclerView mIdentityRecyclerView;
    private LinearLayout mCoachClubHistoryTitle;
    private RecyclerView mCoachClubHistoryRecyclerView;

    private int mCoachId;
    private int mSportId;

    /**
     * Set by makeTopData and read later by the span lookup during layout. It must match the first
     * row of mTopData.
     */
    private boolean mShowFullName;

    private List<BioMap> mTopData;

    private IdentityAdapter mIdentityAdapter;
    private List<TeamList> mTeamList;

    private CoachClubHistoryAdapter mCoachClubHistoryAdapter;

    /**
     * Create coach instance from class constructor
     * @param coachId : id of the coach
     * @param sportId : id of the concerned sport
     * @return CoachFragment : the instance
     */
    public static CoachFragment newInstance(int coachId, int sportId) {
        // The ids go into the arguments so they are still there when the fragment is recreated
        // from its saved state.
        Bundle bundle = new Bundle();

        bundle.putInt(COACH_ID, coachId);
        bundle.putInt(SPORT_ID, sportId);
        CoachFragment fragment = new CoachFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Default constructor and Class initialization (track it)
     */
    public CoachFragment() {
        // Fragments need a public no-argument constructor so the framework can recreate them; the
        // ids come from the arguments instead.
        Tracker.log("CoachFragment");
    }

    /**
     * Read the coach id and sport id from the fragment arguments
     * @param savedInstanceState : The saved instance state, if there is one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without arguments both ids stay 0, and the loader is still asked for coach 0.
        if (getArguments() != null) {

            // Get the coach id and sport id
            mCoachId = getArguments().getInt(COACH_ID);
            mSportId = getArguments().getInt(SPORT_ID);
        }
    }

    /**
     * Start loading the coach data once the activity is created
     * @param savedInstanceState : Bundle
     */
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so every widget that display() uses already exists when
        // loading starts.
        CoachLoader.getData(getContext(), COACH_LOADER_ID, mCoachId, mSportId, this);
    }

    /**
     * To set the view layout with the fragment Activity parent
     * findViewById is not connected so we have to "find" layout item with view
     * @param inflater : The LayoutInflater object that can be used to inflate any views in the fragment
     * @param container : If non-null, this is the parent view that the fragment's UI should be attached to.
     *                    The fragment should not add the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState : If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return View : return the new view for this fragment
     */
    @Override
    public View onCreateView (LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {

        View rootLayout = inflater.inflate(R.layout.coach_fragment, container, false);

        // Dismiss the dialog and come back to the main tabs
        ImageView imgBack = rootLayout.findViewById(R.id.coach_img_back);

        // Set loading progress bar / Title header / Bio layouts
        mLoading = rootLayout.findViewById(R.id.coach_loading);

        mCoachName = rootLayout.findViewById(R.id.coach_name);
        mCoachCountryName = rootLayout.findViewById(R.id.coach_country);
        mCoachCountryFlag = rootLayout.findViewById(R.id.coach_country_picture);

        //Current coach team show if true
        mCurrentClubT = rootLayout.findViewById(R.id.coach_current_club_title);
        mCurrentClubContainer = rootLayout.findViewById(R.id.coach_curr_club);
        mCurrentClub = rootLayout.findViewById(R.id.coach_current_club_value);
        // Current coach national team show if true
        mCurrentNationalClubContainer = rootLayout.findViewById(R.id.coach_curr_national_club);
        mCurrentNationalClub = rootLayout.findViewById(R.id.coach_current_national_club_title_value);

        mIdentityRecyclerView = rootLayout.findViewById(R.id.rv_coach_identity);
        // The list takes no part in nested scrolling, so scrolling is left to its parent.
        mIdentityRecyclerView.setNestedScrollingEnabled(false);

        // Team history
        mCoachClubHistoryTitle = rootLayout.findViewById(R.id.coach_teams_history_title);
        mCoachClubHistoryRecyclerView = rootLayout.findViewById(R.id.rv_coach_club_history);
        mCoachClubHistoryRecyclerView.setNestedScrollingEnabled(false);
        mCoachClubHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // If click on the back button we have to dismiss the dialog and returns to the main tabs layout
        imgBack.setOnClickListener(view -> {
            // invalidate the previous recodDialog fragment
            RecordDialogFragment dialogFragment = (RecordDialogFragment) getParentFragment();

            // Going back is routed through the parent dialog; nothing happens if there is no
            // dialog.
            if(dialogFragment != null && dialogFragment.getDialog() != null) {
                dialogFragment.getDialog().onBackPressed();
            }
        });

        return rootLayout;
    }

    /**
     * Display coach data on the view
     * @param coach : coach data
     */
    private void display(Coach coach) {
        //setup identity rv
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), FULL_SPAN);

        // The lookup reads mIdentityAdapter and mShowFullName when layout happens, not when it is
        // created, so it uses the adapter set below. The last item fills a row when it would
        // otherwise sit alone. With the full name on its own row, the other count-1 items pair up,
        // so with name and birth date (2 items) the last one gets FULL_SPAN. With name, birth date
        // and age (3 items) it gets HALF_SPAN.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // If identity adapter is not null and has items the span depends on the item type
                if (mIdentityAdapter != null && mIdentityAdapter.getItemCount() > 0) {
                    // If show full Name we have to take the whole space for the first row
                    if(mIdentityAdapter.getItemViewType(position) == FIRST_POSITION && mShowFullName) {
                        return FULL_SPAN;

                    } else if (mIdentityAdapter.getItemViewType(position) == FIRST_POSITION){
                        return HALF_SPAN;

                        // For the last item we need to check how much items we have to show
                    } else if (mIdentityAdapter.getItemViewType(position) == LAST_POSITION && mShowFullName) {
                        if (mIdentityAdapter.getItemCount() % 2 == 0) {
                            return FULL_SPAN;
                        } else {
                            return HALF_SPAN;
                        }
                    } else if (mIdentityAdapter.getItemViewType(position) == LAST_POSITION && !mShowFullName) {
                        if (mIdentityAdapter.getItemCount() % 2 == 0) {
                            return HALF_SPAN;
                        } else {
                            return FULL_SPAN;
                        }
                    }
                    return HALF_SPAN;

                    // Adapter is null or no data so set it to full span
                } else {
                    return FULL_SPAN;
                }
            }
        });

        mIdentityRecyclerView.setLayoutManager(gridLayoutManager);

        if (getContext() != null) {
            // getContext() is null when the fragment is detached, and then the spacing decoration
            // is skipped.
            mIdentityRecyclerView.addItemDecoration(new ItemDecorationSpace(getContext()));
        }

        // A null name leaves whatever text the layout already holds.
        if (coach.getName() != null) {
            mCoachName.setText(coach.getName());
        }
        if (coach.getCountryCoach() != null) {
            mCoachCountryName.setText(coach.getCountryCoach().getName());
            if (!Strings.isNullOrEmpty(coach.getCountryCoach().getImageURL())) {
                // Load the Url into the nationality logo
                Picasso.get()
                        .load(ImageHelper.createCountryFlag(coach.getCountryCoach().getImageURL()))
                        .into(mCoachCountryFlag);
            }
        }

        // Both calls replace mTopData and mTeamList, so they must run before the adapters below
        // are built from those fields.
        makeTopData(coach);
        makeHistoryData(coach);

        // Assigned before the grid lays out, so the span lookup sees the adapter and its count.
        mIdentityAdapter = new IdentityAdapter(mTopData);
        mIdentityRecyclerView.setAdapter(mIdentityAdapter);

        mCoachClubHistoryAdapter = new CoachClubHistoryAdapter(mTeamList, mSportId, this);
        mCoachClubHistoryRecyclerView.setAdapter(mCoachClubHistoryAdapter);

        setupCurrentClub(coach);
    }


    /**
     * Make TopData list (Full name, Birth Date and >> age)
     * @param coach : coach data passed by the Loader
     */
    private void makeTopData(Coach coach) {

        mTopData = new ArrayList<>();

        if (!Strings.isNullOrEmpty(coach.getName())) {
            mShowFullName = true;
            mTopData.add(new BioMap(getString(R.string.TEAM_BIO_FULLNAME), coach.getName()));
        } else {
            mShowFullName = false;
        }

        // Zero or negative timestamps count as unknown, so no birth date or age row is added for
        // them.
        if (coach.getBirthDate() > 0) {

            // The timestamp is in seconds; multiplying by 1000 gives the milliseconds LocalDate
            // expects.
            LocalDate date = new LocalDate(coach.getBirthDate() * 1000);

            // Convert unix time to a DateString ("dd MMMM yyyy")
            String birthDate = DateFormat.format("dd MMMM yyyy", date.toDate()).toString();

            if(!Strings.isNullOrEmpty(birthDate)) {
                mTopData.add(new BioMap(getString(R.string.BIO_PLAYER_IDENTITY_BIRTH),
                        birthDate));
            }

            // Get the coach age
            Years age = Years.yearsBetween(date, new LocalDate());

            if(age.getYears() > 0) {
                // For example, an age of 52 gives "52 " followed by the PLAYER_AGE_INDIC text.
                String playerAge = String.valueOf(age.getYears())
                        .concat(" ")
                        .concat(getString(R.string.PLAYER_AGE_INDIC));

                mTopData.add(new BioMap(getString(R.string.BIO_PLAYER_IDENTITY_AGE), playerAge));

            }
        }
    }

    /**
     * Parse teamList and create an instance of TeamFragment to show the selected team in a dialog (National or current club)
     * @param coach : The coach data
     */
    private void setupCurrentClub(Coach coach) {

        // Setup current club if needed
        if (coach.getTeamList() != null) {

            // Each entry is checked against both cases. If several entries are current, the last
            // matching one sets the text and click target.
            for (TeamList teamList : coach.getTeamList()) {

                // Setup view for current team and is not national view
                if (teamList.getTeam() != null
                        && !Strings.isNullOrEmpty(teamList.getTeam().getName())
                        && teamList.getCurrent() == 1
                        && !teamList.getTeam().isNationalTeam()) {

                    mCurrentClubT.setVisibility(View.VISIBLE);
                    mCurrentClubContainer.setVisibility(View.VISIBLE);
                    mCurrentClub.setText(teamList.getTeam().getName());

                    mCurrentClubContainer.setOnClickListener(view -> {
                        // These are checked again when the click happens, because the fragment may
                        // have been detached since binding.
                        if (getActivity() != null && getFragmentManager() != null && teamList.getTeam() != null) {
                            TeamFragment dialogFragment = TeamFragment.getInstance(teamList.getTeam(), mSportId);

                            RecordDialogFragment.showFragment(getFragmentManager(), dialogFragment);

                        }
                    });
                }

                // Setup view for current team and is national view
                if (teamList.getTeam() != null
                        && !Strings.isNullOrEmpty(teamList.getTeam().getName())
                        && teamList.getCurrent() == 1
                        && teamList.getTeam().isNationalTeam()) {

                    // The same title row is shown for either the club or the national team.
                    mCurrentClubT.setVisibility(View.VISIBLE);
                    mCurrentNationalClubContainer.setVisibility(View.VISIBLE);
                    mCurrentNationalClub.setText(teamList.getTeam().getName());

                    mCurrentNationalClubContainer.setOnClickListener(view -> {
                        if (getActivity() != null && getFragmentManager() != null && teamList.getTeam() != null) {
                            TeamFragment dialogFragment = TeamFragment.getInstance(teamList.getTeam(), mSportId);

                            RecordDialogFragment.showFragment(getFragmentManager(), dialogFragment);

                        }
                    });
                }
            }
        }
    }

    /**
     * Prepare team list for the adapter and sort to get the list from current team to the older one
     * @param coach : the coach data
     */
    private void makeHistoryData(Coach coach) {

        // A new list is built on every call, so the adapter never shares entries from an earlier
        // load.
        mTeamList = new ArrayList<>();

        if (coach.getTeamList() != null) {

            for (TeamList teamList : coach.getTeamList()) {

                if (teamList.getTeam() != null) {
                    mTeamList.add(teamList);
                    // The title appears only once at least one entry with a team has been kept;
                    // otherwise it keeps its layout visibility.
                    mCoachClubHistoryTitle.setVisibility(View.VISIBLE);
                }
            }

            // Newest arrival first, so an unknown arrival of 0 goes last. For example, arrivals
            // 1500000000, 0, 1600000000 become 1600000000, 1500000000, 0. Collections.sort is
            // stable, so equal arrivals keep their loaded order.
            Collections.sort(mTeamList, (TeamList o1, TeamList o2)->{
                // Sort the elements from newest to oldest (inverted order)
                if (o2.getArrival() < o1.getArrival()) {
                    return -1;

                } else if (o2.getArrival() == o1.getArrival()) {
                    return 0;

                } else {
                    return 1;
                }
            });
        }
    }

    /**
     * Load and show team dialog/fragment
     * @param teamList : passed by th adapter class
     */
    @Override
    public void onTeamClick(Team teamList) {
        // There is no fragment manager once the fragment is detached, and then the click is
        // ignored.
        if (getFragmentManager() != null) {
            TeamFragment dialogFragment = TeamFragment.getInstance(teamList, mSportId);

            RecordDialogFragment.showFragment(getFragmentManager(), dialogFragment);

        }
    }


    /**
     * Catch the coach loader result
     * @param id : Is the loader id
     * @param data : The loaded coach data
     */
    @Override
    public void onSuccess(int id, Coach data) {

        //hide Loading widget
        if(mLoading != null) {
            // The view may not exist yet or may already be gone, so the loading widget is checked
            // before hiding it.
            mLoading.setVisibility(View.GONE);
        }

        display(data);
    }
}
