/*
 * Shows a screen that does nothing beyond inflating the home_page_activity layout when created.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;

import cn.weldabex.ui.base.BaseActivity;

public class HomePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page_activity);
    }

    
}
