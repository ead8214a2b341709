/*
 * List adapter that shows bill order history rows, holding no rows of its own: every count and
 * item is read from the injected BillOrderHisPageFinder, so rows appended there become the
 * adapter's data. Each visible row is a BillOrderHisCell bound to one row.
 */
package com.pelvania.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvania.model.BillOrderHisQuery;
import com.pelvania.widget.BillOrderHisCell;
import com.pelvania.widget.BillOrderHisCell_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class BillOrderHisAdapter extends BaseAdapter{
	 @RootContext
	 public Context context;
	 
	 @Bean(BillOrderHisPageFinder.class)
	 public BillOrderHisPageFinder finder;
	 
	 
	 @AfterInject
	 void initAdapter() {
		 
	 }
	 
	 @Override
	    public View getView(final int i, View view, ViewGroup viewGroup) {
	        BillOrderHisCell cell;
	        // A recycled view is cast straight to BillOrderHisCell, so every view handed back must
	        // have come from this method. A null view builds a new cell from the root context.
	        if (view == null) {
	            cell = BillOrderHisCell_.build(context);
	        } else {
	            cell = (BillOrderHisCell) view;
	        }
	        cell.bind(getItem(i));
	        return cell;
	    }
	 
	 @Override
	    public int getCount() {
	        return finder.getCount();
	    }

	    @Override
	    public long getItemId(int i) {
	        return i;
	    }

	    @Override
	    public BillOrderHisQuery.Row getItem(int i) {
	        // Index i maps directly into the finder's flat row list, so i must be below
	        // getCount().
	        return finder.getRows().get(i);
	    }

}
