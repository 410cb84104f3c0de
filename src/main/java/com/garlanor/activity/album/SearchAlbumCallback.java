/*
 * Handles the reply to an album's audio list, requested when an album in the search results is
 * tapped. On result code "0000" with a non-empty list, it hides the "none" image, adds the audios
 * as group type 4 and posts 0x1111 to the search handler. When the reply also carries album
 * details, it broadcasts them as an "album" action on "com.garlanor.workflow". The finally block
 * clears the loading state on every exit, early returns included, which re-enables the search
 * page's controls.
 */
package com.garlanor.activity.album;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.garlanor.model.Album;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.AlbumAudiosApi;
import com.garlanor.task.resp.AlbumAudiosResponse;
import com.garlanor.util.CrashHandler;
import com.garlanor.view.ToastMessage;

/** 搜索结果中专辑音频列表回调 */
final class SearchAlbumCallback implements ResultValidator {

    final SearchActivity searchActivity;

    SearchAlbumCallback(final SearchActivity a) {
        super();
        searchActivity = a;
    }

    @Override
    public final boolean validate(String json) {
        // Only the catch block changes this; every other failure returns false directly.
        boolean result = true;
        try {

            if (json != null) {
                AlbumAudiosResponse albumAudiosResponse = AlbumAudiosApi
                        .parseAlbumAudios(json);
                if (albumAudiosResponse != null) {
                    if (albumAudiosResponse.getResultCode().equals("0000")) {

                        // 添加播放列表
                        if (albumAudiosResponse.getResponse() == null
                                || albumAudiosResponse.getResponse().getList().size() == 0) {
                            // A missing response and an empty list both end here, with no group
                            // added.
                            searchActivity.noneImage.setVisibility(View.VISIBLE);
                            return false;
                        }
                        // 有效数据
                        searchActivity.noneImage.setVisibility(View.GONE);

                        // 添加数据集
                        searchActivity.resultAdapter.addGroup(
                                4,
                                albumAudiosResponse.getResponse().getList());
                        // Posted only after addGroup, the same order SearchKeyCallback uses.
                        searchActivity.handler.sendEmptyMessage(0x1111);
                        // 发送专辑信息

                        Album album = albumAudiosResponse.getResponse().getAlbum();
                        // Without album details the audios are still listed, but nothing is
                        // broadcast.
                        if (album != null) {
                            Intent intent = new Intent("com.garlanor.workflow");
                            intent.putExtra("page", "com.garlanor.activity.album");
                            intent.putExtra("action", "album");
                            intent.putExtra("album", album);
                            searchActivity.sendBroadcast(intent);
                        }
                    } else {
                        // A non-success code shows the server's message in a long toast.
                        new ToastMessage(albumAudiosResponse.getMsg(),
                                Toast.LENGTH_LONG).show();
                        return false;
                    }
                } else {
                    new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
                    return false;
                }
            } else {
                new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            new ToastMessage("网络异常", Toast.LENGTH_SHORT).show();
            CrashHandler.getInstance().logThrowable(ex);
            result = false;
        } finally {
            // 处理完返回时,重置按钮可用性
            searchActivity.setLoading(false);
        }

        return result;

    }

}
