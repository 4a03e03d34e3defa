/*
 * Produces a stable device ID. The first call hashes ANDROID_ID, or a random UUID when that is
 * empty, together with the package name into an MD5 string and stores it with SPUtil; later calls
 * return the stored value. A 15-digit numeric string is derived from that ID.
 */
package cn.lanlelin.quicklibrary.util.system;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import cn.lanlelin.quicklibrary.util.SignUtil;
import cn.lanlelin.quicklibrary.util.rapid.SPUtil;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils {

    private static final String KEY_DEVICE_UNIQUE_ID = "quicklibrary.deviceUniqueId";

    private DeviceUtils() {
    }

    /**
     * 设备唯一ID（32位md5），由 ANDROID_ID 生成，取不到时用随机 UUID；首次生成后保存，之后不变
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceUniqueId(Context context) {
        String deviceId = SPUtil.getData(context, KEY_DEVICE_UNIQUE_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString();
        }
        // Appending the package name makes the hash differ between packages on the same device.
        deviceId = SignUtil.getMD5Code(androidId + context.getPackageName());
        SPUtil.setData(context, KEY_DEVICE_UNIQUE_ID, deviceId);
        return deviceId;
    }

    /**
     * 模拟的 15 位 IMEI（系统不再允许读取 IMEI），由设备唯一ID 转成数字，同一设备不变
     */
    public static String getSimulationImei(Context context) {
        String deviceId = getDeviceUniqueId(context);
        StringBuilder imei = new StringBuilder();
        for (int i = 0; i < deviceId.length() && imei.length() < 15; i++) {
            // Each hex character becomes its value mod 10, so 'a' (10) gives 0 and 'f' (15) gives
            // 5, while digits stay as they are.
            imei.append(Character.digit(deviceId.charAt(i), 16) % 10);
        }
        return imei.toString();
    }
}
