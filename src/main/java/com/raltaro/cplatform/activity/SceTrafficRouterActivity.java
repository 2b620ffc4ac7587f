/*
 * Collects a route query (travel mode, start and end) and returns it to the calling screen as an
 * activity result. The mode tabs set `type` through setback, and the swap icon exchanges the two
 * fields. The query button fills empty fields with the "我的位置" placeholder and rejects identical
 * endpoints. Otherwise it returns code 200 with "start", "end" and "type" extras, and the end
 * field starts filled from the "address" extra.
 */
package com.raltaro.cplatform.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.util.UtilToast;

public class SceTrafficRouterActivity extends BaseAppActivity {
	private TextView acTrafficRouteBus;// 公交
	private TextView acTrafficRouteDirver;// 驾车
	private TextView acTrafficRouteWalk;// 步行
	private ImageView acTrafficRouteChange;// 交换
	private EditText acTrafficRouteStart;// 起点
	private EditText acTrafficRouteEnd;// 终点
	private Button acTrafficRouteBtn;// 查询线路按钮
	private Intent intent;
	/**
	 * Travel mode sent back as "type": 1 bus, 2 drive, 3 walk. It starts at 1 to match the bus tab
	 * selected in loadAndFindView.
	 */
	private int type=1;
	private String stringstart="";
	private String stringend="";

	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_scenic_traffic_router);
		intent=new Intent();
		acTrafficRouteBus=(TextView) findViewById(R.id.ac_traffic_route_bus);
		acTrafficRouteBus.setSelected(true);
		acTrafficRouteDirver=(TextView) findViewById(R.id.ac_traffic_route_dirver);
		acTrafficRouteWalk=(TextView) findViewById(R.id.ac_traffic_route_walk);
		acTrafficRouteChange=(ImageView) findViewById(R.id.ac_traffic_route_change);
		acTrafficRouteStart=(EditText) findViewById(R.id.ac_traffic_route_start);
		acTrafficRouteEnd=(EditText) findViewById(R.id.ac_traffic_route_end);
		acTrafficRouteBtn=(Button) findViewById(R.id.ac_traffic_route_btn);
		// The "address" extra becomes the default destination; when it is null or empty the field
		// stays blank.
		stringend=getIntent().getStringExtra("address");
		if(!TextUtils.isEmpty(stringend))acTrafficRouteEnd.setText(stringend);
	}

	@Override
	protected void handlerTitle() {
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.putExtra("type", 0);
				finish();
			}
		});
		titletext.setText("线路查询");
		titleright.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		acTrafficRouteBus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setback(drivertype);
			}
		});
		acTrafficRouteDirver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setback(drivertype2);
			}
		});
		acTrafficRouteWalk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setback(drivertype3);
			}
		});
		acTrafficRouteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stringstart = acTrafficRouteStart.getText().toString().trim();
				// An empty field is replaced by the placeholder text, so leaving a field blank
				// stands for the current location.
				if (stringstart.equals("")) {
					stringstart = "我的位置";
				}
				stringend = acTrafficRouteEnd.getText().toString().trim();
				if (stringend.equals("")) {
					stringend = "我的位置";
				}
				// Equal endpoints return nothing and show a toast instead; e.g. both fields blank
				// both become the placeholder. The hint checks pick which message appears.
				if(stringstart.equals(stringend)){
					if(acTrafficRouteStart.getHint()==null){
						UtilToast.showCustom(getApplicationContext(), "请输入起点");
					}else if(acTrafficRouteEnd.getHint()==null){
						UtilToast.showCustom(getApplicationContext(), "请输入终点");
					}else{
						UtilToast.showCustom(getApplicationContext(), "起点和终点不能一样");
					}
					
				}else{
					intent.putExtra("start", stringstart);
					intent.putExtra("end", stringend);
					intent.putExtra("type", type);
					setResult(200, intent);
					finish();
				}
			}
		});
		acTrafficRouteChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				stringstart = acTrafficRouteStart.getText().toString().trim();
				stringend = acTrafficRouteEnd.getText().toString().trim();
				// When one side is empty, the placeholder moves to the other field as a hint
				// rather than text. That field then reads as empty, so the query button will
				// substitute the placeholder for it.
				if (stringstart.equals("")) {
					stringstart="我的位置";
					acTrafficRouteEnd.setText("");
					acTrafficRouteEnd.setHint(stringstart);
					acTrafficRouteStart.setText(stringend);
				} else if (stringend.equals("")) {
					stringend="我的位置";
					acTrafficRouteStart.setText("");
					acTrafficRouteStart.setHint(stringend);
					acTrafficRouteEnd.setText(stringstart);
				} else {
					acTrafficRouteEnd.setText(stringstart);
					acTrafficRouteStart.setText(stringend);
				}
			}
		});
	}

	/**
	 * Records the chosen mode and selects only its tab; a value other than 1–3 clears all three
	 * tabs but is still stored in type.
	 */
	protected void setback(int i){
		this.type=i;
		acTrafficRouteBus.setSelected(false);
		acTrafficRouteDirver.setSelected(false);
		acTrafficRouteWalk.setSelected(false);
		if(i==drivertype){
			acTrafficRouteBus.setSelected(true);
		}else if(i==drivertype2){
			acTrafficRouteDirver.setSelected(true);
		}else if(i==drivertype3){
			acTrafficRouteWalk.setSelected(true);
		}
		
	}
	/**
	 * Mode codes for the three tabs; the same numbers are returned as "type".
	 */
	private static final int drivertype=1;
	private static final int drivertype2=2;
	private static final int drivertype3=3;

	@Override
	protected void loadData() {
	}

	@Override
	protected void bindData2View(Object msgObj) {
	}
	@Override
	protected void onResume() {
		// Reports page start and end to Baidu mobile statistics; the onResume and onPause calls
		// are paired for each visit.
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
