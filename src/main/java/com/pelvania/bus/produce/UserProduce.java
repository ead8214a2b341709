package com.pelvania.bus.produce;

import android.util.Log;

import com.pelvania.bus.BusProvider;
import com.pelvania.bus.event.Event;
import com.pelvania.bus.event.EventEnum;
import com.pelvania.model.User;
import com.pelvania.rest.OkHttpUtils;
import com.pelvania.rest.PersistentCookieStore;
import com.pelvania.rest.RetrofitUtils;
import com.pelvania.utils.AndroidKit;

import java.net.HttpCookie;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles a login response by storing the user, looking up the remember-me cookie in the
 * persistent cookie store and passing it to RetrofitUtils, then posting the user on the event bus.
 * On failure it posts a DISMISSDIALOG event and shows a "login failed" toast instead of the error.
 */
public class UserProduce extends ProduceCallback<User> {

	private User user;


	@Override
	public void success(User user, Response response) {
		this.user = user;
		// The cookie store is read here, after the login response has arrived.
		PersistentCookieStore cs = OkHttpUtils.getPersistentCookieStore();
		List<HttpCookie> cookies = cs.getCookies();
		// With a null list the cookie step is skipped, and the user is still posted.
		if (cookies != null){
			// 找到记住登录的 cookie 后交给 RetrofitUtils 使用
			for (HttpCookie cookie : cookies) {
				// Every cookie name seen before the match is logged.
				Log.v("cookie",cookie.getName());
				if (cookie.getName().equals("SPRING_SECURITY_REMEMBER_ME_COOKIE")){
					// The cookie is passed on as a "name=value" string built from the matched
					// cookie's value.
					RetrofitUtils.setCookie("SPRING_SECURITY_REMEMBER_ME_COOKIE=" + cookie.getValue());
					// Only the first cookie with this name is used.
					break;
				}
			}
		}
		// The cookie is handed over before the user event is posted.
		BusProvider.getInstance().post(produceEvent());
	}

	@Override
	public void failure(RetrofitError error) {
		super.failure(error);
		BusProvider.getInstance().post(Event.CreateEvent(EventEnum.DISMISSDIALOG));
		AndroidKit.Toast("登录失败。");
	}

	@Override
	public User produceEvent() {
		return user;
	}
}
