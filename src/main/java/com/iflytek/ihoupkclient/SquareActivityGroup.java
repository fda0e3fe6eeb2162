/*
 * Tab group screen that sets up the shared title layout with a left button. It hosts one child,
 * PkDetailInfoActivity, added under the tag "SquareActivity" with the square group title.
 */
package com.iflytek.ihoupkclient;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.tabframe.tabActivityGroup.BaseTitleActivityGroup;

public class SquareActivityGroup extends BaseTitleActivityGroup {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
		int lLayoutId = R.id.theme_lyout_left;
		int btnLeftId = R.id.theme_lbtn_left;
		
		initLayout(R.layout.appbtns, lLayoutId, btnLeftId);
		Intent intent = null;	
		intent = new Intent(SquareActivityGroup.this, PkDetailInfoActivity.class);
		addActivity("SquareActivity", getString(R.string.square_activity_group_title),intent,-1,-1);
    }
    
}
