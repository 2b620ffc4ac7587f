/*
 * Shows a hotel-room booking form filled from intent extras and sends the booking from a worker
 * thread. The user can change the room count, pick an arrival-time slot from a popup list, dial
 * the booking line, or take a mobile number from the contacts picker. loadAndFindView binds the
 * views, reads the extras and builds the popup. setListener uses those fields to fill the text and
 * wire the listeners, so it has to run after loadAndFindView. subData posts 0 or 1 to handler,
 * which closes the progress dialog, shows a toast and finishes the screen on success. The total
 * shown and sent is num times the integer price extra.
 */
package com.raltaro.cplatform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raltaro.cplatform.R;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.http.ThreadPoolManager;
import com.raltaro.cplatform.jsonparser.UtilJsonStatic;
import com.raltaro.cplatform.util.UtilDialog;
import com.raltaro.cplatform.util.UtilPhone;
import com.raltaro.cplatform.util.UtilToast;

/**
 * @Description: 房间预订
 */
public class SceHotelRoomBookAActivity extends BaseAppActivity {

	/** 控件 */
	private TextView viewname;// 酒店名
	private TextView viewtype;// 房间类型
	private TextView viewstart;// 入住日期
	private TextView viewend;// 离店日期
	private TextView viewCall;// 拨打预订电话
	private TextView viewPrice;// 参照价格
	private EditText viewroomnum;// 房间数
	private TextView viewRoomnumb;// 房间数
	private TextView viewRoomnumc;// 房间数
	private EditText viewPerson;// 预订人
	private EditText viewPhone;// 联系方式
	private TextView viewPhoneb;// 从通讯录选择联系方式
	private LinearLayout viewtimeall;// 入住时间布局
	private TextView viewTimeb;// 入住时间
	private Button viewTimec;// 入住时间
	private EditText viewYaoqiu;// 入住要求
	private TextView viewPriceall;// 总价
	private TextView viewBtn;// 提交

	/** 传过来的数据 */
	private Intent intentget;
	private String intentid;
	private String intentname;
	private String type;
	private String price;
	private String datea;
	private String dateb;
	private String person;

	/**
	 * Raw result of bookRoom; only the string "1" counts as a successful booking.
	 */
	private String status;
	/** 房间数 */
	private int num = 1;

	/** 入住时间弹框 */
	private PopupWindow popupWindow;
	
