/*
 * Robolectric tests that feed ResponseParserImpl JSON responses keyed by numeric codes and then
 * read the parsed comments back from a WorkbookImpl. Each workbook gets cell styles and a sheet
 * list first, since the commented range is expected back under the sheet's name rather than its
 * id. Responses nest under "23" and the workbook's resource id. The second test parses twice,
 * adding a like to the comment the first parse created, then round-trips the comment through a
 * Parcel.
 */
package com.zoho.sheet.android.data.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.zoho.sheet.android.data.workbook.WorkbookImpl;
import com.zoho.sheet.android.data.workbook.WorkbookUtil;
import com.zoho.sheet.android.data.workbook.range.type.comments.DiscussionDetails;
import com.zoho.sheet.android.reader.GridUtils;
import com.zoho.sheet.android.reader.model.ModelState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a loaded document ("246" of the workbook's response) land in the workbook's
 * discussions, with the commented cell named by sheet, the replies after the comment and the
 * unread count, and the viewer's ModelState is told; the document meta's permission to comment lands on the workbook.
 * A comment liked afterwards crosses a parcel with its likes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentCommentsTest {

    @Test
    public void commentsOfTheDocumentResponseBecomeDiscussionsOfTheirCells() throws Exception {
        // "rid1" is the same key the responses nest under "23".
        WorkbookImpl workbook = new WorkbookImpl(new StringBuffer("rid1"));
        workbook.initCellStyles(new JSONObject());
        // The entries pair the sheet ids s1 and s2 with the names Sheet1 and Sales.
        workbook.initSheetList(new JSONArray("[[\"s1\",\"Sheet1\",0,\"\"],[\"s2\",\"Sales\",1,\"\"]]"));
        // The range under "86", [s2, 1, 2, 1, 2], comes back as Sales.C2 (zero-based row 1, column
        // 2). Its one reply under "283" makes the thread two entries long and the reply count "1".
        JSONObject discussion = new JSONObject()
                .put("272", "d1").put("277", "Ann").put("273", "20000002").put("276", true)
                .put("86", new JSONArray("[[\"s2\",1,2,1,2]]")).put("274", "Check this total").put("281", "active")
                .put("283", new JSONArray().put(new JSONObject().put("272", "r1").put("274", "Fixed").put("273", "20000003").put("277", "Bo")));
        // Its "273" equals the id the parser gets as its last argument; its range [s1, 0, 0, 1, 1]
        // comes back as Sheet1.A1:B2.
        JSONObject mine = new JSONObject()
                .put("272", "d2").put("277", "Me").put("273", "10000001").put("276", true)
                .put("86", new JSONArray("[[\"s1\",0,0,1,1]]")).put("274", "Range note").put("281", "resolved");
        // The value under "97" matches the parser's second argument.
        JSONObject response = new JSONObject().put("23", new JSONObject().put("rid1", new JSONObject()
                .put("3", new JSONObject().put("97", "rsid-1"))
                .put("76", new JSONObject().put("294", 1))
                .put("246", new JSONObject().put("76", new JSONArray().put(discussion).put(mine)))));

        // The listener records what the parser reports; the test expects it to hold 14 afterwards.
        ModelState state = new ModelState();
        ResponseParserImpl parser = new ResponseParserImpl(workbook, "rsid-1", new ArrayList<>(), "10000001");
        parser.setListener(state);
        parser.parse(response);

        List<DiscussionDetails> thread = workbook.getDiscussionDetails().get("d1");
        // The comment comes first, then its reply.
        assertEquals(2, thread.size());
        DiscussionDetails comment = thread.get(0);
        assertEquals("Sales.C2", comment.getCommentedRange());
        assertEquals("s2", comment.getSheetId());
        assertEquals("Check this total", comment.getCommentContent());
        assertEquals("1", comment.getNoOfReplies());
        // The test expects type 2 for this one-cell comment and 1 for the range comment below.
        assertEquals(2, comment.getDiscussionType());
        assertFalse(comment.isReply());
        assertTrue(thread.get(1).isReply());
        assertEquals("Fixed", thread.get(1).getCommentContent());

        DiscussionDetails own = workbook.getDiscussionDetails().get("d2").get(0);
        assertEquals("Sheet1.A1:B2", own.getCommentedRange());
        assertEquals(1, own.getDiscussionType());
        // the signed-in user's own comment never counts as unread
        assertFalse(own.getUnread());
        // Only Ann's comment is unread, so the count is 1.
        assertEquals(1, workbook.getUnreadCommentsCount());
        assertEquals(14, state.getWhich());
        // the user may comment (294 of the document meta) on a document opened without an OAuth id
        assertEquals(1, workbook.isCommentable());
    }

    @Test
    public void aLikedCommentCrossesAParcelWithItsLikes() throws Exception {
        WorkbookImpl workbook = new WorkbookImpl(new StringBuffer("rid1"));
        workbook.initCellStyles(new JSONObject());
        workbook.initSheetList(new JSONArray("[[\"s1\",\"Sheet1\",0,\"\"]]"));
        JSONObject discussion = new JSONObject()
                .put("272", "d1").put("277", "Ann").put("273", "20000002").put("276", true)
                .put("86", new JSONArray("[[\"s1\",0,0,0,0]]")).put("274", "Check this total").put("281", "active");
        ResponseParserImpl parser = new ResponseParserImpl(workbook, "rsid-1", new ArrayList<>(), "10000001");
        parser.setListener(new ModelState());
        // The first parse creates d1 with no likes.
        parser.parse(new JSONObject().put("23", new JSONObject().put("rid1", new JSONObject()
                .put("3", new JSONObject().put("97", "rsid-1"))
                .put("246", new JSONObject().put("76", new JSONArray().put(discussion))))));
        // The second parse sends, under "257", a like for the "272" id d1, with the liker's "279"
        // id and the "280" name Bo.
        parser.parse(new JSONObject().put("23", new JSONObject().put("rid1", new JSONObject()
                .put("3", new JSONObject().put("97", "rsid-1"))
                .put("246", new JSONObject().put("257", new JSONObject().put("272", "d1")
                        .put("282", new JSONObject().put("279", "20000003").put("280", "Bo")))))));
        DiscussionDetails comment = workbook.getDiscussionDetails().get("d1").get(0);
        assertEquals(1, comment.getLikes().size());

        // Writing, rewinding to 0 and reading back exercises the Parcelable code of
        // DiscussionDetails; without setDataPosition(0) the read would start after the written
        // data.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(comment, 0);
            parcel.setDataPosition(0);
            DiscussionDetails copy = parcel.readParcelable(DiscussionDetails.class.getClassLoader());
            assertEquals("Bo", copy.getLikes().get(0).getName());
            assertEquals("Check this total", copy.getCommentContent());
        } finally {
            // Recycling in finally returns the parcel to the pool even when an assertion fails.
            parcel.recycle();
        }
    }

    @Test
    public void aCommentOnCellsOfTwoSheetsSplitsIntoOneRangeASheet() {
        // The flag lives on a companion object that every test shares, so it is reset in finally.
        WorkbookUtil.Companion.setSheetNameWithSpecialCharactersReleased(true);
        try {
            // The semicolon-separated range splits into one (sheet, range) pair for each sheet, in
            // order.
            assertEquals("[(Sheet1, A1), (Sales, B2)]", GridUtils.Companion.getSplitRange("Sheet1.A1;Sales.B2", 65536, 256).toString());
        } finally {
            WorkbookUtil.Companion.setSheetNameWithSpecialCharactersReleased(false);
        }
    }
}
