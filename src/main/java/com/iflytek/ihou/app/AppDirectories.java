/*
 * Defines fixed paths under external storage and creates them through a lazily made singleton.
 * createDirs calls mkdirs for each directory that does not already exist.
 */
package com.iflytek.ihou.app;

import android.os.Environment;

import java.io.File;

public class AppDirectories
{
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + "/iHouPkClient/";
	
	public static final String AUDIO_DIR = ROOT_DIR + "/Audio/";
	
	public static final String LOCAL_DIR = ROOT_DIR + "/Local/";
	
	public static final String DB_DIR = ROOT_DIR + "db/";
	
	public static final String SONG_DIR = ROOT_DIR + "song/";
	
	public static final String MY_WORK_DIR = ROOT_DIR + "/MyWorkInfo/";
	
	private static AppDirectories instance;
	
	public static AppDirectories getInstance()
	{
		if (instance == null)
		{
			instance = new AppDirectories();
		}
		return instance;
	}
    
    private void createDir(String dirPath)
    {
        File dir = new File(dirPath);
        if (!dir.exists())
        {
            // mkdirs also creates missing parent directories, and its boolean result is not
            // checked.
            dir.mkdirs();
        }
    }
    
    /**
     * 功能: 创建应用所需的目录
     */
    public void createDirs()
    {
    	createDir(ROOT_DIR);
    	
    	createDir(AUDIO_DIR);
    	
    	createDir(LOCAL_DIR);
    	
    	createDir(DB_DIR);        
        
        createDir(MY_WORK_DIR);
    }
}
