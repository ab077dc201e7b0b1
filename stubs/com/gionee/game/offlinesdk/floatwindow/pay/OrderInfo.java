// Stand-in for Gionee's single-player game SDK (com.gionee.game.offlinesdk): an order to pay.
package com.gionee.game.offlinesdk.floatwindow.pay;

public class OrderInfo {
    public String cpOrderNum;
    public String subject;
    public String productName;
    public String totalFee;
    public String dealPrice;
    public int payMethod;

    public void setCpOrderNum(String cpOrderNum) {
        this.cpOrderNum = cpOrderNum;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }
}
