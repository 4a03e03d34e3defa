/*
 * Shows banner entries for the task page, each a ResourceSiteListVo with one image. Each entry is
 * laid out in one of two layouts chosen by its isSingeOne flag. Tapping an entry first notifies
 * the optional MallListCallback through onClickOperation, then lets the entry handle the click
 * itself with the adapter's context.
 */
package cn.lanlelin.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.lanlelin.task.model.GoodsListVo;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.ResourceSiteListVo;
import cn.ixsatro.applibrary.util.image.GlideUtils;

/**
 * 任务页面置顶横幅样式
 */

public class TaskBannerAdapter extends RecyclerViewAdapter {

    /**
     * View-type codes returned by getItemViewTypeI and read back in onCreateViewHolderI.
     */
    public static final int TYPE_ONE_VIEW = 1;//单个布局
    public static final int TYPE_TWO_VIEW = 2;//两个布局

    public TaskBannerAdapter() {
        this.isShowLoadMore = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        View view;
        // Any view type other than TYPE_TWO_VIEW gets the single-item layout. For example, an
        // entry with isSingeOne true yields TYPE_ONE_VIEW (1) and inflates adapter_task_banner_1.
        if (viewType == TYPE_TWO_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_task_banner, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_task_banner_1, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;
        viewHolder.itemData = mList.get(position);
        viewHolder.setData();
    }

    @Override
    public int getItemViewTypeI(int position) {
        // Every list element must be a ResourceSiteListVo, or this cast throws.
        ResourceSiteListVo item = (ResourceSiteListVo) mList.get(position);
        if (item.isSingeOne) {
            return TYPE_ONE_VIEW;
        } else {
            return TYPE_TWO_VIEW;
        }
    }

    private class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private ImageView iv_image;

        /**
         * The bound entry is kept here so onClick can hand it on without reading the list again.
         */
        ResourceSiteListVo item;

        private ViewHolder(View itemView) {
            super(itemView);
            iv_image = findViewById(R.id.iv_image);
            // Both banner layouts need a view with id item_view; without it findViewById returns
            // null and this call throws.
            itemView.findViewById(R.id.item_view).setOnClickListener(this);
        }

        @Override
        public void setData() {
            ResourceSiteListVo data = (ResourceSiteListVo) itemData;
            item = data;
            GlideUtils.loadImage(TaskBannerAdapter.this.context, data.getPic(), iv_image);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.item_view) {
                if (mCallback != null) {
                    // The callback runs before the entry's own onClick. The entry's handler runs
                    // even when no callback is set.
                    mCallback.onClickOperation(item, position);
                }

                item.onClick(TaskBannerAdapter.this.context);
            }
        }
    }

    private MallListCallback mCallback;

    public void setCallback(MallListCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Only onClickOperation is called by this adapter.
     */
    public interface MallListCallback {
        void onClickItem(GoodsListVo item, int position);

        void onClickOperation(ResourceSiteListVo item, int position);

        void onClickFavorite(GoodsListVo item, int position);//收藏
    }
}
