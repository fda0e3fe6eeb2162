/*
 * Handles clicks on the kick page, told apart by view id. Two avatar ids open the kicker's or the
 * hoster's profile. Two play ids fill the appreciation fields on the application context and then
 * play that side's cover through PlayerManager. One id opens comments, or the login screen when no
 * user is signed in. One id steps through the activity's list of ids, and one sends a kickhall
 * request for the item.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.ui.kickhall.manager.PlayerManager;
import cn.weldabex.ui.profile.activity.UserProfileActivity;

import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihoupkclient.IhouCommentActivity;
import com.iflytek.ihoupkclient.LoginActivity;

class KickPageClickListener implements View.OnClickListener {

    /**
     * Model of the kick this page shows. The play and request branches check it for null before
     * reading it.
     */
    KickhallHigherModel item;
    final KickPageActivity context;

    public KickPageClickListener(KickPageActivity kickpageactivity, KickhallHigherModel kickhallhighermodel) {
        context = kickpageactivity;
        item = kickhallhighermodel;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Kicker's avatar: opens the profile for the item's kicker hash id.
            case 2131362574:
            {
                Intent intent = new Intent(context, UserProfileActivity.class);
                intent.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", item.getKickerHashId());
                context.startActivity(intent);
                break;
            }
            case 2131362579:
                if (item != null)
                {
                    // The kicker side is tagged with towho "2" and an empty hoster id, while the
                    // hoster side below uses "1" and the item's hoster id. These fields are
                    // written before appreciateNetCover so that they describe the side about to
                    // play.
                    ChallengeApplication.mContext.appreciation_listentimes = item.getKickerBereplayCount();
                    ChallengeApplication.mContext.appreciation_tickets = item.getKickerBevoteCount();
                    ChallengeApplication.mContext.appreciation_kickhallid = item.getId();
                    ChallengeApplication.mContext.appreciation_towho = "2";
                    ChallengeApplication.mContext.mHosterid = "";
                    PlayerManager.getInstance().appreciateNetCover(item.getKickerCoverId(), item.getKickerNickName(), item.getResourceNo(), context, 1);
                }
                break;
            // Hoster's avatar: opens the profile for the item's hoster hash id.
            case 2131362580:
            {
                Intent intent1 = new Intent(context, UserProfileActivity.class);
                intent1.putExtra("com.iflytek.ihoupk.intent.extra.USER_HASH_ID", item.getHosterHashId());
                context.startActivity(intent1);
                break;
            }
            case 2131362584:
                if (item != null)
                {
                    ChallengeApplication.mContext.appreciation_listentimes = item.getHosterBereplayCount();
                    ChallengeApplication.mContext.appreciation_tickets = item.getHosterBevoteCount();
                    ChallengeApplication.mContext.appreciation_kickhallid = item.getId();
                    ChallengeApplication.mContext.appreciation_towho = "1";
                    ChallengeApplication.mContext.mHosterid = item.getKickHosterId();
                    PlayerManager.getInstance().appreciateNetCover(item.getHosterCoverId(), item.getHosterNickName(), item.getResourceNo(), context, 1);
                }
                break;
            case 2131362588:
            {
                // Commenting needs a user with a non-empty hash id. Without one, only the login
                // screen is started.
                UserProfile userprofile = App.getUserInfo();
                if (userprofile == null || TextUtils.isEmpty(userprofile.userHashId))
                {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    break;
                }
                Intent intent2 = new Intent(context, IhouCommentActivity.class);
                // The comment screen gets appid "2", with the page's id as the object and its
                // resource name as the object name.
                intent2.putExtra("appid", "2");
                intent2.putExtra("object", context.mId);
                intent2.putExtra("objectname", context.mResourceName);
                context.startActivity(intent2);
                break;
            }
            case 2131362591:
                // idIndex points at the next id to load. With 3 ids, clicks load the ids at
                // positions 0, 1 and 2, leaving idIndex at 3. That equals the size, so the next
                // click shows a toast and resets idIndex to 0, and the click after it starts again
                // from the first id.
                if (context.idIndex == context.mAllIdsParcel.size())
                {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context, "\u5DF2\u7ECF\u662F\u6700\u540E\u4E00\u6761\u6570\u636E\u4E86", 0).show();
                    context.idIndex = 0;
                } else
                {
                    // The post-increment passes the current id and then moves idIndex on by one.
                    context.getAnotherItemInfo((String)context.mAllIdsParcel.get(context.idIndex++));
                    context.showProgressDialog();
                }
                break;
            case 2131362592:
                // Sends the kickhall request for this item's id with "2" as the second argument,
                // and shows a progress dialog first.
                if (item != null)
                {
                    context.showProgressDialog();
                    (new KickHallRequest(context)).requestKickhall(item.getId(), "2");
                }
                break;
            default:
                break;
        }
    }
}
