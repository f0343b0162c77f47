/*
 * Shows the favourite events for the sport in ServiceConfig.sportIdInFav and lets the user select
 * and delete them, with a short undo window. The host calls setEventList, which keeps the list in
 * mEventList. setEventAdapterList then pushes either the whole list or only the unfinished events
 * to the adapter, depending on the stored hide-ended flag. Selections taken from the adapter, the
 * action-mode menu and the bottom button all feed mSelectedEventList, and displayActionMode keeps
 * the contextual bar in step with that list. Deletions change mEventList right away, but they are
 * only persisted when mRunnable runs, one second later or sooner when forced.
 */
package com.velmerel.football.Navigation.Menu.Settings.fav.event;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Menu.Settings.fav.SettingsFavFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.EventFav;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter calls back into onEventSelected. The host activity must be a MainActivity and must
 * also implement SettingsFavFragment.Listener.
 */
public class SettingsFavEventFragment extends Fragment implements SettingsFavEventAdapter.Listener {

    public static final String TAG = "SettingsFavEventFragment";

    public static SettingsFavEventFragment getInstance() {
        return new SettingsFavEventFragment();
    }

    public SettingsFavEventFragment() {
        Tracker.log(TAG);
    }

    // region IVars

    private final SettingsFavEventAdapter mSettingsFavEventAdapter = new SettingsFavEventAdapter();

    /**
     * Empty-state view. Its null check in setEventAdapterList tells whether onCreateView has run
     * yet.
     */
    private View mNoData;
    private RecyclerView mRecyclerView;

    /**
     * In-layout undo bar shown by showDeleteToast. It is not a system Toast.
     */
    private View mToastContainer;
    private TextView mToastTitle;
    private TextView mToastButton;

    /**
     * Built with the thread's default looper, so the delayed deletion runs on the thread that
     * created the fragment.
     */
    private final Handler mHandler = new Handler();
    /**
     * The pending persist-deletion task, or null when nothing is waiting. Before any new deletion
     * it is run at once, so at most one undo is ever pending.
     */
    private Runnable mRunnable;

    /**
     * Toggles hiding of FINISHED events. The value is stored per sport through Parameters.
     */
    private Switch mEndMatchSwitch;

    private View mNoFavButton;
    private RelativeLayout mNoFavButtonLayout;
    /**
     * Bottom button with two roles. Outside edit mode it opens the match list; in edit mode it
     * deletes the selected events.
     */
    private TextView mNoFavButtonRv;
    private RelativeLayout mNoFavButtonLayoutRv;
    /**
     * Holds the hide-ended switch. It is shown only while mEventList contains at least one
     * FINISHED event.
     */
    private LinearLayout matchEndContainer;

    /**
     * The caller's list object is kept as is, so removals and undo re-adds here also change that
     * list.
     */
    private ArrayList<EventFav> mEventList;
    private SettingsFavFragment.Listener mListener;

    /**
     * Set by onEventSelected and by undo, and cleared in onDestroyActionMode. It decides what the
     * bottom button does.
     */
    private boolean isInEditMode = false;
    /**
     * Null when no action mode is wanted. It may briefly hold a single null entry, put there by
     * the delete menu to open the action mode with nothing selected.
     */
    private ArrayList<EventFav> mSelectedEventList;

    private ActionMode mActionMode;

    /**
     * Contextual bar for multi-select. It is started and refreshed only through displayActionMode.
     */
    private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            //noinspection ConstantConditions
            inflater.inflate(R.menu.settings_fav_contextual, menu);

