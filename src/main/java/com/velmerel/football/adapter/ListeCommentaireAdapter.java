/*
 * Binds a caller-owned list of Commentaire entries to match-commentary rows, each showing a
 * game-time label, the comment text and an optional icon. Because clear() and addItem() change
 * that same list, the caller and the adapter see each other's changes. A comment with a URL is
 * drawn in the link style, and tapping its row opens WebViewActivity with that URL under the "URL"
 * extra.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.WebViewActivity;
import com.velmerel.football.entities.Commentaire;

import java.util.ArrayList;

public class ListeCommentaireAdapter extends MySimpleListAdapter<Commentaire> {

	/**
	 * The list passed to the constructor is stored directly, so it is shared with the caller.
	 */
	private ArrayList<Commentaire> children;
	private Context context;
    private LayoutInflater layoutInflater;
	
    public 	ListeCommentaireAdapter(Context _context,ArrayList<Commentaire> children) {
        this.context = _context;
        this.layoutInflater = LayoutInflater.from(this.context);
        this.children = children;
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
	public void addItem(Commentaire data) {
		children.add(data);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call instead of reusing the convertView passed in.
		convertView = layoutInflater.inflate(R.layout.list_item_commentaire_match, null);
		ViewHolderCommentaire holder = new ViewHolderCommentaire();
		holder.tempsCommentaire = (TextView) convertView.findViewById(R.id.tempsCommentaire);
		holder.logoCommentaire = (ImageView) convertView.findViewById(R.id.logoCommentaire);
		holder.texteCommentaire =(TextView) convertView.findViewById(R.id.texteCommentaire);
	    
		final Commentaire item = children.get(position);
		if(item != null) {	
			
			// The literal string "null" is treated like a missing time, so the layout's default
			// text stays.
			if(item.getTempsDeJeu() != null && !item.getTempsDeJeu().equals("null"))
				holder.tempsCommentaire.setText(item.getTempsDeJeu());
			
			holder.texteCommentaire.setText(item.getTexte());
			
			// The icon is looked up by name at runtime: an img value of "x" resolves drawable/ic_x
			// in this package, and an empty value leaves the image unset.
			if(item.getImg() != null && !item.getImg().equals("")) {
				holder.logoCommentaire.setImageResource(context.getResources().getIdentifier("drawable/ic_"+item.getImg(), null, context.getPackageName()));
			}
		}
		
		if(item != null && item.getUrl() != null) {
			holder.texteCommentaire.setTextAppearance(context, R.style.lienResume);
			// The listener captures the final item, so each row opens the URL of its own comment.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent webView = new Intent(context, WebViewActivity.class);
					webView.putExtra("URL", item.getUrl());
					context.startActivity(webView);
				}
			});
		}
		return convertView;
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
		// The id is just the row position, so it changes whenever the list order changes.
		return position;
	}

	static public class ViewHolderCommentaire {
		TextView tempsCommentaire;
		ImageView logoCommentaire;
		TextView texteCommentaire;
	}
}
