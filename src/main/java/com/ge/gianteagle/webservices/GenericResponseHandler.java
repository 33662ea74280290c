/*
 * Callback contract through which request tasks report a parsed result or a failure.
 */
package com.ge.gianteagle.webservices;

public interface  GenericResponseHandler {
	public abstract void onSuccess(Object result, String serviceType);

	public abstract void onFailure(String string, int responseCode);
}
