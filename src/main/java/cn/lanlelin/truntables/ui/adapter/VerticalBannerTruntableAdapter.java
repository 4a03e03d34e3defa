/*
 * Supplies the items of a VerticalBannerView: getView inflates one banner row and setItem fills it
 * from a TurntableRewardDto, with accountName in the name field and activityName in the
 * description field.
 */
package cn.lanlelin.truntables.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.lanlelin.turntables.data.TurntableRewardDto;
import cn.ixsatro.applibrary.R;
import cn.brivirix.verticalbannerview.BaseBannerAdapter;
import cn.brivirix.verticalbannerview.VerticalBannerView;

import java.util.List;

public class VerticalBannerTruntableAdapter extends BaseBannerAdapter<TurntableRewardDto> {

    public VerticalBannerTruntableAdapter() {
        // Starts with no data list; the base adapter receives null.
        this(null);
    }

    public VerticalBannerTruntableAdapter(List<TurntableRewardDto> bannerDatas) {
        super(bannerDatas);
    }

    @Override
    public View getView(VerticalBannerView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_banner_turntable, parent, false);
    }

    @Override
    public void setItem(View bannerItem, TurntableRewardDto itemData) {

        // The views are looked up on every setItem call rather than cached on the row.
        TextView tvName = bannerItem.findViewById(R.id.tv_name);
        TextView tvDesc = bannerItem.findViewById(R.id.tv_desc);

        tvName.setText(itemData.accountName);
        tvDesc.setText(itemData.activityName);
    }
}
