/*
 * Builds a fixed six-entry menu once the views are injected, shows it in settinglist through
 * SettingAdapter, and routes each tap by comparing the tapped item's name with the same literal
 * labels used to build it. Because the labels are the only link between building and routing,
 * changing one label means changing its matching equals check too. Most entries open an activity.
 * The rating entry calls GlobalUtils instead, and the payment-limit entry is gated on a logged-in
 * user with a bound card.
 */
package com.pelvania.ui.frg;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ListView;

import com.pelvania.R;
import com.pelvania.adapter.SettingAdapter;
import com.pelvania.bus.cache.Cache;
import com.pelvania.model.SettingMenu;
import com.pelvania.settingactivity.BuyCardActivity_;
import com.pelvania.settingactivity.PayLmtSetActivity_;
import com.pelvania.settingactivity.QuestionDetailActivity_;
import com.pelvania.settingactivity.QuestionsActivity_;
import com.pelvania.settingactivity.SystemSettingActivity_;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.TopBar2;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EFragment(R.layout.fragment_more)
public class MoreFragment extends BusFragment {
	SettingAdapter adapter;
	@ViewById
	TopBar2 topBar;
	@DrawableRes(R.drawable.titlecardlogo)
	Drawable logo;
	@ViewById
	ListView settinglist;
	/**
	 * Kept across view re-creation; the clear at the start of the view setup stops a second run
	 * from duplicating every entry.
	 */
	List<SettingMenu> lismenu = new ArrayList<SettingMenu>();

    @AfterInject
    void calledAfterInjection() {
	}
	@AfterViews
	void calledAfterViewInjection() {
		topBar.setText("", "更多", "");
		// Strips any compound drawables from the bar's prev view, so it shows no icon on this
		// page.
		topBar.prev.setCompoundDrawables(null,null,null,null);
		lismenu.clear();
		SettingMenu sttt = new SettingMenu();
		sttt.setSettingIcon(R.drawable.icon_about_3_big);
		sttt.setSettingName("常见问题");
		lismenu.add(sttt);

		SettingMenu sttt1 = new SettingMenu();
		sttt1.setSettingIcon(R.drawable.icon_about_5_big);
		sttt1.setSettingName("系统设置");
		lismenu.add(sttt1);


		SettingMenu sttt2 = new SettingMenu();
		sttt2.setSettingIcon(R.drawable.icon_about_6_big);
		sttt2.setSettingName("给我们评分");
		lismenu.add(sttt2);

		SettingMenu sttt3 = new SettingMenu();
		sttt3.setSettingIcon(R.drawable.icon_about_8_big);
		sttt3.setSettingName("联系我们");
		lismenu.add(sttt3);

		SettingMenu sttt4 = new SettingMenu();
		sttt4.setSettingIcon(R.drawable.icon_about_4_big);
		sttt4.setSettingName("购卡须知");
		lismenu.add(sttt4);
		SettingMenu sttt5 = new SettingMenu();
		sttt5.setSettingIcon(R.drawable.icon_about_5_big);
		sttt5.setSettingName("小额支付限额");
		lismenu.add(sttt5);
		
		// The order of the adds above is the order the rows appear in the list.
		adapter = new SettingAdapter(getActivity(),lismenu);
		settinglist.setAdapter(adapter);
	}
	
	@ItemClick
	void settinglistItemClicked(SettingMenu selectedItem){
		Log.i("select===", selectedItem.getSettingName());
		String settingname = selectedItem.getSettingName();
		// The checks are separate ifs, but the labels are distinct, so at most one branch runs per
		// tap.
		if(settingname.equals("常见问题")){
			//常见问题
		
			Intent intent = new Intent();
			intent.setClass(getActivity(), QuestionsActivity_.class);
			startActivity(intent);
		}
		if(settingname.equals("系统设置")){
			//系统设置
		
			Intent intent = new Intent();
			intent.setClass(getActivity(), SystemSettingActivity_.class);
			startActivity(intent);
		}
		if(settingname.equals("给我们评分")){
			//给我们评分
			GlobalUtils.pingfen(getActivity());
		}
		if(settingname.equals("联系我们")){
			//联系我们
			
			Intent intent = new Intent();
			// The receiving activity has to read this exact key, "contractus", to tell this launch
			// apart.
			intent.putExtra("contractus", "contactus");
			intent.setClass(getActivity(), QuestionDetailActivity_.class);
			startActivity(intent);
		}
		if(settingname.equals("购卡须知")){
			//购卡须知
	
			Intent intent = new Intent();
			intent.setClass(getActivity(), BuyCardActivity_.class);
			startActivity(intent);
		}
		if(settingname.equals("小额支付限额")){
			//小额支付限额
			 if(Cache.getInstance().isEmptyUser()){
	        	   AndroidKit.Toast("请登录后操作");
	           }else if(GlobalUtils.getBindedVipCardHalfVisibal().equals("")){
	        	   AndroidKit.Toast("您尚未绑定VIP卡");
	           }else{
	   			Intent intent = new Intent();
				intent.setClass(getActivity(), PayLmtSetActivity_.class);
				startActivity(intent);
	           }
		}
	}
}
