/*
 * Builds Retrofit Api clients for a host that can be switched at runtime, and adds the stored
 * session cookie to their requests through one shared interceptor; setCookie changes what later
 * requests send, and toggleUrl changes the host used by later createApi calls.
 */
package com.pelvania.rest;

import android.text.TextUtils;

import com.pelvania.Config;
import com.pelvania.utils.AndroidKit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RetrofitUtils {
    private static String HOST = System.getProperty("pelvania.host", "https://cardapp.example");//生产
    //带上cookie
	private static String cookie ="";
	
    private static final RequestInterceptor COOKIES_REQUEST_INTERCEPTOR = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
        	// A null or empty cookie sends no Cookie header.
        	if(!TextUtils.isEmpty(getCookie())){
        		  request.addHeader("Cookie", getCookie());
        	}
        }
    };
    
	public static String getCookie() {
		return cookie;
	}
	
	//切换正式和测试环境
	public static void toggleUrl(){
		// Any host other than the test address, including a custom pelvania.host value, switches
		// to production.
		HOST=HOST.equals("https://192.168.89.148:8443/iccapp.gate")?"https://cardapp.example"
				:"https://192.168.89.148:8443/iccapp.gate";
		AndroidKit.Toast((HOST.equals("https://192.168.89.148:8443/iccapp.gate"))?"测试环境":"正式环境");
	}
	

	
	public static void setCookie(String cookie) {
		RetrofitUtils.cookie = cookie;
	}
	
	public static Api  createApi(String host) {
		RestAdapter.Builder builder = new RestAdapter.Builder();
        builder.setEndpoint(host);
        builder.setClient(new OkClient(OkHttpUtils.getInstance()));
        builder.setRequestInterceptor(COOKIES_REQUEST_INTERCEPTOR);
        // Full request and response logging only when Config.DEBUG is set.
        builder.setLogLevel(Config.DEBUG?RestAdapter.LogLevel.FULL:RestAdapter.LogLevel.NONE);
        RestAdapter ra =builder.build();
        return ra.create(Api.class);
	}
	
    public static Api createApi() {
       // HOST is read at call time, so an Api built before toggleUrl keeps its old endpoint.
       return  createApi(HOST);
    }

	public static String getHOST() {
		return HOST;
	}
}
