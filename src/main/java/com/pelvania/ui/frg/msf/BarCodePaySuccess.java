/*
 * Shows the result of a code payment as either success or failure, together with merchant, order
 * number and amount rows. Callers set payFailed, reason and the status object before the views are
 * injected, because calledAfterViewInjection reads them only once. The OK button posts POPSELF to
 * close the page.
 */
package com.pelvania.ui.frg.msf;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.TokenStatusMngrVo;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AmtUtil;
import com.pelvania.widget.KeyValueGroup;
import com.pelvania.widget.KeyValueGroup_;
import com.pelvania.widget.TopBar2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.barcode_pay_success)
public class BarCodePaySuccess extends BusFragment {

	@ViewById
	TextView success_tx, reason_tx;
	@ViewById
	ImageView success_img;
	@ViewById
	TopBar2 topBar;
	@ViewById(R.id.detail_linear)
	LinearLayout detail_linear;

	TokenStatusMngrVo tokenStatusMngrVo;

	/**
	 * Shown in reason_tx only when payFailed is true.
	 */
	public String reason = ""; // 额外的信息，失败的时候用得着
	/**
	 * False by default, so a page built without setting it shows success.
	 */
	public boolean payFailed = false;

	@AfterViews
	void calledAfterViewInjection() {
		topBar.setText("", "码上付", "");
		success_img
				.setImageResource(payFailed ? R.drawable.error_icon
						: R.drawable.ok_icon);
		success_tx.setText(payFailed ? "支付失败" : "支付成功");
		if (payFailed) {
			reason_tx.setVisibility(View.VISIBLE);
			reason_tx.setText(reason);
		} else
			reason_tx.setVisibility(View.GONE);

		// If the status object is null, the outer catch logs the error and the page still shows
		// its result; rows added before the failure stay.
		try {
			addDetailRow("商户名称", tokenStatusMngrVo.getMerName());
			addDetailRow("订单编号", tokenStatusMngrVo.getReqSeq());
			String amtStr = "";
			try {
				amtStr = AmtUtil.changeF2Y(Long.parseLong(tokenStatusMngrVo
						.getTransAmt()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If the amount can't be parsed, amtStr stays "" and the row shows only "￥".
			addDetailRow("订单金额", "￥" + amtStr);
		} catch (Exception e) {
			Log.e("Retrofit", "支付成功页面载入数据出错。", e);
		}
	}

	@Click(R.id.ok_btn)
	public void onOkBtnClick() {
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
	}

	public void addDetailRow(String key, String value) {
		KeyValueGroup child1 = KeyValueGroup_.build(getActivity());
		child1.setKeyTx(key);
		child1.setValueTx(value);
		detail_linear.addView(child1);
	}

	public void setTokenMngrVoComfirmPay(TokenStatusMngrVo tokenStatusMngrVo) {
		this.tokenStatusMngrVo = tokenStatusMngrVo;
	}

}
