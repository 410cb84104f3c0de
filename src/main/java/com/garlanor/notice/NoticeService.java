/*
 * Runs two repeating loops on Handlers: FetchTask pulls new notices into a NoticeStore, and
 * ShowTask takes one stored notice at a time and posts it as a system notification. Each start
 * command rebuilds the store and restarts both loops, cancelling pending runs first so repeated
 * starts do not stack loops. Notices with pictures are handed to the image loader with a
 * NoticeImageListener, the rest go straight to showNotification. Tapping either kind opens
 * WorkFlowActivity with the notice as the "notice" extra.
 */
package com.garlanor.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.garlanor.activity.WorkFlowActivity;
import com.garlanor.database.NoticeStore;
import com.garlanor.model.Notice;
import com.garlanor.util.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zhfjsuhouyue.tee.R;

public class NoticeService extends Service {

	public NoticeService() {}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * onCreate runs before any onStartCommand, so AppConfig is ready before FetchTask and
	 * NoticeFetchCallback use it.
	 */
	public void onCreate() {
		super.onCreate();
		
		// init config
		AppConfig.init(this);
	}
	
	/**
	 * With 60 000 ms between fetches and 30 000 ms between shows, about two stored notices can be
	 * shown per fetch.
	 */
	long fetchIntervalMs = 60 * 1000;
	long showIntervalMs = 30 * 1000;
	
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		// init new Queue
		noticeQueue = new NoticeStore(this);
		
		// start fetch task
		fetchHandler.removeCallbacks(fetchTask);
		// The removeCallbacks just before this leaves only one pending run, even when the service
		// is started again.
		fetchHandler.post(fetchTask);
		
		// start show task 10 s later, without holding the main thread
		showHandler.removeCallbacks(showTask);
		showHandler.postDelayed(showTask, 10 * 1000);
		
		return super.onStartCommand(intent, START_STICKY, startId);
	}
    
	/**
	 * Example: 1 gives SINGLEPIC, 2 gives FULLPIC, and 0, 3 or any negative value gives TEXT.
	 */
	public static NoticeType toStyle(int value) {
		NoticeType style;
		switch (value) {
		case 1:
			style = NoticeType.SINGLEPIC;
			break;
		case 2:
			style = NoticeType.FULLPIC;
			break;
		default:
			style = NoticeType.TEXT;
		}
		return style;
	}
	/**
	 * Any show type outside 0 to 2 yields 0, which both notification builders treat as leaving
	 * defaults unset.
	 */
	static int toDefaults(int value) {
		int defaults;
		switch (value) {
		case 0: 
			defaults = Notification.DEFAULT_SOUND;
		    break;
		case 1:
			defaults = Notification.DEFAULT_VIBRATE;
	        break;
		case 2:
			defaults = Notification.DEFAULT_ALL;
		    break;
		default:
			defaults = 0;
		}
		return defaults;
	}
	
	/**
	 * Replaced on every start command; the tasks read this field on each run, so they always use
	 * the latest store.
	 */
	NoticeStore noticeQueue;
	/**
	 * Handlers created in field initialisers bind to the main looper, because the service is
	 * constructed on the main thread.
	 */
	final Handler fetchHandler = new Handler();
	final Handler showHandler = new Handler();
	
	Runnable fetchTask = new FetchTask(this);
	Runnable showTask = new ShowTask(this);
	
	void showNotification(Notice notice) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent intent = new Intent(this, WorkFlowActivity.class);
		intent.putExtra("notice", notice);
		
		Notification notification = new Notification(R.drawable.ic_launcher, "高考蜂背", System.currentTimeMillis());
		// show type
		int defaults = toDefaults(notice.getShowType());
		if (defaults != 0) {
			notification.defaults = defaults;
		}
		// flags
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// latest event info.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notice.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, notice.getTitle(), notice.getDescription(), pendingIntent);
	
		// Using the notice id as the notification id replaces an earlier notification for the same
		// notice instead of adding another.
		nm.notify(notice.getId(), notification);
	}
	
	// shows a notice with its loaded image, in the single or the full picture layout
	void showPictureNotification(Notice notice, Bitmap bitmap) {
		Intent intent = new Intent(this, WorkFlowActivity.class);
		intent.putExtra("notice", notice);
		// Using the notice id as the request code gives each notice its own PendingIntent, and
		// FLAG_UPDATE_CURRENT refreshes its extras when that id is shown again.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notice.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(notice.getTitle()).setContentTitle(notice.getTitle()).setContentText(notice.getDescription())
				.setContentIntent(pendingIntent).setAutoCancel(true).getNotification();
		// show type
		int defaults = toDefaults(notice.getShowType());
		if (defaults != 0) {
			notification.defaults = defaults;
		}
		// Only SINGLEPIC replaces the collapsed view. Every other style sets the expanded
		// full-picture view at maximum priority and keeps the builder's title and text as the
		// collapsed view.
		if (toStyle(notice.getStyle()) == NoticeType.SINGLEPIC) {
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_singlepic);
			notification.contentView = views;
			views.setTextViewText(R.id.tv_notify_title, notice.getTitle());
			views.setTextViewText(R.id.tv_notify_msg, notice.getDescription());
			views.setImageViewBitmap(R.id.iv_notify_image, bitmap);
		} else {
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_fullpic);
			notification.bigContentView = views;
			notification.priority = Notification.PRIORITY_MAX;
			views.setTextViewText(R.id.notifyTitle, notice.getTitle());
			views.setTextViewText(R.id.notifyText, notice.getDescription());
			views.setImageViewBitmap(R.id.notifyImage, bitmap);
		}
		
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notice.getId(), notification);
	}
	
	final void loadImageThenNotify(Notice notice) {
		// UILConfiguration
    	ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
    	ImageLoader.getInstance().init(config);
    	ImageLoader.getInstance().loadImage(notice.getImage(), new NoticeImageListener(this, notice));
	}
	
}
