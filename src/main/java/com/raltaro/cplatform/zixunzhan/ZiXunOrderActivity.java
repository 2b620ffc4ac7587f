/*
 * Runs an order form for a single product. It shows the product and unit price passed in the
 * Intent, lets the user set a quantity with plus and minus buttons that recompute a two-decimal
 * total, and lets them pick arrival and leaving dates, a time slot and an invoice before
 * submitting. Which rows are visible depends on MyApp.zxzordertype and on whether a type extra
 * arrived. Dates and invoice text come back from other screens through shared MyApp fields read in
 * onActivityResult, and submission runs UtilJsonStatic.sendZxzOrder on a ThreadPoolManager worker
 * that reports to the handler, which opens ZiXunPayActivity when the status is "1".
 */
package com.raltaro.cplatform.zixunzhan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.BaseAppActivity;
import com.raltaro.cplatform.activity.OrderFaPiaoActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilPhone;
import com.raltaro.cplatform.util.UtilToast;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class ZiXunOrderActivity extends BaseAppActivity{

	private TextView tv16;
	private TextView tv17;
	private TextView tv18;
	private TextView tv19;
	private TextView tv20;
	private TextView tv21;
	private TextView tv22;
	private TextView tv23;
	private TextView tv24;
	private TextView tv01;
	private TextView tv02;
	private TextView tv03;
	private TextView cancel;
	private  PopupWindow popupWindow;
	private TextView zxzOrderName;
	private TextView zxzOrderBusi;
	private TextView zxzOrderPrices;
	private TextView zxzOrderNum;
	private LinearLayout zxzOrderComeNear;
	private TextView zxzOrderComeDate;
	private LinearLayout zxzOrderGo;
	private TextView zxzOrderGoDate;
	private TextView jianhao;
	private TextView jiahao;
	private LinearLayout zxzOrderTime;
	private TextView zxzOrderGoTime;
	private EditText zxzOrderPersonname;
	private LinearLayout zxzOrderFapiao;
	private EditText zxzOrderPhone;
	private TextView zxzOrderReceipt;
	private TextView zxzOrderTiaokuan;
	private TextView zxzOrderPricet;
	private TextView zxzOrderPay;
	private TextView tvZxzOrder1;
	
	private View view1;
	private View view2;
	private View view3;
	
	private TextView tvHint;
	
	private int num = 0;
	private String personname;
	private String phone;
	private String product;
	private String prices;
	private float pricesinger;
	/**
	 * Total shown on screen and passed to the pay screen; after every recompute it is set to scale
	 * 2 with HALF_UP rounding.
	 */
	private BigDecimal pricetotal = null;
	private String pid;
	/**
	 * Written by the worker thread from sendZxzOrder's reply and read by the handler; it starts
	 * empty, so it is not "1" before a reply arrives.
	 */
	private String status= "";
	private String zxz;
	
	/**
	 * Built on the main thread, so handleMessage may update views. Message 1 means the network
	 * call returned and 2 means it threw; the progress dialog is closed first in both cases.
	 */
	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
    	public void handleMessage(Message msg) {
    		UtilDialog.closeProgressDialog();
    		switch (msg.what) {
			case 1:
				// Only server status "1" moves on to payment; any other status string shows a
				// server-error toast.
				if(status.equals("1")){
					Intent intent = new Intent(getApplicationContext(),ZiXunPayActivity.class);
					String b = zxzOrderNum.getText().toString();
					// The count is re-read from the quantity label, so it matches what the user
					// saw; the variable named price holds that count.
					int price = Integer.parseInt(b.toString());
					intent.putExtra("name", product);
					intent.putExtra("num", price+"");
					intent.putExtra("prices", pricesinger+"");
					// pricetotal is the last value computed by plus, minus or loadAndFindView,
					// e.g. 2 items at 12.3 gives "24.60".
					intent.putExtra("pricet", ""+ String.valueOf(pricetotal));
					startActivity(intent);
				}else{
					UtilToast.showCustom(getApplicationContext(), "服务器错误，请重试");
				}
				break;

			case 2:
				UtilToast.showCustom(getApplicationContext(), "提交失败，请重试");
				break;
			}
    	};
    };
	@Override
	protected void loadAndFindView() {
		// Publishes this instance through MyApp.zxorder; onDestroy clears it again.
		MyApp.zxorder = this;
		setContentView(R.layout.activity_zxz_order);
		
		zxzOrderName=(TextView)findViewById(R.id.zxz_order_name);
		zxzOrderBusi=(TextView)findViewById(R.id.zxz_order_busi);
		zxzOrderPrices=(TextView)findViewById(R.id.zxz_order_prices);
		zxzOrderNum=(TextView)findViewById(R.id.zxz_order_number);
		zxzOrderComeNear=(LinearLayout)findViewById(R.id.zxz_order_come);
		tvZxzOrder1=(TextView)findViewById(R.id.tv_zxz_order_1);
		zxzOrderComeDate=(TextView)findViewById(R.id.zxz_order_come_date);
		zxzOrderGo=(LinearLayout)findViewById(R.id.zxz_order_go);
		zxzOrderGoDate=(TextView)findViewById(R.id.zxz_order_go_date);
		jianhao=(TextView)findViewById(R.id.jianhao);
		jiahao=(TextView)findViewById(R.id.jiaghao);
		zxzOrderTime=(LinearLayout)findViewById(R.id.zxz_order_time);
		zxzOrderGoTime=(TextView)findViewById(R.id.zxz_order_go_time);
		zxzOrderPersonname=(EditText)findViewById(R.id.zxz_order_personname);
		zxzOrderFapiao=(LinearLayout)findViewById(R.id.zxz_order_fapiao);
		zxzOrderPhone=(EditText)findViewById(R.id.zxz_order_phone);
		zxzOrderReceipt=(TextView)findViewById(R.id.zxz_order_receipt);
		zxzOrderTiaokuan=(TextView)findViewById(R.id.zxz_order_tiaokuan);
		tvHint=(TextView)findViewById(R.id.tv_hint);
		zxzOrderPricet=(TextView)findViewById(R.id.zxz_order_pricet);
		zxzOrderPay=(TextView)findViewById(R.id.zxz_order_pay);
		
		view1=findViewById(R.id.view1);
		view2=findViewById(R.id.view2);
		view3=findViewById(R.id.view3);
		
		// Applies type-based visibility before the Intent extras are read; MyApp.zxzordertype must
		// be non-null or equals throws.
		getType(MyApp.zxzordertype);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// Name and phone are prefilled from MyApp.person when present and stay editable.
		if(MyApp.person.getName()!=null){
			zxzOrderPersonname.setText(MyApp.person.getName());
		}
		if(MyApp.person.getPhone()!=null){
			zxzOrderPhone.setText(MyApp.person.getPhone());
		}
		
		product = getIntent().getStringExtra("product");
		prices =getIntent().getStringExtra("prices");
		pid = getIntent().getStringExtra("pid");
		// Any non-null type extra hides the same rows as the TIC case, even if getType has just
		// shown them for H.
		zxz = getIntent().getStringExtra("type");
		if(zxz != null){
			tvZxzOrder1.setText("游玩日期");
			tvHint.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			zxzOrderGo.setVisibility(View.GONE);
			zxzOrderTime.setVisibility(View.GONE);
			zxzOrderFapiao.setVisibility(View.GONE);
			zxzOrderReceipt.setVisibility(View.GONE);
		}
		// prices must be numeric text; a missing extra or non-numeric value throws here.
		pricesinger =(float)Float.parseFloat(prices);
		// The float is widened to double, so BigDecimal receives its exact binary value, slightly
		// off a decimal such as 12.3; rounding to two places HALF_UP gives 12.30.
		pricetotal =new BigDecimal(pricesinger);
		pricetotal =pricetotal.setScale(2, BigDecimal.ROUND_HALF_UP);
		// MyApp.time and time2 must be non-null; empty means no date chosen yet, so defaults are
		// shown, and the leaving-date placeholder is exactly what the pay check looks for.
		if(MyApp.time.equals("")){
			zxzOrderComeDate.setText("今天");
		}
		if(MyApp.time2.equals("")){
			zxzOrderGoDate.setText("请选择离店日期");
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
        formatter.format(curDate);  
		
	}
	/**
	 * Shows or hides form rows for the order type; any other value leaves the layout's own
	 * visibility untouched.
	 */
	private void getType(String string) {
		if(string.equals("TIC")){
			tvZxzOrder1.setText("游玩日期");
			tvHint.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			zxzOrderGo.setVisibility(View.GONE);
			zxzOrderTime.setVisibility(View.GONE);
			zxzOrderFapiao.setVisibility(View.GONE);
			zxzOrderReceipt.setVisibility(View.GONE);
		}else if(string.equals("DISH")){
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			tvHint.setVisibility(View.GONE);
			zxzOrderComeNear.setVisibility(View.GONE);
			zxzOrderGo.setVisibility(View.GONE);
			zxzOrderTime.setVisibility(View.GONE);
			zxzOrderReceipt.setVisibility(View.GONE);
		}else if(string.equals("H")){
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			zxzOrderGo.setVisibility(View.VISIBLE);
			zxzOrderTime.setVisibility(View.VISIBLE);
			zxzOrderReceipt.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void handlerTitle() {
		// The title's left button asks for confirmation instead of closing directly, the same path
		// as the back key.
		titleleft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		titleright.setVisibility(View.INVISIBLE);
		titletext.setText("订单填写");
	}
	/**
	 * Quantity counter behind the plus and minus buttons, separate from the field num; it starts
	 * at 0, so the first plus press gives 1.
	 */
	private int i = 0;
	@Override
	protected void setListener() {
		jiahao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each press raises i, writes it to the quantity label and computes unit price ×
				// count in float before rounding; e.g. unit 12.3 on the third press gives 36.90.
				i++;
				System.out.println("点击次数+"+i);
				if(i>1 || i==1){
					zxzOrderNum.setText(i+"");						
					String b = zxzOrderNum.getText().toString();
					int price = Integer.parseInt(b.toString());
					pricetotal =new BigDecimal(pricesinger*price);
					pricetotal =pricetotal.setScale(2, BigDecimal.ROUND_HALF_UP);
					zxzOrderPricet.setText(Html.fromHtml("<font color=white>订单总额："+"<small>￥</small><b>" + String.valueOf(pricetotal) + "</b></font>"));
				}else{
					zxzOrderNum.setText("1");						
					pricetotal =new BigDecimal(pricesinger*1);
					pricetotal =pricetotal.setScale(2, BigDecimal.ROUND_HALF_UP);
					zxzOrderPricet.setText(Html.fromHtml("<font color=white>订单总额："+"<small>￥</small><b>" + String.valueOf(pricetotal) + "</b></font>"));
				}
								
						
			}
		});

		jianhao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// i is lowered only while above 1, so the count never drops below 1; at i of 0 or
				// 1 the label is forced to 1 and the total to one unit price, and i is left
				// unchanged.
				if(i>1){
					i--;
					System.out.println("点击次数减少+"+i);
					zxzOrderNum.setText(i+"");						
					String b = zxzOrderNum.getText().toString();
					int price = Integer.parseInt(b.toString());
					pricetotal =new BigDecimal(pricesinger*price);
					pricetotal =pricetotal.setScale(2, BigDecimal.ROUND_HALF_UP);
					zxzOrderPricet.setText(Html.fromHtml("<font color=white>订单总额："+"<small>￥</small><b>" + String.valueOf(pricetotal) + "</b></font>"));
				}else{
					zxzOrderNum.setText("1");						
					pricetotal =new BigDecimal(pricesinger*1);
					pricetotal =pricetotal.setScale(2, BigDecimal.ROUND_HALF_UP);
					zxzOrderPricet.setText(Html.fromHtml("<font color=white>订单总额："+"<small>￥</small><b>" + String.valueOf(pricetotal) + "</b></font>"));
				}
				
			}
		});
		
		// Opens the invoice screen with request 300; the chosen text arrives through MyApp.fapiao
		// in onActivityResult.
		zxzOrderFapiao.setOnClickListener(new OnClickListener() {
	
			@Override
			public void onClick(View v) {
				UtilToast.showCustom(getApplicationContext(), "进入发票");
				Intent intent = new Intent(ZiXunOrderActivity.this, OrderFaPiaoActivity.class);
				startActivityForResult(intent, 300);
			}
		});
		
		zxzOrderTime.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The popup is built on the first tap; later taps toggle it between shown at the
	        	// bottom of the root view and dismissed.
	        	if(popupWindow==null){
	        		showTime();
	        	}
	        	if(popupWindow.isShowing()){
			   		  popupWindow.dismiss();
			   	  } else {
			   		  popupWindow.showAtLocation(v.getRootView(),Gravity.BOTTOM, 0, 0);
			   	  }
	        	}
	        });
		
		zxzOrderPay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: name, then the leaving date only when its row is visible (0
				// is View.VISIBLE) and still shows the placeholder, then phone format; the first
				// failing check shows a toast and stops.
				if(TextUtils.isEmpty(zxzOrderPersonname.getText())){
					UtilToast.showCustom(getApplicationContext(), "请输入姓名");
				}else if(zxzOrderGo.getVisibility() == 0 && zxzOrderGoDate.getText().toString().equals("请选择离店日期")){
					UtilToast.showCustom(getApplicationContext(), "请选择离店日期");
				}else{
					personname = zxzOrderPersonname.getText().toString();
					if(!UtilPhone.isPhoneNumberValid(zxzOrderPhone.getText().toString())){
						UtilToast.showCustom(getApplicationContext(), "请输入正确的手机号");
				}else{
					
					phone = zxzOrderPhone.getText().toString();
					
					// The order id is the user id followed by the current time in milliseconds,
					// stored globally in MyApp.zxzorderid.
					String orderid = MyApp.person.getId()+""+System.currentTimeMillis();//订单号
					MyApp.zxzorderid = orderid;
					UtilDialog.showProgressDialog(ZiXunOrderActivity.this);
					// The progress dialog stays up until the handler gets message 1 or 2; this
					// task sends one of them whether the call returns or throws an Exception.
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						@Override
						public void run() {
							try {
								// The count is read again from the label on the worker; whatever
								// the labels show, default texts included, is what gets sent.
								String b = zxzOrderNum.getText().toString();
								int num = Integer.parseInt(b.toString());// 得到购买数量
								if(zxzOrderComeDate.getText().toString() ==null && zxzOrderGoDate.getText().toString() ==null && zxzOrderGoTime.getText().toString() ==null && zxzOrderReceipt.getText().toString() ==null){
									status = UtilJsonStatic.sendZxzOrder(pid, "AP", product, personname,
											phone, num+"", pricesinger+"", "", "", "", "");	
								}else{
									// This branch passes the arrival date, leaving date, time slot
									// and receipt texts to sendZxzOrder along with the fixed "AP"
									// code, count and unit price as strings.
									String time= zxzOrderComeDate.getText().toString();
									String time1 = zxzOrderGoDate.getText().toString();
									String time2= zxzOrderGoTime.getText().toString();
									String fapiao=zxzOrderReceipt.getText().toString();
									status = UtilJsonStatic.sendZxzOrder(pid, "AP", product, personname,
											phone, num+"", pricesinger+"", time,time1,time2,fapiao);
								}
								// status was assigned just above, so the handler sees this reply.
								handler.sendEmptyMessage(1);
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(2);
							}
						}
					});
				}
				}
			}
		});
		
		// The arrival and leaving rows both open CalendarActivity with the product id and order
		// type; only the request code, 100 or 200, tells them apart.
		zxzOrderComeNear.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZiXunOrderActivity.this, CalendarActivity.class);
				intent.putExtra("id", pid);
				intent.putExtra("type", MyApp.zxzordertype);
				startActivityForResult(intent, 100);
			}
		});
		zxzOrderGo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZiXunOrderActivity.this, CalendarActivity.class);
				intent.putExtra("id", pid);
				intent.putExtra("type", MyApp.zxzordertype);
				startActivityForResult(intent, 200);
			}
		});
		
		zxzOrderTiaokuan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZiXunOrderActivity.this, CaluseActivity.class);
				startActivity(intent);
			}
		});
		
		}
	
	/**
	 * Results are read from shared MyApp fields, not the returned Intent, and resultCode is not
	 * checked, so leaving a picker without choosing still refreshes the label from whatever those
	 * fields hold.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100){
			if(MyApp.time.equals("")){
				zxzOrderComeDate.setText("今天");
			}else{
				zxzOrderComeDate.setText(MyApp.time);
			}
		}else if(requestCode == 200){
			if(MyApp.time2.equals("")){
				zxzOrderGoDate.setText("明天");
			}else{
				zxzOrderGoDate.setText(MyApp.time2);
			}
		}else if(requestCode == 300){
			zxzOrderReceipt.setText(MyApp.fapiao);
		}
	}

	@Override
	protected void loadData() {
		// Posts message 1 to the base class's mHandler, not to this file's handler.
		mHandler.sendEmptyMessage(1);
		
	}
	/**
	 * Builds the full-screen, focusable time-slot popup only once; on later calls the freshly
	 * inflated view is not used because popupWindow is already set.
	 */
	private void showTime() {
		   	  View view = MyApp.inflater.inflate(R.layout.timepop, null);
			  if (popupWindow == null) {
				popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT, true);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				cancel = (TextView) view.findViewById(R.id.cancel);
				tv16=(TextView)view.findViewById(R.id.tv_16);
				tv17=(TextView)view.findViewById(R.id.tv_17);
				tv18=(TextView)view.findViewById(R.id.tv_18);
				tv19=(TextView)view.findViewById(R.id.tv_19);
				tv20=(TextView)view.findViewById(R.id.tv_20);
				tv21=(TextView)view.findViewById(R.id.tv_21);
				tv22=(TextView)view.findViewById(R.id.tv_22);
				tv23=(TextView)view.findViewById(R.id.tv_23);
				tv24=(TextView)view.findViewById(R.id.tv_24);
				tv01=(TextView)view.findViewById(R.id.tv_01);
				tv02=(TextView)view.findViewById(R.id.tv_02);
				tv03=(TextView)view.findViewById(R.id.tv_03);
				// Each of the twelve slot labels copies its own text into the leaving-time field
				// and closes the popup; the handlers differ only in which TextView they read.
				tv16.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv16.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv17.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv17.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv18.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv18.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv19.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv19.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv20.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv20.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv21.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv21.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv22.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv22.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv23.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv23.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv24.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv24.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv01.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv01.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv02.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv02.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				tv03.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String s = tv03.getText().toString();
						zxzOrderGoTime.setText(s);
						popupWindow.dismiss();
					}
				});
				// Closes the popup without changing the chosen time.
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
			      
			 }
	}
	@Override
	protected void bindData2View(Object msgObj) {
		zxzOrderName.setText(product);
		zxzOrderBusi.setText("供应商："+MyApp.zxzname);
		zxzOrderPrices.setText(Html.fromHtml("<font color=red>￥<b><big>" + prices + "</big></b></font>"));
		// The total first shows the raw prices string, not the rounded pricetotal, until plus or
		// minus rewrites it; e.g. "12.3" shows as 12.3 here but as 12.30 after a press.
		zxzOrderPricet.setText(Html.fromHtml("<font color=white>订单总额："+"<small>￥</small><b>" + prices + "</b></font>"));
	}
	
	/**
	 * Exit confirmation: OK finishes the activity, and the other button only closes the dialog.
	 */
	private void showDialog(){
        final Dialog dia = new Dialog(ZiXunOrderActivity.this,R.style.edit_AlertDialog_style);
        dia.setContentView(R.layout.dialog_hint);
        dia.findViewById(R.id.ok).setOnClickListener(new OnClickListener() {  
            @Override  
            public void onClick(View v) {
                finish();            
            }  
        });  
         dia.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {  
            @Override  
            public void onClick(View v) {
                dia.cancel();  
            }  
        });
         dia.show();
         // Neither an outside touch nor the back key can close the dialog, so the user must pick
         // one of the two buttons.
         dia.setCanceledOnTouchOutside(false);
         dia.setCancelable(false);
	}
	
	@Override  
    public void onBackPressed() {
       // The back key goes through the same confirmation instead of finishing at once.
       showDialog();
    }
	@Override
	protected void onDestroy() {
		// Drops the global reference set in loadAndFindView so MyApp no longer holds the destroyed
		// activity.
		if(MyApp.zxorder != null){
			MyApp.zxorder = null;
		}
		super.onDestroy();
	}

}
