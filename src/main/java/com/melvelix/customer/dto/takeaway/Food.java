package com.melvelix.customer.dto.takeaway;

//菜品
public class Food {

}
