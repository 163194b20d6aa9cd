/*
 * Shows ticket check results in a RecyclerView, one one_ticket row each. setTicket swaps the whole
 * list and redraws. onBindViewHolder turns a result's status code into an icon, a message and a
 * coloured frame, and only the first row keeps its colour. The holder caches a row's four views so
 * that binding does no lookups.
 */
package com.example.kvitkiscan.Models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.kvitkiscan.R;

import java.util.List;

public class TicketsAdapter extends RecyclerView.Adapter<TicketsAdapter.MyviewHolder> {

    private List<TicketResult> ticketResults;
    /**
     * Used to inflate rows, resolve drawables and start Glide loads.
     */
    private Context context;

    public TicketsAdapter(Context context, List<TicketResult> tickets) {
        this.context = context;
        ticketResults = tickets;
    }

    public void setTicket(List<TicketResult> tickets){
        ticketResults = tickets;
        // The caller's list itself is kept, and this call makes every visible row rebind from it.
        notifyDataSetChanged();
    }

    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.one_ticket, parent, false);
        return new MyviewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder holder, int position) {
        String text = "Нет информации";
        int pic = R.drawable.ic_done_green_48dp;
        // The frame is reset first because holders are recycled, and without this a row could keep
        // the colour of an earlier result.
        holder.ticket_block.setBackground(ContextCompat.getDrawable(context, R.drawable.radius));

        // getStatus must not be null, or equals throws. An unknown code keeps the defaults: a
        // green tick, the "no information" text and the neutral frame.
        if (ticketResults.get(position).getStatus().equals("B")) {
            pic = R.drawable.ic_error_outline_black_24dp;
            // rows must hold at least three elements, because index 2 is appended to the
            // repeat-entry message.
            text = "Повторный вход. Предыдущий " + ticketResults.get(position).getRows().get(2).toString();

            holder.ticket_block.setBackground(ContextCompat.getDrawable(context, R.drawable.radius_yellow));
        }
        if (ticketResults.get(position).getStatus().equals("C")) {
            pic = R.drawable.ic_close_red_48dp;
            text = "Невалидный. Вход запрещен";
            holder.ticket_block.setBackground(ContextCompat.getDrawable(context, R.drawable.radius_red));

        }
        if (ticketResults.get(position).getStatus().equals("A")) {
            pic = R.drawable.ic_done_green_48dp;
            text = "Вход разрешен. Добро пожаловать!";
            holder.ticket_block.setBackground(ContextCompat.getDrawable(context, R.drawable.radius_green));
        }
        holder.status.setText(ticketResults.get(position).getData());

        // Only position 0 keeps its coloured frame. For example, a "C" result at position 1 still
        // shows the red cross and its text, but on the neutral frame.
        if (position > 0){
            holder.ticket_block.setBackground(ContextCompat.getDrawable(context, R.drawable.radius));
        }

        // Glide loads the chosen drawable resource into the row's icon.
        Glide.with(this.context).load(pic).into(holder.image);
        holder.comment.setText(text);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if(ticketResults != null){
            return ticketResults.size();
        }
        return 0;
    }

    class MyviewHolder  extends RecyclerView.ViewHolder {

        LinearLayout ticket_block;
        TextView status;
        TextView comment;
        ImageView image;

        MyviewHolder(View itemView) {
            super(itemView);
            ticket_block = itemView.findViewById(R.id.ticket_block);
            status = itemView.findViewById(R.id.status);
            comment = itemView.findViewById(R.id.comment);
            image = itemView.findViewById(R.id.image);
        }
    }

}
