/*
 * Mutable key and value strings, both null until they are assigned.
 */
package com.iflytek.http.request.xml;

public class StringPair
{

    public StringPair()
    {
    }

    public String key;
    public String value;
}
