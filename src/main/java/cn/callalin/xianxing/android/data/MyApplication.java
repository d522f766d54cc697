/*
 * Holds process-wide state: onCreate publishes the instance in a static field, then builds one
 * Setting and one NoticeSetting from SharedPreferences. A date and an item list, set together, are
 * kept for other code to read.
 */
package cn.callalin.xianxing.android.data;

import android.app.Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
    private static MyApplication instance;
    private volatile boolean initialized;
    private Setting setting;
    private NoticeSetting noticeSetting;

    /**
     * The flag plus the lock make the objects get built only once.
     */
    private synchronized void initialize() {
        if (!initialized) {
            initialized = true;
            setting = new Setting();
            noticeSetting = new NoticeSetting();
            cache = new HashMap();
        }
    }

    public static MyApplication getInstance() {
        return instance;
    }


    public final Setting getSetting() {
        return setting;
    }

    private Date date = null;
    private List items = new ArrayList();

    public final void setDateAndItems(Date date, List items) {
        this.date = date;
        this.items = items;
    }

    public final Date getDate() {
        return date;
    }

    public final List getItems() {
        return items;
    }

    public final NoticeSetting getNoticeSetting() {
        return noticeSetting;
    }

    private Map cache;


    @Override
    public void onCreate() {
        super.onCreate();
        // Has to precede initialize(), since the Setting and NoticeSetting constructors call
        // getInstance() and would otherwise get null.
        instance = this;


        initialize();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        instance = null;

    }


}
