/*
 * Maps each RankListDetailAdapter.ConcernButtonState ordinal to a switch case number: CONCERN
 * gives 1, CANCEL_CONCERN gives 2, and any other ordinal keeps the array default 0.
 */
package com.iflytek.ihoupkclient.adapter;

// Ordinal lookup table for switch statements over RankListDetailAdapter.ConcernButtonState.
class ConcernButtonStateSwitchMap
{	
	static final int[] $SwitchMap$com$iflytek$ihoupkclient$adapter$RankListDetailAdapter$ConcernButtonState = new int[RankListDetailAdapter.ConcernButtonState.values().length];

	/**
	 * Each assignment has its own try, so a constant absent at run time leaves only its own slot
	 * at 0.
	 */
	static
	{
		try
		{
			$SwitchMap$com$iflytek$ihoupkclient$adapter$RankListDetailAdapter$ConcernButtonState[RankListDetailAdapter.ConcernButtonState.CONCERN.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			$SwitchMap$com$iflytek$ihoupkclient$adapter$RankListDetailAdapter$ConcernButtonState[RankListDetailAdapter.ConcernButtonState.CANCEL_CONCERN.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
