/*
 * A row holding a key text and a value text whose layout can be swapped per instance. setLayoutRes
 * records a layout that the static inflate uses when this view is the root. The setters catch any
 * exception from the text views, including a null view, and print it instead of throwing. The
 * getters do not catch.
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

@EViewGroup(R.layout.key_value_group)
public class KeyValueGroup extends LinearLayout {

    @ViewById(R.id.key_tx)
    public TextView key_tx;
    
    @ViewById(R.id.value_tx)
    public TextView value_tx;
    
    static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap();
    
    public KeyValueGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyValueGroup(Context context) {
        super(context);
    }

    public KeyValueGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * This only affects inflation that runs with this view as root after the call.
     */
    public void setLayoutRes(int res){
        layoutResMap.put(this, res);
    }
    
    /**
     * This has View.inflate's signature, so unqualified inflate calls from this class resolve
     * here. resource is ignored, and the layout recorded for root, or the default, is inflated.
     */
    public static View inflate(Context context, int resource, ViewGroup root){
        LayoutInflater factory = LayoutInflater.from(context);
        return factory.inflate(layoutResMap.get(root) == null ? R.layout.key_value_group : layoutResMap.get(root), root);
    }
    
    public void setKeyEms(int ems) {
        try {
            key_tx.setEms(ems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setKeyTx(String key) {
        try {
            key_tx.setText(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setValueTx(String value) {
        try {
            value_tx.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getKeyTx() {
        return key_tx.getText().toString();
    }
    
    public String getValueTx() {
        return value_tx.getText().toString();
    }
}
