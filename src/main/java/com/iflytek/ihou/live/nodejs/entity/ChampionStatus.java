/*
 * Role of the current singer, with a lookup from the numeric "sta" code.
 */
package com.iflytek.ihou.live.nodejs.entity;

public enum ChampionStatus {
	NO_ONE(0),
	CHAMPION(1),
	Challenger(2);
	
	private int value;
	
	private ChampionStatus(int v){
		value = v;
	}
	
	 /**
	  * Codes 0, 1 and 2 map to their constants; any other value, such as 7 or -1, falls back to
	  * NO_ONE rather than failing.
	  */
	 public static ChampionStatus fromCode(int v) { 
	        switch (v) { 
	        case 0: 
	            return NO_ONE; 
	        case 1: 
	            return CHAMPION; 
	        case 2: 
	            return Challenger;
	        default: 
	           return NO_ONE; 
	        } 
	    } 
}
