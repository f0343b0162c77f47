/*
 * Lists the user's favourite teams or tennis players, with multi-select delete and a short undo
 * window. Selection starts from a long press on a row or from the delete menu item, and lives in
 * mSelectedTeamList, which drives both the contextual ActionMode and the adapter's checkboxes
 * through displayActionMode. A delete removes the selected entries from mTeamList at once and
 * shows an undo bar; the lasting removal is held in mRunnable and posted one second later, and it
 * runs immediately if another delete starts or the fragment stops. Undo cancels that runnable and
 * puts the entries back into both the list and the selection. The host must implement
 * SettingsFavFragment.Listener, and it must be a MainActivity for the action mode to start.
 */
package com.velmerel.football.Navigation.Menu.Settings.fav.team;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.velmerel.football.Navigation.Menu.Search.SearchActivity;
import com.velmerel.football.Navigation.Menu.Settings.fav.SettingsFavFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.TeamFav;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

public class SettingsFavTeamFragment extends Fragment implements SettingsFavTeamAdapter.Listener {

    // --------------------------------------------------------------------------------------------
    // Constants
    // --------------------------------------------------------------------------------------------

    public static final String TAG = "SettingsFavTeamFragment";


    // --------------------------------------------------------------------------------------------
    // Variables
    // --------------------------------------------------------------------------------------------

    private final SettingsFavTeamAdapter mSettingsFavTeamAdapter = new SettingsFavTeamAdapter();
    /**
     * Handler() binds to the Looper of the thread that creates the fragment, so the delayed commit
     * runs on that thread.
     */
    private final Handler mHandler = new Handler();

    private TextView mNoData;
    /**
     * The same object is handed to the adapter, which sorts it in place; removeTeam and undo also
     * change it directly.
     */
    private ArrayList<TeamFav> mTeamList;

    private View mToastContainer;
    private TextView mToastTitle;
    private TextView mToastButton;

    /**
     * The pending commit of the last delete; it is non-null only between a delete and its commit
     * or undo.
     */
    private Runnable mRunnable;
    private SettingsFavFragment.Listener mListener;
    private View mNoFavButton;
    private TextView mNoFavButtonRv;
    private RecyclerView mRecyclerView;
    private RelativeLayout mNoFavLayout;
    private RelativeLayout mNoFavButtonLayoutRv;
    /**
     * Switches the bottom button between adding favourites, which opens search, and deleting the
     * current selection.
     */
    private boolean isInEditMode = false;


    // --------------------------------------------------------------------------------------------
    // ActionMode
    // --------------------------------------------------------------------------------------------

