/*
 * Shows a paged, pull-to-refresh list of activities and opens a detail screen when an item is
 * tapped. After the views are injected, an adapter is bound to a shared list, a loading dialog is
 * requested over the event bus, and the first page is fetched on a background thread. The query
 * callback posts its result to a Handler as message code 1 (rows) or 2 (failure). The Handler
 * appends rows, toggles load-more and rolls back the page counter on failure. Refresh clears the
 * list and restarts at page 1, while load-more advances the page before querying.
 */
package com.pelvania.ui.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.pelvania.R;
import com.pelvania.activeactivity.ActionDetailActivity_;
import com.pelvania.adapter.ActivityAdapter;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.BYinfo;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.IActionManager;
import com.pelvania.bus.event.ImplActionManager;
import com.pelvania.model.ActionModel;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.TopBar2;
import com.pelvania.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EFragment(R.layout.fragment_active)
public class ActFragment extends BusFragment {

    @DrawableRes(R.drawable.titlecardlogo)
    Drawable logo;
    @ViewById
    XListView mlistview;
    @ViewById
    TopBar2 topBar;

    private List<ActionModel> queryAllActionList;
    private ActivityAdapter activityAdatper;
    private static final int PAGE_SIZE = 5;
    /**
     * One-based page counter. onLoadMore increments it, onRefresh resets it, and a failure steps
     * it back, never below 1.
     */
    private int pageNo = 1;
    private String imei;
    private String phoneType;

    @AfterInject
    void calledAfterInjection() {

    }

    @AfterViews
    void calledAfterViewInjection() {

        topBar.setText("", "活动", "");
        topBar.prev.setCompoundDrawables(null, null, null, null);

        queryAllActionList = new ArrayList<ActionModel>();
        mlistview.setPullLoadEnable(true);
        mlistview.setPullRefreshEnable(true);
        activityAdatper = new ActivityAdapter(queryAllActionList, this.getActivity());
        mlistview.setAdapter(activityAdatper);
        // The list is still empty here, so the count is 0 and load-more always starts disabled.
        // The Handler turns it back on once a full page arrives.
        if (activityAdatper.getCount() < 10) {
            mlistview.setPullLoadEnable(false);
        }
        mlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                queryAllActionList.clear();
                // Notifies right after clearing so the view drops the old rows while the new query
                // runs.
                activityAdatper.notifyDataSetChanged();
                pageNo = 1;
                doQuery();
                SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
                String date = sDateFormat.format(new Date());
                mlistview.setRefreshTime(date);
            }

            @Override
            public void onLoadMore() {
                //加载更多
                pageNo++;
                // The page is advanced before querying. If the request fails, Handler case 2
                // undoes the increment, so the next load-more retries the same page.
                doQuery();
            }
        });

        // This SHOWDIALOG is matched by a DISMISSDIALOG on both the success and the failure paths.
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
        doQuery();
    }

    public void onResume() {
        super.onResume();
        Log.v(TAG, "onResume");
    }

    /**
     * Runs on a worker thread, so the device lookup and the request stay off the UI thread.
     */
    @Background
    public void doQuery() {
        queryAllAction();
    }

    @ItemClick
    void mlistviewItemClicked(ActionModel selectedItem) {
        Log.i("select===", selectedItem.getActId());
        Intent intent = new Intent();
        // The "articleid" extra carries the item's URL, not the id logged above.
        intent.putExtra("articleid", selectedItem.getActUrl());
        intent.setClass(getActivity(), ActionDetailActivity_.class);
        startActivity(intent);
    }

    private void queryAllAction() {
        getPhoneInfo();

        try {
            // Page and size are sent as strings. For example, the third page sends "3" and "5",
            // together with the model and device id read just before.
            new ImplActionManager().QueryActivity("" + pageNo, "" + PAGE_SIZE, phoneType, imei, new IActionManager.State() {
                public void callBack(Object object, BYinfo bYinfo) {
                    // Only the exact string "true" counts as success. Any other value takes the
                    // failure path.
                    if (bYinfo.getSuccess().equals("true")) {
                        List<ActionModel> list = (List<ActionModel>) object;
                        Message message = new Message();
                        message.what = 1;
                        message.obj = list;
                        myHandler.sendMessage(message);
                    } else {
                        myHandler.sendEmptyMessage(2);
                        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
                        // Shows the server's message when it is not blank, otherwise a generic
                        // server-error text.
                        if (bYinfo.getRespInfo().trim().length() > 0)
                            showToast(bYinfo.getRespInfo());
                        else
                            showToast("服务器错误!");
                    }
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            myHandler.sendEmptyMessage(2);
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
            showToast("请求失败");
        }

    }

    @UiThread
    public void showToast(String text) {
        Toast toast = Toast.makeText(AndroidKit.getContext(), text,
                Toast.LENGTH_SHORT);
        toast.show();
    }

    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Both indicators are stopped on every message, because either gesture may have
            // started the request.
            mlistview.stopRefresh();
            mlistview.stopLoadMore();

            switch (msg.what) {
                case 1:
                    queryAllActionList.addAll((List<ActionModel>) msg.obj);
                    activityAdatper.notifyDataSetChanged();
                    // A full page keeps load-more enabled. For example, 5 rows keeps it on, while
                    // 3 rows marks the last page and disables it.
                    mlistview.setPullLoadEnable(((List<ActionModel>) msg.obj).size() >= PAGE_SIZE);
                    BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
                    break;
                case 2:
                    // Undoes the load-more increment. Page 1 is left unchanged.
                    if (pageNo > 1) pageNo--;
                    activityAdatper.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    private void getPhoneInfo() {

        TelephonyManager mTelephonyMgr = (TelephonyManager) AndroidKit.getContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        // Read again before each query and sent with the request alongside Build.MODEL.
        imei = mTelephonyMgr.getDeviceId();
        phoneType = Build.MODEL;

    }

}
