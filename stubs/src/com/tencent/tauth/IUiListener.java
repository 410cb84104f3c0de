// Stand-in for the QQ (Tencent Open) SDK's com.tencent.tauth.IUiListener, which no registry serves.
package com.tencent.tauth;

/** Receives the result of a QQ SDK call: a JSONObject on success. */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
