/*
 * Read-only return slip whose product lines reuse this same class. product_data holds ROrder
 * items, so the slip-level fields and the per-line fields (name, image, quantity, unit,
 * product_total) share one type. History holds the handling note and SourceOrder summarises the
 * original order.
 */
package com.melvelix.customer.dto.order.rorder;

import java.util.List;

/**
 * 退货单
 */
public class ROrder {
	private String return_code;
	private String status_name;
	private String date_added;
	private String firstname;
	private String telephone;
	private String comment;
	private String store_name;
	private String name;
	private String image;
	private String quantity;
	private String unit;
	private String product_total;
	private String total;
	/**
	 * Entries are ROrder objects themselves, so each can carry its own product_data. The list is
	 * null unless filled, since nothing here initialises it.
	 */
	private List<ROrder> product_data;
	private History history;
	private SourceOrder source_order;

	public String getReturn_code() {
		return return_code;
	}

	public String getStatus_name() {
		return status_name;
	}

	public String getDate_added() {
		return date_added;
	}

	public String getFirstname() {
		return firstname;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getComment() {
		return comment;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getUnit() {
		return unit;
	}

	public String getProduct_total() {
		return product_total;
	}

	public String getTotal() {
		return total;
	}

	public List<ROrder> getProduct_data() {
		return product_data;
	}

	public History getHistory() {
		return history;
	}

	public SourceOrder getSource_order() {
		return source_order;
	}

	/**
	 * 退货单的处理记录
	 */
	public static class History {
		/**
		 * Only the handling comment is kept from the history record.
		 */
		private String comment;

		public String getComment() {
			return comment;
		}
	}

	/**
	 * 退货单对应的原订单
	 */
	public static class SourceOrder {
		/**
		 * product_count and total stay strings, so counting or summing needs parsing first.
		 */
		private String order_no;
		private String date_added;
		private String payment_method;
		private String product_count;
		private String total;

		public String getOrder_no() {
			return order_no;
		}

		public String getDate_added() {
			return date_added;
		}

		public String getPayment_method() {
			return payment_method;
		}

		public String getProduct_count() {
			return product_count;
		}

		public String getTotal() {
			return total;
		}
	}
}
