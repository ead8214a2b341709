/*
 * Lists frequently asked questions and opens the chosen answer page. A tap finds the clicked
 * text's position in lismenu and passes that position plus one as the "articleid" extra to
 * QuestionDetailActivity_, which loads the matching center<N>.html asset. A POPSELF bus event
 * finishes the screen.
 */
package com.pelvania.settingactivity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ListView;

import com.pelvania.R;
import com.pelvania.adapter.SettingItemAdapter;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.ui.BusActivity;
import com.pelvania.widget.TopBar2;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;

@EActivity(R.layout.activity_questionlist)
public class QuestionsActivity extends BusActivity {


    @ViewById
    ListView questionlistView;
    @ViewById
    TopBar2 topBar;

    @DrawableRes(R.drawable.titlelogomer)
    Drawable logo;
    private SettingItemAdapter adapter;

    /**
     * The order of entries fixes the article numbers. Inserting or reordering a question changes
     * which HTML file each row opens.
     */
    List<String> lismenu = new ArrayList<String>();


    @AfterInject
    void calledAfterInjection() {

    }


    /**
     * Fills the list after the views are bound, then attaches the adapter.
     */
    @AfterViews
    void calledAfterViewInjection() {
        topBar.setText("", "常见问题", "");
        lismenu.add("付费通卡怎么用?");
        lismenu.add("我可以在哪里购买付费通卡?");
        lismenu.add("付费通卡内的小余额的如何处理?");
        lismenu.add("付费通卡余额转移有金额限制吗?");
        lismenu.add("付费通卡可以修改初始密码吗?");
        lismenu.add("如果付费通卡密码忘记如何处理?");
        lismenu.add("付费通卡密码输错三次被锁掉了如何处理?");
        lismenu.add("如果付费通卡遗失应如何处理?");
        lismenu.add("付费通卡卡片损坏,应如何处理?");
        lismenu.add("VIP卡挂失状态,如有批量充值,是否还能充入?");
        lismenu.add("付费通卡过期如何处理?");

        adapter = new SettingItemAdapter(
                QuestionsActivity.this, lismenu);
        questionlistView.setAdapter(adapter);
    }

    @ItemClick
    void questionlistViewItemClicked(String selectedItem) {
        Log.i("select===", selectedItem);
        // Linear search by string equality: the third question gives i = 2 and sends "3".
        // Duplicate labels would each start an activity, and text not in the list starts none.
        for (int i = 0; i < lismenu.size(); i++) {
            if (selectedItem.equals(lismenu.get(i))) {
                Intent intent = new Intent();
                intent.putExtra("articleid", (i+1)+"");
                intent
                        .setClass(QuestionsActivity.this,
                                QuestionDetailActivity_.class);
                startActivity(intent);
            }
        }

    }

    /**
     * Finishes on POPSELF only.
     */
    @Subscribe
    public void OnEvent(Event e) {
        if (EventEnum.POPSELF == e.id) {
            finish();
        }
    }


}
