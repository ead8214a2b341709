/*
 * Collects pages of transaction record query results into a single row list, in the order the
 * pages are added. currPage starts at 1 and advances once per non-empty page, and reset returns it
 * to 1 and clears rows and pages.
 */
package com.pelvania.ui.adapter;

import android.util.Log;

import com.pelvania.model.TransactionRecordsQuery;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class CardTransPageFinder implements PageFinder<TransactionRecordsQuery.Row>{
	
	private List<TransactionRecordsQuery> pages = new ArrayList<TransactionRecordsQuery>();
	private List<TransactionRecordsQuery.Row> rows = new ArrayList<TransactionRecordsQuery.Row>();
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
    public List<TransactionRecordsQuery.Row> findAll() {
        return getRows();
    }

    /**
     * A page with rows is stored, its rows are appended and currPage increases, giving true. For
     * example, currPage 3 plus a 15-row page becomes currPage 4 with 15 more rows. A zero-row page
     * leaves state unchanged and gives false.
     */
    public boolean AddPage(TransactionRecordsQuery page) {
        int stat, size = page.getRows().size();
        // Logs each incoming page size at warning level under the tag Retrofit.
        Log.w("Retrofit", size + "");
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
     * Hands out the live list itself, which the adapter indexes into directly.
     */
    public List<TransactionRecordsQuery.Row> getRows() {
        return rows;
    }


}
