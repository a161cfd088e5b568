/*
 * Lists notification ringtones for a settings screen. Row 0 is a follow-system entry, followed by
 * the titles RingtoneManager reports for TYPE_NOTIFICATION. mode 80 or 81 picks which setting a
 * tap saves, which label it updates and which AppState index marks the checked row. A tap saves
 * "title,position", redraws the list and plays a preview. Because of the extra first row, list
 * positions run one ahead of the ringtone cursor.
 */
package app.kitchen.adapter2;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ListUtil;

import com.torvovan.R;
import com.torvovan.manager.AppState;
import com.torvovan.manager.KitchenSettings;

import java.util.ArrayList;
import java.util.List;

public class RingtoneAdapter extends BaseAdapter {

    private Context context;
    /**
     * Position 0 is always the follow-system text, so ringtone titles start at 1.
     */
    public List<String> items;
    /**
     * Holds whichever holder getView bound last and is overwritten on every call.
     */
    public RingtoneViewHolder viewHolder;
    public RingtoneManager ringtoneManager;
    /**
     * Closed at the end of loadRingtones, so later code should not read this cursor.
     */
    public Cursor cursor;
    /**
     * Only 80 and 81 are handled. Any other value shows no checked row and saves nothing on a tap,
     * but a preview still plays.
     */
    private int mode;

    private ListView listView;
    private TextView firstLabel;
    private TextView secondLabel;

    /**
     * Ringtones load before the click listener is registered, so items exist before any tap can
     * index into it.
     */
    public RingtoneAdapter(Context context, int mode, ListView listView, TextView firstLabel, TextView secondLabel) {
        this.context = context;
        this.mode = mode;
        this.listView = listView;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        loadRingtones();
        this.listView.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * Rebuilds items from scratch each call, reading the title column row by row. The cursor is
     * closed afterwards, so playback uses a fresh manager.
     */
    public void loadRingtones() {
        items = new ArrayList<>();
        items.add(context.getString(R.string.text_follow_system));
        ringtoneManager = new RingtoneManager(context);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
        cursor = ringtoneManager.getCursor();
        if (cursor.moveToFirst()) {
            do {
                String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
                items.add(title);
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    @Override
    public int getCount() {
        return ListUtil.isNotEmpty(items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are exposed; rows and taps read items by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.adapter_select_ring, null);
            viewHolder = new RingtoneViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RingtoneViewHolder) convertView.getTag();
        }

        viewHolder.nameView.setText(items.get(position));
        // A row is checked when the stored index for the current mode equals its position.
        if (mode == 80) {
            if (AppState.followSystemValue == position) {
                viewHolder.selectView.setBackgroundResource(R.drawable.round_checked);
            } else {
                viewHolder.selectView.setBackgroundResource(R.drawable.round_common);
            }
        } else if (mode == 81) {
            if (AppState.warningToneValue == position) {
                viewHolder.selectView.setBackgroundResource(R.drawable.round_checked);
            } else {
                viewHolder.selectView.setBackgroundResource(R.drawable.round_common);
            }
        }

        return convertView;
    }

    public class RingtoneViewHolder {

        TextView nameView;
        ImageView selectView;

        public RingtoneViewHolder(View convertView) {
            nameView = convertView.findViewById(R.id.ring_name_tv);
            selectView = convertView.findViewById(R.id.ring_select_iv);
        }
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mode == 80) {
                // Stored as title and index joined by a comma, so a title "Chime" at position 2 is
                // saved as "Chime,2".
                KitchenSettings.setRingSelect(items.get(position) + "," + position);
                AppState.followSystemValue = position;
                firstLabel.setText(items.get(position));
            } else if (mode == 81) {
                KitchenSettings.setRingSelectOrderChange(items.get(position) + "," + position);
                AppState.warningToneValue = position;
                secondLabel.setText(items.get(position));
            }
            notifyDataSetChanged();
            // Positions above zero map to cursor index position - 1 because of the follow-system
            // row, so position 3 plays ringtone 2. Any failure here is only printed.
            if (position > 0) {
                try {
                    RingtoneManager ringtoneManager1 = new RingtoneManager(context);
                    ringtoneManager1.setType(RingtoneManager.TYPE_NOTIFICATION);
                    // getRingtone() reads from the loaded cursor
                    Cursor cursor = ringtoneManager1.getCursor();
                    Ringtone r = ringtoneManager1.getRingtone(position - 1);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Row 0 previews the device's actual default notification sound, and only when both
            // the URI and the ringtone are non-null.
            if (position == 0) {
                Uri uri1 = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
                Ringtone ringtone = RingtoneManager.getRingtone(context, uri1);
                if (null != ringtone && null != uri1) {
                    ringtone.play();
                }
            }
        }
    }
}
