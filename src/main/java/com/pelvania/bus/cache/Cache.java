/*
 * Process-wide singleton that holds session state in memory: the user, the bound-cards response
 * and one MerPageFinder created with the cache. A null user is what isEmptyUser reports, and the
 * logout handler in MainActivity resets both user and cards to null.
 */
package com.pelvania.bus.cache;

import com.pelvania.model.MyBindedCardsQuery;
import com.pelvania.model.User;
import com.pelvania.ui.adapter.MerPageFinder;

/**
 * 内存中的会话：登录用户、绑定的卡、商户分类
 */
public class Cache {
	private static final Cache instance = new Cache();

	private User user;
	private MyBindedCardsQuery myBindedCard;
	private final MerPageFinder merPageFinder = new MerPageFinder();

	public static Cache getInstance() {
		return instance;
	}

	private Cache() {
	}

	/** 没有登录用户时为 true */
	public boolean isEmptyUser() {
		return user == null;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public MyBindedCardsQuery getMyBindedCard() {
		return myBindedCard;
	}

	public void setMyBindedCard(MyBindedCardsQuery myBindedCard) {
		this.myBindedCard = myBindedCard;
	}

	public MerPageFinder getMerPageFinder() {
		return merPageFinder;
	}
}
