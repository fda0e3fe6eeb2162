/*
 * Lists a user's photo album as a thumbnail grid and, for the user's own album, takes new photos
 * from the camera or gallery and uploads them. onCreate builds the adapter and a thumbnail
 * ImageFetcher before createViews wires them to the grid, and it requests the first page only when
 * no album arrived in the intent. mUserPhotosEntity is the shared state: page requests, item
 * clicks, the detail screen's result and the back-key result all read or replace it. A chosen
 * photo comes back through onActivityResult, and uploadPhoto shrinks, rotates and saves it, then
 * hands it to an UploadTask whose progress shows in a reused dialog.
 */
package com.iflytek.ihoupkclient;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.challenge.control.CancelableProgressDialog;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.PhotoAlbum;
import com.iflytek.http.request.xml.EmptyRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.upload.UploadItem;
import com.iflytek.upload.UploadItemMgr;
import com.iflytek.upload.UploadTask;
import com.iflytek.upload.UploadTaskType;
import com.iflytek.util.DisableImageFetcherScrollListener;
import com.iflytek.util.FileUtil;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.TaskHandlerProgressDialog;
import com.iflytek.util.Util;
import com.iflytek.util.imagefetcher.ImageCache;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.util.imagefetcher.ImageResizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageGridActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private static final String TAG = "ImageGridActivity";
	private static final String IMAGE_CACHE_DIR = "thumbs";
	/**
	 * Width and height requested from ImageResizer.decodeSampledBitmapFromFile when decoding a
	 * photo for upload.
	 */
	private static final int BITMAP_WIDTH = 400;
	private static final int BITMAP_HEIGHT = 400;
	ImageGridAdapter mAdapter;
	ImageFetcher mImageFetcher;
	int mImageThumbSize;
	int mImageThumbSpacing;
	String mCoverHashId;
	PhotoAlbum mUserPhotosEntity = null;
	PostRequest mUserPhotoRequest;
	View popWindowLayout;
	PopupWindow mPopWindow;
	private Button mUploadPhotoButton;
	private String mPhotoName;
	private String mPhotoSavePath;
	private Uri mPhotoSaveUri;
	String mPhotoUploadPath;
	TaskHandlerProgressDialog mTaskHandlerProgressDialog;
	UploadTask mUploadTask;
	/**
	 * Volatile so a write made on one thread is visible to reads on any other.
	 */
	volatile boolean isUserCancel = false;
	private UploadItemMgr.IBuildUploadDataListener mIBuildUploadDataListener = new UploadDataBuilder(
			this);
	private UploadTask.IUploadTaskListener mIUploadTaskListener = new UploadTaskListener(
			this);

	/**
	 * Builds a horizontal progress dialog scaled 0 to 100 that the back key cannot cancel; a
	 * cancel made in code is delivered to UploadCancelListener along with this activity.
	 */
	private CancelableProgressDialog createProgressDialog() {
		CancelableProgressDialog localCancelableProgressDialog = new CancelableProgressDialog(
				this);
		localCancelableProgressDialog.setMax(100);
		localCancelableProgressDialog.incrementProgressBy(0);
		localCancelableProgressDialog
				.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		localCancelableProgressDialog.setTitle("上传进度");
		localCancelableProgressDialog.setCancelable(false);
		localCancelableProgressDialog
				.setOnCancelListener(new UploadCancelListener(this));

		return localCancelableProgressDialog;

	}


	/**
	 * Removes a local photo file; a missing file or a failed delete is ignored, and only a
	 * successful delete is logged.
	 */
	final void deleteUploadPhoto(String paramString) {
		File localFile = new File(paramString);
		if ((localFile.exists())
				&& (localFile.delete()))
			MusicLog.printLog("PhotoUpload", paramString + "文件删除成功");
	}

	private String getCurrentPageIndex() {
		return String.valueOf(getCurrentPageIndexNum());
	}

	/**
	 * Number of pages already loaded, found by ceiling division of the photo count by the page
	 * size. With a page size of 20, 40 photos give (40+19)/20 = 2 and 45 photos give (45+19)/20 =
	 * 3; no album or no photo list gives 0.
	 */
	private int getCurrentPageIndexNum() {
		int index = 0;
		if (mUserPhotosEntity != null && mUserPhotosEntity.photos != null) {
			int pagesize = mUserPhotosEntity.getPageSize();
			int count = mUserPhotosEntity.photos.size();
			index = (count + pagesize - 1) / pagesize;
		}
		return index;

	}

	/**
	 * Timestamp name to the second, used both for the camera file and as the upload item name.
	 */
	private String getFileName() {
		return "image"
				+ new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss")
						.format(new Date());
	}

	private String getNextPageIndex() {

		return String.valueOf(getCurrentPageIndexNum() + 1);
	}

	/**
	 * True only while fewer photos are held than the server's total count, so it is false when no
	 * album has loaded.
	 */
	final boolean haveMore() {
		return (this.mUserPhotosEntity != null)
				&& (this.mUserPhotosEntity.photos != null)
				&& (this.mUserPhotosEntity.photos.size() < this.mUserPhotosEntity
						.getTotalCount());
	}

	private void initPopWindow() {
		((Button) popWindowLayout.findViewById(R.id.select_img_camera))
				.setOnClickListener(new CameraSelectListener(this));
		((Button) popWindowLayout.findViewById(R.id.select_img_file))
				.setOnClickListener(new AlbumSelectListener(this));
		((Button) popWindowLayout.findViewById(R.id.select_img_cancel))
				.setOnClickListener(new PopWindowDismissListener(this));

	}

	/**
	 * Shows the loading dialog, then picks the page from indexType: 1 loads more, 2 reloads the
	 * current page, and anything else starts at page 1. When loading more, a full last page moves
	 * on to the next page, while a partial one is fetched again. With a page size of 20 and a
	 * total of 55, 40 photos request page 3 (the next) and 45 photos also request page 3 (the
	 * current one). The request is kept in mUserPhotoRequest so that cancelling the loading dialog
	 * can abort it.
	 */
	private void requestUserPhotos(String param, int indexType) {
		showDialog(0);
		EmptyRequest localEmptyRequest = new EmptyRequest();
		String nextpage;
		if (indexType == 1) {
			if ((haveMore())
					&& (mUserPhotosEntity.photos.size()
							% mUserPhotosEntity.getPageSize() == 0))
				nextpage = getNextPageIndex();
			else
				nextpage = getCurrentPageIndex();
		} else if (indexType == 2) {
			nextpage = getCurrentPageIndex();
		} else {
			nextpage = "1";
		}
		this.mUserPhotoRequest = RequestFactory
				.createRequestWithListener(localEmptyRequest,
						ApiUrls.getUserPhotosUrl(param, nextpage), true,
						new UserPhotosCallback(this, indexType));
	}

	/**
	 * Decodes the image at imagePath for a 400x400 target and rotates it by the angle
	 * Util.readPicDegree reports. It then saves it as a JPEG in the temp directory under fileName
	 * and starts an UploadPhoto task on that copy. Returns true only when the task was started; a
	 * failed decode, a failed save or a null path shows a toast and returns false.
	 */
	private boolean uploadPhoto(String imagePath, String fileName) {
		boolean flag = false;
		// The progress dialog is created once and reused by later uploads; its dismiss listener
		// goes through a static setter, which onDestroy clears.
		if (mTaskHandlerProgressDialog == null) {
			mTaskHandlerProgressDialog =
					new TaskHandlerProgressDialog(this);
			mTaskHandlerProgressDialog.createCommonDlg(
					R.layout.c_progress_bar_dlg, 0, 0);
			mTaskHandlerProgressDialog.setTitle("上传进度");
			TaskHandlerProgressDialog
					.setIDismissListener(new UploadDialogDismissListener(
							this));
			mTaskHandlerProgressDialog.setProgressMax(100);
		}

		try {
			Bitmap bmp = ImageResizer.decodeSampledBitmapFromFile(imagePath,
					BITMAP_WIDTH, BITMAP_HEIGHT);
			if (bmp == null)
				ToastHelper.showResourceToast(this,
						R.string.photo_album_take_photo_format_error);
			else {
				int degree = Util.readPicDegree(imagePath);
				try {
					this.mPhotoUploadPath = saveMyBitmap(bmp, fileName, degree);
				} catch (IOException e) {
					ToastHelper.showResourceToast(getApplicationContext(),
							R.string.photo_album_take_photo_format_error);
					// Returns before the dialog is shown, so nothing needs dismissing here.
					return flag;
				}
				if (mPhotoUploadPath != null) {
					if (this.mTaskHandlerProgressDialog != null) {
						this.mTaskHandlerProgressDialog.show();
						// Reset to 0 because the same dialog serves every upload.
						this.mTaskHandlerProgressDialog.setProgress(0);
					}
					UploadItem uploadItem = new UploadItem(fileName,
							mPhotoUploadPath);
					this.mUploadTask = new UploadTask(uploadItem,
							this.mIBuildUploadDataListener);
					this.mUploadTask
							.setIUploadTaskListener(this.mIUploadTaskListener);
					this.mUploadTask.upload(UploadTaskType.UploadPhoto);
					flag = true;

				} else {
					ToastHelper.showResourceToast(getApplicationContext(),
							R.string.photo_local_file_not_exist);
				}
			}
		} catch (OutOfMemoryError e) {
			// Decoding or rotating an oversized image can exhaust memory; the dialog is closed and
			// whatever task mUploadTask holds is stopped.
			Toast.makeText(this, "图片过大，获取失败", Toast.LENGTH_SHORT).show();
			if (mTaskHandlerProgressDialog != null) {
				this.mTaskHandlerProgressDialog.dismiss();
			}

			if (mUploadTask != null) {
				mUploadTask.stop();
			}
		}
		return flag;
	}

	/**
	 * Needs mAdapter and mImageFetcher to exist already, which onCreate ensures by calling this
	 * after building them. The scroll listener receives the fetcher. The upload button and its
	 * camera/album popup appear only when App.isMyself accepts mCoverHashId.
	 */
	public void createViews() {
		setContentView(R.layout.image_grid_layout);
		popWindowLayout = View.inflate(this,
				R.layout.select_img_way_pop_window_layout, null);
		initPopWindow();
		GridView mGridView = (GridView) findViewById(R.id.grid);
		mGridView.setAdapter(this.mAdapter);
		mGridView.setOnItemClickListener(this);
		mGridView.setOnScrollListener(new DisableImageFetcherScrollListener(
				this.mImageFetcher));

		mGridView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ColumnCountLayoutListener(this, mGridView));
		mUploadPhotoButton = (Button) findViewById(R.id.image_grid_upload_photo_button);
		if (App.isMyself(mCoverHashId)) {
			mUploadPhotoButton.setVisibility(View.VISIBLE);
			mUploadPhotoButton
					.setOnClickListener(new PopWindowToggleListener(this));
		} else {
			mUploadPhotoButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// The source-choice popup is closed on every result, including a cancelled one.
		if (mPopWindow != null && mPopWindow.isShowing()) {

			mPopWindow.dismiss();
		}
		if (resultCode == Activity.RESULT_OK) {
			// The camera wrote to the path and name chosen in onSelectCamera, which are still held
			// in the fields.
			if (requestCode == AppConstants.requestCamera) {
				uploadPhoto(this.mPhotoSavePath, this.mPhotoName);
			} else if (requestCode == AppConstants.requestAlbum) {
				if (intent == null) {
					return;
				}
				Uri uri = intent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor _c = null;
				// Query errors are swallowed; a null cursor then falls back to the raw path of the
				// URI.
				try {
					_c = getContentResolver().query(uri, filePathColumn, null,
							null, null);
				} catch (Exception e) {
				}
				if (_c == null) {
					String strPath = uri.getPath();
					mPhotoSavePath = strPath;
				} else {
					int column_index = _c
							.getColumnIndex(MediaStore.Images.Media.DATA);
					_c.moveToFirst();
					// Cleared first so that a failed column read leaves null and reaches the error
					// toast, instead of reusing an earlier path.
					mPhotoSavePath = null;
					try {
						mPhotoSavePath = _c.getString(column_index);
					} catch (Exception e) {
					}

					_c.close();

					if (StringUtil.isNullOrWhiteSpace(mPhotoSavePath)) {
						ToastHelper.showTextToast(this, "图片资源错误");
						return;
					}
				}
				// The file name without its extension becomes the upload name; saveMyBitmap
				// appends ".jpg".
				String fileName = FileUtil
						.getFileNameWithoutExt(mPhotoSavePath);
				MusicLog.printLog("PhotoUpload", "相册图片" + mPhotoSavePath + "相册名称"
						+ fileName);
				uploadPhoto(mPhotoSavePath, fileName);
			} else if (requestCode == AppConstants.requestImage) {
				// The detail screen returns an album under "userphotoentity"; only a PhotoAlbum
				// replaces the current one and refreshes the grid.
				Serializable obj = intent.getSerializableExtra("userphotoentity");
				if (obj instanceof PhotoAlbum) {
					mUserPhotosEntity = (PhotoAlbum) obj;
					mAdapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCancelProgressBar(LoadingDialog localPullToRefreshList) {
		super.onCancelProgressBar(localPullToRefreshList);

		// Cancelling the loading dialog also aborts the pending album page request.
		if (mUserPhotoRequest != null)
			mUserPhotoRequest.cancelRequest();
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		this.mCoverHashId = getIntent().getStringExtra("userhashid");
		this.mUserPhotosEntity = (PhotoAlbum) getIntent().getSerializableExtra("userphotoentity");
		this.mImageThumbSize = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_size);
		this.mImageThumbSpacing = getResources().getDimensionPixelSize(
				R.dimen.image_thumbnail_spacing);
		this.mAdapter = new ImageGridAdapter(this, this);
		// Thumbnail cache in the "thumbs" directory, with its memory cache size percent set to
		// 0.15.
		ImageCache.ImageCacheParams localImageCacheParams = new ImageCache.ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		localImageCacheParams.setMemCacheSizePercent(this, 0.15F);
		this.mImageFetcher = new ImageFetcher(this, this.mImageThumbSize);
		this.mImageFetcher.setLoadingImage(R.drawable.empty_comment);
		mImageFetcher
				.setInputStreamParams(new ImageFetcher.InputStreamParams(
						BitmapMultiInputStream.class));
		this.mImageFetcher.addImageCache(localImageCacheParams);
		createViews();
		// Page 1 is fetched only when the caller did not pass an album.
		if (mUserPhotosEntity == null)
			requestUserPhotos(this.mCoverHashId, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.mImageFetcher.closeCache();
		// Clears the static dismiss hook so it no longer holds this activity's listener once the
		// activity is gone.
		TaskHandlerProgressDialog.setIDismissListener(null);
		this.mTaskHandlerProgressDialog = null;

	}

	@Override
	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// A non-negative id opens the detail screen at the tapped index, with the whole album. A
		// negative id counts as the load-more cell and requests more photos with indexType 1.
		if (paramLong >= 0L) {
			Intent localIntent = new Intent(this, ImageDetailActivity.class);
			localIntent.putExtra("extra_image", this.mUserPhotosEntity);
			localIntent.putExtra("extra_image_index", paramInt);
			localIntent.putExtra("userhashid", this.mCoverHashId);
			startActivityForResult(localIntent, AppConstants.requestImage);
		} else {
			requestUserPhotos(this.mCoverHashId, 1);

		}
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Key code 4 is KEYCODE_BACK. The current album goes back to the caller in the launching
		// intent with RESULT_OK (-1). The activity finishes and consumes the key unless the intent
		// carries a non-blank "notfinish" extra; in that case the default key handling runs.
		if (paramInt == 4) {
			if (mTaskHandlerProgressDialog != null) {
				this.mTaskHandlerProgressDialog.dismiss();
			}
			Intent localIntent = getIntent();
			localIntent.putExtra("userphotoentity", this.mUserPhotosEntity);
			setResult(-1, localIntent);
			String strNotFinish = localIntent.getStringExtra("notfinish");
			if (strNotFinish == null || strNotFinish.trim().length() == 0) {
				finish();
				return true;
			}

		}
		return super.onKeyDown(paramInt, paramKeyEvent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, the fetcher abandons pending work, flushes its cache and frees memory;
		// onResume re-enables work and redraws the grid.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
		mImageFetcher.clearMemoryCache();
	}

	@Override
	public void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Opens any image picker; if none can be started, for example because no app matches, a toast
	 * is shown.
	 */
	public void onSelectAlbum() {
		try {
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");
			startActivityForResult(i, AppConstants.requestAlbum);
		} catch (Exception e) {
			ToastHelper.showTextToast(this, "打开本地相册失败");
		}

	}

	public void onSelectCamera() {
		try {
			// The name and path are kept in fields because onActivityResult uploads from these
			// fields, not from the returned intent.
			this.mPhotoName = getFileName();
			this.mPhotoSavePath = StoragePaths.imageDir + this.mPhotoName
					+ ".jpg";
			File localFile = new File(StoragePaths.imageDir);
			if (!localFile.exists()) {
				localFile.mkdirs();
			}
			this.mPhotoSaveUri = Uri.fromFile(new File(this.mPhotoSavePath));
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			// "output" is the MediaStore.EXTRA_OUTPUT key, which asks the camera to write the full
			// image to this file.
			i.putExtra("output", this.mPhotoSaveUri);
			startActivityForResult(i, AppConstants.requestCamera);
		} catch (Exception e) {
			ToastHelper.showTextToast(this, "打开相机失败");
		}
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG to imageTempDir plus fileName plus ".jpg", creating
	 * the directory if needed, then recycles the bitmap, so callers must not use it again. Returns
	 * the path, or null when the file cannot be opened or closed; an IOException from
	 * createNewFile propagates.
	 */
	public String saveMyBitmap(Bitmap bitmap, String fileName)
			throws IOException {
		String str = StoragePaths.imageTempDir + fileName + ".jpg";
		File myCaptureFile = new File(str);
		if (!myCaptureFile.exists()) {
			File localFile = new File(StoragePaths.imageTempDir);
			if (!localFile.exists()) {
				localFile.mkdirs();
			}
		}
		myCaptureFile.createNewFile();
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(myCaptureFile);
		} catch (FileNotFoundException e) {
			MusicLog.printLog("PhotoUpload",
					"ihouFriend----saveMyBitmap---保存图片路径不存在");
			return null;
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			return null;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return str;
	}

	/**
	 * Same as the two-argument version, but first rotates by degree when it is non-zero. A
	 * 90-degree turn of a 400x300 bitmap yields a 300x400 copy; the original is recycled, and the
	 * copy is written and then recycled in turn.
	 */
	public String saveMyBitmap(Bitmap bitmap, String fileName, int degree)
			throws IOException {
		String str = StoragePaths.imageTempDir + fileName + ".jpg";
		File myCaptureFile = new File(str);
		if (!myCaptureFile.exists()) {
			File localFile = new File(StoragePaths.imageTempDir);
			if (!localFile.exists()) {
				localFile.mkdirs();
			}
		}
		myCaptureFile.createNewFile();
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(myCaptureFile);
		} catch (FileNotFoundException e) {
			MusicLog.printLog("PhotoUpload",
					"ihouFriend----saveMyBitmap---保存图片路径不存在");
			return null;
		}
		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			Bitmap newbitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m, true);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = newbitmap;
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		try {
			fos.flush();
			fos.close();
		} catch (IOException e) {
			return null;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return str;
	}

}
