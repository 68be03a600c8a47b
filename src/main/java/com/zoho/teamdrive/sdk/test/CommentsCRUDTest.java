/*
 * Drives a comment store taken from one rest client, passing the id returned by the first create
 * to every later step. Edit, resolve and reopen each read the current comment with find, change
 * that copy through a Comment method, and write it back with save under the same id. The reply is
 * a second create that carries the parent's id. Each step logs what the server returned, and
 * because every call can throw and main declares Exception, a failure at any step stops the steps
 * after it.
 */
package com.zoho.teamdrive.sdk.test;

import com.zoho.teamdrive.sdk.client.ZTeamDriveNetworkStore;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRequestConfig;
import com.zoho.teamdrive.sdk.client.ZTeamDriveRestClient;
import com.zoho.teamdrive.sdk.model.Comment;
import com.zoho.teamdrive.sdk.response.APIResponse;
import com.zoho.teamdrive.sdk.util.CommentAnnotationData;
import com.zoho.teamdrive.sdk.util.CommentAnnotationLocation;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the comment lifecycle in order against one resource: create, reply, edit, resolve, reopen,
 * read the annotation data, then delete.
 */
public class CommentsCRUDTest
 {
	public static void main(String[] args) throws Exception {
	  // initialize returns the rest client that every step below reuses.
	  ZTeamDriveRestClient restClient = ZTeamDriveRequestConfig.initialize("Zoho-oauthtoken <access-token>","us");
	  // The returned comment id feeds every later call, so creation must succeed before the others
	  // can run; the timestamp makes each run's text distinct.
	  String commentId = createComment(restClient, "resourceId", "New comment from sdk test at " + new Date(System.currentTimeMillis()));
		// The reply targets the same resource as the parent comment and names commentId as its
		// parent.
		createReply(restClient, "resourceId", "New reply from sdk test at " + new Date(System.currentTimeMillis()), commentId);
		editComment(restClient, commentId, "New edited comment from sdk test at " + new Date(System.currentTimeMillis()));
		resolveComment(restClient, commentId);
		reopenComment(restClient, commentId);
		// Annotation data is read before deletion, since find needs the comment to still exist.
		getCommentAnnotationData(restClient, commentId);
		deleteComment(restClient, commentId);
	}

	private static String createComment(ZTeamDriveRestClient restClient, String resourceId, String commentHtml) throws Exception
	{
	  // Logger.getLogger returns the same named logger on each call, so looking it up inside every
	  // method logs to one logger for this class.
	  Logger TeamDriveLogger = Logger.getLogger(CommentsCRUDTest.class.getName());
		ZTeamDriveNetworkStore<Comment> commentStore = restClient.getCommentStore();
		Comment commentObj = new Comment();
		commentObj.setResourceId(resourceId);
		commentObj.setCommentHtml(commentHtml);

		// The id comes from the server's copy in resp.response, not from commentObj, which never
		// had an id set.
		APIResponse<Comment> resp = commentStore.create(commentObj);
		Comment newComment = resp.response;
		String commentInfo = PrintVariables.toString(Comment.class, newComment);
		TeamDriveLogger.log(Level.INFO, "----- NEW COMMENT ADDED -- {0}", commentInfo);
		return newComment.getCommentId();
	}

	private static void createReply(ZTeamDriveRestClient restClient, String resourceId, String commentHtml, String parentCommentId) throws Exception
	{
	  Logger TeamDriveLogger = Logger.getLogger(CommentsCRUDTest.class.getName());
		ZTeamDriveNetworkStore<Comment> commentStore = restClient.getCommentStore();
		Comment commentObj = new Comment();
		commentObj.setResourceId(resourceId);
		commentObj.setCommentHtml(commentHtml);
		// The parent comment id is the only field that sets this create apart from the top-level
		// comment creation.
		commentObj.setParentCommentId(parentCommentId);

		APIResponse<Comment> resp = commentStore.create(commentObj);
		Comment newReply = resp.response;
		String replyInfo = PrintVariables.toString(Comment.class, newReply);
		TeamDriveLogger.log(Level.INFO, "----- NEW REPLY ADDED -- {0}", replyInfo);
	}

	private static void editComment(ZTeamDriveRestClient restClient, String commentId, String newComment) throws Exception
	{
	  Logger TeamDriveLogger = Logger.getLogger(CommentsCRUDTest.class.getName());
		Comment comment;
		ZTeamDriveNetworkStore<Comment> commentStore = restClient.getCommentStore();
		// The comment is fetched first so that save sends the full current record, with only the
		// text replaced by changeComment.
		APIResponse<Comment> resp = commentStore.find(commentId);
		comment = resp.response;
		comment.changeComment(newComment);
		resp = commentStore.save(commentId, comment);
		Comment modifiedComment = resp.response;
		// The log shows getCommentedBy taken from the comment returned by save.
		TeamDriveLogger.log(Level.INFO, "----- COMMENT EDITED BY {0}", modifiedComment.getCommentedBy());
	}

	private static void resolveComment(ZTeamDriveRestClient restClient, String commentId) throws Exception
	{
	  Logger TeamDriveLogger = Logger.getLogger(CommentsCRUDTest.class.getName());
		Comment comment;
		ZTeamDriveNetworkStore<Comment> commentStore = restClient.getCommentStore();
		APIResponse<Comment> resp = commentStore.find(commentId);
		comment = resp.response;
		// resolveComment acts on the fetched local copy, and nothing reaches the server until save
		// sends it under the same id.
		comment.resolveComment();
		resp = commentStore.save(commentId, comment);
		comment = resp.response;
		TeamDriveLogger.log(Level.INFO, "----- COMMENT RESOLVED BY {0}", comment.getCommentedBy());
	}

	private static void reopenComment(ZTeamDriveRestClient restClient, String commentId) throws Exception
	{
	  Logger TeamDriveLogger = Logger.getLogger(CommentsCRUDTest.class.getName());
		Comment comment;
		ZTeamDriveNetworkStore<Comment> commentStore = restClient.getCommentStore();
		APIResponse<Comment> resp = commentStore.find(commentId);
		comment = resp.response;
		// reopenComment is applied to a freshly fetched copy, so it works on the state the resolve
		// step saved.
		comment.reopenComment();
		resp = commentStore.save(commentId, comment);
		comment = resp.response;
		TeamDriveLogger.log(Level.INFO, "----- COMMENT REOPEND BY {0}", comment.getCommentedBy());
	}

	private static void deleteComment(ZTeamDriveRestClient restClient, String commentId) throws Exception{
	  Logger TeamDriveLogger = Logger.getLogger(CommentsCRUDTest.class.getName());
		ZTeamDriveNetworkStore<Comment> commentStore = restClient.getCommentStore();
		// delete returns a boolean status rather than a comment, and that flag is what gets
		// logged.
		boolean status = commentStore.delete(commentId);
		TeamDriveLogger.log(Level.INFO, "----- COMMENT DELETED BY {0}", status);
	}
	private static void getCommentAnnotationData(ZTeamDriveRestClient restClient, String commentId) throws Exception {
    Logger TeamDriveLogger = Logger.getLogger(CommentsCRUDTest.class.getName());
    Comment comment;
    ZTeamDriveNetworkStore<Comment> commentStore = restClient.getCommentStore();
    APIResponse<Comment> resp = commentStore.find(commentId);
    comment = resp.response;
    // The annotation data is printed as a whole and then each of its locations separately, so both
    // getAnnotationData() and its location list must be non-null for the loop.
    String annotationdatainfo=PrintVariables.toString(CommentAnnotationData.class, comment.getAnnotationData());
    TeamDriveLogger.log(Level.INFO, "----- FETCHED ANNOTATION DATA -- {0}", annotationdatainfo);
    for (CommentAnnotationLocation location: comment.getAnnotationData().getLocations())
    {
      String locationInfo=PrintVariables.toString(CommentAnnotationLocation.class, location);
      TeamDriveLogger.log(Level.INFO, "----- FETCHED LOCATION -- {0}", locationInfo);
    }
  }
}
