/*
 * Holds, in one process-wide object, the state of the user's current kick-hall round: the chosen
 * work, the pairing and opponent ids, the names shown, the current KickType and three flags.
 * Callers fetch it through getInstance and share that single reference. clearInstance drops the
 * reference, so the next getInstance starts over with the defaults. Several getters also write the
 * value they return to the debug log under the tag KickhallConfig.
 */
package cn.weldabex.logic.kickhall;

import cn.weldabex.framework.log.Logger;

public class KickhallConfig {
	/**
	 * Built lazily by getInstance and set back to null by clearInstance; objects already handed
	 * out keep their old values after a reset.
	 */
	private static KickhallConfig instance;
	
	private String coverId;  //封面id
	private String resourceNo; //编号
	private String resourceName; //名称
	private String kickhallId; //配对Id
	private String singerName; //歌手名称
	private String kickHosterId; //被踢作品id
	private String pkId; 
	private String hosterName;
	private String kickerId;
	/**
	 * Starts as DEFAULT_SING, so a fresh or cleared config reports plain singing until setKickType
	 * is called.
	 */
	private KickType kickType=KickType.DEFAULT_SING;
	
	
	private boolean kicking=false;  //判断用户是否在踢馆过程中
	
	private boolean canKick=true;  //判断用户是否可以踢馆
	
	private boolean singAgain=false;  //重新演唱，不用已有作品
	
	
	/**
	 * Unlike the other id and name strings, which start null, pkOpponentId and kickerName start
	 * empty.
	 */
	private String pkOpponentId="";  //pk对手id
	
	private String kickerName="";  
	
	public static KickhallConfig getInstance(){
		// The object is created under the class lock, so two threads calling at once cannot both
		// build one.
		synchronized (KickhallConfig.class) {
			if(instance==null){
				instance=new KickhallConfig();
			}
		}
		return instance;
	}
	
	public void setKickType(KickType kickType){
		// kickType must not be null: its label is read for the log message before the field is
		// assigned, so a null argument throws NullPointerException and leaves the old type in
		// place.
		Logger.d("KickhallConfig", "setKickType >>>>>>>>>>"+kickType.getLabel());
		this.kickType=kickType;
	}
	
	public void setCoverId(String coverId) {
		this.coverId = coverId;
	}



	public void setSingAgain(boolean singAgain) {
		this.singAgain = singAgain;
	}

	public void setKicking(boolean kicking) {
		
		this.kicking = kicking;
	}



	public KickType getKickType(){
		Logger.d("KickhallConfig", "getKickType>>>>>>>>>"+kickType.getLabel());
		return kickType;
	}

	public void setResourceNo(String resourceNo) {
		this.resourceNo = resourceNo;
	}



	public void setCanKick(boolean canKick) {
		this.canKick = canKick;
	}



	public String getCoverId() {
		Logger.d("KickhallConfig", "getCoverId>>>>>>>>>"+coverId);
		return coverId;
	}



	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}



	public String getResourceNo() {
		Logger.d("KickhallConfig", "getResourceNo>>>>>>>>>"+resourceNo);
		return resourceNo;
	}



	public void setKickhallId(String kickhallId) {
		this.kickhallId = kickhallId;
	}



	public String getResourceName() {
		Logger.d("KickhallConfig", "getResourceName>>>>>>>>>"+resourceName);
		return resourceName;
	}



	public void setSingerName(String singerName) {
		this.singerName = singerName;
	}



	public String getKickhallId() {
		Logger.d("KickhallConfig", "getKickhallId>>>>>>>>>"+kickhallId);
		return kickhallId;
	}



	public void setKickHosterId(String kickHosterId) {
		this.kickHosterId = kickHosterId;
	}



	public String getSingerName() {
		Logger.d("KickhallConfig", "getSingerName>>>>>>>>>"+singerName);
		return singerName;
	}



	public void setPkId(String pkId) {
		this.pkId = pkId;
	}



	public String getKickHosterId() {
		Logger.d("KickhallConfig", "getKickHosterId>>>>>>>>>"+kickHosterId);
		return kickHosterId;
	}



	public void setPkOpponentId(String pkOpponentId) {
		
		this.pkOpponentId = pkOpponentId;
	}



	public void setKickerName(String kickerName) {
		this.kickerName = kickerName;
	}



	public boolean isKicking() {
		
		return kicking;
	}



	public void setHosterName(String hosterName) {
		this.hosterName = hosterName;
	}



	public boolean isCanKick() {
		
		return canKick;
	}



	public String getPkOpponentId() {
		
		return pkOpponentId;
	}



	public void setKickerId(String kickerId) {
		this.kickerId = kickerId;
	}



	public String getKickerName() {
		
		return kickerName;
	}



	public String getHosterName() {
		
		return hosterName;
	}



	public String getKickerId() {
		
		return kickerId;
	}
	
	/**
	 * This only clears the shared reference; this object and any reference held elsewhere stay
	 * usable, and the next getInstance returns a new object with the defaults above.
	 */
	public void clearInstance(){
		
		if(instance!=null){
			instance=null;
		}
	}
}
