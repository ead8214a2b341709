/*
 * Fetches one page of activities from the server and passes the parsed result to a callback
 * supplied by the caller. QueryActivity puts the paging and device parameters into a map and posts
 * them through an AsyncTask that calls NetUtils on a background thread. It then blocks on get()
 * until the JSON text returns. The reply's status fields become a BYinfo; unless success is
 * "false", each row becomes an ActionModel and the list goes to state.callBack, otherwise the
 * callback gets null.
 */
package com.pelvania.bus.event;

import android.os.AsyncTask;

import com.pelvania.model.ActionModel;
import com.pelvania.utils.NetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImplActionManager implements IActionManager {

	@Override
	public void QueryActivity(String curPageNo, String pageSize, String phoneType, String imei, IActionManager.State state) throws Exception {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("curPageNo", curPageNo);
		map.put("pageSize", pageSize);
		map.put("phoneType", phoneType);
		map.put("imei", imei);
		// HTTPS_URL is not declared in this class, so it comes from IActionManager. get() makes
		// the call synchronous, and its InterruptedException or ExecutionException propagates out
		// through the throws clause.
		String jsonStr = new AsyncTaskForHttps().execute(map, HTTPS_URL+"/queryActivityPage.action").get();
		JSONObject jsonObject = new JSONObject(jsonStr);
		String success = jsonObject.optString("success");
		String respInfo = jsonObject.optString("respInfo");
		String respCode = jsonObject.optString("respCode");
		String total = jsonObject.optString("total");
		BYinfo bYinfo = new BYinfo(success, respInfo, respCode, total);
		// optString yields "" for a missing key, so a reply without a success field is handled
		// like a successful one.
		if (!success.equals("false")) {
			List<ActionModel> list = new ArrayList<ActionModel>();			
			JSONArray jsonArray = jsonObject.optJSONArray("rows");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				String actId = object.optString("actId");
				String title = object.optString("title");
				String subtitle = object.optString("subtitle");
				String logoImg = object.optString("logoImg");
				String bannerImg = object.optString("bannerImg");
				String actUrl = object.optString("actUrl");
				String rcmdFlag = object.optString("rcmdFlag");
				String orderNum = object.optString("orderNum");
				String bgnTime = object.optString("bgnTime");
				String endTime = object.optString("endTime");

				// orderNum must parse as an int; a missing field gives "", and Integer.parseInt
				// then throws NumberFormatException out of QueryActivity.
				ActionModel param = new ActionModel(actId, title, subtitle, logoImg, bannerImg, actUrl, rcmdFlag, 
						Integer.parseInt(orderNum), bgnTime, endTime);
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
			String path = "";
			Map<String, String> map = new HashMap<String, String>();
			// Arguments are recognised by type, not position: the String becomes the URL and the
			// HashMap the form fields, so execute(map, url) and execute(url, map) behave the same.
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
