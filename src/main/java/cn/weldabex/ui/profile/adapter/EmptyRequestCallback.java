/*
 * Request listener whose start, completion and error callbacks all do nothing, so a request given
 * this listener gets no UI response. The adapter creates one per instance as its requestListener
 * field.
 */
package cn.weldabex.ui.profile.adapter;

import com.iflytek.http.request.CommonRequest;
import com.iflytek.http.request.CommonRequestListener;
import com.iflytek.http.request.xml.ReturnStatus;

class EmptyRequestCallback implements CommonRequestListener {

	EmptyRequestCallback(ProfileWorkAdapter adapter) {
		this.profileAdapter = adapter;
	}

	public void onRequestCommonCompleted(CommonRequest request,
			ReturnStatus status) {}

	public void onRequestCommonError(CommonRequest request, String error) {}

	public void onRequestCommonStart(CommonRequest request) {}
	final ProfileWorkAdapter profileAdapter;
}
