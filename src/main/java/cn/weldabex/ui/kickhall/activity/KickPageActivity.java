/*
 * Shows one kick-hall challenge record: a song banner on top, with the challenger on the left and
 * the host on the right, each with play counts, votes, avatar and tags. onCreate builds the image
 * fetcher and views, reads the launching intent, requests the record detail for the passed id and
 * shows a progress dialog. Every server reply arrives in onResult, keyed by request type. The
 * banner comes either straight from a KickhallModel extra, or from a song-info request whose reply
 * (300) also fetches the kick list (203). The detail reply (221) stores kickhallHigherModel, which
 * shareContent reads once a 231 reply has set the opponent id.
 */
package cn.weldabex.ui.kickhall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weldabex.framework.log.Logger;
import cn.weldabex.framework.net.HttpResult;
import cn.weldabex.framework.net.ResultCode;
import cn.weldabex.logic.findsong.SongPageManager;
import cn.weldabex.logic.kickhall.KickHallRequest;
import cn.weldabex.logic.kickhall.KickhallConfig;
import cn.weldabex.logic.kickhall.model.KickPayload;
import cn.weldabex.logic.kickhall.model.KickhallHigherModel;
import cn.weldabex.logic.kickhall.model.KickhallModel;
import cn.weldabex.share.ShareManager;
import cn.weldabex.ui.base.BaseActivity;
import cn.weldabex.ui.base.TagsLayoutView;

