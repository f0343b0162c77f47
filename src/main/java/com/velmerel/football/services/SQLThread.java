/*
 * Wraps one request callback and its parameter so that the callback runs on its own thread once
 * started.
 */
package com.velmerel.football.services;

class SQLThread extends Thread {
	
	interface SQLRequest {
		void request(Parametre param);
	}
	
	private SQLRequest request;
	private Parametre param; 
	
	SQLThread(Parametre param, SQLRequest request) {
		this.request=request;
		this.param = param;
	}
	
	@Override
	public void run() {
		// Calling run() directly instead of start() executes the request on the caller's thread.
		request.request(param);
	}
}
