/*
 * Callback that receives the index of the page a pager settles on.
 */
package cn.callalin.xianxing.android.pager;

public interface PageListener {
    void onPageSelected(int page);
}
