/*
 * Builds a vertical list of product rows from the serializable "newsList" argument, one
 * zxz_detail_list_item per ZiXunTitckBean. Each row shows a name, HTML info, a red HTML price and
 * an expandable details text whose TextView is kept in textViews at the row's index. The row index
 * is stored as a view tag so the click listeners can find that row's details text and bean. The
 * two rotation animations built in onCreate are shared by all rows to turn the arrow open and
 * shut. The order button opens ZiXunOrderActivity with the bean's name, price and id, or, when
 * MyApp.ISLOGIN is false, sends the user to LoginActivity.
 */
package com.raltaro.cplatform.zixunzhan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.LoginActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.ZiXunTitckBean;
import com.raltaro.cplatform.util.UtilToast;

import java.util.ArrayList;
import java.util.List;

/**产品布局*/
public class ZiXunDeatilTitckFragment extends Fragment {
	private List<ZiXunTitckBean> beans;
	/**
	 * Indexed by row position, so textViews.get(i) is the details text of row i.
	 */
	private List<TextView> textViews = new ArrayList<TextView>();
	/** 向上旋转 */
	private RotateAnimation animation;
	/** 向下旋转 */
	private RotateAnimation animation2;
	private TextView zxzDetailItemOrder;
	private LinearLayout zxzDetailItemMorebtn;
	private ImageView zxzDetailItemraw;
	private TextView zxzDetailItemMoretext;
	private TextView zxzDetailItemName;
	private TextView zxzDetailItemDistra;
	private TextView zxzDetailItemPrice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 更多旋转
		animation = new RotateAnimation(0, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Both animations pivot on the view centre, last 300 ms and keep their end angle through
		// setFillAfter. The arrow therefore stays at 180 degrees after opening until animation2
		// brings it back to 0.
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation2 = new RotateAnimation(180f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation2.setDuration(300);
		animation2.setFillAfter(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Unchecked cast: the argument must hold a List of ZiXunTitckBean, or the get calls below
		// fail.
		beans = (List<ZiXunTitckBean>) this.getArguments().getSerializable("newsList");
		LinearLayout linearLayout = new LinearLayout(getActivity());
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// Cleared so the indices line up with the new rows when onCreateView runs again for a
		// recreated view.
		textViews.clear();
		for (int i = 0; i < beans.size(); i++) {
			View view = MyApp.inflater.inflate(R.layout.zxz_detail_list_item, null);
			// These fields are reassigned on every pass, so after the loop they point only at the
			// last row's views.
			zxzDetailItemMorebtn = (LinearLayout) view.findViewById(R.id.zxz_detail_item_morebtn);
			zxzDetailItemName = (TextView) view.findViewById(R.id.zxz_detail_item_name);
			zxzDetailItemDistra = (TextView) view.findViewById(R.id.zxz_detail_item_distra);
			zxzDetailItemPrice = (TextView) view.findViewById(R.id.zxz_detail_item_price);
			zxzDetailItemOrder = (TextView) view.findViewById(R.id.zxz_detail_item_order);
			zxzDetailItemMoretext = (TextView) view.findViewById(R.id.zxz_detail_item_moretext);
			zxzDetailItemraw = (ImageView) view.findViewById(R.id.zxz_detail_item_row);
			textViews.add(zxzDetailItemMoretext);
			zxzDetailItemName.setText(beans.get(i).getName());
			zxzDetailItemDistra.setText(Html.fromHtml(beans.get(i).getInfo()));
			// For a price of 299 this renders a red, bold, enlarged ￥299.
			zxzDetailItemPrice.setText(Html.fromHtml("<font color=red>￥<b><big>" + beans.get(i).getPrice() + "</big></b></font>"));
			zxzDetailItemMoretext.setText(Html.fromHtml(beans.get(i).getInfos()));
			// Tapping row 2 reads tag 2 back and toggles textViews.get(2).
			zxzDetailItemMorebtn.setTag(i);
			// 每行旋转自己的箭头
			final ImageView rowArrow = zxzDetailItemraw;
			zxzDetailItemMorebtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					// Only GONE opens the text; VISIBLE and any other state take the else branch
					// and hide it.
					if (textViews.get(index).getVisibility() == View.GONE) {
						textViews.get(index).setVisibility(View.VISIBLE);
						rowArrow.startAnimation(animation);
					} else {
						textViews.get(index).setVisibility(View.GONE);
						rowArrow.startAnimation(animation2);
					}
				}
			});
			// 订单
			zxzDetailItemOrder.setTag(i);
			zxzDetailItemOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MyApp.ISLOGIN) {
						int index = (Integer) v.getTag();
						Intent intent = new Intent(getActivity(), ZiXunOrderActivity.class);
						intent.putExtra("product", beans.get(index).getName());
						// Concatenating with an empty string sends the price as a String extra.
						intent.putExtra("prices", beans.get(index).getPrice() + "");
						intent.putExtra("pid", beans.get(index).getId());
						startActivity(intent);
					} else {
						UtilToast.showCustom(getActivity(), "登陆后才能预订");
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						// The login screen receives type as the String "2".
						intent.putExtra("type", "2");
						getActivity().startActivity(intent);
					}
				}
			});
			linearLayout.addView(view);
		}
		return linearLayout;
	}
}
