/*
 * Queries a card's balance: onClick validates card number and password, shows the progress dialog,
 * and doCardBalanceQuery sends both with the device IMEI on a background thread. The reply arrives
 * at onCardBalanceQuery, which dismisses the dialog and shows either the formatted balance or the
 * server's message in MyAlertDialogFragment. The static isVipCard flag decides at view setup
 * whether the number field is prefilled from the cached user's VIP card.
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
import com.pelvania.bus.produce.CardBalanceQueryProduce;
import com.pelvania.model.CardBalanceQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.Input;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_cardbalance)
public class CardBalance extends BusFragment {
	@ViewById
	TopBar2 topBar;
	@ViewById
	Input cardNumber;
	@ViewById
	Input cardPassword;
    // 为 true 时用登录用户的 VIP 卡号预填卡号
    public static boolean isVipCard ;
    @AfterInject
    void calledAfterInjection() {
		TAG = getClass().getName();
	}
	@AfterViews
	void calledAfterViewInjection() {
		topBar.setText("", "卡余额查询", "");
		cardNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_cardnumber)+":", "", "962233", getResources().getString(R.string.error_strempty));
		cardPassword.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_password)+":", "密码", "", getResources().getString(R.string.error_strempty));
        // The card field accepts digits only.
        cardNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardPassword.editText.setInputType(129);
        // The key listener limits the password field to the characters the dialer listener
        // accepts.
        cardPassword.editText.setKeyListener(DialerKeyListener.getInstance());
        // Prefill happens only when a user is cached, the VIP card is non-empty and the static
        // flag is set; otherwise the field keeps what setText gave it.
        if(!Cache.getInstance().isEmptyUser()
        		&&Cache.getInstance().getUser().getUserVipCard()!=null
        		&&Cache.getInstance().getUser().getUserVipCard().length()>0
        		&&isVipCard
        		){
        	cardNumber.editText.setText(Cache.getInstance().getUser().getUserVipCard());
        }
	}

	@Click(R.id.searchCard)
	public void onClick() {

		String cardnumstr = cardNumber.editText.getText().toString();
		String cardpwdstr = cardPassword.editText.getText().toString();
        // Checks run in order and stop at the first failure: a 17-digit number gets the 18-digit
        // toast before the password is looked at; 18 digits with a 7-character password gets the
        // 6-digit toast; 18 digits with "123456" shows the dialog and sends the query.
        if(cardnumstr!=null&&cardnumstr.length()>0){
        	//卡号位数为18位
			if(cardnumstr.length()!=18){
				AndroidKit.Toast("卡号必须为18位");
				return;
			}
        	//校验密码
        	if(cardpwdstr!=null&&cardpwdstr.length()>0){
        		if(cardpwdstr.length()>6){
        			AndroidKit.Toast("密码不能大于6位");
        			return;
        		}
        		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
    			doCardBalanceQuery();
        	}else {
        		Toast.makeText(getActivity().getApplicationContext(),"密码没有输入", Toast.LENGTH_SHORT).show();
        	}
        	
        }else {
        	Toast.makeText(getActivity().getApplicationContext(),"卡号没有输入", Toast.LENGTH_SHORT).show();
        }

        
	}

	/**
	 * Reads both fields again on the worker thread rather than taking them as arguments, so it
	 * sends whatever the fields hold when it runs.
	 */
	@Background
	public void doCardBalanceQuery() {
		
		String cardnumstr = cardNumber.editText.getText().toString();
		String cardpwdstr = cardPassword.editText.getText().toString();

		Api api = RetrofitUtils.createApi();
		api.doCardBalanceQuery(cardnumstr,cardpwdstr,AndroidKit.getIMEI() ,new CardBalanceQueryProduce());
	}

	@Subscribe
	public void onCardBalanceQuery(CardBalanceQuery query) {
		Log.i("select===",query.getRespInfo());
    	BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
         // Only respCode "00" is treated as success; any other code shows the server's respInfo
         // text as the dialog title.
         if(query.getRespCode().equals("00")){
        	 String balancestr = query.getRows().get(0).getAccountLeft();
        	 // The amount is divided by 100 and formatted with two decimals, only from the first
        	 // row: "12345" gives 123.45 and "123.45", "5" gives "0.05".
        	 float balance = Float.parseFloat(balancestr)/100;
        	 DecimalFormat fnum = new DecimalFormat("##0.00");  
             String dd=fnum.format(balance);  
             DialogFragment newFragment = MyAlertDialogFragment.newInstance("余额:"+dd+"元");
         	 newFragment.show(getChildFragmentManager(), "dialog");
         }else{
        	 DialogFragment newFragment = MyAlertDialogFragment.newInstance(query.getRespInfo());
         	newFragment.show(getChildFragmentManager(), "dialog");
         }

	}


    /**
     * The title is kept in the fragment arguments, so it survives when the framework recreates the
     * dialog.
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

                    .setTitle(title).setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {

                        }
                    })
                    .create();
        }
    }

}
