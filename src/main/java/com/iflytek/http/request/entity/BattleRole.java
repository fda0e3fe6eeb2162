/*
 * Roles a participant can take in a battle; BattleRecord.getResultText chooses its win rule by
 * this value.
 */
package com.iflytek.http.request.entity;

public enum BattleRole
{
    Hoster, Challenger, Unknown
}
