/*
 * Receives the HTTP response for the rank request started by LoadRankRunnable. On completion it
 * logs the body, parses it with PkResultParser into the activity's mRankEntity, and posts
 * RankResultRunnable to the UI thread. On error it posts RankErrorRunnable, which only closes the
 * progress dialog.
 */
package cn.weldabex.ui.kickhall.activity;

import android.util.Log;

import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.offlineses.xml.PkResultParser;

import java.io.ByteArrayOutputStream;

class LoadRankRequestListener implements HttpRequestListener {
    final LoadRankRunnable owner;

    LoadRankRequestListener(LoadRankRunnable loadrankrunnable) {
        this.owner = loadrankrunnable;
    }

    @Override
    public void cancelHttpRequest(BaseHttpRequest basehttprequest) {
    }

    @Override
    public void completeRequest(BaseHttpRequest basehttprequest, ByteArrayOutputStream bytearrayoutputstream) {
        Log.v("getrank", (new StringBuilder()).append("\u83B7\u53D6\u6392\u884C\u670D\u52A1\u5668   = ").append(bytearrayoutputstream.toString()).toString());
        PkResultParser pkresultparser = new PkResultParser(bytearrayoutputstream);
        // mRankEntity is assigned before the runnable is posted, so RankResultRunnable can read it
        // from the activity.
        owner.activity.mRankEntity = pkresultparser.getResult();
        owner.activity.runOnUiThread(new RankResultRunnable(this));
    }

    @Override
    public void requestError(BaseHttpRequest basehttprequest, String s) {
        owner.activity.runOnUiThread(new RankErrorRunnable(this));
    }

    @Override
    public void startHttpRequest(BaseHttpRequest basehttprequest, String s) {
    }
}
