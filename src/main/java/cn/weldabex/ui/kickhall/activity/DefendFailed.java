/*
 * Failure variant of the defence result screen: reuses DefendSuccess's layout and listeners, and
 * changes only the labels and the two button actions. The left button opens KickPageActivity for
 * the current kickhall, and the right one opens song search.
 */
package cn.weldabex.ui.kickhall.activity;

import com.iflytek.ihoupkclient.R;

import android.content.Intent;

import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.ui.findsong.activity.FindSongMainActivity;

public class DefendFailed extends DefendSuccess {
    @Override
    protected void actionLeft() {
        // Only the resource number is filled in the model sent along with the current kickhall id.
        KickhallHigherModel model = new KickhallHigherModel();
        model.setResourceNo(KickhallConfig.getInstance().getResourceNo());
        Intent tabsIntent = new Intent(this, KickPageActivity.class);
        tabsIntent.putExtra("kickhallhighermodel", model);
        tabsIntent.putExtra("CURRENT_ID", KickhallConfig.getInstance().getKickhallId());
        startActivity(tabsIntent);
    }

    @Override
    protected void actionRight() {
        Intent intent = new Intent(this, FindSongMainActivity.class);
        // Both extras are 0, selecting the first tab and the first entry source.
        intent.putExtra("key_switch_to_tab", 0);
        intent.putExtra("findsong_from_key", 0);
        startActivity(intent);
    }

    @Override
    protected void setView() {
        // The base title is set first, then replaced by this screen's own.
        super.setView();
        this.setTitleLabel("守擂失败");
        mInfoTv.setText(getString(R.string.defend_failed_hint));
        mLeftBtn.setText("去看看");
        mRightBtn.setText("继续踢馆");
    }
}
