/*
 * Shows a payment receipt for a PayBillInfo.BarBillInfo supplied through setBillInfo before the
 * views are injected. calledAfterViewInjection sets the organisation name with an icon chosen by
 * bill type. It then appends barcode, account, period, amount, fee and paid-amount rows to
 * detail_linear via addDetailRow. Field conversions have their own catches that fall back to empty
 * or 0.00, but anything else thrown in the block is logged once and stops the rest of the screen.
 * The OK button posts a pop event to leave.
 */
package com.pelvania.ui.frg.sdm;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.PayBillInfo;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AmtUtil;
import com.pelvania.widget.KeyValueGroup;
import com.pelvania.widget.KeyValueGroup_;
import com.pelvania.widget.TopBar2;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pay_success)
public class PaySuccess extends BusFragment {



    @ViewById(R.id.detail_linear)
    LinearLayout detail_linear;

    @ViewById
    TopBar2 topBar;

    @ViewById
    TextView company_tx;




    PayBillInfo.BarBillInfo billInfo;


    public void setBillInfo(PayBillInfo.BarBillInfo billInfo) {
        this.billInfo = billInfo;
    }

    @AfterViews
    void calledAfterViewInjection() {



        topBar.setText("", "水电煤", "");

        try{

            HashMap<String,Drawable> map=new HashMap<String,Drawable>();

            map.put("01",getActivity().getResources().getDrawable(R.drawable.shui));
            map.put("02",getActivity().getResources().getDrawable(R.drawable.dian));
            map.put("03",getActivity().getResources().getDrawable(R.drawable.mei));
            map.put("04",getActivity().getResources().getDrawable(R.drawable.tongxun));

            // Bill types other than 01 to 04 give null here, and setBounds then throws, so the
            // logged outer catch skips the organisation name and every row.
            Drawable show= map.get(billInfo.getBillType());


            // setCompoundDrawables draws with the drawable's own bounds, so they must be set
            // first; doubling the minimum width and height shows the icon at twice that size.
            show.setBounds(0, 0, show.getMinimumWidth()*2, show.getMinimumHeight()*2);

            company_tx.setCompoundDrawables(show, null, null, null);
            company_tx.setCompoundDrawablePadding(10);



            company_tx.setText(billInfo.getBillOrgName());
            addDetailRow("条形码",billInfo.getBarcode());
            addDetailRow("户号",billInfo.getBillNo());

            String date="";
            try {
                // Inserts a slash after four characters, so 123456 gives 1234/56; shorter or null
                // values leave the period empty.
                date=billInfo.getBillMonth().substring(0,4)+"/"+billInfo.getBillMonth().substring(4);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            addDetailRow("账期",date);

            // Each amount starts at 0.00 and keeps it if AmtUtil.changeF2Y throws, so its row
            // still appears.
            String amt="0.00";
            try {
                amt=AmtUtil.changeF2Y(billInfo.getBillAmt());

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            addDetailRow("账单金额","￥"+amt);

            String fee="0.00";
            try {
                fee=AmtUtil.changeF2Y(billInfo.getFee());

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            addDetailRow("手续费","￥"+fee);

            String payamt="0.00";
            try {
                payamt=AmtUtil.changeF2Y(billInfo.getPayAmt());

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            addDetailRow("支付金额","￥"+payamt);

        }catch (Exception e)
        {
            // Reaching this catch means every step after the failing one, including the remaining
            // rows, was never run.
            Log.e("Retrofit", "支付成功页面载入数据出错。",e);
        }




    }




    @Click(R.id.ok_btn)
    public void onOkBtnClick()
    {
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
    }

    /**
     * Has no catch of its own, so a failure here propagates to the outer catch in
     * calledAfterViewInjection and stops the rows after it; it also needs an attached activity.
     */
    public void addDetailRow(String key,String value)
    {

        KeyValueGroup child1 = KeyValueGroup_.build(getActivity());
        child1.setKeyTx(key);
        child1.setValueTx(value);
        detail_linear.addView(child1);

    }




}
