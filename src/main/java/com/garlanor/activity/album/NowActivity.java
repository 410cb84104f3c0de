/*
 * A fragment for the "now" page that, on each resume, requests banner images, the day's audios for
 * the user's grade and, for a logged-in user, a percent value; each request is answered by its own
 * callback class that holds this fragment. The banner area is a SubViewPager whose adapter is
 * given the banners and bannerImages lists, with five dot views marking pages. startBannerTimer
 * runs a one-thread scheduler that onStop shuts down. The user is read from the stored "gUser"
 * JSON in initViews.
 */
package com.garlanor.activity.album;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseFragment;
import com.garlanor.activity.album.adapter.PagerAdapterBanner;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.model.Audio;
import com.garlanor.model.Banner;
import com.garlanor.model.User;
import com.garlanor.net.ApiRequest;
import com.garlanor.task.NowSigninApi;
import com.garlanor.util.AppConfig;
import com.garlanor.util.ImageOptionsFactory;
import com.garlanor.view.SubViewPager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhfjsuhouyue.tee.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** 此刻-界面 */
public class NowActivity extends BaseFragment {

    /**
     * Always returns false.
     */
    public static boolean isEnabled() {
        return false;
    }

    /** 在中文标点后追加空格 */
    static String addSpaceAfterPunctuation(String text) {
        // Each mark in the list gets one space inserted after every occurrence, e.g. "好，走。"
        // becomes "好， 走。 "; a space already present after a mark is kept, which gives two.
        String[] marks = { "，", "。", "、", "！", "？", "“", "”", "（", "）",
                "：", "；", "《", "》", "【", "】" };
        for (int i = 0; i < marks.length; i++) {
            String mark = marks[i];
            text = text.replace(mark, mark + " ");
        }
        return text;
    }

    static void requestSignin(NowActivity activity) {
        // Without a stored user there is no id to send, so no sign-in request is made.
        if (activity.currentUser != null) {
            NowSigninApi.requestNowSignin(activity.currentUser.getId(),
                    new NowSigninCallback(activity));
        }
    }

    /** 为每个轮播图创建图片并显示对应的圆点 */
    static void addBannerViews(NowActivity activity) {
        // Both lists are cleared first so that repeated calls rebuild the images rather than
        // append to the old ones; bannerImages is the same list given to the adapter in initViews.
        activity.bannerImages.clear();
        activity.visibleDots.clear();
        // Capped at five because only five dot views exist; e.g. seven banners yield five images
        // and five visible dots, and the cap keeps dotViews.get(i) in range.
        for (int i = 0; i < activity.banners.size() && i < 5; i++) {
            ImageView view = new ImageView(AppConfig.getContext());
            ImageLoader.getInstance().displayImage(
                    activity.banners.get(i).getImage(), view,
                    ImageOptionsFactory.buildImageOptions(R.drawable.banner_default));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            activity.bannerImages.add(view);
            activity.dotViews.get(i).setVisibility(View.VISIBLE);
            activity.visibleDots.add(activity.dotViews.get(i));
        }
    }

    /** 启动轮播定时器 */
    static void startBannerTimer(NowActivity activity) {
        // A new single-thread scheduler is made on each call; NowRollRunnable first runs one
        // second after scheduling and then every four seconds.
        activity.bannerScheduler = Executors.newSingleThreadScheduledExecutor();
        activity.bannerScheduler.scheduleAtFixedRate(new NowRollRunnable(
                activity), 1L, 4L, TimeUnit.SECONDS);
        // onStop checks this flag before touching bannerScheduler, which is null until this method
        // has run.
        activity.bannerRunning = true;
    }

    User currentUser;

