/*
 * Lists a hotel's bookable rooms, read as a serializable list under "rooms", in a ListViewMesu
 * through the inner adapter. Each row shows the room name and price, plus whichever of breakfast,
 * bed, floor and area text is present. The row button routes by room type. "x" and "t" build a
 * booking URL and open it in SceBuyTrainActivity. "b" sets MyApp.zxzordertype and opens
 * ZiXunOrderActivity with the room details. StatService is told of resume and pause.
 */
package com.raltaro.cplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.SceBuyTrainActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.HotelRoom;
import com.raltaro.cplatform.util.ViewHolder;
import com.raltaro.cplatform.view.ListViewMesu;
import com.raltaro.cplatform.zixunzhan.ZiXunOrderActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class HotelRoomBookFrag extends Fragment{

	private ListViewMesu listViewMesu;
	/**
	 * Handed to the adapter, which keeps this same list reference.
	 */
	private List<HotelRoom> rooms;
	
	public HotelRoomBookFrag() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rooms = (List<HotelRoom>) getArguments().getSerializable("rooms");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_hotel_roombook, null);
		listViewMesu = (ListViewMesu) view.findViewById(R.id.hotel_detail_list);
		HotelRoomBookItemAdapter adapter = new HotelRoomBookItemAdapter(
				getActivity(), rooms);
		listViewMesu.setAdapter(adapter);
		return view;
	}
	/**
	 * The position serves both as the item id and as the index into the room list.
	 */
	class HotelRoomBookItemAdapter extends BaseAdapter {
		private List<HotelRoom> rooms;
		public HotelRoomBookItemAdapter(Context context, List<HotelRoom> rooms) {
			this.rooms = rooms;
		}
		@Override
		public int getCount() {
			return rooms.size();
		}

		@Override
		public Object getItem(int position) {
			return rooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shared by all rows and overwritten on every "x" click with the encoded name of the
		 * clicked room.
		 */
		private String name;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled view is given. Every field below is set
			// again on each call, so a recycled row never keeps another room's text or visibility.
			if (convertView == null) {
				convertView = MyApp.inflater.inflate(
						R.layout.frag_hotel_roombook_item, null);
			}
			TextView viewname = ViewHolder.get(convertView,
					R.id.hotel_detail_roombook_item_name);
			TextView zaocan = ViewHolder.get(convertView,
					R.id.hotel_detail_roombook_item_zaocan);
			TextView chuang = ViewHolder.get(convertView,
					R.id.hotel_detail_roombook_item_chuang);
			TextView louceng = ViewHolder.get(convertView,
					R.id.hotel_detail_roombook_item_louceng);
			TextView mianji = ViewHolder.get(convertView,
					R.id.hotel_detail_roombook_item_mianji);
			TextView viewprice = ViewHolder.get(convertView,
					R.id.hotel_detail_roombook_item_price);
			TextView viewbtn = ViewHolder.get(convertView,
					R.id.hotel_detail_roombook_item_btn);
			viewname.setText(rooms.get(position).getName());
			
			// A null or empty value hides the label, and the else branch makes it visible again,
			// which matters on recycled rows. The bed, floor and area fields follow the same
			// pattern.
			if (rooms.get(position).getZaocan() == null||rooms.get(position).getZaocan().equals("")) {
				zaocan.setVisibility(View.GONE);
			} else {
				zaocan.setVisibility(View.VISIBLE);
				zaocan.setText(rooms.get(position).getZaocan());
			}
			if (rooms.get(position).getChuan() == null||rooms.get(position).getChuan().equals("")) {
				chuang.setVisibility(View.GONE);
			} else {
				chuang.setVisibility(View.VISIBLE);
				chuang.setText(rooms.get(position).getChuan());
			}

			if (rooms.get(position).getLouceng() == null||rooms.get(position).getLouceng().equals("")) {
				louceng.setVisibility(View.GONE);
			} else {
				louceng.setVisibility(View.VISIBLE);
				louceng.setText(rooms.get(position).getLouceng());
			}
			if (rooms.get(position).getMianji() == null||rooms.get(position).getMianji().equals("")) {
				mianji.setVisibility(View.GONE);
			} else {
				mianji.setVisibility(View.VISIBLE);
				// The area value is framed with a prefix and a unit, so 35 shows as 面积:35m².
				mianji.setText("面积:"+rooms.get(position).getMianji()+"m²");
			}
			
			// The price is rendered from HTML as red, bold, enlarged text after the ￥ sign.
			viewprice
					.setText(Html
							.fromHtml("<font color=red>￥<b><big>"
									+ rooms.get(position).getPrice()
									+ "</big></b></font>"));
			// The row position is stored on the button and read back in onClick to pick the room.
			viewbtn.setTag(position);
			viewbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = (Integer) v.getTag();
					// Type "x" builds a search URL from the room name, the current city and
					// MyApp.person's id.
					if (rooms.get(i).getType().equals("x")) {
						name = rooms.get(i).getName();
						String a;
						// Strips a trailing 市 (one character) or 地区 (two characters) from
						// MyApp.checkcity. Any other city name is used as it stands.
						if (MyApp.checkcity.substring(MyApp.checkcity.length() - 1).equals("市")) {
							a = MyApp.checkcity.substring(0, MyApp.checkcity.length() - 1);
						}else if(MyApp.checkcity.substring(MyApp.checkcity.length() - 2).equals("地区"))
						{
							a = MyApp.checkcity.substring(0, MyApp.checkcity.length() - 2);
						}else{
							a = MyApp.checkcity;
						}
						// city and hotel name are URL-encoded twice
						try {
							// The second pass encodes the percent signs from the first, so a byte
							// escaped as %E5 becomes %25E5.
							a = URLEncoder.encode(a, "UTF-8");
							a = URLEncoder.encode(a, "UTF-8");
							name = URLEncoder.encode(name, "UTF-8");
							name = URLEncoder.encode(name, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						String url = "http://u.ctrip.com/union/CtripRedirect.aspx?sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&TypeID=12&Query="
								+ name
								+ "&ACity="
								+ a
								+ "&Ouid="
								+ MyApp.person.getId();
						// The built URL goes to SceBuyTrainActivity in the "url" extra. The "t"
						// branch does the same.
						Intent intent = new Intent(getActivity(),
								SceBuyTrainActivity.class);
						intent.putExtra("url", url);
						getActivity().startActivity(intent);

					}
					if (rooms.get(i).getType().equals("t")) {
						// Type "t" passes the hotel, room type and policy ids straight into the
						// query string, with no encoding.
						String url = "http://m.ly.com/hotel/book1.html?hotelid="+rooms.get(i).getHotelid()+"&roomtypeid="+rooms.get(i).getRoomtypeid()+"&policyid="+rooms.get(i).getPolicyid()+"&refid=YOUR_REF_ID";					
						Intent intent = new Intent(getActivity(),
								SceBuyTrainActivity.class);
						intent.putExtra("url", url);
						getActivity().startActivity(intent);
					}
					if (rooms.get(i).getType().equals("b")) {
						// Type "b" sets the shared order type to "H" before starting the order
						// screen. That screen gets the name, the price as a string, and the id. A
						// type matching none of the three branches does nothing.
						MyApp.zxzordertype = "H";
						Intent intent = new Intent(getActivity(),
								ZiXunOrderActivity.class);
						intent.putExtra("product", rooms.get(i).getName());
						intent.putExtra("prices", rooms.get(i).getPrice()+"");
						intent.putExtra("pid", rooms.get(i).getId());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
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
