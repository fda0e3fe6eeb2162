// Stand-in for the speech SDK's Resource (the maker's outside SDK, not available): looks texts up in
// the SDK's string tables that the tree keeps (SpeechStringsZhCn).
package com.iflytek.resource;

public class Resource {

	/** Folder of a custom skin; empty for the built-in look. */
	public static String skinPath = "";

	public static String getText(int index) {
		return SpeechStringsZhCn.labels[index];
	}

	public static String getTitle(int index) {
		return SpeechStringsZhCn.messages[index];
	}

	public static String[] getTips(int index) {
		return SpeechStringsZhCn.tips[index];
	}

	public static String getError(int code) {
		return code > 0 && code < SpeechStringsZhCn.errors.length ? SpeechStringsZhCn.errors[code]
				: SpeechStringsZhCn.errorHeaders[2];
	}

	public static String getErrorHeader(int index) {
		return SpeechStringsZhCn.errorHeaders[index];
	}
}
