/*
 * Mini player bar that shows the current track's title, a seek bar and a play/pause image pair,
 * kept in step with the PlayQueue and PlayerManager singletons. The constructor wires the click
 * and seek listeners and registers a PlayerBroadcastReceiver for five player actions, so release()
 * must be called to unregister it. setPlaylist and playFromList rebuild the queue from a list of
 * audios: the first selects item 0 and pauses, the second selects the given index and plays it.
 * refreshPlayState and refreshState copy the queue's current track back into currentItem,
 * currentAudio and the title.
 */
package com.garlanor.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garlanor.download.DownloadManager;
import com.garlanor.model.Audio;
import com.garlanor.player.PlayQueue;
import com.garlanor.player.PlayerManager;
import com.garlanor.player.PlayingType;
import com.garlanor.player.Track;
import com.garlanor.util.Analytics;
import com.garlanor.util.AppConfig;
import com.a.theme.ThemeAttrs;
import com.zhfjsuhouyue.tee.R;

import java.util.List;

public class ControlPlayer extends RelativeLayout {
	private RelativeLayout clickLayout;				//跳转页面点击层
	private TextView tipsView;
	/**
	 * Read from the first attribute in ThemeAttrs.ids; when it is null, the layout's own tip text
	 * stays.
	 */
	private String tips;

	private ImageView playImage;
	private ImageView pauseImage;
	private SeekBar progressBar;
	private TextView titleView;
	
	private ImageView cdImage;
	
	PlayerManager playerManager;
	PlayQueue playerController;
	
	Context context;
	private PlayerBroadcastReceiver playerReceiver = null;
	/**
	 * Track the bar shows; currentAudio is set together with it, as the same item or as its
	 * toAudio() copy.
	 */
	Track currentItem = null;
	/**
	 * Set true once every view is found; until then setProgress, setTitle and updatePlayButton do
	 * nothing.
	 */
	private Boolean ready = false;
	/**
	 * True shows the play image and hides the pause image; updatePlayButton applies it.
	 */
	Boolean showPlay = true;
	Boolean paused = false;
	Audio currentAudio = null;
	
	public ControlPlayer(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		//获取context
		this.context = context;
		
		//初始化布局
		View view = View.inflate(context, 
				R.layout.control_player, this);
		
		tipsView = (TextView)view.findViewById(R.id.txtPlayerTips); 
		
		clickLayout = (RelativeLayout)view.findViewById(R.id.layPlayerClick);
		clickLayout.setOnClickListener(new PlayBroadcastClickListener(this));
		    
		playImage = (ImageView)this.findViewById(R.id.imgPlayerPlay);
		pauseImage = (ImageView)this.findViewById(R.id.imgPlayerPause);
		titleView = (TextView)this.findViewById(R.id.txtPlayerTitle);
		progressBar = (SeekBar)this.findViewById(R.id.sbPlayerPlay);
		cdImage = (ImageView)this.findViewById(R.id.imgPlayerCd);
		
		playImage.setOnClickListener(new PlayPauseClickListener(this));
		// The pause image gets StopClickListener, not the play/pause listener that the play image
		// uses.
		pauseImage.setOnClickListener(new StopClickListener(this));
		//拖动监听
		progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
		
		//初始化成功
		ready = true;
		
		//初始化主题属性
		TypedArray themedAttributes = context.getTheme()
				.obtainStyledAttributes(attrs, ThemeAttrs.ids, 0, 0);
		// Index 0 matches the first id in ThemeAttrs.ids.
		tips = themedAttributes.getString(0);
		// Recycles the TypedArray once the string is read; it must not be used after this.
		themedAttributes.recycle();
		
		if (tips != null)
		{
			tipsView.setText(tips);
		}
		
		playerManager = PlayerManager.getInstance();
		playerController = PlayQueue.getInstance();
		//通知栏接收
		playerReceiver = new PlayerBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
        filter.addAction("com.garlanor.action.MUSIC_CURRENT");  
        filter.addAction("com.garlanor.action.playing.notify");
        filter.addAction("com.garlanor.action.MUSIC_PLAY");
        filter.addAction("com.garlanor.action.MUSIC_PAUSE");
        filter.addAction("com.garlanor.action.MUSIC_SERVICE_STOP");
        // Registered on the context passed to the constructor and held until release() unregisters
        // it.
        context.registerReceiver(playerReceiver, filter);
	}
	
	/**
	 * 播放进度条
	 * @param progress 当前进度
	 * @param total 当前播放总长度
	 */
	final void setProgress(int progress,int total)
	{
		if (ready)
		{
			// A zero or negative total falls back to a max of 100, so setProgress(0, 0) shows an
			// empty bar.
			if( total > 0 )
			{
				progressBar.setMax(total);
			}
			else
			{
				progressBar.setMax(100);
			}
			progressBar.setProgress(progress);
		}
	}

	/**
	 * 设置标题
	 * @param title 正在播放音频标题
	 */
	private void setTitle(String title)
	{
		if (this.ready)
		{
			titleView.setText(title);
		}
	}
	
