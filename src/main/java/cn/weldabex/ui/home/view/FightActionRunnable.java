/*
 * Runs the delayed action of a tapped fight entry from the layout's activity, choosing the screen
 * by the listener's action code. Code 0 opens the song search on its first tab, 1 opens the PK
 * detail screen, and 2 opens either a help screen or the face-kick screen depending on a stored
 * flag. Any other code only hides the animation layer. Each branch logs an analytics event first,
 * except the help path.
 */
package cn.weldabex.ui.home.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.kickhall.activity.KickFaceActivity;
import cn.weldabex.ui.main.SettingHelpActivity;

import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.ihoupkclient.PkDetailInfoActivity;
import com.iflytek.util.StringEventUnit;
import com.umeng.analytics.MobclickAgent;

class FightActionRunnable implements Runnable
{

    final FightClickListener clickListener;

    FightActionRunnable(FightClickListener fightclicklistener)
    {
        clickListener = fightclicklistener;
    }

    public void run()
    {
        // The layer is hidden before the switch, so it goes away even when no case matches the
        // action code.
        clickListener.layout.animaLayout.setVisibility(View.GONE);
        
        switch(clickListener.action)
        {
        case 0:
        	MobclickAgent.onEvent(clickListener.layout.activity, StringEventUnit.EventID_Sing);
            Intent intent1 = new Intent(clickListener.layout.activity, FindSongMainActivity.class);
            // Both extras travel with the intent: tab index 0, and the value 0 under the
            // "findsong_from_key" entry.
            intent1.putExtra("key_switch_to_tab", 0);
            intent1.putExtra("findsong_from_key", 0);
            clickListener.layout.activity.startActivity(intent1);
            break;
        case 1:
        	MobclickAgent.onEvent(clickListener.layout.activity, StringEventUnit.EventID_PK);
            Intent intent2 = new Intent(clickListener.layout.activity, PkDetailInfoActivity.class);
            clickListener.layout.activity.startActivity(intent2);
            break;
        case 2:
        	 Intent intent3;
        	 // The preferences file is named by AppConstants.hostName and opened private to the
        	 // app. A missing "HasUsedKickHall" key reads as false, so a user with no stored flag
        	 // is sent to the help screen instead.
        	 SharedPreferences m_Pref = clickListener.layout.activity.getSharedPreferences(AppConstants.hostName, Context.MODE_PRIVATE);
                 
             boolean hasUsedKickHall = m_Pref.getBoolean("HasUsedKickHall", false);
             if(!hasUsedKickHall)
             {
               	 intent3 = new Intent(clickListener.layout.activity, SettingHelpActivity.class);
               	 intent3.putExtra("show_right_button", true);
             }
             else
             {
               	 MobclickAgent.onEvent(clickListener.layout.activity, StringEventUnit.EventID_KickFace);
               	 intent3 = new Intent(clickListener.layout.activity, KickFaceActivity.class);
             }
               
               clickListener.layout.activity.startActivity(intent3);
               // The transition override goes to the parent activity when this activity is
               // embedded in one, and to this activity otherwise. Both calls pass the same enter
               // and exit animation resources.
               if(clickListener.layout.activity.getParent() != null)
                   clickListener.layout.activity.getParent().overridePendingTransition(0x7f040009, 0x7f040001);
               else
               	clickListener.layout.activity.overridePendingTransition(0x7f040009, 0x7f040001);
               break;
        }
    }
}
