/*
 * Accumulates pages of bill order history query results into one flat row list that the adapter
 * reads by index. currPage starts at 1 and counts the non-empty pages added, and reset empties
 * everything for a fresh load.
 */
package com.pelvania.ui.adapter;

import com.pelvania.model.BillOrderHisQuery;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class BillOrderHisPageFinder implements PageFinder<BillOrderHisQuery.Row> {
	
	 private List<BillOrderHisQuery> pages = new ArrayList<BillOrderHisQuery>();
	 private List<BillOrderHisQuery.Row> rows = new ArrayList<BillOrderHisQuery.Row>();
	 private int currPage = 1;
	 private int maxPage = 10;
	 
	 @Override
	    public int getCurrPage() {
	        return currPage;
	    }

	    @Override
	    public int getMaxPage() {
	        return maxPage;
	    }

	    @Override
	    public List<BillOrderHisQuery.Row> findAll() {
	        return getRows();
	    }

	    /**
	     * Appends a page only if it has rows and then bumps currPage. For example, from currPage
	     * 1, adding a 20-row page gives 20 rows and currPage 2. An empty page changes nothing and
	     * returns false.
	     */
	    public boolean AddPage(BillOrderHisQuery page) {
	        int stat, size = page.getRows().size();
	        if (size > 0) {
	            pages.add(page);
	            stat = 1;
	            currPage++;
	            for (int i = 0; i < size; i++) {
	                rows.add(page.getRows().get(i));
	            }
	        } else {
	            stat = 0;
	        }
	        return (stat == 1);
	    }

	    public void reset() {
	        currPage = 1;
	        rows.clear();
	        pages.clear();
	    }

	    @Override
	    public int getCount() {
	        return getRows().size();
	    }

	    /**
	     * Returns the live list rather than a copy, so the adapter sees rows as soon as they are
	     * added.
	     */
	    public List<BillOrderHisQuery.Row> getRows() {
	        return rows;
	    }

}
