/*
 * A plain bean for one customer-service chat message. Fastjson fills it from the data object of a
 * socket frame, or code builds it with the three-argument constructor.
 */
package sdk.core.support.bean;

/**
 * One message of the customer-service chat: type 1 the user's, type 2 the service's. As the data of
 * a status frame it carries only the status (1 while the user's last message waits for a reply).
 */
public class ServiceMessage {
    private int id;
    private int type;
    private String content;
    private String time;
    private int status;

    /**
     * Fastjson's binding needs this constructor: it creates the object empty and then sets each
     * field found in the JSON, so absent fields stay 0 or null.
     */
    public ServiceMessage() {
    }

    /**
     * Leaves id and status at 0.
     */
    public ServiceMessage(int type, String content, String time) {
        this.type = type;
        this.content = content;
        this.time = time;
    }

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
