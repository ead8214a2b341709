/*
 * Declares the client side of an HTTP API for the Retrofit 1 library. Each method describes one
 * POST request: its path, how each parameter becomes a form field, multipart part or header, and
 * which type the response body is converted into. Callers obtain an implementation from a Retrofit
 * RestAdapter and call these void methods. The methods return immediately and later deliver the
 * parsed result or an error through the trailing Callback. Several operations share a path but
 * differ in the fields they send.
 */
package com.pelvania.rest;

import com.pelvania.model.AllMerSortParamQuery;
import com.pelvania.model.AppOrderPayQuery;
import com.pelvania.model.AppVersion;
import com.pelvania.model.ApplyCardQuery;
import com.pelvania.model.BarCodeTokenQuery;
import com.pelvania.model.BarCodeTokenStatusQuery;
import com.pelvania.model.BillByBarCode;
import com.pelvania.model.BillOrderHisQuery;
import com.pelvania.model.BrandPageQuery;
import com.pelvania.model.CardBalanceQuery;
import com.pelvania.model.CardBalanceTransfer;
import com.pelvania.model.CardBindQuery;
import com.pelvania.model.CardLoseQuery;
import com.pelvania.model.CardPwdModifyQuery;
import com.pelvania.model.CardUnBindQuery;
import com.pelvania.model.ConfirmPwdPayQuery;
import com.pelvania.model.MyBindedCardsQuery;
import com.pelvania.model.NonPayLimitQuery;
import com.pelvania.model.PayBillInfo;
import com.pelvania.model.RegisterQuery;
import com.pelvania.model.ResetPwdQuery;
import com.pelvania.model.ResetSendSmsQuery;
import com.pelvania.model.SendSmsQuery;
import com.pelvania.model.SubMerByParamsQuery;
import com.pelvania.model.TransactionRecordsQuery;
import com.pelvania.model.User;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Header;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.PartMap;
import retrofit.mime.TypedFile;

/**
 * Page numbers, amounts, dates and coordinates travel as strings exactly as the caller formats
 * them, so no range or format checks happen here. The only non-string values are the boolean
 * remember-me flag and one int amount.
 */
public interface Api
{

	/**
	 * Registration data goes as a single pre-serialized JSON string in the jsonObj field. The SMS
	 * code and phone type travel as separate fields, and the reply is converted to RegisterQuery.
	 */
	@FormUrlEncoded
	@POST("/safe/doRegister.action")
	void doRegister( @Field("jsonObj") String json, @Field("smsValidCode") String smsValidCode,@Field("phoneType") String phoneType, Callback<RegisterQuery> user);

	
	@FormUrlEncoded
	@POST("/safe/doSendSmsCode.action")
	void doSendSmsCode(@Field("mobile") String str, Callback<SendSmsQuery> sendSmsQuery);
	
	@FormUrlEncoded
	@POST("/queryAllMerSortParam.action")
	void queryAllMerSortParam(@Field("empty") String empty, Callback<AllMerSortParamQuery> allMerSortParamQuery);
	
	@FormUrlEncoded
	@POST("/queryBrandPage.action")
	void queryBrandPage(@Field("phoneType") String phoneType,@Field("imei") String imei,@Field("merSortId") String merSortId, Callback<BrandPageQuery> brandPageQuery);
	
	/**
	 * Filters, paging values, coordinates and device data each become their own form field. Which
	 * ones are filled, and how lat and lng are written, is left to the caller.
	 */
	@FormUrlEncoded
	@POST("/querySubMerByParams.action")
	void doQuerySubMerByParams(@Field("areaId") String areaId,
			@Field("merSortId") String merSortId,
			@Field("radius") String radius,
			@Field("order") String order,
			@Field("brandCode") String brandCode,
			@Field("lat") String lat,
			@Field("lng") String lng,
			@Field("keyWords") String keyWords,
			@Field("curPageNo") String curPageNo,
			@Field("pageSize") String pageSize,
			@Field("phoneType") String phoneType,
			@Field("imei") String imei,
			Callback<SubMerByParamsQuery> subMerByParamsQuery);

