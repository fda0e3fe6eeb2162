/*
 * Lets the logged-in user edit nickname, phone number, signature, sex and avatar, and sends the
 * edits to the server. onCreate wires the views, fills them from App.getUserInfo() and registers
 * an SMS receiver; onClick handles every button, including the two buttons of a bottom menu dialog
 * whose meaning depends on mDialogType. An avatar change goes from camera or gallery to the system
 * crop activity, then saves the cropped bitmap and uploads it through UploadTask, whose callbacks
 * build the request header and store the returned URL. A non-empty phone number must pass SMS code
 * verification (mIsConfirm) before saving, and the receiver can fill in that code.
 */
package com.iflytek.ihoupkclient;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.SmsMessage;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.voicefx.BitmapHelper;
import com.iflytek.challenge.control.LoadingDialog;
import com.iflytek.challenge.control.ToastHelper;
import com.iflytek.challenge.entity.AppConstants;
import com.iflytek.download.entity.StoragePaths;
import com.iflytek.http.BitmapMultiInputStream;
import com.iflytek.http.RequestFactory;
import com.iflytek.http.request.ApiUrls;
import com.iflytek.http.request.PostRequest;
import com.iflytek.http.request.entity.CoverInfo;
import com.iflytek.http.request.entity.UserProfile;
import com.iflytek.http.request.xml.PhoneNoRequest;
import com.iflytek.http.request.xml.ReturnResultXml;
import com.iflytek.http.request.xml.SmsSendRequest;
import com.iflytek.http.request.xml.UserIdRequest;
import com.iflytek.http.request.xml.UserInfoUpdateRequest;
import com.iflytek.ihou.app.App;
import com.iflytek.upload.UploadItem;
import com.iflytek.upload.UploadItemMgr.IBuildUploadDataListener;
import com.iflytek.upload.UploadTask;
import com.iflytek.upload.UploadTask.IUploadTaskListener;
import com.iflytek.upload.UploadTaskType;
import com.iflytek.util.MusicLog;
import com.iflytek.util.StringUtil;
import com.iflytek.util.imagefetcher.ImageCache.ImageCacheParams;
import com.iflytek.util.imagefetcher.ImageFetcher;
import com.iflytek.util.imagefetcher.ImageFetcher.InputStreamParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 用户信息编辑页面
 */
public class MyInfoEditorActivity extends BaseActivity implements OnClickListener, IBuildUploadDataListener, IUploadTaskListener
{
    private static final String IMAGE_CACHE_DIR = "UserInformationActivityUserTile";// 头像图片缓存的名称
    /**
     * Stored in mDialogType by showEditDialog; onClick reads it to decide what btn_takephoto and
     * btn_pickphoto mean.
     */
    private final int CHOOSE_PHOTO = 0;// 对话框类型：选择头像来源(拍照或图片库)
    private final int CHOOSE_SEX = 1;// 对话框类型：选择性别
    /**
     * Passed as both outputX and outputY of the crop intent, so together with aspectX/aspectY of 1
     * the cropped avatar comes back as a 300 by 300 square.
     */
    private static final int BITMAP_WIDTH = 300;// 设置裁剪之后的图片大小的宽高为300像素
    private final int mUpdateTimeMessage = 1;
    private final int mStopUpdateTimeMessage = 2;
    private final int mCountDownTime = 60;

    ImageView mUserTile;// 用户的头像
    private EditText mNickNameEditText;// 昵称一栏的选择器
    private EditText mPhoneNumEditText;// 手机号码一栏的选择器
    private EditText mSignatureEditText;// 签名(自我介绍)栏的选择器
    private TextView mSexType;// 显示性别类型的文本视图选择器

    private UploadTask mUploadTask;
    private PostRequest mCurrentRequest;

    private InputMethodManager mInputManager;

