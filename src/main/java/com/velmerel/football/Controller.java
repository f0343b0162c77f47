/*
 * Three steps of a load, which ControllerAsyncTask runs in declared order.
 */
package com.velmerel.football;

public interface Controller {

	void preExecute();
	void callWebService();
	void callbackToView();
	
}
