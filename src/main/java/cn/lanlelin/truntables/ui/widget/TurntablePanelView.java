/*
 * Draws a prize wheel with eight award slots around a panel image, plus a pointer that spins to
 * pick a slot. The draw button only reports onClickDraw to the TurntableCallback; the caller then
 * starts a spin with startDrawAnimation. A spin is either a fixed turn or an endless one that
 * keeps going until notifyResultIndex supplies the winning slot. The view is its own animation
 * listener: it counts repeats, cancels the endless spin once a result is known and enough turns
 * have passed, then spins again to the result angle. Start and end events are forwarded to
 * DrawAnimationCallback, and the pointer keeps its final angle until recoveryPointer clears it.
 */
package cn.lanlelin.truntables.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;
import cn.lanlelin.turntables.data.TurntableLatticeInfoDto;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.widget.BaseAppView;

import java.util.Arrays;
import java.util.List;

public class TurntablePanelView extends BaseAppView implements Animation.AnimationListener {

    /**
     * This is the minimum number of repeats an endless spin makes before a known result may stop
     * it; at 720 ms per turn that is at least 3.6 s.
     */
    private static final int REPEAT_LEAST_COUNT = 5;//转动的最少圈数
    /**
     * Spin time scales with the angle: 360° takes 720 ms and 135° takes 270 ms.
     */
    private static final int DURATION_MILLIS_PER_DEGREE = 2;//每度耗时毫秒

    private ImageView iv_panel;
    private ImageView iv_pointer;


    private List<TurntableAwardsView> mAwardViewList;


    /**
     * True from the moment startDrawAnimation begins until onAnimationEnd; while it is set,
     * further startDrawAnimation calls do nothing.
     */
    private boolean isDrawing;

    private TurntableCallback mCallback;

    private DrawAnimationCallback mDrawAnimationCallback;


    public TurntablePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(TurntableCallback callback) {
        this.mCallback = callback;
    }

    public void setDrawAnimationCallback(DrawAnimationCallback drawAnimationCallback) {
        this.mDrawAnimationCallback = drawAnimationCallback;
    }

    public boolean isDrawing() {
        return isDrawing;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_turntable_panel;
    }

