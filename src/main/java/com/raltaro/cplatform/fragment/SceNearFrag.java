/*
 * Shows a five-tab list of places near a given point: a tab tap or a pull to load more fetches one
 * page of items on a pool thread, and the page comes back through a Handler. changeTextColor
 * controls a tab switch. It highlights the new tab, resets page to 1 and clears items, and only
 * then does doGetData start a fetch. The fetch stores its result in the shared items field and
 * posts a message whose what is the tab number, or 0 on failure. handleMessage copies items into
 * itemadapter, which backs the list adapters and row clicks, then advances page and decides
 * whether load-more stays enabled. Clicking a row stores share data in MyApp and opens a detail
 * screen for that tab.
 */
package com.raltaro.cplatform.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.SceFoodActivity;
import com.raltaro.cplatform.activity.SceHotelActivity;
import com.raltaro.cplatform.activity.SceLeisureDetailActivity;
import com.raltaro.cplatform.activity.SceScenicDetailActivity;
import com.raltaro.cplatform.adapter.FoodListAdapter;
import com.raltaro.cplatform.adapter.HotelListAdapter;
import com.raltaro.cplatform.adapter.LeisureListAdapter;
import com.raltaro.cplatform.adapter.ScenicListAdapter;
import com.raltaro.cplatform.adapter.ShoppingListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.CommonUtil;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SceNearFrag extends Fragment implements XListView.IXListViewListener {

	private LinearLayout sceNearSceLinear;
	private TextView sceNearSecText;
	private LinearLayout sceFoodSceLinear;
	private TextView sceFoodSceText;
	private LinearLayout sceHotelSceLinear;
	private TextView sceHotelSceText;
	private LinearLayout sceShopSceLinear;
	private TextView sceShopSceText;
	private LinearLayout sceXiuSceLinear;
	private TextView sceXiuSceText;

	/**
	 * Next page to request. While it is 1 the next result replaces the list; any larger value
	 * means the result is appended.
	 */
	private int page = 1;
	/**
	 * Set once from the fragment arguments and passed to the fetch calls.
	 */
	private String scenicid;
	private String positionx, positiony;

	private Intent intent;
	private XListView listview;
	/**
	 * items holds only the latest fetched page, written by the pool thread before its message is
	 * posted. itemadapter accumulates every page and is the list that the adapters and row clicks
	 * read.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	private ScenicListAdapter scenicSpotsAdapter;
	private HotelListAdapter hotelListAdapter;
	private ShoppingListAdapter listAdapter;
	private FoodListAdapter foodListAdapter;
	private LeisureListAdapter leisureListAdapter;

	/**
	 * Currently selected tab, 1 to 5. It is 0 until the first selection, so the first
	 * changeTextColor(1) call always goes ahead.
	 */
	private int position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects arguments carrying keys id, x and y. Only the first tab's request uses id; the
		// other tabs send "0" or the coordinates only.
		scenicid = getArguments().getString("id");
		positionx = getArguments().getString("x");
		positiony = getArguments().getString("y");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_scenic_near, null);
		sceNearSceLinear = (LinearLayout) view
				.findViewById(R.id.sce_near_sce_linear);
		sceNearSecText = (TextView) view.findViewById(R.id.sce_near_sec_text);
		sceFoodSceLinear = (LinearLayout) view
				.findViewById(R.id.sce_food_sce_linear);
		sceFoodSceText = (TextView) view.findViewById(R.id.sce_food_sce_text);
		sceHotelSceLinear = (LinearLayout) view
				.findViewById(R.id.sce_hotel_sce_linear);
		sceHotelSceText = (TextView) view.findViewById(R.id.sce_hotel_sce_text);
		sceShopSceLinear = (LinearLayout) view
				.findViewById(R.id.sce_shop_sce_linear);
		sceShopSceText = (TextView) view.findViewById(R.id.sce_shop_sce_text);
		sceXiuSceLinear = (LinearLayout) view
				.findViewById(R.id.sce_xiu_sce_linear);
		sceXiuSceText = (TextView) view.findViewById(R.id.sce_xiu_sce_text);
		listview = (XListView) view.findViewById(R.id.sce_near_list);
		ViewGroup.LayoutParams layoutParams = listview.getLayoutParams();
		// List height is MyApp.s_h minus MyApp.s_s minus 105dp, with the 105dp turned into pixels
		// by CommonUtil.dip2px.
		layoutParams.height = MyApp.s_h
				- MyApp.s_s
				- CommonUtil.dip2px(getActivity(), 105.0F);
		listview.setLayoutParams(layoutParams);
		// Only bottom load-more is used; pull-to-refresh stays off and onRefresh does nothing.
		listview.setPullLoadEnable(true);
		listview.setPullRefreshEnable(false);
		listview.setXListViewListener(this);
		// Wiring the tabs ends with a click on the first tab, so the first page loads as soon as
		// the view is created.
		setonclick();
		return view;
	}

	private void setonclick() {
		sceNearSceLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// changeTextColor returns false when this tab is already selected, so tapping the
				// same tab again does not refetch.
				if (changeTextColor(1)) {
					doGetData(1);
				}
			}
		});
		sceFoodSceLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changeTextColor(2)) {
					doGetData(2);
				}
			}
		});
		sceHotelSceLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changeTextColor(3)) {
					doGetData(3);
				}
			}
		});
		sceShopSceLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changeTextColor(4)) {
					doGetData(4);
				}
			}
		});
		sceXiuSceLinear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (changeTextColor(5)) {
					doGetData(5);
				}
			}
		});
		// Runs before onCreateView returns, while position is still 0, so tab 1 becomes selected
		// and its first page is fetched.
		sceNearSceLinear.performClick();
	}

	/**
	 * Starts a background fetch for the given tab using the current page. Results reach the UI
	 * only through handler messages, whose what equals the tab, or 0 when the fetch throws.
	 */
	protected void doGetData(int tab) {
		if (tab == 1) {
			ThreadPoolManager.getInstance().addTask(new Runnable() {

				@Override
				public void run() {
					try {
						// Written on a pool thread and read by handleMessage once the message
						// arrives.
						items = UtilJsonStatic.getScenicData2(scenicid,
								positionx, positiony, page);
						handler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if (tab == 2) {
			ThreadPoolManager.getInstance().addTask(new Runnable() {

				@Override
				public void run() {
					try {
						items = UtilJsonStatic.getFoodData2("0", positionx,
								positiony, page);
						handler.sendEmptyMessage(2);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if (tab == 3) {
			ThreadPoolManager.getInstance().addTask(new Runnable() {

				@Override
				public void run() {
					try {
						items = UtilJsonStatic.getHotelData2("0", positionx,
								positiony, page);
						handler.sendEmptyMessage(3);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if (tab == 4) {
			ThreadPoolManager.getInstance().addTask(new Runnable() {

				@Override
				public void run() {
					try {
						handler.sendEmptyMessage(4);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if (tab == 5) {
			ThreadPoolManager.getInstance().addTask(new Runnable() {

				@Override
				public void run() {
					try {
						items = UtilJsonStatic.getLeisureData2(positionx,
								positiony, page);
						handler.sendEmptyMessage(5);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		}
	}

	/**
	 * The handler is created along with the fragment and runs handleMessage on that thread's
	 * looper, so every list and adapter update happens there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Closes the dialog that changeTextColor opened, whatever the outcome.
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			// On failure, if it was page 1, the list is replaced by an empty one. On later pages a
			// toast is shown and the rows already loaded stay. In both cases load-more is turned
			// off.
			case 0:
				if (page == 1) {

					itemadapter.clear();

					scenicSpotsAdapter = new ScenicListAdapter(itemadapter,
							getActivity());

					listview.setAdapter(scenicSpotsAdapter);

				} else {
					UtilToast.showCustom(getActivity(), "获取数据失败");
				}
				listview.setPullLoadEnable(false);
				break;
			case 1:
				// Each case checks position. A result for a tab the user has since left is
				// therefore dropped instead of replacing the current list.
				if (position == 1) {
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							intent = new Intent(getActivity(),
									SceScenicDetailActivity.class);
							intent.putExtra("type", 1);
							// position - 1 turns the clicked row index into an itemadapter index,
							// so row 1 maps to the first item.
							MyApp.shareimagepath = itemadapter.get(
									position - 1).getImagepath();

							// Keeps the image path from its last slash onward; for example
							// "img/a/b.jpg" becomes "/b.jpg".
							MyApp.shareimagepath = MyApp.shareimagepath
									.substring(MyApp.shareimagepath
											.lastIndexOf("/"));
							MyApp.sharename = itemadapter.get(position - 1)
									.getName();
							intent.putExtra("idx",
									itemadapter.get(position - 1).getCtripID());
							intent.putExtra("id",
									itemadapter.get(position - 1).getId());
							intent.putExtra("name",
									itemadapter.get(position - 1).getName());
							// MyApp.bid is true only when the item's bid is non-null and
							// non-empty.
							if (itemadapter.get(position - 1).getBid() != null
									&& !itemadapter.get(position - 1).getBid()
											.isEmpty()) {
								MyApp.bid = true;
							} else {
								MyApp.bid = false;
							}
							startActivity(intent);
							// Unlike the other tabs, opening a scenic detail also finishes the
							// host activity.
							getActivity().finish();
						}
					});
					// On page 1 itemadapter is cleared and a new adapter is set. Later pages
					// append to itemadapter and notify the existing adapter.
					if (page == 1) {
						itemadapter.clear();
						if (items.size() > 0) {
							itemadapter.addAll(items);
							scenicSpotsAdapter = new ScenicListAdapter(
									itemadapter, getActivity());
							listview.setAdapter(scenicSpotsAdapter);
							page++;
							// A batch under 19 items is taken as the last page. For example, page
							// 1 returns 20 items, so page becomes 2 and load-more stays on. Page 2
							// then returns 7, which are appended; page becomes 3 and load-more
							// turns off.
							if (items.size() < 19) {
								listview.setPullLoadEnable(false);
							} else {
								listview.setPullLoadEnable(true);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					} else {
						if (items.size() > 0) {
							itemadapter.addAll(items);
							scenicSpotsAdapter.notifyDataSetChanged();
							page++;
							if (items.size() < 19) {
								listview.setPullLoadEnable(false);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					}
				}
				break;
			case 2:
				if (position == 2) {
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(getActivity(),
									SceFoodActivity.class);
							MyApp.shareimagepath = itemadapter.get(
									position - 1).getImagepath();
							MyApp.shareimagepath = MyApp.shareimagepath
									.substring(MyApp.shareimagepath
											.lastIndexOf("/"));
							MyApp.sharename = itemadapter.get(position - 1)
									.getName();
							intent.putExtra("id",
									itemadapter.get(position - 1).getId());
							intent.putExtra("name",
									itemadapter.get(position - 1).getName());
							if (itemadapter.get(position - 1).getBid() != null
									&& !itemadapter.get(position - 1).getBid()
											.isEmpty()) {
								MyApp.bid = true;
							} else {
								MyApp.bid = false;
							}
							startActivity(intent);
						}
					});
					if (page == 1) {
						itemadapter.clear();
						if (items.size() > 0) {
							itemadapter.addAll(items);
							foodListAdapter = new FoodListAdapter(itemadapter);
							listview.setAdapter(foodListAdapter);
							page++;
							// In this tab and the later ones the cutoff is 20 items rather than
							// 19.
							if (items.size() < 20) {
								listview.setPullLoadEnable(false);
							} else {
								listview.setPullLoadEnable(true);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					} else {
						if (items.size() > 0) {
							itemadapter.addAll(items);
							foodListAdapter.notifyDataSetChanged();
							page++;
							if (items.size() < 20) {
								listview.setPullLoadEnable(false);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					}
				}
				break;
			case 3:
				if (position == 3) {
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							intent = new Intent(getActivity(),
									SceHotelActivity.class);
							intent.putExtra("type", 1);
							MyApp.shareimagepath = itemadapter.get(
									position - 1).getImagepath();

							MyApp.shareimagepath = MyApp.shareimagepath
									.substring(MyApp.shareimagepath
											.lastIndexOf("/"));
							MyApp.sharename = itemadapter.get(position - 1)
									.getName();
							intent.putExtra("id",
									itemadapter.get(position - 1).getId());
							intent.putExtra("name",
									itemadapter.get(position - 1).getName());
							// The hotel detail screen also receives the item's phone.
							intent.putExtra("phone",
									itemadapter.get(position - 1).getPhone());
							if (itemadapter.get(position - 1).getBid() != null
									&& !itemadapter.get(position - 1).getBid()
											.isEmpty()) {
								MyApp.bid = true;
							} else {
								MyApp.bid = false;
							}
							startActivity(intent);
						}
					});
					if (page == 1) {
						itemadapter.clear();
						if (items.size() > 0) {
							itemadapter.addAll(items);
							hotelListAdapter = new HotelListAdapter(itemadapter,getActivity());
							listview.setAdapter(hotelListAdapter);
							page++;
							if (items.size() < 20) {
								listview.setPullLoadEnable(false);
							} else {
								listview.setPullLoadEnable(true);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					} else {
						if (items.size() > 0) {
							itemadapter.addAll(items);
							hotelListAdapter.notifyDataSetChanged();
							page++;
							if (items.size() < 20) {
								listview.setPullLoadEnable(false);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					}
				}
				break;
			case 4:
				if (position == 4) {
					if (page == 1) {
						itemadapter.clear();
						if (items.size() > 0) {
							itemadapter.addAll(items);
							listAdapter = new ShoppingListAdapter(itemadapter,getActivity());
							listview.setAdapter(listAdapter);
							page++;
							if (items.size() < 20) {
								listview.setPullLoadEnable(false);
							} else {
								listview.setPullLoadEnable(true);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					} else {
						if (items.size() > 0) {
							itemadapter.addAll(items);
							leisureListAdapter.notifyDataSetChanged();
							page++;
							if (items.size() < 20) {
								listview.setPullLoadEnable(false);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					}
				}
				break;
			case 5:
				if (position == 5) {
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							intent = new Intent(getActivity(),
									SceLeisureDetailActivity.class);
							intent.putExtra("type", 1);
							MyApp.shareimagepath = itemadapter.get(
									position - 1).getImagepath();
							MyApp.shareimagepath = MyApp.shareimagepath
									.substring(MyApp.shareimagepath
											.lastIndexOf("/"));
							MyApp.sharename = itemadapter.get(position - 1)
									.getName();
							intent.putExtra("id",
									itemadapter.get(position - 1).getId());
							intent.putExtra("name",
									itemadapter.get(position - 1).getName());
							if (itemadapter.get(position - 1).getBid() != null
									&& !itemadapter.get(position - 1).getBid().isEmpty()) {
								MyApp.bid = true;
							} else {
								MyApp.bid = false;
							}
							startActivity(intent);
						}
					});
					if (page == 1) {
						itemadapter.clear();
						if (items.size() > 0) {
							itemadapter.addAll(items);
							leisureListAdapter = new LeisureListAdapter(
									itemadapter, getActivity());
							listview.setAdapter(leisureListAdapter);
							page++;
							if (items.size() < 20) {
								listview.setPullLoadEnable(false);
							} else {
								listview.setPullLoadEnable(true);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					} else {
						if (items.size() > 0) {
							itemadapter.addAll(items);
							leisureListAdapter.notifyDataSetChanged();
							page++;
							if (items.size() < 20) {
								listview.setPullLoadEnable(false);
							}
						} else {
							listview.setPullLoadEnable(false);
						}
					}
				}
				break;
			}
			// Ends any refresh or load-more animation, whether the message was applied or dropped.
			listview.stopRefresh();
			listview.stopLoadMore();
		}
	};

	/**
	 * When tab differs from the current one, this returns true and resets state. It opens the
	 * progress dialog, recolors the old and new tab labels, records the tab in position, resets
	 * page to 1 and clears items so that the next fetch replaces the list.
	 */
	private boolean changeTextColor(int tab) {
		boolean isReresh = true;
		if (position == tab) {
			isReresh = false;
		} else {
			UtilDialog.showProgressDialog(getActivity());
			if (position == 1) {
				// 0xFF000000 marks an unselected label and 0xFF00CCFF the selected one.
				sceNearSecText.setTextColor(0xFF000000);
			}
			if (position == 2) {
				sceFoodSceText.setTextColor(0xFF000000);
			}
			if (position == 3) {
				sceHotelSceText.setTextColor(0xFF000000);
			}
			if (position == 4) {
				sceShopSceText.setTextColor(0xFF000000);
			}
			if (position == 5) {
				sceXiuSceText.setTextColor(0xFF000000);
			}
			if (tab == 1) {
				sceNearSecText.setTextColor(0xFF00CCFF);
			}
			if (tab == 2) {
				sceFoodSceText.setTextColor(0xFF00CCFF);
			}
			if (tab == 3) {
				sceHotelSceText.setTextColor(0xFF00CCFF);
			}
			if (tab == 4) {
				sceShopSceText.setTextColor(0xFF00CCFF);
			}
			if (tab == 5) {
				sceXiuSceText.setTextColor(0xFF00CCFF);
			}
			// position must change before the fetch starts, because handleMessage compares each
			// result's tab against it.
			position = tab;
			page = 1;
			items.clear();
			listview.stopRefresh();
			listview.stopLoadMore();
		}
		return isReresh;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Fetches the next page of the current tab. handleMessage has already advanced page after
		// the previous batch.
		doGetData(position);
	}

	@Override
	public void onResume() {
		// Reports this fragment's visible period to Baidu's statistics SDK, paired with the call
		// in onPause.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
