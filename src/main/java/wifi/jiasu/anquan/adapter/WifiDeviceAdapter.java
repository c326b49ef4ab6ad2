/*
 * Backs a RecyclerView with a list of strings that only grows, one plain TextView per row.
 */
package wifi.jiasu.anquan.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表，每行一段文字
 */
public class WifiDeviceAdapter extends RecyclerView.Adapter<WifiDeviceAdapter.ViewHolder> {

    private final List<String> data = new ArrayList<>();

    /**
     * 在列表末尾加一行
     */
    public void addData(String text) {
        data.add(text);
        // The new row's index is size - 1, e.g. 0 after the first add, so only that row is
        // inserted rather than the whole list rebound.
        notifyItemInserted(data.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; onBindViewHolder depends on itemView being this TextView for its
        // cast.
        return new ViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
