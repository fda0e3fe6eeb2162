package com.iflytek.ihoupkclient.adapter;

import com.iflytek.http.request.entity.ChallengeRole;

// Ordinal lookup table for switch statements over ChallengeRole.
class HosterChallengerSwitchMap
{	
	/**
	 * Maps an enum ordinal to a case number: Hoster to 1, Challenger to 2, any other role to 0.
	 */
	static final int[] $SwitchMap$com$iflytek$http$request$entity$ChallengeRole = new int[ChallengeRole.values().length];

	static
	{
		// Each assignment is guarded on its own, so a missing constant leaves only its own slot at
		// 0.
		try
		{
			$SwitchMap$com$iflytek$http$request$entity$ChallengeRole[ChallengeRole.Hoster.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$iflytek$http$request$entity$ChallengeRole[ChallengeRole.Challenger.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
