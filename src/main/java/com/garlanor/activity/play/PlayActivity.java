/*
 * Full-screen player: it binds the playback controls, lyric WebView and seek bar, gives each
 * control its own listener object, and rebuilds the screen from the shared PlayQueue through
 * loadCurrentItem, which runs on every resume and after next or previous. View-updating methods
 * check ready, which onCreate sets only after all views are found. onCreate may also start a track
 * passed in the launch intent and registers PlayerStateReceiver for player broadcasts; onDestroy
 * unregisters it. Lyrics are built as HTML, and in recite mode highlighted passages become runs of
 * underscores.
 */
package com.garlanor.activity.play;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garlanor.activity.BaseActivity;
import com.garlanor.download.DownloadManager;
import com.garlanor.model.Audio;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayerManager;
import com.garlanor.player.PlayingType;
import com.garlanor.player.TimeFormatter;
import com.garlanor.player.Track;
import com.garlanor.task.AudioGetApi;
import com.garlanor.util.Analytics;
import com.garlanor.util.AppConfig;
import com.garlanor.util.CollectionManager;
import com.zhfjsuhouyue.tee.R;

public class PlayActivity extends BaseActivity
{
	/**
	 * The player and queue singletons are fetched in onCreate. The listener classes in this
	 * package reach them, and the fields below, because they are package-private.
	 */
	PlayerManager audioPlayer;
    PlayQueue playList;
    /**
     * Track shown on screen; it is null when the queue is empty or has no current track. The
     * share, download and cancel-collect listeners check it for null first.
     */
    Track currentItem = null;
    SeekBar seekBar;
    TextView currentTimeText;
    TextView totalTimeText;
    
    /**
     * True while the play button rather than pause should show. loadCurrentItem derives it from
     * the queue's display mode, and onCreate clears it when it starts a track from the intent.
     */
    Boolean isStopped = true;
    
    /**
     * Set in onCreate once every view is found; methods that check it do nothing before then.
     */
    Boolean ready = false;
    Boolean isSeeking = false;
    Boolean pendingFlag = false;
    private ImageView backButton;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView orderlyButton;
    private ImageView singleButton;
    private ImageView listButton;
    private ImageView collectButton;
    private ImageView collectedButton;
    private ImageView shareButton;
    private ImageView downloadButton;
    private ImageView downloadedButton;
    private ToggleButton reciteToggle;
    private LinearLayout emptyLrcLayout;
    private TextView titleText;
    private WebView lrcWebView;

    
    /**
     * Registered in onCreate, then unregistered and cleared in onDestroy.
     */
    private PlayerStateReceiver receiver = null;

    /**
     * 关闭播放器
     */
    public final void closePlayer()
    {
    	// Tells listeners the playing state changed, then closes the screen as Back does.
    	Intent intent = new Intent();
        intent.setAction("com.garlanor.action.playing.notify");
        sendBroadcast(intent);
    	new BackClickListener(this).onClick(null);
    }
    
    /**
     * Caps a masked run at 10 underscores: a span of 14 gives 10, and a span of 3 gives 3. Callers
     * pass only positive spans, because each loop requires the end marker to come after the start.
     */
    private static int limitUnderscores(int numUnderscores)
    {
    	if (numUnderscores >= 10)
    	{
    		numUnderscores = 10;
    	}
    	
    	return numUnderscores;
    }
    
