/*
 * Opens a song's page from one FindSongHolder row owned by an EntryListAdapter. When the owner's
 * endOfList flag is set, it only broadcasts a select-success carrying the row's challengeNo.
 * Otherwise it records that challengeNo in App and branches on the origin type read from the
 * application. Type 1 calls joinRandomRoom and type 2 calls joinRoomListPk on SearchSongsActivity
 * when the user has an id; without one, LoginActivity is started for a result. Other types start
 * SongPageActivity.
 */
package cn.weldabex.ui.findsong.adatper;

import android.content.Intent;
import android.view.View;

import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.SelectSongBroadcaster;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringUtil;

import cn.weldabex.ui.findsong.activity.SearchSongsActivity;

class SongPageClickListener implements View.OnClickListener
{
    /* outer object */
    final EntryListAdapter owner;
    
    /* row */
    final FindSongHolder row;
    
    SongPageClickListener (EntryListAdapter owner, FindSongHolder row)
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
            // This is stored before branching, so it is already set whether the user joins a room,
            // logs in first or opens the song page.
            App.mChallengeResourceNo = row.challengeNo;
            
            int fromType=ChallengeApplication.getContext().getFindSongFromActivity();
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
                    // Login is told not to reconnect, and the request code (38183 here, 38441 for
                    // type 2) lets SearchSongsActivity's result handler tell the two login paths
                    // apart.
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
            	Intent i = new Intent(owner.context, SongPageActivity.class);
                i.putExtra("resource_no", row.resourceNo);
                i.putExtra("pk_resource_no", row.challengeNo);
                // Song and singer names are taken from the row's TextViews, so they are whatever
                // the row currently displays.
                i.putExtra("resource_name", row.nameView
                        .getText().toString());
                i.putExtra("back", owner.context
                        .getString(R.string.tab_entry));
                i.putExtra("singer_name", row.singerView
                        .getText().toString());
                owner.context.startActivity(i);
            }
        }
    }
}
