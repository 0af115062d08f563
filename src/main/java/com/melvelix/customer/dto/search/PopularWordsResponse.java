/*
 * Narrows Response's getData to return a list of PopularWord entries, stored by reference in its
 * own field and null until setData runs.
 */
package com.melvelix.customer.dto.search;

import com.melvelix.customer.dto.Response;

import java.util.List;

public class PopularWordsResponse extends Response {
    private List<PopularWord> data;

    @Override
    public List<PopularWord> getData() {
        return data;
    }

    public void setData(List<PopularWord> data) {
        this.data = data;
    }
}
