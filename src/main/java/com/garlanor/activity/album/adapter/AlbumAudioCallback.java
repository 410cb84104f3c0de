/*
 * Validates a server response for an album's audio list and, on success, broadcasts a workflow
 * intent asking the main page to open that album. The broadcast goes out through the context of
 * the banner adapter this callback was built with, and true is returned only in that case.
 */
package com.garlanor.activity.album.adapter;

import android.content.Intent;
import android.widget.Toast;

import com.garlanor.model.Album;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.AlbumAudiosApi;
import com.garlanor.task.resp.AlbumAudiosResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

final class AlbumAudioCallback implements ResultValidator{
    final PagerAdapterBanner bannerAdapter;

    AlbumAudioCallback(PagerAdapterBanner adapter) {
        this.bannerAdapter = adapter;
    }

    @Override
    public final boolean validate(String response) {
        try{
            if (response != null){
                AlbumAudiosResponse ar = AlbumAudiosApi.parseAlbumAudios(response);
                if(ar != null){
                    // Any other result code shows the server's own message as a long toast. A
                    // success code with no album returns false with no toast.
                    if(ar.getResultCode().equals("0000")){
                        Album selAlbum = ar.getResponse().getAlbum();
                        if (selAlbum != null) {
                            Intent playIntent = new Intent("com.garlanor.workflow");
                            playIntent.putExtra("page", "com.garlanor.main");
                            playIntent.putExtra("action", "album");
                            playIntent.putExtra("album", selAlbum);
                            bannerAdapter.context.sendBroadcast(playIntent);
                            return true;
                        }else{
                            return false;
                        }
                    }else{
                        new ToastMessage(ar.getMsg(), Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
            }
            // Reached when the response is null or parses to null.
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
             return false;
        } catch (Exception e) {
            e.printStackTrace();
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance().logThrowable(e);
            return false;
        }
    }

}
