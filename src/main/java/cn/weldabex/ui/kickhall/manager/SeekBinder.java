package cn.weldabex.ui.kickhall.manager;

import android.os.Binder;

/**
 * 
 * 
 * @description :subclass to help service binder
 */
public class SeekBinder extends Binder
{

	final SeekService service;

	// construction

	public SeekBinder(SeekService seekService)
	{
		super();
		service = seekService;
	}

	/**
	 * This lets a bound client reach the running service directly, which only works within the
	 * same process.
	 */
	public SeekService getService()
	{
		return service;
	}

	
}
