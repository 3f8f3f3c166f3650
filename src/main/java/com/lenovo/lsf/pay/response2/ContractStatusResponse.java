/*
 * Reads a contract-status response. After the base envelope parse, a code of 0 requires a body and
 * copies user name, user id, contract status, pop-up flag and valve value from it. Each of these
 * is left at its default when absent or null.
 */
package com.lenovo.lsf.pay.response2;

import org.json.JSONException;

public class ContractStatusResponse extends BaseResponse{

	private String userName;
	private String userId;
	private int contractStatus;
	private int popShow;
	private int valve;
	private String errorMessage;
	public int getContractStatus() {
		return contractStatus;
	}
	public int getPopShow() {
		return popShow;
	}
	public int getValve() {
		return valve;
	}
	/**
	 * Returns this class's own message, which only setErrorMsg fills; the errorMsg parsed by the
	 * base class is not visible through this getter.
	 */
	@Override
	public String getErrorMsg() {
		return errorMessage;
	}
	@Override
	public void setErrorMsg(String msg){
		this.errorMessage = msg;
	}
	@Override
	public void parse(String result) {
		try {
			super.parse(result);
			
			if(resultCode==0){
				if(body==null){
					throw new JSONException("body is null");
				}
				if(!body.isNull("userName")){
					userName = body.getString("userName");
				}
				if(!body.isNull("userID")){
					userId = body.getString("userID");
				}
				if(!body.isNull("contractStatus")){
					contractStatus = body.getInt("contractStatus");
				}
				if(!body.isNull("popShow")){
					popShow = body.getInt("popShow");
				}
				if(!body.isNull("valve")){
					valve = body.getInt("valve");
				}
			}
		} catch(Throwable e) {
			throw sneakyThrow(e);
		}
	}

	// Rethrows the original exception (checked or not) without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
