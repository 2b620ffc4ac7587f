/*
 * Holds four global, mutable static strings: AllianceId, SId, SecretKey and RequestType.
 */
package com.raltaro.cplatform.xiechenghotel;

public class ConfigData {

	public static String AllianceId = "YOUR_ALLIANCE_ID";

	public static String SId = "YOUR_SID";

	public static String SecretKey = "YOUR_SECRET_KEY";

	public static String RequestType = "";
}
