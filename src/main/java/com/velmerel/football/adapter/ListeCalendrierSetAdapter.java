/*
 * Builds an expandable calendar of set-scored matches, one group per championship id, with up to
 * five set scores per side on each match row. `groupe` holds the championship ids and `children`
 * holds the rows, and index i of one must match index i of the other. `addItem` and
 * `replaceChildrenForGroup` put a synthetic header match with id -1 at row 0 of each group.
 * `getChildView` draws that row as a navigation header that calls the `CalendrierListener`, and
 * draws other rows as matches with a match-favourite toggle. `getGroupView` reads row 0 for the
 * flag, championship label and championship-favourite toggle, and `notifyData` refreshes that flag
 * from `Cache` before redrawing.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.classement.CalendrierListener;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddCalendrierChampAction;
import com.velmerel.football.favoris.AddMatchAction;
import com.velmerel.football.favoris.RemoveCalendrierChampAction;
import com.velmerel.football.favoris.RemoveMatchAction;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListeCalendrierSetAdapter extends ListeCalendrierAdapter implements ListeClassementAdapter{
	/**
	 * These layout ids also serve as view tag keys, so a recycled view built for the other row
	 * kind fails the `getTag` check and is inflated again rather than reused.
	 */
	private static final int ITEM = R.layout.list_item_calendrier_set;
    private static final int HEADER = R.layout.calendrier_header;
    /**
     * Championship ids, one per group, kept in the same order as the lists in `children`.
     */
    private ArrayList<Long> groupe;
    /**
     * Rows per group; when a group is built by `addItem` or `replaceChildrenForGroup`, row 0 is a
     * header match whose id is -1.
     */
    private ArrayList<ArrayList<Match>> children;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private Sport sport;
    private CalendrierListener listener;
    
    /**
	 * @return the groupe
	 */
	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	/**
	 * @param groupe the groupe to set
	 */
	public void setGroupe(ArrayList<Long> groupe) {
		this.groupe = groupe;
	}

	/**
	 * @param children the children to set
	 */
	public void setChildren(ArrayList<ArrayList<Match>> children) {
		this.children = children;
	}

	/**
	 * The two lists are stored as given, not copied, and the adapter later changes them in
	 * `addItem`, `clear` and `replaceChildrenForGroup`.
	 */
	public ListeCalendrierSetAdapter(Activity activity, CalendrierListener listener, ArrayList<Long> groupe, ArrayList<ArrayList<Match>> children, Sport sport) {
		this.activity = activity;
		layoutInflater = LayoutInflater.from(this.activity);
		this.groupe = groupe;
		this.children = children;
		this.sport = sport;
		this.listener = listener;
	}
	
	/**
	 * Finds the group for the match's championship id, appending the id if it is new, then appends
	 * the match to that group's rows. Example: `groupe` [10], `children` [[h10, a]]; a match for
	 * championship 20 gives `groupe` [10, 20] and index 1; `children.size()` is 1 < 2, so [h20] is
	 * appended and the match follows, giving [h20, m].
	 */
	public void addItem(final Match match){
		if(!groupe.contains(match.getIdChampionnat()))
			groupe.add(match.getIdChampionnat());
		int index = groupe.indexOf(match.getIdChampionnat());
			// A group's list is created only when it does not exist yet, so its header is built
			// once, from the first match added to it; the new list lands at `index` only while
			// `children` had exactly as many lists as `groupe` before the call.
			if(children.size()<index + 1){
				// navigation header placed first in each new group
				Match matchNull = new Match();
				// Id -1 is what `getChildView` tests to draw this row as a header instead of a
				// match.
				matchNull.setId(-1L);
				matchNull.setNomGroup(match.getNomGroup());
				matchNull.setLibelleChampionnat(match.getLibelleChampionnat());
				matchNull.setLibellePays(match.getLibellePays());
				matchNull.setIdChampionnat(match.getIdChampionnat());
				matchNull.setJournee(match.getJournee());
				matchNull.setImgPays(match.getImgPays());
				matchNull.setIdCoteChampionnat(match.getIdCoteChampionnat());
				matchNull.setFavoritesChampionnat(match.isFavoritesChampionnat());
				matchNull.setFavorites(match.isFavorites());
				matchNull.setJourneeMax(match.getJourneeMax());
				matchNull.setDebut(match.getDebut());
				matchNull.setDateJournee(match.getDateJournee());
				matchNull.setNBA(match.isNBA());
				matchNull.setNBAParams(match.getNBAParams());
				children.add(new ArrayList<Match>());
				children.get(index).add(matchNull);
			}
		children.get(index).add(match);
	}

	public boolean areAllItemsEnabled() {
        return true;
    }

    public Match getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Uses the row position within its group as the child id.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Caches the views of one match row: both team names, five set-score columns per side and the
     * favourite button.
     */
    public static class ViewHolderMatch {
        TextView equipe1;
        TextView equipe2;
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
        ImageView favoris;

        /**
         * Player 1 or 2 and set index 0 to 4 select a column, e.g. `getScore(2, 2)` returns
         * `scoreJ2S3`; any other player or set gives null.
         */
        public TextView getScore(int joueur, int set) {
        	if(joueur == 1){
	        	if(set == 0)
					return scoreJ1S1;
				if(set == 1)
					return scoreJ1S2;
				if(set == 2)
					return scoreJ1S3;
				if(set == 3)
					return scoreJ1S4;
				if(set == 4)
					return scoreJ1S5;
        	}else if(joueur == 2){
        		if(set == 0)
					return scoreJ2S1;
				if(set == 1)
					return scoreJ2S2;
				if(set == 2)
					return scoreJ2S3;
				if(set == 3)
					return scoreJ2S4;
				if(set == 4)
					return scoreJ2S5;
        	}
			return null;
        }

        /**
         * Clears every score and restores the plain style, and shows the favourite button
         * unselected, so a recycled row keeps nothing from the match it showed before.
         */
        void reset(Context context) {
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
            favoris.setVisibility(View.VISIBLE);
            favoris.setSelected(false);
            equipe1.setTextAppearance(context, R.style.textClassique);
            equipe2.setTextAppearance(context, R.style.textClassique);
        }

		public TextView equipe1J1;
		public TextView equipe2J1;
		public TextView equipe1J2;
		public TextView equipe2J2;
    }

    public static class ViewHolderHeader {
        TextView text;
    }

    /**
     * Draws row 0 style headers (id -1) with the HEADER layout and every other row as a match with
     * the ITEM layout.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	// Final copies so the header's click listener can read the positions later.
    	final int groupeId = groupPosition;
    	final int childId = childPosition;
        long id = children.get(groupPosition).get(childPosition).getId();

        final Match match = getChild(groupPosition, childPosition);
        if(id!=-1){
        	View viewTab = convertView;
        	ViewHolderMatch holder;
            // Inflates anew when there is no view to reuse or when the view was built as a header
            // and so has no ITEM tag.
            if (viewTab == null || viewTab.getTag(ITEM) == null) {
            	viewTab = layoutInflater.inflate(ITEM, null);
                holder = new ViewHolderMatch();
                holder.equipe1 = (TextView) viewTab.findViewById(R.id.EquipeA);
                holder.equipe2 = (TextView) viewTab.findViewById(R.id.EquipeB);
                holder.scoreJ1S1 = (TextView) viewTab.findViewById(R.id.ScoreJ1S1);
                holder.scoreJ1S2 = (TextView) viewTab.findViewById(R.id.ScoreJ1S2);
                holder.scoreJ1S3 = (TextView) viewTab.findViewById(R.id.ScoreJ1S3);
                holder.scoreJ1S4 = (TextView) viewTab.findViewById(R.id.ScoreJ1S4);
                holder.scoreJ1S5 = (TextView) viewTab.findViewById(R.id.ScoreJ1S5);
                holder.scoreJ2S1 = (TextView) viewTab.findViewById(R.id.ScoreJ2S1);
                holder.scoreJ2S2 = (TextView) viewTab.findViewById(R.id.ScoreJ2S2);
                holder.scoreJ2S3 = (TextView) viewTab.findViewById(R.id.ScoreJ2S3);
                holder.scoreJ2S4 = (TextView) viewTab.findViewById(R.id.ScoreJ2S4);
                holder.scoreJ2S5 = (TextView) viewTab.findViewById(R.id.ScoreJ2S5);
                holder.favoris = (ImageView) viewTab.findViewById(R.id.Button01);
                viewTab.setTag(ITEM, holder);

            } else {
            	holder = (ViewHolderMatch) viewTab.getTag(ITEM);
            	// The reset is needed because the code below only writes scores for the sets
            	// present and only touches the favourite when `etat` is below 3.
            	holder.reset(activity);
            }
            
            // The match-favourite button is only offered while `etat` is below 3; otherwise it is
            // hidden but keeps its space.
            if(match.getEtat()<3){
            	holder.favoris.setVisibility(View.VISIBLE);
            	holder.favoris.setSelected(match.isFavorites());
            	holder.favoris.setOnClickListener(new View.OnClickListener() {
            		@Override
            		public void onClick(View v){
            			// The tapped button is disabled and passed to
            			// `GCMIntentService.notifAction`; its current selected state picks the
            			// remove action, otherwise the add action, keyed by the match id as a
            			// string.
            			v.setEnabled(false);
            			if (!v.isSelected()){
            				GCMIntentService.notifAction(activity,
                                    new AddMatchAction(),
                                    sport.id,
                                    match,
                                            Long.toString(match.getId()), v);
            			}
            			else {
            				GCMIntentService.notifAction(activity,
            						new RemoveMatchAction(),
                                    sport.id,
                                    match,
                                    		Long.toString(match.getId()), v);
            			}
            		}
            	});
            	holder.favoris.invalidate();
            	
            }else
            	holder.favoris.setVisibility(View.INVISIBLE);
            
    		holder.equipe1.setText(DimensionHelper.getCalendrierItemLabel(activity, match.getEquipe1().getNom()));
    		holder.equipe2.setText(DimensionHelper.getCalendrierItemLabel(activity, match.getEquipe2().getNom()));
            
            // Each `Score` entry is one set, written to column i+1 for both sides. Example:
            // entries 6-4 and 3-6 give J1S1 "6", J2S1 "4", J1S2 "3", J2S2 "6", and the other
            // columns stay blank from the reset.
            if(!(children.get(groupPosition).get(childPosition).getScore()==null)){
	            for(int i=0; i<children.get(groupPosition).get(childPosition).getScore().size(); i++){
	            	Score score = children.get(groupPosition).get(childPosition).getScore().get(i);
	            	holder.getScore(1,i).setText(Integer.toString(score.getScoreJ1()));
	            	holder.getScore(2,i).setText(Integer.toString(score.getScoreJ2()));
	            }
            }
            return viewTab;
        }else{
        	View viewTab = convertView;
        	ViewHolderHeader holder;
            // Header rows reuse a view only if it carries the HEADER tag; otherwise a header
            // layout is inflated.
            if (viewTab == null || viewTab.getTag(HEADER) == null) {
            	viewTab = layoutInflater.inflate(HEADER, null);
            	holder = new ViewHolderHeader();
            	holder.text = (TextView) viewTab.findViewById(R.id.textView1);
            	viewTab.setTag(HEADER, holder);
            } else {
            	holder = (ViewHolderHeader) viewTab.getTag(HEADER);
            }
            // Shows the group name with the round date in brackets, e.g. "Groupe A (12/03)".
            holder.text.setText(children.get(groupPosition).get(childPosition).getNomGroup() + " (" + children.get(groupPosition).get(childPosition).getDateJournee() + ")");
            viewTab.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				// Passes the progress bar found inside the tapped header, the group index and
    				// the row then at that position to `loadCalendar`.
    				listener.loadCalendar(v.findViewById(R.id.progressBar1), groupeId, children.get(groupeId).get(childId));
    			}
    		});
            return viewTab;
        }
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

    public static class ViewHolderGroup {
        TextView tv;
        ImageView drapeau;
        ImageView favoris;
    }

    /**
     * Binds a group row from the group's row 0: country flag, championship label and the
     * championship-favourite toggle.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final int groupId = groupPosition;
        View viewTab = convertView;
        // The holder is built only on a fresh inflate and stored under the untagged key, so reused
        // views already carry it.
        if (viewTab == null){
        	viewTab = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
        	ViewHolderGroup holder = new ViewHolderGroup();
            holder.favoris = (ImageView) viewTab.findViewById(R.id.Favoris);
            holder.tv = (TextView) viewTab.findViewById(R.id.list_header_title);
            holder.drapeau = (ImageView) viewTab.findViewById(R.id.list_header_logo);
            viewTab.setTag(holder);
        }
        ViewHolderGroup holder = (ViewHolderGroup) viewTab.getTag();
        viewTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
        
    	// Everything below reads row 0, so it only runs for groups that have rows.
    	if(children.get(groupPosition).size()>0){
    	String uri = ImageDownloader.getImageUri(activity.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), sport);
        
    	// When the country image name equals the sport's list-item label, a static sport icon is
    	// shown instead of a downloaded flag; `cancelDisplayTask` stops a pending load for this
    	// reused view from overwriting it, and the other branch clears that background before
    	// loading.
    	if (!children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())) {
    		holder.drapeau.setBackgroundResource(0);
    		ImageLoader.getInstance().displayImage(uri, holder.drapeau, ImageDownloader.getDisplayOptions(sport));
    	} 	
    	else {
    		  ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
    		  holder.drapeau.setImageBitmap(null);
    		  holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
    	}
    	
    		holder.tv.setText(children.get(groupPosition).get(0).getLibelleChampionnat());
    		// The championship toggle is shown only for a non-zero cote id; that id, as a string,
    		// is the key sent to `notifAction`, and both actions receive this adapter as a
    		// `ListeClassementAdapter`.
    		if(!(children.get(groupPosition).get(0).getIdCoteChampionnat()==0)){
	    		holder.favoris.setVisibility(View.VISIBLE);
	    		holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
	    		holder.favoris.setOnClickListener(new View.OnClickListener() {
	    			public void onClick(View v){
	    				v.setEnabled(false);
	    				if (!v.isSelected()){
	    					GCMIntentService.notifAction(activity,
	                                    new AddCalendrierChampAction(children.get(groupId).get(0).getLibellePays(), (ListeClassementAdapter) ListeCalendrierSetAdapter.this),
	                                    sport.id,
	                                    children.get(groupId).get(0),
	                                    		Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
	    				}
	    				else {
	    					GCMIntentService.notifAction(activity,
	                                    new RemoveCalendrierChampAction((ListeClassementAdapter) ListeCalendrierSetAdapter.this),
	                                    sport.id,
	                                    children.get(groupId).get(0),
	                                    		Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
	    				}
	    			}
	    		});
    		}else
    			holder.favoris.setVisibility(View.INVISIBLE);
	    holder.favoris.invalidate();
    	} 
    	return viewTab;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

	@Override
	public void clear() {
		// Both lists are emptied together, keeping group indexes and row lists aligned.
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

	public ArrayList<Match> getChildren(int groupePosition) {
		// Returns the group's own list, so changes made through it change the adapter's data.
		return children.get(groupePosition);
	}

	@Override
	public void notifyData() {
		// Each group's favourite flag is recomputed from the cache, using the cote id on row 0.
		// Groups without rows are skipped.
		for(int i=0; i<children.size(); i++){
			if(children.get(i).isEmpty())
				continue;
			Match match = children.get(i).get(0);
			if(Cache.getInstance(activity.getApplicationContext()).containsChampionnatFavoris(match.getIdCoteChampionnat(), sport)){
				match.setFavoritesChampionnat(true);
        	}else
        		match.setFavoritesChampionnat(false);
		}
		// The redraw makes `getGroupView` read the updated flag from each group's row 0.
		notifyDataSetChanged();
	}

	@Override
	public void replaceChildrenForGroup(int groupe, List<Match> listeMatchCalendrier) {
		children.get(groupe).clear();
		if(listeMatchCalendrier.size()>0){
			Match headerNavigation = new Match();
			headerNavigation.setId(-1L);
			
			headerNavigation.setNomGroup(listeMatchCalendrier.get(0).getNomGroup());
			headerNavigation.setImgPays(listeMatchCalendrier.get(0).getImgPays());
			headerNavigation.setLibellePays(listeMatchCalendrier.get(0).getLibellePays());
			headerNavigation.setLibelleChampionnat(listeMatchCalendrier.get(0).getLibelleChampionnat());
			headerNavigation.setIdChampionnat(listeMatchCalendrier.get(0).getIdChampionnat());
			headerNavigation.setIdCoteChampionnat(listeMatchCalendrier.get(0).getIdCoteChampionnat());
			headerNavigation.setFavoritesChampionnat(listeMatchCalendrier.get(0).isFavoritesChampionnat());
			headerNavigation.setFavorites(listeMatchCalendrier.get(0).isFavorites());
			headerNavigation.setJournee(listeMatchCalendrier.get(0).getJournee());
			headerNavigation.setJourneeMax(listeMatchCalendrier.get(0).getJourneeMax());
			headerNavigation.setDebut(listeMatchCalendrier.get(0).getDebut());
			headerNavigation.setDateJournee(listeMatchCalendrier.get(0).getDateJournee());
			headerNavigation.setNBA(listeMatchCalendrier.get(0).isNBA());
			headerNavigation.setNBAParams(listeMatchCalendrier.get(0).getNBAParams());
			
			children.get(groupe).add(headerNavigation);
			children.get(groupe).addAll(listeMatchCalendrier);
		}
	}
}
