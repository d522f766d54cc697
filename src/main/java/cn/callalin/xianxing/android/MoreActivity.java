/*
 * Menu screen where each row leads to another screen, a share action, an update check or an
 * external download page. onCreate looks up the nine clickable views and registers this activity
 * as the listener for each. onClick then dispatches on the view id, and every id wired in onCreate
 * has a matching case there. A new row therefore needs a lookup, a listener registration and a
 * case.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.callalin.xianxing.android.dialog.DataLoader;
import cn.callalin.xianxing.android.util.MiscUtils;

import com.mobclick.android.MobclickAgent;

public class MoreActivity extends Activity implements View.OnClickListener {
	
	private RelativeLayout presentLayout;//问题反馈
	private RelativeLayout shareLayout;//分享给好友
	private RelativeLayout updateLayout;//检查更新
	private RelativeLayout agreementLayout;//使用协议
	private RelativeLayout aboutLayout;//关于我们
	private RelativeLayout setLayout;//提醒设置
	private RelativeLayout secretaryDownloadLayout;//秘书软件下载
	private RelativeLayout jkDownloadLayout;//驾考软件下载
	private Button returnButton;
	/**
	 * A Handler created with the activity on the main thread, given to DataLoader.checkUpdate from
	 * the update row.
	 */
	private Handler handler = new Handler();

	@Override
	public void onClick(View v) {
		// Ids not listed fall through to default and do nothing.
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.set_layout:
			MiscUtils.startActivity(this, TixingSetActivity.class);
			break;
		case R.id.present_layout:
			MiscUtils.startActivity(this, PresentActivity.class);
			break;
		case R.id.share_layout:
			// Sharing uses the same MiscUtils.shareRestrictionInfo call as the main screen's menu.
			MiscUtils.shareRestrictionInfo(this);
			break;
		case R.id.update_layout:
			DataLoader.getInstance().checkUpdate(this, handler);//检查更新
			break;
		case R.id.agreement_layout:
			MiscUtils.startActivity(this, PrivacyAgreement.class);
			break;
		case R.id.about_layout:
			MiscUtils.startActivity(this, AboutActivity.class);
			break;
		// The two download rows open fixed web pages through MiscUtils.openUrl instead of starting
		// an activity.
		case R.id.secretary_download_layout://下载秘书软件
			MiscUtils.openUrl(this, "http://ad.apps.example/product/assistant/m/site/android/index.htm");
			break;
		case R.id.jk_download_layout://下载驾考软件
			MiscUtils.openUrl(this, "http://ad.apps.example/product/drivingtest/m/site/android/index.htm");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drive_more);
		presentLayout = (RelativeLayout)findViewById(R.id.present_layout);
		shareLayout = (RelativeLayout)findViewById(R.id.share_layout);
		updateLayout = (RelativeLayout)findViewById(R.id.update_layout);
		agreementLayout = (RelativeLayout)findViewById(R.id.agreement_layout);
		aboutLayout = (RelativeLayout)findViewById(R.id.about_layout);
		secretaryDownloadLayout = (RelativeLayout)findViewById(R.id.secretary_download_layout);
		jkDownloadLayout = (RelativeLayout)findViewById(R.id.jk_download_layout);
		setLayout = (RelativeLayout)findViewById(R.id.set_layout);
		returnButton = (Button)findViewById(R.id.return_btn);
		
		presentLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		agreementLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		secretaryDownloadLayout.setOnClickListener(this);
		jkDownloadLayout.setOnClickListener(this);
		setLayout.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		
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
