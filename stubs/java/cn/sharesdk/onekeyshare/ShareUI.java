// Stand-in for the app's share helper on the ShareSDK one-key share: hands the shared place's name
// and the app's download address on to Android's own share chooser (ACTION_SEND).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

import com.raltaro.cplatform.app.MyApp;

public class ShareUI {
	public static void share(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, (MyApp.sharename == null ? "" : MyApp.sharename + " ") + MyApp.shareurl);
		context.startActivity(Intent.createChooser(send, null));
	}
}
