package indi.shinado.piping.pipes.impl.talk;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ss.aris.open.im.Friend;

/**
 * One chat message: sent by this user (type 0, no sender) or received from a friend (type 1).
 */
public class Conversation implements MultiItemEntity {
    public final String message;
    public final Friend from;

    public Conversation(String message) {
        this(message, null);
    }

    public Conversation(String message, Friend from) {
        this.message = message;
        this.from = from;
    }

    @Override
    public int getItemType() {
        return from == null ? 0 : 1;
    }
}
