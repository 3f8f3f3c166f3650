/*
 * Builds the body of a paged transaction-list query: auth name, date range, pay type, page number
 * and page size are all written on every call.
 */
package com.lenovo.lsf.pay.request;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListRequest extends BaseRequest {
	private String beginDate;
	private String endDate;
	private int payType;
	private int curPage;
	private int pageSize;

	public TransactionListRequest() {

	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	@Override
	public JSONObject toJsonObject() {
		try {
			JSONObject json = new JSONObject();
			// authName is the inherited field set through BaseRequest.setAuthName; none of these
			// puts checks for empty values.
			json.put("authName", authName);
			json.put("beginDate", beginDate);
			json.put("endDate", endDate);
			// The ints default to 0, so a request with no paging set sends curPage 0 and pageSize
			// 0.
			json.put("payType", payType);
			json.put("curPage", curPage);
			json.put("pageSize", pageSize);
			return json;
		} catch (JSONException e) {
			throw rethrowUnchecked(e);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
