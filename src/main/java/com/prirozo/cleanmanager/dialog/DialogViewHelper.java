/*
 * Wraps an inflated dialog layout and finds child views by id, caching each found view in a
 * SparseArray of weak references so repeat lookups skip findViewById. setText and
 * setOnclickListener go through getView and silently do nothing when the id is not found.
 */
package com.prirozo.cleanmanager.dialog;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class DialogViewHelper {

    private View mContentView = null;
    private SparseArray<WeakReference<View>> mViews;// 用于缓存view,和减少findViewById次数


    public DialogViewHelper(Context context, int layoutId) {
        this();
        // Inflated with a null parent, so the root view's layout params from the XML are not
        // applied.
        mContentView = LayoutInflater.from(context).inflate(layoutId, null);//创建视图
    }

    /**
     * With this constructor, setContentView must be called before getView, because getView calls
     * findViewById on mContentView.
     */
    public DialogViewHelper() { // 初始化sparseArray
        mViews = new SparseArray<>();
    }

    public void setContentView(View contentView){
        mContentView = contentView;
    }

    public void setText(int viewId, CharSequence text) { // 设置文本
        TextView tv = getView(viewId);
        if (null != tv) {
            tv.setText(text);
        }
    }

    public <T extends View> T getView(int viewId) {
        WeakReference<View> viewWeakReference = mViews.get(viewId);// 从sparseArray中获取
        View view = null;
        if (null != viewWeakReference) {
            view = viewWeakReference.get();
        }
        // Also reached when the weak reference was cleared; a view that is not found returns null
        // and is not cached.
        if (null == view) {// 如果仅仅sparseArray中没有缓存的情况
            view = mContentView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, new WeakReference<>(view));
            }
        }

        // Unchecked cast: if T does not match the view's real type, the ClassCastException
        // surfaces at the caller's assignment.
        return (T) view;
    }

    public void setOnclickListener( int viewId,View.OnClickListener listener){

        View v = getView(viewId);
        if (null != v) {
            v.setOnClickListener(listener);
        }

    }

    public View getContentView() {
        return mContentView;
    }
}
