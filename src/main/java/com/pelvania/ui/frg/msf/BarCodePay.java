/*
 * Shows a payment code for the bound VIP card as a QR image and a CODE_128 image, and watches that
 * code's payment status. mainHandler drives both loops: a REQUEST_BARCODE message fetches a new
 * token and books the next fetch 60 s later, and each token that arrives starts a REQUEST_STATUS
 * chain that queries the status every 2.5 s. Requests run in @Background methods, and the replies
 * reach the @Subscribe handlers, which encode the images or open the detail, success or failure
 * page. Each loop only books its next message while the fragment is visible and resumed; onResume
 * restarts fetching by clicking the refresh text.
 */
package com.pelvania.ui.frg.msf;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvania.R;
import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.bus.event.ShowBottomBar;
import com.pelvania.bus.produce.BarCodeTokenStatusProduce;
import com.pelvania.bus.produce.GetBarCodeTokenProduce;
import com.pelvania.model.BarCodeTokenQuery;
import com.pelvania.model.BarCodeTokenStatusQuery;
import com.pelvania.model.TokenStatusMngrVo;
import com.pelvania.rest.Api;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.ui.frg.BusFragment;
import com.pelvania.utils.AndroidKit;
import com.pelvania.utils.GlobalUtils;
import com.pelvania.utils.ViewSpecialUtil;
import com.pelvania.utils.zxing.EncodeThread;
import com.pelvania.utils.zxing.FormatRequest;
import com.pelvania.utils.zxing.QRCodeEncoder;
import com.pelvania.widget.TopBar2;
import com.google.zxing.BarcodeFormat;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.RetrofitError;

@EFragment(R.layout.fragment_barcodepay)
public class BarCodePay extends BusFragment {

	@ViewById
	ImageView barcode_img, qrcode_img;
	@ViewById
	TextView refresh_tx, vipcard_tx, show_code_tx;

	@ViewById
	TopBar2 topBar;

	/**
	 * `what` codes for mainHandler messages; REQUEST_BARCODE starts a token fetch.
	 */
	int REQUEST_BARCODE = 901;
	/**
	 * REQUEST_STATUS carries the token in `obj` and starts one status query.
	 */
	int REQUEST_STATUS = 902;

	@AfterViews
	void calledAfterViewInjection() {
		ViewSpecialUtil.optimizeView(barcode_img);
		ViewSpecialUtil.optimizeView(qrcode_img);
		topBar.setText("", "码上付", "");
		// 获取一下绑卡的信息，设置一下显示
		String card = GlobalUtils.getBindedVipCardHalfVisibal();
		vipcard_tx.setText(card);
	}

	@Click(R.id.refresh_tx)
	public void onRefreshTxClick() {
		// Any pending fetch, including the one booked 60 s ahead, is dropped, so only one fetch
		// chain is ever queued; the handler books the next one after this fetch runs.
		mainHandler.removeMessages(REQUEST_BARCODE); // 先清理掉旧的消息，然后发送立即执行的消息
		mainHandler.sendEmptyMessageDelayed(REQUEST_BARCODE, 0); // 立即发送
	}

	@Background
	public void encode(ArrayList<FormatRequest> requestList) {
		QRCodeEncoder encoder = new QRCodeEncoder();
		ObjWhenEncode obj = new ObjWhenEncode();
		encoder.requestBarcode(requestList, obj);
	}

	public class ObjWhenEncode implements EncodeThread.WhenEncode {
		@Override
		public void encodeFailed() {
			Log.w(TAG, "条形码图像生成失败");
			// A failed encode retries the whole fetch, but only while the page is on screen.
			startRequest();
		}

