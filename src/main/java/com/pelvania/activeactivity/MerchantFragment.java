/*
 * Lists merchants in a pull-to-refresh list, ten per page, filtered by a search keyword or, when
 * there is none, by the brandcode argument. The refresh and load-more listeners adjust pageNo and
 * call getMerInfoList, which sends the query on a background thread with a SubMerByParamsProduce
 * that carries the load-more flag. The reply reaches the Otto subscribers as either a
 * SubMerByParamsQuery or a RetrofitErrorObj. Successful rows are appended in refreshUi on the UI
 * thread, while failures undo the page step and set the list's status. Tapping a row opens
 * MerDetailActivity with that row's fields.
 */
package com.pelvania.activeactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelvania.PelvaNiaApplication_;
import com.pelvania.R;
import com.pelvania.adapter.MerchantAdapter;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.RetrofitErrorObj;
import com.pelvania.bus.event.ShowBottomBar;
import com.pelvania.bus.produce.SubMerByParamsProduce;
import com.pelvania.model.SubMerByParamsQuery;
import com.pelvania.model.SubMerByParamsQuery.MerchantInfo;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.IntegrateZListView;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import zrc.widget.ZrcListView;

@EFragment(R.layout.activity_merchant)
public class MerchantFragment extends BusFragment {

    /**
     * The adapter's own backing list: pages are appended to it, refresh and a new search clear it,
     * and item clicks index into it by position.
     */
    private List<MerchantInfo> queryAllmersList;
    @ViewById(R.id.topBar)
    TopBar2 topBar;
    @FragmentArg
    String brandcode;
    /**
     * The initial search text: when it is non-empty it becomes the keywords and fills the search
     * box.
     */
    @FragmentArg
    String ktemp;
    @ViewById(R.id.searchMerEditText)
    EditText searchMerEditText;
    @ViewById(R.id.inte_zlistview)
    IntegrateZListView inte_zlistview;

    /**
     * The one-based page number sent with a page size of 10; load-more raises it before the
     * request and failures lower it again, so a failed page 3 returns pageNo to 2 and the next
     * attempt asks for page 3.
     */
    private int pageNo = 1;
    private MerchantAdapter merchantAdapter;
    /**
     * When non-empty, this is sent as the search term and brandcode is left out of the query.
     */
    String keywords;

    @Override
    public void onPause() {
        super.onPause();
        // Ends any running load-more and refresh indicators while the fragment is paused.
        inte_zlistview.setLoadMoreSuccess();
        inte_zlistview.setRefreshSuccess();
    }

    @Override
    public void onResume() {
        super.onResume();
        inte_zlistview.setLoadMoreSuccess();
    }