    // 将高亮内容替换为下划线，用于背诵模式
    private static String maskHighlights(String str)
    {
    	// Runs three passes in order: ##…#%% marker pairs, then spans whose tag contains #FFE500,
    	// then spans whose tag contains background:yellow. Each pass rebuilds the string left to
    	// right and hands its output to the next.
    	int pos1 = str.indexOf("##");
		int pos2 = str.indexOf("#%%", pos1);
		
		// The underscore count is pos2 - pos1, so it includes the two '#' of the opening marker.
		// For example "a##word#%%b" gives pos1 1 and pos2 7, and becomes "a______b" with both
		// markers dropped.
		String lrcWithDash = "";
		while (pos1 >= 0 && pos2 > pos1)
		{
			lrcWithDash += str.substring(0, pos1);
			String dash = "";
			int numUnderscores = limitUnderscores(pos2 - pos1);
			for (int count = 0; count < numUnderscores; count++)
			{
				dash += "_";
			}
			lrcWithDash += dash;
			
			// Skipping to pos2 + 3 drops the three-character #%% marker, and the search restarts
			// on the remainder. A ## with no #%% after it ends the loop and stays as text.
			str = str.substring(pos2 + 3);
			pos1 = str.indexOf("##");
			pos2 = str.indexOf("#%%", pos1);
		}
		lrcWithDash += str;
		
		// The second pass keeps each opening tag up to and including its '>' and masks the span
		// body. The count pos3 - pos2 includes the '>' itself, so a body of "abc" becomes four
		// underscores.
		pos1 = lrcWithDash.indexOf("#FFE500");
		pos2 = lrcWithDash.indexOf(">", pos1);
		int pos3 = lrcWithDash.indexOf("</span>", pos2);
		
		String tmp = "";
		while (pos1 >= 0 && pos3 > pos2)
		{
			tmp += lrcWithDash.substring(0, pos2 + 1);
			
			String dash = "";
			int numUnderscores = limitUnderscores(pos3 - pos2);
			for (int count = 0; count < numUnderscores; count++)
			{
				dash += "_";
			}
			tmp += dash + "</span>";
			
			// 7 is the length of "</span>", so scanning resumes right after the closing tag. tmp
			// collects the finished prefix and is joined with the unscanned rest after the loop.
			lrcWithDash = lrcWithDash.substring(pos3 + 7);
			pos1 = lrcWithDash.indexOf("#FFE500");
			pos2 = lrcWithDash.indexOf(">", pos1);
			pos3 = lrcWithDash.indexOf("</span>", pos2);
		}
		
		lrcWithDash = tmp + lrcWithDash;
		// The third pass repeats the same span masking for inline styles containing
		// background:yellow, working on the second pass's output.
		pos1 = lrcWithDash.indexOf("background:yellow");
		pos2 = lrcWithDash.indexOf(">", pos1);
		pos3 = lrcWithDash.indexOf("</span>", pos2);
		
		tmp = "";
		while (pos1 >= 0 && pos3 > pos2)
		{
			tmp += lrcWithDash.substring(0, pos2 + 1);
			
			String dash = "";
			int numUnderscores = limitUnderscores(pos3 - pos2);
			for (int count = 0; count < numUnderscores; count++)
			{
				dash += "_";
			}
			tmp += dash + "</span>";
			
			lrcWithDash = lrcWithDash.substring(pos3 + 7);
			pos1 = lrcWithDash.indexOf("background:yellow");
			pos2 = lrcWithDash.indexOf(">", pos1);
			pos3 = lrcWithDash.indexOf("</span>", pos2);
		}
		
		lrcWithDash = tmp + lrcWithDash;
		return lrcWithDash;
    }
    
    /**
     * Renders a bold title span followed by the track's cover text as HTML. It does nothing before
     * onCreate finishes or when there is no current track, and runs from loadCurrentItem and on
     * every recite-toggle change.
     */
    final void loadLrc()
    {
    	if (ready && currentItem != null)
		{
			String lrcText = "<span style=\"font-size:24px;font-family:SimSun;\"><strong>" + currentItem.getTitle() +
					"</strong></span>";
			lrcText += currentItem.getCover();
			// With no cover text, the empty-lyrics layout replaces the WebView and the recite
			// toggle is hidden, since there is nothing to mask.
			if (TextUtils.isEmpty(currentItem.getCover()))
			{
				lrcWebView.setVisibility(View.GONE);
				emptyLrcLayout.setVisibility(View.VISIBLE);
				reciteToggle.setVisibility(View.INVISIBLE);
			}
			else
			{
				lrcWebView.setVisibility(View.VISIBLE);
				emptyLrcLayout.setVisibility(View.GONE);
				
				// Lower-case colour codes are upper-cased so that the case-sensitive #FFE500
				// searches here and in maskHighlights also find them.
				lrcText = lrcText.replace("#ffe500", "#FFE500");
				
				int pos1 = lrcText.indexOf("##");
				int pos2 = lrcText.indexOf("#%%");
				int pos3 = lrcText.indexOf("#FFE500");
				int pos4 = lrcText.indexOf("background:yellow");
				
				String lrcWithDash = "";
				// The toggle is offered only when some masking pattern exists. Otherwise it is
				// unchecked, which keeps the empty lrcWithDash from being loaded. If it was
				// checked, setChecked(false) fires ReciteCheckedListener and re-enters loadLrc
				// once before this call finishes.
				if ((pos1 >= 0 && pos2 > pos1) || pos3 >= 0 || pos4 >= 0)
				{
					reciteToggle.setVisibility(View.VISIBLE);
					lrcWithDash = maskHighlights(lrcText);
				} 
				else
				{
					reciteToggle.setVisibility(View.INVISIBLE);
					reciteToggle.setChecked(false);
				}
				
				// The plain version only strips the ## and #%% markers and leaves highlighted
				// spans as they are.
				String lrcWithoutDash = lrcText.replace("##", "").replace("#%%", "");
				String lrc = reciteToggle.isChecked() ? lrcWithDash : lrcWithoutDash;
				// Loaded as inline HTML with an about:blank base URL and UTF-8 encoding.
				lrcWebView.loadDataWithBaseURL("about:blank", lrc, "text/html", "utf-8", null);
			}
		}
    }
    
