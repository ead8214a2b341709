/*
 * Shows one bill found by barcode and submits its payment using a card number and a numeric
 * password. setBillInfo must supply the bill row before view injection, because the view setup
 * reads that row to fill the header icon, organization name, detail rows and fee. The OK handler
 * checks the inputs, shows a dialog and starts a background pay request. The bus subscribers then
 * open the success screen or report the error.
 */
package com.pelvania.ui.frg.sdm;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.PayBillProduce;
import com.pelvania.model.BillByBarCode;
import com.pelvania.model.PayBillInfo;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AmtUtil;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.DialogUtil;
import com.pelvania.widget.Input4;
import com.pelvania.widget.KeyValueGroup;
import com.pelvania.widget.KeyValueGroup_;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

/** 水电煤缴费 */
@EFragment(R.layout.fragment_bill_detail)
public class UtilityDetail extends BusFragment {
    @ViewById
    TopBar2 topBar;
    @ViewById
    Input4 cardNum_input;
    @ViewById
    Input4 pw_input;

    @ViewById
    TextView company_tx;
    @ViewById
    TextView fee_tx;
    @ViewById(R.id.detail_linear)
    LinearLayout detail_linear;

    /**
     * Set through setBillInfo by the screen that creates this fragment. Every method here
     * dereferences it.
     */
    BillByBarCode.Row billInfo;

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "水电煤", "");

        cardNum_input.setKeyName("卡号");
        // For a logged-in user, the card field is filled with the first bound card. Any failure
        // reading it, such as no bound rows, leaves the number null, and the fixed default text is
        // used instead.
        if (!Cache.getInstance().isEmptyUser()) {
            String bindVipCardNumber =null;
            try {
                bindVipCardNumber = Cache.getInstance().getMyBindedCard().getRows().get(0)
                        .getUserVipcard();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(!TextUtils.isEmpty(bindVipCardNumber)) {
                cardNum_input.setEditText(bindVipCardNumber);
            }else{
                cardNum_input.setEditText("962233");

            }
        }
        cardNum_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The 18-character limit matches the exact-length check in onOkBtnClick.
        cardNum_input.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });

        pw_input.setKeyName("密码");
        pw_input.setInputType(InputType.TYPE_CLASS_NUMBER);
        pw_input.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
        pw_input.getEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        // The bill type must be one of these four keys, because the chosen drawable is used with
        // no null check.
        final HashMap<String, Drawable> map = new HashMap<String, Drawable>();
        map.put("01", getActivity().getResources().getDrawable(R.drawable.shui));
        map.put("02", getActivity().getResources().getDrawable(R.drawable.dian));
        map.put("03", getActivity().getResources().getDrawable(R.drawable.mei));
        map.put("04", getActivity().getResources().getDrawable(R.drawable.tongxun));
        Drawable show = map.get(billInfo.getBillType());
        // setCompoundDrawables draws only within explicit bounds, here twice the drawable's
        // minimum size.
        show.setBounds(0, 0, show.getMinimumWidth() * 2, show.getMinimumHeight() * 2);

        company_tx.setCompoundDrawables(show, null, null, null);
        company_tx.setCompoundDrawablePadding(10);
        company_tx.setText(billInfo.getBillOrgName());
        addDetailRow("条形码", billInfo.getBarcode());
        addDetailRow("户号", billInfo.getBillNo());
        // Needs at least four characters. "123456" shows as "1234/56".
        addDetailRow("账期", billInfo.getBillMonth().substring(0, 4) + "/" + billInfo.getBillMonth().substring(4));
        String fee = "";
        try {
            // A missing or non-numeric fee leaves the text empty rather than failing the screen.
            fee = AmtUtil.changeF2Y(Long.parseLong(billInfo.getFee()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        fee_tx.setText(fee);

        String amt = "";
        try {
            amt = AmtUtil.changeF2Y(Long.parseLong(billInfo.getBillAmt()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the amount fails to parse, the row shows the currency sign alone.
        addDetailRow("账单金额", "￥" + amt);

    }

    /**
     * Adds one key/value row to detail_linear in call order, so the rows appear in the order they
     * are added above.
     */
    public void addDetailRow(String key, String value) {
        KeyValueGroup child = KeyValueGroup_.build(getActivity());
        child.setKeyTx(key);
        child.setValueTx(value);
        detail_linear.addView(child);
    }

    @Click(R.id.ok_btn)
    public void onOkBtnClick() {
        // Checks run in order and stop at the first failure: empty card, card not exactly 18
        // characters, empty password, password over 6. Only valid input shows the dialog and pays.
        if (TextUtils.isEmpty(cardNum_input.getText().trim())) {
            AndroidKit.Toast("卡号不能为空");
            return;
        }
        if (cardNum_input.getText().trim().length() != 18) {
            AndroidKit.Toast("卡号必须为18位数字");
            return;
        }
        if (TextUtils.isEmpty(pw_input.getText().trim())) {
            AndroidKit.Toast("密码不能为空");
            return;
        }
        if (pw_input.getText().trim().length() > 6) {
            AndroidKit.Toast("密码不能大于6位");
            return;
        }
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
        doPayBill();

    }

    @Background
    public void doPayBill() {
        Api api = RetrofitUtils.createApi();

        api.doPayBill(billInfo.getBillType(), cardNum_input.getText().toString().trim(), pw_input.getText()
                .toString().trim(), billInfo.getBillOrgId(), billInfo.getBillOrgName(), billInfo.getBarcode(),
                billInfo.getBillNo(), billInfo.getBillMonth(), billInfo.getBillRecordTimes(),
                billInfo.getBillAmt(), billInfo.getFee(), billInfo.getPayAmt(), "1", new PayBillProduce());
    }

    @Subscribe
    public void onPayBillFinish(PayBillInfo query) {
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        // On success this fragment is popped and PaySuccess is pushed with the returned data.
        // Otherwise the server's respInfo is shown in an error dialog, and the user stays here to
        // retry.
        if (query.isZeroZero()) {
            PaySuccess fragment = PaySuccess_.builder().build();
            fragment.setBillInfo(query.getSingleData());
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
            BusProvider.getInstance().post(fragment);
        } else {
            String reason = query.getRespInfo();
            DialogUtil.showPayErrorDialog(getActivity(), "支付失败", "确定", reason, null);

        }

    }

    @Subscribe
    public void onQueryFail(RetrofitError error) {
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        // Falls back to a generic failure text when the error has no message.
        AndroidKit.Toast(TextUtils.isEmpty(error.getMessage()) ? "支付失败" : error.getMessage());

    }

    public void setBillInfo(BillByBarCode.Row billInfo) {
        this.billInfo = billInfo;
    }
}
