/*
 * Answers challenge callbacks by starting the sing request once. The first onStartChallenge sets
 * the manager's mHasStartSESRequest flag and has the manager request the song using the stored
 * song and lyrics ids.
 */
package cn.weldabex.ui.kickhall.manager;

import android.content.Context;

import com.iflytek.download.entity.DownloadInfo;
import com.iflytek.ihou.live.request.ChallengeListener;

class StartChallengeListener implements ChallengeListener {

	final PlayerManager manager;
	private final String songId;
	private final String lyricsId;
	private Context mContext;
	
    StartChallengeListener(PlayerManager manager,String songId, String lyricsId, Context context) {
        this.manager = manager;
        this.songId = songId;
        this.lyricsId = lyricsId;
        mContext = context;
    }

    /**
     * 开始挑战
     */
	@Override
	public void onStartChallenge(DownloadInfo lyricsInfo, boolean isUpdate) {
		// Later calls do nothing while that flag stays set. The lyrics info and isUpdate arguments
		// are not used.
		if(!manager.mHasStartSESRequest){
			manager.mHasStartSESRequest=true;
			//开始调用点歌接口
			manager.requestSing(songId, lyricsId, mContext);
		}
	}


	@Override
	public void onDownloadResource() {
		//此出暂时没有做处理
		
	}
}
