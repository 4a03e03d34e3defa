/*
 * Full-screen dialog that shows the invite rule text in a scrollable TextView, with an optional
 * banner ad. Callers set the text with setDataText and the ad key with setAdkey before showing it.
 * The player is paused and resumed with the dialog, destroyed on stop or dismiss, and dismissals
 * are passed on to dialogCallback.
 */
package cn.lanlelin.invitefriends.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.lanlelin.adunion.HuiduBannerAd;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

//邀请规则
public class InviteRulesDialog extends BaseDialog {

    TextView tv_content;


    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;
    protected HuiduBannerAd mBannerPlayer;

    ConstraintLayout cl_content;

    public InviteRulesDialog(Activity activity) {
        super(activity, R.style.dialog_20);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_invite_rule;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);

        tv_content = findViewById(R.id.tv_content);
        // ScrollingMovementMethod lets long rule text scroll inside the TextView itself, without a
        // surrounding ScrollView.
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());

        express_container  = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
        cl_content  = findViewById(R.id.cl_content);
    }

    /**
     * Needs initView to have bound tv_content; a null text, as when the record's rule is null,
     * leaves the view empty.
     */
    public void setDataText(CharSequence text){
        tv_content.setText(text);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    //广告
    public void setAdkey(String key){
        // No ad and no layout shift for a null or empty key.
        if(!TextUtils.isEmpty(key)){
            loadBannerAd(key);
        }
    }
    public void loadBannerAd(String key) {
        //垂直偏移，0.0f-1.0f之间，越小越靠近顶部
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_content.getLayoutParams();
        // A bias of 0.25 places a quarter of the free vertical space above the content and three
        // quarters below.
        layoutParams.verticalBias = 0.25f;
        cl_content.setLayoutParams(layoutParams);


        // A repeated loadBannerAd reuses the existing player instead of creating another.
        if (mBannerPlayer == null) {
            mBannerPlayer = new HuiduBannerAd();
        }
        mBannerPlayer.showBanner(getOwnerActivity(),express_container, banner_feed_ad_contain, key, null);
    }
    @Override
    public void onPause() {
        if (mBannerPlayer != null) {
            mBannerPlayer.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mBannerPlayer != null) {
            mBannerPlayer.onResume();
        }
        super.onResume();
    }
    @Override
    protected void onStop() {
        // Nulling after destroy keeps onDismiss from destroying the same player twice and lets a
        // later loadBannerAd create a new one.
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
            mBannerPlayer = null;
        }
        super.onStop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
        }
        // Listeners set through dialogCallback hear about the dismissal only after the banner has
        // been released.
        if(dialogCallback!=null){
            dialogCallback.onDismiss(dialog);
        }
    }
}
