/*
 * Builds JSON request bodies with GsonUtils; data holds the payload, usually an
 * AdunionParamDataDto, and the static helpers turn the wrapper, the data object or a map into a
 * string.
 */
package cn.lanlelin.adunion.data;

import cn.lanlelin.quicklibrary.custom.bean.BaseModel;
import cn.lanlelin.quicklibrary.util.rapid.GsonUtils;

import java.util.Map;

public class AdunionParameterDto extends BaseModel {

    public Object data;

    public static AdunionParameterDto getParamDto() {
        return new AdunionParameterDto();
    }

    public static String getParamString() {
        // Serializes a new wrapper whose data is null.
        return GsonUtils.toJson(getParamDto(), AdunionParameterDto.class);
    }

    public static String getParamString(AdunionParameterDto paramDto) {
        return GsonUtils.toJson(paramDto, AdunionParameterDto.class);
    }

    public static String getDataString(AdunionParamDataDto dataDto) {
        return GsonUtils.toJson(dataDto, AdunionParamDataDto.class);
    }

    /**
     * A raw Map is serialized as a generic Map, so its contents are written without type
     * information.
     */
    public static String getMapString(Map paramMap){
        return GsonUtils.toJson(paramMap, Map.class);
    }

    public static String getPageParam(int pageNum) {
        AdunionParameterDto parameterDto = new AdunionParameterDto();
        return GsonUtils.toJson(parameterDto,AdunionParameterDto.class);
    }

    public static String getParamEmptyString() {
        // A literal empty JSON object, built without Gson.
        return "{}";
    }

    public AdunionParameterDto() {

    }

    /**
     * Wraps an AdunionParamDataDto as the payload of the request body.
     */
    public AdunionParameterDto(AdunionParamDataDto paramDataDto) {
        this.data = paramDataDto;
    }
}