	@FormUrlEncoded
	@POST("/findLastestVersion.action")
	void queryAppVersion(@Field("appType") String appType, Callback<AppVersion> appVersion);

	/**
	 * Sends each applicant detail as a separate form field, including the SMS code. The path is
	 * the same one doApplyCard_ uses, so the server receives either shape at one address.
	 */
	@FormUrlEncoded
	@POST("/safe/doApplyCard.action")
	void doApplyCard(@Field("applyName") String applyName, 
			@Field("idType") String idType,
			@Field("idNum") String idNum, 
			@Field("distrbution") String distrbution, 
			@Field("address") String address, 
			@Field("cardType") String cardType, 
			@Field("phone") String phone, 
			@Field("smsCode") String smsCode, 
			@Field("phoneType") String phoneType,
			@Field("imei") String imei,
			Callback<ApplyCardQuery> applyCardQuery);
	/**
	 * Same path as doApplyCard, but the applicant data is packed into one JSON string under
	 * jsonObj, with only phoneType and imei as separate fields.
	 */
	@FormUrlEncoded
	@POST("/safe/doApplyCard.action")
	void doApplyCard_(@Field("jsonObj") String jsonObj, @Field("phoneType") String phoneType, @Field("imei") String imei, Callback<ApplyCardQuery> applyCardQuery);
	/**
	 * The field names j_username, j_password and remember-me follow a login-form convention.
	 * Retrofit turns rememberMe into the text "true" or "false", and the reply is converted to
	 * User.
	 */
	@FormUrlEncoded
	@POST("/safe/app_login_check")
	void app_login_check(@Field("j_username") String username, @Field("j_password") String password, @Field("remember-me") boolean rememberMe, 
			Callback<User> user);

	

	/**
	 * Multipart request: each entry in params becomes its own part, and the photo file is added as
	 * the part named idPhoto.
	 */
	@Multipart
	@POST("/safe/doUploadIdPhoto.action")
	void doUpLoadIdPhoto( @PartMap() Map<String,String> params,  @Part("idPhoto") TypedFile photo,Callback<ApplyCardQuery> applyCardQuery);

	/**
	 * Sends no body. The value passed as cookie is placed in a request header named token, and the
	 * raw reply reaches the callback as a String.
	 */
	@POST("/safe/doQueryMyUsedCards.action")
	void doQueryMyUsedCards(@Header("token") String cookie,Callback<String> callback);

	/**
	 * Uses the same placeholder "empty" field as queryAllMerSortParam to satisfy the form-encoding
	 * rule.
	 */
	@FormUrlEncoded
	@POST("/safe/doQueryMyBindedCards.action")
	void doQueryMyBindedCards(@Field("empty") String str, Callback<MyBindedCardsQuery> callback);

	@FormUrlEncoded
	@POST("/safe/doCannelCardBinded.action")
	void doCannelCardBinded(@Field("cardNo") String str, Callback<CardUnBindQuery> callback);
	

	@FormUrlEncoded
	@POST("/safe/doCardBalanceQuery.action")
	void doCardBalanceQuery(@Field("cardNo") String cNo, @Field("cardPwd") String cPwd,@Field("imei") String imei, 
			Callback<CardBalanceQuery> callback);

	/**
	 * Shares its path with doCardTransQuery but omits cardPwd. Both parse the reply as
	 * TransactionRecordsQuery.
	 */
	@FormUrlEncoded
	@POST("/safe/doCardTransQuery.action")
	void doVipBindedCardTransQuery(@Field("cardNo") String cardNo, 
			@Field("curPageNo") String curPageNo, 
			@Field("pageSize") String pageSize, 
			@Field("startDate") String startDate, 
			@Field("endDate") String endDate, 
			@Field("orderType") String orderType, 
			@Field("txnType") String txnType,  
			@Field("queryType") String queryType,
			Callback<TransactionRecordsQuery> transactionRecordsQuery);

