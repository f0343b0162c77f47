/*
 * Groups match highlights by period for an expandable list: one header per period, with its
 * children sorted by time. The constructor does all the grouping once. The TreeMap orders groups
 * by ascending period number, and children holds the sorted lists in that order, indexed by
 * groupPosition. Child rows show the event text and icon on the side of the team involved. They
 * show the time only when the sport's data treats the period as regulation time. Headers take
 * their label from the same sport data.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.comparator.ComparatorDetailsByTime;
import com.velmerel.football.entities.Detail;
import com.velmerel.football.entities.Sport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ListeTempsFortsPeriodeAdapter extends MyExpandableListAdapter<Detail> {

	private Context context;
	private TreeMap<Integer, ArrayList<Detail>> groupe;
	private ArrayList<ArrayList<Detail>> children;
	private LayoutInflater layoutInflater;
	private Sport sport;
	
	public ListeTempsFortsPeriodeAdapter(Context context, List<Detail> liste, Sport sport) {

		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.groupe = new TreeMap<Integer, ArrayList<Detail>>();
		this.children = new ArrayList<ArrayList<Detail>>();
		this.sport = sport;
		
		// Null entries are skipped. A period's list is created the first time that period appears,
		// so every group holds at least one detail.
		for(Detail detail : liste){
			
			if(detail != null){
				
				if(!groupe.containsKey(detail.getPeriode())){
					groupe.put(detail.getPeriode(), new ArrayList<Detail>());
				}
				groupe.get(detail.getPeriode()).add(detail);
			}
		}
		
		// A TreeMap's entrySet iterates in key order. For example, periods 2, 1, 3 in the input
		// give groups 1, 2, 3 at positions 0, 1, 2.
		for(Map.Entry<Integer, ArrayList<Detail>> entry : groupe.entrySet()){
			
			// Each list is sorted in place, so groupe and children refer to the same sorted lists.
			Collections.sort(entry.getValue(), new ComparatorDetailsByTime());
			children.add(entry.getValue());
		}
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public void clear() {
		
		children.clear();
	}

	public void addItem(Detail data) {
	}

	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		
		return this.children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	/**
	 * A fresh row is inflated on each call and the recycled view is discarded. Text left unset
	 * here, such as the time outside regulation periods, therefore never shows a value from
	 * another row.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		convertView = layoutInflater.inflate(R.layout.list_detail_match, null);
		final ViewHolderDetails holder = new ViewHolderDetails();
		View view;
		
		holder.joueurE1 = (TextView) convertView.findViewById(R.id.JoueurE1);
		holder.time = (TextView) convertView.findViewById(R.id.Time);
		holder.joueurE2 = (TextView) convertView.findViewById(R.id.JoueurE2);
		holder.actionE1 = (ImageView) convertView.findViewById(R.id.ActionE1); 
		holder.actionE2 = (ImageView) convertView.findViewById(R.id.ActionE2);
		view = convertView;
		
		final Detail item = this.children.get(groupPosition).get(childPosition);
		
		if(item != null){
			
			if(item.getEquipe() == 1){
				
				// The time label is set only for periods the sport reports as regulation time;
				// otherwise it keeps what the layout defines.
				if(sport.getData().isTempsReglementaire(context, item.getPeriode())) {
					holder.time.setText(item.getTempsDeJeu());
				}
				holder.joueurE1.setText(item.getTexte());
				if(item.getImg() != null){
					String file = new String( item.getImg() );
					holder.actionE1.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
				}
			}else{
				if(sport.getData().isTempsReglementaire(context, item.getPeriode())) {
					holder.time.setText(item.getTempsDeJeu());
				}
				
				holder.joueurE2.setText(item.getTexte());
				if(item.getImg() != null){
					String file = new String( item.getImg() );
					holder.actionE2.setImageResource(context.getResources().getIdentifier(file, "drawable", context.getPackageName()));
				}
			}
		}
		
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		return this.children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {

		return this.children.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return this.children.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		convertView = layoutInflater.inflate(R.layout.liste_tps_fort_header, null);
		
		TextView header = (TextView) convertView.findViewById(R.id.header);
		// get(0) relies on the constructor never creating an empty group. All details in a group
		// share the same period, so the first one names the header.
		header.setText(this.sport.getData().getLibellePeriode(context, this.children.get(groupPosition).get(0).getPeriode()));
		
		return convertView;
	}

	/**
	 * Returning false means the list fires no child click events for these rows.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return false;
	}

	@Override
	public ArrayList<Detail> getChildren(){
		return null;
	}
	
	private static class ViewHolderDetails{
		TextView joueurE1;
		public TextView time;
		TextView joueurE2;
		ImageView actionE1;
		ImageView actionE2;
	}

}
