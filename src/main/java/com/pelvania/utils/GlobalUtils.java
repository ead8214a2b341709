/*
 * Static helpers shared across screens. They cover soft-keyboard control, a confirmed background
 * wipe of the image cache folder, opening the app's store page, masking and spacing card or ID
 * numbers, comparing dotted version strings, and a two-date picker that checks a range and hands
 * it on as yyyyMMdd strings. The cache wipe is the one flow with shared state. ClearBuff resets
 * the static count, getcount fills it, and then delAllFile and delFolder recurse over the tree,
 * each deleted file moving the bar by a step derived from that count. The login and card helpers
 * read the current user from the Cache singleton.
 */
package com.pelvania.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ProgressBar;

import com.pelvania.bus.cache.Cache;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GlobalUtils {
	
	/**
	 * Set to true when a cache wipe starts; nothing in this class sets it back to false.
	 */
	public static boolean isdel = false;
	 
	/**
	 * 切换输入法显示状态
	 * @param context
	 */
	public static void toggleInputMethod(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// When isActive reports false, nothing happens; otherwise the keyboard flips between shown
		// and hidden rather than being forced either way.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * 隐藏输入法
	 * @param v
	 */
	public static void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// A flag of 0 puts no condition on hiding, unlike the HIDE_NOT_ALWAYS used when
			// toggling.
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
	
	/**
	 * 显示输入法
	 * @param v
	 */
	public static void showKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, and it skips the
		// isActive check the other two helpers make.
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * Asks for confirmation first. On a worker thread it then counts and deletes everything under
	 * the cache folder, and finally returns to the UI thread to finish the bar, dismiss the
	 * progress dialog and show a toast. Only the ProgressBar's progress value is used, as the
	 * running total for delAllFile.
	 */
	public static void ClearBuff(final Activity mthis) {
		final ProgressBar progressBarO=new ProgressBar(mthis);
		final  ProgressDialog progressDialog=new ProgressDialog(mthis);
        AlertDialog.Builder b = new AlertDialog.Builder(mthis).setTitle("提示：")
                .setMessage("删除本地缓存会导致所有图片重新下载并消耗流量,是否确定要删除?");
        b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	progressDialog.setTitle("提示");
            	progressDialog.setMessage("正在清除缓存,请稍候...");
            	progressDialog.show();
            	progressBarO.setVisibility(View.VISIBLE);
            	// Deletion runs off the UI thread so a large cache does not freeze the screen; the
            	// progress dialog is already showing when the thread starts.
            	new Thread(){
        		public void run(){
            	try {
            	File cacheDir= StorageUtils.getOwnCacheDirectory(mthis, "jy/Cache/");	
            	isdel=true;
            	// count must be zeroed before getcount, because getcount only adds to the static
            	// total; otherwise a second wipe would use the previous run's total plus this one.
            	count=0;
				getcount(mthis,cacheDir.getAbsolutePath());
				delAllFile(mthis,cacheDir.getAbsolutePath(),progressBarO);
				
            	} catch (Exception e) {

 					e.printStackTrace();
 				}
            	// Runs after the try whether or not deletion threw an Exception, and the UI
            	// updates go through runOnUiThread because this is the worker thread.
            	mthis.runOnUiThread(new Runnable() {
					public void run() {
            	progressBarO.setProgress(100);
				progressBarO.setVisibility(View.GONE);
				progressDialog.dismiss();
				AndroidKit.Toast("已删除本地缓存");
					}
					});
            	};
            	}.start();
            }
        }).setNegativeButton("取消", null).create();
        b.show();
	}
	//计算所有子文件个数
	static int count = 0;
	/**
	 * Adds one to the static count for every entry below path, files and folders alike, recursing
	 * into each folder before counting it. The return value is the running total, not this subtree
	 * alone. Example: a folder holding a.jpg and sub/ with b.jpg gives 3.
	 */
	public static  int getcount(Activity mthis,String path) {

		File file = new File(path);
		File[] subFile = file.listFiles();

		for (int i = 0; i < subFile.length; i++) {
			// 判断是否为文件夹
			if (subFile[i].isDirectory()) {
				getcount(mthis,subFile[i].getAbsolutePath());
			}
		
	    	count++;
	      }
		return count;

	}
/**
 * Empties the folder at path without removing it: files are deleted directly, and subfolders are
 * emptied and then removed. Returns false if path is missing or is not a directory. Returns true
 * only when at least one subfolder was found, so a folder holding only plain files returns false.
 */