            // A leading null is the sentinel from the delete menu and is not counted. With the
            // list [null], the title shows 0.
            if (mSelectedEventList.size() > 0 && mSelectedEventList.get(0) != null) {
                mode.setTitle(getResources().getString(R.string.SETTINGS_FAV_SELECTED, mSelectedEventList.size()));
            } else if (mSelectedEventList.size() > 0 && mSelectedEventList.get(0) == null) {
                mode.setTitle(getResources().getString(R.string.SETTINGS_FAV_SELECTED, mSelectedEventList.size() - 1));
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu never changes after creation, so there is nothing to refresh.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Any exception is reported to Crashlytics and logged instead of crashing. The method
            // returns false even when the click was handled.
            try {
                if (mSelectedEventList != null && mEventList != null) {
                    switch (item.getItemId()) {

                        case R.id.settings_fav_contextual_checkbox:

                            // Compares against the visible events only, so hidden finished events
                            // are never selected. When every visible event is already selected, a
                            // tap clears the selection; otherwise it selects all of them.
                            List<EventFav> visibleEventList = getVisibleEventList();
                            if (visibleEventList.size() == mSelectedEventList.size()) {
                                mSelectedEventList.clear();
                            } else {
                                mSelectedEventList.clear();
                                mSelectedEventList.addAll(visibleEventList);
                            }
                            displayActionMode();
                            break;

                        case R.id.settings_fav_contextual_trash:

                            // Persists any earlier pending deletion first, because showDeleteToast
                            // replaces mRunnable and the older deletion would otherwise be lost.
                            if (mRunnable != null) {
                                mHandler.removeCallbacks(mRunnable);
                                mRunnable.run();
                            }

                            // Removed from mEventList now but only persisted later. The copy in
                            // deletedEventList is what the undo button restores.
                            List<EventFav> deletedEventList = new ArrayList<>();

                            if (mSelectedEventList.size() > 0) {
                                for (int i = 0; i < mSelectedEventList.size(); i++) {
                                    removeEvent(mSelectedEventList.get(i).getEvent().getId());
                                    deletedEventList.add(mSelectedEventList.get(i));
                                }

                                // Nulling the selection makes displayActionMode finish the bar,
                                // which triggers onDestroyActionMode.
                                mSelectedEventList = null;

                                setEventAdapterList(getActivity(), mEventList);

                                showDeleteToast(deletedEventList);
                            }

                            // Also runs with an empty selection, where it only refreshes the bar.
                            displayActionMode();
                            break;

                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("ZALVOTIX", "", e);
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Restores the bottom button to its add-favourite look and leaves edit mode. This runs
            // however the bar is closed, whether by trash, the back action or onStop.
            mNoFavButtonRv.setText(getResources().getString(R.string.EVENT_LIST_FAV_NO_FAV_BUTTON));
            mNoFavButtonRv.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            isInEditMode = false;
            mActionMode = null;
            mSelectedEventList = null;
            // With the selection null and mActionMode cleared, this only pushes a null selection
            // to the adapter.
            displayActionMode();
        }
    };

    // endregion

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the host's change-sport zone while this screen is shown. This needs the context to
        // be a MainActivity.
        mSettingsFavEventAdapter.setListener(this);

        if (getContext() != null) {
            View changeButton = ((MainActivity) getContext()).getChangeSportZone();

            if (changeButton != null) {
                changeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops this fragment from contributing its options menu once it is destroyed.
        setHasOptionsMenu(false);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_fav_event_fragment, container, false);

        mNoData = rootView.findViewById(R.id.settings_fav_event_fragment_no_data);
        mRecyclerView = rootView.findViewById(R.id.settings_fav_event_fragment_recycler_view);

        mToastContainer = rootView.findViewById(R.id.settings_fav_event_fragment_toast_container);
        mToastTitle = rootView.findViewById(R.id.settings_fav_event_fragment_toast_title);
        mToastButton = rootView.findViewById(R.id.settings_fav_event_fragment_toast_button);

        mEndMatchSwitch = rootView.findViewById(R.id.settings_fav_event_fragment_match_end_switch);

        mNoFavButtonLayout = rootView.findViewById(R.id.settings_fav_event_fragment_add_event_button);
        mNoFavButtonLayoutRv = rootView.findViewById(R.id.settings_fav_event_fragment_add_event_layout_rv);
        mNoFavButtonRv = rootView.findViewById(R.id.settings_fav_event_fragment_add_event_button_rv);
        mNoFavButton = rootView.findViewById(R.id.settings_fav_fragment_no_fav_button);

        matchEndContainer = rootView.findViewById(R.id.settings_fav_event_fragment_match_end_container);

        // Required for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mEventList may already be set if setEventList ran before the view existed.
        if (haveEndMatchInList()) {
            matchEndContainer.setVisibility(View.VISIBLE);
        } else {
            matchEndContainer.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mSettingsFavEventAdapter);

        // Set before the listener is attached, so this initial value does not write the preference
        // back.
        mEndMatchSwitch.setChecked(Parameters.isHiddenMatchEndSport(getContext(), ServiceConfig.sportIdInFav));

        // Stores the flag for the current sport and rebuilds the adapter list. It does nothing
        // until a list has been supplied.
        mEndMatchSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mEventList != null && getActivity() != null) {
                Parameters.setHiddenMatchEndSport(getActivity(), ServiceConfig.sportIdInFav, isChecked);
                setEventAdapterList(getActivity(), mEventList);
            }
        });

