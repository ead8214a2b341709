package com.pelvania;

import static org.junit.Assert.*;

import android.widget.GridView;

import com.pelvania.ui.frg.HomeFragment_;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void startsOnHomeWithMenusAndTabs() throws Exception {
        HomeFragment_ home = waitScreen(HomeFragment_.class);
        GridView grid = (GridView) home.getView().findViewById(R.id.gridView);
        assertEquals(7, grid.getAdapter().getCount());
        assertNotNull(findText(activity.getWindow().getDecorView(), "登录"));
        for (String tab : new String[]{"首页", "我的卡", "商户", "活动", "更多"})
            assertNotNull(tab, findText(activity.getWindow().getDecorView(), tab));
    }
}
