/*
 * Collects an applicant's details for a card application, validates them, submits the application,
 * uploads three ID photos one after another, and then either shows a success screen or starts an
 * order payment, depending on cardType. Form values are copied into the shared ApplyCardInfo on
 * pause and written back into the views on resume; district, detailed address and the agreement
 * state are kept in separate fields. Network calls run on AndroidAnnotations background threads,
 * and every reply comes back through an Otto bus subscriber. The application request and the photo
 * uploads both produce ApplyCardQuery replies, which one handler tells apart with isUploadPhoto.
 * The upNum field records which photo was last sent, so the chain must run in the order
 * application, photo 1, photo 2, photo 3, then payment or success.
 */
package com.pelvania.ui.frg.cardapply;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.CheckBoxEvent;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.SpinItemClick;
import com.pelvania.bus.produce.AppOrderPayProduce;
import com.pelvania.bus.produce.ApplyCardProduce;
import com.pelvania.bus.produce.SendSmsProduce;
import com.pelvania.model.AppOrderPayQuery;
import com.pelvania.model.ApplyCardInfo;
import com.pelvania.model.ApplyCardQuery;
import com.pelvania.model.SendSmsQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.MProgressDialog;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.CheckBoxer;
import com.pelvania.widget.Input4;
import com.pelvania.widget.InputSpinner;
import com.pelvania.widget.SpinnerM;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;
import retrofit.mime.TypedFile;

@EFragment(R.layout.frgmt_info_fillin)
public class InfoFillIn extends BusFragment {

    @ViewById
    TopBar2 topBar;
    @ViewById
    Input4 name_input;
    @ViewById
    InputSpinner paperType;
    @ViewById
    Input4 idcard_no;
    @ViewById
    CheckBoxer selfget_chb;
    @ViewById
    Input4 phone;
    @ViewById
    Input4 code_no;
    @ViewById
    CheckBoxer fft_chb;
    @ViewById
    CheckBoxer rmgc_chb;
    @ViewById
    CheckBoxer xjh_chb;
    @ViewById
    CheckBoxer kuaidi_chbx;
    @ViewById
    SpinnerM xzq_spinner;
    @ViewById
    EditText address_tx;
    @ViewById
    CheckBoxer agree_rule_chb;
    @ViewById
    LinearLayout peisong_linear;
    @ViewById
    TextView upload_tx;

    /**
     * Must be non-null, because it is compared with equals throughout. "0" hides the delivery
     * section, skips delivery validation, costs nothing and finishes after the photos without
     * payment. "1" and "2" set base amounts of 10 and 15 in getTransAmt.
     */
    @FragmentArg
    String cardType;
    /**
     * Filled by check() before submission and by save() on pause. It is read back by resumeData()
     * and by doQueryApplyCard().
     */
    ApplyCardInfo info = new ApplyCardInfo();
    /**
     * Set only when the photo screen returns resultCode 802, and passed back to that screen as
     * extras when it is reopened. The upload label counts as collected only when all three paths
     * are non-null.
     */
    String imgpath1;
    String imgpath2;
    String imgpath3;
    /**
     * Is "" before any upload, then "1", "2" and "3" as each photo is sent. onApplyCardResp uses
     * it to choose the next photo.
     */
    String upNum = "";
    private MProgressDialog mProgressDialog;

    /**
     * Kept apart from info because info's address joins district and street with no separator, so
     * resumeData could not split them back into the two views.
     */
    private String xzqCache = "";
    private String addressCache = "";
    private String codeCache = "";
    private boolean agree_rule = false;

    public InfoFillIn() {
    }


