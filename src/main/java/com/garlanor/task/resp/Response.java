/*
 * Holds the two status fields of a reply, readable only through getters; nothing in the class sets
 * them.
 */
package com.garlanor.task.resp;

/**
 * The reply envelope's status: resultCode "0000" is success, otherwise msg tells why.
 */
public class Response {
	private String resultCode;
	private String msg;

	public String getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}
}
