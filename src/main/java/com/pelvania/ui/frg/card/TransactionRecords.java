package com.pelvania.ui.frg.card;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.TransactionRecordsQueryProduce;
import com.pelvania.model.TransactionRecordsQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.adapter.CardTransAdapter;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.Input;
import com.pelvania.widget.TopBar2;
import com.pelvania.widget.XListView;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

/**
 * 交易记录
 */
@EFragment(R.layout.fragment_transaction_records)
public class TransactionRecords extends BusFragment {

	@ViewById
	TopBar2 topBar;
	@ViewById
	Input cardNumber;
	@ViewById
	Input cardPassword;
	@ViewById
	TextView date_tx;
	@ViewById
	XListView listView;

	@Bean
	CardTransAdapter adapter;

	// 为 true 时查询登录用户绑定的 VIP 卡（无需密码）
	public static boolean isVipCard;

	private boolean vip;
	private boolean loadmore;

	private final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
	private String startDate;
	private String endDate;

	// 当前查询的条件，翻页时沿用
	private String qCard, qPwd, qStart, qEnd;

	@AfterInject
	void calledAfterInjection() {
		TAG = getClass().getName();
		vip = isVipCard;
		// 默认查询最近 30 天
		Calendar c = Calendar.getInstance(Locale.CHINA);
		endDate = df.format(c.getTime());
		c.add(Calendar.DAY_OF_MONTH, -30);
		startDate = df.format(c.getTime());
	}

	@AfterViews
	void calledAfterViewInjection() {
		topBar.setText("", "交易记录", "");
		cardNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_cardnumber) + ":", "", "962233", getResources().getString(R.string.error_strempty));
		cardNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (vip) {
			cardNumber.editText.setText(GlobalUtils.getBindedVipCard());
			cardNumber.editText.setEnabled(false);
			cardPassword.setVisibility(View.GONE);
		} else {
			cardPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_password) + ":", "密码", "", getResources().getString(R.string.error_strempty));
			cardPassword.editText.setInputType(129);
		}
		showDates();

		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(qCard != null);
		listView.setPullLoadEnable(qCard != null);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
				adapter.finder.reset();
				adapter.notifyDataSetChanged();
				doTransQuery();
			}

			@Override
			public void onLoadMore() {
				if (!loadmore) {
					loadmore = true;
					BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
					doTransQuery();
				}
			}
		});
	}

	private void showDates() {
		date_tx.setText("交易日期: " + startDate + " 至 " + endDate);
	}

	private Calendar toCalendar(String yyyyMMdd) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		try {
			c.setTime(df.parse(yyyyMMdd));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return c;
	}

	@Click(R.id.date_tx)
	public void onDateClick() {
		GlobalUtils.showDoubleDatePicker(getActivity(), toCalendar(startDate), toCalendar(endDate),
				new GlobalUtils.onDateSelected() {
					@Override
					public void onDateSet(String start, String end) {
						startDate = start;
						endDate = end;
						showDates();
					}
				});
	}

	@Click(R.id.query)
	public void onQueryClick() {
		String cardnumstr = cardNumber.getValue();
		if (cardnumstr.length() != 18) {
			AndroidKit.Toast("卡号必须为18位");
			return;
		}
		if (!vip && cardPassword.isEmpty()) {
			AndroidKit.Toast("密码没有输入");
			return;
		}
		qCard = cardnumstr;
		qPwd = cardPassword.getValue();
		qStart = startDate;
		qEnd = endDate;
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);

		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
		adapter.finder.reset();
		adapter.notifyDataSetChanged();
		doTransQuery();
	}

	@Background
	public void doTransQuery() {
		Api api = RetrofitUtils.createApi();
		String curPageNo = String.valueOf(adapter.finder.getCurrPage());
		String pageSize = String.valueOf(adapter.finder.getMaxPage());
		if (vip) {
			api.doVipBindedCardTransQuery(qCard, curPageNo, pageSize, qStart, qEnd, "", "", "",
					new TransactionRecordsQueryProduce());
		} else {
			api.doCardTransQuery(qCard, qPwd, curPageNo, pageSize, qStart, qEnd, "", "", "",
					new TransactionRecordsQueryProduce());
		}
	}

	/**
	 * 交易记录查询出错
	 * @param error
	 */
	@Subscribe
	public void onError(RetrofitError error) {
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		if (loadmore) {
			AndroidKit.Toast("没有更多的数据了");
		}
		listView.stopRefresh();
		listView.stopLoadMore();
		loadmore = false;
	}

	/**
	 * 交易记录查询
	 * @param query
	 */
	@Subscribe
	public void onTransactionRecordsQuery(TransactionRecordsQuery query) {
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss").format(new Date()));

		boolean firstPage = adapter.finder.getCurrPage() == 1;
		boolean hasData = query.isZeroZero() && adapter.finder.AddPage(query);
		if (!hasData) {
			AndroidKit.Toast(firstPage ? query.getRespInfo() : "没有更多的数据了");
		}
		loadmore = false;
		adapter.notifyDataSetChanged();
	}

}
