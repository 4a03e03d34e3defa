/*
 * Base ListView adapter holding a context and a list; getCount treats a null list as empty, and
 * getView returns null here, so subclasses supply the rows. Row views may register the adapter as
 * their click listener, which passes the clicked view on to the callback set by
 * setMyAdapterListener.
 */
package cn.lanlelin.quicklibrary.custom.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseMyAdapter<T> extends BaseAdapter implements View.OnClickListener {

    protected Context mContext;
    protected List<T> mList;
    protected BaseObjectCallback adapterListener;
    /**
     * Holds the value last returned by getCount.
     */
    protected int size;

    public BaseMyAdapter(Context context,List<T> mList) {
        this.mContext = context;
        this.mList=mList;
    }

    public void setMyAdapterListener(BaseObjectCallback listener){
        adapterListener=listener;
    }

    /**
     * Swaps in the new list reference rather than copying its items, then redraws every row.
     */
    public void myNotifyDataSetChanged(List<T> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (null != mList) {
            size = mList.size();
        } else {
            size = 0;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // There is no null or range check, so with a null list this throws.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if(null!=adapterListener){
            adapterListener.callback(v);
        }
    }

}
