/*
 * Receives the HTTP result for a later page and removes dialog 0 in both outcomes. On success it
 * parses with the next-page flag, empties topRows and listRows, and passes the new items to
 * onDataLoaded. On error it steps pageIndex back by one and shows a load-failed toast.
 */
package com.iflytek.ihou.talentcategory;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.ihoupkclient.R;

import java.io.ByteArrayOutputStream;

class NextPageCallback implements HttpRequestListener 
{
	final TalentCategorySubActivity activity;

	NextPageCallback(TalentCategorySubActivity activity) 
	{
		super();
		this.activity = activity;
	}
	
	@Override
    public void cancelHttpRequest(BaseHttpRequest arg0) 
    {
    }

	@Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream os) 
	{
		activity.removeDialog(0);
		activity.parser = new TalentJsonParser(os, activity.getIntent().getStringExtra("type"), true);
        activity.result = activity.parser.getResult();
		activity.totalCount = activity.result.totalCount;
		// Both row lists are emptied before onDataLoaded is called, so it starts from empty top
		// and list rows.
		activity.topRows.clear();
		activity.listRows.clear();

		activity.onDataLoaded(activity.result.items);
	}

	@Override
    public void requestError(BaseHttpRequest request, String error) 
	{
		activity.removeDialog(0);
		// The page counter moves back after a failed load, so it does not stay on a page whose
		// data never arrived.
		activity.pageIndex--;
		ToastHelper.showResourceToastOnUi(activity, R.string.user_profile_load_failed);
	}

	@Override
    public void startHttpRequest(BaseHttpRequest arg0, String arg1) 
	{
	}
}
