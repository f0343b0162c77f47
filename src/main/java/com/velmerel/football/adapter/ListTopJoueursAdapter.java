/*
 * Lists a team's top players in an expandable list with at most two groups, built by setItems from
 * a scorer list and a passer list. Each child row shows a rank, a portrait loaded asynchronously
 * through ImageLoader, a name, a goals-and-matches summary and an arrow for players with a
 * positive id. Each group header picks its scorer or passer title from the type of the group's
 * first player. Recycled row and header views are reset through their holders before new data is
 * bound.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.entities.FicheEquipe;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

public class ListTopJoueursAdapter extends MyExpandableListAdapter<Buteur> {

	private Context context;
	private Sport sport;
	private FicheEquipe ficheEquipe;
	/**
	 * Holds one inner list per group. If the scorer list was empty, the passer list sits at index
	 * 0.
	 */
	private ArrayList<ArrayList<Buteur>> children;

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public ListTopJoueursAdapter(Context context, Sport sport,
			FicheEquipe ficheEquipe) {
		this.context = context;
		this.sport = sport;
		this.ficheEquipe = ficheEquipe;
		children = new ArrayList<ArrayList<Buteur>>();
	}

	@Override
	public Buteur getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Both lists are stored by reference, and a null or empty list adds no group, so there are 0,
	 * 1 or 2 groups. For example, no scorers and 3 passers give a single group holding the
	 * passers.
	 */
	public void setItems(ArrayList<Buteur> listButeur,
			ArrayList<Buteur> listPasseur) {

		if (children.size() > 0) {
			children.clear();
		}

		if (listButeur != null && listButeur.size() > 0) {
			children.add(listButeur);
		}

		if (listPasseur != null && listPasseur.size() > 0) {
			children.add(listPasseur);
		}
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewTopJoueurHolder holder;
		// On a first inflate the holder caches the five views and is stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_top_joueur_fiche_equipe, null);
			holder = new ViewTopJoueurHolder();
			holder.numero = (TextView) convertView.findViewById(R.id.numero);
			holder.portrait = (ImageView) convertView
					.findViewById(R.id.portrait);
			holder.nom = (TextView) convertView.findViewById(R.id.nom);
			holder.infos = (TextView) convertView
					.findViewById(R.id.buts_matchs);
			holder.fleche = (ImageView) convertView.findViewById(R.id.fleche);
			convertView.setTag(holder);
		} else {
			holder = (ViewTopJoueurHolder) convertView.getTag();
			// reset restores the default portrait background and hides the arrow. This matters
			// because the portrait and the arrow below are only set in some cases, so a recycled
			// row would otherwise keep the previous player's values.
			holder.reset();
		}

		// The rank is childPosition + 1, and infos shows goals then matches played. For example,
		// 12 goals in 20 matches gives "12 (20)".
		Buteur topJoueur = children.get(groupPosition).get(childPosition);

		/* Numero */
		holder.numero.setText(String.valueOf(childPosition + 1));

		/* Portrait */
		holder.portrait.setTag(null);
		// The portrait tag was cleared just above. When a portrait exists, the tag is set to this
		// row's URL, and the default background is removed.
		if (topJoueur.getPortrait() != null) {
			holder.portrait.setBackgroundDrawable(null);
			String url = ImageDownloader.getImageUri(context, "portraits/",
					topJoueur.getPortrait(), sport);
			holder.portrait.setTag(url);
			ViewTopJoueurHolder portraitHolder = holder;
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// The bitmap is applied only while the view's tag still equals this URL. If
					// the view was recycled for another row in the meantime, its tag differs or is
					// null, and the result is dropped.
					if (url.equals(portraitHolder.portrait.getTag())) {
						portraitHolder.portrait.setImageDrawable(new BitmapDrawable(
								context.getResources(), loadedImage));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}

		/* Nom */
		holder.nom.setText(topJoueur.getNom());

		/* Infos */
		holder.infos.setText(new StringBuilder(String.valueOf(topJoueur
				.getButsMarques())).append(" (")
				.append(topJoueur.getMatchsJoues()).append(")").toString());

		/* Fleche */
		if (topJoueur.getId() > 0) {
			// Only players with a positive id get the arrow. On recycled rows it otherwise stays
			// invisible from reset.
			holder.fleche.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return children.get(groupPosition);
	}

	@Override
	public ArrayList<Buteur> getChildren() {
		return null;
	}

	@Override
	public int getGroupCount() {
		return children.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_entete_top_joueur_fiche_equipe, null);
			groupHolder = new ViewHolderGroup();
			groupHolder.titre = (TextView) convertView
					.findViewById(R.id.titre);
			groupHolder.infos = (TextView) convertView
					.findViewById(R.id.infos);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolderGroup) convertView.getTag();
			groupHolder.reset();
		}

		// Only a group whose first player has the BUTEUR type gets the scorer title and info text.
		// Every other case, including an empty or out-of-range group, gets the passer texts.
		if (children.size() > groupPosition
				&& children.get(groupPosition).size() > 0
				&& children.get(groupPosition).get(0).getType() == Buteur.Type.BUTEUR) {
			groupHolder.titre.setText(context
					.getString(R.string.meilleurs_buteurs));
			groupHolder.infos.setText(context
					.getString(R.string.infos_meilleurs_buteurs));
		} else {
			groupHolder.titre.setText(context
					.getString(R.string.meilleurs_passeurs));
			groupHolder.infos.setText(context
					.getString(R.string.infos_meilleurs_passeurs));
		}

		// The listener makes the header view clickable, so taps on it are taken by this empty
		// handler.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				return;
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

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Caches a child row's views so getChildView can reuse a recycled row without looking them up
	 * again.
	 */
	public static class ViewTopJoueurHolder {
		public TextView numero;
		public ImageView portrait;
		public TextView nom;
		public TextView infos;
		public ImageView fleche;

		public void reset() {
			numero.setText("");
			portrait.setImageDrawable(null);
			portrait.setBackgroundResource(R.drawable.portrait_foot_defaut);
			nom.setText("");
			infos.setText("");
			fleche.setVisibility(View.INVISIBLE);
		}
	}

	public static class ViewHolderGroup {
		public TextView titre;
		public TextView infos;

		public void reset() {
			titre.setText("");
			infos.setText("");
		}
	}

	/**
	 * After this, addItem drops every item until setItems rebuilds both groups.
	 */
	@Override
	public void clear() {
		children.clear();

	}

	@Override
	public void addItem(Buteur item) {
		// Items are routed only when both groups exist: BUTEUR items go to index 0 and all others
		// to index 1. With fewer than two groups, the item is silently ignored.
		if (children.size() > 1) {
			if(item.getType() == Buteur.Type.BUTEUR)
				children.get(0).add(item);
			else 
				children.get(1).add(item);
		}
	}
}
