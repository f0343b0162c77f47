/*
 * Turns a list of ElementBio entries into team information rows of two kinds. getItemViewType
 * picks the link layout when an entry has both a player id and a country id, and the normal layout
 * otherwise. onCreateViewHolder and the ViewHolder look up only the views of that kind, and
 * onBindViewHolder switches on the same type. Normal rows show an optional title with a tinted
 * icon, then either two side-by-side cells, a single cell or none, treating a value of "0" as
 * absent. Link rows open a RankingDialogFragment through the supplied FragmentManager.
 */
package com.velmerel.football.Navigation.Card.Team.bioList;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

import java.util.List;

/**
 * Team Information list, responsible for managing cells with Title, title left/right and value left/right
 */

public class TeamBioListAdapter extends RecyclerView.Adapter<TeamBioListAdapter.ViewHolder> {

    // Viewholder class
    public class ViewHolder extends RecyclerView.ViewHolder  {
        // All cells
        TextView titleTV;
        View titleSeparator;

        // Cell #1
        LinearLayout containerCell1LL;
        TextView titleCell1TV;
        TextView valueCell1TV;

        // Cell #2
        LinearLayout containerCell2LL;
        TextView titleCell2TV;
        TextView valueCell2TV;
        View separatorCell2V;

        // Cell #3
        LinearLayout containerCell3LL;
        TextView titleCell3TV;
        TextView valueCell3TV;

        // Bottom
        View separatorCellBottomV;

        // Link
        View linkRankingV;

        /**
         * Only the views for the given type are looked up; the other type's fields stay null, so
         * binding must use the matching case.
         */
        ViewHolder(View itemView, int type) {
            super(itemView);

            if (type != NORMAL_VIEW) {
                linkRankingV = itemView.findViewById(R.id.team_biolist_bio_cell_link_ranking);
            } else {
                // Title
                titleTV = itemView.findViewById(R.id.team_biolist_bio_title);
                titleSeparator = itemView.findViewById(R.id.team_biolist_bio_title_separator);

                // Cell 1
                containerCell1LL = itemView.findViewById(R.id.team_biolist_bio_cell1_container);
                titleCell1TV = itemView.findViewById(R.id.team_biolist_bio_cell1_title);
                valueCell1TV = itemView.findViewById(R.id.team_biolist_bio_cell1_value);

                // Cell 2
                containerCell2LL = itemView.findViewById(R.id.team_biolist_bio_cell2_container);
                titleCell2TV = itemView.findViewById(R.id.team_biolist_bio_cell2_title);
                valueCell2TV = itemView.findViewById(R.id.team_biolist_bio_cell2_value);
                separatorCell2V = itemView.findViewById(R.id.team_biolist_bio_cell2_separator);

                // Cell 3
                containerCell3LL = itemView.findViewById(R.id.team_biolist_bio_cell3_container);
                titleCell3TV = itemView.findViewById(R.id.team_biolist_bio_cell3_title);
                valueCell3TV = itemView.findViewById(R.id.team_biolist_bio_cell3_value);

                // Bottom
                separatorCellBottomV = itemView.findViewById(R.id.team_biolist_bio_bottom_separator);
            }
        }
    }

    /**
     * Entries to show; setBioList must run before rows are bound, and getItemCount reports 0 while
     * this is null.
     */
    private List<ElementBio> mBioList;
    private static final int NORMAL_VIEW = 0;
    private static final int LINK_RANKING = 1;
    /**
     * Used to show the ranking dialog from link rows.
     */
    private final FragmentManager mFragmentManager;
    private int mSportId;

