/*
 * Shows an event's betting odds as a menu of nested odds categories above a table. The table has
 * one row per bookmaker and one column per odds type, plus a bonus column when any bookmaker
 * offers a bonus. The event arrives from fragment arguments, from update(), or from a
 * swipe-to-refresh load, and each path goes through setEvent, which stores it and rebuilds the
 * whole screen in display. The menu and the table share mCategoryIndexByLevel: addMenu stores one
 * selected index per depth, and getSelectedCategory follows those indices down to the category
 * whose odds fill the table. Refresh requests made while the fragment is hidden wait in toRefresh
 * and run once it becomes visible.
 */
package com.velmerel.football.Navigation.Card.Event.odds;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velmerel.football.Composants.SocialNetworkCardView;
import com.velmerel.football.Composants.SwipeRefreshLayoutWithDelegate;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.Navigation.Card.Event.EventFragment;
import com.velmerel.football.Navigation.Card.Event.EventUpdateListener;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Bookmaker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.OddsBookmaker;
import com.velmerel.football.Webservices.Models.OddsCategory;
import com.velmerel.football.Webservices.Models.OddsType;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.loaders.EventLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventOddsFragment extends Fragment implements EventUpdateListener, EventLoader.Listener,  SwipeRefreshLayout.OnRefreshListener {

    //Constants
    private static final String SPORT_ID_KEY = "sportId";
    /**
     * Argument keys written by getInstance and read back in onCreate.
     */
    private static final String EVENT_ARGUMENT = "event";

    //Content
    private Event mEvent;
    private int mSportId;
    /**
     * Holds the selected menu position for each depth, with depth 0 being the top-level
     * categories. For example, {0:1, 1:2} means the second top-level category and its third
     * sub-category. addMenu replaces any stored index that is out of range for its list with 0.
     */
    private final HashMap<Integer, Integer> mCategoryIndexByLevel = new HashMap<>();
    /**
     * Set by onRefresh and cleared only when a load is attempted. A swipe made while the fragment
     * is not added or not visible therefore stays pending until setUserVisibleHint(true).
     */
    private boolean toRefresh = false;
    private long mLastRefresh = System.currentTimeMillis();

    //Views
    private View mLoadingContainerV;
    private ViewGroup mMenuContainerVG;
    private TableLayout mTableLayout;
    private TextView mNoData;
    private NestedScrollView mScrollView;
    private SocialNetworkCardView mSocialNetwork;

    private TextView bonusLegalTV;

    //Views
    private SwipeRefreshLayoutWithDelegate mSwipeRefreshLayout;

    //Loaders
    private static final int EVENT_LOADER_ID = 1;

    public EventOddsFragment(){
        super();
        Tracker.log("EventOddsFragment");
    }

    /**
     * Stores the event and sport id as arguments so they survive fragment recreation and are read
     * in onCreate.
     */
    public static EventOddsFragment getInstance(Event event, int sportId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EVENT_ARGUMENT, event);
        bundle.putInt(SPORT_ID_KEY, sportId);
        EventOddsFragment fragment = new EventOddsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // LIFE CYCLE

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get arguments
        Bundle arguments = getArguments();
        // setEvent runs here before any view exists. display then skips all view work because
        // every view field is still null, and the screen is built later in onResume.
        if (arguments != null) {
            Event event = arguments.getParcelable(EVENT_ARGUMENT);
            mSportId = arguments.getInt(SPORT_ID_KEY);
            // The sport id is read before setEvent so it is already set for the cells that display
            // builds.
            setEvent(event);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate layout and initialze views
        View view = inflater.inflate(R.layout.event_detail_odds_fragment, container, false);
        mLoadingContainerV = view.findViewById(R.id.event_detail_odds_fragment_loading_container);
        mNoData = view.findViewById(R.id.event_detail_odds_fragment_no_data);
        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_odds_fragment_refresh);
        mScrollView = view.findViewById(R.id.event_detail_odds_fragment_scroll);
        mMenuContainerVG = view.findViewById(R.id.event_detail_odds_menu_container);
        mTableLayout = view.findViewById(R.id.event_detail_odds_container);
        mSocialNetwork = view.findViewById(R.id.event_detail_odds_social);

        bonusLegalTV = view.findViewById(R.id.bonus_legal_text);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Listeners
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Walks up the parent chain to the nearest EventFragment, because this fragment can be
        // nested more than one level below it. The result is null if there is no such ancestor.
        Fragment fragment = getParentFragment();
        while (fragment != null && !(fragment instanceof EventFragment))
            fragment = fragment.getParentFragment();

        EventFragment eventParentFragment = (EventFragment) fragment;
        // Swipe-to-refresh is blocked while the scroll view can still scroll up (direction -1) or
        // while the parent EventFragment reports that it cannot swipe to refresh. Without a
        // parent, only the scroll check applies.
        mSwipeRefreshLayout.setCanChildScrollUpDelegate(
                () -> mScrollView.canScrollVertically(-1) ||
                        (eventParentFragment != null && !eventParentFragment.canSwipeToRefresh()));

        // Refresh empty text
        mNoData.setText(getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_ODDS_TITLE)));

        // The legal text comes from the shared Parameters singleton, and a null or empty message
        // shows nothing.
        String legalText = Parameters.getInstance().getLegalMessage();
        bonusLegalTV.setText(Strings.isNullOrEmpty(legalText)? "" : legalText);
        // A tap opens the legal link only while the fragment still has a context and the link is
        // non-empty; otherwise the tap does nothing.
        bonusLegalTV.setOnClickListener(v -> {
            String url = Parameters.getInstance().getLegalLink();
            if (getContext() != null && !Strings.isNullOrEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * The views exist by now, so this is the first display that actually builds the menu and table
     * for the event set in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Display
        display();
    }

    /**
     * Display new event
     * @param event The new event
     */
    private void  setEvent(Event event){
        // Each change of the event is followed at once by a full rebuild of the menu and table.
        mEvent = event;
        display();
    }

    // DATA DISPLAY

    /**
     * Display the event's information
     */
    private void display(){

        //Loading
        if(mEvent == null || mEvent.getOddsCategoryList() == null){
            // Loading stays visible until an event with a non-null category list arrives. A
            // non-null but empty list hides loading and shows the no-data text instead.
            if (mLoadingContainerV != null) mLoadingContainerV.setVisibility(View.VISIBLE);
        }else{
            if (mLoadingContainerV != null) mLoadingContainerV.setVisibility(View.GONE);
            if(mEvent.getOddsCategoryList().size() == 0) {
                if (mNoData != null) mNoData.setVisibility(View.VISIBLE);
            } else {
                if (mNoData != null) mNoData.setVisibility(View.GONE);
            }
        }

        //Fill menu
        if(mMenuContainerVG != null) {
            // The menu is rebuilt before the table because addMenu stores the per-depth indices
            // that getSelectedCategory reads just below.
            mMenuContainerVG.removeAllViews();
            if(mEvent != null && mEvent.getOddsCategoryList() != null) {
                addMenu(mEvent.getOddsCategoryList(), 0);
            }
        }

        //Table
        if(mTableLayout != null) {
            // The table is cleared and rebuilt in full, which is how a menu tap (through setEvent)
            // switches the columns shown.
            mTableLayout.removeAllViews();
            OddsCategory selectedCategory = getSelectedCategory();
            if(selectedCategory != null && selectedCategory.getOddsTypeList() != null) {
                // The LinkedHashMap keeps bookmakers in the order they first appear across the
                // odds types, and that order becomes the row order. Any id that Parameters does
                // not know maps to a null key, so all unknown ids share one row.
                Map<Bookmaker, Map<String, Float>> values = new LinkedHashMap<>();
                ArrayList<String> types = new ArrayList<>();
                // Holds the highest odd per type, starting from 0. For example, values 1.8, 2.1
                // and 1.9 store 2.1 for that type.
                Map<String, Float> highestValue = new HashMap<String, Float>();
                // Becomes true once any known bookmaker in this category has a non-null bonus
                // amount. It then adds the bonus header and a bonus cell on each row with a
                // non-null bookmaker.
                boolean bookmakerWithBookmaker = false;

                for (OddsType oddsType : selectedCategory.getOddsTypeList()) {
                    types.add(oddsType.getType());
                    float highest = 0;
                    for (OddsBookmaker oddsBookmaker : oddsType.getOddsBookmakerList()) {
                        Bookmaker bookmaker = Parameters.getInstance().getBookmakerById(oddsBookmaker.getBookmaker());
                        if (bookmaker != null && bookmaker.getBonusAmount() != null) {
                            bookmakerWithBookmaker = true;
                        }
                        if (!values.containsKey(bookmaker)) {
                            values.put(bookmaker, new HashMap<String, Float>());
                        }
                        // A later entry for the same bookmaker and type replaces the earlier
                        // value.
                        values.get(bookmaker).put(oddsType.getType(), oddsBookmaker.getValue());

                        if (oddsBookmaker.getValue() > highest) {
                            highest = oddsBookmaker.getValue();
                        }
                    }
                    highestValue.put(oddsType.getType(), highest);
                }

                //Header
                TableRow headRow = new TableRow(getContext());
                TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                headRow.setLayoutParams(lp);
                // An empty view at the bookmaker column width sits first, so the type titles line
                // up with the odds cells below.
                headRow.addView(setBookmakerLayoutParams(new View(getContext())));
                for (int i = 0; i < types.size(); i++) {
                    headRow.addView(setLayoutParams(new EventOddsCellTitle(getContext(), types.get(i))));
                }
                if (bookmakerWithBookmaker) {
                    headRow.addView(setLayoutParams(new EventOddsCellTitleBonus(getContext(), getString(R.string.EVENT_DETAIL_ODDS_BONUS))));
                }
                mTableLayout.addView(headRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                //Rows
                for (Bookmaker bookmaker : values.keySet()) {

                    Map<String, Float> oddsByBookmaker = values.get(bookmaker);
                    TableRow row = new TableRow(getContext());
                    TableRow.LayoutParams params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
                    row.setLayoutParams(params);

                    // Each row starts with the logo cell, which has the same fixed width as the
                    // header spacer.
                    row.addView(setBookmakerLayoutParams(new EventOddsCellBookmaker(getContext(), bookmaker, mSportId)));

                    for (String key : types) {
                        // String.valueOf on a missing Float gives the text "null", which becomes
                        // "NA" below. A present value prints in Float.toString form, so 2.0 shows
                        // as "2.0".
                        String value = String.valueOf(oddsByBookmaker.get(key));
                        // Every entry in types has a maximum here, stored when that type was
                        // scanned.
                        float valueFloat = highestValue.get(key);
                        boolean isBest = false;
                        if (value == null || value.equals("null")) {
                            value = "NA";
                        } else {
                            // A cell is best only when there are at least two rows and its value
                            // equals the column maximum. For example, with 2.1 and 1.9 the 2.1
                            // cell is best, ties mark each equal cell, and a single bookmaker gets
                            // no highlight. Parsing the printed value back gives the same float,
                            // so the equality holds.
                            if (values.size() > 1 && Float.valueOf(value) == valueFloat) {
                                isBest = true;
                            }
                        }
                        row.addView(setLayoutParams(new EventOddsCell(getContext(), value, isBest, bookmaker, mSportId)));
                    }
                    // Bonus cells are added only for known bookmakers, because EventOddsCellBonus
                    // reads the bookmaker in its constructor.
                    if (bookmaker != null && bookmakerWithBookmaker) {
                        row.addView(setLayoutParams(new EventOddsCellBonus(getContext(), bookmaker.getBonusAmount(), bookmaker, mSportId)));
                    }
                    mTableLayout.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    // DATA DISPLAY UNDER LOADING

    /**
     * Update the social network
     */
    public void updateViewSocialNetwork() {
        // Can be called before the view exists, in which case it does nothing.
        if (mSocialNetwork != null)
            mSocialNetwork.update();
    }

    /**
     * Set the layout parameters
     * @param view The cell view
     */
    private View setLayoutParams(View view) {
        // Width 0 with weight 1 splits the row's remaining width evenly among the odds, title and
        // bonus cells, after the fixed-width bookmaker column.
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(0,TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Set the layout parameters for a bookmaker for the table odds
     * @param view The cell view
     */
    private View setBookmakerLayoutParams(View view) {
        // The first column gets a fixed pixel width from a dimension resource, used by both the
        // header spacer and the logo cells.
        int width = getResources().getDimensionPixelSize(R.dimen.odds_bookmaker_cell_width);
        TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(width,TableRow.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        return view;
    }

    /**
     * Method used to get the selected category
     * @return The selected category
     */
    private OddsCategory getSelectedCategory() {
        // Returns null when there is no event or the top-level list is empty.
        OddsCategory category = null;
        if(mEvent != null) {
            List<OddsCategory> list = mEvent.getOddsCategoryList();
            // Descends one level per pass using the index stored for that depth. It stops at a
            // category with no sub-list, or returns the parent when the sub-list is empty. For
            // example, {0:1, 1:0} picks the first sub-category of the second top-level category.
            // Each depth reached needs an index, which addMenu stores first.
            for (int i = 0; list != null && !list.isEmpty(); i++) {
                category = list.get(mCategoryIndexByLevel.get(i));
                if (category.getSubCategoryList() == null)
                    break;
                list = category.getSubCategoryList();
            }
        }
        return category;
    }

    /**
     * Add a menu sized element to a layout
     * @param categoryList The list of categories to display
     * @param deep The deep level of the categories
     */
    private void addMenu(final List<OddsCategory> categoryList, final int deep){
        int index;
        // Reuses the stored index for this depth while it is still inside the list; otherwise it
        // selects and stores 0. For example, a stored 3 for a two-item list becomes 0.
        if(mCategoryIndexByLevel.containsKey(deep) && mCategoryIndexByLevel.get(deep) < categoryList.size())
            index = mCategoryIndexByLevel.get(deep);
        else {
            index = 0;
            mCategoryIndexByLevel.put(deep, 0);
        }

        //Prepare the new menu
        EventOddsMenu menu = new EventOddsMenu(getContext(), categoryList, index);
        // At the top level, positions 0 to 2 send a tracking event. The tapped index is then
        // stored, each consecutive deeper index is reset to 0 so sub-menus start at their first
        // entry, and setEvent redraws everything.
        menu.setOnItemClickListener(position -> {
            if(deep == 0) {
                switch(position) {
                    case 0 : TrackerManager.track(getContext(), "match-odds-1X2", mSportId); break;
                    case 1 : TrackerManager.track(getContext(), "match-odds-uo", mSportId); break;
                    case 2 : TrackerManager.track(getContext(), "match-odds-double", mSportId); break;
                }
            }
            mCategoryIndexByLevel.put(deep, position);
            int i = deep + 1;
            while(mCategoryIndexByLevel.containsKey(i))
                mCategoryIndexByLevel.put(i++, 0);
            setEvent(mEvent);
        });
        mMenuContainerVG.addView(menu);

        //Get the sub categories if they exists
        if(categoryList.size() > 0){
            OddsCategory selectedCategory = categoryList.get(index);
            if(selectedCategory.getSubCategoryList() != null)
                addMenu(selectedCategory.getSubCategoryList(), deep + 1);
        }
    }
    // EVENT DATA UPDATE

    @Override
    public void update(Event event, boolean isVisible) {

        //Display the new data
        setEvent(event);
    }

    // SWIPE TO REFRESH

    @Override
    public void onRefresh() {
        toRefresh = true;
        // Load only when attached and visible; otherwise toRefresh stays set for later. Without
        // an event yet, the spinner is stopped.
        if (isAdded() && getUserVisibleHint()) {
            try {
                // Loads only the odds data for the current event id; the result arrives in
                // onSuccess, which stops the spinner and redisplays.
                if (mEvent != null) EventLoader.getData(getContext(), EVENT_LOADER_ID, mEvent.getId(), Event.DataType.ODDS, mSportId, this);
                else if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
            } catch (IllegalStateException e) {
                // An IllegalStateException raised while starting the load is reported and logged,
                // and the spinner is stopped.
                FirebaseCrashlytics.getInstance().recordException(e);
                if (mSwipeRefreshLayout != null) mSwipeRefreshLayout.setRefreshing(false);
                Log.e("ZALVOTIX", "", e);
            }
            // Cleared even when starting the load failed, so the next visibility change does not
            // retry.
            toRefresh = false;
            mLastRefresh = System.currentTimeMillis();
        }
    }

    /**
     * Run a pending refresh once the fragment becomes visible to the user
     * @param isVisible The new value for the visibility
     */
    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Only a true hint with a pending request refreshes. onRefresh then checks the hint again,
        // which the call to super has just updated.
        if (isVisible && toRefresh) {
            onRefresh();
        }
    }

    // EVENT LOADER CALLBACKS

    /**
     * Display the new event
     * @param loaderId The loader ID
     * @param data The downloaded event
     */
    @Override
    public void onSuccess(int loaderId, Event data){
        // Stops the spinner before redisplaying. loaderId is not checked, and this class starts
        // loads only with EVENT_LOADER_ID.
        mSwipeRefreshLayout.setRefreshing(false);
        setEvent(data);
    }
}
