/*
 * Stacks a PagedScrollLayout that fills the frame and, when there is more than one page, a
 * PageIndicator centered at the bottom on top of it. Each list item is cast to a View and added as
 * a full-size page. Page changes reported by the scroll layout move the indicator's lit dot.
 */
package cn.callalin.xianxing.android.pager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public final class PagerView extends FrameLayout implements PageListener {
    private PagedScrollLayout pagedLayout;
    private PageIndicator indicator;
    private List pages;
    private int indicatorMargin;

    public PagerView(Context context, List pages) {
        super(context);
        this.pages = pages;
        this.indicatorMargin = 10;
        setupViews();
    }

    private void setupViews() {
        this.pagedLayout = new PagedScrollLayout(getContext());
        pagedLayout.setOnPageChangeListener(this);
        // One page or none gets no indicator, so indicator stays null and later uses check for
        // that.
        if (pages.size() > 1) {
            this.indicator = new PageIndicator(getContext(), pages.size());
        }

        // Matching the parent is what gives PagedScrollLayout the exact sizes its onMeasure
        // demands.
        final LayoutParams pagedLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        addView(pagedLayout, pagedLayoutParams);

        final LayoutParams indicatorLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        final float scale = getResources().getDisplayMetrics().density;
        // 10dp rounded to pixels: density 3.0 gives 30.5, truncated to 30.
        final int bottomMargin = (int) (indicatorMargin * scale + 0.5f);
        indicatorLayoutParams.bottomMargin = bottomMargin;

        if (indicator != null) {
            addView(indicator, indicatorLayoutParams);
        }
        for (Object page : pages) {
            final View pageView = (View) page;
            final ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            pagedLayout.addView(pageView, contentLayoutParams);
        }
    }

    @Override
    public final void onPageSelected(int page) {
        if (indicator != null) {
            indicator.setCurrentPage(page);
        }
    }
}
