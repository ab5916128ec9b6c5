package com.FendaNex.barshaloni.bean;

/**
 * Carries the HTTP status of a request out of Util.sendJSONPostRequest; -1 means it failed.
 */
public class ResponseCodeBean {

	private int responseCode = -1;

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
}
