package com.melvelix.customer.dto.event;

/**
 * 评论、点赞的返回结果
 */
public class CommentResult {
}