	/**
	 * The reply is delivered as a String, not a model type.
	 */
	@FormUrlEncoded
	@POST("/safe/doCardReBind.action")
	void doCardReBind(@Field("oldCardNo") String ocNo,
			@Field("cardNo") String cNo,
			@Field("cardPwd") String cPwd, 
			@Field("mobile") String mobile, 
			@Field("smsValidCode") String smsCode, Callback<String> callback);

	@FormUrlEncoded
	@POST("/safe/doCardBind.action")
	void doCardBind(@Field("cardNo") String cardNo,
			@Field("cardPwd") String cardPwd,
			@Field("mobile") String mobile,
			@Field("smsValidCode") String smsValidCode,
			Callback<CardBindQuery> callback);

	@FormUrlEncoded
	@POST("/safe/doCardPwdModify.action")
	void doCardPwdModify(@Field("cardNo") String cno,
			@Field("oldPwd") String oPwd, 
			@Field("newPwd") String nPwd,
			@Field("imei") String imei,
			Callback<CardPwdModifyQuery> cardPwdModifyQuery);
	

	@FormUrlEncoded
	@POST("/safe/doCardTransQuery.action")
	void doCardTransQuery(@Field("cardNo") String cardNo, 
			@Field("cardPwd") String cardPwd,
			@Field("curPageNo") String curPageNo, 
			@Field("pageSize") String pageSize, 
			@Field("startDate") String startDate, 
			@Field("endDate") String endDate, 
			@Field("orderType") String orderType,
			@Field("txnType") String txnType, 
			@Field("queryType") String queryType, 
			Callback<TransactionRecordsQuery> transactionRecordsQuery);


	/**
	 * Overload for an integer amount: Retrofit writes the int as its decimal text, so amtStr 1500
	 * is sent as amt=1500. The reply is read as a String.
	 */
	@FormUrlEncoded
	@POST("/safe/doBalanceTransfer.action")
	void doBalanceTransfer(@Field("outcardNo") String outcardNo,
			@Field("outcardPwd") String ocardPwd,
			@Field("incardNo") String incardNo,
			@Field("amt") int amtStr,
			@Field("imei") String imei,
			Callback<String> cardBalanceTransfer);
	
	
	/**
	 * String-amount overload on the same path. The caller must format the amount, and the reply is
	 * parsed as CardBalanceTransfer. Java picks an overload by the static types of the amount and
	 * the callback.
	 */
	@FormUrlEncoded
	@POST("/safe/doBalanceTransfer.action")
	void doBalanceTransfer(@Field("outcardNo") String outcardNo,
			@Field("outcardPwd") String ocardPwd,
			@Field("incardNo") String incardNo,
			@Field("amt") String amtStr,
			@Field("imei") String imei,
			Callback<CardBalanceTransfer> cardBalanceTransfer);

	/**
	 * Returns a page of order history filtered by type and date range; curPageNo and pageSize
	 * control which page is returned.
	 */
	@FormUrlEncoded
	@POST("/safe/queryWebOrder.action")
	void
	doBillOrderHisQuery(@Field("orderType") String orderType,
						@Field("startDate") String startDate,
						@Field("endDate") String endDate,
						@Field("curPageNo") String curPageNo,
						@Field("pageSize") String pageSize,
						Callback<BillOrderHisQuery> billOrderHisQuery
						);
	
	/**
	 * Password reset is keyed by loginName. doResetPwd later sends the same loginName together
	 * with the received SMS code and the new password.
	 */
	@FormUrlEncoded
	@POST("/safe/resetSendSms.action")
	void doResetSendSms(@Field("loginName") String loginName, Callback<ResetSendSmsQuery> callback);
	

	@FormUrlEncoded
	@POST("/safe/resetPwd.action")
	void doResetPwd(@Field("loginName") String loginName,@Field("smsValidCode") String smsValidCode,@Field("newPwd") String newPwd,
			Callback<ResetPwdQuery> callback);
	
