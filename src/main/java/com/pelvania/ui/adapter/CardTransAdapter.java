/*
 * List adapter for card transaction records that keeps no rows itself and reads the count and each
 * item from the injected CardTransPageFinder. Each visible row is a CardTransCell bound to one
 * TransactionRecordsQuery.Row.
 */
package com.pelvania.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvania.model.TransactionRecordsQuery;
import com.pelvania.widget.CardTransCell;
import com.pelvania.widget.CardTransCell_;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class CardTransAdapter  extends BaseAdapter{
	
	 @RootContext
	 public Context context;
	 
	 @Bean(CardTransPageFinder.class)
	 public CardTransPageFinder finder;
	 
	 
	 @AfterInject
	 void initAdapter() {
		 
	 }
	 
	 @Override
	    public View getView(final int i, View view, ViewGroup viewGroup) {
	        CardTransCell cell;
	        // A non-null view is cast to CardTransCell, which holds only if every recycled view
	        // was built here. Otherwise a new cell is created from the root context.
	        if (view == null) {
	            cell = CardTransCell_.build(context);
	        } else {
	            cell = (CardTransCell) view;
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
	    public TransactionRecordsQuery.Row getItem(int i) {
	        // Position i indexes the finder's accumulated rows and must be below getCount().
	        return finder.getRows().get(i);
	    }


}
