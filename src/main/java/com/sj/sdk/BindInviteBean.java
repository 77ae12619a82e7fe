/*
 * Mirrors the bind-state JSON with one nested holder per platform, each carrying only an is_bind
 * flag. A platform key missing from the JSON leaves that getter returning null, so callers must
 * null-check it before reading the flag.
 */
package com.sj.sdk;

/**
 * The account's bind state at the API, per platform: {"facebook":{"is_bind":true},
 * "line":{"is_bind":false},"google":{"is_bind":false}} (fastjson reads it by these names).
 */
public class BindInviteBean {
    private Facebook facebook;
    private Line line;
    private Google google;

    public Facebook getFacebook() {
        return facebook;
    }

    public void setFacebook(Facebook facebook) {
        this.facebook = facebook;
    }

    public Line getLine() {
        return line;
    }

    public void setLine(Line line) {
        this.line = line;
    }

    public Google getGoogle() {
        return google;
    }

    public void setGoogle(Google google) {
        this.google = google;
    }

    /**
     * Facebook, Line and Google all have this same shape, and an unset is_bind reads as false,
     * exactly like an explicit false.
     */
    public static class Facebook {
        private boolean is_bind;

        public boolean isIs_bind() {
            return is_bind;
        }

        public void setIs_bind(boolean is_bind) {
            this.is_bind = is_bind;
        }
    }

    public static class Line {
        private boolean is_bind;

        public boolean isIs_bind() {
            return is_bind;
        }

        public void setIs_bind(boolean is_bind) {
            this.is_bind = is_bind;
        }
    }

    public static class Google {
        private boolean is_bind;

        public boolean isIs_bind() {
            return is_bind;
        }

        public void setIs_bind(boolean is_bind) {
            this.is_bind = is_bind;
        }
    }
}
