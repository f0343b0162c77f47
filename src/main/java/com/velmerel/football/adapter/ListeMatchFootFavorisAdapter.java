/*
 * Shows favourite matches in an expandable list grouped by championship. Each group's championship
 * id sits in groupe, and the list at the same index in children holds that group's matches, so
 * every add and removal must keep the two lists index-aligned. addItem fills the lists, and
 * getGroupView and getChildView bind header and row views, reusing recycled views through the
 * holder classes. Tapping a star sends an add or remove action through
 * GCMIntentService.notifAction. Each action wraps a callback from positionsAtReply, which finds
 * the match again and forwards to notifyData, and notifyData reloads favourites, prunes rows and
 * groups that no longer qualify, and refreshes the list.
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
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddFavorisChampAction;
import com.velmerel.football.favoris.AddFavorisMatchAction;
import com.velmerel.football.favoris.RemoveFavorisChampAction;
import com.velmerel.football.favoris.RemoveFavorisMatchAction;
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;

public class ListeMatchFootFavorisAdapter extends MyExpandableListAdapter<Match> implements ListMatchFavorisAdapter {
	/**
	 * Championship ids from getIdChampionnat, one per group in first-seen order; index i here
	 * describes the group whose matches are children.get(i).
	 */
	private ArrayList<Long> groupe;
	private ArrayList<ArrayList<Match>> children;
	private LayoutInflater layoutInflater;
	private CustomActivity customActivity;
	private Sport sport;

	public ArrayList<Long> getGroupe() {
		return groupe;
	}

	public ListeMatchFootFavorisAdapter(CustomActivity customActivity, ArrayList<Long> groupe, ArrayList<ArrayList<Match>> children, Sport sport) {
		this.customActivity = customActivity;
		this.layoutInflater = LayoutInflater.from(customActivity.getActivity());
		this.groupe = groupe;
		this.children = children;
		this.sport = sport;
	}

	/**
	 * Adds the match under its championship, appending a new group at the end when the id is new.
	 * The child list is appended only when children is too short, which relies on both lists
	 * having the same length. For example, with groups [10, 20] and a match of championship 30, 30
	 * goes to index 2, children grows from two lists to three, and the match lands in the third.
	 * The same match added twice appears twice.
	 */
	public void addItem(Match match) {
		if (!groupe.contains(match.getIdChampionnat())) {
			groupe.add(match.getIdChampionnat());
		}
		int indexOfGroup = groupe.indexOf(match.getIdChampionnat());
		if (children.size() < indexOfGroup + 1) {
			children.add(new ArrayList<Match>());
		}
		children.get(indexOfGroup).add(match);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	/**
	 * The id is the position inside the group, so it is unique only within one group.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	/**
	 * Binds one match row. A recycled row is first cleared by reset, because later steps only set
	 * some fields and the red-card loops only add icons.
	 */
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.liste_match_item, null);
			holder = new ViewHolder();
			holder.temps = (TextView) convertView.findViewById(R.id.Temps);
			holder.debut = (TextView) convertView.findViewById(R.id.Debut);
			holder.equipe1 = (TextView) convertView.findViewById(R.id.EquipeA);
			holder.scoreJ1 = (TextView) convertView.findViewById(R.id.ScoreJ1);
			holder.scoreJ2 = (TextView) convertView.findViewById(R.id.ScoreJ2);
			holder.equipe2 = (TextView) convertView.findViewById(R.id.EquipeB);
			holder.favoris = (ImageView) convertView.findViewById(R.id.Button01);
			holder.video = (ImageView) convertView.findViewById(R.id.Video);
			holder.cartonsEquipe1 = (LinearLayout) convertView.findViewById(R.id.Equipe1Cartons);
			holder.cartonsEquipe2 = (LinearLayout) convertView.findViewById(R.id.Equipe2Cartons);
			// Hidden once at inflation; reset never touches debut, so it stays hidden on reused
			// rows.
			holder.debut.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.reset(customActivity.getActivity());
		}

		final int groupId = groupPosition;
		final int childId = childPosition;

		// Only the first score entry is shown; a null or empty score list leaves both fields
		// blank.
		if (children.get(groupPosition).get(childPosition).getScore() != null && children.get(groupPosition).get(childPosition).getScore().size() > 0) {
			holder.scoreJ1.setText(Integer.toString(children.get(groupPosition).get(childPosition).getScore().get(0).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(children.get(groupPosition).get(childPosition).getScore().get(0).getScoreJ2()));
		} else {
			holder.scoreJ1.setText("");
			holder.scoreJ2.setText("");
		}
		
		// The star is set up only for states up to 3; larger states hide it.
		if (children.get(groupPosition).get(childPosition).getEtat() <= 3) {
			holder.favoris.setSelected(children.get(groupPosition).get(childPosition).isFavorites());
			// groupId and childId are positions fixed at bind time. The reply goes through
			// positionsAtReply, which finds the match again, as the lists may shift before it comes.
			holder.favoris.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The star is disabled before sending, so further taps cannot send another
					// action while this one is pending.
					view.setEnabled(false);
					// The star's selected state picks the action: unselected adds the match to
					// favourites, selected removes it, and in both cases the match id is sent as
					// text.
					if (!view.isSelected()) {
						GCMIntentService.notifAction(customActivity.getActivity(),
										new AddFavorisMatchAction(positionsAtReply(children.get(groupId).get(childId)), groupId, childId),
										sport.id, children.get(groupId).get(childId),
										Long.toString(children.get(groupId).get(childId).getId()), view);
					} else {
						GCMIntentService.notifAction(customActivity.getActivity(),
										new RemoveFavorisMatchAction(positionsAtReply(children.get(groupId).get(childId)), groupId, childId),
										sport.id, children.get(groupId).get(childId),
										Long.toString(children.get(groupId).get(childId).getId()), view);
					}
				}
			});
			
			holder.favoris.invalidate();
		} else {
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		// Team names go through DimensionHelper to build the label text shown in the row.
		holder.equipe1.setText(DimensionHelper.getListeMatchItemLabel(customActivity.getActivity(), children.get(groupPosition).get(childPosition).getEquipe1().getNom()));
		holder.equipe2.setText(DimensionHelper.getListeMatchItemLabel(customActivity.getActivity(), children.get(groupPosition).get(childPosition).getEquipe2().getNom()));

		if (children.get(groupPosition).get(childPosition).getScore() != null && children.get(groupPosition).get(childPosition).getScore().size() > 0) {
			holder.scoreJ1.setText(Integer.toString(children.get(groupPosition).get(childPosition).getScore().get(0).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(children.get(groupPosition).get(childPosition).getScore().get(0).getScoreJ2()));
			// A new score is drawn in the green style; reset restores the classic style when the
			// row is reused.
			if (children.get(groupPosition).get(childPosition).getScore().get(0).isNouveauScore()) {
				holder.scoreJ1.setTextAppearance(customActivity.getActivity(), R.style.textVertClassique);
				holder.scoreJ2.setTextAppearance(customActivity.getActivity(), R.style.textVertClassique);
			}
		}

		// State 1 shows the formatted start time, state 2 shows the elapsed time in bold green,
		// and the other listed states show the elapsed time text, shortened for states 5 and 6.
		switch (children.get(groupPosition).get(childPosition).getEtat()) {
			case 1:
				holder.temps.setText(DataHelper.getHeureFormat().format(children.get(groupPosition).get(childPosition).getDebut()));
			break;
			case 2:
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
				holder.temps.setTextAppearance(customActivity.getActivity(), R.style.textVertGras);
			break;
			case 3:
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
			break;
			case 4:
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
			break;
			case 5:
				// Keeps the first two characters of the first word plus the second word, so
				// "abcdef xy" becomes "ab xy". The text must have at least two space-separated
				// words and a first word of two or more characters, or split or substring throws.
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) + " "
								+ children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
			break;
			case 6:
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) + " "
								+ children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);
			break;
			case 7:
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
			break;
			case 8:
				holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule());
			break;
			default:
			break;
		}
		
		// Combined with the check above, the star stays visible only for states of 2 or below:
		// state 3 passes the first check but is hidden here, and state 7 was already hidden above.
		if (children.get(groupPosition).get(childPosition).getEtat() > 2 && children.get(groupPosition).get(childPosition).getEtat() != 7) {
			holder.favoris.setVisibility(View.INVISIBLE);
		}
		holder.video.setVisibility(children.get(groupPosition).get(childPosition).isVideosDisponibles() ? View.VISIBLE : View.INVISIBLE);

		// Adds one red-card icon per card, sized by DimensionHelper and centred vertically; reset
		// empties both containers on reuse, so cards do not pile up.
		for (int i = 0; i < children.get(groupPosition).get(childPosition).getEquipe1().getCartons(); i++) {
			ImageView carton = new ImageView(customActivity.getActivity());
			carton.setBackgroundResource(R.drawable.ia_carton_rouge);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(customActivity.getActivity()), DimensionHelper.getCartonRougeListeSize(customActivity.getActivity()));
			params.gravity = Gravity.CENTER_VERTICAL;
			carton.setLayoutParams(params);
			holder.cartonsEquipe1.addView(carton);
		}

		for (int i = 0; i < children.get(groupPosition).get(childPosition).getEquipe2().getCartons(); i++) {
			ImageView carton = new ImageView(customActivity.getActivity());
			carton.setBackgroundResource(R.drawable.ia_carton_rouge);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(customActivity.getActivity()), DimensionHelper.getCartonRougeListeSize(customActivity.getActivity()));
			params.gravity = Gravity.CENTER_VERTICAL;
			carton.setLayoutParams(params);
			holder.cartonsEquipe2.addView(carton);
		}

		return convertView;
	}

	/**
	 * Removes one row, and the whole group from both lists once it is empty. idChampionnat must be
	 * the value stored in groupe at groupId; otherwise indexOf gives -1 and the removal throws.
	 */
	protected void removeMatch(int groupId, int childId, long idChampionnat) {
		children.get(groupId).remove(childId);
		if (children.get(groupId).size() == 0) {
			groupe.remove(groupe.indexOf(idChampionnat));
			children.remove(groupId);
		}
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

	/**
	 * Binds a championship header from the group's first match: group name, "country -
	 * championship" title, flag and championship star.
	 */
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);
			holder = new ViewHolderGroup();
			holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
			holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
			holder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}

		final int groupId = groupPosition;

		// An empty group is dropped from both lists at the same index before the list is told to
		// refresh.
		if (groupe.size() > groupPosition) {
			if (children.get(groupPosition).size() > 0) {
				holder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());
				holder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
				holder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
				holder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);
				holder.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " - " + children.get(groupPosition).get(0).getLibelleChampionnat());
				// Copies the first match's championship label onto every match of the group so all
				// rows carry the same label.
				for (Match match : children.get(groupPosition)) {
					match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());
				}

				String uri = ImageDownloader.getImageUri(customActivity.getActivity(), "pays/", children.get(groupPosition).get(0).getImgPays(), sport);

				// When the image name equals the sport's list-item label, the sport icon is shown
				// instead of a downloaded flag; otherwise the background is cleared so only the
				// loaded image shows.
				if (!children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())) {
					holder.drapeau.setBackgroundResource(0);
					ImageLoader.getInstance().displayImage(uri, holder.drapeau, ImageDownloader.getDisplayOptions(sport));
				} else {
					// Cancelling the loader task stops an earlier download started for this
					// recycled view from replacing the icon.
					ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
					holder.drapeau.setImageBitmap(null);
					holder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
				}
				
				// The championship star appears only when the championship has a non-zero cote id;
				// that id is what the action sends, and the action is tied to child position 0.
				if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0) {
					holder.favoris.setVisibility(View.VISIBLE);
					holder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());
					holder.favoris.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							view.setEnabled(false);
							if (!view.isSelected()) {
								GCMIntentService.notifAction(customActivity.getActivity(),
												new AddFavorisChampAction(positionsAtReply(children.get(groupId).get(0)), groupId, 0),
												sport.id, children.get(groupId).get(0),
												Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), view);
							} else {
								GCMIntentService.notifAction(customActivity.getActivity(),
												new RemoveFavorisChampAction(positionsAtReply(children.get(groupId).get(0)), groupId, 0),
												sport.id, children.get(groupId).get(0),
												Long.toString(children.get(groupId).get(0).getIdCoteChampionnat()), view);
							}
						}
					});
					
					holder.favoris.invalidate();
				} else {
					holder.favoris.setVisibility(View.INVISIBLE);
				}
			} else {
				children.remove(groupPosition);
				groupe.remove(groupPosition);
				notifyDataSetChanged();
			}
		} else {
			notifyDataSetChanged();
		}
		// A clickable header handles its own taps, so a tap runs this empty listener instead of
		// the list's group-click handling.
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
		groupe.clear();
		children.clear();
	}

	public ArrayList<Match> getChildren() {
		return null;
	}

	public static class ViewHolderGroup {
		TextView tv;
		ImageView favoris;
		ImageView drapeau;
		TextView nomGoup;
	}

	public static class ViewHolder {
		TextView scoreJ2;
		TextView equipe2;
		TextView equipe1;
		TextView temps;
		TextView debut;
		TextView scoreJ1;
		ImageView video;
		ImageView favoris;
		LinearLayout cartonsEquipe1;
		LinearLayout cartonsEquipe2;

		/**
		 * Undoes what getChildView may set on a reused row: texts, text styles, star visibility
		 * and selection, the video icon and the red-card icons.
		 */
		void reset(Context context) {
			temps.setText("");
			equipe1.setText("");
			equipe2.setText("");
			scoreJ1.setText("");
			scoreJ2.setText("");
			scoreJ1.setTextAppearance(context, R.style.textClassique);
			scoreJ2.setTextAppearance(context, R.style.textClassique);
			temps.setTextAppearance(context, R.style.textClassique);
			favoris.setVisibility(View.VISIBLE);
			favoris.setSelected(false);
			video.setVisibility(View.INVISIBLE);
			cartonsEquipe1.removeAllViews();
			cartonsEquipe2.removeAllViews();
		}
	}

	/**
	 * Marks as championship favourites the matches in sport.resultatMatchsFavoris whose cote
	 * championship id equals the given id, and adds them through addItem, which groups them by
	 * getIdChampionnat. A null favourites list adds nothing.
	 */
	public void findFavorites(long idChampionnat) {
		// recherche si il y a un match de ce group en favoris
		if (sport.resultatMatchsFavoris != null) {

			for (Match match : sport.resultatMatchsFavoris) {
				if (match.getIdCoteChampionnat() == idChampionnat) {
					match.setFavoritesChampionnat(true);
					addItem(match);
				}
			}
			
		}

	}

	/**
	 * Hands an action's reply to notifyData with the positions its match has when the reply
	 * comes, since an earlier reply may have removed rows or groups after the click. Once the
	 * match, or for a championship its group, has left the list, there is nothing to update.
	 */
	private ListMatchFavorisAdapter positionsAtReply(final Match match) {
		return new ListMatchFavorisAdapter() {
			@Override
			public void notifyData(String type, int groupId, int childId, boolean favori) {
				// Positions are looked up again through indexOf, which compares with the match's
				// equals. For example, if a click was on group 1 and an earlier reply has since
				// removed group 0, the match is now found in group 0, and that index is forwarded.
				int groupPosition = groupe.indexOf(match.getIdChampionnat());
				int childPosition = groupPosition < 0 ? -1 : children.get(groupPosition).indexOf(match);
				// A championship reply needs only the group, so it goes through even when the
				// match itself is gone, and it is forwarded with child position -1, which that
				// branch never reads.
				if (childPosition >= 0 || (groupPosition >= 0 && type.equals("cid")))
					ListeMatchFootFavorisAdapter.this.notifyData(type, groupPosition, childPosition, favori);
			}
		};
	}

	@Override
	public void notifyData(String type, int groupId, int childId, boolean favori) {
		// Favourites are reloaded through the cache before the lists are changed.
		Cache.getInstance(customActivity.getActivity()).loadMyFavorites(customActivity.application, Cache.getInstance(customActivity.getActivity()).getSportInstance(sport.id));
		// Read before any removal, because the group may no longer exist afterwards; groupId must
		// point to a non-empty group.
		long idChampionnat = children.get(groupId).get(0).getIdCoteChampionnat();
		
		// On a championship reply, favori false clears the championship flag on every match of the
		// group. It keeps only matches still favourite on their own or through either team, and it
		// drops the group, plus that championship's entries in sport.resultatMatchsFavoris, once
		// nothing is left.
		if (type.equals("cid")) {
			if (!favori) {
				Iterator<Match> iterator = children.get(groupId).iterator();
				while (iterator.hasNext()) {
					Match match = iterator.next();
					
					match.setFavoritesChampionnat(false);
					if (!match.isFavorites() && !match.getEquipe1().isFavorites() && !match.getEquipe2().isFavorites()){
						iterator.remove();
					}
				}
				
				if (children.get(groupId).size() == 0) {
					children.remove(groupId);
					// groupId is an int, so this removes by index and keeps groupe aligned with
					// children.
					groupe.remove(groupId);
					// suppression de tout element contenant l'id championnat
					if (sport.resultatMatchsFavoris != null) {
						Iterator<Match> iter = sport.resultatMatchsFavoris.iterator();
						while (iter.hasNext()) {
							Match match = iter.next();
							if (match.getIdCoteChampionnat() == idChampionnat) {
								iter.remove();
							}
						}
					}
					
				}
				notifyDataSetChanged();
			} else {
				// The group is emptied but keeps its slot in groupe, so the matches re-added by
				// findFavorites through addItem go back into it, without duplicates, when their
				// championship id matches.
				children.get(groupId).clear();
				findFavorites(idChampionnat);
				notifyDataSetChanged();
			}
		} else if (type.equals("mid")) {
			// On a match reply, the row is removed only when it is no longer a favourite and has
			// no other reason to stay: no championship flag and neither team a favourite. favori
			// true changes nothing here and triggers no refresh.
			if (!favori && !children.get(groupId).get(childId).isFavoritesChampionnat() && !children.get(groupId).get(childId).getEquipe1().isFavorites() && !children.get(groupId).get(childId).getEquipe2().isFavorites()) {
				children.get(groupId).remove(childId);
				if (children.get(groupId).size() == 0) {
					children.remove(groupId);
					// remove(int) by index, as in the championship branch.
					groupe.remove(groupId);
				}
				notifyDataSetChanged();
			}
		}
	}

}
