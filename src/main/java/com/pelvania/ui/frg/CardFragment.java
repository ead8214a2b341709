/*
 * Card-services screen: shows the logged-in user's first bound VIP card with a masked number and
 * balance, and routes each service tile to a card sub-screen fragment by posting it on the bus.
 * Each tile handler first checks the cached user and shows a login toast instead when none is
 * cached. On resume it redraws from Cache and starts a background balance query. The reply arrives
 * on the bus in onCardBalanceQuery, which writes the new balance into the cached card and the
 * balance label, and REFUI events trigger the same redraw.
 */
package com.pelvania.ui.frg;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.cache.Cache;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ShowBottomBar;
import com.pelvania.bus.produce.CardBalanceQueryProduce;
import com.pelvania.model.CardBalanceQuery;
import com.pelvania.model.MyBindedCardsQuery;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.card.CardBalance_;
import com.pelvania.ui.frg.card.CardBind_;
import com.pelvania.ui.frg.card.CardLose_;
import com.pelvania.ui.frg.card.CardPwdChange_;
import com.pelvania.ui.frg.card.CardUnBind_;
import com.pelvania.ui.frg.card.TransactionRecords_;
import com.pelvania.ui.frg.msf.BarCodePay_;
import com.pelvania.utils.AmtUtil;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.widget.TopBar;
import com.squareup.otto.Subscribe;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.DrawableRes;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_card)
public class CardFragment extends BusFragment {

    @DrawableRes(R.drawable.titlecardlogo)
    Drawable logo;

    @StringRes(R.string.login)
    String login;
    @StringRes(R.string.logout)
    String logout;

    @ViewById
    TopBar topBar;

    @ViewById
    ViewFlipper viewFlipper;

    @ViewById
    ImageView barcodepay_img;
    @ViewById
    ImageView barcodepay_img2;

    @ViewById
    TextView bindCardNumber;
    @ViewById
    TextView bindCardSum;

    @AfterInject
    void calledAfterInjection() {
        TAG = getClass().getName();
        Log.w(TAG, "----------------calledAfterInjection");
    }

    @AfterViews
    void calledAfterViewInjection() {
        Log.w(TAG, "----------------calledAfterViewInjection");
        topBar.setCenter(logo);
        topBar.setTexts("", login);

        BusProvider.getInstance().post(new ShowBottomBar(true));
    }

