/*
 * Filters the activity's Sina friend list by a typed prefix and puts the matches into the list
 * view. The Android Filter class runs performFiltering off the UI thread and then publishResults
 * on it. performFiltering returns the whole infos list when the prefix is empty, otherwise a new
 * list of friends whose name, or its pinyin form, matches. publishResults hands that list to
 * mAdapter and sets the adapter on mSinaFriendLv again.
 */
package com.iflytek.ihoupkclient;

import android.os.Build;
import android.widget.Filter;

import com.iflytek.ihoupkclient.adapter.SinaFriendsInfo;
import com.iflytek.util.HanziToPinyin;
import com.iflytek.util.HanziToPinyinVersionFour;

import java.util.ArrayList;
import java.util.List;

class SinaFriendsFilter extends Filter {

    final SinaFriendsActivity activity;

    SinaFriendsFilter(SinaFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        // Initiate our results object
        FilterResults results = new FilterResults();

        // No prefix: return all friends
        if (prefix == null || prefix.length() == 0) {
            // Only this read of infos is done under mLock, and the shared list itself is returned
            // as the result, not a copy.
            synchronized (this.activity.mLock) {
                List<SinaFriendsInfo> list = this.activity.infos;
                results.values = list;
                results.count = list.size();
            }
        } else {
            String prefixString = prefix.toString().toLowerCase();
            List<SinaFriendsInfo> list = this.activity.infos;
            int count = list.size();
            final ArrayList<SinaFriendsInfo> newValues = new ArrayList<SinaFriendsInfo>(
                    count);
            SinaFriendsInfo value = null;
            // The Android release string picks the pinyin converter: a release starting with "4"
            // uses HanziToPinyinVersionFour, any other release uses HanziToPinyin.
            SinaFriendsActivity.mSystemVersion = android.os.Build.VERSION.RELEASE;
            String firstCharOfSystemVersion = String
                    .valueOf(SinaFriendsActivity.mSystemVersion.charAt(0));
            for (int i = 0; i < count; i++) {
                String displayNamePinyin = null;
                value = list.get(i);

                if (firstCharOfSystemVersion.equals("4")) {
                    displayNamePinyin = HanziToPinyinVersionFour.getInstance()
                            .getWholeTokenString(value.name).toLowerCase();
                } else {
                    displayNamePinyin = HanziToPinyin.getInstance()
                            .getWholeTokenString(value.name).toLowerCase();
                }

                String displayText = value.name;

                // A friend matches first if the whole lowercased pinyin or the raw name starts
                // with the lowercased prefix; only otherwise are the space-separated words
                // searched.
                if (displayNamePinyin.startsWith(prefixString)
                        || displayText.startsWith(prefixString)) {
                    newValues.add(value);
                } else {
                    final String[] displayNamePinyinSplit = displayNamePinyin
                            .split(" ");
                    final String[] displayTextSplit = displayText.split(" ");

                    final int wordCount2 = displayNamePinyinSplit.length;
                    for (int k = 0; k < wordCount2; k++) {
                        // Each pinyin word, and the name word at the same index, is searched for
                        // the prefix anywhere inside it; the k bound is needed because the name
                        // may split into fewer words than its pinyin, and break keeps a friend
                        // from being added twice. Example: prefix "li" and pinyin "zhang li" fail
                        // startsWith, but word 1 contains "li", so the friend is added.
                        if (displayNamePinyinSplit[k].indexOf(prefixString) != -1
                                || (k < displayTextSplit.length
                                && displayTextSplit[k].indexOf(prefixString) != -1)) {
                            newValues.add(value);
                            break;
                        }
                    }
                }
            }
            results.values = newValues;
            results.count = newValues.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint,
            FilterResults results) {
        // The cast holds because both branches of performFiltering store a List of SinaFriendsInfo
        // in values.
        this.activity.mAdapter.setData((List<SinaFriendsInfo>) results.values);
        this.activity.mSinaFriendLv.setAdapter(this.activity.mAdapter);
    }
}
