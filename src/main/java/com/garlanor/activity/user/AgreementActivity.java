/*
 * Shows the user agreement. onCreate reads the bundled protocol.html asset, renders it as HTML
 * into a text view and wires both the back and OK buttons to one AgreementCloseListener.
 */
package com.garlanor.activity.user;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.zhfjsuhouyue.tee.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Activity for user agreement.
 * 
 */
public class AgreementActivity extends BaseActivity {

    /**
     * Back button.
     */
    private ImageView backButton;
    /**
     * OK button.
     */
    private ImageView okButton;
    /**
     * Agreement content.
     */
    private TextView contentText;

    /**
     * Button click listener for this activity.
     */
    private View.OnClickListener clickListener = new AgreementCloseListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        backButton = (ImageView) findViewById(R.id.btnAgreeBack);
        okButton = (ImageView) findViewById(R.id.btnAgreeOK);
        contentText = (TextView) findViewById(R.id.txtAgreeContent);

        // Both buttons share one listener, so the two act the same.
        backButton.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);

        // Try-with-resources closes both the reader and the asset stream, even when reading fails.
        try (InputStream is = getResources().getAssets().open("protocol.html");
                BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            while (br.ready()) {
                // readLine drops line ends, so a newline is added back after each line before the
                // text is joined.
                sb.append(br.readLine() + "\n");
            }
            String html = sb.toString();
            // Html.fromHtml turns the markup into styled text, so tags in the asset do not appear
            // literally.
            Spanned content = Html.fromHtml(html);

            contentText.setText(content);
        } catch (IOException e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
