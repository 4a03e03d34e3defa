/*
 * Shows the invite-friends screen: it binds the action views, loads a banner ad and requests the
 * invite record through InviteHttpBusiness, then shows the balance and the two level counts. The
 * fetched InviterRecordDto is kept in recordDto and handed to the records and rules dialogs when
 * their views are clicked, so those dialogs show data only after a successful response. A sticky
 * InviteDatasEvent triggers the same request again. The single HuiduBannerAd instance follows the
 * activity's resume, pause and destroy callbacks.
 */
package cn.lanlelin.invitefriends.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanlelin.adunion.HuiduBannerAd;
import cn.lanlelin.invitefriends.data.InviterRecordDto;
import cn.lanlelin.invitefriends.ui.dialog.InviteRecordsDialog;
import cn.lanlelin.invitefriends.ui.dialog.InviteRulesDialog;
import cn.lanlelin.invitefriends.util.InviteHttpBusiness;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.lanlelin.quicklibrary.util.format.NumberUtil;
import cn.lanlelin.quicklibrary.util.view.ViewUtils;
import cn.lanlelin.withdraw.dialog.InviteWithdrawDialog;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.ShareBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.data.event.BaseEvent;
import cn.ixsatro.applibrary.data.event.InviteDatasEvent;
import cn.ixsatro.applibrary.ui.activity.base.BaseEventActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteFriendsActivity extends BaseEventActivity {

    ImageView iv_invite,iv_withdraw;
    TextView tv_level_1,tv_level_2;
    TextView tv_withdraw_data;
    /**
     * Last record delivered by getDatas; it stays null until a response with data arrives, which
     * is why the rule click checks it and the records dialog's setData returns early on null.
     */
    InviterRecordDto recordDto;

    protected FrameLayout express_container;
    protected RelativeLayout banner_feed_ad_contain;
    /**
     * Created lazily by loadBannerAd and reused; the lifecycle overrides forward to it only when
     * it exists.
     */
    protected HuiduBannerAd mBannerPlayer;

    /**
     * Starts the screen with a plain intent and no extras, since all data is fetched after
     * creation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InviteFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        // initView must run first: setData, called later from the response, writes to
        // tv_withdraw_data and the level views found there, and loadBannerAd needs the ad
        // containers.
        initView();
        initDatas();

    }


    private void initView() {
        ViewUtils.fullScreen(this);


        findViewById(R.id.iv_back).setOnClickListener(this);

        // Icon and label of each action go to the same click branch, so either view opens the same
        // dialog.
        findViewById(R.id.iv_record).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.iv_rule).setOnClickListener(this);
        findViewById(R.id.tv_rule).setOnClickListener(this);

        findViewById(R.id.iv_get).setOnClickListener(this);
        findViewById(R.id.tv_get).setOnClickListener(this);

        iv_invite  = findViewById(R.id.iv_invite);
        iv_invite.setOnClickListener(this);

        iv_withdraw  = findViewById(R.id.iv_withdraw);
        iv_withdraw.setOnClickListener(this);

        tv_level_1 = findViewById(R.id.tv_level_1);
        tv_level_2 = findViewById(R.id.tv_level_2);
        tv_withdraw_data = findViewById(R.id.tv_withdraw_data);
        // The balance text is clickable too and opens the withdraw dialog like the withdraw and
        // get buttons.
        tv_withdraw_data.setOnClickListener(this);

        express_container  = findViewById(R.id.express_container);
        banner_feed_ad_contain = findViewById(R.id.banner_feed_ad_contain);
    }

    private void initDatas() {
        loadBannerAd("tp007");
        getDatas();
    }
    private void getDatas() {
        // A null response and a response without data are both dropped, and errors are ignored, so
        // on any failure the screen keeps its previous values.
        InviteHttpBusiness.getInviteList(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object object) {
                AppResponseDto appResponseDto = (AppResponseDto) object;
                if (appResponseDto == null) {
                    return;
                }
                if(appResponseDto.data == null){
                    return;
                }
                // The cast assumes getInviteList's payload is an InviterRecordDto; any other type
                // would throw ClassCastException here.
                InviterRecordDto result = (InviterRecordDto) appResponseDto.data;
                setData(result);

            }

            @Override
            public void onErrorResponse(ResponseBean responseBean) {

            }
        });
    }

    private void setData(InviterRecordDto data) {
        recordDto = data;
        // balance is in fen per InviterRecordDto and goes through NumberUtil.getFen2Yuan for
        // display.
        tv_withdraw_data.setText(NumberUtil.getFen2Yuan(data.balance));
        // %s formats the int count, e.g. firstSize 3 gives 徒弟(3人).
        tv_level_1.setText(String.format("徒弟(%s人)",data.firstSize));
        tv_level_2.setText(String.format("徒孙(%s人)",data.secondSize));
    }

    //广告
    public void loadBannerAd(String key) {
        if (mBannerPlayer == null) {
            mBannerPlayer = new HuiduBannerAd();
        }
        // showBanner gets both ad containers, the key and a null last argument; a second call
        // reuses the same player instance.
        mBannerPlayer.showBanner(mActivity,express_container, banner_feed_ad_contain, key, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBannerPlayer != null) {
            mBannerPlayer.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBannerPlayer != null) {
            mBannerPlayer.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBannerPlayer != null) {
            mBannerPlayer.onDestroy();
        }
    }


    /**
     * Sticky subscription: EventBus also delivers the latest sticky InviteDatasEvent when this
     * activity registers, so a refresh posted before the screen opened still refetches. Other
     * BaseEvent types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @Override
    public void onMessageEvent(BaseEvent eventCenter) {
        if(eventCenter instanceof InviteDatasEvent){
            getDatas();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        if(view.getId() == R.id.iv_back){
            finish();
        }else if(view.getId() == R.id.iv_record|| view.getId() == R.id.tv_record){
            // setData and setAdkey write to the dialog's views before show(), so this order relies
            // on those views being bound once the constructor returns; a null recordDto leaves the
            // list without an adapter.
            InviteRecordsDialog inviteRecordsDialog = new InviteRecordsDialog(this);
            inviteRecordsDialog.setData(recordDto);

            inviteRecordsDialog.setAdkey("tp007");
            inviteRecordsDialog.show();

        }else if(view.getId() == R.id.iv_rule|| view.getId() == R.id.tv_rule){
            InviteRulesDialog inviteRulesDialog = new InviteRulesDialog(this);
            if(recordDto!=null){
                inviteRulesDialog.setDataText(recordDto.rule);
            }

            // Each dialog gets the same ad key as the screen's banner; an empty key would skip its
            // ad and its layout shift.
            inviteRulesDialog.setAdkey("tp007");
            inviteRulesDialog.show();
        }else if(view.getId() == R.id.iv_invite){
            ShareBusiness.showShareDialog(mActivity);
        }else if(view.getId() == R.id.iv_withdraw ||view.getId() == R.id.tv_withdraw_data
                ||view.getId() == R.id.iv_get||view.getId() == R.id.tv_get){
            // The withdraw dialog is built without recordDto, so it opens the same way whether or
            // not data has loaded.
            InviteWithdrawDialog inviteWithdrawDialog = new InviteWithdrawDialog(this);

            inviteWithdrawDialog.setAdkey("tp007");
            inviteWithdrawDialog.show();
        }
    }



}
