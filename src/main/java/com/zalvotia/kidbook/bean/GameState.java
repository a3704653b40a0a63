/*
 * Carries one int status that fastjson reads and writes under the JSON key isOpen, because both
 * accessors carry the same name annotation; toString still labels the value status.
 */
package com.zalvotia.kidbook.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GameState {

    private int status;

    @JSONField(name = "isOpen")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "isOpen")
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "GameState{" +
                "status=" + status +
                '}';
    }
}
