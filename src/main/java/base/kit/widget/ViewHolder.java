/*
 * Keeps one inflated row and caches its child views by id, so each findViewById runs once per row.
 * ListAdapter calls get with the recycled view, then convert uses getView or the chained setters,
 * and the adapter returns getConvertView to the list.
 */
package base.kit.widget;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The row of a {@link ListAdapter}: keeps the row's views by id.
 */
public class ViewHolder {
    /**
     * Maps a view id to its view; sparse keys suit resource ids.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row view back to this holder so get can find it when the view is
        // recycled.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Assumes every recycled view was made by this class, since the tag is cast with no check.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast to V is unchecked; a wrong type fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Text with its size in sp. */
    public ViewHolder setTextWithSize(int viewId, CharSequence text, float size) {
        TextView view = getView(viewId);
        view.setText(text);
        // Sp units make the size follow the user's font-scale setting.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        return this;
    }
}
