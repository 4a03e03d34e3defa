/*
 * Shows one adapter item at a time in a vertical LinearLayout and, once started, scrolls up to the
 * next item on a repeating timer. setAdapter, and any later data change reported through
 * onChanged, rebuilds up to two recycled child views: the visible one from item 0 and the one
 * waiting below it from item 1. start posts mRunnable, which animates both children up by one item
 * height. When that animation ends, the two views swap roles and the one moved out is bound to the
 * item after the new current one. stop and detaching from the window cancel the pending post, and
 * setAdapter must run before start.
 */
package cn.brivirix.verticalbannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 垂直滚动的Banner：显示adapter的一项，每隔mGap毫秒向上翻到下一项
 */
public class VerticalBannerView extends LinearLayout implements BaseBannerAdapter.OnDataChangedListener {

    /**
     * 翻页间隔（毫秒）
     */
    private final int mGap = 4000;
    /**
     * 翻页动画时长（毫秒）
     */
    private final int mAnimDuration = 1000;

    private BaseBannerAdapter mAdapter;

    /**
     * 当前显示的item与即将翻入的item
     */
    private View mFirstView;
    /**
     * Null when the adapter has fewer than two items, and performSwitch does nothing in that case.
     */
    private View mSecondView;

    /**
     * 当前显示的数据位置
     */
    private int mPosition;

    /**
     * Guards start against posting a second mRunnable, which would make the view switch twice per
     * gap.
     */
    private boolean isStarted;

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClipChildren(true);
    }

    /**
     * 设置adapter，并显示第一项
     */
    public void setAdapter(BaseBannerAdapter adapter) {
        // Unregistering the old adapter means only the current adapter can trigger a rebuild of
        // this view.
        if (mAdapter != null) {
            mAdapter.setOnDataChangedListener(null);
        }
        mAdapter = adapter;
        mAdapter.setOnDataChangedListener(this);
        setupAdapter();
    }

    /**
     * 开始自动翻页，数据少于2条时不翻页
     */
    public void start() {
        if (mAdapter == null) {
            throw new RuntimeException("you must call setAdapter() before start()");
        }
        // With one item there is nothing to scroll to, so no timer is posted and isStarted stays
        // false, which lets a later start call begin once more data is present.
        if (!isStarted && mAdapter.getCount() > 1) {
            isStarted = true;
            postDelayed(mRunnable, mGap);
        }
    }

    /**
     * 停止自动翻页
     */
    public void stop() {
        // removeCallbacks only drops the pending post; an animation that is already running still
        // finishes, and its end listener still swaps the views.
        removeCallbacks(mRunnable);
        isStarted = false;
    }

    @Override
    public void onChanged() {
        setupAdapter();
    }

    private void setupAdapter() {
        // Children are rebuilt from scratch on every data change, so the position restarts at item
        // 0 even if the old position would still be valid.
        removeAllViews();
        mPosition = 0;
        mFirstView = null;
        mSecondView = null;
        // An empty adapter leaves no children and stops the timer, and mFirstView stays null so
        // onMeasure keeps the default size.
        if (mAdapter.getCount() == 0) {
            stop();
            return;
        }
        mFirstView = mAdapter.getView(this);
        mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        addView(mFirstView);
        // With two or more items a timer that is already running is left going, and it simply
        // switches the new views.
        if (mAdapter.getCount() > 1) {
            mSecondView = mAdapter.getView(this);
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
            addView(mSecondView);
        } else {
            // With exactly one item the timer is stopped, because performSwitch needs both views.
            stop();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度只显示一项，第二项在下方等待翻入
        if (mFirstView != null && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, a 40px item with 5px top and bottom padding gives 50px, so the second
            // child, stacked below the first, sits outside the measured height until it slides up;
            // an EXACTLY height spec keeps the caller's height instead.
            int height = mFirstView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending switch so the runnable does not keep reposting itself after the view
        // leaves the window.
        stop();
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            performSwitch();
            // The runnable reposts itself, so each switch starts mGap ms after the previous one;
            // with 4000 ms and a 1000 ms animation, the view rests for 3000 ms between moves.
            postDelayed(this, mGap);
        }
    };

    /**
     * 两项一起上移一项的高度，结束后把翻出的一项移到下方并填入下一条数据
     */
    private void performSwitch() {
        if (mFirstView == null || mSecondView == null) return;
        // Uses the laid-out height of the visible child, which is also how far below it the second
        // child sits, because children stack in vertical order.
        float distance = mFirstView.getHeight();
        ObjectAnimator firstOut = ObjectAnimator.ofFloat(mFirstView, "translationY", 0, -distance);
        ObjectAnimator secondIn = ObjectAnimator.ofFloat(mSecondView, "translationY", 0, -distance);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(firstOut, secondIn);
        set.setDuration(mAnimDuration);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The data may have been rebuilt with fewer than two items while the animation
                // ran; in that case the fields were cleared and nothing is swapped.
                if (mFirstView == null || mSecondView == null) return;
                mFirstView.setTranslationY(0);
                mSecondView.setTranslationY(0);
                // 翻入的一项成为第一项，翻出的一项放到下方并绑定下一条数据
                View removed = mFirstView;
                // Removing and re-adding the view moves it to the last child slot, so the layout
                // places it below the new first view and both translations can go back to zero.
                removeView(removed);
                addView(removed);
                mFirstView = mSecondView;
                mSecondView = removed;
                // For example, with 3 items mPosition goes from 0 to 1 and next is 2; on the
                // following switch mPosition goes to 2 and next wraps to 0.
                mPosition = (mPosition + 1) % mAdapter.getCount();
                int next = (mPosition + 1) % mAdapter.getCount();
                mAdapter.setItem(mSecondView, mAdapter.getItem(next));
            }
        });
        set.start();
    }
}
