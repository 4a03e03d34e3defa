/*
 * Holds the list state for paged screens. Results are reported through onDatasSuccess or
 * onDatasFail, which update mDatas and mPageNum and set the RecyclerViewUtils loading, no-more or
 * error states. notifyAdapter is the subclass hook, called first whenever mRecyclerViewAdapter is
 * still null, before RecyclerViewUtils receives it. The three page-param methods share one
 * StringBuilder, so each call overwrites the previous result.
 */
package cn.ixsatro.applibrary.ui.activity.base;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.utils.RecyclerViewUtils;
import cn.lanlelin.quicklibrary.custom.widget.MyRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 下拉刷新，上拉加载的基类
 */
public abstract class UIRecyclerViewActivity extends BaseActivity {

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected MyRecyclerView mRecyclerView;

    protected RecyclerViewAdapter mRecyclerViewAdapter;

    protected int mPageNum = 1;
    protected int mPageSize = 10;
    protected String emptyMsg;
    /**
     * On a first load this is replaced by the passed list itself, so afterwards the caller's list
     * and mDatas are the same object.
     */
    protected List mDatas = new ArrayList();

    protected void onDatasSuccess(boolean isFirstLoad, List datas) {
        if (null != mRecyclerView) {
            mRecyclerView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        }
        // For a null or empty page with isFirstLoad set, the list is cleared and the adapter is
        // refreshed to show nothing. Otherwise the existing items stay and only the no-more state
        // is set.
        if (datas == null || datas.isEmpty()) {
            if (mRecyclerViewAdapter == null) {
                notifyAdapter();
            }
            RecyclerViewUtils.loadNoMore(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, emptyMsg);
            if (isFirstLoad) {
                if (null != mDatas) {
                    mDatas.clear();
                }
                notifyAdapter();
            }
            return;
        }
        // Trace with mPageSize 10: a first load of 10 items sets mPageNum to 1 and leaves more
        // pages loadable. A later load of 4 appends them, makes mPageNum 2 and, being under 10,
        // marks no more.
        if (isFirstLoad) {
            mPageNum = 1;
            mDatas = datas;
        } else {
            mDatas.addAll(datas);
            mPageNum++;
        }
        notifyAdapter();
        RecyclerViewUtils.loadingComplete(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter);
        //如果小于每页显示条数，就加载没有更多
        if (datas.size() < mPageSize) {
            RecyclerViewUtils.loadNoMore(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, emptyMsg);
        }
    }

    protected void onDatasSuccess() {
        if (null != mRecyclerView) {
            mRecyclerView.setSwipeRefreshLayout(mSwipeRefreshLayout);
        }
        notifyAdapter();
        RecyclerViewUtils.loadingComplete(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter);
    }

    protected void onDatasFail(ResponseBean response) {
        if (mRecyclerViewAdapter == null) {
            notifyAdapter();
        }
        // response must be non-null, because its error description is read here.
        RecyclerViewUtils.loadingError(mRecyclerView, mSwipeRefreshLayout, mRecyclerViewAdapter, response.getErrorDesc());
    }

    protected abstract void notifyAdapter();

    /**
     * Returned directly by all three builders, so a caller has to turn it into a String before
     * making the next call.
     */
    private StringBuilder pageParamSb = new StringBuilder();

    protected StringBuilder getPageParam(boolean isRefresh) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        if (isRefresh) {
            pageParamSb.append("?Skip=").append(0).append("&Take=").append(mPageSize);
        } else {
            // Skip is the number of items already held: with 20 items the next request is
            // ?Skip=20&Take=10.
            pageParamSb.append("?Skip=").append(mDatas != null ? mDatas.size() : 0).append("&Take=").append(mPageSize);
        }
        return pageParamSb;
    }

    //php
    protected StringBuilder getPhpPageParam(boolean isRefresh, int page) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        // With mPageSize 10 and page 3 this gives ?singlePage=10&page=3.
        pageParamSb.append("?singlePage=").append(mPageSize).append("&page=").append(page);
        return pageParamSb;
    }

    protected StringBuilder getJavaPageParam(boolean isRefresh) {
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
        pageParamSb.append("?pageSize=").append(mPageSize);
        if (isRefresh) {
            pageParamSb.append("&pageIndex=").append(0);
        } else {
            // Like Skip above, pageIndex carries the item count rather than a page number: with 20
            // items held this gives ?pageSize=10&pageIndex=20.
            pageParamSb.append("&pageIndex=").append(mDatas != null ? mDatas.size() : 0);
        }
        return pageParamSb;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pageParamSb.length() > 0) {
            pageParamSb.delete(0, pageParamSb.length());
        }
    }

}
