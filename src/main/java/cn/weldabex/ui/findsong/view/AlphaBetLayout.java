/*
 * A list with a letter sidebar and a letter hint that can show one of three data sets: singers,
 * songs or contacts. Each show method builds its adapter and calls setAdapter only on its first
 * call, and afterwards only swaps the data and notifies. Helper classes in this package read its
 * package-private fields at event time: the click listener reads the lists, source and back key,
 * and the letter handler reads the index map, list, hint and handler. A loading flag gates
 * load-more requests to the host activity and stays true until setLoading(false) is called.
 */
package cn.weldabex.ui.findsong.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weldabex.ui.base.LoadMoreCallback;
import cn.weldabex.ui.base.MoreListView;
import cn.weldabex.ui.findsong.activity.SingerListActivity;
import cn.weldabex.ui.findsong.activity.SongListActivity;
import cn.weldabex.ui.findsong.adatper.SingerIndexAdapter;
import cn.weldabex.ui.findsong.adatper.SearchResultAdapter;
import cn.weldabex.ui.findsong.model.FindSongSource;

import com.iflytek.ihoupkclient.adapter.ContractsAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 字母索引视图
 */
public class AlphaBetLayout extends RelativeLayout {
    /**
     * Non-null once showSongNames has run; the click listener uses this to tell a singer list from
     * a song list.
     */
    SingerIndexAdapter songNameAdapter;
    private SearchResultAdapter songResourceAdapter;

    private ContractsAdapter contractsAdapter;

    MoreListView listView;
    private AlphaBetView alphaBetView;
    TextView letterHint;
    Context context;
    List songNameList;
    List songResourceList;
    HashMap letterIndexMap;
    private List contracts;
    HideHintTask hideHintTask;
    Handler handler;
    FindSongSource sourceType;
    String backKey;

    /**
     * Set by openSingerList and openSongList and cleared only through setLoading, so load-more
     * triggers that arrive while a page is pending are ignored.
     */
    private boolean loading = false;
    // 寻歌
    boolean showAsFindSong;
    // 歌手列表加载更多
    private LoadMoreCallback singerLoadMoreListener = new SingerLoadMoreListener(this);
    // 歌曲列表加载更多
    private LoadMoreCallback songLoadMoreListener = new SongLoadMoreListener(this);

    public AlphaBetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AlphaBetLayout(Context context, AttributeSet attrs, int def) {
        super(context, attrs, def);
        initViews(context);
    }

    /**
     * Both constructors run this, so the views, the handler and the listeners exist before any
     * show method is called.
     */
    private void initViews(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(2130903072, this, true);
        listView = ((MoreListView) findViewById(2131362008));
        alphaBetView = ((AlphaBetView) findViewById(2131362009));
        letterHint = (TextView) findViewById(2131362010);
        // Created on the constructing thread; it posts hideHintTask there.
        handler = new Handler();
        hideHintTask = new HideHintTask(this);

        listView.setOnItemClickListener(new AlphaBetItemClickListener(this));

        alphaBetView.setListener(new LetterSelectHandler(this));
    }

    /**
     * Reached from SingerLoadMoreListener. It shows the footer message, then asks the host, which
     * must be a SingerListActivity, for the next page.
     */
    final void openSingerList() {
        if (loading == false) {
            loading = true;
            listView.showFooterMessage(context.getString(2131296307));
            ((SingerListActivity)context).loadNetSongs();
        }
    }

    /**
     * Reached from SongLoadMoreListener, with the same gating; the host must be a
     * SongListActivity.
     */
    final void openSongList() {
        if (loading == false) {
            loading = true;
            listView.showFooterMessage(context.getString(2131296307));
            ((SongListActivity)context).loadMore();
        }
    }

    public ContractsAdapter getContractsAdapter() {
        return contractsAdapter;
    }

    /**
     * FROM_LOCAL shows the sidebar, and no shown code hides it again. The adapter's source and
     * editable flag are fixed on the first call, so enableFindSongMode has to come before it. Net
     * sources get load-more, while local lists drop the footer.
     */
    public void showSongResources(FindSongSource from, List songResourceList) {
        if (from == FindSongSource.FROM_LOCAL) {
            alphaBetView.setVisibility(View.VISIBLE);
        }
        this.songResourceList = songResourceList;
        if (songResourceAdapter == null) {
            songResourceAdapter = new SearchResultAdapter(context, from);
            songResourceAdapter.setSongs(songResourceList);
            songResourceAdapter.setEditable(showAsFindSong);
            listView.setAdapter(songResourceAdapter);
            if (from == FindSongSource.FROM_NET || from == FindSongSource.FROM_NET_SINGER) {
                listView.setLoadMoreListener(songLoadMoreListener);
            } else {
                listView.removeFooter();
            }
        } else {
            songResourceAdapter.setSongs(songResourceList);
            songResourceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * sourceType is updated on every call, but backKey is stored only while the adapter is being
     * built, so the first call's value is kept. Only FROM_NET attaches singer load-more.
     */
    public void showSongNames(FindSongSource from, List songNameList, String backKey) {
        sourceType = from;
        if (from == FindSongSource.FROM_LOCAL) {
            this.alphaBetView.setVisibility(View.VISIBLE);
        }
        this.songNameList = songNameList;
        if (songNameAdapter == null) {
            this.backKey = backKey;
            songNameAdapter = new SingerIndexAdapter(context, from);
            songNameAdapter.setSingers(songNameList);
            listView.setAdapter(songNameAdapter);
            if (from == FindSongSource.FROM_NET) {
                listView.setLoadMoreListener(singerLoadMoreListener);
            } else {
                listView.removeFooter();
            }
        } else {
            songNameAdapter.setSingers(songNameList);
            songNameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps each sidebar letter to a list position for LetterSelectHandler; until it is set, letter
     * touches move nothing.
     */
    public void setLetterIndex(HashMap letterIndexMap) {
        this.letterIndexMap = letterIndexMap;
    }

    /**
     * Always shows the sidebar; the contacts list has no footer.
     */
    public void setContracts(List contracts) {
        alphaBetView.setVisibility(View.VISIBLE);
        this.contracts = contracts;
        if (contractsAdapter == null) {
            contractsAdapter = new ContractsAdapter(context);
            contractsAdapter.setData(this.contracts);
            listView.setAdapter(contractsAdapter);
            listView.removeFooter();
        } else {
            contractsAdapter.setData(this.contracts);
            contractsAdapter.notifyDataSetChanged();
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public MoreListView getListView() {
        return listView;
    }

    /**
     * Also changes what a tap does in the click listener.
     */
    public void enableFindSongMode() {
        showAsFindSong = true;
    }
}
