/*
 * Song picker for a lead singer, built as a stack of overlapping panes in one FrameLayout: a grid
 * of programs, an alphabet singer list, a paged song list, a two-list search pane and a wait
 * overlay. A grid tap either pages songs from the server or loads singers from the local
 * SongDatabase, and a singer tap loads that singer's songs from the database. Network requests
 * post encrypted XML, and completeRequest matches the reply to the request field that sent it.
 * mSelectViewState, mSearchState and mIndex together decide which pane is visible and what
 * setBackView does. The adapter lists are shared between panes, so each load clears and refills
 * them.
 */
package com.iflytek.ihou.live.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.BaseHttpRequest;
import com.iflytek.http.request.HttpRequestListener;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.SimpleInfo;
import com.iflytek.http.request.entity.SingerEntity;
import com.iflytek.http.request.entity.SongEntity;
import com.iflytek.http.request.xml.MarkRequest;
import com.iflytek.http.request.xml.ProgramListParserXml;
import com.iflytek.http.request.xml.ProgramListResult;
import com.iflytek.http.request.xml.ProgramResourceRequest;
import com.iflytek.http.request.xml.SongListResult;
import com.iflytek.http.request.xml.SongResourceParser;
import com.iflytek.ihoupkclient.R;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.app.SongMode;
import com.iflytek.ihou.live.entity.RoomInfo;
import com.iflytek.util.DesManager;
import com.iflytek.util.ListViewUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageFetcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.UUID;

/**
 * 主唱选歌View实现类
 */
