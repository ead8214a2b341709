package com.pelvania.utils;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PayUtil {

	public static void pay(Activity activity,String tn){
		/* 参数说明： 
		  Activity context,             // 上下文 
		Class<? extends Activity> activityCls,   // 需要启动的UPPayService所在的activity的class 
		Bundle connectionCfg, 
		 IUPPayPluginCallBack plgCallBack,  // 消息的回调接口 
		String data,           //从订单接口中获取到的tn值 
		String mode            // 支付环境模式
		 */  
		Class<PayActivity> c = PayActivity.class;
		String serverMode = "01";
		UPPayAssistEx.startPayByJAR(activity, c, null, null, tn, serverMode);
	}
	
}
