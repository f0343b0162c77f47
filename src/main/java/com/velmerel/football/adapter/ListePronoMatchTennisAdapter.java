/*
 * Lays out an expandable list of tennis matches with predictions, grouped by championship id
 * through the same parallel groupe and children lists and addItem grouping as the football
 * prediction adapter. Child rows use one of two layouts: singles show one name per side, while
 * doubles split each side's name on "/" into two players. A recycled row is reused only when it
 * carries a holder tagged under the matching layout id; otherwise a new row is inflated. Headers
 * reuse ListePronoMatchFootAdapter.ViewHolderGroup and read country, championship, group name and
 * flag from the group's first match. The championship star also reloads favourites from Cache
 * after sending its action.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.VelmeRelApplication;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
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

public class ListePronoMatchTennisAdapter extends MyExpandableListAdapter<Match> {

    /**
     * Layout ids double as view tag keys; setTag(int, Object) accepts them because they are
     * resource ids.
     */
    private static final int ITEM_DOUBLE = R.layout.list_item_prono_tennis_double;
    private static final int ITEM_SIMPLE = R.layout.list_item_prono_tennis;
	/**
	 * Championship ids in first-seen order; groupe.get(i) is the id of the matches in
	 * children.get(i), and both lists are the caller's, stored without copying.
	 */
	private ArrayList<Long> groupe;
	private ArrayList<ArrayList<Match>> children;	
	private LayoutInflater layoutInflater;
	private Activity context;
	private Sport sport;

	public ListePronoMatchTennisAdapter(Activity context,
			ArrayList<Long> groupe, ArrayList<ArrayList<Match>> children, Sport sport) {
		this.context = context;
		 this.layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groupe;
		this.children = children;
		this.sport = sport;
	}
 
	@Override
	public void addItem(Match item) {
		// Known ids keep their first position; for ids 5, 9, 5 groupe becomes [5, 9] and children
		// [[first, third], [second]].
		if (!groupe.contains(item.getIdChampionnat())) {
			groupe.add(item.getIdChampionnat());
		}
		int g = groupe.indexOf(item.getIdChampionnat());
		// A new id sits at the end, so only one list is appended; children must already hold one
		// list per earlier group.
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
		 
		return childPosition;
	}
 
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Holders are tagged by layout so simple and double rows are never mixed up
		if(!children.get(groupPosition).get(childPosition).isDoubleMatch()) {
            // A view tagged only for the other layout returns null here, so a fresh simple row is
            // inflated instead.
            if(convertView != null && convertView.getTag(ITEM_SIMPLE) != null) {
                holder = (ViewHolder) convertView.getTag(ITEM_SIMPLE);
            }else{
                convertView = layoutInflater.inflate(ITEM_SIMPLE, null);
                holder = new ViewHolder();
                holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
                holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
                holder.debut = (TextView) convertView.findViewById(R.id.Debut);
                holder.temps = (TextView) convertView.findViewById(R.id.Temps);
                holder.logoProno = (ImageView) convertView.findViewById(R.id.logoCote);
                holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
                convertView.setTag(ITEM_SIMPLE, holder);
            }
            // Only the single-name fields exist in this layout, so the double-row fields of this
            // holder stay null.
            holder.equipe1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom());
            holder.equipe2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom());
        }else{
            if(convertView != null && convertView.getTag(ITEM_DOUBLE) != null) {
                holder = (ViewHolder) convertView.getTag(ITEM_DOUBLE);
            }else{
                convertView = layoutInflater.inflate(ITEM_DOUBLE, null);
                holder = new ViewHolder();
                holder.equipe1J1 = (TextView) convertView.findViewById(R.id.EquipeA1);
                holder.equipe1J2 = (TextView) convertView.findViewById(R.id.EquipeA2);
                holder.equipe2J1 = (TextView) convertView.findViewById(R.id.EquipeB1);
                holder.equipe2J2 = (TextView) convertView.findViewById(R.id.EquipeB2);
                holder.debut = (TextView) convertView.findViewById(R.id.Debut);
                holder.temps = (TextView) convertView.findViewById(R.id.Temps);
                holder.logoProno = (ImageView) convertView.findViewById(R.id.logoCote);
                holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
                convertView.setTag(ITEM_DOUBLE, holder);
            }
            // Each side's name is split on "/", so "A/B" puts A on the first line and B on the
            // second; a name without "/" has no index 1 and throws ArrayIndexOutOfBoundsException.
            holder.equipe1J1.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[0]);
            holder.equipe2J1.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[0]);
            holder.equipe1J2.setText(children.get(groupPosition).get(childPosition).getEquipe1().getNom().split("/")[1]);
            holder.equipe2J2.setText(children.get(groupPosition).get(childPosition).getEquipe2().getNom().split("/")[1]);
        }

        final Match match = (Match) getChild(groupPosition, childPosition);
        String file = "";
        // Built on each bind with the default locale and time zone; HH:mm gives the start time and
        // dd/MM its day and month.
        final SimpleDateFormat dfHeure = new SimpleDateFormat("HH:mm");
        final SimpleDateFormat dfDate = new SimpleDateFormat("dd/MM");

        holder.temps.setText(dfHeure.format(match.getDebut()));
        holder.debut.setText(dfDate.format(match.getDebut()));
        // Only 100 maps to pronostic_1 and 001 to pronostic_2; any other non-empty code leaves the
        // looked-up name empty. An empty code clears the icon so a recycled row shows none.
        if(!match.getPronostiqueSportrend().equals("")){
            if(match.getPronostiqueSportrend().equals("100")){ //1
                file = new String("pronostic_1");
            }else if(match.getPronostiqueSportrend().equals("001")){ // 2
                file = new String("pronostic_2");
            }
            holder.logoProno.setImageResource(this.context.getResources().getIdentifier(file, "drawable", this.context.getPackageName()));
        }else{
            holder.logoProno.setImageDrawable(null);
        }
		
		// Visibility and selection are set again on every bind because the view may come from
		// another match.
		holder.favoris.setVisibility(View.VISIBLE);
		holder.favoris.setSelected(children.get(groupPosition).get(childPosition).isFavorites());
		// Rebuilt per bind so it captures this row's match; an unselected star adds the favourite
		// and a selected one removes it.
		holder.favoris.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabling guards against double taps, and the view is handed to notifAction with
				// the action.
				v.setEnabled(false);
				if(!v.isSelected()) {
					GCMIntentService.notifAction(context, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				}else{
					GCMIntentService.notifAction(context, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				}
			}
		});
		holder.favoris.invalidate();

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
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// Reuses the football adapter's header holder and layout, so reset comes from that class
		// too.
		ListePronoMatchFootAdapter.ViewHolderGroup holder;

		if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.list_entete_match_tennis, null);
				holder = new ListePronoMatchFootAdapter.ViewHolderGroup();
				holder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
				holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
                holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
                holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
				convertView.setTag(holder);
		} else {
			holder = (ListePronoMatchFootAdapter.ViewHolderGroup) convertView.getTag();
            holder.reset();
		}
		 // Unlike the football header, country and championship are joined here by a single space.
		 holder.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " " + children.get(groupPosition).get(0).getLibelleChampionnat());
		holder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());

        String drapeauUri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/",
                children.get(groupPosition).get(0).getImgPays(),sport);
        // When the trimmed image name equals the sport's list item label, the sport icon is shown
        // as background instead of a loaded flag.
        if(!children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())) {
            // Clears any sport icon left behind the flag by a recycled view.
            holder.drapeau.setBackgroundResource(0);
            ImageLoader.getInstance().displayImage(drapeauUri, holder.drapeau,ImageDownloader.getDisplayOptions(sport));
        }else{
            // Cancelling the pending load keeps an earlier group's flag from landing later on this
            // reused view.
            ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
            holder.drapeau.setImageBitmap(null);
            holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
        }

		// The star is bound inside this loop, so its selection and listener are set once per match
		// from the same first-match values; the result equals binding once.
		for(Match match : children.get(groupPosition)) {
			match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
			// A zero championship cote id hides the star; INVISIBLE keeps its space, and reset
			// shows it again on recycle.
			if(children.get(groupPosition).get(0).getIdCoteChampionnat() != 0){
				holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
				holder.favoris.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						v.setEnabled(false);
						// Built at click time from the first match, with a label in the form
						// Country - Championship.
						Categorie cat = new Categorie(children.get(groupPosition).get(0).getIdChampionnat(), children.get(groupPosition).get(0).getIdCoteChampionnat(),  children.get(groupPosition).get(0).getLibellePays() + " - " + children.get(groupPosition).get(0).getLibelleChampionnat());
						if(!v.isSelected()){
							// The add or remove action receives the whole match list of the group.
							GCMIntentService.notifAction(context, new AddChampAction(children.get(groupPosition)), sport.id, cat, Long.toString(cat.getId()), v);
						}else{
							GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupPosition)), sport.id, cat, Long.toString(cat.getId()), v);
						}
						// After sending add or remove, favourites are reloaded from the cache
						// right away. The cast requires the application object to be an
						// VelmeRelApplication.
						Cache.getInstance(context.getApplicationContext()).loadMyFavorites((VelmeRelApplication)context.getApplication(), sport);
					}
				});
				holder.favoris.invalidate();
			}else{
				holder.favoris.setVisibility(View.INVISIBLE);
			}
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
 

	static public class ViewHolder {
		TextView temps, equipe1, equipe2, debut;
		public TextView equipe1J1, equipe2J1, equipe1J2, equipe2J2;
		ImageView logoProno, favoris ;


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
	 * Empties both parallel lists together, so they stay the same length.
	 */
	@Override
	public void clear() {
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

}
