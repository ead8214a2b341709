/*
 * Contract shared by the page finders: paging position, page limit, all rows held, and their
 * count.
 */
package com.pelvania.ui.adapter;

import java.util.List;

public interface PageFinder<T> {

    public int getCurrPage();

    public int getMaxPage();

    public List<T> findAll();

    public int getCount();

}
