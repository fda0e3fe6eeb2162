/*
 * Runs the song search screen: a ViewPager with a song result page (index 0) and a singer result
 * page (index 1), tab headers, a text box and a voice button. Local searches query
 * ResourceDatabase and post the result list to a handler, with what 0 for songs and 1 for singers.
 * Voice results are joined, parsed into song and singer names, written into the search box, and
 * may switch the tab. Between onResume and onPause the activity observes PkManager to join a PK
 * room. joinRandomRoom picks a cached challenge at once, while joinRoomListPk asks for a room sync
 * and lets update pick a room when ROOM_INFO_SYNC arrives; either path then requests the room
 * address, and a ROOM_ADDRESS event launches PkLiveActivity.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.weldabex.logic.base.WebSocketInvoker;
import cn.weldabex.logic.findsong.db.ResourceDatabase;
import cn.weldabex.logic.pk.PkEventType;
import cn.weldabex.logic.pk.PkManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.adatper.EntryListAdapter;
import cn.weldabex.ui.home.adapter.ViewPagerAdapter;
import cn.weldabex.ui.kickhall.manager.PlayerManager;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.http.request.xml.LyricsInfo;
import com.iflytek.http.request.xml.LyricsParser;
import com.iflytek.ihou.app.App;
import com.iflytek.ihou.app.ChallengeApplication;
import com.iflytek.ihou.app.SongMode;
import com.iflytek.ihou.live.FinishBroadcastReceiver;
import com.iflytek.ihou.live.IntentKeys;
import com.iflytek.ihou.live.control.PkLiveActivity;
import com.iflytek.ihou.live.entity.PkUserInfo;
import com.iflytek.ihou.live.managercenter.ChallengeCache;
import com.iflytek.ihou.live.managercenter.ChallengeInfo;
import com.iflytek.ihou.live.managercenter.MemberEntry;
import com.iflytek.ihou.live.managercenter.PkLiveParams;
import com.iflytek.ihou.live.nodejs.NodeJsInvoker;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.iflytek.util.DbUpdateHelper;
import com.iflytek.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import com.iflytek.ihoupkclient.R;

/**
 * 搜索主界面
 */
