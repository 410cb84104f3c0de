/*
 * Handles the sign-in reply for the now screen, which is parsed through the sign-in API helper
 * rather than by Gson directly. Code "0000" opens a sign dialog and returns true. Other codes show
 * the server message and a null reply or parse result shows a short toast. Exceptions are also
 * logged, and all these cases return false.
 */
package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.NowSigninApi;
import com.garlanor.task.resp.NowSigninResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.SignDialog;
import com.garlanor.view.ToastMessage;

final class NowSigninCallback implements ResultValidator {
    final NowActivity activity;

    NowSigninCallback(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final boolean validate(String s) {
        try {
            if (s != null) {
                NowSigninResponse nowsigninresponse = NowSigninApi.parseNowSignin(s);
                if (nowsigninresponse != null) {
                    if (nowsigninresponse.getResultCode().equals("0000")) {
                        // The dialog is built on the main activity rather than on this screen.
                        SignDialog signdialog = new SignDialog(activity.mainActivity);
                        signdialog.show();
                        return true;
                    }
                    new ToastMessage(nowsigninresponse.getMsg(), Toast.LENGTH_LONG).show();
                    return false;
                }
            }
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            return false;
        }
        catch (Exception exception) {
            new ToastMessage("\u7F51\u7EDC\u5F02\u5E38", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance();
            CrashHandler.logThrowable(exception);
        }
        return false;
    }
}
