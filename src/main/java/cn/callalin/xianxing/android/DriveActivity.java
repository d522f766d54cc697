/*
 * Main screen showing today's restricted tail digits in large type, plus the digits for the next
 * two days. onResume recomputes everything each time the screen comes back: it picks a background
 * for the weekday and formats today's date. It then fetches restricted digits from
 * TrafficRestrictionUtils for today, tomorrow and the day after by advancing one shared Calendar,
 * and re-arms the double-Back exit guard. Buttons and the options menu only route to other
 * activities, to sharing, or to an update check through DataLoader with this activity's Handler.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.xianxing.android.dialog.DataLoader;
import cn.callalin.xianxing.android.util.MiscUtils;
import cn.callalin.xianxing.android.util.ScreenMetrics;
import cn.callalin.xianxing.android.util.TrafficRestrictionUtils;

import com.mobclick.android.MobclickAgent;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 主界面
 */
public class DriveActivity extends Activity implements View.OnClickListener {
	
	private Button recentSearchButton;
	private Button dateSearchButton;
	private Button moreButton;
	private Button downloadButton;
	private TextView todayText;
	private TextView limitNumLeft;
	private TextView limitNumRight;
	private TextView tomorrowLimit;
	private TextView dayAfterTomorrowLimit;
	private LinearLayout bigLimitNumLayout;
	private LinearLayout backgroundLayout;
	/**
	 * currentTime and calendar are overwritten in every onResume. calendar is moved two days ahead
	 * while the labels are filled, so after onResume it no longer holds today.
	 */
	private Date currentTime;
	private Calendar calendar;
	private boolean firstBackPress;//用来标示是否第一次按退出键
	/**
	 * A Handler created with the activity on the main thread, passed to DataLoader.checkUpdate
	 * both at startup and from the menu.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onClick(View v) {
		// Each case routes to exactly one screen. The last case needs no break because it ends the
		// switch.
		switch (v.getId()) {
		case R.id.recent_search:
			MiscUtils.startActivity(this, RecentDriveSearch.class);
			break;
		case R.id.date_search:
			MiscUtils.startActivity(this, DateDriveSearch.class);
			break;
		case R.id.download:
			MiscUtils.startActivity(this, SoftwareRecommend.class);
			break;
		case R.id.more_btn:
			MiscUtils.startActivity(this, MoreActivity.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		recentSearchButton = (Button)findViewById(R.id.recent_search);
		dateSearchButton = (Button)findViewById(R.id.date_search);
		moreButton = (Button)findViewById(R.id.more_btn);
		downloadButton = (Button)findViewById(R.id.download);
		todayText = (TextView)findViewById(R.id.today);
		limitNumLeft = (TextView)findViewById(R.id.limit_num_left);
		limitNumRight = (TextView)findViewById(R.id.limit_num_right);
		tomorrowLimit = (TextView)findViewById(R.id.tomorrow_limit);
		dayAfterTomorrowLimit = (TextView)findViewById(R.id.houtian_limit);
		bigLimitNumLayout = (LinearLayout)findViewById(R.id.big_limit_num);
		backgroundLayout = (LinearLayout)findViewById(R.id.background_layout);
		calendar = Calendar.getInstance();
		recentSearchButton.setOnClickListener(this);
		dateSearchButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		// An update check runs on every creation of this screen, not only when chosen from the
		// menu.
		DataLoader.getInstance().checkUpdate(this, handler);
		MobclickAgent.c(this);
		MobclickAgent.e(this);
		
	}
	
	//菜单
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The item ids 0 to 4 set here are the cases matched in onOptionsItemSelected, so
			// changing one means changing both.
			menu.add(0, 0, 0, "关于").setIcon(android.R.drawable.ic_menu_info_details);
			menu.add(0, 1, 1, "推荐好友").setIcon(android.R.drawable.ic_menu_share);
			menu.add(0, 2, 2, "检查更新").setIcon(android.R.drawable.ic_menu_rotate);
			menu.add(0, 3, 3, "更多软件").setIcon(android.R.drawable.ic_menu_more);
			menu.add(0, 4, 4, "退出").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
			return super.onCreateOptionsMenu(menu);
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// While firstBackPress is set, Back only shows a hint and consumes the key, then clears it.
			// The next Back reaches the default handling, which closes the activity. Each resume
			// arms this again.
			if(keyCode == KeyEvent.KEYCODE_BACK && firstBackPress){
				Toast.makeText(this, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
				firstBackPress = false;
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			super.onOptionsItemSelected(item);
			// True is returned whatever the id, so an id outside 0 to 4 is consumed with no
			// action.
			switch(item.getItemId()){
				case 0:
					MiscUtils.startActivity(this, AboutActivity.class);
					break;
				case 1:
					MiscUtils.shareRestrictionInfo(this);
					break;
				case 2:
					DataLoader.getInstance().checkUpdate(this, handler);//检查更新
					break;
				case 3:
					MiscUtils.openUrl(this, "http://m.vendor.example");
					break;
				case 4:
					finish();
					break;
			}
			return true;
		}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

	
	@Override
	public void onResume(){
		// Re-arms the exit guard, so the first Back after each return to this screen only shows
		// the hint.
		firstBackPress = true;
		currentTime = new Date();
		// calendar must be reset to now here, because the previous onResume left it two days
		// ahead.
		calendar.setTime(currentTime);
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7. Monday maps to bg1 and Sunday to bg7, and
		// the default branch falls back to bg1.
		switch (weekday) {//根据星期设置不同的背景图片
		case Calendar.MONDAY:
			backgroundLayout.setBackgroundResource(R.drawable.bg1);
			break;
		case Calendar.TUESDAY:
			backgroundLayout.setBackgroundResource(R.drawable.bg2);
			break;
		case Calendar.WEDNESDAY:
			backgroundLayout.setBackgroundResource(R.drawable.bg3);
			break;
		case Calendar.THURSDAY:
			backgroundLayout.setBackgroundResource(R.drawable.bg4);
			break;
		case Calendar.FRIDAY:
			backgroundLayout.setBackgroundResource(R.drawable.bg5);
			break;
		case Calendar.SATURDAY:
			backgroundLayout.setBackgroundResource(R.drawable.bg6);
			break;
		case Calendar.SUNDAY:
			backgroundLayout.setBackgroundResource(R.drawable.bg7);
			break;
		default:
			backgroundLayout.setBackgroundResource(R.drawable.bg1);
			break;
		}
		String todayString = MiscUtils.formatDateWithPattern(currentTime, "今天是  yyyy年MM月dd日  EEE");
		todayText.setText(todayString);//设置日期
		List todayRestrictedDigits = TrafficRestrictionUtils.getRestrictedDigits(currentTime);//获得限行尾号列表
		// When the list counts as empty, the two big labels show 不 and 限 at size 70, with the
		// default top margin from ScreenMetrics.
		if (MiscUtils.isEmptyCollection(todayRestrictedDigits)) {//如果没有限行
			limitNumLeft.setText("不");
			limitNumRight.setText("限");
			limitNumLeft.setTextSize(70);
			limitNumRight.setTextSize(70);
			((RelativeLayout.LayoutParams)bigLimitNumLayout.getLayoutParams()).topMargin = ScreenMetrics.getDefaultTopMargin(this);
		} else {//如果限行
			// The joined digits are split back on commas and only the first two parts are shown,
			// so this branch needs at least two entries. For example, a joined "2,7" puts 2 on the
			// left and 7 on the right, at size 80 with the compact margin.
			String joinedString = TrafficRestrictionUtils.joinWithComma(todayRestrictedDigits);
			String[] limitArray = joinedString.split(",");
			limitNumLeft.setText(limitArray[0]);
			limitNumRight.setText(limitArray[1]);
			limitNumLeft.setTextSize(80);
			limitNumRight.setTextSize(80);
			((RelativeLayout.LayoutParams)bigLimitNumLayout.getLayoutParams()).topMargin = ScreenMetrics.getCompactTopMargin(this);
		}
 		// Each add moves calendar one day past the date set above, so the first lookup below is
 		// for tomorrow and the second for the day after.
 		calendar.add(Calendar.DATE, 1);//设置下一天
 		//计算明天的限行尾号并显示
		List tomorrowRestrictedDigits = TrafficRestrictionUtils.getRestrictedDigits(calendar.getTime());
		// Unlike today's view, the next two days show the joined text as it is, with no special
		// case for an empty list.
		tomorrowLimit.setText(TrafficRestrictionUtils.joinWithComma(tomorrowRestrictedDigits));
		calendar.add(Calendar.DATE, 1);//设置下两天
		//计算后天的限行尾号并显示
		List dayAfterTomorrowRestrictedDigits = TrafficRestrictionUtils.getRestrictedDigits(calendar.getTime());
		dayAfterTomorrowLimit.setText(TrafficRestrictionUtils.joinWithComma(dayAfterTomorrowRestrictedDigits));
		// super.onResume runs only after all the views have been filled.
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
