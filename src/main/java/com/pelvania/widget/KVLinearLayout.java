/*
 * Builds a column of key/value rows in code. The two-argument constructor records three
 * per-instance settings: the container layout, a key width in ems and a row layout. addDetailRow
 * creates a KeyValueGroup_ for each pair, applies those settings and appends the row to kv_linear.
 */
package com.pelvania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelvania.R;

import java.util.WeakHashMap;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.kv_linear)
public class KVLinearLayout extends LinearLayout {
    
    /**
     * These maps are static and keyed weakly by the view. Views from the other constructors have
     * no entries, so their rows keep the row's own default layout and key width.
     */
    static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap();
    static WeakHashMap<ViewGroup, Integer> emsResMap = new WeakHashMap();
    static WeakHashMap<ViewGroup, Integer> itemLayoutResMap = new WeakHashMap();
    
    public static View inflate(Context context, int resource, ViewGroup root){
        LayoutInflater factory = LayoutInflater.from(context);
        return factory.inflate(layoutResMap.get(root) == null ? R.layout.kv_linear : layoutResMap.get(root), root);
    }

    public KVLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public KVLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EViewgroupLayout);
        int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev0_layout, R.layout.kv_linear);
        layoutResMap.put(this, layoutRes);
        
        // This is 0 when ev7_ems is absent, and addDetailRow treats 0 as leaving the key width
        // unchanged.
        int ems = mTypedArray.getInteger(R.styleable.EViewgroupLayout_ev7_ems, 0);
        emsResMap.put(this, ems);
        
        int itemLayoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev1_itemLayout, R.layout.key_value_group);
        itemLayoutResMap.put(this, itemLayoutRes);
        
        mTypedArray.recycle();
    }

    public KVLinearLayout(Context context) {
        super(context);
    }

    @ViewById
    LinearLayout kv_linear;
    
    public void addDetailRow(String key, String value) {
        KeyValueGroup_ item = new KeyValueGroup_(getContext());
        if(itemLayoutResMap.get(this) != null){
            // The row layout is recorded before onFinishInflate so that it is already in the row's
            // map when that call runs. The key and value texts are set only after it.
            item.setLayoutRes(itemLayoutResMap.get(this));
        }
        item.onFinishInflate();
        item.setKeyTx(key);
        item.setValueTx(value);
        if(emsResMap.get(this) != null && emsResMap.get(this) != 0){
            item.setKeyEms(emsResMap.get(this));
        }
        kv_linear.addView(item);
    }
}