    private ActionMode mActionMode;
    /**
     * Null means selection mode is off. When selection starts from the menu, it briefly holds a
     * null first element as a marker with nothing selected.
     */
    private ArrayList<TeamFav> mSelectedTeamList;
    private final ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(final ActionMode mode,final Menu menu) {
            mode.getMenuInflater().inflate(R.menu.settings_fav_contextual, menu);

            // A leading null marker is not counted, so a list holding only [null] gives a title
            // count of 0.
            if (mSelectedTeamList.size() > 0 && mSelectedTeamList.get(0) != null) {
                mode.setTitle(getResources().getString(R.string.SETTINGS_FAV_SELECTED, mSelectedTeamList.size()));
            } else if (mSelectedTeamList.size() > 0 && mSelectedTeamList.get(0) == null) {
                mode.setTitle(getResources().getString(R.string.SETTINGS_FAV_SELECTED, mSelectedTeamList.size() - 1));
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
            // Returns false because nothing in the menu changes here.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
            try {
                switch (item.getItemId()) {
                    case R.id.settings_fav_contextual_checkbox:
                        // Select-all toggle: with 5 teams and 2 selected, the selection becomes
                        // all 5; pressing again with 5 of 5 selected clears it to 0.
                        if (mTeamList.size() == mSelectedTeamList.size()) {
                            mSelectedTeamList.clear();
                        } else {
                            mSelectedTeamList.clear();
                            mSelectedTeamList.addAll(mTeamList);
                        }
                        displayActionMode();
                        break;
                    case R.id.settings_fav_contextual_trash:
                        // Commits any earlier pending delete now, so its removal is saved before
                        // mRunnable and the undo bar are replaced.
                        if (mRunnable != null) {
                            mHandler.removeCallbacks(mRunnable);
                            mRunnable.run();
                        }
                        // Delete
                        List<TeamFav> deletedTeamList = new ArrayList<>();
                        if (mSelectedTeamList.size() > 0) {
                            for (int i = 0; i < mSelectedTeamList.size(); i++) {
                                // Removes the entry from the shown list by id; deletedTeamList
                                // keeps the entries for undo and for the delayed commit.
                                removeTeam(mSelectedTeamList.get(i).getTeam().getId());
                                deletedTeamList.add(mSelectedTeamList.get(i));
                            }
                            // A null selection ends selection mode, so displayActionMode below
                            // finishes the action mode and hides the checkboxes.
                            mSelectedTeamList = null;
                            mSettingsFavTeamAdapter.setTeamList(mTeamList);
                            showDeleteToast(deletedTeamList);
                        }
                        display();
                        displayActionMode();
                        break;
                }
            } catch (Exception e) {
                // Errors here are logged and reported to Crashlytics instead of being thrown into
                // the menu framework.
                Log.e("ZALVOTIX", "", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(final ActionMode mode) {
            // Puts the bottom button back into its add state once the action mode closes, whether
            // by delete, back press or onStop.
            mNoFavButtonRv.setText(getResources().getString(R.string.SETTINGS_FAVORITES_ADD_TEAM));
            mNoFavButtonRv.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            isInEditMode = false;
            mActionMode = null;
            // Clearing the selection here makes displayActionMode pass null to the adapter;
            // because mActionMode is already null, it does not try to finish again.
            mSelectedTeamList = null;

            displayActionMode();
        }
    };


    // --------------------------------------------------------------------------------------------
    // Constructors
    // --------------------------------------------------------------------------------------------

    public SettingsFavTeamFragment() {
        Tracker.log(TAG);
    }

    public static SettingsFavTeamFragment getInstance() {
        return new SettingsFavTeamFragment();
    }


    // --------------------------------------------------------------------------------------------
    // LifeCycle
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the fragment add its delete item to the toolbar menu.
        setHasOptionsMenu(true);
        // Registered in onCreate so that row taps and long presses reach onTeamSelected.
        mSettingsFavTeamAdapter.setListener(this);
    }

    @Override
    public void onDestroy() {
        setHasOptionsMenu(false);
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,@Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fav_team_fragment, container, false);

        // Find Views
        mNoData = view.findViewById(R.id.settings_fav_team_fragment_no_data);
        mRecyclerView = view.findViewById(R.id.settings_fav_team_fragment_recycler_view);
        mToastContainer = view.findViewById(R.id.settings_fav_team_fragment_toast_container);
        mToastTitle = view.findViewById(R.id.settings_fav_team_fragment_toast_title);
        mToastButton = view.findViewById(R.id.settings_fav_team_fragment_toast_button);
        mNoFavLayout = view.findViewById(R.id.settings_fav_event_fragment_add_team_button);
        mNoFavButton = view.findViewById(R.id.settings_fav_team_fragment_no_fav_button);
        mNoFavButtonLayoutRv = view.findViewById(R.id.settings_fav_team_fragment_add_event_layout_rv);
        mNoFavButtonRv = view.findViewById(R.id.settings_fav_team_fragment_add_event_button_rv);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // ----------------------------------------------------------------
        // Setup UI
        // ----------------------------------------------------------------

        if (mNoData != null) {
            if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                mNoData.setText(getString(R.string.SETTINGS_FAV_TENNIS_PLAYER_NO_DATA));
            } else {
                mNoData.setText(getString(R.string.SETTINGS_FAV_TEAM_NO_DATA));
            }
        }
        // Setup Recycler View
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mSettingsFavTeamAdapter);
        // mListener is set in onAttach, which runs before this, so the host is told before
        // SearchActivity opens on tab 1.
        mNoFavButton.setOnClickListener((View v) -> {
            mListener.SettingsFavFragment_matchList();
            Intent intent = new Intent(getContext(), SearchActivity.class);
            intent.putExtra("positionTab", 1);
            startActivity(intent, null);
        });
        mNoFavButtonRv.setOnClickListener((View v) -> {
            // In edit mode the button deletes the current selection with the same steps as the
            // contextual trash action.
            if (isInEditMode) {
                if (mRunnable != null) {
                    mHandler.removeCallbacks(mRunnable);
                    mRunnable.run();
                }
                // Delete
                List<TeamFav> deletedTeamList = new ArrayList<>();
                if (mSelectedTeamList.size() > 0) {
                    for (int i = 0; i < mSelectedTeamList.size(); i++) {
                        removeTeam(mSelectedTeamList.get(i).getTeam().getId());
                        deletedTeamList.add(mSelectedTeamList.get(i));
                    }
                    mSelectedTeamList = null;
                    mSettingsFavTeamAdapter.setTeamList(mTeamList);
                    showDeleteToast(deletedTeamList);
                }
                display();
                displayActionMode();
            } else {
                mListener.SettingsFavFragment_matchList();
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("positionTab", 1);
                startActivity(intent, null);
            }
        });

