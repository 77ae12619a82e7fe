/*
 * Mutable holder that pairs an AgentWeb instance with a callback id string, with a plain getter
 * and setter for each field; both start as null.
 */
package com.mirorix.h5pluseproject.model;

import com.just.agentweb.AgentWeb;

public  class SJH5BridgeModel {
    private AgentWeb agentWeb;
    private String callbackId;

    public AgentWeb getAgentWeb() {
        return agentWeb;
    }

    public void setAgentWeb(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }
}
