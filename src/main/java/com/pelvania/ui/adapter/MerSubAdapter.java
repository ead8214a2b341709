/*
 * Pages a brand list through a ViewPager at four rows per page, using MerSubCell views drawn from
 * a deque shared by all instances. Update rebuilds the page list, and reUpdate resizes it,
 * returning surplus cells to the deque. Cells in subs double as the pager's item keys.
 */
package com.pelvania.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.model.BrandPageQuery;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.ViewSpecialUtil;
import com.pelvania.widget.MerSubCell;
import com.pelvania.widget.MerSubCell_;
import com.nostra13.universalimageloader.core.assist.deque.LinkedBlockingDeque;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MerSubAdapter extends PagerAdapter implements IconPagerAdapter {

    /**
     * Static, so cells returned by one adapter can be taken by any other.
     */
    static LinkedBlockingDeque<MerSubCell> cache = new LinkedBlockingDeque<>();
    BrandPageQuery brandPageQuery;
    List<MerSubCell> subs = new ArrayList<>();

    public MerSubAdapter() {
    }

    // reuses a cached cell, or builds a new one when the cache is empty
    public MerSubCell getScrapView() {
        MerSubCell t = null;
        try {
            // removeFirst throws when the deque is empty; the empty catch leaves t null, so a cell
            // is built below.
            t = cache.removeFirst();
        } catch (Exception e) { }
        if (t == null)
            t = MerSubCell_.build(AndroidKit.getContext());
        return t;
    }

    public void throwScrapView(MerSubCell t) {
        cache.addLast(t);
    }

    public void Update(BrandPageQuery brandPageQuery) {
        subs.clear();
        if (brandPageQuery != null) {
            this.brandPageQuery = brandPageQuery;
            int valid = brandPageQuery.getRows().size();
            // Ceiling division by four: 9 rows give (9+3)/4 = 3 pages, 8 rows give 2, and no rows
            // give 0.
            int count = (valid + 3) / 4;
            for (int i = 0; i < count; i++) {
                MerSubCell m = getScrapView();
                m.lazyBind(i, brandPageQuery);
                ViewSpecialUtil.optimizeView(m);
                subs.add(m);
            }
        }
    }

    public void reUpdate(BrandPageQuery brandPageQuery) {
        if (brandPageQuery != null) {
            int valid = brandPageQuery.getRows().size();
            int count = (valid + 3) / 4;
            while (subs.size() < count)
                subs.add(getScrapView());
            while (subs.size() > count)
                throwScrapView(subs.remove(subs.size() - 1));
            for (int i = 0; i < count; i++) {
                MerSubCell m = subs.get(i);
                if (m == null)
                    Log.e(getClass().getSimpleName(), "出错了");
                else
                    m.lazyBind(i, brandPageQuery);
            }
        }
    }

    @Override
    public int getIconResId(int index) {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the cell itself, so an identity comparison is enough.
        return view == o;
    }

    @Override
    public int getCount() {
        return subs.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // After a shrink the position can lie past the end of subs, so the view passed in is
            // removed directly.
            if (subs.size() - 1 < position) {
                container.removeView((View) object);
                return;
            }
            MerSubCell m = subs.get(position);
            container.removeView(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MerSubCell m = subs.get(position);
        // Binds data only while hasActived reports false, so showing an already active page again
        // skips it.
        if (!m.hasActived()) {
            m.activeBindData();
        }
        container.addView(m);
        return m;
    }

}
