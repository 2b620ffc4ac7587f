/*
 * Binds a list of OrderData records to rows inflated from order_fly_list_item, one record per
 * position. getView reuses a recycled row when the list passes one and fetches its child views
 * through ViewHolder.get. It then writes the status label, quantity, order number, order date and
 * price from the record at that position. The list given to the constructor is read directly on
 * each call, so the row count and the rows follow whatever the caller keeps in it.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.OrderData;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class OrderFlyAdapter extends BaseAdapter {

	private Context context;
	private List<OrderData> datas;
	/**
	 * These view fields only hold the views of the row bound last; getView reassigns every one of
	 * them before any is used, so they carry nothing from one row to the next.
	 */
	private LinearLayout  orderAllLinear;
	private TextView      orderFlyStatus;
	private TextView      orderFlyNum;
	private TextView      orderFlyStartadd;
	private TextView      orderFlyEndadd;
	private TextView      orderFlyHang;
	private TextView      orderFlyStarttime;
	private TextView      orderFlyName;
	private TextView      orderFlyType1;
	private TextView      orderFlyType2;
	private TextView      orderFlyPrice;
	
	public OrderFlyAdapter(Context context, List<OrderData> datas) {
		super();
		this.context = context;
		this.datas   = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = MyApp.inflater.inflate(
					R.layout.order_fly_list_item, null);
		}
		orderAllLinear = ViewHolder.get(convertView, R.id.order_fly_all_linear);
		orderFlyStatus = ViewHolder.get(convertView, R.id.order_fly_status);
		orderFlyNum = ViewHolder.get(convertView, R.id.order_fly_num);
		orderFlyStartadd = ViewHolder.get(convertView, R.id.order_fly_startadd);
		orderFlyEndadd = ViewHolder.get(convertView, R.id.order_fly_endadd);
		orderFlyHang = ViewHolder.get(convertView, R.id.order_fly_hang);
		orderFlyStarttime = ViewHolder.get(convertView, R.id.order_fly_starttime);
		orderFlyName = ViewHolder.get(convertView, R.id.order_fly_name);
		orderFlyType1 = ViewHolder.get(convertView, R.id.order_fly_type1);
		orderFlyType2 = ViewHolder.get(convertView, R.id.order_fly_type2);
		orderFlyPrice = ViewHolder.get(convertView, R.id.order_fly_price);
		// Each status code is compared separately with exact equals; the codes are all distinct,
		// so at most one branch sets the label for a given record.
		if (datas.get(position).getStatus().equals("S")) {
			orderFlyStatus.setText("已成交");
		}
		if (datas.get(position).getStatus().equals("W")) {
			orderFlyStatus.setText("未处理");
		}
		if (datas.get(position).getStatus().equals("P")) {
			orderFlyStatus.setText("处理中");
		}
		if (datas.get(position).getStatus().equals("R")) {
			orderFlyStatus.setText("全部退票");
		}
		if (datas.get(position).getStatus().equals("C")) {
			orderFlyStatus.setText("已取消");
		}
		if (datas.get(position).getStatus().equals("T")) {
			orderFlyStatus.setText("部分退票");
		}
		if (datas.get(position).getStatus().equals("U")) {
			orderFlyStatus.setText("未提交");
		}
		// Values are joined to fixed text by string concatenation, so a quantity of 2 shows as 数量2
		// and a price of 350 shows as 350元.
		orderFlyNum.setText("数量"+datas.get(position).getNum());
		orderFlyStartadd.setText("订单号："+datas.get(position).getOrdernum());
		orderFlyHang.setText("订单日期："+datas.get(position).getOrdertime());
		orderFlyPrice.setText(datas.get(position).getPrice()+"元");
		return convertView;
	}

}
