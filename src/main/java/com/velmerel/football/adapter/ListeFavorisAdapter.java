/*
 * Lists the user's favourites grouped by type (team, match, championship), with checkboxes that
 * mark entries for deletion. addItem sorts each entry into `groupe` by type and into `children` at
 * the same position. Each row and header is inflated fresh on every draw, with the layout and
 * title chosen from `sport` and the group type. Ticking a row flags that one entry, and ticking a
 * header flags its whole group through updateList. After every change checkActionBar reports to
 * `changeListener` whether any entry is still flagged.
 */
package com.velmerel.football.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velmerel.football.GestionFavoris;
import com.velmerel.football.R;
import com.velmerel.football.entities.MyFavoris;
import com.velmerel.football.helper.Constants;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListeFavorisAdapter extends MyExpandableListAdapter<MyFavoris> {
       
	private Context context;
	private LayoutInflater layoutInflater;
    private ArrayList<Integer> groupe;
    private ArrayList<ArrayList<MyFavoris>> children;
    /**
     * Replaced on every getChildView call, so getHolder returns the holder of the row built most
     * recently.
     */
    private ViewHolder holder;
	private GestionFavoris.OnChangeFavoritesSelector changeListener;
	/**
	 * Compared against Constants.SportID values to choose row layouts and the wording of the team
	 * header.
	 */
	private int sport;	              
       
    /** Getter des viewHolder */
    public ViewHolder getHolder(){
      return holder;
    }
           
    public ListeFavorisAdapter(Context context, int sport, GestionFavoris.OnChangeFavoritesSelector changeListener) {
			this.context = context;
			this.sport = sport;
			this.layoutInflater = LayoutInflater.from(this.context);
			this.groupe = new ArrayList<Integer>();
			this.children = new ArrayList<ArrayList<MyFavoris>>();
    		this.changeListener = changeListener;
    }
           
    //----------Replissage de la liste----------//
    @Override
    public Object getChild(int groupPosition, int childPosition) {
      return children.get(groupPosition).get(childPosition);
    }
           
    @Override
    public boolean areAllItemsEnabled() {
    	return true;
    }
           
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
      return childPosition;
    }
           
     
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
    View convertView, ViewGroup parent) {
           
      // Views are never recycled here. Each call builds a new holder and normally inflates a new
      // row.
      holder = new ViewHolder();
      // Final copies let the checkbox listener find this row's entry later.
      final int childId = childPosition;
      final int groupId = groupPosition;

		switch(sport){
			case Constants.SportID.TENNIS:
					if (groupe.get(groupPosition)==Constants.TypeFavoris.championnat){	
						convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
						TextView libelle = (TextView)convertView.findViewById(R.id.Libelle);									
						libelle.setText(children.get(groupPosition).get(childPosition).getLibelle());
						
					}else if(groupe.get(groupPosition)==Constants.TypeFavoris.equipe){
		    			convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
						TextView libelle = (TextView)convertView.findViewById(R.id.Libelle);									
						libelle.setText(children.get(groupPosition).get(childPosition).getLibelle());	        		
	        		
					}else if (groupe.get(groupPosition)==Constants.TypeFavoris.match){
						// Tennis match rows show only the two names and the day/month date, with
						// no name truncation.
						convertView = layoutInflater.inflate(R.layout.list_item_favoris_tennis, null);
						holder.temps = (TextView)convertView.findViewById(R.id.Temps);
						DateFormat df = new SimpleDateFormat("dd/MM");
						holder.equipe1 = (TextView)convertView.findViewById(R.id.EquipeA);
						holder.equipe2 = (TextView)convertView.findViewById(R.id.EquipeB);
						holder.equipe1.setText(children.get(groupPosition).get(childPosition).getNomEquipe1());
						holder.equipe2.setText(children.get(groupPosition).get(childPosition).getNomEquipe2());											
						holder.temps.setText(df.format(children.get(groupPosition).get(childPosition).getDate()));	
						
					}	
					break;					
			default:
					if (groupe.get(groupPosition)==Constants.TypeFavoris.match){
						convertView = layoutInflater.inflate(R.layout.list_item_favoris_match, null);
						holder.temps = (TextView)convertView.findViewById(R.id.Temps);
						holder.equipe1 = (TextView)convertView.findViewById(R.id.EquipeA);
						holder.equipe2 = (TextView)convertView.findViewById(R.id.EquipeB);
						// Null names leave the field empty. Names longer than 17 characters become
						// their first 14 plus "..."; a 20-character name shows 17 characters.
						if(children.get(groupPosition).get(childPosition).getNomEquipe1()!= null){
							if (children.get(groupPosition).get(childPosition).getNomEquipe1().length()>17)
								holder.equipe1.setText(children.get(groupPosition).get(childPosition).getNomEquipe1().substring(0, 14)+"...");
							else
								holder.equipe1.setText(children.get(groupPosition).get(childPosition).getNomEquipe1());
						}
						if(children.get(groupPosition).get(childPosition).getNomEquipe2()!= null){
							if (children.get(groupPosition).get(childPosition).getNomEquipe2().length()>17)
								holder.equipe2.setText(children.get(groupPosition).get(childPosition).getNomEquipe2().substring(0, 14)+"...");
							else
								holder.equipe2.setText(children.get(groupPosition).get(childPosition).getNomEquipe2());
						}
						DateFormat df = new SimpleDateFormat("dd/MM");
						// In this branch getDate() is wrapped in a Date before formatting as
						// day/month.
						holder.temps.setText(df.format(new Date(children.get(groupPosition).get(childPosition).getDate())));
					}else {
		    			convertView = layoutInflater.inflate(R.layout.list_item_favoris_simple, null);
						TextView libelle = (TextView)convertView.findViewById(R.id.Libelle);									
						libelle.setText(children.get(groupPosition).get(childPosition).getLibelle());
					}
					break;	
				}           
           
      holder.favoris = (CheckBox)convertView.findViewById(R.id.checkBox1);
      // A checked box means the entry is flagged for deletion. The listener is attached
      // afterwards, so this initial state does not fire it.
      holder.favoris.setChecked(children.get(groupPosition).get(childPosition).isDeleted());
      holder.favoris.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			children.get(groupId).get(childId).setDeleted(isChecked);
			checkActionBar();
		}
      });          
      return convertView;
    }
    
    /**
     * Scans the flattened list of all entries and stops at the first flagged one. The listener
     * gets true if any entry in any group is flagged, and false otherwise.
     */
    protected void checkActionBar() {
		boolean selected = false;
		for(MyFavoris f : getChildren()) {
			if(f.isDeleted()) {
				selected = true;
				break;
			}
		}
		changeListener.OnChange(selected);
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
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
      final ViewHolderGroup holder = new ViewHolderGroup();
      convertView = layoutInflater.inflate(R.layout.list_entete_favoris, null);
      holder.title = (TextView)convertView.findViewById(R.id.list_header_resultats);
      holder.favoris = (CheckBox)convertView.findViewById(R.id.checkBox1);
      // The header box starts checked and is unchecked if any entry is unflagged. It stays checked
      // only when every entry is flagged, which includes an empty group.
      holder.favoris.setChecked(true);
      final int groupId = groupPosition;
      holder.favoris.setChecked(true);
      for(MyFavoris f : children.get(groupPosition)){
    	  if (!f.isDeleted())
    		  holder.favoris.setChecked(false);
      }
      // The listener is added after the initial state is computed, so setting that state does not
      // flag or unflag the group.
      holder.favoris.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			updateList(groupId,isChecked);
			checkActionBar();
		}
      });
           
      // The header title follows the group type. Tennis team groups use mes_joueurs instead of
      // mes_equipes.
      switch(groupe.get(groupId)){
          case Constants.TypeFavoris.equipe : 
          	switch(sport){
	          	case Constants.SportID.TENNIS :
	          		holder.title.setText(context.getString(R.string.mes_joueurs));
	          		break;
	          	default :
	          		holder.title.setText(context.getString(R.string.mes_equipes));
	          		break;
          	}
        	
            break;
          case Constants.TypeFavoris.match : holder.title.setText(context.getString(R.string.mes_matchs));break;
          case Constants.TypeFavoris.championnat : holder.title.setText(context.getString(R.string.mes_championnats));break;
      }

      // The empty click listener makes the header consume taps itself, so a tap on the header is
      // not handled as a group click by the list.
      convertView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//ne fait rien
		}
      });

      return convertView;
    }
    
    /**
     * Sets every entry in the group to the header's state. notifyDataSetChanged then redraws the
     * rows so their checkboxes match.
     */
    protected void updateList(int groupPosition, boolean favoris){
    	for(MyFavoris f : children.get(groupPosition))
    		f.setDeleted(favoris);
    	
    	notifyDataSetChanged();
    }

	@Override
	public boolean hasStableIds() {
		return true;
	}
	           
     
    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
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
     * Groups appear in the order their type is first seen, and each group's list shares that
     * group's index. For example, types A, B, A give `groupe` [A, B] and `children` [[first,
     * third], [second]].
     */
    @Override
    public void addItem(MyFavoris data) {
      if (!groupe.contains(data.getType())) {
        groupe.add(data.getType());
      }
      int index = groupe.indexOf(data.getType());
      if (children.size() < index + 1) {
               children.add(new ArrayList<MyFavoris>());
      }
      children.get(index).add(data);
    }
           
    @Override
    public void clear(){
           
    }

	/**
	 * Builds a new list in group order, then in entry order within each group. The entries
	 * themselves are shared, so flagging them through this list changes the adapter's data.
	 */
	@Override
	public ArrayList<MyFavoris> getChildren() {
		ArrayList<MyFavoris> liste = new ArrayList<MyFavoris>();
		for(ArrayList<MyFavoris> l : children) {
			for(MyFavoris f : l) {
				liste.add(f);
			}
		}
		return liste;
	}
     
    /** Le viewholderGroup est definit comme une statique */
    public static class ViewHolderGroup {
           
    	CheckBox favoris;
    	TextView title;
     }
           
   /** Le viewholder est definit comme une statique */
    public static class ViewHolder {
      TextView temps;
      TextView equipe1;
      TextView equipe2;
      TextView scoreJ1;
      TextView scoreJ2;
      CheckBox favoris;
     }
  }
