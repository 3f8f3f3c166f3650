/*
 * Reads a payment-order response. On result code 0 the body supplies the transaction id, a body
 * text, the trade number and a first-contract flag, and then payInfo is read in one of two ways.
 * When the body also has a non-null "microletter" key, payInfo is treated as an object and split
 * into seven string fields. Otherwise payInfo is kept as a plain string.
 */
package com.lenovo.lsf.pay.response2;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResponse extends BaseResponse{
	
	private String bodyText;
	private String outTradeNo;
	private String payInfo;
	private int firstContractPay;
	//微信
	private String appId;
	private String nonceStr;
	private String packageValue;
	private String partnerId;
	private String prepayId;
	private String timestamp;
	private String sign;
	
	public String getPayInfo() {
		return payInfo;
	}
	public int getFirstContractPay() {
		return firstContractPay;
	}
	public PayResponse() {
		super();
	}
	@Override
	public void parse(String result) {
		try {
			super.parse(result);
			
			if(resultCode==0){
				if(body==null){
					throw new JSONException("body is null");
				}
				// Overwrites the transId the base parse already took from the same body key, this
				// time with getString instead of optString.
				if(!body.isNull("transID")){
					transId = body.getString("transID");
				}
				// This "body" key is nested inside the response body, separate from the top-level
				// "body" object the base class reads.
				if(!body.isNull("body")){
					bodyText = body.getString("body");
				}
				if(!body.isNull("outTradeNo")){
					outTradeNo = body.getString("outTradeNo");
				}
				if(body!=null && !body.isNull("firstContractPay")){
					firstContractPay = body.optInt("firstContractPay");
				}
				if(!body.isNull("payInfo")){
					// In this branch payInfo stays null and only the separate fields are filled;
					// in the else branch the separate fields stay null.
					if(!body.isNull("microletter")){
						JSONObject object = body.getJSONObject("payInfo");
	                	if(!object.isNull("appid")){
	                		appId=object.getString("appid");
	                	}
	                	if(!object.isNull("noncestr")){
	                		nonceStr=object.getString("noncestr");
	                	}
	                	if(!object.isNull("package")){
	                		packageValue=object.getString("package");
	                	}
	                	if(!object.isNull("partnerid")){
	                		partnerId=object.getString("partnerid");
	                	}
	                	if(!object.isNull("prepayid")){
	                		prepayId=object.getString("prepayid");
	                	}
	                	if(!object.isNull("sign")){
	                		sign=object.getString("sign");
	                	}
	                	if(!object.isNull("timestamp")){
	                		timestamp=object.getString("timestamp");
	                	}
					}else{
						payInfo = body.getString("payInfo");
					}
				}
			}
		} catch(Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	public String getOutTradeNo() {
		return outTradeNo;
	}
	public String getBody() {
		return bodyText;
	}
	@Override
	public String toString() {
		// The result of super.toString is discarded; the output is built from the inherited
		// buffer.
		super.toString();
		buffer.append("PayTransID:" + transId)
				.append(" PayInfo:" + payInfo);
		return buffer.toString();
	}

	// Rethrows the original exception (checked or not) without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
