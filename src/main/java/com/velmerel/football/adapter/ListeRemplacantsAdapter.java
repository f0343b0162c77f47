/*
 * Shows a plain list with one row per ItemEquipe, which pairs two players: J1 on the first side of
 * the row and J2 on the second. Each row gives both names, a maillot number next to each non-empty
 * name, and an icon taken from each player's action value. Tapping either side opens
 * FicheJoueurActivity for that player. The idChamp and nomMatch given to the constructor are used
 * only as extras of that intent. The list is kept by reference, so addItem and clear act on the
 * caller's list.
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

public class ListeRemplacantsAdapter extends MySimpleListAdapter<ItemEquipe> {
	
	private ArrayList<ItemEquipe> children;
	private Context context;
	private LayoutInflater layoutInflater;
	private long idChamp;
	private String nomMatch;

	public ListeRemplacantsAdapter(Context context, ArrayList<ItemEquipe> children, long idChamp, String nomMatch) {

		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);

		this.children = children;
		this.idChamp = idChamp;
		this.nomMatch = nomMatch;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Every call inflates a new row and a new holder and ignores convertView, so styles,
		// numbers and icons set for another row never carry over.
		convertView = layoutInflater.inflate(R.layout.list_composition_equipe, null);
		
		ViewHolderEquipe holder = new ViewHolderEquipe();
		
		holder.joueurE1 = (TextView) convertView.findViewById(R.id.JoueurE1);
		holder.joueurE2 = (TextView) convertView.findViewById(R.id.JoueurE2);
		holder.numeroE1 = (TextView) convertView.findViewById(R.id.NumeroE1);
		holder.numeroE2 = (TextView) convertView.findViewById(R.id.NumeroE2);
		holder.actionJ1 = (ImageView) convertView.findViewById(R.id.imageView2);
		holder.actionJ2 = (ImageView) convertView.findViewById(R.id.imageView1);
		holder.joueurE1Layout = (LinearLayout) convertView.findViewById(R.id.JoueurE1Layout);
		holder.joueurE2Layout = (LinearLayout) convertView.findViewById(R.id.JoueurE2Layout);
		
		final ItemEquipe item = children.get(position);
		
		// A null item leaves the row with the layout's default texts and icons and no tap
		// handlers.
		if (item != null) {
			holder.joueurE1.setText(item.getJ1().getNom());
			// A maillot number is shown only beside a non-empty name, so an empty slot on one side
			// shows no number.
			if (item.getJ1().getNom() != null && !item.getJ1().getNom().equals(""))
				holder.numeroE1.setText(Integer.toString(item.getJ1().getNumMaillot()));
			
			holder.joueurE2.setText(item.getJ2().getNom());
			
			holder.joueurE1.setTextAppearance(context, R.style.textClassique);
			holder.numeroE1.setTextAppearance(context, R.style.textClassique);
			holder.joueurE2.setTextAppearance(context, R.style.textClassique);
			holder.numeroE2.setTextAppearance(context, R.style.textClassique);
			
			if (item.getJ2().getNom() != null && !item.getJ2().getNom().equals(""))
				holder.numeroE2.setText(Integer.toString(item.getJ2().getNumMaillot()));
			
			holder.joueurE1Layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only a player with a positive id opens the player sheet; a slot with id 0 or
					// less ignores taps. The from extra is always 0 for this list.
					if (item.getJ1().getIdJoueur() > 0) {
						Intent intent = new Intent(context, FicheJoueurActivity.class);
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
					if (item.getJ2().getIdJoueur() > 0) {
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
			
		if (item != null) {
			// Action 1 shows ia_joueur_sortant and action 2 shows ia_joueur_entrant; any other
			// value leaves the layout's default image. J2 follows the same rule.
			if(item.getJ1().getAction() == 1)
				holder.actionJ1.setImageResource(R.drawable.ia_joueur_sortant);
			else if(item.getJ1().getAction() == 2)
				holder.actionJ1.setImageResource(R.drawable.ia_joueur_entrant);
			if(item.getJ2().getAction() == 1)
				holder.actionJ2.setImageResource(R.drawable.ia_joueur_sortant);
			else if(item.getJ2().getAction() == 2)
				holder.actionJ2.setImageResource(R.drawable.ia_joueur_entrant);
		}
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	private static class ViewHolderEquipe {
		TextView numeroE1, joueurE1, numeroE2, joueurE2;
		ImageView actionJ1, actionJ2;
		LinearLayout joueurE1Layout, joueurE2Layout;
	}

	@Override
	public void clear() {
		children.clear();
	}

	@Override
	public void addItem(ItemEquipe data) {
		this.children.add(data);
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
		// Ids are row positions, so they follow the current order of the list.
		return position;
	}
}
