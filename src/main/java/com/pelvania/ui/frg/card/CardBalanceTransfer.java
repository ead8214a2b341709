/*
 * Shows a form for moving balance from one card to another, checks the inputs on the UI thread,
 * then sends the transfer request from a background thread. The click handler checks fields in a
 * fixed order and stops at the first failure with a toast. Only when every check passes does it
 * post SHOWDIALOG and call the background request. The result model is handled from the Otto bus
 * in onCardBalanceTransfer, which posts DISMISSDIALOG and shows the response text in a nested
 * dialog fragment. The inbound card field is prefilled from the cached user's VIP card when one
 * exists.
 */
package com.pelvania.ui.frg.card;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.method.DialerKeyListener;
import android.util.Log;
import android.widget.Toast;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.CardBalanceTransferProduce;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.Input;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_cardbalancetransfer)
public class CardBalanceTransfer extends BusFragment{
	@ViewById
	TopBar2 topBar;
	@ViewById
	Input cardInNumber;
	@ViewById
	Input confirmCardInNumber;
	@ViewById
	Input cardOutNumber;
	@ViewById
	Input cardOutPassword;
	@ViewById
	Input sum;
	
	/**
	 * Runs once injection finishes, before any view is bound, and sets the inherited TAG to the
	 * runtime class name.
	 */
	@AfterInject
	void calledAfterInjection(){
		TAG = getClass().getName();
	}
	
