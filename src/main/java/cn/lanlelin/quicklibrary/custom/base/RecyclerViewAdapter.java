/*
 * Base RecyclerView adapter that wraps a subclass's item rows with an optional header row, a
 * load-more footer row and an empty-state row. getItemCount computes mSize and dataIsEmpty, and
 * getItemViewType and notifyLastItem read them, so they rely on getItemCount having run after the
 * list last changed. Subclasses implement getItemViewTypeI, onCreateViewHolderI and
 * onBindViewHolderI, which receive positions with the header already subtracted. The footer text
 * follows load_more_status, which loading, loadComplete, loadingError and loadingNoMore set before
 * refreshing rows.
 */
package cn.lanlelin.quicklibrary.custom.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.lanlelin.quicklibrary.R;
import cn.lanlelin.quicklibrary.custom.interfaces.EmptyDelegate;
import cn.lanlelin.quicklibrary.custom.utils.LibKit;
import cn.lanlelin.quicklibrary.util.rapid.NetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     对Recyclerview_Adapter的抽象
 *     viewtype 默认释放自动加载更多
 * </pre>
 */

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * 头部布局
     */
    private RecyclerView.ViewHolder mHeaderView;
    /**
     * Footer state, one of the four status constants; it starts as ready to load more.
     */
    private int load_more_status = PULLUP_LOAD_MORE;
    /**
     * 是否启用加载更多
     */
    protected boolean isShowLoadMore = true;
    /**
     * 没数据时只显示empty
     */
    protected boolean isOnlyShowEmpty = false;
    /**
     * Set by getItemCount when only-empty mode finds no data, and cleared when it finds some.
     */
    protected boolean dataIsEmpty = false;
    /**
     * Footer text in the LOADING_ERROR state; loadingNoMore also stores its message here, but the
     * NO_MORE_DATA footer does not read it.
     */
    private String errorMsg;
    private String emptyMsg;
    private Integer emptyImageRes = null;
    private CharSequence footDesc;
    private HeadDelegate headDelegate;
    private EmptyDelegate emptyDelegate;
    private FooterDelegate footerDelegate;


    protected Context context;
    private int mSize;

    /**
     * A null list counts as no data rows.
     */
    protected List mList;

    public RecyclerViewAdapter() {
    }


    public RecyclerViewAdapter(List list) {
        this.mList = list;
    }

    /**
     * The list reference is kept, not copied, so later outside changes to it show up on the next
     * refresh.
     */
    public void setDataList(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 往集合中添加一个元素
     */
    public void addData(Object object) {
        // The list is created on the first add when none was set.
        if (mList == null)
            mList = new ArrayList();
        mList.add(object);
        notifyDataSetChanged();
    }

    /**
     * 往集合中添加一个集合
     */
    public void addData(List list) {
        if (mList == null)
            mList = new ArrayList();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 如果有头部，再头部位置显示问题
     */
    public void setHeadDelegate(HeadDelegate delegate) {
        this.headDelegate = delegate;
    }


    @Override
    public int getItemViewType(int position) {
        int realPosition = getRealPosition(position);
        if (null != mHeaderView && position == 0) {
            return TYPE_HEADER;
        }
        // The empty row is used only when only-empty mode found no data and the count holds just
        // that row, plus the header if present. Example: header set, empty list, load more off,
        // only-empty on gives mSize 2, and position 1 is TYPE_EMPTY.
        if (isOnlyShowEmpty && dataIsEmpty && (null == mHeaderView && mSize == 1 || null != mHeaderView && mSize == 2)) {
            return TYPE_EMPTY;
        }
        if (!isShowLoadMore) {
            return getItemViewTypeI(realPosition);
        }
        // With load more on, the last row is the footer, unless it is the only row. Example: empty
        // list and no header gives mSize 1, so position 0 is TYPE_EMPTY; with a header mSize is 2
        // and position 1 is TYPE_FOOTER.
        if (position + 1 == mSize) {
            return mSize == 1 ? TYPE_EMPTY : TYPE_FOOTER;
        }
        return getItemViewTypeI(realPosition);
    }

    public abstract int getItemViewTypeI(int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a context from outside, the first parent's context is kept for later use.
        if (context == null)
            context = parent.getContext();
        View view;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
                // The header always reuses the single holder passed to setHeaderView.
                holder = mHeaderView;
                break;
            case TYPE_FOOTER:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loadmore_default_footer, parent, false);
                holder = new FootViewHolder(view);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
                holder = new EmptyViewHolder(view);
                break;
            default:
                // Every other view type goes to the subclass, so its types must differ from the
                // three TYPE constants.
                holder = onCreateViewHolderI(parent, viewType);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int realPosition = getRealPosition(position);
        // The head delegate fires once, on the first header bind, and is then cleared so later
        // binds skip it.
        if (getItemViewType(position) == TYPE_HEADER) {
            if (null != headDelegate) {
                headDelegate.onHeadBind();
                headDelegate = null;
            }
            return;
        }
        // Footer and empty rows are recognized by holder class, not by view type.
        if (holder instanceof FootViewHolder) {
            FootViewHolder foot = (FootViewHolder) holder;
            switch (load_more_status) {
                case PULLUP_LOAD_MORE:
                    foot.foot_view_item_tv.setText(LibKit.getStringByRecouse(R.string.recycler_loading_more));
                    foot.loadmore_default_footer_progressbar.setVisibility(View.GONE);
                    break;
                case LOADING_MORE:
                    foot.foot_view_item_tv.setText(LibKit.getStringByRecouse(R.string.recycler_loading));
                    foot.loadmore_default_footer_progressbar.setVisibility(View.VISIBLE);
                    break;
                case NO_MORE_DATA:
                    // footDesc, if set, replaces the default no-more-data text.
                    if (!TextUtils.isEmpty(footDesc)) {
                        foot.foot_view_item_tv.setText(footDesc);
                    } else {
                        foot.foot_view_item_tv.setText(LibKit.getStringByRecouse(R.string.recycler_not_more_data));
                    }
                    foot.loadmore_default_footer_progressbar.setVisibility(View.GONE);
                    break;
                case LOADING_ERROR:
                    foot.foot_view_item_tv.setText(errorMsg);
                    foot.loadmore_default_footer_progressbar.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return;
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            if (!TextUtils.isEmpty(emptyMsg)) {
                emptyViewHolder.tvTip.setText(emptyMsg);
            }
            // With no network the no-network image wins over a custom empty image.
            if (!NetUtils.isConnected()) {
                emptyViewHolder.ivTip.setImageResource(LibKit.res_no_net);
            } else if (null != emptyImageRes) {
                emptyViewHolder.ivTip.setImageResource(emptyImageRes);
            } else {
                emptyViewHolder.ivTip.setImageResource(LibKit.res_no_data);
            }
            return;
        } else {
            onBindViewHolderI(holder, realPosition);
        }


    }

    public abstract void onBindViewHolderI(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolderI(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        // Both values are recomputed on each call, so they follow the current list and flags.
        mSize = 0;
        dataIsEmpty = false;
        if (isShowLoadMore) {
            // With load more on, one row is added for the footer; a null list still gives 0 rows
            // and no footer.
            mSize = null != mList ? mList.size() + 1 : 0;
        } else {
            mSize = null != mList ? mList.size() : 0;
        }
        // Only when load more is off does an empty list yield a placeholder row: an empty list
        // gives mSize 1, or 2 once the header is added.
        if (!isShowLoadMore && isOnlyShowEmpty && mSize == 0) {
            dataIsEmpty = true;
            mSize = 1;
        }
        if (null != mHeaderView) {
            mSize++;
        }
        return mSize;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // In a grid, footer and empty rows span every column while item and header rows take one
        // column.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return (type == TYPE_FOOTER || type == TYPE_EMPTY) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * With a header, adapter position 3 maps to data index 2; without one the index is unchanged.
     */
    private int getRealPosition(int position) {
        return null != mHeaderView ? position - 1 : position;
    }

    private int getVirualPosition(int position) {
        return null != mHeaderView ? position + 1 : position;
    }

    /**
     * 考虑存在头部时，直接使用notifyItemChanged（无头部位置+1）
     */
    public void notifyItemWithHeader(int position) {
        // Takes a data index and shifts it past the header before notifying.
        notifyItemChanged(getVirualPosition(position));
    }


    // 底部加载更多
    public final static int PULLUP_LOAD_MORE = 180162560;
    public final static int LOADING_MORE = 180162561;
    public final static int NO_MORE_DATA = 180162562;
    public final static int LOADING_ERROR = 180162563;

    // 列表Item
    public final static int TYPE_FOOTER = 180193688;//底部
    public final static int TYPE_EMPTY = 180195328;//空页面
    public final static int TYPE_HEADER = 180193689;//头部

    /**
     * 加载更多，没有更多数据
     */
    public void loadingNoMore(String msg) {
        errorMsg = msg;
        load_more_status = NO_MORE_DATA;
        notifyLastItem();
    }

    /**
     * errorCode is not read; this behaves the same as the one-argument form.
     */
    public void loadingNoMore(String msg, int errorCode) {
        errorMsg = msg;
        load_more_status = NO_MORE_DATA;
        notifyLastItem();
    }

    /**
     * 加载更多完成,可加载更多
     */
    public void loadComplete() {
        load_more_status = PULLUP_LOAD_MORE;
        // All rows are refreshed, not only the footer, so rows appended by the same load also
        // show.
        notifyDataSetChanged();
    }

    /**
     * 加载更多失败，可点击加载更多
     */
    public void loadingError(String msg) {
        errorMsg = msg;
        load_more_status = LOADING_ERROR;
        notifyLastItem();
    }

    /**
     * 正在加载更多
     */
    public void loading() {
        // notifyLastItem uses mSize from the last getItemCount call.
        load_more_status = LOADING_MORE;
        notifyLastItem();
    }

    /**
     * Nothing is refreshed here; the new image and text show on the next bind of the empty row.
     */
    public void setEmptyImageRes(Integer emptyImageRes, String emptyMsg) {
        this.emptyMsg = emptyMsg;
        this.emptyImageRes = emptyImageRes;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    protected class FootViewHolder extends RecyclerView.ViewHolder {

        private TextView foot_view_item_tv;
        private ProgressBar loadmore_default_footer_progressbar;

        public FootViewHolder(View itemView) {
            super(itemView);
            foot_view_item_tv = (TextView) itemView.findViewById(R.id.loadmore_default_footer_tv);
            loadmore_default_footer_progressbar = (ProgressBar) itemView.findViewById(R.id.loadmore_default_footer_progressbar);
            // The progress bar starts visible; each footer bind then sets it by status.
            loadmore_default_footer_progressbar.setVisibility(View.VISIBLE);
            // A tap anywhere on the footer row goes to footerDelegate, if one is set.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != footerDelegate) {
                        footerDelegate.onFootClick();
                    }
                }
            });
        }
    }


    protected class EmptyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTip;
        private ImageView ivTip;
        private View viewTip;
        public EmptyViewHolder(View itemView) {
            super(itemView);
            tvTip = (TextView) itemView.findViewById(R.id.tv_tip);
            ivTip = (ImageView) itemView.findViewById(R.id.iv_tip);
            viewTip = itemView.findViewById(R.id.view_tip);
            // Only a tap on view_tip, not on the whole row, reaches emptyDelegate.
            viewTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != emptyDelegate) {
                        emptyDelegate.onClick();
                    }
                }
            });
        }
    }

    /**
     * 只刷新最后一项（底部）
     */
    protected void notifyLastItem() {
        // mSize 0 means there are no rows to refresh; otherwise the last row, which is the footer
        // when load more is on, is rebound.
        if (mSize > 0) {
            notifyItemChanged(mSize - 1);
        }
    }

    /**
     * Same effect as setDataList: the reference is replaced and every row redrawn.
     */
    public void notifyByDatas(List list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * 设置头部view
     */
    public void setHeaderView(RecyclerView.ViewHolder headerView) {
        boolean hadHeader = null != mHeaderView;
        mHeaderView = headerView;
        // Inserted only when a first header comes; a replaced or cleared one changes the rows.
        if (!hadHeader && null != headerView) {
            notifyItemInserted(0);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 获取头部view
     */
    public RecyclerView.ViewHolder getHeaderView() {
        return mHeaderView;
    }

    @Override
    public void onClick(View v) {

    }

    public void setEmptyDelegate(EmptyDelegate delegate) {
        this.emptyDelegate = delegate;
    }

    public void notifyMyItemRemoved(int position, List list) {
        // Takes a data index, shifted past the header; the range count comes from the new list.
        mList = list;
        // The list must already be without the item. Example: header set, 5 items left and load
        // more on make getItemCount 7, so removing data index 2 notifies removal at row 3 and a
        // change of 4 rows starting at row 3.
        notifyItemRemoved(getVirualPosition(position));
        notifyItemRangeChanged(getVirualPosition(position), getItemCount() - getVirualPosition(position));
    }

    public interface HeadDelegate {

        void onHeadBind();
    }

    public void setFootDesc(CharSequence footDesc) {
        this.footDesc = footDesc;
    }

    public interface FooterDelegate {
        void onFootClick();
    }

    public void setFooterDelegate(FooterDelegate delegate) {
        this.footerDelegate = delegate;
    }

    /**
     * Returns the adapter's own list reference, not a copy.
     */
    public List getDatas() {
        return mList;
    }


}
