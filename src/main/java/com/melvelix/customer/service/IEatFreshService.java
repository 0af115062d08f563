/*
 * Declares the activity, trial, vote, comment, invite, ticket and find calls, all returning void.
 * Paging here uses offset and limit as text, and getEatFreshList is the only method taking a
 * token.
 */
package com.melvelix.customer.service;

import java.io.File;

/**
 * 尝鲜、同城活动、评论、邀请、票券与发现。
 * 结果经回调接口的 onSuccess / onFailure 返回，以方法名作标记。
 */
public interface IEatFreshService extends IAppService {
	public void getEventList(String offset, String limit, String status);
	public void getMyEventList(String offset, String limit);
	public void getEventDetail(String activity_id);
	public void getEventJoinedMembers(String activity_id);
	public void getEatFreshList(String token, String status, String offset, String limit);
	public void getEatFreshDetail(String try_id);
	public void getEatFreshJoinedMembers(String try_id);
	public void getVoteList(String offset, String limit);
	public void getVoteDetail(String vote_id);
	public void getVoteItem(String vote_id);
	public void getVoteItemDetail(String vote_item_id);
	/**
	 * isShown is the one boolean parameter in this interface; every other argument apart from
	 * uploadImage's File is a String.
	 */
	public void getCommentList(String type, String type_id, String offset, String limit, boolean isShown);
	public void submitComment(String type, String type_id, String content, String images, String address, String tag);
	/**
	 * Takes the image as a File, unlike submitComment, whose images argument is a single String.
	 */
	public void uploadImage(File f);
	public void submitLike(String type, String type_id);
	public void getContactList();
	public void submitContact(String data);
	public void applyEatFresh(String type_id, String address_id);
	public void getFeeItems(String activity_id);
	public void applyEvent(String activity_id, String activity_items_id, String quantity, String username, String telephone, String remark);
	public void getInviteCode(String type, String type_id);
	public void getInviteHistory(String type, String type_id);
	public void getShortUrl(String url1);
	public void getApplyMsg(String activity_id);
	public void getMyCheckTicketEvent();
	public void getMyEventMembers(String activity_id);
	/**
	 * checkTicket and checkTicketDetail share the same activity_id and data pair, with data passed
	 * as one String.
	 */
	public void checkTicket(String activity_id, String data);
	public void checkTicketDetail(String activity_id, String data);
	public void getFindList(String offset, String limit);
	public void getUserFindList(String customer_id, String offset, String limit);
	public void getUserFindBase(String customer_id);
}
