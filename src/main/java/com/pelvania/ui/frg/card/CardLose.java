/*
 * Reports a VIP card as lost. The form collects card number, password, holder name, a document
 * type from a spinner and a document number, checks them on the UI thread and sends the loss
 * request from a background thread. The document type is sent as its 1-based position in
 * contentList, the same list the spinner shows. The result from the Otto bus is displayed in a
 * simple dialog. The spinner is dismissed on pause and on item pick, and an open spinner is closed
 * instead of letting a fragment exit go ahead. The card field is prefilled from the cached user's
 * VIP card when one exists.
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
import com.pelvania.bus.event.ExitFragment;
import com.pelvania.bus.event.SpinItemClick;
import com.pelvania.bus.produce.CardLoseProduce;
import com.pelvania.model.CardLoseQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.Input;
import com.pelvania.widget.InputSpinner;
import com.pelvania.widget.SpinnerM;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_cardlose)
public class CardLose extends BusFragment {
	@ViewById
	TopBar2 topBar;
	@ViewById
	Input cardNumber;
	@ViewById
	Input password;
	@ViewById
	Input peopleName;
	@ViewById
	InputSpinner paperType;
	@ViewById
	Input paper;
	/**
	 * Document type labels shared with the spinner. doCardLoss maps the chosen label back to its
	 * position here, so the order sets the codes sent.
	 */
	List<String> contentList;
	
	@AfterInject
	void calledAfterInjection(){
		TAG = getClass().getName();
	}
	
	@AfterViews
	void calledAfterViewInjection(){
		topBar.setText("", "VIP卡挂失", "");
		cardNumber.setText(R.drawable.icon_cardnum, getResources().getString(R.string.label_cardnumber)+":", "", "962233", getResources().getString(R.string.error_strempty));
		password.setText(R.drawable.icon_pwd, getResources().getString(R.string.label_password)+":", "密码", "", getResources().getString(R.string.error_strempty));
		peopleName.setText(R.drawable.icon_person, getResources().getString(R.string.label_cardpeople)+":", "持卡人姓名", "", getResources().getString(R.string.error_strempty));
		paper.setText(R.drawable.icon_idnumber, getResources().getString(R.string.label_paper)+":", "证件号码", "", getResources().getString(R.string.error_strempty));
		paperType.setText(R.drawable.icon_idtype, getResources().getString(R.string.label_papertype)+":", "证件类型", "", getResources().getString(R.string.error_strempty));
		
		// The spinner and contentList share the one fixed-size list built by Arrays.asList.
		// Reordering the array changes the type codes sent in doCardLoss.
		SpinnerM spinnerm = paperType.getSpinnerm();
		String[] contents = {"身份证","护照","户口簿","军官证","港澳台通行证", "其他"};
		contentList = Arrays.asList(contents);
		spinnerm.setContentList(contentList);
		
		cardNumber.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		password.editText.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		password.editText.setKeyListener(DialerKeyListener.getInstance());
		// Prefills only when a cached user exists and its VIP card is non-null and non-empty.
		if(!Cache.getInstance().isEmptyUser()&&Cache.getInstance().getUser().getUserVipCard()!=null&&Cache.getInstance().getUser().getUserVipCard().length()>0){
			cardNumber.editText.setText(Cache.getInstance().getUser().getUserVipCard());
		}
	}
	
	/**
	 * Checks run as card, password, name, document type, document number, and the first failure
	 * shows one toast. The card must be exactly 18 characters and the password 1 to 6; the rest
	 * only have to be non-empty.
	 */
	@Click(R.id.query)
	public void onClick() {
		String cardnumstr = cardNumber.editText.getText().toString();
		String pwdstr = password.editText.getText().toString();
		String namestr = peopleName.editText.getText().toString();
		// Document type comes from the spinner's displayed text, which onSpinItemClick sets when
		// an item is picked.
		String typestr = paperType.getSpinnerm().getText().toString();
		String idnumstr = paper.editText.getText().toString();
		if(cardnumstr==null||cardnumstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"卡号没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(cardnumstr.length()!=18){
			AndroidKit.Toast("卡号必须为18位");
		}else if(pwdstr==null||pwdstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"密码没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(pwdstr.length()>6){
			AndroidKit.Toast("密码不能大于6位");
		}else if(namestr==null||namestr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"持卡人名没有输入", Toast.LENGTH_SHORT)
					.show();
		}else if(typestr==null||typestr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"证件类型名没有选择", Toast.LENGTH_SHORT)
					.show();
		}else if(idnumstr==null||idnumstr.length()<=0){
			Toast.makeText(getActivity().getApplicationContext(),
					"证件号码没有输入", Toast.LENGTH_SHORT)
					.show();
		}else{
			// SHOWDIALOG pairs with the DISMISSDIALOG posted in onCardLoss.
			BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
			doCardLoss();
		}
	}
	
	/**
	 * Runs on a worker thread. The type argument is the label's index plus one, e.g. 护照 at index 1
	 * sends "2", and text not found in the list sends "0". The last value comes from
	 * AndroidKit.getModle().
	 */
	@Background
    public void doCardLoss() {
        Api api = RetrofitUtils.createApi();
        api.cardLoss(cardNumber.getValue(), password.getValue(), peopleName.getValue(), ""+(contentList.indexOf(paperType.getSpinnerm().getText())+1), paper.getValue(), AndroidKit.getModle(), new CardLoseProduce());
    }

    /**
     * Closes the loading dialog and shows respInfo whatever the response code is.
     */
    @Subscribe
    public void onCardLoss(CardLoseQuery query) {
    	Log.v("onModifyLoginPwd", query.getRespInfo());
    	BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
    	DialogFragment newFragment = MyAlertDialogFragment.newInstance(query.getRespInfo());
        newFragment.show(getChildFragmentManager(), "dialog");
    	
      }
    /**
     * Dialog that shows one message as its title, with a single close button.
     */
    public static class MyAlertDialogFragment extends DialogFragment {

        /**
         * The title travels in the arguments Bundle so it survives recreation of the fragment.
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
                                // Empty body: AlertDialog dismisses itself on the button press.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                	;
                                }
                            }
                    )
                    .create();
        }
    }
    /**
     * Picking an item writes its label into the spinner and closes it; doCardLoss later looks this
     * label up in contentList.
     */
    @Subscribe
    public void onSpinItemClick(SpinItemClick click) {
		paperType.getSpinnerm().setText(click.getContent());
		paperType.getSpinnerm().dismiss();
	}
    /**
     * An open spinner absorbs the exit: it is closed and the fragment stays. Only when the spinner
     * is hidden does the inherited exit handling run.
     */
    public void onExitFragment(ExitFragment event) {
		if (paperType.getSpinnerm().isShowing())
			paperType.getSpinnerm().dismiss();
		else
			super.onExitFragment(event);
	}
	/**
	 * Closes an open spinner when the fragment pauses, so the popup is not left showing.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (paperType.getSpinnerm().isShowing())
			paperType.getSpinnerm().dismiss();
	}
}
