/*
 * Runs a Controller through AsyncTask: preExecute and callbackToView on the main thread,
 * callWebService in the background between them; no result is passed.
 */
package com.velmerel.football;

import android.os.AsyncTask;

public class ControllerAsyncTask extends AsyncTask<Void, Void, Void> {

	Controller controller;
	
	public ControllerAsyncTask(Controller controller) {
		this.controller = controller;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		controller.preExecute();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		controller.callWebService();
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		controller.callbackToView();
	}
	
}
