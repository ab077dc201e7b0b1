/*
 * Receives the outcome of an asynchronous request: either the response text or the exception that
 * ended it.
 */
package com.rallevia;

public interface ResponseCallback {
	void onFailure(Exception exception);

	void onSuccess(String str);
}
