/*
 * Bottom-anchored dialog that shows the task list and routes task actions to TaskBusiness. On data
 * init, it registers for share callbacks and EventBus events, then loads tasks in two chained
 * requests: the TaskBusiness list first, then the AppHttpBusiness list, whose items are appended
 * before everything goes to TaskView. Share successes and refresh or WeChat-bind events feed back
 * into TaskBusiness or re-run the load. Dismissing the dialog unregisters every listener that
 * initData registered.
 */
package cn.lanlelin.task.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;
import cn.lanlelin.task.business.TaskBusiness;
import cn.lanlelin.task.constant.TaskKey;
import cn.lanlelin.task.model.TaskListVo;
import cn.lanlelin.task.view.TaskView;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.event.BaseEvent;
import cn.ixsatro.applibrary.data.event.TaskRefreshEvent;
import cn.ixsatro.applibrary.data.event.WechatBindEvent;
import cn.ixsatro.applibrary.observer.ObserverManager;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任务Dialog
 */

public class TaskDialog extends BaseDialog implements ObserverManager.WeChatShareListener, ObserverManager.QQShareListener {
    /**
     * Assigned in initView; requestTaskListData and getAppTask use it, so they depend on initView
     * having run first.
     */
    TaskView view_task;

    public TaskDialog(Activity context) {
        super(context, R.style.dialog_20);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_task;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    protected void initView() {
        view_task = findViewById(R.id.view_task);
        view_task.setCallback(new TaskView.TaskCallback() {
            @Override
            public void doTask(TaskListVo task) {
                // The task is handed to TaskBusiness first. The key check that follows only
                // decides whether to close the dialog.
                TaskBusiness.processDoTask((Activity) mContext, task);
                //跳转类任务，关闭弹窗
                String keyId = task.getKeyId();
                // A null or empty key still gets processed, but the dialog stays open.
                if (TextUtils.isEmpty(keyId)) return;
                // Only the six listed keys close the dialog. All other keys leave it open.
                switch (keyId) {
                    case TaskKey.CARNET:
                    case TaskKey.SPRINT:
                    case TaskKey.JOIN_WATERMELON:
                    case TaskKey.TURNTABLE:
                    case TaskKey.GET_CASH:
                    case TaskKey.INVITE_FRIEND:
                        dismiss();
                        break;
                }
            }

            @Override
            public void receiveTaskReward(TaskListVo task) {
                TaskBusiness.receiveTaskReward((Activity) mContext, task);
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(this);

        //设置view高度
        int viewHeight = (int) (ScreenUtils.getScreenHeight(mContext) * 0.6);
        // The cast requires TaskView's parent in the layout to be a LinearLayout. Any other parent
        // makes this line throw.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_task.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = viewHeight;
        view_task.setLayoutParams(layoutParams);
    }


    @Override
    protected void initData() {
        // Registration happens before the request. Because the subscriber is sticky, EventBus
        // delivers the latest sticky BaseEvent at registration, which may trigger an extra
        // requestTaskListData.
        registerListeners(true);
        requestTaskListData();
    }

    private void registerListeners(boolean register) {
        if (register) {
            //注册微信分享回调
            ObserverManager.getInstance().registerWeChatShareListener(this);
            //注册QQ分享回调
            ObserverManager.getInstance().registerQQShareListener(this);
            EventBus.getDefault().register(this);
        } else {
            ObserverManager.getInstance().unregisterWeChatShareListener(this);
            ObserverManager.getInstance().unregisterQQShareListener(this);
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获取任务列表数据
     */
    public void requestTaskListData() {
        TaskBusiness.getTaskDatas(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                // On a null response, or on an error (the handler is empty), the list simply stays
                // as it was.
                if (response == null) {
                    return;
                }
                List<TaskListVo> datas = (List<TaskListVo>) ((AppResponseDto) response).data;
                getAppTask(datas);
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });
    }

    /**
     * Appends the app tasks to the first list in place. If either list is null, nothing is merged
     * and datas is passed on as is.
     */
    private void getAppTask(final List<TaskListVo> datas) {
        AppHttpBusiness.requestTaskList(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                if (response == null) {
                    return;
                }
                List<TaskListVo> appTasks = (List<TaskListVo>) ((AppResponseDto) response).data;
                if (datas != null && appTasks != null) {
                    datas.addAll(appTasks);
                }
                view_task.setTaskList(datas);
            }

            @Override
            public void onErrorResponse(ResponseBean response) {

            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Undoes every registration made in initData, so that a dismissed dialog receives no
        // further share callbacks or events.
        registerListeners(false);
    }

    @Override
    public void onWeChatShareSuccess(Object ssoHandler) {
        TaskBusiness.onShareSuccess(getOwnerActivity());
    }

    @Override
    public void onQQShareSuccess() {
        TaskBusiness.onShareSuccess(getOwnerActivity());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        if (event instanceof TaskRefreshEvent) {
            //刷新任务列表
            requestTaskListData();
        } else if (event instanceof WechatBindEvent) {
            requestTaskListData();
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
