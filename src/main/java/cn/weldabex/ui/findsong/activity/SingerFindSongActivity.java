/*
 * Shows a singer category menu with four rows. A click on a row opens SingerListActivity with that
 * row's search key ("1" to "4"), its localized title, this page's title as back text and the
 * FROM_NET source, so the list loads from the network. findsong_from_key 38183 is passed on when
 * this activity received it. The back text finishes the activity without starting anything.
 */
package cn.weldabex.ui.findsong.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.findsong.model.FindSongSource;

import com.iflytek.ihou.live.FinishBroadcastReceiver;
import com.iflytek.ihoupkclient.R;

/**
 * 歌手分类页面
 */
public class SingerFindSongActivity extends BaseActivity implements View.OnClickListener {
    ImageView songTypeArrow1;
    ImageView songTypeArrow2;
    ImageView songTypeArrow3;
    ImageView songTypeArrow4;
    private LinearLayout songTypeLayout1;
    private LinearLayout songTypeLayout2;
    private LinearLayout songTypeLayout3;
    private LinearLayout songTypeLayout4;
    private FinishBroadcastReceiver finishReceiver = new FinishBroadcastReceiver();

    /**
     * Hides the shared title bar buttons this page doesn't use and sets the back label and title.
     * It also sets this activity as click listener for the back text and the four rows.
     */
    private void initViews() {

        ((ImageView) findViewById(R.id.home_page_right_button)).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.back_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.back_text)).setText(getString(R.string.find_song));
        ((TextView) findViewById(R.id.page_title_text)).setText(R.string.singer_name);

        findViewById(R.id.my_song_book_button).setVisibility(View.GONE);
        findViewById(R.id.add_download_song_btn).setVisibility(View.INVISIBLE);

        songTypeLayout1 = (LinearLayout) findViewById(R.id.singer_type_layout1);
        songTypeLayout2 = (LinearLayout) findViewById(R.id.singer_type_layout2);
        songTypeLayout3 = (LinearLayout) findViewById(R.id.singer_type_layout3);
        songTypeLayout4 = (LinearLayout) findViewById(R.id.singer_type_layout4);
        songTypeArrow1 = (ImageView) findViewById(R.id.singer_type_arrow_image1);
        songTypeArrow2 = (ImageView) findViewById(R.id.singer_type_arrow_image2);
        songTypeArrow3 = (ImageView) findViewById(R.id.singer_type_arrow_image3);
        songTypeArrow4 = (ImageView) findViewById(R.id.singer_type_arrow_image4);
        findViewById(R.id.back_text).setOnClickListener(this);
        this.songTypeLayout1.setOnClickListener(this);
        this.songTypeLayout2.setOnClickListener(this);
        this.songTypeLayout3.setOnClickListener(this);
        this.songTypeLayout4.setOnClickListener(this);
        bindTouchListeners();
    }

    /**
     * Each row gets its own touch listener class, besides the click listener set in initViews.
     */
    private void bindTouchListeners() {
        this.songTypeLayout1.setOnTouchListener(new SingerPrimaryTouchListener(this));
        this.songTypeLayout2.setOnTouchListener(new SingerSecondaryTouchListener(this));
        this.songTypeLayout3.setOnTouchListener(new SingerTertiaryTouchListener(this));
        this.songTypeLayout4.setOnTouchListener(new SingerQuaternaryTouchListener(this));

    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch; the back case sets it to null so the launch below
        // is skipped.
        Intent intent = new Intent(this, SingerListActivity.class);

        switch (v.getId()) {
            case R.id.singer_type_layout1:
                intent.putExtra("search_key", "1");
                intent.putExtra("title_key", getString(R.string.die_cantankerous));
                break;
            case R.id.singer_type_layout2:
                intent.putExtra("search_key", "2");
                intent.putExtra("title_key", getString(R.string.china_mainland));
                break;
            case R.id.singer_type_layout3:
                intent.putExtra("search_key", "3");
                intent.putExtra("title_key", getString(R.string.taiwan));
                break;
            case R.id.singer_type_layout4:
                intent.putExtra("search_key", "4");
                intent.putExtra("title_key", getString(R.string.korean));
                break;
            case R.id.back_text:
                intent = null;
                finish();
                break;
            // A click on any other view still launches SingerListActivity, with no search_key or
            // title_key extras.
            default:
                break;
        }
        if (intent != null) {
            // The flag is passed on only when it equals 38183, so SingerListActivity can apply the
            // same mode.
            int from_key = this.getIntent().getIntExtra("findsong_from_key", -1);
            if (from_key == 38183) {
                intent.putExtra("findsong_from_key", 38183);
            }
            intent.putExtra("back_key", getString(R.string.singer_name));
            // FROM_NET makes SingerListActivity request singers from the network rather than load
            // them locally.
            intent.putExtra("from_key", FindSongSource.FROM_NET);
            startActivity(intent);
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singer_find_song_main);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.iflytek.selectsong.success");
        registerReceiver(finishReceiver, filter);
    }
}