    /**
     * Runs once the views are injected. It sets up the input types, the spinner contents and the
     * title, then performs a check on the courier box so it starts selected.
     */
    @AfterViews
    void calledAfterViewInjection() {
        mProgressDialog = new MProgressDialog(getActivity());
        mProgressDialog.setCancelable(false);
        Log.w(TAG, "----------------calledAfterViewInjection");
        topBar.setText("", "在线申请VIP卡", "");
        // For card type "0" the whole delivery section is hidden, and check() gives it a fixed
        // address instead.
        peisong_linear.setVisibility(cardType.equals("0") ? View.GONE : View.VISIBLE);
        idcard_no.setInputType(InputType.TYPE_CLASS_NUMBER);
        phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        code_no.setInputType(InputType.TYPE_CLASS_NUMBER);
        name_input.setKeyName("姓名");
        paperType.setText(0, this.getResources().getString(R.string.label_papertype), "证件类型",
                "身份证", this.getResources().getString(R.string.error_strempty));
        SpinnerM spinnerm = paperType.getSpinnerm();
        // These five labels match the codes 1 to 5 that check(), save() and resumeData() convert
        // between.
        String[] contents = {"身份证", "居住证", "护照", "军官证", "驾照"};
        List<String> contentList = Arrays.asList(contents);
        spinnerm.setContentList(contentList);
        String[] contents_xzq = {"黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "闸北区", "虹口区", "杨浦区",
                "浦东新区", "奉贤", "青浦", "松江", "嘉定", "金山", "闵行", "宝山"};
        List<String> contentList_xzq = Arrays.asList(contents_xzq);
        xzq_spinner.setContentList(contentList_xzq);
        kuaidi_chbx.performCheck();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the current inputs so they survive while the photo-upload screen is in front.
        save();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If restoring throws, for example on a field that was never stored, the exception is
        // logged and the rest of the restore is skipped.
        try {
            resumeData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.kuaidi_chbx_ref)
    public void onKuaiDiChbxRefClick() {
        kuaidi_chbx.performCheck();
    }

    @Click(R.id.upload_btn)
    public void onPhotoUploadClick() {

        // Passes any paths already chosen so the photo screen can show them. onActivityResult
        // checks only the result code 802, not this request code 801.
        IdPhotoUpload_.intent(InfoFillIn.this).flags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .extra("img1", imgpath1).extra("img2", imgpath2).extra("img3", imgpath3)
                .startForResult(801);
    }

    @Subscribe
    public void onSpinItemClick(SpinItemClick click) {
        // Handles a selection from any SpinnerM that posts to the bus, both the ID-type spinner
        // and the district spinner.
        click.getSpinnerM().setText(click.getContent());
        click.getSpinnerM().dismiss();
    }

    @Click(R.id.buttonClearInput)
    public void onSendSms() {
        if (TextUtils.isEmpty(phone.getText())) {
            AndroidKit.Toast("手机号不能空");
        } else {
            doSendSmsCode(phone.getText());
        }
    }

    /**
     * Runs off the UI thread. The reply is delivered by SendSmsProduce to subscribers such as
     * onSmsQueryResp.
     */
    @Background
    public void doSendSmsCode(String phone) {
        Api api = RetrofitUtils.createApi();
        api.doSendSmsCode(phone, new SendSmsProduce());
    }

    @Subscribe
    public void onSmsQueryResp(SendSmsQuery query) {

    }

    @Subscribe
    public void onChkBoxEvent(CheckBoxEvent event) {
        CheckBoxer ck = event.getCheckBoxer();
        boolean isSelected = event.isSelected();
        if (kuaidi_chbx == ck) {//快递直接全部反选
            if (isSelected) {
                selfget_chb.setChecked(false);
                fft_chb.setChecked(false);
                rmgc_chb.setChecked(false);
                xjh_chb.setChecked(false);
            } else {
                // Unchecking courier switches the form to self-pickup.
                selfget_chb.performCheck();
            }
        }

        // Turning self-pickup off clears every pickup point and turns courier back on.
        if (selfget_chb == ck && !isSelected) {
            fft_chb.setChecked(false);
            rmgc_chb.setChecked(false);
            xjh_chb.setChecked(false);
            kuaidi_chbx.setChecked(true);
        }
        // Turning self-pickup on selects fft as the default pickup point.
        if (selfget_chb == ck && isSelected) {
            fft_chb.setChecked(true);
            rmgc_chb.setChecked(false);
            xjh_chb.setChecked(false);
            kuaidi_chbx.setChecked(false);
        }

        if (ck == fft_chb || ck == rmgc_chb || ck == xjh_chb) {
            if (isSelected) {
                selfget_chb.setChecked(true);
                kuaidi_chbx.setChecked(false);
                // Unchecks the other two pickup points. For example, selecting rmgc removes it
                // from [fft, rmgc, xjh], which leaves [fft, xjh], and both are then unchecked.
                ArrayList<CheckBoxer> chkboxerlist = new ArrayList<CheckBoxer>();
                chkboxerlist.add(fft_chb);
                chkboxerlist.add(rmgc_chb);
                chkboxerlist.add(xjh_chb);
                chkboxerlist.remove(ck);
                chkboxerlist.get(0).setChecked(false);
                chkboxerlist.get(1).setChecked(false);
            } else {
                // Unchecking the selected pickup point falls back to courier.
                kuaidi_chbx.performCheck();
            }
        }
    }

    @Click(R.id.checkInfoBtn)
    public void onOkBtnClick() {
        doApplyCard();
    }

    /**
     * The progress dialog is shown only after validation passes. It stays up across the whole
     * request, upload and payment chain until a response or failure handler dismisses it.
     */
    public void doApplyCard() {
        try {
            if (check()) {
                mProgressDialog.show();
                doQueryApplyCard();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Background
    public void doQueryApplyCard() {
        try {
            Api api = RetrofitUtils.createApi();
            api.doApplyCard(info.getApplyName(),
                    info.getIdType(),
                    info.getIdNum(),
                    info.getDistrbution(),
                    info.getAddress(),
                    info.getCardType(),
                    info.getPhone(),
                    info.getSmsCode(),
                    AndroidKit.getPhoneType(), AndroidKit.getIMEI(), new ApplyCardProduce(false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onApplyCardResp(ApplyCardQuery query) {
        if (!query.isUploadPhoto()) {
            if (query.isZeroZero()) {
                ApplyCardQuery.TblWebApplyCard singleData = query.getSingleData();
                String orderNo = singleData.getOrderNo();
                // The first photo is sent as application/octet-stream; photos 2 and 3 are sent as
                // image/jpeg.
                TypedFile typedFile = new TypedFile("application/octet-stream", new File(imgpath1));
                AndroidKit.Toast("第1张开始");
                doUpLoadIdPhoto(orderNo, "1", typedFile);
                upNum = "1";
            } else {
                mProgressDialog.dismiss();
                AndroidKit.Toast(query.getRespInfo());
            }
        } else {
            if (query.isZeroZero()) {
                ApplyCardQuery.TblWebApplyCard singleData = query.getSingleData();
                String orderNo = singleData.getOrderNo();
                if (upNum.equals("1") && query.getSuccess()) {
                    upNum = "2";
                    TypedFile typedFile = new TypedFile("image/jpeg", new File(imgpath2));
                    AndroidKit.Toast("第2张开始");
                    doUpLoadIdPhoto(orderNo, upNum, typedFile);
                } else if (upNum.equals("2") && query.getSuccess()) {
                    upNum = "3";
                    TypedFile typedFile = new TypedFile("image/jpeg", new File(imgpath3));
                    AndroidKit.Toast("第3张开始");
                    doUpLoadIdPhoto(orderNo, upNum, typedFile);
                } else if (upNum.equals("3") && query.getSuccess()) {
                    AndroidKit.Toast("照片传完了");
                    // Card type "0" has no payment. It pops twice and opens the success screen
                    // with the application data.
                    if (cardType.equals("0")) {
                        mProgressDialog.dismiss();
                        BusProvider.getInstance().post
                                (Event.CreateEvent(EventEnum.POPSELF));
                        BusProvider.getInstance().post
                                (Event.CreateEvent(EventEnum.POPSELF));
                        BusProvider.getInstance().post
                                (ApplyVirtCardSuccess_.builder().singleData(singleData).build());
                    } else {
                        // Any other card type starts payment for the order number returned by the
                        // server.
                        doAppOrderPay(query.getSingleData());
                    }
                } else {
                    mProgressDialog.dismiss();
                    AndroidKit.Toast("照片上传失败");
                }
            } else {
                mProgressDialog.dismiss();
                AndroidKit.Toast("照片上传失败");
            }
        }
    }

    @Background
    public void doUpLoadIdPhoto(String orderNo, String idPhotoNo, TypedFile typedFile) {
        Api api = RetrofitUtils.createApi();
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("orderNo", orderNo);
        data.put("idPhotoNo", idPhotoNo);
        data.put("phoneType", AndroidKit.getPhoneType());
        data.put("imei", AndroidKit.getIMEI());
        api.doUpLoadIdPhoto(data, typedFile, new ApplyCardProduce(true));
    }


    /**
     * Computes the amount in yuan, adds 5 for courier delivery on non-"0" types, and returns it in
     * hundredths as a string. For example, type "2" with courier gives 15 + 5 = 20, which becomes
     * "2000". Type "0" gives "0". An unlisted type with courier gives "500".
     */
    public String getTransAmt() {
        String transAmt = "";
        int amount = 0;
        if (this.cardType.equals("0")) {
            amount = 0;
        } else if (cardType.equals("1")) {
            amount = 10;
        } else if (cardType.equals("2")) {
            amount = 15;
        }

        if (!this.cardType.equals("0") && kuaidi_chbx.isChecked()) {
            amount = amount + 5;
        }
        // Works from doAppOrderPay's background thread because Toast is posted to the UI thread.
        Toast("计算出金额：" + amount + "元");
        amount = amount * 100;
        transAmt = transAmt + amount;
        return transAmt;
    }

    @Background
    public void doAppOrderPay(ApplyCardQuery.TblWebApplyCard singleData) {
        Api api = RetrofitUtils.createApi();
        api.doAppOrderPay(
                GlobalUtils.getUserId(),
                getTransAmt(),
                singleData.getOrderNo(),
                AndroidKit.getPhoneType(),
                AndroidKit.getIMEI(),
                new AppOrderPayProduce(singleData)
        );
    }

    @UiThread
    public void Toast(String str) {
        AndroidKit.Toast(str);
    }

    @Subscribe
    public void onAppOrderPayResp(AppOrderPayQuery query) {
        // The dialog is closed first, so both the success path and the error path end the chain.
        mProgressDialog.dismiss();
        if (query.isZeroZero() && query.getSuccess()) {
            // The first returned row is taken as the order that the payment screen uses.
            AppOrderPayQuery.TblWebOrder tblWebOrder = query.getRows().get(0);
            BusProvider.getInstance().post
                    (PayUnion_.builder()
                            .singleData(query.getTblWebApplyCard())
                            .tblWebOrder(tblWebOrder)
                            .build());
        } else {
            AndroidKit.Toast(query.getRespInfo());
        }
    }

    //捕获网络请求错误
    @Subscribe
    public void onQueryFail(RetrofitError retrofitError) {
        // Receives failures from any of this fragment's requests. It ends the chain without
        // resetting upNum, but a new submission sets upNum to "1" again when the application reply
        // arrives.
        mProgressDialog.dismiss();
        AndroidKit.Toast("请求失败:" + retrofitError.getMessage());
    }

    /**
     * Reverses save(), turning the stored ID-type code back into its label and restoring checkbox
     * states.
     */
    private void resumeData() {
        name_input.setEditText(info.getApplyName());
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("1", "身份证");
        hashMap.put("2", "居住证");
        hashMap.put("3", "护照");
        hashMap.put("4", "军官证");
        hashMap.put("5", "驾照");
        paperType.getSpinnerm().setText(hashMap.get(info.getIdType()));
        idcard_no.setEditText(info.getIdNum());
        phone.setEditText(info.getPhone());
        code_no.setEditText(info.getSmsCode());
        // Courier mode restores district and address from the caches rather than from info's
        // combined address.
        if (info.getDistrbution().equals("1")) {
            kuaidi_chbx.setChecked(true);
            xzq_spinner.setText(xzqCache);
            address_tx.setText(addressCache);
        } else {
            kuaidi_chbx.setChecked(false);
            selfget_chb.setChecked(true);
            // The pickup point is restored by matching the saved address to each checkbox label.
            fft_chb.setChecked(info.getAddress().equals(fft_chb.getText().toString()));
            rmgc_chb.setChecked(info.getAddress().equals(rmgc_chb.getText().toString()));
            xjh_chb.setChecked(info.getAddress().equals(xjh_chb.getText().toString()));
        }
        agree_rule_chb.setChecked(agree_rule);
        if (imgpath1 == null || imgpath2 == null || imgpath3 == null) {
            upload_tx.setText("上传证件");
            upload_tx.setTextColor(getResources().getColor(R.color.gray_midlight_tx));
        } else {
            upload_tx.setText("证件已采集");
            upload_tx.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Validates the fields in display order and shows a toast for the first problem. It writes
     * each field into info as it passes, so earlier fields are stored even when a later one fails.
     * It returns true only when every field passes, the agreement is checked and the upload label
     * reads as collected.
     */
    private boolean check() {
        info.setCardType(cardType);
        info.setPortcode("000000");
        if (TextUtils.isEmpty(name_input.getText().toString())) {
            AndroidKit.Toast("持卡人姓名不能为空");
        } else {
            info.setApplyName(name_input.getText().toString().trim());
            if (TextUtils.isEmpty(paperType.getValue())) {
                AndroidKit.Toast("请选择证件类型");
            } else {
                HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
                hashMap.put("身份证", 1);
                hashMap.put("居住证", 2);
                hashMap.put("护照", 3);
                hashMap.put("军官证", 4);
                hashMap.put("驾照", 5);
                // Maps the chosen label to codes 1 to 5. A label that is not in the map becomes
                // the text "null".
                info.setIdType("" + String.valueOf(hashMap.get(paperType.getValue())));
                if (TextUtils.isEmpty(idcard_no.getText())) {
                    AndroidKit.Toast("请填写证件号码");
                } else {
                    info.setIdNum(idcard_no.getText());
                    if (TextUtils.isEmpty(phone.getText())) {
                        AndroidKit.Toast("请填写手机号码");
                    } else {
                        info.setPhone(phone.getText());
                        if (TextUtils.isEmpty(code_no.getText())) {
                            AndroidKit.Toast("请填写验证码");
                        } else {
                            info.setSmsCode(code_no.getText());
                            if (!cardType.equals("0")) {//如果为虚拟卡，则没有配送
                                if (kuaidi_chbx.isChecked()) {
                                    info.setDistrbution("1");
                                    if (TextUtils.isEmpty(xzq_spinner.getText())) {
                                        AndroidKit.Toast("请选择您所在的行政区");
                                        return false;
                                    } else {
                                        xzqCache = xzq_spinner.getText().toString();
                                    }
                                    if (TextUtils.isEmpty(address_tx.getText().toString())) {
                                        AndroidKit.Toast("请填写详细地址");
                                        return false;
                                    } else {
                                        addressCache = address_tx.getText().toString();
                                    }
                                    // District and street are joined with no separator, for
                                    // example "徐汇区" followed by the street text.
                                    info.setAddress(xzq_spinner.getText() + address_tx.getText().toString());

                                } else {
                                    info.setDistrbution("0");//快递还是自提
                                    String s = "";
                                    if (fft_chb.isChecked()) {
                                        s = fft_chb.getText();
                                    } else if (rmgc_chb.isChecked()) {
                                        s = rmgc_chb.getText();
                                    } else if (xjh_chb.isChecked()) {
                                        s = xjh_chb.getText();
                                    } else {
                                        // Self-pickup with no point chosen sends an empty address.
                                        s = "";
                                    }
                                    info.setAddress(s);
                                }
                            } else {
                                info.setDistrbution("0");//快递还是自提
                                info.setAddress("虚拟卡，无配送信息");
                            }
                            if (!agree_rule_chb.isChecked()) {
                                AndroidKit.Toast("您还没有同意《付费通卡服务协议》");
                            } else {
                                // The upload requirement is tested through the label text, which
                                // is set to the collected label only when all three image paths
                                // are non-null.
                                if (!upload_tx.getText().toString().equals("证件已采集")) {
                                    AndroidKit.Toast("请上传证件");
                                } else {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Mirrors check() without toasts or early returns. Empty inputs leave the earlier info values
     * in place. Unlike check(), it applies the delivery fields whatever the cardType.
     */
    private void save() {
        info.setCardType(cardType);
        info.setPortcode("000000");
        if (TextUtils.isEmpty(name_input.getText().toString() )) {
        } else {
            info.setApplyName(name_input.getText().toString().trim());
        }
        if (TextUtils.isEmpty(paperType.getValue())) {
        } else {
            HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
            hashMap.put("身份证", 1);
            hashMap.put("居住证", 2);
            hashMap.put("护照", 3);
            hashMap.put("军官证", 4);
            hashMap.put("驾照", 5);
            info.setIdType("" + String.valueOf(hashMap.get(paperType.getValue())));
        }
        if (TextUtils.isEmpty(idcard_no.getText())) {
        } else {
            info.setIdNum(idcard_no.getText());
        }
        if (TextUtils.isEmpty(phone.getText())) {
        } else {
            info.setPhone(phone.getText());
        }
        if (TextUtils.isEmpty(code_no.getText())) {
        } else {
            info.setSmsCode(code_no.getText());
        }
        //以上为所有的申请类型都要填写的基本信息，存入info准备后面操作
        if (kuaidi_chbx.isChecked()) {
            info.setDistrbution("1");
            if (TextUtils.isEmpty(xzq_spinner.getText())) {
            } else {
                xzqCache = xzq_spinner.getText().toString();
            }
            if (TextUtils.isEmpty(address_tx.getText().toString())) {
            } else {
                addressCache = address_tx.getText().toString();
            }
            info.setAddress(xzq_spinner.getText() + address_tx.getText().toString());
        } else {
            info.setDistrbution("0");//快递还是自提
            String s = "";
            if (fft_chb.isChecked()) {
                s = fft_chb.getText();
            } else if (rmgc_chb.isChecked()) {
                s = rmgc_chb.getText();
            } else if (xjh_chb.isChecked()) {
                s = xjh_chb.getText();
            } else {
                s = "";
            }
            info.setAddress(s);
        }
        // Stored because resumeData restores the agreement box from this field, not from info.
        agree_rule = agree_rule_chb.isChecked();
        if (!upload_tx.getText().toString().equals("证件已采集")) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 802 from the photo screen updates the paths and the label. Any other
        // result keeps the previous paths, and super is still called.
        if (resultCode == 802) {
            imgpath1 = data.getStringExtra("img1");
            imgpath2 = data.getStringExtra("img2");
            imgpath3 = data.getStringExtra("img3");
            if (imgpath1 == null || imgpath2 == null || imgpath3 == null) {
                upload_tx.setText("上传证件");
                upload_tx.setTextColor(getResources().getColor(R.color.gray_midlight_tx));
            } else {
                upload_tx.setText("证件已采集");
                upload_tx.setTextColor(getResources().getColor(R.color.black));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
