/*
 * Private or public chat kind, carried as the numeric code "tp".
 */
package com.iflytek.ihou.live.nodejs.entity;

public enum ChatType {
	PRIVATE_CHAT(1),
	PUBLIC_CHAT(2);
	
	private int value;
	
	private ChatType(int v)
	{
		value = v;
	}
	
    /**
     * Codes 1 and 2 map directly; every other value, including 0, is treated as PRIVATE_CHAT.
     */
    public static ChatType fromValue(int i) { 
        switch (i) { 
        case 1: 
            return PRIVATE_CHAT; 
        case 2: 
            return PUBLIC_CHAT; 
        default: 
           return PRIVATE_CHAT; 
        } 
    } 
 
    /**
     * Returns the code the constant was declared with, so getValue and fromValue round-trip for
     * both constants.
     */
    public int getValue() { 
        return this.value; 
    } 

}
