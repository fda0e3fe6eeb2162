package com.iflytek.ihoupkclient.adapter;

// Empty marker class.
class UnicomRankAccess
{
}
