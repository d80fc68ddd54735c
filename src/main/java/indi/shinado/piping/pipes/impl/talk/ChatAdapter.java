/*
 * Shows a chat as a list with two item types: type 0 uses the layout for the user's own messages
 * and type 1 the layout for a friend's. sendingMessage() appends a Conversation with no friend and
 * returns the new item count. onReceiveMessage() appends one from a friend, and convert() fills in
 * the message text and the sender name.
 */
package indi.shinado.piping.pipes.impl.talk;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.im.Friend;

import org.jetbrains.annotations.NotNull;

import indi.shinado.piping.pipes.R;

public final class ChatAdapter extends BaseMultiItemQuickAdapter<Conversation,BaseViewHolder>{

    public ChatAdapter() {
        super();
        addItemType(0, R.layout.item_chat_me);
        addItemType(1, R.layout.item_chat_friend);
    }

    public final int sendingMessage(@NotNull String msg) {
        addData(new Conversation(msg));
        return getItemCount();
    }

    public final int appendMessage(@NotNull String msg){
        return getItemCount();
    }

    public final void onMessageFailed(int position){

    }

    public final void onMessageSent(int position) {

    }

    public final void onReceiveMessage(@NotNull String msg, @NotNull Friend friend){
        addData(new Conversation(msg,friend));
    }


    @Override
    protected void convert(@NotNull BaseViewHolder helper, @NotNull Conversation item) {
        helper.setText(R.id.chat_content,item.message);
        // Friend messages show the sender's name; the user's own messages show "*".
        if(item.getItemType()==1){
            helper.setText(R.id.chat_name,item.from.name);
        }else{
            helper.setText(R.id.chat_name,"*");
        }
    }
}
