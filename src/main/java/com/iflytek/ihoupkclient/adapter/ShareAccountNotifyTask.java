/*
 * Runnable whose run only calls notifyDataSetChanged on the AccountListAdapter it was built with.
 */
package com.iflytek.ihoupkclient.adapter;

class ShareAccountNotifyTask implements Runnable
{
	final AccountListAdapter adapter;
	
	ShareAccountNotifyTask(AccountListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void run()
	{		
		adapter.notifyDataSetChanged();
	}
}
