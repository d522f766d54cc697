/*
 * Static recommendation page for two other apps. Each app has a site view, a text view and a
 * download view, and a return button closes the page.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.mobclick.android.MobclickAgent;

public class SoftwareRecommend extends Activity{

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_download);
		View closeButton = findViewById(R.id.return_btn);
		closeButton.setOnClickListener(new CloseRecommendListener(this));
		// One listener instance is made per action and then shared. An app's site view and text
		// view both use the same open-site listener, while its download view gets its own
		// listener.
		OpenSijiSiteListener openSijiSiteListener = new OpenSijiSiteListener(this);
		DownloadSijiListener downloadSijiListener = new DownloadSijiListener(this);
		OpenJiaKaoSiteListener openJiaKaoSiteListener = new OpenJiaKaoSiteListener(this);
		DownloadJiaKaoListener downloadJiaKaoListener = new DownloadJiaKaoListener(this);
		findViewById(R.id.software_site1).setOnClickListener(openSijiSiteListener);
		findViewById(R.id.software_text1).setOnClickListener(openSijiSiteListener);
		findViewById(R.id.software_download1).setOnClickListener(downloadSijiListener);
		findViewById(R.id.software_site2).setOnClickListener(openJiaKaoSiteListener);
		findViewById(R.id.software_text2).setOnClickListener(openJiaKaoSiteListener);
		findViewById(R.id.software_download2).setOnClickListener(downloadJiaKaoListener);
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
