/*
 * Posts the fragment and large-withdrawal requests. Each one builds a ParamDataDto with user
 * fields from BusinessUtil.setUserParam, wraps it in a ParameterDto whose string form becomes the
 * body, and passes a TypeToken for the expected AppResponseDto payload to the inherited builder.
 * No request here adds a sign header or changes the priority-cache setting. Results come back only
 * through the caller's ResponseInterface, and nothing is stored between calls.
 */
package cn.lanlelin.luckmoney.probability.util;

import android.content.Context;

import cn.lanlelin.luckmoney.probability.dto.DebrisConfigDto;
import cn.lanlelin.luckmoney.probability.dto.DebrisDrawCountDto;
import cn.lanlelin.luckmoney.probability.dto.DebrisPrizeInfo;
import cn.lanlelin.luckmoney.probability.dto.PlayLargeAmountWithdrawal;
import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParamDataDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;
import cn.ixsatro.applibrary.util.BusinessUtil;
import cn.ixsatro.applibrary.util.CacheHelper;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * @describe 碎片、提现车概率玩法
 */


public class ProbabilityHttpBusiness extends BaseHttpBusiness {
    /**
     * Every endpoint below is this base followed by a relative path.
     */
    private static final String HTTP_ADDRESS = "https://api.example/";

    /**
     * 获取碎片配置
     * @param context
     * @param responseInterface
     */
    public static void requestDebrisConfig(Context context, ResponseInterface responseInterface) {
        TypeToken<AppResponseDto<DebrisConfigDto>> typeToken = new TypeToken<AppResponseDto<DebrisConfigDto>>() {};
        ParamDataDto paramDataDto = new ParamDataDto();
        BusinessUtil.setUserParam(paramDataDto);
        // Assigned after setUserParam, so this cached user name is what gets sent even if
        // setUserParam also fills name.
        paramDataDto.name = CacheHelper.getInstance().getUserName();
        // Always sends draw type 1, the same value requestDebrisDraw uses when isExtraDraw is
        // false.
        paramDataDto.drawType = 1;
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        getHttpRequestBuilder(context, HTTP_ADDRESS + "probability/get_config", typeToken, responseInterface)
                .setParama(parameterDto.toString())
                .post();
    }

    /**
     * 抽碎片奖励
     * @param context
     * @param isExtraDraw
     * @param responseInterface
     */
    public static void requestDebrisDraw(Context context, boolean isExtraDraw, ResponseInterface responseInterface) {
        TypeToken<AppResponseDto<List<DebrisPrizeInfo>>> typeToken = new TypeToken<AppResponseDto<List<DebrisPrizeInfo>>>() {};
        ParamDataDto paramDataDto = new ParamDataDto();
        BusinessUtil.setUserParam(paramDataDto);
        paramDataDto.name = CacheHelper.getInstance().getUserName();
        // An extra draw sends drawType 2 and any other draw sends 1; the response is decoded as a
        // list of DebrisPrizeInfo.
        if (isExtraDraw) {
            paramDataDto.drawType = 2;
        } else {
            paramDataDto.drawType = 1;
        }
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        getHttpRequestBuilder(context, HTTP_ADDRESS + "probability/draw", typeToken, responseInterface)
                .setParama(parameterDto.toString())
                .post();
    }
    /**
     * 抽奖次数增加
     * @param context
     * @param responseInterface
     */
    public static void requestIncreaseLotteryTimes(Context context, ResponseInterface responseInterface) {
        // Posts the user fields as the other requests do. The count is decoded as
        // DebrisDrawCountDto.
        ParamDataDto paramDataDto = new ParamDataDto();
        BusinessUtil.setUserParam(paramDataDto);
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        getHttpRequestBuilder(context, HTTP_ADDRESS + "probability/get_draw_count",
                new TypeToken<AppResponseDto<DebrisDrawCountDto>>() {}, responseInterface)
                .setParama(parameterDto.toString())
                .post();
    }

    /**
     * 获取大额提现兑换列表
     * @param context
     * @param responseInterface
     */
    public static void requestLargeDraw(Context context, ResponseInterface responseInterface) {
        // CashPackageDialog reads at most the first two entries of this list.
        TypeToken<AppResponseDto<List<PlayLargeAmountWithdrawal>>> typeToken = new TypeToken<AppResponseDto<List<PlayLargeAmountWithdrawal>>>() {};
        ParamDataDto paramDataDto = new ParamDataDto();
        BusinessUtil.setUserParam(paramDataDto);
        ParameterDto parameterDto = new ParameterDto(paramDataDto);
        // Carries only the user fields, with no name or drawType.
        getHttpRequestBuilder(context, HTTP_ADDRESS + "large_draw/list", typeToken, responseInterface)
                .setParama(parameterDto.toString())
                .post();
    }
}
