package com.iflytek.ihoupkclient.adapter;

class SongHolderResetTask implements Runnable
{
	final SongResourceAdapter adapter;
	final int position;
	
	SongHolderResetTask(SongResourceAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void run()
	{		
		// The adapter's holder may not exist yet when this runs, so the reset is skipped then.
		if (adapter.hold != null)
		{
			adapter.resetImageView(adapter.hold, this.position);
		}
	}

}
