package cn.zalrerio.biz.message.model;

/**
 * One notice from mall.notice.getNoticeById: its title, publish time and HTML body.
 */
public class MessageDetail {
    public long id;
    public String title;
    public String content;
    public String createTimeStr;
}
