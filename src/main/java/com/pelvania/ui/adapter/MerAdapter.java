/*
 * Feeds a merchant list view from the page finder held by the Cache singleton, building a new
 * MerCell or recycling the passed one for each row. It also holds one lazily built Picasso
 * instance shared by all callers, backed by a three-thread pool whose threads drop to background
 * priority before running each task.
 */
package com.pelvania.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvania.bus.cache.Cache;
import com.pelvania.model.AllMerSortParamQuery;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.ViewSpecialUtil;
import com.pelvania.widget.MerCell;
import com.pelvania.widget.MerCell_;
import com.squareup.picasso.Picasso;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MerAdapter extends BaseAdapter implements LayoutInflater.Factory {

    static Picasso picasso;
    // image loading threads run at background priority
    static ThreadFactory factory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(new MRunnable(r));
        }

        class MRunnable implements Runnable {
            Runnable r;

            public MRunnable(Runnable r) {
                this.r = r;
            }

            @Override
            public void run() {
                // setThreadPriority with only a priority applies to the calling thread, so it has
                // to run here inside the pool thread rather than in newThread.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }
    };

    public static Picasso getPicassoInstance() {
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(AndroidKit.getContext());
            // Core and max size are both 3 with an unbounded queue, so extra image requests wait
            // in the queue instead of adding threads.
            ExecutorService exec = new ThreadPoolExecutor(3, 3, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), factory);
            builder.executor(exec);
            picasso = builder.build();
        }
        return picasso;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Returning null leaves view creation to the inflater's default handling.
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MerCell cell;
        if (view == null) {
            cell = MerCell_.build(AndroidKit.getContext());
        } else {
            cell = (MerCell) view;
        }
        AllMerSortParamQuery.Row row = getItem(i);
        // A recycled cell takes rebind, while a newly built one takes bind.
        if (view != null) {
            cell.rebind(row);
        } else {
            cell.bind(row);
        }
        ViewSpecialUtil.optimizeView(cell);
        return cell;
    }

    @Override
    public int getCount() {
        return Cache.getInstance().getMerPageFinder().getCount();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public AllMerSortParamQuery.Row getItem(int i) {
        // Indexes straight into findAll, so every position from 0 to getCount minus one must exist
        // in that list.
        return Cache.getInstance().getMerPageFinder().findAll().get(i);
    }

}
