/*
 * Binds one bookmaker's Cote per row to a betting-odds table with columns for odds 1, N and 2, all
 * held as strings. Every getView call scans the whole list. If any row has a draw (N) odd other
 * than "0", the three-column layouts are used; otherwise the two-column tennis layouts are used.
 * Position 0 uses the header variant of either layout. Cells whose parsed value equals the best
 * odds given to setMeilleurCotes get a highlight style and background. Tapping a row with a URL
 * logs a Flurry event and opens the URL in an external viewer.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.Cote;
import com.velmerel.football.helper.Constants;
import com.velmerel.football.helper.ImageDownloader;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class ListeCotesAdapter extends MySimpleListAdapter<Cote> {

	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<Cote> children;
	/**
	 * These hold the best odds per column for highlighting; they are 0 until setMeilleurCotes is
	 * called.
	 */
	private float meilleurCote1, meilleurCoteN, meilleurCote2;
	/**
	 * Used only to name the sport in the Flurry event.
	 */
	private int sport;
	private ImageDownloader imageLoader;
	
	public 	ListeCotesAdapter(Context _context, int _sport) {
        this.context = _context;
        sport = _sport;
        // Unlike the other adapters, the list is created here and filled only through addItem().
        children = new ArrayList<Cote>();
        layoutInflater = LayoutInflater.from(this.context);
        imageLoader = new ImageDownloader(_context.getApplicationContext());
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
	public void clear() {
		children.clear();;
	}
	@Override
	public void addItem(Cote data) {
		children.add(data);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderEquipe holder = new ViewHolderEquipe();
		
		// If the position is outside the list or its item is null, the convertView passed in is
		// returned unchanged.
		if(children.size() > position && children.get(position) != null){
			
			final Cote item = children.get(position);
			
			// The choice depends on every row, so adding one row whose N is, say, "3.2" switches
			// all rows to three columns on the next redraw. If every N is "0" or null, two columns
			// are used.
			if(!isToutesCotesNAZero()) {
				if(position == 0) {
					convertView = layoutInflater.inflate(R.layout.fiche_cote_header, null);
				}
				else {
					convertView = layoutInflater.inflate(R.layout.fiche_cote, null);
				}
				holder.coteN = (TextView) convertView.findViewById(R.id.textView2);
				holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.cote1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.cote2 = (TextView) convertView.findViewById(R.id.textView3);
				// A value of "0" means no odd, so the cell keeps its layout default.
				if(item.getCoteN() != null && !item.getCoteN().equals("0"))
					holder.coteN.setText(item.getCoteN());
				// The comparison parses the string, so for example "3.10" matches a best value of
				// 3.1f.
				if(item.getCoteN() != null && Float.parseFloat(item.getCoteN()) == meilleurCoteN) {
					holder.coteN.setTextAppearance(context, R.style.meilleurCote);
					holder.coteN.setBackgroundResource(R.drawable.cellule_no_right_highlight);
				}
				else
					holder.coteN.setTextAppearance(context, R.style.textCote);
			}
			else {
				// no draw odds at all: two-column layout
				if(position == 0) {
					convertView = layoutInflater.inflate(R.layout.fiche_cote_header_tennis, null);
				}
				else {
					convertView = layoutInflater.inflate(R.layout.fiche_cote_tennis, null);
				}
				holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
				holder.cote1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.cote2 = (TextView) convertView.findViewById(R.id.textView2);
			}
			holder.nomBookmaker = (TextView) convertView.findViewById(R.id.nomBookmaker);
			holder.nomBookmaker.setText(item.getNom());
			// The logo is loaded through the ImageDownloader built from the application context in
			// the constructor.
			imageLoader.DisplayImage(item.getLogo(), context, holder.logo, R.drawable.vide, "bookmakers/", null);
			// Unlike N, cote1 and cote2 are read without a null check, so every Cote must carry
			// both.
			if(!item.getCote1().equals("0"))
				holder.cote1.setText(item.getCote1());
			if(!item.getCote2().equals("0"))
				holder.cote2.setText(item.getCote2());
			
			// The cote1 and cote2 strings must parse as floats, or Float.parseFloat throws a
			// NumberFormatException from getView.
			if(Float.parseFloat(item.getCote1()) == meilleurCote1) {
				holder.cote1.setTextAppearance(context, R.style.meilleurCote);
				holder.cote1.setBackgroundResource(R.drawable.cellule_no_right_highlight);
			}
			else
				holder.cote1.setTextAppearance(context, R.style.textCote);
			
			if(Float.parseFloat(item.getCote2()) == meilleurCote2) {
				holder.cote2.setTextAppearance(context, R.style.meilleurCote);
				holder.cote2.setBackgroundResource(R.drawable.cellule_no_top_highlight);
			}
			else
				holder.cote2.setTextAppearance(context, R.style.textCote);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The literal string "null" marks a bookmaker with no link, so the tap does
					// nothing.
					if(!item.getUrl().equals("null"))
						openBookmaker(item.getNom(), item.getUrl());
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Returns true for an empty list, which selects the two-column layouts.
	 */
	private boolean isToutesCotesNAZero() {
		for(Cote cote : children) {
			if(cote.getCoteN() != null && !cote.getCoteN().equals("0"))
				return false;
		}
		return true;
	}

	@Override
	public int getCount() {
		return children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The event name is CLIC_BOOKMAKER followed by the sport name in parentheses, and the
	 * bookmaker name is its single parameter. The URL then goes to whichever app handles
	 * ACTION_VIEW.
	 */
	private void openBookmaker(String nomBookmaker, String url) {
		HashMap<String, String> parameterKey = new HashMap<String, String>();
		parameterKey.put(Constants.Flurry.Nom_de_Bookmaker, nomBookmaker);
		FlurryAgent.logEvent(Constants.Flurry.CLIC_BOOKMAKER+" "+"("+Constants.Flurry.getSport(sport)+")", parameterKey);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}
	
	/**
	 * The arguments are in column order 1, N, 2. Call this before the list is drawn, because
	 * getView reads these values on every row.
	 */
	public void setMeilleurCotes(float meilleurCote1, float meilleurCoteN, float meilleurCote2) {
		this.meilleurCote1 = meilleurCote1;
		this.meilleurCote2 = meilleurCote2;
		this.meilleurCoteN = meilleurCoteN;
	}
	
	/**
	 * This is a separate class from the ViewHolderEquipe in ListeCompoAdapter, despite the same
	 * name.
	 */
	public static class ViewHolderEquipe {
		TextView nomBookmaker;
		TextView cote1;
		TextView coteN;
		TextView cote2;
		ImageView logo;
	}
}
