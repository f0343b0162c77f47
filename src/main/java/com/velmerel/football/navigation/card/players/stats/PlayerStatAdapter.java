/*
 * Shows a player's statistics as a flat list of section headers and stat rows, where each element
 * of the supplied list is either a StatsPlayerFragment.Header or a StatsPlayerFragment.StatsBody.
 * replaceData stores the list, counts the rows under each header into mMapPositionsValues and
 * records whether the final section has an even row count. getItemViewType uses that flag to give
 * the rows on the bottom grid line a separate layout. The fragment's span lookup reads the same
 * per-header counts, so replaceData must have run on a non-empty list before layout. Headers get
 * an icon chosen by their code.
 */
package com.velmerel.football.Navigation.Card.Players.stats;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.LinkedMap;

class PlayerStatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Object> mItems;
    private static final int BODY = 1;
    private static final int LAST_ITEM = 2;
    static final int TITLE = 0;
    /**
     * Maps each header's position to the number of body rows that follow it before the next
     * header, and is read directly by the fragment's span lookup; it stays null until replaceData
     * receives a non-empty list.
     */
    Map<Integer, Integer> mMapPositionsValues;
    /**
     * True when the final section has an even row count, so its last two rows share the closing
     * grid line.
     */
    private boolean mLastHeaderHasEvenBodies;

    PlayerStatAdapter(List<Object> objectList) {
        Tracker.log("PlayerStatAdapter");
        mItems = objectList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        switch (viewType) {
            case TITLE:
                View viewTitle = layoutInflater.inflate(R.layout.title_all_stats_layout, viewGroup, false);
                viewHolder = new HeaderViewHolder(viewTitle);
                break;
            case LAST_ITEM:
                View lastItemBody = layoutInflater.inflate(R.layout.bio_stat_player_last, viewGroup, false);
                viewHolder = new BodyViewHolder(lastItemBody);
                break;
            // LAST_ITEM uses its own layout but the same holder as BODY; BODY and any unrecognised
            // type fall through here to the plain row layout.
            default:
                View bodyItem = layoutInflater.inflate(R.layout.bio_stat_player, viewGroup, false);
                viewHolder = new BodyViewHolder(bodyItem);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (viewHolder.getItemViewType()) {
            case TITLE:
                HeaderViewHolder titleHeader = (HeaderViewHolder) viewHolder;
                configureTitleViewHolder(titleHeader, i);
                break;
            default:
                BodyViewHolder bodyTitle = (BodyViewHolder) viewHolder;
                configureBodyViewHolder(bodyTitle, i);
        }
    }

    private void configureBodyViewHolder(BodyViewHolder cardViewVH, int position) {
        StatsPlayerFragment.StatsBody statsBody = (StatsPlayerFragment.StatsBody) mItems.get(position);
        if (statsBody != null) {
            cardViewVH.getTitle().setText(statsBody.name);
            // A whole value such as 3.0 is shown as "3"; a fractional one such as 2.5 keeps its
            // decimals.
            if (statsBody.value % 1 != 0)
                cardViewVH.getVal().setText(String.valueOf(statsBody.value));
            else
                cardViewVH.getVal().setText(String.valueOf((int) statsBody.value));
        }
    }

    private void configureTitleViewHolder(HeaderViewHolder viewHolder, int position) {
        StatsPlayerFragment.Header title = (StatsPlayerFragment.Header) mItems.get(position);
        if (title != null) {
            viewHolder.getTitle().setText(title.name);
            switch (title.code) {
                case StatsPlayerFragment.TOP_STAT_CODE:
                    viewHolder.getImage().setImageResource(R.drawable.ic_chart);
                    viewHolder.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                case "matchs":
                    viewHolder.getImage().setImageResource(R.drawable.ic_score_stat);
                    viewHolder.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                case "attaque":
                    viewHolder.getImage().setImageResource(R.drawable.ic_run_stat);
                    viewHolder.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                case "buts":
                    viewHolder.getImage().setImageResource(R.drawable.ic_shoe_stat);
                    viewHolder.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                case "discipline":
                    viewHolder.getImage().setImageResource(R.drawable.ic_whistle_stat);
                    viewHolder.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                // Any code not listed gets the default image, and the tint is cleared because a
                // recycled holder may still carry the green filter from an earlier header.
                default:
                    viewHolder.getImage().setImageResource(R.drawable.default_flag_zalvotix);
                    viewHolder.getImage().clearColorFilter();
            }
        }
    }

    void replaceData(List<Object> objectList) {
        mItems = objectList;
        // A null or empty list skips the scan, so the map and the flag keep whatever the previous
        // non-empty list produced.
        if (mItems != null && mItems.size() > 0) {
            getBodyForEachHeader(mItems);
        }
        notifyDataSetChanged();
    }

    private void getBodyForEachHeader(List<Object> mItems) {
        int countBodies = 0;
        int lastPosition = 0;
        mMapPositionsValues = new LinkedHashMap<>();
        // Each iteration rewrites the entry for the most recent header with the running count, so
        // the last write for a header is its total; for Header, Body, Body, Header, Body the map
        // ends as {0=2, 3=1}, a header with no rows gets 0, and rows before any header are counted
        // under key 0.
        for (int position = 0; position < mItems.size(); position++) {
            if (mItems.get(position) instanceof StatsPlayerFragment.Header) {
                countBodies = 0;
                lastPosition = position;
            } else {
                countBodies++;
            }
            mMapPositionsValues.put(lastPosition, countBodies);
        }
        // LinkedMap copies the entries in the LinkedHashMap's insertion order, so its last key is
        // the position of the final header, or 0 when there is none.
        LinkedMap<Integer, Integer> linkedMap = new LinkedMap<>(mMapPositionsValues);
        int lastKey = linkedMap.lastKey();
        mLastHeaderHasEvenBodies = mMapPositionsValues.get(lastKey) % 2 == 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (mItems.get(position) instanceof StatsPlayerFragment.Header) {
            return TITLE;
        } else if (mItems.get(position) instanceof StatsPlayerFragment.StatsBody) {
            // With an even final section, for example two rows, both cells of the bottom grid line
            // use the last-item layout; with an odd one only the final row does, because the span
            // lookup widens that row to the full line.
            if (mLastHeaderHasEvenBodies) {
                if (position == getItemCount() - 1 || position == getItemCount() - 2) {
                    return LAST_ITEM;
                }
            } else {
                if (position == getItemCount() - 1) {
                    return LAST_ITEM;
                }
            }
            return BODY;
        }
        // Items of any other class return -1, which onCreateViewHolder treats as a plain body.
        return -1;
    }

    @Override
    public int getItemCount() {
        if (mItems != null && mItems.size() >= 1) {
            return mItems.size();
        }
        return 0;
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle;
        ImageView mImage;

        HeaderViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.cat_all_stats);
            mImage = view.findViewById(R.id.cat_image);
        }

        TextView getTitle() {
            return mTitle;
        }

        public void setTitle(TextView title) {
            this.mTitle = title;
        }

        ImageView getImage() {
            return mImage;
        }

        public void setImage(ImageView mImage) {
            this.mImage = mImage;
        }
    }

    private class BodyViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        final TextView val;

        BodyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.player_title_stat);
            val = view.findViewById(R.id.player_value_stat);
        }

        TextView getTitle() {
            return title;
        }

        public void setTitle(TextView title) {
            this.title = title;
        }

        TextView getVal() {
            return val;
        }
    }
}
