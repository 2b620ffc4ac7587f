/*
 * Shows the signed-in user's saved places for one category and lets them delete several at once.
 * The category number 1–8 comes from the "type" extra; it sets the title and picks which detail
 * screen a tapped row opens. Each onResume leaves edit mode and calls loadData2, which fetches the
 * list on a pool thread. The result comes back to the main thread through handler message codes.
 * In edit mode, tapped rows build a comma-wrapped id string in adapter.ids; the delete view sends
 * that string to the server, and on success the same ids are removed from collections.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.MycollectionAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.Collection;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.CommonUtil;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseAppActivity{
	private ListView listView;
	private Intent intent;
	private int type;
	private MycollectionAdapter adapter;
	private boolean ismanager = false;
	private List<Collection> collections = new ArrayList<Collection>();
	private TextView vdetele,nomore;
	/**
	 * Runs on the main thread, so it can touch views after the pool-thread work. Codes: 0 list
	 * loaded, 1 load failed, 2 delete succeeded, 3 delete failed; every code first closes the
	 * progress dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 0:
				// The adapter is built only for a non-empty list; for an empty one the list is
				// cleared and the "nothing collected" text is shown instead.
				if (collections.size()>0) {
					adapter = new MycollectionAdapter(collections,MyCollectionActivity.this);
					listView.setAdapter(adapter);
				}else {
					listView.setAdapter(null);
					nomore.setVisibility(View.VISIBLE);
					nomore.setText("您还没有收藏店铺");
				}
				break;
			case 1:
				UtilToast.showCustom(getApplicationContext(), "获取数据失败，请重试！");
				break;
			case 2:
				UtilToast.showCustom(getApplicationContext(), "删除成功");
				//将adapter中的ids拆开并删除收藏里面的数据。
				ids = adapter.ids.toString().split(",");
				// Splitting ",12,34," gives {"", "12", "34"}, so each real id is compared against
				// every item's id and matching items are removed locally instead of reloading from
				// the server.
				for (int i = 0; i < ids.length; i++) {
					for (int j = 0; j < collections.size(); j++) {
						if (ids[i].equals(collections.get(j).getId())) {
							collections.remove(j);
						}
					}
				}
				// Resets edit mode just as hidedelete does, but then calls notifyDataSetChanged so
				// the rows rebuild without the removed items.
				ismanager = false;
				adapter.isshow = false;
				adapter.ids.delete(0, adapter.ids.length());
				adapter.ids.append(",");
				titleright.setText("编辑");
				vdetele.setVisibility(View.GONE);
				listView.setPadding(0, CommonUtil.dip2px(getApplicationContext(), 13), 0, 0);
				adapter.notifyDataSetChanged();
				break;
			case 3:
				UtilToast.showCustom(getApplicationContext(), "删除失败，请重试");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Scratch array filled only by the delete-success branch of handler.
	 */
	private String[] ids;
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_mycollection);
		listView=(ListView) findViewById(R.id.mycollection);
		vdetele=(TextView) findViewById(R.id.delete);
		nomore=(TextView) findViewById(R.id.collectionnomore);
		// Defaults to 0 when the extra is missing, which matches no title case and no detail
		// screen.
		type=getIntent().getIntExtra("type",0);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleright.setBackgroundColor(0xffffff);
		titleright.setTextSize(14);
		titleright.setText("编辑");
		titleright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggling is ignored on an empty list; the adapter is only created from a
				// non-empty load, and both hidedelete and showdelete use it.
				if (collections.size()>0) {
					if (ismanager) {
						hidedelete();
					}else {
						showdelete();
					}
				}
			}
		});
		switch (type) {
		case 1:
			titletext.setText("景区景点收藏");
			break;
		case 2:
			titletext.setText("酒店住宿收藏");
			break;
		case 3:
			titletext.setText("餐饮美食收藏");
			break;
		case 4:
			titletext.setText("休闲娱乐收藏");
			break;
		case 5:
			titletext.setText("演出节庆收藏");
			break;
		case 6:
			titletext.setText("旅游线路收藏");
			break;
		case 7:
			titletext.setText("旅行社收藏");
			break;
		case 8:
			titletext.setText("旅游购物收藏");
			break;
		}
	}
	//隐藏删除对钩
	protected void hidedelete() {
		ismanager = false;
		adapter.isshow = false;
		adapter.ids.delete(0, adapter.ids.length());
		adapter.ids.append(",");
		titleright.setText("编辑");
		vdetele.setVisibility(View.GONE);
		listView.setPadding(0, CommonUtil.dip2px(getApplicationContext(), 13), 0, 0);
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout viewitem = (LinearLayout) listView.getChildAt(i);
			if (viewitem != null) {
				viewitem.getChildAt(0).setVisibility(View.GONE);
				((LinearLayout)viewitem.getChildAt(1)).getChildAt(2).setVisibility(View.VISIBLE);
			}
		}
	}
	//显示删除对钩
	protected void showdelete() {
		ismanager = true;
		adapter.isshow = true;
		titleright.setText("完成");
		vdetele.setVisibility(View.VISIBLE);
		listView.setPadding(0, CommonUtil.dip2px(getApplicationContext(), 13), 0, CommonUtil.dip2px(getApplicationContext(), 48));
		int count = listView.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout viewitem = (LinearLayout) listView.getChildAt(i);
			if (viewitem != null) {
				viewitem.getChildAt(0).setVisibility(View.VISIBLE);
				((LinearLayout)viewitem.getChildAt(1)).getChildAt(2).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void setListener() {
		vdetele.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays up until handler receives message 2 or 3.
				UtilDialog.showProgressDialog(MyCollectionActivity.this);
				ThreadPoolManager.getInstance().addTask(new Runnable() {
					@Override
					public void run() {
						try {
							// adapter.ids has the form ",12,34,"; substring strips the outer
							// commas and sends "12,34". With nothing selected ids is just ",",
							// substring(1, 0) throws, and the catch reports failure with message
							// 3. The request counts as a success only when the server result
							// equals "1".
							if (UtilJsonStatic.deletcollection(adapter.ids.toString().substring(1, adapter.ids.toString().length()-1)).equals("1")) {
								//发送删除成功
								handler.sendEmptyMessage(2);
							}else {
								//发送删除失败
								handler.sendEmptyMessage(3);
							}
						} catch (Exception e) {
							e.printStackTrace();
							handler.sendEmptyMessage(3);
						}
					}
				});
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				if (ismanager) {
					LinearLayout viewitem = (LinearLayout) view;
					// The check mark view's selected state records whether this row is in the
					// selection. Deselecting replaces ",id," with ",", so ",12,34," becomes ",12,"
					// when 34 is removed.
					if (viewitem.getChildAt(0).isSelected()) {
						String selected = adapter.ids.toString().replace(","+collections.get(position).getId()+",", ",");
						adapter.ids.setLength(0);
						adapter.ids.append(selected);
						viewitem.getChildAt(0).setSelected(false);
						viewitem.getChildAt(0).setBackgroundResource(R.drawable.trainb);
					}
					else {
						// Appending "id," keeps the string wrapped in commas, which the replace
						// above and the substring in the delete task rely on.
						adapter.ids.append(collections.get(position).getId()+",");
						viewitem.getChildAt(0).setSelected(true);
						viewitem.getChildAt(0).setBackgroundResource(R.drawable.traina);
					}
				}
				else {
					// The global MyApp.bid records whether the tapped item has a non-empty bid.
					if (TextUtils.isEmpty(collections.get(position).getBid())) {
						MyApp.bid=false;
					}else {
						MyApp.bid=true;
					}
					switch (MyCollectionActivity.this.type) {
					case 1:
						intent = new Intent(getApplicationContext(), SceScenicDetailActivity.class);
						intent.putExtra("type", 1);
						MyApp.shareimagepath=collections.get(position).getPath();
						// Keeps the text from the last "/" on, so "a/b/c.jpg" gives "/c.jpg". If
						// there is no "/", lastIndexOf returns -1, Math.max clamps it to 0, and
						// the whole path is kept.
						MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
						MyApp.sharename=collections.get(position).getName();
						intent.putExtra("id", collections.get(position).getShopid());
						intent.putExtra("name", collections.get(position).getName());
						break;
					case 2:
						intent = new Intent(getApplicationContext(), SceHotelActivity.class);
						MyApp.shareimagepath=collections.get(position).getPath();
						MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
						MyApp.sharename=collections.get(position).getName();
						intent.putExtra("id", collections.get(position).getShopid());
						intent.putExtra("name", collections.get(position).getName());
						break;
					case 3:
						intent = new Intent(getApplicationContext(), SceFoodActivity.class);
						MyApp.shareimagepath=collections.get(position).getPath();
						MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
						MyApp.sharename=collections.get(position).getName();
						intent.putExtra("id", collections.get(position).getShopid());
						intent.putExtra("name", collections.get(position).getName());
						break;
					case 4:
						intent = new Intent(getApplicationContext(), SceLeisureDetailActivity.class);
						MyApp.shareimagepath=collections.get(position).getPath();
						MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
						MyApp.sharename=collections.get(position).getName();
						intent.putExtra("id", collections.get(position).getShopid());
						intent.putExtra("name", collections.get(position).getName());
						break;
					case 5:
						intent = new Intent(getApplicationContext(), SceCultureDetailActivity.class);
						MyApp.shareimagepath=collections.get(position).getPath();
						MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
						MyApp.sharename=collections.get(position).getName();
						intent.putExtra("id", collections.get(position).getShopid());
						intent.putExtra("name", collections.get(position).getName());
						break;
					case 6:
						intent = new Intent(getApplicationContext(), SceTravelRouterActivity.class);
						MyApp.shareimagepath=collections.get(position).getPath();
						MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
						MyApp.sharename=collections.get(position).getName();
						intent.putExtra("id", collections.get(position).getShopid());
						// Cases 6–8 pass "type" as the String "1", while case 1 passes the int 1,
						// so the receiving screens read different extra types.
						intent.putExtra("type", "1");
						break;
					case 7:
						intent = new Intent(getApplicationContext(), SceTravelAgencyActivity.class);
						MyApp.shareimagepath=collections.get(position).getPath();
						MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
						MyApp.sharename=collections.get(position).getName();
						intent.putExtra("id", collections.get(position).getShopid());
						intent.putExtra("type", "1");
						break;
					case 8:
						intent = new Intent(getApplicationContext(), SceShoppingDetailActivity.class);
						MyApp.shareimagepath=collections.get(position).getPath();
						MyApp.shareimagepath=MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
						MyApp.sharename=collections.get(position).getName();
						intent.putExtra("id", collections.get(position).getShopid());
						intent.putExtra("type", "1");
						break;
					}
					startActivity(intent);
				}
			}
		});
	}
	@Override
	protected void loadData() {
	}
	
	/**
	 * The fetched list replaces collections as a whole, and handler message 0 builds a new adapter
	 * from it; an exception sends message 1.
	 */
	protected void loadData2() {
		UtilDialog.showProgressDialog(MyCollectionActivity.this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					collections = UtilJsonStatic.getMyCollection(type);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			}
		});
	}
	@Override
	protected void bindData2View(Object msgObj) {
	}
	
	@Override
	protected void onResume() {
		StatService.onResume(this);	
		// Every return to this screen leaves edit mode and reloads, so the list reflects deletions
		// or changes made elsewhere.
		titleright.setText("编辑");
		ismanager=false;
		if (adapter!=null) {
			adapter.isshow=false;
		}
		loadData2();
		super.onResume();
	}

	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
