/*
 * Builds the rows of an expandable match-sheet list. Groups are content types (stats, form, past
 * meetings) stored as Integer codes in groupe, and children holds the Data items of the group at
 * the same index. addItem fills both lists together and creates a group the first time its type is
 * seen; the list view then calls getGroupView and getChildView for each position. getChildView
 * picks a layout from the group's code: stats rows reuse a holder-tagged view, while form, meeting
 * and ad rows are inflated fresh on each call. An optional ad (pub) can take the last stats or
 * meetings row, or sit in the form row, and opens its web address when tapped.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Data;
import com.velmerel.football.entities.Forme;
import com.velmerel.football.entities.Historique;
import com.velmerel.football.entities.Publicite;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.entities.Statistique;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Cette classe s'occupe d'afficher les contenus d'une fiche de match (Stats,
 * Dernières confrontations et Forme)
 * 
 */
public class ListeStatsAdapter extends MyExpandableListAdapter<Data> {

	/**
	 * The stats row layout id, also used as the tag key for its holder. A recycled view is only
	 * reused when it carries a holder under this key.
	 */
	private static final int STATS_ITEM = R.layout.stats_item;

	/** Contexte de l'activité courante */
	private Context context;

	/**
	 * Composant permettant d'afficher une vue personnalisée à partir d'un fichier
	 * xml
	 */
	private LayoutInflater layoutInflater;

	/** Liste contenant les différents types de contenu à afficher */
	private ArrayList<Integer> groupe;

	/** Publicité */
	private Publicite pub;

	/**
	 * Liste contenant les différents items à afficher en fonction du groupe de
	 * contenus
	 */
	private ArrayList<ArrayList<Data>> children;

	/** Sport */
	private Sport sport;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * 
	 * @return la liste des groupes
	 */
	public ArrayList<Integer> getGroupe() {
		return groupe;
	}

	@Override
	/**
	 * 
	 * @return la liste des items
	 */
	public ArrayList<Data> getChildren() {
		// Flattens all groups into one new list in group order. For example, [[s1, s2], [f1]]
		// gives [s1, s2, f1].
		ArrayList<Data> liste = new ArrayList<Data>();
		for (ArrayList<Data> child : children) {
			for (Data favoris : child) {
				liste.add(favoris);
			}
		}
		return liste;
	}

	/**
	 * Constructeur
	 * 
	 * @param sport
	 *          Sport courant
	 * @param context
	 *          Contexte
	 * @param groups
	 *          Différents types de contenus à afficher
	 * @param children
	 *          Items associés
	 * @param pub
	 *          Publicité
	 */
	public ListeStatsAdapter(Sport sport, Context context, ArrayList<Integer> groups,
			ArrayList<ArrayList<Data>> children, Publicite pub) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groups;
		this.pub = pub;
		this.children = children;
		this.sport = sport;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws if either position is out of range for the current lists.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Element du groupe de stats
	 */
	public static class ViewHolderStats {
		/**
		 * Libellé
		 */
		TextView title;
		/**
		 * Valeur du résultat pour l'équipe 1
		 */
		TextView statsJ1;
		/**
		 * Valeur du résultat pour l'équipe 2
		 */
		TextView statsJ2;
		/**
		 * Barre de progression
		 */
		ProgressBar statsBar;
	}

	/**
	 * Element du groupe d'historique des confrontations
	 */
	public static class ViewHolderMatch {
		/** Date de début */
		TextView temps;
		/** Championnat */
		public TextView champs;
		/** Equipe 1 */
		TextView equipe1;
		/** Score équipe 1 */
		TextView scoreJ1;
		/** Score équipe 2 */
		TextView scoreJ2;
		/** Equipe 2 */
		TextView equipe2;

	}

