/*
 * Settings screen with two actions: clearing cached data and checking for a newer app build. When
 * the views load, it shows the cache size from DataCleanManager, reads the installed versionName
 * and starts a background GET to the server URL resource. The reply fills newVerison, description
 * and apkUrl and comes back through handlerupdate on the main thread. The update dialog opens only
 * after the user taps the update row, which sets isUpdate. Its download goes through FinalHttp,
 * and the APK is installed only if its signatures match the running app. Cache clearing runs on
 * ThreadPoolManager and reports back through handler.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.util.DataCleanManager;
import com.raltaro.cplatform.util.StreamTools;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class SettingActivity extends BaseAppActivity {
	private LinearLayout vupdate;
	private TextView vverson;
	// 清除缓存
	private LinearLayout vclear;
	/**
	 * Human-readable cache size from DataCleanManager. It is shown in parentheses, compared with
	 * "0K" to decide whether clearing is offered, and quoted in the success toast.
	 */
	private String size;
	private TextView vclearsize;
	private String versionName = "";
	/**
	 * Written by the checkUpdateVersion worker thread from the server JSON, then read on the main
	 * thread by the update dialog to build the download URL and file path.
	 */
	private String newVerison;
	private String description;
	private String apkUrl;
	private TextView text;
	private TextView right;
	/**
	 * Stays false for the check started when the views load, so a differing server version does
	 * not open the dialog by itself; update(true) sets it before rechecking.
	 */
	private boolean isUpdate = false;

	// 检查更新
	protected static final int SHOW_UPDATE_DIALOG = 1;
	protected static final int ENTERHOME = 2;
	protected static final int NETWORK_ERROR = 3;
	// 下载(新的版本存在提示更新,不存在显示已为最新)
	private Handler handlerupdate = new Handler() {
		public void handleMessage(Message msg) {
			// Only SHOW_UPDATE_DIALOG and ENTERHOME change the screen. NETWORK_ERROR, and the
			// what=0 message sent for a non-200 reply, leave it as it was.
			switch (msg.what) {
			case SHOW_UPDATE_DIALOG:
				if (isUpdate) {
					showUpdateDialog();
				}
				break;
			case ENTERHOME:
				// A matching version disables the update row and labels it with the installed
				// versionName.
				update(false);
				break;
			case NETWORK_ERROR:
				break;

			}
		}
	};
	/**
	 * Receives the result of the background cache clear. It first closes the progress dialog
	 * opened by the confirm button, whatever the result.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 1:
			
				// The toast quotes size before it is recomputed below, so it reports the amount
				// just removed.
				UtilToast.showCustom(getApplicationContext(), "帮您节省了"
						+ size + "空间");
				vclearsize.setText("(0M)");
				// Disabling the row stops the confirm dialog from being opened again after
				// clearing.
				vclear.setClickable(false);
				// Refreshing size lets later checks against "0K" see the post-clear value. If the
				// refresh fails, the stack trace is printed and the old string is kept.
				try {
					size = DataCleanManager
							.getTotalCacheSize(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				UtilToast.showCustom(getApplicationContext(), "清除缓存失败，请重试");
			
				break;
			}
		}
	};

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_setting);
		vupdate = (LinearLayout) findViewById(R.id.update);
		vverson = (TextView) findViewById(R.id.verson);
		vclear = (LinearLayout) findViewById(R.id.clear);
		vclearsize = (TextView) findViewById(R.id.clearsize);
		right = (TextView) findViewById(R.id.v_right);
		// Any exception here is printed and skips the remaining steps, including the
		// RuntimeException thrown by getVersionInfo. In that case the version check is never
		// started.
		try {
			size = DataCleanManager.getTotalCacheSize(getApplicationContext());
			vclearsize.setText("(" + size + ")");
			getVersionInfo();
			// Runs asynchronously: newVerison is set only once the server reply has been parsed on
			// the worker thread.
			checkUpdateVersion(versionName);
			if (!versionName.equals(newVerison)) {
				vverson.setText("发现最新版");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void handlerTitle() {
		// The back control only finishes this screen.
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		titletext.setText("设 置");
		titleright.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void setListener() {
		vupdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap sets isUpdate and repeats the server check, so a newer version then opens
				// showUpdateDialog.
				update(true);
			}
		});

		vclear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens when the cache is already reported as "0K". Otherwise a confirm
				// dialog names the size that will be deleted.
				if (!size.equals("0K")) {
					final Dialog dia = new Dialog(SettingActivity.this,
							R.style.edit_AlertDialog_style);
					dia.setContentView(R.layout.beforecall);
					TextView text=(TextView) dia.findViewById(R.id.text);
					text.setText("将删除:"+size+"缓存的图片和文件");
					dia.findViewById(R.id.cancle).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									dia.cancel();
								}
							});
					dia.findViewById(R.id.ok).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									// The confirm dialog is dismissed and a progress dialog shown
									// before the clear task is queued; handler closes the progress
									// dialog when message 1 arrives.
									dia.cancel();
									UtilDialog.showProgressDialog(SettingActivity.this);
									ThreadPoolManager.getInstance().addTask(
											new Runnable() {
												@Override
												public void run() {
													// Runs on a pool thread and touches the UI only
													// through handler, which was created on the main
													// thread.
													DataCleanManager
															.clearAllCache(getApplicationContext());
													handler.sendEmptyMessage(1);
												}
											});
								}
							});
					dia.show();
					// Touches outside the dialog do not dismiss it, so only cancel or ok close it.
					dia.setCanceledOnTouchOutside(false);
				}
			}
		});
	}

	// 下载显示的提示
	private void showUpdateDialog() {
		// Builds the update prompt from the updatesplash layout. Its text view is kept in the text
		// field so download progress can be written into it.
		final Dialog dia = new Dialog(SettingActivity.this,
				R.style.edit_AlertDialog_style);
		dia.setContentView(R.layout.updatesplash);
		text = (TextView) dia.findViewById(R.id.text);
		dia.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FinalHttp http = new FinalHttp();
				// The APK is saved in external storage under a fixed prefix plus the server
				// version; for example, version 2.1 gives a file name ending in 2.1.apk.
				http.download(apkUrl, Environment.getExternalStorageDirectory()
						+ "/旅信通" + newVerison + ".apk",
						new AjaxCallBack<File>() {
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);

							}

							public void onLoading(long count, long current) {
								super.onLoading(count, current);
								// The percentage uses truncating integer division: 512 of 2048
								// bytes gives 51200/2048 = 25. The value 100 appears only once
								// current reaches count.
								int cunrr = (int) ((current * 100) / count);
								if (cunrr == 100) {
									text.setText("下载完成");
								} else {
									text.setText("已下载" + cunrr + "%");
								}
							}

							public void onSuccess(File t) {
								super.onSuccess(t);
								// A download that fails the signature check is deleted and never
								// installed. The dialog closes so the user can start again from
								// the row.
								if (!matchesAppSignature(t)) {
									t.delete();
									Toast.makeText(SettingActivity.this,
											"更新失败", 0).show();
									dia.cancel();
									return;
								}
								Toast.makeText(SettingActivity.this,
										"下载成功，文件保存在了" + t.getPath(), 0).show();
								intallApp(t);
							}

							// Hands the file to the system package installer through an
							// ACTION_VIEW intent with the APK MIME type, then closes the prompt.
							private void intallApp(File t) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.addCategory(Intent.CATEGORY_DEFAULT);
								intent.setDataAndType(Uri.fromFile(t),
										"application/vnd.android.package-archive");
								startActivity(intent);
								dia.cancel();
							}
						});

			}
		});
		dia.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.cancel();
			}
		});
		dia.show();
		dia.setCanceledOnTouchOutside(false);
	}

	@Override
	protected void loadData() {

	}

	/**
	 * Returns true only when the archive parses, carries at least one signature and declares this
	 * app's package name, and its signature array equals the installed one element by element, in
	 * the same order. A failed lookup of the app's own package also gives false.
	 */
	private boolean matchesAppSignature(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * true starts an interactive recheck. false is the up-to-date state: it clears the right
	 * arrow's background and makes the row unclickable.
	 */
	private void update(boolean isshow) {
		if (isshow) {
			vupdate.setClickable(true);
			isUpdate = true;
			checkUpdateVersion(versionName);
		} else if (isshow == false) {
			right.setBackgroundDrawable(null);
			vverson.setText("已经是最新版" + versionName);
			vupdate.setClickable(false);
		}
	}

	/**
	 * 从服务器获取版本信息进行校验
	 */
	private void checkUpdateVersion(final String version) {
		new Thread() {
			public void run() {
				Message msg = null;
				try {
					URL url = new URL(getString(R.string.serverurl)); // 服务地址
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setRequestMethod("GET"); // 获取服务器数据
					// 3000 ms bounds the connect phase; a timeout there lands in the catch block
					// and becomes NETWORK_ERROR.
					connection.setConnectTimeout(3000);
					if (connection.getResponseCode() == 200) {
						InputStream is = connection.getInputStream(); // 获取输入流
						String result = StreamTools.readStream(is); // 将流转化为字符串
						// The reply must be a JSON object with string fields version, description
						// and apkurl. A missing key or a non-string value throws and is reported
						// as NETWORK_ERROR.
						JSONObject object = new JSONObject(result);
						newVerison = (String) object.get("version");
						description = (String) object.get("description");
						apkUrl = (String) object.get("apkurl");
						// Any difference counts as an update, because the strings are only tested
						// for equality, never ordered.
						if (!newVerison.equals(version)) {
							// 对话框通知用户升级程序
							msg = Message.obtain();
							msg.what = SHOW_UPDATE_DIALOG;
						} else if (newVerison.equals(version)) {
							msg = Message.obtain();
							msg.what = ENTERHOME;
						}
					}
				} catch (Exception e) {
					msg = Message.obtain();
					msg.what = NETWORK_ERROR;// 网络错误码
					e.printStackTrace();
				} finally {
					// A non-200 reply leaves msg null, so an empty message with what 0 is sent.
					if (msg == null) {
						msg = Message.obtain();
					}
					handlerupdate.sendMessage(msg);
				}
			};
		}.start();
	}

	/**
	 * Stores the installed versionName for both the comparison and the up-to-date label. A missing
	 * own package is rethrown as an unchecked exception.
	 */
	public void getVersionInfo() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			this.versionName = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(
					"Could not get the info in the manifest file.", e);
		}
	}
	@Override
	protected void bindData2View(Object msgObj) {
		
	}
	/**
	 * Each resume and pause is reported to StatService before the super call.
	 */
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
