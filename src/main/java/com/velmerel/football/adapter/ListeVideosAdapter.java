/*
 * Shows one match's videos in a plain list that starts empty and is filled through addItem. Each
 * row joins the two team names given at construction with the video's score, then adds a
 * description of the action and the host name. Rows are recycled through a holder stored as the
 * view's tag.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmerel.football.R;
import com.velmerel.football.entities.ActionVideo;

import java.util.ArrayList;
import java.util.List;

public class ListeVideosAdapter extends MySimpleListAdapter<ActionVideo> {

	private List<ActionVideo> children;
	private LayoutInflater layoutInflater;
	private Context context;
	private String equipe1;
	private String equipe2;
	
	public ListeVideosAdapter(Context context, String equipe1, String equipe2){
		
		this.context = context;
		layoutInflater = LayoutInflater.from(this.context);
		children = new ArrayList<ActionVideo>();
		this.equipe1 = equipe1;
		this.equipe2 = equipe2;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ListeVideoHolder holder = null;
		// A row is inflated only when there is no view to recycle. The holder saved in the tag
		// avoids repeating findViewById when a row is reused.
		if (convertView == null){
			convertView = layoutInflater.inflate(R.layout.fiche_video_item, null);
			holder = new ListeVideoHolder();
			holder.match = (TextView) convertView.findViewById(R.id.Match);
			holder.action = (TextView) convertView.findViewById(R.id.Action);
			holder.hebergeur = (TextView) convertView.findViewById(R.id.Hebergeur);
			
			convertView.setTag(holder);
		}else {
			holder = (ListeVideoHolder) convertView.getTag();
		}
		
		// For example, teams A and B with score 2-1 give "A 2-1 B".
		holder.match.setText(String.format("%s %s %s", equipe1, children.get(position).getScore(), equipe2));
		// Both branches set the action text, so a recycled row never keeps the previous video's
		// label. For example, scorer X at minute 45 reads "X (45') - ".
		if(children.get(position).isHighlights()) {
			holder.action.setText(String.format("%s - ", context.getString(R.string.temps_forts)));
		}
		else {
			holder.action.setText(String.format("%s (%s') - ", children.get(position).getButeur(), children.get(position).getMinute()));
		}
		holder.hebergeur.setText(children.get(position).getHebergeur());
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	public void clear() {
		
		children.clear();
	}

	@Override
	public void addItem(ActionVideo data) {

		children.add(data);
		
	}

	@Override
	public int getCount() {
		return this.children.size();
	}

	@Override
	public Object getItem(int position) {
		return children.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ListeVideoHolder {
		TextView match;
		TextView action;
		TextView hebergeur;
	}
}
