package com.velmerel.football;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.velmerel.football.actionprovider.ChoseSportActionProvider;
import com.velmerel.football.cache.Cache;
import com.velmerel.football.entities.Sport;
import com.velmerel.football.views.SlidingTabLayout;

/**
 * The screen of one sport (the "sport" extra, a sport id), opened by Main and by the notifications:
 * its five pages results, live, rankings, predictions and favourites, in the order that
 * sport.currentTab keeps for FicheMatchActivity's title. "currentItem" picks the first page shown,
 * "clearNotifs" removes the app's notifications. The action bar's sport menu
 * (ChoseSportActionProvider) opens this screen again for the sport chosen.
 */
public class SportManager extends FragmentActivity implements CustomActivity.OnCompleteListener,
		MenuItem.OnMenuItemClickListener {

	private Sport sport;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_pager);

		// Rebuilds the cache when the screen opens on a notification with the application not loaded.
		if (!Cache.isApplicationLoaded()) {
			Cache.newInstance(getApplicationContext());
			Cache.loadAllFavorites(this, (VelmeRelApplication) getApplication());
		}
		sport = Cache.getInstance(getApplicationContext()).getSportInstance(getIntent().getIntExtra("sport", 1));
		getActionBar().setTitle(getString(sport.getData().getName()));

		if (getIntent().getBooleanExtra("clearNotifs", false)) {
			((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new SportPagerAdapter(getSupportFragmentManager()));
		sport.currentTab = getIntent().getIntExtra("currentItem", 0);
		viewPager.setCurrentItem(sport.currentTab);
		SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.slidingTabs);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				sport.currentTab = position;
			}
		});
	}

	/** The pages start their own refresh when they resume; nothing is left to do here. */
	@Override
	public void onComplete() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		ChoseSportActionProvider provider = new ChoseSportActionProvider(this);
		provider.setSportManager(this);
		MenuItem sports = menu.add(getString(sport.getData().getName()));
		sports.setIcon(sport.getData().getIconMenu());
		sports.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		sports.setActionProvider(provider);
		return true;
	}

	/** A sport of the menu, known by its name: opens its screen in place of this one. */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		for (Sport autre : Cache.getInstance(getApplicationContext()).sportMap.values()) {
			if (getString(autre.getData().getName()).contentEquals(item.getTitle())) {
				Intent intent = new Intent(this, SportManager.class);
				intent.putExtra("sport", autre.id);
				startActivity(intent);
				finish();
				return true;
			}
		}
		return false;
	}

	private class SportPagerAdapter extends FragmentStatePagerAdapter {

		public SportPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return ResultatActivity.newInstance(sport.id);
			case 1:
				return DirectActivity.newInstance(sport.id);
			case 2:
				return ClassementActivity.newInstance(sport.id);
			case 3:
				return PronosticActivity.newInstance(sport.id);
			default:
				return FavorisActivity.newInstance(sport.id);
			}
		}

		@Override
		public int getCount() {
			return 5;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			int[] titres = { R.string.resultat, R.string.direct, R.string.classement, R.string.previsions, R.string.favoris };
			return getString(titres[position]);
		}
	}
}