	/**
	 * Like doRegister, the data goes as one JSON string, here with a validateCode field. The reply
	 * is read as a String.
	 */
	@FormUrlEncoded
	@POST("/safe/doModifyLoginPwd.action")
	void doModifyLoginPwd(@Field("jsonObj") String json, @Field("validateCode") String validateCode, @Field("phoneType") String phoneType, Callback<String> resetPwdM);

	
	@FormUrlEncoded
	@POST("/safe/nonPaymentLimit.action")
	void doNonPayLimit(@Field("pan") String pan, @Field("pwd") String pwd, @Field("limitAmt") String limitAmt, Callback<NonPayLimitQuery> callback);

	/**
	 * Sends its first argument under the form key token, the same key doGetTokenStatus uses and
	 * the value doGetToken's reply type is named for.
	 */
	@FormUrlEncoded
	@POST("/safe/confirmPwdPay.action")
	void doConfirmPwdPay(@Field("token") String uuid, @Field("pwd") String pwd, Callback<ConfirmPwdPayQuery> callback);

	@FormUrlEncoded
	@POST("/safe/doAppOrderPay.action")
	void doAppOrderPay(@Field("userId") String userId,
					   @Field("totAmt") String totAmt,
					   @Field("orderSeq") String orderSeq,
					   @Field("phoneType") String phoneType,
					   @Field("imei") String imei,
					   Callback<AppOrderPayQuery> appOrderPayQuery);

	/**
	 * Requests a bar-code token for the given pan. The parsed reply is BarCodeTokenQuery.
	 */
	@FormUrlEncoded
	@POST("/safe/getToken.action")
	void doGetToken(@Field("pan") String pan, Callback<BarCodeTokenQuery> tokenQueryCallback);
	

	@FormUrlEncoded
	@POST("/safe/getTokenStatus.action")
	void doGetTokenStatus(@Field("token") String token, Callback<BarCodeTokenStatusQuery> tokenStatusQueryCallback);


	/**
	 * Reports a card as lost. Card number, password, holder name and certificate type and number
	 * are all sent as plain form fields.
	 */
	@FormUrlEncoded
	@POST("/safe/cardLoss.action")
	void cardLoss(@Field("cardNo") String cardNo,
				  @Field("cardPwd") String cardPwd,
				  @Field("cardHolderName") String cardHolderName,
				  @Field("certType") String certType,
				  @Field("certNo") String certNo,
				  @Field("phoneType") String phoneType,
				  Callback<CardLoseQuery> cardLoseQuery);

	/**
	 * Looks up a bill by its bar code. Note that the form key is barcode in lowercase, while
	 * doPayBill sends barCode.
	 */
	@FormUrlEncoded
	@POST("/safe/doQueryBillByBarCode.action")
	void doQueryBillByBarCode(@Field("barcode") String barCode, Callback<BillByBarCode> billByBarCode);

	/**
	 * The payWithWhichMonth argument is sent under the key payMonth, and addTolist keeps its exact
	 * capitalization. billAmt, fee and payAmt are separate strings, and this code never checks
	 * them against each other.
	 */
	@FormUrlEncoded
	@POST("/safe/billPay.action")
	void doPayBill(@Field("billType") String billType,
				   @Field("accountNo") String accountNo,
				   @Field("pin") String pin,
				   @Field("orgCode") String orgCode,
				   @Field("billOrgName") String billOrgName,
				   @Field("barCode") String barCode,
				   @Field("billNo") String billNo,
				   @Field("payMonth") String payWithWhichMonth,
				   @Field("payTimes") String payTimes,
				   @Field("billAmt") String billAmt,
				   @Field("fee") String fee,
				   @Field("payAmt") String payAmt,
				   @Field("addTolist") String addTolist,
				   Callback<PayBillInfo> payBillInfoCallback);


}
