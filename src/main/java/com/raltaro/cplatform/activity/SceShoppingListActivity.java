/*
 * Shows a paged list of shopping items that can be filtered by class and area and ordered by one
 * of three sorts, each chosen from its own drop-down popup. Every change of filter or sort resets
 * pager to 1 and calls getScenicShoppingData, which fetches on the shared thread pool and posts
 * the reply to handler as message 30 or 31. handler rebuilds or extends itemadapter, the one list
 * the list adapter holds, and advances pager for load-more. The area choices come from
 * MyApp.weatherArea; when it is empty they are fetched in the background and delivered as message
 * 10. Tapping a row stores share fields in MyApp and opens the detail screen.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.ScenicAreaAdapter;
import com.raltaro.cplatform.adapter.ShoppingListAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.DataList;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.WeatherAreaArea;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;
import com.raltaro.cplatform.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：旅游购物列表页
 */
public class SceShoppingListActivity extends BaseAppActivity
        implements IXListViewListener {
    private RelativeLayout scenicSort, scenicArea, scenicClass;
    private TextView textclass, textarea, textsort;
    private XListView scenicspotsList;
    /**
     * Number of the next page to request: 1 means a fresh list that replaces the old one, and it
     * only grows after a reply that holds items.
     */
    private int pager = 1;
    /**
     * Items of the latest reply only; replaced by each reply.
     */
    private List<GeneralItem> items = new ArrayList<GeneralItem>();
    /**
     * The accumulated rows. The list adapter keeps this exact list, so it is changed in place with
     * clear and addAll and never reassigned.
     */
    private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();
    private ShoppingListAdapter listAdapter;
    private PopupWindow poparea, popclass, popsort;
    private ListView poparealist, popclasslist;
    private ScenicAreaAdapter areaAdapter, classAdapter;
    private List<WeatherAreaArea> classpopdata;
    private RadioButton hot, distanse, moren;
    private Drawable drawableon;
    private Intent intent;
    /**
     * Selected class and area ids sent with each request; they start at "0" along with the
     * matching positions below.
     */
    private String clas = "0", area = "0", searchkey;
    /**
     * Selected list positions of the class and area popups and the sort index 0, 1 or 2, used to
     * skip re-fetching when the current choice is picked again.
     */
    private int intclass = 0, sort = 0, intarea = 0;
    private DataList dataall;
    /**
     * Raised once per request; a reply carries its number in arg1 so that only the newest
     * request's reply is applied.
     */
    private int requestId = 0;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A reply to an older request is dropped; only the load-more footer is stopped.
            if ((msg.what == 30 || msg.what == 31) && msg.arg1 != requestId) {
                scenicspotsList.stopLoadMore();
                return;
            }
            // Runs for every other message, including code 10 and load-more pages, even when no
            // dialog was shown.
            UtilDialog.closeProgressDialog();
            switch (msg.what) {
            case 30:
                dataall = (DataList) msg.obj;
                items = dataall.getDatalist();
                classpopdata = dataall.getClasstype();
                // Page 1 replaces everything. For example, if a class is picked (request 3) and
                // then a sort (request 4), the late reply to 3 is dropped above and only 4 gets
                // here.
                if (pager == 1) {
                    // The class list comes with each first-page reply, so the class popup is
                    // refilled here.
                    classAdapter = new ScenicAreaAdapter(classpopdata);
                    popclasslist.setAdapter(classAdapter);
                    itemadapter.clear();
                    if (items.size() > 0) {
                        itemadapter.addAll(items);
                        if (listAdapter == null) {
                            listAdapter = new ShoppingListAdapter(itemadapter,
                                SceShoppingListActivity.this);
                            scenicspotsList.setAdapter(listAdapter);
                        } else {
                            listAdapter.notifyDataSetChanged();
                        }
                        // Twenty rows are treated as a full page: a first page of 20 moves pager
                        // to 2 and keeps load-more on, while a page of 12 moves pager to 2 but
                        // turns load-more off.
                        pager++;
                        scenicspotsList.setPullLoadEnable(true);
                        if (items.size() < 20) {
                            scenicspotsList.setPullLoadEnable(false);
                        }
                    } else {
                        // An empty first page still clears the rows shown earlier; with no adapter
                        // yet there is nothing to refresh.
                        if (listAdapter != null) {
                            listAdapter.notifyDataSetChanged();
                            scenicspotsList.setPullLoadEnable(false);
                        }
                        UtilToast.showCustom(getApplicationContext(), "暂无数据！");
                    }

                } else {
                    // Load-more pages are appended. pager only advances when rows arrive, so after
                    // an empty or failed page the same number would be asked for again.
                    if (items.size() > 0) {
                        itemadapter.addAll(items);
                        listAdapter.notifyDataSetChanged();
                        pager++;
                        if (items.size() < 20) {
                            scenicspotsList.setPullLoadEnable(false);
                        }
                    } else {
                        scenicspotsList.setPullLoadEnable(false);
                        UtilToast.showCustom(getApplicationContext(), "暂无更多数据！");
                    }
                    scenicspotsList.stopLoadMore();
                }
                break;
            // Failure of any page; stopLoadMore also ends a pending load-more spinner.
            case 31:
                UtilToast.showCustom(getApplicationContext(), "获取数据失败");
                scenicspotsList.stopLoadMore();
                break;
            // The area list was fetched in initAreaPop's background task, so the area popup can
            // now be filled.
            case 10:
                areaAdapter = new ScenicAreaAdapter(
                    MyApp.weatherArea.getAreaAreas());
                poparealist.setAdapter(areaAdapter);
                break;
            }
        }
    };

    @Override
    protected void loadAndFindView() {
        setContentView(R.layout.activity_shopping);
        scenicClass = (RelativeLayout) findViewById(R.id.scenic_class);
        scenicArea = (RelativeLayout) findViewById(R.id.scenic_area);
        scenicSort = (RelativeLayout) findViewById(R.id.scenic_sort);
        textclass = (TextView) findViewById(R.id.class_text);
        textclass.setText("购物分类");
        textarea = (TextView) findViewById(R.id.area_text);
        textsort = (TextView) findViewById(R.id.sort_text);

        scenicspotsList = (XListView) findViewById(R.id.shopping_list);
        scenicspotsList.setSelector(R.drawable.item_selector);
        scenicspotsList.setPullLoadEnable(true);
        // Pull-to-refresh stays off, which is why onRefresh can be empty; only the load-more
        // footer triggers requests.
        scenicspotsList.setPullRefreshEnable(false);
        scenicspotsList.setXListViewListener(this);
        // The three popups must exist before setListener wires the header buttons that show them.
        initClassPop();
        initAreaPop();
        initSortPop();
    }

    // 初始化购物分类弹出框
    private void initClassPop() {
        View popclassview = MyApp.inflater.inflate(R.layout.popclass, null);
        popclass = new PopupWindow(popclassview, LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, true);
        popclass.setOutsideTouchable(false);
        popclass.setBackgroundDrawable(new BitmapDrawable());
        popclasslist = (ListView) popclassview.findViewById(R.id.popclasslist);
        popclasslist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                // Picking the already selected class does nothing and leaves the popup open.
                if (intclass != position) {
                    popclass.dismiss();
                    intclass = position;
                    pager = 1;
                    // classpopdata is the list behind classAdapter, so position indexes the same
                    // entry the user tapped.
                    clas = classpopdata.get(position).getId();
                    textclass.setText(classpopdata.get(position).getName());
                    getScenicShoppingData();
                }
            }
        });

    }

    // 初始化购物区域弹出框
    private void initAreaPop() {
        View popareaview = MyApp.inflater.inflate(R.layout.poparea, null);
        poparea = new PopupWindow(popareaview, LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, true);
        poparea.setOutsideTouchable(false);
        poparea.setBackgroundDrawable(new BitmapDrawable());
        poparealist = (ListView) popareaview.findViewById(R.id.poparealist);
        poparealist.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                    int position, long arg3) {
                // Unlike the class popup, this one closes even when the same area is picked again.
                poparea.dismiss();
                if (intarea != position) {
                    intarea = position;
                    pager = 1;
                    area = MyApp.weatherArea.getAreaAreas().get(position)
                        .getId();
                    textarea.setText(MyApp.weatherArea.getAreaAreas()
                        .get(position).getName());
                    getScenicShoppingData();
                }
            }

        });
        // With areas already held the adapter is set at once; otherwise it is set later on message
        // 10.
        if (MyApp.weatherArea.getAreaAreas().size() > 0) {
            areaAdapter = new ScenicAreaAdapter(
                MyApp.weatherArea.getAreaAreas());
            poparealist.setAdapter(areaAdapter);

        } else {
            ThreadPoolManager.getInstance().addTask(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Replaces the shared area data and stores its id as the checked city id
                        // before notifying the handler; on an exception no message is sent and the
                        // area popup stays empty.
                        MyApp.weatherArea = UtilJsonStatic.getIndexImage2(
                            MyApp.checkcityid, MyApp.amapcity);
                        MyApp.checkcityid = MyApp.weatherArea.getId();
                        handler.sendEmptyMessage(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // 初始化排序弹出框
    private void initSortPop() {
        drawableon = this.getResources().getDrawable(R.drawable.cho);
        View popsortview = MyApp.inflater.inflate(R.layout.popsort, null);
        popsort = new PopupWindow(popsortview, LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT, true);
        popsort.setOutsideTouchable(false);
        popsort.setBackgroundDrawable(new BitmapDrawable());
        popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
        popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
        popsortview.findViewById(R.id.sortstart).setVisibility(View.GONE);
        popsortview.findViewById(R.id.sortstartview).setVisibility(View.GONE);

        moren = (RadioButton) popsortview.findViewById(R.id.sortmoren);

        moren.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each sort button resets to page 1 and re-fetches only when its index differs
                // from the current sort.
                if (sort != 0) {
                    popsort.dismiss();
                    sort = 0;
                    pager = 1;
                    textsort.setText("智能排序");
                    changesort(0);
                    getScenicShoppingData();
                }
            }
        });
        distanse = (RadioButton) popsortview.findViewById(R.id.sortdistanse);
        distanse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (sort != 1) {
                    popsort.dismiss();
                    sort = 1;
                    pager = 1;
                    textsort.setText("距离排序");
                    changesort(1);
                    getScenicShoppingData();
                }
            }
        });

        hot = (RadioButton) popsortview.findViewById(R.id.sorthot);
        hot.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (sort != 2) {
                    popsort.dismiss();
                    sort = 2;
                    pager = 1;
                    textsort.setText("热度排序");
                    changesort(2);
                    getScenicShoppingData();
                }
            }
        });

    }

    /**
     * Clears the check mark from all three buttons and then puts it on the one for index 0, 1 or
     * 2; any other index leaves none marked.
     */
    private void changesort(int index) {
        moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (index == 0) {
            moren.setCompoundDrawablesWithIntrinsicBounds(null, null,
                drawableon, null);
        } else if (index == 1) {
            distanse.setCompoundDrawablesWithIntrinsicBounds(null, null,
                drawableon, null);
        } else if (index == 2) {
            hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon,
                null);
        }
    }

    /**
     * Starts a fetch for the current filters. The progress dialog is only shown for page 1;
     * handler closes it.
     */
    protected void getScenicShoppingData() {
        if (pager == 1) {
            UtilDialog.showProgressDialog(this);
        }
        // request and page are captured now, while clas, area and sort are read from the fields
        // when the task runs.
        final int request = ++requestId;
        final int page = pager;
        ThreadPoolManager.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                try {
                    // The result is passed to handler, which sets dataall, items and classpopdata
                    // on the main thread.
                    DataList result = UtilJsonStatic.getShoppingData(clas, area, page,
                        sort);
                    handler.obtainMessage(30, request, 0, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(31, request, 0).sendToTarget();
                }

            }
        });
    }

    @Override
    protected void bindData2View(Object msgObj) {
    }

    @Override
    protected void handlerTitle() {
        titleleft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        titletext.setText("旅游购物");
        titleright.setVisibility(View.INVISIBLE);
        searchtext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence text, int start,
                    int before, int count) {
                if (text.toString().trim().length() > 0) {
                    if (searchen.getVisibility() != View.VISIBLE) {
                        searchen.setVisibility(View.VISIBLE);
                    }
                    if (searchdel.getVisibility() != View.VISIBLE) {
                        searchdel.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (searchen.getVisibility() != View.GONE) {
                        searchen.setVisibility(View.GONE);
                    }
                    if (searchdel.getVisibility() != View.GONE) {
                        searchdel.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                    int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable text) {

            }
        });
        searchtext.setHint("请输入关键字搜索");
        searchdel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Clearing the text also fires onTextChanged, which would hide both buttons; they
                // are hidden here as well.
                searchtext.setText("");
                searchtext.setHint("请输入关键字搜索");
                searchdel.setVisibility(View.GONE);
                searchen.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setListener() {
        scenicSort.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Each header button toggles its popup.
                if (popsort.isShowing()) {
                    popsort.dismiss();
                } else {
                    popsort.showAsDropDown(arg0);
                }
            }
        });

        scenicArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (poparea.isShowing()) {
                    poparea.dismiss();
                } else {
                    if (areaAdapter != null) {
                        // The current selection index is handed to the adapter before the popup is
                        // shown.
                        areaAdapter.setI(intarea);
                    }
                    poparea.showAsDropDown(arg0);
                }
            }
        });
        scenicClass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (popclass.isShowing()) {
                    popclass.dismiss();
                } else {
                    if (classAdapter != null) {
                        classAdapter.setI(intclass);
                    }
                    popclass.showAsDropDown(arg0);
                }
            }
        });
        scenicspotsList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                intent = new Intent(SceShoppingListActivity.this,
                    SceShoppingDetailActivity.class);
                // position - 1 is used for every lookup, so list row 0 is not taken as an item and
                // row 1 maps to itemadapter index 0.
                MyApp.shareimagepath = itemadapter.get(position - 1)
                    .getImagepath();
                // Keeps the path from its last "/" on, including the slash: "a/b/c.jpg" becomes
                // "/c.jpg". With no slash lastIndexOf gives -1, which Math.max turns into 0, so
                // the whole string is kept.
                MyApp.shareimagepath = MyApp.shareimagepath
                    .substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
                MyApp.sharename = itemadapter.get(position - 1).getName();
                // MyApp.bid records whether the item has a non-empty bid value.
                if (TextUtils.isEmpty(itemadapter.get(position - 1).getBid())) {
                    MyApp.bid = false;
                } else {
                    MyApp.bid = true;
                }
                intent.putExtra("id", itemadapter.get(position - 1).getId());
                intent.putExtra("km",
                    itemadapter.get(position - 1).getDistance());
                startActivity(intent);
            }
        });

        // 搜索
        searchen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                searchkey = searchtext.getText().toString().trim();
                // A key that is empty after trimming only shows a toast; otherwise the search
                // screen opens with the trimmed key.
                if (searchkey.equals("")) {
                    UtilToast.showCustom(getApplicationContext(), "请输入关键字搜索");
                } else {
                    intent = new Intent(SceShoppingListActivity.this,
                        SceShoppingSearchActivity.class);
                    intent.putExtra("searchkey", searchkey);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // First load, with pager 1 and all filters at their starting values.
        getScenicShoppingData();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Asks for page pager, which handler has already advanced past the last page that had
        // rows.
        getScenicShoppingData();
    }
}
