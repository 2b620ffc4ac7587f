/*
 * Shows a paged list of leisure venues that the user can narrow by category, area and sort order,
 * each picked from a drop-down popup, and opens a detail or search screen from it. Every filter
 * change resets the page counter to 1 and calls getScenicLeisureData, which fetches on a pool
 * thread and posts the result to the handler. The handler either replaces the list (page 1) or
 * appends to it (later pages). The fields clas, area, sort and pager are the shared query state
 * that popups, load-more and the handler all read and write, and requestSeq lets the handler drop
 * responses that a newer first-page request has superseded.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.LeisureListAdapter;
import com.raltaro.cplatform.adapter.ScenicAreaAdapter;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.DataList;
import com.raltaro.cplatform.bean.GeneralItem;
import com.raltaro.cplatform.bean.WeatherAreaArea;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：SceLeisureActivity
 * 功能：景区娱乐列表页面
 *
 */
public class SceLeisureActivity extends BaseAppActivity implements XListView.IXListViewListener {
    private RelativeLayout scenicClass, scenicArea, scenicSort;
    private TextView textclass, textarea, textsort;
    private XListView scenicleisureList;// 景区推荐列表
    /**
     * Sent as the category id in every request; "0" matches the category sent by loadData for the
     * first load.
     */
    private String clas = "0";// 娱乐分类id
    /**
     * Popup row of the current category; starting at 0 means tapping row 0 before any change
     * triggers no reload.
     */
    private int intclass = 0;
    /**
     * 0, 1 or 2, matching the three sort buttons; converted to a string for each request.
     */
    private int sort = 0;// 排序方式
    private String area = "0";// 地区id
    private int intarea = 0;
    private PopupWindow popclass, poparea,popsort;// 数据选择下拉框
    private ListView popclasslist, poparealist;
    /**
     * Next page to request, kept as an int and stringified per call; the handler increments it
     * after each non-empty page, so after a first page it is 2 and onLoadMore asks for page 2.
     */
    private int pager = 1;// 数据加载标识
    /**
     * Replaced by each response's page; holds only the latest page, not the accumulated list.
     */
    private List<GeneralItem> items = new ArrayList<GeneralItem>();// 获取景区信息的集合
    /**
     * Accumulated rows backing the list adapter: cleared on a first page, appended to on later
     * pages, and indexed by item clicks.
     */
    private List<GeneralItem> itemadapter = new ArrayList<GeneralItem>();// 景区信息更新适配器集合
    private Intent intent;
    private LeisureListAdapter leisureListAdapter;// 景区推荐适配器
    private String searchkey;
    private ScenicAreaAdapter areaAdapter,classAdapter;
    private Drawable drawableon;
    private RadioButton moren,distanse,hot;
    private List<WeatherAreaArea> classpopdata;// 获取分类信息
    private  DataList dataall;
    /**
     * Raised only for first-page requests. A load-more request captures the current value, so its
     * result is discarded if a new filter was chosen before it returned.
     */
    private int requestSeq = 0;// 首页请求序号

    @Override
    protected void loadAndFindView() {
        setContentView(R.layout.activity_leisurelist);
        scenicClass = (RelativeLayout) findViewById(R.id.leisure_class);
        textclass = (TextView) findViewById(R.id.class_text);
        textarea = (TextView) findViewById(R.id.area_text);
        textsort = (TextView) findViewById(R.id.sort_text);
        textclass.setText("娱乐分类");
        scenicArea = (RelativeLayout) findViewById(R.id.leisure_area);
        scenicSort = (RelativeLayout) findViewById(R.id.leisure_sort);
        scenicleisureList = (XListView) findViewById(R.id.leisure_list);
        // Pull-to-refresh is off, which is why onRefresh does nothing; load-more is re-enabled or
        // disabled by the handler depending on page size.
        scenicleisureList.setPullLoadEnable(true);
        scenicleisureList.setPullRefreshEnable(false);
        scenicleisureList.setXListViewListener(this);
        initClassPop();
        initAreaPop();
        initSortPop();
    }

