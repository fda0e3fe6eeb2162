/*
 * Runnable that asks the SongResourceAdapter to reset the image view of the given holder for the
 * position captured at construction.
 */
package com.iflytek.ihoupkclient.adapter;

class SongHolderResetTask implements Runnable
{
	final SongResourceAdapter adapter;
	final SongResourceViewHolder hold;
	final int position;
	
	SongHolderResetTask(SongResourceAdapter adapter, SongResourceViewHolder hold, int position)
	{
		this.adapter = adapter;
		this.hold = hold;
		this.position = position;
	}

	@Override
	public void run()
	{		
		// A row without a holder is skipped.
		if (hold != null)
		{
			adapter.resetImageView(hold, this.position);
		}
	}

}
