// Stand-in for the QQ sign-in SDK's Tencent (sign-in is not rebuilt): it signs nobody in; a login
// is cancelled and the session is never valid.
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.open.NetworkUnavailableException;

public class Tencent {
	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onCancel();
		return -1;
	}

	public int reAuth(Activity activity, String scope, IUiListener listener) {
		return login(activity, scope, listener);
	}

	public boolean isSessionValid() {
		return false;
	}

	public String getOpenId() {
		return null;
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod, IRequestListener listener, Object state) {
		// The listener runs at once on the calling thread, before requestAsync returns, while the
		// QQ SDK answers later from its background request.
		listener.onNetworkUnavailableException(new NetworkUnavailableException("QQ is not reachable"), state);
	}
}
