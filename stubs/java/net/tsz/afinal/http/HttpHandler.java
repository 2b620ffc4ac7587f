// Stand-in for the afinal library's HttpHandler: the thread a request runs on.
package net.tsz.afinal.http;

/**
 * afinal's HttpHandler is an AsyncTask whose stop() cancels a download; here the request is a
 * plain Thread.
 */
public class HttpHandler<T> extends Thread {
	public HttpHandler(Runnable request) {
		super(request);
	}
}
