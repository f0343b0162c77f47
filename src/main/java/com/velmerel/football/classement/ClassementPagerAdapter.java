/*
 * Feeds a ViewPager with the standings tabs of one competition. The constructor builds one
 * fragment per tab type with shared arguments, but only the fragments stored in listeFragments are
 * shown as pages. The flag version of setListeFragments rebuilds that map in a fixed order, and
 * getItem, getCount and getPageTitle all read from it.
 */
package com.velmerel.football.classement;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.R;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.helper.Constants;

import java.util.TreeMap;

public abstract class ClassementPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Maps page position to fragment, with keys contiguous from 0; the TreeMap keeps them in
	 * order.
	 */
	private TreeMap<Integer, CustomFragment> listeFragments;
	private CustomFragment domicile, exterieur, forme, calendrier, general, buteur, tempsReel, passeurs;
	private long idCompetition, idPays;
	private String libellePays, imgPays;
	private Context context;
	private Sport sport;

	public ClassementPagerAdapter(FragmentManager fm, Context c, Sport sport, String libellePays, String imgPays,
			long idPays, long idCompetition) {
		super(fm);
		this.context = c;
		this.sport = sport;
		this.libellePays = libellePays;
		this.imgPays = imgPays;
		this.idPays = idPays;
		this.idCompetition = idCompetition;

		setListeFragments(new TreeMap<Integer, CustomFragment>());
		this.general = creerOngletFragment(Constants.Classement.general);
		this.exterieur = creerOngletFragment(Constants.Classement.visiteur);
		this.domicile = creerOngletFragment(Constants.Classement.domicile);
		this.forme = creerOngletFragment(Constants.Classement.forme);
		this.calendrier = creerOngletFragment(Constants.Classement.calendrier);
		this.buteur = creerOngletFragment(Constants.Classement.buteurs);
		this.passeurs = creerOngletFragment(Constants.Classement.passeurs);
		this.tempsReel = creerOngletFragment(Constants.Classement.tempsReel);
		// Until the flag version of setListeFragments runs, only the general tab is shown, so
		// getCount returns 1.
		this.getListeFragments().put(0, general);

	}

	private CustomFragment creerOngletFragment(int id) {
		Bundle arguments = new Bundle();
		arguments.putInt("sport", sport.getId());
		arguments.putString("libellePays", libellePays);
		arguments.putString("imgPays", imgPays);
		// The country id travels under categorieId. The competition id goes under both
		// idCompetition and idChamp, the keys read by the team and player fragments.
		arguments.putLong("categorieId", idPays);
		arguments.putLong("idCompetition", idCompetition);
		arguments.putInt("idTab", id);
		arguments.putBoolean("mTwoPane", false);
		arguments.putLong("idChamp", idCompetition);

		CustomFragment fragment = null;
		// Scorers and assists share one fragment class and calendar has its own. Every other tab
		// id gets a team standings fragment.
		switch (id) {
		case Constants.Classement.calendrier:
			fragment = new ClassementCalendrierFragment();
			break;
		case Constants.Classement.buteurs:
		case Constants.Classement.passeurs:
			fragment = new ClassementButeurFragment();
			break;
		default:
			fragment = new ClassementEquipeFragment();
		}
		fragment.setID(id);
		fragment.setArguments(arguments);

		return fragment;
	}

	@Override
	public Fragment getItem(int i) {
		// Returns the instance built in the constructor; a position missing from the map gives
		// null.
		return getListeFragments().get(i);
	}

	@Override
	public int getCount() {
		return getListeFragments().size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// An empty map yields an empty title.
		if (getListeFragments().size() > 0) {
			switch (getListeFragments().get(position).getID()) {
			case Constants.Classement.general:
				return context.getString(R.string.general);
			case Constants.Classement.domicile:
				return context.getString(R.string.domicile);
			case Constants.Classement.visiteur:
				return context.getString(R.string.exterieur);
			case Constants.Classement.forme:
				return context.getString(R.string.forme);
			case Constants.Classement.calendrier:
				return context.getString(R.string.calendrier);
			case Constants.Classement.buteurs:
				return context.getString(R.string.buteurs);
			case Constants.Classement.tempsReel:
				return context.getString(R.string.temps_reel);
			case Constants.Classement.passeurs:
				return context.getString(R.string.passeurs);
			}
		}

		return "";
	}

	public void setListeFragments(boolean isTouteRonde, boolean isForme, boolean isTempsReel, boolean isCalendrier,
			boolean isButeur, boolean isPasseur) {
		// Pages always come in this order: general, live, home, away, form, calendar, scorers,
		// assists. For example, live false, all rounds true and form true give general 0, home 1,
		// away 2 and form 3, so getCount returns 4.
		int i = 0;
		this.listeFragments.clear();
		listeFragments.put(i++, general);

		if (isTempsReel) {
			listeFragments.put(i++, tempsReel);
		}

		if (isTouteRonde) {
			listeFragments.put(i++, domicile);
			listeFragments.put(i++, exterieur);
		}
		if (isForme) {
			listeFragments.put(i++, forme);
		}
		if (isCalendrier) {
			listeFragments.put(i++, calendrier);
		}

		if (isButeur) {
			listeFragments.put(i++, buteur);
		}

		if (isPasseur) {
			listeFragments.put(i++, passeurs);
		}
	}

	public TreeMap<Integer, CustomFragment> getListeFragments() {
		// Returns the map itself rather than a copy, so changes made by callers change the pages.
		return this.listeFragments;
	}

	public void setListeFragments(TreeMap<Integer, CustomFragment> listeFragments) {
		this.listeFragments = listeFragments;
	}
}