public class SelectSongView extends FrameLayout implements View.OnClickListener,AdapterView.OnItemClickListener, HttpRequestListener,
        ListViewClickHandler {

    private String TAG="SelectSongView";
    private static final String DB_NAME="singer";
    /* 选择项 */
    private LinearLayout mProgramLayout;
    /* 搜索项 */
    private LinearLayout mSearchLayout;
    /* 搜索歌手ListView */
    private ListView mSearchSingerLv;
    /* 搜索歌曲ListView */
    private ListView mSearchSongLv;
    /* 歌手查询结果详细信息Button */
    private Button mSingerSearchMoreBtn;

    private Button mSongSearchMoreBtn;
    /**
     * Page number of the next song page to fetch; it starts at 1 and goes up once per non-empty
     * page, and going back or resetting sets it to 1 again.
     */
    private int mIndex=1;
    /* 音乐节目单对应的网格 */
    private GridView mGridView;
    /* 音乐节目单适配器 */
    private ProgramGridAdapter mGridViewApt;
    /* 请求歌曲节目单信息 */
    private PostRequest mGetProgramlistRequest;
    /* 请求歌曲资源信息 */
    private PostRequest mGetSongResourceRequest;
    /* 存放节目单数据 */
    private List mProgramList;
    /* 适配器数据 */
    private List mSingerAdapterList=null;
    /* 歌手搜索结果 */
    private List mSearchSingerList=null;
    /* 存放歌曲数据 */
    private List  mSongAdapterList=null;
    private List  mSearchSongList=null;
    /* 歌手列表 */
    private AlphabetListView mSingerListView;
    /* 歌曲列表 */
    private ListView mSongListView;
    /* 歌手适配器 */
    private SingerListAdapter mSingerListAdapter;
    /* 歌曲目录适配器 */
    private SongListAdapter mSongAdapter;
    private ProgressBar mWaitProgressBar;
    private LinearLayout mWaitProgressBarLayout;
    private InputMethodManager mInputManager;
    private Context mContext;
    /**
     * Tracks the pane in front, which setBackView uses to choose the previous pane.
     */
    private SelectViewState mSelectViewState;
    private String programType=null;
    private String mProgramNo=null;
    private SongEntity mSongMoreInfo,mSongEmptyInfo;
    private SingerEntity mSingerMoreInfo,mSingerEmptyInfo; 
    private Button mMoreBtn;
    private Stack mViewStateStack= new Stack();
    /**
     * Fractions of the width given to setSelectViewWidth, used for the list width and its left
     * margin.
     */
    private static float ScaleWidth=0.75f;
    private static float ScaleMargin=0.3f;
    /**
     * Number of rows each search list shows before it adds a "more" row.
     */
    private static final int SearchLimit=2;
    /**
     * Marker put in the type field of the "more" sentinel rows; onItemClick checks for it by
     * reference.
     */
    private static final String SearchMore="more";
    private SongListClickListener listener=null;
    /**
     * True from searchByKey until resetCurrentView, so back from any search result returns
     * straight to the program grid.
     */
    private boolean mSearchState=false;
    /**
     * Set only after a successful program-list reply, so initProgramInfo fetches the grid once and
     * later calls only reset the panes.
     */
    private boolean mProgramRequsetComplete=false;
    private static final boolean DEBUG=true;
    public SelectSongView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before initAdapter, because initAdapter uses mContext and the grid and
        // list views that init creates.
        init(context);
        initAdapter();
    }
    
    public SelectSongView(Context context ) {
        super(context);
        init(context);
        initAdapter();
    }

    /**
     * Appends one RoomInfo per program to mProgramList without clearing it, then pushes the list
     * to the grid adapter.
     */
    private void handlerGetProgramInfoRequest(ProgramListResult result) {
        for (int i = 0; i < result.programs.size(); i++) {
            RoomInfo room = new RoomInfo();
            // RoomInfo fields are reused: userNote holds the program type and userPic holds the
            // program number, which onItemClick later reads back.
            room.userNote = ((SimpleInfo) result.programs.get(i)).text;
            room.userName = ((SimpleInfo) result.programs.get(i)).name;
            room.userPic = ((SimpleInfo) result.programs.get(i)).url;
            room.userId = ((SimpleInfo) result.programs.get(i)).note;
            mProgramList.add(room);
        }
        mGridViewApt.setItems(mProgramList);
        mSelectViewState=SelectViewState.ProgramItemView;
    }

    // 处理节目单歌曲查询
    private void handlerGetSongResourceRequest(SongListResult result) {
        // An empty page shows an error toast and leaves mIndex and the current list unchanged.
        if(result.songs.size()>0)
        {
        // Only the first page clears old songs and brings the song list to the front; later pages
        // are appended to the same list.
        if( mIndex==1)
        {
        mSongAdapterList.clear();
        mProgramLayout.setVisibility(INVISIBLE);
        mSingerListView.setVisibility(INVISIBLE);
        mSongListView.setVisibility(VISIBLE);
        mSelectViewState=SelectViewState.SongInfoView;
        }
        mIndex++;
        mSongAdapterList.addAll(result.songs);
        mSongAdapter.setItems(mSongAdapterList);
        // totalCount must parse as an int; for example, with 45 songs in total and 20 per page,
        // the button stays visible after 20 and 40 rows and hides at 45.
        if(Integer.parseInt(result.totalCount)==mSongAdapterList.size())
        mMoreBtn.setVisibility(View.GONE);
        else
            mMoreBtn.setVisibility(View.VISIBLE);
        } else{
            ToastHelper.showTextToast(mContext,mContext.getString(R.string.request_wrong));
        }
    }


    /**
     * Requires mContext to be an Activity, because the focused view is taken from its window; if
     * nothing has focus, the keyboard is left as it is.
     */
    private void hideInputManager() {
        if(mInputManager!=null&&mContext!=null)
        {
        View v = ((Activity)mContext).getCurrentFocus(); 
        if(v!=null)
            mInputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Builds every child pane, leaves all of them except the program grid hidden and wires click
     * listeners to this view.
     */
    private void init(Context context) {
        mContext= context;
        mInputManager = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mSelectViewState=SelectViewState.ProgramItemView;
        mProgramLayout= (LinearLayout)LinearLayout.inflate(context, R.layout.select_song_main_layout, null);
        mSearchLayout= (LinearLayout)LinearLayout.inflate(context, R.layout.select_song_list_layout, null);
        mSearchLayout.setVisibility(GONE);

        mSingerSearchMoreBtn=new Button(mContext);
        mSingerSearchMoreBtn.setText(mContext.getString(R.string.more_singer));
        mSingerSearchMoreBtn.setBackgroundColor(Color.WHITE);
        mSongSearchMoreBtn=new Button(mContext);
        mSongSearchMoreBtn.setText(mContext.getString(R.string.more_song));
        
        mSearchSingerLv=(ListView)mSearchLayout.findViewById(R.id.search_singer_listview);
        mSearchSingerLv.setOnItemClickListener(this);
        mSearchSongLv=(ListView)mSearchLayout.findViewById(R.id.search_song_listview);
        mSearchSongLv.setOnItemClickListener(this);

        mGridView = (GridView) mProgramLayout.findViewById(R.id.select_song_gridview);
        mGridView.setOnItemClickListener(this);
        
        mSongListView = new ListView(mContext);
        mSongListView.setCacheColorHint(0);
        mSongListView.setDivider(getResources().getDrawable(R.drawable.listview_divider));
        mSongListView.setFocusable(true);
        ListViewUtil.setOverscrollFooter(mSongListView, getResources().getDrawable(
                R.drawable.end_shadow));
        mSongListView.setVisibility(INVISIBLE);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View songInfoMore = inflater.inflate(R.layout.songinfo_more_loadingmore_item_layout,
                null);
        // The footer row holds the "load more" button; because it is a footer it sits after the
        // last song and scrolls with the list.
        mSongListView.addFooterView(songInfoMore);// 设置底部布局
        mMoreBtn = (Button) songInfoMore.findViewById(R.id.load_more);// 得到底部布局中按钮
        mMoreBtn.setOnClickListener(this);    
        mSongListView.setOnItemClickListener(this);
        
        mSingerListView =  new AlphabetListView(mContext);
        mSingerListView.setVisibility(INVISIBLE);
  
        mWaitProgressBarLayout=(LinearLayout)LinearLayout.inflate(context, R.layout.waitprogress_layout, null);
        mWaitProgressBarLayout.setVisibility(INVISIBLE);
        mWaitProgressBarLayout.setOnTouchListener(new WaitOverlayTouchListener(this));
        mWaitProgressBar=new ProgressBar(mContext);
        mWaitProgressBar.setVisibility(INVISIBLE);
        mWaitProgressBar.setBackgroundColor(Color.GRAY);       
        mWaitProgressBar.setScrollBarStyle(android.R.attr.progressBarStyleLarge);
        mWaitProgressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_circle));
        
        // FrameLayout draws children in the order they were added, so the wait overlay, added
        // last, covers every other pane while it is shown.
        addView(mProgramLayout);
        addView(mSingerListView);
        addView(mSongListView);
        addView(mSearchLayout);
        addView(mWaitProgressBarLayout);

    }

    // 初始化适配器加载数据
    private void initAdapter() {
        // Creates the shared backing lists and the sentinel rows, then binds each adapter to its
        // list.
        mProgramList = new ArrayList();
        mSingerAdapterList = new ArrayList();
        mSongAdapterList = new ArrayList();
        
        // Sentinel singer row that marks "show all results"; searchSingerByKey appends it when
        // matches exceed the limit.
        mSingerMoreInfo=new SingerEntity();
        mSingerMoreInfo.displayName=mContext.getString(R.string.more_singer);
        mSingerMoreInfo.type=SearchMore;
        
        // Sentinel row shown when a search finds no singer; its type is overwritten with the
        // search keyword each time.
        mSingerEmptyInfo=new SingerEntity();
        mSingerEmptyInfo.displayName=mContext.getString(R.string.empty_singer);
        
        mSongMoreInfo=new SongEntity();
        mSongMoreInfo.title=mContext.getString(R.string.more_song);
        mSongMoreInfo.type=SearchMore;
        
        mSongEmptyInfo=new SongEntity();
        mSongEmptyInfo.title=mContext.getString(R.string.empty_song);
        
        mGridViewApt = new ProgramGridAdapter(mContext, mProgramList);
        mGridView.setAdapter(mGridViewApt);
        mSongAdapter = new SongListAdapter(mContext, mSongAdapterList);
        mSongListView.setAdapter(mSongAdapter);
        mSingerListAdapter = new SingerListAdapter(mContext, mSingerAdapterList);
        mSingerListView.setAdapter(mSingerListAdapter, this);
    }


    // 从本地数据库加载歌手列表信息
    private void loadSingerInfoDataBase(String programeId) {
        // Singers are queried for the given program id under the app's current find-song mode; a
        // null result leaves every pane unchanged.
        SongMode mode=(ChallengeApplication.getContext()).getFindSongType();
        SongDatabase songDb=SongDatabase.getInstance(mContext.getApplicationContext());
        List list=songDb.querySingers(programeId,mode);
        if (list != null) {
            mSingerAdapterList.clear();
            mSingerAdapterList.addAll(list);
            mSingerListAdapter.setItems(mSingerAdapterList);
            mSingerListView.setVisibility(View.VISIBLE);
            mProgramLayout.setVisibility(View.INVISIBLE);
            mViewStateStack.push(mSelectViewState);
            mSelectViewState=SelectViewState.SingerInfoView;
            mSingerListView.setAdapter(mSingerListAdapter, this);
        }
    }


    /**
     * Loads all songs of one singer from the local database at once, so the "load more" button is
     * hidden, and brings the song pane to the front over the grid, singer and search panes.
     */
    private void loadSongInfoDB(String singerId) {
        SongDatabase songDb=SongDatabase.getInstance(mContext.getApplicationContext());
        List list=songDb.querySongs(singerId,0);
        if (list != null) {
            mSelectViewState = SelectViewState.SongInfoView;
            mProgramLayout.setVisibility(GONE);
            mSingerListView.setVisibility(GONE);
            mSearchLayout.setVisibility(GONE);
            mSongListView.setVisibility(VISIBLE);
            mMoreBtn.setVisibility(View.GONE);
            mSongAdapterList.clear();
            mSongAdapterList.addAll(list);
            mSongListView.setAdapter(mSongAdapter);
            mSongAdapter.setItems(mSongAdapterList);
        }
    }
    
    
    // 请求歌曲节目单列表
    private void requestProgramInfo() {
        // Shows the wait overlay until completeRequest or requestError hides it.
        mWaitProgressBarLayout.setVisibility(View.VISIBLE);
        MarkRequest mark = new MarkRequest("5");
        long timestamp = App.getCurrentTimeMills();
        // A fresh 32-character hex nonce is made from a random UUID with its dashes removed.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");

        // The XML is encrypted by DesManager into a string placed in the URL, and the same
        // timestamp and nonce are also appended as plain query parameters.
        ByteArrayOutputStream param = mark.toXml(timestamp, nonce);
        String requestBase64Key = DesManager.DesManagerApp().desEncrypt(
                param.toByteArray());
        try {
            param.close();
        } catch (IOException e1) {
            MusicLog.printLog("iHouPkClient", e1);
        }
        String url = ApiUrls.getProgramListUrl(requestBase64Key)
                + "&timestamp=" + timestamp + "&nonce=" + nonce;
        // Keeping the request in a field lets completeRequest tell this reply from a song-page
        // reply by identity.
        mGetProgramlistRequest = new PostRequest( url,
                DesManager.DesManagerApp().getEncryptByteArrayOutputStream(),false);
        mGetProgramlistRequest.setListener(this);
        mGetProgramlistRequest.startRequest();
    }

    // 请求歌曲资源
    private void requestSongResourceInfo(String pageCode,String index) {
        // Same encrypt-and-post sequence as requestProgramInfo; the page number goes into the URL
        // through index, and the reply comes back to completeRequest as mGetSongResourceRequest.
        mWaitProgressBarLayout.setVisibility(View.VISIBLE);
        ProgramResourceRequest songlistRequest = new ProgramResourceRequest(
        		pageCode, "1");
        long timestamp = App.getCurrentTimeMills();
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");

        ByteArrayOutputStream param = songlistRequest.toXml(timestamp, nonce);
        String requestBase64Key = DesManager.DesManagerApp().desEncrypt(
                param.toByteArray());
        try {
            param.close();
        } catch (IOException e1) {
            MusicLog.printLog("iHouPkClient", e1);
        }
        String url = ApiUrls.getSongProgramPageListUrl(requestBase64Key, index)
                + "&timestamp=" + timestamp + "&nonce=" + nonce;
        mGetSongResourceRequest = new PostRequest( url,
                DesManager.DesManagerApp().getEncryptByteArrayOutputStream(),false);
        mGetSongResourceRequest.setListener(this);
        mGetSongResourceRequest.startRequest();
    }

    // 搜索结果重置
    private void resetCurrentView() {
        // Returns to the program grid, clears the search flag and restarts paging at page 1.
        mIndex=1;
        mSearchState=false;
        mSingerListView.setVisibility(View.GONE);
        mSongListView.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        mProgramLayout.setVisibility(View.VISIBLE);
        mSelectViewState=SelectViewState.ProgramItemView;
    }
    private void searchAllResourceByKey(String keysWords)
    {
        // Both searches fill the shared singer and song adapter lists, each capped at SearchLimit
        // rows plus a "more" row.
        searchSingerByKey(keysWords,SearchLimit);
        searchSongByKey(keysWords,SearchLimit);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchSingerLv.setVisibility(View.VISIBLE);
        mSearchSongLv.setVisibility(View.VISIBLE);
        mProgramLayout.setVisibility(View.GONE);
    }
    // 根据关键字搜索歌手
    private void searchSingerByKey(String keysWords,int max)
    {
        if(mSearchSingerList!=null)
        {
            mSearchSingerList.clear();
            mSearchSingerList=null;
        }
        // The old result list is dropped first; the new full result is kept so that
        // setSingerSearchMore can later show every match.
        mSearchSingerList=SongDatabase.getInstance(mContext.getApplicationContext()).searchSingers(keysWords);
        mSingerAdapterList.clear();
       // Three cases: no match gives the single empty row, max 0 shows every match, and more than
       // max shows the first max matches plus the "more" row. For example, 5 singers with max 2
       // give 3 rows.
       if(mSearchSingerList.size()==0)
       {
           mSingerEmptyInfo.type=keysWords;
           mSingerAdapterList.add(mSingerEmptyInfo);
       }
       else if ( max == 0)
       {
           mSingerAdapterList.addAll(mSearchSingerList);
       }
        else if(mSearchSingerList.size()>max)
        {
            for(int i=0;i<max;i++)
            {
                mSingerAdapterList.add(mSearchSingerList.get(i));
            }
            mSingerAdapterList.add(mSingerMoreInfo);
        }
        else
        {
            mSingerAdapterList.addAll(mSearchSingerList);
        }
        mSingerListAdapter.setItems(mSingerAdapterList);
        // The same SingerListAdapter and backing list also serve the alphabet singer list, so a
        // search replaces what that list shows.
        mSearchSingerLv.setAdapter(mSingerListAdapter);
        
    }
    // 根据关键字搜索歌曲
    private void searchSongByKey(String keysWords,int max)
    {
        if(mSearchSongList!=null)
        {
            mSearchSongList.clear();
            mSearchSongList=null;
        }
        // Same selection rules as searchSingerByKey, applied to songs and the shared song adapter
        // list.
        mSearchSongList=SongDatabase.getInstance(mContext.getApplicationContext()).searchSongs(keysWords);
        mSongAdapterList.clear();
        if(mSearchSongList.size()==0)
        {
            mSongEmptyInfo.type=keysWords;
            mSongAdapterList.add(mSongEmptyInfo);
        }
        else  if ( max == 0)
        {
            mSongAdapterList.addAll(mSearchSongList);
        }
        else if(mSearchSongList.size()>max)
        {
            for(int i=0;i<max;i++)
            {
                mSongAdapterList.add(mSearchSongList.get(i));
            }
            mSongAdapterList.add(mSongMoreInfo);
        }
        else
        {
            mSongAdapterList.addAll(mSearchSongList);
        }
        mSongAdapter.setItems(mSongAdapterList);
        // The song adapter is shared with mSongListView, so search results replace the paged
        // program songs.
        mSearchSongLv.setAdapter(mSongAdapter);
    }
    
    /**
     * Replaces the capped rows with every kept singer match and hides the song results so the
     * singer list fills the search pane.
     */
    private void setSingerSearchMore() {
        mSingerAdapterList.clear();
        mSingerAdapterList.addAll(mSearchSingerList);
        mSingerListAdapter.setItems(mSingerAdapterList);
        mSearchSongLv.setVisibility(View.GONE);
    }

    
    /**
     * Song counterpart of setSingerSearchMore: shows every kept song match and hides the singer
     * results.
     */
    private void setSongSearchMore() {
        mSongAdapterList.clear();
        mSongAdapterList.addAll(mSearchSongList);
        mSongAdapter.setItems(mSongAdapterList);
        mSearchSingerLv.setVisibility(View.GONE);
    }
    
    @Override
    public void cancelHttpRequest(BaseHttpRequest request) {
        
    }

    
    
    @Override
    public void completeRequest(BaseHttpRequest request, ByteArrayOutputStream responseStream) {
        // Either branch hides the overlay; a reply whose returnCode is not "0000" is then ignored
        // without any message.
        if (request == mGetSongResourceRequest) {
            mWaitProgressBarLayout.setVisibility(View.GONE);
            MusicLog.MusicLogInstance().addLog( responseStream.toString());
            
            final SongResourceParser parser = new SongResourceParser(
                    responseStream);
            SongListResult res = parser.getSongList();
            if (res.returnCode != null && res.returnCode.equals("0000")) {
                handlerGetSongResourceRequest(res);
            }
        } else if (request == mGetProgramlistRequest) {
            mWaitProgressBarLayout.setVisibility(View.GONE);
            final ProgramListParserXml parser = new ProgramListParserXml(responseStream);
            ProgramListResult res = parser.getResult();
            if (res.returnCode != null && "0000".equals(res.returnCode)) {
                // Marked complete before the items are added, so later initProgramInfo calls skip
                // the request.
                mProgramRequsetComplete=true;
                handlerGetProgramInfoRequest(res);
            }
        }
        
    }

    @Override
    public int getPosition(String keyword) {
        // Returns the index of the first singer whose sortKey starts with the keyword's letter,
        // ignoring case, or -1 if none does; for example, "b" against sortKeys "Adele" and
        // "Beyond" gives 1.
        int position=-1;
       
        if(keyword!=null&&mSingerAdapterList!=null){;
        int length=mSingerAdapterList.size();
        for(int i=0;i<length;i++)
        { 
        SingerEntity s=(SingerEntity)mSingerAdapterList.get(i);
        if(s==null)continue;
        String text=s.sortKey;
        // Null rows and rows with a blank sortKey are skipped.
        if (!StringUtil.isNullOrWhiteSpace(text)){
            Character char_first=text.charAt(0);
            String sortkey_first=char_first.toString();
            if(keyword.equalsIgnoreCase(sortkey_first))
                        return i; 
            }
        }
        }
        return position;
    }
    
    /**
     * 进入之前确定进入界面内容,每次进入必须调用,否则内容不刷新
     */
    public void initProgramInfo() {
        // The program list is requested only until one request succeeds, but the panes are reset
        // on every call.
        if(!mProgramRequsetComplete)
        requestProgramInfo();
        resetCurrentView();
    }
    
    public void notifyDataSetChanged() {
        // Re-sends the current program list to the grid adapter so the grid redraws.
        mGridViewApt.setItems(mProgramList);
    }
    @Override
    public void onClick(View view) {
        // Asks for the next page of the current program, using the page number that
        // handlerGetSongResourceRequest moved forward.
        if(view==mMoreBtn)
            requestSongResourceInfo(mProgramNo, String.valueOf(mIndex));   
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The parent identifies which of the four lists was tapped; position indexes that list's
        // own backing data.
        if(mGridView==parent)
        {
            RoomInfo program =(RoomInfo) mProgramList.get(position);
            programType=program.userNote;
            mProgramNo = program.userPic;
            // A song-type program pages songs from the server, and a singer-type program loads
            // singers from the local database; any other type does nothing.
            if (AppConstants.pkSong.equalsIgnoreCase(programType)) {
                requestSongResourceInfo(mProgramNo,String.valueOf(mIndex));
            } else if (AppConstants.pkSinger.equalsIgnoreCase(programType)) {
                loadSingerInfoDataBase(mProgramNo);
            }            
        }
        else if(mSongListView==parent)
        {
            SongEntity song = (SongEntity) mSongAdapterList.get(position);
            String soundID = song.songId;
            // The listener must have been set through setOnSelectSongListener before a song can be
            // tapped.
            listener.onSongListClick(soundID);
        }
        else if(mSearchSingerLv==parent)
        {
            hideInputManager();
            SingerEntity singer = (SingerEntity) mSingerAdapterList.get(position);
            // The sentinel row is recognised by its type being the SearchMore constant; the empty
            // row has no singerId and is ignored.
            if(SearchMore==singer.type)
            {
               setSingerSearchMore();
            }
            else if(singer.singerId!=null)
            {
                loadSongInfoDB(singer.singerId);
            }
        }
        else if(mSearchSongLv==parent)
        {
            hideInputManager();
            SongEntity song = (SongEntity) mSongAdapterList.get(position);
            if(SearchMore==song.type)
            {
                setSongSearchMore(); 
            }
            else if(song.songId!=null)
            {
                String soundID = song.songId;
                listener.onSongListClick(soundID);
            }
        }
    }

    @Override
    public void onListViewClick(AdapterView<?> parent, View view, int position, long id) {
        // Handles a tap on a singer row of the alphabet list by loading that singer's songs.
        if (mSingerAdapterList.size() >= position) {
            SingerEntity singer = (SingerEntity) mSingerAdapterList.get(position);
            loadSongInfoDB(singer.singerId);
        }
    }

    @Override
    public void requestError(BaseHttpRequest request, String error) {
        // Any failed request hides the overlay and shows the same network toast, whichever request
        // failed.
        mWaitProgressBarLayout.setVisibility(View.GONE);
        ToastHelper.showTextToast(mContext, getResources().getString(R.string.challenge_check_network));
    }


    public void searchByKey(String key) {
     // 关闭所有界面,弹出查询结果
        mSearchState=true;
        searchAllResourceByKey(key);
       
    }

    public void setAdapter(ProgramGridAdapter adapter) {
        // Replaces the grid adapter; later program replies and notifyDataSetChanged feed this
        // adapter.
        this.mGridViewApt=adapter;
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);
    }
    /**
     * 切换界面
     */
    public boolean setBackView(){
        // Returns true only when the program grid is already in front and nothing is loading or
        // being searched, which means the caller can leave this view; every other case moves back
        // one pane and returns false.
        boolean flag=false;
        // While the overlay is shown over the grid, back cancels the pending requests so the user
        // is not stuck waiting.
        if(mWaitProgressBarLayout.isShown()&&SelectViewState.ProgramItemView==mSelectViewState)//收到数据没显示前,就让流动有退出方式
        {
           if(mGetSongResourceRequest!=null)
               mGetSongResourceRequest.cancelRequest();
           mGetProgramlistRequest.cancelRequest();
           mWaitProgressBarLayout.setVisibility(View.INVISIBLE);
        }
        else if(mSearchState)//搜索事情比较特殊,与其他Pk不同的显示交替
        {
            resetCurrentView();
        }
        else if(SelectViewState.ProgramItemView==mSelectViewState)
        {      
            // Nothing to go back to inside this view.
            flag=true;
        }
        else{
        // Singer programs step back song list, then singer list, then grid; song programs go
        // straight from the song list to the grid.
        if(AppConstants.pkSinger.equalsIgnoreCase(programType)){ 
            if(SelectViewState.SingerInfoView==mSelectViewState){
                mSingerListView.setVisibility(INVISIBLE);
                mProgramLayout.setVisibility(VISIBLE);
                mSelectViewState=SelectViewState.ProgramItemView;
            }
            else if(SelectViewState.SongInfoView==mSelectViewState)
            {
                mIndex=1;
                mSongListView.setVisibility(INVISIBLE);
                mSingerListView.setVisibility(VISIBLE);
                mSelectViewState=SelectViewState.SingerInfoView;
            }
        }
        else{
            // Resets paging and scrolls to the top so the next program starts at its first page.
            mIndex=1;
            mSongListView.setSelection(0);
            mSongListView.setVisibility(INVISIBLE);                 
            mProgramLayout.setVisibility(VISIBLE);
            mSelectViewState=SelectViewState.ProgramItemView;
        } 
        }
        return flag;   
    }

    public void setImageFetcher(ImageFetcher fetcher) {
        // Passes the fetcher to whatever grid adapter is current.
        mGridViewApt.setImageFetcher(fetcher);      
    }

    public void setOnSelectSongListener(SongListClickListener listener) {
        this.listener = listener;
    }


    public void setSearchBackView() {
        // Acts only when the grid is the current state, hiding both list panes and showing the
        // grid.
        if(mSelectViewState==SelectViewState.ProgramItemView){
            mSingerListView.setVisibility(INVISIBLE);
            mSongListView.setVisibility(INVISIBLE);
            mProgramLayout.setVisibility(VISIBLE);   
        }
        else if(mSelectViewState==SelectViewState.SingerInfoView){
            
        } 
        else if(mSelectViewState==SelectViewState.SongInfoView){
            
        }  
        
    }

    public void setSelectViewWidth(int width) {
        // For example, a width of 800 gives lists 600 pixels wide with a 240 pixel left margin.
        FrameLayout.LayoutParams param=new LayoutParams((int)(width*ScaleWidth),FrameLayout.LayoutParams.MATCH_PARENT );
        param.leftMargin= (int)(width*ScaleMargin);
        mSongListView.setLayoutParams(param);  
        mSingerListView.setLayoutParams(param);  
        
    }

    public void setSingerListInfo(List list) {
      if(list!=null)
      {
          mSingerAdapterList.clear();
          mSingerAdapterList.addAll(list);
          // Creates and binds a singer adapter only if none exists yet; otherwise it refreshes the
          // existing one.
          if(mSingerListAdapter == null)
          {
              mSingerListAdapter=new SingerListAdapter(mContext, mSingerAdapterList);
              mSingerListView.setAdapter(mSingerListAdapter, this);
          }
          else 
          {
              mSingerListAdapter.setItems(mSingerAdapterList);
          }
          mSingerListView.setVisibility(View.VISIBLE);
          mProgramLayout.setVisibility(View.INVISIBLE);
      }  
    }


    @Override
    public void startHttpRequest(BaseHttpRequest request, String remark) {
        
    }

    
}
