/*
 * Wraps an Android Dialog that shows a verification image, a text field and one confirm button,
 * inflated from a fixed layout and sized relative to the screen. The constructor builds
 * everything. Callers then register a callback with setDialogCallback and supply an image with
 * setVerifyImage before show, and close the dialog with dismiss. Each press of the button hands
 * the field's current text to the callback.
 */
package com.iflytek.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.iflytek.ihoupkclient.R;
import com.iflytek.ihou.app.App;

//带编辑框的对话框
public class DownLoadDialog {
    
    private Context mContext;
    
    private Dialog mDialog;
    private ImageView mVerifyCodeIv;
    EditText mVerifyCodeEt;
    private Button mVerifyCodeBtn;
    
    private View contentView;
    
    /**
     * resId is a string resource id, used as the confirm button's label.
     */
    public DownLoadDialog(Context context ,int resId) {
        mContext = context;
        
        mDialog = new Dialog(mContext,R.style.menu_dialog);
        
        LayoutInflater layoutInflater = (LayoutInflater)
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.download_confirm_dialog, null);
        
        //init
        mDialog.setContentView(contentView);
        
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window takes four fifths of the screen width and two fifths of its height, e.g. a
        // 1080x1920 screen gives 864x768.
        lp.width = App.getScreenWidth()*4/5;
        lp.height = App.getScreenHeigth()*2/5;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        
        mVerifyCodeIv = (ImageView)mDialog.findViewById(R.id.iv_verifycode);
        mVerifyCodeEt = (EditText)mDialog.findViewById(R.id.et_verifycode);
        mVerifyCodeBtn = (Button)mDialog.findViewById(R.id.btn_verifycode_confirm);
        mVerifyCodeBtn.setText(resId);
        mVerifyCodeBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The callback field is read only when the button is clicked, so setDialogCallback
                // must be called before the user can press it.
                mDialogcallback.onClick(mVerifyCodeEt.getText().toString());
            }
        });
        
        // The back key does not close the dialog, so it stays up until dismiss is called.
        mDialog.setCancelable(false);
    }
    
    public void dismiss() {
        mDialog.dismiss();
    }
    
    Dialogcallback mDialogcallback;
    public void setDialogCallback(Dialogcallback mDialogcallback){this.mDialogcallback = mDialogcallback;}
    
    /**
     * Receives the edit field's text as a String each time the confirm button is pressed.
     */
    public interface Dialogcallback{
        public void onClick(String input);
    }
    
    public void setOnCancel(DialogInterface.OnCancelListener listener){
        mDialog.setOnCancelListener(listener);
    }
    
    public void setVerifyImage(Bitmap bmp) {
        mVerifyCodeIv.setImageBitmap(bmp);
    }
    
    public void show() {
        mDialog.show();
    }
}
