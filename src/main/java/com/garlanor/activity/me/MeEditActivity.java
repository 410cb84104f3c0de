/*
 * Lets the user edit sex, province and grade for the profile stored as JSON under gUser. onCreate
 * fills a fixed two-item sex list and requests provinces. ProvinceListCallback then selects the
 * stored province and loads its grades, and a province tap reloads grades the same way. The item
 * listeners keep each pick in the adapters, and submitProfile reads them when back is pressed. The
 * missing-selection branches and SaveUserCallback both end in sendReturnBroadcast.
 */
package com.garlanor.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.user.adapter.GradeAdapter;
import com.garlanor.activity.user.adapter.ProvinceAdapter;
import com.garlanor.activity.user.adapter.StringListAdapter;
import com.garlanor.model.Grade2;
import com.garlanor.model.Province;
import com.garlanor.model.User;
import com.garlanor.task.UserApi;
import com.garlanor.util.AppConfig;
import com.garlanor.view.ControlPlayer;
import com.garlanor.view.ToastMessage;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeEditActivity extends BaseActivity {

    private RelativeLayout topBackLayout;
    private TextView titleText;
    private TextView sexText;
    TextView provinceText;
    TextView gradeText;

    /**
     * Every item listener hides this form after a pick.
     */
    View formLayout;
    private View sexLayout;
    private View provinceLayout;
    private View gradeLayout;

    ListView provinceList;
    ListView gradeList;
    ListView sexList;

    StringListAdapter sexAdapter;
    ProvinceAdapter provinceAdapter;
    /**
     * Null until a province is resolved. ProvinceListCallback and ProvinceItemClickListener
     * replace it with a new, empty adapter before each grade request, which is why submitProfile
     * checks it for null.
     */
    GradeAdapter gradeAdapter;

    /**
     * Replaced wholesale by ProvinceListCallback with the server's list on success.
     */
    List<Province> provinces;
    List<Grade2> grades;
    private List<String> sexes;
    /**
     * Parsed from gUser in onCreate and changed by submitProfile. SaveUserCallback writes it back
     * to gUser only after a successful update.
     */
    User user;


    private ControlPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_edit);

        player = (ControlPlayer)findViewById(R.id.cv_first);//实例化控件
        player.refreshState();

        topBackLayout = (RelativeLayout) findViewById(R.id.layTopBack);
        topBackLayout.setOnClickListener(new EditBackClickListener(this));

        titleText = (TextView) findViewById(R.id.txtTopTitle);
        titleText.setText("编辑资料");

        sexText = (TextView) findViewById(R.id.txtMeEditSex);
        provinceText = (TextView) findViewById(R.id.txtMeEditProvince);
        gradeText = (TextView) findViewById(R.id.txtMeEditGrade2);

        sexLayout = findViewById(R.id.layMeEditSex);
        provinceLayout = findViewById(R.id.layMeEditProvince);
        gradeLayout = findViewById(R.id.layMeEditGrade);
        formLayout = findViewById(R.id.layMeEditForm);
        sexList = (ListView) findViewById(R.id.lvDetailSex);
        gradeList = (ListView) findViewById(R.id.lvDetailGrade2);
        provinceList = (ListView) findViewById(R.id.lvDetailProvince);


        // 默认用户信息
        String userStr = AppConfig.get("gUser");
        // The user may be null here. The sex preset below and the province preselection in
        // ProvinceListCallback both skip stored values in that case.
        Gson gson = new Gson();
        user = gson.fromJson(userStr, User.class);

        sexLayout.setOnClickListener(new EditSexClickListener(this));
        provinceLayout.setOnClickListener(new EditProvinceClickListener(this));
        gradeLayout.setOnClickListener(new EditGradeClickListener(this));
        sexList.setOnItemClickListener(new SexItemClickListener(this));
        gradeList.setOnItemClickListener(new GradeItemClickListener(this));
        provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));

        // Init sex list
        sexes = new ArrayList<String>();
        // The list index doubles as the gender code: row 0 is gender 0 and row 1 is gender 1,
        // matching what submitProfile writes back.
        sexes.add("女");
        sexes.add("男");
        sexAdapter = new StringListAdapter(sexes);
        sexList.setAdapter(sexAdapter);

        if (user != null) {
            int gender = user.getGender();
            sexAdapter.setSelectedPosition(gender);
            sexList.setSelection(gender);
        }
        sexAdapter.notifyDataSetChanged();
        refreshSexText();

        // Request province list
        provinces = new ArrayList<Province>();
        // Starts empty so the ListView has an adapter before the province request returns.
        provinceAdapter = new ProvinceAdapter(provinces);
        provinceList.setAdapter(provinceAdapter);
        UserApi.requestProvinceList(new ProvinceListCallback(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player that onCreate created and refreshed.
        player.release();//释放资源
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never leaves directly. It runs submitProfile, which ends the page through
        // sendReturnBroadcast, either at once or after the update reply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Update user info
            submitProfile();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void submitProfile() {
        // Province and grade are read from the list rows at the adapters' selected positions. A
        // null item counts as not set, and the page then returns without saving.
        Province province = (Province) provinceList.getItemAtPosition(provinceAdapter.getSelectedPosition());
        // gradeAdapter stays null until a province has been resolved, so grade is null in that
        // case.
        Grade2 grade = gradeAdapter == null ? null : (Grade2) gradeList.getItemAtPosition(gradeAdapter.getSelectedPosition());

        if (province == null) {
            new ToastMessage("未设置省份", Toast.LENGTH_SHORT).show();
            sendReturnBroadcast();
        } else if (grade == null) {
            new ToastMessage("未设置年级", Toast.LENGTH_SHORT).show();
            sendReturnBroadcast();
        } else {
            Map<String, String> extra = new HashMap<String, String>();

            // Any non-zero position maps to gender 1, so only the first row gives 0.
            if (sexAdapter.getSelectedPosition() != 0) {
                // 男
                user.setGender(1);
                extra.put("gender", "1");
            } else {
                // 女
                user.setGender(0);
                extra.put("gender", "0");
            }

            // extra carries the same three values as strings, and is passed to requestUserUpdate
            // along with the user id.
            user.setProvince(province.getId());
            extra.put("province", String.valueOf(province.getId()));
            user.setGrade2(grade.getId());
            extra.put("grade2", String.valueOf(grade.getId()));
            UserApi.requestUserUpdate(user.getId(), extra, new SaveUserCallback(this));
        }
    }

    /**
     * Shows the label for the adapter's selected row. A null label leaves the text unchanged.
     */
    final void refreshSexText() {
        int position = sexAdapter.getSelectedPosition();
        String sex = sexAdapter.getItemText(position);
        if (sex != null) {
            sexText.setText(sex);
        }
    }

    /**
     * Shows the selected grade's name; a null grade for the selected position leaves the label.
     */
    static void updateGradeText(MeEditActivity activity) {
        Grade2 grade = activity.gradeAdapter.getGrade(activity.gradeAdapter.getSelectedPosition());
        if (grade != null) {
            activity.gradeText.setText(grade.getName());
        }
    }

    /**
     * Announces on com.garlanor.workflow that this page returned, then closes it.
     */
    final void sendReturnBroadcast() {
        // The page extra tells receivers of com.garlanor.workflow which page returned. finish
        // follows the send, so callers need no separate close.
        Intent intent = new Intent("com.garlanor.workflow");
        intent.putExtra("page", "com.garlanor.meedit");
        intent.putExtra("action", "return");
        sendBroadcast(intent);
        finish();
    }




}
