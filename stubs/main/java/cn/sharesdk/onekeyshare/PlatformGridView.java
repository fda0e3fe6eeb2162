// Stand-in for ShareSDK's PlatformGridView (the screen listing share platforms): an empty screen
// that closes itself, as no platform is available.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.os.Bundle;

public class PlatformGridView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
