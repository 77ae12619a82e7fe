/*
 * Maps a help answer's JSON onto nested beans with fastjson. parse never throws, and the caller
 * checks status and data itself.
 */
package sdk.core.common.model;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * The answer to a leaf question as the help API gives it:
 * {"status":1,"data":{"title":"...","contents":[{"type":"text"|"img","content":"..."}]}}.
 * The content of an "img" entry is the image's URL.
 */
public class AnswerResponse {
    private int status;
    private Answer data;

    /**
     * Null when the text is not such an answer.
     */
    public static AnswerResponse parse(String text) {
        // Any exception from fastjson, not only bad syntax, becomes null. A well-formed reply
        // without data gives an object whose data is null.
        try {
            return JSON.parseObject(text, AnswerResponse.class);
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

    public Answer getData() {
        return data;
    }

    public void setData(Answer data) {
        this.data = data;
    }

    /**
     * contents stays null when the key is absent; otherwise the list keeps the API's order.
     */
    public static class Answer {
        private String title;
        private List<Content> contents;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Content> getContents() {
            return contents;
        }

        public void setContents(List<Content> contents) {
            this.contents = contents;
        }
    }

    /**
     * type is kept as the raw string, so a value other than text or img passes through unchanged.
     */
    public static class Content {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
