/*
 * Displays favourite matches in an expandable list where each group holds the matches of one
 * championship, keyed by the championship id in groupe and backed by the list at the same index in
 * children. addItem and findFavorites fill the two lists, getGroupView and getChildView bind
 * headers and match rows, and the favourite stars on both send add or remove actions through
 * GCMIntentService.notifAction. Each action carries a callback from positionsAtReply, which finds
 * the match again when the reply arrives and then calls notifyData. notifyData asks the Cache to
 * load favourites again, then drops matches or whole groups that are no longer favourite, or
 * refills a championship group, and refreshes the list. Every change must keep groupe and children
 * the same length and in the same order, because one position indexes both.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velmerel.football.CustomActivity;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddFavorisChampAction;
import com.velmerel.football.favoris.AddFavorisMatchAction;
import com.velmerel.football.favoris.RemoveFavorisChampAction;
import com.velmerel.football.favoris.RemoveFavorisMatchAction;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class ListeMatchBasketFavorisAdapter extends MyExpandableListAdapter<Match> implements ListMatchFavorisAdapter {
	
	private LayoutInflater				layoutInflater;
	
	private CustomActivity				customActivity;
	/**
	 * One championship id per group, in display order; the id at index i names the group whose
	 * matches are children.get(i).
	 */
	private ArrayList<Long>				groupe;
	/**
	 * Matches per group, parallel to groupe; group and child positions from the list index
	 * straight into these lists.
	 */
	private ArrayList<ArrayList<Match>>	children;
	/**
	 * Supplies the sport id sent with each action, the icons and labels for headers, and the list
	 * of favourite results that findFavorites and notifyData read.
	 */
	private Sport						sport;
	
	public ArrayList<Long> getGroupe () {
		
		return this.groupe;
	}

	/**
	 * Header views looked up once per inflated header and kept in the view's tag.
	 */
	public static class ViewHolderGroup {
		
		TextView	tv;
		ImageView	favoris;
		ImageView	drapeau;
		TextView	nomGoup;
	}
	
	/**
	 * Row views kept in the tag of each inflated match row, so recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		
		TextView temps, debut, equipe1, scoreJ1, scoreJ2, equipe2;
		ImageView favoris, video;
		LinearLayout cartonsEquipe1, cartonsEquipe2;
		
		/**
		 * Puts a recycled row back to a blank state before it is bound to another match, so the
		 * previous match's text, green score, bold time and selected star do not carry over; debut
		 * is left alone because it is hidden once at inflation.
		 */
		void reset(Context context){
			
			this.temps.setText("");
			this.equipe1.setText("");
			this.equipe2.setText("");
			
			this.scoreJ1.setText("");
			this.scoreJ2.setText("");
			
			this.scoreJ1.setTextAppearance(context, R.style.textClassique);
			this.scoreJ2.setTextAppearance(context, R.style.textClassique);
			this.temps.setTextAppearance(context, R.style.textClassique);
			
			this.favoris.setVisibility(View.VISIBLE);
			this.favoris.setSelected(false);
			
			// red cards are added again for each bound match
			this.cartonsEquipe1.removeAllViews();
			this.cartonsEquipe2.removeAllViews();
		}
	}
	
	/**
	 * The lists are held by reference, so addItem, clear and notifyData change the caller's groupe
	 * and children too.
	 */
	public ListeMatchBasketFavorisAdapter(CustomActivity customActivity, ArrayList<Long> groups, ArrayList<ArrayList<Match>> children, Sport sport) {

		this.customActivity = customActivity;						
		this.layoutInflater = LayoutInflater.from(this.customActivity.getActivity());						
		
		this.groupe = groups;
		this.children = children;
		this.sport = sport;
	}
	
	@Override
    public void addItem(Match match) {
     
 		 // A match whose championship id is new opens a group at the end of groupe.
 		 if (!groupe.contains(match.getIdChampionnat())) {
  
			groupe.add(match.getIdChampionnat());
			
		}
		 
		 int indexGroup = groupe.indexOf(match.getIdChampionnat());

		 // A list is appended only when children is shorter than the group index needs, which
		 // relies on children staying parallel to groupe; with groupe [10] and a match of
		 // championship 20, groupe becomes [10, 20], indexGroup is 1, children has size 1 < 2, so
		 // an empty list is added at index 1.
		 if (children.size() < indexGroup + 1) {
			 
			 children.add(new ArrayList<Match>());
			 
		 }
	
		 children.get(indexGroup).add(match);
     }

	//get child id
	public long getChildId(int groupPosition, int childPosition) {
		 
		// Ids are the positions themselves, so a row's id changes when rows above it are removed.
		return childPosition;
	}
	
	public Object getChild(int groupPosition, int childPosition) {
		
		return children.get(groupPosition).get(childPosition);
	}
	
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		
		// Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
		// from its tag and is reset.
		if (convertView == null) {

	    	convertView = layoutInflater.inflate(R.layout.liste_match_item, null);
	    	
	    	holder = new ViewHolder();
	    	
			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.debut = (TextView) convertView.findViewById(R.id.Debut);
			
			holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
			holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
			holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			holder.video = (ImageView) convertView.findViewById(R.id.Video);
			
			holder.cartonsEquipe1 = (LinearLayout) convertView.findViewById(R.id.Equipe1Cartons);
			holder.cartonsEquipe2 = (LinearLayout) convertView.findViewById(R.id.Equipe2Cartons);

			holder.debut.setVisibility(View.GONE);

			convertView.setTag(holder);
			
		}else{
			
			holder = (ViewHolder)convertView.getTag();
			holder.reset(customActivity.getActivity());
		}
		
		// At click time the listeners below read children again at the captured groupId and
		// childId, so they act on whichever match sits at those positions then.
		final Match match = (Match) getChild(groupPosition, childPosition);
						
		final int groupId = groupPosition;
		final int childId = childPosition;
		
		// Matches in state 3 or below get a working star, but the check after the switch hides it
		// again for state 3, so it stays visible only for states 2 and below.
		if (match.getEtat() <= 3) {
			
			holder.favoris.setSelected(match.isFavorites());
			holder.favoris.setOnClickListener(new View.OnClickListener() {
	           
				public void onClick(View v) {
	            	 
					// The star is disabled at once so a second tap cannot send another request,
					// and the view itself is handed to notifyAction with the action.
					v.setEnabled(false);
					
	            	// Selected means the match is already a favourite, so the tap removes it,
	            	// otherwise it adds it; the action gets a positionsAtReply callback, the
	            	// click-time positions and the match id as a string.
	            	if (!v.isSelected() ) {
	            		
	            		GCMIntentService.notifAction(customActivity.getActivity(), new AddFavorisMatchAction(positionsAtReply(children.get(groupId).get(childId)), groupId, childId), sport.id, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getId()), v);
	            		
	            	}else {
	            		
	            		GCMIntentService.notifAction(customActivity.getActivity(), new RemoveFavorisMatchAction(positionsAtReply(children.get(groupId).get(childId)), groupId, childId), sport.id, children.get(groupId).get(childId), Long.toString(children.get(groupId).get(childId).getId()), v);
	            		
	            	}
				}
	        });
			
			holder.favoris.invalidate();
			
		} else {
			
			holder.favoris.setVisibility(View.INVISIBLE);				
		}
		
		
		holder.equipe1.setText(match.getEquipe1().getNom());
		holder.equipe2.setText(match.getEquipe2().getNom());
			
		// Only the first score entry is shown; a score flagged as new is drawn green, and reset
		// restores the classic style when the row is reused.
		if (match.getScore() != null && match.getScore().size() > 0) {
			
			holder.scoreJ1.setText(Integer.toString(match.getScore().get(0).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(match.getScore().get(0).getScoreJ2()));
			
			if (match.getScore().get(0).isNouveauScore()) {
				
				holder.scoreJ1.setTextAppearance(customActivity.getActivity(), R.style.textVertClassique);
				holder.scoreJ2.setTextAppearance(customActivity.getActivity(), R.style.textVertClassique);
				
			}
		}
		
		// State 1 shows the start time of day, state 2 the elapsed time in bold green, and states
		// 3 to 8 their elapsed-time text.
		switch (match.getEtat()) {
		
			case 1 : {
				
				holder.temps.setText(DataHelper.getHeureFormat().format(match.getDebut()));
				break;
			}
			
			case 2 : {
								    	
				holder.temps.setText(match.getTempsEcoule());
				holder.temps.setTextAppearance(customActivity.getActivity(), R.style.textVertGras);
				break;
			}
			
			case 3 : {
				
				holder.temps.setText(match.getTempsEcoule());
				break;
			}
			
			case 4 : {
				
				holder.temps.setText(match.getTempsEcoule());
				break;
			}
			
			case 5 : {
				
				// States 5 and 6 shorten the elapsed text to the first two characters of its first
				// word, a space, then its second word, so "abcd efg" becomes "ab efg"; the text
				// must have at least two words and a first word of two or more characters.
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0,2) + " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);	
				break;
			}
			
			case 6 : {
				
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0,2) + " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);	
				break;
			}
			
			case 7 : {
				
				holder.temps.setText(match.getTempsEcoule());	
				break;
			}
			
			case 8 : {
				
				holder.temps.setText(match.getTempsEcoule());	
				break;
			}	
			
		}
		
		// Hides the star for state 3 and later states; state 7 is excluded here, but the branch
		// above has already hidden it.
		if (match.getEtat() > 2 && match.getEtat() != 7) {
			
			holder.favoris.setVisibility(View.INVISIBLE);				
			
		}
		
		holder.video.setVisibility((children.get(groupPosition).get(childPosition).isVideosDisponibles() == true ? View.VISIBLE : View.INVISIBLE));
		
		// One red-card icon per card of team 1, square at the list size from DimensionHelper and
		// centred vertically.
		for(int i=0; i<children.get(groupPosition).get(childPosition).getEquipe1().getCartons(); i++){
			
			ImageView image = new ImageView(customActivity.getActivity());
			image.setBackgroundResource(R.drawable.ia_carton_rouge);
			
			LayoutParams mParams = new LayoutParams(DimensionHelper.getCartonRougeListeSize(customActivity.getActivity()), DimensionHelper.getCartonRougeListeSize(customActivity.getActivity()));
			mParams.gravity = Gravity.CENTER_VERTICAL;
			image.setLayoutParams(mParams);
					
			holder.cartonsEquipe1.addView(image);
		    
		}
		
		// The same icons for team 2's cards, in its own container.
		for(int i=0; i<children.get(groupPosition).get(childPosition).getEquipe2().getCartons(); i++){
			
			ImageView image = new ImageView(customActivity.getActivity());
			image.setBackgroundResource(R.drawable.ia_carton_rouge);
			
			LayoutParams mParams = new LayoutParams(DimensionHelper.getCartonRougeListeSize(customActivity.getActivity()), DimensionHelper.getCartonRougeListeSize(customActivity.getActivity()));
			mParams.gravity = Gravity.CENTER_VERTICAL;
			
			image.setLayoutParams(mParams);
			holder.cartonsEquipe2.addView(image);
		    
		}
		
		return convertView;
	}
 
	//get child count
	public int getChildrenCount(final int groupPosition) {
		return children.get(groupPosition).size();
	}
	
	//get group
	public Object getGroup(final int groupPosition) {
		return groupe.get(groupPosition);
	}

	//get group count
	public int getGroupCount() {
		return groupe.size();
	}
	
    @Override
	public boolean areAllItemsEnabled() {
        
    	return true;
    }
	
	//get group id
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	//get group view
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
	    
		ViewHolderGroup holder = null;
		
	    // Fresh headers are inflated and tagged with their holder; recycled ones reuse it, so
	    // every field below must be set again on each bind.
	    if (convertView == null) {
	    	
	    	convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
	        holder = new ViewHolderGroup();
	            
		    holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
		        
		    holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
		    holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
		    holder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);

		    convertView.setTag(holder);
		    
	    }else {
	    	
	        holder = (ViewHolderGroup) convertView.getTag();
	    }
	    
	    final int groupId = groupPosition;
	    
	    // Header text, flag and star all come from the group's first match; an empty group gets a
	    // blank header instead.
	    if (children.get(groupPosition).size() > 0){
	    	
	    	holder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());
	    	
	    	// The header is filled in only when groupe also has an entry at this position.
	    	if(groupe.size() > groupPosition){
	    	
	    	holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
		    holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);

		    holder.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " : " + children.get(groupPosition).get(0).getLibelleChampionnat());
		    
		    // Copies the first match's championship label to every match of the group, so all of
		    // them carry the label shown in the header.
		    for (Match match : this.children.get(groupPosition)) {
		    
		    	match.setLibelleChampionnat(this.children.get(groupPosition).get(0).getLibelleChampionnat());
		    	
		    }
		    
			String imageUri = ImageDownloader.getImageUri(customActivity.getActivity(), "pays/", this.children.get(groupPosition).get(0).getImgPays(), sport);
		    
			// When the country image name equals the sport's list-item label, the sport's own icon
			// is drawn; the pending ImageLoader task for this reused view is cancelled first so a
			// late image cannot replace it.
			if (!this.children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())) {
	            				            				            												
				// Clears a sport icon that an earlier bind of this recycled view may have left as
				// background behind the flag.
				holder.drapeau.setBackgroundResource(0);
				ImageLoader.getInstance().displayImage(imageUri, holder.drapeau, ImageDownloader.getDisplayOptions(sport));																					
							            					            							            	
			}else {
			
        		ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
        		holder.drapeau.setImageBitmap(null);
                holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
                
            }
			
			// A star is offered only when the first match has a non-zero championship cote id; it
			// shows the championship favourite flag, and a tap sends an add or remove championship
			// action keyed by that id, with child position 0.
			if (this.children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
			
				holder.favoris.setVisibility(View.VISIBLE);			    
			    holder.favoris.setSelected(this.children.get(groupPosition).get(0).isFavoritesChampionnat());   			
		        holder.favoris.setOnClickListener(new View.OnClickListener() {		            
		        
		        	public void onClick(View v) {
	            	
	        			v.setEnabled(false);
	        			
	            		if (!v.isSelected() ) {
	            		
	            			GCMIntentService.notifAction(customActivity.getActivity(), new AddFavorisChampAction(positionsAtReply(children.get(groupId).get(0)), groupId, 0), sport.id, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
	            		
	            		}else {			            		
	            			
	            			GCMIntentService.notifAction(customActivity.getActivity(), new RemoveFavorisChampAction(positionsAtReply(children.get(groupId).get(0)), groupId, 0), sport.id, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);			            			            					            					            				
	            							            		
	            		}
					}
				});
		        
		        holder.favoris.invalidate();
				    
			}else {
				
				holder.favoris.setVisibility(View.INVISIBLE);
				
			}
			
	    	}else{
	    		
	    		this.children.remove(groupPosition);
	    		this.groupe.remove(groupPosition);
	    		notifyDataSetChanged();
	    	}
	    } else {
	    	
	    	// Empty group: blank the text, hide the star and drop any flag, including one still
	    	// loading.
	    	holder.nomGoup.setText("");
	    	holder.tv.setText("");
	    	holder.favoris.setVisibility(View.INVISIBLE);
	    	ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
	    	holder.drapeau.setImageBitmap(null);
	    	holder.drapeau.setBackgroundResource(0);
	    }
	    
	    // Giving the header a listener that does nothing makes the header view handle taps itself,
	    // so the list does not get them as group clicks.
	    convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
									
			}
		});
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
		
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		
		return true;
	}
	
    public void onGroupCollapsed(int groupPosition) {
    	
		super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
    	
		super.onGroupExpanded(groupPosition);
    }

	@Override
	public void clear () {
		
		// Empties both lists together so they stay parallel; no refresh is requested here.
		this.groupe.clear();
		this.children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}
	
	/**
	 * Puts back every match of sport.resultatMatchsFavoris with this championship cote id, marking
	 * its championship as favourite; addItem places each under its championship id, opening a
	 * group when needed, and nothing happens when that list is null.
	 */
	public void findFavorites(long idCoteChampionnat){
		
		if (this.sport.resultatMatchsFavoris != null) {
			
			for (Match match : this.sport.resultatMatchsFavoris){
			
				if (match.getIdCoteChampionnat() == idCoteChampionnat) {
					
					match.setFavoritesChampionnat(true);
					addItem(match);
				
				}				
			}
		}
	}
	
	/**
	 * Hands an action's reply to notifyData with the positions its match has when the reply
	 * comes, since an earlier reply may have removed rows or groups after the click. Once the
	 * match, or for a championship its group, has left the list, there is nothing to update.
	 */
	private ListMatchFavorisAdapter positionsAtReply(final Match match) {
		return new ListMatchFavorisAdapter() {
			@Override
			public void notifyData(String operation, int position, int positionEnfant, boolean favori) {
				// Positions are found again by value: if the group was at index 2 and group 0 was
				// removed in between, groupAtReply is now 1; a group that has gone gives -1 for
				// both.
				int groupAtReply = groupe.indexOf(match.getIdChampionnat());
				int childAtReply = groupAtReply < 0 ? -1 : children.get(groupAtReply).indexOf(match);
				// A championship reply only needs its group, so it goes on with childAtReply -1,
				// while a match reply needs the match itself still to be listed.
				if (childAtReply >= 0 || (groupAtReply >= 0 && operation.equals("cid")))
					ListeMatchBasketFavorisAdapter.this.notifyData(operation, groupAtReply, childAtReply, favori);
			}
		};
	}
	
	@Override
	public void notifyData(String operation, int position, int positionEnfant, boolean favori) {
	
        // The favourites for this sport are loaded into the cache again before the list is
        // changed.
        Cache.getInstance(this.customActivity.getActivity()).loadMyFavorites(this.customActivity.application, Cache.getInstance(this.customActivity.getActivity()).getSportInstance(this.sport.id));

        // Read before anything is removed, since the group may be emptied below; the group at
        // position must hold at least one match.
        long tempChampId = this.children.get(position).get(0).getIdCoteChampionnat();	        
		
        // A cid reply concerns a championship; it returns after refreshing, so the match branch
        // below is never reached for it.
        if (operation.equals("cid")){
			
			// Championship removed: each match loses the championship flag and stays only if it is
			// a favourite itself or either of its teams is.
			if (!favori){
				
				Iterator<Match> iterator = this.children.get(position).iterator();
				
				while (iterator.hasNext()) {
										
					Match match = iterator.next();
					match.setFavoritesChampionnat(false);
	
					if (!match.isFavorites() && !match.getEquipe1().isFavorites() && !match.getEquipe2().isFavorites()){
												
						iterator.remove();
						
					}
				}
                                                    
                // With no match left, the group goes from both lists and the sport's favourite
                // results of that championship are purged, so findFavorites cannot bring them
                // back.
                if (this.children.get(position).size() == 0) {
                    
                	this.children.remove(position);
                	// The id at the same index is removed, keeping groupe in step with children.
                	this.groupe.remove(position);
        			                                 
                    if (this.sport.resultatMatchsFavoris!= null) {
                                            	
                        Iterator<Match> iterator2 = this.sport.resultatMatchsFavoris.iterator();
            			
            			while (iterator2.hasNext()) {
            				
                            Match match = iterator2.next();
                            if (match.getIdCoteChampionnat() == tempChampId) {
                                
                            	iterator2.remove();
                            	                
                            }
                            
                        }
            			
                    }
                    
        		}
                
			}else{
				// Championship added: the group is emptied, then findFavorites adds every
				// favourite result with this championship cote id.
				this.children.get(position).clear();
				this.findFavorites(tempChampId);
				
			}
			this.notifyDataSetChanged();
			
			return;			
		}
		
		// A mid reply concerns one match: its row is removed only when the match is no longer a
		// favourite and neither its championship nor either team is; an emptied group leaves both
		// lists, and the list is refreshed only when a row went away.
		if (operation.equals("mid")){		
									
			if (!favori && !this.children.get(position).get(positionEnfant).isFavoritesChampionnat() && 
					!this.children.get(position).get(positionEnfant).getEquipe1().isFavorites() &&
					!this.children.get(position).get(positionEnfant).getEquipe2().isFavorites()){
				this.children.get(position).remove(positionEnfant);
				if(this.children.get(position).size() == 0){
	                		this.children.remove(position);
	                	    this.groupe.remove(position);

	                	}
				this.notifyDataSetChanged();
			}
		}
	}
}
