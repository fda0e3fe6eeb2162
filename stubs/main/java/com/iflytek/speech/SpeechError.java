// Stand-in for the speech SDK's SpeechError (the maker's outside SDK, not available): an error code
// with a detail code, described through the SDK's own string tables in com.iflytek.resource.
package com.iflytek.speech;

import com.iflytek.resource.Resource;

public class SpeechError {

	/** What the error dialog offers the user. */
	public enum Operation {
		NETSET, RETRY, MORE, CANCEL
	}

	private final int errorCode;

	private final int detailCode;

	public SpeechError(int errorCode, int detailCode) {
		this.errorCode = errorCode;
		this.detailCode = detailCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription(boolean detail) {
		String text = Resource.getError(errorCode);
		return detail ? text + "\n" + Resource.getErrorHeader(0) + ":" + detailCode : text;
	}

	/** Network errors (1-3, 6) lead to the network settings, the others to a retry. */
	public Operation getOperation() {
		switch (errorCode) {
		case 1:
		case 2:
		case 3:
		case 6:
			return Operation.NETSET;
		default:
			return Operation.RETRY;
		}
	}

	@Override
	public String toString() {
		return getErrorDescription(true);
	}
}
