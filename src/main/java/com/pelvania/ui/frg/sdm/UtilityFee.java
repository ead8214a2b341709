/*
 * Lets the user look up a utility bill by a typed number and opens the matching screen. A search
 * shows a dialog and starts a background Retrofit request with a BillByBarCodeProduce callback.
 * The result comes back to the two @Subscribe handlers as a BillByBarCode or a RetrofitError on
 * the Otto bus. Either handler dismisses the dialog, then shows a toast or navigates by posting a
 * fragment instance on the bus.
 */
package com.pelvania.ui.frg.sdm;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ShowBottomBar;
import com.pelvania.bus.produce.BillByBarCodeProduce;
import com.pelvania.model.BillByBarCode;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.Input3;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EFragment(R.layout.fragment_utilityfee)
public class UtilityFee extends BusFragment{
    @ViewById
    Input3 input;
    @ViewById
    ImageView barcode_img,qrcode_img;
    @ViewById
    TopBar2 topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Asks over the bus for the bottom bar to be hidden while this screen is being created.
        BusProvider.getInstance().post(new ShowBottomBar(false));
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("","水电煤","");
        input.getEditText().setInputType(32);
    }

    @Click(R.id.step_1_btn)
    public void onSearchBtnClick() {
        String barcode=input.getText();
        // A null or empty entry only shows a toast, and no request or dialog is started.
        if(TextUtils.isEmpty(barcode)){
            AndroidKit.Toast("账单号码不能为空");
        }else{
            // The dialog is dismissed later by onQueryBill or onQueryFail, whichever receives the
            // result.
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
            doQueryUtilityBill(barcode);
        }
    }

    @Click(R.id.query_btn)
    public void onSearchHistoryClick() {
        // Navigation is done by posting the built fragment on the bus rather than by a direct
        // transaction.
        BusProvider.getInstance().post(PaySdmHistory_.builder().build());
    }

    @Background
    public void doQueryUtilityBill(String barcode){
        Api api= RetrofitUtils.createApi();
        api.doQueryBillByBarCode(barcode, new BillByBarCodeProduce());
    }

    @Subscribe
    public void onQueryBill(BillByBarCode query){
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        // Only a reply where isZeroZero() holds and at least one row exists is used; anything else
        // counts as an invalid bill.
        if(query.isZeroZero() && query.getRows().size() > 0){
            List<BillByBarCode.Row> rows= query.getRows();
            // Several rows open OrgSelect so the user picks one; exactly one row goes straight to
            // UtilityDetail with that row.
            if(rows.size() > 1){
                OrgSelect orgSelect= OrgSelect_.builder().build();
                orgSelect.setRows(rows);
                BusProvider.getInstance().post(orgSelect);
            }else if(rows.size()==1){
                UtilityDetail fragment = UtilityDetail_.builder().build();
                fragment.billInfo=rows.get(0);
                BusProvider.getInstance().post(fragment);
            }
        }else{
            AndroidKit.Toast("无效的账单条码!");
        }
    }

    @Subscribe
    public void onQueryFail(RetrofitError re){
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        AndroidKit.Toast("查询失败");
    }

}
