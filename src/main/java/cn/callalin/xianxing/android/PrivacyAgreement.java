/*
 * Shows the usage agreement, read from the asset file agreement.txt into a TextView, with a return
 * button that closes the screen.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.callalin.xianxing.android.util.MiscUtils;

import com.mobclick.android.MobclickAgent;

/**
 * 使用协议
 */
public class PrivacyAgreement extends Activity implements View.OnClickListener {
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_btn) {
			finish();
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drive_agreement);
		Button returnButton = (Button)findViewById(R.id.return_btn);
		returnButton.setOnClickListener(this);
		// The text is read on the main thread during onCreate and set once, so it is not refreshed
		// while the screen stays alive.
		String agreementString = MiscUtils.readAssetText(this, "agreement.txt");
		TextView agreementText = (TextView)findViewById(R.id.agreement);
		agreementText.setText(agreementString);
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
