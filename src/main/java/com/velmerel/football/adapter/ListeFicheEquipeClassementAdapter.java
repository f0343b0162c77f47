/*
 * Keeps a single group of teams, sorted again with ComparatorEquipeByPlace after every addItem and
 * setItems call, so rows follow that comparator's order whatever order the teams arrive in. Row
 * views are recycled and every field is refilled from the team at that position. The group header
 * is chosen by avecEntete at construction: either a blank View or a championship header that is
 * inflated anew on each call.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.comparator.ComparatorEquipeByPlace;
import com.velmerel.football.entities.Equipe;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Standings of the team card: one group holding the teams by place, the card's own team (found by
 * its name) in bold. The rows are those of ListeClassementAdversaireAdapter.
 */
public class ListeFicheEquipeClassementAdapter extends MyExpandableListAdapter<Equipe> {

	private Activity context;
	private LayoutInflater layoutInflater;
	/**
	 * Checked with equals against each team's name to pick bold. A null value makes no row bold,
	 * and a team whose name is null is tested first, so it is never bold.
	 */
	private String nomEquipe;
	/** true where the list stands alone and its header gives the championship, false inside the card */
	private boolean avecEntete;
	private ArrayList<Equipe> children;

	public ListeFicheEquipeClassementAdapter(Activity context, String nomEquipe, boolean avecEntete) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		this.nomEquipe = nomEquipe;
		this.avecEntete = avecEntete;
		this.children = new ArrayList<Equipe>();
	}

	@Override
	public void addItem(Equipe data) {
		children.add(data);
		// Each add runs a full sort, so adding n teams one by one sorts n times; setItems sorts
		// only once for a whole batch.
		Collections.sort(children, new ComparatorEquipeByPlace());
	}

	/** Copies the teams, so the caller's list keeps its order. */
	public void setItems(ArrayList<Equipe> equipes) {
		children.clear();
		children.addAll(equipes);
		Collections.sort(children, new ComparatorEquipeByPlace());
	}

	@Override
	public void clear() {
		children.clear();
	}

	@Override
	public ArrayList<Equipe> getChildren() {
		return children;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored because getGroupCount is always 1, so the child position alone
		// picks the team.
		return children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions, and hasStableIds returns false, so the list does not keep them
		// across a re-sort.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// A recycled row keeps nothing from its last team, because every text, typeface,
			// background and visibility below is set again on each call.
			convertView = layoutInflater.inflate(R.layout.list_item_classement_fiche, null);
		}
		Equipe equipe = children.get(childPosition);
		TextView nom = (TextView) convertView.findViewById(R.id.EquipeA);
		nom.setText(equipe.getNom());
		// With nomEquipe "Lyon", the Lyon row is set to bold and every other row is set back to
		// normal, which clears the bold a recycled row may still carry.
		nom.setTypeface(null, equipe.getNom() != null && equipe.getNom().equals(nomEquipe) ? Typeface.BOLD : Typeface.NORMAL);
		TextView numero = (TextView) convertView.findViewById(R.id.Numero);
		numero.setText(Integer.toString(equipe.getPlace()));
		numero.setBackgroundResource(equipe.getFondNumeroClassement());
		((TextView) convertView.findViewById(R.id.Points)).setText(Integer.toString(equipe.getPoints()));
		((TextView) convertView.findViewById(R.id.Joues)).setText(Integer.toString(equipe.getJ()));
		((TextView) convertView.findViewById(R.id.Gagnes)).setText(Integer.toString(equipe.getVD()));
		((TextView) convertView.findViewById(R.id.Nulles)).setText(Integer.toString(equipe.getND()));
		((TextView) convertView.findViewById(R.id.Perdus)).setText(Integer.toString(equipe.getDD()));
		((TextView) convertView.findViewById(R.id.Diff)).setText(Integer.toString(equipe.getBPD()));
		// An up arrow for a team that climbed, a down arrow for one that fell, none otherwise.
		View progression = convertView.findViewById(R.id.progression);
		// An evolution of 0 hides the arrow with INVISIBLE rather than GONE, so the arrow's space
		// stays in the row.
		progression.setVisibility(equipe.getEvolution() != 0 ? View.VISIBLE : View.INVISIBLE);
		// Only the sign is used: -2 gives fleche_down and 3 gives fleche_up. With 0 the background
		// is still set to fleche_up, but the arrow is hidden.
		progression.setBackgroundResource(equipe.getEvolution() < 0 ? R.drawable.fleche_down : R.drawable.fleche_up);
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return children;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (!avecEntete) {
			// Without a header, the group row is an empty View, so the teams show with nothing
			// above them.
			return new View(context);
		}
		View entete = layoutInflater.inflate(R.layout.list_entete_classement_foot, null);
		((TextView) entete.findViewById(R.id.list_header_title)).setText(children.isEmpty() ? "" : children.get(0).getLibelleChampionnat());
		entete.findViewById(R.id.list_header_logo).setVisibility(View.INVISIBLE);
		entete.findViewById(R.id.Button01).setVisibility(View.INVISIBLE);
		entete.findViewById(R.id.live).setVisibility(View.INVISIBLE);
		// Consumes header clicks so the list does not fold the group when it is tapped.
		entete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		return entete;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
