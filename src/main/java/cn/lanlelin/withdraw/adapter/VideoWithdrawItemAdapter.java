/*
 * Shows withdrawal amounts in a RecyclerView. Each row shows the amount and its remaining cash-out
 * count and marks the selected one. A tap on the image is passed to the Delegate when
 * residueCashNum is at least 1; otherwise a toast says the count is used up. Selection is only
 * drawn here: whoever handles the delegate call must update isSelected and refresh the list. It
 * uses one view type, no load-more footer and the shared adapter_video_withdraw row layout.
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

public class VideoWithdrawItemAdapter extends RecyclerViewAdapter {
    /**
     * Optional listener; when null, taps on a usable amount have no effect.
     */
    Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public VideoWithdrawItemAdapter(List listData) {
        super(listData);
        // No load-more footer is shown, so the item count equals the list size.
        isShowLoadMore = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_withdraw, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder holderI, int position) {
        ViewHolder holder = (ViewHolder) holderI;
        // Kept on the holder because onClick needs the position and bound item when a tap arrives
        // later.
        holder.position = position;
        holder.itemData = mList.get(position);
        holder.setData();
    }

    @Override
    public int getItemViewTypeI(int position) {
        // A single layout, so every position reports view type 0.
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
            // Only the image forwards taps to onClick.
            iv_image.setOnClickListener(this);
        }

        @Override
        public void setData() {
            // Fails with ClassCastException if the list holds anything other than
            // CtmSmallAmountDto.
            data = (CtmSmallAmountDto) itemData;
            tv_content.setText(data.amount);
            tv_times.setText(data.getResidueCashNum());

            // The selected flag switches the image to its selected drawable state.
            iv_image.setSelected(data.isSelected);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_image) {

                // Reads the field directly: 0 or a negative count blocks the tap with a toast, and
                // 1 or more passes it to the delegate.
                if (data.residueCashNum < 1) {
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
     * Receives the position and entry of an amount that still has cash-outs left.
     */
    public interface Delegate {
        void onItemClick(int position, CtmSmallAmountDto itemData);
    }
}
