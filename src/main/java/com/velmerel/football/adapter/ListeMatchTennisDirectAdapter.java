/*
 * Builds an expandable list of tennis matches grouped by championship id. `groupe` holds the
 * distinct championship ids in first-seen order, and `children` holds that championship's matches
 * at the same index. `addItem` keeps the two lists aligned, `getGroupView` draws a header from a
 * group's first match, and `getChildView` draws one row per match. Each row uses a singles or
 * doubles layout and is recycled through a holder tagged with the layout id. Headers and rows both
 * have a favourite toggle that disables itself and passes an add or remove action to
 * `GCMIntentService.notifAction`.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.CustomActivity;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Score;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddChampAction;
import com.velmerel.football.favoris.AddMatchAction;
import com.velmerel.football.favoris.RemoveChampAction;
import com.velmerel.football.favoris.RemoveMatchAction;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListeMatchTennisDirectAdapter extends MyExpandableListAdapter<Match> {
	/**
	 * Championship ids, one per group; a group's position is its index here and in `children`.
	 */
	private ArrayList<Long> groupe;
	/**
	 * Parallel to `groupe`: entry i lists the matches of the championship whose id is
	 * `groupe.get(i)`.
	 */
	private ArrayList<ArrayList<Match>> children;
	private LayoutInflater layoutInflater;
	private CustomActivity customActivity;

	/**
	 * These layout resource ids also serve as keys for `View.setTag(int, Object)`, so a recycled
	 * row is only reused by a match needing the same layout.
	 */
	private final static int ITEM_SIMPLE = R.layout.list_item_match_tennis;
	private final static int ITEM_DOUBLE = R.layout.list_item_match_tennis_double;
	private Sport sport;

	public ListeMatchTennisDirectAdapter(CustomActivity customActivity,
			ArrayList<Long> groups, ArrayList<ArrayList<Match>> children,
			Sport sport) {
		this.customActivity = customActivity;
		// The inflater comes from the activity wrapped by `customActivity`, so rows take that
		// activity's theme.
		layoutInflater = LayoutInflater.from(customActivity.getActivity());
		this.groupe = groups;
		this.children = children;
		this.sport = sport;

	}

	/**
	 * Finds or creates the match's group, then appends the match to it. For example, with `groupe`
	 * [10] and `children` [[a]], a match of championship 20 appends 20 at index 1. Since
	 * `children.size()` 1 < 2, an empty list is added and the match goes into `children[1]`; a
	 * later match of 10 finds index 0 and joins `a`. Only one list is ever added, so this assumes
	 * `children` already has exactly one list per id in `groupe`.
	 */
	public void addItem(Match item) {
		if (!groupe.contains(item.getIdChampionnat())) {
			groupe.add(item.getIdChampionnat());
		}
		int groupPosition = groupe.indexOf(item.getIdChampionnat());

		if (children.size() < groupPosition + 1) {
			children.add(new ArrayList<Match>());
		}
		children.get(groupPosition).add(item);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	/**
	 * The lists are the caller's own references from the constructor, so clearing here empties
	 * them for the caller as well.
	 */
	public void clear() {
		groupe.clear();
		children.clear();
	}

	// Matchs d'un champ
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return children.get(groupPosition).get(childPosition);

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public ArrayList<Match> getChildren() {
		return null;
	}

	// chaque ligne de match de tennis
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The layout is chosen per match, so singles and doubles rows can be mixed within one
		// group.
		if (!children.get(groupPosition).get(childPosition).isDoubleMatch()) {

			// Reuse only happens when `convertView` carries a holder under this layout's key.
			// `reset` then clears the scores, styles, service icons, video icon and favourite
			// state left over from the previous match.
			if (convertView != null
					&& convertView.getTag(ITEM_SIMPLE) != null) {
				holder = (ViewHolder) convertView.getTag(ITEM_SIMPLE);
				holder.reset(customActivity.getActivity(), ITEM_SIMPLE);
			} else {
				// Inflated without a parent; the list view attaches the returned row itself.
				convertView = layoutInflater.inflate(ITEM_SIMPLE, null);
				holder = new ViewHolder();
				holder.equipe1 = (TextView) convertView
						.findViewById(R.id.EquipeA);
				holder.equipe2 = (TextView) convertView
						.findViewById(R.id.EquipeB);
				holder.temps = (TextView) convertView.findViewById(R.id.Temps);
				holder.etat = (TextView) convertView.findViewById(R.id.Etat);
				holder.favoris = (ImageView) convertView
						.findViewById(R.id.Button01);
				holder.scoreJ1S1 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S1);
				holder.scoreJ1S2 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S2);
				holder.scoreJ1S3 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S3);
				holder.scoreJ1S4 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S4);
				holder.scoreJ1S5 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S5);
				holder.scoreJ2S1 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S1);
				holder.scoreJ2S2 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S2);
				holder.scoreJ2S3 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S3);
				holder.scoreJ2S4 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S4);
				holder.scoreJ2S5 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S5);
				holder.serviceJ1 = (ImageView) convertView
						.findViewById(R.id.serviceJ1);
				holder.serviceJ2 = (ImageView) convertView
						.findViewById(R.id.serviceJ2);
				holder.video = (ImageView) convertView.findViewById(R.id.Video);

				// Stored under the layout key, so the doubles branch sees no holder on this view
				// and inflates its own.
				convertView.setTag(ITEM_SIMPLE, holder);
			}

			holder.equipe1.setText(children.get(groupPosition)
					.get(childPosition).getEquipe1().getNom());
			holder.equipe2.setText(children.get(groupPosition)
					.get(childPosition).getEquipe2().getNom());
		} else {
			if (convertView != null
					&& convertView.getTag(ITEM_DOUBLE) != null) {
				holder = (ViewHolder) convertView.getTag(ITEM_DOUBLE);
				holder.reset(customActivity.getActivity(), ITEM_DOUBLE);
			} else {
				convertView = layoutInflater.inflate(ITEM_DOUBLE, null);
				holder = new ViewHolder();
				holder.equipe1J1 = (TextView) convertView
						.findViewById(R.id.EquipeA1);
				holder.equipe1J2 = (TextView) convertView
						.findViewById(R.id.EquipeA2);
				holder.equipe2J1 = (TextView) convertView
						.findViewById(R.id.EquipeB1);
				holder.equipe2J2 = (TextView) convertView
						.findViewById(R.id.EquipeB2);
				holder.temps = (TextView) convertView.findViewById(R.id.Temps);
				holder.etat = (TextView) convertView.findViewById(R.id.Etat);
				holder.favoris = (ImageView) convertView
						.findViewById(R.id.Button01);
				holder.scoreJ1S1 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S1);
				holder.scoreJ1S2 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S2);
				holder.scoreJ1S3 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S3);
				holder.scoreJ1S4 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S4);
				holder.scoreJ1S5 = (TextView) convertView
						.findViewById(R.id.ScoreJ1S5);
				holder.scoreJ2S1 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S1);
				holder.scoreJ2S2 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S2);
				holder.scoreJ2S3 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S3);
				holder.scoreJ2S4 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S4);
				holder.scoreJ2S5 = (TextView) convertView
						.findViewById(R.id.ScoreJ2S5);
				holder.serviceJ1 = (ImageView) convertView
						.findViewById(R.id.serviceJ1);
				holder.serviceJ2 = (ImageView) convertView
						.findViewById(R.id.serviceJ2);
				holder.video = (ImageView) convertView.findViewById(R.id.Video);

				convertView.setTag(ITEM_DOUBLE, holder);
			}
			// Doubles names come as one string with the two players separated by "/"; for "X/Y"
			// the first line shows "X" and the second "Y".
			holder.equipe1J1.setText(children.get(groupPosition)
					.get(childPosition).getEquipe1().getNom().split("/")[0]);
			holder.equipe2J1.setText(children.get(groupPosition)
					.get(childPosition).getEquipe2().getNom().split("/")[0]);

			// Without a "/", the second player line keeps the empty text set by `reset`, or the
			// layout's default text on a freshly inflated row.
			if (children.get(groupPosition).get(childPosition).getEquipe1()
					.getNom().split("/").length > 1)
				holder.equipe1J2.setText(children.get(groupPosition)
						.get(childPosition).getEquipe1().getNom().split("/")[1]);

			if (children.get(groupPosition).get(childPosition).getEquipe2()
					.getNom().split("/").length > 1)
				holder.equipe2J2.setText(children.get(groupPosition)
						.get(childPosition).getEquipe2().getNom().split("/")[1]);
		}

		// Both layouts use the same ids for the service icons and set scores, so these lookups
		// work on whichever layout `convertView` holds.
		holder.serviceJ1 = (ImageView) convertView
				.findViewById(R.id.serviceJ1);
		holder.serviceJ2 = (ImageView) convertView
				.findViewById(R.id.serviceJ2);

		holder.scoreJ1S1 = (TextView) convertView.findViewById(R.id.ScoreJ1S1);
		holder.scoreJ1S2 = (TextView) convertView.findViewById(R.id.ScoreJ1S2);
		holder.scoreJ1S3 = (TextView) convertView.findViewById(R.id.ScoreJ1S3);
		holder.scoreJ1S4 = (TextView) convertView.findViewById(R.id.ScoreJ1S4);
		holder.scoreJ1S5 = (TextView) convertView.findViewById(R.id.ScoreJ1S5);

		holder.scoreJ2S1 = (TextView) convertView.findViewById(R.id.ScoreJ2S1);
		holder.scoreJ2S2 = (TextView) convertView.findViewById(R.id.ScoreJ2S2);
		holder.scoreJ2S3 = (TextView) convertView.findViewById(R.id.ScoreJ2S3);
		holder.scoreJ2S4 = (TextView) convertView.findViewById(R.id.ScoreJ2S4);
		holder.scoreJ2S5 = (TextView) convertView.findViewById(R.id.ScoreJ2S5);

		// Service icons only show in state 2, the same state labelled "Live" below. Service 1
		// hides player 2's icon, leaving player 1 marked; service 2 does the reverse; 0 hides
		// both. Any other value leaves the icons as they were, which is visible after `reset`.
		if (children.get(groupPosition).get(childPosition).getEtat() == 2) {
			switch (children.get(groupPosition).get(childPosition)
					.getService()) {
			case 0:
				holder.serviceJ1.setVisibility(View.INVISIBLE);
				holder.serviceJ2.setVisibility(View.INVISIBLE);
				break;
			case 1:
				holder.serviceJ2.setVisibility(View.INVISIBLE);
				break;
			case 2:
				holder.serviceJ1.setVisibility(View.INVISIBLE);
				break;

			}
		} else {
			holder.serviceJ1.setVisibility(View.INVISIBLE);
			holder.serviceJ2.setVisibility(View.INVISIBLE);
		}
		// Declared final so the click listener below can capture this row's match.
		final Match match=(Match) getChild(groupPosition, childPosition);
		holder.video.setVisibility(match.isVideosDisponibles() ? View.VISIBLE
				: View.INVISIBLE);
		holder.favoris.setVisibility(View.VISIBLE);
		holder.favoris.setSelected(match.isFavorites());
		// A new listener replaces the old one on every bind, so a recycled row always acts on its
		// current match.
		holder.favoris.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The toggle is disabled before the request so repeated taps cannot send several
				// actions. The view itself is handed to `notifAction`.
				v.setEnabled(false);
				// The selected state, set from `isFavorites()` above, decides between adding and
				// removing the favourite.
				if (!v.isSelected()) {
					GCMIntentService.notifAction(customActivity.getActivity(), new AddMatchAction(),
							sport.id, match,
							Long.toString(match.getId()), v);

				} else {
					GCMIntentService
							.notifAction(customActivity.getActivity(), new RemoveMatchAction(),
									sport.id, match, Long.toString(match.getId()),
									v);
				}
			}
		});
		holder.favoris.invalidate();

		// Score entry i is set i+1; `getScore` maps indices 0 to 4 onto the five set columns. Null
		// entries are skipped, so their cells stay blank after `reset`. Scores flagged as new get
		// the green style on both players' cells.
		if (((Match) getChild(groupPosition, childPosition)).getScore() != null) {
			for (int i = 0; i < ((Match) getChild(groupPosition, childPosition))
					.getScore().size(); i++) {
				Score score = ((Match) getChild(groupPosition, childPosition))
						.getScore().get(i);
				if (score != null) {
					holder.getScore(1, i)
							.setText(Integer.toString(score.getScoreJ1()));
					holder.getScore(2, i)
							.setText(Integer.toString(score.getScoreJ2()));
					if (score.isNouveauScore()) {
						holder.getScore(1, i).setTextAppearance(customActivity.getActivity(),
								R.style.textVertClassique);
						holder.getScore(2, i).setTextAppearance(customActivity.getActivity(),
								R.style.textVertClassique);

					}
				}
			}
		}
		// The start time is formatted as hours and minutes in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

		holder.temps.setText(sdf.format(children.get(groupPosition)
				.get(childPosition).getDebut()));

		// The match state picks the status text. 1 shows nothing and 2 shows "Live" in bold green.
		// 3 shows the finished string, and 5 and 6 show a shortened `getTempsEcoule()`. 7 and 8
		// replace the start time with the raw `getTempsEcoule()`, and any other state keeps the
		// start time and an empty status.
		switch (((Match) getChild(groupPosition, childPosition)).getEtat()) {
		case 1:
			holder.etat.setText("");
			break;
		case 2:
			holder.etat.setText("Live");
			holder.etat.setTextAppearance(customActivity.getActivity(), R.style.textVertGras);

			break;
		case 3:
			holder.etat.setText(customActivity.getString(R.string.finis));
			break;
		case 5:
			// Keeps the first two characters of the first space-separated word plus the second
			// word, so "abcd ef" becomes "ab ef". The first word needs at least two characters and
			// a second word must exist, or `substring` or the array index throws.
			holder.etat.setText(children.get(groupPosition).get(childPosition)
					.getTempsEcoule().split(" ")[0].substring(0, 2)
					+ " "
					+ children.get(groupPosition).get(childPosition)
							.getTempsEcoule().split(" ")[1]);

			break;
		case 6:
			// Same shortening as state 5, but each part is guarded: "abcd" gives "ab", "a" gives
			// "", and "a ef" gives " ef".
			String tempsEcoule = "";
			if (children.get(groupPosition).get(childPosition)
					.getTempsEcoule().split(" ")[0].length() >= 2)
				tempsEcoule = children.get(groupPosition).get(childPosition)
						.getTempsEcoule().split(" ")[0].substring(0, 2);
			if (children.get(groupPosition).get(childPosition)
					.getTempsEcoule().split(" ").length > 1)
				tempsEcoule += " "
						+ children.get(groupPosition).get(childPosition)
								.getTempsEcoule().split(" ")[1];
			holder.etat.setText(tempsEcoule);
			break;
		case 7:
			holder.temps.setText(children.get(groupPosition).get(childPosition)
					.getTempsEcoule());
			break;
		case 8:
			holder.temps.setText(children.get(groupPosition).get(childPosition)
					.getTempsEcoule());

			break;
		default:
			break;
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
	 * `groupId` is the group's position in `groupe` and `children`. The header reads everything
	 * from the group's first match, so a group with no matches would throw here.
	 */
	@Override
	public View getGroupView(final int groupId, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderGroup holder;
		// Only one header layout exists, so the plain single tag is enough to recycle headers.
		if (convertView == null) {
			convertView = layoutInflater
					.inflate(R.layout.list_entete_match_tennis, null);

			holder = new ViewHolderGroup();
			holder.nomGoup = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.favoris = (ImageView) convertView
					.findViewById(R.id.Favoris);

			holder.tv = (TextView) convertView
					.findViewById(R.id.list_header_title);
			holder.drapeau = (ImageView) convertView
					.findViewById(R.id.list_header_logo);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderGroup) convertView.getTag();
		}
		// The tennis drawable is set first as the default background; the branches below may
		// replace it.
		holder.drapeau.setBackgroundResource(R.drawable.tennis_item);

		holder.tv.setText(children.get(groupId).get(0).getLibellePays() + " : "
				+ children.get(groupId).get(0).getLibelleChampionnat());

		holder.nomGoup.setText(children.get(groupId).get(0).getNomGroup());

		// copy the first match's championship label to every match of the group
		for (Match match : children.get(groupId))
			match.setLibelleChampionnat(children.get(groupId).get(0)
					.getLibelleChampionnat());

		// The flag URI is built for every header, even when the sport icon ends up being shown
		// instead.
		String uriDrapeau = ImageDownloader.getImageUri(customActivity.getActivity(), "pays/",
				children.get(groupId).get(0).getImgPays(), sport);


		// A flag image name other than the sport's list-item label is downloaded. The background
		// is cleared first so the default drawable does not show behind the loaded flag.
		if (!children.get(groupId).get(0).getImgPays().trim()
				.equals(sport.getData().getLibelleListItem())) {
			holder.drapeau.setBackgroundResource(0);
			ImageLoader.getInstance().displayImage(uriDrapeau, holder.drapeau,
					ImageDownloader.getDisplayOptions(sport));
		} else {
			// Otherwise any pending load for this recycled view is cancelled, so a flag requested
			// for an earlier header cannot land here later. The sport's icon is shown in its
			// place.
			ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
			holder.drapeau.setImageBitmap(null);
			holder.drapeau
					.setBackgroundResource(sport.getData().getIconListItem());
		}

		// A championship with `getIdCoteChampionnat()` of 0 gets no favourite toggle.
		if (children.get(groupId).get(0).getIdCoteChampionnat() == 0) {
			holder.favoris.setVisibility(View.INVISIBLE);
		} else {
			holder.favoris.setVisibility(View.VISIBLE);
			holder.favoris.setSelected(children.get(groupId).get(0)
					.isFavoritesChampionnat());
			holder.favoris.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.setEnabled(false);

					// seul le premier compte
					Categorie cat = new Categorie(children.get(groupId).get(0)
							.getIdChampionnat(), children.get(groupId).get(0)
							.getIdCoteChampionnat(),
							children.get(groupId).get(0).getLibellePays()
									+ " - "
									+ children.get(groupId).get(0)
											.getLibelleChampionnat());
					// As with match rows, the selected state decides add or remove. Both actions
					// receive the whole match list of the group, while the category is built from
					// the first match only.
					if (!v.isSelected()) {
						GCMIntentService.notifAction(
								customActivity.getActivity(),
								new AddChampAction(children.get(groupId)),
								sport.id, cat, Long.toString(cat.getId()), v);

					} else {
						GCMIntentService.notifAction(
								customActivity.getActivity(),
								new RemoveChampAction(children.get(groupId)),
								sport.id, cat, Long.toString(cat.getId()), v);
					}
				}
			});
			holder.favoris.invalidate();
		}

		// consume clicks on the group header
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		return convertView;
	}

	/**
	 * Group and child ids are plain positions, as returned by `getGroupId` and `getChildId`.
	 */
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
	 * Caches the header's views so a recycled header skips the `findViewById` lookups.
	 */
	public static class ViewHolderGroup {
		TextView tv;
		ImageView drapeau;
		TextView nomGoup;
		ImageView favoris;

	}

	/**
	 * Shared by both row layouts. The singles layout fills `equipe1` and `equipe2`, and the
	 * doubles layout fills the four `equipe?J?` fields. The team fields of the other layout stay
	 * null.
	 */
	public static class ViewHolder {
		ImageView video;
		public TextView equipe1J1;
		public TextView equipe1J2;
		TextView scoreJ1S1;
		TextView scoreJ1S3;
		TextView scoreJ1S4;
		TextView scoreJ1S5;
		TextView scoreJ2S1;
		TextView scoreJ2S2;
		TextView scoreJ2S3;
		TextView scoreJ2S4;
		TextView scoreJ2S5;

		ImageView serviceJ1;
		ImageView serviceJ2;
		TextView equipe1;
		TextView temps;
		ImageView favoris;
		TextView scoreJ1S2;
		TextView equipe2;
		TextView etat;
		public TextView equipe2J1;

		public TextView equipe2J2;

		/**
		 * `type` must match the layout the holder was built from; the team fields touched for the
		 * other type are null on this holder.
		 */
		@SuppressWarnings("deprecation")
		void reset(Context context, int type) {
			scoreJ1S1.setText("");
			scoreJ1S2.setText("");
			scoreJ1S3.setText("");
			scoreJ1S4.setText("");
			scoreJ1S5.setText("");
			scoreJ2S1.setText("");
			scoreJ2S2.setText("");
			scoreJ2S3.setText("");
			scoreJ2S4.setText("");
			scoreJ2S5.setText("");

			scoreJ1S1.setTextAppearance(context, R.style.textClassique);
			scoreJ1S2.setTextAppearance(context, R.style.textClassique);
			scoreJ1S3.setTextAppearance(context, R.style.textClassique);
			scoreJ1S4.setTextAppearance(context, R.style.textClassique);
			scoreJ1S5.setTextAppearance(context, R.style.textClassique);
			scoreJ2S1.setTextAppearance(context, R.style.textClassique);
			scoreJ2S2.setTextAppearance(context, R.style.textClassique);
			scoreJ2S3.setTextAppearance(context, R.style.textClassique);
			scoreJ2S4.setTextAppearance(context, R.style.textClassique);
			scoreJ2S5.setTextAppearance(context, R.style.textClassique);

			serviceJ1.setVisibility(View.VISIBLE);
			serviceJ2.setVisibility(View.VISIBLE);
			temps.setTextAppearance(context, R.style.textClassique);
			etat.setTextAppearance(context, R.style.textClassique);
			etat.setText("");
			video.setVisibility(View.INVISIBLE);
			favoris.setVisibility(View.VISIBLE);
			favoris.setSelected(false);

			switch (type) {
			case ITEM_SIMPLE:
				equipe1.setTextAppearance(context, R.style.textClassique);
				equipe2.setTextAppearance(context, R.style.textClassique);
				break;
			case ITEM_DOUBLE:
				equipe1J1.setTextAppearance(context, R.style.textClassique);
				equipe1J2.setTextAppearance(context, R.style.textClassique);
				equipe2J1.setTextAppearance(context, R.style.textClassique);
				equipe2J2.setTextAppearance(context, R.style.textClassique);
				equipe1J2.setText("");
				equipe2J2.setText("");
				break;
			}
		}

		/**
		 * `joueur` is 1 or 2 and `set` is 0 to 4; any other pair returns null, so callers must
		 * stay within five sets.
		 */
		public TextView getScore(int joueur, int set) {
			if (joueur == 1) {
				switch (set) {
				case 0:
					return scoreJ1S1;
				case 1:
					return scoreJ1S2;
				case 2:
					return scoreJ1S3;
				case 3:
					return scoreJ1S4;
				case 4:
					return scoreJ1S5;
				}
			} else if (joueur == 2) {
				switch (set) {
				case 0:
					return scoreJ2S1;
				case 1:
					return scoreJ2S2;
				case 2:
					return scoreJ2S3;
				case 3:
					return scoreJ2S4;
				case 4:
					return scoreJ2S5;
				}
			}
			return null;
		}

	}
}
