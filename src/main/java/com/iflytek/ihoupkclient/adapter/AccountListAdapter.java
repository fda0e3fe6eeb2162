/*
 * Adapter for the share screen's list of weibo accounts. Each row shows the weibo name, an icon
 * and the account name, coloured by the row's accounted flag. Rows are appended with addAccount
 * and changed in place with updateAccount, which posts a ShareAccountNotifyTask to the UI thread.
 * getView inflates or recycles a row and hands that row's holder to updateAdapterView through the
 * shared mAccountHolder field rather than as an argument, so updateAdapterView draws into
 * whichever holder getView set last.
 */
package com.iflytek.ihoupkclient.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import com.iflytek.ihoupkclient.R;

/**
 * 微博账号列表
 *
 */
public class AccountListAdapter extends BaseAdapter
{
    private Context mContext;
    private List mWeiboAccountList;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds the holder of the row currently being drawn. getView sets it before updateAdapterView
     * reads it, so it only has meaning during a single getView call.
     */
    private AccountHolder mAccountHolder;
    /**
     * Scratch field holding the item most recently read by updateAdapterView or updateAccount.
     */
    private AccountItem mAccountItem;
    /**
     * Set only for newly inflated rows, where initAdapterView looks up the row's child views.
     */
    private View mConvertView;

    /**
     * account_count is not used; the list starts empty and grows through addAccount.
     */
    public AccountListAdapter(Context context, int account_count)
    {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mAccountHolder = new AccountHolder(this);

        mWeiboAccountList = new ArrayList();
    }

    public void addAccount(String weibo_name, String account_name, boolean accounted)
    {
        mWeiboAccountList.add(new AccountItem(this, weibo_name, account_name, accounted));
    }

    @Override
    public int getCount()
    {
        return mWeiboAccountList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mWeiboAccountList.get(position);
    }

    @Override
    public long getItemId(int id)
    {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (null == convertView)
        {
            // Inflated with a null parent, so the layout's root layout params are not applied.
            convertView = mLayoutInflater.inflate(R.layout.share_account_list_item_layout, null);
            mConvertView = convertView;
            initAdapterView(position);
            // The holder built by initAdapterView is tagged on the view so that recycling can find
            // it again.
            mConvertView.setTag(mAccountHolder);
        }
        else
        {
            // A recycled row brings back its own holder, whose views are overwritten below.
            mAccountHolder = (AccountHolder) convertView.getTag();
        }
        updateAdapterView(position);
        return convertView;
    }

    protected void initAdapterView(final int position)
    {
        mAccountHolder = new AccountHolder(this);
        mAccountHolder.mWeiboNameTv = (TextView) mConvertView.findViewById(R.id.weibo_name);
        mAccountHolder.mWeiboIv = (ImageView) mConvertView.findViewById(R.id.weibo_icon);
        mAccountHolder.mAccountNameTv = (TextView) mConvertView.findViewById(R.id.account_name);
    }

    public void updateAdapterView(final int position)
    {
        mAccountItem = (AccountItem) mWeiboAccountList.get(position);
        mAccountHolder.mWeiboNameTv.setText(StringUtil.fromHttpToString(mAccountItem.mWeiboName));

        // Only positions 0 and 1 pick an icon: ic_weibo_qq_ or ic_weibo_sina_ when accounted, and
        // the double-underscore variants otherwise. A row at position 2 or later keeps whatever
        // background its recycled view had.
        if (position == 0)
        {
            if (mAccountItem.mAccounted)
            {
                mAccountHolder.mWeiboIv.setBackgroundResource(R.drawable.ic_weibo_qq_);
            }
            else
            {
                mAccountHolder.mWeiboIv.setBackgroundResource(R.drawable.ic_weibo_qq__);
            }
        }
        else if (position == 1)
        {
            if (mAccountItem.mAccounted)
            {
                mAccountHolder.mWeiboIv.setBackgroundResource(R.drawable.ic_weibo_sina_);
            }
            else
            {
                mAccountHolder.mWeiboIv.setBackgroundResource(R.drawable.ic_weibo_sina__);
            }
        }

        if (mAccountItem.mAccounted)
        {
            // Replacing "<" with "&lt;" stops a name such as "a<b>" from being read as HTML. The
            // accounted colour is #ffa41d and the other is #aaaaaa.
            mAccountHolder.mAccountNameTv.setText(StringUtil.SpanFromHtml(
                    "<html><font color = '#ffa41d'>" + mAccountItem.mAccountName.replaceAll("<", "&lt;") + "</font></html>"));
        }
        else
        {
            mAccountHolder.mAccountNameTv.setText(StringUtil.SpanFromHtml(
                    "<html><font color = '#aaaaaa'>" + mAccountItem.mAccountName.replaceAll("<", "&lt;") + "</font></html>"));
        }
    }

    /**
     * The item changes on the calling thread and the ShareAccountNotifyTask runs on the UI thread,
     * so mContext must be an Activity for the cast.
     */
    public void updateAccount(boolean accounted, String name, int position)
    {
        mAccountItem = (AccountItem) mWeiboAccountList.get(position);
        mAccountItem.mAccountName = name;
        mAccountItem.mAccounted = accounted;
        ((Activity) mContext).runOnUiThread(new ShareAccountNotifyTask(this));
    }

	/**
	 * Per-row cache of child views, stored as the row view's tag.
	 */
	public static class AccountHolder
	{
		public TextView mWeiboNameTv;
		public ImageView mWeiboIv;
		public TextView mAccountNameTv;
		final AccountListAdapter mAdapter;

		public AccountHolder(AccountListAdapter adapter)
		{
			mAdapter = adapter;
		}
	}

	public static class AccountItem
	{
		final AccountListAdapter mAdapter;
		public String mWeiboName;
		public String mAccountName;
		public boolean mAccounted;

		public AccountItem(AccountListAdapter adapter)
		{
			mAdapter = adapter;
		}

		public AccountItem(AccountListAdapter adapter, String weibo_name, String account_name, boolean accounted)
		{
			mAdapter = adapter;
			mWeiboName = weibo_name;
			mAccountName = account_name;
			mAccounted = accounted;
		}
	}
}
