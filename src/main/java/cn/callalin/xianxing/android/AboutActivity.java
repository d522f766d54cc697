/*
 * Screen that shows the app name and its version, and closes when the return button is tapped. It
 * also reports its pause and resume to MobclickAgent.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.xianxing.android.dialog.DataLoader;

import com.mobclick.android.MobclickAgent;

/**
 * 关于
 */
public class AboutActivity extends Activity implements View.OnClickListener {
	/**
	 * Shows the app's name and version. Only the return button is handled.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drive_about);
		Button returnButton = (Button)findViewById(R.id.return_btn);
		returnButton.setOnClickListener(this);
		TextView aboutText = (TextView)findViewById(R.id.about);
		// Two lines of text: the app_name string, then "版本：" followed by the version name from the
		// DataLoader instance.
		aboutText.setText(getString(R.string.app_name) + "\n版本：" + DataLoader.getInstance().getVersionName());
	}
	
	@Override
	public void onPause(){
		super.onPause();
		// This call and MobclickAgent.onResume in onResume bracket each time the screen is in
		// front.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