    /**
     * The category list gets no adapter here; it is filled from the classtype data of the
     * first-page response in the handler.
     */
    private void initClassPop() {
        View popclassview = MyApp.inflater.inflate(R.layout.popclass, null);
        popclass = new PopupWindow(popclassview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popclass.setOutsideTouchable(false);
        popclass.setBackgroundDrawable(new BitmapDrawable());
        popclasslist = (ListView) popclassview.findViewById(R.id.popclasslist);
        popclasslist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popclass.dismiss();
                // Tapping the already-selected row only closes the popup; otherwise the new id is
                // stored and page 1 is reloaded with the other filters unchanged.
                if (intclass != position) {
                    intclass = position;
                    // classpopdata is the list last set by the handler, so row positions line up
                    // with the adapter built from it.
                    clas = classpopdata.get(position).getId();
                    textclass.setText(classpopdata.get(position).getName());
                    pager = 1;
                    getScenicLeisureData(clas, area, sort + "", pager + "");
                }
            }
        });
    }

    /**
     * Area choices come from the app-wide MyApp.weatherArea cache rather than from the list
     * response.
     */
    private void initAreaPop() {
        View popareaview = MyApp.inflater.inflate(R.layout.poparea, null);
        poparea = new PopupWindow(popareaview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        poparea.setOutsideTouchable(false);
        poparea.setBackgroundDrawable(new BitmapDrawable());
        poparealist = (ListView) popareaview.findViewById(R.id.poparealist);
        poparealist.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                poparea.dismiss();
                if (intarea != position) {
                    intarea = position;
                    // The id and name are read from the same global list the area adapter was
                    // built on, so the row position indexes both.
                    area = MyApp.weatherArea.getAreaAreas().get(position).getId();
                    textarea.setText(MyApp.weatherArea.getAreaAreas().get(position).getName());
                    pager = 1;
                    getScenicLeisureData(clas, area, sort + "", pager + "");
                }
            }
        });

        // If the cache is empty, the adapter is built later, when message 10 arrives. Until then
        // areaAdapter stays null, which the area-button click guards against.
        if (MyApp.weatherArea.getAreaAreas().size() > 0) {
            areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
            poparealist.setAdapter(areaAdapter);
        } else {
            ThreadPoolManager.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs off the main thread; the returned area also replaces the stored
                        // city id. The adapter is created only on the main thread via message 10,
                        // and on an exception no message is sent, so the area popup stays empty.
                        MyApp.weatherArea = UtilJsonStatic.getIndexImage2(MyApp.checkcityid, MyApp.amapcity);
                        MyApp.checkcityid = MyApp.weatherArea.getId();
                        handler.sendEmptyMessage(10);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * All three sort buttons follow the same pattern: close the popup and, only if the order
     * changed, set sort, reset to page 1, update the label and check mark, and reload.
     */
    private void initSortPop() {
        drawableon = getResources().getDrawable(R.drawable.cho);
        View popsortview = MyApp.inflater.inflate(R.layout.popsort, null);
        popsort = new PopupWindow(popsortview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
        popsort.setOutsideTouchable(false);
        popsort.setBackgroundDrawable(new BitmapDrawable());
        // The letter and star sort rows of the shared popsort layout are hidden, leaving default,
        // distance and heat.
        popsortview.findViewById(R.id.sortletter).setVisibility(View.GONE);
        popsortview.findViewById(R.id.sortletterview).setVisibility(View.GONE);
        popsortview.findViewById(R.id.sortstart).setVisibility(View.GONE);
        popsortview.findViewById(R.id.sortstartview).setVisibility(View.GONE);
        moren = (RadioButton) popsortview.findViewById(R.id.sortmoren);
        moren.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popsort.dismiss();
                if (sort != 0) {
                    sort = 0;
                    pager = 1;
                    textsort.setText("智能排序");
                    changesort(0);
                    getScenicLeisureData(clas, area, sort + "", pager + "");
                }
            }
        });

        distanse = (RadioButton) popsortview.findViewById(R.id.sortdistanse);
        distanse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popsort.dismiss();
                if (sort != 1) {
                    sort = 1;
                    pager = 1;
                    textsort.setText("距离排序");
                    changesort(1);
                    getScenicLeisureData(clas, area, sort + "", pager + "");
                }
            }
        });

        hot = (RadioButton) popsortview.findViewById(R.id.sorthot);
        hot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                popsort.dismiss();
                if (sort != 2) {
                    sort = 2;
                    pager = 1;
                    textsort.setText("热度排序");
                    changesort(2);
                    getScenicLeisureData(clas, area, sort + "", pager + "");
                }
            }
        });
    }

    /**
     * Clears the check mark from all three buttons, then puts it on the one matching i; any value
     * other than 0, 1 or 2 leaves none marked.
     */
    private void changesort(int i) {
        moren.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        hot.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if(i==0) moren.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
        else if(i==1)distanse.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
        else if(i==2)hot.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableon, null);
    }

    /**
     * 获取景区列表
     *
     * @param classId
     * @param areaId
     * @param sort
     * @param pager
     */
    protected void getScenicLeisureData(final String classId, final String areaId, final String sort, final String pager) {
        // The parameter pager shadows the field; a value of "1" marks a new query, so the sequence
        // number advances and the progress dialog is shown. Load-more calls keep the current
        // number.
        if (pager.equals("1")) {// 第一次加载时显示
            requestSeq++;
            UtilDialog.showProgressDialog(this);
        }
        // Captured before the task starts, so a later first-page call changing requestSeq does not
        // change the value this request reports.
        final int seq = requestSeq;
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    DataList data = UtilJsonStatic.getListData("scenicleisure2", classId, areaId, sort, pager);
                    // The response is passed to the main thread with its request number. The
                    // handler stores it in the fields only if no newer first page was requested.
                    handler.obtainMessage(30, seq, 0, data).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure messages carry no sequence number, so they are handled even when a
                    // newer request exists.
                    handler.sendEmptyMessage(31);
                }
            }
        });
    }

    /**
     * 数据加载完成后操作
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including stale results, area loading and failures, so any
            // pending progress dialog is closed first.
            UtilDialog.closeProgressDialog();
            switch (msg.what) {
                // Sent once the background area fetch in initAreaPop succeeds; builds the area
                // popup's adapter on the main thread.
                case 10:
                    areaAdapter = new ScenicAreaAdapter(MyApp.weatherArea.getAreaAreas());
                    poparealist.setAdapter(areaAdapter);
                    break;
                case 30:
                    // A result from before the latest first-page request is ignored; stopping
                    // load-more only ends the list's loading state.
                    if (msg.arg1 != requestSeq) {
                        scenicleisureList.stopLoadMore();
                        break;
                    }
                    dataall = (DataList) msg.obj;
                    items = dataall.getDatalist();
                    // The category list is replaced on every accepted response, but its adapter is
                    // rebuilt only for first pages below.
                    classpopdata =  dataall.getClasstype();
                    // Tests the field, not the page that was requested. Any accepted response
                    // while pager is 1 is treated as a replacement, e.g. the response to a filter
                    // change.
                    if(pager==1){
                        classAdapter = new ScenicAreaAdapter(classpopdata );
                        popclasslist.setAdapter(classAdapter);
                        // The shared row list is emptied before refilling, so the old filter's
                        // rows vanish even when the new page is empty.
                        itemadapter.clear();
                        if (items.size() > 0) {
                            itemadapter.addAll(items);
                            leisureListAdapter = new LeisureListAdapter(itemadapter, SceLeisureActivity.this);
                            scenicleisureList.setAdapter(leisureListAdapter);
                            // The page counter advances only when rows arrived, so an empty page
                            // is not skipped past.
                            pager++;
                            scenicleisureList.setPullLoadEnable(true);
                            // A page with fewer than 20 rows is taken as the last: 20 rows leaves
                            // load-more on with pager at 2, while 7 rows turns it off.
                            if(items.size()<20) scenicleisureList.setPullLoadEnable(false);//数据未够下一页
                        } else {
                            // With an existing adapter, the now-empty list is redrawn and
                            // load-more is turned off; on a first load with no rows, no adapter is
                            // set at all.
                            if (leisureListAdapter != null) {//data有，刷新没有
                                leisureListAdapter.notifyDataSetChanged();
                                scenicleisureList.setPullLoadEnable(false);
                            }
                            UtilToast.showCustom(getApplicationContext(), "暂无数据！");
                        }

                    }else{
                        // Later pages are appended to the same list and the existing adapter is
                        // notified, keeping the scroll position.
                        if (items.size() > 0) {
                            itemadapter.addAll(items);
                            leisureListAdapter.notifyDataSetChanged();
                            pager++;
                            if(items.size()<20) scenicleisureList.setPullLoadEnable(false);//数据未够下一页
                        } else {
                            // An empty later page ends paging without advancing pager.
                            scenicleisureList.setPullLoadEnable(false);
                            UtilToast.showCustom(getApplicationContext(), "暂无更多数据！");
                        }
                        // Ends the list's loading state only on the load-more path; first-page
                        // loads rely on the dialog being closed.
                        scenicleisureList.stopLoadMore();
                    }
                    break;
                // Shows a toast and ends any load-more in progress; pager is unchanged, so a retry
                // requests the same page.
                case 31:
                    UtilToast.showCustom(getApplicationContext(), "获取数据失败");
                    scenicleisureList.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void handlerTitle() {
        titleleft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titletext.setText("休闲娱乐");
        titleright.setVisibility(View.INVISIBLE);
        // Only onTextChanged is used: the search and clear buttons are shown when the trimmed text
        // is non-empty and hidden otherwise, and visibility is set only when it differs.
        searchtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 0) {// 有文字后右侧显示搜索和删除按钮
                    if (searchen.getVisibility() != View.VISIBLE)
                        searchen.setVisibility(View.VISIBLE);
                    if (searchdel.getVisibility() != View.VISIBLE)
                        searchdel.setVisibility(View.VISIBLE);
                } else {
                    if (searchen.getVisibility() != View.GONE)
                        searchen.setVisibility(View.GONE);
                    if (searchdel.getVisibility() != View.GONE)
                        searchdel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchtext.setHint("请输入关键字搜索");
        // Clearing the text would also hide the buttons through the watcher, but they are hidden
        // directly as well.
        searchdel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                searchtext.setText("");
                searchtext.setHint("请输入关键字搜索");
                searchdel.setVisibility(View.GONE);
                searchen.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setListener() {
        // Each header button toggles its popup: a second tap dismisses it, otherwise it drops down
        // below the tapped view.
        scenicSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popsort.isShowing()) {
                    popsort.dismiss();
                } else {
                    popsort.showAsDropDown(v);
                }
            }
        });
        // Before showing, the adapter is given the selected row so the popup marks the current
        // area.
        scenicArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (poparea.isShowing()) {
                    poparea.dismiss();
                } else {
                    // 地区数据可能尚未加载完成
                    if (areaAdapter != null) {
                        areaAdapter.setI(intarea);
                    }
                    poparea.showAsDropDown(v);
                }
            }
        });
        scenicClass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popclass.isShowing()) {
                    popclass.dismiss();
                } else {
                    // 分类数据可能尚未加载完成
                    if (classAdapter != null) {
                        classAdapter.setI(intclass);
                    }
                    popclass.showAsDropDown(v);
                }
            }
        });
        // List positions run one ahead of itemadapter indexes here, so each lookup subtracts one.
        scenicleisureList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(SceLeisureActivity.this, SceLeisureDetailActivity.class);
                // The image path and name are stored in MyApp globals, presumably for sharing from
                // the detail screen, and only the path's file name part is kept.
                MyApp.shareimagepath = itemadapter.get(position - 1).getImagepath();
                // The kept part starts at the last slash and includes it, e.g. "a/b/c.jpg" becomes
                // "/c.jpg". A path with no "/" is kept whole.
                MyApp.shareimagepath = MyApp.shareimagepath.substring(Math.max(0, MyApp.shareimagepath.lastIndexOf("/")));
                MyApp.sharename = itemadapter.get(position - 1).getName();
                intent.putExtra("id", itemadapter.get(position - 1).getId());
                intent.putExtra("name", itemadapter.get(position - 1).getName());
                intent.putExtra("km", itemadapter.get(position - 1).getDistance());
                // The global flag records only whether the item has a non-empty bid; null and ""
                // both count as absent.
                if(itemadapter.get(position - 1).getBid()==null || itemadapter.get(position - 1).getBid().isEmpty()){
                    MyApp.bid=false;
                }else{
                    MyApp.bid=true;
                }
                startActivity(intent);
            }
        });
        searchen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed key is checked, so input of only spaces produces the prompt toast
                // instead of opening a search.
                searchkey = searchtext.getText().toString().trim();
                if (searchkey.equals("")) {
                    UtilToast.showCustom(getApplicationContext(), "请输入关键字搜索");
                } else {
                    intent = new Intent(SceLeisureActivity.this, SceLeisureSearcheActivity.class);
                    intent.putExtra("searchkey", searchkey);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load uses the same defaults as the fields: category "0", area "0", sort "0",
        // page "1".
        getScenicLeisureData("0", "0", "0", "1");
    }

    @Override
    protected void bindData2View(Object msgObj) {
    }

    /**
     * Left empty because pull-to-refresh is disabled in loadAndFindView.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Requests the page stored in pager with the current filters; the handler appends it when
        // it arrives.
        getScenicLeisureData(clas, area, sort + "", pager + "");
    }

    @Override
    protected void onResume() {
        // Reports the page becoming visible to the Baidu statistics service; onPause reports it
        // leaving.
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        StatService.onPause(this);
        super.onPause();
    }
}
