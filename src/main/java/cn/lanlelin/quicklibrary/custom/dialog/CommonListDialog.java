/*
 * Bottom-anchored, full-width dialog that lists items and reports the one tapped. The inner
 * adapter labels each row from a BaseEnum's name or a CodeValue's name field; its row click closes
 * the dialog and passes that row's item to the listener set through setOnItemClickListener. Items
 * arrive through the list constructor or setData, which builds the adapter on the first call and
 * refreshes it afterwards.
 */
package cn.lanlelin.quicklibrary.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.base.BaseMyAdapter;
import cn.lanlelin.quicklibrary.custom.base.BaseObjectCallback;
import cn.lanlelin.quicklibrary.custom.bean.CodeValue;
import cn.lanlelin.quicklibrary.custom.enums.BaseEnum;

import java.util.List;

public class CommonListDialog<T> extends Dialog {

    /**
     * Optional; while null, tapping a row only closes the dialog.
     */
    private BaseObjectCallback mOnItemClickListener;

    private class OperAdapter<T> extends BaseMyAdapter<T> {

        public OperAdapter(Context context, List<T> list) {
            super(context, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CommonListHolder commonHolder;
            // A new row is inflated once, and its holder is stored on both the row and the
            // TextView, so onClick can read the holder straight from the clicked view.
            if (convertView == null) {
                commonHolder = new CommonListHolder();
                convertView = LayoutInflater.from(CommonListDialog.this.context).inflate(R.layout.item_commonlist, null);
                commonHolder.tv_common = (TextView) convertView.findViewById(R.id.tv_common_item);
                commonHolder.tv_common.setOnClickListener(this);
                commonHolder.tv_common.setTag(commonHolder);
                convertView.setTag(commonHolder);
            } else {
                commonHolder = (CommonListHolder) convertView.getTag();
            }
            // The item is reassigned on every bind, so a recycled row reports the item now shown
            // at its position, not the one it was first built for.
            commonHolder.item = mList.get(position);
            // Only BaseEnum and CodeValue items get a label here; any other type leaves the
            // TextView's text as it was.
            if (commonHolder.item instanceof BaseEnum){
                BaseEnum baseEnum = (BaseEnum) commonHolder.item;
                commonHolder.tv_common.setText(baseEnum.getName());
            }else if (commonHolder.item instanceof CodeValue){
                CodeValue codeValue = (CodeValue) commonHolder.item;
                commonHolder.tv_common.setText(codeValue.name);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
            // The dialog is closed before the listener is called with the item held by the clicked
            // row's holder.
            dismiss();
            if (mOnItemClickListener != null) {
                CommonListHolder holder = (CommonListHolder) v.getTag();
                mOnItemClickListener.callback(holder.item);
            }
        }

        public class CommonListHolder {
            TextView tv_common;
            public Object item;
        }
    }

    private Context context;
    private OperAdapter<T> adapter;
    private ListView lsv_op;

    /**
     * This constructor fills the list at once; the context-only one leaves the ListView without an
     * adapter until setData is called.
     */
    public CommonListDialog(Context context, List<T> list) {
        super(context, R.style.dialog_20);
        this.context = context;
        init(context);
        setData(list);
    }

    public CommonListDialog(Context context) {
        super(context, R.style.dialog_20);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.dialog_clist);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Bottom gravity with match-parent width and wrap-content height makes the dialog a
        // full-width sheet along the screen's bottom edge.
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        lsv_op = (ListView) this.findViewById(R.id.lsv_op);
        // The cancel button only closes the dialog and never calls the item listener.
        findViewById(R.id.tv_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CommonListDialog.this.dismiss();
                    }
                });

    }


    public void setData(List<T> list) {
        // The first call creates the adapter and attaches it to the ListView; later calls pass the
        // new list to the existing adapter's myNotifyDataSetChanged instead of replacing it.
        if (adapter == null) {
            adapter = new OperAdapter<T>(context, list);
            lsv_op.setAdapter(adapter);
        } else {
            adapter.myNotifyDataSetChanged(list);
        }
    }

    public void setOnItemClickListener(BaseObjectCallback onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
