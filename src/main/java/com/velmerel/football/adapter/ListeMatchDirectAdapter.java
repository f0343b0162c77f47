/*
 * Backs an expandable list of live matches, grouping them by championship id: groupe holds one id
 * per group and children holds the matching list of matches at the same index. addItem fills both
 * lists together, getGroupView builds each header from the first match of its group, and
 * getChildView draws one match row per child. Rows and headers are recycled through tag-stored
 * holders, and ViewHolder.reset wipes a recycled row before it is refilled. Favorite stars on rows
 * and headers call GCMIntentService.notifAction with an add or remove action, chosen by the star's
 * current selected state.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.CustomActivity;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddChampAction;
import com.velmerel.football.favoris.AddMatchAction;
import com.velmerel.football.favoris.RemoveChampAction;
import com.velmerel.football.favoris.RemoveMatchAction;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The adapter keeps no copies: the lists passed to the constructor or setters are the ones read
 * and changed here.
 */
public class ListeMatchDirectAdapter extends MyExpandableListAdapter<Match> {

	private CustomActivity customActivity;
	/**
	 * Distinct championship ids in first-seen order; an id's index is its group position.
	 */
	private ArrayList<Long> groupe;
	/**
	 * children.get(i) holds the matches of groupe.get(i); getGroupView reads get(0) of each inner
	 * list, so every group is expected to hold at least one match.
	 */
	private ArrayList<ArrayList<Match>> children;
	private LayoutInflater layoutInflater;
	private Sport sport;

	public boolean areAllItemsEnabled() {
		return true;
	}

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	public void setGroupe(ArrayList<Long> groupe) {
		this.groupe = groupe;
	}

	public void setChildren(ArrayList<ArrayList<Match>> children) {
		this.children = children;
	}


	public ListeMatchDirectAdapter(CustomActivity customActivity,
			ArrayList<Long> groupe, ArrayList<ArrayList<Match>> children,
			Sport sport) {
		this.customActivity = customActivity;
		this.groupe = groupe;
		this.children = children;
		this.layoutInflater = LayoutInflater.from(customActivity.getActivity());
		this.sport = sport;
	}

	/**
	 * For championship ids 7, 3, 7 the result is groupe [7, 3] and children [[m1, m3], [m2]]. The
	 * third call finds index 0, and since children already has 2 lists it appends m3 to the first.
	 * At most one new inner list is added per call, so this relies on groupe and children having
	 * equal sizes beforehand.
	 */
	public void addItem(Match item) {
		if (!groupe.contains(Long.valueOf(item.getIdChampionnat()))) {
			groupe.add(Long.valueOf(item.getIdChampionnat()));
		}
		int index = groupe.indexOf(Long.valueOf(item.getIdChampionnat()));
		if (children.size() < index + 1) {
			children.add(new ArrayList<Match>());
		}
		children.get(index).add(item);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is its position inside the group, not the match id.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row gets its holder once; findViewById is not repeated when the row is reused.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.liste_match_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.temps = (TextView) convertView.findViewById(R.id.Temps);
			viewHolder.debut = ((TextView) convertView.findViewById(R.id.Debut));
			viewHolder.equipe1 = ((TextView) convertView
					.findViewById(R.id.EquipeA));
			viewHolder.scoreJ1 = ((TextView) convertView
					.findViewById(R.id.ScoreJ1));
			viewHolder.scoreJ2 = ((TextView) convertView
					.findViewById(R.id.ScoreJ2));
			viewHolder.equipe2 = ((TextView) convertView
					.findViewById(R.id.EquipeB));
			viewHolder.favoris = ((ImageView) convertView
					.findViewById(R.id.Button01));

			viewHolder.video = ((ImageView) convertView.findViewById(R.id.Video));
			viewHolder.cartonsEquipe1 = ((LinearLayout) convertView
					.findViewById(R.id.Equipe1Cartons));
			viewHolder.cartonsEquipe2 = ((LinearLayout) convertView
					.findViewById(R.id.Equipe2Cartons));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A reused row still has the previous match's texts, green styles, star state and
			// red-card images; without reset the card images would pile up on each reuse.
			viewHolder.reset(customActivity.getActivity());
		}
		final Match match = (Match) getChild(groupPosition, childPosition);

		// The click listener reads this selected state to decide between adding and removing the
		// favorite, so it must be set before any click.
		viewHolder.favoris.setSelected(match.isFavorites());

