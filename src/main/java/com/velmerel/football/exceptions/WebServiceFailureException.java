/*
 * Checked exception that carries only a message about a failed web-service call.
 */
package com.velmerel.football.exceptions;

public class WebServiceFailureException extends Exception {
	public WebServiceFailureException( String message ) {
		super( message );
	}

}
