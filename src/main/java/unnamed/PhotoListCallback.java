/*
 * Handles one page of the user's PK records. On return code "0000" it builds a fresh list, keeps
 * the old entries only for page 1, adds the page's records and hands the list to the homepage. It
 * then stores the total count and updates the load-more button. Other codes and request errors
 * show a data-error toast.
 */
package unnamed;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.xml.PkTopsSummary;
import com.iflytek.http.request.xml.PkUserRecordListXmlParser;
import com.iflytek.ihoupkclient.PersonalHomepageActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.NumberConverter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of the user's PK records: page 1 is appended to the list, any other page replaces it.
 */
public class PhotoListCallback implements HttpRequestListener {
	private final PersonalHomepageActivity activity;
	private final int page;

	public PhotoListCallback(PersonalHomepageActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream out) {
		activity.removeDialog(0);
		PkTopsSummary summary = new PkUserRecordListXmlParser(out).getResponse();
		if (!"0000".equalsIgnoreCase(summary.returnCode)) {
			ToastHelper.showResourceToast(activity, R.string.err_data);
			return;
		}
		List list = new ArrayList();
		// Example: with 10 records shown, page 1 bringing 10 more gives 20, while page 0 bringing
		// 10 gives just those 10. A null dataList counts as empty.
		if (page == 1 && activity.dataList != null) {
			list.addAll(activity.dataList);
		}
		list.addAll(summary.pkRanks);
		activity.setupUserList(list);
		// The current list size is passed as the converter's second argument, the fallback when
		// the server's count cannot be read.
		activity.totalCount = NumberConverter.String2Int(summary.totalCount, list.size());
		// Called after both the list and totalCount are updated, so it sees the new values.
		activity.updateLoadMoreVisibility();
	}

	@Override
	public void requestError(BaseHttpRequest request, String error) {
		activity.removeDialog(0);
		ToastHelper.showResourceToast(activity, R.string.err_data);
	}

	@Override
	public void cancelHttpRequest(BaseHttpRequest request) {
		activity.removeDialog(0);
	}

	@Override
	public void startHttpRequest(BaseHttpRequest request, String key) {
	}
}