        // Empty-state button: switches the host to results, then asks the listener to show the
        // match list.
        mNoFavButton.setOnClickListener(v -> {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).goToResult();
            }
            mListener.SettingsFavFragment_matchList();
        });

        mNoFavButtonRv.setOnClickListener(v -> {
            // Same deletion flow as the trash action: persist any pending deletion, remove the
            // selected events, show undo, then refresh the bar.
            if (isInEditMode) {
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable.run();
                }

                List<EventFav> deletedEventList = new ArrayList<>();

                if (mSelectedEventList.size() > 0) {
                    for (int i = 0; i < mSelectedEventList.size(); i++) {
                        removeEvent(mSelectedEventList.get(i).getEvent().getId());
                        deletedEventList.add(mSelectedEventList.get(i));
                    }

                    mSelectedEventList = null;

                    setEventAdapterList(getActivity(), mEventList);

                    showDeleteToast(deletedEventList);
                }

                displayActionMode();
            } else {
                // Outside edit mode this behaves like the empty-state button.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).goToResult();
                }
                mListener.SettingsFavFragment_matchList();
            }
        });

        displayActionMode();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The icon drawable is mutated before its alpha changes, so other users of the same
        // drawable keep full opacity. An alpha of 100 out of 255 dims the icon while there is
        // nothing to delete.
        MenuItem item = menu.findItem(R.id.settings_fav_delete_menu);

        if (item != null) {
            if (mEventList == null || mEventList.size() == 0) {
                //noinspection ConstantConditions
                item.getIcon().mutate().setAlpha(100);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    // endregion

    // region SuperClass

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails fast with a clear message if the host does not implement the listener.
            mListener = (SettingsFavFragment.Listener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement SettingsFavFragment.Listener");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Pushes any list that arrived before the views existed, so the empty-state views get set.
        setEventAdapterList(getContext(), mEventList);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.settings_fav_option, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        List<EventFav> deletedEventList;

        switch (item.getItemId()) {
            case R.id.settings_fav_delete_menu:
                // Passing null adds the sentinel that opens the contextual bar with nothing
                // selected.
                if (mEventList != null && mEventList.size() > 0) {
                    onEventSelected(null);
                } else {
                    Toast.makeText(getContext(), "No match to delete", Toast.LENGTH_SHORT).show();
                    //noinspection ConstantConditions
                    item.getIcon().mutate().setAlpha(100);
                }
                return true;

            case R.id.settings_fav_option_past_event:
                // Collects the finished events first and removes them afterwards, because removing
                // while iterating mEventList would throw ConcurrentModificationException.
                deletedEventList = new ArrayList<>();

                if (mEventList != null) {
                    for (EventFav event : mEventList) {
                        if (event.getEvent().getState() == Event.State.FINISHED) {
                            deletedEventList.add(event);
                        }
                    }

                    for (EventFav event : deletedEventList) {
                        mEventList.remove(event);
                    }
                }

                // Removal happens before the earlier pending deletion is flushed. Both lists are
                // independent, so the order is harmless.
                setEventAdapterList(getActivity(), mEventList);

                if (deletedEventList.size() > 0) {
                    if (mRunnable != null) {
                        mHandler.removeCallbacks(mRunnable);
                        mRunnable.run();
                    }
                    showDeleteToast(deletedEventList);
                } else {
                    // Nothing was finished, so no undo bar is shown.
                    Toast.makeText(getContext(), getString(R.string.SETTINGS_FAV_NO_ENDED_EVENT), Toast.LENGTH_SHORT).show();
                }

                // After this removal no FINISHED events remain, so this hides the hide-ended
                // switch.
                if (haveEndMatchInList()) {
                    matchEndContainer.setVisibility(View.VISIBLE);
                } else {
                    matchEndContainer.setVisibility(View.GONE);
                }

                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onStop() {
        // Persists a pending deletion at once instead of leaving it on the handler after the
        // screen stops. It also closes the contextual bar.
        if (mRunnable != null) {
            mHandler.removeCallbacks(mRunnable);
            mRunnable.run();
            mRunnable = null;
        }

        if (mActionMode != null) {
            mActionMode.finish();
            mActionMode = null;
        }

        super.onStop();
    }

    // endregion

    // region Public

    public void setEventList(Context context, ArrayList<EventFav> eventList) {
        // Entry point for the host. It can be called before or after the view exists, so every
        // view access below is null-checked.
        mEventList = eventList;

        setEventAdapterList(context, eventList);

        if (matchEndContainer != null) {
            matchEndContainer.setVisibility(haveEndMatchInList() ? View.VISIBLE : View.GONE);
        }

        // This can fire the switch listener, which writes the same stored value back and refreshes
        // the adapter once more.
        if (mEndMatchSwitch != null) {
            mEndMatchSwitch.setChecked(Parameters.isHiddenMatchEndSport(context, ServiceConfig.sportIdInFav));
        }
    }

    // endregion

    // region SettingsFavEventAdapter.Listener

    @Override
    public void onEventSelected(EventFav event) {
        // Entering edit mode turns the bottom button into a red remove-selection button.
        isInEditMode = true;
        mNoFavButtonRv.setText(getResources().getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS));
        mNoFavButtonRv.setBackgroundColor(getResources().getColor(R.color.redButton));
        if (mSelectedEventList == null) {
            mSelectedEventList = new ArrayList<>();
        }

        // Toggles the event: it is added if absent and removed if present. A null event acts as
        // the delete-menu sentinel.
        if (mSelectedEventList.indexOf(event) == -1) {
            mSelectedEventList.add(event);
        } else {
            mSelectedEventList.remove(event);
        }

        displayActionMode();
    }

    // endregion

    // region Private

    private void setEventAdapterList(Context context, List<EventFav> eventList) {
        // With hide-ended on, only events not FINISHED reach the adapter, despite the variable
        // name endedEvent. For example, 3 events with 1 FINISHED give 2 rows.
        if (context != null && eventList != null && Parameters.isHiddenMatchEndSport(context, ServiceConfig.sportIdInFav)) {
            ArrayList<EventFav> endedEvent = new ArrayList<>();

            for (EventFav event : eventList) {
                if (event.getEvent().getState() != Event.State.FINISHED) {
                    endedEvent.add(event);
                }
            }

            mSettingsFavEventAdapter.setEventList(endedEvent);

            // Null until onCreateView has run. After that, exactly one of the empty-state group
            // and the bottom list button is visible.
            if (mNoData != null) {
                mNoData.setVisibility((endedEvent.size() == 0) ? View.VISIBLE : View.GONE);
                mNoFavButtonLayout.setVisibility(endedEvent.size() == 0 ? View.VISIBLE : View.GONE);
                mNoFavButtonLayoutRv.setVisibility(endedEvent.size() != 0 ? View.VISIBLE : View.GONE);
            }
        } else {
            // A null list is passed to the adapter as is and counts as empty.
            mSettingsFavEventAdapter.setEventList(eventList);

            if (mNoData != null) {
                mNoData.setVisibility((eventList != null && eventList.size() != 0) ? View.GONE : View.VISIBLE);
                mNoFavButtonLayout.setVisibility((eventList != null && eventList.size() != 0) ? View.GONE : View.VISIBLE);
                mNoFavButtonLayoutRv.setVisibility(eventList != null && eventList.size() != 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void displayActionMode() {
        // A non-null selection means the bar should be open. It is created on first use, which
        // calls onCreateActionMode; afterwards only its title is updated.
        if (mSelectedEventList != null) {

            if (mActionMode != null) {
                mActionMode.setTitle(getResources().getString(R.string.SETTINGS_FAV_SELECTED, mSelectedEventList.size()));
            } else {
                mActionMode = ((MainActivity) getActivity()).startSupportActionMode(mActionModeCallback);
            }

            // The checkbox icon is full only when every event in mEventList is selected. Hidden
            // events count here, unlike in the select-all action.
            MenuItem item = mActionMode.getMenu().findItem(R.id.settings_fav_contextual_checkbox);

            if (mEventList.size() == mSelectedEventList.size() && mSelectedEventList.get(0) != null) {
                item.setIcon(R.drawable.checkbox_full_light);
            } else {
                // The sentinel is cleared here after onCreateActionMode has used it. For example,
                // from the delete menu with 3 events, [null] becomes [] and the empty checkbox is
                // shown.
                if (mSelectedEventList.size() > 0 && mSelectedEventList.get(0) == null) {
                    mSelectedEventList.clear();
                }
                item.setIcon(R.drawable.checkbox_empty_light);
            }

            if (haveEndMatchInList()) {
                matchEndContainer.setVisibility(View.VISIBLE);
            } else {
                matchEndContainer.setVisibility(View.GONE);
            }
        } else {
            // A null selection closes the bar, and onDestroyActionMode then resets the edit state.
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
        // Runs in both branches so the adapter's selection always matches mSelectedEventList.
        mSettingsFavEventAdapter.setSelectedEventList(mSelectedEventList);
    }

    private void showDeleteToast(final List<EventFav> deletedEvents) {
        // The message is formatted with the number of events deleted in this batch.
        mToastTitle.setText(getResources().getString(R.string.SETTINGS_FAV_DELETED, deletedEvents.size()));
        mToastContainer.setVisibility(View.VISIBLE);

        // Undo cancels the persist task and appends the events back to mEventList, so their
        // original position is not kept. It also re-selects them so the user sees what was
        // restored.
        mToastButton.setOnClickListener(v -> {
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;

            if (mSelectedEventList == null) {
                mSelectedEventList = new ArrayList<>();
            }

            for (EventFav event : deletedEvents) {
                mSelectedEventList.add(event);
                mEventList.add(event);
            }

            setEventAdapterList(getActivity(), mEventList);

            isInEditMode = true;
            mNoFavButtonRv.setText(getResources().getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS));
            mNoFavButtonRv.setBackgroundColor(getResources().getColor(R.color.redButton));

            displayActionMode();

            mToastContainer.setVisibility(View.GONE);
        });

        // Persists the deletion: for each id it removes that id's key from the pref_single_f_c
        // preferences, then asks Favoris to drop the events for the current sport.
        mRunnable = () -> {
            List<Integer> deletedIds = new ArrayList<>();

            for (EventFav event : deletedEvents) {
                deletedIds.add(event.getEvent().getId());
                getContext().getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(String.valueOf(event.getEvent().getId())).apply();
            }

            Favoris.removeEvents(getContext(), deletedIds, null, ServiceConfig.sportIdInFav);
            mToastContainer.setVisibility(View.GONE);
            mRunnable = null;
        };

        // The undo window is 1000 ms. onStop and any new deletion run the task sooner.
        mHandler.postDelayed(mRunnable, 1000);
    }

    private void removeEvent(int eventId) {
        // Removes entries whose event id matches, comparing ids rather than EventFav objects.
        for (int i = 0; i < mEventList.size(); i++) {
            if (mEventList.get(i).getEvent().getId() == eventId) {
                mEventList.remove(i);
            }
        }
    }

    /**
     * Events currently shown to the user: all of mEventList, or only those not FINISHED when
     * hide-ended is on.
     */
    private List<EventFav> getVisibleEventList() {
        // Without a context, or with hide-ended off, the backing list itself is returned rather
        // than a copy.
        if (getContext() == null || !Parameters.isHiddenMatchEndSport(getContext(), ServiceConfig.sportIdInFav)) {
            return mEventList;
        }
        List<EventFav> visible = new ArrayList<>();
        for (EventFav event : mEventList) {
            if (event.getEvent().getState() != Event.State.FINISHED) {
                visible.add(event);
            }
        }
        return visible;
    }

    /**
     * Checks the full list, including events hidden by the switch, because this decides whether
     * the switch itself is shown.
     */
    private boolean haveEndMatchInList() {
        if (mEventList != null) {
            for (EventFav event : mEventList) {
                if (event.getEvent().getState() == Event.State.FINISHED) {
                    return true;
                }
            }
        }
        return false;
    }
    // endregion
}