	/**
	 * 更改播放图标
	 */
	final void updatePlayButton()
	{
		if( this.ready )
		{
			if( this.showPlay )
			{
				this.playImage.setVisibility(View.VISIBLE);
				this.pauseImage.setVisibility(View.GONE);
			}
			else
			{
				this.playImage.setVisibility(View.GONE);
				this.pauseImage.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 根据播放队列刷新播放状态，队列为空时停止播放并重置控件
	 * @param player 播放控件
	 */
	static void refreshPlayState(ControlPlayer player)
	{
		// With tracks queued, showPlay follows whether the display mode is paused, and the title
		// changes only if there is a current track. With an empty queue, it sends a pause notice,
		// clears the player's current track and resets the bar and title to their placeholders.
		if( !player.playerController.isEmpty() )
		{
			player.showPlay = PlayQueue.getInstance().getDisplayMode() == PlayQueue.PANEL_STATE_PAUSED;
			player.currentItem = player.playerController.getCurrentTrack();
			// toAudio is called only on a non-null track, so a queue without a current track
			// leaves currentAudio null.
			player.currentAudio = player.currentItem == null ? null : player.currentItem.toAudio();
			if( player.currentItem != null )
			{
				player.setTitle(player.currentItem.getTitle());
			}
		}
		else
		{
			player.showPlay = true;
			player.currentItem = null;
			player.currentAudio = null;
			player.playerManager.notifyPause(player.context);
			player.playerManager.clearCurrentTrack();
			player.updatePlayButton();
			player.setProgress(0, 0);
			player.setTitle("标题");
		}
		player.updatePlayButton();
	}
	
	/**
	 * 注销广播接收
	 */
	public final void release()
	{
		// The null check makes a second release() call do nothing.
		if( this.playerReceiver != null )
		{
			this.context.unregisterReceiver(this.playerReceiver);
			this.playerReceiver = null;
		}
	}
	
	/**
	 * 设置播放队列，选中第一条并暂停
	 * @param playlist 播放队列
	 */
	public final void setPlaylist(List<Audio> playlist)
	{
		//重新加载到队列
		this.playerController.clearTracks();
		Audio selected = null;
		Track selectedTrack = null;
		// addTrack is called from the last item to the first, and i == 0 marks list item 0 as
		// selected. An empty list leaves the queue empty and selects nothing.
		for( int i=playlist.size()-1 ; i>=0 ; i-- )
		{
			Track item = new Track(playlist.get(i));
			this.playerController.addTrack(item);
			if( i == 0 )
			{
				selected = playlist.get(i);
				selectedTrack = item;
			}
		}
		this.currentAudio = selected;
		this.currentItem = selectedTrack;
		
		//当前选中
		if( selected != null )
		{	
			// Selects without playing: showPlay, the display mode and a MUSIC_PAUSE broadcast all
			// put the player in the paused state.
			this.playerController.resetCounter();
			this.playerController.selectTrack(selectedTrack);
			this.titleView.setText(selectedTrack.getTitle());
			this.showPlay = true;
			PlayQueue.getInstance().setDisplayMode(PlayQueue.PANEL_STATE_PAUSED);
			Intent pause = new Intent();
			pause.setAction("com.garlanor.action.MUSIC_PAUSE");
			context.sendBroadcast(pause);
		}
	}
	
	/**
	 * 设置播放队列，从选中项播放
	 * @param playlist 播放队列
	 * @param index 选中的位置
	 * @param refer 播放来源
	 */
	public final void playFromList(List<Audio> playlist,int index,String refer)
	{
		try
		{
			Audio selected = null;
			Track selectedTrack = null;

			//重新加载到队列
			this.playerController.clearTracks();
			// Same backward fill as setPlaylist. An index outside 0..size-1 matches nothing, which
			// leaves currentAudio and currentItem null and starts no playback.
			for( int i=playlist.size()-1 ; i>=0 ; i-- )
			{
				Track item = new Track(playlist.get(i));
				this.playerController.addTrack(item);
				if( i == index )
				{
					selected = playlist.get(i);
					selectedTrack = item;
				}
			}
			this.currentAudio = selected;
			this.currentItem = selectedTrack;

			//当前选中
			if( selected != null )
			{
				// Plays only when the selected audio has a non-empty URL; otherwise the queue is
				// still rebuilt but nothing starts.
				if (selected.getUrl() != null && !selected.getUrl().isEmpty())
				{
					String referFrom = "unknown";
					if ( refer != null && !refer.isEmpty())
					{
						referFrom = refer;
					}

					DownloadManager downManager = DownloadManager.getInstance(AppConfig.getContext());

					// Logged as local when the download manager already has this URL, else as
					// online; a null or empty refer is logged as unknown.
					String playType = "online";
					if(downManager.isDownloaded(selected.getUrl())) {
						playType = "local";
					}

					Analytics.getInstance().log("play", "type", playType, "refer", referFrom, "audio_id", selected.getId());

					// The queue's counter is reset and the track selected before
					// PlayerManager.play. The playing-notify broadcast then lets receivers such as
					// the playlist dialog refresh.
					this.showPlay = false;
					this.playerController.resetCounter();
					this.playerController.selectTrack(selectedTrack);
					this.playerManager.play(this.context, selectedTrack, PlayingType.PlayingType_Other);

					Intent playingIntent = new Intent();
					playingIntent.setAction("com.garlanor.action.playing.notify");
					context.sendBroadcast(playingIntent);
				}
			}
			
		}catch(Exception e)
		{
			// Any exception is only printed, and the queue may already be cleared or partly filled
			// by then.
			e.printStackTrace();
		}
	}

	public final void refreshState()
	{
		// Unlike refreshPlayState, this copies only the current track and title; it leaves
		// showPlay, the buttons and the player alone.
		if( !this.playerController.isEmpty() && this.playerController.getCurrentTrack() != null)
		{
			this.currentItem = this.playerController.getCurrentTrack();
			this.currentAudio = currentItem.toAudio();
			this.setTitle(currentItem.getTitle());
		}
		else
		{
			this.currentItem = null;
			this.currentAudio = null;
			this.setTitle("标题");
		}
	}

}
