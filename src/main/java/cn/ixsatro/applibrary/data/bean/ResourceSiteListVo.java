/*
 * Describes one configured resource slot (picture, title, open type, target URL and optional
 * display window) and carries its own behaviour. isCurrentTime decides from the server time
 * whether the entry should show, and onClick routes a tap by openType to a native screen, the
 * in-app web view or the system browser; for native screens h5Url holds an AppScheme host rather
 * than a web address.
 */
package cn.ixsatro.applibrary.data.bean;

import android.content.Context;
import android.text.TextUtils;

import cn.lanlelin.invitefriends.ui.activity.InviteFriendsActivity;
import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.TimeUtil;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.quicklibrary.util.system.TimeManager;
import cn.lanlelin.truntables.ui.activity.TurntableActivity;
import cn.ixsatro.applibrary.data.constant.AppScheme;
import cn.ixsatro.applibrary.data.constant.OpenType;
import cn.brivirix.web.WebUtil;

public class ResourceSiteListVo extends BaseModel {
    private String id;
    private int adSiteId;
    private String pic;
    private int openType;
    private String h5Url;
    private String startTime;
    private String endTime;
    private String title;
    /**
     * 是否独立一行展示
     */
    public boolean isSingeOne;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAdSiteId() {
        return adSiteId;
    }

    public void setAdSiteId(int adSiteId) {
        this.adSiteId = adSiteId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //执行点击事件
    public void onClick(Context context) {
        // openType picks the target; any value other than the three OpenType constants shows a
        // toast asking the user to upgrade, so a new type needs a new case here.
        switch (openType) {
            case OpenType.APP_ORIGINAL://应用内原生页面
                processOpenAppOriginalPage(context);
                break;
            case OpenType.INTERNAL_BROWSER://应用内原webview
                WebUtil.startWeb(context, h5Url);
                break;
            case OpenType.EXTERNAL_BROWSER://跳系统浏览器
                AppUtils.openSystemBrowse(context, h5Url);
                break;
            default:
                ToastShow.showMsg("该版本暂不支持，请升级哦");
        }
    }

    /**
     * 是否显示在当前的时间
     */
    public boolean isCurrentTime() {
        // With neither bound set the entry always shows; otherwise both strings go through
        // TimeUtil.getTime and the server time from TimeManager must fall within the range,
        // inclusive at both ends.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            return true;
        }
        long startTime = TimeUtil.getTime(this.startTime);
        long endTime = TimeUtil.getTime(this.endTime);

        long currentTime = TimeManager.getInstance().getServiceTime();
        return currentTime >= startTime && currentTime <= endTime;
    }

    //处理跳转应用内部原来页面逻辑
    private void processOpenAppOriginalPage(Context context) {
        // Switching on a null String throws NullPointerException, so TextUtils.isEmpty guards both
        // null and empty and the method just returns.
        if (TextUtils.isEmpty(h5Url)) {
            return;
        }
        // h5Url is compared with AppScheme host constants; an unmatched value falls through the
        // switch and nothing opens, with no toast.
        switch (h5Url) {
            case AppScheme.HOST_FUNCTION_INVITE_FRIEND://分享邀请好友
                InviteFriendsActivity.start(context);
                break;
            case AppScheme.HOST_GAME_TURNTABLE://游戏大转盘
                TurntableActivity.start(context);
                break;
        }
    }
}
