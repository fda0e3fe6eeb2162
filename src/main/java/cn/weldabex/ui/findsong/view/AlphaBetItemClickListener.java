/*
 * Turns a tap on an AlphaBetLayout list row into navigation or a song action, reading the layout's
 * package-private fields at click time. If the layout has a singer adapter, the row is a
 * SingerEntity and SongListActivity is opened for it. Otherwise the row is a SongEntity: it is
 * passed to UserSongDbHelper.addSong, and the application-wide find-song origin value then picks a
 * login or challenge flow, a song page, a select broadcast, or a sing request. The host context is
 * cast to BaseActivity or SongListActivity depending on the branch.
 */
package cn.weldabex.ui.findsong.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.weldabex.logic.findsong.db.UserSongDbHelper;
import cn.weldabex.logic.kickhall.KickType;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.activity.SongListActivity;
import cn.weldabex.ui.findsong.model.FindSongSource;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.songrank.SongPageActivity;

import com.iflytek.http.request.entity.SingerEntity;
import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.live.SelectSongBroadcaster;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.util.StringUtil;

class AlphaBetItemClickListener implements AdapterView.OnItemClickListener {
    final AlphaBetLayout layout;

    AlphaBetItemClickListener(AlphaBetLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // 当前显示的是歌手列表
        if (layout.songNameAdapter != null) {
            // The singer branch depends only on songNameAdapter having been built by
            // showSongNames, and position indexes songNameList directly.
            Intent intent = new Intent(layout.context, SongListActivity.class);
            // Only a FROM_NET singer list leads to FROM_NET_SINGER, for which showSongResources
            // attaches load-more; any other source, FROM_NET_SINGER included, is passed on as
            // FROM_LOCAL.
            if (layout.sourceType == FindSongSource.FROM_NET) {
                intent.putExtra("from_key", FindSongSource.FROM_NET_SINGER);
            } else {
                intent.putExtra("from_key", FindSongSource.FROM_LOCAL);
            }

            int fromType = ChallengeApplication.getContext().getFindSongFromActivity();
            if ((fromType == 1) || (fromType == 2)) {
                intent.putExtra("find_type", 1);
            }

            intent.putExtra("search_key", ((SingerEntity) (layout.songNameList.get(position))).singerNo);
            intent.putExtra("title_key", ((SingerEntity) (layout.songNameList.get(position))).name);
            intent.putExtra("back_key", layout.backKey);
            if (layout.showAsFindSong) {
                intent.putExtra("findsong_from_key", 38183);
            }

            // overridePendingTransition has to follow startActivity for the transition to apply.
            layout.context.startActivity(intent);
            ((BaseActivity) layout.context).overridePendingTransition(2130968585, 2130968577);
        } else {
            // The song is handed to addSong before the origin is checked, so this happens for
            // every origin value.
            SongEntity theSongEntity = ((SongEntity) layout.songResourceList.get(position));
            UserSongDbHelper.getInstance(layout.context).addSong(theSongEntity);
            int fromType = ChallengeApplication.getContext().getFindSongFromActivity();

            // Origins 1 and 2 store liteResourceNo in the static App.mChallengeResourceNo and then
            // need a user with a non-empty userId. Without one, LoginActivity is started for a
            // result on SongListActivity with request code 38183 or 38441; otherwise
            // startRandomChallenge or sendRoomList runs at once.
            if (fromType == 1) {
                App.mChallengeResourceNo = theSongEntity.liteResourceNo;

                if (App.getUserInfo() == null || StringUtil.isNullOrEmpty(App.getUserInfo().userId)) {
                    Intent intent = new Intent((SongListActivity) layout.context,
                            LoginActivity.class);
                    intent.putExtra("is_need_reconnect", false);
                    ((SongListActivity) layout.context).startActivityForResult(intent,
                            38183);
                } else {
                    ((SongListActivity) layout.context).startRandomChallenge();
                }
            } else if (fromType == 2) {
                App.mChallengeResourceNo = theSongEntity.liteResourceNo;
                if (App.getUserInfo() == null || StringUtil.isNullOrEmpty(App.getUserInfo().userId)) {
                    Intent intent = new Intent((SongListActivity) layout.context,
                            LoginActivity.class);
                    intent.putExtra("is_need_reconnect", false);
                    ((SongListActivity) layout.context).startActivityForResult(intent,
                            38441);
                } else {
                    ((SongListActivity) layout.context).sendRoomList();
                }
            } else if (fromType == 3) {
                // Origin 3 opens SongPageActivity with the song's resource numbers, name and
                // singer, plus a back label taken from a string resource.
                Intent toMusicIntent = new Intent(layout.context, SongPageActivity.class);
                toMusicIntent.putExtra("resource_no", theSongEntity.resourceNo);
                toMusicIntent.putExtra("pk_resource_no", theSongEntity.liteResourceNo);
                toMusicIntent.putExtra("resource_name", theSongEntity.resourceName);
                toMusicIntent.putExtra("back", layout.context.getString(2131296661));
                toMusicIntent.putExtra("singer_name", theSongEntity.singerName);
                layout.context.startActivity(toMusicIntent);
            } else {
                // Any other origin: in find-song mode the lite resource number is broadcast,
                // otherwise the song is requested for singing and the KickhallConfig singleton is
                // cleared and refilled with its details.
                if (layout.showAsFindSong) {
                    SelectSongBroadcaster selectSongBroadcaster = new SelectSongBroadcaster(
                            layout.context, theSongEntity.liteResourceNo);
                    selectSongBroadcaster.sendSelectSuccess();
                } else {
                    // 其他情况直接点歌演唱
                    PlayerManager.getInstance().requestSing(theSongEntity.resourceNo, "1", layout.context);
                    KickhallConfig.getInstance().clearInstance();
                    KickhallConfig.getInstance().setKickType(KickType.DEFAULT_SING);
                    KickhallConfig.getInstance().setResourceNo(theSongEntity.resourceNo);
                    KickhallConfig.getInstance().setResourceName(theSongEntity.resourceName);
                    KickhallConfig.getInstance().setSingerName(theSongEntity.singerName);
                }
            }
        }
    }
}
