/*
 * Shopping cart screen that fetches cart items on a worker thread and then shows either an empty
 * state with a link home or the item list with a total price. The worker replaces datas and sends
 * message 1 or 2. bindData2View then runs on the main thread and switches between the two
 * containers.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.adapter.BuycarAdapter;
import com.raltaro.cplatform.bean.BuycarData;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 *
 *
 */
public class BuyCarActivity extends BaseAppActivity {
	private LinearLayout buycarno, buycarhave;
	private ListView buycarlistview;
	private TextView buycargohome;
	private ImageView buycarbtn1;
	private TextView buycarallprice;
	private TextView buycarbtn2;
	private Intent intent;
	/**
	 * Starts as an empty list; the worker replaces the reference with the result of getBuycarData
	 * before message 1 is sent.
	 */
	private List<BuycarData> datas = new ArrayList<BuycarData>();
	private BuycarAdapter adapter;
	/**
	 * Running total of the item prices, filled in by bindData2View.
	 */
	private int priceall = 0;

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_buycar);
		//空空的显示
		buycarno= (LinearLayout) findViewById(R.id.buycarno);
		buycargohome= (TextView) findViewById(R.id.buycargohome);
		//下面的显示
		buycarhave= (LinearLayout) findViewById(R.id.buycarhave);
		buycarlistview= (ListView) findViewById(R.id.buycarlistview);
		buycarbtn1= (ImageView) findViewById(R.id.buycarbtn1);
		buycarallprice= (TextView) findViewById(R.id.buycarallprice);
		buycarbtn2= (TextView) findViewById(R.id.buycarbtn2);
		
	}

	@Override
	protected void handlerTitle() {
		baseLeft.setBackgroundResource(R.drawable.baseback);
		baseLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		baseText.setText("购物车");
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		buycargohome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starts MainActivity without flags, so this screen stays on the back stack.
				intent =new Intent(BuyCarActivity.this,MainActivity.class);
				startActivity(intent);
			}
		});
		buycarbtn2.setOnClickListener(new View.OnClickListener() {
			//去付款
			
			@Override
			public void onClick(View v) {
				
			}
		});
		
	}

	@Override
	protected void loadData() {
		UtilDialog.showProgressDialog(this);
		ThreadPoolManager.getInstance().addTask(new Runnable() {

			@Override
			public void run() {
				try {
					datas = UtilJsonStatic.getBuycarData();
					mHandler.sendEmptyMessage(1);
				} catch (Exception e) {
					 e.printStackTrace();
					 mHandler.sendEmptyMessage(2);
				}
			}
		});
	}

	@Override
	protected void bindData2View(Object msgObj) {
		UtilDialog.closeProgressDialog();
	
		
		// Each price must be an integer string because Integer.parseInt throws on anything else,
		// such as "12.5". For example, prices "12" and "30" add up to 42, shown as "42".
		if (datas.size()!= 0) {
			for (int i = 0; i < datas.size(); i++) {
				int pricenum = Integer.parseInt(datas.get(i).getPrice());
				priceall += pricenum;
				
			}
			buycarallprice.setText(priceall+"");
			buycarno.setVisibility(View.GONE);
			buycarhave.setVisibility(View.VISIBLE);
			// A new adapter is built around the fetched list each time data is bound.
			adapter = new BuycarAdapter(datas);
			buycarlistview.setAdapter(adapter);
		} else {
			// An empty result shows only the empty-state container with the link home.
			buycarno.setVisibility(View.VISIBLE);
			buycarhave.setVisibility(View.GONE);
		}
	}
	@Override
    protected void onResume() {
        /**
         * 设置页面用户界面统计
         */
    	StatService.onResume(this);
        // StatService.onResume and onPause are paired so the statistics library can time how long
        // this page is shown.
        super.onResume();
    }

    @Override
    protected void onPause() {
        /**
         * 设置页面用户界面统计
         */
    	StatService.onPause(this);
        super.onPause();
    }
}
