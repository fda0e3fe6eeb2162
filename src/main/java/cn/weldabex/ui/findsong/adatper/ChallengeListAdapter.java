/*
 * Backs a list of ChallengeEntity rows in which only the row at selectedPosition shows its
 * mainLayout, and routes that row's button presses to a ChallengeActionListener. getView derives
 * each row from shared state: the static selectedPosition and progressPanelShown, the current
 * upload id, the mix and upload percentages, and the upload/ringtone mode flags that onClick sets.
 * onClick checks connectivity first, then FindSongMainActivity's static isUploadingWork, isMixing
 * and selectedIndex, before it calls the listener. Most setters call notifyDataSetChanged so the
 * list redraws, but setUploadProgress and clearCurrentUploadId do not. setActionListener must run
 * before any click or toggleSelected, since both call the listener without a null check.
 */
package cn.weldabex.ui.findsong.adatper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.weldabex.ui.findsong.activity.FindSongMainActivity;
import cn.weldabex.ui.kickhall.manager.SeekManager;

import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.ChallengeEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.iflytek.ihoupkclient.R;

public class ChallengeListAdapter extends BaseAdapter implements View.OnClickListener
{
    /**
     * onClick sets these two flags as a pair. getView shows a percentage on the upload button only
     * in uploadMode, and on the ringtone button only in ringtoneMode.
     */
    private boolean uploadMode = true;
    private boolean ringtoneMode = false;

    /**
     * Static, so every adapter instance shares it; -1 means no row is expanded. toggleSelected
     * flips it, and getView sets it once to the current upload row.
     */
    public static int selectedPosition = -1;
    /** 是否显示进度条面板 */
    public static boolean progressPanelShown = false;

    /** 高亮item的位置 */
    private int highlightPosition = -1;

    /** 混音进度 */
    private int mixProgress = -1;

    /** 当前正在上传挑战Id */
    private String currentUploadId = "";

    /** 是否忽略下一次刷新 */
    private boolean ignoreNextUpdate = false;

    /**
     * Upload percentage shown on the row at FindSongMainActivity.selectedIndex. Values of 0 or
     * below are not shown, and 100 brings back the idle label.
     */
    private int uploadProgress = 0;

    /** 是否自动选中当前上传项 */
    private boolean autoSelectPending = true;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Created once in the constructor and refilled in place by setItems, so it is never null;
     * every element is cast to ChallengeEntity.
     */
    private List items;
    private ChallengeActionListener actionListener;
    /**
     * One fifth of the display width in pixels, applied to each of the five action buttons; e.g. a
     * 1080-pixel display gives 216.
     */
    private int itemWidth;
    /**
     * Last holder bound by getView; onClick does not use it and reads the holder from the clicked
     * view's tag instead.
     */
    private ChallengeViewHolder holder;

    /**
     * The context must be an Activity, because this constructor and the toasts in onClick cast it
     * to one.
     */
    public ChallengeListAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.items = new ArrayList();
        // 小按钮的宽度
        itemWidth = ((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth() / 5;
    }

    /**
     * A row with a null challengeId never matches. Otherwise String.equals decides, so a null
     * argument also gives false.
     */
    private boolean matchesUploadId(int position, String challengeId)
    {
        return ((ChallengeEntity)items.get(position)).challengeId == null ? false : ((ChallengeEntity)items.get(position)).challengeId.equals(challengeId);
    }

    /**
     * Rewrites a dash-separated date as a dot-separated one after the creation-time label. When
     * parse throws ParseException, the raw string is shown after the label instead.
     */
    private String formatCreateTime(String createTimeStr)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd ");
        SimpleDateFormat slashFormat = new SimpleDateFormat("yyyy.MM.dd ");
        Date createTime = new Date();
        try
        {
            createTime = sdf.parse(createTimeStr);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            return "创作时间：" + createTimeStr;
        }
        return "创作时间：" + slashFormat.format(createTime);
    }

    /**
     * Does not redraw, so rows keep their upload-row look until the next notifyDataSetChanged.
     */
    public void clearCurrentUploadId()
    {
        currentUploadId = "";
    }

