package com.velmerel.football.Navigation.Card.Team.stat;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.Composants.RecyclerViewSimpleTextViewHolder;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.StatList;
import com.google.common.base.Strings;

import java.util.List;

/**
 * Adapter used to display team's stats
 */
class AllStatsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types. Any item that is neither a category nor a StatList gets -1, which creates a
     * plain text holder that onBindViewHolder leaves unbound.
     */
    private static final int TITLE = 0;
    private static final int VALUE = 1;
    /**
     * Category headers (StatCategory) mixed with their StatList rows, in display order. The list
     * is held by reference, not copied.
     */
    private List<Object> items;

    public AllStatsAdapter(final List<Object> items) {
        Tracker.log("AllStatsAdapter");
        this.items = items;
    }

    /**
     * Create a new RecyclerView.ViewHolder and initializes some private fields to be used by RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        View view;
        switch (viewType) {
            case TITLE:
                view = inflater.inflate(R.layout.all_stat_bio, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case VALUE:
                view = inflater.inflate(R.layout.value_all_stats_layout, parent, false);
                holder = new ValueViewHolder(view);
                break;
            default:
                view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                holder = new RecyclerViewSimpleTextViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {

            case TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                configureTitleViewHolder(titleViewHolder, position);
                break;

            case VALUE:
                ValueViewHolder contentViewHolder = (ValueViewHolder) holder;
                configureValueViewHolder(contentViewHolder, position);
                break;
            default:
                break;
        }
    }

    /**
     * Bind a stat value row
     */
    private void configureValueViewHolder(ValueViewHolder vh2, int position) {


        // Get element
        final StatList item = (StatList) items.get(position);
        if (item != null) {
            vh2.getTitle().setText(item.getName());
            // The value goes through Float.valueOf, so "7" shows "7.0" and "3.5" stays "3.5". Text
            // that does not parse is shown as it is.
            try{
                vh2.getVal().setText(checkFloatValue(Float.valueOf(item.getValue()), item.getValue()));
            }
            catch (NumberFormatException ex){
                vh2.getVal().setText(item.getValue());
            }
        }
    }

    /**
     * Get the float value of the stat
     * @param d Float value
     * @param value String value
     * @return correct value of the stat
     */
    private String checkFloatValue(Float d, String value){
        // Only text that parses to NaN reaches this branch. That text is returned as it is instead
        // of being shown as "NaN".
        if(d.isNaN() && !Strings.isNullOrEmpty(value)){
            return value;
        }
        return String.valueOf(d);
    }

    /**
     * Bind a stat category header
     */
    private void configureTitleViewHolder(TitleViewHolder vh1, int position) {

        // Get element
        final TeamStatFragment.StatCategory item = (TeamStatFragment.StatCategory) items.get(position);

        if (item != null) {
            vh1.getTitle().setText(item.name);
            // Known category codes get their own icon with a green tint. Any other code gets the
            // default flag, with no colour filter.
            switch (item.code) {
                case "attaque":
                    vh1.getImage().setImageResource(R.drawable.ic_run_stat);
                    vh1.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                case "buts":
                    vh1.getImage().setImageResource(R.drawable.ic_goal_stat);
                    vh1.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                case "matchs":
                    vh1.getImage().setImageResource(R.drawable.ic_whistle_stat);
                    vh1.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                case "discipline":
                    vh1.getImage().setImageResource(R.drawable.ic_cardboard);
                    vh1.getImage().setColorFilter(Color.rgb(0, 178, 50));
                    break;
                default:
                    vh1.getImage().setImageResource(R.drawable.default_flag_zalvotix);
                    vh1.getImage().clearColorFilter();
                    break;
            }
        }
    }

    /**
     * Get the size of the list
     * @return size of the list
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes only from the item's runtime class.
        if (items.get(position) instanceof TeamStatFragment.StatCategory) {
            return TITLE;
        } else {
            if (items.get(position) instanceof StatList)
                return VALUE;
            else return -1;
        }
    }

    /**
     * Replace element in the list
     * @param items new list
     */
    void replaceData(List<Object> items) {
        // Keeps the given list itself and redraws everything, because no finer change information
        // is available.
        this.items = items;
        notifyDataSetChanged();
    }
}
