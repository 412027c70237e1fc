package dalvitra.lantavo.com.mvpmodel.entity;

import java.io.Serializable;

/**
 * The envelope of every server response: state "11" means success, note is the message for the
 * user, needLogin asks for a new log-in, action an optional follow-up, data the payload.
 */
public class BaseResponseEntity<T> implements Serializable {
    private String state;
    private String note;
    private boolean needLogin;
    private ActionInfo action;
    private T data;
    private String key;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public ActionInfo getAction() {
        return action;
    }

    public void setAction(ActionInfo action) {
        this.action = action;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * type "web" opens url (close: the page closes itself when done), "logout" ends the session.
     */
    public static class ActionInfo implements Serializable {
        private String type;
        private String url;
        private boolean close;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isClose() {
            return close;
        }

        public void setClose(boolean close) {
            this.close = close;
        }
    }
}
