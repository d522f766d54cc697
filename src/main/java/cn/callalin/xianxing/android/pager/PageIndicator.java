/*
 * Draws a horizontal row of dot images, one per page, all starting as page_off. setCurrentPage
 * checks the index and redraws the row so the matching dot shows page_on. The dot count is fixed
 * at construction.
 */
package cn.callalin.xianxing.android.pager;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.callalin.xianxing.android.R;

public final class PageIndicator extends LinearLayout {
    private int currentPage;
    private final int pageCount;
    private ImageView[] dots;
    private final boolean ready;

    public PageIndicator(Context context, int pageCount) {
        super(context);
        this.pageCount = pageCount;
        this.ready = true;
        createDots();
    }

    private void createDots() {
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
            final ImageView dot = new ImageView(getContext());
            dot.setImageResource(R.drawable.page_off);

            final LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every dot after the first gets a 5dp left margin, so gaps appear only between dots.
            if (i > 0) {
                final float scale = getResources().getDisplayMetrics().density;
                // Adding 0.5 before the int cast rounds to the nearest pixel: density 1.5 gives
                // 8.0, so 8 px, and density 2.0 gives 10.5, truncated to 10.
                final int margin = (int) (5 * scale + 0.5f);
                params.leftMargin = margin;
            }
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(dot, params);
            dots[i] = dot;
        }
    }

    private void updateDots(int currentPage) {
        for (int i = 0; i < pageCount; i++) {
            // Every dot is reset each time, so the previously lit one goes back to page_off.
            if (currentPage == i) {
                dots[i].setImageResource(R.drawable.page_on);
            } else {
                dots[i].setImageResource(R.drawable.page_off);
            }
        }
    }

    public final void setCurrentPage(int page) {
        if (page > pageCount || page < 0) {
            throw new IllegalArgumentException("Page must less than " + pageCount + " and more than 0!");
        } else {
            this.currentPage = page;
            updateDots(currentPage);
        }
    }
}