    /* Initialize the views of activity */
    @Override
    public final void initViews() {
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        signImage = (ImageView) findView(R.id.imgNowSign);
        signImage.setOnClickListener(new NowSignClickListener(this));
        flauntLayout = (RelativeLayout) findView(R.id.layNowFlaunt);
        flauntLayout.setOnClickListener(new NowFlauntClickListener(this));
        bannerPager = (SubViewPager) findView(R.id.vpBanner);
        bannerDot0 = findView(R.id.vpBannerDot0);
        bannerDot1 = findView(R.id.vpBannerDot1);
        bannerDot2 = findView(R.id.vpBannerDot2);
        bannerDot3 = findView(R.id.vpBannerDot3);
        bannerDot4 = findView(R.id.vpBannerDot4);
        // dotViews holds all five dots in page order, so banner i lines up with dot i; visibleDots
        // is filled later with only the dots in use.
        dotViews = new ArrayList<View>();
        visibleDots = new ArrayList<View>();
        dotViews.add(bannerDot0);
        dotViews.add(bannerDot1);
        dotViews.add(bannerDot2);
        dotViews.add(bannerDot3);
        dotViews.add(bannerDot4);
        // Both start empty; addBannerViews clears and refills bannerImages in place rather than
        // replacing it.
        banners = new ArrayList<Banner>();
        bannerImages = new ArrayList<ImageView>();
        bannerAdapter = new PagerAdapterBanner(banners, bannerImages,
                mainActivity);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setTouchListener(new NowTouchListener(this));
        bannerPager.setOnPageChangeListener(new NowPageListener(this));
        morningTitle = (TextView) findView(R.id.txtNowMorningTitle);
        noonTitle = (TextView) findView(R.id.txtNowNoonTitle);
        eveningTitle = (TextView) findView(R.id.txtNowEveningTitle);
        morningLayout = (RelativeLayout) findView(R.id.layNowMorning);
        noonLayout = (RelativeLayout) findView(R.id.layNowNoon);
        eveningLayout = (RelativeLayout) findView(R.id.layNowEvening);
        discoverLayout = (RelativeLayout) findView(R.id.layNowDiscover);
        // Gson returns null for a null or empty string, so currentUser can be null when "gUser" is
        // unset. requestSignin and the percent request check for that.
        String json = AppConfig.get("gUser");
        currentUser = new Gson().fromJson(json, User.class);

        // The three period layouts share the single listener built at field initialization.
        morningLayout.setOnClickListener(entryClickListener);
        noonLayout.setOnClickListener(entryClickListener);
        eveningLayout.setOnClickListener(entryClickListener);
        discoverLayout.setOnClickListener(new NowDiscoverClickListener(this));
        signRankText = (TextView) findView(R.id.txtNowSignRank);
    }

    public final void showCurrentBanner() {
        // Does nothing while bannerIndex is not below banners.size(), e.g. index 0 before any
        // banner has arrived; otherwise the selected banner goes to the adapter's click handler.
        if (bannerIndex < banners.size()) {
            Banner banner = banners.get(bannerIndex);
            if (banner != null && bannerAdapter != null) {
                bannerAdapter.onBannerClick(banner);
            }
        }
    }



    /* Creates the content view fragment */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflateView(R.layout.activity_now, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Three independent requests follow, each in its own try block, so a failure to start one
        // does not stop the others.
        NowBannerCallback bannerCallback = new NowBannerCallback(
                this);
        try {
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.init("now_indexbanner", 1, bannerCallback);
            apiRequest.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds today's date as eight digits, year then month then day, which is sent as the
        // "date" parameter together with the user's grade.
        Calendar calendar = Calendar.getInstance();
        Date curDate = new Date(System.currentTimeMillis());
        calendar.setTime(curDate);
        Date currentTime = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String currentDate = formatter.format(currentTime);
        NowAudiosCallback audiosCallback = new NowAudiosCallback(
                this);
        try{
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.init("now_audios", 24, audiosCallback);
            apiRequest.params.put("grade2",currentUser.getGrade2());
            apiRequest.params.put("date",currentDate);
            apiRequest.load();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Only a logged-in user has an id, so the percent request is skipped without one.
        if(currentUser!=null) {
            int uid = currentUser.getId();
            NowPercentCallback percentCallback = new NowPercentCallback(this);
            try {
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.init("now_getpercent", 0, percentCallback);
                apiRequest.params.put("uid", uid);
                apiRequest.load();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // bannerScheduler is non-null only once the timer has started; a shut-down executor takes
        // no new tasks, so rolling again needs a fresh startBannerTimer call.
        if (bannerRunning) {
            bannerScheduler.shutdown();
        }
    }

    /**
     * mainActivity is taken from the host in initViews and handed to the banner adapter there.
     */
    public NowActivity() {
        super();
    }

    /**
     * Built during field initialization, before initViews has assigned mainActivity.
     */
    private View.OnClickListener entryClickListener = new NowPeriodClickListener(
            this);

    MainActivity mainActivity;

    private ImageView signImage;
    private RelativeLayout flauntLayout;
    SubViewPager bannerPager;
    private View bannerDot0;
    private View bannerDot1;
    private View bannerDot2;
    private View bannerDot3;
    private View bannerDot4;
    List<View> dotViews;
    List<View> visibleDots;
    List<Banner> banners;

    int bannerIndex = 0;// 当前显示的图标序号

    /**
     * Created in startBannerTimer and shut down in onStop.
     */
    ScheduledExecutorService bannerScheduler;

    List<ImageView> bannerImages;

    PagerAdapterBanner bannerAdapter;

    Boolean bannerRunning = false;

    Handler handler = new NowHandler(this);

    List<Audio> audios = null;
    Audio audio = null;
    TextView morningTitle, noonTitle, eveningTitle;
    TextView signRankText;
    private RelativeLayout morningLayout;
    private RelativeLayout noonLayout;
    private RelativeLayout eveningLayout;
    private RelativeLayout discoverLayout;

    Boolean active = true;

}
