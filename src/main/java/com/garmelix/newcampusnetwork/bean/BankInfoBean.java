/*
 * Looks up a bank name and card kind from the start of a card number, using a fixed prefix table.
 * The constructor does the lookup once, and the getters only return the result.
 */
package com.garmelix.newcampusnetwork.bean;

/**
 * 由银行卡号的前六位(发卡行识别码)得出银行名称和卡种. Only a few common prefixes are known;
 * any other number gives "未知银行" and "未知卡种".
 */
public class BankInfoBean {

    /**
     * Each row holds a prefix, a bank name and a card kind. Rows are checked from the top, and the
     * first match wins.
     */
    private static final String[][] BINS = {
            {"622202", "中国工商银行", "借记卡"},
            {"622848", "中国农业银行", "借记卡"},
            {"621700", "中国建设银行", "借记卡"},
            {"436742", "中国建设银行", "借记卡"},
            {"601382", "中国银行", "借记卡"},
            {"621661", "中国银行", "借记卡"},
            {"622262", "交通银行", "借记卡"},
            {"622588", "招商银行", "借记卡"},
            {"622188", "中国邮政储蓄银行", "借记卡"},
    };

    /**
     * These defaults remain whenever no prefix matches.
     */
    private String bankName = "未知银行";
    private String cardType = "未知卡种";

    public BankInfoBean(String cardNo) {
        for (String[] bin : BINS) {
            // cardNo must not be null. A number starting with a row's prefix takes that row's name
            // and kind. A number shorter than six digits matches no row and keeps the defaults.
            if (cardNo.startsWith(bin[0])) {
                bankName = bin[1];
                cardType = bin[2];
                break;
            }
        }
    }

    public String getBankName() {
        return bankName;
    }

    public String getCardType() {
        return cardType;
    }
}