    final void showTitle(String title)
    {
    	if(ready)
    		titleText.setText(title);
    }

    /**
     * Shows only the button for the current mode. Shuffle, or any other value, leaves both buttons
     * as they were.
     */
    final void updatePlayModeButton(int playMode)
    {
    	if(ready)
    	{
	        if (playMode == PlayQueue.MODE_LIST_LOOP)
	        {
	            // 顺序播放
	        	orderlyButton.setVisibility(View.VISIBLE);
	        	singleButton.setVisibility(View.GONE);
	        }
	        else if (playMode == PlayQueue.MODE_SINGLE_LOOP)
	        {
	            // 单曲循环
	        	orderlyButton.setVisibility(View.GONE);
	        	singleButton.setVisibility(View.VISIBLE);
	        }
    	}
    }
    
    /**
     * Afterwards exactly one of play and pause is visible: play when isStopped is true, pause when
     * it is false.
     */
    final void updatePlayPauseButton()
    {
    	if(ready)
    	{
	        if(isStopped)
	        {
	            playButton.setVisibility(View.VISIBLE);
	            pauseButton.setVisibility(View.GONE);
	        }
	        else
	        {
	        	playButton.setVisibility(View.GONE);
	            pauseButton.setVisibility(View.VISIBLE);
	        }
    	}
    }
    
