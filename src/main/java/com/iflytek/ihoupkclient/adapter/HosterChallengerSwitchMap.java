/*
 * Maps each BattleRole ordinal to a switch case number: Hoster gives 1, Challenger gives 2, and
 * other roles stay 0. Each entry has its own try, so a NoSuchFieldError leaves only that slot
 * unset.
 */
package com.iflytek.ihoupkclient.adapter;

import com.iflytek.http.request.entity.BattleRole;

// Ordinal lookup table for switch statements over BattleRole.
class HosterChallengerSwitchMap
{	
	static final int[] $SwitchMap$com$iflytek$http$request$entity$ChallengeRole = new int[BattleRole.values().length];

	static
	{
		try
		{
			$SwitchMap$com$iflytek$http$request$entity$ChallengeRole[BattleRole.Hoster.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$iflytek$http$request$entity$ChallengeRole[BattleRole.Challenger.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
