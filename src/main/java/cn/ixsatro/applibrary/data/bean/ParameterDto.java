/*
 * Wraps request parameters for JSON bodies: the constructors put a ParamDataDto in data and paging
 * info in pageQueryReq. The static helpers and toString serialize through GsonUtils, from an empty
 * instance, a supplied one, a bare ParamDataDto, a Map, or a page request with a fixed page size.
 */
package cn.ixsatro.applibrary.data.bean;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;

import java.util.Map;

public class ParameterDto extends BaseModel{

    public Object data;
    /**分页数据*/
    public PageBean pageQueryReq;

    public ParameterDto(ParamDataDto paramDataDto) {
        this.data=paramDataDto;
    }

    public ParameterDto(PageBean pageBean) {
        pageQueryReq=pageBean;
    }

    public ParameterDto(ParamDataDto paramDataDto,PageBean pageBean) {
        data=paramDataDto;
        pageQueryReq=pageBean;
    }

    public ParameterDto() {
    }

    public static ParameterDto getParamDto(){
        return new ParameterDto();
    }

    public static String getParamString(){
        return GsonUtils.toJson(getParamDto(),ParameterDto.class);
    }

    /**
     * Returns the literal "{}" without building or serializing an object.
     */
    public static String getParamEmptyString(){
        return "{}";
    }
    public static String getParamString(ParameterDto parameterDto){
        return GsonUtils.toJson(parameterDto,ParameterDto.class);
    }

    public static String getDataString(ParamDataDto data){
        return GsonUtils.toJson(data,ParamDataDto.class);
    }

    public static  String getMapString(Map map){
        return GsonUtils.toJson(map,Map.class);
    }

    /**
     * Page size is always 10 and data stays null, so getPageParam(3) serializes a ParameterDto
     * whose pageQueryReq has page 3 and pageSize 10.
     */
    public static  String getPageParam(int page){
        ParameterDto parameterDto=new ParameterDto();
        parameterDto.pageQueryReq=new PageBean();
        parameterDto.pageQueryReq.page=page;
        parameterDto.pageQueryReq.pageSize=10;
        return GsonUtils.toJson(parameterDto,ParameterDto.class);
    }

    @Override
    public String toString() {
        // Falls back to "{}" when serialization yields a null or empty string or throws, so
        // callers always get a non-null string.
        try {
          String paramJson=GsonUtils.toJson(this,ParameterDto.class);
          if(!TextUtils.isEmpty(paramJson)){
              return paramJson;
          }
           return "{}";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "{}";
    }
}