	/**
	 * Affiche les différents blocs (Stats, Dernières confrontations et Forme) en
	 * fonction de leurs contenus
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (groupe.get(groupPosition) == Constants.Stats.stats) {
			Statistique stats = (Statistique) children.get(groupPosition).get(childPosition);
			// The last stats child is an ad slot when it is flagged as one. It gets its own
			// layout, which has no holder tag, so it is rebuilt on every call.
			if (children.get(groupPosition).size() - 1 == childPosition && stats.isPublicite()) {
				convertView = layoutInflater.inflate(R.layout.fiche_stats_vide, null);
				// The ad is shown only when an ad exists and has a non-empty image URL. Otherwise
				// both the image and its warning text are hidden, so the slot stays empty.
				if (pub != null && pub.getUrlImage() != null && !pub.getUrlImage().equals("")) {

					// The image URI is resolved under the "pubs/" folder for the current sport,
					// then loaded asynchronously into the ad view.
					String uri = ImageDownloader.getImageUri(context, "pubs/", pub.getUrlImage(), sport);
					ImageLoader.getInstance().displayImage(uri,
							(ImageView) convertView.findViewById(R.id.pub_stats));

					((ImageView) convertView.findViewById(R.id.pub_stats)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							// Tapping opens the ad's web address with whatever app handles
							// ACTION_VIEW for that URI.
							i.setData(Uri.parse(pub.getUrlWeb()));
							context.startActivity(i);

						}
					});
				} else {
					((ImageView) convertView.findViewById(R.id.pub_stats)).setVisibility(View.GONE);
					((TextView) convertView.findViewById(R.id.texte_avertissement)).setVisibility(View.GONE);

				}
			} else {
				ViewHolderStats holderStats;
				// Inflates a new stats row when nothing is recycled, or when the recycled view
				// lacks the holder (for example, an ad or form view). Otherwise the cached child
				// views are reused and no findViewById lookups are repeated.
				if (convertView == null || convertView.getTag(STATS_ITEM) == null) {
					convertView = layoutInflater.inflate(STATS_ITEM, null);
					holderStats = new ViewHolderStats();
					holderStats.statsJ1 = (TextView) convertView.findViewById(R.id.statJ1);
					holderStats.statsJ2 = (TextView) convertView.findViewById(R.id.statJ2);
					holderStats.statsBar = (ProgressBar) convertView.findViewById(R.id.statBar);
					holderStats.title = (TextView) convertView.findViewById(R.id.title);
					convertView.setTag(STATS_ITEM, holderStats);
				} else {
					holderStats = (ViewHolderStats) convertView.getTag(STATS_ITEM);
				}
				holderStats.title.setText(stats.getIntitule());
				holderStats.statsJ1.setText(stats.getStatsJ1() + "");
				holderStats.statsJ2.setText(stats.getStatsJ2() + "");

				// The bar spans the sum of both values and fills up to team 1's value. With 6 and
				// 4, the max is 10 and progress is 6, so 60% of the bar is filled.
				holderStats.statsBar.setMax(stats.getStatsJ1() + stats.getStatsJ2());
				holderStats.statsBar.setProgress(stats.getStatsJ1());
			}

		} else if (groupe.get(groupPosition) == Constants.Stats.forme) {

			Forme forme = (Forme) children.get(groupPosition).get(childPosition);
			// Set only when either form string has more than six results. getLibelleStatus then
			// uses a narrower margin.
			boolean isLong = false;

			/**
			 * L'affichage de la Forme diffère en fonction du nombre de résultats
			 */
			if ((forme.getFormeEquipe1() != null && forme.getFormeEquipe1().length() > 6)
					|| (forme.getFormeEquipe2() != null && forme.getFormeEquipe2().length() > 6)) {
				isLong = true;
				// The long layout has ten slots per team. Slots 7 to 10 are filled here from
				// characters 6 to 9, and slots 1 to 6 are filled below for both layouts.
				convertView = layoutInflater.inflate(R.layout.fiche_forme_tennis, null);

				// Each character is one result. A string shorter than ten throws at the first
				// missing index, and the remaining slots keep their layout defaults. For "VVDNWLW"
				// (length 7), slot 7 gets 'W', then substring(7, 8) throws, so slots 8 to 10 are
				// left untouched.
				try {
					if (forme.getFormeEquipe1() != null) {
						getLibelleStatus((TextView) convertView.findViewById(R.id.forme7Equipe1),
								forme.getFormeEquipe1().substring(6, 7).toUpperCase(), isLong);
						getLibelleStatus((TextView) convertView.findViewById(R.id.forme8Equipe1),
								forme.getFormeEquipe1().substring(7, 8).toUpperCase(), isLong);
						getLibelleStatus((TextView) convertView.findViewById(R.id.forme9Equipe1),
								forme.getFormeEquipe1().substring(8, 9).toUpperCase(), isLong);
						getLibelleStatus((TextView) convertView.findViewById(R.id.forme10Equipe1),
								forme.getFormeEquipe1().substring(9, 10).toUpperCase(), isLong);
					}
				} catch (StringIndexOutOfBoundsException e) {

				}

				try {
					if (forme.getFormeEquipe2() != null) {
						getLibelleStatus((TextView) convertView.findViewById(R.id.forme7Equipe2),
								forme.getFormeEquipe2().substring(6, 7).toUpperCase(), isLong);
						getLibelleStatus((TextView) convertView.findViewById(R.id.forme8Equipe2),
								forme.getFormeEquipe2().substring(7, 8).toUpperCase(), isLong);
						getLibelleStatus((TextView) convertView.findViewById(R.id.forme9Equipe2),
								forme.getFormeEquipe2().substring(8, 9).toUpperCase(), isLong);
						getLibelleStatus((TextView) convertView.findViewById(R.id.forme10Equipe2),
								forme.getFormeEquipe2().substring(9, 10).toUpperCase(), isLong);
					}
				} catch (StringIndexOutOfBoundsException e) {

				}
			} else {
				// Six results or fewer per team use the six-slot layout.
				convertView = layoutInflater.inflate(R.layout.fiche_forme, null);
			}
			((TextView) convertView.findViewById(R.id.textView1)).setText(forme.getNomEquipe1());
			((TextView) convertView.findViewById(R.id.textView2)).setText(forme.getNomEquipe2());

