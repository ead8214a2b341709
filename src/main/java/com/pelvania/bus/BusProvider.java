/*
 * Holds the app's one Otto bus, whose post moves posts made on other threads onto the main thread
 * before dispatching them.
 */
package com.pelvania.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * 全局唯一的事件总线，所有事件都在主线程上分发
 */
public class BusProvider {
	private static final Bus BUS = new MainThreadBus();

	public static Bus getInstance() {
		return BUS;
	}

	private BusProvider() {
	}

	/**
	 * 非主线程发出的事件交给主线程再分发
	 */
	private static class MainThreadBus extends Bus {

		@Override
		public void post(final Object event) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				super.post(event);
			} else {
				// A Bus built with the default constructor rejects posts from other threads, so
				// the event is handed to the main looper and posted there later.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						MainThreadBus.super.post(event);
					}
				});
			}
		}
	}
}
