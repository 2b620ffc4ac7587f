/*
 * Launch screen that shows one of four background images at random, reads the installed
 * versionName and asks the server for its current version on a background thread. The worker
 * stores the reply in newVerison, description and apkUrl, picks a message code and posts it to
 * handler, which opens MainMapOneActivity and finishes this screen. A separate dialog path can
 * download a new APK with FinalHttp, showing progress in the updatenum frame. It installs the file
 * only when its signatures match the running app.
 */
package com.raltaro.cplatform.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.util.StreamTools;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class SplashActivity extends Activity {
	private String newVerison;
	private String description;
	private String apkUrl;
	private TextView tv_progress;
	private FrameLayout update;
	private ImageView imageView;
	// 检查更新
	protected static final int SHOW_UPDATE_DIALOG = 1;
	protected static final int ENTERHOME = 2;
	protected static final int NETWORK_ERROR = 3;
	/**
	 * Shared with the worker thread: set once per check and posted to handler in the finally
	 * block.
	 */
	private Message msg;
	private Intent intent;
	/**
	 * Every version-check result leads to the main screen, including a version mismatch. A network
	 * error shows a toast first.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
			case SHOW_UPDATE_DIALOG:
				enterHome();
				break;
				
			case ENTERHOME:
				enterHome();
				break;
				
			case NETWORK_ERROR:
				Toast.makeText(SplashActivity.this, "网络错误，请检查网络", 0).show();
				enterHome();
				break;
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// 图片
		imageView = (ImageView) findViewById(R.id.splashimg);
		tv_progress= (TextView) findViewById(R.id.tv_progress);
		update=(FrameLayout) findViewById(R.id.updatenum);
		// 获取版本信息
		String version=getVersion();
		// The progress frame stays hidden until a download is started from the update dialog.
		update.setVisibility(View.GONE);
		//从服务器获取更新信息
		checkUpdateVersion(version);
		imageView.setBackgroundResource(getDrawable());
		}
	/**
	 * 从服务器获取版本信息进行校验
	 */
	private void checkUpdateVersion(final String version) {
		// handler was created on the main thread while the activity was constructed, so messages
		// posted from this worker are handled there.
		new Thread() {
			public void run() {
				try {
					URL url = new URL(getString(R.string.serverurl)); // 服务地址
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("GET"); //获取服务器数据
					// 3000 ms bounds the connect phase. A timeout throws into the catch block and
					// becomes NETWORK_ERROR, and so does a missing or non-string JSON field.
					connection.setConnectTimeout(3000);
					if (connection.getResponseCode() == 200) {
						InputStream is = connection.getInputStream();  //获取输入流
						String result = StreamTools.readStream(is);  //将流转化为字符串
						JSONObject object = new JSONObject(result);
						newVerison = (String) object.get("version");
						description = (String) object.get("description");
						apkUrl = (String) object.get("apkurl");
						if (!newVerison.equals(version)) {
							//版本不一样
							msg = Message.obtain();
							msg.what = SHOW_UPDATE_DIALOG;
						} else {
							msg = Message.obtain();
							msg.what = ENTERHOME;
						}
					} 
				} catch (Exception e) {
					msg = Message.obtain();
					msg.what = NETWORK_ERROR;// 网络错误码
					e.printStackTrace();
				} finally {
					// A non-200 reply leaves msg null, and it is then treated as ENTERHOME so
					// startup still goes on.
					if (msg == null) {
						msg = Message.obtain();
						msg.what = ENTERHOME;
					}
					handler.sendMessage(msg);
				}
			};
		}.start();
	}
	//进入主界面
	private void enterHome() {
		// finish() removes the splash, so pressing back on the main screen does not return here.
		intent=new Intent(getApplicationContext(), MainMapOneActivity.class);
		startActivity(intent);
		finish();
	}

	// 下载显示的提示
	private void showUpdateDialog() {
		final Dialog dia = new Dialog(SplashActivity.this,R.style.edit_AlertDialog_style);
		dia.setContentView(R.layout.updatesplash);
		dia.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The progress frame is shown and the prompt dismissed before the download begins.
				update.setVisibility(View.VISIBLE);
				dia.cancel();
				FinalHttp http=new FinalHttp();
				http.download(apkUrl, Environment.getExternalStorageDirectory()+"/旅信通"+newVerison+".apk", new AjaxCallBack<File>(){
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						Toast.makeText(SplashActivity.this, "更新失败",0).show();
					}
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						 // Integer percentage of bytes received; for example, 300 of 1200 gives
						 // 30000/1200 = 25.
						 int cunrr = (int)((current*100)/count);
						 tv_progress.setText(cunrr+"%");
					}
					public void onSuccess(File t) {
						super.onSuccess(t);
						// Downloads that fail the check are deleted and never handed to the
						// installer.
						if (!matchesAppSignature(t)) {
							t.delete();
							Toast.makeText(SplashActivity.this, "更新失败",0).show();
							return;
						}
						Toast.makeText(SplashActivity.this, "下载成功，文件保存在了"+t.getPath(), 0).show();
							intallApp(t);				
					}
					private void intallApp(File t) {
						Intent intent=new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
						startActivity(intent);
						dia.cancel();
					}
				});
					
			}
		});
		dia.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Cancel goes straight to the main screen rather than only dismissing the dialog.
				enterHome();
			}
		});
		dia.show();
		dia.setCanceledOnTouchOutside(false);
	}
	/**
	 * Returns true only when the archive parses with at least one signature, names this app's
	 * package, and its signatures equal the installed ones in the same order.
	 */
	private boolean matchesAppSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * Falls back to an empty string, after printing the trace, when the lookup of the app's own
	 * package fails.
	 */
	private String getVersion() {
		PackageManager manager = this.getPackageManager();
		String versionName="";
		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			
		}
		return versionName;

	}
	//随机获取图片
		private int getDrawable() {
			// Math.random() lies in [0,1), so multiplying by 4 and truncating gives 0 to 3, and
			// adding 1 gives 1 to 4. For example, 0.62 gives 2.48, then 2, then 3, which selects
			// splashc. Every value has a case, so the default id 0 is never returned.
			int i=(int) (Math.random()*4) + 1;
			int id=0;
			switch(i)
			{
			case 1:
				id=R.drawable.splasha;
				break;
				
			case 2:
				id=R.drawable.splashb;
				break;
				
			case 3:
				id=R.drawable.splashc;
				break;
				
			case 4:
				id=R.drawable.splashd;
				break;
			}
			return id;
		}

}
