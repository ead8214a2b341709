/*
 * Wraps a ZrcListView with a pull-to-refresh header, a load-more footer, a network-error panel and
 * a no-data tip. The two-argument constructor records a per-instance layout for the static
 * inflate. Once the views are bound, calledAfterViews attaches the styled header and footer. The
 * other methods either toggle the two panels or forward to the list, and setAdapter and refresh
 * hide the no-data tip before touching the list.
 */
package com.pelvania.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;

import java.util.WeakHashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

@EViewGroup(R.layout.integrate_listview)
public class IntegrateZListView extends RelativeLayout {

    @ViewById
    TextView net_error_text;

    @ViewById
    Button error_net_but;

    @ViewById
    TextView txt_nodata;

    @ViewById
    public View error_net;

    @ViewById
    public View tip_nodata;

    @ViewById
    public ZrcListView zlistview;

    private SimpleHeader header;
    
    private SimpleFooter footer;
    
    String TAG = "IntegrateZListView";
    
    /**
     * Keyed weakly by the view, so the static inflate, which receives only root, can find the
     * layout for that instance. Views from the one- or three-argument constructors have no entry.
     */
    static WeakHashMap<ViewGroup, Integer> layoutResMap = new WeakHashMap();
    
    public IntegrateZListView(Context context) {
        super(context);
    }
    
    public IntegrateZListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.EViewgroupLayout);
        int layoutRes = mTypedArray.getResourceId(R.styleable.EViewgroupLayout_ev0_layout, R.layout.integrate_listview);
        layoutResMap.put(this, layoutRes);
        mTypedArray.recycle();
    }

    public IntegrateZListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * This shares View.inflate's signature, so unqualified inflate calls from this class resolve
     * here. resource is ignored, and root's recorded layout or the default layout is inflated
     * instead.
     */
    public static View inflate(Context context, int resource, ViewGroup root){
        LayoutInflater factory = LayoutInflater.from(context);
        return factory.inflate(layoutResMap.get(root) == null ? R.layout.integrate_listview : layoutResMap.get(root), root);
    }
    
    @AfterViews
    public void calledAfterViews() {
        /*设置布局加载的样式*/
        header = new SimpleHeader(getContext());  
        header.setTextColor(getResources().getColor(R.color.blue_light));  
        header.setCircleColor(getResources().getColor(R.color.blue_light));  
        zlistview.setHeadable(header);
        
        footer = new SimpleFooter(getContext());  
        footer.setCircleColor(getResources().getColor(R.color.blue_light));  
        zlistview.setFootable(footer); 
    }

    /** 设置网络异常布局显示内容 */
    public void setError(String error_str) {
        error_net.setVisibility(View.VISIBLE);
        net_error_text.setText(error_str);
        /*重试按钮*/
        error_net_but.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                error_net.setVisibility(View.GONE);
                zlistview.refresh();// 重试
                Log.w(TAG, "重试按钮被点击");
            }
        });

    }

    /** 设置无数据显示内容 */
    public void setNoData(String... msg) {
        tip_nodata.setVisibility(View.VISIBLE);
        // Only the first argument is used. With no arguments or an empty first string, the text
        // already in txt_nodata stays, so setNoData("", "x") leaves it unchanged.
        if (msg.length > 0 && !TextUtils.isEmpty(msg[0])) {
            txt_nodata.setText(msg[0]);
        }

    }

    /** 设置刷新事件监听器 */
    public void setOnRefreshStartListener(ZrcListView.OnStartListener onStart) {
        zlistview.setOnRefreshStartListener(onStart);
    }

    /** 设置 adapter */
    public void setAdapter(ListAdapter adapter) {
        tip_nodata.setVisibility(View.GONE);
        zlistview.setAdapter(adapter);
    }

    public void setOnItemClickListener(ZrcListView.OnItemClickListener listener) {
        zlistview.setOnItemClickListener(listener);
    }

    /** 设置加载更多事件监听器 */
    public void setOnLoadMoreStartListener(ZrcListView.OnStartListener onStart) {
        zlistview.setOnLoadMoreStartListener(onStart);
    }

    /** 获取真正的listview */
    public ZrcListView getListView() {
        return zlistview;
    }

    /** 重置加载样式 */
    public void refresh() {
        // Load-more state is cleared first, with setLoadMoreSuccess and then stopLoadMore, before
        // a new refresh starts. The error panel is not changed here.
        tip_nodata.setVisibility(View.GONE);
        zlistview.setLoadMoreSuccess();
        zlistview.stopLoadMore();
        zlistview.refresh();
    }

    /** 停止加载 */
    public void stopLoadMore() {
        zlistview.stopLoadMore();
    }

    /** 设置加载更多完成，显示加载成功 */
    public void setLoadMoreSuccess() {
        zlistview.setLoadMoreSuccess();
    }

    /** 设置刷新成功，显示刷新成功文字 */
    public void setRefreshSuccess() {
        zlistview.setRefreshSuccess();
    }

    /** 设置刷新成功，文字自定义 */
    public void setRefreshSuccess(String msg) {
        zlistview.setRefreshSuccess(msg);
    }

    /** 设置开始加载 */
    public void startLoadMore() {
        zlistview.startLoadMore();
    }
}
