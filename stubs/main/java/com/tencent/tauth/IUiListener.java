// Stand-in for the QQ Connect SDK's IUiListener: the outcome of login or share.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
