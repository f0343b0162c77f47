/*
 * Binds a list of match highlights to rows with one column per team. Each row shows the game time,
 * the event text and an action icon on the side of the team involved, plus an optional assist
 * line. The activity supplies the list, the championship id and the match name. The last two
 * travel in every intent that opens the player screen when a player or passer label is tapped.
 * clear and addItem change the same list the constructor received, so the screen updates only
 * after notifyDataSetChanged.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.FicheJoueurActivity;
import com.velmerel.football.R;
import com.velmerel.football.entities.Detail;

import java.util.ArrayList;

public class ListeTempsFortsAdapter extends MySimpleListAdapter<Detail> {

	private Activity activity;
	private ArrayList<Detail> children;
	private LayoutInflater layoutInflater;
	private long idChamp;
	private String nomMatch;
	
	/**
	 * Keeps the caller's list by reference, so changes made to it outside the adapter show up in
	 * the rows. The inflater is built once from the activity.
	 */
	public ListeTempsFortsAdapter(Activity activity, ArrayList<Detail> children, long idChamp, String nomMatch) {

		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(this.activity);
		this.children = children;
		this.nomMatch = nomMatch;
		this.idChamp = idChamp;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}
	
	public int getCount() {
			return children.size();
	}
	
	public Object getItem(final int position) {
		return this.children.get(position);
	}
	
	/**
	 * Ids are just row positions, so an id names a slot, not a particular highlight.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	public boolean hasStableIds() {
		return true;
	}
	
	public void clear() {
		children.clear();
	}
	
	public void addItem(Detail data) {
		children.add(data);
	}

	/**
	 * convertView is ignored and a fresh row is inflated on each call. Click listeners and passer
	 * visibility therefore never carry over from another highlight's row. The holder is only a
	 * local bundle of view lookups.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view;
		ViewHolderDetails holder = null;
		
		view = layoutInflater.inflate(R.layout.list_detail_match, null);
		holder = new ViewHolderDetails();
		
		holder.joueurE1 = (TextView) view.findViewById(R.id.JoueurE1);
		holder.time = (TextView) view.findViewById(R.id.Time);
		holder.joueurE2 = (TextView) view.findViewById(R.id.JoueurE2); 
		holder.actionE1 = (ImageView) view.findViewById(R.id.ActionE1); 
		holder.actionE2 = (ImageView) view.findViewById(R.id.ActionE2); 
		holder.passeurE1 = (TextView) view.findViewById(R.id.PasseurE1);
		holder.passeurE2 = (TextView) view.findViewById(R.id.PasseurE2); 
		holder.passeE1 = (ImageView) view.findViewById(R.id.PasseE1); 
		holder.passeE2 = (ImageView) view.findViewById(R.id.PasseE2); 
		holder.actionLayoutE1 = (LinearLayout) view.findViewById(R.id.actionLayoutE1);
		holder.actionLayoutE2 = (LinearLayout) view.findViewById(R.id.actionLayoutE2);
		holder.layoutPasseurE1 = (LinearLayout) view.findViewById(R.id.passeurLayoutE1);
		holder.layoutPasseurE2 = (LinearLayout) view.findViewById(R.id.passeurLayoutE2);
		
		final Detail item = this.children.get(position);
		
		// A null entry yields a blank inflated row rather than an exception.
		if(item != null){
			
			// Team 1 entries fill the E1 views; every other team value, not only 2, falls to the
			// E2 branch.
			if(item.getEquipe() == 1){
					 
				holder.time.setText(item.getTempsDeJeu());
				holder.joueurE1.setText(item.getTexte());
				// The image string is a drawable resource name in the app package, resolved at
				// runtime. getIdentifier returns 0 when no drawable has that name.
				if(item.getImg() != null){
					String file = new String( item.getImg() );
					holder.actionE1.setImageResource(activity.getResources().getIdentifier(file, "drawable", activity.getPackageName()));
				}
				// Tapping the action block opens the player's sheet, but only for ids above zero,
				// so entries without a linked player ignore taps. The detail extra carries the
				// player id and from is fixed at 0. idChamp and nomMatch come from the
				// constructor.
				holder.actionLayoutE1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(item.getIdJoueur() > 0) {
							Intent intent = new Intent(activity.getApplicationContext(), FicheJoueurActivity.class);
							intent.putExtra("detail", item.getIdJoueur());
							intent.putExtra("idChamp", idChamp);
							intent.putExtra("from", 0);
							intent.putExtra("nomMatch", nomMatch);
							activity.startActivity(intent);
						}
					}
				});
				// The assist line is shown only when a passer name exists; otherwise it keeps the
				// visibility it has in the inflated layout.
				if(item.getPasseur() != null){
					holder.layoutPasseurE1.setVisibility(View.VISIBLE);
					holder.passeE1.setImageResource(activity.getResources().getIdentifier("ia_passe_dec", "drawable", activity.getPackageName()));
					holder.passeurE1.setText(item.getPasseur());
					// Tapping the passer name opens the passer's sheet with the same extras, keyed
					// on getIdPasseur instead, again only for ids above zero.
					holder.passeurE1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if(item.getIdPasseur() > 0) {
								Intent intent = new Intent(activity.getApplicationContext(), FicheJoueurActivity.class);
								intent.putExtra("detail", item.getIdPasseur());
								intent.putExtra("idChamp", idChamp);
								intent.putExtra("from", 0);
								intent.putExtra("nomMatch", nomMatch);
								activity.startActivity(intent);
							}
						}
					});
				}
				
			}else{
				
				// Mirror of the team 1 branch on the E2 views, with the same tap rules for the
				// player and the passer.
				holder.time.setText(item.getTempsDeJeu());
				holder.joueurE2.setText(item.getTexte());
				if(item.getImg() != null){
					String file = new String( item.getImg() );
					holder.actionE2.setImageResource(activity.getResources().getIdentifier(file, "drawable", activity.getPackageName()));
				}
				holder.actionLayoutE2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if(item.getIdJoueur() > 0) {
							Intent intent = new Intent(activity.getApplicationContext(), FicheJoueurActivity.class);
							intent.putExtra("detail", item.getIdJoueur());
							intent.putExtra("idChamp", idChamp);
							intent.putExtra("from", 0);
							intent.putExtra("nomMatch", nomMatch);
							activity.startActivity(intent);
						}
					}
				});
				if(item.getPasseur() != null){
					holder.layoutPasseurE2.setVisibility(View.VISIBLE);
					holder.passeE2.setImageResource(activity.getResources().getIdentifier("ia_passe_dec", "drawable", activity.getPackageName()));
					holder.passeurE2.setText(item.getPasseur());
					holder.passeurE2.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							if(item.getIdPasseur() > 0) {
								Intent intent = new Intent(activity.getApplicationContext(), FicheJoueurActivity.class);
								intent.putExtra("detail", item.getIdPasseur());
								intent.putExtra("idChamp", idChamp);
								intent.putExtra("from", 0);
								intent.putExtra("nomMatch", nomMatch);
								activity.startActivity(intent);
							}
						}
					});
				}
			}
		}
		
		return view;
	}
	
	
	/**
	 * Plain container for one row's view references; getView builds a new one per call and never
	 * attaches it to the view as a tag.
	 */
	private static class ViewHolderDetails{
		TextView joueurE1;
		public TextView time;
		TextView joueurE2;
		ImageView actionE1;
		ImageView actionE2;
		TextView passeurE1;
		TextView passeurE2;
		ImageView passeE1;
		ImageView passeE2;
		LinearLayout actionLayoutE1;
		LinearLayout actionLayoutE2;
		LinearLayout layoutPasseurE1;
		LinearLayout layoutPasseurE2;
	}
}
