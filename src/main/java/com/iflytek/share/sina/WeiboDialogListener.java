/*
 * Callback for a dialog's outcome: completion with a Bundle of values, a dialog error, a Weibo
 * exception, or cancellation.
 */
package com.iflytek.share.sina;

import android.os.Bundle;

public interface WeiboDialogListener {

    public abstract void onComplete(Bundle values);

    public abstract void onError(DialogError e);

    public abstract void onWeiboException(WeiboException e);

    public abstract void onCancel();

}
