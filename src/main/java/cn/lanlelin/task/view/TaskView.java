/*
 * Shows a vertical list of tasks and turns taps on them into calls on a TaskCallback. setTaskList
 * creates the adapter and attaches it to the RecyclerView on the first call, and on later calls
 * only refreshes the adapter's data, so initView must have run before any list is set. Each tap
 * goes either to receiveTaskReward or to doTask, depending on the task's kind and state.
 * setCallback should be called before the list can be tapped, because the click handler calls the
 * callback directly.
 */
package cn.lanlelin.task.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.task.adapter.TaskAdapter;
import cn.lanlelin.task.model.TaskListVo;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.widget.BaseAppView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TaskView extends BaseAppView {


    /**
     * Receives the action chosen for each tapped task; it is read at click time, so it can be set
     * after the list.
     */
    private TaskCallback callback;

    private RecyclerView rv_content;

    private TaskAdapter mAdapter;


    public TaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_task;
    }

    @Override
    protected void initView() {
        rv_content = findViewById(R.id.rv_content);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rv_content.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
    }


    /**
     * Builds identical entries with fixed image, title, description and reward text, then pushes
     * them through the same setTaskList path as real data.
     */
    private void createTestData() {

        Random random = new Random();
        List<TaskListVo> datas = new ArrayList<>();
        // nextInt(10) yields 0 to 9, so adding 1 gives between 1 and 10 entries and the list is
        // never empty.
        int count = random.nextInt(10) + 1;

        for (int i = 0; i < count; i++) {
            TaskListVo vo = new TaskListVo();

            vo.setTaskImage("https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=1388611105,4167063633&fm=26&gp=0.jpg");
            vo.setTaskTitle("任务名称");
            vo.setTaskDesc("任务描述");
            vo.setRewardDesc("奖励描述");
            datas.add(vo);
        }

        setTaskList(datas);

    }

    public void setTaskList(List<TaskListVo> datas) {
        notifyAdapterDatas(datas);
    }

    private void notifyAdapterDatas(List<TaskListVo> datas) {
        // The adapter and its click delegate are created only once. Later lists go through
        // notifyByDatas, so the same adapter and delegate stay attached.
        if (mAdapter == null) {
            mAdapter = new TaskAdapter(datas);
            mAdapter.setDelegate(new TaskAdapter.Delegate() {
                @Override
                public void onItemClick(int position, Object model) {
                    TaskListVo taskListVo = (TaskListVo) model;

                    // For watch-video tasks, a claimable reward takes priority over doing the
                    // task. A finished task with nothing to claim ignores the tap.
                    if (taskListVo.isWatchVideoTask()) {

                        if (taskListVo.canReceiveWatchVideoReward()) {
                            // 领取奖励
                            callback.receiveTaskReward(taskListVo);
                            return;
                        }

                        if (!taskListVo.isTaskComplete()) {
                            // 任务未完成
                            callback.doTask(taskListVo);
                            return;
                        }

                    } else {
                        // For other tasks, claiming comes first. Otherwise the task is opened if
                        // it is unfinished, or if canProcessEvenTaskComplete allows repeating a
                        // finished one.
                        if (taskListVo.canReceiveTaskReward()) {
                            // 领取奖励
                            callback.receiveTaskReward(taskListVo);
                            return;
                        }

                        if (!taskListVo.isTaskComplete() || taskListVo.canProcessEvenTaskComplete()) {
                            // 任务未完成
                            callback.doTask(taskListVo);
                        }
                    }
                }
            });
            rv_content.setAdapter(mAdapter);

        } else {
            mAdapter.notifyByDatas(datas);
        }
    }


    /**
     * Implemented by the host to perform a task or claim its reward; both methods receive the
     * tapped entry.
     */
    public interface TaskCallback {
        void doTask(TaskListVo taskListVo);

        void receiveTaskReward(TaskListVo taskListVo);
    }

}