    /**
     * Set by onSelectCamara to the file the camera writes to, and by the gallery branch of
     * onActivityResult to the picked image's file path.
     */
    private String mPhotoSavaPath;// 用户拍照之后或者选择相册后保存头像的地址
    private Uri mPhotoSaveUri;// 用户拍照之后或者选择相册后保存头像的Uri
    /**
     * startCropPhoto first sets this to imageTempDir plus mPhotoName plus ".jpg"; the crop result
     * handler then replaces it with the path returned by BitmapHelper.saveBitmapToFile, and that
     * path is uploaded and later deleted.
     */
    private String mPhotoUploadPath;// 用户拍照之后或者选择相册后进行裁剪的头像的地址
    private Uri mPhotoUploadUri;// 用户拍照之后或者选择相册后进行裁剪的头像的Uri
    /**
     * Must be set before startCropPhoto runs, because both the temporary crop path and the saved
     * upload file are named from it; onSelectCamara sets it before launching the camera, and the
     * gallery branch sets it just before cropping.
     */
    private String mPhotoName;// 上传图片的文件名字, 中间变量
    /**
     * Holds only the most recently shown menu from showEditDialog, which the menu button cases of
     * onClick dismiss.
     */
    private Dialog menuDialog;

    TextView mComfirmBtn;

    private View mUploadUserTileView;
    private View mSaveButton;
    View mPhoneView;
    View mVerificationView;
    EditText mVerifiedCodeEdite;
    TextView mGetCodeBtn;
    private View mSexView;
    private TextView mBackBtn;

    ImageFetcher mImageFetcher;
    /**
     * Either CHOOSE_PHOTO or CHOOSE_SEX, whichever was passed to the last showEditDialog call.
     */
    private int mDialogType;

    private void findView()
    {
        mUserTile = (ImageView) findViewById(R.id.user_tile_image_view);
        mUploadUserTileView = findViewById(R.id.upload_user_tile_view);
        mNickNameEditText = (EditText) findViewById(R.id.user_nickName_editText);
        mPhoneNumEditText = (EditText) findViewById(R.id.user_phoneNum_editText);
        mSignatureEditText = (EditText) findViewById(R.id.user_signature_edit_text);
        mSaveButton = findViewById(R.id.save_userInfo_button);
        mVerificationView = findViewById(R.id.verification_view);
        mVerifiedCodeEdite = (EditText) findViewById(R.id.verification_code_edittext);
        mGetCodeBtn = (TextView) findViewById(R.id.get_code_tv);
        mComfirmBtn = (TextView) findViewById(R.id.comfirm_verification_code_tv);
        mBackBtn = (TextView) findViewById(R.id.titlebar_back_btn);
        mSexView = findViewById(R.id.user_sex_view);
        mSexType = (TextView) findViewById(R.id.sex_textView);
        mPhoneView = findViewById(R.id.user_phoneNum_view);
    }

    private void prepareView()
    {
        // Both watchers receive the activity itself, so they can reach its package-visible fields
        // such as mVerificationView and mGetCodeBtn.
        mPhoneNumEditText.addTextChangedListener(new PhoneNumberWatcher(this));
        mVerifiedCodeEdite.addTextChangedListener(new VerificationCodeWatcher(this));
        // Every clickable view, and later the dialog buttons, share this activity as their
        // listener, so onClick must switch on the view id.
        mUploadUserTileView.setOnClickListener(this);
        mSaveButton.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mGetCodeBtn.setOnClickListener(this);
        mComfirmBtn.setOnClickListener(this);
        mSexView.setOnClickListener(this);
    }

    /**
     * 将用户的个人信息显示到各个控件，并初始化输入法
     */
    private void initView()
    {
        // 加载用户信息到相关控件
        mInputManager = (InputMethodManager) getSystemService(MyInfoEditorActivity.INPUT_METHOD_SERVICE);
        // Relies on App.getUserInfo() returning a loaded profile; its nickName, phoneNumber and
        // introduction become the values that isInfoChanged compares against.
        UserProfile userInfo = App.getUserInfo();

        mNickNameEditText.setText(userInfo.nickName);
        mPhoneNumEditText.setText(userInfo.phoneNumber);
        mSignatureEditText.setText(userInfo.introduction);
        // 显示性别并加载头像图片
        if ("1".equalsIgnoreCase(userInfo.sex))
        {
            mSexType.setText("男");
        }
        else if ("2".equalsIgnoreCase(userInfo.sex))
        {
            mSexType.setText("女");
        }
        else
        {
            mSexType.setText("未知");
        }
        // mImageFetcher has to exist already, which is why onCreate calls initImageFetcher before
        // initView.
        mImageFetcher.loadImage(userInfo.avatar, mUserTile);
    }

