/*
 * Runs an Android runtime permission request and reports the outcome to a Delegate. A request is
 * built fluently, then request() either answers at once (when the activity is missing or nothing
 * is denied) or stores itself in a static map under a fresh request code and asks the system. The
 * host Activity must forward its onRequestPermissionsResult to the static method here. That method
 * removes the pending entry and turns the grant results into success, failure or never-ask-again.
 * Pending entries stay in the map until that forward arrives.
 */
package cn.lanlelin.quicklibrary.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Description:运行时权限申请。
 * with(Activity|Fragment).setDelegate(..).permissions(..).request()；
 * 结果由 Activity 的 onRequestPermissionsResult 转给 NimPermission.onRequestPermissionsResult。
 */
public class NimPermission {

    public interface Delegate {
        //全部授权
        void doExecuteSuccess(Object object, int requestCode);

        //有权限被拒绝
        void doExecuteFail(Object object, int requestCode);

        //有权限被拒绝且不再询问
        void doExecuteFailAsNeverAskAgain(Object object, int requestCode);
    }

    //请求码在低16位内循环（FragmentActivity 的要求）
    private static final int REQUEST_CODE_BASE = 0x4E00;
    /**
     * With the modulo in nextRequestCode, the index runs 1..254 and then 0, so codes stay between
     * BASE and BASE+254, well below 0x10000.
     */
    private static final int REQUEST_CODE_RANGE = 0xFF;
    private static int requestCodeIndex = 0;
    //等待结果的请求，key 为请求码
    private static final SparseArray<NimPermission> pendingRequests = new SparseArray<>();

    // Activity 或 Fragment
    private Object object;
    private Delegate delegate;
    private String[] permissions;
    private int requestCode;

    private NimPermission(Object object) {
        this.object = object;
    }

    public static NimPermission with(Activity activity) {
        return new NimPermission(activity);
    }

    public static NimPermission with(Fragment fragment) {
        return new NimPermission(fragment);
    }

    public NimPermission setDelegate(Delegate delegate) {
        this.delegate = delegate;
        return this;
    }

    public NimPermission permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 已全部授权时直接回调成功，否则向系统申请未授权的权限
     */
    public void request() {
        Activity activity = getActivity(object);
        // A code is taken before any early exit, so even the immediate callbacks receive a
        // requestCode.
        requestCode = nextRequestCode();
        // A Fragment not attached to an Activity gives null here and is reported as a plain
        // failure.
        if (activity == null) {
            if (delegate != null) {
                delegate.doExecuteFail(object, requestCode);
            }
            return;
        }
        // Only permissions not yet granted are requested. A null permission list, or an API level
        // below M, yields no denials and therefore an immediate success.
        List<String> denied = findDeniedPermissions(activity, permissions);
        if (denied.isEmpty()) {
            if (delegate != null) {
                delegate.doExecuteSuccess(object, requestCode);
            }
            return;
        }
        // Stored before asking the system so the result can find it. The lock is needed because
        // onRequestPermissionsResult reads and removes from the same shared map.
        synchronized (pendingRequests) {
            pendingRequests.put(requestCode, this);
        }
        // Fragment 也经宿主 Activity 申请，结果统一走 Activity 的 onRequestPermissionsResult
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
    }

    /**
     * 在 Activity.onRequestPermissionsResult 中调用
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        NimPermission request;
        synchronized (pendingRequests) {
            request = pendingRequests.get(requestCode);
            // Removed on lookup, so a repeated or late delivery for the same code is ignored.
            pendingRequests.remove(requestCode);
        }
        if (request == null) {
            return;
        }
        request.dealResult(activity, permissions, grantResults);
    }

    private void dealResult(Activity activity, String[] permissions, int[] grantResults) {
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result is treated as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (delegate == null) {
            return;
        }
        // 申请被中断时 permissions 为空，按失败处理
        if (permissions.length > 0 && denied.isEmpty()) {
            delegate.doExecuteSuccess(object, requestCode);
            return;
        }
        for (String permission : denied) {
            // If any denied permission no longer shows a rationale, the whole request is reported
            // as never-ask-again, even when other permissions were merely denied.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                delegate.doExecuteFailAsNeverAskAgain(object, requestCode);
                return;
            }
        }
        delegate.doExecuteFail(object, requestCode);
    }

    private static List<String> findDeniedPermissions(Activity activity, String... permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return denied;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        }
        return null;
    }

    private static synchronized int nextRequestCode() {
        // Example: the first call moves the index from 0 to 1 and returns BASE+1. After BASE+254,
        // the next call wraps the index to 0 and returns BASE.
        requestCodeIndex = (requestCodeIndex + 1) % REQUEST_CODE_RANGE;
        return REQUEST_CODE_BASE + requestCodeIndex;
    }
}
