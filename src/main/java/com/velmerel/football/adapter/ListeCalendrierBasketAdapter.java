/*
 * Feeds an expandable list of basketball calendar matches grouped by championship. Two parallel
 * lists hold the data: groupe keeps championship ids in display order, and children keeps one
 * match list per group, normally headed by a placeholder match with id -1 that carries the
 * championship and round data. addItem and replaceChildrenForGroup build those lists, getGroupView
 * draws the championship row from each list's first element, and getChildView draws either the
 * placeholder as a clickable round header or a match row. Favorite taps go through
 * GCMIntentService.notifAction, and notifyData re-reads championship favorites from Cache before
 * redrawing.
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

public class ListeCalendrierBasketAdapter extends ListeCalendrierAdapter implements ListeClassementAdapter{

	private Activity activity;
	private ArrayList<Long> groupe;
	/**
	 * children.get(i) belongs to the championship at groupe.get(i); every method that indexes one
	 * list by a position from the other relies on this pairing.
	 */
	private ArrayList<ArrayList<Match>> children;
	private LayoutInflater layoutInflater;
	private CalendrierListener listener;
	private Sport sport;

	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	/**
	 * Only groupe is replaced here, so the caller must keep children aligned with the new list.
	 */
	public void setGroupe(ArrayList<Long> groupe) {
		this.groupe = groupe;
	}

	public void setChildren(ArrayList<ArrayList<Match>> mChildren) {
		children = mChildren;
	}

	/**
	 * Both lists are stored by reference, so addItem, replaceChildrenForGroup and clear change the
	 * caller's lists as well.
	 */
	public ListeCalendrierBasketAdapter(Activity activity, CalendrierListener listener, ArrayList<Long> groupe,
			ArrayList<ArrayList<Match>> children, Sport mSport) {

		this.activity = activity;
		this.layoutInflater = LayoutInflater.from(activity);
		this.listener = listener;
		this.groupe = groupe;
		this.children = children;
		this.sport = mSport;
	}

	/**
	 * Groups matches by championship id, creating the group and its placeholder header on the
	 * first match of a new championship.
	 */
	public void addItem(Match match) {
		if (!groupe.contains(match.getIdChampionnat())) {
			groupe.add(match.getIdChampionnat());
		}
		int index = groupe.indexOf(match.getIdChampionnat());

		// A missing list means the championship was just appended. Example: groupe [10, 20] with
		// two lists; a match of championship 30 gives index 2, and size 2 < 3 creates the list. A
		// second match of 20 gives index 1 and is appended to the existing list. The new list is
		// added at the end, so it only lands at index when children.size() equals index.
		if (children.size() < (index + 1)) {
			// on crée un match null afin de générer le header du groupe
			final Match matchNull = new Match();
			matchNull.setId(-1L);
			matchNull.setNomGroup(match.getNomGroup());
			matchNull.setLibelleChampionnat(match.getLibelleChampionnat());
			matchNull.setLibellePays(match.getLibellePays());
			matchNull.setIdChampionnat(match.getIdChampionnat());
			matchNull.setIdCoteChampionnat(match.getIdCoteChampionnat());
            matchNull.setImgPays(match.getImgPays());
			matchNull.setFavoritesChampionnat(match.isFavoritesChampionnat());
			matchNull.setFavorites(match.isFavorites());
			matchNull.setJournee(match.getJournee());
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

	@Override
	public Match getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * Child ids are plain positions inside the group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewGroup retour = null;
		// The id -1 marks the placeholder built by addItem or replaceChildrenForGroup, which is
		// drawn as a round header instead of a match.
		if (children.get(groupPosition).get(childPosition).getId() == -1) {
			final int groupeId = groupPosition;
			final int childId = childPosition;
			retour = (ViewGroup) layoutInflater.inflate(R.layout.calendrier_header, null);
			String nomGroup = null;
			// NBA headers show the round date in parentheses, for example " (date)", and other
			// headers show the group name.
			if(children.get(groupPosition).get(childPosition).isNBA()){
				nomGroup = " (" + children.get(groupPosition).get(childPosition).getDateJournee()
						+ ")";
			}
			else{
				nomGroup = children.get(groupPosition).get(childPosition).getNomGroup();
			}
			TextView tvHeader = (TextView) retour.findViewById(R.id.textView1);
			tvHeader.setText(nomGroup);
			retour.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the header's progress bar and the placeholder itself, whose round,
					// date and NBA fields describe the calendar that the listener is asked to
					// load.
					listener.loadCalendar(v.findViewById(R.id.progressBar1), groupeId, children.get(groupeId).get(childId));
				}
			});
			return retour;

		} else {

			final Match match = getChild(groupPosition, childPosition);

			// A fresh layout is inflated on every call, so the red-card containers start empty and
			// the loops below do not pile up icons from an earlier match.
			convertView=layoutInflater.inflate(R.layout.liste_match_item, null);
			ViewHolderMatch holder = new ViewHolderMatch();
			holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
			holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
			holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.debut = (TextView) convertView.findViewById(R.id.Debut);
			holder.video = (ImageView) convertView.findViewById(R.id.Video);
			holder.cartonsEquipe1 = (LinearLayout) convertView.findViewById(R.id.Equipe1Cartons);
			holder.cartonsEquipe2 = (LinearLayout) convertView.findViewById(R.id.Equipe2Cartons);

			// The favorite star only appears for states below 3; per the switch below, state 1
			// shows the start time and state 2 the running time.
			if(match.getEtat() < 3){
				holder.favoris.setVisibility(View.VISIBLE);
				holder.favoris.setSelected(match.isFavorites());
				holder.favoris.setOnClickListener(new  OnClickListener() {

					@Override
					public void onClick(View v) {
						// The star is disabled during the request, and its selected state picks
						// between the add and the remove action; the view is handed to notifAction
						// along with the match id.
						v.setEnabled(false);
						if (!v.isSelected()){
							GCMIntentService.notifAction(activity, new AddMatchAction(), sport.id, match,
									Long.toString(match.getId()), v);
						}else{
							GCMIntentService.notifAction(activity, new RemoveMatchAction(), sport.id, match,
									Long.toString(match.getId()), v);
						}
					}
				} );

				holder.favoris.invalidate();
			}
			else{
				holder.favoris.setVisibility(View.INVISIBLE);
			}
			holder.equipe1.setText(DimensionHelper.getCalendrierItemLabel(activity, match.getEquipe1().getNom()));
			holder.equipe2.setText(DimensionHelper.getCalendrierItemLabel(activity, match.getEquipe2().getNom()));

			// Scores are summed over all score entries. Two entries of 20–18 and 25–22 display 45
			// and 40. Without scores, the score views keep their layout text.
			if (match.getScore() != null && match.getScore().size() > 0){
				int scoreJ1 = 0;
				int scoreJ2 = 0;

				for(int i =0; i < match.getScore().size();i++){
					scoreJ1 = scoreJ1 + match.getScore().get(i).getScoreJ1();
					scoreJ2 = scoreJ2 + match.getScore().get(i).getScoreJ2();
				}

				holder.scoreJ1.setText( Integer.toString(scoreJ1));
				holder.scoreJ2.setText( Integer.toString(scoreJ2) );

			}

			// States not listed here leave the time view as inflated.
			switch (match.getEtat()){
			case 1 :
				holder.temps.setText(DataHelper.getHeureFormat().format(match.getDebut()));
				break;
			case 2 :
				holder.temps.setText(match.getTempsEcoule());
				holder.temps.setTextAppearance(activity, R.style.textVertGras);;
				break;
			case 3 :
				holder.temps.setText(match.getTempsEcoule());
				break;
			case 4 :
				holder.temps.setText( match.getTempsEcoule());
				break;
			case 5 :
				// Keeps the first two characters of the first space-separated word plus the second
				// word, so "abcd ef" becomes "ab ef". The text needs at least two words and a
				// first word of two or more characters.
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().
						split(" ")[0].substring(0, 2) + " " +
						children.get(groupPosition).get(childPosition).getTempsEcoule().
						split(" ")[1]);
				break;
			case 6 :
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().
						split(" ")[0].substring(0, 2) + " " +
						children.get(groupPosition).get(childPosition).getTempsEcoule().
						split(" ")[1]);
				break;
			case 7 :
				holder.temps.setText( match.getTempsEcoule());
				break;
			case 8 :
				holder.temps.setText(match.getTempsEcoule());
				break;

			}

			holder.debut.setText(DataHelper.getDateCourteFormat().format(match.getDebut()));

			holder.video.setVisibility(match.isVideosDisponibles() ? View.VISIBLE : View.INVISIBLE);

			// Adds one red-card icon per card, each a square whose side comes from
			// DimensionHelper, centred vertically in the team's container.
			for(int i = 0; i< match.getEquipe1().getCartons(); i++){
				ImageView carton = new ImageView(activity);
				carton.setBackgroundResource(R.drawable.ia_carton_rouge);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(activity), DimensionHelper.getCartonRougeListeSize(activity));
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				carton.setLayoutParams(layoutParams);
				holder.cartonsEquipe1.addView(carton);
			}

			for(int i = 0; i < match.getEquipe2().getCartons(); i++){
				ImageView carton = new ImageView(activity);
				carton.setBackgroundResource(R.drawable.ia_carton_rouge);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(activity), DimensionHelper.getCartonRougeListeSize(activity));
				layoutParams.gravity = Gravity.CENTER_VERTICAL;
				carton.setLayoutParams(layoutParams);
				holder.cartonsEquipe2.addView(carton);
			}

			return convertView;
		}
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

		final int groupId = groupPosition;
		ViewHolderGroup holder;

		String url = null;
		// Group rows are recycled: the holder is stored in the view's tag and read back when
		// convertView is reused.
		if (convertView == null) {

			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
			holder = new ViewHolderGroup();
			holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
			holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}

		// The flag comes from the group's first element, so every group list must be non-empty.
		url = ImageDownloader.getImageUri(activity.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), sport);
        // When the country image equals the sport's list-item label, the sport icon is shown. Any
        // pending load is cancelled first, since a recycled row may still be receiving another
        // group's flag.
        if(!children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())){
            holder.drapeau.setBackgroundResource(0);
            ImageLoader.getInstance().displayImage(url, holder.drapeau, ImageDownloader.getDisplayOptions(sport));
        }else{
            ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
            holder.drapeau.setImageBitmap(null);
            holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
        }
		holder.tv.setText(children.get(groupPosition).get(0).getLibelleChampionnat());
		// Copies the last nonzero cote id of the group onto the first element, and the first
		// element's championship label onto every match. Example: cote ids 0, 0 and 55 give the
		// header 55, which makes the star visible.
		for( Match match: children.get(groupPosition)){
			if(match.getIdCoteChampionnat()!= 0)
				children.get(groupPosition).get(0).setIdCoteChampionnat(match.getIdCoteChampionnat());
			match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
		}
		
		// An empty listener still makes the row consume taps, so the list does not treat them as
		// group clicks.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}});

		// Championship favorites need a nonzero cote id, which is used as the id sent with the
		// action.
		if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
			holder.favoris.setVisibility(View.VISIBLE);
			holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
			holder.favoris.setOnClickListener(new  OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setEnabled(false);
					if (!v.isSelected()){
						// Both actions receive this adapter, and the add action also receives the
						// country label; groupId is captured so the click acts on this row's
						// group.
						GCMIntentService.notifAction(activity,
								new AddCalendrierChampAction(children.get(groupId).get(0).getLibellePays(), ListeCalendrierBasketAdapter.this),
								sport.id, children.get(groupId).get(0),
								Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
					}else{
						GCMIntentService.notifAction(activity,
								new RemoveCalendrierChampAction(ListeCalendrierBasketAdapter.this),
								sport.id, children.get(groupId).get(0), 
								Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), v);
					}

				}
			} );
		}
		else{
			Match match = children.get(groupId).get(0);
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		holder.favoris.invalidate();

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

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Empties both lists in place, which also empties the lists the caller passed in.
	 */
	public void clear(){
		groupe.clear();
		children.clear();
	}

	public static class ViewHolderMatch{
		TextView scoreJ1;
		TextView scoreJ2;
		TextView equipe1;
		TextView equipe2;
		ImageView favoris;
		TextView temps;
		TextView debut;
		ImageView video;
		LinearLayout cartonsEquipe1;
		LinearLayout cartonsEquipe2;
	}

	public static class ViewHolderGroup{
		ImageView favoris;
		TextView tv;
		ImageView drapeau;
	}

	/**
	 * The no-argument form returns null; per-group lists come from getChildren(int).
	 */
	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

	public ArrayList<Match> getChildren(int groupePosition) {
		return children.get(groupePosition);
	}

	/**
	 * Rebuilds one group as a placeholder copied from the first new match, followed by every new
	 * match. The list must be non-empty or get(0) throws. The group's list object is kept, so
	 * references to it stay valid.
	 */
	@Override
	public void replaceChildrenForGroup(int groupeId, List<Match> listeMatchCalendrier) {
		children.get(groupeId).clear();
		final Match matchNull = new Match();
		matchNull.setId(-1L);
		matchNull.setNomGroup(listeMatchCalendrier.get(0).getNomGroup());
		matchNull.setLibelleChampionnat(listeMatchCalendrier.get(0).getLibelleChampionnat());
		matchNull.setLibellePays(listeMatchCalendrier.get(0).getLibellePays());
		matchNull.setIdChampionnat(listeMatchCalendrier.get(0).getIdChampionnat());
		matchNull.setIdCoteChampionnat(listeMatchCalendrier.get(0).getIdCoteChampionnat());
		matchNull.setFavoritesChampionnat(listeMatchCalendrier.get(0).isFavoritesChampionnat());
		matchNull.setFavorites(listeMatchCalendrier.get(0).isFavorites());
		matchNull.setJournee(listeMatchCalendrier.get(0).getJournee());
		matchNull.setJourneeMax(listeMatchCalendrier.get(0).getJourneeMax());
		matchNull.setDebut(listeMatchCalendrier.get(0).getDebut());
		matchNull.setDateJournee(listeMatchCalendrier.get(0).getDateJournee());
		matchNull.setNBA(listeMatchCalendrier.get(0).isNBA());
		matchNull.setNBAParams(listeMatchCalendrier.get(0).getNBAParams());
        matchNull.setImgPays(listeMatchCalendrier.get(0).getImgPays());
		children.get(groupeId).add(matchNull);
		children.get(groupeId).addAll(listeMatchCalendrier);
	}

	@Override
	public void notifyData() {
		for (int i =0 ; i < children.size(); i++){
			Match matchNull = children.get(i).get(0);
			// The cache lookup and the flag update happen while holding the lock on the sport's
			// favorites list.
			synchronized (sport.listeFavoris) {
				if (Cache.getInstance(activity.getApplicationContext()).containsChampionnatFavoris(
						matchNull.getIdCoteChampionnat(), sport)) {
					matchNull.setFavoritesChampionnat(true);
				} else {
					matchNull.setFavoritesChampionnat(false);
				}
			}
		}
		// The redraw runs getGroupView again, which sets each star's selected state from the
		// refreshed flag.
		notifyDataSetChanged();
	}
}