    @Override
    protected void initView() {

        this.iv_panel = findViewById(R.id.iv_panel);
        this.iv_pointer = findViewById(R.id.iv_pointer);


        // This slot order is the index order used by loadPrizeList and by notifyResultIndex, whose
        // index times 45° gives the pointer's final angle.
        mAwardViewList = Arrays.asList(
                findViewById(R.id.view_award_1),
                findViewById(R.id.view_award_2),
                findViewById(R.id.view_award_3),
                findViewById(R.id.view_award_4),
                findViewById(R.id.view_award_5),
                findViewById(R.id.view_award_6),
                findViewById(R.id.view_award_7),
                findViewById(R.id.view_award_8)
        );

        //注册点击
        findViewById(R.id.iv_draw).setOnClickListener(this);

        // The slot sizes depend on the panel's measured width, which is zero until the first
        // layout pass, so the slot setup waits for it.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);//防止多次调用
                initAwardsView();
            }
        });

    }

    @Override
    protected void initData() {

    }

    private void initAwardsView() {
        // Both sizes scale with the panel width: for a 344 px panel the slots sit 98 px from the
        // centre (344 / 3.5, truncated) and each image is 25 px wide.
        int circleRadius = (int) (iv_panel.getWidth() / 3.5);
        int awardImageWidth = (iv_panel.getWidth() * 25) / 344;
        for (TurntableAwardsView view : mAwardViewList) {
            view.setAwardImageWidth(awardImageWidth);
            // The cast needs every award view to be a direct child of a ConstraintLayout placed
            // with a circle constraint, whose radius is set here.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.circleRadius = circleRadius;
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and only the draw button is then reported.
        super.onClick(v);
        if (v.getId() == R.id.iv_draw) {
            //点击了开始抽奖按钮
            if (mCallback != null) {
                mCallback.onClickDraw();
            }
        }
    }

    public void loadPrizeList(List<TurntableLatticeInfoDto> prizeList) {
        TurntableLatticeInfoDto item;
        TurntableAwardsView itemView;
        //只填充列表与奖品位数量中较小者，防止越界
        int min = prizeList.size() < mAwardViewList.size() ? prizeList.size() : mAwardViewList.size();
        // For example, ten prizes fill the eight slots and the rest are ignored, while five prizes
        // leave the last three slots showing what they had before.
        for (int index = 0; index < min; index++) {
            item = prizeList.get(index);
            itemView = mAwardViewList.get(index);
            itemView.setAwardName(item.description);
            itemView.setAwardImage(item.iconUrl);
        }
    }

    //缓存中奖位置
    private int mResultIndex = -1;

    public void notifyResultIndex(int resultIndex) {
        // The valid range is 0 to 7, one per slot. An infinite spin resets it to -1 until this
        // call.
        if (resultIndex < 0 || resultIndex >= 8) {
            throw new IllegalArgumentException("中奖位置超出范围！");
        }
        // The cached index is read by onAnimationRepeat to allow stopping and by onAnimationEnd to
        // pick the final angle.
        mResultIndex = resultIndex;
    }

    //----------------------------------转盘控制start------------------------------------

    //记录抽奖重复次数
    private int mRepeatCount = 0;

    public interface TurntableCallback {
        //点击了抽奖按钮
        void onClickDraw();
    }

    public static abstract class DrawAnimationCallback implements Animation.AnimationListener {
        /**
         * Notifies the start of the animation.
         *
         * @param animation The started animation.
         */
        @Override
        public void onAnimationStart(Animation animation) {

        }

        /**
         * Notifies the end of the animation.  This callback is not invoked
         * for animations with repeat count set to INFINITE.
         *
         * @param animation The animation which reached its end.
         */
        @Override
        public void onAnimationEnd(Animation animation) {

        }

        /**
         * Notifies the repetition of the animation.
         *
         * @param animation The animation which was repeated.
         */
        @Override
        public final void onAnimationRepeat(Animation animation) {

        }
    }

    private Runnable mRecoveryRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing the animation drops the fill-after state, so the pointer returns to its
            // unrotated position.
            iv_pointer.clearAnimation();
        }
    };

    public void recoveryPointer() {
        // Removing first keeps only one pending reset, so repeated calls push it back to 2 s after
        // the latest call.
        LibKit.getHandler().removeCallbacks(mRecoveryRunnable);
        LibKit.getHandler().postDelayed(mRecoveryRunnable, 2000);
    }

    /**
     * 开始抽奖转动动画
     *
     * @param degrees               旋转角度，必须是45°的倍数
     * @param isInfiniteRepeatCount 是否无限次播放，直到外部调用 {@link TurntablePanelView#notifyResultIndex(int)} 传入中奖位置后再转到得奖位置
     */
    public void startDrawAnimation(int degrees, boolean isInfiniteRepeatCount) {
        if (isDrawing()) {
            return;
        }
        // Slots are 45° apart, so any other angle would stop the pointer between two prizes.
        if (degrees % 45 != 0) {
            throw new IllegalArgumentException("旋转的角度必须是45°的倍数");
        }
        if (isInfiniteRepeatCount) {
            // An endless spin turns one full circle per repeat and forgets any earlier result, so
            // stopping waits for a fresh notifyResultIndex.
            degrees = 360;
            mResultIndex = -1;
        }
        final long duration = degrees * DURATION_MILLIS_PER_DEGREE;

        final RotateAnimation rotateAnimation = new RotateAnimation(0,
                degrees,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(duration);

        if (isInfiniteRepeatCount) {
            //无限循环，直到传入中奖位置
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }

        rotateAnimation.setInterpolator(new LinearInterpolator());
        // Fill-after leaves the pointer at the end angle, where it stays until recoveryPointer's
        // reset runs.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(this);
        // A reset scheduled by an earlier recoveryPointer call is dropped so it cannot snap the
        // pointer back during this spin.
        LibKit.getHandler().removeCallbacks(mRecoveryRunnable);
        // Set now rather than at the first frame, so a second call before it is dropped.
        isDrawing = true;
        iv_pointer.startAnimation(rotateAnimation);
    }


    @Override
    public void onAnimationStart(Animation animation) {
        LogUtils.i(TAG, "onAnimationStart()");
        isDrawing = true;

        // Repeats are counted from the start of each spin, including turns made before the result
        // arrived.
        mRepeatCount = 0;


        if (mDrawAnimationCallback != null) {
            mDrawAnimationCallback.onAnimationStart(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        LogUtils.i(TAG, "onAnimationEnd()");
        isDrawing = false;
        mRepeatCount = 0;
        // Cancelling an endless spin ends it here, and isDrawing was cleared just above so the
        // restart is not ignored. With a cached result the pointer spins again from 0° to the slot
        // angle; for example, slot 3 turns 135° in 270 ms, and the caller's end callback waits for
        // that second spin.
        if (animation.getRepeatCount() == Animation.INFINITE && mResultIndex > 0) {
            //如果是无限旋转的方式并且已经拿到了结果，那么转动到得奖位置
            startDrawAnimation(mResultIndex * 45, false);
            return;
        }
        if (mDrawAnimationCallback != null) {
            mDrawAnimationCallback.onAnimationEnd(animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        LogUtils.i(TAG, "onAnimationRepeat()");
        // For example, if the result arrives during the second turn the spin is cancelled at the
        // fifth repeat; if it arrives after the sixth, it is cancelled at the next repeat.
        mRepeatCount = mRepeatCount + 1;

        //已拿到中奖位置且重复次数达到最少圈数时停止转动，以转到奖品位置
        if (mResultIndex != -1) {
            if (mRepeatCount >= REPEAT_LEAST_COUNT) {
                animation.cancel();
            }
        }

    }
    //----------------------------------转盘控制end------------------------------------

    public void destroy() {
        // Dropping both listeners means later clicks and animation events reach no outside code.
        if (mCallback != null) {
            mCallback = null;
        }
        if (mDrawAnimationCallback != null) {
            mDrawAnimationCallback = null;
        }
    }
}
