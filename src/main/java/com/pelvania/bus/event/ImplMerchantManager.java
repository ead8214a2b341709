/*
 * Queries merchants page by page, filtered by area, category, radius, order, brand, location and
 * keywords, and passes the parsed list to a callback. QuerySubMerByParams copies its twelve string
 * arguments into a form map, logs them as a query string, posts them from a background AsyncTask
 * through NetUtils, and waits on get() for the JSON reply. The reply's status fields form a
 * BYinfo. Unless success equals "false", the twenty-one string fields of each row become a
 * MerchantInfo and the list goes to state.callBack; otherwise the callback receives null and the
 * BYinfo.
 */
package com.pelvania.bus.event;

import android.os.AsyncTask;
import android.util.Log;

import com.pelvania.model.MerchantInfo;
import com.pelvania.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImplMerchantManager implements IMerchantManager {

	@Override
	public void QuerySubMerByParams(String areaId, String merSortId, String radius, String order, String brandCode,
			String lat, String lng, String keyWords, String curPageNo, String pageSize, String phoneType, String imei,
			IMerchantManager.State state) throws Exception {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("areaId", areaId);
		map.put("merSortId", merSortId);
		map.put("radius", radius);
		map.put("order", order);
		map.put("brandCode", brandCode);
		map.put("lat", lat);
		map.put("lng", lng);
		map.put("keyWords", keyWords);
		map.put("curPageNo", curPageNo);
		map.put("pageSize", pageSize);
		map.put("phoneType", phoneType);
		map.put("imei", imei);
		Log.i("select===", "areaId="+areaId+"&merSortId="+merSortId+"&radius="+radius+"&order="+order+"&brandCode="+brandCode+
				"&lat="+lat+"&lng="+lng+"&keyWords="+keyWords+"&curPageNo="+curPageNo+"&pageSize="+pageSize+"&phoneType="+phoneType
				+"&imei="+imei);
		// get() blocks the calling thread until doInBackground returns; an interruption or a
		// failure inside the task surfaces as an exception through the method's throws clause.
		String jsonStr = new AsyncTaskForHttps().execute(map, "https://front.example/querySubMerByParams.action").get();
		Log.i("select===", jsonStr);
		JSONObject jsonObject = new JSONObject(jsonStr);
		String success = jsonObject.optString("success");
		String respInfo = jsonObject.optString("respInfo");
		String respCode = jsonObject.optString("respCode");
		String total = jsonObject.optString("total");
		BYinfo bYinfo = new BYinfo(success, respInfo, respCode, total);
		// A missing success key reads as "" from optString and so takes the success branch.
		if (!success.equals("false")) {
			List<MerchantInfo> list = new ArrayList<MerchantInfo>();			
			JSONArray jsonArray = jsonObject.optJSONArray("rows");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String actUrl = object.optString("actUrl");
				String activity = object.optString("activity");
				String address = object.optString("address");
				String area = object.optString("area");
				String areaName = object.optString("areaName");
				// Java forbids a local variable with a parameter's name, hence the m prefix on the
				// row's brandCode, lat and lng.
				String mBrandCode = object.optString("brandCode");
				String brandName = object.optString("brandName");
				String distance = object.optString("distance");
				String mLat = object.optString("lat");
				String mLng = object.optString("lng");
				String merLevel1 = object.optString("merLevel1");
				String merLevel1Name = object.optString("merLevel1Name");
				String merName = object.optString("merName");
				String merPic = object.optString("merPic");
				String merScore = object.optString("merScore");
				String mobilePicUrl = object.optString("mobilePicUrl");
				// No numeric conversion happens here: orderNum stays a string inside MerchantInfo,
				// and an empty or non-numeric value is passed through unchanged.
				String orderNum = object.optString("orderNum");
				String orgCode = object.optString("orgCode");
				String rcmdFlag = object.optString("rcmdFlag");
				String relMhtNum = object.optString("relMhtNum");
				String tel1 = object.optString("tel1");
				
				Log.i("select===", "distance" + distance);
				MerchantInfo param = new MerchantInfo(actUrl, activity, address, area, areaName, mBrandCode, brandName, distance,
						mLat, mLng, merLevel1, merLevel1Name, merName, merPic, merScore, mobilePicUrl, orderNum, orgCode, rcmdFlag, 
						relMhtNum, tel1);
				list.add(param);
			}
			state.callBack(list, bYinfo);
		} else {
			state.callBack(null, bYinfo);
		}
	}
	
	class AsyncTaskForHttps extends AsyncTask<Object, Void, String> {
		
		@Override
		protected String doInBackground(Object... params) {
			// The task finds its URL and form map by type among its arguments; when neither is
			// supplied, it posts to an empty path with an empty map.
			String path = "";
			Map<String, String> map = new HashMap<String, String>();
			for (Object object : params) {
				if(object instanceof String) {
					path = (String) object;
				} else if(object instanceof HashMap) {
					map = (Map<String, String>) object;
				}
			}
			
			return NetUtils.getJsonByHttpsForPost(path, map);
		}
		
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }
}
