package com.branebex.mall.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the pages shown in pagers and tabs. isVisible follows the user-visible hint that a
 * pager sets; each time an added page becomes visible onVisible runs, which by default calls lazyLoad.
 * Pages usually call lazyLoad themselves as well once their view is built, and load only when
 * both the view exists and isVisible is set.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            // A pager marks its first page visible before the page is added; that page loads
            // once its view is built.
            if (isAdded()) {
                onVisible();
            }
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected abstract void lazyLoad();

    /** URL of the web page this page stands for, or null when it stands for none. */
    public String getPageUrl() {
        return null;
    }
}
