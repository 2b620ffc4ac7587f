/*
 * Shows one static popup dialog using the pop layout and dismisses it from its own close button.
 * Each show closes any previous popup first, and closing clears the shared pDialog field.
 */
package com.raltaro.cplatform.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.raltaro.cplatform.R;

public class UtilDialogPop {
	public static ProgressDialog pDialog;
	
	public static void showProgressDialog(Context mActivity, String title) {
		closeProgressDialog();
		pDialog = new ProgressDialog(mActivity);
		pDialog.setCanceledOnTouchOutside(false);
		if (!pDialog.isShowing()) {
			try {
				pDialog.show();
				pDialog.setContentView(R.layout.layout_dialogpop);
				// The close button routes through closeProgressDialog so the static field is reset
				// as well as the dialog dismissed.
				pDialog.findViewById(R.id.dialogpopclose).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeProgressDialog();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void closeProgressDialog() {
		if ((pDialog != null) && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
}
