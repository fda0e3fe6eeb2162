package com.iflytek.ihoupkclient;

/**
 * Two-value enum whose constants share the names of the list screens FunsListActivity and
 * FollowerListActivity.
 */
enum ListSourceType {
    FunsListActivity,   //粉丝
    FollowerListActivity,
}