    @Click(R.id.layout_balanceInquiry)
    public void balanceInquiryClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            // The static isVipCard flag on the generated class is set before the fragment is
            // posted. Because it is static, it keeps this value until another handler overwrites
            // it, so the VIP and normal entries differ only by this flag.
            CardBalance_.isVipCard = true;
            BusProvider.getInstance().post(CardBalance_.builder().build());
        }
    }

    @Click(R.id.balanceInquiry_item2)
    public void balanceInquiry4NoramlClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            CardBalance_.isVipCard = false;
            BusProvider.getInstance().post(CardBalance_.builder().build());
        }
    }

    @Click({R.id.layout_passwordModify, R.id.passwordModify_item2})
    public void passwordModifyClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            CardPwdChange_.isVipCard = true;
            BusProvider.getInstance().post(CardPwdChange_.builder().build());
        }
    }

    @Click(R.id.passwordModify_item3)
    public void passwordModify4NormalClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            CardPwdChange_.isVipCard = false;
            BusProvider.getInstance().post(CardPwdChange_.builder().build());
        }
    }

    @Click({R.id.layout_reportTheLoss, R.id.reportTheLoss_item2})
    public void reportTheLossClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            BusProvider.getInstance().post(CardLose_.builder().build());
        }
    }

    @Click({R.id.layout_transactionRecords, R.id.transactionRecords_item2})
    public void transactionRecordsClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            TransactionRecords_.isVipCard = true;
            BusProvider.getInstance().post(TransactionRecords_.builder().build());
        }
    }

    @Click(R.id.transactionRecords_item3)
    public void transactionRecords4NormalClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            TransactionRecords_.isVipCard = false;
            BusProvider.getInstance().post(TransactionRecords_.builder().build());
        }
    }

    @Click(R.id.layout_bind_card)
    public void bindingClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            BusProvider.getInstance().post(CardBind_.builder().build());
        }
    }

    @Click(R.id.unbind_card_item)
    public void unBindingClick() {
        if (Cache.getInstance().isEmptyUser()) {
            AndroidKit.Toast("请登录后操作");
        } else {
            BusProvider.getInstance().post(CardUnBind_.builder().build());
        }
    }

    @Override
    public void onResume() {
        Log.w(TAG, "----------------onResume");
        // super.onResume registers this fragment on the bus first, so the balance reply posted for
        // the background query can reach onCardBalanceQuery.
        super.onResume();

        update();
        doCardBalanceQuery();
    }

    @Subscribe
    public void OnEvent(Event e) {
        // Only REFUI redraws; every other Event id is ignored here.
        if (EventEnum.REFUI == e.id) {
            update();
        }
    }

    /**
     * Redraws the top bar text and the flipper from Cache. It shows child 0 when no user is cached
     * or the user has no bound card rows, and child 1 with the first bound card otherwise. Any
     * exception is printed and swallowed, so a failure leaves the remaining views as they were.
     */
    private void update() {
        try {
            if (Cache.getInstance().isEmptyUser()) {

                // With no user the right-hand text offers login; with a user it offers logout.
                topBar.setTexts("", login);

                viewFlipper.setDisplayedChild(0);
            } else {

                topBar.setTexts("", logout);

                // The null check comes first, so getRows is only called on an existing card list.
                if (Cache.getInstance().getMyBindedCard() == null || Cache.getInstance().getMyBindedCard().getRows().size() == 0) {

                    viewFlipper.setDisplayedChild(0);

                } else {

                    viewFlipper.setDisplayedChild(1);

                    String bindVipCardNumber = Cache.getInstance().getMyBindedCard().getRows().get(0).getUserVipcard();
                    String sum = Cache.getInstance().getMyBindedCard().getRows().get(0).getBalance();
                    String dd = AmtUtil.changeF2Y(sum);
                    // Masks the card number by keeping characters 0–7 and everything from index 14
                    // on, with six asterisks in place of characters 8–13. A 19-character number
                    // stays 19 characters long and shows its first 8 and last 5. A number shorter
                    // than 14 characters makes substring throw, and the catch below leaves the
                    // label texts unchanged.
                    String c1 = bindVipCardNumber.substring(0, 8);
                    String c2 = bindVipCardNumber.substring(14);
                    String r1 = c1 + "******" + c2;
                    bindCardNumber.setText("卡号: " + r1);
                    bindCardSum.setText("余额: " + dd + "元");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示或隐藏两个条码消费入口
     *
     * @param needShow
     */
    public void showBarCodePayModel(boolean needShow) {
        // Both barcode-pay images are shown or hidden together; GONE also frees their layout
        // space.
        barcodepay_img.setVisibility(needShow ? View.VISIBLE : View.GONE);
        barcodepay_img2.setVisibility(needShow ? View.VISIBLE : View.GONE);
    }

    @Click({R.id.barcodepay_img, R.id.barcodepay_img2})
    public void onBarCodePayClick() {
        // Unlike the tile handlers, this checks login through GlobalUtils and also requires a
        // bound VIP card before posting the barcode-pay screen.
        if (!GlobalUtils.isLogin()) {
            AndroidKit.Toast("请先登录");
        } else if (GlobalUtils.getBindedVipCard().equals("")) {
            AndroidKit.Toast("您尚未绑定VIP卡");
        } else {
            BusProvider.getInstance().post(BarCodePay_.builder().build());
        }
    }

    /**
     * Runs on an AndroidAnnotations background thread, so the network call does not block the UI
     * thread. It returns at once when no card is bound. Otherwise it queries the balance of the
     * first bound card, sending the device IMEI, and hands the response to
     * CardBalanceQueryProduce.
     */
    @Background
    public void doCardBalanceQuery() {
        if (Cache.getInstance().getMyBindedCard() == null || Cache.getInstance().getMyBindedCard().getRows().size() == 0) {
            return;
        }
        String cardnumstr = Cache.getInstance().getMyBindedCard().getRows().get(0).getUserVipcard();
        final Api api = RetrofitUtils.createApi();
        api.doCardBalanceQuery(cardnumstr, null, AndroidKit.getIMEI(),
                new CardBalanceQueryProduce());
    }

    /**
     * Receives the balance reply from the bus and posts the dismiss-dialog event whatever the
     * response code. Only code "00" copies the first row's balance into the cached first bound
     * card, so later redraws show it, and updates the label. Exceptions such as an empty row list
     * or a cleared cached card are printed and swallowed.
     */
    @Subscribe
    public void onCardBalanceQuery(CardBalanceQuery query) {
        try {
            Log.i("select===", query.getRespInfo());
            BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
            if (query.getRespCode().equals("00")) {
                String balancestr = query.getRows().get(0).getAccountLeft();
                Cache.getInstance().getMyBindedCard().getRows().get(0).setBalance(balancestr);

                String dd = AmtUtil.changeF2Y(balancestr);
                bindCardSum.setText("余额: " + dd + "元");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
