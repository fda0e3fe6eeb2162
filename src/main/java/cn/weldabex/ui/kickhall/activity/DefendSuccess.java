/*
 * Shows a defence result with an info text and two buttons, both wired to this activity's onClick.
 * The left button opens the side menu when hosted in MainActivityGroup. The right button requests
 * the kickers for the current kickhall, and the task 231 response builds a share text from the
 * first returned value.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.main.ContainerLayout;
import cn.weldabex.ui.main.MainActivityGroup;

import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.util.StringUtil;

import java.util.List;

/**
 * Result screen after a defence. Subclasses change the behaviour through actionLeft, actionRight
 * and setView, and onCreate calls setView before setListener.
 */
public class DefendSuccess extends BaseActivity implements View.OnClickListener {
    protected static final String TXT1 = "TXT1";
    protected static final String TXT2 = "TXT2";
    protected TextView mInfoTv;

    protected Button mLeftBtn;

    protected Button mRightBtn;

    private void initView() {
        mInfoTv = (TextView) findViewById(R.id.tv_content);
        mLeftBtn = (Button) findViewById(R.id.btn_kick_left);
        mRightBtn = (Button) findViewById(R.id.btn_kick_right);
    }

    protected void actionLeft() {
        // Does nothing when there is no parent; otherwise the parent must be a MainActivityGroup
        // or the cast throws.
        if (getParent() != null) {
            ContainerLayout containerLayout = (ContainerLayout) ((MainActivityGroup) getParent())
                .createContentContainer();
            containerLayout.openMenu();
        }
    }

    protected void actionRight() {
        // The dialog shown here is closed when task 231 returns.
        showProgressDialog();
        new KickHallRequest(this).getKickers(KickhallConfig.getInstance().getKickhallId(), "2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_kick_left:
                actionLeft();
                break;
            case R.id.btn_kick_right:
                actionRight();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kickhall_sb_opera);
        initView();
        setView();
        setListener();
    }

    @Override
    public void onResult(int taskId, HttpResult hr) {
        switch (taskId) {
            case 231:
                closeProgressDialog();
                if (hr == null || hr.getStatus() != ResultCode.Succeed) {
                    showToast(getString(R.string.network_error));
                } else {
                    if ("0000".equals(hr.getReturnCode())) {
                        // The first list element is the kicker passed to the share text; the list
                        // must hold at least one element.
                        List<String> ids = (List<String>) hr.getData();
                        String kicker = ids.get(0);
                        UserProfile profile = App.getUserInfo();
                        // Sharing happens only for a user with a non-empty hash id, and a sex of
                        // "2" picks the alternate template.
                        if (profile != null && !TextUtils.isEmpty(profile.userHashId)) {
                            String content = String.format(getString(R.string.wixin_kicksuccess_share),
                                KickhallConfig.getInstance().getResourceName(), kicker);
                            if ("2".equals(profile.sex))
                                content = String.format(getString(R.string.wixin_kicksuccess_share_girl),
                                    KickhallConfig.getInstance().getResourceName(), kicker);
                            ShareManager.getInstance().shareNormal(this, "http://www.karaoke.example", "荣誉分享", content, null, null,
                                kicker);
                        }
                    } else {
                        String returnMessage = (String) KickHallRequest.returnMessages.get(hr.getReturnCode());
                        if (!StringUtil.isNullOrEmpty(returnMessage))
                            showToast(returnMessage, hr);
                    }
                }
                break;
            default:
                break;
        }
    }

    protected void setListener() {
        mLeftBtn.setOnClickListener(this);
        // Each button gets a touch listener as well as the click listener.
        mLeftBtn.setOnTouchListener(new LeftButtonTouchListener(this));
        mRightBtn.setOnClickListener(this);
        mRightBtn.setOnTouchListener(new RightButtonTouchListener(this));
    }

    @Override
    protected void setTitleLabel(String title) {
        ((TextView) findViewById(R.id.tv_title_head)).setText(title);
        // Hides both the left button and the home title so the screen offers no back control in
        // the title bar.
        findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.home_left_title).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_left).setVisibility(View.INVISIBLE);
    }

    protected void setView() {
        // Subclasses call this through super and then change the title and labels.
        this.setTitleLabel("守擂成功");
    }
}
