/*
 * List entry for a pop-up list that shows one line of text, plus a static helper that inflates a
 * layout chosen per parent view. setLayoutRes records a layout for this view in a weak map, and
 * inflate looks that layout up for the given root, using pop_item when none is recorded.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;

import java.util.WeakHashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(value = R.layout.pop_item)
public class PopListItem extends LinearLayout{

    @ViewById(R.id.content_tx)
    TextView  content_tx;

    public PopListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PopListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopListItem(Context context) {
        super(context);
    }

    public void setContentText(String content){
        content_tx.setText(content);
    }

    public String getContentText(){
        return content_tx.getText().toString();
    }

    /**
     * Weak keys let a registered view be garbage-collected without its entry being removed by
     * hand.
     */
    static WeakHashMap<ViewGroup,Integer> layoutResMap = new WeakHashMap<>();

    // Inflates the layout registered for root via setLayoutRes, falling back to pop_item
    public static View inflate(Context context, int resource, ViewGroup root) {
        LayoutInflater factory = LayoutInflater.from(context);
        // Because root is passed as the parent, the inflated layout is attached to it, and root
        // itself is returned when it is non-null.
        return factory.inflate(getLayoutRes(root), root);
    }

    private static int getLayoutRes(ViewGroup root) {
        return (layoutResMap.get(root) != null) ? layoutResMap.get(root) : R.layout.pop_item;
    }

    public void setLayoutRes(int layoutRes) {
        layoutResMap.put(this, layoutRes);
    }


}
