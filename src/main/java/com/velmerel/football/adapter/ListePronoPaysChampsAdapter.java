/*
 * Feeds an expandable list with one group, whose children are Categorie entries, each row showing
 * its libelle, its matchs count and a drapeau image. The constructor copies the given entries
 * through addItem into the adapter's own list, so an entry with id -1 moves to the front and the
 * rest keep their order. Child rows reuse a holder tagged on recycled views. The image comes
 * either from ImageLoader, at a URI built by ImageDownloader under "pays/", or from the sport's
 * list icon.
 */
package com.velmerel.football.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.CustomActivity;
import com.velmerel.football.R;
import com.velmerel.football.entities.Categorie;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ListePronoPaysChampsAdapter extends MyExpandableListAdapter<Categorie>{

	private ArrayList<Categorie> children;
	private Sport sport;
	private CustomActivity customActivity;
	private LayoutInflater layoutInflater;
	
	public ListePronoPaysChampsAdapter(CustomActivity activity, ArrayList<Categorie> children, Sport sport) {
		customActivity = activity;
		layoutInflater = LayoutInflater.from(customActivity.getActivity());
		
		// A new list is filled here, so later changes to the caller's list do not reach the
		// adapter.
		this.children = new ArrayList<Categorie>();
		
		for (Categorie categorie : children) {
			addItem(categorie);
		}
		
		this.sport = sport;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group position is ignored because getGroupCount always reports a single group.
		return children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View v, ViewGroup parent) {
		ViewHolderPays holder;

		if (v == null) {
			v = layoutInflater.inflate(R.layout.list_item_prono_global, null);

			holder = new ViewHolderPays();
			
			holder.matchs = (TextView) v.findViewById(R.id.Matchs);
			holder.libelle = (TextView) v.findViewById(R.id.PaysChamp);
			holder.drapeau = (ImageView) v.findViewById(R.id.Drapeau);

			v.setTag(holder);
		} else {
			holder = (ViewHolderPays) v.getTag();
			// A recycled row may still have an image load pending for its previous category;
			// cancelling it stops that image from landing on the new row.
			ImageLoader.getInstance().cancelDisplayTask(holder.drapeau);
		}
		
		holder.libelle.setText(children.get(childPosition).getLibelle());
		// The matchs value goes through StringBuilder so setText gets text; if getMatchs returns
		// an int, setText(int) would otherwise read it as a resource id.
		holder.matchs.setText(new StringBuilder().append(children.get(childPosition).getMatchs()).toString());
		
		String uri = ImageDownloader.getImageUri(customActivity.getActivity(), "pays/", children.get(childPosition).getImg(), sport);
		
		// Only an entry whose id is not -1 and whose image name is non-empty loads a remote image.
		// The id -1 entry at the front, for example, always shows the sport's getIconListItem
		// resource.
		if(children.get(childPosition).getId() != -1 && children.get(childPosition).getImg() != null && !children.get(childPosition).getImg().equals(""))
			ImageLoader.getInstance().displayImage(uri, holder.drapeau, ImageDownloader.getDisplayOptions(sport));
		else
			holder.drapeau.setImageResource(sport.getData().getIconListItem());

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// The header binds no data, so a recycled header is returned as it is.
			convertView = layoutInflater.inflate(R.layout.list_entete_prono_global, null);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void addItem(Categorie c) {
		// Entries with id -1 are inserted at index 0: adding A(5), B(-1), C(7) gives [B, A, C],
		// and a second id -1 entry would go in front of B.
		if (c.getId() == -1) {
			this.children.add(0, c);
		} else {
			this.children.add(c);
		}
	}

	static public class ViewHolderPays {
		TextView matchs, libelle;
		ImageView drapeau;
		Button favoris;
	}

	@Override
	public void clear() {
		children.clear();
	}

	@Override
	public ArrayList<Categorie> getChildren() {
		return null;
	}	
}
