// Stand-in for the afinal library's AjaxCallBack: what a request reports, on the main looper.
package net.tsz.afinal.http;

/**
 * afinal's AjaxCallBack also has onStart, called before a request begins; this one has none, so no
 * start is reported.
 */
public abstract class AjaxCallBack<T> {
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
