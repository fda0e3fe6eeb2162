/*
 * Static screen with a title, a back button and four text views that initView fills with fixed
 * Chinese text on the penalties for running away from PK matches and queues, including a monthly
 * allowance of dropped connections without penalty.
 */
package com.iflytek.ihoupkclient;

import android.os.Bundle;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

public class PkPunishInfoActivity extends BaseActivity {
    private TextView mPunishTv1;
    private TextView mPunishTv2;
    private TextView mPunishTv3;
    private TextView mPunishTv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punish_info_activity);
        initView();
    }

    private void initView() {
        setTitleLabel("逃跑处罚");
        setLButton("返回", R.drawable.btn_back);
        mPunishTv1 = (TextView) findViewById(R.id.punish_info_text1);
        mPunishTv2 = (TextView) findViewById(R.id.punish_info_text2);
        mPunishTv3 = (TextView) findViewById(R.id.punish_info_text3);
        mPunishTv4 = (TextView) findViewById(R.id.punish_info_text4);
        mPunishTv1.setText("每月逃跑超过20次将被拉入黑名单，封号n天");
        mPunishTv2.setText("PK中逃跑扣除20吼点");
        mPunishTv3.setText("排队序列逃跑扣除5吼点");
        mPunishTv4.setText("每人每月将有5次网络掉线免处罚的机会");
    }
}
