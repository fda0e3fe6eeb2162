/*
 * Maps each carrier constant to the numeric string that toString returns; for example, MOBILE
 * gives "1".
 */
package com.iflytek.ihoupkclient;

/**
 * Enum of carrier type
 */
enum CarrierType {
    UNCIOM("3"),
    TELECOM("2"),
    MOBILE("1");
    
    private String text;

    private CarrierType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
