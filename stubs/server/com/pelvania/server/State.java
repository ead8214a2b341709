/*
 * Stand-in for the card company's back-end records (behind the card gateway RetrofitUtils.HOST and the
 * front site IActionManager.HTTPS_URL): the in-memory state of the stub CardServer, seeded from /seed.json.
 * Money is in fen; card numbers have 18 digits.
 */
package com.pelvania.server;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class State {
	static class User { String loginName, password, payPwd, mobile, userId, boundCard; }

	/**
	 * owner/certNo: the registered holder (null for an anonymous card, which cannot be reported lost); certType: the kind
	 * of that document as a loss report names it (1 身份证, 2 护照, 3 户口簿, 4 军官证, 5 港澳台通行证, 6 其他), null if not known.
	 */
	static class Card { String cardNo, password, owner, certNo, certType; long balance, payLimit; boolean vip, lost; }

	/** The seed dates a transaction daysAgo days before the state is loaded, at time (HHmmss). */
	static class Txn { String cardNo, cdFlag, txnTypeString, txnDate, time; long txnAmt, seq; int daysAgo; }

	/** One bill of one billing organisation; several organisations may share a bar code. */
	static class Bill { String barcode, billType, billOrgId, billOrgName, billNo, billMonth, billRecordTimes; long billAmt, fee; boolean paid; }

	static class BillOrder {
		String loginName, orderSeq, orderType, billOrgName, payBillOrderNo, payMonth, barcode, cardNo, payDate;
		long billAmt, fee, totAmt, seq;
	}

	static class Category { String code, display1; }

	static class Brand { String merSortId, brandCode, brandName, merPic; }

	static class Merchant { String merName, brandCode, address, area, areaName, tel1, lat, lng, merPic, mobilePicUrl; }

	static class Promotion { String actId, title, subtitle, logoImg, bannerImg, actUrl, rcmdFlag, bgnTime, endTime; int orderNum; }

	/** A card application; photos maps idPhotoNo to the uploaded size in bytes. */
	static class Application {
		String orderNo, loginName, applyName, idType, idNum, distrbution, address, cardType, phone, virtualCard;
		Map<String, Integer> photos = new TreeMap<String, Integer>();
		List<AppOrder> orders = new ArrayList<AppOrder>();
	}

	static class AppOrder { String orderSeq, tn; long totAmt; }

	/** A bar-code pay token: orderStatue "1000" waiting for the till, "1" charged, "2" paid, "9" failed. */
	static class PayToken { String token, pan, loginName, status = "1000", merName, reqSeq, respInfo; long transAmt, seq; }

	// the seed file's contents
	String latestVersion;
	List<User> users;
	List<Card> cards;
	List<Txn> transactions;
	List<Bill> bills;
	List<BillOrder> billOrders;
	List<Category> categories;
	List<Brand> brands;
	List<Merchant> merchants;
	List<Promotion> promotions;

	// live indexes and session state
	transient Map<String, User> userByName = new LinkedHashMap<String, User>();
	transient Map<String, Card> cardByNo = new LinkedHashMap<String, Card>();
	transient Map<String, Application> applications = new HashMap<String, Application>();
	transient Map<String, PayToken> tokens = new HashMap<String, PayToken>();
	transient Map<String, String> sessions = new HashMap<String, String>();
	transient Map<String, String> pendingSms = new HashMap<String, String>();
	transient Map<String, String> lastSms = new HashMap<String, String>();
	transient long seq;

	static State load() {
		Reader in = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), java.nio.charset.StandardCharsets.UTF_8);
		State s = new Gson().fromJson(in, State.class); // transient fields keep their initial values
		for (User u : s.users) s.userByName.put(u.loginName, u);
		for (Card c : s.cards) s.cardByNo.put(c.cardNo, c);
		for (Txn t : s.transactions) {
			t.seq = ++s.seq;
			t.txnDate = LocalDate.now().minusDays(t.daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE) + t.time;
		}
		for (BillOrder o : s.billOrders) o.seq = ++s.seq;
		return s;
	}

	String categoryName(String code) {
		for (Category c : categories) if (c.code.equals(code)) return c.display1;
		return "";
	}

	Brand brand(String code) {
		for (Brand b : brands) if (b.brandCode.equals(code)) return b;
		return null;
	}
}
