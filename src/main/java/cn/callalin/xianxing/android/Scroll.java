/*
 * Launch gate: on the first run it shows a two-page swipe guide in a PagerView, and otherwise it
 * goes straight to DriveActivity and finishes itself. The first-run flag lives in the
 * NoticeSetting held by MyApplication. The guide pages' buttons get listeners built with this
 * activity.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.data.NoticeSetting;
import cn.callalin.xianxing.android.pager.PagerView;
import cn.callalin.xianxing.android.util.MiscUtils;

import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class Scroll extends Activity{
    
    /**
     * Finishing after starting DriveActivity keeps this screen off the back stack, so Back from
     * the main screen does not return here.
     */
    final void startDriveActivity(){
    	MiscUtils.startActivity(this, DriveActivity.class);
    	finish();
    }
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NoticeSetting noticeSetting = MyApplication.getInstance().getNoticeSetting();//获得通知设置实体
		if (noticeSetting.isFirst()){//是第一次进入
			// The flag is cleared and saved before the guide is built, so the guide appears at
			// most once even if the user leaves without pressing any button.
			noticeSetting.clearFirst();//把第一次标志设为false并持久化保存
			noticeSetting.save();
			List<View> views = new ArrayList<View>();
			View v1;
			View v2;
			MyApplication application = MyApplication.getInstance();
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);
			// Only a width of exactly 320 pixels picks the 320 layouts. Every other width, such as
			// 480 or 720, uses the 480 layouts.
			if (metrics.widthPixels == 320) {//如果是宽度为320的手机，加载320版引导图
				 v1 = View.inflate(this, R.layout.help01_320, null);
			     v2 = View.inflate(this, R.layout.help02_320, null);
			} else {
				 v1 = View.inflate(this, R.layout.help01_480, null);
			     v2 = View.inflate(this, R.layout.help02_480, null);
			}
			//为按钮添加事件
			Button firstCloseButton = (Button)v1.findViewById(R.id.close_btn);
			firstCloseButton.setOnClickListener(new FirstPageCloseListener(Scroll.this));
			LinearLayout enjoyLayout = (LinearLayout)v2.findViewById(R.id.enjoy_layout);
			Button secondCloseButton = (Button)v2.findViewById(R.id.close_btn);
			secondCloseButton.setOnClickListener(new SecondPageCloseListener(Scroll.this));
			enjoyLayout.setOnClickListener(new EnjoyLayoutClickListener(Scroll.this));
			Button enjoyButton = (Button)v2.findViewById(R.id.enjoy_btn);
			enjoyButton.setOnClickListener(new EnjoyButtonClickListener(Scroll.this));
			
			// The order of the list is the swipe order: v1 first, then v2.
			views.add(v1);
			views.add(v2);
			setContentView(new PagerView(this, views));
		} else {//不是
			startDriveActivity();
		}
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
