package com.ss.aris.open.im;

/**
 * Someone the user chats with.
 */
public class Friend {
    public String name;

    public Friend(String name) {
        this.name = name;
    }
}
