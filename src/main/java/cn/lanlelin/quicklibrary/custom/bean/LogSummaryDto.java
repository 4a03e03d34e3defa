/*
 * Mutable bean for one group of identical error logs: contentMd5 identifies the group and counts
 * holds its size. Every field is a String, counts and the time fields included, so readers parse
 * them themselves. BaseModel.toString turns the bean into JSON.
 */
package cn.lanlelin.quicklibrary.custom.bean;

/**
 * 错误日志汇总（按 contentMd5 分组）
 */
public class LogSummaryDto extends BaseModel {

    private String appVersion;
    /**
     * Stored as text; this class enforces no time format.
     */
    private String occurTime;
    private String errType;
    private String errorMsg;
    private String currentPageName;
    private String releaseTime;
    //同一内容的条数
    private String counts;
    private String contentMd5;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }

    public String getErrType() {
        return errType;
    }

    public void setErrType(String errType) {
        this.errType = errType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getCurrentPageName() {
        return currentPageName;
    }

    public void setCurrentPageName(String currentPageName) {
        this.currentPageName = currentPageName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getCounts() {
        return counts;
    }

    /**
     * No check that the value is numeric; a blank or non-number string is stored as given.
     */
    public void setCounts(String counts) {
        this.counts = counts;
    }

    public String getContentMd5() {
        return contentMd5;
    }

    public void setContentMd5(String contentMd5) {
        this.contentMd5 = contentMd5;
    }
}
