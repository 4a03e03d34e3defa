/*
 * Base holder that keeps the bound position and item in public fields and leaves rendering to
 * setData. Subclasses implement setData to read itemData, so adapters must set both fields before
 * calling it.
 */
package cn.lanlelin.quicklibrary.ui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView ViewHolder 基类：绑定时先设置 position、itemData，再调用 setData
 */
public abstract class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    //当前绑定的位置
    public int position;
    //当前绑定的数据
    public Object itemData;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    //根据 itemData 刷新界面
    public abstract void setData();

    public Context getContext() {
        return itemView.getContext();
    }

    //在 itemView 中查找
    public <T extends View> T findViewById(int id) {
        // The result type is inferred from the assignment, so a wrong target type fails with
        // ClassCastException at the caller.
        return itemView.findViewById(id);
    }
}
