/*
 * Reads an order-status response. On result code 0 it takes the order status and balance from the
 * body, and a non-null body "errorMsg" replaces the top-level message parsed by the base class.
 */
package com.lenovo.lsf.pay.response2;

import org.json.JSONException;

public class OrderStatusResponse extends BaseResponse{
	private int orderStatus;
	private int balance;
	
	@Override
	public void parse(String result) {
		try {
			super.parse(result);
			
			// Other codes keep both numbers at 0 and leave the top-level message in place.
			if(resultCode==0){
				if(body==null){
					throw new JSONException("body is null");
				}
				if(!body.isNull("orderStatus")){
					orderStatus = body.getInt("orderStatus");
				}
				if(!body.isNull("balance")){
					balance = body.getInt("balance");
				}
				if(!body.isNull("errorMsg")){
					errorMsg = body.getString("errorMsg");
				}
			}
		} catch(Throwable e) {
			throw sneakyThrow(e);
		}
	}
	
	public int getOrderStatus() {
		return orderStatus;
	}
	
	public int getBalance() {
		return balance;
	}

	// Rethrows the original exception (checked or not) without wrapping it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
