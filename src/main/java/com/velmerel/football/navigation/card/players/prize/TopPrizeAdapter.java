/*
 * Fills the top-honours list: for each TopPalmares it inflates a top_palmares_cell row and writes
 * the win count, competition name and joined seasons into its three TextViews.
 */
package com.velmerel.football.Navigation.Card.Players.prize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;

import java.util.List;

/**
 * Cette classe permet de remplir l'adapter de l'affichage détaillé du cardview Top Palmarès
 */
public class TopPrizeAdapter extends ArrayAdapter<TopPalmares> {
    private List<TopPalmares> mTopPrizeList;

    public TopPrizeAdapter(Context context, int resource, List<TopPalmares> objects) {
        super(context, resource, objects);
        Tracker.log("TopPrizeAdapter");
        // The same list handed to the superclass is kept here, so getView reads from the list
        // whose size ArrayAdapter reports.
        this.mTopPrizeList = objects;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh row instead of reusing convertView, so no values from another
        // position carry over.
        View row = inflater.inflate(R.layout.top_palmares_cell, null);

        TextView topPalmaresTotal = row.findViewById(R.id.top_palmares_count);
        TextView topPalmaresName = row.findViewById(R.id.top_palmares_name);
        TextView topPalmaresYears = row.findViewById(R.id.top_palmares_years);

        TopPalmares topPalmares = mTopPrizeList.get(position);

        // A null entry leaves the row's texts at their layout defaults.
        if (topPalmares != null) {
            // The count is converted to a String because setText with an int would be read as a
            // string resource id.
            topPalmaresTotal.setText(String.valueOf(topPalmares.getTotal()));
            topPalmaresName.setText(topPalmares.getName());
            topPalmaresYears.setText(topPalmares.getYears());
        }

        return row;
    }
}
