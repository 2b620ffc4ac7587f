/*
 * Shows and dismisses one app-wide progress dialog held in the static pDialog. Every show call
 * first closes the previous dialog, so at most one tracked dialog is showing. Each show method
 * then builds a new non-cancellable-by-outside-touch dialog with the shared progress layout.
 */
package com.raltaro.cplatform.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.raltaro.cplatform.R;

public class UtilDialog {
	public static ProgressDialog pDialog;
	public static ProgressDialog getpDialog() {
		return pDialog;
	}

	public static void showProgressDialog(Activity activity) {
		closeProgressDialog();
		pDialog = new ProgressDialog(activity);
		pDialog.setCanceledOnTouchOutside(false);
		// Showing a dialog for a finishing activity would fail, so the Activity overload checks
		// isFinishing first; the Context overload has no such check.
		if (!activity.isFinishing() && !pDialog.isShowing()) {
			try {
				pDialog.show();
				pDialog.setContentView(R.layout.layout_dialogprogress);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void showProgressDialog(Context mActivity, String title) {
		closeProgressDialog();
		pDialog = new ProgressDialog(mActivity);
		pDialog.setCanceledOnTouchOutside(false);
		if (!pDialog.isShowing()) {
			try {
				pDialog.show();
				pDialog.setContentView(R.layout.layout_dialogprogress);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void showProgressDialogA(Activity activity) {
		// The Activity is passed as a Context, so this goes through the overload without the
		// isFinishing check.
		showProgressDialog(activity,"正在加载。。。");
	}
	
	/**
	 * The reference is cleared only when the dialog is showing; an already-hidden dialog stays
	 * referenced until the next show replaces it.
	 */
	public static void closeProgressDialog() {
		if ((pDialog != null) && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
}
