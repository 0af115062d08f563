/*
 * Lists bookable dining seats or rooms with a picture, name, price, limit and a plus and minus
 * counter for how many the user wants. The hosting Context must implement IBookSeatCallBack, since
 * the constructor casts it. Each counter click changes the DinnerRoomSeat's cart count in place
 * and then reports the position and seat to that callback. personCount, set by the caller, decides
 * which rows are usable: a seat whose limit is below it has its click handlers removed. Rows are
 * recycled through a ViewHolder kept in the view tag.
 */
package com.melvelix.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvelix.customer.R;
import com.melvelix.customer.dto.dinner.DinnerRoomSeat;
import com.melvelix.customer.dto.dinner.SelectedRoomSeat;
import com.melvelix.customer.util.AppUtil;
import com.melvelix.customer.util.StringHandleUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BookDinnerSeatListAdapter extends BaseAdapter {
    private Context mContext;
    private FinalBitmap fb;
    private List<DinnerRoomSeat> seatList;
    private int personCount;
    private IBookSeatCallBack callBack;
    private DinnerRoomSeat adapterSeat;

    private SelectedRoomSeat getSeat;

    public BookDinnerSeatListAdapter(Context c,
                                     List<DinnerRoomSeat> list) {
        mContext = c;
        seatList = list;
        // The cast throws ClassCastException when the Context does not implement
        // IBookSeatCallBack.
        callBack = (IBookSeatCallBack) c;
        fb = FinalBitmap.create(c);
    }

    public void setPersonCount(int count) {
        personCount = count;
    }

    /**
     * Only the reference is replaced; nothing here calls notifyDataSetChanged, so the caller must
     * do that for the list to redraw.
     */
    public void setLimitList(List<DinnerRoomSeat> list) {
        seatList = list;
    }

    public void setSelectedSeat(SelectedRoomSeat seat) {
        getSeat = seat;
    }

    @Override
    public int getCount() {
        return seatList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position itself rather than the seat.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final int p = position;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.dinner_room_seat_list_item, null);
            holder.seatLin = (LinearLayout) convertView
                    .findViewById(R.id.dinner_room_seat_lin);
            holder.sealectAddImg = (ImageView) convertView
                    .findViewById(R.id.dinner_room_seat_add_img);
            holder.sealectReduceImg = (ImageView) convertView
                    .findViewById(R.id.dinner_room_seat_reduce_img);
            holder.seatPic = (ImageView) convertView
                    .findViewById(R.id.dinner_room_seat_cover_img);
            holder.seatName = (TextView) convertView
                    .findViewById(R.id.dinner_room_seat_name_text);
            holder.seatSelectdCount = (EditText) convertView
                    .findViewById(R.id.dinner_room_seat_selected_count_text);
            holder.seatMoney = (TextView) convertView
                    .findViewById(R.id.dinner_room_seat_front_money_text);
            holder.seatPersonCount = (TextView) convertView
                    .findViewById(R.id.dinner_room_person_count_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The limit string is passed through StringHandleUtil.removeChineseCharacters and must
        // then parse as an int, or parseInt throws. Example: a limit of 6 with personCount 8
        // disables the row, while a limit of 8 or more keeps it active.
        final DinnerRoomSeat seat = seatList.get(position);
        // 在限制数大于用户选择数时，才可以使用
        if (Integer.parseInt(StringHandleUtil.removeChineseCharacters(seat
                .getLimit())) < personCount) {
            // Listeners are cleared explicitly because a recycled row may still hold the listeners
            // it got while showing an enabled seat.
            holder.seatLin.setEnabled(false);
            holder.sealectAddImg.setOnClickListener(null);
            holder.sealectReduceImg.setOnClickListener(null);
        } else {
            holder.seatLin.setEnabled(true);
            holder.seatLin.setBackgroundColor(Color.WHITE);
            // The holder is copied into a final local so the anonymous listeners can update this
            // row's count field.
            final ViewHolder holder1 = holder;
            // 增加
            holder.sealectAddImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // A user who is not logged in is sent to the login screen and the count stays
                    // unchanged; the minus button does the same.
                    if (AppUtil.needLogin(mContext)) {
                        AppUtil.toLoginByFinishSelf(mContext);
                        return;
                    }
                    // 增加数量
                    seat.setCart_count(seat.getCart_count() + 1);
                    holder1.seatSelectdCount.setText(String.valueOf(seat
                            .getCart_count()));
                    callBack.refreshBookSeat(p, seat);
                }
            });
            // 减少
            holder.sealectReduceImg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (AppUtil.needLogin(mContext)) {
                        AppUtil.toLoginByFinishSelf(mContext);
                        return;
                    }
                    // The count never drops below zero, and at zero the click still reports the
                    // unchanged seat to the callback.
                    if (seat.getCart_count() != 0) {
                        seat.setCart_count(seat.getCart_count() - 1);
                        holder1.seatSelectdCount.setText(String.valueOf(seat
                                .getCart_count()));
                    }

                    callBack.refreshBookSeat(p, seat);
                }
            });
        }
        fb.display(holder.seatPic, seat.getImage());
        holder.seatName.setText(seat.getName());
        // The count is rebound from the seat on every bind, so values changed by clicks survive
        // when the row is recycled and redrawn.
        holder.seatSelectdCount.setText(String.valueOf(seat.getCart_count()));
        // Concatenating the sale price with an empty string turns it into text for the label's
        // format string.
        holder.seatMoney.setText(String.format(
                mContext.getString(R.string.book_dinner_seat_front_money_label),
                seat.getSale_price() + ""));
        holder.seatPersonCount.setText(String.format(
                mContext.getString(R.string.book_dinner_seat_person_count_label),
                StringHandleUtil.removeChineseCharacters(seat
                        .getLimit())));
        return convertView;
    }

    class ViewHolder {
        LinearLayout seatLin;
        ImageView sealectReduceImg;
        ImageView sealectAddImg;
        ImageView seatPic;
        TextView seatName;
        EditText seatSelectdCount;
        TextView seatMoney;
        TextView seatPersonCount;
    }

    /**
     * Implemented by the hosting Context; it receives the row position and the seat after each add
     * or reduce click that passes the login check.
     */
    public interface IBookSeatCallBack {
        public void refreshBookSeat(int position, DinnerRoomSeat seat);
    }

}
