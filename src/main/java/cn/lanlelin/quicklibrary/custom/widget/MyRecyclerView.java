/*
 * A RecyclerView that asks for more data when scrolling stops at the end of the list, and that
 * pauses the image loader while the list moves. Each constructor adds one scroll listener. It
 * resumes ImageLoader when idle and pauses it while dragging or settling. Then, if loading more is
 * allowed, no load is running and the outer SwipeRefreshLayout is not refreshing, an idle stop at
 * the bottom sets mIsLoading, puts a RecyclerViewAdapter into its loading state and calls
 * OnLoadingListener. RecyclerViewUtils clears or sets both flags when the fetch ends. mCanLoadable
 * starts false, so it must be turned on before the first load-more can fire.
 */
package cn.lanlelin.quicklibrary.custom.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.utils.RecyclerViewUtils;
import cn.lanlelin.quicklibrary.util.image.ImageDiplayHelper;
import cn.lanlelin.quicklibrary.util.rapid.LogUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MyRecyclerView extends RecyclerView {
    private OnLoadingListener onScrollBottomListener;
    private OnIScrollListener onIScrollListener;
    private boolean mIsLoading;//是否正在加载
    private boolean mCanLoadable;//是否能够加载更多
    private ImageLoader imageLoader;
    private SwipeRefreshLayout swipeRefreshLayout;//外层的下拉刷新控件

    public MyRecyclerView(Context context) {
        super(context);
        initLoadmoreListener();
    }

    public MyRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initLoadmoreListener();
    }

    /**
     * When false, images keep loading during scrolls. The default is to pause them.
     */
    private boolean isStopScorlling = true;

    public void setStopScorlling(boolean isStopScorlling) {
        this.isStopScorlling = isStopScorlling;
    }

    /**
     * 判断view是否已经不能再向下滑动
     *
     * @param view
     * @return
     */
    private boolean cannotScrollDown(RecyclerView view) {
        return !ViewCompat.canScrollVertically(view, 1);
    }

    public void setOnLoadingListener(OnLoadingListener onScrollBottomListener) {
        this.onScrollBottomListener = onScrollBottomListener;
    }

    public void setOnIScrollListener(OnIScrollListener onIScrollListener) {
        this.onIScrollListener = onIScrollListener;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public void setLoading(boolean mIsLoading) {
        this.mIsLoading = mIsLoading;
    }

    public boolean isCanLoadable() {
        return mCanLoadable;
    }

    public void setCanLoadable(boolean mCanLoadable) {
        this.mCanLoadable = mCanLoadable;
    }

    /**
     * RecyclerView 判断是否滚动到最后一条
     *
     * @param recyclerView
     * @return
     */
    private boolean isScollToLastItem(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItemPosition = 0;
        // getChildCount counts attached children only, so an empty list returns false. A missing
        // layout manager throws here, and isScollBottom catches it.
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount <= 0) {
            return false;
        }
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // The last item must be fully visible. Example: with 20 items, index 19 cut off at the
            // edge yields 18, so no load fires.
            lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            // Partly visible items count here. The highest across spans is used, for example
            // [17,19] gives 19.
            staggeredGridLayoutManager.findLastVisibleItemPositions(into);
            lastVisibleItemPosition = findMax(into);
        }
        // With any other layout manager, the position stays 0, so this is true only for a one-item
        // list.
        return (lastVisibleItemPosition == totalItemCount - 1);
    }


    //找到最高的那一个
    private int findMax(int[] into) {
        int max = into[0];
        for (int value : into) {
            if (value > max) max = value;
        }
        return max;
    }

    /**
     * 判断view是否铺满了屏幕，并且可以垂直滑动
     */
    private boolean isCanScollVertically(RecyclerView recyclerView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return ViewCompat.canScrollVertically(recyclerView, 1) || recyclerView.getScrollY() < recyclerView.getHeight() ? true : false;
        } else {
            return ViewCompat.canScrollVertically(recyclerView, 1);
        }
    }

    /**
     * 判断是否滑动到了底部
     *
     * @param recyclerView
     * @return
     */
    private boolean isScollBottom(RecyclerView recyclerView) {
        boolean bottom;
        try {
            bottom = isScollToLastItem(recyclerView);
        } catch (Exception e) {
            LogUtils.exceptionCatch(e);
            // Fallback: bottom means the list can no longer scroll downward.
            bottom = !isCanScollVertically(recyclerView);
        }
        return bottom;
    }

    public void initLoadmoreListener() {
        if (imageLoader == null) {
            imageLoader = ImageDiplayHelper.getInstance().getImageLoader();
        }
        // The method is public, and each call adds another listener.
        this.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (imageLoader != null && isStopScorlling) {
                            imageLoader.resume();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (imageLoader != null && isStopScorlling) {
                            imageLoader.pause();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (imageLoader != null && isStopScorlling) {
                            imageLoader.pause();
                        }
                        break;
                    default:
                        break;
                }
                //如果已经加载到最后一页，并且不能再加载了，则直接return
                if (!mCanLoadable) {
                    return;
                }
                //判断当前是否正在加载
                if (mIsLoading) {
                    return;
                }
                //如果此时正在下拉刷新
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    return;
                }
                //SCROLL_STATE_IDLE表示当前为空闲状态，也就是停止状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滑动到了底部
                    if (isScollBottom(recyclerView)) {
                        // The flag is set before the listener check. With no OnLoadingListener it
                        // stays true and blocks later triggers until setLoading(false).
                        mIsLoading = true;//正在加载
                        if (onScrollBottomListener != null) {
                            //先设置Adapter的状态
                            RecyclerView.Adapter adapter = getAdapter();
                            // The loading footer state is set first, so the listener runs with it
                            // showing. Only RecyclerViewAdapter subclasses get it.
                            if (adapter != null && adapter instanceof RecyclerViewAdapter)
                                RecyclerViewUtils.loading((RecyclerViewAdapter) adapter);
                            onScrollBottomListener.loading();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Any vertical movement in either direction counts. Purely horizontal scrolls are
                // ignored.
                boolean movedVertically = Math.abs(dy) > 0 ? true : false;
                if (movedVertically) {
                    if (onIScrollListener != null) {
                        onIScrollListener.scroll();
                    }
                }
            }
        });
    }

    /**
     * 如果最外层包裹swipeRefreshLayout；方便判断与下拉刷新的冲突
     *
     * @param swipeRefreshLayout
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        // The first non-null layout is kept, and later calls have no effect.
        if (this.swipeRefreshLayout == null) {
            this.swipeRefreshLayout = swipeRefreshLayout;
        }
    }

    public interface OnLoadingListener {
        void loading();
    }

    public interface OnIScrollListener {
        void scroll();
    }
}
