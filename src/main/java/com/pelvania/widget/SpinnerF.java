/*
 * Spinner-like header whose click toggles a drop-down PopupWindow of PopSpinnerListF rows, one for
 * each string given to setContentList. The popup is built on the first click and reused after
 * that. While it shows, this view is registered on the shared bus, so a posted MotionEvent
 * dismisses it, and dismissal unregisters the view.
 */
package com.pelvania.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.squareup.otto.Subscribe;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.spinner_f)
public class SpinnerF extends RelativeLayout {

	public SpinnerF(Context context) {
		super(context);
	}

	public SpinnerF(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SpinnerF(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Null until SpinnerF_ inflates spinner_f, so setText works only after that.
	 */
	@ViewById(R.id.name_tx)
	public TextView name_tx;

	public void setText(String tx){
		name_tx.setText(tx);
	}

	private PopupWindow popupWindow;

	List<String> contentList;

	public void setContentList(List<String> contentList){
		this.contentList = contentList;

	}

	@Click(R.id.spinnerm)
	public void onCheck() {
		Log.w("SpinnerM", "下拉被点击！");
		// A showing popup is closed and the method returns. A hidden popup falls through and is
		// shown again. With no popup yet, one is built. Rows are added only while building, so
		// contentList must be set before the first click, and a list set later never reaches the
		// popup.
		if (null != popupWindow) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				return;
			}
		} else {
			PopSpinnerListF popSpinnerList = PopSpinnerListF_
					.build(getContext());

			for (int i = 0; i < contentList.size(); i++) {
				if (i == contentList.size()-1) {}
				popSpinnerList.addData(contentList.get(i), i);
			}
			popupWindow = new PopupWindow();

			// Uses the header's width at click time, so the popup lines up under the header.
			popupWindow.setWidth(this.getWidth());
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);

			popupWindow.setContentView(popSpinnerList);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					BusProvider.getInstance().unregister(SpinnerF.this);
				}
			});

		}

		// Paired with the unregister in the dismiss listener above.
		BusProvider.getInstance().register(this);
		popupWindow.showAsDropDown(this);

	}

	public void dismiss(){
		if (null != popupWindow) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing(){
		return (null != popupWindow) ? popupWindow.isShowing() : false;
	}

	@Subscribe
	public void onTouchActivityEvent(MotionEvent event) {
		this.dismiss();
	}

	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
	}
}
