/*
 * Builds and reads pipe scripts. The chained builders set an id (default -1) and an executable
 * (default empty, with null turned into empty). toString writes the URL-encoded form and parse
 * reads it back, so for a scheme of word characters parse(pri.toString()) gives the same scheme,
 * id and executable.
 */
package com.ss.aris.open.pipes.pri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A pipe resource identifier: {@code <scheme>://id=<pipe id>/exe=<URL-encoded executable>}, the
 * script form that names a pipe and what it runs.
 */
public class PRI {
    private static final Pattern FORM = Pattern.compile("^(\\w+)://id=(-?\\d+)(?:/exe=(.*))?$");

    private final String scheme;
    private int id = -1;
    private String executable = "";

    public PRI(String scheme) {
        this.scheme = scheme;
    }

    public PRI addId(int id) {
        this.id = id;
        return this;
    }

    public PRI addExecutable(String executable) {
        this.executable = executable == null ? "" : executable;
        return this;
    }

    public String getScheme() {
        return scheme;
    }

    public int getId() {
        return id;
    }

    public String getExecutable() {
        return executable;
    }

    /** Null when the text is not in the PRI form. */
    public static PRI parse(String s) {
        if (s == null) return null;
        Matcher m = FORM.matcher(s);
        if (!m.matches()) return null;
        try {
            // A missing exe part reads as empty. A malformed percent escape makes decode throw
            // IllegalArgumentException, and parseInt throws NumberFormatException, a subclass of
            // it, on an id too big for an int; both give null.
            String exe = m.group(3) == null ? "" : URLDecoder.decode(m.group(3), "utf-8");
            return new PRI(m.group(1)).addId(Integer.parseInt(m.group(2))).addExecutable(exe);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        try {
            // The exe part is always written: addId(4) with no executable ends in "id=4/exe=".
            return scheme + "://id=" + id + "/exe=" + URLEncoder.encode(executable, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
