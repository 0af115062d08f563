/*
 * Holds one event's id, title, image, signup deadline, start and end times, address, fee and
 * ticket counts through plain setter and getter pairs. Times are strings with no format check. The
 * numeric fields are ints that read as 0 until set.
 */
package com.melvelix.customer.dto.ticket;

/**
 * “我”创建的活动
 * 
 */
public class MyCreateEvent {
    
    private String activity_id;
    private String title;
    private String image;
    /**
     * Signup end, begin and end times are independent strings; nothing here checks that signup
     * closes before the start or that the start precedes the end.
     */
    private String signup_end;
    private String begin_datetime;
    private String end_datetime;
    private String address;
    /**
     * An int, so a fee with a fractional part cannot be held here; an unset fee reads as 0.
     */
    private int fee;
    /**
     * Total and used tickets are set separately, and the class never checks that the used count
     * stays at or below the total or works out the remainder. With 10 and 3, for example, 7 remain
     * only if the caller subtracts.
     */
    private int tickets_count;
    private int tickets_use_count;
       
    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }
    public String getActivity_id() {
        return activity_id;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getImage() {
        return image;
    }
    public void setSignup_end(String signup_end) {
        this.signup_end = signup_end;
    }
    public String getSignup_end() {
        return signup_end;
    }
    public void setBegin_datetime(String begin_datetime) {
        this.begin_datetime = begin_datetime;
    }
    public String getBegin_datetime() {
        return begin_datetime;
    }
    public void setEnd_datetime(String end_datetime) {
        this.end_datetime = end_datetime;
    }
    public String getEnd_datetime() {
        return end_datetime;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress() {
        return address;
    }
    public void setFee(int fee) {
        this.fee = fee;
    }
    public int getFee() {
        return fee;
    }
    public void setTickets_count(int tickets_count) {
        this.tickets_count = tickets_count;
    }
    public int getTickets_count() {
        return tickets_count;
    }
    public void setTickets_use_count(int tickets_use_count) {
        this.tickets_use_count = tickets_use_count;
    }
    public int getTickets_use_count() {
        return tickets_use_count;
    }
      
}
