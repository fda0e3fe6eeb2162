/*
 * Serializable holder for lyrics results: raw text, defaulting to empty, plus lists of singers and
 * names.
 */
package com.iflytek.http.request.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LyricsInfo implements Serializable {
	public String rawText = "";
	public List singers = new ArrayList();
	public List names = new ArrayList();
}
