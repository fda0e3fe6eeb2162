package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihoupkclient.ShareWorkActivity;

/**
 * Shows how many characters are left of the weibo's maximum length as the text is edited
 * (negative when over).
 */
public class ContentTextWatcher implements TextWatcher {
	private final ShareWorkActivity activity;

	public ContentTextWatcher(ShareWorkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The counter view is looked up on every edit rather than held.
		TextView counter = (TextView) activity.findViewById(R.id.word_counter);
		// Example: maxLength 140 with 150 characters shows -10. The length comes from
		// getContentLength, not from the Editable passed in.
		counter.setText(String.valueOf(activity.maxLength - activity.getContentLength()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
