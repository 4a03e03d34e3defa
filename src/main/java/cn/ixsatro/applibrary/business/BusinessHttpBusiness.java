/*
 * Static request wrappers for business endpoints under the mapi base, built with the
 * BaseHttpBusiness request builder. The global info call forwards its listener unchanged. The two
 * invite video calls send the user fields from BusinessUtil.setUserParam with the header map from
 * getSignHeaderMap, and on success they update local state: a user flag after the watch-video
 * task, and the cached BusinessGlobalInfoDto after a report. Errors from those two calls are
 * ignored.
 */
package cn.ixsatro.applibrary.business;

import android.content.Context;

import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.BusinessGlobalInfoDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.data.bean.ResultVo;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.UserUtil;

import com.google.gson.reflect.TypeToken;

/**
 * 业务接口：业务全局配置（资源位、H5地址、邀请设置、版本信息）和受邀用户看视频任务
 */
public class BusinessHttpBusiness extends BaseHttpBusiness {

    /**
     * Endpoint names are appended directly to this base, so it must keep its trailing slash.
     */
    private static final String HTTP_ADDRESS = "https://api.example/mapi/";

    /**
     * 获取业务全局配置
     * The caller caches the result.
     */
    public static void requestBusinessGlobalInfo(Context context, ResponseInterface listener) {
        // The body is the shared empty parameter string, and the listener receives the parsed
        // BusinessGlobalInfoDto as it is.
        getHttpRequestBuilder(context,
                HTTP_ADDRESS + "business/get_global_info", new TypeToken<AppResponseDto<BusinessGlobalInfoDto>>() {
                }, listener)
                .setParama(ParameterDto.getParamEmptyString())
                .post();
    }

    /**
     * 受邀用户完成看视频任务
     * Sent after a video closes until it succeeds once; the local flag then stops further calls.
     */
    public static void doWatchVideoTask(final Context context) {
        // The DTO starts empty, so only the fields filled by setUserParam carry data.
        ParamDataDto paramDataDto = new ParamDataDto();
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        getHttpRequestBuilder(context,
                HTTP_ADDRESS + "invite/do_watch_video_task", new TypeToken<AppResponseDto<ResultVo>>() {
                }, new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        // The flag is set only on success; a failed call leaves it unchanged.
                        UserUtil.setDoInvitedWatchVideoTask(context, true);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                })
                .addMapHeader(getSignHeaderMap(context))
                .setParama(parameterDto.toString())
                .post();
    }

    /**
     * 上报邀请任务：受邀用户看完一个视频广告
     * On success the cached invite setting counts the video, so needReport turns false once the
     * activation target is reached.
     */
    public static void requestReportInviteTaskWatchVideo(final Context context) {
        ParamDataDto paramDataDto = new ParamDataDto();
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        BusinessUtil.setUserParam(paramDataDto);
        getHttpRequestBuilder(context,
                HTTP_ADDRESS + "invite/report_watch_video", new TypeToken<AppResponseDto<ResultVo>>() {
                }, new ResponseInterface() {
                    @Override
                    public void onSuccessResponse(Object response) {
                        // Updates the cached copy in place and saves it back; nothing happens if
                        // no global info or invite setting is cached yet.
                        BusinessGlobalInfoDto businessGlobalInfoDto = CacheHelper.getInstance().getBusinessGlobalInfoDto();
                        if (businessGlobalInfoDto == null || businessGlobalInfoDto.getInviteFriendSettingVo() == null) {
                            return;
                        }
                        businessGlobalInfoDto.getInviteFriendSettingVo().doWatchVideoAdReport();
                        CacheHelper.getInstance().saveBusinessGlobalInfoDto(businessGlobalInfoDto);
                    }

                    @Override
                    public void onErrorResponse(ResponseBean responseBean) {

                    }
                })
                .addMapHeader(getSignHeaderMap(context))
                .setParama(parameterDto.toString())
                .post();
    }
}
