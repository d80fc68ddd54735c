/*
 * Checks that ChatAdapter gives a message the user sends and a message received from a friend
 * different row types, and that a laid-out RecyclerView shows the right name and text in each row.
 */
package indi.shinado.piping.pipes.impl.talk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.aris.open.im.Friend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChatAdapterTest {

    @Test
    public void sentAndReceivedMessagesUseTheirOwnRows() {
        ChatAdapter adapter = new ChatAdapter();
        // The return value of sendingMessage is expected to be 1 for the first message on a new
        // adapter.
        assertEquals(1, adapter.sendingMessage("hello"));
        adapter.onReceiveMessage("hi there", new Friend("Ann"));

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(list.getContext());
        root.addView(list, 480, 800);
        // An exact 480 by 800 measure and layout pass makes the RecyclerView bind its rows;
        // without it getChildAt would have no rows to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Runs any work posted to the main looper before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Type 0 is the sent row and type 1 the received one, in the order the messages were
        // added.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        // A sent message shows "*" in the name field, a received one shows the friend's name.
        assertRow(list.getChildAt(0), "*", "hello");
        assertRow(list.getChildAt(1), "Ann", "hi there");
    }

    private static void assertRow(View row, String name, String content) {
        assertEquals(name, ((TextView) row.findViewById(indi.shinado.piping.pipes.R.id.chat_name)).getText().toString());
        assertEquals(content, ((TextView) row.findViewById(indi.shinado.piping.pipes.R.id.chat_content)).getText().toString());
    }
}
