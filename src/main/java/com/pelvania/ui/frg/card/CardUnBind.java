/*
 * Shows the cached VIP card number, asks for confirmation and sends an unbind request for it.
 * onClick opens a two-button confirmation dialog built by newInstance. That dialog's 确定 button
 * posts SHOWDIALOG and calls doCardUnBind on the parent fragment in the background. The reply
 * arrives as a CardUnBindQuery on the Otto bus and updates the cached card state. A one-button
 * result dialog from newInstance2 then pops this fragment when confirmed.
 */
package com.pelvania.ui.frg.card;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.util.Log;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.produce.CardUnBindProduce;
import com.pelvania.model.CardUnBindQuery;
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

@EFragment(R.layout.fragment_cardcancelbind)
public class CardUnBind extends BusFragment {
	
	@ViewById
	TopBar2 topBar;
	@ViewById
	Input cardNumber;
	
	@AfterInject
	void calledAfterInjection() {
		TAG = getClass().getName();
	}
	
	@AfterViews
	void calledAfterViewInjection() {
		topBar.setText("", "卡解绑", "");
		cardNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		cardNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_cardnumber)+":", "", "962233", getResources().getString(R.string.label_cardnumber)+getResources().getString(R.string.error_strempty));
		// Unlike the password screen, no isVipCard flag is needed: any cached user with a
		// non-empty VIP card gets it prefilled.
		if (!Cache.getInstance().isEmptyUser() && Cache.getInstance().getUser().getUserVipCard() != null && Cache.getInstance().getUser().getUserVipCard().length() > 0){
			cardNumber.editText.setText(Cache.getInstance().getUser().getUserVipCard());
		}
	}
	
	@Click(R.id.next)
	public void onClick() {
		// Only emptiness is checked, so any non-empty number reaches the confirmation dialog.
		if (cardNumber.isEmpty()) {
			AndroidKit.Toast(cardNumber.ip.error);
			return;
		}
		// This dialog has no type argument, so onCreateDialog builds the two-button confirmation
		// variant.
		android.support.v4.app.DialogFragment newFragment = newInstance(
                "确认删除常用VIP卡？卡号:\n"+cardNumber.getValue());
        newFragment.show(getChildFragmentManager(), "dialog");
	}
	
	@Background
	public void doCardUnBind(){
		Api api = RetrofitUtils.createApi();
		api.doCannelCardBinded(cardNumber.getValue(), new CardUnBindProduce());
	}
	
	@Subscribe
	public void onCardUnBind(CardUnBindQuery query) {
		Log.v("CardBalanceQuery", query.getRespCode());
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		// On an isZeroZero reply the cached bound card is set to null.
		if (query.isZeroZero())
			Cache.getInstance().setMyBindedCard(null);
		android.support.v4.app.DialogFragment newFragment = newInstance2(query.getRespInfo());
        newFragment.show(getChildFragmentManager(), "dialog");
        
        // With code "00" the user's VIP card becomes empty, so the length check in
        // calledAfterViewInjection no longer prefills it.
        if (query.getRespCode().equals("00")){
        	Cache.getInstance().getUser().setUserVipCard("");
        }
	}
	
	public MyAlertDialogFragment newInstance2(String title) {
        MyAlertDialogFragment frag = new MyAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        // type 1: result notice that closes this screen on confirm
        args.putInt("1", 1);
        frag.setArguments(args);
        return frag;
    }
	
	public MyAlertDialogFragment newInstance(String title) {
        MyAlertDialogFragment frag = new MyAlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        frag.setArguments(args);
        return frag;
    }
	
	/**
	 * Called from the result dialog's button; it pops the back stack of the manager that holds
	 * this fragment.
	 */
	public void popUp() {
		getFragmentManager().popBackStack();
	}
   
	public static class MyAlertDialogFragment extends android.support.v4.app.DialogFragment {
	
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        String title = getArguments().getString("title");
	        // getInt returns 0 when key "1" is absent, so dialogs from newInstance take the else
	        // branch.
	        int type = getArguments().getInt("1");
	        if ( 1 == type){
	        	 return new AlertDialog.Builder(getActivity())
		                .setTitle(title)
		                .setPositiveButton("确定",
		                    new DialogInterface.OnClickListener() {
		                        // The parent is cast to CardUnBind, so this dialog must be shown
		                        // through a CardUnBind child manager.
		                        public void onClick(DialogInterface dialog, int whichButton) {
		                        	((CardUnBind) getParentFragment()).popUp();
		                        	dialog.dismiss();
		                        }
		                    }
		                )
		                .create();
	        }else {
	        	// In the confirmation variant, the positive button labelled 取消 only dismisses and
	        	// the negative button labelled 确定 starts the unbind.
	        	return new AlertDialog.Builder(getActivity())
	                	.setTitle(title)
	                	.setPositiveButton("取消",
	                			new DialogInterface.OnClickListener() {
	                				public void onClick(DialogInterface dialog, int whichButton) { 
	                					dialog.dismiss();
	                				}
	                			}
	    			                )
	                	.setNegativeButton("确定",
	                			new DialogInterface.OnClickListener() {
	                				public void onClick(DialogInterface dialog, int whichButton) {
	                					// The progress dialog is posted before the request starts,
	                					// and onCardUnBind posts the dismiss.
	                					BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
	                					((CardUnBind) getParentFragment()).doCardUnBind();
	                				}
	                			}
	    			                )
	                	.create();
	        }
	       
	    }
	}
	
}
