/*
 * A reply type that adds one public value string to whatever ReturnStatus holds.
 */
package com.iflytek.http.request.xml;

/**
 * 仅包含取值的返回码
 *
 */
public class ValueResponse extends ReturnStatus {
	public String value;
}
