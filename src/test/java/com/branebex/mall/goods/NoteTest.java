/*
 * Robolectric tests of the note screens against the harness server, with the note read back
 * through its API. open signs in and starts the screen for note 5, and likes reads that note's
 * like count from the server. scrolledTo scrolls the list row by row to find a text, because a
 * RecyclerView binds only the rows near the visible area.
 */
package com.branebex.mall.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.branebex.mall.NoteActivity;
import com.branebex.mall.OneyuanNoteActivity;
import com.branebex.mall.R;
import com.branebex.mall.testing.Harness;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The note screens: a note with its goods, liking it and commenting on it. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class NoteTest {

    static NoteActivity open() {
        Harness.server();
        Harness.signIn("13900000002");
        // UrlJumpUtils opens a /note/{id} link with the note's id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class);
        intent.putExtra("noteId", "5");
        return SalesTest.open(NoteActivity.class, intent, "秋天的第一箱苹果");
    }

    static int likes() {
        // The count comes from the note detail API rather than from the screen, so it checks what
        // the server holds.
        return Browsing.get("/v2.3/note/detail?note_id=5").getAsJsonObject("data").getAsJsonObject("note").get("like_count").getAsInt();
    }

    /** Whether the note's list shows text once scrolled to one of its rows, as a user scrolls looking for it. */
    static boolean scrolledTo(NoteActivity note, String text) {
        RecyclerView list = (RecyclerView) note.findViewById(R.id.recyclerView);
        // Tries each row in order and returns true at the first one that shows the text. It
        // returns false if none does, including when the adapter is empty.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Gives layout up to 20 ms after each scroll before the rows are checked.
            Harness.waitFor(() -> false, 20);
            if (Harness.shows(list, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNoteShowsItsTextAndGoodsAndALikeCountsOnTheServer() {
        NoteActivity note = open();
        assertTrue(scrolledTo(note, "清晨摘下的红富士，脆甜多汁，两天就到了家门口。"));
        assertTrue(scrolledTo(note, "¥39.90"));
        TextView votes = (TextView) note.findViewById(R.id.voteView);
        // The starting count is taken from the screen and must match the server's.
        int before = Integer.parseInt(votes.getText().toString());
        assertEquals(before, likes());

        // The first tap adds 1 both on screen and on the server; the second tap takes it back,
        // restoring both.
        note.findViewById(R.id.vote_count).performClick();
        assertTrue(Harness.waitFor(() -> String.valueOf(before + 1).equals(votes.getText().toString()), 10000));
        assertEquals(before + 1, likes());
        note.findViewById(R.id.vote_count).performClick();
        assertTrue(Harness.waitFor(() -> String.valueOf(before).equals(votes.getText().toString()), 10000));
        assertEquals(before, likes());
    }

    @Test
    public void aCommentIsKeptByTheServerAndShownUnderTheNote() {
        NoteActivity note = open();
        EditText edit = (EditText) note.findViewById(R.id.edit_comment);
        // Focuses the field before typing, as a user would.
        edit.requestFocus();
        edit.setText("看着就很好吃");
        note.findViewById(R.id.comment_send).performClick();
        // The user scrolls down to the comments under the note.
        assertTrue(Harness.waitFor(() -> scrolledTo(note, "看着就很好吃"), 10000));
        boolean kept = false;
        for (JsonElement c : Browsing.get("/v2.3/note/get_comment?note_id=5").getAsJsonObject("data").getAsJsonArray("comments")) {
            // The |= keeps kept true once any comment matches, whatever follows.
            kept |= "看着就很好吃".equals(c.getAsJsonObject().get("content").getAsString());
        }
        assertTrue(kept);
    }

    @Test
    public void theOneYuanNoteShowsTheNote() {
        Harness.server();
        // UrlJumpUtils opens a newbie_oneyuan_note link with its note_id and share_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OneyuanNoteActivity.class);
        intent.putExtra("note_id", "5");
        intent.putExtra("share_id", "");
        // The screen counts as loaded once the note's text shows; the title is then checked across
        // the whole window.
        OneyuanNoteActivity note = SalesTest.open(OneyuanNoteActivity.class, intent, "清晨摘下的红富士，脆甜多汁，两天就到了家门口。");
        assertTrue(Harness.shows(note.getWindow().getDecorView(), "秋天的第一箱苹果"));
    }
}
