/*
 * Feedback form: the user enters content and a mobile number, which are validated and then sent on
 * a FeedbackThread while a progress dialog that cannot be cancelled is shown. FeedbackHandler is
 * built with this activity and kept in the package-visible handler field, alongside progressDialog
 * and the two text fields.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.callalin.xianxing.android.data.MyApplication;
import cn.callalin.xianxing.android.data.Setting;
import cn.callalin.xianxing.android.util.MiscUtils;

import com.mobclick.android.MobclickAgent;

/**
 * 反馈
 */
public class PresentActivity extends Activity implements View.OnClickListener {
	ProgressDialog progressDialog;
	EditText contentEdit;
	EditText linkEdit;
	
	Handler handler = new FeedbackHandler(this);
    
    final void showToast(String text){
    	Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		// Checks run in order and stop at the first failure: blank content, then a blank contact,
		// then the mobile-number format. Only when all three pass is the dialog shown and the
		// thread started.
		case R.id.complete_btn:
			String content = contentEdit.getText().toString();
			String mobileNumber = linkEdit.getText().toString();
			if (MiscUtils.isBlank(content)) {
				showToast("反馈的内容不能为空");
				break;
			}
			if(MiscUtils.isBlank(mobileNumber)){
				showToast("联系方式不能为空");
				break;
			}
			if(!MiscUtils.isMobileNumber(mobileNumber)){
				showToast("手机号码格式不正确");
				break;
			}
			// The dialog is created once and reused. setCancelable(false) means Back cannot close
			// it, and this class itself never dismisses it.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage("正在提交反馈信息，请稍后！");
				progressDialog.setCancelable(false);
			}
			progressDialog.show();
			new FeedbackThread(this, content, mobileNumber).start();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drive_present);
		Button returnButton = (Button)findViewById(R.id.return_btn);
		Button completeButton = (Button)findViewById(R.id.complete_btn);
		contentEdit = (EditText)findViewById(R.id.content);
		linkEdit = (EditText)findViewById(R.id.link);
		returnButton.setOnClickListener(this);
		completeButton.setOnClickListener(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// On every resume, saved feedback content and title refill the form, but only when they
		// are non-blank. A blank saved value leaves the field as the user typed it, and the saved
		// title goes into the contact field.
		Setting setting = MyApplication.getInstance().getSetting();
		if (!MiscUtils.isBlank(setting.getFeedBackContent())) {
			contentEdit.setText(setting.getFeedBackContent());
		}
		if (!MiscUtils.isBlank(setting.getFeedBackTitle())) {
			linkEdit.setText(setting.getFeedBackTitle());
		}
		MobclickAgent.onResume(this);
	}

}
