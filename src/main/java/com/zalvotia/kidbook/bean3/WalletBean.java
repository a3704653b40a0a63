/*
 * Serializable wallet summary holding a current money amount, a total amount and two counts, all
 * primitives that default to 0.
 */
package com.zalvotia.kidbook.bean3;

import java.io.Serializable;

public class WalletBean  implements Serializable {
    /**
     * Amounts are stored as double and counts as int. Nothing here links totalMoney to money or
     * the counts to each other.
     */
    private double money;

    private int registerCount;

    private double totalMoney;

    private int transactionCount;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getRegisterCount() {
        return registerCount;
    }

    public void setRegisterCount(int registerCount) {
        this.registerCount = registerCount;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public int getTransactionCount() {
        return transactionCount;
    }

    public void setTransactionCount(int transactionCount) {
        this.transactionCount = transactionCount;
    }
}
