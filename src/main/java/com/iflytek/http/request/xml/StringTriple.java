/*
 * Plain mutable holder for three strings with no behaviour or defaults.
 */
package com.iflytek.http.request.xml;

public class StringTriple {
	public String first;
	public String second;
	public String third;
}
