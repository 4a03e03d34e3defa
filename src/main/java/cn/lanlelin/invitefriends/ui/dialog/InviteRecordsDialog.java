/*
 * Full-screen dialog that lists everyone the user invited and totals their contributions. The
 * caller passes an InviterRecordDto to setData, which fills the three totals and merges first- and
 * second-level friends into one list for InviteCashRecordAdapter. A non-empty key passed to
 * setAdkey shows a banner and moves the content upward. The banner player is destroyed on stop or
 * dismiss, and dismissals are passed on to dialogCallback.
 */
package cn.lanlelin.invitefriends.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.adunion.HuiduBannerAd;
import cn.lanlelin.invitefriends.data.InviterRecordDto;
import cn.lanlelin.invitefriends.ui.adapter.InviteCashRecordAdapter;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class InviteRecordsDialog extends BaseDialog {

    TextView tv_date, tv_level_1, tv_level_2, tv_level_total;
    RecyclerView recycler_view;
    InviteCashRecordAdapter adapter;

    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;
    protected HuiduBannerAd mBannerPlayer;

    ConstraintLayout cl_content;

    public InviteRecordsDialog(Activity activity) {
        super(activity, R.style.dialog_20);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_invite_records;
    }

    @Override
    protected void initDialogWindow(Window window) {
        // The transparent background and MATCH_PARENT size let the layout draw its own content
        // over the whole screen, centred.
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
        tv_date = findViewById(R.id.tv_date);
        tv_level_1 = findViewById(R.id.tv_level_1);
        tv_level_2 = findViewById(R.id.tv_level_2);
        tv_level_total = findViewById(R.id.tv_level_total);
        recycler_view = findViewById(R.id.recycler_view);
        // RecyclerView lays out nothing without a layout manager, so it is set here before any
        // adapter is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(layoutManager);

        express_container  = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
        cl_content  = findViewById(R.id.cl_content);
    }

    @Override
    protected void initData() {

    }

    /**
     * The first call creates and attaches the adapter; later calls hand the new list to
     * notifyByDatas instead of replacing the adapter.
     */
    private void notifyDatas(List datas) {
        if (adapter == null) {
            adapter = new InviteCashRecordAdapter(datas);
            recycler_view.setAdapter(adapter);
        } else {
            adapter.notifyByDatas(datas);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }


    public void setData(InviterRecordDto data) {
        // A null record leaves the texts and the list untouched, so no adapter is attached.
        if(data == null){
            return;
        }

        tv_level_1.setText(String.format("徒弟贡献  %s 元",NumberUtil.getFen2Yuan(data.firstNum)));
        tv_level_2.setText(String.format("徒孙贡献  %s 元",NumberUtil.getFen2Yuan(data.secondNum)));
        // The total adds both fen sums before converting, e.g. firstNum 150 and secondNum 50 give
        // 200 fen.
        tv_level_total.setText(String.format("总计 %s 元",NumberUtil.getFen2Yuan(data.firstNum+ data.secondNum)));

        // First-level friends come first, then second-level ones, each in the order received; a
        // null sublist is skipped.
        List list = new ArrayList();
        if(data.firstList!=null){
            list.addAll(data.firstList);
        }
        if(data.secondList!=null){
            list.addAll(data.secondList);
        }

        notifyDatas(list);
    }

    //广告
    public void setAdkey(String key){
        // A null or empty key shows no ad and leaves the content at the layout's default position.
        if(!TextUtils.isEmpty(key)){
            loadBannerAd(key);
        }
    }
    public void loadBannerAd(String key) {
        //垂直偏移，0.0f-1.0f之间，越小越靠近顶部
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) cl_content.getLayoutParams();
        // A bias of 0.25 puts a quarter of the free vertical space above the content and three
        // quarters below it.
        layoutParams.verticalBias = 0.25f;
        cl_content.setLayoutParams(layoutParams);


        // Calling loadBannerAd again reuses the existing player.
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
        // Nulling after destroy keeps onDismiss from destroying the same player again if it runs
        // afterwards, and lets a later loadBannerAd create a fresh one.
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
            mBannerPlayer = null;
        }
        super.onStop();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the player if onStop has not already done so; the callback is told about the
        // dismissal after the banner is released.
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
        }
        if(dialogCallback!=null){
            dialogCallback.onDismiss(dialog);
        }
    }
}
