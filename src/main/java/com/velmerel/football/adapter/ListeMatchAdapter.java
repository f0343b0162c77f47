/*
 * Feeds an expandable list of matches grouped by championship id, where groupe holds the ids in
 * first-seen order and children holds the matching lists at the same indexes. addItem keeps the
 * two lists aligned. Child rows show teams, scores, a time label that depends on the match state,
 * and red cards. Child rows also carry a favourite toggle that passes an add or remove action to
 * GCMIntentService.notifAction. Group headers take their country, league name, flag and
 * championship favourite toggle from the first match of the group. The lists are the caller's own
 * instances, so changes made here are visible to the caller.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velmerel.football.helper.DataHelper;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ListeMatchAdapter extends MyExpandableListAdapter<Match>
{

	private LayoutInflater layoutInflater;

	/**
	 * Used to inflate rows, to apply text styles, and as the first argument to notifAction.
	 */
	private ListeMatchsActivity context;

	// groups contain Championnat id
	private ArrayList<Long> groupe;

	/**
	 * children.get(i) holds the matches of championship groupe.get(i); getGroupView reads index 0
	 * of each inner list, so every group needs at least one match.
	 */
	private ArrayList<ArrayList<Match>> children;

	private Sport sport;

	/**
	 * Some fields below are set only in certain cases: score, green styles, hidden favourite and
	 * cards. reset restores them on a recycled row so the previous match does not show through.
	 */
	public static class ViewHolderMatch
	{
		TextView temps, debut, equipe1, equipe2, scoreJ1, scoreJ2;
		ImageView favoris, video;
		LinearLayout cartonsEquipe1;
		LinearLayout cartonsEquipe2;

		void reset(Context context)
		{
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

	public static class ViewHolderGroup
	{
		TextView nomGoup, tv;
		ImageView drapeau, favoris;
	}

	/**
	 * The lists are kept by reference, so addItem and clear also change the lists the caller
	 * passed in.
	 */
	public ListeMatchAdapter(
			ListeMatchsActivity context,
			ArrayList<Long> groups,
			ArrayList<ArrayList<Match>> children,
			Sport sport
			)
	{
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groups;
		this.children = children;
		this.sport = sport;
	}
	@Override
	public boolean areAllItemsEnabled()
	{
		return true;
	}

	/**
	 * With championship ids 7, 9, 7 the result is groupe [7, 9] and children [[m1, m3], [m2]]. A
	 * new inner list is appended only when children is too short; this holds because a new id is
	 * always added at the end of groupe. Null is ignored.
	 */
	public void addItem(Match match)
	{
		if (match != null)
		{
			if (!groupe.contains(match.getIdChampionnat()))
				groupe.add(match.getIdChampionnat());

			int index = groupe.indexOf(match.getIdChampionnat());

			if (children.size() < index + 1)
				children.add(new ArrayList<Match>());
			children.get(index).add(match);
		}

	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return children.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public View getChildView(
			int groupPosition,
			int childPosition,
			boolean isLastChild,
			View convertView,
			ViewGroup parent)
	{

		final ViewHolderMatch holder;

		// There is only one child layout, so any recycled view carries a ViewHolderMatch tag.
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.liste_match_item, null);
			holder = new ViewHolderMatch();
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
			// Hidden once at inflation; reset does not touch it, so it stays hidden when the row
			// is recycled.
			holder.debut.setVisibility(View.GONE);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolderMatch) convertView.getTag();
			holder.reset(context);
		}

		final Match match = (Match) getChild(groupPosition, childPosition);

		holder.favoris.setSelected(match.isFavorites());
		holder.favoris.invalidate();

		// The listener is replaced on every bind so it captures the match now shown. The star's
		// selected state chooses add or remove, and the view is disabled before being passed to
		// notifAction.
		holder.favoris.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				v.setEnabled(false);

				if (!v.isSelected())
				{
					GCMIntentService.notifAction(context, new AddMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				}
				else
				{
					GCMIntentService.notifAction(context, new RemoveMatchAction(), sport.id, match, Long.toString(match.getId()), v);
				}

			}
		});

		holder.equipe1.setText(DimensionHelper.getListeMatchItemLabel(context, match.getEquipe1().getNom()));
		holder.equipe2.setText(DimensionHelper.getListeMatchItemLabel(context, match.getEquipe2().getNom()));

		if (match.getScore() != null && match.getScore().size() > 0)
		{

			holder.scoreJ1.setText(Integer.toString(match.getScore().get(0).getScoreJ1()));
			holder.scoreJ2.setText(Integer.toString(match.getScore().get(0).getScoreJ2()));
		}

		// Both scores turn green when the first score entry is flagged as new.
		if (match.getScore() != null && match.getScore().size() > 0 && match.getScore().get(0).isNouveauScore())
		{
			holder.scoreJ1.setTextAppearance(context, R.style.textVertClassique);
			holder.scoreJ2.setTextAppearance(context, R.style.textVertClassique);
		}

		// State 1 shows the start time and state 2 shows the elapsed label in bold green. States 5
		// and 6 keep the first two characters of the first word plus the second word, so "abcdef
		// xyz" becomes "ab xyz". Values outside 1 to 8 leave the label as reset or the layout left
		// it.
		switch (match.getEtat())
		{
		case 1:
			holder.temps.setText(DataHelper.getHeureFormat().format(match.getDebut()));
			break;
		case 2:
			holder.temps.setText(match.getTempsEcoule());
			holder.temps.setTextAppearance(context, R.style.textVertGras);
			break;
		case 3:
			holder.temps.setText(match.getTempsEcoule());
			break;
		case 4:
			holder.temps.setText(match.getTempsEcoule());
			break;
		case 5:
			holder.temps.setText(match.getTempsEcoule().split(" ")[0].substring(0, 2) + " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);

			break;
		case 6:
			holder.temps.setText(children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[0].substring(0, 2) + " " + children.get(groupPosition).get(childPosition).getTempsEcoule().split(" ")[1]);

			break;
		case 7:
			holder.temps.setText(match.getTempsEcoule());
			break;
		case 8:
			holder.temps.setText(match.getTempsEcoule());
			break;

		}

		// The favourite star is hidden for states above 2 except 7, so state 3 hides it and state
		// 7 keeps it.
		if (match.getEtat() > 2 && match.getEtat() != 7)
		{
			holder.favoris.setVisibility(View.INVISIBLE);
		}

		holder.video.setVisibility(match.isVideosDisponibles() ? View.VISIBLE : View.INVISIBLE);

		// One square red-card icon is added per card, sized by DimensionHelper; reset empties both
		// containers, so a recycled row does not pile up icons.
		for (int i = 0; i < match.getEquipe1().getCartons(); i++)
		{
			ImageView carton = new ImageView(context);
			carton.setBackgroundResource(R.drawable.ia_carton_rouge);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(context), DimensionHelper.getCartonRougeListeSize(context));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			carton.setLayoutParams(layoutParams);
			holder.cartonsEquipe1.addView(carton);
		}

		for (int i = 0; i < match.getEquipe2().getCartons(); i++)
		{
			ImageView carton = new ImageView(context);
			carton.setBackgroundResource(R.drawable.ia_carton_rouge);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionHelper.getCartonRougeListeSize(context), DimensionHelper.getCartonRougeListeSize(context));
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			carton.setLayoutParams(layoutParams);
			holder.cartonsEquipe2.addView(carton);
		}

		return convertView;

	}

	public int getChildrenCount(int groupPosition)
	{
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition)
	{
		return groupe.get(groupPosition);
	}

	public int getGroupCount()
	{
		return groupe.size();
	}

	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public View getGroupView(
			final int groupPosition,
			boolean isExpanded,
			View convertView,
			ViewGroup parent)
	{
		ViewHolderGroup groupHolder;

		// The group holder has no reset; every field is rewritten below, and the star's old
		// listener stays but the star is hidden when unused.
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.list_entete_match_foot, null);

			groupHolder = new ViewHolderGroup();
			groupHolder.favoris = (ImageView) convertView.findViewById(R.id.Favoris);
			groupHolder.tv = (TextView) convertView.findViewById(R.id.list_header_title);
			groupHolder.nomGoup = (TextView) convertView.findViewById(R.id.textView1);
			groupHolder.drapeau = (ImageView) convertView.findViewById(R.id.list_header_logo);

			convertView.setTag(groupHolder);
		}
		else
		{
			groupHolder = (ViewHolderGroup) convertView.getTag();
		}

		final int groupId=groupPosition;

		groupHolder.tv.setText(children.get(groupPosition).get(0).getLibellePays() + " : " + children.get(groupPosition).get(0).getLibelleChampionnat());
		groupHolder.nomGoup.setText(children.get(groupPosition).get(0).getNomGroup());

		// Any non-zero odds id in the group is copied onto the first match, and the last one found
		// wins, so the header test below sees it. The first match's league label is copied to
		// every match.
		for (Match match : children.get(groupPosition))
		{
			if (match.getIdCoteChampionnat() != 0)
				children.get(groupPosition).get(0).setIdCoteChampionnat(match.getIdCoteChampionnat());

			match.setLibelleChampionnat(children.get(groupPosition).get(0).getLibelleChampionnat());

		}
		
		String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/", children.get(groupPosition).get(0).getImgPays(), sport);
		
		// When the image name equals the sport's list-item label, the sport icon is shown and any
		// pending load is cancelled. Without the cancel, a recycled header could later receive the
		// flag from an earlier asynchronous load.
		if(children.get(groupPosition).get(0).getImgPays().trim().equals(sport.getData().getLibelleListItem())){
			ImageLoader.getInstance().cancelDisplayTask(groupHolder.drapeau);
			groupHolder.drapeau.setImageBitmap(null);
			groupHolder.drapeau.setBackgroundResource(sport.getData().getIconListItem());
		}else{
			// The icon background is cleared before loading, so a recycled header does not show
			// the sport icon behind the flag.
			groupHolder.drapeau.setBackgroundResource(0);
			ImageLoader.getInstance().displayImage(uri,groupHolder.drapeau, ImageDownloader.getDisplayOptions(sport));
		}
		
		if (children.get(groupPosition).get(0).getIdCoteChampionnat() != 0)
		{
			groupHolder.favoris.setVisibility(View.VISIBLE);

			groupHolder.favoris.setSelected(children.get(groupPosition).get(0).isFavoritesChampionnat());

			groupHolder.favoris.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					v.setEnabled(false);
					// The category is built from the first match: championship id, odds id, and
					// "country - league" as its label.
					Categorie cat = new Categorie(
							children.get(groupId).get(0).getIdChampionnat(),
							children.get(groupId).get(0).getIdCoteChampionnat(),
							children.get(groupId).get(0).getLibellePays() + " - " + children.get(groupId).get(0).getLibelleChampionnat()
							);
					
					if (!v.isSelected())
					{
						GCMIntentService.notifAction(context, new AddChampAction(children.get(groupId)), sport.id, cat, Long.toString(cat.getId()), v);
					}
					else
					{
						GCMIntentService.notifAction(context, new RemoveChampAction(children.get(groupId)), sport.id, cat, Long.toString(cat.getId()), v);
					}

				}
			});
		}
		else
		{
			groupHolder.favoris.setVisibility(View.INVISIBLE);

		}

		groupHolder.favoris.invalidate();

		convertView.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{

			}
		});

		return convertView;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	public void onGroupCollapsed(int groupPosition)
	{
		super.onGroupCollapsed(groupPosition);
	}

	public void onGroupExpanded(int groupPosition)
	{
		super.onGroupExpanded(groupPosition);

	}

	/**
	 * This also empties the lists the caller passed to the constructor.
	 */
	public void clear()
	{
		groupe.clear();
		children.clear();

	}

	@Override
	public ArrayList<Match> getChildren()
	{
		return null;
	}

}
