/*
 * Shows a list of plain strings, one per row, using the platform's test list item layout and its
 * text1 view.
 */
package cn.zalrerio.biz.flashbuy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class JuListAdapter extends RecyclerView.Adapter<JuListAdapter.JuListViewHolder> {

    private List<String> names;

    /**
     * Keeps the caller's list reference and does not notify; a null list yields zero rows.
     */
    public void setData(List<String> names) {
        this.names = names;
    }

    @NonNull
    @Override
    public JuListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row does not get the RecyclerView's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.test_list_item, null, false);
        return new JuListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull JuListViewHolder holder, int position) {
        holder.tvTest.setText(names.get(position));
    }

    @Override
    public int getItemCount() {
        return names == null ? 0 : names.size();
    }

    public static class JuListViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTest;

        public JuListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTest = itemView.findViewById(android.R.id.text1);
        }
    }
}
