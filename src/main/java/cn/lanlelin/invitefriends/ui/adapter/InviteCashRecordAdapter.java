/*
 * Binds each InviterFriendVo in the list to one row showing avatar, nickname, invite time and
 * amount. The base RecyclerViewAdapter calls onCreateViewHolderI and onBindViewHolderI. Binding
 * copies the position and item into the holder and then calls its setData, which casts the item,
 * so every list element must be an InviterFriendVo.
 */
package cn.lanlelin.invitefriends.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.invitefriends.data.InviterFriendVo;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.util.image.GlideUtils;

import java.util.List;

public class InviteCashRecordAdapter extends RecyclerViewAdapter {


    public InviteCashRecordAdapter(List datas) {
        super(datas);
        // Load-more is turned off because the records dialog hands over the whole merged list at
        // once.
        isShowLoadMore = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_invite_cash_records, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemViewHolder = (ViewHolder) holder;

        itemViewHolder.position = position;
        itemViewHolder.itemData = mList.get(position);

        itemViewHolder.setData();
    }

    @Override
    public int getItemViewTypeI(int position) {

        // Every row uses the same layout, so a single view type is returned.
        return 0;
    }

    private class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        ImageView iv_image;
        TextView tv_name, tv_date, tv_money;

        private ViewHolder(View itemView) {
            super(itemView);

            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_money = itemView.findViewById(R.id.tv_money);
        }

        @Override
        public void setData() {
            InviterFriendVo vo = (InviterFriendVo) itemData;
            // The avatar is loaded through GlideUtils.loadHead with the adapter's context, not the
            // row view's.
            GlideUtils.loadHead(InviteCashRecordAdapter.this.context, vo.invitedHeadAvatar, iv_image);
            tv_name.setText(vo.invitedNickname);
            tv_date.setText(vo.inviteTime);
            // amount is stored in fen, converted by NumberUtil.getFen2Yuan and suffixed with 元.
            tv_money.setText(NumberUtil.getFen2Yuan(vo.amount) + "元");
        }

        @Override
        public void onClick(View v) {

        }
    }
}
