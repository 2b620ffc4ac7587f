/*
 * Backs a shopping-cart list: each row shows one BuycarData's image, two titles, quantity and
 * price, plus a check toggle. The selection is kept in checkedItems, not in the row views. When a
 * recycled row is bound to a new item, getView reads that set and restores the toggle's tag and
 * drawable for the item now shown. The view fields are overwritten on every getView call, so
 * between calls they only refer to the most recently bound row.
 */
package com.raltaro.cplatform.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.BuycarData;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * 
 * 购物车
 */
public class BuycarAdapter extends BaseAdapter{
	List<BuycarData> datas;
	private TextView buycarlistitemname;//短标题
	private TextView buycarlistitemtext;//长标题
	private TextView buycarlistitemnum;//数量
	private TextView buycarlistitemprice;//价格
	private TextView buycarlistitembtn;//移除商品
	private ImageView buycarlistitemimagea;//选择按钮
	private ImageView buycarlistitemimageb;//商品头像
	/**
	 * Items are compared by reference, not by equals. Two distinct BuycarData objects with the
	 * same contents are selected independently, and an item counts as selected only while that
	 * same instance stays in datas.
	 */
	private final Set<BuycarData> checkedItems = Collections.newSetFromMap(new IdentityHashMap<BuycarData, Boolean>());
	
	public BuycarAdapter(List<BuycarData> datas) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// A recycled convertView is reused as it is, and a new one is inflated only when the
			// list offers none. Every view below must therefore be reset on each call, or it would
			// keep the previous item's content.
			convertView = MyApp.inflater.inflate(R.layout.activity_buycar_listitem, null);
		}
		buycarlistitemimagea = (ImageView) ViewHolder.get(convertView, R.id.buycarlistitemimagea);
		buycarlistitemimageb = (ImageView) ViewHolder.get(convertView, R.id.buycarlistitemimageb);
		buycarlistitemname = (TextView) ViewHolder.get(convertView, R.id.buycarlistitemname);
		buycarlistitemtext = (TextView) ViewHolder.get(convertView, R.id.buycarlistitemtext);
		buycarlistitemnum = (TextView) ViewHolder.get(convertView, R.id.buycarlistitemnum);
		buycarlistitemprice = (TextView) ViewHolder.get(convertView, R.id.buycarlistitemprice);
		buycarlistitembtn = (TextView) ViewHolder.get(convertView, R.id.buycarlistitembtn);
		//选中一个商品时
		final BuycarData item = datas.get(position);
		// Tag "2" with the checked drawable means selected; tag "1" with the unchecked drawable
		// means not selected. The click listener reads this tag to decide which way to toggle, so
		// the tag and the set must agree before it runs.
		boolean checked = checkedItems.contains(item);
		buycarlistitemimagea.setTag(checked ? "2" : "1");
		buycarlistitemimagea.setBackgroundResource(checked ? R.drawable.buycarcheckbb : R.drawable.buycarcheckaa);
		// The tag and drawable are restored from the item's stored selection on every bind. Each click
		// toggles it between "1" and "2" and swaps the check drawable to match.
		buycarlistitemimagea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getTag().equals("1")){
					v.setTag("2");
					v.setBackgroundResource(R.drawable.buycarcheckbb);
					checkedItems.add(item);
				}else{
					v.setTag("1");
					v.setBackgroundResource(R.drawable.buycarcheckaa);
					checkedItems.remove(item);
				}
			}
		});
		MyApp.utimageLoader.loadImage(buycarlistitemimageb, datas.get(position).getPath());
		buycarlistitemname.setText(datas.get(position).getName());//标题一
		buycarlistitemtext.setText(datas.get(position).getText());//标题二
		buycarlistitemnum.setText("数量："+datas.get(position).getNum());
		buycarlistitemprice.setText("¥"+datas.get(position).getPrice());//价格
		// The position tag is rewritten on every bind, so a recycled button carries the row it
		// currently shows.
		buycarlistitembtn.setTag(position);
		buycarlistitembtn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

}
