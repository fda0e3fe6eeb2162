// Stand-in for the speech SDK's RecognizerResult (the maker's outside SDK, not available).
package com.iflytek.speech;

public class RecognizerResult {

	public String text;

	public RecognizerResult(String text) {
		this.text = text;
	}
}
