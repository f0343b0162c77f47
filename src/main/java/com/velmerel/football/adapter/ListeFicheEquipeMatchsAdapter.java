/*
 * Shows a team's matches in an expandable list, grouped by championship. Each group is a list of
 * matches. addItem either adds to the last group or starts a new one, and keeps each group sorted
 * by date. addSoloChamp and addAllChamp clear the list before refilling it. addAllChamp first
 * merges every championship's matches into one date-ordered list, then passes them to addItem.
 * getGroupView and getChildView bind recycled rows through view holders, and their favourite stars
 * send add or remove actions through GCMIntentService.notifAction. Both read favourite state while
 * holding the cache's favourites list as a lock.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Championnat;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddChampAction;
import com.velmerel.football.favoris.AddMatchAction;
import com.velmerel.football.favoris.RemoveChampAction;
import com.velmerel.football.favoris.RemoveMatchAction;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Groups are held only in the nested children list, in the order they were created, and getGroup
 * is not used to reach them.
 */
public class ListeFicheEquipeMatchsAdapter  extends MyExpandableListAdapter<Match> {
	
	/**
	 * Context 
	 */
	private Activity activity;
	
	/**
	 * Sport
	 */
	private Sport sport;
	
	/**
	 * Id du sport
	 */
	private int idSport;
	
	/**
	 * Matchs
	 */
	private ArrayList<ArrayList<Match>> children;
	

	
	
	
	/**
	 * Constructeur
	 * @param activity Context d'instanciation
	 */
	public ListeFicheEquipeMatchsAdapter(Activity activity, int idSport) {
		super();
		this.activity = activity;
		// idSport is kept apart from the Sport instance because the favourite actions and the
		// default flag drawable in the group holder's reset both take the raw id.
		this.idSport = idSport;
		// on récupère le sport
		this.sport = Cache.getInstance(activity.getApplicationContext()).getSportInstance(idSport);
		this.children = new ArrayList<ArrayList<Match>>();
	}

	
	@Override
	public void clear() {
		// Only the groups are emptied here, and nothing in this method refreshes the list view.
		this.children.clear();
	}

