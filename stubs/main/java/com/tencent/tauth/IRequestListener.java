// Stand-in for the QQ Connect SDK's IRequestListener: the outcome of requestAsync.
package com.tencent.tauth;

import java.io.IOException;

import org.json.JSONObject;

public interface IRequestListener {
	void onComplete(JSONObject response, Object state);

	void onIOException(IOException e, Object state);
}
