/*
 * Carries one notification row's views and the ids NotificationClickListener reads when that row
 * is tapped.
 */
package cn.weldabex.ui.home.adapter;

import android.widget.TextView;

/** 消息列表项的控件与数据 */
class NotificationViewHolder {
    final NotificationAdapter adapter;
    TextView contentText;
    TextView timeText;
    String userId;
    String roomId;
    String nodeId;
    String hostId;
  
    NotificationViewHolder( NotificationAdapter adapter ) {
        this.adapter = adapter;
    }
}
