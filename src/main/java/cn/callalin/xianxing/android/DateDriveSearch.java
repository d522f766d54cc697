/*
 * Lets the user pick a date and shows which tail digits are restricted on that date. A tap on the
 * input field or on its surrounding layout opens a single, reused DatePickerDialog. The search
 * button reads the date held in calendar, asks TrafficRestrictionUtils for that day's digits and
 * writes the joined result into searchResult. calendar starts as today in onCreate, calendar and
 * searchInput are package-visible, and DateSetListener is handed this activity.
 */
package cn.callalin.xianxing.android;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.callalin.xianxing.android.util.MiscUtils;
import cn.callalin.xianxing.android.util.TrafficRestrictionUtils;

import com.mobclick.android.MobclickAgent;

import java.util.Calendar;
import java.util.List;

public class DateDriveSearch extends Activity implements View.OnClickListener {
	private Button searchButton;
	TextView searchInput;
	TextView searchResult;
	private TextView introduceText;
	private Button returnButton;
	Calendar calendar;
	private int year;
	private int month;
	private int day;
	private RelativeLayout inputSearchLayout;
	private boolean pickerOpen;
	private DatePickerDialog datePickerDialog;
    /**
     * The dialog is built on first use with the year, month and day captured in onCreate, then
     * kept and shown again on later taps.
     */
    private void showDatePicker() {
		if (pickerOpen){
			return;//防止同时打开选择日期对话框
		}
		pickerOpen = true;//已打开标示
		if (datePickerDialog == null) {
    		datePickerDialog = new DatePickerDialog(this, new DateSetListener(this), year, month, day);
		}
		datePickerDialog.show();
		pickerOpen = false;
    }
	
    private void showToast(String text) {
    	Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_btn:
			finish();
			break;
		case R.id.input_search_layout:
			showDatePicker();
			break;
		case R.id.input_search:
			showDatePicker();
			break;
		case R.id.search:
			// A blank input field stops the search with a toast before any lookup is made.
			if (MiscUtils.isBlank(searchInput.getText().toString())) {
				showToast("请设置查询日期!");
				break;
			}
			List restrictedDigits = TrafficRestrictionUtils.getRestrictedDigits(calendar.getTime());
			// A null list from getRestrictedDigits is treated as a date outside the supported
			// range.
			if (restrictedDigits == null) {
				showToast("输入的日期超出查询范围！");
				break;
			}
			String result = TrafficRestrictionUtils.joinWithComma(restrictedDigits);
			// A trimmed result of "不" is shown as "不限", meaning no restriction. Any other joined
			// text is shown with "限行" appended.
			if (result.trim().equals("不")) {
				searchResult.setText("不限");
			} else {
				searchResult.setText(result + "限行");
			}
			break;
		}
	}
 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
       setContentView(R.layout.drive_date_search);
       searchButton = (Button)findViewById(R.id.search);
       searchInput = (TextView)findViewById(R.id.input_search);
       searchResult = (TextView)findViewById(R.id.search_result);
       introduceText = (TextView)findViewById(R.id.introduce);
       returnButton = (Button)findViewById(R.id.return_btn);
       inputSearchLayout = (RelativeLayout)findViewById(R.id.input_search_layout);
       String introduceString = MiscUtils.readAssetText(this, "introduce.txt");
       introduceText.setText(introduceString);
       // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes for its month
       // argument.
       calendar = Calendar.getInstance();
       year = calendar.get(Calendar.YEAR);
       month = calendar.get(Calendar.MONTH);	
       day = calendar.get(Calendar.DAY_OF_MONTH);
       searchInput.setOnClickListener(this);
       // TYPE_NULL keeps the soft keyboard from opening, so a tap on the field only reaches
       // onClick and the picker.
       searchInput.setInputType(InputType.TYPE_NULL);
       searchButton.setOnClickListener(this);
       returnButton.setOnClickListener(this);
       inputSearchLayout.setOnClickListener(this);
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