	/**
	 * Created with the no-argument constructor on the activity's thread, so worker-thread messages
	 * are handled on the UI thread: 0 means failure and keeps the form open, 1 means success and
	 * closes the screen.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			UtilDialog.closeProgressDialog();
			switch (msg.what) {
			case 0:// 预订失败
				UtilToast.showCustom(getApplicationContext(), "预订失败，请重新预订");
				break;
			case 1:// 预订成功
				UtilToast.showCustom(getApplicationContext(), "预订成功!");
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void loadData() {
	}
	
	@Override
	protected void bindData2View(Object msgObj) {
	}
	
	@Override
	protected void loadAndFindView() {
		setContentView(R.layout.activity_hotel_roombooka);

		viewname = (TextView) findViewById(R.id.hotel_book_name);
		viewtype = (TextView) findViewById(R.id.hotel_book_type);
		viewstart = (TextView) findViewById(R.id.hotel_book_timastart);
		viewend = (TextView) findViewById(R.id.hotel_book_timaend);
		viewCall = (TextView) findViewById(R.id.hotel_book_call);
		viewPrice = (TextView) findViewById(R.id.hotel_book_price);
		viewroomnum = (EditText) findViewById(R.id.hotel_book_roomnum);
		viewRoomnumb = (TextView) findViewById(R.id.hotel_book_roomnumb);
		viewRoomnumc = (TextView) findViewById(R.id.hotel_book_roomnumc);
		viewPerson = (EditText) findViewById(R.id.hotel_book_person);
		viewPhone = (EditText) findViewById(R.id.hotel_book_phone);
		viewPhoneb = (TextView) findViewById(R.id.hotel_book_phoneb);
		viewtimeall = (LinearLayout) findViewById(R.id.hotel_book_timelinear);
		viewTimeb = (TextView) findViewById(R.id.hotel_book_timeb);
		viewTimec = (Button) findViewById(R.id.hotel_book_timec);
		viewYaoqiu = (EditText) findViewById(R.id.hotel_book_yaoqiu);
		viewPriceall = (TextView) findViewById(R.id.hotel_book_priceall);
		viewBtn = (TextView) findViewById(R.id.hotel_book_btn);

		intentget = getIntent();
		intentid = intentget.getStringExtra("id");
		intentname = intentget.getStringExtra("name");
		type = intentget.getStringExtra("type");
		price = intentget.getStringExtra("price");
		datea = intentget.getStringExtra("datea");
		dateb = intentget.getStringExtra("dateb");

		// Built here so popupWindow already exists when the viewTimec click handler toggles it.
		initpoptime();
	}

	/**
	 * @Title: initpoptime
	 * @Description: 入住时间弹框
	 */
	private void initpoptime() {
		//加载弹出框的界面
		View popview = getLayoutInflater().inflate(R.layout.poptime, null);
		//设置弹出框界面宽度自适应，高度占满全屏
		popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());  
		//弹出框内部的listView
		ListView poplist = (ListView) popview.findViewById(R.id.pop_time_list);
		// The rows are the times labels, so a row position indexes straight into that array.
		poplist.setAdapter(new Adapter());
		//弹出框的点击事件
		poplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				popupWindow.dismiss();
				// times is a field initializer, so it is already filled even though it is declared
				// further down.
				viewTimeb.setText(times[position]);
			}
		});
	}

	@Override
	protected void handlerTitle() {
		baseLeft.setBackgroundResource(R.drawable.baseback);
		baseLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		baseText.setText("房间预订");
		baseRight.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		// Fills the read-only labels from the extras that loadAndFindView stored.
		viewname.setText(intentname);
		viewtype.setText(type);
		viewPrice.setText(price);
		viewstart.setText(datea);
		viewend.setText(dateb);
		viewCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + MyApp.orderphone));
				// ACTION_DIAL only opens the dialer with MyApp.orderphone filled in; the user
				// still places the call.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		viewroomnum.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Blank text is skipped, so num keeps its last value while the field is being
				// cleared.
				if (!viewroomnum.getText().toString().trim().equals("")) {
					// The text must be an integer, and price must be an integer string, or
					// parseInt throws; for example "3" with price "200" shows 600.
					num = Integer.parseInt(viewroomnum.getText().toString()
							.trim());
					viewPriceall.setText(num * Integer.parseInt(price) + "");
				}
			}
		});
		viewRoomnumb.setText(num + "间");
		// Swaps the fixed "间" label for the editable field, seeded with the current num so editing
		// starts from that value.
		viewRoomnumc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewroomnum.setVisibility(View.VISIBLE);
				viewroomnum.setText(num + "");
				viewRoomnumb.setVisibility(View.INVISIBLE);
			}
		});
		// Initial total for one room, so price "180" shows "180".
		viewPriceall.setText(num * Integer.parseInt(price) + "");
		viewPhoneb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // Request code 1 is the case that onActivityResult handles.
                startActivityForResult(intent, 1);
			}
		});
		viewTimec.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					// Matches the popup width to the time row so the dropdown lines up under it; a
					// second tap closes it.
					popupWindow.setWidth(viewtimeall.getWidth());
					popupWindow.showAsDropDown(viewtimeall);
				}
			}
		});
		viewBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// num drops below 1 only through typed text such as "0", because the watcher
				// copies any non-blank value.
				if (num < 1) {
					UtilToast.showCustom(getApplicationContext(), "间数必须大于0");
				} else {
					if (!UtilPhone.isPhoneNumberValid(viewPhone.getText().toString().trim())) {
						UtilToast.showCustom(getApplicationContext(), "请输入正确手机号");
					} else {
						subData();
					}
				}
			}
		});
	}
	
	/** 提交数据*/
	protected void subData() {
		person = viewPerson.getText().toString().trim();
		UtilDialog.showProgressDialog(this);
		// The network call runs on the pool thread; only the handler touches the UI afterwards.
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				try {
					// Sends the selected slot text, the requirements and the computed total of num
					// × price; for example, 2 rooms at 150 sends 300.
					status = UtilJsonStatic.bookRoom(intentid, datea, dateb, num, person,
							viewPhone.getText().toString().trim(), viewTimeb.getText().toString(),
							viewYaoqiu.getText().toString(), num * Integer.parseInt(price));
					if (status.equals("1")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		});
	}

	/**
	 * Arrival-time choices shown in the popup list.
	 */
	private String[] times = { "20:00之前", "0:00之前" };

	/**
	 * List adapter for the popup: it reuses convertView when given one and only sets the slot
	 * label.
	 */
	class Adapter extends BaseAdapter {
		public int getCount() {
			return times.length;
		}

		public Object getItem(int position) {
			return times[position];
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.poptime_item, null);
			}
			TextView view = (TextView) convertView.findViewById(R.id.pop_time_item_text);
			view.setText(times[position]);
			return convertView;
		}
	}
	
	 /**
	  * Handles the contact picked for request 1; the cursor is moved to its first row before
	  * getContactPhone reads from it.
	  */
	 protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode) {
	        case 1:
	            if (resultCode == RESULT_OK) {
	                Uri contactData = data.getData();
	                Cursor c = managedQuery(contactData, null, null, null, null);
	                c.moveToFirst();
	                String phoneNum = getContactPhone(c);
	                viewPhone.setText(phoneNum);
	            }
	            break;
	        default:
	            break;
	    }
	}
	
	/**
	 * Returns "" unless the picked contact has a phone number. Otherwise it queries that contact's
	 * phone rows by _ID and keeps a number only when TYPE is 2 (Phone.TYPE_MOBILE). With several
	 * mobile numbers, the last row read wins.
	 */
	private String getContactPhone(Cursor cursor) {
		int phoneColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String phoneResult = "";
		if (phoneNum > 0) {
		    // 获得联系人的ID号
		    int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
		    String contactId = cursor.getString(idColumn);
		    // 获得联系人的电话号码
		    Cursor phones = getContentResolver().query(
		            ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
		            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
		                    + contactId, null, null);
		    if (phones.moveToFirst()) {
		        // Walks every phone row, so a later mobile number overwrites an earlier one.
		        for (; !phones.isAfterLast(); phones.moveToNext()) {
		            int index = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
		            int typeindex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
		            int phone_type = phones.getInt(typeindex);
		            String phoneNumber = phones.getString(index);
		            // 只取手机号码
		            switch (phone_type) {
					case 2:
						phoneResult = phoneNumber;
						break;
					}
		        }
		        if (!phones.isClosed()) {
		            phones.close();
		        }
		    }
		}
		return phoneResult;
	}
}
