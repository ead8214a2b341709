/*
 * Lists three VIP card types for online application, each with a fee and a free flag, and posts
 * ShowBottomBar(false) on the event bus when its views are set up. Tapping a card builds an
 * InfoFillIn_ fragment carrying that card's type code and posts it on the same bus. The top bar's
 * right label only shows a toast.
 */
package com.pelvania.ui.frg.cardapply;

import android.util.Log;
import android.view.View;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.ShowBottomBar;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.widget.CardSeleItem;
import com.pelvania.widget.TopBar2;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_card_select)
public class CardSelect extends BusFragment {

	@ViewById
	TopBar2 topBar;
	@ViewById
	CardSeleItem cardsele1, cardsele2, cardsele3;

	@AfterViews
	void calledAfterViewInjection() {
		Log.w(TAG, "----------------calledAfterViewInjection");
		topBar.setText("", "在线申请VIP卡", "历史");
		BusProvider.getInstance().post(new ShowBottomBar(false));

		cardsele1.setOnMoreClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});

		cardsele2.setOnMoreClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Only the third card hides its "more" control; the first two keep theirs, but their
		// listeners are empty.
		cardsele3.getMore().setVisibility(View.GONE);

		cardsele1.setCardTypeName("VIP虚拟卡");
		cardsele2.setCardTypeName("VIP实体卡");
		cardsele3.setCardTypeName("VIP快付卡");

		cardsele1.setCardFee("￥0.00");
		cardsele1.free(true);

		cardsele2.setCardFee("￥10.00");
		cardsele2.free(false);

		cardsele3.setCardFee("￥15.00");
		cardsele3.free(false);

	}

	@Click({ R.id.cardsele1, R.id.cardsele2, R.id.cardsele3 })
	public void onVip1Click(View v) {
		// Codes follow card order ("0", "1", "2"), so an unmatched view id leaves the code as an
		// empty string.
		String cardType = "";
		switch (v.getId()) {
		case R.id.cardsele1:
			cardType = "0";
			break;
		case R.id.cardsele2:
			cardType = "1";
			break;
		case R.id.cardsele3:
			cardType = "2";
			break;
		default:
			break;
		}
		// For example, tapping cardsele2 posts a fragment built with cardType "1" to whatever
		// subscriber listens on the bus.
		BusProvider.getInstance().post(InfoFillIn_.builder().cardType(cardType).build());
	}

	@Click(R.id.topbar_tv_right)
	public void onNext() {
		AndroidKit.Toast("历史");
	}
	
}
