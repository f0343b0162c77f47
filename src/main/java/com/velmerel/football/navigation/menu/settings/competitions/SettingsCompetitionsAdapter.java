/*
 * Feeds a RecyclerView a flat list of rows. Position 0 is a select-all row, and after it each
 * country row is followed by one row for every competition detail found under that country's
 * competitions and seasons. calculate builds this list from the list given to setCountryList and
 * reads each detail's enabled state from the Competitions manager. Taps never edit rows directly:
 * they call enable, disable or toggle on that manager, and the stored selection flags change only
 * when calculate runs again. Adapter position p always maps to mContainerList index p - 1, and
 * getIndexOfCharacter returns positions with the same offset.
 */
package com.velmerel.football.Navigation.Menu.Settings.competitions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Managers.Competitions;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Season;
import com.squareup.picasso.Picasso;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingsCompetitionsAdapter extends RecyclerView.Adapter<SettingsCompetitionsAdapter.ViewHolder> {
    /**
     * View type ids produced by getItemViewType and switched on in onCreateViewHolder and the
     * ViewHolder constructor; getItemViewType returns 0 when no type applies.
     */
    private static final int TYPE_COUNTRY = 1;
    private static final int TYPE_COMPETITION = 2;
    private static final int TYPE_SELECT_ALL = 3;


    /**
     * A single holder class serves all three row types. Only the views of the type passed to the
     * constructor are looked up and the rest stay null, which is why onBindViewHolder null-checks
     * every view before using it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        View countryCheckboxContainer;
        ImageView countryCheckbox;
        ImageView countryFlag;
        TextView countryName;

        View competitionCheckboxContainer;
        ImageView competitionCheckbox;
        TextView competitionName;

        View selectAllCheckboxContainer;
        ImageView selectAllCheckbox;
        TextView selectAllName;


        ViewHolder(View itemView, int viewType) {
            super(itemView);


            switch (viewType) {
                case  TYPE_COUNTRY:
                    countryCheckboxContainer = itemView.findViewById(R.id.settings_competitions_country_cell_checkbox_container);
                    countryCheckbox = itemView.findViewById(R.id.settings_competitions_country_cell_checkbox);
                    countryFlag = itemView.findViewById(R.id.settings_competitions_country_cell_flag);
                    countryName = itemView.findViewById(R.id.settings_competitions_country_cell_name);
                    break;

                case TYPE_COMPETITION:
                    competitionCheckboxContainer = itemView.findViewById(R.id.settings_competitions_competition_cell_checkbox_container);
                    competitionCheckbox = itemView.findViewById(R.id.settings_competitions_competition_cell_checkbox);
                    competitionName = itemView.findViewById(R.id.settings_competitions_competition_cell_name);
                    break;

                case TYPE_SELECT_ALL:
                    selectAllCheckboxContainer = itemView.findViewById(R.id.settings_competitions_select_all_cell_checkbox_container);
                    selectAllCheckbox = itemView.findViewById(R.id.settings_competitions_select_all_cell_checkbox);
                    selectAllName = itemView.findViewById(R.id.settings_competitions_select_all_cell_name);
                    break;

                default:
                    break;

            }
        }
    }


    /**
     * One row of the flat list. Each constructor sets only one of country or competitionDetail,
     * and only the selection flag that matches that field is meaningful.
     */
    static class Container {
        Country country;
        boolean countryIsSelected;

        CompetitionDetail competitionDetail;
        boolean competitionDetailIsSelected;

        Container(Country country) {
            this.country = country;
        }

        Container(CompetitionDetail competitionDetail) {
            this.competitionDetail = competitionDetail;
        }
    }


    /**
     * Final and cleared in place by calculate, so it is never null. Its size plus one select-all
     * row gives the item count.
     */
    private final List<SettingsCompetitionsAdapter.Container> mContainerList = new ArrayList<>();
    /**
     * Held by reference, not copied, so calculate's in-place sort also reorders the caller's list.
     */
    private List<Country> mCountryList = null;
    /**
     * True when no competition detail is enabled, and stays true for an empty or null country
     * list. It decides both the select-all label and whether a tap there enables or disables
     * everything.
     */
    private boolean mNoneIsSelected = false;

    public SettingsCompetitionsAdapter() {
        Tracker.log("SettingsCompetitionsAdapter");
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type inflates its own layout. The type is handed to the holder so it looks up only
        // that layout's views.
        switch (viewType) {
            case TYPE_COUNTRY:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.settings_competitions_country_cell, parent, false),
                        viewType);

            case TYPE_COMPETITION:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.settings_competitions_competition_cell, parent, false),
                        viewType);

            case TYPE_SELECT_ALL:
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.settings_competitions_select_all_cell, parent, false),
                        viewType);

            default:
                return null;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Context context = holder.itemView.getContext();

        // Position 0 always binds the select-all row; every other position reads mContainerList at
        // position - 1.
        if (position == 0) {
            if (holder.selectAllCheckboxContainer != null) {
                // Gathers the ids of every competition row in the list. If none is enabled the tap
                // enables all of them; otherwise it disables all of them, so a partly selected
                // list becomes fully unselected. Example: two details with one enabled leave
                // mNoneIsSelected false, so both ids are disabled.
                holder.selectAllCheckboxContainer.setOnClickListener((v) -> {
                    if (mContainerList != null) {
                        List<CompetitionDetail> list = new ArrayList<>();
                        for (Container container : mContainerList) {
                            if (container != null && container.competitionDetail != null) {
                                list.add(container.competitionDetail);
                            }
                        }

                        int[] ids = new int[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            ids[i] = list.get(i).getId();
                        }

                        if (mNoneIsSelected) {
                            Competitions.getInstance().enableCompetitions(context, ids);
                        } else {
                            Competitions.getInstance().disableCompetitions(context, ids);
                        }
                    }
                });
            }


            // The select-all box shows only none versus some. Any enabled detail gives a full box
            // and the "unselect all" text, even if other details are off.
            if (holder.selectAllCheckbox != null) {
                if (mNoneIsSelected) {
                    holder.selectAllCheckbox.setImageResource(R.drawable.checkbox_empty_dark);
                } else {
                    holder.selectAllCheckbox.setImageResource(R.drawable.checkbox_full_dark);
                }
            }

            if (holder.selectAllName != null) {
                if (mNoneIsSelected) {
                    holder.selectAllName.setText(context.getString(R.string.SELECT_ALL));
                } else {
                    holder.selectAllName.setText(context.getString(R.string.UNSELECT_ALL));
                }
            }

        } else if (mContainerList != null) {
            // Holders are recycled between rows, so the text, flag image, listeners and checkbox
            // image are set again on every bind rather than once at creation.
            final Container container = mContainerList.get(position-1);

            if (container.country != null) {
                if (holder.countryName != null) {
                    holder.countryName.setText(container.country.getName());
                }

                if (holder.countryFlag != null) {
                    // The flag URL joins the country's image name with a size string from
                    // resources. If that load fails, or the country has no image name, the default
                    // flag drawable is shown.
                    if (container.country.getImageURL() != null) {
                        Picasso.get()
                                .load("http://www.scores-cdn.example/meas/logos/pays_rectangle/" + container.country.getImageURL() + "_" + context.getResources().getString(R.string.android_size) + ".png")
                                .error(R.drawable.default_flag_zalvotix)
                                .into(holder.countryFlag);
                    } else {
                        Picasso.get()
                                .load(R.drawable.default_flag_zalvotix)
                                .into(holder.countryFlag);
                    }
                }

                if (holder.countryCheckboxContainer != null) {
                    // Walks the same country, competition, season and detail tree as calculate to
                    // collect every detail id of this country, skipping nulls at each level. A
                    // country marked selected has at least one enabled detail, so a tap disables
                    // all of its details; a country with none enabled has all of them enabled.
                    holder.countryCheckboxContainer.setOnClickListener((v) -> {
                        // TODO: factorize/optimize (used twice)
                        List<CompetitionDetail> list = new ArrayList<>();

                        if (container.country.getCompetitions() != null) {
                            for (Competition competition : container.country.getCompetitions()) {
                                if (competition != null && competition.getSeasonList() != null) {
                                    for (Season season : competition.getSeasonList()) {
                                        if (season != null && season.getCompetitionDetailList() != null) {
                                            for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
                                                if (competitionDetail != null) {
                                                    list.add(competitionDetail);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        int[] ids = new int[list.size()];
                        for (int i = 0; i < list.size(); i++) {
                            ids[i] = list.get(i).getId();
                        }

                        if (container.countryIsSelected) {
                            Competitions.getInstance().disableCompetitions(context, ids);
                        } else {
                            Competitions.getInstance().enableCompetitions(context, ids);
                        }
                    });
                }

                if (holder.countryCheckbox != null) {
                    if (container.countryIsSelected) {
                        holder.countryCheckbox.setImageResource(R.drawable.checkbox_full_dark);
                    } else {
                        holder.countryCheckbox.setImageResource(R.drawable.checkbox_empty_dark);
                    }
                }
            }

            if (container.competitionDetail != null) {
                if (holder.competitionName != null) {
                    String name = null;

                    // The label is built as "competition name - detail name" and falls back to
                    // whichever part exists. When both parts are null the text is set to null and
                    // the row shows nothing.
                    if (container.competitionDetail.getSeason() != null && container.competitionDetail.getSeason().getCompetition() != null) {
                        name = container.competitionDetail.getSeason().getCompetition().getName();
                    }

                    if (container.competitionDetail.getName() != null) {
                        if (name != null) {
                            name += " - " + container.competitionDetail.getName();
                        } else {
                            name = container.competitionDetail.getName();
                        }
                    }

                    holder.competitionName.setText(name);
                }

                if (holder.competitionCheckboxContainer != null) {
                    // Flips the enabled state of this one detail in the manager. The row's stored
                    // flag does not change until calculate rebuilds the list.
                    holder.competitionCheckboxContainer.setOnClickListener((v) -> {
                        Competitions.getInstance().toggleCompetition(context, container.competitionDetail.getId());
                    });
                }

                if (holder.competitionCheckbox != null) {
                    if (container.competitionDetailIsSelected) {
                        holder.competitionCheckbox.setImageResource(R.drawable.checkbox_full_dark);
                    } else {
                        holder.competitionCheckbox.setImageResource(R.drawable.checkbox_empty_dark);
                    }
                }
            }
        }
    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so the select-all row never appears on its own. Otherwise
        // one extra row is added for it. Example: two countries with three details in total give
        // five containers and six rows.
        return (mContainerList != null && mContainerList.size() > 0) ? mContainerList.size()+1 : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Uses the same position - 1 offset as onBindViewHolder, so the type always matches the
        // container that will be bound.
        if (position == 0) {
            return TYPE_SELECT_ALL;
        } else if (mContainerList != null) {
            Container container = mContainerList.get(position-1);

            if (container.country != null) {
                return TYPE_COUNTRY;

            } else if (container.competitionDetail != null) {
                return TYPE_COMPETITION;
            }
        }

        return 0;
    }


    // sorts the country list and builds the flat list of country and competition rows
    public void calculate(@NonNull Context context) {
        // Starts from an empty list and assumes nothing is selected. Any enabled detail found
        // below sets mNoneIsSelected to false.
        mContainerList.clear();
        mNoneIsSelected = true;

        if (mCountryList != null) {
            // Sorts mCountryList in place, which is the list passed to setCountryList. The
            // Collator orders names for the default locale, and null countries and null names sort
            // last.
            Collections.sort(mCountryList, new Comparator<Country>() {
                final Collator mCollator = Collator.getInstance();
                public int compare(Country o1, Country o2) {
                    if (o1 == null || o2 == null) {
                        return o1 == null ? (o2 == null ? 0 : 1) : -1;
                    }
                    if (o1.getName() != null && o2.getName() != null) {
                        return mCollator.compare(o1.getName(), o2.getName());
                    } else {
                        return o1.getName() == null ? (o2.getName() == null ? 0 : 1) : -1;
                    }
                }
            });


            // Each country row is followed directly by its detail rows, ordered by competition,
            // then season, then detail. Null entries at any level, including null countries,
            // produce no row.
            for (Country country : mCountryList) {
                if (country != null) {
                    final Container countryContainer = new Container(country);
                    mContainerList.add(countryContainer);
                    countryContainer.countryIsSelected = false;


                    if (country.getCompetitions() != null) {
                        for (Competition competition : country.getCompetitions()) {
                            if (competition != null && competition.getSeasonList() != null) {
                                for (Season season : competition.getSeasonList()) {
                                    if (season != null && season.getCompetitionDetailList() != null) {
                                        for (CompetitionDetail competitionDetail : season.getCompetitionDetailList()) {
                                            if (competitionDetail != null) {
                                                final Container competitionContainer = new Container(competitionDetail);
                                                mContainerList.add(competitionContainer);
                                                // A detail's row is checked exactly when the manager
                                                // does not report its id as disabled, and one
                                                // checked detail is enough to mark its country
                                                // selected.
                                                competitionContainer.competitionDetailIsSelected = !Competitions.getInstance().isCompetitionDisabled(context, competitionDetail.getId());

                                                if (competitionContainer.competitionDetailIsSelected) {
                                                    countryContainer.countryIsSelected = true;
                                                    mNoneIsSelected = false;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Refreshes every row, including select-all, because that row's state depends on the whole
        // list.
        notifyDataSetChanged();
    }


    /**
     * A null list is allowed; calculate then leaves the container list empty and getItemCount
     * returns 0.
     */
    public void setCountryList(@NonNull Context context, @Nullable List<Country> list) {
        mCountryList = list;
        calculate(context);
    }


    /**
     * Shorthand for the search mode with innerLoop false.
     */
    public int getIndexOfCharacter(char character) {
        return getIndexOfCharacter(character, false);
    }


    // returns the adapter position of the first country matching the character
    public int getIndexOfCharacter(char character, boolean innerLoop) {
        // Compares with the default-locale collator. With innerLoop true, a country matches when
        // its first character compares equal to the given character. With innerLoop false, the
        // first country whose whole name collates at or after the character matches. Example with
        // innerLoop false and 'C': for Belgium then Chile, Chile matches because "Chile" collates
        // after "C". Returns 0, the select-all position, when nothing matches.
        final java.text.Collator collator = java.text.Collator.getInstance();

        if (mContainerList != null) {
            // Scans in list order, which is the sorted country order; competition rows fail the
            // country test and are skipped.
            for (int i = 0; i < mContainerList.size(); i++) {
                final Container container = mContainerList.get(i);

                if (container.country != null && container.country.getName() != null
                        && (
                        (innerLoop && collator.compare(String.valueOf(container.country.getName().charAt(0)), String.valueOf(character)) == 0)
                        || (!innerLoop && collator.compare(container.country.getName(), String.valueOf(character)) >= 0)
                        )
                ) {
                    return i+1; // +1 -> "Select All" item
                }
            }
        }

        return 0;
    }
}
