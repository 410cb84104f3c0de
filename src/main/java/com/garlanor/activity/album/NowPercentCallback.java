/*
 * Handles the percent reply for the now screen. On code "0000" the returned fraction is shown as a
 * percentage in the sign rank text, and true is returned. Otherwise a toast is shown and false is
 * returned; exceptions are also logged.
 */
package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.NowGetpercentResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

import java.text.DecimalFormat;

final class NowPercentCallback implements ResultValidator {
    final NowActivity activity;

    NowPercentCallback(NowActivity nowactivity) {
        this.activity = nowactivity;
    }

    @Override
    public final boolean validate(String s) {
        try {
            if (s != null) {
                NowGetpercentResponse nowgetpercentresponse = (new Gson()).fromJson(s, NowGetpercentResponse.class);
                if (nowgetpercentresponse != null) {
                    if (nowgetpercentresponse.getResultCode().equals("0000")) {
                        double d = nowgetpercentresponse.getResponse();
                        // The fraction is scaled by 100 and formatted with at most two decimals
                        // and no trailing zeros, so 0.1234 shows as "12.34" and 0.5 as "50". No
                        // percent sign is added here.
                        activity.signRankText.setText((new DecimalFormat("#.##")).format(100D * d));
                        return true;
                    }
                    new ToastMessage(nowgetpercentresponse.getMsg(), Toast.LENGTH_LONG).show();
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
