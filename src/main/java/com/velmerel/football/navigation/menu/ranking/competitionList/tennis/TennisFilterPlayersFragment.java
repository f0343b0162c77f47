/*
 * Shows a dialog that lets the user narrow a tennis player list to one country. setList supplies
 * the players and a map from country name to player count. onCreate turns these into one row per
 * country, sorted by name, and sums the counts into the total shown in the header. Typing in the
 * search field filters the rows by a case-insensitive substring match. Tapping a row or the
 * all-countries entry reports to the OnCountrySelectedForFilter listener and then dismisses the
 * dialog.
 */
package com.velmerel.football.Navigation.Menu.Ranking.competitionList.tennis;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.PlayerByCountry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's Listener, so row taps from TennisFilterPlayersAdapter arrive in
 * onCountrySelected.
 */
public class TennisFilterPlayersFragment extends DialogFragment implements TennisFilterPlayersAdapter.Listener {

    private OnCountrySelectedForFilter mListener;
    private EditText mSearch;
    private TennisFilterPlayersAdapter mTennisFilterPlayersAdapter;
    private List<PlayerByCountry> mPlayers;
    /**
     * Sum of the per-country counts, added up in setAdapterList and shown by onCreateView, which
     * the lifecycle runs after onCreate.
     */
    private int mTottalPlayers = 0;

    /**
     * Maps a country name to its player count. Its keys decide which countries get a row.
     */
    private Map<String, Integer> mCountries;

    /**
     * Holds one representative PlayerByCountry per country, with repeat holding that country's
     * count. performSearch always filters from this full list.
     */
    private List<PlayerByCountry> mUniqueCountries;

    public TennisFilterPlayersFragment() {
        Tracker.log("TennisFilterPlayersFragment");
    }

    public static TennisFilterPlayersFragment newInstance() {
        return new TennisFilterPlayersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter must exist before setAdapterList, which hands it the row list.
        mTennisFilterPlayersAdapter = new TennisFilterPlayersAdapter();
        mTennisFilterPlayersAdapter.setListener(this);

        // setList should run before onCreate. When it has not, as after recreation, the dialog
        // starts with empty lists.
        if (mPlayers == null) {
            mPlayers = new ArrayList<>();
        }
        if (mCountries == null) {
            mCountries = new HashMap<>();
        }
        setAdapterList(mPlayers, mCountries);
    }

    public void setList(List<PlayerByCountry> players, Map<String, Integer> countrys) {
        mPlayers = new ArrayList<>();
        mPlayers = players;
        mCountries = new HashMap<>();
        // The map is copied into a new HashMap, while the players list is kept by reference.
        mCountries.putAll(countrys);
    }

    /**
     * Builds the country rows, sorts them, adds to the player total and passes the rows to the
     * adapter.
     */
    private void setAdapterList(List<PlayerByCountry> players, Map<String, Integer> countrys) {

        mUniqueCountries = new ArrayList<>();
        List<PlayerByCountry> list = new ArrayList<>();

        mCountries = new HashMap<>();
        mCountries.putAll(countrys);

        // One entry per country, carrying the number of players of that country
        for (Map.Entry<String, Integer> entry : mCountries.entrySet()) {

            // The first player whose country equals the key becomes the row, and a country with no
            // matching player gets no row. For example, with {France:3} and two French players,
            // one France row is built from the first of them with repeat 3.
            for (PlayerByCountry player : players) {
                if (TextUtils.equals(player.getCountry(), entry.getKey())) {

                    PlayerByCountry newPlayer = new PlayerByCountry();

                    newPlayer.setCountryImage(player.getCountryImage());
                    newPlayer.setFullName(player.getFullName());
                    newPlayer.setCountryId(player.getCountryId());
                    newPlayer.setCountry(player.getCountry());
                    newPlayer.setId(player.getId());
                    // The count comes from the map value, not from how many players the list
                    // holds.
                    newPlayer.setRepeat(entry.getValue());
                    mUniqueCountries.add(newPlayer);
                    break;
                }
            }
        }


        // String.compareTo is case-sensitive, so names starting with an uppercase letter sort
        // before those starting with a lowercase one.
        if (mUniqueCountries != null && mUniqueCountries.size() > 0) {
            Collections.sort(mUniqueCountries, (o1, o2) -> {
                return o1.getCountry().compareTo(o2.getCountry());
            });
        }

        for (PlayerByCountry player : mUniqueCountries) {
            // With rows of repeat 3 and 2, this adds 5.
            mTottalPlayers += player.getRepeat();
        }
        mTennisFilterPlayersAdapter.setUniqueList(mUniqueCountries);

    }

