/*
 * Serializable holder for one tagged name and value, with extra text and a pre-created items list.
 */
package com.iflytek.http.request.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultHolder implements Serializable
{
	public String tag;
	public String name;
	public String value;
	public String extra;
	public List items	= new ArrayList();
}
