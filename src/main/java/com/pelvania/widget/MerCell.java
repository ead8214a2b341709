/*
 * Displays one merchant category row as a swipeable pager of brand pages, with a dot indicator and
 * a title label. Both bind and rebind look up the row's BrandPageQuery by its code in the shared
 * Cache. bind builds a fresh MerSubAdapter, while rebind refreshes the adapter already on the
 * pager.
 */
package com.pelvania.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.cache.Cache;
import com.pelvania.model.AllMerSortParamQuery;
import com.pelvania.model.BrandPageQuery;
import com.pelvania.ui.adapter.MerSubAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.adapter_mer)
public class MerCell extends RelativeLayout {
    @ViewById
    ScrollExtViewPager merPager;
    @ViewById
    public TextView label;
    @ViewById
    CirclePageIndicator merIndicator;
    MerSubAdapter adapter;
    private Object obj;

    public MerCell(Context context) {
        super(context);
    }

    public MerCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MerCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void bind(AllMerSortParamQuery.Row row){
        // Clears the old page views and swaps in a new adapter, so nothing from the previously
        // bound row stays on screen.
        merPager.removeAllViews();
        adapter = null;
        adapter = new MerSubAdapter();
        BrandPageQuery bpq = Cache.getInstance().getMerPageFinder().getBpqMaps().get(row.getCode());
        adapter.Update(bpq);
        merPager.setAdapter(adapter);
        merIndicator.setViewPager(merPager);
        label.setText(row.getDisplay1());
    }

    public void rebind(AllMerSortParamQuery.Row row){
        PagerAdapter adapterCache =  merPager.getAdapter();
        // Refreshes only when bind has already set an adapter; on a pager with none this call does
        // nothing, so bind must run first. Setting the same adapter again and reattaching the
        // indicator makes both redraw for the new data.
        if(adapterCache != null){
            adapter = (MerSubAdapter)adapterCache;
            BrandPageQuery bpq = Cache.getInstance().getMerPageFinder().getBpqMaps().get(row.getCode());
            adapter.reUpdate(bpq);
            merPager.setAdapter(adapter);
            merIndicator.setViewPager(merPager);
            label.setText(row.getDisplay1());
        }
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }
    /**
     * Public entry that runs the protected onFinishInflate from outside the class.
     */
    public void onFInflate() {
        onFinishInflate();
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
