/*
 * Five-tab bottom bar that highlights the chosen tab and announces tab switches on the Otto bus.
 * init registers the bar on the bus and gives each BottomMenu a HomeMenu holding its name and two
 * icons. A tab click posts that HomeMenu, and OnActive receives it, highlights the matching tab
 * and posts a fresh fragment for it. init needs the views and names already bound, and destroy
 * undoes the bus registration.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.model.HomeMenu;
import com.pelvania.ui.frg.ActFragment_;
import com.pelvania.ui.frg.CardFragment_;
import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.ui.frg.MerFragment_;
import com.pelvania.ui.frg.MoreFragment_;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewsById;
import org.androidannotations.annotations.res.StringArrayRes;

@EViewGroup(R.layout.widget_bottombar)
public class BottomBar extends RelativeLayout {

    public BottomBar(Context context) {
        super(context);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * OnActive compares posted menus against these names by index, so index i here must match tab
     * i in menus.
     */
    @StringArrayRes(R.array.menus)
    public String[] names;
    @ViewsById({R.id.home, R.id.card, R.id.merchant, R.id.active, R.id.more})
    public ArrayList<BottomMenu> menus;

    /**
     * Per-tab icons, in the same order as names and menus. With five entries each, init works for
     * at most five tabs.
     */
    public int[] focus = {R.drawable.icon1_focus, R.drawable.icon2_focus, R.drawable.icon3_focus, R.drawable.icon4_focus, R.drawable.icon5_focus};
    public int[] normal = {R.drawable.icon_1_big, R.drawable.icon_2_big, R.drawable.icon_3_big, R.drawable.icon_4_big, R.drawable.icon_5_big};

    public void init() {
        BusProvider.getInstance().register(this);

        // Example: i = 2 pairs names[2] with icon3_focus and icon_3_big on the merchant tab,
        // provided all five tabs were found.
        for (int i = 0; i < menus.size(); i++) {
            HomeMenu menu = new HomeMenu();
            menu.name = names[i];
            menu.focus = focus[i];
            menu.normal = normal[i];
            menus.get(i).init().setMyMenu(menu);
        }
    }

    public void destroy() {
        BusProvider.getInstance().unregister(this);
    }

    public void clearMenu() {
        for (int i = 0; i < menus.size(); i++) {
            menus.get(i).setActive(false);
        }
    }

    @Subscribe
    public void OnActive(HomeMenu mMenu) {
        if (mMenu == null)
            return;
        // All tabs are reset first, so a name that matches no entry leaves every tab unhighlighted
        // and posts nothing.
        clearMenu();
        if (names[0].equals(mMenu.name)) {
            menus.get(0).setActive(true);
            BusProvider.getInstance().post(HomeFragment_.builder().build());
        } else if (names[1].equals(mMenu.name)) {
            menus.get(1).setActive(true);
            BusProvider.getInstance().post(CardFragment_.builder().build());
        } else if (names[2].equals(mMenu.name)) {
            menus.get(2).setActive(true);
            BusProvider.getInstance().post(MerFragment_.builder().build());
        }else if (names[3].equals(mMenu.name)) {
            menus.get(3).setActive(true);
            BusProvider.getInstance().post(ActFragment_.builder().build());
        }else if (names[4].equals(mMenu.name)) {
            menus.get(4).setActive(true);
            BusProvider.getInstance().post(MoreFragment_.builder().build());
        }
    }

}
