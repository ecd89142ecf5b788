/*
 * Implements GAbsAdapter's holder and click hooks for holders extending BaseHolder, which caches
 * the standard views of a list item found by fixed glib resource ids. prepareUI fills holder
 * fields that are still null from the row view, so a reused holder keeps its earlier lookups. When
 * an InteractiveHandler is set, each row binding gives button0 and button1 a listener whose clicks
 * send TYPE_ON_CLICK messages carrying the row position to that handler.
 */
package org.melvevex.android.glib.parse.adapters;

import android.os.Message;
import android.view.View;
import android.widget.Button;

import java.util.List;

import org.melvevex.android.glib.R;
import org.melvevex.android.glib.os.InteractiveHandler;
import org.melvevex.android.glib.utils.ReflectionUtils;

public abstract class GBaseHolderAdapter<Data, Holder extends GBaseHolderAdapter.BaseHolder, BaseContext>
        extends
        GAbsAdapter<Data, Holder, BaseContext> {
    
    public GBaseHolderAdapter(BaseContext context, List<Data> dataList,
            int layoutId) {
        super(context, dataList, layoutId);
    }
    
    public GBaseHolderAdapter(BaseContext context, List<Data> dataList) {
        super(context, dataList);
    }
    
    /**
     * Stamps the holder with the row it now shows; a null holder is skipped.
     */
    protected void updateHolderPosition(int position, Holder outHolder) {
        if (outHolder != null) {
            outHolder.position = position;
        }
    }
    
    protected void prepareOnClickListener(int position, Holder holder) {
        if (getInteractiveHandler() != null) {
            // arg1 0 marks the event as not bubbling, within the 0 to 1 range AbsBaseHandler
            // enforces, and arg2 carries the row position.
            Message msg = getInteractiveHandler().obtainMessage(
                    InteractiveHandler.TYPE_ON_CLICK, 0, position);
            View.OnClickListener onClickListener = getOnClickListener();
            // Only the default listener type receives the message and position; a listener of
            // another type from an overridden getOnClickListener is bound unchanged.
            if (ReflectionUtils.isType(onClickListener,
                    OnClickListenerImpl.class)) {
                ReflectionUtils.asType(onClickListener, OnClickListenerImpl.class).message = msg;
                // onClick reads this field when it builds its message, so the listener reports the
                // row it was last bound to.
                ReflectionUtils.asType(onClickListener, OnClickListenerImpl.class).position = position;
            }
            bindListeners(holder, onClickListener);
        }
    }
    
    /**
     * 绑定事件监听器集合
     * 
     * @param holder -
     *            GHolder对象
     * @param onClickListener -
     *            事件监听器实例
     */
    protected void bindListeners(Holder holder,
            View.OnClickListener onClickListener) {
        // holder must not be null here; buttons missing from the layout stay null and are skipped.
        if (holder.button0 != null) {
            holder.button0.setOnClickListener(onClickListener);
        }
        if (holder.button1 != null) {
            holder.button1.setOnClickListener(onClickListener);
        }
    }
    
    /**
     * 获取标准的点击事件监听器
     * 
     * @return 监听器实例
     */
    protected View.OnClickListener getOnClickListener() {
        // A new listener per call gives each row binding its own instance, so a position set for
        // one row does not leak into another.
        return new OnClickListenerImpl(null, -1);
    }
    
    /**
     * 重置holder内容。
     * <ul>
     * <strong>Attentions:</strong>
     * <li>注意需要重置的信息，默认holder的重置为空约定</li>
     * </ul>
     * 
     * @param outHolder
     *            -待重置的holder
     */
    protected void resetHolder(Holder outHolder) {
        
    }
    
    protected Holder prepareUI(Holder outHolder, View convertView) {
        if (outHolder == null) {
            outHolder = (Holder) new BaseHolder();
        }
        // 带UI与背景区分的布局
        if (outHolder.container == null) {
            outHolder.container = convertView
                    .findViewById(R.id.glib_ui_container);
        }
        // 非区分的布局不存在分离容器，以及布局即充当容器与背景
        if (outHolder.container == null) {
            outHolder.container = convertView;
        }
        // Each lookup here runs only while the field is null, so a reused holder keeps its earlier
        // views and a missing id leaves the field null.
        if (outHolder.title == null) {
            outHolder.title = convertView.findViewById(R.id.glib_title);
        }
        if (outHolder.subTitle == null) {
            outHolder.subTitle = convertView.findViewById(R.id.glib_sub_title);
        }
        if (outHolder.icon == null) {
            outHolder.icon = convertView.findViewById(R.id.glib_icon);
        }
        if (outHolder.background == null) {
            outHolder.background = convertView.findViewById(R.id.glib_background);
        }
        if (outHolder.button0 == null) {
            outHolder.button0 = ReflectionUtils.asType(convertView.findViewById(R.id.glib_button0), Button.class);
        }
        if (outHolder.button1 == null) {
            outHolder.button1 = ReflectionUtils.asType(convertView.findViewById(R.id.glib_button1), Button.class);
        }
        if (outHolder.detail == null) {
            outHolder.detail = convertView.findViewById(R.id.glib_detail);
        }
        // Unlike the other fields, progressBar is looked up on every call, replacing any value
        // already in the holder.
        outHolder.progressBar = convertView
                .findViewById(R.id.glib_progressBar);
        if (outHolder.percent == null) {
            outHolder.percent = convertView
                    .findViewById(R.id.glib_progressPercent);
        }
        
        return outHolder;
    }
    
    /**
     * Public fields filled by prepareUI; each may be null when the layout lacks its id, except
     * container, which falls back to the row view.
     */
    public static class BaseHolder {
        /**
         * 包含所有项目的单个容器，仅在该Item有多种状态时容器将该项目包含起来（通常采用<FrameLayout>），
         * 当传入null值后，默认将用以下变量：R.id.glib_ui_container -
         * 用于包含第一层容器的容器
         */
        public View container;
        /** 主标题 */
        public View title;
        /** 副标题 */
        public View subTitle;
        /** 图标 */
        public View icon;
        /** 背景 */
        public View background;
        /** 进度条 */
        public View progressBar;
        /** 进度条百分比文本 */
        public View percent;
        /** 功能按钮组件0 */
        public Button button0;
        /** 功能按钮组件1 */
        public Button button1;
        /** 详细内容 */
        public View detail;
        /** 当前的位置 */
        public int position;
    }
    
    /**
     * 标准事件监听器
     */
    private class OnClickListenerImpl implements View.OnClickListener {
        
        public Message message;
        
        public int position;
        
        public OnClickListenerImpl(Message message, int position) {
            this.message = message;
        }
        
        public void onClick(View v) {
            // The adapter's handler is read at click time, so clearing it after binding stops
            // clicks from being sent without rebinding.
            if (GBaseHolderAdapter.this.getInteractiveHandler() != null) {
                Message msg = GBaseHolderAdapter.this.getInteractiveHandler()
                        .obtainMessage(InteractiveHandler.TYPE_ON_CLICK, 0,
                                position);
                // With the clicked button as obj, AbsBaseHandler does not substitute its related
                // target, and with no Bundle attached the message goes to onHandleEmptyCommand,
                // which passes the position to onClick as arg1 and 0 as arg2.
                msg.obj = v;
                GBaseHolderAdapter.this.getInteractiveHandler().sendMessage(msg);
            }
        }
    }
}
