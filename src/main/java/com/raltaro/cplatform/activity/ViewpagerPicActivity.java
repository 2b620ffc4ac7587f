/*
 * Full-screen photo pager. It reads a list of ImagePath beans and a start index from the intent's
 * "bundle" extra, builds one inflated page per bean up front and starts an image load into each
 * page. PhotoPagerAdapter hands those prebuilt views to the ViewPager, which opens on the passed
 * index and records the selected page in page_id.
 */
package com.raltaro.cplatform.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.example.picscale.util.UtilImageLoader;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ImagePath;

import java.util.ArrayList;
import java.util.List;

public class ViewpagerPicActivity extends Activity {
	private ViewPager viewPager;
	private int page_id = 0;
	private View view;
	private List<ImagePath> beans;
	private List<View> views;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other);
		viewPager = (ViewPager) findViewById(R.id.vp_photo);
		// Requires the "bundle" extra, holding the list under "beans" and an int under "id";
		// getInt returns 0 when "id" is absent.
		beans = (List<ImagePath>) this.getIntent().getBundleExtra("bundle")
				.get("beans");
		page_id = this.getIntent().getBundleExtra("bundle").getInt("id");
		setonclick();
		loaddata();
	}

	private void loaddata() {
		views = new ArrayList<View>();
		for (int i = 0; i < beans.size(); i++) {
			view = getLayoutInflater().inflate(R.layout.scenicphotodetail_pager,
					null);
			ImageView iv_photo = (ImageView) view.findViewById(R.id.scenicphoto);
			// Each page gets its own loader with loading and error placeholders.
			UtilImageLoader imageLoader = new UtilImageLoader(
					getApplicationContext(), R.drawable.loading,
					R.drawable.loaderror, true);
			imageLoader
					.setDownloadCallBack(new UtilImageLoader.DownloadCallBack() {
						@Override
						public void onImageDownloaded(ImageView imageView,
								Bitmap bitmap) {
							// Keeps the aspect ratio while fitting the screen width MyApp.s_w. For
							// example, an 800x600 bitmap with s_w 1080 gives scale 0.7407 and
							// height 810.
							float width = bitmap.getWidth();
							int height = bitmap.getHeight();
							float scale = (float) (width / MyApp.s_w);
							height = (int) (height / scale);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									MyApp.s_w, height);
							imageView.setLayoutParams(layoutParams);
							imageView.setImageBitmap(bitmap);
						}

					});
			// MyApp.bid picks which of two image hosts the bean's path is appended to.
			if (MyApp.bid) {
				imageLoader.loadImage(iv_photo, "http://pics-b.example/"
						+ beans.get(i).getPath());
			} else {
				imageLoader.loadImage(iv_photo, "http://pics.example/"
						+ beans.get(i).getPath());
			}
			views.add(view);
		}
		viewPager.setAdapter(new PhotoPagerAdapter());
		// Set after the adapter so the pager opens on the passed index.
		viewPager.setCurrentItem(page_id);
	}

	private void setonclick() {
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps page_id in step with the page the user swiped to.
				page_id = position;
				viewPager.setCurrentItem(page_id);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * Serves the prebuilt views. instantiateItem attaches the view at a position and returns it as
	 * its key, so isViewFromObject is a plain identity test. destroyItem detaches that same view
	 * but keeps it in the list for reuse.
	 */
	private class PhotoPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			((ViewPager) container).addView(view);
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

	}

	/**
	 * Resume and pause are both reported to StatService before the super calls.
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
