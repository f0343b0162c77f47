package com.velmerel.football.entities;

import android.app.Activity;
import android.text.Html;
import android.widget.TextSwitcher;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Entité représentant une publicité déroulante.
 */
public class PubliciteDefilante extends Publicite   {

	private List<String> listeMessages = new ArrayList<String>();

	private Timer timer;
	private MyRunnable runnable;
	
	/**
	 * Lance le défilement des messages dans le TextSwitcher Ui passé en paramètre.
	 * @param activity Activity courante.
	 * @param switcher TextSwitcher contenant les messages.
	 */
	public void startDefilement(final Activity activity, TextSwitcher switcher) {
		stopDefilement();
		// An empty list hides the switcher and creates no timer, so a later stopDefilement has
		// nothing to cancel.
		if (containsData()) {
			switcher.setVisibility(TextSwitcher.VISIBLE);
			runnable = new MyRunnable(switcher);
			timer = new Timer("pub_defilante");
					// The first message shows after 2 s, then a new one every 3 s. The timer
					// thread only posts the runnable, because the switcher must be changed on the
					// UI thread.
					timer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							activity.runOnUiThread(runnable);
						}
					}, 2000, 3000);
		} else {
			switcher.setVisibility(TextSwitcher.GONE);
		}
	};

	public void stopDefilement() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * @return Liste de messages.
	 */
	public List<String> getListeMessages() {
		return listeMessages;
	}

	public void setListeMessages(List<String> listeMessages) {
		// This replaces the list reference. A running iterator keeps showing the old list until it
		// reaches the end.
		this.listeMessages = listeMessages;
	}
	
	/**
	 * Return vrai si l'entité contient des données.
	 */
	private boolean containsData() { 
		return listeMessages.size() > 0;
	}

	/**
	 * Affiche le message suivant dans le TextSwitcher, en reprenant au début de la liste une fois la fin atteinte.
	 */
	public class MyRunnable implements Runnable {

		private TextSwitcher switcher;
		private Iterator<String> iterator;

		public MyRunnable(TextSwitcher switcher) {
			this.switcher = switcher;
		}

		@Override
		public void run() {
			try {
				// On the first tick, or after the last message, the iterator restarts from the
				// current list. With three messages, the fourth tick shows the first one again.
				if (iterator == null || (!iterator.hasNext())) {
					iterator = getListeMessages().iterator();
					if (!iterator.hasNext()) {
						return;
					}
				}
				// Bare font tags get the accent colour before the HTML is parsed.
				switcher.setText(Html.fromHtml(iterator.next().replace("<font>",
						"<font color=#ED6C14>")));
			} catch (ConcurrentModificationException e) {
				iterator = null;
			}
		}
	}
	
}
