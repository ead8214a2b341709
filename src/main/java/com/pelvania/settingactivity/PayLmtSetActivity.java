/*
 * Screen for setting the VIP card's small-payment limit. It shows the masked bound card and a
 * spinner of limits, then on submit sends the full card number, password and chosen limit from a
 * background thread. Spinner clicks, results and errors arrive as bus events. A progress dialog is
 * shown on submit and dismissed by either result handler.
 */
package com.pelvania.settingactivity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.SpinItemClick;
import com.pelvania.bus.produce.NonPayLimitQueryProduce;
import com.pelvania.model.NonPayLimitQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.BusBaseActivity;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.InputSpinner;
import com.pelvania.widget.SpinnerM;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EActivity(R.layout.activity_paylmt)
public class PayLmtSetActivity extends BusBaseActivity{
	@ViewById
	EditText pw_edtx;
	@ViewById
	InputSpinner limitAmt;
	@ViewById
	TextView card_tx;
	@ViewById
	TopBar2 topBar;
	/**
	 * Limits in hundredths of a yuan, indexed by position; they must stay in the same order as the
	 * spinner's labels.
	 */
	String[] lmtAmt=new String[]{
            "5000","10000","20000","50000"
    };
    int position=0;
	@AfterViews
	void calledAfterViewInjection(){
		String card= GlobalUtils.getBindedVipCardHalfVisibal();
		// An empty masked card means no card is bound, so the screen closes; the return skips view
		// setup on a finishing activity.
		if(card.equals("")){
			AndroidKit.Toast("您尚未绑定VIP卡");
			finish();
			return;
		}
		card_tx.setText(card);
		topBar.setText("", "小额支付限额","");
		// The initial label comes from the default position: "5000" / 100 = 50, matching the first
		// spinner entry, "50元".
		limitAmt.setText(0, "限额:", Integer.parseInt(lmtAmt[position]) / 100 + "元", "", getResources().getString(R.string.error_strempty));
		SpinnerM spinnerm = limitAmt.getSpinnerm();
		String[] elvs = new String[] { "50元","100元","200元","500元" };
		List<String> list = Arrays.asList(elvs);
		spinnerm.setContentList(list);
	}
	@Click(R.id.btnSubmit)
	public void onOkClick(){
		String pwd=pw_edtx.getText().toString();
		if(TextUtils.isEmpty(pwd)){
			AndroidKit.Toast("密码不能为空");
			return;
		}
		// doNonPayLimit runs on a background thread and returns at once, so the dialog is posted
		// while the request is still in flight.
		doNonPayLimit();
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
	}

	@Subscribe
	public void onSpinItemClick(SpinItemClick click){
		 limitAmt.getSpinnerm().setText(click.getContent());
		limitAmt.getSpinnerm().dismiss();
		// Only the index is kept; doNonPayLimit maps it back to lmtAmt.
		position=click.getPosition();
	}

	@Background
	public void doNonPayLimit() {
		Api api = RetrofitUtils.createApi();
		String pan= GlobalUtils.getBindedVipCard();
		api.doNonPayLimit(pan, pw_edtx.getText().toString().trim(),
				lmtAmt[position], new NonPayLimitQueryProduce());
	}

	@Subscribe
	public void onSetNonPayLmt(NonPayLimitQuery query) {
		BusProvider.getInstance().post(
				Event.CreateEvent(EventEnum.DISMISSDIALOG));
		// The activity closes only on success; on failure it stays open so the user can retry.
		if(query.isZeroZero()){
			query.getSingleData();
			AndroidKit.Toast("设置成功!");
			finish();
		}else{
			AndroidKit.Toast("设置失败：" + query.getRespInfo());
		}
	}

	@Subscribe
	public void onReceiveError(RetrofitError error) {
		AndroidKit.Toast("设置失败："+error.getMessage());
		BusProvider.getInstance().post(
				Event.CreateEvent(EventEnum.DISMISSDIALOG));
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
