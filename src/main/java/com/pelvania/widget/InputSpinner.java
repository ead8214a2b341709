/*
 * Shows an icon, a label and a SpinnerM. An optional layout and hint from XML are stored in static
 * maps keyed by the view. The two-argument constructor fills both maps, and afterViews copies the
 * stored hint to the spinner once the views are bound. setText stores five values but displays
 * only the icon and label, while isEmpty and getValue read the spinner's current text.
 */
package com.pelvania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.model.InputPrefab;

import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.widget_input_spinner)
public class InputSpinner extends RelativeLayout {

    @ViewById(R.id.inputIcon)
    public ImageView inputIcon;

    @ViewById(R.id.inputText)
    public TextView inputText;

    @ViewById(R.id.spinner)
    SpinnerM spinner;
    
    /**
     * Held weakly, so an entry goes once its view is collected. The value is null when the
     * attribute is absent or another constructor built the view.
     */
    static WeakHashMap<ViewGroup, String> ehintMap = new WeakHashMap();

    public InputPrefab ip = new InputPrefab();
    
    static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap();
    
    public InputSpinner(Context context) {
        super(context);
    }

    public InputSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EViewgroupLayout);
        
        // getResourceId returns the default layout when ev0_layout is unset, so views built from
        // XML always record a usable id.
        int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev0_layout, R.layout.widget_input_spinner);
        layoutResMap.put(this, layoutRes);
        ehintMap.put(this, mTypedArray.getString(R.styleable.EViewgroupLayout_ev5_hint));
        mTypedArray.recycle();
    }

    public InputSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @AfterViews
    public void afterViews() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing hint becomes "".
        spinner.setHint(TextUtils.isEmpty(ehintMap.get(this)) ? "" : ehintMap.get(this));
    }
    
    /**
     * This has View.inflate's signature, so unqualified inflate calls in this class resolve here.
     * The resource argument is ignored, and root's recorded layout is used, or the default when
     * root has none.
     */
    public static View inflate(Context context, int resource, ViewGroup root){
        LayoutInflater factory = LayoutInflater.from(context);
        return factory.inflate(layoutResMap.get(root) == null ? R.layout.widget_input_spinner : layoutResMap.get(root), root);
    }

    public void setText(int icon, String label, String hint, String value,
            String error) {
        ip.icon = icon;
        ip.label = label;
        ip.hint = hint;
        ip.value = value;
        ip.error = error;

        update();
    }

    private void update() {
        inputIcon.setImageResource(ip.icon);
        inputText.setText(ip.label);
    }

    public boolean isEmpty() {
        String content = spinner.getText().toString();
        return TextUtils.isEmpty(content);
    }

    public String getValue() {
        return spinner.getText().toString();
    }

    public SpinnerM getSpinnerm() {
        return spinner;
    }
}
