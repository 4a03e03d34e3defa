/*
 * Holds the result of completing a single task. It carries an amount as BigDecimal, a reward flag,
 * a prize key, a status code, a completion id and a list of reward entries.
 */
package cn.lanlelin.task.model;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;

import java.math.BigDecimal;
import java.util.List;

/**
 * 任务单独完成返回
 */
public class TaskReturnBean extends BaseModel {
    private BigDecimal amount;

    private int isReceiveReward;

    private String prizeKey;

    private int status;

    /**
     * A primitive int, so an absent value reads as 0 rather than null, unlike the Integer id in
     * TaskListVo.
     */
    private int taskCompleteId;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public int getIsReceiveReward() {
        return isReceiveReward;
    }

    public void setIsReceiveReward(int isReceiveReward) {
        this.isReceiveReward = isReceiveReward;
    }

    public String getPrizeKey() {
        return prizeKey;
    }

    public void setPrizeKey(String prizeKey) {
        this.prizeKey = prizeKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTaskCompleteId() {
        return taskCompleteId;
    }

    public void setTaskCompleteId(int taskCompleteId) {
        this.taskCompleteId = taskCompleteId;
    }

    /**
     * Public with no accessors, so it is accessed directly, and it is null until assigned.
     */
    public List<TaskRewardDto> taskRewardList;
}
