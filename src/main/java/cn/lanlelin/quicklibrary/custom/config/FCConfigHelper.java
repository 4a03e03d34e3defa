/*
 * Lazily built, process-wide holder of service base addresses parsed from the string
 * LibKit.getUrlMapStr returns, plus a mutable set of allowed domains. The constructor runs once,
 * inside getInstance, and fills each address field from a matching key; a field whose key never
 * appears stays null. getHttpPrefixUrl completes scheme-relative links with the parsed host
 * address's scheme. putWhiteDomain and isWhiteDomain share one domain-keyed map, so a lookup
 * succeeds for any address on a domain registered earlier.
 */
package cn.lanlelin.quicklibrary.custom.config;

import android.text.TextUtils;

import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.format.StringUtils;
import cn.lanlelin.quicklibrary.util.rapid.NetUtils;

import java.util.HashMap;
import java.util.Map;

public class FCConfigHelper {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a reference
     * before the constructor's field writes are visible.
     */
    private static volatile FCConfigHelper instance;
    private String hostUrl;
    private String apiGateway;
    private String organizationApi;
    private String crmApi;
    private String emallApi;
    private String mallUrl;
    private String mddUrl;
    private String mddPayUrl;
    private String orderUrl;
    private String customOrderUrl;
    private String embedUrl;
    private String corpsiteUrl;
    private String qiniuImgUrl;
    private String aliyunOssUrl;
    private String webAppUrl; //WEB APP URL
    private String fcWwwUrl; //FC WWW URL
    private String fileApiHost;
    private String esshopUrl;  // esshopUrl
    private String mAppUrl; //WEB APP URL
    private String mFcmallUrl;

    private String prefixSystemMsg = "00000000";
    private String prefixFile = "file://";
    private String prefixMipmap = "mipmap://";

    private String fcCustomerService = "aae5180dda86e6119844d625d73ad159"; //FC 客户服务员,
    private Map<String, String> whiteDomainsMap;

    private FCConfigHelper() {
        String hostUrlMap = LibKit.getUrlMapStr();
        hostUrlMap = StringUtils.replaceBlank(hostUrlMap);
        // After replaceBlank, the square brackets are stripped so that a list such as "[A:x,B:y]"
        // becomes "A:x,B:y" and splits cleanly on commas.
        hostUrlMap = hostUrlMap.replace("[", "");
        hostUrlMap = hostUrlMap.replace("]", "");

        String[] urlList = hostUrlMap.split(",");
        for (String url : urlList) {
            // The value is everything after the first colon, so in "HOST_URL_VALUE:https:..." the
            // key's colon is cut off while the colon after the scheme stays in the value; an entry
            // with no colon gets indexOf -1 and is kept whole.
            String urlValue = url.substring(url.indexOf(":") + 1, url.length());
            // Keys are tested by prefix in this order; a repeated key overwrites the earlier
            // value, and entries matching no key are ignored.
            if (url.startsWith("HOST_URL_VALUE:")) {
                hostUrl = urlValue;
            } else if (url.startsWith("API_GATEWAY_VALUE:")) {
                apiGateway = urlValue;
            } else if (url.startsWith("ORGANIZATION_API_VALUE:")) {
                organizationApi = urlValue;
            } else if (url.startsWith("CRM_API_VALUE:")) {
                crmApi = urlValue;
            } else if (url.startsWith("EMALL_API_VALUE:")) {
                emallApi = urlValue;
            } else if (url.startsWith("MALL_API_VALUE:")) {
                mallUrl = urlValue;
            } else if (url.startsWith("MDD_API_VALUE:")) {
                mddUrl = urlValue;
            } else if (url.startsWith("MDD_PAY_URL_VALUE:")) {
                mddPayUrl = urlValue;
            } else if (url.startsWith("ORDER_API_VALUE:")) {
                orderUrl = urlValue;
            }else if (url.startsWith("CUSTOM_ORDER_URL:")) {
                customOrderUrl = urlValue;
            }else if (url.startsWith("EMBED_URL_VALUE:")) {
                embedUrl = urlValue;
            }  else if (url.startsWith("CORPSITE_URL_VALUE:")) {
                corpsiteUrl = urlValue;
            } else if (url.startsWith("QINIU_DOMAIN_VALUE:")) {
                qiniuImgUrl = urlValue;
            } else if (url.startsWith("ALIYUN_OSS_URL")) {
                aliyunOssUrl = urlValue;
            } else if (url.startsWith("WEB_APP_URL:")) {
                webAppUrl = urlValue;
            } else if (url.startsWith("WWW_FC_URL:")) {
                fcWwwUrl = urlValue;
            } else if (url.startsWith("FC_FILE_URL:")) {
                fileApiHost = urlValue;
            } else if (url.startsWith("ESSHOP_API_VALUE:")) {
                esshopUrl = urlValue;
            }else if (url.startsWith("M_APP_URL:")) {
                mAppUrl = urlValue;
            }else if (url.startsWith("FCMALL_URL:")) {
                mFcmallUrl = urlValue;
            }
        }
        // The map starts empty whenever the singleton is built; entries come only from
        // putWhiteDomain.
        whiteDomainsMap  = new HashMap<String, String>();
    }


