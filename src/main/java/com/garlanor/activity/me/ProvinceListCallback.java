/*
 * Handles the province-list reply for MeEditActivity. On success it installs the list, preselects
 * the user's stored province and then starts the grade request for whichever province ends up
 * selected, in the same way as ProvinceItemClickListener. Failures appear only as toasts and leave
 * the province list empty.
 */
package com.garlanor.activity.me;

import java.util.ArrayList;

import android.widget.Toast;

import com.garlanor.activity.user.adapter.GradeAdapter;
import com.garlanor.model.Grade2;
import com.garlanor.model.Province;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.UserApi;
import com.garlanor.task.resp.UserProvinceListResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

/**
 * 获取地区列表 回调 .
 */
final class ProvinceListCallback implements ResultValidator {

    final MeEditActivity activity;

    ProvinceListCallback(MeEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only for result code 0000. A server error shows the reply's message. A null
     * body, a null parse or an exception shows a network-error toast, and exceptions are also
     * logged.
     */
    @Override
    public final boolean validate(String data) {
        try {
            if (data != null) {
                UserProvinceListResponse response = UserApi.parseProvinceList(data);
                if (response != null) {
                    if (response.getResultCode().equals("0000")) {
                        // Replaces the activity's province list with the server's list and hands
                        // it to the adapter.
                        this.activity.provinces = response.getResponse();
                        this.activity.provinceAdapter.setItems(this.activity.provinces);
                        // Set current province
                        if (this.activity.user != null) {
                            // findPositionById turns the stored province id into a row. With no
                            // user, the adapter keeps whatever selection it already had.
                            int p = this.activity.provinceAdapter.findPositionById(this.activity.user.getProvince());
                            this.activity.provinceAdapter.setSelectedPosition(p);
                            this.activity.provinceList.setSelection(p);
                        }
                        // Runs after the selection is set, so the redraw shows both the new rows
                        // and the highlight.
                        this.activity.provinceAdapter.notifyDataSetChanged();
                        // Show province name
                        int pos = activity.provinceAdapter.getSelectedPosition();
                        // Reads the position back from the adapter rather than using p, so the
                        // no-user case still resolves a province if the adapter already had one
                        // selected.
                        Province item = activity.provinceAdapter.getProvince(pos);
                        if (item != null) {
                            String s = item.getName();
                            this.activity.provinceText.setText(s);

                            // Request related grade2
                            int id = item.getId();
                            // The grade list restarts empty with a new adapter, which also makes
                            // gradeAdapter non-null for submitProfile.
                            activity.grades = new ArrayList<Grade2>();
                            activity.gradeAdapter = new GradeAdapter(activity.grades);
                            activity.gradeList.setAdapter(activity.gradeAdapter);
                            UserApi.requestGrade2List(id, new Grade2ListCallback(activity));
                        }
                        return true;
                    } else {
                        new ToastMessage(response.getMsg(), Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }

            // Reached when the body is null or parses to null.
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            return false;

        } catch (Exception e) {
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance().logThrowable(e);
            return false;
        }
    }
}