public static  boolean delAllFile(Activity mthis,String path,ProgressBar progressBarO) {//删除所有子文件
	boolean flag = false; 
	File file = new File(path); 
	if (!file.exists()) { 
		return flag; 
	} 
	if (!file.isDirectory()) { 
		return flag; 
	} 
	String[] tempList = file.list(); 
	File temp = null; 
	for (int i = 0; i < tempList.length; i++) { 
		// Avoids a doubled separator when the path already ends with one.
		if (path.endsWith(File.separator)) { 
			temp = new File(path + tempList[i]); 
		} else { 
			temp = new File(path + File.separator +  tempList[i]); 
		} 
		if (temp.isFile()) { 
			temp.delete(); 
			// Each deleted file adds 100/count+1 in integer math; with count 30 that is 3+1 = 4
			// per file. Folders raise count but not the bar, so the sum need not land on 100, and
			// ClearBuff sets 100 at the end.
			progressBarO.setProgress(progressBarO.getProgress()+100/count+1);
		}
		if (temp.isDirectory()) { 
			// File.delete removes only empty folders, so the contents are cleared first and
			// delFolder then deletes the folder itself.
			delAllFile(mthis,path+"/"+ tempList[i],progressBarO);
			delFolder(mthis,path+"/"+ tempList[i],progressBarO); 
			flag = true; 
		} 
	} 
	return flag; 
} 

/**
 * Empties folderPath through delAllFile and then deletes the folder; any exception is printed and
 * swallowed, so the caller gets no failure signal.
 */
public static void delFolder(Activity mthis,String folderPath,ProgressBar progressBarO) { 
	try { 
		delAllFile(mthis,folderPath,progressBarO); 
		String filePath = folderPath; 
		filePath = filePath.toString(); 
		File myFilePath = new File(filePath); 
		myFilePath.delete();  
	} catch (Exception e) { 
		e.printStackTrace(); 
	} 
}