	@Override
	public void addItem(final Match item) {
		// premier champ : on crée
		if(this.children.size() == 0 || this.children.get(this.children.size()-1).get(0).getIdChampionnat() != item.getIdChampionnat()) {
			// A new group starts when there are no groups yet or when the last group's first match
			// has another championship id. Only the last group is checked, so championship ids A,
			// A, B, A give three groups: [A, A], [B], [A].
			this.children.add(new ArrayList<Match>());
			this.children.get(this.children.size()-1).add(item);
		} else {
			int index = 0;
			// on parcourt la liste et on ajoute à la bonne place
			for (int i=0; i<this.children.get(this.children.size()-1).size(); i++) {
				// The match goes before the first match with a strictly later date, so equal dates
				// keep the order they arrived in. With dates 10, 20, 30 and a new 20, it is
				// inserted at index 2, before 30.
				if(this.children.get(this.children.size()-1).get(i).getDate() > item.getDate()) {
					index = i;
					this.children.get(this.children.size()-1).add(index, item);
					return;
				}
			}
			// No later match was found in the group, so the match goes at the end.
			this.children.get(this.children.size()-1).add(item);
		}
	}
	
	
	/**
	 * Ajoute un tableau de matchs 
	 * @param champ Matchs 
	 */
	public void addSoloChamp(final ArrayList<Match> champ) {
		// Earlier content is dropped first. If every match shares one championship id, the result
		// is a single date-sorted group, and an empty list leaves no groups.
		this.clear();
		for (Match match : champ) {
			this.addItem(match);
		}
	}
	
	
	/**
	 * Ajoute les matchs de tous les championnats
	 * @param champs Tableau de championnats
	 */
	public void addAllChamp(final ArrayList<Championnat> champs) {
		this.clear();
		// Merge buffer holding the matches of all championships in date order, before they are
		// grouped.
		ArrayList<Match> allMatchsDateOrdered = new ArrayList<Match>();
		for (int i = 0; i < champs.size(); i++) {
			// on instancie une liste de matchs par championnat
			ArrayList<Match> listeMatchs = champs.get(i).getMatchs();
			for (int j = 0; j < listeMatchs.size(); j++) {
				// on cherche le bon endroit (par date) pour ajouter le match en cours
				boolean goodPlace = false;
				int place = 0;
				while (!goodPlace) {
					// A linear scan stops at the first match with a strictly later date, or at the
					// end of the buffer. On equal dates, a match from an earlier championship in
					// the array comes first.
					if(place>=allMatchsDateOrdered.size() || allMatchsDateOrdered.get(place).getDate() > listeMatchs.get(j).getDate()) {
						goodPlace = true;
					} else {
						place++;
					}
				}
				allMatchsDateOrdered.add(place, listeMatchs.get(j));
			}
		}
		// on remplit la liste à son affichage
		for (int i = 0; i < allMatchsDateOrdered.size(); i++) {
			// The input is already date-ordered, so each call to addItem appends. Groups therefore
			// follow runs of consecutive matches from one championship, not whole championships.
			this.addItem(allMatchsDateOrdered.get(i));
		}
	}
	
	
	@Override
	public Match getChild(int groupPosition, int childPosition) {
		// Both positions must lie within the current group and child counts, or an
		// IndexOutOfBoundsException is thrown.
		return this.children.get(groupPosition).get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is only the position within the group, and it shifts when a match is inserted
		// earlier in that group.
		return childPosition;
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;    
        if ( convertView == null )
        {
            LayoutInflater vi = LayoutInflater.from(this.activity.getApplicationContext());
            convertView = vi.inflate(R.layout.fiche_equipe_liste_matchs_item, null);
        
            holder = new ChildViewHolder();
            
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.crEq1 = (LinearLayout) convertView.findViewById(R.id.crEq1);
            holder.crEq2 = (LinearLayout) convertView.findViewById(R.id.crEq2);
            holder.heure = (TextView) convertView.findViewById(R.id.heure);
            holder.fleche = (ImageView) convertView.findViewById(R.id.fleche);
            holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
            holder.domicile = (TextView) convertView.findViewById(R.id.domicile);
            holder.exterieur = (TextView) convertView.findViewById(R.id.exterieur);
            holder.iconeVideo = (ImageView) convertView.findViewById(R.id.iconeVideo);
            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.scoreLayout);
            holder.scoreDomicile = (TextView) convertView.findViewById(R.id.scoreDomicile);
            holder.scoreExterieur = (TextView) convertView.findViewById(R.id.scoreExterieur);
            
            convertView.setTag( holder );
        } 
        else
        {
            holder = (ChildViewHolder) convertView.getTag();
            // A recycled row still holds the previous match's red cards, hidden icons and texts.
            // Without this reset, addView would keep stacking card images.
            holder.reset();
        }
        
        final Match match = this.getChild(groupPosition, childPosition);

