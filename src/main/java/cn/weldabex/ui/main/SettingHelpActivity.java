/*
 * Screen that shows a help page bundled in the app's assets in a JavaScript-enabled web view under
 * the about title. It hides the back and footer buttons, and shows a top exit button wired to a
 * kick-face click handler only when the launching intent carries show_right_button set to true.
 */
package cn.weldabex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import cn.weldabex.ui.base.BaseActivity;

import com.iflytek.ihoupkclient.R;

public class SettingHelpActivity extends BaseActivity {
    private TextView titleText;
    private WebView helpWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting_help);
        findViewById(R.id.activity_main_btn_back).setVisibility(View.INVISIBLE);
        findViewById(R.id.activity_footer_btn_finish_segment).setVisibility(View.INVISIBLE);
        findViewById(R.id.activity_footer_btn_ihou_level).setVisibility(View.INVISIBLE);
        final Intent intent = getIntent();
        // Defaults to false, so callers that pass no extra get no exit button.
        final boolean showExit = intent.getBooleanExtra("show_right_button", false);
        if(showExit){
        	findViewById(R.id.kick_face_exit).setVisibility(View.VISIBLE);
        	findViewById(R.id.kick_face_exit).setOnClickListener(new KickFaceClickListener(this));
        }
        titleText = (TextView)findViewById(R.id.header_title);
        titleText.setText(R.string.setting_about);
        helpWebView = (WebView)findViewById(R.id.setting_help_wv);
        helpWebView.getSettings().setJavaScriptEnabled(true);
        helpWebView.loadUrl("file:///android_asset/help/help.html");
    }
}