		/**
		 * The ImageView's tag holds the bitmap it currently shows. The new bitmap is set before
		 * the old one is recycled, so the view never draws a recycled bitmap. The tag then points
		 * at the new bitmap for the next swap.
		 */
		private void invalidateCodeImg(final ImageView img, final Bitmap bitmap) {
			try {
				if (isVisible() && isResumed()) {
					Bitmap bmp = (Bitmap) img.getTag();
					img.setImageBitmap(bitmap);
					if (bmp != null) {
						bmp.recycle();
					}
					img.setTag(bitmap);
					ViewSpecialUtil.autoFitByBmpW(img, bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void encodeSucceeded(final ArrayList<FormatRequest> requestList) {
			// The view updates are posted to mainHandler so they run on the thread that created
			// the fragment, whichever thread reports the result.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (isVisible() && isResumed()) {
						// 对码进行分割
						try {
							// Both requests carry the same token, so the first one gives the text.
							// For example, "123456789" becomes "1234 5678 9"; j counts 1 to 4, and
							// after the fourth character a space is added unless that character is
							// the last, so "12345678" gives "1234 5678" with no trailing space.
							String content = requestList.get(0).getContent();
							String content4by = "";
							int j = 1;
							for (int i = 0; i < content.length(); i++) {
								// 每四个字符加一个空格
								content4by += content.charAt(i)
										+ ((j == 4 && (i != content.length() - 1)) ? " "
												: "");
								if (j == 4) {
									j = 1;
								} else {
									j++;
								}
							}
							show_code_tx.setText(content4by);
						} catch (Exception e) {
							e.printStackTrace();
						}
						for (FormatRequest request : requestList) {
							if (request.getFormat() == BarcodeFormat.CODE_128) {
								invalidateCodeImg(barcode_img,
										request.getResult());
							} else if (request.getFormat() == BarcodeFormat.QR_CODE) {
								invalidateCodeImg(qrcode_img,
										request.getResult());
							}
						}
						// The refresh text becomes clickable again only after the new images are
						// in place.
						recoverFreshBtn();
					}
				}
			});
		}

	}

	public void recoverFreshBtn() {
		refresh_tx.setTextColor(getResources().getColor(R.color.blue_light));
		refresh_tx.setClickable(true);
		refresh_tx.setText("每分钟自动更新");
	}

	/**
	 * Called at the start of each fetch, so the user can't start a second fetch while one is
	 * running.
	 */
	public void banFreshBtn() {
		refresh_tx.setTextColor(getResources().getColor(R.color.gray_light_tx));
		refresh_tx.setClickable(false);
		refresh_tx.setText("正在获取付款码...");
	}

	/**
	 * 请求一次条形码数据
	 */
	private void doGetBarcodeToken() {
		// If no card is bound, the page is closed with POPSELF and no request is sent.
		banFreshBtn();
		String vipCard = GlobalUtils.getBindedVipCard();
		if (vipCard.equals("")) {
			AndroidKit.Toast("您尚未绑定VIP卡");
			BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
		} else {
			doGetBarcodeTokenBk(vipCard, new GetBarCodeTokenProduce());
		}
	}

	@Background
	public void doGetBarcodeTokenBk(String vipCard,
			retrofit.Callback<BarCodeTokenQuery> cb) {
		Api api = RetrofitUtils.createApi();
		api.doGetToken(vipCard, cb);
	}

