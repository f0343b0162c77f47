/*
 * Screen that drills down from a country list to that country's competitions and then to a
 * competition's ranking table, each shown by a child fragment. The selected country, competition,
 * league id, title and optional list of competitions form its state; setCountry and
 * setCompetitionDetail push that state to the child fragments and NavigationManager, then call
 * display(). display() picks which child containers are visible (one pane on phones, two on larger
 * screens) and updates the title, back arrow and favourite star. Back presses undo the selection
 * one step at a time. The child fragments are looked up in onViewCreated, so neither setter may
 * run before that.
 */
package com.velmerel.football.Navigation.Menu.Ranking;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.velmerel.football.Composants.CustomBannerView;
import com.velmerel.football.Composants.MainFragment;
import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.AdManager;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Managers.NavigationManager;
import com.velmerel.football.Navigation.Card.Competition.rankingList.IRankingRankingFragment;
import com.velmerel.football.Navigation.Menu.Ranking.competitionList.IRankingCompetitionListFragment;
import com.velmerel.football.Navigation.Menu.Ranking.countryList.RankingCountryListFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.EditableTitleDelegate;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.ServiceConfig;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends MainFragment implements AdManager.AdBannerListener {
    /**
     * Despite the "Id" suffixes, these keys store whole Parcelable objects in the saved state, not
     * ids.
     */
    private static final String KEY_COMPETITION_DETAIL_ID = "competitionDetailId";
    private static final String KEY_COUNTRY_ID = "countryId";
    private static final String KEY_LEAGUE_ID = "leagueId";
    private static final String KEY_TITLE = "title";
    private static final String KEY_COMPETITION_DETAIL_IDS = "competitionDetailIds";
    private Country mCountry;
    private CompetitionDetail mCompetitionDetail;
    /**
     * When non-null, the ranking shows several competitions together, and the title uses the
     * country name instead of mTitle.
     */
    private ArrayList<CompetitionDetail> mCompetitionDetailIdsList;

    private CustomBannerView mBanner;

    private IRankingCompetitionListFragment mRankingCompetitionListFragment;

    private IRankingRankingFragment mRankingRankingFragment;
    private View mRankingCountryListFragmentContainer;
    private View mRankingCompetitionListFragmentContainer;
    private View mRankingRankingFragmentContainer;
    private RankingCountryListFragment mRankingCountryListFragment;
    private View mRankingCountrySeparator;
    private View mRankingCompetitionSeparator;

    private EditableTitleDelegate mEditableTitleDelegate;
    /**
     * Both header views belong to the host activity and are fetched in onActivityCreated, so they
     * are still null during the display() call made from onViewCreated.
     */
    private ImageView mArrowBack = null;
    private ImageView mFavoriteCompetition = null;
    private String mTitle = "";
    /**
     * 0 means no league; setCompetitionDetail is passed 0 when the selection is cleared.
     */
    private int mLeagueId;

    public RankingFragment() {
        Tracker.log("RankingFragment");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement EditableTitleDelegate, because display() sets every
        // title through it; otherwise attaching fails with a message naming the context.
        try {
            mEditableTitleDelegate = (EditableTitleDelegate) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement EditableTitleDelegate");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts to MainActivity, so on API 24 and above the host must be that activity.
        if (getActivity() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((MainActivity)getActivity()).updateLanguage();
            }
        }
        // KEY_COUNTRY_ID is written only when a country was selected, so state saved without a
        // country restores nothing here. leagueId falls back to 0 when it was not saved.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_COUNTRY_ID)) {
            mCountry = savedInstanceState.getParcelable(KEY_COUNTRY_ID);
            mCompetitionDetail = savedInstanceState.getParcelable(KEY_COMPETITION_DETAIL_ID);
            mLeagueId = savedInstanceState.getInt(KEY_LEAGUE_ID);
            mTitle = savedInstanceState.getString(KEY_TITLE, "");
            mCompetitionDetailIdsList = savedInstanceState.getParcelableArrayList(KEY_COMPETITION_DETAIL_IDS);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = null;
        // Tennis uses its own layout; both layouts must define every id looked up below, since
        // display() uses these views without null checks.
        if(ServiceConfig.sportId != ServiceConfig.TENNIS_SPORT_ID) {
            fragmentView = inflater.inflate(R.layout.ranking_fragment, container, false);
        } else {
            fragmentView = inflater.inflate(R.layout.ranking_fragment_tennis, container, false);
        }

        mBanner = fragmentView.findViewById(R.id.banner);
        mRankingCountryListFragmentContainer = fragmentView.findViewById(R.id.ranking_country_list_fragment_container);
        mRankingCompetitionListFragmentContainer = fragmentView.findViewById(R.id.ranking_competition_list_fragment_container);
        mRankingRankingFragmentContainer = fragmentView.findViewById(R.id.ranking_ranking_fragment_container);

        mRankingCountrySeparator = fragmentView.findViewById(R.id.ranking_country_separator);
        mRankingCompetitionSeparator = fragmentView.findViewById(R.id.ranking_competition_separator);

        return fragmentView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Makes the search item visible only if the current menu contains it.
        MenuItem itemSearch = menu.findItem(R.id.menu_search);
        if (itemSearch != null) {
            itemSearch.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdManager.getInstance().showBanner(this);

        // The child fragments are declared in the layout, so they exist here, and setCountry and
        // setCompetitionDetail can use them from this point on.
        mRankingCountryListFragment = (RankingCountryListFragment) getChildFragmentManager().findFragmentById(R.id.ranking_country_list_fragment);
        mRankingCompetitionListFragment = (IRankingCompetitionListFragment) getChildFragmentManager().findFragmentById(R.id.ranking_competition_list_fragment);
        mRankingRankingFragment = (IRankingRankingFragment) getChildFragmentManager().findFragmentById(R.id.ranking_ranking_fragment);

        // If no saved data exist
        if (savedInstanceState == null) {
            // On tablet, select the first country once the list is loaded, unless one is remembered
            if (!getResources().getBoolean(R.bool.is_phone) && NavigationManager.getInstance().getRankingCountry() == null) {
                // Auto-selects the first country on non-phone layouts once the list has loaded.
                // The listener is then cleared so later reloads do not override the user's choice.
                // A null or empty list keeps it registered for the next load.
                mRankingCountryListFragment.setOnLoadedListener(() -> {
                    List<Country> countryList = mRankingCountryListFragment.getCountryList();
                    if (countryList != null && !countryList.isEmpty()) {
                        setCountry(countryList.get(0));
                        mRankingCountryListFragment.setOnLoadedListener(null);
                    }
                });
            }

            // Restores the country and competition remembered by NavigationManager from an earlier
            // visit to this screen.
            if(NavigationManager.getInstance().getRankingCountry() != null) {
                setCountry(NavigationManager.getInstance().getRankingCountry());

                if(NavigationManager.getInstance().getRankingCompetitionDetail() != null) {
                    // Passes an empty name, 0 league and no competition list; only the competition
                    // itself is remembered.
                    setCompetitionDetail("", NavigationManager.getInstance().getRankingCompetitionDetail(), 0, null);
                }
            }


        }

        // Runs in both branches so restored or remembered state reaches the child fragments,
        // with the competition's name and ids list.
        setCountry(mCountry);
        // Also sets mLeagueId and mCompetitionDetailIdsList again, which only changes values when
        // they came from the saved state.
        setCompetitionDetail(mTitle, mCompetitionDetail, mLeagueId, mCompetitionDetailIdsList);
        display();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the context is MainActivity; the header's back zone routes clicks into this
        // fragment's own back handling.
        if (getContext() != null && ((MainActivity) getContext()).getArrowBackZone() != null) {
            ((MainActivity) getContext()).getArrowBackZone().setOnClickListener(v -> {
                if (getContext() != null) {
                    onBackPressed();
                }
            });

            mArrowBack = ((MainActivity) getContext()).getArrowBackHeader();
            if (mArrowBack != null) {
                // The header arrow starts hidden; display() shows it once a competition, or a
                // country on phones, is selected.
                mArrowBack.setVisibility(View.GONE);
            }

            mFavoriteCompetition = ((MainActivity) getContext()).getFavoriteCompetition();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs display() again now that mArrowBack and mFavoriteCompetition have been fetched, so
        // the header reflects the current selection.
        display();
    }

    @Override
    public void onPause() {
        // The star lives in the activity header, so it is hidden when this screen pauses.
        if (mFavoriteCompetition != null) {
            mFavoriteCompetition.setVisibility(View.GONE);
        }
        super.onPause();
    }

    /**
     * Rebuilds the whole visible state from the fields, so it can be called any number of times.
     * It resets the star, then chooses the containers, then sets the title, back arrow and star.
     */
    private void display() {
        if (mFavoriteCompetition != null) {
            mFavoriteCompetition.setVisibility(View.GONE);
        }
        // Manage layout
        if (getResources().getBoolean(R.bool.is_phone)) {
            mRankingCountrySeparator.setVisibility(View.GONE);
            mRankingCompetitionSeparator.setVisibility(View.GONE);

            // Display table
            if(mCompetitionDetail != null) {
                mRankingCountryListFragmentContainer.setVisibility(View.GONE);
                mRankingCompetitionListFragmentContainer.setVisibility(View.GONE);
                mRankingRankingFragmentContainer.setVisibility(View.VISIBLE);
            }
            // Display competitions
            else if (mCountry != null) {
                mRankingCountryListFragmentContainer.setVisibility(View.GONE);
                mRankingCompetitionListFragmentContainer.setVisibility(View.VISIBLE);
                mRankingRankingFragmentContainer.setVisibility(View.GONE);
            }
            // Display countries
            else {
                mRankingCountryListFragmentContainer.setVisibility(View.VISIBLE);
                mRankingCompetitionListFragmentContainer.setVisibility(View.GONE);
                mRankingRankingFragmentContainer.setVisibility(View.GONE);
            }
        } else {
            // Larger screens always show two containers side by side: competitions plus ranking
            // once a competition is chosen, otherwise countries plus competitions.
            mRankingCountrySeparator.setVisibility(View.VISIBLE);
            mRankingCompetitionSeparator.setVisibility(View.VISIBLE);

            // Display ranking
            if (mCompetitionDetail != null) {
                mRankingCountryListFragmentContainer.setVisibility(View.GONE);
                mRankingCompetitionListFragmentContainer.setVisibility(View.VISIBLE);
                mRankingRankingFragmentContainer.setVisibility(View.VISIBLE);
            }
            // Display countries and competitions
            else {
                mRankingCountryListFragmentContainer.setVisibility(View.VISIBLE);
                mRankingCompetitionListFragmentContainer.setVisibility(View.VISIBLE);
                mRankingRankingFragmentContainer.setVisibility(View.GONE);
            }
        }


        // Update title
        if (mCompetitionDetail != null) {
            // A list of competitions means several at once, so the title becomes "<country> - <all
            // competitions string>" and no single competition can be starred.
            if(mCompetitionDetailIdsList != null) {
                mEditableTitleDelegate.setTitle(mCountry.getName() + " - " + getActivity().getResources().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION));
                if(mFavoriteCompetition != null) {
                    mFavoriteCompetition.setVisibility(View.GONE);
                }
            } else {
                mEditableTitleDelegate.setTitle(mTitle);

                Drawable favoriteDrawable = null;
                if (getContext() != null) {
                    // The star drawable reflects the current favourite state for this sport and
                    // competition callId, and it is given explicit bounds from the title star
                    // dimensions.
                    if (Favoris.isCompetitionFavoris(getContext(),ServiceConfig.sportId, mCompetitionDetail.getCallId())) {
                        favoriteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.star_full_white);
                    } else {
                        favoriteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.star_empty_light);
                    }
                    favoriteDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.title_star_width), (int) getResources().getDimension(R.dimen.title_star_height));
                }

                if (mFavoriteCompetition != null) {
                    mFavoriteCompetition.setVisibility(View.VISIBLE);
                    mFavoriteCompetition.setImageDrawable(favoriteDrawable);
                    // Long-press returns true so the tap does not also fire. It only toggles when
                    // the competition is not yet a favourite, so it can add but never remove; a
                    // tap toggles, adding or removing.
                    mFavoriteCompetition.setOnLongClickListener(view -> {
                        if (!Favoris.isCompetitionFavoris(view.getContext(),ServiceConfig.sportId, mCompetitionDetail.getCallId())) {
                            Favoris.toggleCompetition(view.getContext(),ServiceConfig.sportId, mCompetitionDetail.getCallId(), new Favoris.FavoriteListener() {
                                @Override
                                public void add() {
                                    if (getContext() != null) {
                                        Drawable newFavoriteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.star_full_white);
                                        newFavoriteDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.title_star_width), (int) getResources().getDimension(R.dimen.title_star_height));
                                        mFavoriteCompetition.setImageDrawable(newFavoriteDrawable);
                                    }
                                    // Re-running display() re-reads the favourite state and
                                    // rebinds the star and its listeners.
                                    RankingFragment.this.display();
                                }

                                @Override
                                public void remove() {
                                    if (getContext() != null) {
                                        Drawable newFavoriteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.star_empty_light);
                                        newFavoriteDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.title_star_width), (int) getResources().getDimension(R.dimen.title_star_height));
                                        mFavoriteCompetition.setImageDrawable(newFavoriteDrawable);

                                        // Besides toggling, removing a favourite deletes the
                                        // competition's entry, keyed by its callId as a string,
                                        // from the "pref_single_f_c" preferences.
                                        SharedPreferences pref = getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.remove(String.valueOf(mCompetitionDetail.getCallId()));
                                        editor.apply();
                                    }
                                    RankingFragment.this.display();
                                }

                                @Override
                                public void error(String errorText) {
                                    if (getContext() != null) {
                                        // Failures are only reported with a long Toast; the star
                                        // image is left as it was.
                                        Toast.makeText(getContext(), errorText, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                        // Returns true whether or not a toggle happened, so the long press is
                        // always consumed.
                        return true;
                    });

                    // Unlike the long-press handler above, a tap toggles the favourite, adding or
                    // removing it.
                    mFavoriteCompetition.setOnClickListener(view -> {
                            // Uses the same add, remove and error callbacks as the long-press
                            // path.
                            Favoris.toggleCompetition(view.getContext(),ServiceConfig.sportId, mCompetitionDetail.getCallId(), new Favoris.FavoriteListener() {
                                @Override
                                public void add() {
                                    if (getContext() != null) {
                                        Drawable newFavoriteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.star_full_white);
                                        newFavoriteDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.title_star_width), (int) getResources().getDimension(R.dimen.title_star_height));
                                        mFavoriteCompetition.setImageDrawable(newFavoriteDrawable);
                                    }
                                    RankingFragment.this.display();
                                }

                                @Override
                                public void remove() {
                                    if (getContext() != null) {
                                        Drawable newFavoriteDrawable = ContextCompat.getDrawable(getContext(), R.drawable.star_empty_light);
                                        newFavoriteDrawable.setBounds(0, 0, (int) getResources().getDimension(R.dimen.title_star_width), (int) getResources().getDimension(R.dimen.title_star_height));
                                        mFavoriteCompetition.setImageDrawable(newFavoriteDrawable);

                                        SharedPreferences pref = getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE);
                                        SharedPreferences.Editor editor = pref.edit();
                                        editor.remove(String.valueOf(mCompetitionDetail.getCallId()));
                                        editor.apply();
                                    }
                                    RankingFragment.this.display();
                                }

                                @Override
                                public void error(String errorText) {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), errorText, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    });
                }
            }

            // Any selected competition shows the back arrow, on every screen size.
            if (mArrowBack != null) {
                mArrowBack.setVisibility(View.VISIBLE);
            }

        } else if (mCountry != null && getResources().getBoolean(R.bool.is_phone)) {
            mEditableTitleDelegate.setTitle(mCountry.getName());

            if (mArrowBack != null && getResources().getBoolean(R.bool.is_phone)) {
                mArrowBack.setVisibility(View.VISIBLE);
            } else if (mArrowBack != null) {
                mArrowBack.setVisibility(View.GONE);
            }

        } else {
            // With nothing selected the generic competitions title is shown and there is no back
            // arrow.
            mEditableTitleDelegate.setTitle(getString(R.string.APPBAR_COMPETITIONS));
            if (mArrowBack != null) {
                mArrowBack.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mCountry != null) {
            outState.putParcelable(KEY_COUNTRY_ID, mCountry);
        }
        if (mCompetitionDetail != null) {
            outState.putParcelable(KEY_COMPETITION_DETAIL_ID, mCompetitionDetail);
        }
        // The league id is written only when positive; otherwise restore reads the default 0, the
        // same "no league" value.
        if (mLeagueId > 0) {
            outState.putInt(KEY_LEAGUE_ID, mLeagueId);
        }
        outState.putString(KEY_TITLE, mTitle);
        // Written even when null, so restore gets null back and the single-competition title is
        // used.
        outState.putParcelableArrayList(KEY_COMPETITION_DETAIL_IDS, mCompetitionDetailIdsList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            // The country list is refreshed on every back press, before the fragment decides
            // whether to consume it.
            if (mRankingCountryListFragment != null) {
                mRankingCountryListFragment.refreshCompetition();
            }

            // Reset competition if any
            if (mCompetitionDetail != null) {
                setCompetitionDetail("", null, 0, null);
                return true;
            } else if(getResources().getBoolean(R.bool.is_phone) && mCountry != null) {
                setCountry(null);
                return true;
            }

        }
        // Reached with nothing to undo, or on larger screens with only a country selected, since
        // that country is already shown next to its competitions.
        return super.onBackPressed();
    }

    @Override
    public View getBannerParent() {
        // Returns null while the fragment is not added; mBanner is bound in onCreateView.
        return isAdded() ? mBanner.getAddapptrBanner() : null;
    }

    /**
     * Accepts null to go back to the country list. Updates the country list highlight, the
     * competition list's source and NavigationManager's remembered country before redrawing.
     */
    public void setCountry(Country country) {
        mCountry = country;
        mRankingCountryListFragment.setCountrySelected(country);
        mRankingCompetitionListFragment.setCountry(mCountry);
        NavigationManager.getInstance().setRankingCountry(country);
        display();
    }

    /**
     * Pass null competitionDetail with leagueId 0 and a null list to clear the selection. A
     * non-null list puts the ranking in multi-competition mode, and pCompetitionName becomes the
     * title only in single-competition mode.
     */
    public void setCompetitionDetail(String pCompetitionName, CompetitionDetail competitionDetail, int leagueId, ArrayList<CompetitionDetail> competitionDetailIds) {
        mTitle = pCompetitionName;
        mCompetitionDetail = competitionDetail;
        mCompetitionDetailIdsList = competitionDetailIds;
        mLeagueId = leagueId;
        // Both children are updated before NavigationManager and display(), so the ranking pane
        // already holds the new competition when it becomes visible.
        mRankingCompetitionListFragment.setCompetitionDetailSelected(competitionDetail, leagueId);
        mRankingRankingFragment.setCompetitionDetail(mCompetitionDetail, leagueId, competitionDetailIds);
        NavigationManager.getInstance().setRankingCompetitionDetail(competitionDetail);
        display();

    }
}