	@AfterViews
	void calledAfterViewInjection(){
		topBar.setText("", "卡余额转移", "");
		cardInNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_incardnum)+":", "", "962233", getResources().getString(R.string.error_strempty));
		confirmCardInNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_confirmcardnum)+":", "", "962233", getResources().getString(R.string.error_strempty));
		sum.setText(R.drawable.icon_vercode, getResources().getString(R.string.label_sum)+":", "金额", "", getResources().getString(R.string.error_strempty));
		cardInNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		confirmCardInNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardOutNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardOutPassword.editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		cardOutNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_outcardnum)+":", "", "962233", getResources().getString(R.string.error_strempty));
		cardOutPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_outcardpwd)+":", "转出卡密码", "", getResources().getString(R.string.error_strempty));
		// DialerKeyListener limits accepted keys to the dialer character set, so the password
		// field takes digits and dialer symbols.
		cardOutPassword.editText.setKeyListener(DialerKeyListener.getInstance());
		// Prefills only when a cached user exists and its VIP card is non-null and non-empty.
		if(!Cache.getInstance().isEmptyUser()&&Cache.getInstance().getUser().getUserVipCard()!=null&&Cache.getInstance().getUser().getUserVipCard().length()>0){
			cardInNumber.editText.setText(Cache.getInstance().getUser().getUserVipCard());
		}
	}
	
	/**
	 * Checks run in this order: inbound card, confirmation, amount, outbound card, password. The
	 * first failure shows one toast and nothing is sent. Card numbers must be exactly 18
	 * characters and the password 1 to 6, while the amount only has to be non-empty at this stage.
	 */
	@Click(R.id.query)
	public void onClick() {
		String cardinstr = cardInNumber.editText.getText().toString();
		String cardinstrconfirm = confirmCardInNumber.editText.getText().toString();
		String sumstr = sum.editText.getText().toString();
		String cardOutstr = cardOutNumber.editText.getText().toString();
		String cardoutpwdstr = cardOutPassword.editText.getText().toString();
		if(cardinstr==null||cardinstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"转入卡号没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(cardinstr.length()!=18){
			AndroidKit.Toast("转入卡号必须为18位");
		}else if(cardinstrconfirm==null||cardinstrconfirm.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"确认卡号没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(cardinstrconfirm.length()!=18){
			AndroidKit.Toast("确认卡号必须为18位");
		}else if(sumstr==null||sumstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"金额没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(cardOutstr==null||cardOutstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"转出卡号没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(cardOutstr.length()!=18){
			AndroidKit.Toast("转出卡号必须为18位");
		}else if(cardoutpwdstr==null||cardoutpwdstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"转出卡密码没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(cardoutpwdstr.length()>6){
			AndroidKit.Toast("转出卡密码不能大于6位");
		}else{
			// The two inbound numbers are compared only after both passed the length checks, so
			// two different 18-digit strings reach this point and are rejected here.
			if(!cardinstr.equals(cardinstrconfirm)){
				Toast.makeText(getActivity().getApplicationContext(),
						"两次输入的转入卡号不一致", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// The parsed value is thrown away; the parse only rejects text such as "1.2.3" before
			// the loading dialog is shown.
			try {
				Float.parseFloat(sumstr);
			} catch (NumberFormatException e) {
				AndroidKit.Toast("金额格式不正确");
				return;
			}
			// SHOWDIALOG is posted before the request so that the DISMISSDIALOG posted in
			// onCardBalanceTransfer closes it.
			BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
			doCardTransferBalance();
		}		
	}
	@Background
    public void doCardTransferBalance() {
		String amountstr = sum.getValue();
		// amount is sent in cents
		float tempvalue = 100.0f*Float.parseFloat(amountstr);
		// Math.round turns the float into whole cents, e.g. "12.34" gives 1234 and "0.5" gives 50.
		// The server receives that number as a decimal string.
		int realyamount = Math.round(tempvalue);
        Api api = RetrofitUtils.createApi();
        // Arguments go out as outbound card, password, inbound card, amount in cents, then the
        // value of AndroidKit.getIMEI(). A new CardBalanceTransferProduce is passed as the call's
        // callback.
        api.doBalanceTransfer(cardOutNumber.getValue(), cardOutPassword.getValue(), cardInNumber.getValue(), ""+realyamount, AndroidKit.getIMEI(), new CardBalanceTransferProduce());
    }
	 /**
	  * Otto delivers the transfer result here. The handler first posts DISMISSDIALOG to close the
	  * dialog opened in onClick, then shows respInfo. Code "00" and any other code lead to the
	  * same dialog.
	  */
	 @Subscribe
	    public void onCardBalanceTransfer(com.pelvania.model.CardBalanceTransfer query) {
		 	Log.i("select===", query.getRespInfo());
	    	BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));

	    	if(query.getRespCode().equals("00")){
	    		DialogFragment newFragment = MyAlertDialogFragment.newInstance(query.getRespInfo());
	            newFragment.show(getChildFragmentManager(), "dialog");
	    	}else{
	    		DialogFragment newFragment = MyAlertDialogFragment.newInstance(query.getRespInfo());
	            newFragment.show(getChildFragmentManager(), "dialog");
	    	}
	      }
	    
	 /**
	  * Dialog that shows one message as its title, with a single close button.
	  */
	 public static class MyAlertDialogFragment extends DialogFragment {

	        /**
	         * The title travels in the arguments Bundle rather than a field, so it is still there
	         * when the framework recreates the fragment.
	         */
	        public static MyAlertDialogFragment newInstance(String title) {
	        	MyAlertDialogFragment frag = new MyAlertDialogFragment();
	            Bundle args = new Bundle();
	            args.putString("title", title);
	            frag.setArguments(args);
	            return frag;
	        }
	        @Override
	        public Dialog onCreateDialog(Bundle savedInstanceState) {
	            String title = getArguments().getString("title");
	            return new AlertDialog.Builder(getActivity())
	                    .setTitle(title)
	                    .setPositiveButton("关闭",
	                            new DialogInterface.OnClickListener() {
	                                // Empty body: AlertDialog dismisses itself when the button is
	                                // pressed, so nothing else happens.
	                                public void onClick(DialogInterface dialog, int whichButton) {
	                                	;
	                                }
	                            }
	                    )
	                    .create();
	        }
	    }
}
