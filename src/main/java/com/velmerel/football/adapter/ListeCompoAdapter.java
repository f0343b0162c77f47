/*
 * Binds a caller-owned list of ItemEquipe rows to a two-sided team-sheet list, each row pairing
 * player J1 (left) with player J2 (right). For each side it shows the name, a shirt number unless
 * it is 0, a text style chosen from getTerrain() and an icon from getAction(). Tapping a side
 * whose player id is above 0 opens FicheJoueurActivity. That intent carries the player, "from" set
 * to 0, and the nomMatch and idChamp given to the constructor, which stay fixed for the adapter's
 * lifetime.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.FicheJoueurActivity;
import com.velmerel.football.R;
import com.velmerel.football.entities.ItemEquipe;

import java.util.ArrayList;

public class ListeCompoAdapter extends MySimpleListAdapter<ItemEquipe> {

	/**
	 * Shared with the caller, who can also change it through clear() and addItem().
	 */
	private ArrayList<ItemEquipe> children;
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Not used for display; it is only forwarded in the player-detail intent.
	 */
	private long idChamp;
	private String nomMatch;
	
	public 	ListeCompoAdapter(Context _context, ArrayList<ItemEquipe> children, long idChamp, String nomMatch) {
        this.context = _context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.children = children;
		this.idChamp = idChamp;
		this.nomMatch = nomMatch;
    }
    
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	@Override
	public void clear() {
		children.clear();;
	}
	@Override
	public void addItem(ItemEquipe data) {
		children.add(data);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A fresh row is inflated on every call, so styles and icons set below never carry over
		// from another row.
		convertView = layoutInflater.inflate(R.layout.list_composition_equipe, null);
		ViewHolderEquipe holder = new ViewHolderEquipe();
		holder.joueurE1 = (TextView) convertView.findViewById(R.id.JoueurE1);
		holder.joueurE2 = (TextView) convertView.findViewById(R.id.JoueurE2);
		holder.numeroE1 = (TextView) convertView.findViewById(R.id.NumeroE1);
		holder.numeroE2 = (TextView) convertView.findViewById(R.id.NumeroE2);
		// The left action icon binds to imageView2 and the right one to imageView1.
		holder.actionJ1 = (ImageView) convertView.findViewById(R.id.imageView2);
		holder.actionJ2 = (ImageView) convertView.findViewById(R.id.imageView1);
		holder.joueurE1Layout =  (LinearLayout) convertView.findViewById(R.id.JoueurE1Layout);
		holder.joueurE2Layout =  (LinearLayout) convertView.findViewById(R.id.JoueurE2Layout);
		
		final ItemEquipe item = children.get(position);
		if(item != null) {	
			holder.joueurE1.setText(item.getJ1().getNom());
			// A shirt number of 0 leaves the number field at its layout default. For example, 10
			// is shown as "10" and 0 shows nothing.
			if(item.getJ1().getNumMaillot() != 0)
				holder.numeroE1.setText(Integer.toString(item.getJ1().getNumMaillot()));
			holder.joueurE2.setText(item.getJ2().getNom());

			// Only a terrain value of 0 applies textClassique to the name and number; any other
			// value keeps the layout's style.
			if(item.getJ1().getTerrain() == 0) {
				holder.joueurE1.setTextAppearance(context, R.style.textClassique);
				holder.numeroE1.setTextAppearance(context, R.style.textClassique);
			}
			if(item.getJ2().getTerrain() == 0) {
				holder.joueurE2.setTextAppearance(context, R.style.textClassique);
				holder.numeroE2.setTextAppearance(context, R.style.textClassique);
			}
			if(item.getJ2().getNumMaillot() != 0)
				holder.numeroE2.setText(Integer.toString(item.getJ2().getNumMaillot()));
		// This block is still inside the item != null check, which closes after both listeners.
		// Action 1 shows the ia_joueur_sortant icon, 2 shows ia_joueur_entrant, and any other
		// value shows no icon.
		if(item.getJ1().getAction() == 1)
			holder.actionJ1.setImageResource(R.drawable.ia_joueur_sortant);
		else if(item.getJ1().getAction() == 2)
			holder.actionJ1.setImageResource(R.drawable.ia_joueur_entrant);
		
		if(item.getJ2().getAction() == 1)
			holder.actionJ2.setImageResource(R.drawable.ia_joueur_sortant);
		else if(item.getJ2().getAction() == 2)
			holder.actionJ2.setImageResource(R.drawable.ia_joueur_entrant);
		
		
		// Each side gets its own listener on its whole layout, so a tap opens only that side's
		// player.
		holder.joueurE1Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Players with an id of 0 or below can be tapped but open nothing.
				if(item.getJ1().getIdJoueur() > 0){
					Intent intent = new Intent(context, FicheJoueurActivity.class);
		    		// The player object itself is put in the intent, so its class must be
		    		// Parcelable or Serializable for putExtra to accept it.
		    		intent.putExtra("joueur", item.getJ1());
		    		intent.putExtra("from", 0);
		    		intent.putExtra("nomMatch", nomMatch);
		    		intent.putExtra("idChamp", idChamp);
		    		context.startActivity(intent);	
				}
			}
		});
		
		holder.joueurE2Layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(item.getJ2().getIdJoueur() > 0){
					Intent intent = new Intent(context, FicheJoueurActivity.class);
		    		intent.putExtra("joueur", item.getJ2());
		    		intent.putExtra("from", 0);
		    		intent.putExtra("nomMatch", nomMatch);
		    		intent.putExtra("idChamp", idChamp);
		    		context.startActivity(intent);	
				}
			}
		});
		}
		
		return convertView;
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolderEquipe {
		TextView joueurE1;
		TextView joueurE2;
		TextView numeroE1;
		TextView numeroE2;
		ImageView actionJ1;
		ImageView actionJ2;
		LinearLayout joueurE1Layout;
		LinearLayout joueurE2Layout;
	}
}
