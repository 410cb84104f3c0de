/*
 * Checks the server reply to a verification-code request made from ForgetPasswordActivity. It
 * parses the reply with UserApi.parseRandomCode and returns true only when the result code is
 * 0000. Every other outcome shows a message in txtError and returns false: the server's message
 * for other codes, a network message for a null or unparsable reply, and an internal-error
 * message, with logging, when an exception is thrown.
 */
package com.garlanor.activity.user;

import android.view.View;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserRandomCodeResponse;
import com.garlanor.util.CrashHandler;

final class RandomCodeCallback implements ResultValidator
{
    final ForgetPasswordActivity activity;
    
    RandomCodeCallback(ForgetPasswordActivity activity) 
    {
        this.activity = activity;
    }
    
    @Override
    public final boolean validate(String result)
    {
        // Runs before anything can throw, so the progress indicator is cleared on every path.
        activity.hideProgress();
        try
        {
            if (result != null)
            {
                UserRandomCodeResponse resp = UserApi
                        .parseRandomCode(result);
                if (resp != null)
                {
                    String code = resp.getResultCode();
                    // If getResultCode returns null, equals throws here, and the catch below shows
                    // the internal-error message.
                    if (code.equals("0000"))
                    {
                        activity.txtError
                                .setVisibility(View.INVISIBLE);
                        
                        return true;
                    }
                    else
                    {
                        activity.txtError.setText(resp.getMsg());
                        activity.txtError
                                .setVisibility(View.VISIBLE);
                        return false;
                    }
                }
            }
            // 无返回或无法解析
            activity.txtError.setText("网络异常，请检查网络配置");
            activity.txtError.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            activity.txtError.setText("内部错误");
            activity.txtError.setVisibility(View.VISIBLE);
            CrashHandler.getInstance().logThrowable(e);
        }
        return false;
    }
}
