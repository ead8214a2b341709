/*
 * Adapts a list of SettingMenu entries to list rows that each show an icon and a label. Rows are
 * inflated once from settingmenu_adapter, their views are cached in a ViewHolder kept as the row's
 * tag, and reused rows are refilled from the entry at the requested position.
 */
package com.pelvania.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.model.SettingMenu;

import java.util.List;

/**
 * The Class SettingAdapter.
 */
public class SettingAdapter extends BaseAdapter {

    /** The m listview. */
    protected ListView mListView;
    
    protected FragmentActivity mContext;
    protected List<SettingMenu> mList;

    /**
     * Instantiates a new setting adapter.
     *
     * @param context the context
     * @param mList the m list
     */
    public SettingAdapter(FragmentActivity context, List<SettingMenu> mList) {
        mContext = context;
        this.mList = mList;
    }
    

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view asks getView for no position in
        // that case.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	SettingMenu menuApi = mList.get(position);
    	ViewHolder holder = null;
        if (convertView == null) {
        	convertView = mContext.getLayoutInflater().inflate(R.layout.settingmenu_adapter, null);
        	holder = new ViewHolder();
        	holder.iconImage = (ImageView) convertView.findViewById(R.id.focusImageView);
        	holder.menuTextView = (TextView) convertView.findViewById(R.id.menuTextView);
            convertView.setTag(holder);
            
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
            
        // Text and icon are both set on every call because a recycled row still shows the values
        // of the entry it last displayed.
        holder.menuTextView.setText(menuApi.getSettingName());
        
        // setImageResource takes a resource id, so getSettingIcon must supply a drawable resource
        // id rather than an image.
        holder.iconImage.setImageResource(menuApi.getSettingIcon());

        return convertView;
    }

    /**
     * The Class ViewHolder.
     */
    static class ViewHolder {
        TextView menuTextView;
        ImageView iconImage;

    }

}
