/*
 * Reads a signing response. After the base envelope parse, a result code of 0 requires a body and
 * takes its "sign" string, which stays null when the key is absent or JSON null, or when the code
 * is nonzero.
 */
package com.lenovo.lsf.pay.response2;

import org.json.JSONException;

public class SignResponse extends BaseResponse{

	private String sign;
	
	public String getSign() {
		return sign;
	}

	@Override
	public void parse(String result) {
		try {
			super.parse(result);
			
			if(resultCode==0){
				if(body==null){
					throw new JSONException("body is null");
				}
				if(!body.isNull("sign")){
					sign = body.getString("sign");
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
