/*
 * Fills one transaction row into a list cell: it turns the amount string into a value divided by
 * 100 with two decimals, puts it in the positive or negative column by the flag, then sets the
 * state text and date.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.model.TransactionRecordsQuery;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.adapter_cardtrans)
public class CardTransCell extends RelativeLayout {

    public CardTransCell(Context context) {
        super(context);
    }

    public CardTransCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardTransCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * AndroidAnnotations fills these from view ids that match the field names once the layout is
     * inflated, so bind must run after that.
     */
    @ViewById
    public TextView label, result, negative, positive, time;

    public void bind(TransactionRecordsQuery.Row object) {

        String transamount = object.getTxnAmt();
        // For example "12345" becomes 123.45.
        BigDecimal amount = new BigDecimal(transamount).movePointLeft(2);
        // The pattern keeps at least one integer digit and no grouping, so 0.5 shows "0.50" and
        // 1234.5 shows "1234.50".
        DecimalFormat fnum = new DecimalFormat("##0.00");

        String dd = fnum.format(amount);

        // Each branch clears the other column, so an amount from an earlier bind doesn't stay
        // visible.
        if (object.getCdFlag().equals("d")) {
            label.setText(object.getTxnTypeString());
            String showstr = "+" + dd;
            positive.setText(showstr);
            negative.setText("");
        } else if (object.getCdFlag().equals("c")) {
            label.setText(object.getTxnTypeString());
            String showstr = "-" + dd;
            negative.setText(showstr);
            positive.setText("");
        } else {
            label.setText(object.getTxnTypeString());
            String showstr = dd;
            positive.setText(showstr);
            negative.setText("");
        }
        // Only state "1" shows the success text, and any other value shows failure.
        if (object.getTxnState().equals("1")) {
            result.setText("成功");
        } else {
            result.setText("失败");
        }
        time.setText(object.getTxnDate());
    }
}
