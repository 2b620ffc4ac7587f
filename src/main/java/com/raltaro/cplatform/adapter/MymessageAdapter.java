/*
 * Binds MyMessage records to rows with a name, time and text, where a per-row button toggles the
 * text between two lines and up to twenty. The expanded state lives in the text view's tag, "0"
 * for collapsed and "1" for expanded, and is reset to "0" each time the row is bound.
 */
package com.raltaro.cplatform.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.MyMessage;
import com.raltaro.cplatform.util.ViewHolder;

import java.util.List;

public class MymessageAdapter extends BaseAdapter{
	
	private TextView all;
	private TextView name;
	private TextView time;
	private TextView text;
	private List<MyMessage> messages;
	
	public MymessageAdapter(List<MyMessage> messages){
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			view = MyApp.inflater.inflate(R.layout.activity_mymessage_item, null);
		}
		name = (TextView)ViewHolder.get(view, R.id.mymessageitemname);//名称
		all = (TextView)ViewHolder.get(view, R.id.mymessageitemall);//更多
		time = (TextView)ViewHolder.get(view, R.id.mymessageitemtime);//时间
		text = (TextView)ViewHolder.get(view, R.id.mymessageitemtext);//内容
		// The listener must capture this local copy. The text field is overwritten by the next
		// getView call, so reading the field later would act on a different row.
		final TextView rowText = text;
		
		//赋值
		name.setText(messages.get(position).getName());
		time.setText(messages.get(position).getTime());
		text.setTag("0");//动态设置标识符
		text.setText(messages.get(position).getText());
		
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is always a String set in getView, so the cast holds. Each click flips
				// the tag along with the line limit, the ellipsis and the button background.
				String  tag = (String) rowText.getTag();
				if(tag.equals("0")){
					rowText.setTag("1");
					rowText.setMaxLines(20);
					rowText.setEllipsize(null);//设置显示全部
					v.setBackgroundResource(R.drawable.mymessagea);
				}else{
					rowText.setTag("0");//设置标识符为0
					rowText.setMaxLines(2);
					rowText.setEllipsize(TextUtils.TruncateAt.END);//显示两行内容
					v.setBackgroundResource(R.drawable.mymessageb);
				}
			}
		});
		return view;
	}

}
