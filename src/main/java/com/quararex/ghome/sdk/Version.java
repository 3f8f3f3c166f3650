/*
 * Holds the SDK version sent to GamePlus and logged at initialization.
 */
package com.quararex.ghome.sdk;

public class Version {
	/** SDK版本 **/
	public static final String VERSION = "3.3.3.4";
}