    /**
     * Constructor
     */
    public TeamBioListAdapter(FragmentManager fragmentManager, int sportId) {
        Tracker.log("TeamBioListAdapter");

        mFragmentManager = fragmentManager;
        mSportId = sportId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;

        // Any view type other than NORMAL_VIEW gets the link layout.
        if (viewType != NORMAL_VIEW) {
            v = inflater.inflate(R.layout.team_biolist_bio_cell_link_popup, parent, false);
        } else {
            v = inflater.inflate(R.layout.team_biolist_bio_cell, parent, false);
        }
        return new ViewHolder(v, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the link row's click lambda can capture it.
        final ElementBio bioElement = mBioList.get(position);

        switch (holder.getItemViewType()) {
            // Everything is hidden only when the title is null and neither side has both a title
            // and a value. A value of "0" still counts in this check, so such an entry goes to the
            // else branch and ends up with no content cells but a visible bottom separator.
            case NORMAL_VIEW:
                // No element to show
                if ((bioElement.getTitle() == null) && ((bioElement.getTitleLeft() == null || bioElement.getValueLeft() == null) && ((bioElement.getTitleRight() == null || bioElement.getValueRight() == null)))) {
                    // Hide cells
                    holder.titleTV.setVisibility(View.GONE);
                    holder.titleSeparator.setVisibility(View.GONE);
                    holder.containerCell1LL.setVisibility(View.GONE);
                    holder.containerCell2LL.setVisibility(View.GONE);
                    holder.separatorCell2V.setVisibility(View.GONE);
                    holder.containerCell3LL.setVisibility(View.GONE);
                    holder.separatorCellBottomV.setVisibility(View.GONE);
                }

                // At least one element
                else {
                    // Title
                    if (null != bioElement.getTitle()) {
                        // Icon
                        if (bioElement.getTitleDrawableId() != 0) {
                            // The icon is drawn only for a non-zero drawable id; an id of 0 clears
                            // any icon left on the recycled TextView.
                            Drawable myDrawable = ContextCompat.getDrawable(holder.itemView.getContext(), bioElement.getTitleDrawableId());

                            // setCompoundDrawables uses the drawable's own bounds, so they are set
                            // to its intrinsic size first.
                            myDrawable.setBounds(0, 0, myDrawable.getIntrinsicWidth(), myDrawable.getIntrinsicHeight());
                            // Tints the icon with a fixed green.
                            myDrawable.setColorFilter(Color.rgb(0, 178, 50), PorterDuff.Mode.SRC_ATOP);

                            holder.titleTV.setCompoundDrawables(myDrawable, null, null, null);
                        } else {
                            holder.titleTV.setCompoundDrawables(null, null, null, null);
                        }

                        holder.titleTV.setText(bioElement.getTitle());
                        holder.titleTV.setVisibility(View.VISIBLE);
                        holder.titleSeparator.setVisibility(View.VISIBLE);
                    } else {
                        holder.titleTV.setVisibility(View.GONE);
                        holder.titleSeparator.setVisibility(View.GONE);
                    }

                    // 2 elements
                    if (((bioElement.getTitleLeft() != null) && (bioElement.getValueLeft() != null) && !bioElement.getValueLeft().equals("0")) && ((bioElement.getTitleRight() != null) && (bioElement.getValueRight() != null) && !bioElement.getValueRight().equals("0"))) {
                        // Cell 1
                        holder.titleCell1TV.setText(bioElement.getTitleLeft());
                        // Reached when both sides have a title and a value other than "0", for
                        // example ("Founded", "1902") and ("Titles", "5"): these fill cells 1 and
                        // 2, and cell 3 is hidden.
                        holder.valueCell1TV.setText(bioElement.getValueLeft());
                        holder.containerCell1LL.setVisibility(View.VISIBLE);

                        // Cell 2
                        holder.titleCell2TV.setText(bioElement.getTitleRight());
                        holder.valueCell2TV.setText(bioElement.getValueRight());
                        holder.containerCell2LL.setVisibility(View.VISIBLE);
                        holder.separatorCell2V.setVisibility(View.VISIBLE);

                        // Hide cell #3
                        holder.containerCell3LL.setVisibility(View.GONE);
                    }

                    // One element
                    else if (((bioElement.getTitleLeft() != null) && (bioElement.getValueLeft() != null) && !bioElement.getValueLeft().equals("0")) || ((bioElement.getTitleRight() != null) && (bioElement.getValueRight() != null) && !bioElement.getValueRight().equals("0"))) {
                        // Hide cells #1 #2 and separator
                        holder.containerCell1LL.setVisibility(View.GONE);
                        // Exactly one side has a title and a value other than "0", and it is shown
                        // in cell 3; for example, left ("Founded", "1902") with right ("Titles",
                        // "0") shows Founded 1902.
                        holder.containerCell2LL.setVisibility(View.GONE);
                        holder.separatorCell2V.setVisibility(View.GONE);

                        // Cell Left
                        if ((bioElement.getTitleLeft() != null) && (bioElement.getValueLeft() != null) && !bioElement.getValueLeft().equals("0")) {
                            holder.titleCell3TV.setText(bioElement.getTitleLeft());
                            holder.valueCell3TV.setText(bioElement.getValueLeft());
                            holder.containerCell3LL.setVisibility(View.VISIBLE);
                        }

                        // Cell Right
                        else if ((bioElement.getTitleRight() != null) && (bioElement.getValueRight() != null) && !bioElement.getValueRight().equals("0")) {
                            holder.titleCell3TV.setText(bioElement.getTitleRight());
                            holder.valueCell3TV.setText(bioElement.getValueRight());
                            holder.containerCell3LL.setVisibility(View.VISIBLE);
                        }
                    }

                    // No cell
                    else {
                        // A title only, or pairs whose values are "0" or whose titles are missing:
                        // all content cells are hidden.
                        holder.containerCell1LL.setVisibility(View.GONE);
                        holder.containerCell2LL.setVisibility(View.GONE);
                        holder.separatorCell2V.setVisibility(View.GONE);
                        holder.containerCell3LL.setVisibility(View.GONE);
                    }

                    // Separator
                    holder.separatorCellBottomV.setVisibility(View.VISIBLE);
                }
                break;
            case LINK_RANKING:
                // The listener is set again on each bind so it opens the dialog for this row's
                // entry. getPlayerId and getCountryId are unboxed to int here; getItemViewType
                // ensures both are non-null for this type.
                holder.linkRankingV.setOnClickListener((View v) -> {
                    RankingDialogFragment.newInstance(bioElement.getPlayerId(), bioElement.getCountryId(), mSportId).show(mFragmentManager, "ranking_dialog_fragment");
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mBioList != null ? mBioList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Both ids must be non-null. In ElementBio only the (playerId, countryId) constructor
        // assigns either of them, so entries made with the other constructors are always normal
        // rows.
        return (mBioList.get(position).getPlayerId() != null && mBioList.get(position).getCountryId() != null) ? LINK_RANKING : NORMAL_VIEW;
    }

    /**
     * Replaces the list reference and redraws every row.
     */
    public void setBioList(List<ElementBio> bioList) {
        mBioList = bioList;
        notifyDataSetChanged();
    }
}
