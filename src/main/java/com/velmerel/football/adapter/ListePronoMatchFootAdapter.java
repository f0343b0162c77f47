/*
 * Lays out an expandable list of football matches with their predictions, grouped by championship
 * id. The list keeps two parallel lists: groupe.get(i) is a championship id and children.get(i)
 * holds its matches, both filled by addItem in the order ids first arrive. getGroupView builds
 * each header from the group's first match: country, championship, group name, flag and a
 * championship favourite star. getChildView binds one match row: teams, kick-off time, day,
 * prediction icons and a match favourite star. Each star disables itself and hands an add or
 * remove action to GCMIntentService.notifAction, chosen by its current selected state.
 */
package com.velmerel.football.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.GCMIntentService;
import com.velmerel.football.ListeMatchsActivity;
import com.velmerel.football.R;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddChampAction;
import com.velmerel.football.favoris.AddMatchAction;
import com.velmerel.football.favoris.RemoveChampAction;
import com.velmerel.football.favoris.RemoveMatchAction;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Typed to Match, so items arrive one match at a time through addItem and are sorted into
 * championship groups.
 */
public class ListePronoMatchFootAdapter extends MyExpandableListAdapter<Match> {

	/**
	 * Championship ids in first-seen order; position i is the group index every get method uses
	 * and must line up with children.get(i).
	 */
	private ArrayList<Long> groupe;
	/**
	 * One match list per group, parallel to groupe; the constructor stores the caller's lists
	 * without copying, so addItem and clear change those same lists.
	 */
	private ArrayList<ArrayList<Match>> children;	
	private LayoutInflater layoutInflater;
	private ListeMatchsActivity context;
	private Sport sport;

