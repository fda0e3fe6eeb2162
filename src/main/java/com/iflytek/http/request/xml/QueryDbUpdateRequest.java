package com.iflytek.http.request.xml;

/**
 * Asks for the current song resource database file; the param block is empty.
 */
public class QueryDbUpdateRequest extends BaseRequestXml {
}
