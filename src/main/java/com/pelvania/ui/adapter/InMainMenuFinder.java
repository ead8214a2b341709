/*
 * Supplies the fixed main-menu entries, each pairing a drawable resource with a label, and builds
 * a new list on every findAll call.
 */
package com.pelvania.ui.adapter;

import com.pelvania.R;
import com.pelvania.model.MainMenu;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class InMainMenuFinder  implements MenuFinder{
	 @Override
	    public List<MainMenu> findAll() {
	        List<MainMenu> list = new ArrayList<>();
	        // Entries keep insertion order, which differs from the order of the drawable numbers.
	        list.add(new MainMenu(R.drawable.menu2, "刷卡商铺"));
	        list.add(new MainMenu(R.drawable.menu3, "特惠活动"));
	        list.add(new MainMenu(R.drawable.menu8, "余额转移"));
	        list.add(new MainMenu(R.drawable.menu9, "余额查询"));
	        list.add(new MainMenu(R.drawable.menu1, "我要买卡"));
	        list.add(new MainMenu(R.drawable.menu4, "水电煤"));
	        list.add(new MainMenu(R.drawable.menu5, "申请VIP卡"));
	        return list;
	    }


}