    @AfterViews
    public  void calledAfterViewInjection(){
        BusProvider.getInstance().post(new ShowBottomBar(false));

        //初始化商户信息列表
        queryAllmersList = new ArrayList<MerchantInfo>();
        //标题文字
        topBar.setText("", "商户列表","");
        // The adapter receives the same list instance, so adding to or clearing queryAllmersList
        // followed by notifyDataSetChanged is what updates the rows.
        merchantAdapter = new MerchantAdapter(queryAllmersList,getActivity());
        inte_zlistview.setAdapter(merchantAdapter);
        inte_zlistview.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // A refresh discards every loaded row and restarts at page 1 before asking for the
                // first page.
                queryAllmersList.clear();
                merchantAdapter.notifyDataSetChanged();
                pageNo = 1;
                BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
                getMerInfoList(false);
            }
        });
        inte_zlistview.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                // The increment happens before the request; the failure paths in onException and
                // onMerInfoListResp undo it.
                pageNo++;
                getMerInfoList(true);
            }
        });
        inte_zlistview.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, final View view, final int position, long id) {
                //点击图片,跳转商户详情页面
                //带参数，截几个字段的内容
                try{
                    // The position indexes queryAllmersList directly; a bad index throws, and the
                    // exception is only printed.
                    Intent intent = new Intent(getActivity(), MerDetailActivity.class);
                    intent.putExtra("mobilePicUrl",queryAllmersList.get(position).getMobilePicUrl());
                    intent.putExtra("merName", queryAllmersList.get(position).getMerName());
                    intent.putExtra("merLevel1Name", queryAllmersList.get(position).getMerLevel1Name());
                    intent.putExtra("address", queryAllmersList.get(position).getAddress());
                    intent.putExtra("lat", queryAllmersList.get(position).getLat());
                    intent.putExtra("lng", queryAllmersList.get(position).getLng());
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        if(ktemp != null && ktemp.length() > 0){
            keywords = ktemp;
        }else{
            keywords = "";
        }
        searchMerEditText.setText(keywords);

        // Starts the refresh listener, so the first page loads through the same path as a
        // pull-to-refresh.
        inte_zlistview.refresh(); // 首次进入自动刷新
    }

    @Click(R.id.search_img)
    public void doSearchAction(View view){
        //隐藏软键盘
        GlobalUtils.hideKeyboard(getView());
        String searchkey = searchMerEditText.getText().toString();
        // An empty box is refused with a toast and the list stays as it was; text made only of
        // spaces still counts as a keyword.
        if(searchkey != null && searchkey.length() > 0){
            queryAllmersList.clear();
            inte_zlistview.stopLoadMore();
            inte_zlistview.setAdapter(merchantAdapter);
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.SHOWDIALOG));
            pageNo = 1;
            keywords = searchMerEditText.getText().toString();
            getMerInfoList(false);
        }else{
            AndroidKit.Toast("关键字不能为空");
        }
    }

    /**
     * Runs on the UI thread because it is reached from bus handlers.
     */
    @UiThread
    public void onException(boolean isloadmore, String...message){
        if(isloadmore){
            // Undoes the increment made by the load-more listener.
            pageNo--;
            inte_zlistview.setLoadMoreSuccess();
            AndroidKit.Toast("加载更多数据失败");
        }else{
            inte_zlistview.setRefreshSuccess();
            inte_zlistview.setError("加载失败");
        }
        inte_zlistview.stopLoadMore();
    }

    @Background
    public void getMerInfoList(boolean isloadmore){
        Api api = RetrofitUtils.createApi();
        String lat = PelvaNiaApplication_.getInstance().getLat();
        String lng = PelvaNiaApplication_.getInstance().getLng();
        if(TextUtils.isEmpty(lat)){
            lat = "";
        }
        if(TextUtils.isEmpty(lat)){
            lng = "";
        }
        // The keyword goes in the eighth argument with brandcode left empty, otherwise brandcode
        // goes in the fifth; the page size is always "10", which refreshUi compares against.
        if(keywords != null && keywords.length() > 0){
            api.doQuerySubMerByParams("", "", "", "0", "","", "",
                    keywords,pageNo+"","10", AndroidKit.getPhoneType(), AndroidKit.getIMEI(),new SubMerByParamsProduce(isloadmore));
        }else{
            api.doQuerySubMerByParams("", "", "", "0", brandcode,"", "",
                    "", pageNo + "", "10", AndroidKit.getPhoneType(), AndroidKit.getIMEI(),new SubMerByParamsProduce(isloadmore));
        }
    }

    @Subscribe
    public void onMerInfoListResp(SubMerByParamsQuery query){
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        try {
            // Only an isZeroZero reply is treated as success; any other reply ends the list's
            // loading state without adding rows.
            if(query.isZeroZero()){
                List<MerchantInfo> rows = query.getRows();
                refreshUi(rows, query.isLoadMore());
            }else{
                if(query.isLoadMore()){
                    pageNo--;
                    // Shows the server's respInfo when present, otherwise a fixed message.
                    AndroidKit.Toast(TextUtils.isEmpty(query.getRespInfo()) ? "没有获取到更多数据" : query.getRespInfo());
                    inte_zlistview.setLoadMoreSuccess();
                    inte_zlistview.stopLoadMore();
                }else{
                    inte_zlistview.setRefreshSuccess();
                    inte_zlistview.stopLoadMore();
                    inte_zlistview.setError("刷新失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while handling the reply goes through onException with the reply's own
            // load-more flag.
            onException(query.isLoadMore());
        }
    }

    @Subscribe
    public void onMerInfoListRespError(RetrofitErrorObj retrofitErrorObj){
        BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
        // The error's payload is read as the request's load-more flag and decides which failure
        // path onException takes.
        boolean isloadmore = (Boolean)retrofitErrorObj.getObj();
        onException(isloadmore,retrofitErrorObj.getError().getMessage());
    }

    @UiThread
    public void refreshUi(List<MerchantInfo> rows, boolean isloadmore){
        //调用循环
        if (rows != null) {
            // Rows are appended, never replaced; null rows add nothing but the adapter is still
            // notified.
            for (MerchantInfo merchantData : rows) {
                queryAllmersList.add(merchantData);
            }
        }
        merchantAdapter.notifyDataSetChanged();
        if(isloadmore){
            inte_zlistview.setLoadMoreSuccess();
        }else{
            inte_zlistview.setRefreshSuccess("刷新成功");
            // A full first page suggests more data, so load-more starts automatically: 10 rows
            // start it, 7 rows do not.
            if(rows != null && rows.size() >= 10){
                inte_zlistview.startLoadMore();
            }
        }
        // An empty page stops further load-more, and the toast tells an empty first page from an
        // exhausted later one.
        if(rows != null && rows.size() == 0){
            inte_zlistview.stopLoadMore();
            AndroidKit.Toast(isloadmore ? "没有更多内容了" : "无数据");
        }
    }

}
