package cn.weldabex.framework.net;

import com.iflytek.util.imagefetcher.AsyncTask;

import java.util.concurrent.Executor;

/**
 * 网络请求的异步任务基类
 */
public abstract class BaseAsyncTask extends AsyncTask<Object, Object, Object> {

    // 请求任务使用的线程池
    public static final Executor DEFAULT_EXECUTOR = android.os.AsyncTask.THREAD_POOL_EXECUTOR;
}