        // The same size from DimensionHelper is used for width and height, and this single params
        // object is shared by every card image in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(activity
    			.getApplicationContext()), DimensionHelper.getCartonRougeListeSize(activity
    			.getApplicationContext()));
        
        // On récupère la date
        Date matchDate = new Date(match.getDate());
        // Calendar uses the device's default time zone, and match.getDate() is taken as
        // milliseconds since the epoch.
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(matchDate);
        
        // remplissage de la vue
        // noms des equipes
        holder.domicile.setText(match.getEquipe1().getNom());
        // remplissage des cartons rouges pour l'équipe 1
        Drawable drawable;
        ImageView imageView;
        // One card image per red card for the home side. Reset removes them again when the row is
        // recycled.
        for (int i = 0; i < match.getEquipe1().getCartons(); i++) {
        	imageView=new ImageView(activity.getApplicationContext());
        	imageView.setLayoutParams(layoutParams);
			drawable = activity.getResources().getDrawable(R.drawable.ia_carton_rouge);
			imageView.setImageDrawable(drawable);
			holder.crEq1.addView(imageView);
		}
        
        // Idem pour équipe 2
        holder.exterieur.setText(match.getEquipe2().getNom());
        for (int i = 0; i < match.getEquipe2().getCartons(); i++) {
        	imageView=new ImageView(activity.getApplicationContext());
        	imageView.setLayoutParams(layoutParams);
			drawable = activity.getResources().getDrawable(R.drawable.ia_carton_rouge);
			imageView.setImageDrawable(drawable);
			holder.crEq2.addView(imageView);
		}
        // Si pas de video, on masque l'icone
        if(!match.isVideosDisponibles()) {
        	// Reset makes the video icon visible again, so it is hidden here only for matches
        	// without videos.
        	holder.iconeVideo.setVisibility(View.GONE);
        }
        // remplissage du score
        int l = match.getScore().size();
        // Only the first Score entry is shown: getScoreJ1 goes to the home side and getScoreJ2 to
        // the away side.
        if(l > 0) {
        	holder.scoreLayout.setVisibility(View.VISIBLE);
        	holder.scoreDomicile.setText(String.valueOf(match.getScore().get(0).getScoreJ1()));
        	holder.scoreExterieur.setText(String.valueOf(match.getScore().get(0).getScoreJ2()));
        } else {
        	holder.scoreLayout.setVisibility(View.GONE);
        }
        // Reset makes the arrow visible again, so matches with an id of zero or less hide it here.
        if (match.getId() <= 0) {
            holder.fleche.setVisibility(View.INVISIBLE);
        }
        
        // date et heure du match
        holder.date.setVisibility(View.VISIBLE);
        // Calendar.MONTH counts from zero, hence the +1. A match on 5 March at 18:07 shows "05/03"
        // and "18:07".
        holder.date.setText(String.format("%02d/%02d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH)+1));
        holder.heure.setText(String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
    			calendar.get(Calendar.MINUTE)));
        
        // Remplissage de la bonne facon selon l'Etat
        switch (match.getEtat()) {
		// States 1 and 2 keep the scheduled time and a working favourite star.
		case 1:
		case 2:
			// mise à jour du statut favoris
			synchronized (Cache.getInstance(this.activity.getApplicationContext()).football.listeFavoris) {
				// Membership is read while holding the cache's favourites list as a lock.
				holder.favoris.setSelected(Cache.getInstance(this.activity).containsMatchFavoris(match.getId(), this.sport, match.getDebut()));
			}
			// Mise à jour de l'action au clic du bouton favoris
	        holder.favoris.setOnClickListener(new View.OnClickListener() {
	            public void onClick(View v){
	            	// The click does nothing for matches whose id is zero or less. Otherwise the
	            	// star's selected state decides between the add and the remove action.
	            	if(match.getId() > 0) {
	            		// The star is disabled before the action starts and is passed to
	            		// notifAction as the view.
	            		v.setEnabled(false);
	            		if(!v.isSelected()){
							GCMIntentService.notifAction(activity,
									new AddMatchAction(), idSport, match,
									Long.toString(match.getId()), v);
	            		} else {
							GCMIntentService.notifAction(activity,
									new RemoveMatchAction(), idSport, match,
									Long.toString(match.getId()), v);
	            		}
	            	}
	            }
	        });
	        
			break;
		// In states 3 to 8 the time field shows the elapsed time, or is hidden when there is none,
		// and the star is hidden.
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			if(match.getTempsEcoule() != null){
				holder.heure.setText(match.getTempsEcoule());
    		} else {
    			holder.heure.setVisibility(View.GONE);
    		}
			// invisible
			holder.favoris.setVisibility(View.INVISIBLE);
			break;
        	
        	// Autres états non traités
		default:
			// Any other state keeps what reset set, plus the names, score and date filled in
			// above.
			break;
		}
        

        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The group position must be below getGroupCount, or an IndexOutOfBoundsException is
		// thrown.
		return this.children.get(groupPosition).size();
	}


	@Override
	public Object getGroup(int groupPosition) {
		// Returns null, so getGroupView reads children directly rather than calling this.
		return null;
	}

	
	@Override
	public int getGroupCount() {
		return this.children.size();
	}

	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;    
        if ( convertView == null )
        {
            LayoutInflater vi = LayoutInflater.from(this.activity.getApplicationContext());
            convertView = vi.inflate(R.layout.fiche_equipe_liste_matchs_entete, null);
        
            holder = new GroupViewHolder();
            
            holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
            holder.logoChamp = (ImageView) convertView.findViewById(R.id.logoChamp);
            holder.titre = (TextView) convertView.findViewById(R.id.titre);
            
            convertView.setTag( holder );
        } 
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
            holder.reset();
        }
        
        // on remplit la vue
    	final ArrayList<Match> championnats = this.children.get(groupPosition);
    	
    	// addItem creates every group with one match already in it, so index 0 always exists. That
    	// match supplies the championship id, label and flag.
    	final Match matchChamp = championnats.get(0);
    	
    	// Peuplement de l'entête
    	final Categorie champ = new Categorie(matchChamp.getIdChampionnat(), matchChamp.getIdChampionnat(), matchChamp.getLibelleChampionnat());

    	// A Categorie using the championship id for both ids stands for the championship in
    	// favourite checks and actions.
    	synchronized (Cache.getInstance(this.activity.getApplicationContext()).football.listeFavoris) {
    		holder.favoris.setSelected(Cache.getInstance(this.activity.getApplicationContext()).containsChampionnatFavoris(matchChamp.getIdChampionnat(), Cache.getInstance(this.activity.getApplicationContext()).football));
    	}
    	// Mise à jour de l'action au clic du bouton favoris
        holder.favoris.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // The star is disabled before the action. The group's match list goes to the add
                // or remove action along with the championship's id.
                v.setEnabled(false);
            	if(!v.isSelected()) {
            		GCMIntentService.notifAction(activity, new AddChampAction(championnats), idSport, champ, Long.toString(champ.getId()), v);
                } else {
                	GCMIntentService.notifAction(activity, new RemoveChampAction(championnats), idSport, champ, Long.toString(champ.getId()), v);
                }
                // Redraws the star after its state changes.
                v.invalidate();
            }
        });
        
        // affichage du logo pays
        if(matchChamp.getImgPays() != null){
        	// With no flag name, the header keeps the default flag background that reset sets when
        	// a header is reused.
        	String uri = ImageDownloader.getImageUri(this.activity
    				.getApplicationContext(), "pays/", matchChamp.getImgPays(), this.sport);
        	// displayImage ties the load to the ImageView, and reset cancels it, so a late flag
        	// does not land on a reused header.
        	ImageLoader.getInstance().displayImage(uri, holder.logoChamp, ImageDownloader.getDisplayOptions(this.sport));
        }
           
            
    	holder.titre.setText(matchChamp.getLibelleChampionnat());
        
        // The no-op listener makes the header view clickable, so taps are handled here rather than
        // passed on to the list.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){}
        });
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions that shift whenever a match is inserted, so they are declared
		// unstable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	
	/**
	 * Holder de groupe
	 *
	 */
	private class GroupViewHolder{
		
		/**
		 * Image du pays
		 */
		public ImageView logoChamp;
		
		/**
		 * Titre de la competition
		 */
		public TextView titre;
		
		/**
		 * Bouton favoris
		 */
		public ImageView favoris;
		
		/**
		 * Reset du holder
		 */
		public void reset() {
			// Cancelling the pending flag load before clearing keeps the previous championship's
			// flag from showing up later.
			ImageLoader.getInstance().cancelDisplayTask(this.logoChamp);
			this.logoChamp.setImageBitmap(null);
			// The default flag depends on the sport id.
			this.logoChamp.setBackgroundResource(ImageDownloader.getDefaultPaysDrawable(idSport));
			this.favoris.setVisibility(View.VISIBLE);
			this.titre.setText("");
		}
	}
	
	
	/**
	 * Holder d'enfant
	 */
	private class ChildViewHolder{
		
		/**
		 * Date de match
		 */
		public TextView date;
		
		/**
		 *  Cartons équipe 1
		 */
		public LinearLayout crEq1;
		
		/**
		 *  Cartons équipe 2
		 */
		public LinearLayout crEq2;
		
		/**
		 * Heure de match / Temps de jeu
		 */
		public TextView heure;
		
		/**
		 * Flèche pour plus de détail
		 */
		public ImageView fleche;
		
		/**
		 * Bouton étoile
		 */
		public ImageView favoris;
		
		/**
		 * Nom de l'équipe à domicile
		 */
		public TextView domicile;
		
		/**
		 * Nom de l'équipe à l'exterieur
		 */
		public TextView exterieur;
		
		/**
		 * Icone si présence d'une vidéo
		 */
		public ImageView iconeVideo;
		
		/**
		 *  Bloc du score
		 */
		public LinearLayout scoreLayout;
		
		/**
		 * Score domicile
		 */
		public TextView scoreDomicile;
		
		/**
		 * Score exterieur
		 */
		public TextView scoreExterieur;
		
		
		/**
		 * Reset du holder
		 */
		public void reset() {
			this.date.setText("");
			// Removes the card images that getChildView adds for each red card.
			this.crEq1.removeAllViews();
			this.crEq2.removeAllViews();
			this.heure.setText("");
			this.heure.setVisibility(View.VISIBLE);
			// Reset undoes every visibility change made in getChildView, so each binding starts
			// from all views visible.
			this.fleche.setVisibility(View.VISIBLE);
			this.favoris.setVisibility(View.VISIBLE);
			this.domicile.setText("");
			this.exterieur.setText("");
			this.iconeVideo.setVisibility(View.VISIBLE);
			this.scoreLayout.setVisibility(View.VISIBLE);
			this.scoreDomicile.setText("");
			this.scoreExterieur.setText("");
		}
		
	}

}
