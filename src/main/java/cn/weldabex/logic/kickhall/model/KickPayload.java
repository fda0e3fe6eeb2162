/*
 * Pairs an integer type code with an untyped payload; readers must cast getPayload according to
 * the code.
 */
package cn.weldabex.logic.kickhall.model;

public class KickPayload {

	private int type;
	
	private Object payload;
	

	public int getType() {
		return type;
	}


	public void setType(int type) {
		this.type = type;
	}


	public void setPayload(Object payload) {
		this.payload = payload;
	}


	public Object getPayload() {
		return payload;
	}
	
}
