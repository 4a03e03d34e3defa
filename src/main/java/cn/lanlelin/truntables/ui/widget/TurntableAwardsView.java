/*
 * A single prize cell of the turntable, showing an image and a name, with setters the panel uses
 * to size the image and fill in the prize. The image can come from a URL through GlideUtils, from
 * a Bitmap or from a Drawable. initView must have run before any setter, since each setter uses
 * the fields it assigns.
 */
package cn.lanlelin.truntables.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsatro.applibrary.R;
import cn.ixsatro.applibrary.ui.widget.BaseAppView;
import cn.ixsatro.applibrary.util.image.GlideUtils;

public class TurntableAwardsView extends BaseAppView {

    private TextView tv_name;
    private ImageView iv_image;

    public TurntableAwardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_turntable_awards;
    }

    @Override
    protected void initView() {
        this.tv_name = findViewById(R.id.tv_name);
        this.iv_image = findViewById(R.id.iv_image);
    }

    @Override
    protected void initData() {

    }

    public void setAwardImageWidth(int imageWidth) {
        // With existing params only the width changes and the height stays as the layout set it.
        // Without params a square is created, so a width of 25 on a view with no params gives 25
        // by 25.
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(imageWidth, imageWidth);
        } else {
            layoutParams.width = imageWidth;
        }
        iv_image.setLayoutParams(layoutParams);
    }

    public void setAwardName(CharSequence awardTitle) {
        tv_name.setText(awardTitle);
    }

    public void setAwardImage(String imageUrl) {
        GlideUtils.loadImage(context, imageUrl, iv_image);
    }

    public void setAwardBitmap(Bitmap bitmap) {
        iv_image.setImageBitmap(bitmap);
    }

    public void setAwardDrawable(Drawable drawable) {
        iv_image.setImageDrawable(drawable);
    }
}
