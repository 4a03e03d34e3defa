/*
 * Builds a dislike dialog in code. onCreate lays out one tappable black-on-white text row for each
 * filter word in the ad's DislikeInfo; a tap reports that word to the listener set through
 * setOnDislikeItemClick and then closes the dialog. With null info or no filter words, the dialog
 * is an empty white column.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义dislike弹窗：列出广告的不喜欢原因，点击某一项后回调并关闭
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private final DislikeInfo mDislikeInfo;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.mDislikeInfo = dislikeInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 12 dp are converted to pixels by the screen density, giving 36 px at density 3; the cast
        // truncates.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout listView = new LinearLayout(getContext());
        listView.setOrientation(LinearLayout.VERTICAL);
        listView.setBackgroundColor(Color.WHITE);
        if (mDislikeInfo != null && mDislikeInfo.getFilterWords() != null) {
            for (final FilterWord filterWord : mDislikeInfo.getFilterWords()) {
                TextView itemView = new TextView(getContext());
                itemView.setText(filterWord.getName());
                itemView.setTextColor(Color.BLACK);
                itemView.setPadding(padding, padding, padding, padding);
                // The listener field is read when a row is tapped, not when the rows are built, so
                // setOnDislikeItemClick works before or after the dialog is shown; with no
                // listener set, a tap only dismisses.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //回调选中的不喜欢原因
                        if (mOnDislikeItemClick != null) {
                            mOnDislikeItemClick.onItemClick(filterWord);
                        }
                        dismiss();
                    }
                });
                listView.addView(itemView);
            }
        }
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        this.mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
