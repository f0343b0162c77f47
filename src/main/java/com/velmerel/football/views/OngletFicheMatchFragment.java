/*
 * Hosts one tab of the match screen inside FicheMatchActivity. The tab's content object, an
 * Onglet, is obtained from the activity by tab id once both the activity and the view exist. Its
 * view is then placed in the entryPoint container. As a Controller, the fragment hands itself to
 * ControllerAsyncTask in executeTask. Through callWebService and callbackToView, it forwards data
 * loading and redrawing to that Onglet. isReady turns true once the tab's view is in place.
 */
package com.velmerel.football.views;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.velmerel.football.Controller;
import com.velmerel.football.ControllerAsyncTask;
import com.velmerel.football.CustomActivity;
import com.velmerel.football.FicheMatchActivity;
import com.velmerel.football.R;

import java.io.Serializable;

public class OngletFicheMatchFragment extends Fragment implements Controller, Serializable {

	private static final long serialVersionUID = 1L;
	private LinearLayout entryPoint;
	public Onglet onglet;
	protected boolean isReady;
	protected CustomActivity.OnCompleteListener listener;
	/** get the activity which contains this fragment */
	private Activity mActivity;
	private int idOnglet;
	private boolean isRefresh;

	public OngletFicheMatchFragment() {
	}

	/**
	 * An id given here is kept across recreation only through onSaveInstanceState and onCreate,
	 * which store and restore it under "id".
	 */
	public OngletFicheMatchFragment(Integer id) {
		idOnglet = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			idOnglet = savedInstanceState.getInt("id");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("id", idOnglet);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Null is ignored, and idOnglet is kept in step with the new tab.
	 */
	public void setOnglet(Onglet onglet) {
		if (onglet != null) {
			this.onglet = onglet;
			setIdOnglet(onglet.getId());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.layout_onglet, container, false);
		entryPoint = (LinearLayout) layout.findViewById(R.id.entryPoint);
		return layout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Needs both onAttach (activity) and onCreateView (container). The host must be a
		// FicheMatchActivity for the cast to work. Any earlier tab view is removed, and a
		// scrollable tab starts at the top.
		if (mActivity != null && entryPoint != null) {
			onglet = ((FicheMatchActivity) mActivity).createOnglet(idOnglet);
			onglet.loadData();
			entryPoint.removeAllViews();
			entryPoint.addView(onglet.getView());

			if (onglet.getView() instanceof ScrollView) {
				((ScrollView) onglet.getView()).setScrollY(0);
			}
			isReady = true;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public void preExecute() {
		// Not used
	}

	@Override
	public void callWebService() {
		// On a refresh, the web-service call is skipped and only callbackToView redraws with the
		// data already held. Both calls use onglet, which is set in onViewCreated or setOnglet.
		if (!isRefresh) {
			onglet.callWS();
		}
	}

	@Override
	public void callbackToView() {
		onglet.refreshView(false);
	}

	public int getIdOnglet() {
		return idOnglet;
	}

	public void setIdOnglet(int idOnglet) {
		this.idOnglet = idOnglet;
	}

	public boolean isReady() {
		return isReady;
	}

	/**
	 * Does nothing until the view exists. Otherwise it reloads the tab into the container, marks
	 * the fragment ready, and calls the given listener straight away.
	 */
	public void setOnFragmentComplet(CustomActivity.OnCompleteListener listener) {
		if (entryPoint != null) {
			onglet.loadData();
			entryPoint.removeAllViews();
			entryPoint.addView(onglet.getView());
			isReady = true;
			if (listener != null) {
				listener.onComplete();
			}
		}
	}

	/**
	 * Stores the flag that callWebService reads, then starts a new task for this fragment.
	 */
	public void executeTask(boolean isRefresh) {
		this.isRefresh = isRefresh;
		ControllerAsyncTask task = new ControllerAsyncTask(this);
		task.execute();
	}
}
