/*
 * Handles the sing action for one FindSongHolder row owned by an EntryListAdapter. When the
 * owner's endOfList flag is set, it only broadcasts a select-success with the row's challengeNo.
 * Otherwise it stores that challengeNo in App and branches on the find-song origin type. For types
 * 1 and 2 it calls a room join on SearchSongsActivity if a user id is present, or opens
 * LoginActivity for a result if not. Any other type requests singing the song and fills the shared
 * KickhallConfig with its details.
 */
package cn.weldabex.ui.findsong.adatper;

import android.content.Intent;
import android.view.View;

import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.findsong.activity.SearchSongsActivity;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.SelectSongBroadcaster;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.util.StringUtil;

class SingClickListener implements View.OnClickListener
{
    /* outer object */
    final EntryListAdapter owner;
    
    /* row */
    final FindSongHolder row;
    
    SingClickListener (EntryListAdapter owner, FindSongHolder row)
    {
        this.owner = owner;
        this.row = row;
    }
    
    public void onClick(View v)
    {
        if (owner.endOfList)
        {
            SelectSongBroadcaster broadcaster = new SelectSongBroadcaster(
                    owner.context, row.challengeNo);
            broadcaster.sendSelectSuccess();
        }
        else
        {
            App.mChallengeResourceNo = row.challengeNo;
            int fromType=ChallengeApplication.getContext().getFindSongFromActivity();
            // Both room branches cast owner.context to SearchSongsActivity, so for origin types 1
            // and 2 the adapter must have been built with that activity as its context.
            if(fromType==1){
                if (App.getUserInfo() != null
                        && !StringUtil.isNullOrEmpty(App.getUserInfo().userId))
                {
                    // 已经登录
                	
                	((SearchSongsActivity)owner.context).joinRandomRoom();
                }
                else
                {
                    // 未登录, 去登录
                    Intent loginIntent = new Intent(((SearchSongsActivity)owner.context),LoginActivity.class);
                    // The request code differs per branch (38183 here, 38441 for type 2), so the
                    // activity's result callback can tell the two login requests apart.
                    loginIntent.putExtra("is_need_reconnect", false);
                    ((SearchSongsActivity)owner.context).startActivityForResult(loginIntent,
                            38183);
                }
            }else if(fromType==2){
                if (App.getUserInfo() != null
                        && !StringUtil.isNullOrEmpty(App.getUserInfo().userId))
                {
                    // 已经登录
                	
                	((SearchSongsActivity)owner.context).joinRoomListPk();
                }
                else
                {
                    // 未登录, 去登录
                    Intent loginIntent = new Intent(((SearchSongsActivity)owner.context),LoginActivity.class);
                    loginIntent.putExtra("is_need_reconnect", false);
                    ((SearchSongsActivity)owner.context).startActivityForResult(loginIntent,
                            38441);
                }
            }else{
            	PlayerManager.getInstance().requestSing(row.resourceNo , "1" , owner.context);
            	
            	// The singleton is cleared before each setter runs, and the song name and singer
            	// are read back from the row's TextViews rather than from a SongEntity.
            	KickhallConfig.getInstance().clearInstance();
                KickhallConfig.getInstance().setKickType(KickType.DEFAULT_SING);
                KickhallConfig.getInstance().setResourceNo(row.resourceNo);
                KickhallConfig.getInstance().setResourceName(
                        row.nameView.getText().toString());
                KickhallConfig.getInstance().setSingerName(
                        row.singerView.getText().toString());
            }
        }    
    }
}
