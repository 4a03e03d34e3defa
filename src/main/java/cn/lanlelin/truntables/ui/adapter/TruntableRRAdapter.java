/*
 * Feeds a RecyclerView from a list of ViewType wrappers. Each element's type field picks either an
 * empty transparent cell or a data cell showing a TurntableLatticeInfoDto's description, icon and
 * selection frame. getItemViewTypeI chooses the layout and onCreateViewHolderI builds the matching
 * holder. onBindViewHolderI then hands that holder its position and element before calling
 * setData. Taps on a data cell's icon go to the Delegate, which is read on each click, so it may
 * be set or replaced at any time.
 */
package cn.lanlelin.truntables.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.lanlelin.turntables.data.TurntableLatticeInfoDto;
import cn.lanlelin.turntables.data.ViewType;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.util.image.GlideUtils;

import java.util.List;

public class TruntableRRAdapter extends RecyclerViewAdapter {

    /**
     * These values are matched against ViewType.type when choosing a layout.
     */
    public static final int VIEW_TYPE_DATA = 0x1001;
    public static final int VIEW_TYPE_TRANSPARENT = 0x1002;

    private Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public TruntableRRAdapter(List list) {
        super(list);
        isOnlyShowEmpty = true;
        isShowLoadMore = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder holder = null;
        View view = null;

        // Only the transparent type is tested, so every other value, VIEW_TYPE_DATA or not, falls
        // through to the data layout.
        if (viewType == VIEW_TYPE_TRANSPARENT) {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_truntable_transparent, parent, false);

            holder = new TransparentViewHolder(view);

        } else {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_truntable_data, parent, false);

            holder = new DataViewHolder(view);

        }

        return holder;
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder holder, int position) {
        BaseRecyclerViewHolder viewHolder = (BaseRecyclerViewHolder) holder;

        // Position and item must be assigned before setData, which reads itemData and stores the
        // position that DataViewHolder later reports on click.
        viewHolder.position = position;
        viewHolder.itemData = mList.get(position);
        viewHolder.setData();
    }

    @Override
    public int getItemViewTypeI(int position) {

        // Every list element must be a ViewType; any other object fails this cast.
        ViewType itemData = (ViewType) mList.get(position);

        return itemData.type;
    }

    @Override
    public long getItemId(int position) {

        // The id comes straight from the wrapper, so two elements with the same id report the same
        // item id.
        ViewType itemData = (ViewType) mList.get(position);

        return itemData.id;
    }

    //-----------------------------------------------------------------------------------
    public class DataViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {


        View cl_content;
        TextView tv_name;
        ImageView iv_select;
        ImageView iv_content;

        ViewType itemViewType;
        TurntableLatticeInfoDto data;

        public DataViewHolder(View itemView) {
            super(itemView);
            cl_content = itemView.findViewById(R.id.cl_content);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_select = itemView.findViewById(R.id.iv_select);

            iv_content = itemView.findViewById(R.id.iv_content);
            iv_content.setOnClickListener(this);

        }

        @Override
        public void setData() {
            // The wrapper's data must be a TurntableLatticeInfoDto or null; any other type fails
            // the cast below.
            itemViewType = (ViewType) itemData;

            data = (TurntableLatticeInfoDto) itemViewType.data;

            //选中的框
            if (itemViewType.isSelected) {
                // INVISIBLE rather than GONE keeps the frame's space, so the cell layout does not
                // shift when the selection changes.
                iv_select.setVisibility(View.VISIBLE);
            } else {
                iv_select.setVisibility(View.INVISIBLE);
            }

            cl_content.setBackgroundResource(R.mipmap.bg_xianshi_wupinkuan);

            if (itemViewType.data != null) {
                tv_name.setText(data.description);

                GlideUtils.loadImage(context, data.iconUrl, iv_content);
            }

        }

        @Override
        public void onClick(View v) {
            // The delegate gets the ViewType wrapper rather than the inner DTO, plus the position
            // stored at the last bind.
            if (v.getId() == R.id.iv_content) {
                if (delegate != null) {
                    delegate.onItemClick(position, itemData);
                }
            }
        }
    }

    //-----------------------------------------------------------------------------------
    public class TransparentViewHolder extends BaseRecyclerViewHolder {

        public TransparentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Transparent cells carry nothing to bind.
         */
        @Override
        public void setData() {

        }
    }

    public interface Delegate {
        void onItemClick(int position, Object object);
    }
}
