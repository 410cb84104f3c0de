/*
 * Shows the feedback form and loads the stored user from gUser so FeedbackSubmitClickListener can
 * attach its id. A successful submission, the top back control and the hardware back key all lead
 * to sendReturnBroadcast, which announces the return and then finishes.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.model.User;
import com.garlanor.util.AppConfig;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

public class MeFeedbackActivity extends BaseActivity {

    private TextView titleText;
    private RelativeLayout topBackLayout;
    private ImageView submitButton;

    /**
     * Read by FeedbackSubmitClickListener, which sends nothing until both this field and
     * contactInput are non-empty.
     */
    EditText contentInput;
    EditText contactInput;
    /**
     * Parsed once in onCreate. Only its id is used, by the submit listener.
     */
    User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_feedback);

        String userStr = AppConfig.get("gUser");
        Gson gson = new Gson();
        user = gson.fromJson(userStr, User.class);

        titleText = (TextView)findViewById(R.id.txtTopTitle);
        topBackLayout = (RelativeLayout)findViewById(R.id.layTopBack);
        submitButton = (ImageView)findViewById(R.id.btnMeFeedbackOK);
        contactInput = (EditText)findViewById(R.id.txtMeFeedbackContact);
        contentInput = (EditText)findViewById(R.id.txtMeFeedbackContent);

        titleText.setText("意见反馈");
        topBackLayout.setOnClickListener(new FeedbackBackClickListener(this));
        submitButton.setOnClickListener(new FeedbackSubmitClickListener(this));
    }

    /**
     * Uses the same workflow action as the other pages but names this page as
     * com.garlanor.mefeedback. FeedbackResponseCallback calls it on success as well.
     */
    final void sendReturnBroadcast() {
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.mefeedback");
        intent.putExtra("action", "return");
        sendBroadcast(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the page closes only through the return broadcast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sendReturnBroadcast();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
