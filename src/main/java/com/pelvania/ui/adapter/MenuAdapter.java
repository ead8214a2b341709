package com.pelvania.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvania.model.MainMenu;
import com.pelvania.widget.MainMenuCell;
import com.pelvania.widget.MainMenuCell_;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 首页菜单格子
 */
@EBean
public class MenuAdapter extends BaseAdapter {

    @Bean(InMainMenuFinder.class)
    MenuFinder menuFinder;

    @RootContext
    Context context;

    private List<MainMenu> menus;

    @AfterInject
    void initAdapter() {
        menus = menuFinder.findAll();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MainMenuCell cell;
        if (view == null) {
            cell = MainMenuCell_.build(context);
        } else {
            cell = (MainMenuCell) view;
        }
        cell.bind(getItem(i));
        return cell;
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public MainMenu getItem(int i) {
        return menus.get(i);
    }

}
