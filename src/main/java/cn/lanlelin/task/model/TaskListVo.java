/*
 * Model for one task in the task list. It stores the progress counters, a status code, a reward
 * flag, a key id and display text. Its checks derive completion, failure and reward eligibility
 * from the integer codes, and they classify the task by comparing its key id with TaskKey
 * constants. It also builds a title with progress and orders tasks by their sort field through
 * Comparable.
 */
package cn.lanlelin.task.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.task.constant.TaskKey;

import java.util.List;

public class TaskListVo extends BaseModel implements Comparable<TaskListVo> {
    private int complateNum;

    private int complateStatus;

    private int dailyType;

    private int id;

    private int isReceiveReward;

    private String keyId;

    private int limitNum;

    private String rewardDesc;

    private int sort;

    /**
     * A nullable Integer; whether it is null drives canReceiveWatchVideoReward.
     */
    private Integer taskCompleteId;

    private String taskDesc;

    private String taskImage;

    private String taskRemark;

    private String taskTitle;

    /**
     * Public with no accessor, unlike the other fields.
     */
    public String taskUrl;

    private List<PrizeInfoVo> prizeInfoVos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getComplateNum() {
        return complateNum;
    }

    public void setComplateNum(int complateNum) {
        this.complateNum = complateNum;
    }

    public int getComplateStatus() {
        return complateStatus;
    }

    public void setComplateStatus(int complateStatus) {
        this.complateStatus = complateStatus;
    }

    public int getDailyType() {
        return dailyType;
    }

    public void setDailyType(int dailyType) {
        this.dailyType = dailyType;
    }

    public int getIsReceiveReward() {
        return isReceiveReward;
    }

    public void setIsReceiveReward(int isReceiveReward) {
        this.isReceiveReward = isReceiveReward;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public Integer getTaskCompleteId() {
        return taskCompleteId;
    }

    public void setTaskCompleteId(Integer taskCompleteId) {
        this.taskCompleteId = taskCompleteId;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public String getTaskImage() {
        return taskImage;
    }

    public void setTaskImage(String taskImage) {
        this.taskImage = taskImage;
    }

    public String getTaskRemark() {
        return taskRemark;
    }

    public void setTaskRemark(String taskRemark) {
        this.taskRemark = taskRemark;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public List<PrizeInfoVo> getPrizeInfoVos() {
        return prizeInfoVos;
    }

    public void setPrizeInfoVos(List<PrizeInfoVo> prizeInfoVos) {
        this.prizeInfoVos = prizeInfoVos;
    }

    /**
     * Progress is appended only when limitNum is above 1. For example, title "Watch" with
     * complateNum 1 and limitNum 3 gives "Watch (1/3)", and limitNum 1 gives just "Watch".
     * StringBuilder appends a null title as "null".
     */
    public String getTaskName() {
        StringBuilder tip = new StringBuilder();
        tip.append(getTaskTitle());
        if (limitNum > 1) {
            tip.append(" (");
            tip.append(complateNum);
            tip.append("/");
            tip.append(limitNum);
            tip.append(")");
        }
        return tip.toString();
    }

    public boolean hasReceiveReward() {
        return isReceiveReward == 1;
    }

    /**
     * complateStatus 1 means complete and 2 means failed. Any other value is neither.
     */
    public boolean isTaskComplete() {
        return complateStatus == 1;
    }

    public boolean isTaskFailed() {
        return complateStatus == 2;
    }

    /**
     * True only for a completed task whose reward flag is not 1.
     */
    public boolean canReceiveTaskReward() {
        return isTaskComplete() && !hasReceiveReward();
    }

    /**
     * 是否是观看视频任务
     */
    public boolean isWatchVideoTask() {
        // Calling equals on the constant keeps a null keyId from throwing; it simply gives false.
        return TaskKey.WATCH_VIDEO.equals(getKeyId());
    }

    /**
     * 即使任务成功(complateStatus==1)也可以处理，false,默认任务成功就不处理
     */
    public boolean canProcessEvenTaskComplete() {
        // Only the collect-card, turntable and light-up keys qualify. A null keyId gives false.
        return TaskKey.COLLECT_CARD.equals(getKeyId()) || TaskKey.TURNTABLE.equals(getKeyId()) || TaskKey.LIGHT_UP_POSY.equals(getKeyId());
    }

    /**
     * 是否可以领取观看视频奖励：taskCompleteId不为空且未领取奖励
     */
    public boolean canReceiveWatchVideoReward() {
        // Unlike canReceiveTaskReward, this ignores complateStatus and looks only at whether a
        // completion id exists and the reward flag.
        return getTaskCompleteId() != null && !hasReceiveReward();
    }

    @Override
    public int compareTo(TaskListVo o) {
        // Orders by ascending sort. For example, sort 3 against sort 7 returns -4, so the first
        // task comes first.
        return this.sort - o.sort;
    }
}
