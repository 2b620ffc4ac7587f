/*
 * Binds OrderData records to order rows, inflating a new row layout on every call. getView maps
 * the record's type code to a label and icon, fills in name, quantity, order number, date and
 * price, then maps the status code to a label. Both mappings are chains of independent if checks
 * on exact string codes, so an unknown code leaves the layout's default text and background.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.content.Intent;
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

/**
 * Keeps the caller's list by reference, so positions index straight into it.
 */
public class OrderAdapter extends BaseAdapter{
	
	private Context context;
	private List<OrderData> datas;
	private LinearLayout orderlinear;
	private TextView ordertypeimage;
	private TextView ordertypetext;
	private TextView orderstatus;
	private TextView ordernum;
	private TextView ordernameshop;
	private TextView ordertype;
	private TextView ordertext;
	private TextView orderprice;
	private Intent intent;
	
	public OrderAdapter(List<OrderData> datas,Context context){
		this.context = context;
		this.datas = datas;
		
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
	public View getView(final int position, View view, ViewGroup parent) {
		// The recycled view passed in is discarded, so each row is built anew and the fields below
		// always point at this new row.
		view = MyApp.inflater.inflate(R.layout.activity_order_list, null);
		orderlinear = (LinearLayout)ViewHolder.get(view, R.id.order_all_linear);
		ordertypeimage = (TextView)ViewHolder.get(view, R.id.ordertypeimage);
		ordertypetext = (TextView)ViewHolder.get(view, R.id.ordertypetext);
		orderstatus = (TextView)ViewHolder.get(view, R.id.orderstatus);
		ordernum = (TextView)ViewHolder.get(view, R.id.ordernum);
		ordernameshop = (TextView)ViewHolder.get(view, R.id.ordername);
		ordertype = (TextView)ViewHolder.get(view, R.id.ordertype);
		ordertext = (TextView)ViewHolder.get(view, R.id.ordertext);
		orderprice = (TextView)ViewHolder.get(view, R.id.orderprice);
		//订单类型
		if(datas.get(position).getTypeid().equals("LINE")){//旅游线路
			ordertypeimage.setBackgroundResource(R.drawable.alllistimagescenic);
			ordertypetext.setText("旅游线路");
		}
		if(datas.get(position).getTypeid().equals("ACT")){//演出节庆
			ordertypeimage.setBackgroundResource(R.drawable.alllistimagescenic);
			ordertypetext.setText("演出节庆");
		}
		if(datas.get(position).getTypeid().equals("ENT")){//休闲娱乐
			ordertypeimage.setBackgroundResource(R.drawable.alllistimagescenic);
			ordertypetext.setText("休闲娱乐");
		}
		if(datas.get(position).getTypeid().equals("BUY")){//旅游购物
			ordertypeimage.setBackgroundResource(R.drawable.alllistimagescenic);
			ordertypetext.setText("旅游购物");
		}
		if(datas.get(position).getTypeid().equals("DISH")){//餐饮美食
			ordertypeimage.setBackgroundResource(R.drawable.alllistimagescenic);
			ordertypetext.setText("餐饮美食");
		}
		if(datas.get(position).getTypeid().equals("TIC")){//景区门票
			ordertypeimage.setBackgroundResource(R.drawable.alllistimagescenic);
			ordertypetext.setText("景区门票");
		}
		if(datas.get(position).getTypeid().equals("H")){//酒店
			ordertypeimage.setBackgroundResource(R.drawable.alllistimagehotel);
			ordertypetext.setText("酒店");
		}
		if(datas.get(position).getTypeid().equals("F")){//飞机票
			ordertypeimage.setBackgroundResource(R.drawable.alllistimagefly);
			ordertypetext.setText("飞机票");
		}
		ordernameshop.setText(datas.get(position).getName());
		ordernum.setText("数量："+datas.get(position).getNum());
		// ordertype carries the order number and ordertext carries the order date.
		ordertype.setText("订单号："+datas.get(position).getOrdernum());
		ordertext.setText("订单日期："+datas.get(position).getOrdertime());
		// Price is shown as given with "元" appended, so 120.5 becomes "120.5元".
		orderprice.setText(datas.get(position).getPrice()+"元");
		//订单状态
		if(datas.get(position).getStatus().equals("N")){
			orderstatus.setText("新订单");
		}
		if(datas.get(position).getStatus().equals("NS")){
			orderstatus.setText("未提交");
		}
		if(datas.get(position).getStatus().equals("UNT")){
			orderstatus.setText("未处理 ");
		}
		if(datas.get(position).getStatus().equals("P")){
			orderstatus.setText("处理中");
		}
		if(datas.get(position).getStatus().equals("INC")){
			orderstatus.setText("确认中");
		}
		if(datas.get(position).getStatus().equals("HBC")){
			orderstatus.setText("已确认");
		}
		if(datas.get(position).getStatus().equals("C")){
			orderstatus.setText("已取消");
		}
		if(datas.get(position).getStatus().equals("AR")){
			orderstatus.setText("全部退票(订)");
		}
		if(datas.get(position).getStatus().equals("PR")){
			orderstatus.setText("部分退票");
		}
		if(datas.get(position).getStatus().equals("E")){
			orderstatus.setText("数据错误");
		}
		if(datas.get(position).getStatus().equals("AP")){
			orderstatus.setText("未支付");
		}
		if(datas.get(position).getStatus().equals("PI")){
			orderstatus.setText("支付中");
		}
		if(datas.get(position).getStatus().equals("PD")){
			orderstatus.setText("已支付");
		}
		if(datas.get(position).getStatus().equals("S")){
			orderstatus.setText("已成交");
		}
		return view;
	}

}
