/*
 * Wraps the list of EatFreshCommentItem entries; the list may be null.
 */
package com.melvelix.customer.dto.event;

import java.util.List;

/**
 * 评论列表
 */
public class EatFreshCommentAll {
	private List<EatFreshCommentItem> list;

	public List<EatFreshCommentItem> getList() {
		return list;
	}
}
