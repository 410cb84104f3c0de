package com.garlanor.view;

import com.garlanor.net.ResultValidator;
import com.garlanor.download.DownloadModel;
import com.garlanor.download.DownloadService;
import com.garlanor.model.Audio;
import com.garlanor.task.AudioGetApi;
import com.garlanor.task.resp.AudioGetResponse;
import com.garlanor.util.Analytics;
import com.garlanor.util.CrashHandler;

/**
 * Handles the audio-detail response for a download click, copies its content onto the clicked
 * audio, then starts the download; a failed request starts none.
 */
final class AudioFetchCallback implements ResultValidator
{
	/**
	 * 嵌套类
	 */
	final DownloadClickListener owner;

	/**
	 * 构造
	 * @param owner 主嵌套类
	 */
	AudioFetchCallback(DownloadClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final boolean validate(String response)
	{
		boolean result = false;
		try
		{
			// 音频信息
			if (response != null)
			{
				AudioGetResponse resp = AudioGetApi.parseAudioGet(response);
				if (resp != null)
				{
					// Result code "0000" is the success case. Any other code shows the server's
					// message.
					if(resp.getResultCode().equals("0000"))
					{
						// 正确情况，得到音频对象
						Audio audio = resp.getResponse();
						// 得到下载地址
						this.owner.owner.audio.setContent(audio.getContent());
						result = true;
					}
					else
					{
						// 错误情况，显示弹框
						(new ToastMessage(resp.getMsg(), 1)).show();
					}
				}
				else
				{
					// 错误情况，显示弹框
					(new ToastMessage("网络异常", 0)).show();
				}
			}
			else
			{
				// 错误情况，显示弹框
				(new ToastMessage("网络异常", 0)).show();
			}
		}
		catch (Exception e)
		{
			(new ToastMessage("网络异常", 0)).show();
			CrashHandler.getInstance().logThrowable(e);
		}

		finally
		{
			// 下载
			if (result)
			{
				DownloadModel model = new DownloadModel(this.owner.owner.audio);
				DownloadService.addDownload(this.owner.owner.context, model);

				Analytics.getInstance().log("download", "audio_id", this.owner.owner.audio.getId());
			}
		}
		return result;
	}

}
