/*
 * Lists ticket options passed in the arguments, one row per entry. Each row shows the name, the
 * current price, a struck-through old price and detail text that starts collapsed. Tapping a row's
 * "more" button works like an accordion: it opens that row's details and closes any other open
 * row. Tapping "order" picks the booking path from the entry's type code. Codes "x" and "t" build
 * a web booking URL and open it in SceBuyTrainActivity. Code "b" opens ZiXunOrderActivity with the
 * ticket's name, price and id.
 */
package com.raltaro.cplatform.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.SceBuyTrainActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.Scenicitem;
import com.raltaro.cplatform.zixunzhan.ZiXunOrderActivity;

import java.util.List;

public class SceTitckFrag extends Fragment {

	private LinearLayout titckMorebtn;
	private TextView titckMoretext;
	private TextView titckName;
	private String prices;
	private TextView titckPrice;
	private TextView titckPriceold;
	private LinearLayout titckOrder;
	private List<Scenicitem> beans;

	private RotateAnimation animation;
	private RotateAnimation animation2;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Half turn of 300 ms around the view's centre. fillAfter keeps the final angle, and
		// animation2 turns it back from 180 to 0.
		animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation2 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation2.setDuration(300);
		animation2.setFillAfter(true);

	}

	public View onCreateView(LayoutInflater inflater,ViewGroup container,	Bundle savedInstanceState) {
		
		// The arguments bundle must hold the ticket list under "titcks".
		beans = (List<Scenicitem>) getArguments().getSerializable("titcks");

		// Children are added in the same order as beans, so child i is always the row for
		// beans[i]. Both click handlers depend on this to find their row from the stored index.
		final LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);

		for (int i = 0; i < beans.size(); i++) {
			View view;
			view = MyApp.inflater.inflate(R.layout.scenic_titck_list_item, null);
			titckName = (TextView) view.findViewById(R.id.scenic_detail_titck_name);
			titckMorebtn = (LinearLayout) view.findViewById(R.id.scenic_detail_titck_morebtn);
			titckPrice = (TextView) view.findViewById(R.id.scenic_detail_titck_price);
			titckPriceold = (TextView) view.findViewById(R.id.scenic_detail_titck_priceold);
			titckOrder = (LinearLayout) view.findViewById(R.id.scenic_detail_titck_order);
			titckMoretext = (TextView) view.findViewById(R.id.scenic_detail_titck_moretext);
			titckName.setText(beans.get(i).getName());
			prices = beans.get(i).getPrice();
			// Cuts the price at its first dot without rounding, e.g. "128.50" becomes "128". A
			// price with no dot is left as it is.
			if (prices.contains(".")) {
				prices = prices.substring(0, prices.indexOf("."));
			}
			titckPrice.setText(Html.fromHtml("<font color=red>￥<b><big>"	+ prices + "</big></b></font>"));
			// The old price gets the same cut at the dot, then is drawn gray and struck through.
			prices = beans.get(i).getPriceold();
			if (prices.contains(".")) {
				prices = prices.substring(0, prices.indexOf("."));
			}
			titckPriceold.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			titckPriceold.setText(Html.fromHtml("<font color=gray>￥" + prices+ "</font>"));
			// The detail text is stored as HTML and rendered with its markup.
			titckMoretext.setText(Html.fromHtml(beans.get(i).getText()));

			// The row's position is stored as the button's tag. This lets each listener find its
			// row from the clicked view alone.
			titckMorebtn.setTag(i);
			titckMorebtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					// Assumes the item layout's root is a LinearLayout whose child at index 1 is
					// the collapsible detail section.
					LinearLayout linearlayout = (LinearLayout) layout.getChildAt(index);

					// If the details are hidden, they are shown and every other open row is
					// closed, so at most one row is ever expanded. Otherwise this row's details
					// are simply hidden.
					if (linearlayout.getChildAt(1).getVisibility() == View.GONE) {
						linearlayout.getChildAt(1).setVisibility(View.VISIBLE);
						for (int i = 0; i < layout.getChildCount(); i++) {
							if (index != i) {
								LinearLayout linear = (LinearLayout) layout.getChildAt(i);
								if (linear.getChildAt(1).getVisibility() == View.VISIBLE) {
									linear.getChildAt(1).setVisibility(View.GONE);
								}

							}
						}

					} else {
						linearlayout.getChildAt(1).setVisibility(View.GONE);
					}

				}
			});
			// The order button uses the same index-tag scheme as the "more" button.
			titckOrder.setTag(i);
			titckOrder.setOnClickListener(new OnClickListener() {
				private Intent intent;

				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();

					// 携程

					if (beans.get(index).getType().equals("x")) {

						// The query string carries the logged-in user's id from MyApp.person, then
						// the entry's product, tid and spot ids.
						String url = "http://u.ctrip.com/union/CtripRedirect.aspx?sid=SID_PLACEHOLDER&allianceid=ALLIANCE_ID_PLACEHOLDER&TypeID=654&sourceid=1&ouid="
								+ MyApp.person.getId();
						url = url + "&productid="
								+ beans.get(index).getProductid() + "&tid="
								+ beans.get(index).getTid() + "&spotid="
								+ beans.get(index).getSpotid();

						intent = new Intent(getActivity(), SceBuyTrainActivity.class);
						intent.putExtra("url", url);
						Log.i("log", url);
						startActivity(intent);
					}
					// 同程
					if (beans.get(index).getType().equals("t")) {
						// The entry's product id is sent as the price id, next to its scenery id.
						String url = "http://m.ly.com/scenery/booking/book1.html?sceneryId="
								+ beans.get(index).getSceneryId()
								+ "&priceid="
								+ beans.get(index).getProductid()
								+ "&refid=REF_ID_PLACEHOLDER";
						intent = new Intent(getActivity(), SceBuyTrainActivity.class);
						intent.putExtra("url", url);
						Log.i("log", url);
						startActivity(intent);
					}
					if (beans.get(index).getType().equals("b")) {
						// The shared order type is set to "TIC" before the order screen starts.
						MyApp.zxzordertype = "TIC";
						intent = new Intent(getActivity(), ZiXunOrderActivity.class);
						intent.putExtra("product", beans.get(index).getName());
						// The full price string is passed here, not the cut-down value shown in
						// the row.
						intent.putExtra("prices", beans.get(index).getPrice()+ "");
						intent.putExtra("pid", beans.get(index).getId());
						startActivity(intent);
					}

				}
			});

			layout.addView(view);

		}
		return layout;
	}

}
