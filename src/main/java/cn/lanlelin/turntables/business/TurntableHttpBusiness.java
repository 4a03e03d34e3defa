/*
 * Sends the turntable activity's HTTP requests: each static method joins the shared base address
 * with an endpoint name and gives the request builder a Gson TypeToken for the expected
 * AppResponseDto payload. The parsed result or failure goes to the caller's ResponseInterface. The
 * methods share no state apart from the constant address and can be called in any order. Only draw
 * attaches a request body, and only getRewardList uses GET instead of POST.
 */
package cn.lanlelin.turntables.business;

import android.content.Context;

import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.turntables.data.DrawCountDto;
import cn.lanlelin.turntables.data.ProbabilityPrizeInfo;
import cn.lanlelin.turntables.data.TurntableConfigInfoDto;
import cn.lanlelin.turntables.data.TurntableRewardDto;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.util.BusinessUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class TurntableHttpBusiness extends BaseHttpBusiness {
    /**
     * Endpoint names are appended directly to this base, so the trailing slash must stay.
     */
    private final static String HTTP_ADDRESS = "https://api.service.example/turntable/";

    /**
     * 查询转盘活动配置接口
     */
    public static void getTurntableConfig(Context context, ResponseInterface delegate) {
        // The anonymous TypeToken subclass keeps the full generic type, AppResponseDto of
        // TurntableConfigInfoDto, which erasure would otherwise lose when the response is parsed.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "get_turntable_config", new TypeToken<AppResponseDto<TurntableConfigInfoDto>>() {
        }, delegate)
                .post();
    }
    public static void getDrawCount(Context context, ResponseInterface delegate) {
        getHttpRequestBuilder(context, HTTP_ADDRESS + "get_draw_count", new TypeToken<AppResponseDto<DrawCountDto>>() {
        }, delegate)
                .post();
    }
    public static void draw(Context context, ResponseInterface delegate) {
        // The user parameters are filled by BusinessUtil, then wrapped in a ParameterDto and sent
        // as its string form; the reply is parsed as a list of prize entries.
        ParamDataDto paramDataDto = new ParamDataDto();
        BusinessUtil.setUserParam(paramDataDto);
        getHttpRequestBuilder(context, HTTP_ADDRESS + "draw",
                new TypeToken<AppResponseDto<List<ProbabilityPrizeInfo>>>() {
                }, delegate)
                .setParama(new ParameterDto(paramDataDto).toString())
                .post();
    }
    public static void getRewardList(Context context, ResponseInterface delegate) {
        // This is the only request here sent as GET.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "reward_list", new TypeToken<AppResponseDto<List<TurntableRewardDto>>>() {
        }, delegate)
                .get();
    }


}
