/*
 * Parses the subject-list reply with Gson and, on result code "0000", installs the returned list
 * into SubjectListActivity and redraws its adapter. Any other code shows the server's message,
 * while a null body, an unparseable body or an exception shows a network-error toast and returns
 * false.
 */
package com.garlanor.activity.album;

import android.widget.Toast;

import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.AlbumSubjectsResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;

/** 课本科目列表回调 */
final class AlbumSubjectsCallback implements ResultValidator {

    final SubjectListActivity subjectListActivity;

    AlbumSubjectsCallback(final SubjectListActivity a) {
        super();
        subjectListActivity = a;
    }

    @Override
    public final boolean validate(String json) {
        try {
            if (json != null) {
                AlbumSubjectsResponse data = new Gson().fromJson(json,
                        AlbumSubjectsResponse.class);
                if (data != null) {
                    if (data.getResultCode().equals("0000")) {
                        // Replaces the activity's subjects field with the reply list and hands
                        // that same list to the adapter; notifyDataSetChanged then redraws the
                        // rows.
                        subjectListActivity.subjects = data.getResponse();
                        subjectListActivity.subjectAdapter
                                .setSubjects(subjectListActivity.subjects);
                        subjectListActivity.subjectAdapter
                                .notifyDataSetChanged();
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
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            // Exceptions are also recorded through CrashHandler before false is returned.
            CrashHandler.getInstance().logThrowable(ex);
            return false;
        }

    }

}
