/*
 * Binds a list of merchant records to list rows that show each merchant's name, first-level
 * category name, address and picture. getCount and getItem read straight from the list given to
 * the constructor. getView inflates a row once, caches its child views in a ViewHolder stored as
 * the row's tag, and refills those cached views on every call, including reused rows. Pictures
 * load asynchronously through Picasso from a URL built from the server host plus the record's
 * relative picture path.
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
import com.pelvania.model.SubMerByParamsQuery;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.utils.AndroidKit;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MerchantAdapter extends BaseAdapter {  
	  
    private List<SubMerByParamsQuery.MerchantInfo> MerListAll;  
	private String TAG = "MerchantAdapter";
  
    private LayoutInflater inflater = null;  
  
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear here
     * once the list view is refreshed.
     */
    public MerchantAdapter(List<SubMerByParamsQuery.MerchantInfo> queryAllMersList,Context context){  
    	MerListAll = queryAllMersList;
        inflater = LayoutInflater.from(context);
    }  
    
    @Override  
    public int getCount() {  
       return MerListAll.size();
    }

    @Override  
    public Object getItem(int position) {  
        return MerListAll.get(position);
    }  
  
    @Override  
    public long getItemId(int position) {  
        return position;  
    }  
  
    @Override  
    public View getView(int position, View convertView, ViewGroup parent) {  
        ViewHolder vh = null;
        
        try {
        	if (convertView == null) {  
        		vh = new ViewHolder();
        		convertView = inflater.inflate(R.layout.activity_merchant_item, null);
        		vh.imageView = (ImageView) convertView.findViewById(R.id.merchantImageView);
        		vh.merName = (TextView) convertView.findViewById(R.id.merName);
        		vh.merLevel1Name = (TextView) convertView.findViewById(R.id.merLevel1Name);
        		vh.address = (TextView) convertView.findViewById(R.id.merchant_address);
        		vh.juli = (TextView) convertView.findViewById(R.id.juli);
        		convertView.setTag(vh);
        	} else {  
        		vh = (ViewHolder)convertView.getTag();
        	}  
        	vh.merName.setText(MerListAll.get(position).getMerName());
        	vh.merLevel1Name.setText(MerListAll.get(position).getMerLevel1Name());
        	vh.address.setText(MerListAll.get(position).getAddress());
        
        	// A null, empty or all-whitespace merPic goes to the else branch; otherwise the path
        	// is appended to the host, so merPic "pic/1.jpg" loads RetrofitUtils.getHOST()
        	// followed by "pic/1.jpg".
        	if(MerListAll.get(position).getMerPic() != null && MerListAll.get(position).getMerPic().trim().length() > 0) {
        		String path = RetrofitUtils.getHOST() + MerListAll.get(position).getMerPic();
        		Picasso.with(AndroidKit.getContext()).load(path).into(vh.imageView);
        	} else {
        		// Clearing the image matters for reused rows, which would otherwise keep showing
        		// the previous merchant's picture.
        		vh.imageView.setImageDrawable(null);
        	}
        	
        	
        } catch(Exception e) {
        	// Any exception while filling the row is printed and swallowed, and the method still
        	// returns convertView.
        	e.printStackTrace();
        }
        return convertView;  
    }  
    
    public class ViewHolder {
    	public ImageView imageView;
    	public TextView merName;
    	public TextView merLevel1Name;
    	public TextView address;
    	public TextView juli;
    }

}