import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.ihou.app.App;
import com.iflytek.ihoupkclient.LoginActivity;
import com.iflytek.ihoupkclient.R;
import com.iflytek.util.StringEventUnit;
import com.iflytek.util.StringUtil;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class KickPageActivity extends BaseActivity {

	/**
	 * Intent extra keys: the record id to open, a string list of record ids, and the back-button
	 * label (default "歌曲页").
	 */
	public static final String CURRENT_ID = "CURRENT_ID";
	public static final String ALL_ID = "ALL_ID";
	public static final String BACK_TXT = "BACK_TXT";

	private static final String TAG = "KickPageActivity";

	private TextView tvSingerName, tvSongName, tvPopularIndex, tvSingerType, tvRank,
			tvChallengerName, tvListenTimesL, tvVotesL, tvHostName, tvListenTimesR, tvVotesR, tvEnjoyL, tvEnjoyR;

	private LinearLayout tvComment, tvShare, tvAnotherItem;

	private ImageView mSingerAvatar;

	private ImageView mHostAvatar, mChallengeAvatar;

	/**
	 * Raw tag lists copied from the loaded detail model and handed to the two TagsLayoutView
	 * groups.
	 */
	private ArrayList mChallengerTags;
	private ArrayList mHostTags;
	/**
	 * Record ids, taken first from the ALL_ID extra (may be null) and replaced by the ids in a
	 * successful 203 reply.
	 */
	ArrayList mAllIdsParcel;
	private TagsLayoutView tagsGroupL, tagsGroupR;
	private static final String HEADER_IMAGE_CACHE_DIR = "header_image";
	private ImageFetcher mHeaderImageFetcher;

	private View mSongInfoView;

	private ImageView mCommentIcon = null;
	private TextView mCommentDes = null;

	/**
	 * Id of the record last requested; requestKickHallDetail overwrites it before sending, so it
	 * tracks the pending request.
	 */
	String mId = "";

	/**
	 * Null until a successful 221 reply; shareContent does nothing while it is null. The local of
	 * the same name in getParcelData shadows it, so the intent's model is never stored here.
	 */
	private KickhallHigherModel kickhallHigherModel;

	private String backText = "歌曲页";

	String mResourceName = "";
	String mResourceNo = "";
	String mSingerName = "";
	int idIndex = 0;

	/**
	 * Loads a different record; going through requestKickHallDetail keeps mId in step with the
	 * request.
	 */
	final void getAnotherItemInfo(String id) {
		requestKickHallDetail(id);
	}

	/**
	 * Both model extras are checked; when both are present the higher model runs second, so its
	 * resource name is the one kept. A missing CURRENT_ID leaves mId null, and onCreate still
	 * requests that id.
	 */
	private void getParcelData() {
		Intent parcelIntent = getIntent();
		if (parcelIntent.getSerializableExtra("kickhallmodel") != null) {
			KickhallModel kickhallModel = (KickhallModel) parcelIntent
					.getSerializableExtra("kickhallmodel");
			mResourceName = kickhallModel.getResourceName();
			Logger.i("KickPageActivity", kickhallModel.toString());
			setBannerData(kickhallModel);
		}
		if (parcelIntent.getSerializableExtra("kickhallhighermodel") != null) {
			KickhallHigherModel kickhallHigherModel = (KickhallHigherModel) parcelIntent
					.getSerializableExtra("kickhallhighermodel");
			mResourceName = kickhallHigherModel.getResourceName();
			mResourceNo = kickhallHigherModel.getResourceNo();
			// Only the resource number is known here, so the banner is fetched; onResult handles
			// the reply as request type 300.
			requestBannerInfo(mResourceNo);
		}

		mId = parcelIntent.getStringExtra(CURRENT_ID);
		Logger.d(TAG, "踢馆记录id + " + mId);
		mAllIdsParcel = parcelIntent.getStringArrayListExtra(ALL_ID);
		// Falls back to the default label when the extra is absent.
		backText = parcelIntent.getStringExtra(BACK_TXT) == null ? "歌曲页" : parcelIntent.getStringExtra(BACK_TXT);
		Logger.e(TAG, backText);
	}

	private void initHeaderImageFetcher() {
		// Memory cache is 10% of the app's memory; the fetcher is sized to the display width and
		// shows the default avatar while loading.
		ImageCache.ImageCacheParams mCacheParams = new ImageCache.ImageCacheParams(this, HEADER_IMAGE_CACHE_DIR);
		mCacheParams.setMemCacheSizePercent(this, 0.1f);
		mHeaderImageFetcher = new ImageFetcher(this, getWindowManager().getDefaultDisplay().getWidth());
		mHeaderImageFetcher.setLoadingImage(R.drawable.default_song_avatar_m);
		mHeaderImageFetcher.setInputStreamParams(new ImageFetcher.InputStreamParams(BitmapMultiInputStream.class));
		mHeaderImageFetcher.addImageCache(mCacheParams);
	}

	private void initView() {
		mCommentIcon = (ImageView) findViewById(R.id.comment_icon);
		mCommentDes = (TextView) findViewById(R.id.comment_des);

		// Orange icon and text when comments are open, pale ones when they are closed.
		if (Util.isOpenComment()) {
			mCommentIcon.setImageResource(R.drawable.comment_on);
			mCommentDes.setTextColor(Color.parseColor("#f36514"));
		} else {
			mCommentIcon.setImageResource(R.drawable.comment_off);
			mCommentDes.setTextColor(Color.parseColor("#F3C9B2"));
		}

		tvSongName = (TextView) findViewById(R.id.tvSongName);
		tvSingerName = (TextView) findViewById(R.id.tvSingerName);
		tvPopularIndex = (TextView) findViewById(R.id.tvPopularIndex);
		tvRank = (TextView) findViewById(R.id.tvRank);
		tvSingerType = (TextView) findViewById(R.id.tvSingerType);

		tvChallengerName = (TextView) findViewById(R.id.tvChallengerName);
		tvListenTimesL = (TextView) findViewById(R.id.tvListenTimesL);
		tvVotesL = (TextView) findViewById(R.id.tvVotesL);
		tvHostName = (TextView) findViewById(R.id.tvHostName);
		tvListenTimesR = (TextView) findViewById(R.id.tvListenTimesR);
		tvVotesR = (TextView) findViewById(R.id.tvVotesR);
		tvEnjoyL = (TextView) findViewById(R.id.kickpage_enjoy_l);
		tvEnjoyR = (TextView) findViewById(R.id.kickpage_enjoy_r);
		tvAnotherItem = (LinearLayout) findViewById(R.id.tv_another_item);
		tvComment = (LinearLayout) findViewById(R.id.kickpage_comment);
		tvShare = (LinearLayout) findViewById(R.id.tv_kickpage_share);

		tagsGroupL = (TagsLayoutView) findViewById(R.id.layout_tags_l);
		tagsGroupR = (TagsLayoutView) findViewById(R.id.layout_tags_r);
		// Tags are display-only on this page.
		tagsGroupL.setTagsClickable(false);
		tagsGroupR.setTagsClickable(false);

		mSongInfoView = findViewById(R.id.tvSongInfo);
		mSongInfoView.setOnClickListener(new SongPageClickListener(this));

		mChallengeAvatar = (ImageView) findViewById(R.id.challenger_avatar);
		mHostAvatar = (ImageView) findViewById(R.id.host_avatar);

		mSingerAvatar = (ImageView) findViewById(R.id.iv_singer_avatar);
	}

	private void requestBannerInfo(String id) {
		new SongPageManager(this).requestSongInfo(false, id);
	}

	private void requestKickHallDetail(String id) {
		mId = id;
		new KickHallRequest(this).requestRecordDetail(false, id);
	}

	private void setBannerData(KickhallModel kickhallModel) {
		mResourceName = kickhallModel.getResourceName();
		// The model uses -1 for "no value", shown as "--"; for example, rank -1 shows "--" and
		// rank 5 shows "5".
		String popularNum = kickhallModel.getHotScore() == -1 ? "--" : String.valueOf(kickhallModel.getHotScore());
		String rankNum = kickhallModel.getRank() == -1 ? "--" : String.valueOf(kickhallModel.getRank());

		mHeaderImageFetcher.loadImage(kickhallModel.getLogoUrl(), mSingerAvatar);

		tvSongName.setText(kickhallModel.getResourceName());
		tvSingerName.setText(kickhallModel.getSingerName());

		mSingerName = kickhallModel.getSingerName();

		TextView tvPopularIndexLab = (TextView) findViewById(R.id.tvPopularIndexLab);
		tvPopularIndexLab.setText("热度指数");
		tvPopularIndex.setText(popularNum);
		tvSingerType.setText(setSingerType(kickhallModel.getSingerType()));
		tvRank.setText(rankNum);
	}

	/**
	 * Maps the singer type code to a rank label: 1 male, 2 female, 3 and 4 both group; any other
	 * code gives an empty string, leaving tvSingerType blank.
	 */
	private String setSingerType(int i) {
		String type = "";
		switch (i) {
		case 1: {// 男声
			type = "男声歌榜排名";
			break;
		}

		case 2: {// 女声
			type = "女声歌榜排名";
			break;
		}

		case 3: {// 组合
			type = "组合歌榜排名";
			break;
		}

		case 4: {// 组合
			type = "组合歌榜排名";
			break;
		}
		}

		return type;
	}

	private void setView() {
		setLButton(backText, R.drawable.btn_back);// 返回按钮文字
		setTitleLabel("踢馆页");// 主标题文字
	}

	/**
	 * Left column is the kicker (challenger) and right is the host; votes get a "票" suffix, so 12
	 * becomes "12票". Share and avatar listeners carry the model, while the another-item and
	 * comment listeners get null.
	 */
	private void setViewData(KickhallHigherModel kickhallHigherModel) {

		tvChallengerName.setText(kickhallHigherModel.getKickerNickName());
		tvListenTimesL.setText(kickhallHigherModel.getKickerBereplayCount());
		tvVotesL.setText(kickhallHigherModel.getKickerBevoteCount() + "票");

		tvHostName.setText(kickhallHigherModel.getHosterNickName());
		tvListenTimesR.setText(kickhallHigherModel.getHosterBereplayCount());
		tvVotesR.setText(kickhallHigherModel.getHosterBevoteCount() + "票");

		mHeaderImageFetcher.loadImage(kickhallHigherModel.getKickerAvatar(), mChallengeAvatar);
		mHeaderImageFetcher.loadImage(kickhallHigherModel.getHosterAvatar(), mHostAvatar);

		mChallengerTags = kickhallHigherModel.getKickerList();
		mHostTags = kickhallHigherModel.getHosterList();

		tvShare.setOnClickListener(new KickPageClickListener(this, kickhallHigherModel));

		tvAnotherItem.setOnClickListener(new KickPageClickListener(this, null));

		tvComment.setOnClickListener(new KickPageClickListener(this, null));

		mChallengeAvatar.setOnClickListener(new KickPageClickListener(this, kickhallHigherModel));
		mHostAvatar.setOnClickListener(new KickPageClickListener(this, kickhallHigherModel));
		// Clearing first keeps tags from a previously shown record from staying when another
		// record is loaded.
		tagsGroupL.clearTags();
		tagsGroupR.clearTags();
		tagsGroupL.setTags(mChallengerTags);
		tagsGroupR.setTags(mHostTags);

	}

	/**
	 * Reads the song name back from the banner view. A null profile or empty hash id sends the
	 * user to LoginActivity. Otherwise the text depends on the user's role in the record: host,
	 * kicker or neither. Sex "2" picks the alternate host or kicker strings. Every variant is
	 * formatted with the opponent id stored by the 231 reply.
	 */
	private void shareContent() {
		// The analytics event fires before any check, so it is counted even when nothing is
		// shared.
		MobclickAgent.onEvent(this, StringEventUnit.EventID_KickShare, App.getLoginUserHashId());
		String resourceName = tvSongName.getText().toString();
		if (null != kickhallHigherModel) {
			String shareInfo = "";
			UserProfile user = App.getUserInfo();
			if (null != user && !TextUtils.isEmpty(user.userHashId)) {
				// 判断用户是否登陆
				if (user.userHashId.equals(kickhallHigherModel.getHosterHashId())) {
					shareInfo = String.format(getString(R.string.kick_success_title_sign),
							KickhallConfig.getInstance().getPkOpponentId());
					if ("2".equals(user.sex)) {
						shareInfo = String.format(getString(R.string.kick_success_title_web_sign1),
								KickhallConfig.getInstance().getPkOpponentId());
					}
				} else if (user.userHashId.equals(kickhallHigherModel.getKickerHashId())) {
					shareInfo = String.format(getString(R.string.kick_success_continue_title_sign), resourceName,
							KickhallConfig.getInstance().getPkOpponentId());
					if ("2".equals(user.sex)) {
						shareInfo = String.format(getString(R.string.kick_success_continue_title_web_sign), resourceName,
								KickhallConfig.getInstance().getPkOpponentId());
					}
				} else {
					shareInfo = String.format(getString(R.string.can_kick_title_sign),
							KickhallConfig.getInstance().getPkOpponentId());
				}
				ShareManager.getInstance().shareNormal(this, "http://www.music.example", "示例站点", shareInfo, null,
						null, KickhallConfig.getInstance().getPkOpponentId());
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kickhall_page);

		// Order matters: setBannerData, reached from getParcelData, needs both the fetcher and the
		// views, so they are built first.
		initHeaderImageFetcher();
		initView();
		getParcelData();
		setView();

		// The dialog is closed by the 221 reply, on success and failure alike.
		requestKickHallDetail(mId);

		showProgressDialog();
	}

	/**
	 * 203 is checked on its own; 221, 300 and 231 are exclusive branches. Only status Succeed with
	 * return code "0000" counts as success.
	 */
	@Override
	public void onResult(int requestType, HttpResult result) {

		// 踢馆列表，保存各踢馆记录id
		if (requestType == 203) {
			if (result != null && result.getStatus() == ResultCode.Succeed
					&& "0000".equals(result.getReturnCode())) {
				// The payload is cast to a list of records, and their ids replace mAllIdsParcel in
				// the order the server sent them.
				List<KickhallHigherModel> list = (List<KickhallHigherModel>) ((KickPayload) result.getData()).getPayload();
				mAllIdsParcel = new ArrayList<String>();
				for (KickhallHigherModel h : list) {
					mAllIdsParcel.add(h.getId());
				}
			}
		}

		// 踢馆记录详情
		if (requestType == 221) {
			if (result != null && result.getStatus() == ResultCode.Succeed
					&& "0000".equals(result.getReturnCode())) {
				this.kickhallHigherModel = ((KickhallHigherModel) result.getData());
				Logger.i("KickPageActivity", kickhallHigherModel.toString());
				setViewData(kickhallHigherModel);
				// The enjoy listeners are attached only here, not in setViewData.
				tvEnjoyL.setOnClickListener(new KickPageClickListener(this, kickhallHigherModel));
				tvEnjoyR.setOnClickListener(new KickPageClickListener(this, kickhallHigherModel));
			}
			closeProgressDialog();
		} else if (requestType == 300) {
			if (null != result && result.getStatus() == ResultCode.Succeed
					&& "0000".equals(result.getReturnCode())) {
				KickhallModel kickhallModel = (KickhallModel) result.getData();
				Logger.i(TAG, "banner 的数据为: " + kickhallModel.toString());
				setBannerData(kickhallModel);
				// Asks for page 1 of the kick list for the banner's resource number; its reply
				// arrives as type 203.
				new KickHallRequest(this).requestKickList(false, kickhallModel.getResourceNo(), 1);
			}
		} else if (requestType == 231) {
			// The first data element is the record id; it is stored in KickhallConfig before
			// shareContent, which reads it back. Return codes without a mapped message show
			// nothing, and a failed request shows the generic failure toast.
			closeProgressDialog();
			if (null != result && result.getStatus() == ResultCode.Succeed) {
				if ("0000".equals(result.getReturnCode())) {
					@SuppressWarnings("unchecked")
					String kickRecordId = ((List<String>) result.getData()).get(0);
					KickhallConfig.getInstance().setPkOpponentId(kickRecordId);
					shareContent();
				} else {
					String tips = (String) KickHallRequest.errorMessages.get(result.getReturnCode());
					if (!StringUtil.isNullOrEmpty(tips)) {
						showToast(tips, result);
					}
				}
			} else {
				showToast(getString(R.string.request_fail));

			}
		}
	}

}
