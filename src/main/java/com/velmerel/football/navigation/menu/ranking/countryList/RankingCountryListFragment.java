/*
 * Shows the country list of the ranking screen for the current sport. It loads the countries and
 * builds a list with the ordered countries ahead of a full alphabetical list. Once the countries
 * arrive, it loads the competition list from FavLoader and attaches to each entry the matching
 * competition details found in those countries. A shimmer placeholder runs until both loads have
 * reported back, and only then is the adapter refreshed. Country taps go to the host activity, and
 * for soccer two buttons open the UEFA and FIFA ranking dialogs.
 */
package com.velmerel.football.Navigation.Menu.Ranking.countryList;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.Navigation.Menu.Ranking.countryList.fifa.RankingFifaListFragment;
import com.velmerel.football.Navigation.Menu.Ranking.countryList.uefa.RankingUefaListFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionData;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.loaders.FavLoader;
import com.velmerel.football.Webservices.loaders.RankingCountryListLoader;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class RankingCountryListFragment extends MainFragment implements RankingCountryListLoader.Listener, RankingCountryListAdapter.OnCountryClickListener, View.OnClickListener {
    public static final String TAG = "RankingCountryListFragment";
    private final static int COUNTRY_LOADER_ID = 1;
    private final static int LOADER_ID_FAV = 2;
    private static final String KEY_COUNTRY_SELECTED_ID = "countrySelectedId";
    private OnCountryClickListener mOnCountryClickListener;
    private RecyclerView mCountryListRV;
    private Country mCountrySelected;
    private List<Country> mCountryList;
    private RankingCountryListAdapter mRankingCountryListAdapter;
    private OnLoadedListener mOnLoadedListener;
    private ShimmerFrameLayout mShimmerLayout;
    /**
     * Both flags must be true before display hides the shimmer and refreshes the adapter. The
     * country flag is set when countries arrive, and the favorites flag is set when the FavLoader
     * callback runs, even if it brings no data.
     */
    private boolean isFavManagerLoaded = false;
    private boolean isCountryManagerLoaded = false;
    private LinearLayout mButtonRankingUefa;
    private LinearLayout mButtonRankingFifa;

    public RankingCountryListFragment(){
        Tracker.log(TAG);
    }

    public static RankingCountryListFragment getInstance() {
        return new RankingCountryListFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host context must implement OnCountryClickListener, because every country tap is
            // forwarded to it. Any other host fails here, at attach time, with a
            // ClassCastException that names the missing interface.
            mOnCountryClickListener = (OnCountryClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement RankingCountryListFragment.OnCountryClickListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tennis gets its own adapter subclass and every other sport id uses the base adapter. The
        // adapter is built here, before any view exists, so onViewCreated can attach it and the
        // loaders can fill it.
        if (ServiceConfig.sportId!=ServiceConfig.TENNIS_SPORT_ID) {
            mRankingCountryListAdapter = new RankingCountryListAdapter(getActivity());
        }else{
            mRankingCountryListAdapter = new RankingCountryListAdapterTennis(getActivity());
        }
        mRankingCountryListAdapter.setOnCountryClickListener(this);

        // Restores the country selection stored by onSaveInstanceState so the adapter gets it back
        // after recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_COUNTRY_SELECTED_ID)) {
            mCountrySelected = savedInstanceState.getParcelable(KEY_COUNTRY_SELECTED_ID);
            mRankingCountryListAdapter.setCountrySelected(mCountrySelected);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the soccer branch of onCreateView looks up these buttons, so for other sports they
        // stay null and no click handling is set.
        if (mButtonRankingFifa!=null && mButtonRankingUefa!= null) {
            mButtonRankingFifa.setOnClickListener(this);
            mButtonRankingUefa.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Relies on onCreateView having set mShimmerLayout. The placeholder keeps running until
        // display sees both loads finished.
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmer();
        RankingCountryListLoader.getData(getContext(), COUNTRY_LOADER_ID, this);
    }

    private void callFavWS() {
        // Each case requests data for the same id as the current sport. A sport id that is not
        // listed starts no request, so isFavManagerLoaded stays false and display keeps the
        // shimmer running.
        switch (ServiceConfig.sportId) {
            case ServiceConfig.SOCCER_SPORT_ID :
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.SOCCER_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.TENNIS_SPORT_ID :
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.TENNIS_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.BASKETBALL_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.BASKETBALL_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.RUGBY_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.RUGBY_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.FOOTBALL_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.FOOTBALL_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.BASEBALL_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.BASEBALL_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.HANDBALL_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.HANDBALL_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.VOLLEY_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.VOLLEY_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.HOCKEY_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.HOCKEY_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.FUTSAL_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.FUTSAL_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.PING_PONG_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.PING_PONG_SPORT_ID, mFavLoader);
                break;
            case ServiceConfig.BADMINTON_SPORT_ID:
                FavLoader.getData(getContext(), LOADER_ID_FAV, ServiceConfig.BADMINTON_SPORT_ID, mFavLoader);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // Soccer inflates the shared layout and also reveals the FIFA and UEFA buttons, tennis
        // uses its own layout, and every other sport uses the shared layout without looking up the
        // buttons. Each layout must contain the shimmer and list ids read below.
        switch (ServiceConfig.sportId){
            case ServiceConfig.SOCCER_SPORT_ID:
                view = inflater.inflate(R.layout.ranking_country_list_fragment, container, false);
                mButtonRankingFifa = view.findViewById(R.id.button_ranking_fifa);
                mButtonRankingUefa = view.findViewById(R.id.button_ranking_uefa);
                mButtonRankingUefa.setVisibility(View.VISIBLE);
                mButtonRankingFifa.setVisibility(View.VISIBLE);
                break;
            case ServiceConfig.TENNIS_SPORT_ID:
                view = inflater.inflate(R.layout.ranking_country_list_fragment_tennis, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.ranking_country_list_fragment, container, false);
        }
        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mCountryListRV = view.findViewById(R.id.ranking_country_list_fragment_list);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCountryListRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mCountryListRV.setAdapter(mRankingCountryListAdapter);
    }

    private void display() {
        if (isFavManagerLoaded && isCountryManagerLoaded) {
            mShimmerLayout.stopShimmer();
            mShimmerLayout.setVisibility(View.GONE);
        } else {
            mShimmerLayout.setVisibility(View.VISIBLE);
            mShimmerLayout.startShimmer();
        }
        // The adapter is refreshed only when both loads are done; earlier calls only keep the
        // shimmer running.
        if (mRankingCountryListAdapter != null && isFavManagerLoaded && isCountryManagerLoaded)
            mRankingCountryListAdapter.notifyDataSetChanged();
    }

    /**
     * Countries with a nonzero order form a top block in the order received, and its size goes to
     * the adapter. The whole input list is then sorted in place and appended, so top countries
     * appear twice. Example: A (order 0), B (order 2), C (order 1) gives a top count of 2 and the
     * list B, C, A, B, C.
     */
    private void useDataWSTournamentsList(List<Country> countries) {
        List<Country> topCountries = new ArrayList<>();
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmer();
        for(Country country : countries){
            if(country.getOrder() != 0){
                topCountries.add(country);
            }
        }
        mRankingCountryListAdapter.setTopCountry(topCountries.size());
        sortAlpha(countries);
        // Ordered countries first, followed by the full alphabetical list
        topCountries.addAll(countries);
        // The country flag is set before setCountryList so its display call already counts this
        // load. The favorites request is started last, so the FavLoader callback always finds
        // mCountryList filled.
        isCountryManagerLoaded = true;
        setCountryList(topCountries);
        if (mOnLoadedListener != null) mOnLoadedListener.RankingCountryListFragment_onLoaded();
        callFavWS();
    }

    private void sortAlpha(List<Country> countriesToSort){
        // Without a context the list keeps its received order. Names are compared with a collator
        // for the app language code, and a null country or null name counts as an empty string.
        // The second setStrength call is the one that holds, so tertiary strength applies.
        if (getContext() != null) {
            Collections.sort(countriesToSort, (o1, o2) -> {
                Collator c = Collator.getInstance(new Locale(Parameters.getLanguageCode(getContext())));
                c.setStrength(Collator.SECONDARY);
                c.setStrength(Collator.TERTIARY);
                String o1Name = "";
                if (o1 != null && o1.getName() != null) {
                    o1Name = o1.getName();
                }

                String o2Name = "";
                if (o2 != null && o2.getName() != null) {
                    o2Name = o2.getName();
                }

                return c.compare(o1Name, o2Name);
            });
        }
    }

    private void setCountryList(List<Country> countryList) {
        // The adapter receives this same list reference, and the FavLoader callback walks it
        // later.
        mCountryList = countryList;
        mRankingCountryListAdapter.setCountryList(mCountryList);
        display();
    }

    /**
     * Returns the combined list with the top block included, or null before the countries arrive.
     */
    public List<Country> getCountryList() {
        return mCountryList;
    }

    @Override
    public void onSuccess(int loaderID, List<Country> data) {
        useDataWSTournamentsList(data);
    }

    @Override
    public void onCountryClicked(Country country) {
        mOnCountryClickListener.RankingCountryList_onCountryClicked(country);
    }

    /**
     * The selection is kept here for onSaveInstanceState and also passed to the adapter.
     */
    public void setCountrySelected(Country country) {
        mCountrySelected = country;
        mRankingCountryListAdapter.setCountrySelected(country);
    }

    private final FavLoader.Listener mFavLoader = (loaderID, data) -> {
        // The flag is set first so display can finish even when nothing gets merged.
        isFavManagerLoaded = true;
        // For each returned competition, collects every CompetitionDetail across the country,
        // competition and season tree whose call id matches, and attaches that list to it. The
        // contains check matters because top countries appear twice in mCountryList, so their
        // details are visited twice. For example, a detail with call id 7 under a top country is
        // still added only once.
        if (mCountryList != null && data.competitionList != null) {
            for(CompetitionData competitionData : data.competitionList) {
                int callID = competitionData.getCallID();
                List<CompetitionDetail> competitionDetails = new ArrayList<>();
                for(Country country : mCountryList) {
                    for(Competition competition : country.getCompetitions()) {
                        for(Season season : competition.getSeasonList()) {
                            for(CompetitionDetail cD : season.getCompetitionDetailList()) {
                                if (callID == cD.getCallId() && !competitionDetails.contains(cD)) {
                                    competitionDetails.add(cD);
                                }
                            }
                        }
                    }
                }
                competitionData.setCompetitionDetailList(competitionDetails);
            }
        }
        // The list is passed on even when the merge was skipped because either list was null.
        setCompetitionFavList(data.competitionList);
    };

    private void setCompetitionFavList(List<CompetitionData> competitionDataList) {
        mRankingCountryListAdapter.setCompetitionFavList(competitionDataList);
        display();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only a non-null selection is stored, which is why onCreate checks containsKey before
        // restoring it.
        if(mCountrySelected != null) {
            outState.putParcelable(KEY_COUNTRY_SELECTED_ID, mCountrySelected);
        }
        super.onSaveInstanceState(outState);
    }

    public void setOnLoadedListener(OnLoadedListener onLoadedListener) {
        mOnLoadedListener = onLoadedListener;
    }

    public interface OnLoadedListener {
        void RankingCountryListFragment_onLoaded();
    }

    public RecyclerView getCountryListRV() {
        return mCountryListRV;
    }

    public interface OnCountryClickListener {
        void RankingCountryList_onCountryClicked(Country country);
    }

    @Override
    public void onClick(View v) {
        // Each dialog opens only if no fragment with its tag is already in the fragment manager,
        // so repeated taps do not stack copies. The UEFA tag is a literal that must match the one
        // passed to show.
        if(getFragmentManager() != null) {
            if(mButtonRankingUefa.equals(v)) {
                RankingUefaListFragment uefaListFragment = (RankingUefaListFragment) getFragmentManager().findFragmentByTag("RankingUefaListFragment");
                if(uefaListFragment == null) {
                    RankingUefaListFragment rankingUefa = RankingUefaListFragment.newInstance();
                    rankingUefa.show(getFragmentManager(), "RankingUefaListFragment");
                }

            } else if (mButtonRankingFifa.equals(v)) {
                RankingFifaListFragment fragmentFifa = (RankingFifaListFragment) getFragmentManager().findFragmentByTag(RankingFifaListFragment.TAG);
                if(fragmentFifa == null) {
                    // The FIFA dialog receives the current sport id as its argument.
                    RankingFifaListFragment rankingFragment = RankingFifaListFragment.newInstance(ServiceConfig.sportId);
                    rankingFragment.show(getFragmentManager(), RankingFifaListFragment.TAG);
                }
            }

        }

    }

    public void refreshCompetition() {
        // Only the favorites request is repeated. After the first load isFavManagerLoaded is
        // already true, so the callback's display call hides the shimmer again.
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmer();
        callFavWS();
    }
}
