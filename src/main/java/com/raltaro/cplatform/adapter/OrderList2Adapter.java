/*
 * Shows OrderDataTwo orders in rows inflated from orderdate_list_item, with a product type label,
 * a status label and buttons to delete or pay. When the time flag is not "1", the status code
 * picks the status label and which button shows, and the delete button starts a server call on a
 * pool thread. That call's outcome comes back through the adapter's Handler, which drops the order
 * from the list and redraws. The pay button opens ZiXunPayActivity with the order's name,
 * quantity, unit price and their product. The adapter, the Handler and the click listeners all
 * share the list given to the constructor.
 */
package com.raltaro.cplatform.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.OrderDataTwo;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilToast;
import com.raltaro.cplatform.util.ViewHolder;
import com.raltaro.cplatform.zixunzhan.ZiXunPayActivity;

import java.util.List;

public class OrderList2Adapter extends BaseAdapter {
	private Context context;
	private List<OrderDataTwo> list;
	private TextView type;
	private TextView status;
	private TextView name;
	private TextView num;
	private TextView del;
	private TextView pay;
	/**
	 * When this equals "1", getView skips the status labels and never attaches the delete
	 * listener.
	 */
	private String time;
	/**
	 * Set by a delete click just before its task is queued; the pool thread reads this field when
	 * the task runs.
	 */
	private String orderid;
	private String delString;
	private TextView status2;
	private TextView price;
	private TextView number;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 0:
				UtilToast.showCustom(context, "删除成功");
				// The deleted order is taken out of the list before the rows are redrawn.
				list.remove(msg.obj);
				notifyDataSetChanged();
				break;
			case 1:
				UtilToast.showCustom(context, "删除失败,请重新操作");
				break;
			default:
				break;
			}
		}

	};

	public OrderList2Adapter(Context context, List<OrderDataTwo> list,
			String time) {
		this.context = context;
		this.list = list;
		this.time = time;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(R.layout.orderdate_list_item, null);
		}

		type = ViewHolder.get(convertView, R.id.type);

		status = ViewHolder.get(convertView, R.id.status);
		name = ViewHolder.get(convertView, R.id.name);
		num = ViewHolder.get(convertView, R.id.num);
		del = ViewHolder.get(convertView, R.id.Order_del);
		pay = ViewHolder.get(convertView, R.id.pay);
		number = ViewHolder.get(convertView, R.id.number);
		price = ViewHolder.get(convertView, R.id.price);
		status2 = ViewHolder.get(convertView, R.id.status2);

		name.setText(list.get(position).getName());
		// The price sits inside HTML font tags so that Html.fromHtml draws the caption and the
		// amount in two colours; for a price of 88 the text reads 订单金额  :  ¥ 88.
		number.setText("订单号 : " + list.get(position).getOrderid());
		price.setText(Html.fromHtml("<font color=\"#333333\">订单金额  : </font>"
				+ "<font color=\"#f9961b\"> ¥ " + list.get(position).getPrice()
				+ "</font>"));

		num.setText(list.get(position).getNum() + "张");
		// Cleared first so that a row whose type is none of TIC, H or F shows no type.
		type.setText("");
		if (list.get(position).getType().equals("TIC"))/* 景区 */{
			type.setText("景区");
		}
		if (list.get(position).getType().equals("H"))/* 酒店 */{
			type.setText("酒店");
		}
		if (list.get(position).getType().equals("F"))/* 飞机票 */{
			type.setText("飞机");
		}

		// The status branches below only touch the views they name; the delete and pay buttons are
		// hidden first so that a recycled row does not lend them to another row.
		del.setVisibility(View.INVISIBLE);
		pay.setVisibility(View.INVISIBLE);
		if (time.equals("1")) {
			pay.setVisibility(View.INVISIBLE);
		} else {
			// The chain stops at the first matching code; only AP makes the pay button visible and
			// only PD makes the delete button visible.
			if (list.get(position).getStatus().equals("N")) {
				status.setText("新订单");
			} else if (list.get(position).getStatus().equals("NS")) {
				status.setText("未提交");
			} else if (list.get(position).getStatus().equals("UNT")) {
				status.setText("未处理");
			} else if (list.get(position).getStatus().equals("P")) {
				status.setText("处理中");
			} else if (list.get(position).getStatus().equals("INC")) {
				status.setText("确认中");
			} else if (list.get(position).getStatus().equals("HBC")) {
				status.setText("已确认");
			} else if (list.get(position).getStatus().equals("C")) {
				status.setText("已取消");
				pay.setVisibility(View.INVISIBLE);
			} else if (list.get(position).getStatus().equals("AP")) {
				status.setText("未支付");
				pay.setVisibility(View.VISIBLE);
			} else if (list.get(position).getStatus().equals("PI")) {
				status.setText("支付中");
				status2.setVisibility(View.INVISIBLE);
			} else if (list.get(position).getStatus().equals("PD")) {
				status.setText("已支付");
				del.setVisibility(View.VISIBLE);
				pay.setVisibility(View.INVISIBLE);
			} else if (list.get(position).getStatus().equals("S")) {
				status.setText("已成交");
				pay.setVisibility(View.INVISIBLE);
			}
			// The listener captures this row's position, so it acts on whatever order sits at that
			// index in the list when it is clicked.
			del.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					orderid = list.get(position).getOrderid();
					final OrderDataTwo order = list.get(position);
					System.out.println("orderid" + orderid);
					UtilDialog.showProgressDialog((Activity) context);
					// The delete call runs on a pool thread; a result other than "1", or any
					// exception it throws, becomes message 1.
					ThreadPoolManager.getInstance().addTask(new Runnable() {
						public void run() {
							try {
								delString = UtilJsonStatic.delOrder(orderid);
								handler.obtainMessage("1".equals(delString) ? 0 : 1, order).sendToTarget();
							} catch (Exception e) {
								e.printStackTrace();
								handler.sendEmptyMessage(1);
							}

						}
					});
				}
			});
		}
		// Unlike the delete listener, this one is attached for every row, even when time is "1";
		// whether it can be pressed depends only on the visibility set above, since an invisible
		// view takes no clicks.
		pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {/*景区  飞机 酒店 支付*/
				UtilToast.showCustom(context, "点击付款按钮");
				System.out.println("点击付款按钮.........");
				// Both values are parsed as floats, so the extras are float strings: a price of
				// "12.5" and a num of "2" give num "2.0", prices "12.5" and pricet "25.0".
				float price = Float.parseFloat(list.get(position).getPrice());
				float num = Float.parseFloat(list.get(position).getNum());

				Intent intent = new Intent(context, ZiXunPayActivity.class);

				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("num", num + "");
				intent.putExtra("prices", price + "");
				System.out.println("price" + price + "num" + num);
				float pricet = (price * num);

				System.out.println("金额是: " + pricet);
				intent.putExtra("pricet", pricet + "");
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
