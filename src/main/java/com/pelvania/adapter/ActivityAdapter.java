/*
 * Backs a list of promotional activities with ActionModel rows. getView reuses row views through a
 * ViewHolder kept in each view's tag, fills in the title, subtitle and time range, and loads the
 * logo with Picasso from IActionManager.HTTPS_URL followed by the trimmed image path.
 */
package com.pelvania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.event.IActionManager;
import com.pelvania.model.ActionModel;
import com.pelvania.utils.AndroidKit;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 特惠活动列表
 */
public class ActivityAdapter extends BaseAdapter {

    private List<ActionModel> actList;

    private LayoutInflater inflater = null;

    /**
     * Keeps the caller's list by reference rather than copying it, so getCount and getView always
     * read that same list.
     */
    public ActivityAdapter(List<ActionModel> queryAllActionList, Context context) {
        actList = queryAllActionList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return actList.size();
    }

    @Override
    public ActionModel getItem(int position) {
        return actList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an item only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_activity_item, null);
            vh.logo = (ImageView) convertView.findViewById(R.id.act_logo);
            vh.title = (TextView) convertView.findViewById(R.id.act_title);
            vh.subtitle = (TextView) convertView.findViewById(R.id.act_subtitle);
            vh.time = (TextView) convertView.findViewById(R.id.act_time);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        ActionModel act = actList.get(position);
        vh.title.setText(act.getTitle());
        vh.subtitle.setText(act.getSubtitle());
        // Joins the two time strings with " 至 " between them; for example, A and B become "A 至 B".
        vh.time.setText(act.getBgnTime() + " 至 " + act.getEndTime());

        if (act.getLogoImg() != null && act.getLogoImg().trim().length() > 0) {
            Picasso.with(AndroidKit.getContext()).load(IActionManager.HTTPS_URL + act.getLogoImg().trim()).into(vh.logo);
        } else {
            // A recycled row may still show the previous item's logo, so a blank or missing logo
            // path clears the image.
            vh.logo.setImageDrawable(null);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView logo;
        public TextView title;
        public TextView subtitle;
        public TextView time;
    }

}
