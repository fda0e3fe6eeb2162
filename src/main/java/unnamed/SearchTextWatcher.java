/*
 * Watches the PK place search box. After each change it goes back to the district list when the
 * text is null or whitespace; otherwise it marks search results as shown and searches for the
 * text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.iflytek.ihoupkclient.SelectPkPlaceActivity;
import com.iflytek.util.StringUtil;

/**
 * Searches the rooms as the PK place search text changes; empty text brings the districts back.
 */
public class SearchTextWatcher implements TextWatcher {
	private SelectPkPlaceActivity activity;

	public SearchTextWatcher(SelectPkPlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is read back from the activity's search field and not from the Editable
		// argument.
		String search = SelectPkPlaceActivity.getSearchEdit(activity).getText().toString();
		// Whitespace-only text such as "  " counts as empty and is not searched; any other text is
		// passed untrimmed.
		if (StringUtil.isNullOrWhiteSpace(search)) {
			SelectPkPlaceActivity.backToDistrictList(activity);
		} else {
			SelectPkPlaceActivity.setShowSearchResult(activity, true);
			SelectPkPlaceActivity.searchFor(activity, search);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