		viewHolder.favoris.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The star is disabled before the request and handed to notifAction as its last
				// argument.
				arg0.setEnabled(false);
				if (!arg0.isSelected()) {
					GCMIntentService.notifAction(
							customActivity.getActivity(),
							new AddMatchAction(), sport.id,
							match,
							Long.toString(match.getId()), arg0);
				} else {
					GCMIntentService	.notifAction(
							customActivity.getActivity(),
							new RemoveMatchAction(),
							sport.id, match,
							Long.toString(match.getId()), arg0);
				}
			}
		});
		viewHolder.favoris.invalidate();

		viewHolder.equipe1.setText(DimensionHelper.getListeMatchItemLabel(
				customActivity.getActivity(), match.getEquipe1().getNom()));
		viewHolder.equipe2.setText(DimensionHelper.getListeMatchItemLabel(
				customActivity.getActivity(), match.getEquipe2().getNom()));
		// Only the first score entry is shown; with a null or empty score list the score fields
		// keep the blank text set by reset.
		if (match.getScore() != null && match.getScore().size() > 0) {
			viewHolder.scoreJ1.setText(Integer.toString(match.getScore().get(0)
					.getScoreJ1()));
			viewHolder.scoreJ2.setText(Integer.toString(match.getScore().get(0)
					.getScoreJ2()));
			// New scores are drawn in green; reset puts the classic style back on reuse.
			if (match.getScore().get(0).isNouveauScore()) {
				viewHolder.scoreJ1.setTextAppearance(
						customActivity.getActivity(), R.style.textVertClassique);
				
				viewHolder.scoreJ2.setTextAppearance(
						customActivity.getActivity(), R.style.textVertClassique);
			}
		}
		viewHolder.temps.setText(match.getTempsEcoule());
		viewHolder.temps.setTextAppearance(customActivity.getActivity(),
				R.style.textVertGras);
		
		viewHolder.debut.setText(DataHelper.getHeureFormat().format(
				match.getDebut()));
		viewHolder.video.setVisibility(match.isVideosDisponibles() ? View.VISIBLE : View.INVISIBLE);
		
		// Converts dp to pixels: at density 2.0 a card is (int)(11*2+0.5) = 22 by (int)(13*2+0.5)
		// = 26 pixels, the +0.5 rounding to the nearest pixel.
		float scale = customActivity.getResources().getDisplayMetrics().density;
		// Adds one red-card image per card of the first team; a count of zero adds nothing.
		for (int i = 0; i < match.getEquipe1().getCartons(); i++) {
			ImageView image = new ImageView(customActivity.getActivity());
			image.setBackgroundResource(R.drawable.ia_carton_rouge);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (11 * scale + 0.5f), (int) (13 * scale + 0.5f));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			image.setLayoutParams(layoutParams);
			viewHolder.cartonsEquipe1.addView(image);
		}
		// Same card images for the second team, in its own container.
		for (int i = 0; i < match.getEquipe2().getCartons(); i++) {
			ImageView image = new ImageView(customActivity.getActivity());
			image.setBackgroundResource(R.drawable.ia_carton_rouge);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (11 * scale + 0.5f), (int) (13 * scale + 0.5f));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			image.setLayoutParams(layoutParams);
			viewHolder.cartonsEquipe2.addView(image);
		}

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
	 * The groupId parameter is the group position and indexes both groupe and children.
	 */
	@Override
	public View getGroupView(final int groupId, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup viewHolderGroup;
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.list_entete_match_foot, null);
			viewHolderGroup = new ViewHolderGroup();
			viewHolderGroup.favoris = (ImageView) convertView
					.findViewById(R.id.Favoris);
			viewHolderGroup.tv = (TextView) convertView
					.findViewById(R.id.list_header_title);
			viewHolderGroup.drapeau = (ImageView) convertView
					.findViewById(R.id.list_header_logo);
			viewHolderGroup.nomGoup = (TextView) convertView
					.findViewById(R.id.textView1);
			convertView.setTag(viewHolderGroup);
		} else {
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
		}
		convertView.setTag(viewHolderGroup);
		// Header title is "country : championship", taken from the group's first match.
		viewHolderGroup.tv.setText(children.get(groupId).get(0)
				.getLibellePays()
				+ " : "
				+ children.get(groupId).get(0).getLibelleChampionnat());
		String drapeauUri = ImageDownloader.getImageUri(customActivity.getActivity(),
				"pays/", children.get(groupId).get(0).getImgPays(), sport);
		
		// When the country image equals the sport's list-item label, the sport's icon is shown
		// instead of a downloaded flag.
		if (!children.get(groupId).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())) {
	         // Clears any sport icon left as background by a recycled header before loading the
	         // flag.
	         viewHolderGroup.drapeau.setBackgroundResource(0);
	         ImageLoader.getInstance().displayImage(drapeauUri, viewHolderGroup.drapeau,
	                 ImageDownloader.getDisplayOptions(sport));
	     } else {
	         // Cancelling stops a pending flag load for a recycled header from overwriting the
	         // sport icon.
	         ImageLoader.getInstance().cancelDisplayTask(viewHolderGroup.drapeau);
	         viewHolderGroup.drapeau.setImageBitmap(null);
	         viewHolderGroup.drapeau.setBackgroundResource(sport.getData().getIconListItem());
         }

		viewHolderGroup.nomGoup.setText(children.get(groupId).get(0)
				.getNomGroup());
		// The championship star is only offered when the first match has a nonzero cote id;
		// otherwise it stays hidden but keeps its layout space.
		if (children.get(groupId).get(0).getIdCoteChampionnat() != 0) {
			viewHolderGroup.favoris.setVisibility(View.VISIBLE);
			viewHolderGroup.favoris.setSelected(children.get(groupId).get(0).isFavoritesChampionnat());
			viewHolderGroup.favoris.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					arg0.setEnabled(false);
					// Categorie is built from the first match: championship id, cote id and the
					// label "country - championship".
					Categorie categorie;
						categorie = new Categorie(children.get(groupId).get(0)
							.getIdChampionnat(),
							children.get(groupId).get(0)
									.getIdCoteChampionnat(), children
									.get(groupId).get(0).getLibellePays()
									+ " - "
									+ children.get(groupId).get(0)
											.getLibelleChampionnat()
	
					);
						// As with rows, the star's selected state picks add or remove; both
						// actions receive the whole match list of this group.
						if (!arg0.isSelected()) {
						GCMIntentService.notifAction(
								customActivity.getActivity(),
								new AddChampAction(children.get(groupId)), 
								sport.id,
								categorie,
								Long.toString(categorie.getId()), arg0);
					} else {
							GCMIntentService.notifAction(
									customActivity.getActivity(),
									new RemoveChampAction(children.get(groupId)), 
									sport.id,
									categorie,
									Long.toString(categorie.getId()), arg0);
					}
				}
			});
			viewHolderGroup.favoris.invalidate();
		} else {
			viewHolderGroup.favoris.setVisibility(View.INVISIBLE);
		}
		// Consumes clicks on the group header
		convertView.setOnClickListener(new OnClickListener() {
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
	 * Header view references, stored as the header's tag.
	 */
	public static class ViewHolderGroup {
		TextView tv, nomGoup;
		ImageView drapeau, favoris;
	}

	/**
	 * Row view references, stored as the row's tag and cleared by reset before each reuse.
	 */
	public static class ViewHolder {
		TextView temps, equipe1, equipe2, scoreJ1, scoreJ2, debut;
		ImageView video, favoris;
		LinearLayout cartonsEquipe1, cartonsEquipe2;

		/**
		 * Restores the defaults that getChildView relies on: blank texts, classic styles, visible
		 * unselected star, hidden video icon and empty card containers.
		 */
		void reset(Context ctx) {
			temps.setText("");
			equipe1.setText("");
			equipe2.setText("");
			scoreJ1.setText("");
			scoreJ2.setText("");
			scoreJ1.setTextAppearance(ctx, R.style.textClassique);
			scoreJ2.setTextAppearance(ctx, R.style.textClassique);
					
			temps.setTextAppearance(ctx, R.style.textClassique);
			favoris.setVisibility(View.VISIBLE);
			 favoris.setSelected(false);
			 video.setVisibility(View.INVISIBLE);
			 cartonsEquipe1.removeAllViews();
			 cartonsEquipe2.removeAllViews();
		}
	}

	/**
	 * Empties both lists in place, so the caller's lists given to the constructor or setters are
	 * cleared as well.
	 */
	public void clear() {
		groupe.clear();
		children.clear();
	}

	public ArrayList<Match> getChildren() {
		return null;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}

}