    /**
     * Collapses the progress panel, then selects the row, or deselects it to -1 if it was already
     * selected; e.g. tapping row 3 twice leaves selectedPosition at -1.
     */
    public void toggleSelected(int position)
    {
        // 收起进度条面板
        progressPanelShown = false;

        // The listener is told before selectedPosition changes, so the static field still holds
        // the previous selection during the callback.
        actionListener.onItemSelected(position);

        if (position == selectedPosition)
        {
            selectedPosition = -1;
        }
        else
        {
            selectedPosition = position;
        }
        notifyDataSetChanged();
    }

    /** 绑定监听器 */
    public void setActionListener(ChallengeActionListener listener)
    {
        this.actionListener = listener;
    }

    /** 移除列表中的第一项 */
    public void removeFirstItem()
    {
        // Needs at least two rows, so a sole local row is never removed. Only a first row flagged
        // isLocal is dropped.
        if (items != null && items.size() > 1)
        {
            // 如果第一条是本地记录则移除
            if (((ChallengeEntity)items.get(0)).isLocal)
            {
                items.remove(0);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A pos at or beyond the current size is ignored, and the list is left as it was.
     */
    public void replaceItem(ChallengeEntity challenge, int pos)
    {
        if (items != null && items.size() > pos)
        {
            items.set(pos, challenge);
            notifyDataSetChanged();
        }
    }

    public void setCurrentUploadId(String challengeId)
    {
        currentUploadId = challengeId;
        notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter.
     */
    public void setItems(List items)
    {
        if (this.items != null)
        {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setHighlightPosition(int pos)
    {
        highlightPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * A positive value appears as a percentage on the upload or ringtone button of each local,
     * unmixed row other than the current upload row; 0 or -1 hides it.
     */
    public void setMixProgress(int progress)
    {
        this.mixProgress = progress;
        notifyDataSetChanged();
    }

    /**
     * A missing ConnectivityManager counts as connected, so clicks go ahead. Otherwise there must
     * be an active network that reports connected.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
        {
            return true;
        }
        else
        {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected();
        }
    }

    /**
     * Stores the percentage without redrawing; it shows up the next time the list redraws.
     */
    public void setUploadProgress(int progress)
    {
        this.uploadProgress = progress;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return items != null ? items.get(position) : position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Binds title, singer, cover and time, then tags every button with its position and holder for
     * onClick. After that it picks the upload and ringtone labels and decides which panels this
     * row shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            // Views are looked up once per inflated row and cached in the holder, which becomes
            // the view's tag; recycled rows reuse it.
            holder = new ChallengeViewHolder(this);
            convertView = inflater.inflate(R.layout.challenge_item_train_list, null);
            holder.mainLayout = (RelativeLayout) convertView.findViewById(R.id.rl_main_layout);
            holder.titleText = (TextView) convertView.findViewById(R.id.search_result_item_title);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.search_result_item_subtitle);
            holder.statusText = (TextView) convertView.findViewById(R.id.search_ritem_status);
            holder.editButton = (Button) convertView.findViewById(R.id.btn_edit_train_ware);
            holder.replaceButton = (Button) convertView.findViewById(R.id.btn_replace_train_ware);
            holder.uploadButton = (Button) convertView.findViewById(R.id.btn_upload_train_ware);
            holder.previewButton = (Button) convertView.findViewById(R.id.btn_preview_train_ware);
            holder.progressBar = (SeekBar)convertView.findViewById(R.id.a_seekbar);
            holder.progressBar.setThumbOffset(0);
            holder.playToggleButton = (Button)convertView.findViewById(R.id.station_play_toggle);
            holder.stopButton = (Button)convertView.findViewById(R.id.station_play_stop);
            holder.progressContainer = convertView.findViewById(R.id.kick_progress_panel);
            holder.ringtoneButton = (Button) convertView.findViewById(R.id.btn_ringtone_train_ware);
            holder.actionPanel = (RelativeLayout) convertView.findViewById(R.id.train_item_action_panel);
            holder.normalPanel = (RelativeLayout) convertView.findViewById(R.id.normal_mode_panel);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.search_result_track_icon);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChallengeViewHolder) convertView.getTag();
        }

        // 固定各个按钮的宽度
        holder.editButton.getLayoutParams().width = itemWidth;
        holder.replaceButton.getLayoutParams().width = itemWidth;
        holder.uploadButton.getLayoutParams().width = itemWidth;
        holder.ringtoneButton.getLayoutParams().width = itemWidth;
        holder.previewButton.getLayoutParams().width = itemWidth;

        // Synthetical rows get their own cover image, and all other rows get the default head.
        if (((ChallengeEntity)items.get(position)).isSynthetical)
        {
            holder.coverImage.setImageResource(R.drawable.synthetical_item_head);
        }
        else
        {
            holder.coverImage.setImageResource(R.drawable.user_head_default);
        }

        // 标题
        holder.titleText.setText(((ChallengeEntity)items.get(position)).songName);
        // 副标题
        holder.subtitleText.setText(((ChallengeEntity)items.get(position)).singerName);
        // 创作时间
        if (((ChallengeEntity)items.get(position)).time != null)
        {
            holder.statusText.setText(formatCreateTime(((ChallengeEntity)items.get(position)).time));
        }

        // Position and holder are stored on each view under the tag_pos and tag_holder keys, so
        // the single onClick handler can tell which row was pressed.
        holder.actionPanel.setTag(R.id.tag_pos, position);
        holder.actionPanel.setTag(R.id.tag_holder, holder);

        holder.editButton.setTag(R.id.tag_holder, holder);
        holder.editButton.setTag(R.id.tag_pos, position);
        holder.editButton.setOnClickListener(this);

        holder.previewButton.setTag(R.id.tag_holder, holder);
        holder.previewButton.setTag(R.id.tag_pos, position);
        holder.previewButton.setOnClickListener(this);

        holder.uploadButton.setTag(R.id.tag_pos, position);
        holder.uploadButton.setTag(R.id.tag_holder, holder);
        holder.uploadButton.setOnClickListener(this);

        holder.replaceButton.setTag(R.id.tag_pos, position);
        holder.uploadButton.setTag(R.id.tag_holder, holder);
        holder.replaceButton.setOnClickListener(this);

        holder.ringtoneButton.setTag(R.id.tag_pos, position);
        holder.ringtoneButton.setTag(R.id.tag_holder, holder);
        holder.ringtoneButton.setOnClickListener(this);

        holder.playToggleButton.setTag(R.id.tag_pos, position);
        holder.playToggleButton.setTag(R.id.tag_holder, holder);
        holder.playToggleButton.setOnClickListener(this);

        holder.stopButton.setTag(R.id.tag_pos, position);
        holder.stopButton.setTag(R.id.tag_holder, holder);
        holder.stopButton.setOnClickListener(this);

        // The row whose id equals currentUploadId gets the loading icon and the replace label,
        // whatever the progress values are.
        if (matchesUploadId(position, currentUploadId))
        {
            // 自动选择
            if (autoSelectPending)
            {
                // Only the first bind of an upload row expands it. autoSelectPending is private
                // and is never set back to true, so later upload rows are not auto-selected.
                selectedPosition = position;
                autoSelectPending = false;
            }
            holder.uploadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.synthetical_item_loading, 0,
                    0);
            holder.uploadButton.setText("替换");
            holder.uploadButton.setEnabled(true);
        }
        else
        {
            // 非当前上传项
            if (((ChallengeEntity)items.get(position)).isLocal)
            {
                // Local rows show the upload icon, and server rows show the share icon and label.
                holder.uploadButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kick_upload_button_selector,
                        0, 0);
                holder.uploadButton.setEnabled(true);
            }
            else
            {
                holder.uploadButton
                        .setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.synthetical_item_share, 0, 0);
                holder.uploadButton.setText("分享");
                holder.uploadButton.setEnabled(true);
            }
            // Order of precedence: mix progress for a local, unmixed row; then upload progress for
            // the row at selectedIndex; then the plain upload label. E.g. uploadProgress 40 on
            // that row reads 40%, and 100 goes back to the label.
            if (!((ChallengeEntity)items.get(position)).mixed && ((ChallengeEntity)items.get(position)).isLocal
                    && mixProgress > 0 && uploadMode)
            {
                holder.uploadButton.setText("" + mixProgress + "%");
                Log.v("uploaderror", "mix error");
            }
            else if ((position == FindSongMainActivity.selectedIndex) && uploadMode && uploadProgress > 0)
            {
                holder.uploadButton.setText("" + uploadProgress + "%");
                Log.v("uploaderror", "uppload error");
                if (uploadProgress == 100)
                {
                    holder.uploadButton.setText("上传");
                }
            }
            else
            {
                holder.uploadButton.setText("上传");
            }

            // Non-local rows always read as share, which overrides any percentage set just above.
            if (!((ChallengeEntity)items.get(position)).isLocal)
            {
                holder.uploadButton.setText("分享");
            }

            // The ringtone button uses the same order of precedence as the upload button, but only
            // in ringtoneMode.
            if (!((ChallengeEntity)items.get(position)).mixed && ((ChallengeEntity)items.get(position)).isLocal
                    && mixProgress > 0 && ringtoneMode)
            {
                holder.ringtoneButton.setText("" + mixProgress + "%");
            }
            else if ((position == FindSongMainActivity.selectedIndex) && ringtoneMode
                    && uploadProgress > 0)
            {
                holder.ringtoneButton.setText("" + uploadProgress + "%");
                if (uploadProgress == 100)
                {
                    holder.ringtoneButton.setText("设为彩铃");
                }
            }
            else
            {
                holder.ringtoneButton.setText("设为彩铃");
            }
        }

        // Only the selected row shows mainLayout. Inside it, the progress panel replaces the
        // normal panel when progressPanelShown is set.
        if (selectedPosition == position)
        {
            if (progressPanelShown)
            {
                holder.normalPanel.setVisibility(View.GONE);
                holder.progressContainer.setVisibility(View.VISIBLE);
                // Passes this row's seek bar to SeekManager on every bind while the panel is
                // shown.
                SeekBar bar = (SeekBar)holder.progressContainer.findViewById(R.id.a_seekbar);
                SeekManager.getInstance().updateSeekBar(bar);
                // The edit click sets ignoreNextUpdate after it has already shown the pause icon.
                // The first redraw after that skips the playing check and clears the flag, and
                // later redraws follow SeekManager.isPlaying.
                if (!ignoreNextUpdate)
                {
                    if (SeekManager.getInstance().isPlaying())
                    {
                        holder.playToggleButton.setBackgroundResource(R.drawable.kick_pause_button_selector);
                    }
                    else
                    {
                        holder.playToggleButton.setBackgroundResource(R.drawable.kick_play_button_selector);
                    }
                }
                else
                {
                    ignoreNextUpdate = !ignoreNextUpdate;
                }
            }
            else
            {
                holder.normalPanel.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.GONE);
            }
            holder.mainLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.mainLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * With no network it clears FindSongMainActivity.isUploadingWork, shows a toast and returns.
     * Otherwise each button checks whether its row is busy uploading or mixing before it calls the
     * listener.
     */
    @Override
    public void onClick(View v)
    {
        int position = (Integer) v.getTag(R.id.tag_pos);
        if (!isNetworkAvailable())
        {
            FindSongMainActivity.isUploadingWork = false;
            ToastHelper.showTextToastOnUi((Activity) context, "网络异常");
            return;
        }
        ChallengeViewHolder holder = (ChallengeViewHolder) v.getTag(R.id.tag_holder);
        switch (v.getId())
        {
            case R.id.btn_preview_train_ware:
                // Preview is refused only for the local row that is being uploaded, where position
                // equals selectedIndex.
                if (FindSongMainActivity.isUploadingWork && (position == FindSongMainActivity.selectedIndex && ((ChallengeEntity)items
                        .get(position)).isLocal))
                {
                    ToastHelper.showTextToastOnUi((Activity) context, "歌曲正在上传");
                }
                else
                {
                    actionListener.onPreviewClick(position, holder.previewButton);
                }
                break;
            case R.id.btn_upload_train_ware:
                // A local row that is being mixed is refused first. After that, any local row is
                // refused while an upload runs and selectedIndex is set, and the toast says
                // whether this row or another one is uploading.
                if (FindSongMainActivity.isMixing && ((ChallengeEntity)items.get(position)).isLocal) {
                    ToastHelper.showTextToastOnUi((Activity) context, "歌曲正在混音");
                } else {
                    if (FindSongMainActivity.isUploadingWork && (FindSongMainActivity.selectedIndex != -1 && ((ChallengeEntity)items
                        .get(position)).isLocal))
                    {
                        if (FindSongMainActivity.selectedIndex != -1)
                        {
                            if (FindSongMainActivity.selectedIndex == position)
                            {
                                ToastHelper.showTextToast(context, "本任务正在上传");
                            }
                            else
                            {
                                ToastHelper.showTextToast(context, "其他任务正在上传");
                            }
                        }
                    }
                    else
                    {
                        // Only local rows switch to upload mode and mark an upload as running.
                        // Server rows, whose button is labelled share, go straight to the
                        // listener.
                        if (items != null && items.get(position) != null) {
                           if( ((ChallengeEntity) items.get(position)).isLocal){
                               uploadMode = true;
                               ringtoneMode = false;
                               FindSongMainActivity.isUploadingWork = true;
                           }
                        }
    
                        actionListener.onUploadClick(position, holder.uploadButton);
                    }
                }
                break;
            case R.id.btn_ringtone_train_ware:
                // Unlike upload, the ringtone press sets ringtoneMode and isUploadingWork for any
                // row, local or not.
                if (FindSongMainActivity.isUploadingWork && (position == FindSongMainActivity.selectedIndex && ((ChallengeEntity)items
                        .get(position)).isLocal))
                {
                    ToastHelper.showTextToast(context, "本任务正在上传");
                }
                else
                {
                    if (FindSongMainActivity.isMixing && ((ChallengeEntity)items.get(position)).isLocal) {
                        ToastHelper.showTextToastOnUi((Activity) context, "歌曲正在混音");
                    } else {
                        uploadMode = false;
                        ringtoneMode = true;
    
                        FindSongMainActivity.isUploadingWork = true;
    
                        actionListener.onRingtoneClick(position, holder.ringtoneButton);
                    }
                }
                break;
            case R.id.btn_edit_train_ware:
                // 编辑操作
                if (FindSongMainActivity.isUploadingWork && (position == FindSongMainActivity.selectedIndex && ((ChallengeEntity)items
                        .get(position)).isLocal))
                {
                    ToastHelper.showTextToastOnUi((Activity) context, "歌曲正在上传");

                }
                else if (FindSongMainActivity.isMixing && ((ChallengeEntity)items.get(position)).isLocal) {
                    ToastHelper.showTextToastOnUi((Activity) context, "歌曲正在混音");
                } else {
                    // Shows the progress panel on the clicked row right away and sets the pause
                    // icon. ignoreNextUpdate keeps that icon through the redraw triggered below.
                    holder.normalPanel.setVisibility(View.GONE);
                    holder.progressContainer.setVisibility(View.VISIBLE);
                    holder.playToggleButton.setBackgroundResource(R.drawable.kick_pause_button_selector);
                    progressPanelShown = true;
                    ignoreNextUpdate = true;
                    actionListener.onProgressShow(holder.progressContainer, position);
                    notifyDataSetChanged();
                }
                break;
            case R.id.btn_replace_train_ware:
                if (FindSongMainActivity.isUploadingWork && (position == FindSongMainActivity.selectedIndex && ((ChallengeEntity)items
                    .get(position)).isLocal))
                {
                    ToastHelper.showTextToast(context, "本任务正在上传");
                }
                else
                {
                    if (FindSongMainActivity.isMixing && ((ChallengeEntity)items.get(position)).isLocal) {
                        ToastHelper.showTextToastOnUi((Activity) context, "歌曲正在混音");
                    } else {
                        // Reached only after the same upload and mix checks that the ringtone
                        // button uses.
                        actionListener.onItemPrimaryClick(position);
                    }
                }
                break;
            case R.id.station_play_toggle:
                // Shows the icon for the state after the toggle: play if it is playing now, pause
                // if it is not. This happens before the listener runs.
                if (SeekManager.getInstance().isPlaying())
                {
                    holder.playToggleButton.setBackgroundResource(R.drawable.kick_play_button_selector);
                }
                else
                {
                    holder.playToggleButton.setBackgroundResource(R.drawable.kick_pause_button_selector);
                }
                actionListener.onPlayToggle(position);
                break;
            case R.id.station_play_stop:
                // Clearing the flag keeps the panel hidden on later redraws; the views are hidden
                // here directly, without notifyDataSetChanged.
                progressPanelShown = false;
                holder.normalPanel.setVisibility(View.VISIBLE);
                holder.progressContainer.setVisibility(View.GONE);
                actionListener.onProgressHide(position);
                break;
            default:
                break;
        }
    }

}
