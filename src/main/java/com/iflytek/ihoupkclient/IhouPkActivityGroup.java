/*
 * Tab-frame host: onCreate sets up the container layout with its content and tab-button ids, then
 * adds SelectSongActivity as its single page under the key "SelectSongActivity".
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.tabframe.tabActivityGroup.BaseTitleActivityGroup;

public class IhouPkActivityGroup extends BaseTitleActivityGroup  
{
	@Override  
    protected void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);  
        
        initLayout(R.layout.base_tabactivity_group, R.id.container_content, R.id.tab_buttons_view_id);
        Intent intent = new Intent(this, SelectSongActivity.class);  
        super.addActivity("SelectSongActivity", this.getString(2131296257), intent, -1, -1);
         
    }  

}
