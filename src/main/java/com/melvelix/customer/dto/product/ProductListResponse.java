/*
 * Narrows Response's getData to return a ProductList, backed by its own data field that is filled
 * through setData.
 */
package com.melvelix.customer.dto.product;

import com.melvelix.customer.dto.Response;

public class ProductListResponse extends Response {
    private ProductList data;

    @Override
    public ProductList getData() {
        return data;
    }

    public void setData(ProductList data) {
        this.data = data;
    }
}
