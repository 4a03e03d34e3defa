/*
 * Shows one row per task with its icon, title, description and reward text, plus an operation
 * button whose label, enabled state and selected state are worked out from the task's status.
 * onBindViewHolderI stores the position and item on the holder, and setData reads them to fill the
 * row. Tapping the button passes that stored position and item to the Delegate given through
 * setDelegate. Watch-video tasks are judged first by whether a completion id exists. Other tasks
 * are judged by their complete, rewarded and failed flags.
 */
package cn.lanlelin.task.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.custom.base.RecyclerViewAdapter;
import cn.lanlelin.quicklibrary.ui.viewholder.BaseRecyclerViewHolder;
import cn.lanlelin.task.model.TaskListVo;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.util.image.GlideUtils;

import java.util.List;

public class TaskAdapter extends RecyclerViewAdapter {

    public TaskAdapter(List list) {
        super(list);
        // The list arrives through the constructor, and the inherited isShowLoadMore flag is
        // cleared for it.
        this.isShowLoadMore = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolderI(RecyclerView.ViewHolder holder, int position) {
        // Every row is built by onCreateViewHolderI as this adapter's own ViewHolder, so the cast
        // holds.
        ViewHolder viewHolder = (ViewHolder) holder;
        // Position and item are stored before setData, and onClick reports these stored values, so
        // a click always refers to the most recent bind.
        viewHolder.position = position;
        viewHolder.itemData = mList.get(position);
        viewHolder.setData();
    }

    @Override
    public int getItemViewTypeI(int position) {
        // All rows share the single item_task layout, so one view type is enough.
        return 0;
    }

    /**
     * Only the operation button gets a click listener, so taps elsewhere on the row are not
     * reported.
     */
    private class ViewHolder extends BaseRecyclerViewHolder implements View.OnClickListener {
        private ImageView iv_task_icon;
        private TextView tv_task_title;
        private TextView tv_task_desc;
        private TextView tv_task_reward;
        private TextView tv_task_operation;

        private ViewHolder(View itemView) {
            super(itemView);
            iv_task_icon = itemView.findViewById(R.id.iv_task_icon);
            tv_task_title = itemView.findViewById(R.id.tv_task_title);
            tv_task_desc = itemView.findViewById(R.id.tv_task_desc);
            tv_task_reward = itemView.findViewById(R.id.tv_task_reward);
            tv_task_operation = itemView.findViewById(R.id.tv_task_operation);
            tv_task_operation.setOnClickListener(this);
        }

        @Override
        public void setData() {
            TaskListVo data = (TaskListVo) itemData;
            GlideUtils.loadImage(getContext(), data.getTaskImage(), iv_task_icon);
            tv_task_title.setText(data.getTaskName());
            tv_task_desc.setText(data.getTaskDesc());
            tv_task_reward.setText(data.getRewardDesc());

            // Selected is true only in the two "receive" states, and disabled is used for finished
            // or failed tasks. Every branch sets text, enabled and selected together, so a
            // recycled holder keeps nothing from its previous item.
            if (data.isWatchVideoTask()) {
                if (data.getTaskCompleteId() == null) {
                    tv_task_operation.setText(R.string.task_item_operation_todo);
                    tv_task_operation.setEnabled(true);
                    tv_task_operation.setSelected(false);
                } else {
                    // The reward check runs before the complete check, so an item that is both
                    // rewardable and complete shows "receive" rather than "complete".
                    if (data.canReceiveWatchVideoReward()) {
                        tv_task_operation.setText(R.string.task_item_operation_receive);
                        tv_task_operation.setEnabled(true);
                        tv_task_operation.setSelected(true);
                    } else if (data.isTaskComplete()) {
                        tv_task_operation.setText(R.string.task_item_operation_complete);
                        tv_task_operation.setEnabled(false);
                        tv_task_operation.setSelected(false);
                    } else {
                        tv_task_operation.setText(R.string.task_item_operation_todo);
                        tv_task_operation.setEnabled(true);
                        tv_task_operation.setSelected(false);
                    }
                }
            } else {
                if (data.isTaskComplete()) {
                    // For a completed task, "complete" is shown once the reward is taken. The
                    // button stays enabled in that case only when canProcessEvenTaskComplete is
                    // true, otherwise it shows "receive" and is selected.
                    if (data.hasReceiveReward()) {
                        tv_task_operation.setText(R.string.task_item_operation_complete);
                        tv_task_operation.setEnabled(data.canProcessEvenTaskComplete());
                        tv_task_operation.setSelected(false);
                    } else {
                        tv_task_operation.setText(R.string.task_item_operation_receive);
                        tv_task_operation.setEnabled(true);
                        tv_task_operation.setSelected(true);
                    }
                } else if (data.isTaskFailed()) {
                    tv_task_operation.setText(R.string.task_item_operation_failed);
                    tv_task_operation.setEnabled(false);
                    tv_task_operation.setSelected(false);
                } else {
                    tv_task_operation.setText(R.string.task_item_operation_todo);
                    tv_task_operation.setEnabled(true);
                    tv_task_operation.setSelected(false);
                }
            }
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_task_operation) {
                // If no delegate has been set, clicks are silently dropped.
                if (delegate != null) {
                    delegate.onItemClick(position, itemData);
                }
            }
        }
    }

    /**
     * Nullable receiver for operation-button taps. The data argument is the raw list item, which
     * callers can cast to TaskListVo.
     */
    private Delegate delegate;

    public interface Delegate {
        void onItemClick(int position, Object data);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }
}
