/*
 * Shows a team's past matches in an expandable list, with one group per team index and that team's
 * matches as the rows under it. addItem sorts each entry into `groupe` (the team indices, in the
 * order first seen) and into `children` at the same position, so the two lists stay index-aligned.
 * getChildView chooses between the plain layout and the per-set layout using `isManche`, so
 * setManche must be called before rows are drawn. Both layouts reuse a holder stored on the row
 * view, and getGroupView titles each group from its first match.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListeDerniersMatchsAdapter extends MyExpandableListAdapter<Historique> {

	/**
	 * These layout ids also serve as tag keys in setTag/getTag. A row inflated for one layout
	 * therefore has no holder under the other key and is re-inflated rather than reused.
	 */
	private static final int HISTORIQUE = R.layout.list_historique_match;
	private static final int HISTORIQUE_MANCHE = R.layout.list_historique_match_tennis;

	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<Integer> groupe;
	private ArrayList<ArrayList<Historique>> children;
	private boolean isFromFicheEquipe;
	/**
	 * Defaults to false, so rows use the plain single-score layout until setManche(true) is
	 * called.
	 */
	private boolean isManche;
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ListeDerniersMatchsAdapter(Context context,boolean isFromFicheEquipe) {
		this.context = context;
		groupe = new ArrayList<Integer>();
		children = new ArrayList<ArrayList<Historique>>();
		layoutInflater = LayoutInflater.from(this.context);
		this.isFromFicheEquipe = isFromFicheEquipe;

	}

	/**
	 * Null is ignored. A new team index opens a group at the end, and its list is appended at that
	 * same position. For example, indices 5, 7, 5 give `groupe` [5, 7] and `children` [[first,
	 * third], [second]]. The size check holds because a new group's index always equals
	 * `children.size()`.
	 */
	@Override
	public void addItem(Historique match) {
		if (match != null) {
			if (!groupe.contains(match.getIndiceEquipe())) 
				groupe.add(match.getIndiceEquipe());

			int index = groupe.indexOf(match.getIndiceEquipe());
			if (children.size() < index + 1) 
				children.add(new ArrayList<Historique>());
			children.get(index).add(match);
		}
	}
	
	public void setManche(boolean isManche){
		this.isManche = isManche;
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {


		// Historique is assigned to Match here, so every stored entry is read through the Match
		// accessors.
		final Match historique = children.get(groupPosition).get(childPosition);
		final String joueur1 = historique.getEquipe1().getNom();
		final String joueur2 = historique.getEquipe2().getNom();

			final ViewHistoriqueHolder holder;
			if (!isManche) {
				// A holder is built only when there is no recycled view or the view carries no
				// holder under this layout's key.
				if (convertView == null || convertView.getTag(HISTORIQUE)==null) {
					convertView = layoutInflater.inflate(HISTORIQUE, null);
					holder = new ViewHistoriqueHolder();
					holder.temps = (TextView) convertView.findViewById(R.id.Temps);
					holder.champs = (TextView) convertView.findViewById(R.id.championnat);
					holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
					holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
					holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
					holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
					convertView.setTag(HISTORIQUE, holder);
				} else {
					holder = (ViewHistoriqueHolder) convertView.getTag(HISTORIQUE);
					// The reset clears the winner style left by a previous row. The plain layout's
					// score texts are rewritten just below.
					holder.reset(context);
				}
				// Only the first score entry is shown. An empty or null list leaves both score
				// fields blank.
				if (historique.getScore()!=null && historique.getScore().size()>0){
					holder.scoreJ1.setText(Integer.toString(historique.getScore().get(0).getScoreJ1()));
					holder.scoreJ2.setText(Integer.toString(historique.getScore().get(0).getScoreJ2()));
				} else {
					holder.scoreJ1.setText("");
					holder.scoreJ2.setText("");
				}
				//réduction des noms d'équipes si trop longs
				Configuration config = context.getResources().getConfiguration();
				// Large screens and above show full names. Smaller screens cut names longer than
				// 13 characters to their first 10 plus "...". A 15-character name becomes 13
				// characters, and a 13-character name is shown whole.
				if( (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
						>= Configuration.SCREENLAYOUT_SIZE_LARGE) {
					holder.equipe1.setText(joueur1);
					holder.equipe2.setText(joueur2);
				} else {
					if (joueur1.length()>13)
						holder.equipe1.setText(joueur1.substring(0,10)+"...");
					else 
						holder.equipe1.setText(joueur1);
					if (joueur2.length()>13)
						holder.equipe2.setText(joueur2.substring(0,10)+"...");
					else 
						holder.equipe2.setText(joueur2);
				}

			} else {
							
				if (convertView == null || convertView.getTag(HISTORIQUE_MANCHE)==null) {
					convertView = layoutInflater.inflate(HISTORIQUE_MANCHE, null);
					holder = new ViewHistoriqueHolder();
					holder.temps = (TextView) convertView.findViewById(R.id.Temps);
					holder.champs = (TextView) convertView.findViewById(R.id.championnat);						
					holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
					
					holder.scoreJ1S1 = (TextView) convertView.findViewById(R.id.ScoreJ1S1);
					holder.scoreJ1S2 = (TextView) convertView.findViewById(R.id.ScoreJ1S2);
					holder.scoreJ1S3 = (TextView) convertView.findViewById(R.id.ScoreJ1S3);
					holder.scoreJ1S4 = (TextView) convertView.findViewById(R.id.ScoreJ1S4);
					holder.scoreJ1S5 = (TextView) convertView.findViewById(R.id.ScoreJ1S5);
					
					holder.scoreJ2S1 = (TextView) convertView.findViewById(R.id.ScoreJ2S1);
					holder.scoreJ2S2 = (TextView) convertView.findViewById(R.id.ScoreJ2S2);
					holder.scoreJ2S3 = (TextView) convertView.findViewById(R.id.ScoreJ2S3);
					holder.scoreJ2S4 = (TextView) convertView.findViewById(R.id.ScoreJ2S4);
					holder.scoreJ2S5 = (TextView) convertView.findViewById(R.id.ScoreJ2S5);
					
					holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
					convertView.setTag(HISTORIQUE_MANCHE,holder);	
					
				} else {
					holder = (ViewHistoriqueHolder) convertView.getTag(HISTORIQUE_MANCHE);
					holder.reset(context);
				}
				
				holder.equipe1.setText(joueur1);
				holder.equipe2.setText(joueur2);
				
				// Score i fills set column i for both players. Null entries are skipped, so those
				// columns keep the blanks set by reset. The holder has only five set columns,
				// indexes 0 to 4.
				if(((Match)getChild(groupPosition, childPosition)).getScore()!=null){
					Score s;
					for(int i=0;i<((Match)getChild(groupPosition, childPosition)).getScore().size();i++){
						s = ((Match)getChild(groupPosition, childPosition)).getScore().get(i);
						if(s!=null){
							holder.getScore(1, i).setText(Integer.toString(s.getScoreJ1()));
							holder.getScore(2, i).setText(Integer.toString(s.getScoreJ2()));
						}
					}
				}				
			}

			holder.champs.setText(historique.getLibelleChampionnat());
						
			// The winner is decided on the first score entry. If J1 is higher, team 1 gets the
			// winner style. If the scores differ otherwise, team 2 gets it. On a tie, neither team
			// is highlighted.
			if (historique.getScore()!=null && historique.getScore().size()>0) {
				//si l'équipe gagne
				if (historique.getScore().get(0).getScoreJ1() > historique.getScore().get(0).getScoreJ2())
					holder.equipe1.setTextAppearance(context, R.style.textGagnantHistorique);
				//si l'équipe perd
				else if(historique.getScore().get(0).getScoreJ1() != historique.getScore().get(0).getScoreJ2())
					holder.equipe2.setTextAppearance(context, R.style.textGagnantHistorique);
			}

			// The match start is formatted as day/month/two-digit year. A new formatter is created
			// for each row.
			holder.temps.setText(new SimpleDateFormat("dd/MM/yy").format(historique.getDebut()));
			holder.temps.setTextAppearance(context, R.style.textHistorique);

			// The arrow is looked up on every call because the holder does not keep it.
			ImageView fleche = (ImageView)convertView.findViewById(R.id.Next);

			//id detail = 0 -> pas de detail
			if(historique.getId() == 0)
				fleche.setVisibility(View.INVISIBLE);
			else 
				fleche.setVisibility(View.VISIBLE);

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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

			// The group holder is stored with the untagged setTag, separate from the keyed child
			// holders.
			ViewHolderGroup holder = null;
			if(convertView == null){

				convertView = layoutInflater.inflate(R.layout.list_entete_dernier_match, null);
				holder = new ViewHolderGroup();
				holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
				holder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
				convertView.setTag(holder);
			}else
				holder = (ViewHolderGroup) convertView.getTag();

			holder.indicator.setBackgroundResource(isExpanded ? R.drawable.group_indicator_up : R.drawable.group_indicator_down );
			// The title fills the derniers_matchs format string with the first match's team name.
			// Every group has at least one entry, because addItem creates a group only while
			// adding an entry to it.
			holder.tv.setText(String.format(context.getString(R.string.derniers_matchs), children.get(groupPosition).get(0).getNomEquipe()));
			return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Historique> getChildren() {
		return null;
	}

	public static class ViewHolderGroup {
		TextView tv;
		ImageView indicator;
	}
	/**
	 * One holder class serves both layouts. The set-score fields stay null in plain-layout rows,
	 * and scoreJ1/scoreJ2 stay null in per-set rows.
	 */
	public static class ViewHistoriqueHolder {
		public TextView temps;		
		public TextView champs;
		public TextView equipe1;
		public TextView equipe2;
		public TextView scoreJ1;
		public TextView scoreJ2;
		public TextView scoreJ1S1;
		public TextView scoreJ1S2;
		public TextView scoreJ1S3;
		public TextView scoreJ1S4;
		public TextView scoreJ1S5;
		public TextView scoreJ2S1;
		public TextView scoreJ2S2;
		public TextView scoreJ2S3;
		public TextView scoreJ2S4;
		public TextView scoreJ2S5;		
		
		/**
		 * Maps player 1 or 2 and a zero-based set index from 0 to 4 to its cell. Any other player
		 * or set value returns null.
		 */
		public TextView getScore(int eq, int set){
			TextView res = null;
			if(eq ==1){
				switch(set){
					case 0 : res = scoreJ1S1;break;
					case 1 : res = scoreJ1S2;break;
					case 2 : res = scoreJ1S3;break;
					case 3 : res = scoreJ1S4;break;
					case 4 : res = scoreJ1S5;break;
				}				
			}else if(eq ==2){
				switch(set){
				case 0 : res = scoreJ2S1;break;
				case 1 : res = scoreJ2S2;break;
				case 2 : res = scoreJ2S3;break;
				case 3 : res = scoreJ2S4;break;
				case 4 : res = scoreJ2S5;break;
				}				
			}
			return res;
		}
		
		
		/**
		 * Team names go back to the default history style. The per-set cells are cleared and
		 * restyled only when they exist; a non-null scoreJ1S1 marks a per-set row.
		 */
		void reset(Context context) {
			equipe1.setTextAppearance(context, R.style.textHistorique);
			equipe2.setTextAppearance(context, R.style.textHistorique);
			if(scoreJ1S1!=null){
				scoreJ1S1.setText("");
				scoreJ1S2.setText("");
				scoreJ1S3.setText("");
				scoreJ1S4.setText("");
				scoreJ1S5.setText("");
				scoreJ2S1.setText("");
				scoreJ2S2.setText("");
				scoreJ2S3.setText("");
				scoreJ2S4.setText("");
				scoreJ2S5.setText("");
				scoreJ1S1.setTextAppearance(context, R.style.textClassique);
				scoreJ1S2.setTextAppearance(context, R.style.textClassique);
				scoreJ1S3.setTextAppearance(context, R.style.textClassique);
				scoreJ1S4.setTextAppearance(context, R.style.textClassique);
				scoreJ1S5.setTextAppearance(context, R.style.textClassique);
				scoreJ2S1.setTextAppearance(context, R.style.textClassique);
				scoreJ2S2.setTextAppearance(context, R.style.textClassique);
				scoreJ2S3.setTextAppearance(context, R.style.textClassique);
				scoreJ2S4.setTextAppearance(context, R.style.textClassique);
				scoreJ2S5.setTextAppearance(context, R.style.textClassique);
			}
		}
	}

}
