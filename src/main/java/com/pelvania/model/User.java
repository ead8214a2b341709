/*
 * Login response plus session data. The user id sits in singleData, and userVipCard is the one
 * value written after parsing, through setUserVipCard.
 */
package com.pelvania.model;

/** 登录应答，respCode 为 "1000" 表示成功；userVipCard 由客户端从已绑定卡列表填入 */
public class User extends Base {
	private UserInfo singleData;
	private String userVipCard;

	public UserInfo getSingleData() {
		return singleData;
	}

	public String getUserVipCard() {
		return userVipCard;
	}

	public void setUserVipCard(String userVipCard) {
		this.userVipCard = userVipCard;
	}

	public static class UserInfo {
		private String userId;

		public String getUserId() {
			return userId;
		}
	}
}
