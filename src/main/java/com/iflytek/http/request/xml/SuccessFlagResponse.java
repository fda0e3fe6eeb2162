/*
 * Adds a public success flag to the fields inherited from ReturnStatus.
 */
package com.iflytek.http.request.xml;

public class SuccessFlagResponse extends ReturnStatus {

	public boolean success;
}
