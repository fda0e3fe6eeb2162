package com.iflytek.util.imagefetcher;

/**
 * 图片加载等后台任务的基类
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
