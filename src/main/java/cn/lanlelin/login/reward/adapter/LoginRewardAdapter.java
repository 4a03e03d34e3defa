/*
 * Shows login-reward days as grid cells, with no load-more footer. Binding gives each cell its
 * position and item. The cell casts the item to LoginRewardDto and renders its day, icon and
 * status text. When its background is tapped, the cell passes the item to the Delegate only if the
 * reward is active, and otherwise shows a toast.
 */
package cn.lanlelin.login.reward.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.login.reward.bean.LoginRewardDto;
import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.util.image.GlideUtils;

import java.util.List;

/**
 * 登录奖励列表
 */
public class LoginRewardAdapter  extends RecyclerViewAdapter {


    /**
     * Set by the host to act on a tapped, active reward; position is the adapter index from the
     * latest bind.
     */
    public interface Delegate {
        void onItemClick(int position, LoginRewardDto bean);
    }

    private Delegate delegate;

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public LoginRewardAdapter(List<?> mList) {
        super(mList);
        // Turns off the base adapter's load-more footer, because the reward list is fixed.
        isShowLoadMore = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_reward, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;
        // Every mList item must be a LoginRewardDto, since setData casts it without a check.
        viewHolder.itemData = mList.get(position);
        viewHolder.setData();
    }

    @Override
    public int getItemViewTypeI(int position) {
        // A single view type serves every row.
        return 0;
    }

    private class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {

        private ImageView iv_bg, iv_image;
        private TextView tv_day, tv_title;
        LoginRewardDto item;

        private ViewHolder(View v) {
            super(v);
            iv_bg = v.findViewById(R.id.iv_bg);
            iv_image = v.findViewById(R.id.iv_content);
            tv_day = v.findViewById(R.id.tv_day);
            tv_title = v.findViewById(R.id.tv_title);
            // Only the background image listens for clicks; the icon and title have no listener.
            iv_bg.setOnClickListener(this);
        }


        // 填充视图
        @Override
        public void setData() {
            // Kept in item so that onClick acts on the data of the most recent bind, not on data
            // from an earlier, recycled position.
            item = (LoginRewardDto) itemData;
            //加载图标
            GlideUtils.loadImage(iv_image.getContext(), item.imgUrl, iv_image);
            // For example, dayNum 3 gives "登录3天".
            tv_day.setText(String.format("登录%s天", item.dayNum));
            // Selected marks a claimed reward (status 2) on both the background and the title.
            iv_bg.setSelected(item.isReceived());
            tv_title.setText(item.getOperText());
            tv_title.setSelected(item.isReceived());
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.iv_bg) {
                if (item.isActive()) { // 激活的情况下才能点击
                    // With no delegate set, taps on active rewards do nothing.
                    if (delegate != null) {
                        delegate.onItemClick(position, item);
                    }
                } else {
                    ToastShow.showMsg("登录天数不足，请明日再来");
                }
            }
        }
    }
}
