/*
 * A LinearLayout row for a popup list that shows one line of text in content_tx, which
 * AndroidAnnotations binds after inflating pop_item_f.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.pop_item_f)
public class PopListItemF extends LinearLayout{

    @ViewById(R.id.content_tx)
    TextView  content_tx;

    public PopListItemF(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PopListItemF(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopListItemF(Context context) {
        super(context);
    }

    /**
     * Works only once content_tx is bound; on an instance that has not been inflated the field is
     * null and this throws NullPointerException.
     */
    public void setContentText(String content){
        content_tx.setText(content);
    }

}
