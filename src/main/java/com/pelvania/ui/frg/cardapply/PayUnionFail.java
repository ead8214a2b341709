/*
 * Shows the outcome of a card-application payment and lets the user retry it or close the screen.
 * The fragment arguments supply the application details, the order and an initial success flag.
 * The fragment fills four detail blocks and the total once its views exist, then sets the result
 * view. A bus subscriber, registered from onCreate to onDestroy, updates the same isSuccess flag
 * when a payment result arrives. The button's label and its action both read that flag.
 */
package com.pelvania.ui.frg.cardapply;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.UnionPayEvent;
import com.pelvania.model.AppOrderPayQuery;
import com.pelvania.model.ApplyCardQuery;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AmtUtil;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.utils.PayUtil;
import com.pelvania.widget.KVLinearLayout;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frgmt_payunion_fail)
public class PayUnionFail extends BusFragment
{
    @FragmentArg
    ApplyCardQuery.TblWebApplyCard singleData;

    @FragmentArg
    AppOrderPayQuery.TblWebOrder tblWebOrder;

    @FragmentArg
    boolean isSuccess;

    @ViewById
    TopBar2 topBar;

    @ViewById
    KVLinearLayout kv_a1;

    @ViewById
    KVLinearLayout kv_a2;

    @ViewById
    KVLinearLayout kv_a3;

    @ViewById
    KVLinearLayout kv_a4;

    @ViewById
    TextView status_tx;

    @ViewById
    TextView amt_tx;


    @ViewById
    Button ok_btn;

    @ViewById
    ImageView success_img;

    @ViewById
    LinearLayout paylogo_linear;



    /**
     * Subscriber object registered on the bus instead of the fragment itself, so only
     * onUnionPayEvent receives events.
     */
    InnerStub stub = new InnerStub();

    public class InnerStub
    {
        @Subscribe
        public void onUnionPayEvent(UnionPayEvent unionPayEvent)
        {
            // Only "success" and "fail" change the flag and redraw the view. "cancel" only shows a
            // toast and keeps the current state. Any other value is ignored.
            String result = unionPayEvent.getPayResult();
            if(result.equalsIgnoreCase("success"))
            {
                isSuccess = true;
                successOrFailTriggle();
            }
            else if(result.equalsIgnoreCase("fail"))
            {
                isSuccess = false;
                successOrFailTriggle();
            }
            else if(result.equalsIgnoreCase("cancel"))
            {
                AndroidKit.Toast("您中止了付款");
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps payment results flowing while the
        // fragment exists, including a retry started from this screen.
        BusProvider.getInstance().register(stub);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        BusProvider.getInstance().unregister(stub);
    }

    @AfterViews
    void calledAfterViewInjection()
    {
        Log.w(TAG, "----------------calledAfterViewInjection");
        topBar.setText("", "在线申请VIP卡", "");

        try
        {
            // Card type codes "0", "1" and "2" each choose a label and a card fee. Any other code
            // gives an empty label and fee.
            String cardType = singleData.getCardType();

            kv_a1.addDetailRow("申请卡种", "VIP"+(cardType.equals("0") ? "虚拟卡" : cardType.equals("1") ? "实体卡" : cardType.equals("2") ? "快付卡" : ""));
            kv_a1.addDetailRow("制卡费", (cardType.equals("0") ? "￥0.00" : cardType.equals("1") ? "￥10.00" : cardType.equals("2") ? "￥15.00" : ""));

            kv_a2.addDetailRow("姓名", singleData.getApplyName());

            HashMap<String, String> idTypeMap = new HashMap<>();
            idTypeMap.put("1", "身份证");
            idTypeMap.put("2", "居住证");
            idTypeMap.put("3", "护照");
            idTypeMap.put("4", "军官证");
            idTypeMap.put("5", "驾照");

            // An idType outside "1" to "5" finds no entry, so null is passed as the row value.
            kv_a2.addDetailRow("证件类型", idTypeMap.get(singleData.getIdType()));
            kv_a2.addDetailRow("证件号码", GlobalUtils.hideIdCardNumber(singleData.getIdNum()));

            // Type "0" shows no delivery at all. For other types, distribution "1" means courier
            // with the stored address. Any other value is treated as pickup with no address.
            kv_a3.addDetailRow("配送方式", cardType.equals("0") ? "无" : singleData.getDistrbution().equals("1") ? "快递" : "自提");
            kv_a3.addDetailRow("配送地址", cardType.equals("0") ? "无" : singleData.getDistrbution().equals("1") ? singleData.getAddress() : "无");


            // For example, type "1" with distribution "1" shows a card fee of ￥10.00 and delivery
            // of ￥5.00. The total below is read from the order, not summed from these rows.
            String deliveryFee = cardType.equals("0") ? "￥0.00" : singleData.getDistrbution().equals("1") ? "￥5.00" : "￥0.00";
            kv_a4.addDetailRow("快递费", deliveryFee);



            String allAmt = AmtUtil.changeF2Y(tblWebOrder.getTotAmt());

            amt_tx.setText("￥"+allAmt);


            // Runs last, so an exception in any earlier row skips it. The exception is only
            // printed and the rows filled so far remain.
            successOrFailTriggle();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Switches between two view states using isSuccess. It is called at setup and again on each
     * success or fail event.
     */
    public void successOrFailTriggle()
    {
        if(isSuccess == false)
        {
            ok_btn.setText("重新支付");
            success_img.setImageResource(R.drawable.error_icon);
            paylogo_linear.setVisibility(View.VISIBLE);
            status_tx.setText("银联支付失败");
        }
        else
        {
            ok_btn.setText("完成");
            success_img.setImageResource(R.drawable.ok_icon);
            paylogo_linear.setVisibility(View.GONE);
            status_tx.setText("申请已受理");
        }
    }


    /**
     * Restarts payment with the order's tn.
     */
    public void pay()
    {
        PayUtil.pay(getActivity(), tblWebOrder.getTn());
    }


    @Click(R.id.ok_btn)
    public void onOkBtnClick()
    {
        // Uses the same flag as the button label: after a failure the button retries payment, and
        // after success it posts POPSELF on the bus.
        if(isSuccess == false)
        {
            pay();
        }
        else
        {
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
        }
    }


}
