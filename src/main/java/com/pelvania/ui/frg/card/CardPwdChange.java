/*
 * Collects a card number, the old password and a new password typed twice, checks them on the main
 * thread, then sends a password-change request from a background thread. The click handler checks
 * the fields in order and stops at the first failure with a toast. Only when every check passes
 * does it post SHOWDIALOG and call doCardPwdModify. The reply arrives as a CardPwdModifyQuery on
 * the Otto bus, which dismisses the progress dialog and shows the response text in a child alert
 * dialog.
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
import com.pelvania.bus.produce.CardPwdModifyProduce;
import com.pelvania.model.CardPwdModifyQuery;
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

@EFragment(R.layout.fragment_cardpwdchange)
public class CardPwdChange extends BusFragment {
	
	@ViewById
	TopBar2 topBar;
	@ViewById
	Input cardNumber;
	@ViewById
	Input oldPassword;
	@ViewById
	Input newPassword;
	@ViewById
	Input confirmPassword;
	
	/**
	 * Static, so a value set anywhere stays for every later instance of this screen; only when it
	 * is true does view setup prefill the card number from the cached user.
	 */
	public static boolean isVipCard = false;
	
	@AfterInject
	void calledAfterInjection() {
		// getClass() returns the runtime class, which with @EFragment is the generated subclass,
		// so TAG holds that name.
		TAG = getClass().getName();
	}
	
	/**
	 * Runs once views are injected, so topBar and the four Input fields are non-null here.
	 */
	@AfterViews
	void calledAfterViewInjection() {
		topBar.setText("", "卡密码修改", "");
		cardNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_cardnumber)+":", "", "962233", getResources().getString(R.string.error_strempty));
		oldPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_oldpwd)+":", "旧密码", "", getResources().getString(R.string.error_strempty));
		newPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_newpwd)+":", "新密码", "", getResources().getString(R.string.error_strempty));
		confirmPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_confirmpassword)+":", "密码确认", "", getResources().getString(R.string.error_strempty));
		
		cardNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		oldPassword.editText.setInputType(0x00000081);
		newPassword.editText.setInputType(0x00000081);
		confirmPassword.editText.setInputType(0x00000081);
		
		// Limits the three password fields to the keys DialerKeyListener accepts.
		oldPassword.editText.setKeyListener(DialerKeyListener.getInstance());
		newPassword.editText.setKeyListener(DialerKeyListener.getInstance());
		confirmPassword.editText.setKeyListener(DialerKeyListener.getInstance());
		
		// Prefills only when a user is cached, that user's VIP card is non-null and non-empty, and
		// isVipCard is true.
		if (!Cache.getInstance().isEmptyUser() && Cache.getInstance().getUser().getUserVipCard() != null && Cache.getInstance().getUser().getUserVipCard().length() > 0 && isVipCard){
			cardNumber.editText.setText(Cache.getInstance().getUser().getUserVipCard());
		}
	}
	
	@Click(R.id.next)
	public void onClick() {
		String cardnumstr = cardNumber.editText.getText().toString();
		String pwdoldstr = oldPassword.editText.getText().toString();
		String newpwdstr = newPassword.editText.getText().toString();
		String newpwdconfirmstr = confirmPassword.editText.getText().toString();
		
		// The card number must be exactly 18 characters, so a 16-digit entry stops here and
		// nothing is sent.
		if (cardnumstr == null || cardnumstr.length() <= 0) {
			Toast.makeText(getActivity().getApplicationContext(),
					"卡号没有输入", Toast.LENGTH_SHORT).show();
			return;
		}else if (cardnumstr.length() != 18) {
			AndroidKit.Toast("卡号必须为18位");
			return;
		}
		
		if (pwdoldstr == null || pwdoldstr.length() <= 0) {
			Toast.makeText(getActivity().getApplicationContext(),
					"密码没有输入", Toast.LENGTH_SHORT).show();
			return;
		}else if (pwdoldstr.length() > 6) {
			AndroidKit.Toast("密码不能大于6位");
			return;
		}
		
		if (newpwdstr == null || newpwdstr.length() <= 0) {
			Toast.makeText(getActivity().getApplicationContext(),
					"新密码没有输入", Toast.LENGTH_SHORT).show();
			return;
		}else if (newpwdstr.length() != 6) {
			AndroidKit.Toast("新密码必须为6位");
			return;
		}
		
		if (newpwdconfirmstr == null || newpwdconfirmstr.length() <= 0) {
			Toast.makeText(getActivity().getApplicationContext(),
					"新密码确认没有输入", Toast.LENGTH_SHORT).show();
			return;
		}else if (newpwdconfirmstr.length() != 6) {
			AndroidKit.Toast("新密码确认必须为6位");
			return;
		}
		
		// Runs only after both new entries have length 6, so a mismatch such as 123456 against
		// 123465 is the last check before sending.
		if (!newpwdstr.equals(newpwdconfirmstr)){
			Toast.makeText(getActivity().getApplicationContext(), 
					"两次输入的密码不一样", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The progress dialog is requested before the background call, and onCardPwdModify posts
		// the matching dismiss.
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
		doCardPwdModify();
	}
	
	@Background
	public void doCardPwdModify(){
		Api api = RetrofitUtils.createApi();
		api.doCardPwdModify(cardNumber.getValue(), oldPassword.getValue(), newPassword.getValue(), AndroidKit.getIMEI(), new CardPwdModifyProduce());
	}
	
	@Subscribe
	public void onCardPwdModify(CardPwdModifyQuery bin) {
		Log.v("onCardPwdModify", bin.getRespInfo());
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		android.support.v4.app.DialogFragment newFragment = MyAlertDialogFragment.newInstance(
                bin.getRespInfo());
        newFragment.show(getChildFragmentManager(), "dialog");
	}
	
	/**
	 * Static nested class so the framework can recreate it on its own; the message travels in the
	 * arguments bundle under "title".
	 */
	public static class MyAlertDialogFragment extends DialogFragment {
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
	                        // AlertDialog buttons close the dialog after the press, so this
	                        // listener needs no body.
	                        public void onClick(DialogInterface dialog, int whichButton) { }
	                    }
	                )
	                .create();
	    }
	}
	
}
