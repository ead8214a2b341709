/*
 * Shows a merchant list that loads in two stages over the event bus. A pull-to-refresh clears the
 * cached category query and requests all merchant categories on a background thread. The reply
 * arrives at onQueryAllMerSortParam, which caches it and sends one brand-page request per category
 * code. Each brand-page reply is stored in the cache's map and triggers a coalesced adapter
 * refresh through mainHandler. A brand row or the search button posts a built MerchantFragment_
 * onto the bus, and failed requests end the refresh state and show an error text.
 */
package com.pelvania.ui.frg;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.pelvania.R;
import com.pelvania.activeactivity.MerchantFragment_;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ShowBottomBar;
import com.pelvania.bus.produce.AllMerSortParamQueryProduce;
import com.pelvania.bus.produce.BrandPageQueryProduce;
import com.pelvania.model.AllMerSortParamQuery;
import com.pelvania.model.BrandPageQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.adapter.MerAdapter;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.IntegrateZListView;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

import retrofit.RetrofitError;

import zrc.widget.ZrcListView;

@EFragment(R.layout.fragment_merchant)
public class MerFragment extends BusFragment {
	/**
	 * Created only when still null, so rebuilding the view reuses the same adapter instance.
	 */
	MerAdapter adapter;
	@ViewById
	TopBar2 topBar;
	@DrawableRes(R.drawable.titlelogomer)
	Drawable logo;

	@ViewById
	IntegrateZListView listView;
	@ViewById
	TextView searchMer;
	@ViewById
	EditText searchMerEditText;

