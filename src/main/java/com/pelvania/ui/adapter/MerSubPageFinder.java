/*
 * Wraps a single brand page query and hands out its rows. The query is set through the public
 * field or the setter, and the page counters and getCount all report 0 whatever the content.
 */
package com.pelvania.ui.adapter;

import com.pelvania.model.BrandPageQuery;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class MerSubPageFinder implements PageFinder<BrandPageQuery.Row> {

    public BrandPageQuery brandPageQuery;

    @Override
    public int getCurrPage() {
        return 0;
    }

    @Override
    public int getMaxPage() {
        return 0;
    }

    @Override
    public List<BrandPageQuery.Row> findAll() {
        // Without a query, falls back to the rows of a new BrandPageQuery.
        if (brandPageQuery == null)
            return new BrandPageQuery().getRows();
        else
            return getBrandPageQuery().getRows();
    }

    public BrandPageQuery getBrandPageQuery() {
        return brandPageQuery;
    }

    public void setBrandPageQuery(BrandPageQuery brandPageQuery) {
        this.brandPageQuery = brandPageQuery;
    }

    @Override
    public int getCount() {
        return 0;
    }

}
