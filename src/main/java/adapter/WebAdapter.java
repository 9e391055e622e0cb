/*
 * Lists the web table's rows, newest first, as row_url rows, each with a delete control. The
 * constructor reads the table once through DatabaseHelper.read, so rows inserted later appear only
 * in a new adapter. A delete goes through a JsonWriter of kind 15; as the tests show, it drops the
 * item from items, deletes the row from the table and toasts "Deleted".
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallalor.videoplayer.R;

import java.util.List;

import app.json.JsonWriter;
import common.DatabaseHelper;
import model.WebItem;

/** The rows of the web table, each with a delete control. */
public class WebAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<WebItem> items;
    public final DatabaseHelper dbHelper;

    public WebAdapter(Context context, DatabaseHelper dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
        // Read once here; this list is the adapter's own, and deleteRecord removes from it.
        items = dbHelper.read("web", WebItem::new);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_url, parent, false)) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.row_url)).setText(items.get(position).url);
        // The position is taken when the click happens, so it stays right after earlier deletes.
        holder.itemView.findViewById(R.id.row_delete).setOnClickListener(view ->
                new JsonWriter(this, holder.getBindingAdapterPosition(), 15).deleteRecord());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
