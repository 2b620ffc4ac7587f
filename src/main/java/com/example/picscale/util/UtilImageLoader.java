/*
 * Shows a picture from a URL in an ImageView. A hit in the shared memory cache is shown at once.
 * Otherwise the loading picture is set and the bitmap is fetched in a task handed to
 * ThreadPoolManager. The result is posted back through a Handler on the main looper. The view's
 * tag ties each answer to the latest request, and show either passes the bitmap to the
 * DownloadCallBack or sets it itself.
 */
package com.example.picscale.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.util.UtilBitmap;

/**
 * Loads pictures from URLs into ImageViews off the main thread, with loading and error pictures
 * and a memory cache.
 */
public class UtilImageLoader {

	public interface DownloadCallBack {
		void onImageDownloaded(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * The cache is static, so every loader shares it. Its limit is an eighth of the heap in bytes,
	 * which matches sizeOf: a 256 MB heap gives 32 MB, about eight 1000x1000 ARGB_8888 pictures of
	 * 4,000,000 bytes each.
	 */
	private static LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private Handler handler = new Handler(Looper.getMainLooper());
	private int loadingResId, errorResId;
	private boolean cacheInMemory;
	private DownloadCallBack callBack;

	public UtilImageLoader(Context context, int loadingResId, int errorResId, boolean cacheInMemory) {
		this.loadingResId = loadingResId;
		this.errorResId = errorResId;
		this.cacheInMemory = cacheInMemory;
	}

	public void setDownloadCallBack(DownloadCallBack callBack) {
		this.callBack = callBack;
	}

	public void loadImage(final ImageView imageView, final String url) {
		// the tag marks the latest URL asked for this view, so a recycled row shows its own picture
		imageView.setTag(url);
		// With cacheInMemory false this loader neither reads nor fills the cache, though other
		// loaders may.
		Bitmap cached = cacheInMemory ? cache.get(url) : null;
		if (cached != null) {
			show(imageView, cached);
			return;
		}
		imageView.setImageResource(loadingResId);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = UtilBitmap.getHttpBitmap(url);
				if (bitmap != null && cacheInMemory) cache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// This runs on the main thread after the fetch. If the view has been given
						// another URL in the meantime, the answer is dropped rather than shown.
						if (!url.equals(imageView.getTag())) return;
						if (bitmap == null) imageView.setImageResource(errorResId);
						else show(imageView, bitmap);
					}
				});
			}
		});
	}

	private void show(ImageView imageView, Bitmap bitmap) {
		// A set callback takes over display entirely, for cached and downloaded bitmaps alike.
		if (callBack != null) callBack.onImageDownloaded(imageView, bitmap);
		else imageView.setImageBitmap(bitmap);
	}
}
