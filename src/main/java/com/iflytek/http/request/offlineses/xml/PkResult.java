/*
 * Ranking reply: inherited status plus rank and beat as strings defaulting to "0", and two flags
 * that stay false unless set.
 */
package com.iflytek.http.request.offlineses.xml;

import com.iflytek.http.request.xml.ReturnStatus;

public class PkResult extends ReturnStatus{
	public String rank="0";//排名
	public String beat="0";//打败了多少人
	public boolean canGrab=false;//是否可以抢
	public boolean canKick=false;//是否能踢别人
}
