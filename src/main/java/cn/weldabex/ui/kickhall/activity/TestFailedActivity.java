/*
 * Screen shown after a failed test. It reads the score from the launching intent, puts it in a
 * tip, and offers retry or give up. Retry asks PlayerManager to start singing the configured
 * resource again, and give up just finishes the activity. When the activity pauses, any wait
 * dialog that PlayerManager holds for it is dismissed.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

/**
 * 测试未通过Activity
 */
public class TestFailedActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 分数键
     */
    public static final String SCORE = "SCORE";

    /**
     * 重新测试按钮
     */
    private Button mRetryBtn;

    /**
     * 放弃按钮
     */
    private Button mGiveUpBtn;

    /**
     * 提示TextView
     */
    private TextView mTipTv;

    /**
     * 分数
     */
    private int score;

    /**
     * 初始化组件
     */
    private void initView() {
        // These views must exist before onCreate sets the tip text and click listeners, which is
        // why initView runs first there.
        mRetryBtn = (Button) findViewById(R.id.retry_btn);
        mGiveUpBtn = (Button) findViewById(R.id.give_up_btn);
        mTipTv = (TextView) findViewById(R.id.info_tv);

        setLButton("返回", R.drawable.back_button);
        setTitleLabel(getString(R.string.test_failed));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_btn:
                // "1" is passed straight through to requestSing. This handler does not finish the
                // screen itself.
                PlayerManager.getInstance().requestSing(KickhallConfig.getInstance().getResourceNo(), "1", this);
                break;

            case R.id.give_up_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_failed_activity_layout);
        // If the intent carries no SCORE extra, this defaults to 0, so the tip then reports a
        // score of zero.
        score = getIntent().getIntExtra(SCORE, 0);
        initView();
        mTipTv.setText("很遗憾,你的测试分数只有" + score + "分,只差少许测试就可以通过测试了,别灰心,再来一次吧.");
        mRetryBtn.setOnClickListener(this);
        mGiveUpBtn.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        // The dismiss call runs before super.onPause, so the dialog is closed whenever the screen
        // leaves the foreground.
        PlayerManager.getInstance().dismissWaitDlg(this);
        super.onPause();
    }
}
