package com.melvelix.customer.dto.takeaway;

//店铺信息及菜品
public class Restaurant {
	
}
