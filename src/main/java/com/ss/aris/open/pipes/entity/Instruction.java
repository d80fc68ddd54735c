package com.ss.aris.open.pipes.entity;

/** The typed input a search ran for. */
public class Instruction {
    public final String body;

    public Instruction(String body) {
        this.body = body == null ? "" : body.trim();
    }
}
