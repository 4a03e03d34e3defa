/*
 * Issues the invite-friends POST requests, one static method per endpoint. Each one builds a
 * request through the inherited builder from a shared base path, an empty parameter set and a Gson
 * type token that fixes the response shape the listener receives.
 */
package cn.lanlelin.invitefriends.util;

import android.content.Context;

import cn.lanlelin.invitefriends.data.InviterCashRspDto;
import cn.lanlelin.invitefriends.data.InviterRecordDto;
import cn.lanlelin.quicklibrary.business.BaseHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.bean.ParameterDto;

import com.google.gson.reflect.TypeToken;

public class InviteHttpBusiness extends BaseHttpBusiness {

    /**
     * Each endpoint name is appended straight to this prefix, so the prefix must keep its trailing
     * slash.
     */
    private static final String HTTP_ADDRESS = "https://api.example/invited_cash/";

    /**
     * 获取现金红包邀请列表
     *
     * @param context
     * @param listener
     */
    public static void getCashList(Context context, ResponseInterface listener) {
        // The anonymous TypeToken subclass keeps the generic type
        // AppResponseDto<InviterCashRspDto> available at runtime so the reply can be parsed into
        // it.
        getHttpRequestBuilder(context,
                HTTP_ADDRESS + "get_cash_list", new TypeToken<AppResponseDto<InviterCashRspDto>>() {
                }, listener)
                .setParama(ParameterDto.getParamEmptyString())
                .post();
    }

    /**
     * 获取邀请列表
     *
     * @param context
     * @param listener
     */
    public static void getInviteList(Context context, ResponseInterface listener) {
        // Same request shape as the cash list, but the reply is parsed as
        // AppResponseDto<InviterRecordDto>.
        getHttpRequestBuilder(context,
                HTTP_ADDRESS + "get_invite_list", new TypeToken<AppResponseDto<InviterRecordDto>>() {
                }, listener)
                .setParama(ParameterDto.getParamEmptyString())
                .post();
    }
}
