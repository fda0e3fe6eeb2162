/*
 * Adds nothing to BaseParams, so it keeps the empty strings and the true enabled flag.
 */
package com.iflytek.http.request.entity;

public class DefaultParams extends BaseParams
{
}