    /**
     * Returns the one shared instance, building it under the class lock on first use; the second
     * null check stops two threads that both saw null from each building one.
     */
    public static FCConfigHelper getInstance() {
        if (instance == null) {
            synchronized (FCConfigHelper.class) {
                if (instance == null) {
                    instance = new FCConfigHelper();
                }
            }
        }
        return instance;
    }

    //处理链接地址,非//开头则照原样,如果是//开头则按hostUrl的协议补全
    public String getHttpPrefixUrl(String url) {
        String newUrl = "";
        if (TextUtils.isEmpty(url)) {
            newUrl = url;
        } else {
            if (url.startsWith("//")) {
                if (hostUrl.startsWith("https://")) {
                    newUrl = "https:" + url;
                } else {
                    newUrl = "http:" + url;
                }
            } else {
                newUrl = url;
            }
        }
        return newUrl;
    }

    public void putWhiteDomain(String url){
        // Keyed by the domain NetUtils extracts, so registering a second address on the same
        // domain replaces the stored address while the domain stays allowed.
        whiteDomainsMap.put(NetUtils.getDomainForUrl(url), url);
    }

    public boolean isWhiteDomain(String url) {
        boolean result = false;
        // Only the domain is compared, so any path on a registered domain passes.
        if (whiteDomainsMap.containsKey(NetUtils.getDomainForUrl(url)))
            result = true;
        return result;
    }

    public String getFcDomain(){
        // Goes through getInstance, which returns this same object once it has been built.
        return NetUtils.getDomainForUrl(getInstance().getHostUrl());
    }

    public String getApiGateway() {
        return apiGateway;
    }

    public String getPrefixSystemMsg() {
        return prefixSystemMsg;
    }

    public String getPrefixFile() {
        return prefixFile;
    }

    public String getMddUrl() {
        return mddUrl;
    }

    public String getPrefixMipmap() {
        return prefixMipmap;
    }

    public String getOrderUrl() {
        return orderUrl;
    }

    public String getFcCustomerService() {
        return fcCustomerService;
    }

    public String getQiniuImgUrl() {
        return qiniuImgUrl;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getOrganizationApi() {
        return organizationApi;
    }

    public String getCrmApi() {
        return crmApi;
    }

    public String getEmallApi() {
        return emallApi;
    }

    public String getEmbedUrl() {
        return embedUrl;
    }

    public String getCorpsiteUrl() {
        return corpsiteUrl;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public String getWebAppUrl() {
        return webAppUrl;
    }

    public String getFcWwwUrl() {
        return fcWwwUrl;
    }

    public String getFileApiHost() {
        return fileApiHost;
    }

    public String getAliyunOssUrl() {
        return aliyunOssUrl;
    }

    public String getEsshopUrl() {
        return esshopUrl;
    }

    public String getMddPayUrl(){return mddPayUrl;}

    public String getAppUrl(){return mAppUrl;}

    public String getCustomOrderUrl(){return customOrderUrl;}

    public String getFcmallUrl(){return mFcmallUrl;}
}
