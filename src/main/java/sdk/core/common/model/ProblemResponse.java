/*
 * Maps one level of help items with fastjson. parse turns any failure into null, leaving the
 * status check and the walk over getList to the caller.
 */
package sdk.core.common.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * One level of the help tree as the help API answers it: {"status":1,"data":[item, ...]}, an item
 * being {"id":..,"type":..,"content":"..","has_children":true|false}. An item with children opens a
 * deeper level; a leaf has an answer.
 */
public class ProblemResponse {
    private int status;
    private List<ProblemItem> data;

    /**
     * Null when the text is not such an answer.
     */
    public static ProblemResponse parse(String text) {
        try {
            return JSON.parseObject(text, ProblemResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the data list under another name; it is null when the reply had no data key.
     */
    public List<ProblemItem> getList() {
        return data;
    }

    /**
     * The setter, not the getter, carries the JSON key data that fastjson fills.
     */
    public void setData(List<ProblemItem> data) {
        this.data = data;
    }

    public static class ProblemItem {
        private int id;
        private int type;
        private String content;
        private boolean has_children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean hasChildren() {
            return has_children;
        }

        /**
         * Named after the JSON key has_children so fastjson can fill it. hasChildren is only the
         * read side, and an item without the key counts as a leaf.
         */
        public void setHas_children(boolean has_children) {
            this.has_children = has_children;
        }
    }
}
