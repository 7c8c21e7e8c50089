/*
 * A plain data holder for an email prompt's settings: a show flag (default true), a chine_show
 * flag (default false), a show_size count (default 10), and one ContentBean of text for each of
 * two languages. The field names match the keys of the JSON kept by ConfigSPUtils, so a library
 * that maps JSON by field name can fill this type from that string.
 */
package com.valdelix.melratro.sjtst.email;

public class ConfigBean {
    /**
     * These three defaults equal the values in ConfigSPUtils.DEFAULT_CONFIG_JSON.
     */
    private boolean show = true;
    private boolean chine_show = false;
    private int show_size = 10;
    /**
     * Null until set, so callers of getJapanese or getEnglish must handle null.
     */
    private ContentBean japanese;
    private ContentBean english;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isChine_show() {
        return chine_show;
    }

    public void setChine_show(boolean chine_show) {
        this.chine_show = chine_show;
    }

    public int getShow_size() {
        return show_size;
    }

    public void setShow_size(int show_size) {
        this.show_size = show_size;
    }

    public ContentBean getJapanese() {
        return japanese;
    }

    public void setJapanese(ContentBean japanese) {
        this.japanese = japanese;
    }

    public ContentBean getEnglish() {
        return english;
    }

    public void setEnglish(ContentBean english) {
        this.english = english;
    }

    /**
     * Static nested, so it can be created without a ConfigBean instance, as a field-by-name JSON
     * mapper needs.
     */
    public static class ContentBean {
        private String button_text;
        private String dialog_message;
        /**
         * Recipient address; in the default JSON email_title is empty, so only the body carries
         * the request text.
         */
        private String email;
        private String email_title;
        private String email_message;

        public String getButton_text() {
            return button_text;
        }

        public void setButton_text(String button_text) {
            this.button_text = button_text;
        }

        public String getDialog_message() {
            return dialog_message;
        }

        public void setDialog_message(String dialog_message) {
            this.dialog_message = dialog_message;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmail_title() {
            return email_title;
        }

        public void setEmail_title(String email_title) {
            this.email_title = email_title;
        }

        public String getEmail_message() {
            return email_message;
        }

        public void setEmail_message(String email_message) {
            this.email_message = email_message;
        }
    }
}
