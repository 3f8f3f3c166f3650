/*
 * Describes one payment channel read from JSON: its type code, names in several languages, fee
 * rules, discount, visibility and the maxAliQuickAmount limit. fromJson overwrites only keys that
 * are present and non-null, so the field initializers act as defaults when the server omits a
 * value.
 */
package com.lenovo.lsf.pay.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PayChannel implements Serializable {
	private int type;
	private String name;
	private String description;
	/**
	 * With no "discount" key the value stays 100, and with no "maxAliQuickAmount" key it stays
	 * 10000.
	 */
	private int minFee = 0;
	private int feeRate;
	private int discount = 100;
	private int visible = 0;
	private int maxAliQuickAmount = 10000;
	
	  private String twName;
	  private String enName;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMinFee() {
		return minFee;
	}

	public int getVisible() {
		return visible;
	}

	public int getFeeRate() {
		return feeRate;
	}

	  public String getTwName()
	  {
	    return this.twName;
	  }

	  public String getEnName() {
	    return this.enName;
	  }

	/**
	 * A null object, or a value that cannot be read as int or string, ends in a JSONException
	 * rethrown unchecked, with fields read before it already changed.
	 */
	public PayChannel fromJson(JSONObject json) {
		try {
			if (json == null) {
				throw new JSONException("JSONObject is null");
			}
			if (!json.isNull("type"))
				this.type = json.getInt("type");
			if (!json.isNull("name"))
				this.name = json.getString("name");
			if (!json.isNull("description"))
				this.description = json.getString("description");
			if (!json.isNull("minFee"))
				this.minFee = json.getInt("minFee");
			if (!json.isNull("feeRate"))
				this.feeRate = json.getInt("feeRate");
			if (!json.isNull("discount"))
				this.discount = json.getInt("discount");
			if (!json.isNull("visible"))
				this.visible = json.getInt("visible");
			if (!json.isNull("maxAliQuickAmount"))
			  this.maxAliQuickAmount = json.getInt("maxAliQuickAmount");
			  // The name keys are read last, so a failure on an earlier key leaves the old names
			  // in place.
			  if (!json.isNull("enName"))
			    this.enName = json.getString("enName");
			  if (!json.isNull("twName")) {
			    this.twName = json.getString("twName");
			  }
			return this;
		} catch (JSONException e) {
			throw rethrowUnchecked(e);
		}
	}

	@Override
	public String toString() {
		// Leaves out description, enName, twName and maxAliQuickAmount.
		StringBuilder result = new StringBuilder();
		result.append("Type:").append(this.type);
		result.append(" Name:").append(this.name);
		result.append(" Discount:").append(this.discount);
		result.append(" MinFee:").append(this.minFee);
		result.append(" FeeRate:").append(this.feeRate);
		result.append(" Visible:").append(this.visible);
		return result.toString();
	}

	public int getMaxAliQuickAmount() {
		return this.maxAliQuickAmount;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