	@Subscribe
	public void failure(RetrofitError error) { // 请求框架层失败时
		// This may run off the main thread, so the button is restored through runOnUiThread.
		Log.w(TAG, Thread.currentThread().getName());
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				recoverFreshBtn();
			}
		});
	}

	@Subscribe
	public void onQueryBarCodeToken(BarCodeTokenQuery query) {
		Log.v(TAG, query.getRespCode());
		// The QR image is 800x800 and the barcode 500x200, both encoded from the same token. The
		// first status check comes 2.5 s later.
		if (query.isZeroZero()) {
			BarCodeTokenQuery.TokenMngrVo tokenMngrVo = query
					.getSingleData();
			String token = tokenMngrVo.getToken();
			ArrayList<FormatRequest> requestList = new ArrayList<FormatRequest>();
			requestList.add(new FormatRequest(BarcodeFormat.QR_CODE, 800, 800, qrcode_img,
					token));
			requestList.add(new FormatRequest(BarcodeFormat.CODE_128, 500, 200, barcode_img,
					token));
			encode(requestList);
			// 消息进入请求支付状态的流程之中
			mainHandler.removeMessages(REQUEST_STATUS);
			Message msg = Message.obtain();
			msg.what = REQUEST_STATUS;
			msg.obj = token;
			mainHandler.sendMessageDelayed(msg, 2500);
		} else {
			// 无论什么情况，先清理旧的消息
			mainHandler.removeMessages(REQUEST_BARCODE);
			// 然后发送延时消息
			mainHandler.sendEmptyMessageDelayed(REQUEST_BARCODE, 3000);
			Log.w(TAG, "请求条码失败!正在重试！");
		}
	}

	/** 开启一个请求，发送请求要写到HANDLER中去 */
	private void startRequest() {
		// Views are touched only while the fragment is visible and resumed; performClick goes
		// through onRefreshTxClick, so the fetch is queued through mainHandler.
		if (this.isVisible() && this.isResumed()) {
			refresh_tx.performClick();
		}
	}

	Handler mainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REQUEST_BARCODE) {
				doGetBarcodeToken();
				// 清理旧的消息，然后生成另外的消息
				removeMessages(REQUEST_BARCODE);
				if (BarCodePay.this.isVisible() && BarCodePay.this.isResumed()) {
					Log.w(TAG, "发送延时消息");
					sendEmptyMessageDelayed(REQUEST_BARCODE, 60 * 1000);
				}
			} else if (msg.what == REQUEST_STATUS) {
				String token = (String) msg.obj;

				// The status query always fires once per message. The next one is booked with the
				// same token only while the page is visible, so after a pause at most one more
				// query is sent before the chain stops.
				queryTokenStatus(token);
				Message msgNew = Message.obtain();
				msgNew.what = REQUEST_STATUS;
				msgNew.obj = token;
				if (BarCodePay.this.isVisible() && BarCodePay.this.isResumed()) {
					Log.w(TAG, "BarCodePay还没有离开屏幕");
					sendMessageDelayed(msgNew, 2500);
				}
			}
		}

	};

	@Override
	public void onPause() {
		// Only the fetch loop is cleared here. The status chain ends by itself at its next
		// message, through the visibility check.
		mainHandler.removeMessages(REQUEST_BARCODE);
		recoverFreshBtn();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		startRequest();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The event is posted before super.onCreate, while this page is being created.
		BusProvider.getInstance().post(new ShowBottomBar(false));
		super.onCreate(savedInstanceState);
	}

	// 正在进入支付状态的流程**********************************
	@Background
	public void queryTokenStatus(String token) {
		Api api = RetrofitUtils.createApi();
		api.doGetTokenStatus(token, new BarCodeTokenStatusProduce());
	}

	@Subscribe
	public void onReceiveBarCodeTokenStatus(BarCodeTokenStatusQuery query) {
		Log.v(TAG, query.getRespCode());
		if (query.isZeroZero()) {
			TokenStatusMngrVo tokenStatusMngrVo = query.getSingleData();
			String orderStatus = tokenStatusMngrVo.getOrderStatue();
			// "1" opens the password page with this status but does not stop polling. "2" and "9"
			// stop both loops, post POPSELF twice, then push the result page; "9" shows it in
			// failed mode with the server's respInfo. "1000" and any other value do nothing, so
			// polling goes on.
			if (orderStatus.equals("1")) {
				BarCodePayDetail fragment = BarCodePayDetail_.builder().build();
				fragment.setTokenStatusMngrVo(tokenStatusMngrVo);
				BusProvider.getInstance().post(fragment);
				// 弹出界面，分别跳转到输入密码页面、失败提示页面、支付成功页面中去
			} else if (orderStatus.equals("2")) {

				// 弹出界面
				mainHandler.removeMessages(REQUEST_STATUS);
				mainHandler.removeMessages(REQUEST_BARCODE);

				BarCodePaySuccess fragment = BarCodePaySuccess_.builder()
						.build();
				fragment.setTokenMngrVoComfirmPay(tokenStatusMngrVo);
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
				BusProvider.getInstance().post(fragment);

			} else if (orderStatus.equals("9")) {
				// 失败
				mainHandler.removeMessages(REQUEST_STATUS);
				mainHandler.removeMessages(REQUEST_BARCODE);

				BarCodePaySuccess fragment = BarCodePaySuccess_.builder()
						.build();
				fragment.payFailed = true;
				fragment.reason = query.getRespInfo();
				fragment.setTokenMngrVoComfirmPay(tokenStatusMngrVo);
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
				BusProvider.getInstance().post(Event.CreateEvent(EventEnum.POPSELF));
				BusProvider.getInstance().post(fragment);

			} else if (orderStatus.equals("1000")) {
			}
		} else {
			Log.w(TAG, "请求条码状态失败!");
		}
	}

}
