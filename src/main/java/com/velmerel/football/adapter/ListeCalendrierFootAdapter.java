/*
 * Feeds an expandable list of matches grouped by championship. `groupe` holds one championship id
 * per group, and `children` holds that group's rows at the same index. `addItem` and
 * `replaceChildrenForGroup` build the rows and may put a synthetic row with id -1 first.
 * `getChildView` draws that row as a clickable round header that passes the group back to the
 * `CalendrierListener` to load. Group headers show a flag or sport icon, the championship label
 * and a favourite toggle, and match rows show teams, score, time and red cards. Favourite taps go
 * through `GCMIntentService.notifAction`, and `notifyData` re-reads championship favourites from
 * `Cache` before refreshing.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ListeCalendrierFootAdapter extends ListeCalendrierAdapter implements ListeClassementAdapter{
	/**
	 * Holds a group header's views; it is stored as the view's tag so a recycled header skips the
	 * `findViewById` lookups.
	 */
	public static class ViewHolderGroup {
        TextView tv;
        ImageView drapeau;
		ImageView favoris;
    }	
	
	/**
	 * Filled for each match row. `getChildView` inflates a new row on every call, so this holder
	 * is never stored as a tag or reused.
	 */
	public static class ViewHolderMatch {
        TextView equipe1, scoreJ1, scoreJ2, equipe2, temps, debut;
        ImageView video, favoris;
        LinearLayout cartonsEquipe1, cartonsEquipe2;
        
    }	
	
    private Activity activity;
    /**
     * Entry i holds the rows of group i in `groupe`; its first element may be a header row whose
     * id is -1.
     */
    private ArrayList<ArrayList<Match>> children;
    /**
     * Championship ids in insertion order. `addItem` never adds the same id twice, so each
     * championship maps to exactly one group.
     */
    private ArrayList<Long> groupe;
    private String imgPays;
    private Sport sport;
    private CalendrierListener listener;
    private LayoutInflater layoutInflater;
    
    public ArrayList<Long> getGroupe() {
		return groupe;
	}

	public void setGroupe(ArrayList<Long> groupe) {
		this.groupe = groupe;
	}
	
	public void setChildren(ArrayList<ArrayList<Match>> children) {
		this.children = children;
	}

	public ListeCalendrierFootAdapter(Activity a, CalendrierListener l, ArrayList<Long> groupe, ArrayList<ArrayList<Match>> children, String imgPays, Sport sport) {
        activity = a;
        layoutInflater = LayoutInflater.from(activity);
        this.groupe = groupe;
        this.children = children;
        this.imgPays = imgPays;
        this.sport = sport;
        listener = l;
    }

	@Override
	public void addItem(Match item) {
		if (!groupe.contains(item.getIdChampionnat())) {
			groupe.add(item.getIdChampionnat());
		}
		
		// The group index is also the index into `children`, so both lists must stay in step.
		int pos = groupe.indexOf(item.getIdChampionnat());
		
		// A new list is added only when this group has none yet. For example, with `groupe` [10,
		// 20] and two lists, a match of championship 30 gives pos 2, and 2 < 3 adds the list at
		// index 2.
		if (children.size() < pos + 1) {
			children.add(pos, new ArrayList<Match>());
		}
		// Navigation header inserted before the first match of a multi-round championship
		if (children.get(pos).size() == 0 && item.getJourneeMax() > 1 ) {
			// The header copies everything the header row and `getGroupView` read from child 0:
			// round number, round count, group name, date, NBA data, and the championship label,
			// flag, ids and favourite flags.
			Match m = new Match();
			m.setId(-1);
			m.setNomGroup(item.getNomGroup());
			m.setLibelleChampionnat(item.getLibelleChampionnat());
			m.setLibellePays(item.getLibellePays());
			m.setIdChampionnat(item.getIdChampionnat());
			m.setJournee(item.getJournee());
			m.setImgPays(item.getImgPays());
			m.setIdCoteChampionnat(item.getIdCoteChampionnat());
			m.setFavoritesChampionnat(item.isFavoritesChampionnat());
			m.setFavorites(item.isFavorites());
			m.setJourneeMax(item.getJourneeMax());
			m.setDebut(item.getDebut());
			m.setDateJournee(item.getDateJournee());
			m.setNBA(item.isNBA());
			m.setNBAParams(item.getNBAParams());
			children.get(pos).add(m);
		}	
		children.get(pos).add(item);
	}

	@Override
	public Match getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the row's position inside its group, not the match id.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ViewHolderMatch holder = null;
		// An id of -1 marks a header row added by `addItem` or `replaceChildrenForGroup`.
		final long id = children.get(groupPosition).get(childPosition).getId() ;
		  
        final Match match = getChild(groupPosition, childPosition);
        
        View rowView = null;

        if (id != -1) {
        	// `convertView` is not reused here, so the red-card containers start empty each time
        	// and the loops below can add icons without clearing them first.
        	rowView = layoutInflater.inflate(R.layout.liste_match_item, null);
        	holder = new ViewHolderMatch();
        	holder.equipe1 = (TextView) rowView.findViewById(R.id.EquipeA);
        	holder.scoreJ1 = (TextView) rowView.findViewById(R.id.ScoreJ1);
        	holder.scoreJ2 = (TextView) rowView.findViewById(R.id.ScoreJ2);
        	holder.equipe2 = (TextView) rowView.findViewById(R.id.EquipeB);
        	holder.favoris = (ImageView) rowView.findViewById(R.id.Button01);
        	holder.temps = (TextView) rowView.findViewById(R.id.Temps);        	
        	holder.debut = (TextView) rowView.findViewById(R.id.Debut);
        	holder.video = (ImageView) rowView.findViewById(R.id.Video);
        	holder.cartonsEquipe1 = (LinearLayout) rowView.findViewById(R.id.Equipe1Cartons);
        	holder.cartonsEquipe2 = (LinearLayout) rowView.findViewById(R.id.Equipe2Cartons);
        	
        	// The favourite toggle is shown only for states below 3; from state 3 up it is hidden.
        	if (match.getEtat() < 3) {
				holder.favoris.setVisibility(View.VISIBLE);
				holder.favoris.setSelected(match.isFavorites());
        	
	        	holder.favoris.setOnClickListener(new OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			// The button is disabled on tap and passed to `notifAction`. Its current
	        			// selected state chooses between adding and removing the match favourite,
	        			// keyed by the match id as text.
	        			v.setEnabled(false);
	        			if (!v.isSelected()) {
	        				GCMIntentService.notifAction(activity, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
	        				
	        			} else {
	        				GCMIntentService.notifAction(activity, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
	        			}
	        		}
	        	});
				holder.favoris.invalidate();
        	} else {
        		holder.favoris.setVisibility(View.INVISIBLE);
        	}
        	
			holder.equipe1.setText(DimensionHelper.getCalendrierItemLabel(activity, match.getEquipe1().getNom()));
        	holder.equipe2.setText(DimensionHelper.getCalendrierItemLabel(activity, match.getEquipe2().getNom()));
        	// Only the first `Score` entry is shown; with a null or empty score list the score
        	// views keep whatever the layout gives them.
        	if (match.getScore() != null && match.getScore().size() > 0) {
	        	holder.scoreJ1.setText(Integer.toString(match.getScore().get(0).getScoreJ1()));
	        	holder.scoreJ2.setText(Integer.toString(match.getScore().get(0).getScoreJ2()));
        	}

        	// State 1 shows the start hour and state 2 the elapsed time in the `textVertGras`
        	// style. States 3, 4, 7 and 8 show the elapsed text as is. States 5 and 6 rebuild it
        	// from its first two characters plus its second space-separated word, so "abcd efg"
        	// becomes "ab efg". Any other state leaves the time view untouched.
        	switch (match.getEtat()) {
	    		case 1 : {
					holder.temps.setText(DataHelper.getHeureFormat().format(match.getDebut()));
	        		break;
	    		}
	    		case 2 : {
					holder.temps.setText(match.getTempsEcoule());
	    			holder.temps.setTextAppearance(activity, R.style.textVertGras);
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
					holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) + " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
				    break;
	    		}
	    		case 6 : {
					holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) + " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
				    break;
	    		}
				case 7:
				case 8 : {
					holder.temps.setText(match.getTempsEcoule());
				    break;
				}
        	}
        	
        	holder.debut.setText(DataHelper.getDateCourteFormat().format(match.getDebut()));
        	
        	// `INVISIBLE` rather than `GONE`, so the row keeps the video icon's space.
        	holder.video.setVisibility((match.isVideosDisponibles()) ? View.VISIBLE : View.INVISIBLE);
        	
        	// One square red-card icon per card of team 1, sized by `DimensionHelper` and centred
        	// vertically in its container.
        	for (int i=0; i<match.getEquipe1().getCartons(); i++) {
        		ImageView carton = new ImageView(activity);
				carton.setBackgroundResource(R.drawable.ia_carton_rouge);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(activity), DimensionHelper.getCartonRougeListeSize(activity));
				params.gravity = Gravity.CENTER_VERTICAL;
				carton.setLayoutParams(params);
				
				holder.cartonsEquipe1.addView(carton);
        	}
        	
        	// Same as above for team 2's cards.
        	for (int i=0; i<match.getEquipe2().getCartons(); i++) {
        		ImageView carton = new ImageView(activity);
				carton.setBackgroundResource(R.drawable.ia_carton_rouge);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(activity), DimensionHelper.getCartonRougeListeSize(activity));
				params.gravity = Gravity.CENTER_VERTICAL;
				carton.setLayoutParams(params);
				
				holder.cartonsEquipe2.addView(carton);
        	}
        	
        	return rowView;
        } else {
        	// Copies of the positions for the click listener below.
        	final int groupeId = groupPosition;
        	final int childId = childPosition;
        	rowView = layoutInflater.inflate(R.layout.calendrier_header, null);
        	
        	// The label is the round date in brackets for NBA data. With exactly two rounds it is
        	// the first-leg or second-leg string, picked by whether the round is 1. Otherwise it
        	// is the group name.
        	String texte = "";
        	if (children.get(groupPosition).get(childPosition).isNBA()) {
        		texte = " (" + children.get(groupPosition).get(childPosition).getDateJournee() + ")";
        	} else if (children.get(groupPosition).get(childPosition).getJourneeMax() == 2) {
        		if (children.get(groupPosition).get(childPosition).getJournee() == 1) {
        			texte = activity.getString(R.string.match_aller);
        		} else {
        			texte = activity.getString(R.string.match_retour);
        		}
        		 
        	} else {
        		texte = children.get(groupPosition).get(childPosition).getNomGroup();
        	}
        	TextView tv = (TextView) rowView.findViewById(R.id.textView1);
        	tv.setText(texte);
        	
        	rowView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener gets the header's own progress bar, the group index and the row
					// found at this index at tap time. After `replaceChildrenForGroup` that is the
					// new header.
					listener.loadCalendar(v.findViewById(R.id.progressBar1), groupeId, children.get(groupeId).get(childId));					
				}
			});
        }
        return rowView;		
        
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
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
        final int groupId = groupPosition;

        // Header views are recycled. The tagged holder avoids new lookups, but every field below
        // is set again so stale values from another group are overwritten.
        if (convertView == null) {
            convertView  = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
            holder = new ViewHolderGroup();
            holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
            holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
            holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        convertView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });
        // Child 0 supplies the image. When its trimmed `imgPays` equals the sport's list-item
        // label, the sport icon is used instead of a flag.
        if (children.get(groupPosition).size() > 0) {
        String url = ImageDownloader.getImageUri(activity.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), sport);
        if (!children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())) {
        	// The background is cleared so a sport icon left by a recycled view does not show
        	// behind the loaded flag.
        	holder.drapeau.setBackgroundResource(0);
        	ImageLoader.getInstance().displayImage(url, holder.drapeau, ImageDownloader.getDisplayOptions(sport));
        } else {
        	// A pending load is cancelled so a late flag cannot replace the sport icon on this
        	// recycled view.
        	ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
        	holder.drapeau.setImageBitmap(null);
        	holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
        }
        }

        if (children.get(groupPosition).size() > 0) {
        	holder.tv.setText(children.get(groupPosition).get(0).getLibelleChampionnat());
        	// An `idCoteChampionnat` of 0 hides the championship toggle.
        	if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
				holder.favoris.setVisibility(View.VISIBLE);
				holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
	        	
	        	holder.favoris.setOnClickListener(new OnClickListener() {
	        		@Override
	        		public void onClick(View v) {
	        			v.setEnabled(false);
	        			
	        			if (!v.isSelected()) {
	        				// Rows are read by group index at tap time. The add action gets the
	        				// country label and this adapter, the remove action only this adapter,
	        				// and both are keyed by `idCoteChampionnat` as text.
	        				GCMIntentService.notifAction(activity, new AddCalendrierChampAction(children.get(groupId).get(0).getLibellePays(), ListeCalendrierFootAdapter.this), sport.id, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
	        			} else {
	        				GCMIntentService.notifAction(activity, new RemoveCalendrierChampAction(ListeCalendrierFootAdapter.this), sport.id, children.get(groupId).get(0), Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
	        			}
	        		}
	        	});
        	} else {
        		holder.favoris.setVisibility(View.INVISIBLE);
        	}
			// The `invalidate` call runs only when the group has rows; with none, the header keeps
			// the recycled title and toggle.
			holder.favoris.invalidate();
        }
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
    public boolean areAllItemsEnabled() {
        return true;
    } 
    
    /**
     * Both lists are cleared together so group and row indices stay aligned.
     */
    public void clear() {
  	  groupe.clear();
  	  children.clear();
    }

	@Override
	public ArrayList<Match> getChildren() {
		// Returns no flat list; the rows of one group come from `getChildren(int)`.
		return null;
	}
	
    /**
     * Returns the adapter's own list, so changes to it change what the adapter shows.
     */
    public ArrayList<Match> getChildren(int groupPos) {
        return children.get(groupPos);
    }

	@Override
	public void notifyData() {
		Match match;
		for (int i = 0; i < children.size(); i++) {
			// Empty groups are skipped. The championship favourite flag is stored
			// on the first child, which getGroupView also reads.
			if (children.get(i).isEmpty()) {
				continue;
			}
			// For a group built by `addItem` this is usually the header row, which carries the
			// championship fields.
			match = children.get(i).get(0);
			// The cache lookup runs while locked on the sport's favourites list.
			synchronized (sport.listeFavoris) {
				// The flag is set to the cache's answer in both cases, so a championship removed
				// from favourites is cleared too.
				if (Cache.getInstance(activity.getApplicationContext()).containsChampionnatFavoris(match.getIdCoteChampionnat(), sport)) {
					match.setFavoritesChampionnat(true);
				} else {
					match.setFavoritesChampionnat(false);
				}
			}
		}
		// Redraws the list so `getGroupView` shows the updated toggles.
		this.notifyDataSetChanged();
	}

    /**
     * Replaces one group's rows, for example after the listener loads another round.
     * `groupPosition` must already exist in `children`.
     */
    public void replaceChildrenForGroup(int groupPosition, List<Match> child) {
    	// With an empty list the group is left empty, so `getGroupView` skips its flag, title and
    	// toggle.
    	children.get(groupPosition).clear();
    	if (child.size() > 0) {
	    	// Unlike `addItem`, a header is always put first here, whatever `journeeMax` is. It is
	    	// built from the first new match, so round navigation stays available after a reload.
	    	Match m = new Match();
			m.setId(-1);
			m.setNomGroup(child.get(0).getNomGroup());
			m.setImgPays(child.get(0).getImgPays());
			m.setLibellePays(child.get(0).getLibellePays());
			m.setLibelleChampionnat(child.get(0).getLibelleChampionnat());
			m.setIdChampionnat(child.get(0).getIdChampionnat());
			m.setIdCoteChampionnat(child.get(0).getIdCoteChampionnat());
			m.setFavoritesChampionnat(child.get(0).isFavoritesChampionnat());
			m.setFavorites(child.get(0).isFavorites());
			m.setJournee(child.get(0).getJournee());
			m.setJourneeMax(child.get(0).getJourneeMax());
			m.setDebut(child.get(0).getDebut());
			m.setDateJournee(child.get(0).getDateJournee());		
			m.setNBA(child.get(0).isNBA());
			m.setNBAParams(child.get(0).getNBAParams());
	    	
	    	
			children.get(groupPosition).add(m);
			// The given matches follow the header in their given order; they are added as they
			// are, not copied.
			children.get(groupPosition).addAll(child);
    	}
    }
}