public static void pingfen(Context context)
{
	try{
		// A market URI with this app's package id opens its store listing. NEW_TASK lets a
		// non-Activity context start it, and the catch absorbs the case where no app handles the
		// URI.
		Uri uri = Uri.parse("market://details?id="+ context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

/**
 * 提高视图的滚动效能，在scrollviews等对象中调用效果比较好
 * @param view
 */
public static void optimizeView(View view){
	view.setWillNotCacheDrawing(true);
	view.setDrawingCacheEnabled(false);
}

public static String getBindedVipCard()
{
	// Returns the user's VIP card, or an empty string when no user is cached or the card is null
	// or empty, so the result is never null.
	return Cache.getInstance().isEmptyUser()? "":(Cache.getInstance().getUser().getUserVipCard()!=null && Cache.getInstance().getUser().getUserVipCard().length()>0 ? Cache.getInstance().getUser().getUserVipCard(): "");
}

public static boolean isLogin()
{
	return !Cache.getInstance().isEmptyUser();
}
public static  String getBindedVipCardHalfVisibal()
{
	try {
		String physicalCardId = GlobalUtils.getBindedVipCard();
		// Keeps the first 8 characters and everything from index 14 on, putting six stars between
		// them: 6222021234567890123 becomes 62220212******90123. A value shorter than 14
		// characters, including the empty no-user case, throws and yields an empty string.
		String t1 = physicalCardId.substring(0, 8);
		String t2 = physicalCardId.substring(14);
		return t1 + "******" + t2;
	} catch (Exception e) {
		e.printStackTrace();

	}
	return "";
}

public static String getUserId()
{
	
	// Expects a cached user; unlike the helpers above, there is no isEmptyUser check here.
	return Cache.getInstance().getUser().getSingleData().getUserId();
}
public static String getCardHalfVisibal(String cardNumber)
{
	try {
		// Masks the same way as getBindedVipCardHalfVisibal, but for any number: null or anything
		// under 14 characters gives an empty string.
		String t1 = cardNumber.substring(0, 8);
		String t2 = cardNumber.substring(14);
		return t1 + "******" + t2;
	} catch (Exception e) {
		e.printStackTrace();
	}
	return "";
}

/**
 * Opens a two-date dialog seeded from cS and cE. It passes the choice to onDateSel only if both
 * years are this year or last year, the start is not after the end, and the span is at most 93
 * days; any failed check shows a toast and drops the choice.
 */
public static void showDoubleDatePicker(Context context,final Calendar cS,final Calendar cE,final onDateSelected onDateSel)
{
	  DoubleDatePickerDialog dialog = null;
	  DoubleDatePickerDialog.OnDateSetListener listener = new DoubleDatePickerDialog.OnDateSetListener() {
		  boolean hasInvoked = false;
		      @Override
		      public void onDateSet(DatePicker startDatePicker, int startYear,
		          int startMonthOfYear, int startDayOfMonth,
		          DatePicker endDatePicker, int endYear,
		          int endMonthOfYear, int endDayOfMonth) {
		      	// hasInvoked makes the listener act once per dialog: after the first call, even
		      	// one rejected below, later calls are ignored.
		      	if(hasInvoked) return;
		      	hasInvoked = true;
		      	Calendar calendar = Calendar.getInstance(Locale.CHINA);
		    	calendar.setTime(new Date());
		    	int yearStb= calendar.get(Calendar.YEAR);
		      	// With the current year Y, only Y or Y-1 pass: a year two back gives a difference
		      	// of 2, and a future year gives a negative one.
		      	if(yearStb-endYear > 1 || yearStb-endYear <0 )
		      	{
		      		AndroidKit.Toast("仅限查询2年内交易");
		      		return;
		      	}
		      	if(yearStb-startYear > 1|| yearStb-startYear <0)
		      	{ 
		      		AndroidKit.Toast("仅限查询2年内交易");
		      		return;
		      	}
		      	// Only year, month and day are set, so both calendars keep the current time of
		      	// day, which nearly cancels out in the difference below.
		      	Calendar startC  = Calendar.getInstance(Locale.CHINA);
		      	startC.set(Calendar.YEAR, startYear);
		      	startC.set(Calendar.MONTH, startMonthOfYear);
		      	startC.set(Calendar.DAY_OF_MONTH, startDayOfMonth);
		      	Date startDate = startC.getTime();
		      	Calendar endC  = Calendar.getInstance(Locale.CHINA);
		      	endC.set(Calendar.YEAR, endYear);
		      	endC.set(Calendar.MONTH, endMonthOfYear);
		      	endC.set(Calendar.DAY_OF_MONTH, endDayOfMonth);
		      	Date endDate = endC.getTime();
		      	
		      	
		      	// Whole days come from integer division of milliseconds. For example, March 1 to
		      	// June 2 of one year is 93 days and passes, while June 3 gives 94 and is rejected.
		      	long delta_day = (endDate.getTime()-startDate.getTime())/(1000*3600*24);
		      	if(delta_day<0)
		      	{
		      		AndroidKit.Toast("开始日期大于结束日期，请重新选择");
		      		return;
		      	}
		      	if(delta_day>93)
		      	{
		      		AndroidKit.Toast("查询日期范围超过3个月，请重新选择");
		      		
		      		return;
		      	}
		      	SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		      	String startStr = df.format(startDate);
		      	String endStr = df.format(endDate);
		      	onDateSel.onDateSet(startStr, endStr);
		      }
		    };
		// Months come straight from Calendar.MONTH, which is zero-based like the DatePicker months
		// the listener gets back.
		dialog = new DoubleDatePickerDialog(context,0, listener,
	        cS.get(Calendar.YEAR), cS.get(Calendar.MONTH),cS.get(Calendar.DAY_OF_MONTH),
	        cE.get(Calendar.YEAR), cE.get(Calendar.MONTH),cE.get(Calendar.DAY_OF_MONTH),
	        true);
		dialog.show();
}

/**
 * Callback for showDoubleDatePicker; it receives start and end as yyyyMMdd strings.
 */
public interface onDateSelected
{
	void onDateSet(String startDate,String endDate);
}


/**
 * Returns true only when onlineVersion is higher in the first differing dotted part, after the
 * shorter one is padded with zeros. 1.2 vs 1.2.1 compares as 1.2.0 vs 1.2.1 and gives true; 1.10
 * vs 1.9 gives false since 10 > 9. Equal strings return false at once, and a non-numeric part
 * throws NumberFormatException.
 */
static public boolean isAppNewVersion(String localVersion,String onlineVersion){

	if(localVersion.equals(onlineVersion)) {
		return false;
	}
	String []localArray = localVersion.split("\\.");
	String []onlineArray = onlineVersion.split("\\.");
	// The parts are copied into ArrayLists because Arrays.asList has a fixed size, and the padding
	// below adds elements.
	List<String> _localArray = new ArrayList<String>();
	_localArray.addAll(Arrays.asList(localArray));	
	List<String> _onlineArray = new ArrayList<String>();
	_onlineArray.addAll(Arrays.asList(onlineArray));	
	while(_localArray.size()<_onlineArray.size()) _localArray.add("0");
	while(_onlineArray.size()<_localArray.size()) _onlineArray.add("0");
	int len = _onlineArray.size();
	for(int i = 0;i!=len;++i){
		int local = Integer.parseInt(_localArray.get(i)), online = Integer.parseInt(_onlineArray.get(i));
		if(local<online) return true;
		if(local>online) return false;
	}
	return false;
}

public static String hideIdCardNumber(String orig){
	try {
		int len = orig.length();
		String s="";
		for(int i=0;i!=len;++i){
			// Stars positions len-8 through len-3, which is six characters, and keeps the last
			// two: ABCDEFGHIJKLMNOPQR becomes ABCDEFGHIJ******QR. For null, the caught exception
			// returns orig unchanged.
			if(i>=len-8&&i<=len-3)
				s+="*";
			else
				s+=orig.charAt(i);
		}
		return s;
	} catch (Exception e) {
		e.printStackTrace();
		return orig;
	}
	
}

/**
 * Builds the result from the right, putting a space before each completed group of four, with at
 * most three spaces, so any longer head stays joined. 6222021234567890123 becomes 6222021 2345
 * 6789 0123, and a 16-digit number gets the usual four groups.
 */
public static String addSpace2CardNumber(String cardNo){
    try {
            int len = cardNo.length();
            int four = 1;
            String s="";
            int fourTime = 0;
            while(len-- !=0){
                    if(four==5){
                            four = 1;
                            if(fourTime++<3)
                                    s = " "+s;
                    }
                    s=cardNo.charAt(len)+s;
                    ++four;
            }
            return s;
    } catch (Exception e) {
            e.printStackTrace();
            return cardNo;
    }
    
}
}
