/*
 * Response carrying order rows for a card-application payment, each with a total amount and a tn.
 * The application record is not part of what is read here; it is attached afterwards through
 * setTblWebApplyCard and reuses ApplyCardQuery's record type.
 */
package com.pelvania.model;

import java.io.Serializable;
import java.util.List;

/** 申请卡的银联支付订单，tblWebApplyCard 由客户端带上 */
public class AppOrderPayQuery extends Base {
	private List<TblWebOrder> rows;
	private ApplyCardQuery.TblWebApplyCard tblWebApplyCard;

	public List<TblWebOrder> getRows() {
		return rows;
	}

	public ApplyCardQuery.TblWebApplyCard getTblWebApplyCard() {
		return tblWebApplyCard;
	}

	public void setTblWebApplyCard(ApplyCardQuery.TblWebApplyCard tblWebApplyCard) {
		this.tblWebApplyCard = tblWebApplyCard;
	}

	public static class TblWebOrder implements Serializable {
		private String totAmt;
		private String tn;

		public String getTotAmt() {
			return totAmt;
		}

		public String getTn() {
			return tn;
		}
	}
}
