// Stand-in for the QQ (Tencent Open) SDK's com.tencent.tauth.UiError, which no registry serves.
package com.tencent.tauth;

/** The error a QQ SDK call reports. */
public class UiError {

	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
