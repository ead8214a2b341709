/*
 * Binds a VIP card to the signed-in account. The user enters the card twice plus a password, a
 * phone number and a verification code, which are checked on the UI thread before a background
 * bind request is sent. The checkCode widget gets this fragment as its GetPhone source so it can
 * read the phone field. When the bind result arrives over the Otto bus with code "00", the card is
 * stored on the cached user and a bound-cards query then refreshes that value. On success, the
 * dialog's close button pops this fragment off the back stack.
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
import com.pelvania.bus.produce.CardBindProduce;
import com.pelvania.bus.produce.MyBindedCardsQueryProduce;
import com.pelvania.model.CardBindQuery;
import com.pelvania.model.MyBindedCardsQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.GetPhone;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.Input;
import com.pelvania.widget.Input2;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_cardbind)
public class CardBind extends BusFragment implements GetPhone{
	@ViewById
	TopBar2 topBar;
	@ViewById
	Input cardNumber;
	@ViewById
	Input confirmNumber;
	@ViewById
	Input phone;
	@ViewById
	Input password;
	@ViewById
	Input2 checkCode;
	@AfterInject
	void calledAfterInjection(){
		TAG = getClass().getName();
	}
	
	/**
	 * Runs after view binding and wires labels, input types and the phone source for checkCode.
	 */
	@AfterViews
	void calledAfterViewInjection(){
		topBar.setText("", "VIP卡绑定", "");
		cardNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_vipcardnumber)+":", "", "962233", getResources().getString(R.string.error_strempty));
		confirmNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_confirmcard)+":", "", "962233", getResources().getString(R.string.error_strempty));
		password.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_password)+":", "密码", "", getResources().getString(R.string.error_strempty));
		phone.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_phone)+":", "手机号码", "", getResources().getString(R.string.error_strempty));
		checkCode.setText(R.drawable.icon_vercode, getResources().getString(R.string.label_checkCode)+":", "验证码", "", getResources().getString(R.string.error_strempty));
		// Hands this fragment to checkCode as its GetPhone source; phone() below answers with the
		// phone field's value.
		checkCode.phone = this;
		password.editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		cardNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		confirmNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		phone.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		checkCode.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		
		// DialerKeyListener limits the password keys to the dialer character set.
		password.editText.setKeyListener(DialerKeyListener.getInstance());
	}
	
	/**
	 * Fields are checked in the order card, confirmation, password, phone, code, and the first
	 * failure shows one toast. Cards must be exactly 18 characters and the password 1 to 6; phone
	 * and code only have to be non-empty.
	 */
	@Click(R.id.query)
	public void onClick() {
		String cardnumstr = cardNumber.editText.getText().toString();
		String cardconfirmstr = confirmNumber.editText.getText().toString();
		String pwdstr = password.editText.getText().toString();
		String phonestr = phone.editText.getText().toString();
		String checkcodestr = checkCode.editText.getText().toString();
		if(cardnumstr==null||cardnumstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"VIP卡号没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(cardnumstr.length()!=18){
			AndroidKit.Toast("VIP卡号必须为18位");
		}else if(cardconfirmstr==null||cardconfirmstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"VIP卡号确认没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(cardconfirmstr.length()!=18){
			AndroidKit.Toast("VIP卡号确认必须为18位");
		}else if(pwdstr==null||pwdstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"密码没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(pwdstr.length()>6){
			AndroidKit.Toast("密码不能大于6位");
		}else if(phonestr==null||phonestr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"手机号码没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(checkcodestr==null||checkcodestr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"验证码没有输入", Toast.LENGTH_SHORT)
					.show();
		}else{
			// The mismatch is checked after both cards passed the length checks, so a request goes
			// out only for two identical 18-character numbers.
			if(!cardnumstr.equals(cardconfirmstr)){
				Toast.makeText(getActivity().getApplicationContext(),
						"两次输入的卡号不一样", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// SHOWDIALOG pairs with the DISMISSDIALOG posted in onCardBind.
			BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
			doCardBind();
		}
	}
	
	@Background
	public void doCardBind() {
		Api api = RetrofitUtils.createApi();
		api.doCardBind(cardNumber.editText.getText().toString(), password.editText.getText().toString(), phone.editText.getText().toString(), checkCode.getValue(), new CardBindProduce());
	}
	
	/**
	 * Handles the bind result from the bus. DISMISSDIALOG is posted before branching so the
	 * loading dialog closes on both outcomes.
	 */
	@Subscribe
    public void onCardBind(CardBindQuery query) {
		Log.v("CardBalanceQuery", query.getRespCode());
    	BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));

    	// Only "00" counts as success. The cached user gets the entered card at once, and
    	// doQueryMyBindedCards may then replace it with the server's first bound card.
    	if(query.getRespCode().equals("00")){
    		Cache.getInstance().getUser().setUserVipCard(cardNumber.getValue());
    		doQueryMyBindedCards();
    		// The success flag travels with the dialog so its close button knows whether to leave
    		// this screen.
    		DialogFragment newFragment = new MyAlertDialogFragment(query.getRespInfo(), true);
            newFragment.show(getChildFragmentManager(), "dialog");
    	}else{
    		DialogFragment newFragment = new MyAlertDialogFragment(query.getRespInfo(), false);
            newFragment.show(getChildFragmentManager(), "dialog");
    	}
      }
	
	 /**
	  * Called from the success dialog to pop the back stack and leave this screen.
	  */
	 public void popUp() {
		 getFragmentManager().popBackStack();
	}
    /**
     * Result dialog whose close button also leaves CardBind when the bind succeeded.
     */
    public static class MyAlertDialogFragment extends DialogFragment {
    	boolean bindSuccess = false;
        /**
         * The framework uses this empty constructor when it recreates the fragment; state then
         * comes back only from the arguments.
         */
        public MyAlertDialogFragment() {
        }
        /**
         * Stores title and flag in the arguments so they survive recreation, and the flag also in
         * the field.
         */
        public MyAlertDialogFragment(String title, boolean bindSuccess) {
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putBoolean("bindSuccess", bindSuccess);
            setArguments(args);
            this.bindSuccess = bindSuccess;
        }
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String title = getArguments().getString("title");
            // Reloads the flag from the arguments, because a recreated instance was built with the
            // empty constructor and its field holds false.
            bindSuccess = getArguments().getBoolean("bindSuccess");
            return new AlertDialog.Builder(getActivity())
                    .setTitle(title)
                    .setPositiveButton("关闭",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                	// On success the dialog reaches CardBind through
                                	// getParentFragment. The cast holds because onCardBind shows
                                	// the dialog with CardBind's child fragment manager.
                                	if(bindSuccess){
                                		((CardBind) getParentFragment()).popUp();
                                	}
                                }
                            }
                    )
                    .create();
        }
    }
    
    /**
     * Background query for the user's bound cards, sent with an empty string argument. The
     * MyBindedCardsQuery model is handled by onQueryMyBindedCards.
     */
    @Background
    public void doQueryMyBindedCards() {
    	Api api = RetrofitUtils.createApi();
        api.doQueryMyBindedCards("", new MyBindedCardsQueryProduce());
    }
    /**
     * With at least one row, the first row's VIP card overwrites the cached value set in
     * onCardBind. An empty list leaves the card as the user entered it.
     */
    @Subscribe
    public void onQueryMyBindedCards(MyBindedCardsQuery query) {
    	if(query.getRows().size()>0){
    		Cache.getInstance().getUser().setUserVipCard(query.getRows().get(0).getUserVipcard());
    	}
    }
	/**
	 * GetPhone callback for checkCode; returns the phone field's value at the moment it is called.
	 */
	@Override
	public String phone() {
		return phone.getValue();
	}
}
