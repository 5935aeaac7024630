/*
 * A getter-only holder that also carries the record's logo. No setter or constructor sets the
 * fields, so each one stays null unless it is filled reflectively, as JSON parsers do.
 */
package cn.zalrerio.ytwallet.model;

import java.io.Serializable;
import java.util.List;

/** One change-wallet record of account.detail.*: type, amount and its title/content rows. */
public class RecordDetail implements Serializable {
    private String logo;
    private String typeName;
    private String transactionAmount;
    private List<Item> details;

    public String getLogo() { return logo; }
    public String getTypeName() { return typeName; }
    public String getTransactionAmount() { return transactionAmount; }
    public List<Item> getDetails() { return details; }

    /**
     * Serializable as well, since serializing a record also writes every row in details.
     */
    public static class Item implements Serializable {
        private String title;
        private String content;

        public String getTitle() { return title; }
        public String getContent() { return content; }
    }
}