	public ListePronoMatchFootAdapter(ListeMatchsActivity context,
			ArrayList<Long> groupe, ArrayList<ArrayList<Match>> children, Sport sport) {
		this.context = context;
		 layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groupe;
		this.children = children;
		this.sport = sport;
	}
 
	
	
	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	@Override
	public void addItem(Match item) {
		// An id already present keeps its first position, so matches of one championship stay
		// together whatever order they come in; for ids 7, 3, 7 groupe becomes [7, 3] and children
		// [[first, third], [second]].
		if (!groupe.contains(item.getIdChampionnat())) {
			groupe.add(item.getIdChampionnat());
		}
		int g = groupe.indexOf(item.getIdChampionnat());
		// A new id was just appended, so g is groupe.size() - 1 and exactly one list is added;
		// this relies on children already holding one list per earlier group.
		if (children.size() < g + 1) {
			children.add(new ArrayList<Match>());
		}
		children.get(g).add(item);
	}
 
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		 
		return children.get(groupPosition).get(childPosition);
	}
 
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		 
		// Ids are plain positions, so a child id only means something together with its group
		// position.
		return childPosition;
	}
 
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.liste_match_prono_item, null);
				holder = new ViewHolder();
				holder.temps = (TextView) convertView.findViewById(R.id.Temps);
				holder.debut = (TextView) convertView.findViewById(R.id.Debut);
				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
				holder.logoProno1 = (ImageView) convertView.findViewById(R.id.logoCote1);
				holder.logoProno2 = (ImageView) convertView.findViewById(R.id.logoCote2);
				holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
				// A recycled row may come from a match whose single prediction hid logoProno1 or
				// whose day was hidden, so these are made visible again before rebinding.
				holder.debut.setVisibility(View.VISIBLE);
				holder.logoProno1.setVisibility(View.VISIBLE);
				holder.logoProno2.setVisibility(View.VISIBLE);
			}
			
			final Match match = (Match) getChild(groupPosition, childPosition);
			holder.favoris.setVisibility(View.VISIBLE);
			holder.favoris.setSelected(match.isFavorites());
			// The listener is replaced on every bind so it captures this row's match rather than
			// the one the recycled view showed before.
			holder.favoris.setOnClickListener(new View.OnClickListener() {
				
				
				@Override
				public void onClick(View v) {
					// Disabling the star blocks repeated taps, and the view itself is passed to
					// notifAction along with the action.
					v.setEnabled(false);
					// A selected star marks a match that is already a favourite, so an unselected
					// star adds it and a selected one removes it.
					if(!v.isSelected()) {
						
						GCMIntentService.notifAction(context, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
							
					}else{
						GCMIntentService.notifAction(context, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
					}
				}
			});
		
			holder.favoris.invalidate();
			
			holder.equipe1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom());
			holder.equipe2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom());
			String file = "";
			// Both icons are cleared first so an empty or unlisted code shows no stale icon from a
			// recycled row.
			holder.logoProno1.setImageDrawable(null);
			holder.logoProno2.setImageDrawable(null);
			// Codes are three-character strings; a single outcome puts its icon in logoProno2 and
			// hides logoProno1, while a pair such as 110 puts pronostic_1 in logoProno1 and
			// pronostic_n in logoProno2.
			if(!match.getPronostiqueSportrend().equals("")){
				if(match.getPronostiqueSportrend().equals("100")){ //1
					file = new String("pronostic_1");
					// getIdentifier looks the drawable up by name at runtime in this app's
					// package.
					holder.logoProno2.setImageResource(this.context.getResources().getIdentifier(file, "drawable", this.context.getPackageName()));
					holder.logoProno1.setVisibility(View.GONE);
				}else if(match.getPronostiqueSportrend().equals("001")){ // 2
					file = new String("pronostic_2");
					holder.logoProno2.setImageResource(this.context.getResources().getIdentifier(file, "drawable", this.context.getPackageName()));
					holder.logoProno1.setVisibility(View.GONE);
				}else if(match.getPronostiqueSportrend().equals("010")){ // N
					file = new String("pronostic_n");
					holder.logoProno2.setImageResource(this.context.getResources().getIdentifier(file, "drawable", this.context.getPackageName()));
					holder.logoProno1.setVisibility(View.GONE);
				}else if(match.getPronostiqueSportrend().equals("110")){ // 1 N
					file = new String("pronostic_1");
					String file1 = new String("pronostic_n");
					holder.logoProno1.setImageResource(this.context.getResources().getIdentifier(file, "drawable", this.context.getPackageName()));
					holder.logoProno2.setImageResource(this.context.getResources().getIdentifier(file1, "drawable", this.context.getPackageName()));
					
				}else if(match.getPronostiqueSportrend().equals("101")){ // 1 2
					file = new String("pronostic_1");
					String file1 = new String("pronostic_2");
					holder.logoProno1.setImageResource(this.context.getResources().getIdentifier(file, "drawable", this.context.getPackageName()));
					holder.logoProno2.setImageResource(this.context.getResources().getIdentifier(file1, "drawable", this.context.getPackageName()));
					
				}else if(match.getPronostiqueSportrend().equals("011")){ // N 2
					file = new String("pronostic_n");
					String file1 = new String("pronostic_2");
					holder.logoProno1.setImageResource(this.context.getResources().getIdentifier(file, "drawable", this.context.getPackageName()));
					holder.logoProno2.setImageResource(this.context.getResources().getIdentifier(file1, "drawable", this.context.getPackageName()));
					
				}
			}
			// Fresh formatters are built on each bind and use the default locale and time zone;
			// HH:mm gives the kick-off time and dd/MM the day and month of the same start.
			final SimpleDateFormat dfHeure = new SimpleDateFormat("HH:mm");
			final SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM");
			
			holder.temps.setText(dfHeure.format(match.getDebut()));
			holder.debut.setText(dfDate.format(match.getDebut()));
			// The day line is shown only when sport.datePronosticCourante is null; otherwise it is
			// removed with GONE.
			holder.debut.setVisibility(sport.datePronosticCourante == null ? View.VISIBLE : View.GONE);
		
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
 
	/**
	 * Every header value is read from the group's first match, so each group needs at least one
	 * match; addItem always creates a group together with its first match.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolderGroup holder;

		if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_entete_match_tennis, null);
				holder = new ViewHolderGroup();
				holder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
				holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
                holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
                holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
				convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
            // reset undoes what an earlier group left on this view, notably a hidden star and old
            // texts.
            holder.reset();
		}
        holder.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " : " + children.get(groupPosition).get(0).getLibelleChampionnat());
		holder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());
		// Copies the first match's championship label onto every match of the group, so all of
		// them carry the label shown in the header.
		for(Match match : children.get(groupPosition)){
			match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
		}

        String drapeauUri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/",
                children.get(groupPosition).get(0).getImgPays(),sport);
        // When the trimmed image name equals the sport's list item label there is no flag to load,
        // and the sport icon is shown as the background instead.
        if(!children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())) {
            // The background is cleared because a recycled view may still carry the sport icon
            // behind the loaded flag.
            holder.drapeau.setBackgroundResource(0);
            ImageLoader.getInstance().displayImage(drapeauUri, holder.drapeau,ImageDownloader.getDisplayOptions(sport));
        }else{
            // Cancelling any pending load keeps an earlier group's flag from landing later on this
            // reused view.
            ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
            holder.drapeau.setImageBitmap(null);
            holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
        }

		// A zero championship cote id means no championship star; INVISIBLE keeps its space so the
		// header layout does not shift.
		if(children.get(groupPosition).get(0).getIdCoteChampionnat() != 0){
			holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
			holder.favoris.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					// The category is built at click time from the first match: championship id,
					// cote id and a label in the form Country - Championship.
					Categorie cat = new Categorie(children.get(groupPosition).get(0).getIdChampionnat(), children.get(groupPosition).get(0).getIdCoteChampionnat(),  children.get(groupPosition).get(0).getLibellePays() + " - " + children.get(groupPosition).get(0).getLibelleChampionnat());
					if(!v.isSelected()){
						// The add or remove action receives the whole match list of the group.
						GCMIntentService.notifAction(context, new AddChampAction(children.get(groupPosition)), sport.id, cat, Long.toString(cat.getId()), v);
					}else{
						GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupPosition)), sport.id, cat, Long.toString(cat.getId()), v);
					}
				}
			});			
			holder.favoris.invalidate();
		}else{
			holder.favoris.setVisibility(View.INVISIBLE);
		}	
		// Consumes clicks on the header so the group does not toggle
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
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
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		 
		return true;
	}
 
	/**
	 * Also used by ListePronoMatchTennisAdapter, which inflates the same header layout.
	 */
	public static class ViewHolderGroup {
		TextView tv;
		ImageView drapeau;
		TextView nomGoup;
		ImageView favoris;


        public void reset() {
            favoris.setVisibility(View.VISIBLE);
            tv.setText("");
            nomGoup.setText("");
        }
    }
	
	public static class ViewHolder {
		TextView temps, equipe1, equipe2, debut;
		ImageView logoProno1, logoProno2, favoris ;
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
		// Empties both parallel lists together, so they stay the same length.
		groupe.clear();
		children.clear();
	}



	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}
 
	
 
}
