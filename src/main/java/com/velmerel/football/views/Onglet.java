/*
 * Holds one tab: its id, title, position, view, list adapter, match and refresh interval, plus
 * three pluggable callbacks. A WSLoader fetches data, a ViewLoader fills the view, and a
 * ViewController redraws it. executeTask records whether this run is a refresh, then hands the tab
 * as a Controller to a new ControllerAsyncTask. In callWebService the fetch is skipped for refresh
 * runs. callbackToView clears the refresh flag and asks the view controller to redraw with
 * haveData set to false.
 */
package com.velmerel.football.views;

import android.view.View;
import android.view.ViewGroup;

import com.velmerel.football.Controller;
import com.velmerel.football.ControllerAsyncTask;
import com.velmerel.football.adapter.MyListAdapter;
import com.velmerel.football.entities.Match;
import com.velmerel.football.helper.Constants;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class Onglet implements Controller {

	public interface WSLoader {
		public void callWS(Onglet onglet);
	}

	public interface ViewController {
		public void refreshView(Onglet onglet, boolean haveData);
	}

	public interface ViewLoader {
		public void loadData(Onglet onglet);
	}

	private int id;
	private String title;
	private View view;
	private WSLoader wsLoader;
	private ViewLoader loader;
	private ViewController viewController;
	private int position;
	private MyListAdapter adapter;
	/**
	 * Starts true and is changed only through setInit.
	 */
	private boolean init = true;
	private Match match;
	private int timeRefresh;
	private String flurryEvent;
	private boolean isRefresh;

	public Onglet(int id, String title, int position) {
		super();
		this.title = title;
		this.id = id;
		this.position = position;
	}

	public ViewLoader getLoader() {
		return loader;
	}

	public void setLoader(ViewLoader loader) {
		this.loader = loader;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * The view must not be null. It is always stretched to fill its parent in both directions.
	 */
	public void setView(View view) {
		this.view = view;
		this.view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getView() {
		return view;
	}

	/**
	 * refreshView and callWS require their callback to be set, while loadData does nothing when no
	 * loader is set.
	 */
	public void refreshView(boolean haveData) {
		viewController.refreshView(this, haveData);

	}

	public void loadData() {
		if (loader != null)
			loader.loadData(this);
	}

	public void callWS() {
		wsLoader.callWS(this);
	}

	public void setWsLoader(WSLoader wsLoader) {
		this.wsLoader = wsLoader;
	}

	public WSLoader getWsLoader() {
		return wsLoader;
	}

	public void setMatch(Match match) {
		this.match = match;
	}

	public Match getMatch() {
		return match;
	}

	public void setFlurryEvent(String event) {
		this.flurryEvent = event;
	}

	/**
	 * Logs only when an event was set. The event name is the ranking display constant followed by
	 * the sport name in parentheses, and the stored event goes under the sort mode parameter.
	 */
	public void putFlurryEvent(int sportId) {
		if (flurryEvent != null) {
			Map<String, String> parameterKey = new HashMap<String, String>();
			parameterKey.put(Constants.Flurry.Mode_de_tri, flurryEvent);

			FlurryAgent.logEvent(Constants.Flurry.AFFICHAGE_DE_CLASSEMENT + " "
					+ "(" + Constants.Flurry.getSport(sportId) + ")", parameterKey);
		}
	}

	public MyListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(MyListAdapter adapter) {
		this.adapter = adapter;
	}

	public boolean isInit() {
		return init;
	}

	public void setInit(boolean init) {
		this.init = init;
	}

	/**
	 * Dropping the adapter and view makes the next display build them again.
	 */
	public void initialize() {
		adapter = null;
		view = null;
	}

	public int getTimeRefresh() {
		return timeRefresh;
	}

	public void setTimeRefresh(int timeRefresh) {
		this.timeRefresh = timeRefresh;
	}

	public ViewController getViewController() {
		return viewController;
	}

	public void setViewController(ViewController viewController) {
		this.viewController = viewController;
	}

	@Override
	public void callWebService() {
		// Runs started as a refresh skip the web-service call.
		if (!isRefresh) {
			wsLoader.callWS(this);
		}
	}

	@Override
	public void preExecute() {}

	@Override
	public void callbackToView() {
		// Clears the flag so the next non-refresh run fetches again.
		isRefresh = false;
		viewController.refreshView(this, false);

	}

	public void executeTask(boolean isRefresh) {
		// The flag is set before the task starts so callWebService sees this run's value.
		this.isRefresh = isRefresh;
		new ControllerAsyncTask(this).execute();

	}

}
