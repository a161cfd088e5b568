/*
 * Supplies ListView and GridView rows from a list of items. getView gets a reused or newly
 * inflated ViewHolder for the adapter's single layout, then hands it and the item to the
 * subclass's convert, which fills the row's views. The datas field can be replaced by subclasses;
 * getCount reads it on each call.
 */
package base.kit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView / GridView adapter over a list: each row is inflated from one layout and filled by
 * {@link #convert}.
 */
public abstract class ListAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected List<T> datas;
    private final int layoutId;

    public ListAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when datas changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its holder in its tag, so only new rows are
        // inflated.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T t);
}
