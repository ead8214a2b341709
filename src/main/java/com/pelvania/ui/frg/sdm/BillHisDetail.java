/*
 * Fills a bill-history detail screen from one BillOrderHisQuery.Row passed in through setDetail.
 * Once views are injected, calledAfterViewInjection picks a label and an icon from the row's order
 * type. It then appends key/value rows through addDetailRow. Order number, organisation, account,
 * period, amount and barcode go into detail_linear, while card, fee and pay date go into
 * detail_pay_linear, and the total goes into money_tx. Each risky conversion has its own catch, so
 * one bad field falls back to a default and the rest still render.
 */
package com.pelvania.ui.frg.sdm;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.model.BillOrderHisQuery;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AmtUtil;
import com.pelvania.widget.KeyValueGroup;
import com.pelvania.widget.KeyValueGroup_;
import com.pelvania.widget.TopBar2;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_bill_his_detail)
public class BillHisDetail extends  BusFragment {

    @ViewById
    TopBar2 topBar;

    @ViewById
    LinearLayout detail_pay_linear;

    @ViewById
    LinearLayout detail_linear;

    @ViewById
    ImageView type_img;

    @ViewById
    TextView type_tx;

    @ViewById
    TextView money_tx;

    /**
     * Must be set through setDetail before the views are injected; if it is still null, the first
     * addDetailRow call throws and the outer catch abandons the rest of the screen.
     */
    BillOrderHisQuery.Row detail;
    public void setDetail(BillOrderHisQuery.Row detail) {
        this.detail = detail;
    }



    @AfterViews
    void calledAfterViewInjection() {



        topBar.setText("", "缴费历史", "");

        try {
            // Only codes 01 to 04 have a label; any other order type gets null from get.
            final HashMap<String,String> mapStr=new HashMap<>();
            mapStr.put("01", "水费账单");
            mapStr.put("02","电费账单");
            mapStr.put("03","燃气账单");
            mapStr.put("04","通讯账单");
            try {
                type_tx.setText(mapStr.get(detail.getOrderType()));
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            HashMap<String,Integer> map=new HashMap<String,Integer>();

            map.put("01", R.drawable.shui);
            map.put("02", R.drawable.dian);
            map.put("03", R.drawable.mei);
            map.put("04", R.drawable.tongxun);


            try {
                // An unmapped order type makes get return null, and unboxing that into int throws;
                // the catch then leaves the image as the layout set it.
                int show= map.get(detail.getOrderType());
                type_img.setImageResource(show);
            }catch (Exception e)
            {
                e.printStackTrace();
            }




            addDetailRow("订单编号",detail.getOrderSeq(),detail_linear);
            addDetailRow("出账机构",detail.getBillOrgName(),detail_linear);
            addDetailRow("户号",detail.getPayBillOrderNo(),detail_linear);

            String date="";
            try {
                // Puts a slash after the first four characters, so 123456 becomes 1234/56; a null
                // value or one shorter than four characters throws, and the period row shows
                // empty.
                date=detail.getPayMonth().substring(0,4)+"/"+detail.getPayMonth().substring(4);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
            addDetailRow("账期",date,detail_linear);

            // If the conversion throws, the row keeps 0.00 instead of dropping out; the fee and
            // the total below follow the same pattern.
            String amt="0.00";
            try {
                amt=AmtUtil.changeF2Y(detail.getBillAmt());

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            addDetailRow("账单金额","￥"+amt,detail_linear);

            addDetailRow("条形码",detail.getBarcode(),detail_linear);
            addDetailRow("支付卡号",detail.getCardNo(),detail_pay_linear);

            String fee="0.00";
            try {
                fee=AmtUtil.changeF2Y(detail.getFee());

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            addDetailRow("手续费","￥"+fee,detail_pay_linear);


            String payDate="";
            try {
                // Needs at least six characters, so 12345678 becomes 1234-56-78; anything shorter
                // or null leaves the pay date empty.
                payDate=detail.getPayDate().substring(0,4)+"-"+detail.getPayDate().substring(4,6)+"-"+detail.getPayDate().substring(6);
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            addDetailRow("支付日期",payDate,detail_pay_linear);

            String money="0.00";
            try {
                money=AmtUtil.changeF2Y(detail.getTotAmt());
            }catch (Exception e)
            {
                e.printStackTrace();
            }


            money_tx.setText("￥"+money);



        }catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * Builds a KeyValueGroup through its generated builder from the host activity, so the fragment
     * must be attached; any failure is printed and only that row is skipped.
     */
    public void addDetailRow(String key,String value,ViewGroup group)
    {
        try {
            KeyValueGroup child1 = KeyValueGroup_.build(getActivity());
            child1.setKeyTx(key);
            child1.setValueTx(value);
            group.addView(child1);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }






}
