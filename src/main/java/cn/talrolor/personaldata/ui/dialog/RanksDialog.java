package cn.talrolor.personaldata.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.talrolor.personaldata.dto.CarnetInfoVo;
import cn.talrolor.personaldata.ui.adapter.RankAdapter;
import cn.lanlelin.quicklibrary.custom.http.ResponseBean;
import cn.lanlelin.quicklibrary.custom.http.ResponseInterface;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.business.AppHttpBusiness;
import cn.ixsatro.applibrary.data.bean.AppResponseDto;
import cn.ixsatro.applibrary.ui.dialog.BaseDialog;

public class RanksDialog extends BaseDialog {

    public RanksDialog(@NonNull Activity activity) {
        super(activity, R.style.dialog_20);
    }


    TextView tv_cash_rank, tv_through_rank, tv_my_rank;
    RecyclerView recycler_view;
    /**
     * Both stay null until their own request succeeds. The tab handlers check for null before
     * reading them.
     */
    CarnetInfoVo carnetDto, coinDto;
    /**
     * One adapter is shared by both tabs. The first list shown creates it, and later tab switches
     * swap its data.
     */
    RankAdapter adapter;

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_ranks;
    }

    @Override
    protected void initDialogWindow(Window window) {
        // A transparent window background lets the layout's own background show. The window fills
        // the screen.
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    @Override
    protected void initView() {

        findViewById(R.id.iv_close).setOnClickListener(this);
        tv_cash_rank = findViewById(R.id.tv_cash_rank);
        tv_cash_rank.setOnClickListener(this);

        tv_through_rank = findViewById(R.id.tv_through_rank);
        tv_through_rank.setOnClickListener(this);

        tv_my_rank = findViewById(R.id.tv_my_rank);
        recycler_view = findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recycler_view.setLayoutManager(linearLayoutManager);

        // The coin tab is selected first, which matches the coin response filling the list as soon
        // as it arrives.
        tv_cash_rank.setSelected(true);
        tv_through_rank.setSelected(false);
    }

    @Override
    protected void initData() {
        // The two requests run independently, and failures are ignored. A failed list simply stays
        // empty.
        AppHttpBusiness.getCarnetList(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                AppResponseDto resp = (AppResponseDto) response;
                if (resp == null || resp.data == null) {
                    return;
                }
                // This only stores the result. The clear list appears when its tab is tapped.
                carnetDto = (CarnetInfoVo) resp.data;
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });

        AppHttpBusiness.getCoinList(mContext, new ResponseInterface() {
            @Override
            public void onSuccessResponse(Object response) {
                AppResponseDto resp = (AppResponseDto) response;
                if (resp == null || resp.data == null) {
                    return;
                }
                coinDto = (CarnetInfoVo) resp.data;
                // The coin tab is the default, so its rank and list are shown as soon as they
                // arrive, unless the other tab has been chosen meanwhile.
                if (tv_cash_rank.isSelected()) {
                    setMyRankText(coinDto.num);
                    notifyCoinAdapter();
                }
            }

            @Override
            public void onErrorResponse(ResponseBean error) {
            }
        });
    }

    private void notifyCoinAdapter() {
        if (coinDto == null) {
            return;
        }
        if (adapter == null) {
            adapter = new RankAdapter(coinDto.coinListVoList);
        } else {
            adapter.notifyByDatas(coinDto.coinListVoList);
        }
        // The adapter is set again on every switch, which is harmless after the first time.
        recycler_view.setAdapter(adapter);
    }

    private void notifyCarnetAdapter() {
        if (carnetDto == null) {
            return;
        }
        if (adapter == null) {
            adapter = new RankAdapter(carnetDto.carnetListVoList);
        } else {
            adapter.notifyByDatas(carnetDto.carnetListVoList);
        }
        recycler_view.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_cash_rank) {
            notifyCoinAdapter();
            tv_cash_rank.setSelected(true);
            tv_through_rank.setSelected(false);
            if (coinDto != null) {
                setMyRankText(coinDto.num);
            }
        } else if (id == R.id.tv_through_rank) {
            notifyCarnetAdapter();
            tv_cash_rank.setSelected(false);
            tv_through_rank.setSelected(true);
            if (carnetDto != null) {
                setMyRankText(carnetDto.num);
            }
        }
    }

    /**
     * Any rank of 0 or below is shown as not ranked. Otherwise the number is shown, so 3 displays
     * as "3". String.valueOf keeps the int from being treated as a resource id.
     */
    private void setMyRankText(int rank) {
        if (rank > 0) {
            tv_my_rank.setText(String.valueOf(rank));
        } else {
            tv_my_rank.setText("未上榜");
        }
    }
}
