/*
 * Groups two egg balances, bkEgg and happyEgg, each an EggBean holding an egg count, a coin count,
 * an exchange flag and a list of exchange rules. The nested types are static, so an EggBean or a
 * RuleListBean can be built without an outer instance. Unset references read as null, including
 * the rule list.
 */
package com.zalvotia.kidbook.bean3;

import java.util.List;

public class EggEcge {

    private EggBean bkEgg;
    private EggBean happyEgg;

    public EggBean getBkEgg() {
        return bkEgg;
    }

    public void setBkEgg(EggBean bkEgg) {
        this.bkEgg = bkEgg;
    }

    public EggBean getHappyEgg() {
        return happyEgg;
    }

    public void setHappyEgg(EggBean happyEgg) {
        this.happyEgg = happyEgg;
    }

    public static class EggBean {

        private int eggNum;
        private int coinNum;
        /**
         * isExchange is text rather than a boolean, and its allowed values are not checked here.
         */
        private String isExchange;
        /**
         * May be null or empty until set, so callers iterating over it must handle both cases.
         */
        private List<RuleListBean> ruleList;

        public int getEggNum() {
            return eggNum;
        }

        public void setEggNum(int eggNum) {
            this.eggNum = eggNum;
        }

        public int getCoinNum() {
            return coinNum;
        }

        public void setCoinNum(int coinNum) {
            this.coinNum = coinNum;
        }

        public String getIsExchange() {
            return isExchange;
        }

        public void setIsExchange(String isExchange) {
            this.isExchange = isExchange;
        }

        public List<RuleListBean> getRuleList() {
            return ruleList;
        }

        public void setRuleList(List<RuleListBean> ruleList) {
            this.ruleList = ruleList;
        }

        /**
         * One exchange rule pairing an egg amount with a coin amount under a numeric id. Nothing
         * here ties these amounts to the owning EggBean's counts.
         */
        public static class RuleListBean {
            private int ruleId;

            private int eggNum;

            private int coinNum;

            public int getCoinNum() {
                return coinNum;
            }

            public void setCoinNum(int coinNum) {
                this.coinNum = coinNum;
            }

            public int getEggNum() {
                return eggNum;
            }

            public void setEggNum(int eggNum) {
                this.eggNum = eggNum;
            }

            public int getRuleId() {
                return ruleId;
            }

            public void setRuleId(int ruleId) {
                this.ruleId = ruleId;
            }
        }
    }
}
