/*
 * Holds one merchant sort-parameter query result and serves its rows through the PageFinder
 * contract. It also keeps two string-keyed maps that callers fill and read through the getters. No
 * paging is tracked here: current and maximum page both report 0.
 */
package com.pelvania.ui.adapter;

import com.pelvania.model.AllMerSortParamQuery;
import com.pelvania.model.BrandPageQuery;

import java.util.HashMap;
import java.util.List;

public class MerPageFinder implements PageFinder<AllMerSortParamQuery.Row> {

    private AllMerSortParamQuery allMerSortParamQuery;
    private HashMap<String, BrandPageQuery> bpqMaps = new HashMap<>();
    private HashMap<String, String> bpgQuestMap = new HashMap<>();

    public MerPageFinder() {
    }

    @Override
    public int getCurrPage() {
        return 0;
    }

    @Override
    public int getMaxPage() {
        return 0;
    }

    @Override
    public List<AllMerSortParamQuery.Row> findAll() {
        // With no query set, returns whatever a new AllMerSortParamQuery reports as its rows,
        // instead of touching a null query.
        if (getAllMerSortParamQuery() == null)
            return new AllMerSortParamQuery().getRows();
        else
            return getAllMerSortParamQuery().getRows();
    }

    public AllMerSortParamQuery getAllMerSortParamQuery() {
        return allMerSortParamQuery;
    }

    public void setAllMerSortParamQuery(AllMerSortParamQuery allMerSortParamQuery) {
        this.allMerSortParamQuery = allMerSortParamQuery;
    }

    /**
     * Returns the map itself, so entries callers put in stay in this finder.
     */
    public HashMap<String, BrandPageQuery> getBpqMaps(){
        return bpqMaps;
    }

    public HashMap<String, String> getBpgQuestMap(){
        return bpgQuestMap;
    }


    @Override
    public int getCount() {
        // Gives 0 when no query is set, else the row count of the held query.
        return (allMerSortParamQuery == null) ? 0 : allMerSortParamQuery.getRows().size();
    }

}
