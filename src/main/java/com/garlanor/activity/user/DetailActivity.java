/*
 * Edits the user's gender, province and grade. onCreate reads the saved user from the "gUser"
 * setting with Gson, preselects the gender list from it and starts a province list request. Panel
 * and list-item clicks go to separate listener classes that hold this activity and use its
 * package-visible fields. The static update helpers read each adapter's selected position into the
 * matching text view. Choosing a province resets the grade list and requests the grades for that
 * province. Back broadcasts a "return" workflow event from page "com.garlanor.detail" and
 * finishes.
 */
package com.garlanor.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.user.adapter.GradeAdapter;
import com.garlanor.activity.user.adapter.ProvinceAdapter;
import com.garlanor.activity.user.adapter.StringListAdapter;
import com.garlanor.model.Grade2;
import com.garlanor.model.Province;
import com.garlanor.model.User;
import com.garlanor.task.UserApi;
import com.garlanor.util.AppConfig;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for user detail information.
 * 
 */
public class DetailActivity extends BaseActivity {

    /**
     * User sex text view.
     */
    private TextView txtSex;
    /**
     * User province text view.
     */
    TextView txtProvince;
    /**
     * User grade text view.
     */
    TextView txtGrade;
    /**
     * OK button.
     */
    private ImageView btnOK;
    /**
     * Top title.
     */
    private TextView txtTitle;
    /**
     * Top back button layout.
     */
    private RelativeLayout layTopBack;
    /**
     * User sex panel.
     */
    private View layDetailSex;
    /**
     * User province panel.
     */
    private View layDetailProvince;
    /**
     * User grade panel.
     */
    private View layDetailGrade;
    /**
     * Main panel.
     */
    View layForm;

    /**
     * User sex list view.
     */
    ListView lvSex;
    /**
     * User province list view.
     */
    ListView lvProvince;
    /**
     * User grade list view.
     */
    ListView lvGrade;
    /**
     * Adapter for user sex list view.
     */
    StringListAdapter sexAdapter;
    /**
     * Adapter for user province list view.
     */
    ProvinceAdapter provinceAdapter;
    /**
     * Adapter for user grade list view.
     */
    GradeAdapter gradeAdapter;

    /**
     * Current provinces.
     */
    List<Province> currentProvinces;
    /**
     * Current grades.
     */
    List<Grade2> currentGrades;
    /**
     * Sex list.
     */
    private List<String> sexes;

    /**
     * Current user.
     */
    User user;
    /**
     * From page.
     */
    String from;

    /**
     * Update sex value text view.
     */
    final void updateSexText() {
        // The text changes only when the adapter returns a name for the selected position;
        // otherwise the old text stays.
        int index = sexAdapter.getSelectedPosition();
        String sexName = sexAdapter.getItemText(index);
        if (sexName != null) {
            txtSex.setText(sexName);
        }
    }

    /**
     * Update grade value text view.
     * 
     * @param activity DetailActivity
     */
    static void updateGradeText(DetailActivity activity) {
        // gradeAdapter is read at call time, so after updateProvince swaps it this sees the new,
        // initially empty list.
        int index = activity.gradeAdapter.getSelectedPosition();
        Grade2 grade = activity.gradeAdapter.getGrade(index);
        if (grade != null) {
            String gradeName = grade.getName();
            activity.txtGrade.setText(gradeName);
        }
    }

