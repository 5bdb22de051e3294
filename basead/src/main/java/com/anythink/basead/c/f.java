/*
 * Holds an error's code and description, fixed at construction, and renders them as one line such
 * as code[30008],desc[...].
 */
package com.anythink.basead.c;

/**
 * An ad error: its code and description.
 */
public class f {

    private final String code;
    private final String desc;

    public f(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /** The error's text. */
    public String c() {
        return "code[" + code + "],desc[" + desc + "]";
    }
}
