/*
 * Lets the user choose the billing organisation when a barcode lookup returned several
 * BillByBarCode rows. setRows must be called first. After view injection the first row's barcode
 * is shown, and each row's organisation name fills the spinner in list order, so a spinner
 * position indexes rows directly. A SpinItemClick from the bus records that position, and the OK
 * button then hands the chosen row to a new UtilityDetail.
 */
package com.pelvania.ui.frg.sdm;

import android.widget.Button;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ExitFragment;
import com.pelvania.bus.event.SpinItemClick;
import com.pelvania.model.BillByBarCode;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.KeyValueGroup;
import com.pelvania.widget.SpinnerM;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 水电煤选择机构
 */
@EFragment(R.layout.fragment_orgsele)
public class OrgSelect extends BusFragment {


    @ViewById(R.id.topBar)
    TopBar2 topBar;

    @ViewById(R.id.spinner)
    SpinnerM spinner;

    @ViewById(R.id.ok_btn)
    Button ok_btn;


    @ViewById(R.id.barcode_keyval)
    KeyValueGroup barcode_keyval;


    /**
     * 选择的位置
     */
    int position=-1;


    List<BillByBarCode.Row> rows;

    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "水电煤", "");


        // If rows were never set nothing is filled; an empty list throws at get(0).
        if (rows!=null)
        {
            BillByBarCode.Row row=rows.get(0);
            barcode_keyval.setKeyTx("条形码");
            barcode_keyval.setValueTx(row.getBarcode());
            List<String> contentList=new ArrayList<>();

            for (int i=0;i<rows.size();i++)
            {
                contentList.add(rows.get(i).getBillOrgName());
            }

            spinner.setContentList(contentList);



        }


    }

    public void setRows(List<BillByBarCode.Row> rows) {
        this.rows = rows;
    }


    /**
     * 确定按钮被点击执行
     */
    @Click(R.id.ok_btn)
    public void onOkBtnClick()
    {

        if (position==-1)
        {
            AndroidKit.Toast("请选择出账机构");
        }
        else{
           BillByBarCode.Row row= rows.get(position);
            UtilityDetail fragment = UtilityDetail_.builder().build();

            fragment.billInfo = row;
            // The pop event is posted before the new fragment, so this screen is asked to leave
            // before UtilityDetail is pushed.
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));

            BusProvider.getInstance().post(fragment);


        }

    }



    /**
     * 当spinner中的出账机构选择完毕后执行
     * @param event
     */
    @Subscribe
    public void onItemSelected(SpinItemClick event) {


        spinner.dismiss();
        // This position indexes rows in the same order that contentList was built from them.
        position = event.getPosition();
        BillByBarCode.Row row=rows.get(event.getPosition());

        //更新ui

        String orgName=row.getBillOrgName();

        spinner.setText(orgName);



    }

    @Override
    public void onExitFragment(ExitFragment event) {
        // A back or exit event first closes an open spinner and only exits the fragment when no
        // spinner is showing.
        if (spinner.isShowing()) {
            spinner.dismiss();
        }else{
            super.onExitFragment(event);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the spinner popup so it is not left open while the fragment is paused.
        if (spinner.isShowing()) {

            spinner.dismiss();
        }
    }


}