    /**
     * Update province value text view and reload the grades of the selected
     * province.
     * 
     * @param activity DetailActivity
     */
    static void updateProvince(DetailActivity activity) {
        int index = activity.provinceAdapter.getSelectedPosition();
        Province province = activity.provinceAdapter.getProvince(index);
        // If no province is found at the selected position, nothing changes and the old grades
        // stay.
        if (province != null) {
            String provinceName = province.getName();
            activity.txtProvince.setText(provinceName);
            int provinceId = province.getId();
            // A fresh list and adapter replace the old ones before the request, so grades from the
            // previous province disappear at once. GradeListCallback receives the activity and can
            // reach the new list through its fields.
            activity.currentGrades = new ArrayList<Grade2>();
            activity.gradeAdapter = new GradeAdapter(activity.currentGrades);
            activity.lvGrade.setAdapter(activity.gradeAdapter);
            UserApi.requestGrade2List(provinceId, new GradeListCallback(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The starting intent must carry extras; "from" is read from them.
        from = bundle.getString("from");
        setContentView(R.layout.activity_user_detail);
        layTopBack = (RelativeLayout) findViewById(R.id.layTopBack);
        txtTitle = (TextView) findViewById(R.id.txtTopTitle);
        txtSex = (TextView) findViewById(R.id.txtDetailSex);
        txtProvince = (TextView) findViewById(R.id.txtDetailProvince);
        txtGrade = (TextView) findViewById(R.id.txtDetailGrade2);
        btnOK = (ImageView) findViewById(R.id.btnDetailOK);
        layDetailSex = findViewById(R.id.layDetailSex);
        layDetailProvince = findViewById(R.id.layDetailProvince);
        layDetailGrade = findViewById(R.id.layDetailGrade);
        this.layForm = findViewById(R.id.layDetailForm);
        lvSex = (ListView) findViewById(R.id.lvDetailSex);
        lvGrade = (ListView) findViewById(R.id.lvDetailGrade2);
        lvProvince = (ListView) findViewById(R.id.lvDetailProvince);

        txtTitle.setText("个 人 设 置");
        layTopBack.setVisibility(View.GONE);

        String userString = AppConfig.get("gUser");

        Gson gson = new Gson();
        // Gson returns null for null input, so with no saved user the gender is not preselected.
        user = gson.fromJson(userString, User.class);

        layDetailSex.setOnClickListener(new DetailSexPanelListener(this));
        layDetailProvince.setOnClickListener(new DetailProvincePanelListener(this));
        layDetailGrade.setOnClickListener(new DetailGradePanelListener(this));
        lvSex.setOnItemClickListener(new GenderItemClickListener(this));
        lvGrade.setOnItemClickListener(new GradeItemClickListener(this));
        lvProvince.setOnItemClickListener(new ProvinceItemClickListener(this));
        btnOK.setOnClickListener(new SaveProfileClickListener(this));

        sexes = new ArrayList<String>();
        // List order fixes the index meaning: female is index 0 and male is index 1. For example,
        // user gender 1 selects "男".
        sexes.add("女");
        sexes.add("男");
        sexAdapter = new StringListAdapter(sexes);
        lvSex.setAdapter(sexAdapter);
        if (user != null) {
            int sexIndex = user.getGender();
            // The gender value is used directly as the list index, so it must be 0 or 1 to match
            // an entry.
            sexAdapter.setSelectedPosition(sexIndex);
            lvSex.setSelection(sexIndex);
        }

        // Redraws the rows so the selection shows, then copies the selected name into the text
        // view.
        sexAdapter.notifyDataSetChanged();
        this.updateSexText();

        // Province and grade lists start empty; the province request callback fills them later.
        currentProvinces = new ArrayList<Province>();
        provinceAdapter = new ProvinceAdapter(currentProvinces);
        lvProvince.setAdapter(provinceAdapter);
        currentGrades = new ArrayList<Grade2>();
        gradeAdapter = new GradeAdapter(currentGrades);
        lvGrade.setAdapter(gradeAdapter);

        // Sent after all adapters exist, so the callback always finds them set up.
        UserApi.requestProvinceList(new ProvinceListCallback(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;

        // Back is consumed: it sends the "return" workflow broadcast and then closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent("com.garlanor.workflow");
            intent.putExtra("page", "com.garlanor.detail");
            intent.putExtra("action", "return");
            sendBroadcast(intent);

            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);

        }

        return result;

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
