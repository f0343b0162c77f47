/*
 * Lets the user reorder the enabled competitions by dragging them, and saves the order. Building
 * the list needs both the view and a country list, and they can arrive in either order, because
 * setCountryList and onViewCreated each call initView, which returns early without a view.
 * initView collects each competition detail that is not disabled, sorts the details by the saved
 * order, saves the result, and fills a DragListView. Each drag that ends at a new position makes
 * the same move in linkedList and saves again. A competition-disabled event from the EventBus
 * rebuilds everything.
 */
package com.velmerel.football.Navigation.Menu.Settings.competitions;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmerel.football.Bus.CompetitionDisabledEvent;
import com.velmerel.football.Managers.Competitions;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Season;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsSortCompetitionsFragment extends Fragment {
    public static final String TAG = "SettingsSortCompetitionsFragment";
    /**
     * Null until onViewCreated; the list can only be built once this is set.
     */
    private View mView = null;
    private List<Country> mCountryList;

    public SettingsSortCompetitionsFragment() {
        Tracker.log(TAG);
    }

    public static SettingsSortCompetitionsFragment getInstance() {
        return new SettingsSortCompetitionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered until onDestroy, so events also arrive while no view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_sort_competitions_fragment, container,
                false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Until this is set, setCountryList only stores the list; a list stored earlier is built here.
        mView = view;
        if (mCountryList != null) {
            initView();
        }
    }

    /**
     * The order currently shown; drag positions index straight into it, so it must match the
     * adapter's item order.
     */
    private LinkedList<CompetitionDetail> linkedList;

    private LinkedList<CompetitionDetail> initEnableList(List<Country> countries) {
        LinkedList<CompetitionDetail> enabledCompetitions = new LinkedList<>();
        // Saved order of competition ids; a detail's position in it is its sort rank.
        List<?> orderList = Competitions.getInstance().getOrderListCompetitions(getActivity());
        // Walks from country to competition to season to detail, skipping nulls and empty lists,
        // and keeps only the details that are not disabled.
        for(int i = 0; i < countries.size(); i++) {
            Country country = countries.get(i);
            if (country.getCompetitions() != null && country.getCompetitions().size() != 0) {
                for (Competition competition : country.getCompetitions()) {
                    if (competition != null && competition.getSeasonList() != null) {
                        for (Season season : competition.getSeasonList()) {
                            if (season != null && season.getCompetitionDetailList() != null) {
                                for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
                                    if (competitionDetail != null && !Competitions.getInstance().isCompetitionDisabled(getContext(), competitionDetail.getId())) {
                                        enabledCompetitions.add(competitionDetail);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // With no saved order, the walk order stays. Collections.sort is stable, so details
        // missing from the saved order stay last in walk order; saved order [7, 3] and details 3,
        // 9, 7 rank 1, MAX, 0 and sort to 7, 3, 9.
        if (!orderList.isEmpty()) {
            Collections.sort(enabledCompetitions, new Comparator<CompetitionDetail>() {
                int li, ri;
                @Override
                public int compare(CompetitionDetail lhs, CompetitionDetail rhs) {
                    li = orderList.indexOf(lhs.getId());
                    ri = orderList.indexOf(rhs.getId());
                    // competitions missing from the saved order go last
                    li = li == -1 ? Integer.MAX_VALUE : li;
                    ri = ri == -1 ? Integer.MAX_VALUE : ri;
                    // Ranks are either zero or more, or MAX_VALUE, so the difference stays within
                    // int range.
                    return li - ri;
                }
            });
        }
        return enabledCompetitions;
    }

    public void setCountryList(List<Country> countryList) {
        mCountryList = countryList;
        initView();
    }

    private void initView() {
        if (mView != null) {
            linkedList = initEnableList(mCountryList);
            // Saving right away stores the merged order, with competitions new to the saved order
            // placed at the end.
            Competitions.getInstance().saveOrderListCompetitions(getActivity(), linkedList);
            DragListView dragListView = (DragListView) mView.findViewById(R.id.settings_sort_competitions_drag_list_view);
            dragListView.getRecyclerView().setVerticalScrollBarEnabled(true);
            dragListView.setDragListListener(new DragListView.DragListListenerAdapter() {
                @Override
                public void onItemDragStarted(int position) {
                }

                @Override
                public void onItemDragEnded(int fromPosition, int toPosition) {
                    // Makes the same move on linkedList as on screen: from 0 to 2 on [A, B, C]
                    // gives [B, C, A], which is then saved.
                    if (fromPosition != toPosition) {
                        CompetitionDetail removedCompetition = linkedList.get(fromPosition);

                        linkedList.remove(fromPosition);
                        linkedList.add(toPosition, removedCompetition);
                        Competitions.getInstance().saveOrderListCompetitions(getActivity(), linkedList);
                    }
                }
            });

            ArrayList<Pair<Long, CompetitionDetail>> itemList = new ArrayList<>();
            for (CompetitionDetail competitionDetail : linkedList) {
                // The id, widened to long, is also the adapter's stable id.
                itemList.add(new Pair<>((long) competitionDetail.getId(), competitionDetail));
            }

            dragListView.setLayoutManager(new LinearLayoutManager(getContext()));
            // false means a drag starts when the handle is touched, not on a long press.
            SettingsSortCompetitionsAdapter listAdapter = new SettingsSortCompetitionsAdapter(getActivity(), itemList, R.layout.settings_sort_competitions_list_item, R.id.settings_sort_competitions_item_drag, false);
            dragListView.setAdapter(listAdapter, true);
            dragListView.setCanDragHorizontally(false);

            // The floating drag view uses the same row layout as the list.
            dragListView.setCustomDragItem(new MyDragItem(getContext(), R.layout.settings_sort_competitions_list_item));

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onCompetitionDisabledEvent(CompetitionDisabledEvent event) {
        // Rebuilding drops the disabled competition and saves the order again without it.
        initView();
    }

    /**
     * Fills the view that follows the finger during a drag.
     */
    private static class MyDragItem extends DragItem {
        MyDragItem(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void onBindDragView(View clickedView, View dragView) {
            // Copies the name, the flag drawable and the country text from the touched row, so the
            // drag view matches it without loading the image again.
            CharSequence text = ((TextView) clickedView.findViewById(R.id.settings_sort_competitions_competition_name)).getText();
            ((TextView) dragView.findViewById(R.id.settings_sort_competitions_competition_name)).setText(text);
            Drawable drawable = ((ImageView) clickedView.findViewById(R.id.settings_sort_competitions_competition_flag)).getDrawable();
            ((ImageView) dragView.findViewById(R.id.settings_sort_competitions_competition_flag)).setImageDrawable(drawable);
            CharSequence countryName = ((TextView) clickedView.findViewById(R.id.settings_sort_competitions_competition_country)).getText();
            ((TextView) dragView.findViewById(R.id.settings_sort_competitions_competition_country)).setText(countryName);
        }
    }
}
