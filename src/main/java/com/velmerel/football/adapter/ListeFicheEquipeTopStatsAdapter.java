/*
 * Groups Stat rows by category in two parallel lists. groupe holds each category once, in
 * first-seen order, and children holds that category's stats at the same index, in the order they
 * were added. addItem grows both lists together, clear empties both, and getChildren flattens them
 * back into one list, group by group.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.entities.Stat;

import java.util.ArrayList;

/**
 * The championship statistics of the team card, one group per category in the order they come,
 * each row a label and its value (the cells of FicheEquipeGridAdapter). The sport is the caller's;
 * the rows are the same for every sport.
 */
public class ListeFicheEquipeTopStatsAdapter extends MyExpandableListAdapter<Stat> {

	private Context context;
	/**
	 * Index i of groupe names the group whose stats sit at index i of children, so the two lists
	 * must always change together.
	 */
	private ArrayList<String> groupe;
	private ArrayList<ArrayList<Stat>> children;

	public ListeFicheEquipeTopStatsAdapter(Context context, Sport sport) {
		this.context = context;
		this.groupe = new ArrayList<String>();
		this.children = new ArrayList<ArrayList<Stat>>();
	}

	@Override
	public void addItem(Stat data) {
		// Categories are matched with equals. Adding stats of categories A, B, A gives groupe [A,
		// B] and children [[first, third], [second]].
		if (!groupe.contains(data.getCategorie())) {
			groupe.add(data.getCategorie());
			children.add(new ArrayList<Stat>());
		}
		children.get(groupe.indexOf(data.getCategorie())).add(data);
	}

	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Stat> getChildren() {
		// A new list is built on every call, so changing it leaves the groups untouched.
		ArrayList<Stat> liste = new ArrayList<Stat>();
		for (ArrayList<Stat> l : children) {
			liste.addAll(l);
		}
		return liste;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// row; the list adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.fiche_equipe_grid_layout, parent, false);
		}
		Stat stat = children.get(groupPosition).get(childPosition);
		((TextView) convertView.findViewById(R.id.text)).setText(stat.getLibelle());
		((TextView) convertView.findViewById(R.id.value)).setText(stat.getValeur());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupe.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupe.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_entete_top_joueur_fiche_equipe, null);
		}
		((TextView) convertView.findViewById(R.id.titre)).setText(groupe.get(groupPosition));
		((TextView) convertView.findViewById(R.id.infos)).setText("");
		// Consumes header clicks so the list does not fold the group when it is tapped.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions. addItem only appends groups and rows, so each existing position keeps
		// its item until clear.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