public class SearchSongsActivity extends BaseActivity implements View.OnClickListener,
        RecognizerDialogListener, Observer {
    /**
     * Page 0 holds the song list and page 1 the singer list, in the order initViewPager adds them;
     * updateTabs moves between them.
     */
    private ViewPager viewPager;
    private LinearLayout songTab;
    private LinearLayout singerTab;

    /**
     * Created in onCreate as a single-thread executor.
     */
    ExecutorService executor;
    LinearLayout searchBoxLayout;
    ImageView voiceSearchButton;
    EntryListAdapter songAdapter;
    SongResultAdapter singerAdapter;
    private TextView backButton;
    private EditText searchEditText;
    /**
     * A SearchResultHandler built in initViews; the local search methods post to it, so initViews
     * must run before any search.
     */
    private Handler handler;
    private ListView songListView = null;
    private ListView singerListView = null;
    /**
     * The room chosen by either join flow. update reads it again when the ROOM_ADDRESS event
     * arrives, so it must be set before the address is requested.
     */
    private MemberEntry roomMatch;
    /**
     * Set by joinRoomListPk and cleared by the first ROOM_INFO_SYNC event after it, so sync events
     * are ignored unless a list-based join is pending.
     */
    private boolean waitingForRoom = false;
    /**
     * Registered for "com.iflytek.selectsong.success" in onResume and unregistered in onDestroy.
     */
    private FinishBroadcastReceiver finishReceiver = new FinishBroadcastReceiver();
    /**
     * Created on the first voice button press and reused after that.
     */
    private RecognizerDialog recognizerDialog = null;

    /**
     * A hidden edit text that takes focus away from the search box. The box's focus state then
     * decides whether the voice button clears the text or starts recognition.
     */
    EditText focusTarget = null;

    /**
     * true 表示歌曲页，false 表示歌手页
     */
    boolean songMode = false;

    /**
     * Picks a room that still has space. If any open room has at least 7 members, it chooses at
     * random among those with the lowest score. Otherwise it chooses among the open rooms with the
     * most members. If no room has space, it returns null.
     */
    private ChallengeInfo pickRandomRoom(List<ChallengeInfo> rooms) {
        // list keeps only rooms with space (currentCount < targetCount); top7 is the subset of
        // those with 7 or more members.
        List<ChallengeInfo> list = new ArrayList<ChallengeInfo>();
        List<ChallengeInfo> top7 = new ArrayList<ChallengeInfo>();
        List<ChallengeInfo> macPlayers = new ArrayList<ChallengeInfo>();
        List<ChallengeInfo> lowestScore = new ArrayList<ChallengeInfo>();
        int maxNum = 0;
        // minScore is only lowered by rooms in top7, while maxNum is taken over every open room.
        int minScore = Integer.MAX_VALUE;
        for (ChallengeInfo item : rooms) {
            if (item.currentCount < item.targetCount) {
                list.add(item);
                if (item.currentCount >= 7) {
                    top7.add(item);
                    if (minScore > item.score) {
                        minScore = item.score;
                    }
                }
                if (maxNum < item.currentCount) {
                    maxNum = item.currentCount;
                }
            }
        }
        // Example: open rooms with counts 3, 5 and 5 give an empty top7 and maxNum 5, so the
        // choice is between the two rooms with 5.
        if (top7.size() == 0) {
            for (ChallengeInfo item : list) {
                if (item.currentCount == maxNum) {
                    macPlayers.add(item);
                }
            }
            int size = macPlayers.size();
            // macPlayers is empty only when no room had space, because at least one open room
            // always matches maxNum.
            if (size == 0) {
                return null;
            }
            // Math.random() returns a value in [0, 1), so index falls in 0..size-1; the clamp
            // keeps it in range.
            int index = (int) (Math.random() * size);
            if (index >= size) {
                index = size - 1;
            }
            return macPlayers.get(index);
        } else {
            // Example: top7 scores 40, 25 and 25 give minScore 25, so one of the two rooms scoring
            // 25 is picked. lowestScore cannot be empty here, because minScore came from a room in
            // top7.
            for (ChallengeInfo item : top7) {
                if (item.score == minScore) {
                    lowestScore.add(item);
                }
            }
            int size = lowestScore.size();
            int index = (int) (Math.random() * size);
            if (index >= size) {
                index = size - 1;
            }
            return lowestScore.get(index);
        }

    }

    /**
     * Passes type 0 to the resource search in FULL_TYPE mode and 1 in any other mode. A null
     * result posts no message.
     */
    void searchSongsLocally(String str) {
        int type = 0;
        if (ChallengeApplication.getContext().getFindSongType() == SongMode.FULL_TYPE) {
            type = 0;
        } else {
            type = 1;
        }
        ArrayList list = ResourceDatabase.getInstance(this)
                .searchResources(str, type);
        if (list != null) {
            Message msg = new Message();
            msg.obj = list;
            msg.what = 0; // 表示是歌曲搜索
            handler.sendMessage(msg);
        }
    }

    /**
     * Unlike the song search, the current SongMode goes to the database as is; results are posted
     * with what 1.
     */
    final void searchSingersLocally(String str) {
        SongMode songMode = ChallengeApplication.getContext().getFindSongType();
        ArrayList list = ResourceDatabase.getInstance(this).searchSingers(str,
                songMode);
        if (list != null) {
            Message msg = new Message();
            msg.obj = list;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }

    /**
     * The handler is assigned last. Giving focus to the hidden field leaves the search box
     * unfocused at start.
     */
    private void initViews() {
        searchBoxLayout = (LinearLayout) findViewById(R.id.search_box_layout); // 搜索框
        songTab = (LinearLayout) findViewById(R.id.search_song_layout); // 搜索歌曲tab控件
        singerTab = (LinearLayout) findViewById(R.id.search_singer_layout); // 搜索歌手tab控件
        voiceSearchButton = (ImageView) findViewById(R.id.voice_search_button); // 搜索按钮
        backButton = (TextView) findViewById(R.id.back_button); // 返回按钮
        searchEditText = (EditText) findViewById(R.id.search_text); // 搜索编辑框
        focusTarget = (EditText) findViewById(R.id.search_text_focus_invi); // 焦点转移目标
        focusTarget.requestFocus();
        handler = new SearchResultHandler(this);// 处理搜索结果
    }

    /**
     * 处理语音识别结果
     * <p>
     * 描述：用于在用于语音识别回调中，处理识别结果。
     * </p>
     * 
     * @param text 识别结果
     */
    private void handleRecognizedText(String text) {
        // The recognized text is encoded as UTF-8 bytes, because LyricsParser reads from a byte
        // stream.
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        try {
            bas.write(text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        LyricsInfo lyricsInfo = new LyricsParser(bas).getResult();
        List<String> songNames = lyricsInfo.names;
        List<String> singerNames = lyricsInfo.singers;
        // A song name wins over a singer name because it is assigned second.
        String filter = "";

        // 先取歌手名
        if (singerNames != null && singerNames.size() > 0) {
            filter = singerNames.get(0);
        }
        // 歌曲名暂优先
        if (songNames != null && songNames.size() > 0) {
            filter = songNames.get(0);
        }
        // If neither list gave a name, the parser's raw text is used. The null branch covers a
        // first list entry that is itself null.
        if ("".equals(filter)) {
            filter = lyricsInfo.rawText;
        } else if (filter == null) {
            filter = "";
        }
        // Text longer than 15 characters is cut to its first 14; a 20-character result keeps 14.
        if (filter.length() > 15) {
            filter = filter.substring(0, 14);
        }
        this.searchEditText.setText(filter);
        searchEditText.setSelection(filter.length());
        // A song name selects the song page. A singer name alone selects the singer page.
        // updateTabs runs only when the pager is not already on that page.
        if (songNames != null && songNames.size() > 0) {
            songMode = true;
            if (viewPager.getCurrentItem() != 0) {
                updateTabs();
            }
        } else if (singerNames != null && singerNames.size() > 0) {
            if (viewPager.getCurrentItem() != 1) {
                songMode = false;
                updateTabs();
            }
        }

    }

    /**
     * The activity itself is the click listener for all four views, and onClick tells them apart
     * by id.
     */
    private void bindListeners() {
        songTab.setOnClickListener(this);
        singerTab.setOnClickListener(this);
        voiceSearchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Views are added song first and singer second, which matches the indexes used by updateTabs.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.search_viewpager);
        List<View> views = new ArrayList<View>();
        View songView = LayoutInflater.from(this).inflate(R.layout.search_song_result, null);
        View singerView = LayoutInflater.from(this).inflate(R.layout.search_singer_result, null);
        songListView = (ListView) songView.findViewById(R.id.song_list_view);
        singerListView = (ListView) singerView.findViewById(R.id.singer_list_view);
        views.add(songView);
        views.add(singerView);
        songAdapter = new EntryListAdapter(this);
        songListView.setAdapter(songAdapter);
        singerAdapter = new SongResultAdapter(this);
        singerListView.setAdapter(singerAdapter);
        // Both adapters are reconfigured when the launching intent carries findsong_from_key
        // 38183.
        int from_key = this.getIntent().getIntExtra("findsong_from_key", -1);
        if (from_key == 38183) {
            songAdapter.markEndOfList();
            this.singerAdapter.enableFromSearch();
        }
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new SearchPageChangeListener(this));
    }

    /**
     * Applies songMode to the tab backgrounds, turns the selected tab's text white and moves the
     * pager to the matching page.
     */
    final void updateTabs() {
        if (songMode) {
            songTab.setBackgroundResource(R.drawable.tab_left_bg_pressed);
            singerTab.setBackgroundResource(R.drawable.tab_right_bg_normal);
            TextView songTabText = (TextView) findViewById(R.id.song_tab_tv);
            songTabText.setTextColor(getResources().getColor(R.color.white_text_color));
            viewPager.setCurrentItem(0);
        } else {
            songTab.setBackgroundResource(R.drawable.tab_left_bg_normal);
            singerTab.setBackgroundResource(R.drawable.tab_right_bg_pressed);
            TextView singerTabText = (TextView) findViewById(R.id.singer_tab_tv);
            singerTabText.setTextColor(getResources().getColor(R.color.white_text_color));
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Hides the soft keyboard through the focused view's window token; does nothing when no view
     * has focus.
     */
    final void hideKeyboard() {
        InputMethodManager imm = null;
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View focusView = SearchSongsActivity.this.getCurrentFocus();
            if (focusView != null) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Copies the signed-in user's fields from App.getUserInfo() into the PkUserInfo that is passed
     * to PkLiveActivity.
     */
    private PkUserInfo createUserEntity() {
        PkUserInfo sm = new PkUserInfo();
        sm.hashId = App.getUserInfo().userHashId;
        sm.nickname = App.getUserInfo().nickName;
        sm.userId = App.getUserInfo().userId;
        sm.picUrl = App.getUserInfo().avatar;
        sm.level = App.getUserInfo().vipLevel;
        return sm;
    }

    /**
     * 请求匹配
     */
    public void joinRandomRoom() {
        // The progress dialog is shown before the cache is checked, and the empty and full
        // branches dismiss it here.
        showProgressDialog();
        // The random pick below covers every cached challenge, full or not; fullness is checked
        // only after the pick.
        List<ChallengeInfo> challenges = ChallengeCache.getInstance().getChallenges();
        int size = challenges.size();
        // With an empty cache the pending resource number is cleared before the dialog closes.
        if (size <= 0) {
            App.mChallengeResourceNo = null;
            runOnUiThread(new SearchSongsCloseDialogTask(this));
            ToastHelper.showTextToast(this, this.getString(R.string.now_no_people_online));
        } else {
            int index = (int) (Math.random() * size);
            if (index >= size) {
                index = size - 1;
            }
            roomMatch = new MemberEntry(challenges.get(index), null);
            if (roomMatch.count >= roomMatch.total) {
                runOnUiThread(new SearchSongsCloseDialogTask(this));
                ToastHelper.showResourceToast(this, R.string.room_is_full);
            } else {
                // In this branch the progress dialog stays open until update handles the
                // ROOM_ADDRESS event.
                NodeJsInvoker.getInstance();
                WebSocketInvoker.getInstance().getRoomAddress(roomMatch.userId);
            }
        }
    }

    /**
     * Sends the ids of all cached challenges for a sync. The room is chosen later in update, which
     * reads the cache again and uses pickRandomRoom.
     */
    public void joinRoomListPk() {
        waitingForRoom = true;
        showProgressDialog();
        List<ChallengeInfo> challenges = ChallengeCache.getInstance().getChallenges();
        JSONArray array = new JSONArray();
        for (ChallengeInfo item : challenges) {
            array.put(item.challengeId);
        }
        NodeJsInvoker.getInstance();
        WebSocketInvoker.getInstance().syncRoomInfo(array);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 38183 leads to a random join and 38441 to a list-based join, but only when the
        // result code is 257. Any other result clears App.mChallengeResourceNo, and other request
        // codes are ignored.
        if (requestCode == 38183) {
            if (resultCode == 257) {
                this.joinRandomRoom();
            } else {
                App.mChallengeResourceNo = null;
            }
        } else if (requestCode == 38441) {
            if (resultCode == 257) {
                this.joinRoomListPk();
            } else {
                App.mChallengeResourceNo = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // The keyboard is hidden through a task posted to the UI thread before the
                // activity finishes.
                runOnUiThread(new HideKeyboardTask(this));
                this.finish();
                break;
            case R.id.voice_search_button:

                // While the search box has focus the voice button acts as a clear button: it
                // empties the text, resets the icon, moves focus to the hidden field and hides the
                // keyboard.
                if (searchEditText.isFocused()) {
                    searchEditText.setText("");
                    voiceSearchButton.setImageResource(R.drawable.voice_search_icon_normal);
                    focusTarget.requestFocus();
                    hideKeyboard();
                } else {
                    if (recognizerDialog == null) {
                        String params = "appid=YOUR_APP_ID,server_url=http://dev.voicecloud.cn/VocAsit.htm";
                        recognizerDialog = new RecognizerDialog(this, params);
                        recognizerDialog.setListener(this);
                    }
                    // Engine parameters and sample rate are applied before every show, not only
                    // when the dialog is created.
                    recognizerDialog.setEngine("aihou", "asr_sch=1,plain_result=1,"
                            + "ptt=0,scn=music", null);
                    recognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);
                    recognizerDialog.show();

                }
                break;
            case R.id.search_song_layout:
                songMode = true;
                updateTabs();

                break;
            case R.id.search_singer_layout:
                songMode = false;
                updateTabs();
                break;
            default:
                break;
        }

    }

    /**
     * Order matters: initViews creates the handler and tabs, and initViewPager creates viewPager,
     * both before updateTabs uses them. The screen opens on the song page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_songs_main);
        initViews();
        initViewPager();
        bindListeners();
        DbUpdateHelper.getInstance().setBackUpContext(getApplicationContext());
        DbUpdateHelper.getInstance().update();
        executor = Executors.newSingleThreadExecutor();
        songMode = true;
        updateTabs();
        searchEditText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
        DbUpdateHelper.getInstance().updateLocal();
    }

    @Override
    public void onEnd(SpeechError error) {

    }

    @Override
    protected void onPause() {
        PkManager.getInstance().deleteObserver(this);
        PlayerManager.getInstance().dismissWaitDlg(this);
        super.onPause();
    }

    @Override
    public void onResults(ArrayList<RecognizerResult> results, boolean isLast) {

        StringBuilder sb = new StringBuilder();
        for (RecognizerResult item : results) {
            sb.append(item.text);
        }
        Log.v("voice_search", "语音搜索文本 = " + sb.toString());
        this.handleRecognizedText(sb.toString());

    }

    @Override
    protected void onResume() {
        PkManager.getInstance().addObserver(this);
        super.onResume();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.selectsong.success");
        registerReceiver(finishReceiver, filter);
    }

    @Override
    public void update(Observable observable, Object data) {

        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) data;
        // Events without a "_type" key are ignored.
        if (map != null && map.containsKey("_type")) {
            if (waitingForRoom && map.get("_type") == PkEventType.ROOM_INFO_SYNC) {
                waitingForRoom = false;
                List<ChallengeInfo> challenges = ChallengeCache.getInstance().getChallenges();
                ChallengeInfo picked = pickRandomRoom(challenges);
                // pickRandomRoom returns null when no synced room has space.
                if (picked == null) {
                    runOnUiThread(new SearchSongsCloseDialogTask(this));
                    ToastHelper.showResourceToast(this, R.string.room_is_full);
                    return;
                }
                roomMatch = new MemberEntry(picked, null);
                if (roomMatch.count >= roomMatch.total) {
                    ToastHelper.showResourceToast(this, R.string.room_is_full);
                } else {
                    WebSocketInvoker.getInstance().getRoomAddress(roomMatch.userId);
                }
            } else if (map.get("_type") == PkEventType.ROOM_ADDRESS) {
                runOnUiThread(new SearchSongsCloseDialogTask(this));
                String roomAddress = (String) map.get("room_address");
                // A null or empty address posts a message task instead of starting the live
                // screen.
                if (StringUtil.isNullOrEmpty(roomAddress)) {
                    runOnUiThread(new SearchSongsMessageTask(this));
                } else {
                    // The live screen gets the room owner's nickname and id from roomMatch, the
                    // user built by createUserEntity and the node address from the event.
                    Intent intent = new Intent(this, PkLiveActivity.class);
                    intent.putExtra(IntentKeys.roomInfo, new PkLiveParams(roomMatch.nickname, roomMatch.userId));
                    intent.putExtra(IntentKeys.usrInfo, createUserEntity());
                    intent.putExtra(IntentKeys.roomNodeAddr, roomAddress);
                    startActivityForResult(intent, 38184);
                    WebSocketInvoker.getInstance().reconnect();
                }
            }
        }
    }

}
