/*
 * Parses a JSON response envelope into a result code, error text, error URL, an optional body
 * object and a transaction id taken from that body. Subclasses call parse first and then read
 * their own fields from body. Any parse failure, including null or empty input, is rethrown
 * unchanged to the caller.
 */
package com.lenovo.lsf.pay.response2;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseResponse{
	protected JSONObject body;
	protected JSONObject json;
	/**
	 * -1 remains when parse was never called or failed before reading the code; parse stores -3
	 * when "resultCode" is absent or JSON null.
	 */
	protected int resultCode = -1;
	protected String errorMsg = "";
	protected String errorUrl = "";
	protected String transId;
	protected StringBuffer buffer;
	
	public String getTransId() {
		return transId;
	}
	
	public void parse(String result) {
		try{
			if(result==null || "".equals(result)){
				throw new JSONException("response is null.");
			}
			
	 		JSONTokener jsonTokener = new JSONTokener(result);
	 		this.json = (JSONObject) jsonTokener.nextValue();
	 		if(!json.isNull("resultCode")){
	 			resultCode = json.getInt("resultCode");
	 		}else{
	 			resultCode= -3;
	 		}
	 		if(!json.isNull("errorMsg")){
	 			errorMsg = json.getString("errorMsg");
	 		}
	 		if(!json.isNull("errorUrl")){
	 			errorUrl = json.getString("errorUrl");
	 		}
	 		if(!json.isNull("body")){
	 			body = json.getJSONObject("body");
	 		}
	 		if(body!=null  && !body.isNull("transID") ){
	 			transId = body.optString("transID");
	 		}
		}catch(Throwable e){
			throw sneakyThrow(e);
		}
	}
	public int getResultCode() {
		return resultCode;
	}
	
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String msg){
		this.errorMsg = msg;
	}
	public void setResultCode(int code){
		this.resultCode = code;
	}

	// Rethrows the original exception (checked or not) without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
