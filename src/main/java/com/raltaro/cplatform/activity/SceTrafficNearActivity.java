/*
 * Shows places near a scenic spot as a paged list, with one category per tab. A tab click runs
 * setTypeAndBack, which resets paging and the category flags, marks the tab and calls getListData.
 * getListData fetches a page on the ThreadPoolManager pool and posts it to handler with what equal
 * to the category number, or 0 when the fetch throws. On the main thread the handler either
 * rebuilds the adapter for page 1 or appends later pages to itemadapter, and it advances pager
 * only when a full page arrives. onFooterRefresh fetches the next page of the category held in
 * position, so pager, position, the flags and itemadapter are shared by all these steps.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.FoodListAdapter;
import com.raltaro.cplatform.adapter.HotelListAdapter;
import com.raltaro.cplatform.adapter.LeisureListAdapter;
import com.raltaro.cplatform.adapter.PublicAdapter;
import com.raltaro.cplatform.adapter.ScenicListAdapter;
import com.raltaro.cplatform.adapter.ShoppingListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SceTrafficNearActivity extends BaseAppActivity implements PullToRefreshView.OnFooterRefreshListener{
 
	private TextView acTrafficNearScenic, acTrafficNearFood, acTrafficNearHotel, acTrafficNearShop, acTrafficNearHappy,
			acTrafficNearLife, acTrafficNearSheshi, acTrafficNearOther;
	private TextView one, two, thrid, four;
	private PullToRefreshView refreshlist;
	private ListView listview;
	private PublicAdapter publicadapter;
	/**
	 * Coordinates of the search point, filled from the launching intent and sent as text through
	 * Double.toString (116.4 becomes "116.4"); both stay 0.0 when the extras are absent.
	 */
	private double positionx = 0.0, positiony = 0.0;
	/**
	 * Next page number to request. setTypeAndBack resets it to 1, which routes the reply down the
	 * page-1 path. The handler raises it only after a full page. The worker reads it when its
	 * Runnable runs, not when the task is queued.
	 */
	private int pager = 1;
	/**
	 * Category number that onFooterRefresh fetches. Each tab click sets it after the fetch has
	 * been queued.
	 */
	private int position =1;
	/**
	 * Category flags: after setTypeAndBack with 1 to 8, exactly one is true. The handler acts on a
	 * reply only when the flag for its what is set, so a late reply from an earlier tab leaves the
	 * list alone.
	 */
	private boolean booleanscenic = false, booleanfood = false, booleanhotel = false, booleanshop = false, 
			booleanhanppy = false, booleanlife = false, booleansheshi = false, booleanother = false;
	private ScenicListAdapter scenicListAdapter;
	private FoodListAdapter foodListAdapter;
	private HotelListAdapter hotelListAdapter;
	private ShoppingListAdapter listAdapter;
	private LeisureListAdapter leisureListAdapter;
	/**
	 * Holds only the page most recently fetched; the handler replaces it with each reply's page.
	 */
	private List<GeneralItem> items = new ArrayList<GeneralItem>();
	private String label, scenicid;
	/**
	 * Backing list shared by whichever adapter is current. Page 1 clears and refills it, and later
	 * pages append to it, so the adapter built on page 1 sees the growing list. The row click
	 * listeners index into it by row position.
	 */
	private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
	/**
	 * Holds the launching intent while loadAndFindView reads it, then each row click overwrites it
	 * with the detail-screen intent.
	 */
	private Intent intent;

	/**
	 * Created with no Looper argument while the activity is built, so messages sent from the pool
	 * threads are handled on the main thread, where the views may be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including later pages that never showed a dialog, so closing
			// has to tolerate no dialog being open.
			UtilDialog.closeProgressDialog();
			// Messages 0 and 8 are sent empty, with no obj, so the cast is skipped for them. Every
			// other what replaces items, even when that category's flag is off.
			if(msg.what != 0 && msg.what != 8){
				items = (List<GeneralItem>) msg.obj;
			}
			switch (msg.what) {
			case 0:
				UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"获取失败");
				break;
			case 1:
				if(booleanscenic){
					// Page 1: a new adapter is built so the rows of the previous category vanish.
					// Later pages append to the existing adapter instead.
					if(pager == 1){
						itemadapter.clear();
						itemadapter.addAll(items);
					// An empty first page still sets an empty adapter to clear the old rows. It
					// disables load-more, and the return skips the footer check at the end of this
					// method.
					if(itemadapter.size() == 0){
						refreshlist.setEnablePullLoadMoreDataStatus(false);
						UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无数据");
						scenicListAdapter = new ScenicListAdapter(itemadapter, SceTrafficNearActivity.this);
						listview.setAdapter(scenicListAdapter);
						return;
					}
					// A page of fewer than 19 rows counts as the last. Example: with 19 rows,
					// pager goes from 1 to 2 and load-more is enabled; with 18 rows, load-more is
					// turned off and pager stays 1.
					if(items.size() < 19){
						refreshlist.setEnablePullLoadMoreDataStatus(false);
					} else {
						pager++;
						refreshlist.setEnablePullLoadMoreDataStatus(true);
					}
					scenicListAdapter = new ScenicListAdapter(itemadapter, SceTrafficNearActivity.this);
					listview.setAdapter(scenicListAdapter);
					// The listener is attached only on page 1. It reads itemadapter when a row is
					// tapped, so rows added by later pages resolve too.
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							intent = new Intent(SceTrafficNearActivity.this,SceScenicDetailActivity.class);
							intent.putExtra("type", 1);
							// The image path and name for sharing go into MyApp static fields
							// rather than into the intent, so they hold the values of the last
							// tapped row.
							MyApp.shareimagepath = itemadapter.get(position).getImagepath();
							// Keeps the leading slash: "a/b/c.jpg" becomes "/c.jpg". A path with
							// no '/' is kept whole.
							MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
							MyApp.sharename = itemadapter.get(position).getName();
							intent.putExtra("id", itemadapter.get(position).getId());
							intent.putExtra("idx", itemadapter.get(position).getCtripID());
							intent.putExtra("name", itemadapter.get(position).getName());
							// MyApp.bid is true only when the row's bid is non-null and non-empty,
							// and it is reset to false otherwise, so no earlier row's value
							// carries over.
							if(itemadapter.get(position).getBid() != null && !itemadapter.get(position).getBid().isEmpty()){
								MyApp.bid = true;
							}else{
								MyApp.bid = false;
							}
							startActivity(intent);
						}
					});
					}else{
						// Appending before the size check changes nothing when the page is empty,
						// because addAll of an empty list adds no rows.
						itemadapter.addAll(items);
						if(items.size() > 0){
							scenicListAdapter.notifyDataSetChanged();
							if(items.size() < 19){
								refreshlist.setEnablePullLoadMoreDataStatus(false);
							} else {
								// Load-more stays enabled from the full first page, so only the
								// page number moves forward here.
								pager++;
							}
						} else {
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无更多数据");
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case 2:
				if(booleanfood){
					if(pager == 1){
						itemadapter.clear();
						itemadapter.addAll(items);
						// On page 1 items and itemadapter hold the same rows, so this check
						// matches the one the other categories make on itemadapter.
						if(items.size() == 0){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无数据");
							foodListAdapter = new FoodListAdapter(itemadapter);
							listview.setAdapter(foodListAdapter);
							return;
						}
						if(items.size() < 19){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						} else {
							pager++;
							refreshlist.setEnablePullLoadMoreDataStatus(true);
						}

						foodListAdapter = new FoodListAdapter(itemadapter);
						listview.setAdapter(foodListAdapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Food rows pass only id and name, with no "idx" extra, and open
								// SceFoodActivity.
								intent = new Intent(SceTrafficNearActivity.this, SceFoodActivity.class);
								intent.putExtra("type", 1);
								MyApp.shareimagepath = itemadapter.get(position).getImagepath();
								MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
								MyApp.sharename = itemadapter.get(position).getName();
								intent.putExtra("id", itemadapter.get(position).getId());
								intent.putExtra("name", itemadapter.get(position).getName());
								if(itemadapter.get(position).getBid() != null && !itemadapter.get(position).getBid().isEmpty()){
									MyApp.bid = true;
								}else{
									MyApp.bid = false;
								}
								startActivity(intent);
							}
						});
					} else{
						if(items.size() > 0){
							itemadapter.addAll(items);
							foodListAdapter.notifyDataSetChanged();
							if(items.size() < 19){
								refreshlist.setEnablePullLoadMoreDataStatus(false);
							} else {
								pager++;
							}
						} else {
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无更多数据");
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case 3:
				if(booleanhotel){
					if(pager == 1){
						itemadapter.clear();
						itemadapter.addAll(items);
						if(itemadapter.size() == 0){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无数据");
							hotelListAdapter = new HotelListAdapter(itemadapter, SceTrafficNearActivity.this);
							listview.setAdapter(hotelListAdapter);
							return;
						}
						// The size is checked on itemadapter, which on page 1 equals the fetched
						// page, so the 19-row rule is the same as for the other categories.
						if(itemadapter.size() < 19){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						} else {
							pager++;
							refreshlist.setEnablePullLoadMoreDataStatus(true);
						}

						hotelListAdapter = new HotelListAdapter(itemadapter, SceTrafficNearActivity.this);
						listview.setAdapter(hotelListAdapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								intent = new Intent(SceTrafficNearActivity.this, SceHotelActivity.class);
								intent.putExtra("type", 1);
								intent.putExtra("id", itemadapter.get(position).getId());
								intent.putExtra("name", itemadapter.get(position).getName());
								// Hotel rows also pass the phone number from the tapped row.
								intent.putExtra("phone", itemadapter.get(position).getPhone());
								MyApp.shareimagepath = itemadapter.get(position).getImagepath();
								MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
								MyApp.sharename = itemadapter.get(position).getName();
								if(itemadapter.get(position).getBid() != null && !itemadapter.get(position).getBid().isEmpty()){
									MyApp.bid = true;
								}else{
									MyApp.bid = false;
								}
								startActivity(intent);
							}
						});
					} else {
						if(items.size() > 0){
							itemadapter.addAll(items);
							hotelListAdapter.notifyDataSetChanged();
							if(items.size() < 19){
								refreshlist.setEnablePullLoadMoreDataStatus(false);
							} else {
								pager++;
							}
						} else {
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无更多数据");
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case 4:
				if(booleanshop){
					if(pager == 1){
						itemadapter.clear();
						itemadapter.addAll(items);
						if(itemadapter.size() == 0){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无数据");
							listAdapter = new ShoppingListAdapter(itemadapter, SceTrafficNearActivity.this);
							listview.setAdapter(listAdapter);
							return;
						}
						// Categories 4 to 7 use 20 rows as a full page: 20 rows raise pager to 2
						// and enable load-more, while 19 rows end paging.
						if(itemadapter.size() < 20){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						} else {
							pager++;
							refreshlist.setEnablePullLoadMoreDataStatus(true);
						}

						listAdapter = new ShoppingListAdapter(itemadapter, SceTrafficNearActivity.this);
						listview.setAdapter(listAdapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								intent = new Intent(SceTrafficNearActivity.this, SceHotelActivity.class);
								intent.putExtra("type", 1);
								MyApp.shareimagepath = itemadapter.get(position).getImagepath();
								MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
								MyApp.sharename = itemadapter.get(position).getName();
								intent.putExtra("id", items.get(position).getId());
								intent.putExtra("name", items.get(position).getName());
								intent.putExtra("phone", items.get(position).getPhone());
								startActivity(intent);
							}
						});
					} else {
						if(items.size() > 0){
							itemadapter.addAll(items);
							listAdapter.notifyDataSetChanged();
							if(items.size() < 20){
								refreshlist.setEnablePullLoadMoreDataStatus(false);
							} else {
								pager++;
							}
						} else {
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无更多数据");
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case 5:
				if(booleanhanppy){
					if(pager == 1){
						itemadapter.clear();
						itemadapter.addAll(items);
						if(itemadapter.size() == 0){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无数据");
							leisureListAdapter = new LeisureListAdapter(itemadapter, SceTrafficNearActivity.this);
							listview.setAdapter(leisureListAdapter);
							return;
						}
						if(itemadapter.size() < 20){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						} else {
							pager++;
							refreshlist.setEnablePullLoadMoreDataStatus(true);
						}

						leisureListAdapter = new LeisureListAdapter(itemadapter, SceTrafficNearActivity.this);
						listview.setAdapter(leisureListAdapter);
						// Leisure rows open SceLeisureDetailActivity with the same extras and
						// MyApp fields as the scenic rows, except for "idx".
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								intent = new Intent(SceTrafficNearActivity.this, SceLeisureDetailActivity.class);
								intent.putExtra("type", 1);
								MyApp.shareimagepath = itemadapter.get(position).getImagepath();
								MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
								MyApp.sharename = itemadapter.get(position).getName();
								intent.putExtra("id", itemadapter.get(position).getId());
								intent.putExtra("name", itemadapter.get(position).getName());
								if(itemadapter.get(position).getBid() != null && !itemadapter.get(position).getBid().isEmpty()){
									MyApp.bid = true;
								}else{
									MyApp.bid = false;
								}
								startActivity(intent);
							}
						});
					} else {
						if(items.size() > 0){
							itemadapter.addAll(items);
							leisureListAdapter.notifyDataSetChanged();
							if(items.size() < 20){
								refreshlist.setEnablePullLoadMoreDataStatus(false);
							} else {
								pager++;
							}
						} else {
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无更多数据");
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case 6:
				if(booleanlife){
					if(pager == 1){
						itemadapter.clear();
						itemadapter.addAll(items);
						if(itemadapter.size() == 0){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无数据");
							publicadapter = new PublicAdapter(itemadapter, SceTrafficNearActivity.this);
							listview.setAdapter(publicadapter);
							return;
						}
						if(itemadapter.size() < 20){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						} else {
							pager++;
							refreshlist.setEnablePullLoadMoreDataStatus(true);
						}

						publicadapter = new PublicAdapter(itemadapter, SceTrafficNearActivity.this);
						listview.setAdapter(publicadapter);
						// Rows of this category open nothing; the listener body is empty.
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
							}
						});
					} else {
						if(items.size() > 0){
							itemadapter.addAll(items);
							publicadapter.notifyDataSetChanged();
							if(items.size() < 20){
								refreshlist.setEnablePullLoadMoreDataStatus(false);
							} else {
								pager++;
							}
						} else {
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无更多数据");
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case 7:
				if(booleansheshi){
					if(pager == 1){
						itemadapter.clear();
						itemadapter.addAll(items);
						if(itemadapter.size() == 0){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无数据");
							publicadapter = new PublicAdapter(itemadapter, SceTrafficNearActivity.this);
							listview.setAdapter(publicadapter);
							return;
						}
						if(itemadapter.size() < 20){
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						} else {
							pager++;
							refreshlist.setEnablePullLoadMoreDataStatus(true);
						}

						publicadapter = new PublicAdapter(itemadapter, SceTrafficNearActivity.this);
						listview.setAdapter(publicadapter);
						// Same as category 6: the tap listener takes no action.
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								
							}
						});
					} else {
						if(items.size() > 0){
							itemadapter.addAll(items);
							publicadapter.notifyDataSetChanged();
							if(items.size() < 20){
								refreshlist.setEnablePullLoadMoreDataStatus(false);
							} else {
								pager++;
							}
						} else {
							UtilToast.showCustom(SceTrafficNearActivity.this.getApplicationContext(),"暂无更多数据");
							refreshlist.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}
				break;
			case 8:
				// Message 8 carries no list. It only closes the dialog above and reaches the
				// footer check below.
				break;
			default:
				break;
			}
			// The footer refresh is ended only when the footer reports state 4. Replies for a
			// category whose flag is off still reach this check.
			if(refreshlist.mFooterState == 4){
				refreshlist.onFooterRefreshComplete();
			}
		}
		
	};

	/**
	 * Finds the views and reads the launch extras. Load-more stays off until a page-1 reply shows
	 * a full page, and pull-down refresh is disabled because only the footer fetches.
	 */
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_scenic_traffic_near);
		acTrafficNearScenic = (TextView)findViewById(R.id.ac_traffic_near_scenic);
		acTrafficNearFood = (TextView)findViewById(R.id.ac_traffic_near_food);
		acTrafficNearHotel = (TextView)findViewById(R.id.ac_traffic_near_hotel);
		acTrafficNearShop = (TextView)findViewById(R.id.ac_traffic_near_shop);
		acTrafficNearHappy = (TextView)findViewById(R.id.ac_traffic_near_happy);
		acTrafficNearLife = (TextView)findViewById(R.id.ac_traffic_near_life);
		acTrafficNearSheshi = (TextView)findViewById(R.id.ac_traffic_near_sheshi);
		acTrafficNearOther = (TextView)findViewById(R.id.ac_traffic_near_other);
		one = (TextView)findViewById(R.id.one);
		two = (TextView)findViewById(R.id.two);
		thrid = (TextView)findViewById(R.id.thrid);
		four = (TextView)findViewById(R.id.four);
		
		refreshlist = (PullToRefreshView)findViewById(R.id.ac_traffic_near_refreshlist);
		listview = (ListView)findViewById(R.id.ac_traffic_near_list);
		listview.setSelector(R.drawable.item_selector);
		refreshlist.setEnablePullLoadMoreDataStatus(false);
		refreshlist.setEnablePullTorefresh(false);
		refreshlist.setOnFooterRefreshListener(this);
		
		intent = getIntent();
		// positionx takes the "y" extra and positiony the "x" extra. scenicid is null when the
		// "id" extra is missing and is passed that way to categories 1 to 3.
		positionx = intent.getDoubleExtra("y", 0.0);
		positiony = intent.getDoubleExtra("x", 0.0);
		scenicid = intent.getStringExtra("id");
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titletext.setText("我的附近");
		titleright.setVisibility(View.INVISIBLE);
		titleright.setBackgroundResource(R.drawable.title_right_map);
		titleright.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SceTrafficNearActivity.this, MainMapOneActivity.class);
				intent.putExtra("tag", label);
				startActivity(intent);
			}
		});
	}

	/**
	 * Left empty: loading starts from the tab click performed in setListener.
	 */
	@Override
	protected void loadData() {}

	@Override
	protected void bindData2View(Object msgObj) {}

	/**
	 * Each active tab stores its own text in label for the map button, queues the fetch and then
	 * records its category in position. The life and facility tabs leave label as it was.
	 */
	@Override
	protected void setListener() {
		acTrafficNearScenic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				label = acTrafficNearScenic.getText().toString();
				setTypeAndBack(1);
				position = 1;
			}
		});
		acTrafficNearFood.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				label = acTrafficNearFood.getText().toString();
				setTypeAndBack(2);
				position = 2;
			}
		});
		acTrafficNearHotel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				label = acTrafficNearHotel.getText().toString();
				setTypeAndBack(3);
				position = 3;
			}
		});
		// Tapping this tab does nothing, and neither does the last tab.
		acTrafficNearShop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		acTrafficNearHappy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				label = acTrafficNearHappy.getText().toString();
				setTypeAndBack(5);
				position = 5;
			}
		});
		acTrafficNearLife.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTypeAndBack(6);
				position = 6;
			}
		});
		acTrafficNearSheshi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setTypeAndBack(7);
				position = 7;
			}
		});
		acTrafficNearOther.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		// Simulates a tap on the scenic tab so the first list loads without user input.
		acTrafficNearScenic.performClick();
	}

	/**
	 * The int parameter shadows the label field, so label here means the category number from 1 to
	 * 8. Resetting pager before getListData makes the reply take the page-1 path, and clearing all
	 * the flags before setting one keeps only the chosen category live.
	 */
	private void setTypeAndBack(int label) {
		pager = 1;
		booleanscenic = false;
		booleanfood = false;
		booleanhotel = false;
		booleanshop = false;
		booleanhanppy = false;
		booleanlife = false;
		booleansheshi = false;
		booleanother = false;
		
		// Tabs 1, 2, 3 and 5 each have an indicator view (one, two, thrid, four) that is hidden
		// here and shown for the chosen tab.
		one.setVisibility(View.INVISIBLE);
		two.setVisibility(View.INVISIBLE);
		thrid.setVisibility(View.INVISIBLE);
		four.setVisibility(View.INVISIBLE);
		
		acTrafficNearScenic.setSelected(false);
		acTrafficNearFood.setSelected(false);
		acTrafficNearHotel.setSelected(false);
		acTrafficNearHappy.setSelected(false);
		
		if(label == 1){
			acTrafficNearScenic.setSelected(true);
			one.setVisibility(View.VISIBLE);
			booleanscenic = true;
			getListData(label);
		} else if(label == 2){
			acTrafficNearFood.setSelected(true);
			two.setVisibility(View.VISIBLE);
			booleanfood = true;
			getListData(label);
		} else if(label == 3){
			acTrafficNearHotel.setSelected(true);
			thrid.setVisibility(View.VISIBLE);
			booleanhotel = true;
			getListData(label);
		} else if(label == 4){
			// Tabs 4, 6, 7 and 8 are marked by a background drawable and white text rather than by
			// the selected state.
			acTrafficNearShop.setBackgroundResource(R.drawable.trafficnearbotpbackb);
			acTrafficNearShop.setTextColor(Color.WHITE);
			booleanshop = true;
			getListData(label);
		} else if(label == 5){
			acTrafficNearHappy.setSelected(true);
			four.setVisibility(View.VISIBLE);
			booleanhanppy = true;
			getListData(label);
		} else if(label == 6){
			acTrafficNearLife.setBackgroundResource(R.drawable.trafficnearbotpbackb);
			acTrafficNearLife.setTextColor(Color.WHITE);
			booleanlife = true;
			getListData(label);
		} else if(label == 7){
			acTrafficNearSheshi.setBackgroundResource(R.drawable.trafficnearbotpbackb);
			acTrafficNearSheshi.setTextColor(Color.WHITE);
			booleansheshi = true;
			getListData(label);
		} else if(label == 8){
			acTrafficNearOther.setBackgroundResource(R.drawable.trafficnearbotpbackb);
			acTrafficNearOther.setTextColor(Color.WHITE);
			booleanother = true;
			getListData(label);
		}
	}
	
	
	/**
	 * The dialog appears only for page 1, so paging by the footer does not block the screen. Each
	 * branch queues one task that sends its list with what set to the category, or what 0 after
	 * any exception, which makes the handler show a failure toast.
	 */
	private void getListData(final int label){
		if(pager == 1){
		UtilDialog.showProgressDialog(this);
		}
		if(label == 1){
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					try {
						// pager is read here on the worker thread when the task runs, so a tab
						// change made before it runs makes it fetch page 1.
						List<GeneralItem> list = UtilJsonStatic.getScenicData2(scenicid, Double.toString(positionx), 
								Double.toString(positiony), pager);
						// Categories 1, 2, 3 and 5 also publish the fetched page to MyApp.items;
						// categories 6 and 7 do not.
						MyApp.items = list;
						handler.sendMessage(handler.obtainMessage(1, list));
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if(label == 2){
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					try {
						List<GeneralItem> list = UtilJsonStatic.getFoodData2(scenicid, Double.toString(positionx), 
								Double.toString(positiony), pager);
						MyApp.items = list;
						handler.sendMessage(handler.obtainMessage(2, list));
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if(label == 3){
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					try {
						List<GeneralItem> list = UtilJsonStatic.getHotelData2(scenicid, Double.toString(positionx), 
								Double.toString(positiony), pager);
						MyApp.items = list;
						handler.sendMessage(handler.obtainMessage(3, list));
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if(label == 4){
		} else if(label == 5){
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					try {
						// Categories 5 to 7 query by coordinates only; scenicid is used only by
						// categories 1 to 3.
						List<GeneralItem> list = UtilJsonStatic.getLeisureData2(Double.toString(positionx), 
								Double.toString(positiony), pager);
						MyApp.items = list;
						handler.sendMessage(handler.obtainMessage(5, list));
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if(label == 6){
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					try {
						List<GeneralItem> list = UtilJsonStatic.getLifeData2(Double.toString(positionx), 
								Double.toString(positiony), pager);
						handler.sendMessage(handler.obtainMessage(6, list));
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if(label == 7){
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					try {
						List<GeneralItem> list = UtilJsonStatic.getPublicData2(Double.toString(positionx), 
								Double.toString(positiony), pager);
						handler.sendMessage(handler.obtainMessage(7, list));
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			});
		} else if(label == 8){
			// Category 8 fetches nothing and posts an empty message 8 through the pool.
			ThreadPoolManager.getInstance().addTask(new Runnable() {
				
				@Override
				public void run() {
					handler.sendEmptyMessage(8);
				}
			});
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Uses the current pager, which the handler has already moved past the last full page.
		getListData(position);
	}
	
	/***************************************************************
	 * 百度移动统计
	 */
	@Override
	protected void onResume() {
		// StatService is told of the resume before the superclass runs, and onPause reports the
		// pause the same way, so each visible period of this screen is recorded.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