    /**
     * Called by loadCurrentItem and by CancelCollectCallback after a successful removal; it always
     * shows exactly one of the two buttons.
     */
    void updateCollectButton(Boolean isCollected)
    {
    	if (isCollected)
    	{
    		collectButton.setVisibility(View.GONE);
    		collectedButton.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		collectButton.setVisibility(View.VISIBLE);
    		collectedButton.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Called by loadCurrentItem and by DeleteConfirmListener after a deletion; it always shows
     * exactly one of the two buttons once ready.
     */
    void updateDownloadButton(Boolean isDownloaded)
    {
    	if (ready)
    	{
	    	if (isDownloaded)
	    	{
	    		downloadButton.setVisibility(View.GONE);
	    		downloadedButton.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		downloadButton.setVisibility(View.VISIBLE);
	    		downloadedButton.setVisibility(View.GONE);
	    	}
    	}
    }
    
    /**
     * 更新播放时间和进度条
     */
    final void updateProgress(int current, int total)
    {
    	if (ready)
    	{
    		TimeFormatter.getInstance();
    		currentTimeText.setText(TimeFormatter.formatTime(current));
    		TimeFormatter.getInstance();
    		totalTimeText.setText(TimeFormatter.formatTime(total));
    		// A non-positive total falls back to a maximum of 100, so total 0 with current 30
    		// draws the bar 30% full. The maximum is set before the progress because SeekBar
    		// clamps progress to its current maximum.
    		if (total > 0)
    		{
    			seekBar.setMax(total);
    		}
    		else
    		{
    			seekBar.setMax(100);
    		}
    		seekBar.setProgress(current);
    	}
    }
    
    /**
     * 播放下一曲
     */
    final void playNext()
    {
    	// List loop and single loop both advance with nextTrack, and shuffle picks randomTrack.
    	// With any other mode currentItem keeps its value, so that same track plays again if it is
    	// not null.
    	if (playList.getPlayMode() == PlayQueue.MODE_LIST_LOOP)
    	{
    		currentItem = playList.nextTrack();
    	}
    	else if (playList.getPlayMode() == PlayQueue.MODE_SINGLE_LOOP)
    	{
    		currentItem = playList.nextTrack();
    	}
    	else if (playList.getPlayMode() == PlayQueue.MODE_SHUFFLE)
    	{
    		currentItem = playList.randomTrack();
    	}
    	// A chosen track resets the queue counter, starts playback, rebuilds the screen and
    	// broadcasts playing.notify, an action this activity's own receiver is registered for. A
    	// null result does nothing.
    	if (currentItem != null)
    	{
    		playList.resetCounter();
    		audioPlayer.play(this, currentItem, PlayingType.PlayingType_Other);
    		loadCurrentItem();
    		Intent intent = new Intent();
    		intent.setAction("com.garlanor.action.playing.notify");
    		sendBroadcast(intent);
    	}
    }
    
    /**
     * 播放上一曲
     */
    final void playPrevious()
    {
    	// Mirrors playNext but steps back with previousTrack; shuffle still picks a random track
    	// rather than the previous one.
    	if (playList.getPlayMode() == PlayQueue.MODE_LIST_LOOP)
    	{
    		currentItem = playList.previousTrack();
    	}
    	else if (playList.getPlayMode() == PlayQueue.MODE_SINGLE_LOOP)
    	{
    		currentItem = playList.previousTrack();
    	}
    	else if (playList.getPlayMode() == PlayQueue.MODE_SHUFFLE)
    	{
    		currentItem = playList.randomTrack();
    	}
    	if (currentItem != null)
    	{
    		playList.resetCounter();
    		audioPlayer.play(this, currentItem, PlayingType.PlayingType_Other);
    		loadCurrentItem();
    		Intent intent = new Intent();
    		intent.setAction("com.garlanor.action.playing.notify");
    		sendBroadcast(intent);
    	}
    }
    
    /**
     * 加载当前活动曲目
     */
    final void loadCurrentItem()
    {
        // Only the paused display state counts as stopped; every other display state shows the
        // pause button.
        if (PlayQueue.getInstance().getDisplayMode() == PlayQueue.PANEL_STATE_PAUSED) 
        {
            isStopped = true;
        }
        else 
        {
            isStopped = false;
        }
        
    	// For a non-empty queue, the current track drives the title, download state, lyrics and a
    	// metadata request. A null current track only refreshes play/pause and returns early,
    	// skipping the play-mode and collect updates below.
    	if (!playList.isEmpty())
        {
            currentItem = playList.getCurrentTrack();
            if (currentItem == null)
            {
            	updatePlayPauseButton();
            	return;
            }
            
            showTitle(currentItem.getTitle());
            DownloadManager.getInstance(AppConfig.getContext());
            // The download button reflects whether the track's URL is already downloaded.
            if (DownloadManager.isDownloaded(currentItem.toAudio().getUrl())) 
            {
            	updateDownloadButton(true);
            }
            else 
            {
            	updateDownloadButton(false);
            }

            // 从下载记录读回内容
            DownloadManager.getInstance(AppConfig.getContext()).loadContent(currentItem);
            
            // Runs after loadContent, because it builds its HTML from the track's title and cover
            // text.
            loadLrc();
            
            // Requests audio data for the track's type; the reply goes to an AudioLoadListener
            // bound to this activity.
            AudioGetApi.requestAudioGet(currentItem.getType(), new AudioLoadListener(this));
        }
    	else
    	{
    		// Empty queue: clear the track and show the default title. loadLrc then returns at
    		// once because currentItem is null.
    		currentItem = null;
    		
    		updatePlayPauseButton();
    		
    		showTitle("播放器");
    		
    		updateDownloadButton(false);
    		
    		loadLrc();
    	}
    	
    	// 根据当前活动曲目更新UI
    	updatePlayPauseButton();
        // These updates run after both branches, so the buttons match the final state. Collect
        // state needs a track and is skipped when none is current.
        updatePlayModeButton(playList.getPlayMode());
        if (currentItem != null)
        {
	        updateCollectButton(CollectionManager.getInstance().isCollected(currentItem.toAudio()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // The layout must be set before any of the findViewById calls below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        
        // 获取播放器实例
        audioPlayer = PlayerManager.getInstance();
        playList = PlayQueue.getInstance();
        
        backButton = (ImageView) findViewById(R.id.btnPlayBack);
        playButton = (ImageView) findViewById(R.id.btnPlayPlay);
        pauseButton = (ImageView) findViewById(R.id.btnPlayPause);
        previousButton = (ImageView) findViewById(R.id.btnPlayPrevious);
        nextButton = (ImageView) findViewById(R.id.btnPlayNext);
        orderlyButton = (ImageView) findViewById(R.id.btnPlayOrderly);
        singleButton = (ImageView) findViewById(R.id.btnPlaySingle);
        listButton = (ImageView) findViewById(R.id.btnPlayList);
        collectButton = (ImageView) findViewById(R.id.btnPlayCollect);
        collectedButton = (ImageView) findViewById(R.id.btnPlayCollected);
        shareButton = (ImageView) findViewById(R.id.btnPlayShare);
        downloadButton = (ImageView) findViewById(R.id.btnPlayDownload);
        downloadedButton = (ImageView) findViewById(R.id.btnPlayDownloaded);
        reciteToggle = (ToggleButton) findViewById(R.id.tgPlayRecite);
        seekBar = (SeekBar) findViewById(R.id.sbPlay);
        emptyLrcLayout = (LinearLayout) findViewById(R.id.layPlayEmptyLrc);
        titleText = (TextView) findViewById(R.id.txtPlayTitle);
        currentTimeText = (TextView) findViewById(R.id.txtPlayCurrentTime);
        totalTimeText = (TextView) findViewById(R.id.txtPlayTotalTime);
        lrcWebView = (WebView) findViewById(R.id.webPlayLrc);
        lrcWebView.setWebChromeClient(new WebChromeClient());
        
        // Each control gets its own listener object that holds this activity and acts through its
        // package-private fields and methods.
        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton.setOnClickListener(new PauseClickListener(this));
        nextButton.setOnClickListener(new NextClickListener(this));
        previousButton.setOnClickListener(new PreviousClickListener(this));
        orderlyButton.setOnClickListener(new SingleLoopClickListener(this));
        singleButton.setOnClickListener(new ListLoopClickListener(this));
        listButton.setOnClickListener(new PlaylistClickListener(this));
        collectButton.setOnClickListener(new CollectClickListener(this));
        collectedButton.setOnClickListener(new CancelCollectClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        downloadButton.setOnClickListener(new DownloadClickListener(this));
        downloadedButton.setOnClickListener(new DeleteDownloadClickListener(this));
        reciteToggle.setOnCheckedChangeListener(new ReciteCheckedListener(this));
        
        // Set only after every view and listener is in place, so update methods called earlier do
        // nothing instead of touching unbound views.
        ready = true;
        
        // 注册播放器事件通知广播接收器
        receiver = new PlayerStateReceiver(this);
        // The receiver is registered after ready is set, so update calls made while handling these
        // broadcasts reach bound views.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.garlanor.action.MUSIC_CURRENT");
        filter.addAction("com.garlanor.action.playing.notify");
        
        filter.addAction("com.garlanor.action.MUSIC_PLAY");
        filter.addAction("com.garlanor.action.MUSIC_PAUSE");
        filter.addAction("com.garlanor.action.MUSIC_SERVICE_STOP");
        registerReceiver(receiver, filter);
        
        try 
        {
        	// An Audio in the "audio" extra with a non-empty URL starts the flow below; otherwise
        	// the screen only opens. Any exception here, such as an extra of the wrong type, is
        	// printed and the screen stays open.
        	Intent intent = getIntent();
        	Audio audio = (Audio)intent.getSerializableExtra("audio");
	        String refer = intent.getStringExtra("refer");
	        if ((audio != null) && !TextUtils.isEmpty(audio.getUrl())) 
	        {
	    		// type is logged as local when the URL is already downloaded and online otherwise.
	    		// A missing refer is logged as unknown, which also keeps the compareTo below from
	    		// being called on null.
	    		String type = "online";
	    		if (TextUtils.isEmpty(refer)) 
	    		{
	    			refer = "unknown";
	    		}
	        	DownloadManager.getInstance(AppConfig.getContext());
				if (DownloadManager.isDownloaded(audio.getUrl())) 
				{
					type = "local";
				}
				Analytics.getInstance().log(
						"play", 
						"type", type,
						"refer", refer,
						"audio_id", audio.getId());
	            // When opened from the player itself (refer "player"), the track is not re-added
	            // or restarted. Any other source adds it to the queue and plays it.
	            if (refer.compareTo("player") != 0) 
	            {
	                Track playItem = new Track(audio);
	    			playList.addTrack(playItem);
	    			isStopped = false;
	    			playList.resetCounter();
	    			audioPlayer.play(this, playItem, PlayingType.PlayingType_Other);
	            }
	            // 发送刷新播放列表事件
	    		Intent intentM = new Intent();
	            // The notify broadcast is sent in both cases, so registered receivers refresh.
	            intentM.setAction("com.garlanor.action.playing.notify");
	            sendBroadcast(intentM);
	        }
        } 
        catch(Exception ex) 
        {
        	ex.printStackTrace();
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
       
        // Rebuilds the whole screen from the queue each time the activity returns to the
        // foreground, including right after onCreate.
        loadCurrentItem();
    }

    @Override
    protected void onDestroy() 
    {      
        if(receiver != null)
        {
            // Cleared after unregistering, so a later onDestroy skips the unregister call.
            unregisterReceiver(receiver);
            receiver = null;
        }

        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Hardware Back does the same as the on-screen back button: a workflow "return" broadcast
		// for the play page, then finish. Returning true stops the default Back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent("com.garlanor.workflow");
			intent.putExtra("page", "com.garlanor.play");
			intent.putExtra("action", "return");
			sendBroadcast(intent);
			finish();
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
