/*
 * Contract for a source that returns the full list of main menu entries.
 */
package com.pelvania.ui.adapter;

import com.pelvania.model.MainMenu;

import java.util.List;

public interface MenuFinder {
	
	List<MainMenu> findAll();

}
