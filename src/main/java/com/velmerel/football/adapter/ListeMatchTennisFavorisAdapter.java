/*
 * Shows favourite tennis matches in an expandable list, with one group per championship id and one
 * row per match, and inflates each row from a singles or a doubles layout. The list groupe holds
 * the championship ids, and children holds the match lists at the same positions. addItem,
 * notifyData and the empty-group branch of getGroupView all change both lists together, so the two
 * keep the same length. Star buttons on rows and headers hand an add or remove action to
 * GCMIntentService.notifAction, wrapped by positionsAtReply. notifyData then drops or refills rows
 * and calls notifyDataSetChanged so the list redraws.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.CustomActivity;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddFavorisChampAction;
import com.velmerel.football.favoris.AddFavorisMatchAction;
import com.velmerel.football.favoris.RemoveFavorisChampAction;
import com.velmerel.football.favoris.RemoveFavorisMatchAction;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

public class ListeMatchTennisFavorisAdapter extends MyExpandableListAdapter<Match> implements ListMatchFavorisAdapter {
	
	private CustomActivity customActivity;
	private LayoutInflater layoutInflater;
	/**
	 * Championship ids in display order; the id at position i labels the match list
	 * children.get(i).
	 */
	private ArrayList<Long> groupe;
	/**
	 * Match lists parallel to groupe; getChildrenCount and getChildView index into it with the
	 * list's group and child positions.
	 */
	private ArrayList<ArrayList<Match>> children;
	private Sport sport;
	
	/**
	 * Both layout ids also serve as view tag keys, so a recycled row records which of the two
	 * layouts it was inflated from.
	 */
	private static final int ITEM_SIMPLE = R.layout.list_item_match_tennis;
	private static final int ITEM_DOUBLE = R.layout.list_item_match_tennis_double;
	
	public ListeMatchTennisFavorisAdapter(CustomActivity customActivity,ArrayList<Long> groups, ArrayList<ArrayList<Match>> children, Sport sport){
    	this.customActivity = customActivity;
    	layoutInflater = LayoutInflater.from(customActivity.getActivity()); 
    	this.groupe = groups;
    	this.children = children;	
    	this.sport = sport;
    }

	/**
	 * Puts a match under its getIdChampionnat group, creating the group at the end if needed.
	 * Example: with groupe [10] and children [[a]], adding a match of championship 20 makes groupe
	 * [10, 20] and index 1. children has size 1, which is less than 2, so an empty list is
	 * appended and the match goes into it.
	 */
	public void addItem(Match match){
		if (!groupe.contains(match.getIdChampionnat()))
			groupe.add(match.getIdChampionnat());
		int index = groupe.indexOf(match.getIdChampionnat());
		// A new list is only needed when the group was just appended; an existing group already
		// has its list at that index.
		if (children.size() < index+1)
			children.add(new ArrayList<Match>());
		children.get(index).add(match);
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are simply positions, so a row's id changes whenever rows before it are removed.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * Binds one match row by reusing or inflating the layout that fits singles or doubles, then
	 * fills names, service icons, scores, the time, the state text and the star button.
	 */
	public View getChildView(final int groupPosition,final int childPosition, boolean isLastChild, final View convertView, ViewGroup parent) {

		View root = convertView;
		// This fresh holder is only kept when a view is inflated; on reuse it is replaced by the
		// holder stored under the layout's tag.
		ViewHolder holder = new ViewHolder();
    	if (!children.get(groupPosition).get(childPosition).isDoubleMatch()){
    		// A recycled view of the other layout has no tag under this key, so it is discarded
    		// and a new one inflated. For example, a doubles row handed back for a singles match
    		// returns null for ITEM_SIMPLE.
    		if (root == null || root.getTag(ITEM_SIMPLE) == null) {
    			root = layoutInflater.inflate(ITEM_SIMPLE, null);
    			
				holder.equipe1 = (TextView) root.findViewById(R.id.EquipeA);
				holder.equipe2 = (TextView) root.findViewById(R.id.EquipeB);
				holder.temps = (TextView) root.findViewById(R.id.Temps);
				holder.etat = (TextView) root.findViewById(R.id.Etat);
				holder.favoris = (ImageView) root.findViewById(R.id.Button01);
				holder.temps = (TextView) root.findViewById(R.id.Temps);
				holder.etat = (TextView) root.findViewById(R.id.Etat);
				holder.scoreJ1S1 = (TextView) root.findViewById(R.id.ScoreJ1S1);
				holder.scoreJ1S2 = (TextView) root.findViewById(R.id.ScoreJ1S2);
				holder.scoreJ1S3 = (TextView) root.findViewById(R.id.ScoreJ1S3);
				holder.scoreJ1S4 = (TextView) root.findViewById(R.id.ScoreJ1S4);
				holder.scoreJ1S5 = (TextView) root.findViewById(R.id.ScoreJ1S5);
				holder.scoreJ2S1 = (TextView) root.findViewById(R.id.ScoreJ2S1);
				holder.scoreJ2S2 = (TextView) root.findViewById(R.id.ScoreJ2S2);
				holder.scoreJ2S3 = (TextView) root.findViewById(R.id.ScoreJ2S3);
				holder.scoreJ2S4 = (TextView) root.findViewById(R.id.ScoreJ2S4);
				holder.scoreJ2S5 = (TextView) root.findViewById(R.id.ScoreJ2S5);
				holder.serviceJ1 = (ImageView) root.findViewById(R.id.serviceJ1);
				holder.serviceJ2 = (ImageView) root.findViewById(R.id.serviceJ2);
				holder.video = (ImageView) root.findViewById(R.id.Video);
				root.setTag(ITEM_SIMPLE, holder);
    		}else{
    			holder = (ViewHolder) root.getTag(ITEM_SIMPLE);
    			// reset wipes the previous match's scores, styles and icon states, because the
    			// code below only sets what the current match has (e.g. only the sets present in
    			// its score list).
    			holder.reset(customActivity.getActivity(),ITEM_SIMPLE);
    		}
			holder.equipe1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom());
			holder.equipe2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom());
    	} else {
    		if (root == null || root.getTag(ITEM_DOUBLE) == null) {
	    		root = layoutInflater.inflate(ITEM_DOUBLE, null);
				holder.equipe1J1 = (TextView) root.findViewById(R.id.EquipeA1);
				holder.equipe1J2 = (TextView) root.findViewById(R.id.EquipeA2);
				holder.equipe2J1 = (TextView) root.findViewById(R.id.EquipeB1);
				holder.equipe2J2 = (TextView) root.findViewById(R.id.EquipeB2);
				holder.temps = (TextView) root.findViewById(R.id.Temps);
				holder.etat = (TextView) root.findViewById(R.id.Etat);
				holder.favoris = (ImageView) root.findViewById(R.id.Button01);
				holder.temps = (TextView) root.findViewById(R.id.Temps);
				holder.etat = (TextView) root.findViewById(R.id.Etat);
				holder.scoreJ1S1 = (TextView) root.findViewById(R.id.ScoreJ1S1);
				holder.scoreJ1S2 = (TextView) root.findViewById(R.id.ScoreJ1S2);
				holder.scoreJ1S3 = (TextView) root.findViewById(R.id.ScoreJ1S3);
				holder.scoreJ1S4 = (TextView) root.findViewById(R.id.ScoreJ1S4);
				holder.scoreJ1S5 = (TextView) root.findViewById(R.id.ScoreJ1S5);
				holder.scoreJ2S1 = (TextView) root.findViewById(R.id.ScoreJ2S1);
				holder.scoreJ2S2 = (TextView) root.findViewById(R.id.ScoreJ2S2);
				holder.scoreJ2S3 = (TextView) root.findViewById(R.id.ScoreJ2S3);
				holder.scoreJ2S4 = (TextView) root.findViewById(R.id.ScoreJ2S4);
				holder.scoreJ2S5 = (TextView) root.findViewById(R.id.ScoreJ2S5);
				holder.serviceJ1 = (ImageView) root.findViewById(R.id.serviceJ1);
				holder.serviceJ2 = (ImageView) root.findViewById(R.id.serviceJ2);
				holder.video = (ImageView) root.findViewById(R.id.Video);
				root.setTag(ITEM_DOUBLE, holder);
    		}
    		else{
    			holder = (ViewHolder) root.getTag(ITEM_DOUBLE);
    			holder.reset(customActivity.getActivity(),ITEM_DOUBLE);
    		}
    		// Doubles names hold both players separated by '/': "A/B" puts "A" in the first line
    		// and "B" in the second. Index 1 is read, so each side's name must contain a '/'.
    		holder.equipe1J1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[0]);
			holder.equipe2J1.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[0]);
			holder.equipe1J2.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[1]);
			holder.equipe2J2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[1]);
    	}
		// Service icons show only for state 2, the state labelled Live below. Service 1 hides the
		// second player's icon, service 2 hides the first player's, and 0 hides both. Other values
		// leave both as reset left them.
		if (children.get(groupPosition).get(childPosition).getEtat()==2){
			switch (children.get(groupPosition).get(childPosition).getService()) {
				case 1:
					holder.serviceJ2.setVisibility(View.INVISIBLE);
					break;
				case 2:
					holder.serviceJ1.setVisibility(View.INVISIBLE);
					break;
				case 0:
					holder.serviceJ1.setVisibility(View.INVISIBLE);
					holder.serviceJ2.setVisibility(View.INVISIBLE);			
					break;
			}
		} else {
			holder.serviceJ1.setVisibility(View.INVISIBLE);
			holder.serviceJ2.setVisibility(View.INVISIBLE);	
		}
			
		// Kept final so the click listener below can capture the match bound to this row.
		final Match match = (Match) getChild(groupPosition, childPosition);		
		
		if(children.get(groupPosition).get(childPosition).isVideosDisponibles())
			holder.video.setVisibility(View.VISIBLE);
		else holder.video.setVisibility(View.INVISIBLE);
		
		/*
		 * Gestion des favoris
		 */
		if (children.get(groupPosition).get(childPosition).getEtat() < 3){
			// The star reflects the match's own favourite flag; it is shown only for states below
			// 3.
			holder.favoris.setSelected(match.isFavorites());
			holder.favoris.setVisibility(View.VISIBLE);
			holder.favoris.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button is disabled before the request and passed on to notifAction
					// together with the match and its id.
					v.setEnabled(false);
					if(!v.isSelected()){
						// Selection decides between add and remove. The group and child positions
						// given are those at bind time; positionsAtReply recomputes them when the
						// reply is handled.
						GCMIntentService.notifAction(customActivity.getActivity(),new AddFavorisMatchAction(positionsAtReply(match),groupPosition,childPosition),sport.id,match,Long.toString(match.getId()),v);
					}else {
						GCMIntentService.notifAction(customActivity.getActivity(),new RemoveFavorisMatchAction(positionsAtReply(match),groupPosition,childPosition),sport.id,match,Long.toString(match.getId()),v);
					}
				}
			});
			holder.favoris.invalidate();
		} else
			holder.favoris.setVisibility(View.INVISIBLE);
	
		// Each Score in the list fills one set column by index, through getScore (sets 0 to 4).
		// Both players' cells get the numbers from the same Score.
		if (((Match) getChild(groupPosition, childPosition)).getScore() !=null){
			for (int i=0;i<((Match) getChild(groupPosition, childPosition)).getScore().size();i++){
				Score score = ((Match) getChild(groupPosition, childPosition)).getScore().get(i);
				holder.getScore(1, i).setText(Integer.toString(score.getScoreJ1()));
				holder.getScore(2, i).setText(Integer.toString(score.getScoreJ2()));
				// New scores are drawn in the green style; reset restores textClassique when the
				// view is reused.
				if (score.isNouveauScore()){
					holder.getScore(1, i).setTextAppearance(customActivity.getActivity(),R.style.textVertClassique);
					holder.getScore(2, i).setTextAppearance(customActivity.getActivity(),R.style.textVertClassique);
				}
			}
		}
		// Start time in hours and minutes, formatted in the device's default time zone.
		holder.temps.setText(new SimpleDateFormat("HH:mm").format(children.get(groupPosition).get(childPosition).getDebut()));
		
		// The state value picks the text. State 2 shows "Live" in green bold, and state 3 shows
		// the finished string. States 7 and 8 overwrite the start time with the elapsed-time text.
		// Any other value leaves etat empty from reset.
		switch(children.get(groupPosition).get(childPosition).getEtat()){
			case 1:
				holder.etat.setText("");
				break;
			case 2:
				holder.etat.setText("Live");
				holder.etat.setTextAppearance(customActivity.getActivity(),R.style.textVertGras);
				break;
			case 3:
				holder.etat.setText(customActivity.getString(R.string.finis));
				break;
			case 5:
				// Keeps the first two characters of the first word plus the second word. For
				// example, "1234 X" becomes "12 X". Both words must exist and the first must have
				// at least two characters.
				holder.etat.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) + " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
				break;
			case 6:
				// Same output as state 5 but guarded. A first word shorter than two characters
				// gives an empty start, and without a second word nothing is appended, so "7"
				// shows "".
				String tempsEcoule = "";
				if (children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].length() >= 2)
					tempsEcoule = children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2);
				if (children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ").length > 1)
					tempsEcoule += " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1];
				holder.etat.setText(tempsEcoule);
				break;
			case 7:
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
				break;
			case 8:
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
				break;
		}
		
		// A second pass on the star: every state above 2 hides it, except that state 7 is left as
		// the earlier block set it.
		if (children.get(groupPosition).get(childPosition).getEtat() > 2&&children.get(groupPosition).get(childPosition).getEtat()!=7){
			holder.favoris.setVisibility(View.INVISIBLE);
		}
		
		return root;
	}

	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groupe.get(groupPosition); 
	}

	public int getGroupCount() {
		return groupe.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Builds the championship header from the group's first match: country and championship
	 * labels, group name, flag image and championship star. An empty group is dropped from both
	 * lists instead.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View root = convertView;
		ViewHolderGroup holder = null;
		if (root == null) {
			root = layoutInflater.inflate(R.layout.list_entete_match_tennis, null);
			holder = new ViewHolderGroup();
			
			holder.favoris = (ImageView) root.findViewById(R.id.Favoris);
			holder.tv = (TextView) root.findViewById(R.id.list_header_title);
			holder.drapeau = (ImageView) root.findViewById(R.id.list_header_logo);
			holder.nomGoup = (TextView) root.findViewById(R.id.textView1);
			root.setTag(holder);
		} else {
			holder = (ViewHolderGroup) root.getTag();
		}
		// A position past the end means the data shrank since the list last laid out;
		// notifyDataSetChanged asks it to lay out again.
		if (groupe.size()>groupPosition){
			if (children.get(groupPosition).size()>0){
				holder.drapeau.setBackgroundResource(R.drawable.tennis_item);
				holder.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " : " + children.get(groupPosition).get(0).getLibelleChampionnat());
				holder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());
				// Every match in the group takes the first match's championship label, so all rows
				// agree with the header.
				for (Match match : children.get(groupPosition)){
					match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
				}	
				String imageUri = ImageDownloader.getImageUri(customActivity.getActivity(),"pays/", children.get(groupPosition).get(0).getImgPays(),sport);
				// When the image name equals the sport's list-item label, the sport's own icon is
				// shown instead of a downloaded flag.
				if (!children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())){

					// The tennis background set above is cleared so it does not show behind the
					// downloaded image.
					holder.drapeau.setBackgroundResource(0);
					ImageLoader.getInstance().displayImage(imageUri, holder.drapeau,ImageDownloader.getDisplayOptions(sport));
				} else {
					// Cancelling any pending load on this recycled ImageView keeps a late download
					// from replacing the icon.
					ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
					holder.drapeau.setImageBitmap(null);
					holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
				}
				// A championship star is offered only when the first match has a non-zero
				// getIdCoteChampionnat. That id is the one sent with the add or remove action.
				if (children.get(groupPosition).get(0).getIdCoteChampionnat()!=0){
					holder.favoris.setVisibility(View.VISIBLE);
					holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
					holder.favoris.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							v.setEnabled(false);
							if(!v.isSelected()){
								GCMIntentService.notifAction(customActivity.getActivity(),new AddFavorisChampAction(positionsAtReply(children.get(groupPosition).get(0)),groupPosition,0),sport.id,children.get(groupPosition).get(0),Long.toString(children.get(groupPosition).get(0).getIdCoteChampionnat()),v);
							}else {
								GCMIntentService.notifAction(customActivity.getActivity(),new RemoveFavorisChampAction(positionsAtReply(children.get(groupPosition).get(0)),groupPosition,0),sport.id,children.get(groupPosition).get(0),Long.toString(children.get(groupPosition).get(0).getIdCoteChampionnat()),v);
							}
						}
					});
					holder.favoris.invalidate();
				}else holder.favoris.setVisibility(View.INVISIBLE);	
			} else {
				// An empty group is removed from both parallel lists at the same position, and the
				// list is told to rebuild without it.
				children.remove(groupPosition);
				groupe.remove(groupPosition);
				notifyDataSetChanged();
			}
		}else notifyDataSetChanged();
		
		
		// The empty listener makes the header consume its own taps.
		root.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return root;
	}

	public boolean hasStableIds() {
		return true;
	}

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
	
	public static class ViewHolderGroup {
		ImageView drapeau;
		ImageView favoris;
		TextView tv;
		TextView nomGoup;
	}
		
	public static class ViewHolder {
		TextView equipe1;
		TextView equipe2;
		TextView temps;
		TextView etat;
		ImageView favoris;
		public TextView equipe1J1;
		public TextView equipe1J2;
		public TextView equipe2J1;
		public TextView equipe2J2;
		TextView scoreJ1S1;
		TextView scoreJ1S2;
		TextView scoreJ1S3;
		TextView scoreJ1S4;
		TextView scoreJ1S5;
		TextView scoreJ2S1;
		TextView scoreJ2S2;
		TextView scoreJ2S3;
		TextView scoreJ2S4;
		TextView scoreJ2S5;
		ImageView serviceJ1;
		ImageView serviceJ2;
		ImageView video;
		
		
		/**
		 * Maps a player (1 or 2) and a zero-based set index (0 to 4) to the matching score cell.
		 * Any other combination returns null.
		 */
		public TextView getScore(int joueur, int set) {
			if (joueur==1)
				switch (set) {
					case 0:
						return scoreJ1S1;
					case 1:
						return scoreJ1S2;
					case 2:
						return scoreJ1S3;
					case 3:
						return scoreJ1S4;
					case 4:
						return scoreJ1S5;
				}
			else if (joueur==2)
				switch (set) {
					case 0:
						return scoreJ2S1;
					case 1:
						return scoreJ2S2;
					case 2:
						return scoreJ2S3;
					case 3:
						return scoreJ2S4;
					case 4:
						return scoreJ2S5;
				}
			return null;
		}
		
		/**
		 * Restores a recycled holder to neutral: empty scores in the plain style, both service
		 * icons visible, empty state text, no video icon, and a visible unselected star.
		 */
		void reset(Context context, int type){			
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
			serviceJ1.setVisibility(View.VISIBLE);
			serviceJ2.setVisibility(View.VISIBLE);
			temps.setTextAppearance(context, R.style.textClassique);
			etat.setTextAppearance(context, R.style.textClassique);
			etat.setText("");
			video.setVisibility(View.INVISIBLE);
			favoris.setVisibility(View.VISIBLE);
			favoris.setSelected(false);
			// Only the name views of the given layout exist in this holder, so the type decides
			// which ones are restyled.
			switch (type) {
				case ITEM_SIMPLE:
					equipe1.setTextAppearance(context, R.style.textClassique);
					equipe2.setTextAppearance(context, R.style.textClassique);
					break;
				case ITEM_DOUBLE:
					equipe1J1.setTextAppearance(context, R.style.textClassique);
					equipe1J2.setTextAppearance(context, R.style.textClassique);
					equipe2J1.setTextAppearance(context, R.style.textClassique);
					equipe2J2.setTextAppearance(context, R.style.textClassique);
					break;

				default:
					break;
			}
		}
	}

	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}
	
	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}
	
	/**
	 * Re-adds, through addItem, every match from sport.resultatMatchsFavoris whose
	 * getIdCoteChampionnat equals the given id, after marking it as a favourite championship. It
	 * does nothing when that list is null.
	 */
	public void findFavorites(long groupe){
		if (sport.resultatMatchsFavoris!=null)
		for (Match match : sport.resultatMatchsFavoris) {
			if (match.getIdCoteChampionnat()==groupe) {
				match.setFavoritesChampionnat(true);
				addItem(match);
			}
		}
	}
	
	/**
	 * Hands an action's reply to notifyData with the positions its match has when the reply
	 * comes, since an earlier reply may have removed rows or groups after the click. Once the
	 * match, or for a championship its group, has left the list, there is nothing to update.
	 */
	private ListMatchFavorisAdapter positionsAtReply(final Match match){
		return new ListMatchFavorisAdapter() {
			@Override
			public void notifyData(String type,int groupPosition,int childPosition,boolean favorites){
				// Example: the match was bound at group 1, but an earlier reply removed group 0.
				// indexOf now returns 0, so the update hits the right group.
				int groupAtReply = groupe.indexOf(match.getIdChampionnat());
				int childAtReply = groupAtReply < 0 ? -1 : children.get(groupAtReply).indexOf(match);
				// For a "cid" reply the child position is not used by notifyData, so a group match
				// alone is enough.
				if (childAtReply >= 0 || (groupAtReply >= 0 && type.equals("cid")))
					ListeMatchTennisFavorisAdapter.this.notifyData(type,groupAtReply,childAtReply,favorites);
			}
		};
	}
	
	public void notifyData(String type,int groupPosition,int childPosition,boolean favorites){
		
		// Reloads the user's favourites into the cache for this sport before the list is changed.
		Cache.getInstance(customActivity.getActivity()).loadMyFavorites(customActivity.application,Cache.getInstance(customActivity.getActivity()).getSportInstance(sport.id));
		
		// Read before anything is removed, because the group may be emptied and deleted below.
		long idChamp = children.get(groupPosition).get(0).getIdCoteChampionnat();
		
		if (type.equals("cid")){
			if (!favorites){
				// Removal goes through the iterator so the list can shrink during the walk without
				// a ConcurrentModificationException. A match stays only if it, or one of its two
				// teams, is still a favourite.
				Iterator<Match> iterator = children.get(groupPosition).iterator();
				while (iterator.hasNext()){
					Match match = iterator.next();
					match.setFavoritesChampionnat(false);
					if (!match.isFavorites())
						if (!match.getEquipe1().isFavorites())
							if (!match.getEquipe2().isFavorites())
								iterator.remove();
				}
				if (children.get(groupPosition).size()==0){
					children.remove(groupPosition);
					// groupe is parallel to children, so the key at the same position is removed.
					groupe.remove(groupPosition);
					// Once the group is gone, this championship's matches are also purged from
					// sport.resultatMatchsFavoris, so findFavorites cannot bring them back.
					if (sport.resultatMatchsFavoris!=null){
						Iterator<Match> iteratorFavoris = sport.resultatMatchsFavoris.iterator();
						while (iteratorFavoris.hasNext()){
							Match o1 = iteratorFavoris.next();
							if (o1.getIdCoteChampionnat() == idChamp)
								iteratorFavoris.remove();
						}
					}
				}
				notifyDataSetChanged();
			} else {
				// Adding a championship rebuilds its group from scratch: the rows are cleared and
				// then refilled from sport.resultatMatchsFavoris through findFavorites.
				children.get(groupPosition).clear();
				findFavorites(idChamp);
				notifyDataSetChanged();
			}
		} else if (type.equals("mid"))
			if (!favorites)
				if (!children.get(groupPosition).get(childPosition).isFavoritesChampionnat())
					if (!children.get(groupPosition).get(childPosition).getEquipe1().isFavorites())
						if (!children.get(groupPosition).get(childPosition).getEquipe2().isFavorites()){
							// A match reply removes the row only when nothing else keeps it:
							// neither its championship nor either team is a favourite. If this
							// empties the group, the group goes from both lists.
							children.get(groupPosition).remove(childPosition);
							if (children.get(groupPosition).size()==0){
								children.remove(groupPosition);
								groupe.remove(groupPosition);
							}
							notifyDataSetChanged();
						}
	}
}
