package com.selbetia.idukki.bean;

import java.io.Serializable;

/**
 * What a confirm dialog shows and does: its title, the action code (Constants.ACTION_CALL) and
 * the data the action works on, such as a phone number.
 */
public class DialogueData implements Serializable {
    private final String title;
    private final int action;
    private final String data;

    public DialogueData(String title, int action, String data) {
        this.title = title;
        this.action = action;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public int getAction() {
        return action;
    }

    public String getData() {
        return data;
    }
}
