/*
 * Plain data holder shared by news items, notices and messages, each of which uses its own id
 * field: news_id, notice_id or messageid. News and notices carry their date in publish_date, while
 * messages use publishdate. Every value, including the read flag, is kept as a string.
 */
package com.synotor.app.singlewindowcq.domain;

/**
 * 新闻、通知公告、消息
 */
public class NewsBean {

    private String news_id; //新闻id
    private String notice_id; //通知id
    private String messageid; //消息id
    private String title; //标题
    private String author; //作者
    /**
     * Holds HTML markup, so it must be rendered as HTML rather than shown as plain text.
     */
    private String content; //内容(html)
    private String img; //图片地址
    private String publish_date; //发布时间(新闻、通知)
    private String publishdate; //发布时间(消息)
    /**
     * Kept as the string "0" or "1" rather than a boolean, so compare it with equals.
     */
    private String readstatus; //0未读,1已读

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getMessageid() {
        return messageid;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getReadstatus() {
        return readstatus;
    }

    public void setReadstatus(String readstatus) {
        this.readstatus = readstatus;
    }
}
