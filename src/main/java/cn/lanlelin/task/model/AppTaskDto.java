/*
 * Adds extra integer counters, an amount, two ad-watch flags and a display type to the task list
 * model.
 */
package cn.lanlelin.task.model;

public class AppTaskDto extends TaskListVo {
    public int completeNum;
    public int amount;
    public int isWatchAdverSprint;
    public int isWatchAdverCarnet;
    public int showType;
}
