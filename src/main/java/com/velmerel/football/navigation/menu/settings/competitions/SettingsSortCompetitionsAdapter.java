/*
 * Adapter for the drag-to-reorder competition list, where each item pairs a stable id with a
 * CompetitionDetail. Each row shows a title built from the competition name and the detail name, a
 * country flag loaded through Picasso, and the country name. The caller supplies the row layout
 * and the id of the grab handle, and the ViewHolder passes that handle id to the drag library.
 * Item ids come from each pair's first value.
 */
package com.velmerel.football.Navigation.Menu.Settings.competitions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.squareup.picasso.Picasso;
import com.woxthebox.draglistview.DragItemAdapter;

import java.util.ArrayList;

public class SettingsSortCompetitionsAdapter
        extends DragItemAdapter<Pair<Long, CompetitionDetail>, SettingsSortCompetitionsAdapter.ViewHolder> {

    /**
     * Layout inflated for every row and the id of the view inside it that acts as the drag handle.
     */
    private final int mLayoutId;
    private final int mGrabHandleId;
    private final Context context;

    public SettingsSortCompetitionsAdapter(Context context,
                                  ArrayList<Pair<Long, CompetitionDetail>> list,
                                  int layoutId,
                                  int grabHandleId,
                                  boolean dragOnLongPress) {
        super(dragOnLongPress);
        Tracker.log("SettingsSortCompetitionsAdapter");
        mLayoutId = layoutId;
        mGrabHandleId = grabHandleId;
        this.context = context;
        // Stable ids come from getItemId, so rows keep their identity as they move during a drag.
        setHasStableIds(true);
        setItemList(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Keeps the drag library's own binding for the row before the fields are filled.
        super.onBindViewHolder(holder, position);
        CompetitionDetail competitionDetail = mItemList.get(position).second;
        // Country and base name are both read through season and then competition; if either link
        // is null, both stay null.
        Country country = competitionDetail.getSeason() != null
                && competitionDetail.getSeason().getCompetition() != null
                ? competitionDetail.getSeason().getCompetition().getCountry()
                : null;
        String title = competitionDetail.getSeason() != null
                && competitionDetail.getSeason().getCompetition() != null
                ? competitionDetail.getSeason().getCompetition().getName()
                : null;
        // Example: competition "Cup" and detail "Final" give "Cup - Final"; with only one name the
        // title is that name; with neither it is null, which clears the text.
        title = competitionDetail.getName() != null
                ? title != null
                    ? title + " - " + competitionDetail.getName()
                    : competitionDetail.getName()
                : title;
        holder.mCompetitionNameTv.setText(title);
        // The flag URL is built from the country's image name and a size string from resources.
        // The default flag is shown if loading fails or there is no country.
        if (country != null) {
            Picasso.get().load(
                    "http://www.logos-host.example/meas/logos/pays_rectangle/"
                            + country.getImageURL() + "_" + context.getResources().getString(R.string.android_size) + ".png")
                    .error(R.drawable.default_flag_zalvotix)
                    .into(holder.mCompetitionFlagIv);
            holder.mTitleCompetitionCountry.setText(country.getName());
        } else {
            // Cancelling the pending load stops a request started for this recycled row from later
            // replacing the default flag.
            Picasso.get().cancelRequest(holder.mCompetitionFlagIv);
            holder.mCompetitionFlagIv.setImageResource(R.drawable.default_flag_zalvotix);
            holder.mTitleCompetitionCountry.setText(null);
        }

        holder.itemView.setTag(competitionDetail.getId());
    }


    @Override
    public long getItemId(int position) {
        // The sort fragment fills the pair's first value with the detail's id.
        return mItemList.get(position).first;
    }

    public class ViewHolder extends DragItemAdapter.ViewHolder {
        final TextView mCompetitionNameTv;
        final ImageView mCompetitionFlagIv;
        final ImageView mItemDragIv;
        final TextView mTitleCompetitionCountry;

        ViewHolder(final View itemView) {
            // The handle id tells the drag library which child view starts a drag.
            super(itemView, mGrabHandleId);
            mCompetitionNameTv = (TextView) itemView.findViewById(R.id.settings_sort_competitions_competition_name);
            mCompetitionFlagIv = (ImageView) itemView.findViewById(R.id.settings_sort_competitions_competition_flag);
            mItemDragIv = (ImageView) itemView.findViewById(R.id.settings_sort_competitions_item_drag);
            mTitleCompetitionCountry = (TextView) itemView.findViewById(R.id.settings_sort_competitions_competition_country);
        }

        @Override
        public void onItemClicked(View view) {
        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returning true consumes the long press.
            return true;
        }
    }
}
