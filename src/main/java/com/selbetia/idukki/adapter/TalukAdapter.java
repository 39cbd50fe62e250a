/*
 * Binds a list of taluks into chip rows. onCreateViewHolder inflates item_sort_row, and
 * onBindViewHolder sets the row's text to the taluk name and attaches a click listener that
 * captures that taluk; the listener passed in receives the choice. The list is held by reference,
 * so changes to it show only after the owner notifies the adapter.
 */
package com.selbetia.idukki.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbetia.idukki.R;
import com.selbetia.idukki.bean.category.Taluk;

import java.util.List;

/**
 * Horizontal chips of taluks; a tap reports the taluk.
 */
public class TalukAdapter extends RecyclerView.Adapter<TalukAdapter.ChipHolder> {
    private final List<Taluk> taluks;
    private final OnSortItemClickListener listener;

    public TalukAdapter(List<Taluk> taluks, OnSortItemClickListener listener) {
        this.taluks = taluks;
        this.listener = listener;
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, RecyclerView adds the row itself; true would give the view a
        // parent twice and throw.
        return new ChipHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        final Taluk taluk = taluks.get(position);
        holder.title.setText(taluk.getName());
        // The listener is set again on every bind because holders are recycled across positions.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.selectedItem(taluk);
            }
        });
    }

    @Override
    public int getItemCount() {
        return taluks.size();
    }

    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ChipHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public interface OnSortItemClickListener {
        void selectedItem(Taluk item);
    }
}
