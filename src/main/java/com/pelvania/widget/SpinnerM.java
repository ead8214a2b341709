/*
 * A dropdown selector: a RelativeLayout whose name_tx shows the chosen text, and which on click
 * builds a PopupWindow holding a PopSpinnerList_ filled from contentList and shows it below
 * itself. Layout ids and popup width read from XML are kept in static weak maps keyed by the
 * instance and read back when inflating and building the popup. The popup is built once and
 * reused, so later clicks toggle it. While it shows, the view is registered on the event bus so
 * that a posted MotionEvent or OnFrgmtHide closes it.
 */
package com.pelvania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.OnFrgmtHide;
import com.squareup.otto.Subscribe;

import java.util.WeakHashMap;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 下拉选择框
 *
 */
@EViewGroup(R.layout.spinner_m)
public class SpinnerM extends RelativeLayout {

    @ViewById(R.id.name_tx)
    public TextView name_tx;

    List<String> contentList;

    private PopupWindow popupWindow;


    public SpinnerM(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SpinnerM(Context context) {
        super(context);
        Log.w("SpinnerM","--------------doit");
    }

    public SpinnerM(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute falls back to a default when absent; ev6_width defaults to 0, which later
        // means "match this view's width".
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.EViewgroupLayout);

        int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev0_layout,R.layout.spinner_m);
        // Only this constructor fills the maps, so instances built through the other constructors
        // get the defaults used at each lookup.
        layoutResMap.put(this,layoutRes);

        int edropdownLayout = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev2_dropdownLayout,R.layout.pop_spin_list);
        edropdownLayoutMap.put(this,edropdownLayout);

        int itemLayoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev1_itemLayout, R.layout.pop_item);
        itemLayoutResMap.put(this,itemLayoutRes);

        int ewidth = mTypedArray.getInteger(R.styleable.EViewgroupLayout_ev6_width,0);
        ewidthMap.put(this,ewidth);

        Log.w("SpinnerM","--------------doit");

        mTypedArray.recycle();// TypedArray ， 对象可以回收
    }


    public void setText(String tx){
        name_tx.setText(tx);
    }
    public void setHint(CharSequence hint){
        name_tx.setHint(hint);
    }

    public String getText(){
        return name_tx.getText().toString();
    }

    public void setContentList(List<String> contentList){
        this.contentList = contentList;
    }

    /**
     * Shared by all instances; weak keys let an entry go once its view is collected.
     */
    static WeakHashMap<ViewGroup,Integer> layoutResMap = new WeakHashMap<>();
    static WeakHashMap<ViewGroup,Integer> itemLayoutResMap = new WeakHashMap<>();
    static WeakHashMap<ViewGroup,Integer> edropdownLayoutMap = new WeakHashMap<>();
    static WeakHashMap<ViewGroup,Integer> ewidthMap = new WeakHashMap<>();

    /**
     * Uses the layout registered for root, or spinner_m if none, and attaches the result to root.
     */
    public static View inflate(Context context, int resource, ViewGroup root){
        LayoutInflater factory = LayoutInflater.from(context);

        return factory.inflate(layoutResMap.get(root)==null?R.layout.spinner_m:layoutResMap.get(root), root);
    }

    @Click(R.id.spinnerm)
    public void onCheck(){
        Log.w("SpinnerM","下拉被点击！");
        // Built only on the first click, so a contentList set after that first click is not picked
        // up.
        if(popupWindow == null) {
            // the layout must be set before the list inflates itself
            PopSpinnerList_ popSpinnerList = new PopSpinnerList_(getContext());
            popSpinnerList.setLayoutRes(edropdownLayoutMap.get(SpinnerM.this)==null?R.layout.pop_spin_list:
                    edropdownLayoutMap.get(SpinnerM.this));
            popSpinnerList.onFinishInflate();
            popSpinnerList.setSpinnerM(SpinnerM.this);

            int itemLayoutRes = itemLayoutResMap.get(SpinnerM.this)==null?R.layout.pop_item:itemLayoutResMap.get(SpinnerM.this);
            // contentList must be set before the first click, or this line throws
            // NullPointerException; an empty list gives a popup with no items.
            for (int i = 0; i < contentList.size(); i++) {
                String item = contentList.get(i);
                if (i == contentList.size() - 1){
                }
               popSpinnerList.addData(item, i,itemLayoutRes);
            }


            popupWindow = new PopupWindow();
            // Example: with ev6_width absent the value is 0, so the popup takes getWidth() and
            // matches the spinner; with ev6_width 300 it is 300 pixels wide.
            popupWindow.setWidth(ewidthMap.get(SpinnerM.this)==null||ewidthMap.get(SpinnerM.this)==0?getWidth():ewidthMap.get(SpinnerM.this));
            popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popSpinnerList);
            popupWindow.setOutsideTouchable(true);
            // Runs on every dismiss, including outside touches, undoing the register call made
            // before each show.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    BusProvider.getInstance().unregister(SpinnerM.this);
                }
            });
        }else{
            // A click while open only closes it; returning skips the register and show below.
            if(popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            }
        }
        BusProvider.getInstance().register(this);
        popupWindow.showAsDropDown(this);
    }


    /**
     * Any MotionEvent posted on the bus closes the popup.
     */
    @Subscribe
    public void onTouchActivityEvent(MotionEvent motionEvent){
        dismiss();
    }

    @Subscribe
    public void onFrgmtHide(OnFrgmtHide onFrgmtHide){
        dismiss();
    }

    /**
     * Does nothing before the first click, when no popup exists yet.
     */
    public void dismiss(){
        if(popupWindow!=null)
            popupWindow.dismiss();
    }
    /**
     * Reports false until the popup has been built.
     */
    public boolean isShowing(){
        if(popupWindow!=null)
            return popupWindow.isShowing();
        else
            return false;
    }
}
