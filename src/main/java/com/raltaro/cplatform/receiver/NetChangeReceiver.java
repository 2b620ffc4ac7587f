/*
 * Listens for connectivity broadcasts. On each one it asks ConnectivityManager for the active
 * network and passes a single connected-or-not flag to every handler in the static ehList.
 * Handlers are added to and removed from that list by its users; nothing in this class removes
 * them.
 */
package com.raltaro.cplatform.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * On each connectivity change tells every registered screen whether the network is up.
 */
public class NetChangeReceiver extends BroadcastReceiver {

	public interface HandlerNetChange {
		void onNetChange(boolean isNetOk);
	}

	/**
	 * Shared static list with no locking; onReceive iterates it directly, so handlers must not add
	 * or remove entries from inside onNetChange.
	 */
	public static ArrayList<HandlerNetChange> ehList = new ArrayList<HandlerNetChange>();

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network gives null, which is reported as false.
		boolean isNetOk = info != null && info.isConnected();
		for (HandlerNetChange h : ehList) {
			h.onNetChange(isNetOk);
		}
	}
}
