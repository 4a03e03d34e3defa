package cn.talrolor.personaldata.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.personaldata.dto.CarnetListVo;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.util.image.GlideUtils;

import java.util.List;

public class RankAdapter extends RecyclerViewAdapter {
    /**
     * The list must hold CarnetListVo items, because setData casts each one to that type.
     */
    public RankAdapter(List mList) {
        super(mList);
        // Turns off isShowLoadMore, since rank lists are shown in full.
        isShowLoadMore = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_rank, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        // position and itemData must be set before setData, which reads itemData.
        vh.position = position;
        vh.itemData = mList.get(position);
        vh.setData();
    }

    @Override
    public int getItemViewTypeI(int position) {
        // All rows share one layout, so there is a single view type.
        return 0;
    }

    private class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        ImageView iv_image;
        TextView tv_name;
        TextView tv_money;

        private ViewHolder(View v) {
            super(v);
            iv_image = findViewById(R.id.iv_image);
            tv_name = findViewById(R.id.tv_name);
            tv_money = findViewById(R.id.tv_money);
        }

        @Override
        public void setData() {
            CarnetListVo data = (CarnetListVo) itemData;

            // Uses the adapter's context, because the holder does not keep its own.
            GlideUtils.loadHead(RankAdapter.this.context, data.headAvatar, iv_image);
            tv_name.setText(data.name);
            tv_money.setText(data.num);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
