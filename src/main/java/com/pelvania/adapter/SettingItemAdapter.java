/*
 * Adapts a list of plain strings to setting rows that have a label and a trailing "more" icon. A
 * string containing "#" is split into a label and a color word: RED and BLUE select those colors,
 * any other word selects black, and the icon is hidden. Strings without "#" show in black with the
 * icon visible. Rows are inflated once from settingitem_adapter, and their views are cached in a
 * ViewHolder kept as the row's tag.
 */
package com.pelvania.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvania.R;

import java.util.List;

public class SettingItemAdapter extends BaseAdapter {

    /** The m listview. */
    protected ListView mListView;
    
    protected Activity mContext;
    protected List<String> mList;

    /**
     * Instantiates a new setting item adapter.
     *
     * @param context the context
     * @param mList the m list
     */
    public SettingItemAdapter(Activity context, List<String> mList) {
        mContext = context;
        this.mList = mList;
    }
    

    @Override
    public int getCount() {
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
    	
    	String menuApi = mList.get(position);
    	ViewHolder holder = null;
        if (convertView == null) {
        	convertView = mContext.getLayoutInflater().inflate(R.layout.settingitem_adapter, null);
        	holder = new ViewHolder();
        	holder.menuTextView = (TextView) convertView.findViewById(R.id.menuTextView);
        	holder.imagemoreicon = (ImageView) convertView.findViewById(R.id.moreicon);
            convertView.setTag(holder);
            
        } else {
        	holder = (ViewHolder) convertView.getTag();
        }
            
        // Items of the form "text#COLOR" are shown in that color without the arrow icon
        if (menuApi.contains("#")) {
        	// Only the first two "#"-separated pieces are used, so "Log out#RED#x" shows "Log out"
        	// in red and "#BLUE" shows an empty label in blue.
        	String text = menuApi.split("#")[0];
        	String color = menuApi.split("#")[1];
            holder.menuTextView.setText(text);
            
            // The color word is matched case-sensitively, so "red" falls through to black.
            if (color.equals("RED")) {
            	holder.menuTextView.setTextColor(Color.RED);
            } else if (color.equals("BLUE")) {
            	holder.menuTextView.setTextColor(Color.BLUE);
            } else {
            	holder.menuTextView.setTextColor(Color.BLACK);
            }
            
            holder.imagemoreicon.setVisibility(View.INVISIBLE);
        } else {
            // Color and icon visibility are reset here because a recycled row may still carry the
            // colored text and hidden icon of an earlier "#" item.
            holder.menuTextView.setText(menuApi);
            holder.menuTextView.setTextColor(Color.BLACK);
            holder.imagemoreicon.setVisibility(View.VISIBLE);
        }
        
        return convertView;
    }

    /**
     * The Class ViewHolder.
     */
    static class ViewHolder {
        TextView menuTextView;
        ImageView imagemoreicon;
    }

}
