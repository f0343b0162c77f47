/*
 * Builds an expandable list for one Match, where each group is a Data type code and each child a
 * Data item of that type, while the row content is read from the shared Match. addItem keeps
 * groupe and children in step: groupe holds each type code once, in order of first arrival, and
 * children holds the items of that type at the same index. getGroupView titles a group by its
 * code. getChildView inflates a fresh row on every call: either a pronostic_avant_match row with
 * cote buttons, a highlighted outcome, a pronoST text and a pub image, or a conseil row with its
 * text and a pub image. Taps on cote buttons and pub images open URLs held by the Match through an
 * ACTION_VIEW intent.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Data;
import com.velmerel.football.entities.Match;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ListePronosticAdapter extends MyExpandableListAdapter<Data> {

	/**
	 * Used to inflate rows, read string resources and start the browser intents.
	 */
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Type codes, each stored once; the code at index i names the group whose items sit at index i
	 * of children.
	 */
	private ArrayList<Integer> groupe;
	private ArrayList<ArrayList<Data>> children;
	/**
	 * The single match every child row reads from; a Data item only decides which kind of row is
	 * built.
	 */
	private Match match;
	private Sport sport;

	/**
	 * The lists are kept by reference, so addItem and clear also change the caller's lists.
	 */
	public ListePronosticAdapter(Context context, ArrayList<Integer> groupe, ArrayList<ArrayList<Data>> children,
			Match match, Sport sport) {

		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);

		this.groupe = groupe;
		this.children = children;
		this.match = match;
		this.sport = sport;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Reads from the sublist at the group's index, which relies on groupe and children staying
		// in step.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// 2002: pronostic, 2001: conseil
		if (children.get(groupPosition).get(childPosition).getTypeData() == Constants.Pronostic.pronostic_avant_match) {

			// A coteN that is present and not "0" selects the liste_item_pronostic layout with a
			// coteN button. Otherwise, for example with a null coteN or a coteN of "0", the
			// liste_item_pronostic_tennis layout is used and no coteN button is ever looked up.
			if(match.getCoteN() != null && match.getCoteN().getCote() != null && !match.getCoteN().getCote().equals("0")) {
				// The row is inflated anew on each call rather than reusing convertView, so hidden
				// views and selected buttons from another row never carry over.
				convertView = layoutInflater.inflate(R.layout.liste_item_pronostic, null);

				// Justification
				if (match.getJustification() != null && !match.getJustification().equals(""))
					((TextView) convertView.findViewById(R.id.textProno)).setText(match.getJustification());
				else
					((TextView) convertView.findViewById(R.id.textProno)).setVisibility(View.INVISIBLE);

				// Victoire 1
				if (match.getCote1() != null && match.getCote1().getCote() != null && !match.getCote1().getCote().equals("")) {
					((Button) convertView.findViewById(R.id.imageView2)).setText(match.getCote1().getCote());
					((Button) convertView.findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each cote button opens the getUrlSiteBookMaker URL of its own cote
							// when tapped.
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(match.getCote1().getUrlSiteBookMaker()));
							context.startActivity(browserIntent);
						}
					});
				} else
					((Button) convertView.findViewById(R.id.imageView2)).setVisibility(View.GONE);

				// Victoire N
				if (match.getCoteN() != null && match.getCoteN().getCote() != null && !match.getCoteN().getCote().equals("")) {
					((Button) convertView.findViewById(R.id.imageView3)).setText(match.getCoteN().getCote());
					((Button) convertView.findViewById(R.id.imageView3)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(match.getCoteN().getUrlSiteBookMaker()));
							context.startActivity(browserIntent);
						}
					});
				} else
					((Button) convertView.findViewById(R.id.imageView3)).setVisibility(View.GONE);

				// Victoire 2
				if (match.getCote2() != null && match.getCote2().getCote() != null && !match.getCote2().getCote().equals("")) {
					((Button) convertView.findViewById(R.id.imageView4)).setText(match.getCote2().getCote());
					((Button) convertView.findViewById(R.id.imageView4)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(match.getCote2().getUrlSiteBookMaker()));
							context.startActivity(browserIntent);
						}
					});
				} else
					((Button) convertView.findViewById(R.id.imageView4)).setVisibility(View.GONE);

				// Pronostic
				if (match.getPronostiqueSportrend() != null && !match.getPronostiqueSportrend().equals("")) {
					// The code has three characters for the cote1, coteN and cote2 outcomes, and
					// each 1 selects the matching button: "110" selects the cote1 and coteN
					// buttons, and "001" selects only the cote2 button. Codes not listed here
					// select nothing.
					if (match.getPronostiqueSportrend().equals("100")) {
						((Button) convertView.findViewById(R.id.imageView2)).setSelected(true);
					} else if (match.getPronostiqueSportrend().equals("110")) {
						((Button) convertView.findViewById(R.id.imageView2)).setSelected(true);
						((Button) convertView.findViewById(R.id.imageView3)).setSelected(true);
					} else if (match.getPronostiqueSportrend().equals("101")) {
						((Button) convertView.findViewById(R.id.imageView2)).setSelected(true);
						((Button) convertView.findViewById(R.id.imageView4)).setSelected(true);
					} else if (match.getPronostiqueSportrend().equals("010")) {
						((Button) convertView.findViewById(R.id.imageView3)).setSelected(true);
					} else if (match.getPronostiqueSportrend().equals("011")) {
						((Button) convertView.findViewById(R.id.imageView3)).setSelected(true);
						((Button) convertView.findViewById(R.id.imageView4)).setSelected(true);
					} else if (match.getPronostiqueSportrend().equals("001")) {
						((Button) convertView.findViewById(R.id.imageView4)).setSelected(true);
					}
				}
			} else {
				// Only the codes without a middle 1 (100, 101, 001) are matched in this layout.
				// The cotes here are checked only for null, so an empty cote still shows its
				// button with empty text.
				convertView = layoutInflater.inflate(R.layout.liste_item_pronostic_tennis, null);
				
				// Justification
				if (match.getJustification() != null && !match.getJustification().equals(""))
					((TextView) convertView.findViewById(R.id.textProno)).setText(match.getJustification());
				else
					((TextView) convertView.findViewById(R.id.textProno)).setVisibility(View.INVISIBLE);
				
				// Victoire 1
				if (match.getCote1() != null && match.getCote1().getCote() != null) {
					((Button) convertView.findViewById(R.id.imageView2)).setText(match.getCote1().getCote());
					((Button) convertView.findViewById(R.id.imageView2)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(match.getCote1().getUrlSiteBookMaker()));
							context.startActivity(browserIntent);
						}
					});
				} else
					((Button) convertView.findViewById(R.id.imageView2)).setVisibility(View.GONE);

				// Victoire 2
				if (match.getCote2() != null && match.getCote2().getCote() != null) {
					((Button) convertView.findViewById(R.id.imageView4)).setText(match.getCote2().getCote());
					((Button) convertView.findViewById(R.id.imageView4)).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(match.getCote2().getUrlSiteBookMaker()));
							context.startActivity(browserIntent);
						}
					});
				} else
					((Button) convertView.findViewById(R.id.imageView4)).setVisibility(View.GONE);

				// Pronostic
				if (match.getPronostiqueSportrend() != null && !match.getPronostiqueSportrend().equals("")) {
					if (match.getPronostiqueSportrend().equals("100")) {
						((Button) convertView.findViewById(R.id.imageView2)).setSelected(true);
					} else if (match.getPronostiqueSportrend().equals("101")) {
						((Button) convertView.findViewById(R.id.imageView2)).setSelected(true);
						((Button) convertView.findViewById(R.id.imageView4)).setSelected(true);
					} else if (match.getPronostiqueSportrend().equals("001")) {
						((Button) convertView.findViewById(R.id.imageView4)).setSelected(true);
					}
				}
			}
			// Runs after either layout, so each must contain pronoST, and all six codes are turned
			// into text here. For example, "011" gives equipe2's name, the ou string and the
			// match_nul string joined by spaces. Any other code leaves the layout's own text.
			if (match.getPronostiqueSportrend() != null && !match.getPronostiqueSportrend().equals("")) {
				if (match.getPronostiqueSportrend().equals("100")) {
					((TextView) convertView.findViewById(R.id.pronoST)).setText(match.getEquipe1().getNom());
				} else if (match.getPronostiqueSportrend().equals("110")) {
					((TextView) convertView.findViewById(R.id.pronoST)).setText(match.getEquipe1().getNom()
							+ " " + context.getString(R.string.ou) + " " + context.getString(R.string.match_nul));
				} else if (match.getPronostiqueSportrend().equals("101")) {
					((TextView) convertView.findViewById(R.id.pronoST)).setText(match.getEquipe1().getNom()
							+ " " + context.getString(R.string.ou) + " " + match.getEquipe2().getNom());
				} else if (match.getPronostiqueSportrend().equals("010")) {
					((TextView) convertView.findViewById(R.id.pronoST)).setText(context.getString(R.string.match_nul));
				} else if (match.getPronostiqueSportrend().equals("011")) {
					((TextView) convertView.findViewById(R.id.pronoST)).setText(match.getEquipe2().getNom()
							+ " " + context.getString(R.string.ou) + " " + context.getString(R.string.match_nul));
				} else if (match.getPronostiqueSportrend().equals("001")) {
					((TextView) convertView.findViewById(R.id.pronoST)).setText(match.getEquipe2().getNom());
				}
			}
			// The pub shows only when the match has a pub with a non-empty image URL; otherwise
			// both pub_prono and texte_avertissement are hidden, so both layouts must contain
			// them.
			if(match != null && match.getPub() != null && match.getPub().getUrlImage() != null && !match.getPub().getUrlImage().equals("")) {
				String uri = ImageDownloader.getImageUri(context, "pubs/", match.getPub().getUrlImage(), sport);
				// The image URI is built by ImageDownloader under the "pubs/" folder for this
				// sport.
				ImageLoader.getInstance().displayImage(uri, (ImageView) convertView.findViewById(R.id.pub_prono));
				
				((ImageView) convertView.findViewById(R.id.pub_prono)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(match.getPub().getUrlWeb()));
						// FLAG_ACTIVITY_NEW_TASK lets this intent start even when context is not
						// an Activity.
						browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(browserIntent);
					}
				});
			} else {
				((ImageView) convertView.findViewById(R.id.pub_prono)).setVisibility(View.GONE);
				((TextView) convertView.findViewById(R.id.texte_avertissement)).setVisibility(View.GONE);
			}
		} else if (children.get(groupPosition).get(childPosition).getTypeData() == Constants.Pronostic.conseil) {
			// The conseil text block shows only for a non-empty conseil, and its pub follows the
			// same rule as the pronostic row but uses the pub_forme view.
			convertView = layoutInflater.inflate(R.layout.liste_item_conseil, null);

			if (match.getConseil() != null && !match.getConseil().equals("")) {
				((RelativeLayout)convertView.findViewById(R.id.relativeLayout2)).setVisibility(View.VISIBLE);
				((TextView) convertView.findViewById(R.id.textConseil)).setText(match.getConseil());
			} else
				((RelativeLayout)convertView.findViewById(R.id.relativeLayout2)).setVisibility(View.GONE);
			
			if(match != null && match.getPub() != null && match.getPub().getUrlImage() != null && !match.getPub().getUrlImage().equals("")) {
				String uri = ImageDownloader.getImageUri(context, "pubs/", match.getPub().getUrlImage(), sport);
				ImageLoader.getInstance().displayImage(uri, (ImageView) convertView.findViewById(R.id.pub_forme));
				
				((ImageView) convertView.findViewById(R.id.pub_forme)).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(match.getPub().getUrlWeb()));
						context.startActivity(browserIntent);
					}
				});
			} else
				((ImageView) convertView.findViewById(R.id.pub_forme)).setVisibility(View.GONE);
		}

		// For a type code that matches neither branch, the convertView passed in is returned
		// unchanged.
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

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// A new header is inflated on each call; a code other than the two known ones keeps the
		// layout's own title.
		View result = layoutInflater.inflate(R.layout.stats_header, null);
		
		if (groupe.get(groupPosition).intValue() == Constants.Pronostic.conseil)
			((TextView) result.findViewById(R.id.title)).setText(context.getString(R.string.conseil_pari_direct));
		else if (groupe.get(groupPosition).intValue() == Constants.Pronostic.pronostic_avant_match)
			((TextView) result.findViewById(R.id.title)).setText(context.getString(R.string.notre_pronostic_avant_match));
		
		return result;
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
		// Both lists belong to the caller, so clearing here empties them there as well.
		groupe.clear();
		children.clear();
	}

	@Override
	public void addItem(Data data) {
		// Items are grouped by type in order of first arrival. Adding conseil c1, pronostic p1 and
		// then conseil c2 gives groupe [conseil, pronostic] and children [[c1, c2], [p1]].
		if(!groupe.contains(data.getTypeData())) {
			groupe.add(data.getTypeData());
		}
		
		int index = groupe.indexOf(data.getTypeData());
		
		// Si on n'a pas encore de cellule dans lequel mettre notre conseil
		if(children.size() < index+1) {
			children.add(new ArrayList<Data>());
		}
		
		children.get(index).add(data);
	}

	@Override
	public ArrayList<Data> getChildren() {
		// Flattens the groups into a new list, keeping group order and, within each group,
		// insertion order.
		ArrayList<Data> liste = new ArrayList<Data>();
		
		for (ArrayList<Data> datas : children) {
			for (Data data : datas) {
				liste.add(data);
			}
		}
		
		return liste;
	}
}