    @Override
    public void onResume() {
        // Sets the dialog width to 95% of the display width, so a 1080 px display gives 1026 px,
        // while the height wraps its content.
        Window window = getDialog().getWindow();
        Point size = new Point();
        window.getWindowManager().getDefaultDisplay().getSize(size);
        window.setLayout((int) (size.x * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tennis_filter_players, container, false);

        RecyclerView list = v.findViewById(R.id.country_list_tennis);
        TextView totalPlayers = (TextView) v.findViewById(R.id.total_players);
        // Set only once, when the view is created; searching does not change the total.
        String total = String.valueOf(mTottalPlayers);
        totalPlayers.setText(total);

        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(mTennisFilterPlayersAdapter);


        LinearLayout allCounrty = v.findViewById(R.id.linearLayout_all_country);

        // The all-countries entry asks the listener to restore the unfiltered list, then closes
        // the dialog.
        allCounrty.setOnClickListener(v1 -> {

            if (mListener != null) {
                mListener.defaultList();
            }
            dismiss();

        });

        mSearch = v.findViewById(R.id.search_country);


        mSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {

            // Only the keyboard's search action is handled and consumed; returning false lets
            // other actions take their default behaviour.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {


                String query = textView.getText().toString();
                performSearch(query, true);
                return true;

            }
            return false;
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on every keystroke without hiding the keyboard.
                performSearch(s.toString(), false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        return v;


    }


    /**
     * Filters mUniqueCountries with a lower-cased substring test, so deleting characters widens
     * the results again. An empty query matches every row, because contains("") is true. When
     * nothing matches, a toast names the query and the list keeps its previous rows.
     */
    private void performSearch(String query, boolean hideKeyboard) {
        String search = query.toLowerCase();

        List<PlayerByCountry> results = new ArrayList<>();

        for (PlayerByCountry country : mUniqueCountries) {
            String countryTextLC = country.getCountry().toLowerCase();
            if (countryTextLC.contains(search)) {
                results.add(country);
            }
        }

        if (results.size() < 1) {
            Toast.makeText(getContext(), getString(R.string.TENNIS_FILTER_NO_COUNTRY) + " : '" + query + "'", Toast.LENGTH_SHORT).show();
        } else {
            mTennisFilterPlayersAdapter.setUniqueList(results);
            mTennisFilterPlayersAdapter.notifyDataSetChanged();

            // The keyboard is hidden only for the explicit search action, and only while the
            // fragment is attached to an activity.
            if(getActivity() != null && hideKeyboard) {
                InputMethodManager imm =
                        (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearch.getWindowToken(), 0);
                mSearch.clearFocus();
            }
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here means no selection is reported once the fragment has left its
        // activity.
        mListener = null;
    }

    @Override
    public void onCountrySelected(String country) {
        if (mListener != null) {
            mListener.countrySelected(country);
        }
        dismiss();
    }

    public interface OnCountrySelectedForFilter {
        void countrySelected(String country);

        void defaultList();
    }

    /**
     * Must be called before the user can pick anything; otherwise selections are dropped silently.
     */
    public void setListener(OnCountrySelectedForFilter listener) {
        mListener = listener;
    }
}
