/*
 * Shows a paged, filterable list of bill payment history. A spinner picks a bill category, and
 * that category's code becomes orderType for each query. A refresh or a category change resets
 * adapter.finder, then calls doBillOderHisQuery on a background thread; load-more queries without
 * resetting. Results and failures come back as Otto bus events to onBillOderHisQuery and onError.
 * Both handlers stop the list indicators, clear loadmore and dismiss the dialog posted before the
 * query. Tapping a row posts a detail fragment on the bus, and touches, clicks, pause and exit
 * close an open spinner first.
 */
package com.pelvania.ui.frg.sdm;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ExitFragment;
import com.pelvania.bus.event.OnViewClick;
import com.pelvania.bus.event.SpinItemClick;
import com.pelvania.bus.produce.BillOrderHisProduce;
import com.pelvania.model.BillOrderHisQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.adapter.BillOrderHisAdapter;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.SpinnerF;
import com.pelvania.widget.TopBar2;
import com.pelvania.widget.XListView;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EFragment(R.layout.fragment_paysdm_his)
public class PaySdmHistory extends BusFragment {

	@ViewById
	XListView listView;

	@ViewById
	TopBar2 topBar;

	@ViewById(R.id.spinner)
	SpinnerF spinner;



	@Bean
	BillOrderHisAdapter adapter;

	/**
	 * Blocks overlapping load-more queries. onLoadMore sets it, and a result or an error clears
	 * it; onError also reads it to decide whether to toast that there is no more data.
	 */
	private boolean loadmore;

	/**
	 * Spinner positions index this list, and mapStr maps each label to the code sent as orderType,
	 * so position 2 gives its label and then "02".
	 */
	private ArrayList<String> contentList;
	private ConcurrentHashMap<String, String> mapStr;




	private int position = 0;
	/**
	 * "00" belongs to the first label, which matches the default position 0.
	 */
	private String orderType = "00";


	/**
	 * Makes the initial query run only once per fragment instance, even if view injection runs
	 * again.
	 */
	boolean hasCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


	}

	@AfterViews
	void calledAfterViewInjection() {

		topBar.setText("", "缴费历史", "");


		//spinner处理
		mapStr = new ConcurrentHashMap<String, String>();
		mapStr.put("全部账单", "00");
		mapStr.put("水费账单", "01");
		mapStr.put("电费账单", "02");
		mapStr.put("燃气账单", "03");
		mapStr.put("通讯账单", "04");

		contentList = new ArrayList<String>();
		contentList.add("全部账单");
		contentList.add("水费账单");
		contentList.add("电费账单");
		contentList.add("燃气账单");
		contentList.add("通讯账单");
		// The label comes from the saved position, so a re-injected view shows the last chosen
		// category rather than the first.
		spinner.setContentList(contentList);
		String name = contentList.get(position);
		spinner.setText(name);

		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);

		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
				// Clearing the finder before notifying empties the list, so the refreshed query
				// starts over rather than appending.
				adapter.finder.reset();
				adapter.notifyDataSetChanged();
				doBillOderHisQuery();
			}

			@Override
			public void onLoadMore() {
				// Load-more requests are ignored while one is still pending.
				if (!loadmore) {
					loadmore = true;
					BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
					doBillOderHisQuery();
				}
			}
		});


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				try {

					// If the cast or the fragment build throws, the stack trace is printed and the
					// tap does nothing.
					BillOrderHisQuery.Row detail = (BillOrderHisQuery.Row) parent.getAdapter().getItem(position);
					BillHisDetail fragment = BillHisDetail_.builder().build();
					fragment.setDetail(detail);
					BusProvider.getInstance().post(fragment);
				}catch (Exception e)
				{
					e.printStackTrace();
				}

			}
		});




		if(!hasCreated)
		{
			hasCreated=true;
			BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
			doBillOderHisQuery();
		}



	}

	@Override
	public void onResume() {
		super.onResume();

	}





	@Background
	public void doBillOderHisQuery() {

		// No value is returned here; the response reaches this fragment through the
		// BillOrderHisProduce callback and the bus.
		Api api = RetrofitUtils.createApi();
		api.doBillOrderHisQuery(orderType, "", "", String.valueOf(adapter
						.finder.getCurrPage()),
				String.valueOf(adapter.finder.getMaxPage()),
				new BillOrderHisProduce());
	}

	/**
	 * 账单查询出错
	 * @param error
	 */
	@Subscribe
	public void onError(RetrofitError error) {
		// The toast appears only when the failed query came from load-more; a failed refresh stops
		// silently.
		if (loadmore) {
			AndroidKit.Toast("没有更多的数据了");
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		loadmore = false;
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));

	}

	/**
	 * 账单查询
	 * @param query
	 */
	@Subscribe
	public void onBillOderHisQuery(BillOrderHisQuery query) {
		listView.stopRefresh();
		listView.stopLoadMore();

		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd   HH:mm:ss");
		String date = sDateFormat.format(new Date());
		listView.setRefreshTime(date);
		loadmore = false;
		// An empty first page shows the server's respInfo message instead of a generic one.
		if (adapter.finder.getCurrPage() == 1 && query.getRows().size() == 0) {
			AndroidKit.Toast(query.getRespInfo());
		}
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));



		// AddPage reports whether the response added rows; false triggers the no-more-data toast.
		boolean hasData = adapter.finder.AddPage(query);
		if (!hasData) {
			AndroidKit.Toast("没有更多的数据了");
		}
		adapter.notifyDataSetChanged();


	}

	/**
	 * 当spinner被选择后执行
	 * @param event
	 */
	@Subscribe
	public void onItemSelected(SpinItemClick event) {

		spinner.dismiss();
		position = event.getPosition();
		String name = contentList.get(position);
		spinner.setText(name);

		// The label, not the position, is the key, so labels in contentList and mapStr must match
		// exactly.
		orderType = mapStr.get(name);

		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
		adapter.finder.reset();
		adapter.notifyDataSetChanged();

		doBillOderHisQuery();

	}


	@Override
	public void onExitFragment(ExitFragment event) {
		// Back or exit first closes an open spinner, and only a second exit leaves the fragment.
		if (spinner.isShowing()) {

			spinner.dismiss();
		}else{
			super.onExitFragment(event);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (spinner.isShowing()) {

			spinner.dismiss();
		}
	}

	/**
	 * 当触摸屏幕的时候执行
	 * @param ev
	 */
	@Subscribe
	public void onTouchEvent(MotionEvent ev) {
		// Any touch posted on the bus closes the spinner.
		if (spinner.isShowing()) {

			spinner.dismiss();
		}
	}

	@Subscribe
	public void onViewClick(OnViewClick onviewc) {

		if (spinner.isShowing()) {
			spinner.dismiss();
		}
	}

}
