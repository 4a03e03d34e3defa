/*
 * Supplies a banner view with item data and item views. Subclasses build one view per item with
 * getView and fill it with setItem, while the view reads getCount and getItem to walk the data.
 * The view registers itself through setOnDataChangedListener, and setData then calls it back so
 * the new list is shown.
 */
package cn.brivirix.verticalbannerview;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseBannerAdapter<T> {

    /**
     * May be null; getCount then reports 0.
     */
    private List<T> mDatas;
    private OnDataChangedListener mOnDataChangedListener;

    /**
     * 带参构造
     */
    public BaseBannerAdapter(List<T> list) {
        mDatas = list;
    }

    public BaseBannerAdapter(T[] ts) {
        // Copies the array into a new ArrayList, so later writes to the array's slots do not reach
        // the adapter.
        mDatas = new ArrayList<>(Arrays.asList(ts));
    }

    /**
     * 设置数据，使用此方法设置数据时需要设置OnDataChangedListener来监听，即setOnDataChangedListener不能少了
     */
    public void setData(List<T> list) {
        mDatas = list;
        notifyDataChanged();
    }

    /**
     * 监听在View创建完成后数据源的变化
     */
    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    /**
     * @return 返回数据的长度
     */
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 数据源改变
     */
    void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * 获取item布局
     */
    public abstract View getView(VerticalBannerView parent);

    /**
     * 设置item数据
     *
     * @param view Item View
     * @param data 数据源
     */
    public abstract void setItem(View view, T data);

    interface OnDataChangedListener {
        void onChanged();
    }

}
