/*
 * Sets up a tab group layout. Only when App.getUserInfo() returns non-null does it add the
 * user-information screen as its one tab, labelled with the mine_user_detail string.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.ihou.app.App;
import com.iflytek.tabframe.tabActivityGroup.BaseTitleActivityGroup;

public class HomePageActivityGroup  extends BaseTitleActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(R.layout.home_page_activity_group_layout,R.id.home_page_tabrg,R.id.activitygroup_content);
        Intent intent;
        intent = new Intent(this, UserInformationActivity.class);
        if(App.getUserInfo() != null) {
            addActivity("UserInformationActivity", getString(R.string.mine_user_detail), intent,-1,-1);
        }
    }
}
