/*
 * Holds a feedback title and content, loaded from the private preferences file setting.db when
 * built and written back only by save(). As with NoticeSetting, the constructor needs
 * MyApplication.getInstance() to be set already.
 */
package cn.callalin.xianxing.android.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class Setting implements Serializable{
    private String feedBackTitle = "";
    private String feedBackContent = "";

     Setting() {

        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences(
                "setting.db", Context.MODE_PRIVATE); //存在data/data目录下，该应用自己的目录属于内部存储
        // Both fields fall back to an empty string when the file or key is absent.
        feedBackTitle = sharedPreferences.getString("feedBackTitle", "");
        feedBackContent = sharedPreferences.getString("feedBackContent", "");
    }

    public final void setFeedBackTitle(String feedBackTitle) {
        this.feedBackTitle = feedBackTitle;
    }

    public final boolean save() {
        SharedPreferences sharedPreferences = MyApplication.getInstance().getSharedPreferences("setting.db",
                Context.MODE_PRIVATE); //存在data/data目录下，该应用自己的目录属于内部存储
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("feedBackTitle", feedBackTitle);
        editor.putString("feedBackContent", feedBackContent);


        // Both values go through one editor, so commit() stores them together and reports success
        // as a boolean.
        return editor.commit();

    }

    public final String getFeedBackTitle() {
        return feedBackTitle;
    }

    public final void setFeedBackContent(String feedBackContent) {
        this.feedBackContent = feedBackContent;
    }

    public final String getFeedBackContent() {
        return feedBackContent;
    }
}
