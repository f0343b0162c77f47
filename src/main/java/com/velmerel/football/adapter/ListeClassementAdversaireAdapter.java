/*
 * Shows a team standings table as a flat list, sorted by place, using one of two row layouts. When
 * `isNBA` is set, the layout has no draws column. `setChildren` copies the given teams into the
 * adapter's own list and sorts them. `getView` reuses or inflates a row for the current layout and
 * resets it, then fills place, name, points, played, wins, draws, losses, goal difference and a
 * movement arrow. `typeClassement` is stored and only read back through its getter.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.comparator.ComparatorEquipeByPlace;
import com.velmerel.football.entities.Equipe;
import com.velmerel.football.helper.DimensionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ListeClassementAdversaireAdapter extends BaseAdapter {
    /**
     * These layout ids double as view tag keys, so after `isNBA` changes, a row built for the
     * other layout is not reused.
     */
    private static final int CLASSEMENT = R.layout.list_item_classement_fiche;
    private static final int CLASSEMENT_US = R.layout.list_item_classement_us_fiche;
    private ArrayList<Equipe> children;
    private Context context;
    private int typeClassement;
    private boolean isNBA;
    private LayoutInflater layoutInflater;

    /**
	 * @return the typeClassement
	 */
	public int getTypeClassement() {
		return typeClassement;
	}

	/**
	 * @param typeClassement the typeClassement to set
	 */
	public void setTypeClassement(int typeClassement) {
		this.typeClassement = typeClassement;
	}

	public ListeClassementAdversaireAdapter(Context context) {
        this.context = context;
        // The adapter owns this list; `setChildren` fills it by copying, so the caller's list is
        // never cleared or sorted here.
        children = new ArrayList<Equipe>();
        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Replaces the rows with a copy of the given teams sorted by `ComparatorEquipeByPlace`;
     * `notifyDataSetChanged` is not called here, so the list view only shows the new rows once the
     * adapter is notified.
     */
    public void setChildren(int typeClassement, List<Equipe> children){
    	this.typeClassement = typeClassement;
    	this.children.clear();
    	for(Iterator<Equipe> it = children.iterator(); it.hasNext();){
    		this.children.add(it.next());
    	}
    	Collections.sort(this.children, new ComparatorEquipeByPlace());
    }

    /**
     * Chooses the layout for rows bound after this call; existing rows are swapped through the tag
     * check in `getView`.
     */
    public void setNBA(boolean NBA) {
        isNBA = NBA;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public int getCount() {
        return children.size();
    }

    public Object getItem(int position) {
        return children.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches one row's views; `nulles` stays null for rows built from the US layout, which has no
     * draws column.
     */
    private static class ViewClassementAdversaireHolder {
        TextView numero;
        TextView equipe;
        TextView points;
        TextView joues;
        TextView gagnes;
        TextView nulles;
        TextView perdus;
        TextView diff;
        ImageView progression;
        
        /**
         * The null check on `nulles` covers US-layout rows; the arrow is hidden and set back to up
         * so a reused row shows no stale movement.
         */
        public void reset() {
            numero.setText("");
            equipe.setText("");
            points.setText("");
            joues.setText("");
            gagnes.setText("");
            if(nulles!=null)
            nulles.setText("");
            perdus.setText("");
            diff.setText("");
            progression.setVisibility(View.INVISIBLE);
            progression.setBackgroundResource(R.drawable.fleche_up);
        }
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        
    	View viewTab = convertView;
    	ViewClassementAdversaireHolder holder;
        // Both branches fill the same holder fields, except `nulles`, which only the non-NBA
        // layout has.
        if (isNBA) {
        	if (viewTab == null || viewTab.getTag(CLASSEMENT_US) == null) {
        		viewTab = layoutInflater.inflate(CLASSEMENT_US, null);
        		holder = new ViewClassementAdversaireHolder();
        		holder.numero = (TextView) viewTab.findViewById(R.id.Numero);
        		holder.equipe = (TextView) viewTab.findViewById(R.id.EquipeA);
                holder.points = (TextView) viewTab.findViewById(R.id.Points);
                holder.joues = (TextView) viewTab.findViewById(R.id.Joues);
                holder.gagnes = (TextView) viewTab.findViewById(R.id.Gagnes);
                holder.perdus = (TextView) viewTab.findViewById(R.id.Perdus);
                holder.diff = (TextView) viewTab.findViewById(R.id.Diff);
                holder.progression = (ImageView) viewTab.findViewById(R.id.progression);
            	viewTab.setTag(CLASSEMENT_US, holder);
            } else {
            	holder = (ViewClassementAdversaireHolder) viewTab.getTag(CLASSEMENT_US);
            	holder.reset();
            }
        }else{
        	if (viewTab == null || viewTab.getTag(CLASSEMENT) == null) {
            	viewTab = layoutInflater.inflate(CLASSEMENT, null);
            	holder = new ViewClassementAdversaireHolder();
            	holder.numero = (TextView) viewTab.findViewById(R.id.Numero);
            	holder.equipe = (TextView) viewTab.findViewById(R.id.EquipeA);
                holder.points = (TextView) viewTab.findViewById(R.id.Points);
                holder.joues = (TextView) viewTab.findViewById(R.id.Joues);
                holder.gagnes = (TextView) viewTab.findViewById(R.id.Gagnes);
                holder.nulles = (TextView) viewTab.findViewById(R.id.Nulles);
                holder.perdus = (TextView) viewTab.findViewById(R.id.Perdus);
                holder.diff = (TextView) viewTab.findViewById(R.id.Diff);
                holder.progression = (ImageView) viewTab.findViewById(R.id.progression);
                viewTab.setTag(CLASSEMENT, holder);
            } else {
            	holder = (ViewClassementAdversaireHolder) viewTab.getTag(CLASSEMENT);
            	holder.reset();
            }
        }
        holder.equipe.setText(DimensionHelper.getClassementItemLabel(context,children.get(position).getNom()));
        holder.numero.setText(Integer.toString(children.get(position).getPlace()));
        // The place number's background comes from the team, via `getFondNumeroClassement`.
        holder.numero.setBackgroundResource(children.get(position).getFondNumeroClassement());
        int pts = children.get(position).getPoints();
        int diff = children.get(position).getBPD();
        int g = children.get(position).getVD();
        int n = children.get(position).getND();
        int p = children.get(position).getDD();
        int j = children.get(position).getJ();
        

        holder.diff.setText(Integer.toString(diff)); 
        // Draws are only written for the non-NBA layout, and only if that row has a draws view.
        if(!isNBA)
        	if(holder.nulles!=null)
        		holder.nulles.setText(Integer.toString(n)); 
        holder.perdus.setText(Integer.toString(p));
        holder.gagnes.setText(Integer.toString(g));
        holder.points.setText(Integer.toString(pts));
        holder.joues.setText(Integer.toString(j));
        
        
        // The sign of the evolution value picks the arrow: -2 shows `fleche_down`, +1 shows
        // `fleche_up`, and 0 hides the arrow.
        if(children.get(position).getEvolution()<0){
        	holder.progression.setBackgroundResource(R.drawable.fleche_down);
        	holder.progression.setVisibility(View.VISIBLE);
        } else if(children.get(position).getEvolution()>0){
        	holder.progression.setBackgroundResource(R.drawable.fleche_up);
        	holder.progression.setVisibility(View.VISIBLE);
        } else
        	holder.progression.setVisibility(View.INVISIBLE);

        return viewTab;
    }
}
