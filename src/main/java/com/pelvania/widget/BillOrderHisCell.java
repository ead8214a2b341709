/*
 * Fills one bill-history row from a BillOrderHisQuery.Row: a formatted amount, an icon and a label
 * chosen by the order type, and the payment date. bind depends on view fields that the subclass
 * sets after inflation. Each field is set in its own try block, so one bad value does not stop the
 * others.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.model.BillOrderHisQuery;
import com.pelvania.utils.AmtUtil;

import java.util.HashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.adapter_bill_order_his)
public class BillOrderHisCell extends RelativeLayout {
    @ViewById
    public TextView money_tx, type_tx, time_tx;
    @ViewById
    ImageView type_img;

    public BillOrderHisCell(Context context) {
        super(context);
    }

    public BillOrderHisCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BillOrderHisCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A null row only logs and returns, so the views keep whatever an earlier bind put in them.
     */
    public void bind(BillOrderHisQuery.Row object) {
        if (object == null) {
            Log.e(getClass().getSimpleName(), "空数据!");
            return;
        }
        try {
            // The converted amount gets a ￥ prefix. If the conversion throws, the row shows dashes
            // rather than a stale amount.
            String money = AmtUtil.changeF2Y(object.getTotAmt());
            money_tx.setText("￥" + money);
        } catch (Exception e) {
            e.printStackTrace();
            money_tx.setText("----");
        }

        // Type codes 01 to 04 pick the matching drawable here and the matching label below. Both
        // maps are rebuilt on every call.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("01", R.drawable.shui);
        map.put("02", R.drawable.dian);
        map.put("03", R.drawable.mei);
        map.put("04", R.drawable.tongxun);

        HashMap<String, String> mapStr = new HashMap<>();
        mapStr.put("01", "水费账单");
        mapStr.put("02", "电费账单");
        mapStr.put("03", "燃气账单");
        mapStr.put("04", "通讯账单");

        int show = 0;
        try {
            // For an unknown or null type, get returns null and unboxing it throws. The catch
            // leaves show at 0, and the icon is then set to that.
            show = map.get(object.getOrderType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        //账单消费图标
        try {
            type_img.setImageResource(show);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //账单类型
        try {
            type_tx.setText(mapStr.get(object.getOrderType()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //时间
        try {
            time_tx.setText(object.getPayDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
