package com.lenovo.lsf.push.service;

/**
 * One intent action for the command engine. The poll engine acts on the action alone, so the
 * request code the intent came with is not kept.
 */
public class Command {
    private final String action;

    public Command(String action, int requestCode) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
