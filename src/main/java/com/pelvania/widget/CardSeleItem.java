/*
 * Row for picking a card that shows a type name, a fee and a free marker. Clicks on its more area
 * go to a listener set from outside. The view fields are bound by the subclass after inflation, so
 * the setters and getters work only after that.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.card_sele_item)
public class CardSeleItem extends RelativeLayout {

    public CardSeleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardSeleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardSeleItem(Context context) {
        super(context);
    }

    @ViewById
    TextView card_type;
    @ViewById
    TextView more;

    @ViewById
    TextView card_fee;

    @ViewById
    LinearLayout more_linear;

    /**
     * With no listener set, the click is dropped.
     */
    @Click(R.id.more_linear)
    public void onMoreClick(View view) {
        if (onMoreClickListener != null)
            onMoreClickListener.onClick(view);
    }

    @ViewById
    ImageView card_img;

    @ViewById
    View isFree;

    View.OnClickListener onMoreClickListener;

    public void setOnMoreClickListener(OnClickListener onMoreClickListener) {
        this.onMoreClickListener = onMoreClickListener;
    }

    public TextView getMore() {
        return more;
    }

    public void setCardTypeName(String str) {
        card_type.setText(str);
    }

    /**
     * Reads back whatever setCardTypeName last showed, or the layout's own text before that.
     */
    public String getCardTypeName() {
        return card_type.getText().toString();
    }

    public void setCardFee(String str) {
        card_fee.setText(str);
    }

    /**
     * INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift.
     */
    public void free(boolean f) {
        isFree.setVisibility(f ? View.VISIBLE : View.INVISIBLE);
    }

}
