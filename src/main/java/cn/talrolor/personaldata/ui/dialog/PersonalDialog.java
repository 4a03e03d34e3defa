package cn.talrolor.personaldata.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.talrolor.personaldata.ui.activity.WechatLoginActivity;
import cn.lanlelin.quicklibrary.util.rapid.AppUtils;
import cn.lanlelin.quicklibrary.util.rapid.ToastShow;
import cn.lanlelin.version_update.business.VersionUpdateBusiness;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.UserDto;
import cn.ixsatro.applibrary.data.event.BaseEvent;
import cn.ixsatro.applibrary.data.event.UserUIEvent;
import cn.ixsatro.applibrary.data.event.WechatBindEvent;
import cn.ixsatro.applibrary.init.HuiduAppKit;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;
import cn.ixsatro.applibrary.util.CacheHelper;
import cn.ixsatro.applibrary.util.ConfigUtils;
import cn.ixsatro.applibrary.util.image.GlideUtils;
import cn.brivirix.web.WebUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalDialog extends BaseDialog {

    public PersonalDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog_20);
    }

    ImageView iv_head;
    TextView tv_name, tv_id, tv_bind, tv_cash_data, tv_coins_data;
    TextView tv_version;

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_personal_data;
    }

    @Override
    protected void initDialogWindow(Window window) {
        // Shown as a full-width panel pinned to the bottom, sized to its content.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_id = findViewById(R.id.tv_id);
        tv_bind = findViewById(R.id.tv_bind);
        tv_bind.setOnClickListener(this);

        tv_cash_data = findViewById(R.id.tv_cash_data);
        tv_coins_data = findViewById(R.id.tv_coins_data);

        findViewById(R.id.cl_agreement).setOnClickListener(this);
        findViewById(R.id.cl_privite).setOnClickListener(this);
        findViewById(R.id.cl_contact_us).setOnClickListener(this);
        findViewById(R.id.cl_about_us).setOnClickListener(this);

        findViewById(R.id.iv_withdraw).setOnClickListener(this);
        tv_version = findViewById(R.id.tv_version);

    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDismiss. EventBus throws if the same subscriber
        // registers twice, so this pairing must hold. Because the subscription is sticky, an event
        // posted before opening is delivered right after this call.
        EventBus.getDefault().register(this);
        tv_version.setText("V" + AppUtils.getVersionName(mContext));
        setUserData();

    }

    /**
     * Returns early if no user is cached, leaving the views with their layout defaults.
     */
    private void setUserData() {
        UserDto user = CacheHelper.getInstance().getUserDto();
        if (user == null) {
            return;
        }
        GlideUtils.loadHead(mContext, user.getHeadAvatar(), iv_head);
        tv_name.setText(user.getNickname());
        tv_id.setText("ID" + user.getAccountCode());
        if (user.hasBindWeChat()) {
            tv_bind.setText("已绑定");
        } else {
            tv_bind.setText("绑定微信");
        }

        tv_cash_data.setText(user.cashBalance);
        // Converted to text so a numeric value is not passed to the setText(int) resource-id
        // overload.
        tv_coins_data.setText(String.valueOf(user.gameCoin));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.cl_agreement) {
            WebUtil.startWeb(mContext, ConfigUtils.getAppAgreementUrl());
        } else if (id == R.id.cl_privite) {
            WebUtil.startWeb(mContext, ConfigUtils.getAppPrivateUrl());
        } else if (id == R.id.cl_contact_us) {
            WebUtil.startWeb(mContext, ConfigUtils.getUrl("contact_customer"));
        } else if (id == R.id.cl_about_us) {
            // About-us performs a version check, with the owner activity as host.
            VersionUpdateBusiness.checkVersion(getOwnerActivity(), true);
        } else if (id == R.id.iv_withdraw) {
            // The dialog closes once withdrawal starts.
            HuiduAppKit.withdrawCash(getOwnerActivity());
            dismiss();
        } else if (id == R.id.tv_bind) {
            // Reads the cache again on each tap, because the bind state can change while the
            // dialog is open.
            UserDto user = CacheHelper.getInstance().getUserDto();
            if (user == null) {
                return;
            }
            if (user.hasBindWeChat()) {
                ToastShow.showMsg("已绑定");
            } else {
                WechatLoginActivity.start(getOwnerActivity());
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both event types trigger a full refresh from the cache. The main thread mode is needed
     * because this touches views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent baseEvent) {
        if (baseEvent instanceof UserUIEvent) {
            setUserData();
        } else if (baseEvent instanceof WechatBindEvent) {
            setUserData();
        }
    }
}
