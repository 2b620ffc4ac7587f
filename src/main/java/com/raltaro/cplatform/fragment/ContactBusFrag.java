/*
 * Shows a list of contact entries passed in as the serializable "busilist" argument, inflating one
 * item per entry with a name and an HTML body in a WebView. The items behave as an accordion:
 * clicking a header toggles its own body and arrow icon and collapses every other open body, and
 * the first body starts open. onResume and onPause report the page to Baidu's StatService.
 */
package com.raltaro.cplatform.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.bean.Contactbusi;
import com.raltaro.cplatform.util.SetWebView;

import java.util.ArrayList;
import java.util.List;

public class ContactBusFrag extends Fragment {

	private LinearLayout bus_all;
	private LayoutInflater inflater;
	private List<Contactbusi> list;
	private List<View> views = new ArrayList<View>();
	private TextView name;
	private WebView text;
	private LinearLayout layout;
	private int count;
	private LinearLayout viewlinear,viewlineara,viewlinearb;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is read only once per instance, and onCreateView expects it to be non-null.
		if(list==null) {
			list = (List<Contactbusi>) getArguments().getSerializable("busilist");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		this.inflater=inflater;
		View view = inflater.inflate(R.layout.frag_contact_busi,
				null);
		bus_all = (LinearLayout) view.findViewById(R.id.contact_bus_all);
		if(list.size()>0){
			binddata2view();
		}
		return view;
	}

	private void binddata2view() {
		// views holds the item roots by position so that click handlers can reach them through the
		// index tagged on each header.
		if(views.size()>0){
			views.clear();
		}
		count=list.size();
		for(int i=0;i<count;i++){
			View view=inflater.inflate(R.layout.frag_contact_busi_item,null);
			name=(TextView) view.findViewById(R.id.frag_busi_name);
			text=(WebView) view.findViewById(R.id.frag_busi_text);
			layout=(LinearLayout) view.findViewById(R.id.frag_busi_linear);

			name.setText(list.get(i).getName());

			layout.setTag(i);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener reads count at click time and walks every item, toggling the
					// clicked one and collapsing the rest.
					int p=(Integer) v.getTag();
					for(int a=0;a<count;a++){
						if(a==p){
							viewlinear=(LinearLayout) views.get(p);
							// The item layout is taken as fixed: root child 1 holds the header at
							// child 0, whose child 2 is the arrow, and the collapsible body at
							// child 1.
							viewlineara=(LinearLayout) viewlinear.getChildAt(1);
							viewlinearb=(LinearLayout) viewlineara.getChildAt(0);

							if(viewlineara.getChildAt(1).getVisibility()== View.VISIBLE){
								viewlineara.getChildAt(1).setVisibility(View.GONE);
								viewlinearb.getChildAt(2).setBackgroundResource(R.drawable.lianxiarrow);
							}else{
								viewlineara.getChildAt(1).setVisibility(View.VISIBLE);
								viewlinearb.getChildAt(2).setBackgroundResource(R.drawable.lianxiarrowb);
							}
						}else{
							viewlinear=(LinearLayout) views.get(a);
							viewlineara=(LinearLayout) viewlinear.getChildAt(1);
							if(viewlineara.getChildAt(1).getVisibility()== View.VISIBLE){
								viewlineara.getChildAt(1).setVisibility(View.GONE);
								viewlinearb=(LinearLayout) viewlineara.getChildAt(0);
								viewlinearb.getChildAt(2).setBackgroundResource(R.drawable.lianxiarrow);
							}
						}
					}
				}
			});

			// Text that already carries font-size styling is used as is after tabs and line breaks
			// are stripped, and other text is wrapped in a 14px span. Both get two full-width
			// spaces in front as an indent.
			if(list.get(i).getText().contains("font-size")){
				String str=list.get(i).getText(). replace("\t","").replace("\n","").replace("\r","");

				SetWebView.set(text,"　　"+str);
			}else{
				SetWebView.set(text, "　　<span style=\"font-size:14px;font-family:'Microsoft YaHei';line-height:1.5;\">"+list.get(i).getText()+"</span>");
			}
			views.add(view);
			bus_all.addView(view);
		}

		// Reached only with at least one item, since onCreateView checks list.size() before
		// calling.
		viewlinear=(LinearLayout) views.get(0);
		viewlineara=(LinearLayout) viewlinear.getChildAt(1);
		viewlinearb=(LinearLayout) viewlineara.getChildAt(0);
		viewlineara.getChildAt(1).setVisibility(View.VISIBLE);
		viewlinearb.getChildAt(2).setBackgroundResource(R.drawable.lianxiarrowb);

	}

	@Override
	public void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		StatService.onPause(this);
		super.onPause();
	}
}
