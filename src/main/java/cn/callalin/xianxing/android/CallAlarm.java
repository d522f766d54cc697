/*
 * Turns any broadcast it receives into a status-bar notification whose tap opens DriveActivity. It
 * builds a Notification stamped with the current time, attaches a PendingIntent that starts the
 * main screen, and posts it through NotificationManager.
 */
package cn.callalin.xianxing.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class CallAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	
        NotificationManager mNM=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE); 
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 定义并为Notification设置属性
        int icon = R.drawable.icon;
        CharSequence tickerText = "您有新消息啦";
        // The timestamp is simply now, because calendar was just set from
        // System.currentTimeMillis().
        long when = calendar.getTimeInMillis();
        Notification notification = new Notification(icon, tickerText, when);
        
        //DriveActivity是按下Notification后跳转到的Activity
        Intent notificationIntent = new Intent(context, DriveActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        // FLAG_AUTO_CANCEL removes the notification once it is tapped, and DEFAULT_ALL applies the
        // system default sound, vibration and lights.
        notification.flags|= Notification.FLAG_AUTO_CANCEL; 
        	notification.defaults= Notification.DEFAULT_ALL;
        

        // 定义Notification的各种属性
        CharSequence contentTitle = "限行提示"; 
        CharSequence contentText = "尾号限行提醒时间已到，请在准许日期驾车"; 
        // setLatestEventInfo binds the title, the text and the tap intent together. The fixed id 0
        // in the notify call below makes each new alarm replace the previous notification rather
        // than stack a new one.
        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        
        // 把Notification传递给NotificationManager
        mNM.notify(0, notification);
        }
   
}
