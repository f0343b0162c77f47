package com.velmerel.football.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.entities.JoueurFoot;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Expandable list of a team's squad: one group per poste, in the order postes first appear, each
 * group holding that poste's players.
 */
public class ListeFicheEquipeEffectifAdapter extends MyExpandableListAdapter<JoueurFoot>{
	
	/**
	 * Contexte d'instanciation de l'adapter
	 */
	private Context context;
	
	/**
	 * Sport
	 */
	private Sport sport;
	
	/**
	 * Fiche équipe associée à cet effectif
	 */
	private FicheEquipe ficheEquipe;
	
	/**
	 * Liste des joueurs triée par poste
	 */
	private Map<String, ArrayList<JoueurFoot>> children;
	
	/**
	 * Liste des différents postes
	 */
	private ArrayList<String> postes;
	
	/**
	 * Maillot du joueur
	 */
	private BitmapDrawable maillotJoueur;
	
	/**
	 * Drapeaux des joueurs (par nom d'image)
	 */
	private Map<String, BitmapDrawable> drapeaux;
	
	
	
	/**
	 * Constructeur d'un adapter d'effectif de fiche équipe
	 * @param context Contexte dans lequel sera instancié l'adapter
	 * @param sport Sport
	 */
	public ListeFicheEquipeEffectifAdapter(Activity context, Sport sport, FicheEquipe ficheEquipe) {
		super();
		this.context = context;
		this.sport = sport;
		this.ficheEquipe = ficheEquipe;
		this.children = new HashMap<String, ArrayList<JoueurFoot>>();
		this.drapeaux = new HashMap<String, BitmapDrawable>();
		this.maillotJoueur = null;
		this.postes = new ArrayList<String>();
	}
	
	
	/**
	 * Met à jour le maillot des joueurs en fonction d'un numéro de maillot
	 * @param maillot Maillot (-1 si pas de maillot défini)
	 */
	public void updateMaillot(int maillot) {
		// The jersey bitmap arrives asynchronously, so maillotJoueur keeps its old value until
		// onLoadingComplete runs, and this adapter redraws no rows when it does. A failed or
		// cancelled load leaves the previous jersey in place, while -1 drops it at once.
		if(maillot != -1) {
			String url = ImageDownloader.getImageUri(this.context, "maillots/", "maillot_"+Integer.toString(maillot), this.sport);
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					maillotJoueur = new BitmapDrawable(context.getResources(), loadedImage);
				}
			});
		} else {
			this.maillotJoueur = null;
		}
	}
	
	
	@Override
	public void clear() {
		// Only the grouping is emptied; loaded flags and the jersey survive, so a refill reuses
		// them.
		this.postes.clear();
		this.children.clear();
	}

	
	/**
	 * Remplit l'effectif à partir d'un tableau de joueurs
	 * @param effectif Tableau de joueurs
	 */
	public void addEffectif(final ArrayList<JoueurFoot> effectif) {
		for (JoueurFoot joueur : effectif) {
			this.addItem(joueur);
		}
	}
	
	/**
	 * Met à jour la liste des drapeaux à partir d'un joueur
	 * @param joueur Joueur
	 */
	private void updateDrapeaux(final JoueurFoot joueur) {
		// One load starts per added player, even when that flag name is already in drapeaux.
		// Results share the key, so repeats overwrite one entry. A player without imgPays starts
		// no load.
		if(joueur.getImgPays() != null) {
			String url = ImageDownloader.getImageUri(this.context, "pays/", joueur.getImgPays(), this.sport);
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					drapeaux.put(joueur.getImgPays(), new BitmapDrawable(context.getResources(), loadedImage));
				}
			});
		} 
	}
	
	@Override
	public void addItem(final JoueurFoot joueur) {
		// The first player seen with a poste fixes that group's position, and players keep arrival
		// order inside it. Postes A, B, A give groups [A, B], with two players under A.
		if(!this.children.containsKey(joueur.getPoste())) {
			this.postes.add(joueur.getPoste());
			this.children.put(joueur.getPoste(), new ArrayList<JoueurFoot>());
		}
		this.children.get(joueur.getPoste()).add(joueur);
		this.updateDrapeaux(joueur);
	}


	@Override
	public JoueurFoot getChild(int groupPosition, int childPosition) {
		// Out-of-range positions yield null instead of throwing.
		return (this.getGroupCount() > groupPosition && this.getChildrenCount(groupPosition) > childPosition) ? 
				this.getGroup(groupPosition).get(childPosition) : null;
	}


	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only unique within a group, which fits hasStableIds returning false.
		return childPosition;
	}


	@Override
	public ArrayList<JoueurFoot> getChildren() {
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Recycled rows are reset before binding, so nothing from the previous player carries
		// over; ChildViewHolder.reset holds the defaults.
		ChildViewHolder holder;    
        if ( convertView == null )
        {
            LayoutInflater vi = LayoutInflater.from(this.context);
            convertView = vi.inflate(R.layout.fiche_equipe_liste_effectif_item, null);
        
            holder = new ChildViewHolder();
            
            holder.portrait = (ImageView) convertView.findViewById(R.id.portrait);
            holder.nomJoueur = (TextView) convertView.findViewById(R.id.nomJoueur);
            holder.nationaliteLayout = (LinearLayout) convertView.findViewById(R.id.nationaliteLayout);
            holder.logoNationalite = (ImageView) convertView.findViewById(R.id.logoNationalite);
            holder.nationalite = (TextView) convertView.findViewById(R.id.nationalite);
            holder.maillot = (LinearLayout) convertView.findViewById(R.id.maillot);
            holder.numero = (TextView) convertView.findViewById(R.id.numero);
            holder.fleche = (ImageView) convertView.findViewById(R.id.fleche);
            
            convertView.setTag( holder );
        } 
        else
        {
            holder = (ChildViewHolder) convertView.getTag();
            holder.reset();
        }
        
        JoueurFoot joueur = this.getChild(groupPosition, childPosition);
        // on remplit la vue
        if(joueur.getImage() != null) {
        	// The default portrait from reset is a background, removed here so it does not show
        	// behind the downloaded portrait.
        	holder.portrait.setBackgroundDrawable(null);
        	final String url = ImageDownloader.getImageUri(this.context, "portraits/", joueur.getImage(), this.sport);
        	holder.portrait.setTag(url);
	        final ChildViewHolder holder1 = holder;
	        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (url.equals(holder1.portrait.getTag())) {
						holder1.portrait.setImageDrawable(new BitmapDrawable(context.getResources(), loadedImage));
					}
				}
			});
        } 
        // on remplit en nom
        holder.nomJoueur.setText(joueur.getNom());
        // et la nationalite
        if(joueur.getNationalite() != null) {
        	holder.nationaliteLayout.setVisibility(View.VISIBLE);
        	holder.nationalite.setText(joueur.getNationalite());
        	if(joueur.getImgPays() != null) {
        		// Until this flag's download completes, get returns null and the view shows no
        		// image.
        		holder.logoNationalite.setVisibility(View.VISIBLE);
        		// la clé d'un drapeau est son nom
        		holder.logoNationalite.setImageDrawable(drapeaux.get(joueur.getImgPays()));
        	} else {
        		// pas de drapeau : on met un espace vide à la place
        		holder.logoNationalite.setVisibility(View.INVISIBLE);
        	}
        } else {
        	holder.nationaliteLayout.setVisibility(View.GONE);
        }
        // On s'occupe du maillot
        if(joueur.getNumMaillot() != -2 && this.maillotJoueur != null) {
        	holder.maillot.setVisibility(View.VISIBLE);
        	holder.maillot.setBackgroundDrawable(maillotJoueur);
        	if(joueur.getNumMaillot() > 0) {
        		holder.numero.setText(String.valueOf(joueur.getNumMaillot()));
        	} else {
        		holder.numero.setText("-");
        	}
        } else {
        	holder.maillot.setVisibility(View.GONE);
        }
        
        // The arrow is shown only for a positive player id; otherwise it stays INVISIBLE as reset
        // left it.
        if (joueur.getIdJoueur()>0) {
			holder.fleche.setVisibility(View.VISIBLE);
		}

        return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An out-of-range group counts as empty.
		return (this.getGroupCount() > groupPosition) ? this.getGroup(groupPosition).size() : 0;
	}


	@Override
	public ArrayList<JoueurFoot> getGroup(int groupPosition) {
		return (this.getGroupCount() > groupPosition) ? this.children.get(this.postes.get(groupPosition)) : null;
	}


	@Override
	public int getGroupCount() {
		return this.postes.size();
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
            LayoutInflater vi = LayoutInflater.from(this.context);
            convertView = vi.inflate(R.layout.fiche_equipe_liste_effectif_entete, null);
        
            holder = new GroupViewHolder();
            
            holder.titre = (TextView) convertView.findViewById(R.id.titre);
            
            convertView.setTag( holder );
        } 
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
            holder.reset();
        }
        
        // on remplit la vue
        ArrayList<JoueurFoot> liste = this.getGroup(groupPosition);
        // Groups are created together with their first player, so a group is never empty and the
        // title is the poste all its players share.
        if(liste.size() > 0) {
        	JoueurFoot joueur = liste.get(0);
        	holder.titre.setText(joueur.getPoste());
        }
        
        // Setting a listener makes the header clickable, so it takes the touch itself and the list
        // does not receive it as a group click.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){}
        });
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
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
		 * Libellé du poste
		 */
		public TextView titre;
		
		/**
		 * Reset du holder
		 */
		public void reset() {
			this.titre.setText("");
		}
	}
	
	
	/**
	 * Holder d'enfant
	 */
	private class ChildViewHolder{
		
		/**
		 * Portrait du joueur
		 */
		public ImageView portrait;
		
		/**
		 * Nom du joueur
		 */
		public TextView nomJoueur;
		
		/**
		 * Layout sous le portrait et le nom (permet d'éviter un espacement vide)
		 */
		public LinearLayout nationaliteLayout;
		
		/**
		 * Drapeau representatif de la nationalité
		 */
		public ImageView logoNationalite;
		
		/**
		 * Nom de la nationalité du joueur
		 */
		public TextView nationalite;
		
		/**
		 * Layout du maillot
		 */
		public LinearLayout maillot;
		
		/**
		 * Numéro du joueur
		 */
		public TextView numero;

		public ImageView fleche;
		
		/**
		 * Reset du holder
		 */
		public void reset() {
			// Defaults every recycled row starts from. logoNationalite's visibility is not reset;
			// getChildView sets it whenever the nationality block is shown.
			this.portrait.setImageDrawable(null);
			this.portrait.setTag(null);
			this.portrait.setBackgroundResource(R.drawable.portrait_foot_defaut);
			this.nomJoueur.setText("");
			this.nationaliteLayout.setVisibility(View.VISIBLE);
			this.nationalite.setText("");
			this.numero.setText("");
			this.maillot.setVisibility(View.VISIBLE);
			this.fleche.setVisibility(View.INVISIBLE);
		}
		
	}


	/**
	 * Définit le maillot du joueur
	 * @param maillotJoueur Maillot du joueur
	 */
	public void setMaillotJoueur(BitmapDrawable maillotJoueur) {
		this.maillotJoueur = maillotJoueur;
	}


	/**
	 * Retourne le maillot du joueur
	 * @return Maillot du joueur
	 */
	public BitmapDrawable getMaillotJoueur() {
		return maillotJoueur;
	}


	/**
	 * Ajoute un drapeau de nationalité
	 * @param nom Nom du drapeau
	 * @param drapeau Drapeau
	 */
	public void addDrapeau(String nom, BitmapDrawable drapeau) {
		// getChildView looks flags up by the player's imgPays, so nom must match that value to be
		// used.
		this.drapeaux.put(nom, drapeau);
	}


	/**
	 * Vérifie si un drapeau est present dans la liste
	 * @param key Nom du drapeau
	 * @return Vrai si présent
	 */
	public boolean isDrapeauPresent(String key) {
		return this.drapeaux.containsKey(key);
	}
	
}
