/*
 * Click handler for the user entry: on the main page it opens the dynamic panel, or the login
 * screen for a signed-out user; on the dynamic page it closes the panel.
 */
package cn.weldabex.ui.main;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.util.StringUtil;

class UserEntryListener implements OnClickListener{
	final ContainerLayout container;
	
	UserEntryListener(ContainerLayout container){
		this.container = container;
	}
	
	@Override
	public void onClick(View v){
		if(container.state == MainPageType.MAIN){
			// Signed out means no user profile or an empty user hash id.
			if(App.getUserInfo() == null || StringUtil.isNullOrEmpty(App.getUserInfo().userHashId)){
				Intent intent = new Intent(container.activity,LoginActivity.class);
				container.activity.startActivity(intent);
			}else{
				container.openDynamic();
			}
		}else if(container.state == MainPageType.DYNAMIC){
			container.closeDynamic();
		}
	}
}
