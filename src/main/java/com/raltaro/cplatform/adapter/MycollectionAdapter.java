/*
 * Binds a list of Collection records to rows showing an image, name, type and address, with a
 * delete mode switched by the public isshow flag. In delete mode each row shows a marker whose
 * background depends on whether the record's id is in the public ids buffer, and the details link
 * is hidden. Otherwise the marker is hidden and the link is shown. Code that changes isshow or ids
 * must refresh the list to see the effect.
 */
package com.raltaro.cplatform.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.Collection;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class MycollectionAdapter extends BaseAdapter{
	
	private Context context;
	private ImageView del;//删除标识
	/**
	 * Read on every bind, so toggling it changes rows only once they are rebound.
	 */
	public boolean isshow = false;
	private List<Collection> collections;
	/**
	 * Starts as "," so that each stored id must be followed by a comma, giving a form like
	 * ",3,12,".
	 */
	public StringBuffer ids = new StringBuffer();//存放要删除的id
	private String cbid;
	private ImageView imageView;
	private TextView name;
	private TextView type;
	private TextView address;
	private TextView more;
	
	public MycollectionAdapter(List<Collection> collections,Context context){
		this.collections = collections;
		this.context = context;
		ids.append(",");
	}

	@Override
	public int getCount() {
		return collections.size();
	}

	@Override
	public Object getItem(int position) {
		return collections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
				if(view == null){
					view = MyApp.inflater.inflate(R.layout.activity_collection_listitem, null);
				}
				imageView = (ImageView)ViewHolder.get(view, R.id.image);
				name = (TextView)ViewHolder.get(view, R.id.name);//名称
				type = (TextView)ViewHolder.get(view, R.id.type);//类型
				address = (TextView)ViewHolder.get(view, R.id.address);//地址
				del = (ImageView)ViewHolder.get(view, R.id.del);//删除标识
				more = (TextView)ViewHolder.get(view, R.id.more);//详情点击
				/***
				 *  判断删除状态
				 */
				if(isshow){//开启状态
					del.setVisibility(View.VISIBLE);//显示删除标识
					
			    /***  判断是否选择了 
			    *   ids以","分隔，所以将id前后拼接","再判断是否包含，避免部分匹配
				**/
					if(ids.toString().contains(","+collections.get(position).getId()+",")){
						del.setBackgroundResource(R.drawable.traina);
					}else{
						del.setBackgroundResource(R.drawable.trainb);
					}
					more.setVisibility(View.GONE);
				}else{
					del.setVisibility(View.GONE);//隐藏删除标识
					more.setVisibility(View.VISIBLE);
				}
				
				/*******对界面数据显示赋值********/
				cbid = collections.get(position).getBid();
				// TextUtils.isEmpty is true for null or "", which selects one image base address;
				// any other bid selects the other.
				if(TextUtils.isEmpty(cbid)){
					MyApp.utimageLoader.loadImage(imageView,"http://media.tourapp.example/"+collections.get(position).getPath());
				}else{
					MyApp.utimageLoader.loadImage(imageView,"http://images.tourapp.example/"+collections.get(position).getPath());
				}
				name.setText(collections.get(position).getName());
				type.setText("类型："+collections.get(position).getType());
				address.setText("地址："+collections.get(position).getAddress());
				return view;
	}

}
