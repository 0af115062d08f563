/*
 * Read-only order detail. Scalar fields are all strings, and nested types carry the shipping info,
 * grouped products, the amount breakdown as OrderTotals lines, the payments as SecondPay entries
 * and one SecondPayment. There is no setter or custom constructor, so values can only arrive by
 * writing the private fields directly, as reflective JSON mappers do. If a mapper matches on field
 * names, the snake_case names must equal the incoming keys exactly, and renaming one silently
 * leaves it null.
 */
package com.melvelix.customer.dto.order.order;

import com.melvelix.customer.dto.dinner.pay.SecondPay;

import java.util.List;

/**
 * 订单详情
 */
public class UserOrder {
	/**
	 * Every id, count, flag and amount here is text, so a caller must parse it before comparing or
	 * doing arithmetic, and must handle null when a key was absent.
	 */
	private String order_id;
	private String order_no;
	private String order_type;
	private String order_status_id;
	private String status;
	private String date_added;
	private String total;
	private String comment;
	private String firstname;
	private String telephone;
	private String store_name;
	private String store_address;
	private String use_date;
	private String use_nums;
	private String scan_count;
	private String payment_method;
	private String invoice_type;
	private String invoice_value;
	private String is_all_return;
	private String is_all_review;
	private Shipping shipping;
	private List<ProductGroup> product_list;
	private List<OrderTotals> totals;
	/**
	 * Uses the same OrderTotals shape as the totals list, but holds a single line rather than a
	 * list.
	 */
	private OrderTotals pays; // 余额支付的金额
	private List<SecondPay> payments;
	private SecondPayment second_payment;

	public String getOrder_id() {
		return order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public String getOrder_type() {
		return order_type;
	}

	public String getOrder_status_id() {
		return order_status_id;
	}

	public String getStatus() {
		return status;
	}

	public String getDate_added() {
		return date_added;
	}

	public String getTotal() {
		return total;
	}

	public String getComment() {
		return comment;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getStore_address() {
		return store_address;
	}

	public String getUse_date() {
		return use_date;
	}

	public String getUse_nums() {
		return use_nums;
	}

	public String getScan_count() {
		return scan_count;
	}

	public String getPayment_method() {
		return payment_method;
	}

	public String getInvoice_type() {
		return invoice_type;
	}

	public String getInvoice_value() {
		return invoice_value;
	}

	public String getIs_all_return() {
		return is_all_return;
	}

	public String getIs_all_review() {
		return is_all_review;
	}

	public Shipping getShipping() {
		return shipping;
	}

	public List<ProductGroup> getProduct_list() {
		return product_list;
	}

	public List<OrderTotals> getTotals() {
		return totals;
	}

	public OrderTotals getPays() {
		return pays;
	}

	public List<SecondPay> getPayments() {
		return payments;
	}

	public SecondPayment getSecond_payment() {
		return second_payment;
	}

	/**
	 * 二次付款(到店付款)
	 */
	public static class SecondPayment {
		/**
		 * Static nested class, so it needs no outer UserOrder instance. Its date and total stay
		 * unparsed strings.
		 */
		private String date_added;
		private String total;

		public String getDate_added() {
			return date_added;
		}

		public String getTotal() {
			return total;
		}
	}
}
