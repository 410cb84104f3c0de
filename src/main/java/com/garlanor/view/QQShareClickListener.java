/*
 * Share-button click that passes the QQ platform name to the owning ShareDialog's ShareHelper.
 * ShareDialog.show() must already have set that helper.
 */
package com.garlanor.view;

import android.view.View;

import cn.sharesdk.tencent.qq.QQ;

final class QQShareClickListener implements
        View.OnClickListener {

    /**
     * 嵌套关系
     */
    final ShareDialog owner;

    /**
     * 构造函数
     * @param shareDialog 嵌套关系
     */
    QQShareClickListener(ShareDialog shareDialog) {
        this.owner = shareDialog;
    }

    /**
     * 事件
     * @param view 传递进来的view
     */
    @Override
    public final void onClick(View view) {

        this.owner.shareManager.share(QQ.NAME);
    }

}
