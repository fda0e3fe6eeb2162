/*
 * Adds no members to ReturnStatus, so it carries only the inherited status fields.
 */
package com.iflytek.http.request.xml;

public class DefaultResponse extends ReturnStatus{

}
