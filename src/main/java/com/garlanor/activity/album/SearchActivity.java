/*
 * Runs the search page: an edit box, buttons and one ExpandableListView whose adapter holds typed
 * groups, where 0 is saved history, 1 hot words, 2 matching audios, 3 matching albums and 4 an
 * album's audios. onResume reloads the history and asks for hot words. search() records the word,
 * empties the list and requests matches, and the callbacks add groups and post 0x1111 to the
 * handler. setLoading shows the spinner and disables the box, and onClick ignores taps while the
 * spinner is visible, so each request's callback must turn loading off again.
 */
package com.garlanor.activity.album;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.album.adapter.SearchExpandableAdapter;
import com.garlanor.model.Audio;
import com.garlanor.model.SearchData;
import com.garlanor.net.ApiRequest;
import com.garlanor.task.AlbumAudiosApi;
import com.garlanor.task.AudioGetApi;
import com.garlanor.util.AppConfig;
import com.google.gson.Gson;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 搜索界面 */
public class SearchActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, ExpandableListView.OnChildClickListener,
        TextView.OnEditorActionListener {

    private ProgressBar loadingBar;
    private ImageView backButton, searchButton;
    private RelativeLayout clearButton;
    private EditText searchEdit;
    ImageView noneImage;
    ExpandableListView resultList;
    SearchExpandableAdapter resultAdapter;
    /**
     * Kept in oldest-to-newest order, at most five words, stored as JSON under "gPreSearchHot".
     */
    private List<String> historyWords = new ArrayList<String>();
    List<String> hotWords = new ArrayList<String>();
    Handler handler = new SearchHandler(this);

    private void resetResults() {

        noneImage.setVisibility(View.GONE);
        // The group count is read before clearData so every group currently shown is collapsed
        // before the data goes.
        int groupCount = resultAdapter.groupTypes.size();
        for (int i = 0; i < groupCount; i++) {
            resultList.collapseGroup(i);
        }

        resultAdapter.clearData();
        if (historyWords != null && historyWords.size() > 0) {
            // History is passed as a copy, so search() can edit historyWords without changing the
            // list already given to the adapter.
            resultAdapter.addGroup(0, new ArrayList<String>(historyWords));
        }
        if (hotWords != null && hotWords.size() > 0) {
            resultAdapter.addGroup(1, hotWords);
        }

        // SearchKeyCallback sends the same 0x1111 code after adding result groups, so keep the two
        // in step.
        handler.sendEmptyMessage(0x1111);
    }

    private void loadAudio(int audioId) {
        // Turned off by AudioPlayCallback's finally block once the reply is handled.
        setLoading(true);
        AudioGetApi.requestAudioGet(audioId, new AudioPlayCallback(this));
    }

    private void search() {
        setLoading(true);
        String key = searchEdit.getText().toString();

        boolean keyExists = false;
        // Notes whether key is already saved and drops empty entries; i is stepped back after a
        // removal so the entry that slides into that slot is still checked.
        for (int i = 0; i < historyWords.size(); i++) {
            if (historyWords.get(i).equals(key)) {
                keyExists = true;
            } else if (historyWords.get(i).equals("")) {
                historyWords.remove(i);
                i--;
            }
        }
        // An existing word keeps its place rather than moving to the newest slot.
        if (!keyExists) {
            historyWords.add(key);
        }
        // Drops the oldest words until five remain, e.g. adding "f" to [a,b,c,d,e] gives six,
        // which trims to [b,c,d,e,f].
        while (historyWords.size() > 5) {
            historyWords.remove(0);
        }
        Gson gson = new Gson();
        String json = gson.toJson(historyWords);
        // This is the value onResume reads back into historyWords.
        AppConfig.putHidden("gPreSearchHot", json);

        // 折叠分组
        int groupCount = resultAdapter.groupTypes.size();
        for (int i = 0; i < groupCount; i++) {
            resultList.collapseGroup(i);
        }

        // Notified right away so the emptied list is drawn while the reply is pending;
        // SearchKeyCallback adds groups 2 and 3 and clears loading.
        resultAdapter.clearData();
        resultAdapter.notifyDataSetChanged();

        SearchKeyCallback keyCallback = new SearchKeyCallback(
                this);
        try {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.init("search_key", 1, keyCallback);
            apiRequest.params.put("word", key);
            apiRequest.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        searchEdit.setEnabled(!loading);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The argument is ignored and the box is read directly, which is why SearchHotCallback can
        // call this with null.
        int size = searchEdit.getText().length();
        if (size == 0) {
            resetResults();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {

        Object obj = resultAdapter.getChild(groupPosition, childPosition);
        // groupTypes maps a group position to its type, so the handling follows the type rather
        // than the position.
        int groupType = resultAdapter.groupTypes.get(groupPosition);
        if (groupType == 0) {

            // A tap on the last child of the history group clears the saved history both in memory
            // and in storage; any other child reruns that word.
            int lastPosition = resultAdapter.getChildrenCount(groupPosition) - 1;
            if (childPosition == lastPosition) {
                historyWords.clear();
                AppConfig.putHidden("gPreSearchHot", null);
                resetResults();
            } else {
                // This text is not empty, so afterTextChanged does not reset the list; search()
                // then reads the word back from the box.
                searchEdit.setText((String) obj);
                search();
            }
        } else if (groupType == 1) {

            searchEdit.setText((String) obj);
            search();
        } else if (groupType == 2) {

            // Audio and album results are SearchData and album audios are Audio; each cast must
            // match the group type the callback used.
            int audioId = ((SearchData) obj).getId();
            loadAudio(audioId);// 加载音频

        } else if (groupType == 3) {

            setLoading(true);
            SearchData albumInfo = (SearchData) obj;
            int albumId = albumInfo.getId();

            // SearchAlbumCallback adds the album's audios as group 4 and clears loading.
            AlbumAudiosApi.requestAlbumAudios(1, 10, albumId,
                    new SearchAlbumCallback(this));

        } else if (groupType == 4) {

            int audioId = ((Audio) obj).getId();
            loadAudio(audioId);// 加载音频
        }
        return true;
    }

    @Override
    public void onClick(View view) {

        if (loadingBar.getVisibility() == View.VISIBLE) {
            return;
        }
        if (R.id.btnSearchBack == view.getId()) {
            finish();
        } else if (R.id.btnSearchText == view.getId()) {
            int size = searchEdit.getText().length();
            if (size > 0) {
                search();
            }

        } else if (R.id.btnSearchEditDel == view.getId()) {
            // Clearing the box fires afterTextChanged, which restores the history and hot-word
            // groups.
            searchEdit.setText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        loadingBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        backButton = (ImageView) findViewById(R.id.btnSearchBack);
        searchButton = (ImageView) findViewById(R.id.btnSearchText);
        clearButton = (RelativeLayout) findViewById(R.id.btnSearchEditDel);
        searchEdit = (EditText) findViewById(R.id.edtSearchText);
        noneImage = (ImageView) findViewById(R.id.imgSearchNone);
        resultList = (ExpandableListView) findViewById(R.id.listSearchData);

        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resultAdapter = new SearchExpandableAdapter();
        resultList.setAdapter(resultAdapter);
        resultList.setOnGroupClickListener(new SearchGroupClickListener(this));
        resultList.setOnChildClickListener(this);
        searchEdit.addTextChangedListener(this);
        searchEdit.setOnEditorActionListener(this);

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // 用户点击了软键盘搜索键; an empty word sends nothing, as with the search button
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchEdit.getText().length() > 0) search();
            result = true;
        }
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 重新装配数据
        historyWords.clear();
        String historyJson = AppConfig.getHidden("gPreSearchHot");
        if (historyJson != null) {
            Gson gson = new Gson();
            String[] savedWords = gson.fromJson(historyJson, String[].class);
            // addAll copies into the ArrayList, so historyWords stays resizable for search().
            historyWords.addAll(Arrays.asList(savedWords));
        }

        SearchHotCallback hotCallback = new SearchHotCallback(
                this);

        try {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.init("search_hot", 6, hotCallback);
            apiRequest.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs before the hot-word reply arrives; SearchHotCallback resets again once it has them.
        resetResults();
        // Asks for the soft keyboard to be shown when the window gets input focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }



}
