/*
 * Shows one travel route's name, supplier, phone, start and end, and traffic, taken from a
 * TravelRouterDetailXian passed in the fragment arguments or handed in later through setData.
 * onCreate reads the arguments before onCreateView runs. onCreateView fills the text views only
 * when the havedata flag was set, so detail is read there only after it has been deserialized.
 * setData needs the views that onCreateView creates. Tapping the supplier opens the agency screen
 * or closes the host activity, tapping the phone opens the dialer, and resume and pause are
 * reported to the statistics library.
 */
package com.raltaro.cplatform.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.raltaro.cplatform.R;
import com.raltaro.cplatform.activity.SceTravelAgencyActivity;
import com.raltaro.cplatform.app.MyApp;
import com.raltaro.cplatform.bean.TravelRouterDetailXian;
import com.raltaro.cplatform.bean.TravelRouterDetailXianData;
import com.raltaro.cplatform.util.UtilDialog;

import java.util.List;

public class TravelRouterXianFrag extends Fragment {
  private TextView vName, vGongying, vPhone, vStartend, vTraffic, vbtn;
  private TravelRouterDetailXian detail;
  private boolean havedata = false;
  private String type;
  private List<TravelRouterDetailXianData> datas;

  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      UtilDialog.closeProgressDialog();
      switch (msg.what) {

        default:
          break;
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getArguments() must be non-null here, so a fragment created without arguments fails at this
    // line; the "data" entry is read only when havedata is true, otherwise detail stays null.
    havedata = getArguments().getBoolean("havedata");
    type = getArguments().getString("type");
    if (havedata) {
      detail = (TravelRouterDetailXian) getArguments().getSerializable("data");
    }

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_travelrouter_xian, null);

    vName = (TextView) view.findViewById(R.id.frag_tra_router_xian_name);
    vGongying = (TextView) view.findViewById(R.id.frag_tra_router_xian_gongying);
    vPhone = (TextView) view.findViewById(R.id.frag_tra_router_xian_phone);
    vStartend = (TextView) view.findViewById(R.id.frag_tra_router_xian_startend);
    vTraffic = (TextView) view.findViewById(R.id.frag_tra_router_xian_traffic);
    vbtn = (TextView) view.findViewById(R.id.frag_tra_router_xian_bookbtn);

    // Without havedata the views keep their layout text and get no listeners until setData is
    // called.
    if (havedata) {
      vName.setText(detail.getName());
      // Writes the route name into a static field on the app class, replacing whatever route name
      // was stored there before.
      MyApp.sharename = detail.getName();
      vGongying.setText(Html.fromHtml("<u>" + detail.getGongying() + "</u>"));
      vGongying.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // type "1" opens the agency screen for this supplier with type "2", and any other value
          // closes the host activity; the request code 100 is passed to the activity's
          // startActivityForResult, so the result goes to the activity, not to this fragment.
          if (type.equals("1")) {
            Intent it = new Intent(getActivity(), SceTravelAgencyActivity.class);
            it.putExtra("id", detail.getGongyingid());
            it.putExtra("type", "2");
            getActivity().startActivityForResult(it, 100);
          } else {
            getActivity().finish();
          }
        }
      });
      vPhone.setText(detail.getPhone());
      vPhone.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
          // call.
          Uri uri = Uri.parse("tel:" + detail.getPhone());
          Intent it = new Intent(Intent.ACTION_DIAL, uri);
          startActivity(it);
        }
      });
      vStartend.setText(detail.getStartend());
      vTraffic.setText(detail.getTraffic());

      vbtn.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });

    }

    return view;

  }

  /**
   * Must run after onCreateView, or the view fields are still null. Unlike onCreateView, the
   * supplier tap here always opens the agency screen with no type extra and no result, the phone
   * keeps the listener bound to detail, and MyApp.sharename is left as it was.
   */
  public void setData(final TravelRouterDetailXian all) {

    vName.setText(all.getName());
    vGongying.setText(Html.fromHtml("<u>" + all.getGongying() + "</u>"));
    vGongying.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent it = new Intent(getActivity(), SceTravelAgencyActivity.class);
        it.putExtra("id", all.getGongyingid());
        getActivity().startActivity(it);
      }
    });
    vPhone.setText(all.getPhone());
    vStartend.setText(all.getStartend());
    vTraffic.setText(all.getTraffic());

    vbtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  private OnIdChange change;

  /**
   * Keeps one callback; a later call replaces the earlier one.
   */
  public void setChange(OnIdChange change) {
    this.change = change;
  }

  public interface OnIdChange {
    public void onIdChange(String id);
  }


  @Override
  public void onResume() {
    // Resume and pause are reported in pairs, so the statistics library sees when this page is on
    // screen.
    StatService.onResume(this);
    super.onResume();
  }

  @Override
  public void onPause() {
    StatService.onPause(this);
    super.onPause();
  }

}