        // The first render uses any list set before the view existed; display() checks its views
        // for null, so setTeamList may be called before onCreateView.
        display();
        displayActionMode();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails at attach time with a clear
            // message instead of failing later on a button press.
            mListener = (SettingsFavFragment.Listener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement " + "SettingsFavFragment.Listener");
        }
    }

    @Override
    public void onStop() {
        // A pending delete is committed at once rather than dropped when the screen stops.
        // Finishing the action mode triggers onDestroyActionMode, which resets the selection
        // state.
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


    // --------------------------------------------------------------------------------------------
    // Public Methods
    // --------------------------------------------------------------------------------------------

    public void setTeamList(final ArrayList<TeamFav> teamList) {
        // Stored by reference, and the adapter sorts the same list, so positions in mTeamList
        // match the rows.
        mTeamList = teamList;
        mSettingsFavTeamAdapter.setTeamList(teamList);
        display();
    }

    private void display() {
        if (mNoData != null) {
            // A null or empty list shows the empty message and the add layout; a non-empty list
            // shows the bottom button instead.
            mNoData.setVisibility(mTeamList != null && mTeamList.size() != 0 ? View.GONE : View.VISIBLE);
            mNoFavLayout.setVisibility(mTeamList != null && mTeamList.size() != 0 ? View.GONE : View.VISIBLE);
        }
        if (mNoFavButtonLayoutRv != null) {
            mNoFavButtonLayoutRv.setVisibility(mTeamList != null && mTeamList.size() != 0 ? View.VISIBLE : View.GONE);
        }
    }


    // --------------------------------------------------------------------------------------------
    // Actionbar
    // --------------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_fav_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        if (item.getItemId() == R.id.settings_fav_delete_menu) {
            // onTeamSelected(null) starts selection mode with nothing chosen: null is added as a
            // marker, the action mode opens with count 0, and displayActionMode then clears the
            // marker.
            if (mTeamList != null && mTeamList.size() > 0) {
                onTeamSelected(null);
            } else {
                if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID)
                    Toast.makeText(getContext(), getString(R.string.NO_TENNIS_PLAYER_DELETE), Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(getContext(), getString(R.string.NO_TEAM_DELETE), Toast.LENGTH_SHORT).show();
                // mutate() keeps the dimming (alpha 100 of 255) from affecting other uses of the
                // same drawable.
                item.getIcon().mutate().setAlpha(100);
            }
        }
        // Every item counts as handled.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem delete = menu.findItem(R.id.settings_fav_delete_menu);
        if (delete != null) {
            if (mTeamList == null || mTeamList.size() == 0) {
                // The delete icon is dimmed when there is nothing to delete.
                delete.getIcon().mutate().setAlpha(100);
            }
        }

        super.onPrepareOptionsMenu(menu);
    }

    private void displayActionMode() {
        if (mSelectedTeamList != null) {
            if (mActionMode != null) {
                mActionMode.setTitle(getResources().getString(R.string.SETTINGS_FAV_SELECTED, mSelectedTeamList.size()));
            } else {
                // startSupportActionMode calls onCreateActionMode, which inflates the menu and
                // sets the first title. The cast requires a MainActivity host.
                mActionMode = ((MainActivity) getActivity()).startSupportActionMode(mActionModeCallback);
            }
            MenuItem checkbox = mActionMode.getMenu().findItem(R.id.settings_fav_contextual_checkbox);
            // The select-all icon is full only when every team is selected and the list does not
            // start with the null marker.
            if (mTeamList.size() == mSelectedTeamList.size() && mSelectedTeamList.get(0) != null) {
                checkbox.setIcon(R.drawable.checkbox_full_light);
            } else {
                // The marker is removed only after the first title has been set, so later counts
                // and deletes see real entries only.
                if (mSelectedTeamList.size() > 0 && mSelectedTeamList.get(0) == null) {
                    mSelectedTeamList.clear();
                }
                checkbox.setIcon(R.drawable.checkbox_empty_light);
            }
        } else {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }
        // Always pushes the current selection, or null, to the adapter so the checkboxes follow
        // the action mode.
        mSettingsFavTeamAdapter.setSelectedTeamList(mSelectedTeamList);
    }


    // --------------------------------------------------------------------------------------------
    // Private Methods
    // --------------------------------------------------------------------------------------------

    private void showDeleteToast(final List<TeamFav> deletedTeamList) {
        // The undo bar shows how many entries this delete removed.
        mToastTitle.setText(getResources().getString(R.string.SETTINGS_FAV_DELETED, deletedTeamList.size()));
        mToastContainer.setVisibility(View.VISIBLE);
        mToastButton.setOnClickListener(v -> {
            // Undo cancels the pending commit, so nothing is saved. The entries are added back to
            // both the list and the selection, and the screen stays in edit mode; setTeamList
            // sorts the list again.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            isInEditMode = true;
            mNoFavButtonRv.setText(getResources().getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS));
            mNoFavButtonRv.setBackgroundColor(getResources().getColor(R.color.redButton));
            if (mSelectedTeamList == null)
                mSelectedTeamList = new ArrayList<TeamFav>();
            for (TeamFav team : deletedTeamList) {
                mSelectedTeamList.add(team);
                mTeamList.add(team);
            }
            mSettingsFavTeamAdapter.setTeamList(mTeamList);
            display();
            displayActionMode();
            mToastContainer.setVisibility(View.GONE);
        });

        // Commit step: for each deleted team, removes the team's own key from the
        // "pref_single_f_t" preferences, then removes all the ids in one Favoris.removeTeams call
        // for the favourites sport.
        mRunnable = () -> {
            final List<Integer> idList = new ArrayList<>();
            for (TeamFav team : deletedTeamList) {
                idList.add(team.getTeam().getId());
                // getContext() is read when the runnable runs; onStop runs any pending runnable
                // itself, before the fragment goes.
                Context mContext = getContext();
                final SharedPreferences preferences = mContext.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE);
                preferences.edit().remove(String.valueOf(team.getTeam().getId())).apply();
            }

            Favoris.removeTeams(getContext(), idList, null, ServiceConfig.sportIdInFav);

            mToastContainer.setVisibility(View.GONE);
            mRunnable = null;

        };
        // The user has a one-second window to press undo before the removal is saved.
        mHandler.postDelayed(mRunnable, 1000);
    }


    // --------------------------------------------------------------------------------------------
    // Implementation - Listener
    // --------------------------------------------------------------------------------------------

    @Override
    public void onTeamSelected(TeamFav team) {
        isInEditMode = true;
        mNoFavButtonRv.setText(getResources().getString(R.string.SETTINGS_FAVORITES_REMOVE_SELECTIONS));
        mNoFavButtonRv.setBackgroundColor(getResources().getColor(R.color.redButton));
        if (mSelectedTeamList == null) {
            mSelectedTeamList = new ArrayList<>();
        }
        // Toggles by equality: a team not yet in the selection is added, one already in it is
        // removed.
        if (mSelectedTeamList.indexOf(team) == -1) {
            mSelectedTeamList.add(team);
        } else {
            mSelectedTeamList.remove(team);
        }
        displayActionMode();
    }

    /**
     * Removes every entry in mTeamList whose team id matches, searching by index.
     */
    private void removeTeam(final int teamId) {
        for (int i = 0; i < mTeamList.size(); i++) {
            if (mTeamList.get(i).getTeam().getId() == teamId) {
                mTeamList.remove(i);
            }
        }
    }


}