    /** 初始化图片加载器 */
    private void initImageFetcher()
    {
        ImageCacheParams cacheParams = new ImageCacheParams(this, IMAGE_CACHE_DIR);
        // With both the memory and the disk cache turned off, the avatar is fetched again every
        // time the page opens, so a newly uploaded avatar is not covered by a stale cached copy.
        cacheParams.memoryCacheEnabled = false;
        cacheParams.diskCacheEnabled = false;
        // The fetcher scales images to the user_tile_width dimension, and BitmapMultiInputStream
        // is set as the class it uses for the input stream.
        mImageFetcher = new ImageFetcher(this, getResources().getDimensionPixelSize(R.dimen.user_tile_width));
        mImageFetcher.setLoadingImage(R.drawable.user_image_icon_default);
        mImageFetcher.setInputStreamParams(new InputStreamParams(BitmapMultiInputStream.class));
        mImageFetcher.addImageCache(cacheParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View userInforView = inflater.inflate(R.layout.activity_userinfor, null);
        setContentView(userInforView);

        // Order matters: the fetcher must exist before initView loads the avatar, and findView
        // must assign the fields before prepareView attaches listeners to them.
        initImageFetcher();
        findView();
        prepareView();
        initView();

        IntentFilter filter = new IntentFilter();
        // Listens for incoming SMS so the verification code can be filled in automatically; the
        // highest priority lets this receiver run ahead of lower-priority receivers of the ordered
        // broadcast.
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        // The broadcastPermission argument makes Android deliver only broadcasts whose sender
        // holds BROADCAST_SMS, which keeps ordinary apps from injecting fake SMS intents.
        registerReceiver(mSmsReceiver, filter, "android.permission.BROADCAST_SMS", null);
        // Checked in onDestroy so that unregisterReceiver only runs after a successful
        // registration.
        mHasRegisterReceiver = true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        mImageFetcher.closeCache();
        if (mHasRegisterReceiver)
        {
            unregisterReceiver(mSmsReceiver);
        }
    }

    /**
     * 按返回键时关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // finish is called for the back key, but the event still goes on to super.onKeyDown; the
        // unsaved-changes prompt is shown only for the title bar back button.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 修改图片并显示 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results skip every branch and only reach the super call.
        if (resultCode == RESULT_OK)// 成功返回
        {
            if (requestCode == AppConstants.requestCamera)// 请求本地相机
            {
                // The camera wrote its image to mPhotoSaveUri through EXTRA_OUTPUT, so the
                // returned intent is not needed here and that uri is cropped directly.
                startCropPhoto(mPhotoSaveUri);
            }
            else if (requestCode == AppConstants.requestAlbum)// 图库选择
            {
                if (data == null)
                {
                    return;
                }
                Uri uri = data.getData();
                String[] proj =
                { MediaStore.Images.Media.DATA };
                // Looks up the MediaStore DATA column to turn the returned content uri into a file
                // path; when the query returns no cursor, the uri's own path is used instead.
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor == null)
                {
                    mPhotoSavaPath = uri.getPath();
                }
                else
                {
                    try
                    {
                        int columIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // If the cursor is empty or lacks the column, the exception is swallowed
                        // after closing the cursor and mPhotoSavaPath keeps its earlier value; the
                        // crop below still runs on the original uri.
                        cursor.moveToFirst();
                        mPhotoSavaPath = cursor.getString(columIndex);
                        cursor.close();
                    }
                    catch (Exception e)
                    {
                        if (cursor != null)
                        {
                            cursor.close();
                        }
                    }
                }
                mPhotoName = NewFileName();
                startCropPhoto(uri);
            }
            else if (requestCode == AppConstants.requestImage)// 裁剪图片之后
            {
                Bitmap bitmap = null;
                // When the crop activity returns no intent, the block is skipped and the null
                // check below uploads whatever mPhotoUploadPath startCropPhoto last stored.
                if (data != null)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        // Because startCropPhoto sets return-data to true, the crop activity
                        // normally puts the bitmap itself under the "data" extra; decoding a file
                        // from the returned uri is the fallback for crop apps that return a uri
                        // instead.
                        bitmap = (Bitmap) extras.get("data");
                    }
                    if (bitmap == null)
                    {
                        Uri uri = data.getData();
                        if (uri != null)
                        {
                            String path = uri.getPath();
                            bitmap = BitmapFactory.decodeFile(path);
                        }
                    }
                    if (bitmap == null)
                    {
                        ToastHelper.showResourceToast(this, R.string.invalid_user_tile);
                        return;
                    }

                    try
                    {
                        // 将最终生成的图片用于保存用户的头像
                        mPhotoUploadPath = BitmapHelper.saveBitmapToFile(bitmap, mPhotoName);
                    }
                    catch (IOException e)
                    {
                        MusicLog.printLog("iHouPkClient", e);
                        ToastHelper.showResourceToast(this, R.string.invalid_user_tile);
                        return;
                    }
                }
                // Both the name and the path are needed: the name identifies the UploadItem and
                // the path gives the file whose bytes are sent.
                if (mPhotoName == null || mPhotoUploadPath == null)
                {
                    ToastHelper.showResourceToast(this, R.string.invalid_user_tile);
                    return;
                }
                uploadPhoto(mPhotoName, mPhotoUploadPath);
            }
        }
        // Reached on every path that does not return early, including cancelled results, which
        // skip all the branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据传递进来的路径来对图片进行裁剪
     * 
     * @param uri
     */
    private void startCropPhoto(Uri uri)
    {
        // The temporary directory is created if it is missing, so that later writes into it do not
        // fail for lack of a parent folder.
        mPhotoUploadPath = StoragePaths.imageTempDir + mPhotoName + ".jpg";
        File tempFile = new File(StoragePaths.imageTempDir);
        if (!tempFile.exists())
        {
            tempFile.mkdirs();
        }
        mPhotoUploadUri = Uri.fromFile(new File(mPhotoUploadPath));
        try
        {
            // Uses the crop action, which not every device offers; startActivityForResult then
            // throws (for example ActivityNotFoundException), and the catch shows a toast saying
            // the phone cannot crop.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);

            intent.putExtra("outputX", BITMAP_WIDTH);
            intent.putExtra("outputY", BITMAP_WIDTH);
            intent.putExtra("scale", true);
            intent.putExtra("noFaceDetection", true);

            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // Asks for the cropped bitmap inline in the result extras, which the requestImage
            // branch of onActivityResult reads first.
            intent.putExtra("return-data", true);
            startActivityForResult(intent, AppConstants.requestImage);
        }
        catch (Exception e)
        {
            MusicLog.printLog("MyInfoEditorActivity", e.toString());
            ToastHelper.showTextToastOnUi(this, "对不起，手机不支持图片裁剪功能,无法修改头像");
        }

    }

    /**
     * 打开手机的所有图库
     */
    private void onSelectAlbum()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, AppConstants.requestAlbum);
        }
        catch (Exception e)
        {
            ToastHelper.showTextToast(this, "打开本地相册失败");
        }
    }

    /** 打开本地相机 */
    private void onSelectCamara()
    {
        try
        {
            mPhotoName = NewFileName();
            // The camera saves its full-size image to this path through EXTRA_OUTPUT.
            // onActivityResult for requestCamera reads it back from mPhotoSaveUri.
            mPhotoSavaPath = StoragePaths.imageDir + mPhotoName + ".jpg";
            File file = new File(StoragePaths.imageDir);
            if (!file.exists())
                file.mkdirs();
            mPhotoSaveUri = Uri.fromFile(new File(mPhotoSavaPath));
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoSaveUri);
            startActivityForResult(cameraIntent, AppConstants.requestCamera);
        }
        catch (Exception e)
        {
            ToastHelper.showTextToast(this, "打开相机失败");
        }
    }

    private String NewFileName()
    {
        // Builds "image" plus the current time to the second; the hh field is the 12-hour clock,
        // with no AM/PM marker in the pattern.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss");
        String str = "image" + dateformat.format(new Date());
        return str;
    }

    /**
     * 点击保存按钮,将编辑的用户信息保存至服务器和本地数据
     */
    private void onSaveButtonClick()
    {
        CoverInfo coverInfo = new CoverInfo();// 发送给服务器的数据
        coverInfo.userHashId = App.getUserInfo().userHashId;
        coverInfo.nickName = mNickNameEditText.getText().toString();
        coverInfo.phoneNumber = mPhoneNumEditText.getText().toString();
        // isNullOrEmpty is checked on the untrimmed text, so a nickname made only of spaces gets
        // past this check.
        if (StringUtil.isNullOrEmpty(coverInfo.nickName))
        {
            ToastHelper.showTextToast(getApplicationContext(), getResources().getString(R.string.nick_name_null));
            return;
        }
        else
        {
            // Converts the displayed label back to the server code: 男 becomes "1", 女 becomes "2",
            // and anything else becomes "0".
            if (mSexType.getText().equals("男"))
            {
                coverInfo.sex = String.valueOf(1);
            }
            else if (mSexType.getText().equals("女"))
            {
                coverInfo.sex = String.valueOf(2);
            }
            else
            {
                coverInfo.sex = String.valueOf(0);
            }
            coverInfo.introduction = mSignatureEditText.getText().toString();
            // Shows dialog id 0 as the waiting indicator; the request handle is kept in
            // mCurrentRequest so onCancelProgressBar can cancel it.
            showDialog(0);
            UserInfoUpdateRequest request = new UserInfoUpdateRequest(coverInfo);
            MusicLog.printLog("devuser2", request.toString());
            String url = ApiUrls.getUpdateUserInfoUrl();
            MusicLog.printLog("devuser2", url);
            mCurrentRequest = RequestFactory.startRequest(request, url, true, true, new UpdateUserInfoRequestListener(this));
        }
    }

    /**
     * Returns false only when the trimmed nickname, phone and signature equal the stored profile
     * values and the sex label agrees with a stored code of "1", "2" or "0"; a stored sex code
     * outside those three is not compared at all. For example, stored sex "1" with the label
     * switched to 女 makes the second sex clause false, so this returns true.
     */
    private boolean isInfoChanged()
    {
        String nickName = mNickNameEditText.getText().toString().trim();
        String phoneNum = mPhoneNumEditText.getText().toString().trim();
        String signature = mSignatureEditText.getText().toString().trim();
        if (nickName.equals(App.getUserInfo().nickName) && phoneNum.equals(App.getUserInfo().phoneNumber) && signature.equals(App.getUserInfo().introduction)
                && !(App.getUserInfo().sex.equals(String.valueOf(1)) && !mSexType.getText().equals("男"))
                && !(App.getUserInfo().sex.equals(String.valueOf(2)) && !mSexType.getText().equals("女"))
                && !(App.getUserInfo().sex.equals(String.valueOf(0)) && !mSexType.getText().equals("未知")))
        {
            return false;
        }
        return true;
    }

    /**
     * 处理页面及弹出菜单中各按钮的点击
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.get_code_tv:
            {
                // Remembers the number the code was requested for before the request is sent.
                mPrePhoneNumber = mPhoneNumEditText.getText().toString();
                requsetSendCaptchas(mPhoneNumEditText.getText().toString());
                break;
            }
            case R.id.comfirm_verification_code_tv:
            {
                requsetConfirm();
                break;
            }
            case R.id.titlebar_back_btn:
            {
                if (isInfoChanged())
                {
                    showBackDialog();
                }
                else
                {
                    finish();
                }
                break;
            }
            case R.id.save_userInfo_button:
            {
                String phoneNum = mPhoneNumEditText.getText().toString().trim();
                // An empty phone field, or one already verified, goes straight to saving;
                // otherwise a malformed number gets a format toast, and a well-formed but
                // unverified number gets the verify-first toast.
                if (phoneNum == null || phoneNum.length() == 0 || mIsConfirm)
                {
                    onSaveButtonClick();
                    break;
                }
                else if (!StringUtil.isPhoneNumber(phoneNum))
                {
                    ToastHelper.showTextToast(this, "请输入正确的手机号码");
                    break;
                }
                else if (!mIsConfirm)
                {
                    ToastHelper.showTextToast(this, "请先验证你的手机号码");
                    break;
                }
                break;
            }
            case R.id.upload_user_tile_view:
            {
                hideInputManager();
                // The keyboard is hidden first so it does not cover the menu that pops up from the
                // bottom.
                showEditDialog(0);
                break;
            }
            case R.id.user_sex_view:
            {
                showEditDialog(1);
                break;
            }
            // 弹出菜单中的两个选项按钮，按对话框类型选择性别或头像来源
            case R.id.btn_takephoto:
            {
                // One dialog layout serves both menus, so the same button means 男 in the sex menu
                // and the camera in the photo menu.
                if (mDialogType == CHOOSE_SEX)
                {
                    mSexType.setText("男");
                }
                else if (mDialogType == CHOOSE_PHOTO)
                {
                    onSelectCamara();
                }
                menuDialog.dismiss();
                break;
            }
            case R.id.btn_pickphoto:
            {
                if (mDialogType == CHOOSE_SEX)
                {
                    mSexType.setText("女");
                }
                else if (mDialogType == CHOOSE_PHOTO)
                {
                    onSelectAlbum();
                }
                menuDialog.dismiss();
                break;
            }
            case R.id.dialog_toptitle_btn:
            {
                menuDialog.dismiss();
                break;
            }
            default:
                break;
        }
    }

    private void showEditDialog(int dialogType)
    {
        this.mDialogType = dialogType;
        // A new Dialog is built on every call and stored in menuDialog, so the dismiss calls in
        // onClick act on the latest one.
        View dialogView = getLayoutInflater().inflate(R.layout.common_dialog_view, null);
        Button takephotoBtn = (Button) dialogView.findViewById(R.id.btn_takephoto);
        Button pickphotoBtn = (Button) dialogView.findViewById(R.id.btn_pickphoto);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.dialog_toptitle_btn);

        if (dialogType == CHOOSE_SEX)
        {
            takephotoBtn.setText("男");
            pickphotoBtn.setText("女");
        }
        else if (dialogType == CHOOSE_PHOTO)
        {
            takephotoBtn.setText("拍照");
            pickphotoBtn.setText("选择本地照片");
        }

        takephotoBtn.setOnClickListener(this);
        pickphotoBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        menuDialog = new Dialog(this, R.style.CommonDialog);
        // Stretches the content to the full screen width and, with bottom gravity, makes it look
        // like a bottom action sheet.
        menuDialog.setContentView(dialogView, new ViewGroup.LayoutParams(getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = menuDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.common_dialog_anim_style);
        menuDialog.setCanceledOnTouchOutside(true);
        menuDialog.show();
    }

    @Override
    public void onCancelProgressBar(LoadingDialog dialog)
    {
        super.onCancelProgressBar(dialog);

        // Cancelling the progress dialog stops an upload still in progress and deletes the cropped
        // file, so that file does not stay behind.
        if (mUploadTask != null)
        {
            mUploadTask.mIsStop = true;
            mUploadTask.stop();
            deleteUploadPhoto(mPhotoUploadPath);
        }
        if (mCurrentRequest != null)
        {
            mCurrentRequest.cancelRequest();
        }
        
        // Also stops any avatar load still pending for mUserTile.
        ImageFetcher.cancelWork(mUserTile, 6);
    }

    private void deleteUploadPhoto(String path)
    {
        if (path == null)
        {
            return;
        }

        File uploadPhotoFile = new File(path);
        if (uploadPhotoFile.exists())
        {
            uploadPhotoFile.delete();
            MusicLog.printLog("devuser2", path + "文件删除");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clears the early-exit flag set in onPause so that avatar loads can run again once the
        // page is visible.
        mImageFetcher.setExitTasksEarly(false);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Makes pending image work stop early while the page is paused, and flushes the cache
        // before the activity may be killed.
        mImageFetcher.setExitTasksEarly(true);
        mImageFetcher.flushCache();
    }

    @Override
    public void onTempComplete(ByteArrayOutputStream stream)
    {
        MusicLog.printLog("devuser2", stream.toString());
        // Parses the upload response XML; on a return code of "0000" its result string is taken as
        // the new avatar URL.
        ReturnResultXml titleURLXml = new ReturnResultXml(stream);
        String resultCode = titleURLXml.getReturnCode();
        if ("0000".equalsIgnoreCase(resultCode))
        {
            MusicLog.printLog("devuser2", "更新头像返回URL1  " + titleURLXml.getResultString());
            // Writes into the shared profile object, so every screen reading App.getUserInfo()
            // sees the new avatar URL.
            App.getUserInfo().avatar = titleURLXml.getResultString();
            MusicLog.printLog("devuser2", "更新头像返回URL2  " + App.getUserInfo().avatar);
            // UI work here goes through runOnUiThread and the OnUi toast variant, so this callback
            // can be called from a thread other than the UI thread.
            runOnUiThread(new LoadUserTileRunnable(this));
        }
        else
        {
            ToastHelper.showResourceToastOnUi(this, R.string.upload_user_tile_error);
            runOnUiThread(new DismissProgressRunnable(this));
        }
    }

    /**
     * 第一阶段：准备请求参数；
     */
    @Override
    public ByteArrayOutputStream onStartHeader(ByteArrayOutputStream stream, int width, boolean flagCode)
    {
        UserIdRequest titleURLRequest = new UserIdRequest(App.getUserInfo().userHashId);
        long timestamp = App.getCurrentTimeMills();
        // The nonce is a random UUID with its hyphens removed, 32 hex characters, and it differs
        // on every header build.
        String nonce = UUID.randomUUID().toString().replaceAll("-", "");
        ByteArrayOutputStream buffer = titleURLRequest.toXml(timestamp, nonce);
        // The same timestamp and nonce go into both the XML body and the query string, so the two
        // always carry matching values; this writes into mUploadTask, so the task must already
        // exist, which uploadPhoto ensures before calling upload.
        mUploadTask.mUploadItem.mUploadUrl = ApiUrls.getUpdateAvatarUrl("11111") + "&timestamp=" + timestamp + "&nonce=" + nonce;

        return buffer;
    }

    @Override
    public ByteArrayOutputStream onEndHeader(ByteArrayOutputStream stream)
    {
        return null;
    }

    @Override
    public void onStopUpload()
    {
    }

    @Override
    public void onUploadFinish()
    {
        // Both the stop flag and stop() are set here, as in onCancelProgressBar, then the
        // temporary cropped file is deleted because it has already been sent.
        mUploadTask.mIsStop = true;
        mUploadTask.stop();
        deleteUploadPhoto(mPhotoUploadPath);
        runOnUiThread(new DismissDialogRunnable(this));
    }

    @Override
    public void onUploadProgress(double progress)
    {
    }

    @Override
    public void onUploadError(String message)
    {
        MusicLog.printLog("devuser2", "OnuploadError:" + message);
        runOnUiThread(new DismissDialogToastRunnable(this));
    }

    private void uploadPhoto(String photoName, String path)
    {
        // The progress dialog stays up until one of the upload callbacks dismisses it, or the user
        // cancels it.
        showDialog(0);
        UploadItem photoItem = new UploadItem(photoName, path);
        // The activity is passed as the build-data listener (onStartHeader/onEndHeader) and then
        // set as the task listener, which receives the finish, error and progress calls.
        mUploadTask = new UploadTask(photoItem, this);
        mUploadTask.setIUploadTaskListener(this);
        mUploadTask.upload(UploadTaskType.UpdateUserPhoto);
    }

    private void hideInputManager()
    {
        // Both checks are needed: without a focused view there is no window token to pass.
        if (mInputManager != null && getCurrentFocus() != null)
            mInputManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showBackDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name)).setMessage(getString(R.string.user_info_isChanged)).setIcon(R.drawable.logo_style1);
        builder.setPositiveButton("是", new NoOpDialogClickListener(this));
        builder.setNegativeButton("否", new FinishActivityClickListener(this));
        builder.create().show();
    }

    String mResultCode;

    /**
     * Shows a progress dialog and posts the phone number to the captcha URL; the reply is handled
     * by GetCodeRequestListener.
     */
    private void requsetSendCaptchas(String phoneNum)
    {
        showProgressDialog();
        PhoneNoRequest phoneNoRequest = new PhoneNoRequest(phoneNum);
        RequestFactory.createRequestWithListener(phoneNoRequest, ApiUrls.getKickMuseumSendCaptchasUrl(), true, new GetCodeRequestListener(this));
    }

    boolean mIsFirst = true;

    private boolean mHasRegisterReceiver = false;

    TimerTask mTimerTask;
    Timer mTimer;

    /**
     * Gates saving: a non-empty phone number is saved only while this is true.
     */
    boolean mIsConfirm = false;
    String mPrePhoneNumber = "";

    private void requsetConfirm()
    {
        showProgressDialog();
        // Sends the login user's hash id, the phone number and the typed code together; the reply
        // goes to VerifyCodeRequestListener.
        SmsSendRequest request = new SmsSendRequest(App.getLoginUserHashId(), mPhoneNumEditText.getText().toString(), mVerifiedCodeEdite.getText().toString());
        RequestFactory.startRequest(request, ApiUrls.getCheckCaptchasAndPerfectUserInfoUrl(), true, true, new VerifyCodeRequestListener(this));
    }

    Handler mHandler = new CodeCountdownHandler(this);

    private BroadcastReceiver mSmsReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Bundle extras = intent.getExtras();
            // Messages arrive as an array of raw PDUs under the "pdus" extra; anything of another
            // shape is ignored rather than cast.
            if (extras == null || !(extras.get("pdus") instanceof Object[]))
            {
                return;
            }
            Object[] pdus = (Object[]) extras.get("pdus");
            for (Object p : pdus)
            {
                if (!(p instanceof byte[]))
                {
                    continue;
                }
                byte[] pdu = (byte[]) p;
                SmsMessage message = SmsMessage.createFromPdu(pdu);
                if (message == null || message.getMessageBody() == null)
                {
                    continue;
                }
                String smsBody = message.getMessageBody();
                // Index 0 holds the first digit run of the message body (the code) and index 1 the
                // last digit run, which must equal mResultCode for the message to be used; with a
                // null mResultCode nothing ever matches.
                String[] smsNumber = getIdentifyingCode(smsBody);
                if (smsNumber[1].equals(mResultCode))
                {
                    // On a match, fills in the code, resets and hides the get-code button, and
                    // stops the countdown timer if one is running.
                    mVerifiedCodeEdite.setText(smsNumber[0]);
                    mGetCodeBtn.setEnabled(true);
                    mGetCodeBtn.setText("获取验证码");
                    mGetCodeBtn.setVisibility(View.INVISIBLE);
                    if (mTimer != null)
                    {
                        mTimer.cancel();
                    }
                }
            }

        }
    };

    /* 从短信内容中取出第一段连续数字和最后一段连续数字（不含首字符） */
    final String[] getIdentifyingCode(String str)
    {
        String[] resultStr =
        { "", "" };
        str = str.trim();

        int strIndex;
        boolean numflag = false;
        for (strIndex = 0; strIndex < str.length(); strIndex++)
        {
            if (str.charAt(strIndex) >= '0' && str.charAt(strIndex) <= '9')
            {
                resultStr[0] += str.charAt(strIndex);
                numflag = true;
            }
            else if (numflag)
            {
                break;
            }
        }
        int count = 0;
        int bigindex = 0;
        numflag = false;
        // The loop stops before index 0 and only records a run once it meets a non-digit in front
        // of it, so a trailing run that reaches index 1, as in "12345", leaves the second entry as
        // "".
        for (strIndex = str.length() - 1; strIndex > 0; strIndex--)
        {
            if (str.charAt(strIndex) >= '0' && str.charAt(strIndex) <= '9')
            {
                numflag = true;
                count++;
                bigindex = strIndex;
            }
            else if (numflag)
            {
                resultStr[1] = str.substring(bigindex, bigindex + count);

                break;
            }
        }
        return resultStr;
    }
}
