/*
 * Handles the reply to a keyword search: on result code "0000" it adds the matching audios as
 * group type 2 and the albums as type 3, each only when non-empty, then posts 0x1111 to the search
 * handler. A success with no response shows the "none" image instead. Failures show a toast,
 * exceptions are also logged, and the finally block clears the loading state on every path.
 */
package com.garlanor.activity.album;

import android.view.View;
import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.SearchKeyResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/** 关键词搜索结果回调 */
final class SearchKeyCallback implements ResultValidator {

    final SearchActivity searchActivity;

    SearchKeyCallback(final SearchActivity a) {
        super();
        searchActivity = a;
    }

    @Override
    public final boolean validate(String json) {
        try {
            if (json != null) {
                SearchKeyResponse data = new Gson().fromJson(json,
                        SearchKeyResponse.class);
                if (data != null) {
                    if (data.getResultCode().equals("0000")) {

                        // The 0x1111 message below is still sent in this case, with no groups
                        // added.
                        if (data.getResponse() == null) {

                            searchActivity.noneImage.setVisibility(View.VISIBLE);
                        } else {

                            searchActivity.noneImage.setVisibility(View.GONE);
                            // Audio results are added before album results.
                            if (data.getResponse().getAudioList().size() > 0) {
                                searchActivity.resultAdapter.addGroup(2, data
                                        .getResponse().getAudioList());
                            }
                            if (data.getResponse().getAlbumList().size() > 0) {
                                searchActivity.resultAdapter.addGroup(3, data
                                        .getResponse().getAlbumList());
                            }
                        }

                        // Posted for every success code, whether or not any group was added, as
                        // resetResults also does.
                        searchActivity.handler.sendEmptyMessage(0x1111);

                    } else {
                        new ToastMessage(data.getMsg(), Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
                }
            } else {
                new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance().logThrowable(ex);
        } finally {
            // 处理完返回时,重置按钮可用性
            searchActivity.setLoading(false);
        }
        // Returns false on every path, success included.
        return false;
    }

}
