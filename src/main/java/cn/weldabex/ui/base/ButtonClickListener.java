/*
 * Routes clicks to the given activity by view id: R.id.left_button calls onLButtonClick,
 * R.id.right_button calls onRButtonClick, and any other id is ignored.
 */
package cn.weldabex.ui.base;

import android.view.View;
import com.iflytek.ihoupkclient.R;

class ButtonClickListener implements View.OnClickListener {
    final BaseActivity activity;
    ButtonClickListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                activity.onLButtonClick();
                break;
            case R.id.right_button:
                activity.onRButtonClick();
                break;
            default:
                break;
        }
    }
}
