/*
 * Binds each stored recent URL to a row_url row in the search screen's results list. Tapping a row
 * puts its URL back into the activity's search input and submits it. The row's delete control
 * hands this adapter and the row's current position to a JsonWriter of kind 14, whose deleteRecord
 * removes the recent. LoadTask passes in the activity's own items list, so the adapter and the
 * activity share one list rather than copies.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.videoplayer.R;
import com.dallalor.videoplayer.activity.WebSearchActivity;

import java.util.List;

import app.json.JsonWriter;
import common.DatabaseHelper;
import model.RecentItem;

public class RecentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final WebSearchActivity context;
    public final List<RecentItem> items;
    public final DatabaseHelper dbHelper;

    public RecentAdapter(WebSearchActivity context, List<RecentItem> items, DatabaseHelper dbHelper) {
        this.context = context;
        this.items = items;
        this.dbHelper = dbHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_url, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The URL is captured when the row is bound, so the click handler submits the value that
        // row showed.
        String url = items.get(position).url;
        ((TextView) holder.itemView.findViewById(R.id.row_url)).setText(url);
        // tapping a recent searches it again
        holder.itemView.setOnClickListener(view -> {
            context.searchInput.setText(url);
            context.submitSearch();
        });
        // getBindingAdapterPosition is read at click time, not the bound position, so a row
        // shifted by an earlier delete still deletes its own item.
        holder.itemView.findViewById(R.id.row_delete).setOnClickListener(view ->
                new JsonWriter(this, holder.getBindingAdapterPosition(), 14).deleteRecord());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
