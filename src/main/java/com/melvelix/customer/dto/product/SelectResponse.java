/*
 * Narrows Response's getData to return a Select, held in its own field and filled through setData.
 */
package com.melvelix.customer.dto.product;

import com.melvelix.customer.dto.Response;

public class SelectResponse extends Response {
    private Select data;

    @Override
    public Select getData() {
        return data;
    }

    public void setData(Select data) {
        this.data = data;
    }

}
