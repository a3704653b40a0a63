/*
 * Holds the fields of one activity record as a plain mutable bean. Each field has a getter and a
 * setter, and there is no validation and no derived value, so each getter returns exactly what its
 * setter last stored.
 */
package com.zalvotia.kidbook.bean3;

public class ActionOne {

    private int id;
    /**
     * typeName, challengeNum and pushDate are declared Object, so any value type can be stored in
     * them. Callers must check the runtime type before casting what these getters return.
     */
    private Object typeName;
    private String operationName;
    private String banner;
    private String challenge;
    private Object challengeNum;
    private Object pushDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getTypeName() {
        return typeName;
    }

    public void setTypeName(Object typeName) {
        this.typeName = typeName;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getChallenge() {
        return challenge;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public Object getChallengeNum() {
        return challengeNum;
    }

    public void setChallengeNum(Object challengeNum) {
        this.challengeNum = challengeNum;
    }

    public Object getPushDate() {
        return pushDate;
    }

    public void setPushDate(Object pushDate) {
        this.pushDate = pushDate;
    }
}
