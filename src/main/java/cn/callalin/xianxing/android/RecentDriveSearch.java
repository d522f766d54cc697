/*
 * Lists the restriction schedule for the coming week. The list is cached per day in MyApplication,
 * so later visits on the same day reuse it instead of rebuilding it.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.util.MiscUtils;
import cn.callalin.xianxing.android.util.TrafficRestrictionUtils;

import com.mobclick.android.MobclickAgent;

import java.util.Date;
import java.util.List;

public class RecentDriveSearch extends Activity implements View.OnClickListener {
	private ListView recentList;
	private Button returnButton;
	private Button dateSearchButton;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.date_search_btn://跳转到日期查询界面
			MiscUtils.startActivity(this, DateDriveSearch.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drive_recent_search);
		recentList = (ListView)findViewById(R.id.recent_list);
		returnButton = (Button)findViewById(R.id.return_btn);
		dateSearchButton = (Button)findViewById(R.id.date_search_btn);
		returnButton.setOnClickListener(this);
		dateSearchButton.setOnClickListener(this);
		
		// The cache is used only if its stored date falls on the same day as now and its item list
		// is non-empty. Otherwise, as on the first visit of a new day, the week is rebuilt from
		// today and stored with today's date before being shown.
		Date today = new Date();
		//当天已生成过的列表直接从application中读取
		if (MiscUtils.isSameDay(today, MyApplication.getInstance().getDate())
				&& !MiscUtils.isEmptyCollection(MyApplication.getInstance().getItems())) {
			recentList.setAdapter(new RecentSearchAdapter(this, MyApplication.getInstance().getItems()));
		} else {
			//生成查询list并缓存到application中
			List weekSchedule = TrafficRestrictionUtils.buildWeekSchedule(today);
			MyApplication.getInstance().setDateAndItems(today, weekSchedule);
			recentList.setAdapter(new RecentSearchAdapter(this, weekSchedule));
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
