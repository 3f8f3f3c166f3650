/*
 * Reads one page of charge records. After the base envelope parse, a code of 0 requires a body and
 * copies the paging counters and flags from it. The "elements" array is turned into ChargeRecord
 * objects in array order. Only elements, totalElements and lastPageNumber are exposed through
 * getters.
 */
package com.lenovo.lsf.pay.response2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import com.lenovo.lsf.pay.response.ChargeRecord;

public class PagedOrderResponse extends BaseResponse{

	/**
	 * Null when the code is nonzero or the body has no "elements" key; an empty array gives an
	 * empty list instead, so callers must handle both.
	 */
	private List elements ;
	private int elementsSize;
	private int totalElements;
	private boolean firstPage;
	private boolean lastPage;
	private int pageSize;
	private int pageNumber;
	private int previousPageNumber;
	private int nextPageNumber;
	private int lastPageNumber;
	private int thisPageFirstElementNumber;
	private int thisPageLastElementNumber;
	
	public List getElements() {
		return elements;
	}
	public int getTotalElements() {
		return totalElements;
	}
	public int getLastPageNumber() {
		return lastPageNumber;
	}
	
	/**
	 * Throws for a null array or any element that is not an object; the exception leaves through
	 * parse as the original JSONException.
	 */
	private List parseElements(JSONArray jsonArray){
		try{
			if(jsonArray==null){
				throw new JSONException("JSONArray is null");
			}
			List list = new ArrayList();
			int length = jsonArray.length();
			for(int i=0;i<length;i++){
				ChargeRecord r = new ChargeRecord();
				r.fromJson(jsonArray.getJSONObject(i));
				list.add(r);
			}
			return list;
		}catch(Throwable e){
			throw sneakyThrow(e);
		}
	}
	
	@Override
	public void parse(String result) {
		try {
			super.parse(result);
			
			if(resultCode==0){
				if(body==null){
					throw new JSONException("body is null");
				}
				// Missing or JSON-null keys leave counters at 0 and flags at false. A value of the
				// wrong type throws partway through, so fields read earlier in this sequence keep
				// their new values.
				if(!body.isNull("elementsSize")){
					elementsSize = body.getInt("elementsSize");
				}
				if(!body.isNull("totalElements")){
					totalElements = body.getInt("totalElements");
				}
				if(!body.isNull("firstPage")){
					firstPage = body.getBoolean("firstPage");
				}
				if(!body.isNull("lastPage")){
					lastPage = body.getBoolean("lastPage");
				}
				if(!body.isNull("pageSize")){
					pageSize = body.getInt("pageSize");
				}
				if(!body.isNull("pageNumber")){
					pageNumber = body.getInt("pageNumber");
				}
				if(!body.isNull("previousPageNumber")){
					previousPageNumber = body.getInt("previousPageNumber");
				}
				if(!body.isNull("nextPageNumber")){
					nextPageNumber = body.getInt("nextPageNumber");
				}
				if(!body.isNull("lastPageNumber")){
					lastPageNumber = body.getInt("lastPageNumber");
				}
				if(!body.isNull("thisPageFirstElementNumber")){
					thisPageFirstElementNumber = body.getInt("thisPageFirstElementNumber");
				}
				if(!body.isNull("thisPageLastElementNumber")){
					thisPageLastElementNumber = body.getInt("thisPageLastElementNumber");
				}
				if(body.has("elements")){
					elements=parseElements(body.getJSONArray("elements"));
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
