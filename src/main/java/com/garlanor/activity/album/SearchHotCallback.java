package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.SearchHotResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

import java.util.Arrays;

/** 热门搜索词回调 */
final class SearchHotCallback implements ResultValidator {

    final SearchActivity searchActivity;

    SearchHotCallback(final SearchActivity a) {
        super();
        searchActivity = a;
    }

    /**
     * hotWords is replaced only on result code "0000", then the list is reset if the box is
     * empty. A null reply, a failed parse and exceptions all show a network error and return false.
     */
    @Override
    public final boolean validate(String json) {
        try {
            if (json != null) {
                SearchHotResponse data = new Gson().fromJson(json,
                        SearchHotResponse.class);
                if (data != null) {
                    if (data.getResultCode().equals("0000")) {

                        // Cleared first, so a null response array leaves hotWords empty. The
                        // exception it causes is caught below.
                        searchActivity.hotWords.clear();

                        searchActivity.hotWords.addAll(Arrays.asList(data.getResponse()));
                        // Shows them now when the search box is empty.
                        searchActivity.afterTextChanged(null);
                        return true;
                    } else {
                        new ToastMessage(data.getMsg(), Toast.LENGTH_LONG)
                                .show();
                        return false;
                    }
                }
            }
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance().logThrowable(ex);
            return false;
        }

    }

}
