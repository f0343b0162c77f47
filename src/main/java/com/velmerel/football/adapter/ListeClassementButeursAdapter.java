/*
 * Feeds an expandable list of scorer rankings grouped by championship. Each group is a
 * championship id in groupe, and the list at the same index in children holds that championship's
 * Buteur rows. addItem keeps the two lists aligned, and the view methods read them by position to
 * fill recycled row and header views through holders stored as view tags. A child row opens the
 * player sheet when its player has a positive id. A header shows the championship label, a country
 * or sport icon and a favourite toggle that hands the add or remove work to
 * GCMIntentService.notifAction.
 */
package com.velmerel.football.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.FicheJoueurActivity;
import com.velmerel.football.GCMIntentService;
import com.velmerel.football.R;
import com.velmerel.football.entities.Buteur;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.favoris.AddButeurChampAction;
import com.velmerel.football.favoris.RemoveButeurChampAction;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.DimensionHelper;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

public class ListeClassementButeursAdapter extends
		MyExpandableListAdapter<Buteur> implements ListeClassementAdapter
{
	/**
	 * Caches header subviews so recycled headers skip findViewById; titreSize keeps the layout's
	 * original pixel text size so a header shrunk for a long title can be restored.
	 */
	public static class ViewHolderGroup
	{
		ImageView	drapeau;
		TextView	titre;
		ImageView	favoris;
		TextView	buts;
		float		titreSize;

		/**
		 * Runs before a recycled header is refilled; favoris is made visible again because
		 * getGroupView hides it for a championship with id 0.
		 */
		public void reset()
		{
			favoris.setVisibility(View.VISIBLE);
			titre.setText("");
		}
	}

	public static class ViewHolder
	{
		TextView	numero;
		TextView	joueur;
		TextView	equipe;
		TextView	buts;
		ImageView	fleche;

		/**
		 * Hides the arrow on a recycled row, so it only reappears when getChildView shows it for a
		 * player with a positive id.
		 */
		public void reset()
		{
			numero.setText("");
			joueur.setText("");
			equipe.setText("");
			buts.setText("");
			fleche.setVisibility(View.INVISIBLE);
		}
	}

	private Activity						context;
	/**
	 * Championship ids in display order; index i here matches children.get(i), so both lists must
	 * change together.
	 */
	private ArrayList<Long>					groupe;
	private ArrayList<ArrayList<Buteur>>	children;
	private LayoutInflater					layoutInflater;
	private String							imgPays;
	private Sport							sport;
	/**
	 * Compared with Constants.Classement.buteurs and passeurs to pick the header column label; any
	 * other value leaves that label as the layout or a previous bind set it, since reset does not
	 * touch it.
	 */
	private int								type;

	public ListeClassementButeursAdapter(Activity context,
			ArrayList<Long> groupe, ArrayList<ArrayList<Buteur>> children,
			String imgPays, Sport sport, int type)
	{
		this.context = context;
		this.imgPays = imgPays;
		layoutInflater = LayoutInflater.from(this.context);
		this.groupe = groupe;
		this.children = children;
		this.sport = sport;
		this.type = type;
	}

	@Override
	public void addItem(Buteur item)
	{
		// Creates the group on first sight of a championship. Example: adding scorers a, b, c from
		// championships 7, 9, 7 gives groupe [7, 9] and children [[a, c], [b]]; the size check
		// adds an inner list only for a new group, which holds while groupe and children start
		// with equal sizes.
		if (!groupe.contains(item.getIdChampionnat()))
		{
			groupe.add(item.getIdChampionnat());
		}
		int i = groupe.indexOf(item.getIdChampionnat());
		if (children.size() < i + 1)
		{
			children.add(new ArrayList<Buteur>());
		}
		children.get(i).add(item);
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return children.get(groupPosition).get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition)
	{
		// The child id is just the row's index within its group.
		return (long) childPosition;
	}

	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = layoutInflater.inflate(
					R.layout.list_item_classement_buteur, null);
			holder = new ViewHolder();
			holder.numero = (TextView) convertView.findViewById(R.id.Position);
			holder.joueur = (TextView) convertView.findViewById(R.id.Joueur);
			holder.equipe = (TextView) convertView.findViewById(R.id.Equipe);
			holder.buts = (TextView) convertView.findViewById(R.id.Buts);
			holder.fleche = (ImageView) convertView.findViewById(R.id.fleche);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
			holder.reset();
		}

		holder.numero.setText(String.valueOf(children.get(groupPosition)
				.get(childPosition).getPosition()));

		holder.joueur
				.setText(children.get(groupPosition).get(childPosition).getNom());
		holder.equipe.setText(children.get(groupPosition).get(childPosition)
				.getEquipe());
		holder.buts.setText(String.valueOf(children.get(groupPosition)
				.get(childPosition).getButsMarques()));

		// Only players with a known id open the player sheet
		if (children.get(groupPosition).get(childPosition).getId() > 0)
		{
			holder.fleche.setVisibility(View.VISIBLE);
			// The listener captures groupPosition and childPosition, so each bind replaces it with
			// one for the current row; a click sends the scorer, its championship id and from=1 to
			// FicheJoueurActivity, and the casts require Buteur to be Serializable.
			convertView.setOnClickListener(new OnClickListener()
			{

				public void onClick(View arg0)
				{
					Intent intentFicheJoueur = new Intent(
							context.getApplicationContext(),
							FicheJoueurActivity.class);
					intentFicheJoueur
							.putExtra(
									"buteur",
									(Serializable) children.get(groupPosition)
											.get(childPosition));
					intentFicheJoueur.putExtra("idChamp",
							(Serializable) groupe.get(groupPosition));
					intentFicheJoueur.putExtra("from", 1);
					context.startActivity(intentFicheJoueur);
				}
			});
		}
		else
		{
			// An empty listener replaces the one left on a recycled view, so a row without an id
			// does not open an earlier player's sheet.
			convertView.setOnClickListener(new OnClickListener()
			{
				public void onClick(View arg0)
				{
				}
			});
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1)
	{
		return true;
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
		return (long) groupPosition;
	}

	public android.view.View getGroupView(final int groupPosition,
			boolean isExpanded, View convertView, ViewGroup parent)
	{
		ViewHolderGroup holder;

		if (convertView == null)
		{
			convertView = layoutInflater.inflate(
					R.layout.list_entete_classement_buteurs, null);

			holder = new ViewHolderGroup();
			holder.titre = (TextView) convertView
					.findViewById(R.id.list_header_title);
			holder.titreSize = holder.titre.getTextSize();
			holder.drapeau = (ImageView) convertView
					.findViewById(R.id.list_header_logo);
			holder.favoris = (ImageView) convertView
					.findViewById(R.id.Button01);
			holder.buts = (TextView) convertView.findViewById(R.id.Joues);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolderGroup) convertView.getTag();
			holder.reset();
		}
		// 1050: goals ranking, 1070: assists ranking
		if (type == Constants.Classement.buteurs)
		{
			holder.buts.setText(context.getString(R.string.buts));
		}
		else if (type == Constants.Classement.passeurs)
		{
			holder.buts.setText(context.getString(R.string.passes));
		}
		// The header reads the first child, so each group must hold at least one scorer; addItem
		// ensures that, but an empty inner list passed to the constructor would throw here.
		holder.titre.setText(children.get(groupPosition).get(0)
				.getLibelleChampionnat());

		// A 12-character label gets the smaller dip size from DimensionHelper, an 8-character one
		// goes back to the saved pixel size, which a recycled header may no longer carry.
		if (children.get(groupPosition).get(0).getLibelleChampionnat().length() > 10)
		{
			holder.titre.setTextSize(TypedValue.COMPLEX_UNIT_DIP,DimensionHelper.getClassementGroupSmallSize(context));
		}
		else
		{
			holder.titre.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.titreSize);
		}
		final int groupId = groupPosition;
		String uri = ImageDownloader.getImageUri(context.getApplicationContext(), "pays/",
				imgPays, sport);
		// A label matching the sport's list item label shows the sport's icon resource as
		// background with the bitmap cleared; any other value is loaded from the "pays/" uri by
		// Universal Image Loader.
		if (imgPays.trim().equals(this.sport.getData().getLibelleListItem()))
		{
			holder.drapeau.setImageBitmap(null);
			holder.drapeau.setBackgroundResource(this.sport.getData().getIconListItem());
		}
		else
		{
			ImageLoader.getInstance().displayImage(uri,
					holder.drapeau, ImageDownloader.getDisplayOptions(sport));
		}
		// Only a non-zero championship id gets a toggle, and its selected state mirrors the first
		// scorer's isFavoritesChampionnat flag.
		if (children.get(groupPosition).get(0).getIdChampionnat() != 0)
		{
			holder.favoris.setVisibility(View.VISIBLE);

			holder.favoris.setSelected(children.get(groupId).get(0)
					.isFavoritesChampionnat());
			holder.favoris.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Disabled at once so further taps are ignored until it is enabled again; the
					// same view is handed to notifAction.
					v.setEnabled(false);
					// Unselected means not yet a favourite, so the tap adds; only the add action
					// also receives imgPays.
					if (!v.isSelected())
					{
						GCMIntentService.notifAction(
								context,
								new AddButeurChampAction(imgPays,
										ListeClassementButeursAdapter.this),
								sport.id,
								children.get(groupId).get(0),
								Long.toString((children.get(groupId).get(0).getIdChampionnat())), v);
					}
					else
					{
						GCMIntentService.notifAction(
								context,
								new RemoveButeurChampAction(
										ListeClassementButeursAdapter.this),
								sport.id,
								children.get(groupId).get(0),
								Long.toString((children.get(groupId).get(0).getIdChampionnat())), v);
					}
				}
			});
		}
		else
		{
			holder.favoris.setVisibility(View.INVISIBLE);
		}
		holder.favoris.invalidate();
		// A click listener makes the header view clickable, so it takes the tap itself instead of
		// the list handling it as a group click.
		convertView.setOnClickListener(new OnClickListener()
		{
			public void onClick(View arg0)
			{
			}
		});

		return convertView;
	}

	public boolean hasStableIds()
	{
		return true;
	}

	/**
	 * Returns the live list, so changes made through it must be matched in children.
	 */
	public ArrayList<Long> getGroupe()
	{
		return groupe;
	}


	@Override
	public void onGroupCollapsed(int groupPosition)
	{
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition)
	{
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public void clear()
	{
		// Both lists are emptied together to keep their indexes aligned.
		groupe.clear();
		children.clear();
	}

	@Override
	public ArrayList<Buteur> getChildren()
	{
		return null;
	}

	@Override
	public void notifyData()
	{
	}
	
	   @Override
	    public boolean areAllItemsEnabled()
	    {
	        return true;
	    }
}
