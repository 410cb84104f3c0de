/*
 * Checks the feedback form and, once both fields are filled, posts uid, content and contact to the
 * feedback_put API, with FeedbackResponseCallback handling the reply.
 */
package com.garlanor.activity.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garlanor.net.ApiRequest;
import com.garlanor.view.ToastMessage;

final class FeedbackSubmitClickListener implements View.OnClickListener {

  final MeFeedbackActivity activity;

  FeedbackSubmitClickListener(MeFeedbackActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    String content = activity.contentInput.getText().toString();
    String contact = activity.contactInput.getText().toString();

    // Content is checked before contact, so an empty form reports only the missing content. No
    // request is built until both fields are non-empty.
    if (TextUtils.isEmpty(content)) {
      new ToastMessage("请输入反馈内容", Toast.LENGTH_LONG).show();
    } else if (TextUtils.isEmpty(contact)) {
      new ToastMessage("请输入QQ/手机号", Toast.LENGTH_LONG).show();
    } else {
      int userId = activity.user.getId();
      FeedbackResponseCallback pcb = new FeedbackResponseCallback(this);

      // Exceptions while building or starting the request are only printed, so the page stays open
      // and no toast appears.
      try {
        ApiRequest request = new ApiRequest();
        request.init("feedback_put", 0, pcb);
        request.params.put("uid", userId);
        request.params.put("content", content);
        request.params.put("contact", contact);
        request.load();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }
}
