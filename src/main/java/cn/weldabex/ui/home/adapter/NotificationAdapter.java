/*
 * Shows notifications as text rows built from each item's type code and result, colored and
 * backgrounded by read state. For unread rows, quoted names become UserProfileSpan ranges. getView
 * also copies the ids the click handler needs into the recycled holder and installs a new
 * NotificationClickListener on each bind, which uses this adapter's context and activity.
 */
package cn.weldabex.ui.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.weldabex.logic.notification.model.NotificationInfo;
import cn.weldabex.util.UserProfileSpan;

import com.iflytek.util.StringUtil;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {
    private List notifications; // 消息列表
    Context context;
    /**
     * Set by setActivity; the click listener starts the confirm screen from it for codes 901 and
     * 902.
     */
    Activity activity;

    public NotificationAdapter( Context context ) {
        this.context = context;
    }
    
    public void setActivity( Activity activity ) {
        this.activity = activity;
    }

    /**
     * 设置消息内容
     * 
     * @param notifications 消息内容
     */
    public void setNotifications( List notifications ) {
        // Replaces the list without calling notifyDataSetChanged.
        this.notifications = notifications;
    }
    
    @Override
    public int getCount() {
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem( int position ) {
        return notifications == null ? null : (NotificationInfo)notifications.get( position );
    }

    @Override
    public long getItemId( int position ) {
        return position;
    }

    @Override
    public View getView( int position, View convertView, ViewGroup parent ) {
        // Reads notifications directly, so it relies on getCount having returned a nonzero size
        // from a non-null list.
        NotificationInfo notification = (NotificationInfo)notifications.get( position );
        NotificationViewHolder holder = null;
        if (null == convertView) {
            holder = new NotificationViewHolder( this );
            LayoutInflater inflater = LayoutInflater.from( context );
            convertView = inflater.inflate(2130903168, null );

            holder.contentText = (TextView) convertView.findViewById(2131362663 );
            holder.timeText = (TextView) convertView.findViewById(2131362664 );

            convertView.setTag( holder );
        } else {
            holder = (NotificationViewHolder)convertView.getTag();
        }
        
        if (notification.isRead) {
            holder.contentText.setTextColor(context.getResources().getColor(2131165263));
            convertView.setBackgroundResource(2130837879);
        } else {
            holder.contentText.setTextColor(context.getResources().getColor(2131165264));
            convertView.setBackgroundResource(2130837878);
        }

        // The listener reads these from the holder at click time; since every bind also installs a
        // new listener, both reflect the latest binding.
        holder.userId = notification.kId;
        holder.roomId = notification.resName;
        holder.nodeId = notification.resNo;
        holder.hostId = notification.qId;
        // 获取显示文字
        String contentInfo = "";
        // The added quotes mark where spans start and end; a null field becomes null inside the
        // quotes.
        String kNick = "\"" + notification.kNick + "\"";
        String hNick = "\"" + notification.hNick + "\"";
        String resName = "\"" + notification.resName + "\"";
        String remark = "\"" + notification.remark + "\"";
        String linkURL = "\"" + notification.linkUrl + "\"";
        String actionCode = notification.typeId;
        String resultType = notification.result;
        String targetId = notification.hHashId;
        // Passed to the listener as its result code; a value of 0 there turns a 901 or 902 tap
        // into a toast.
        String resultHallId =notification.priority; 
        // 903 and 904 choose their text by result 1 or 2; other results, and codes not listed
        // here, leave the text empty.
        if ("901".equals(actionCode)) {
        	contentInfo=String.format(  context.getString(2131296685), kNick, resName);
        } else if ("902".equals(actionCode)) {
        	contentInfo=String.format( context.getString(2131296686), hNick, resName);
        } else if ("903".equals(actionCode)) {
            if("1".equals(resultType))
                contentInfo = kNick + "向你发起的关于" + resName + "的踢馆挑战，你守擂成功";
            else if("2".equals(resultType))
                contentInfo = kNick + "向你发起的关于" + resName + "的踢馆挑战，你守擂失败";
        } else if ("904".equals(actionCode)) {
        	if("1".equals(resultType))
        		contentInfo="你向" + hNick + "发起的关于" + resName + "的踢馆挑战，你踢馆失败";
        	else if ("2".equals(resultType)) 
        		contentInfo="你向" + hNick + "发起的关于" + resName + "的踢馆挑战，你踢馆成功";
        } else if ("905".equals(actionCode)) { // 选手过多
        	contentInfo= String.format( context.getString(2131296691), resName, hNick );
        } else if ("906".equals(actionCode)) { // 选手已满
        	contentInfo=String.format( context.getString(2131296692), resName, hNick);
        } else if ("1101".equals(actionCode)) {
        	contentInfo = String.format(context.getString(2131296694), linkURL);
		} else if ("1210".equals(actionCode)) {
        	contentInfo = String.format(context.getString(2131296693), remark);
		} 

        // Only unread rows get spans: quotes one and two bound the first, quotes three and four
        // the second, both including the quotes, so "A"x"B" gets spans over indices 0 to 2 and 4
        // to 6.
        if(!notification.isRead && !StringUtil.isNullOrEmpty(contentInfo)
        		&& contentInfo.contains("\"")){
	        SpannableStringBuilder builder = new SpannableStringBuilder( contentInfo );
	        int first = contentInfo.indexOf("\"");
	        // If the string has only one quote, second is -1 and no span is set.
	        int second = contentInfo.indexOf("\"", first+1);
	        if (-1 != second)
	        builder.setSpan( new UserProfileSpan("", null), first, second + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
	        int third = contentInfo.indexOf("\"", second+1);
	        if(-1 != third){
		        int forth = contentInfo.indexOf("\"", third+1);
		        // If there is no fourth quote, forth is -1 and no span is set.
		        if (-1 != forth)
		        builder.setSpan( new UserProfileSpan("", null), third, forth + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );	 
	        }
	        holder.contentText.setText( builder );
        }else{
        	holder.contentText.setText( contentInfo );
        }
        // hNick, quotes included, becomes the listener's targetId, which is later passed to
        // setHosterName.
        convertView.setOnClickListener(new NotificationClickListener(this, actionCode, resultHallId, holder, resultType, hNick));
        return convertView;
    }

}
