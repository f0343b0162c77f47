package com.velmerel.football.actionprovider;

import android.content.Context;
import android.view.ActionProvider;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.velmerel.football.R;
import com.velmerel.football.SportManager;
import com.velmerel.football.entities.SportMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * L'ActionProvider pour le menu de choix de sport
 *
 */
public class ChoseSportActionProvider extends ActionProvider {

	/**
	 * Used to load the sport names from string resources when the submenu is built.
	 */
	private final Context context;

	/**
	 * Must be set before the submenu is first prepared; otherwise every item gets a null click
	 * listener.
	 */
	private SportManager sportManager;

	/**
	 * Le constructeur 
	 * 
	 * @param context
	 *            contexte 
	 */
	public ChoseSportActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// The list is rebuilt and the submenu cleared on every preparation, so items never pile up
		// across openings.
		List<SportMenu> listeSport = createSportsList();

		subMenu.clear();

		for (SportMenu sport : listeSport) {
			MenuItem sportItem = subMenu.add(sport.getNom());
			sportItem.setIcon(sport.getIcone());
			sportItem.setOnMenuItemClickListener(sportManager);
		}
	}

	/**
	 * Cree et retourne la liste des sports a afficher dans le menu.
	 * 
	 * @return
	 * 		La liste des sports
	 */
	private List<SportMenu> createSportsList() {
		List<SportMenu> liste = new ArrayList<SportMenu>();

		// The third argument is a fixed id, not the list position; the sequence skips 7, so ids
		// cannot be derived from indexes.
		liste.add(new SportMenu(R.drawable.football, context.getResources().getString(R.string.football), 1));
		liste.add(new SportMenu(R.drawable.tennis, context.getResources().getString(R.string.tennis), 2));
		liste.add(new SportMenu(R.drawable.basket, context.getResources().getString(R.string.basket), 3));
		liste.add(new SportMenu(R.drawable.rugby, context.getResources().getString(R.string.rugby), 4));
		liste.add(new SportMenu(R.drawable.footus, context.getResources().getString(R.string.foot_us), 5));
		liste.add(new SportMenu(R.drawable.baseball, context.getResources().getString(R.string.baseball), 6));
		liste.add(new SportMenu(R.drawable.handball, context.getResources().getString(R.string.handball), 8));
		liste.add(new SportMenu(R.drawable.volley, context.getResources().getString(R.string.volley_ball), 9));
		liste.add(new SportMenu(R.drawable.hockey, context.getResources().getString(R.string.hockey), 10));


		return liste;
	}
	
	/**
	 * L'accesseur du handler des items du menu
	 * 
	 * @return
	 * 		L'OnMenuItemClickListener
	 */
	public SportManager getSportManager() {
		return sportManager;
	}
	
	/**
	 * Le modificateur du handler des items du menu
	 * 
	 * @param sportManager
	 * 		the sportManager to set
	 */
	public void setSportManager(SportManager sportManager) {
		this.sportManager = sportManager;
	}
}
