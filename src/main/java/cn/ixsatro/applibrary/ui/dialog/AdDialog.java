/*
 * Shows an advertisement image in a centered dialog that is 70% of the screen wide. Tapping the
 * image runs the ad item's own click action with the owner activity and closes the dialog; tapping
 * the close icon only closes it. Callers use showDialog. It builds the dialog, whose layout and
 * listeners are set up by the base constructor, then attaches the item, which starts the image
 * load, and finally shows it.
 */
package cn.ixsatro.applibrary.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.lanlelin.quicklibrary.util.rapid.ScreenUtils;
import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.data.bean.ResourceSiteListVo;
import cn.ixsatro.applibrary.util.image.GlideUtils;

public class AdDialog extends BaseDialog {
    ImageView iv_content;
    ResourceSiteListVo adDto;

    public AdDialog(@NonNull Activity context) {
        super(context, R.style.dialog_20);
        setCancelable(true);
    }

    @Override
    protected int onCreateLayoutId() {
        return R.layout.dialog_ad;
    }

    @Override
    protected void initDialogWindow(Window window) {
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // getOwnerActivity is already set here because the base init calls setOwnerActivity before
        // initDialogWindow. On a 1080 px wide screen the width becomes (int) 756.0 = 756 px.
        params.width = (int) (ScreenUtils.getScreenWidth(getOwnerActivity()) * 0.7);
        window.setAttributes(params);
    }

    @Override
    protected void initView() {
        iv_content = findViewById(R.id.iv_content);
        findViewById(R.id.iv_close).setOnClickListener(this);
        iv_content.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_content) {
            // The ad action runs before dismiss, while the owner activity is still in front.
            if (adDto != null) {
                adDto.onClick(getOwnerActivity());
            }
            dismiss();
        }
    }

    public static void showDialog(Activity activity, ResourceSiteListVo dto) {
        AdDialog dialog = new AdDialog(activity);
        dialog.setAdDto(dto);
        dialog.show();

    }

    /**
     * dto must not be null, since getPic is read at once. iv_content already exists because
     * initView ran inside the constructor.
     */
    private void setAdDto(ResourceSiteListVo adDto) {
        this.adDto = adDto;
        GlideUtils.loadImage(mContext, adDto.getPic(), iv_content);
    }


    public interface Onclick {
        void onclick();
    }
}
