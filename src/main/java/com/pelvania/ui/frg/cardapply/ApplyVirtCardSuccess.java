/*
 * Shows the confirmation screen for an online VIP card application. Once AndroidAnnotations
 * injects the views, it sets the top bar title and adds two detail rows: the card number from the
 * fragment argument with spaces inserted, and a fixed initial password.
 */
package com.pelvania.ui.frg.cardapply;

import android.util.Log;

import com.pelvania.R;
import com.pelvania.model.ApplyCardQuery;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.KVLinearLayout;
import com.pelvania.widget.TopBar2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.frgmt_apply_virtual_card_ok)
public class ApplyVirtCardSuccess extends BusFragment {

	@ViewById
	KVLinearLayout kv_a;
	@ViewById
	TopBar2 topBar;
	@FragmentArg
	ApplyCardQuery.TblWebApplyCard singleData;
	
	@AfterViews
	void calledAfterViewInjection() {
		Log.w(TAG, "----------------calledAfterViewInjection");
		topBar.setText("", "在线申请VIP卡", "");
		// singleData must be passed as a fragment argument, or getVirtualCard() throws a
		// NullPointerException here.
		kv_a.addDetailRow("卡号", GlobalUtils.addSpace2CardNumber(singleData.getVirtualCard()));
		kv_a.addDetailRow("初始密码", "123456");
	}

	
}
