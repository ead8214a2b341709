/*
 * Shows a pending code payment's card, merchant, order number and amount, and takes the password
 * that confirms it. setTokenStatusMngrVo must be called before the views are injected, because
 * calledAfterViewInjection reads that object at once. The OK button shows a dialog and sends the
 * token and password from a @Background method. The reply handlers hide the dialog and then either
 * stay on the page with a toast or replace it with BarCodePaySuccess in success or failure mode.
 */
package com.pelvania.ui.frg.msf;

import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.ConfirmPwdPayProduce;
import com.pelvania.model.ConfirmPwdPayQuery;
import com.pelvania.model.TokenStatusMngrVo;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AmtUtil;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.Input4;
import com.pelvania.widget.KeyValueGroup;
import com.pelvania.widget.KeyValueGroup_;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EFragment(R.layout.barcodepay_detail_page)
public class BarCodePayDetail extends BusFragment {

	@ViewById
	TopBar2 topBar;
	@ViewById
	TextView vipcard_tx;
	@ViewById
	Input4 pw_input;
	@ViewById(R.id.detail_linear)
	LinearLayout detail_linear;

	/**
	 * Must not be null when the views are injected; getPan and the other getters are called on it
	 * straight away.
	 */
	TokenStatusMngrVo tokenStatusMngrVo;

	@AfterViews
	void calledAfterViewInjection() {
		topBar.setText("", "码上付", "");

		vipcard_tx.setText(GlobalUtils.getCardHalfVisibal(tokenStatusMngrVo
				.getPan()));
		// 设置多行显示的
		addDetailRow("商户名称", tokenStatusMngrVo.getMerName());
		addDetailRow("订单编号", tokenStatusMngrVo.getReqSeq());

		// If the amount is missing or not an integer, the parse throws, amtStr stays "" and the
		// row shows only "￥".
		String amtStr = "";
		try {
			amtStr = AmtUtil.changeF2Y(Long.parseLong(tokenStatusMngrVo
					.getTransAmt()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		addDetailRow("账单金额", "￥" + amtStr);

		pw_input.setKeyName("密码");
		pw_input.setPasswordType();

	}

	/**
	 * Rows are appended in call order, so they appear as merchant, order number, amount.
	 */
	public void addDetailRow(String key, String value) {
		KeyValueGroup child1 = KeyValueGroup_.build(getActivity());
		child1.setKeyTx(key);
		child1.setValueTx(value);
		detail_linear.addView(child1);
	}

	@Click(R.id.ok_btn)
	public void onOkBtnClick() {
		// Surrounding spaces are trimmed; a password that is empty or only spaces is rejected
		// before any request or dialog.
		String pwd = pw_input.getText().trim();
		if (TextUtils.isEmpty(pwd)) {
			AndroidKit.Toast("密码不能为空");
		} else {
			BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
			doPay(pwd);

		}
	}

	@Background
	public void doPay(String pwd) {
		Api api = RetrofitUtils.createApi();
		api.doConfirmPwdPay(tokenStatusMngrVo.getToken(), pwd,
				new ConfirmPwdPayProduce());
	}

	@Subscribe
	public void onConfirmPwdPayFinish(ConfirmPwdPayQuery query) {
		Log.v("ConfirmPwdPayQuery", query.getRespCode());
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		// "2" builds the success page from the status in this reply. "9" and a non-zero response
		// code show the failure page with respInfo as the reason, using the status stored from the
		// earlier query. Constant-first equals also handles a null status; that case falls to the
		// toast branch with any other status.
		if (query.isZeroZero()) {
			TokenStatusMngrVo tokenMngrVoComfirmPay = query.getSingleData();
			String orderStatus = tokenMngrVoComfirmPay.getOrderStatue();
			if ("2".equals(orderStatus)) {
				// 切换到支付成功页面
				BarCodePaySuccess fragment = BarCodePaySuccess_.builder()
						.build();
				fragment.setTokenMngrVoComfirmPay(tokenMngrVoComfirmPay);
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
				BusProvider.getInstance().post(fragment);
			} else if ("9".equals(orderStatus)) {
				// 切换到支付失败页面
				BarCodePaySuccess fragment = BarCodePaySuccess_.builder()
						.build();
				fragment.payFailed = true;
				fragment.reason = query.getRespInfo();
				fragment.setTokenMngrVoComfirmPay(tokenStatusMngrVo);
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
				BusProvider.getInstance().post(fragment);
			} else {
				// 其他状态（如仍在处理中）：留在本页，提示服务器的说明
				AndroidKit.Toast(query.getRespInfo());
			}
		} else {
			// 展示失败结果
			BarCodePaySuccess fragment = BarCodePaySuccess_.builder().build();
			fragment.payFailed = true;
			fragment.reason = query.getRespInfo();
			fragment.setTokenMngrVoComfirmPay(tokenStatusMngrVo);
			BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
			BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
			BusProvider.getInstance().post(fragment);
		}
	}

	@Subscribe
	public void onPayFail(RetrofitError error) {
		// The dialog shown on OK is dismissed here too, so a network failure doesn't leave it on
		// screen.
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast(TextUtils.isEmpty(error.getMessage()) ? "支付失败" : error.getMessage());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setTokenStatusMngrVo(TokenStatusMngrVo tokenStatusMngrVo) {
		this.tokenStatusMngrVo = tokenStatusMngrVo;
	}
}
