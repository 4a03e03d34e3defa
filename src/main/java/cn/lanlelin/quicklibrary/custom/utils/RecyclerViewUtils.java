/*
 * Static helpers that keep a MyRecyclerView, an optional SwipeRefreshLayout and a
 * RecyclerViewAdapter in the same paging state: loading, no more data, error or complete. Each
 * end-state helper clears the view's loading flag, stops the refresh spinner when a layout is
 * given, then updates the adapter. They differ only in the can-load-more flag: no-more turns it
 * off, complete turns it on, and error leaves it unchanged. MyRecyclerView's scroll listener sets
 * the loading flag before asking for data, so one of these must run when the fetch ends, or
 * further load-more triggers stay blocked.
 */
package cn.lanlelin.quicklibrary.custom.utils;

import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.http.NetCode;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

/**
 * 类名：RecyclerViewUtils
 * <br/>类描述：RecyclerView相关工具类
 */
public class RecyclerViewUtils {

    private RecyclerViewUtils() {
    }

    /**
     * 加载中
     * @param adapter
     */
    public static void loading(RecyclerViewAdapter adapter) {
        adapter.loading();
    }

    /**
     *
     * Description 加载没有更多数据
     * @param recyclerView 当前recyclerView
     * @param swipeRefreshLayout
     * @param recyclerViewAdapter 前列表适配器
     */
    public static void loadNoMore(MyRecyclerView recyclerView,SwipeRefreshLayout swipeRefreshLayout,RecyclerViewAdapter recyclerViewAdapter) {
        loadNoMore(recyclerView,swipeRefreshLayout,recyclerViewAdapter,"");
    }
    public static void loadNoMore(MyRecyclerView recyclerView,SwipeRefreshLayout swipeRefreshLayout,RecyclerViewAdapter recyclerViewAdapter,String content){
        recyclerView.setLoading(false);
        // With can-load off, MyRecyclerView's scroll listener returns early, so no load-more fires
        // until loadingComplete turns it back on.
        recyclerView.setCanLoadable(false);
        if (swipeRefreshLayout!=null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // A null content becomes an empty string, so the adapter never receives null.
        content = TextUtils.isEmpty(content)?"":content;
        recyclerViewAdapter.loadingNoMore(content);
    }

    /**
     * @Description //加载失败-重新加载
     * @param recyclerView
     * @param swipeRefreshLayout
     * @param recyclerViewAdapter void
     */
    public static void loadingError(MyRecyclerView recyclerView,SwipeRefreshLayout swipeRefreshLayout,RecyclerViewAdapter recyclerViewAdapter){
        loadingError(recyclerView,swipeRefreshLayout,recyclerViewAdapter, NetCode.SERVER_RESPONSE_DESC);
    }
    public static void loadingError(MyRecyclerView recyclerView,SwipeRefreshLayout swipeRefreshLayout,RecyclerViewAdapter recyclerViewAdapter,String content){
        // Can-load is not touched here, so if it was on, a later stop at the bottom triggers the
        // load again.
        recyclerView.setLoading(false);
        if (swipeRefreshLayout!=null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        recyclerViewAdapter.loadingError(content);
    }

    /**
     * @Description //加载完成
     * @param recyclerView
     * @param swipeRefreshLayout
     * @param recyclerViewAdapter void
     */
    public static void loadingComplete(MyRecyclerView recyclerView,SwipeRefreshLayout swipeRefreshLayout,RecyclerViewAdapter recyclerViewAdapter){
        recyclerView.setLoading(false);
        recyclerView.setCanLoadable(true);
        if (swipeRefreshLayout!=null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        recyclerViewAdapter.loadComplete();
        // Redraws every row after the footer state changes, so appended items appear.
        recyclerViewAdapter.notifyDataSetChanged();
    }

}
