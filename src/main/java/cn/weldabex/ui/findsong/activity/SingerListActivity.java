/*
 * Shows a paged singer list for one category. onCreate reads the search key, title, back text and
 * source from the intent, then loads from the network with SongPageManager or locally with
 * LocalSongLoadThread. Network pages come back through onResult as task 305. Each page is appended
 * to songs, pageIndex is advanced and the footer is updated. onSongsLoaded builds a first-letter
 * index for local data and posts a SingerListRefreshTask to the UI thread to redraw the list.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.findsong.SongPageManager;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.model.FindSongSource;
import cn.weldabex.ui.findsong.view.AlphaBetLayout;

import com.iflytek.http.request.entity.SingerEntity;
import com.iflytek.ihou.live.FinishBroadcastReceiver;

import java.util.HashMap;
import java.util.List;
import com.iflytek.ihoupkclient.R;

public class SingerListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The category key ("1" to "4") sent by SingerFindSongActivity and passed to each network
     * request.
     */
    private String searchKey;
    private FindSongSource sourceType;
    AlphaBetLayout alphaBetBar;
    /**
     * 请求的歌手列表
     */
    List songs;
    /**
     * 当前请求因为第几页
     */
    private int pageIndex = 0;
    /**
     * Passed to the refresh task whenever a network page arrives.
     */
    String titleText;
    private String backText;
    private FinishBroadcastReceiver finishReceiver = new FinishBroadcastReceiver();

    /* package */final void onSongsLoaded(FindSongSource source, String typeSource) {
        if (source == FindSongSource.FROM_LOCAL) {// 如果是使用本地数据进行显示的话，初始化字母标签
            // Maps each first letter to the position of the entry that starts its run. Letters A,
            // A, B, C, C give {A:0, B:2, C:3}; a letter that appears in two separate runs keeps
            // the later run's start.
            int length = songs.size();
            HashMap m = new HashMap();
            for (int i = 0; i < length; i++) {
                String cStr = ((SingerEntity) songs.get(i)).firstLetter;
                // The first entry is compared with "", so position 0 is recorded unless its letter
                // is empty.
                String previous = "";
                if (i > 0) {
                    previous = ((SingerEntity) songs.get(i - 1)).firstLetter;
                }
                if (!cStr.equals(previous)) {
                    m.put(cStr, i);
                }
            }
            alphaBetBar.setLetterIndex(m);
        }
        // The refresh is posted to the UI thread because this method can be called from the loader
        // thread.
        runOnUiThread(new SingerListRefreshTask(this, source, typeSource));
    }

    /**
     * Needs backText and titleText, which onCreate reads from the intent before calling this.
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.home_page_right_button)).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.back_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.back_text)).setText(backText);
        ((TextView) findViewById(R.id.page_title_text)).setText(titleText);
        ((ImageView) findViewById(R.id.my_song_book_button)).setVisibility(View.GONE);
        ((Button) findViewById(R.id.cancel_button)).setVisibility(View.INVISIBLE);
        alphaBetBar = (AlphaBetLayout) findViewById(R.id.singer_song_alphabetbar);
        int from_key = this.getIntent().getIntExtra("findsong_from_key", -1);
        // Alphabet bar mode follows the same 38183 flag that SearchSongsActivity checks.
        if (from_key == 38183) {
            alphaBetBar.enableFindSongMode();
        }

        ((TextView) findViewById(R.id.back_text)).setOnClickListener(this);
    }

    private void loadLocalSongs() {
        new LocalSongLoadThread(this).start();
    }

    /**
     * Requests page pageIndex + 1. pageIndex grows only on a successful result, so after a failure
     * the next call asks for the same page again.
     */
    public void loadNetSongs() {
        SongPageManager localManager = new SongPageManager(this);
        localManager.requestProgramSingers(false, searchKey, pageIndex + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singer_song_list_main);
        Intent intent = getIntent();
        sourceType = (FindSongSource) this.getIntent().getExtras().get("from_key");
        searchKey = intent.getStringExtra("search_key");// 在选择歌手种类如欧美、华语等种类时，从参数中提取种类参数值。
        titleText = intent.getStringExtra("title_key");
        backText = intent.getStringExtra("back_key");
        initViews();
        // Any source other than FROM_NET, including a missing one, takes the local path.
        if (sourceType == FindSongSource.FROM_NET) {
            loadNetSongs();
        } else {
            loadLocalSongs();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    public void onResult(int taskID, HttpResult result) {
        // Task 305 carries singer page results; every other task id goes to BaseActivity.
        switch (taskID) {// 响应网络请求
            case 305:
                if (result != null && result.getStatus() == ResultCode.Succeed) {
                    // The page counter advances on every successful response, even when the page
                    // is empty.
                    this.pageIndex++;
                    // The payload's type field is used here as the total count, compared against
                    // the number of singers loaded so far.
                    int count = ((KickPayload) result.getData()).getType();
                    List tmp = (List) ((KickPayload) result.getData()).getPayload();
                    if (tmp != null && tmp.size() > 0) {
                        // The first non-empty page becomes the list itself, and later pages are
                        // appended to it.
                        if (this.songs == null) {// 之前请求没有结果
                            this.songs = tmp;
                        } else {// 之前请求有结果，则需要进行合并操作
                            this.songs.addAll(tmp);
                        }
                        onSongsLoaded(FindSongSource.FROM_NET, titleText);
                    }
                    // A null page, or a loaded list at least as large as the count, shows the
                    // no-more-data footer. Otherwise the normal footer text is shown.
                    if (tmp == null || this.songs == null || this.songs.size() >= count) {// 没有更多数据了,显示完成按钮
                        alphaBetBar.getListView().showFooterLoading();
                    } else {
                        alphaBetBar.getListView().showFooterText(null);
                    }
                } else {
                    // On failure the footer shows the timeout text, and pageIndex is left
                    // unchanged.
                    this.alphaBetBar.getListView().setFooterText(getString(R.string.time_out), false);
                }
                // The loading flag is cleared on both the success path and the failure path.
                this.alphaBetBar.setLoading(false);
                break;
            default:
                super.onResult(taskID, result);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.selectsong.success");
        registerReceiver(finishReceiver, filter);
    }
}
