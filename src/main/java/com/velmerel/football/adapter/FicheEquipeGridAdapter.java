/*
 * Shows a team's statistics as label and value cells in a grid, reading each cell from a list of
 * Stat objects. The cell count is padded to an even number, and the padding cell comes back from
 * getItem as null and is drawn blank. getView reuses recycled cell views: the two TextViews are
 * looked up once and kept in a ViewHolder stored as the view's tag.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Stat;

import java.util.ArrayList;

/**
 *  Il s'agit de l'adapter pour la GridView responsable de la présentation
 *  des informations de la fiche présentation d'une équipe.
 *
 */
public class FicheEquipeGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Stat> topStats;

    public FicheEquipeGridAdapter(Context context) {
        this.context = context;
        this.topStats = new ArrayList<Stat>();
    }

    /**
     * Keeps the caller's list by reference and does not notify the grid, so the caller must
     * refresh the view itself. The list must not be null, because getCount calls size on it.
     */
    public void setItems(ArrayList<Stat> topStats){
    	this.topStats  = topStats;
    }
    
    @Override
    public int getCount() {
        // An odd count is rounded up to even. For example, 5 stats give 6 cells, and the sixth
        // cell is the blank pad.
        return topStats.size() %2 == 0 ? topStats.size() : topStats.size()+1;
    }

    @Override
    public Stat getItem(int position) {
        // A position past the end of the list, which is the pad cell, returns null instead of
        // throwing.
        return topStats.size() > position ? topStats.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	TextView textViewLibelle;
    	TextView textViewValeur;

        // Inflating with the parent but not attaching gives the cell the parent's layout params.
        // Later recycles read the views from the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fiche_equipe_grid_layout, parent, false);
            textViewLibelle = (TextView) convertView.findViewById(R.id.text);
            textViewValeur = (TextView) convertView.findViewById(R.id.value);
            convertView.setTag(new ViewHolder(textViewLibelle, textViewValeur));
        } else {
            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            textViewLibelle = viewHolder.text;
            textViewValeur = viewHolder.value;
        }

        Stat temp = getItem(position);
        if (temp != null) {
            textViewLibelle.setText(temp.getLibelle());
            textViewValeur.setText(temp.getValeur());
        } else {
            textViewLibelle.setText("");
            textViewValeur.setText("");
        }

        return convertView;
    }

    private static class ViewHolder {
    	public final TextView text;
        public final TextView value;

        public ViewHolder(TextView text, TextView value) {
            this.text = text;
            this.value = value;
        }
    }
}