			// Fills slots 1 to 6 from the first six characters, upper-cased so that "v" counts as
			// "V". A string shorter than six stops at its end in the same way as above.
			try {
				if (forme.getFormeEquipe1() != null) {
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme1Equipe1),
							forme.getFormeEquipe1().substring(0, 1).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme2Equipe1),
							forme.getFormeEquipe1().substring(1, 2).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme3Equipe1),
							forme.getFormeEquipe1().substring(2, 3).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme4Equipe1),
							forme.getFormeEquipe1().substring(3, 4).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme5Equipe1),
							forme.getFormeEquipe1().substring(4, 5).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme6Equipe1),
							forme.getFormeEquipe1().substring(5, 6).toUpperCase(), isLong);
				}
			} catch (StringIndexOutOfBoundsException e) {

			}

			// Team 2 has its own try block, so a short team 1 string never stops team 2's slots
			// from being filled.
			try {
				if (forme.getFormeEquipe2() != null) {
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme1Equipe2),
							forme.getFormeEquipe2().substring(0, 1).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme2Equipe2),
							forme.getFormeEquipe2().substring(1, 2).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme3Equipe2),
							forme.getFormeEquipe2().substring(2, 3).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme4Equipe2),
							forme.getFormeEquipe2().substring(3, 4).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme5Equipe2),
							forme.getFormeEquipe2().substring(4, 5).toUpperCase(), isLong);
					getLibelleStatus((TextView) convertView.findViewById(R.id.forme6Equipe2),
							forme.getFormeEquipe2().substring(5, 6).toUpperCase(), isLong);
				}
			} catch (StringIndexOutOfBoundsException e) {

			}

			// The form ad needs the item's own visibility flag as well as a non-empty ad image
			// URL. When either is missing, the image and warning text are hidden.
			if (forme.isPubVisible() && pub != null && pub.getUrlImage() != null && !pub.getUrlImage().equals("")) {
				String uri = ImageDownloader.getImageUri(context, "pubs/", pub.getUrlImage(), sport);
				ImageLoader.getInstance().displayImage(uri, (ImageView) convertView.findViewById(R.id.pub_forme));

				((ImageView) convertView.findViewById(R.id.pub_forme)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(pub.getUrlWeb()));
						context.startActivity(i);

					}
				});
			} else {
				((ImageView) convertView.findViewById(R.id.pub_forme)).setVisibility(View.GONE);
				((TextView) convertView.findViewById(R.id.texte_avertissement)).setVisibility(View.GONE);

			}
		} else if (groupe.get(groupPosition) == Constants.Stats.historique) {
			// On cachera la Publicité au niveau des dernières confrontations s'il y a
			// des stats
			if ((children.get(groupPosition).size() <= 5 && groupe.contains(Constants.Stats.stats))
					|| children.get(groupPosition).size() - 1 != childPosition) {

				// A meeting row is built unless this is the last child and either there are more
				// than five meetings or there is no stats group. With stats present, 5 children
				// are all shown as matches, while with 6 the last one becomes the ad slot. Without
				// stats, the last child is always the ad slot.
				convertView = layoutInflater.inflate(R.layout.list_historique_match, null);
				final ViewHolderMatch holder = new ViewHolderMatch();
				holder.temps = (TextView) convertView.findViewById(R.id.textView1);
				holder.champs = (TextView) convertView.findViewById(R.id.championnat);
				holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
				holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
				holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
				holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);

				// Items in this group are cast to Historique, so only that type may be added under
				// the historique code.
				Historique historique = (Historique) children.get(groupPosition).get(childPosition);

				holder.champs.setText(historique.getLibelleChampionnat());
				String joueur1 = historique.getEquipe1().getNom();
				String joueur2 = historique.getEquipe2().getNom();

				// Large and extra-large screens show full team names. Smaller screens cut names
				// longer than 13 characters to their first 10 plus "...", so a 15-character name
				// is shown as 10 characters followed by the ellipsis.
				Configuration config = context.getResources().getConfiguration();
				if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
					holder.equipe1.setText(joueur1);
					holder.equipe2.setText(joueur2);
				} else {

					if (joueur1.length() > 13) {
						holder.equipe1.setText(joueur1.substring(0, 10) + "...");
					} else {
						holder.equipe1.setText(joueur1);
					}

					if (joueur2.length() > 13) {
						holder.equipe2.setText(joueur2.substring(0, 10) + "...");
					} else {
						holder.equipe2.setText(joueur2);
					}
				}

				// Only the first score entry is read. Scores stay as in the layout when the list
				// is null or empty.
				if (historique.getScore() != null && historique.getScore().size() > 0) {
					holder.scoreJ1.setText(Integer.toString(historique.getScore().get(0).getScoreJ1()));
					holder.scoreJ2.setText(Integer.toString(historique.getScore().get(0).getScoreJ2()));

					// On met en valeur le nom du gagnant
					if (historique.getScore().get(0).getScoreJ1() > historique.getScore().get(0)
							.getScoreJ2()) {
						// The higher score gets the winner style. A draw styles neither name.
						holder.equipe1.setTextAppearance(context, R.style.textGagnantHistorique);
					} else if (historique.getScore().get(0).getScoreJ1() != historique.getScore()
							.get(0).getScoreJ2()) {
						holder.equipe2.setTextAppearance(context, R.style.textGagnantHistorique);
					}
				}

				holder.temps.setText(historique.getDateDebut());
				holder.temps.setTextAppearance(context, R.style.textHistorique);
			} else {
				// The ad slot reuses the empty stats layout and the same ad rules as the stats
				// group.
				convertView = layoutInflater.inflate(R.layout.fiche_stats_vide, null);
				if (pub != null && pub.getUrlImage() != null && !pub.getUrlImage().equals("")) {
					String uri = ImageDownloader.getImageUri(context, "pubs/", pub.getUrlImage(), sport);
					ImageLoader.getInstance().displayImage(uri,
							(ImageView) convertView.findViewById(R.id.pub_stats));
					((ImageView) convertView.findViewById(R.id.pub_stats)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(pub.getUrlWeb()));
							context.startActivity(i);

						}
					});
				} else {
					((ImageView) convertView.findViewById(R.id.pub_stats)).setVisibility(View.GONE);
					((TextView) convertView.findViewById(R.id.texte_avertissement)).setVisibility(View.GONE);

				}
			}
		}
		// Attaching a listener makes the row clickable, so taps on it are handled here with no
		// action.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		return convertView;
	}

	/**
	 * Affiche le libellé du résultat passé par un champ.
	 * 
	 * @param textView
	 *          Zone d'affichage du résultat
	 * @param status
	 *          Code associé au résultat
	 * @param isLong
	 *          Correspond à un affichage long (plus de six résultats)
	 */
	private void getLibelleStatus(TextView textView, String status, boolean isLong) {
		// Codes are matched exactly. V or W is a win, D or L is a loss, and any other code,
		// including "N", is shown as a draw.
		if (isVictoire(status)) {
			textView.setTextAppearance(context, R.style.textFormeVert);
			textView.setText(context.getString(R.string.victoire));
		} else if (isDefaite(status)) {
			textView.setTextAppearance(context, R.style.textFormeRouge);
			textView.setText(context.getString(R.string.defaite));
		} else {
			textView.setTextAppearance(context, R.style.textFormeClassique);
			textView.setText(context.getString(R.string.nul));
		}

		// densityDpi is compared with the high-density bucket (240 dpi). Layout params are
		// replaced only at or below that density, and denser screens keep the layout's own params.
		final float scale = context.getResources().getDisplayMetrics().densityDpi;

		if (scale <= DisplayMetrics.DENSITY_HIGH) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// The left margin is in pixels: 3 for the ten-slot layout, so ten slots fit, and 10
			// for the six-slot layout.
			params.setMargins(isLong ? 3 : 10, 0, 0, 0);
			textView.setLayoutParams(params);

		}
	}

	/**
	 * Détermine le poucentage d'un résultat par rapport à un seuil fixe de 15.
	 * 
	 * @param statistique
	 *          Résultat du match
	 * @return Valeur de la progression
	 */
	private int getPourcentageAvecSeuil(int statistique) {
		// On applique un seuil à 15
		return (int) (((float) statistique) / 15 * 100);
	}

	/**
	 * Détermine le pourcentage (tronqué) pour afficher la barre de progression.
	 * 
	 * @param statistique
	 *          Résultat du match
	 * @param stats
	 *          Statistique du match
	 * @return Valeur tronquée du pourcentage
	 */
	private int getPourcentage(int statistique, Statistique stats) {
		// Truncates the share of the total. With 3 and 1, the total is 4 and a value of 3 gives
		// 75.
		int total = stats.getStatsJ1() + stats.getStatsJ2();
		return (int) (((float) statistique) / total * 100);
	}

	/**
	 * * Détermine si le résultat d'une rencontre correspond à une défaite.
	 * 
	 * @param status
	 *          Code du résultat (V : Victoire, W : Victoire, NUL, D : Défaite, L :
	 *          Défaite)
	 * @return Vrai si défaite, Faux sinon
	 */
	private static boolean isDefaite(String status) {
		// Case-sensitive, which is why callers upper-case the status first.
		return (status.equals("D") || status.equals("L"));
	}

	/**
	 * * Détermine si le résultat d'une rencontre correspond à une Victoire.
	 * 
	 * @param status
	 *          Code du résultat (V : Victoire, W : Victoire, NUL, D : Défaite, L :
	 *          Défaite)
	 * @return Vrai si Victoire, Faux sinon
	 */
	private static boolean isVictoire(String status) {
		// Case-sensitive in the same way as isDefaite.
		return (status.equals("V") || status.equals("W"));
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Size of the item list at the same index as the group.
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
	 * Affiche le libellé d'un groupe (Stats, Dernières confrontations et Forme)
	 * 
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Header views are inflated on every call and never recycled.
		convertView = layoutInflater.inflate(R.layout.stats_header, null);

		// The stats title is set only when the stats group has more than one child, for example
		// real stats plus the ad slot. Otherwise the header keeps the layout's default text.
		if (groupe.get(groupPosition) == Constants.Stats.stats && children.get(groupPosition).size() > 1) {
			((TextView) convertView.findViewById(R.id.title)).setText(context.getString(R.string.stats_match));
		} else if (groupe.get(groupPosition) == Constants.Stats.forme) {
			((TextView) convertView.findViewById(R.id.title)).setText(context.getString(R.string.forme));
		} else if (groupe.get(groupPosition) == Constants.Stats.historique) {
			((TextView) convertView.findViewById(R.id.title)).setText(context
					.getString(R.string.dernieres_confrontations));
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
	/**
	 * Effacement des données
	 */
	public void clear() {
		// The constructor keeps the caller's list objects, so clearing here empties them for the
		// caller too.
		groupe.clear();
		children.clear();
	}

	@Override
	/**
	 * Ajout d'un élément
	 */
	public void addItem(Data data) {
		// Groups appear in the order their types are first added.
		if (!groupe.contains(data.getTypeData())) {
			groupe.add(data.getTypeData());
		}
		int index = groupe.indexOf(data.getTypeData());
		// Adds an item list only for a new group index. This keeps children the same size as
		// groupe, as long as both stay in step. For example, adding stats, form, then stats gives
		// groupe [stats, forme] and children [[s1, s2], [f1]].
		if (children.size() < index + 1) {
			children.add(new ArrayList<Data>());
		}
		children.get(index).add(data);
	}

}
