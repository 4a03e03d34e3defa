/*
 * Shows withdrawal amount options in a RecyclerView. Each row shows the amount and the count left,
 * and shows the image as selected when isSelected is set. A tap on the image goes to the Delegate
 * unless the entry is limited, in which case a toast is shown. The adapter never changes
 * isSelected itself, so the delegate must update the data and refresh the list for the selection
 * to change. The adapter has one view type and no load-more footer. It inflates the same row
 * layout as VideoWithdrawItemAdapter but reads getLeftNumber and isLimited.
 */
package cn.lanlelin.withdraw.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.withdraw.bean.CtmSmallAmountDto;
import cn.ixsatro.applibrary.R;

import java.util.List;

public class InitWithdrawItemAdapter extends RecyclerViewAdapter {
    /**
     * May be null; taps are then ignored.
     */
    Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public InitWithdrawItemAdapter(List listData) {
        super(listData);
        // Turns off the base adapter's load-more footer, so the rows map one-to-one to mList.
        isShowLoadMore = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_withdraw, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder holderI, int position) {
        ViewHolder holder = (ViewHolder) holderI;
        // Position and item are stored on the holder so that onClick can report them; setData
        // reads itemData.
        holder.position = position;
        holder.itemData = mList.get(position);
        holder.setData();
    }

    @Override
    public int getItemViewTypeI(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    private class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        ImageView iv_image;
        TextView tv_content;
        TextView tv_times;
        CtmSmallAmountDto data;


        private ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_times = itemView.findViewById(R.id.tv_times);
            // Only the image is clickable; the rest of the row ignores taps.
            iv_image.setOnClickListener(this);
        }

        @Override
        public void setData() {
            // The cast assumes every list element is a CtmSmallAmountDto; any other type throws
            // ClassCastException.
            data = (CtmSmallAmountDto) itemData;
            tv_content.setText(data.amount);
            tv_times.setText(data.getLeftNumber());

            // The selected state lets the image show its selected drawable state.
            iv_image.setSelected(data.isSelected);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_image) {

                // A limited entry only shows a toast; the delegate is not called, so it cannot be
                // selected.
                if (data.isLimited()) {
                    ToastShow.showMsg("该金额提现次数已用完哦");
                } else {

                    if (delegate != null) {
                        delegate.onItemClick(position, data);
                    }
                }

            }
        }
    }

    /**
     * Implemented by the screen that owns the list to react to an allowed amount tap.
     */
    public interface Delegate {
        void onItemClick(int position, CtmSmallAmountDto itemData);
    }
}
