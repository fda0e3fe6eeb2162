/*
 * Holds English text for the speech UI in parallel public static arrays from which callers pick a
 * string by position. The other locale classes use the same array names, lengths and ordering, so
 * an index chosen for one locale selects the matching string in each language.
 */
package com.iflytek.resource;

/**
 * English UI strings, looked up by array index.
 */
public class SpeechStringsEn {

    /**
     * Entry 12 is entry 13 plus a fourth numbered line. The trailing comma after entry 13 adds no
     * element, so the array has 14 entries, indices 0 to 13.
     */
    public static String[] labels = {
        "Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ",
        "http://dev.voicecloud.cn/msc/help.html",
        "I know",
        "Details",
        "Cancel",
        "Done",
        "Settings",
        "More",
        "Restart",
        "Retry",
        "Replay",
        "Request result",
        "1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once",
        "1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n",
    };

	public static String[] messages = {
		"Help",
		"Connecting server...",
		"Speak now",
		"Getting result...",
		"Getting audio...",
		"Error",
		"TTS Powered by iFLYTEK",
		"Uploading data",
	};

	/**
	 * Rows 0 and 1 differ only in the fourth tip that row 0 has, mirroring labels entries 12 and
	 * 13. Declaring this final fixes only the outer reference, so rows and their strings can still
	 * be replaced.
	 */
	public static final String[][] tips = {
        {"Please keep calm tone and moderate speech", "Away from mic about 10 centimeters", "Please use it in a relative quiet environment", "Severel words can be once"},
        {"Please keep calm tone and moderate speech", "Away from mic about 10 centimeters", "Please use it in a relative quiet environment"},
		{"iFLYTEK Speech  Communicate immensely"},
	};
	
	/**
	 * Entry 0 holds no text, so the 24 reasons sit at indices 1 to 24; for example, index 11 is
	 * the no-speech reason.
	 */
	public static String[] errors ={
		"", 
		"Network failure",
		"Connect timeout",
		"Invalid network connection",
		"Permission denied",
		"Invalid result",
		"Connect to server failed",
		"Invalid parameter",
		"Unexpected error",
		"Recording failed",
		"No match",
		"No speech detected",
		"Coding error",
		"Invalid text",
		"Open file failed",
		"Audioplayer error",
		"Out of memory",
		"Text overflow",
        "Login check failed",
        "Network is busy",
        "Invalid data",
        "Invalid grammar",
        "Local resource failed",
        "invalid user",
        "invalid password",
	};
	public static String[] errorHeaders = new String[]{
		"Error code",
		"Error reason",
		"Unexpected error",
	};

}