	@AfterInject
	void calledAfterInjection() {
		TAG = getClass().getName();
	}
	@AfterViews
	void calledAfterViewInjection() {

		topBar.setText("", "商户", "");
		topBar.prev.setCompoundDrawables(null, null, null, null);
		BusProvider.getInstance().post(new ShowBottomBar(true));
		GlobalUtils.hideKeyboard(getView());

		if (adapter == null) {
			adapter = new MerAdapter();
		}
		listView.setAdapter(adapter);
		// The listener clears the cached category query and redraws before asking again, so stale
		// categories are not shown while the new reply is pending.
		listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
			@Override
			public void onStart() {
				Cache.getInstance().getMerPageFinder().setAllMerSortParamQuery(null);
				adapter.notifyDataSetChanged();
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
				doQueryAllMerSortParam();
			}
		});
		// Starts a refresh each time the view is built, so the data is reloaded whenever the
		// fragment's view is recreated.
		listView.refresh();
	}

	/**
	 * Runs on a worker thread; the reply is handed to AllMerSortParamQueryProduce instead of being
	 * returned, and the result reaches onQueryAllMerSortParam.
	 */
	@Background
	public void doQueryAllMerSortParam() {
		Api api = RetrofitUtils.createApi();
		api.queryAllMerSortParam("", new AllMerSortParamQueryProduce());
	}

	/**
	 * Any RetrofitError on the bus lands here, whichever request failed; it stops both list
	 * spinners, shows the failure text and closes the dialog posted before the request.
	 */
	@Subscribe
	public void onRespError(RetrofitError event) {
			listView.setRefreshSuccess();
			listView.stopLoadMore();
		listView.setError("加载失败");
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
	}
	@Subscribe
	public void onQueryAllMerSortParam(AllMerSortParamQuery query){
		// The dialog is dismissed first, so it closes on every outcome below, including the
		// exception path.
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		try{
		// Only a reply for which isZeroZero holds is cached and expanded; any other reply ends the
		// refresh with the empty text.
		if (query.isZeroZero() ) {
				/**
				 * 缓存中放入数据
				 */
				Cache.getInstance().getMerPageFinder().setAllMerSortParamQuery(query);
				adapter.notifyDataSetChanged();
				/**
				 * 给执行查询
				 */
				List<AllMerSortParamQuery.Row> rows = Cache.getInstance().getMerPageFinder().findAll();
				// One background request per category: with three rows, three requests go out and
				// each answer arrives separately at onQueryBrandPage.
				for (int i = 0;i<rows.size();i++){
					doQueryBrandPage(rows.get(i).getCode());
				}
				listView.setRefreshSuccess("刷新成功");
				listView.stopLoadMore();
				// Success is reported before this check, so an empty category list shows both the
				// success state and the empty text.
				if(rows==null||rows.size()==0){
					listView.setError("暂无数据");
				}
			}else {
				listView.setRefreshSuccess();
				listView.stopLoadMore();
				listView.setError("暂无数据");
			}
		}catch (Exception e){
			e.printStackTrace();
			listView.setRefreshSuccess();
			listView.stopLoadMore();
			listView.setError("暂无数据");
		}
	}

	@Background
	public void doQueryBrandPage(String merSortId) {
		Api api = RetrofitUtils.createApi();
		api.queryBrandPage(AndroidKit.getModle(),AndroidKit.getIMEI(),merSortId, new BrandPageQueryProduce());
	}

	@Subscribe
	public void onQueryBrandPage(BrandPageQuery query){
		Log.i("select===","onQueryBrandPage"+query.getRows().size());
		// Replies with no rows are dropped; otherwise the map key is the merSortId of the first
		// row, so a later reply for the same category replaces the earlier one.
		if(query.getRows().size()>0) {
			Cache.getInstance().getMerPageFinder().getBpqMaps().put(query.getRows().get(0).getMerSortId(), query);
			// Removing before sending coalesces refreshes: if three replies arrive before the
			// handler runs, only one message 101 stays queued and the adapter redraws once.
			mainHandler.removeMessages(101);
			mainHandler.sendEmptyMessage(101);
		}
	}

	/**
	 * A BrandPageQuery.Row posted on the bus opens the merchant screen for that brand by posting a
	 * MerchantFragment_ built with its brand code.
	 */
	@Subscribe
	public void onBrandPageQuery(BrandPageQuery.Row row){
		Log.i("onBrandPageQuery",row.getBrandName());
		BusProvider.getInstance().post(MerchantFragment_.builder().brandcode(row.getBrandCode()).build());
	}

	/**
	 *搜索
	 */
	@Click(R.id.searchMer)
	public void onClick(){
		// Empty input shows a toast instead of searching; any non-empty text is passed on
		// unchanged as the search keyword.
		if(searchMerEditText.getText().toString()!=null && searchMerEditText.getText().toString().length()>0){
			BusProvider.getInstance().post(MerchantFragment_.builder().ktemp(searchMerEditText.getText().toString()).build());
		}else {
			AndroidKit.Toast("请输入关键字");
		}

	}

	/**
	 * Bound to the looper of the thread that creates the fragment; every message, whatever its
	 * what value, just redraws the adapter.
	 */
	Handler mainHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			adapter.notifyDataSetChanged();
		};
	};

	/**
	 * Ends both refresh and load-more states on pause so no spinner stays active while the
	 * fragment is hidden.
	 */
	@Override
	public void onPause() {
		super.onPause();
		listView.setLoadMoreSuccess();
		listView.setRefreshSuccess();
	}
	@Override
	public void onResume() {
		super.onResume();
		listView.setLoadMoreSuccess();
	}

		        public LocationClient mLocationClient = null;
		        public BDLocationListener myListener = new MyLocationListener();

		        /**
		         * Uses the application context for the client, and registers the listener before
		         * start so the first location fix reaches it.
		         */
		        public void init() {
		                mLocationClient = new LocationClient(getActivity().getApplicationContext());
		                mLocationClient.registerLocationListener( myListener );
		                 //注册监听函数
		                mLocationClient.start();
		 }
		         /**
		          * Only logs the latitude and longitude of each fix; nothing is stored or shown.
		          */
		         class MyLocationListener implements BDLocationListener {
		         	@Override
		                public void onReceiveLocation(BDLocation location) {
					Log.i("select===",""+location.getLatitude());
					Log.i("select===",""+location.getLongitude());
				}
		        }
}
