/*
 * Wraps an outgoing call as a head holding the action name and session ID, plus a body holding the
 * payload as a string. The two constructors differ only in how that payload string is produced.
 */
package com.rallevo.leintegration.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class ApiRequest {

	private RequestHead head;// 消息头
	private RequestBody body;// 消息体

	public ApiRequest() {
	}
	
	public ApiRequest(String actionName, String sessionId, JSONObject payload, String version) {
        head = new RequestHead();
        body = new RequestBody();
        head.setActionName(actionName);
        head.setSessionID(sessionId);
        // fastjson turns the JSONObject into JSON text here, so the body always stores a string.
        body.setPayload(JSON.toJSONString(payload));
    }
	
	public ApiRequest(String actionName, String sessionId, String payload, String version) {
        head = new RequestHead();
        body = new RequestBody();
        head.setActionName(actionName);
        head.setSessionID(sessionId);
        body.setPayload(payload);
    }


	public RequestHead getHead() {
		return head;
	}

	public void setHead(RequestHead head) {
		this.head = head;
	}

	public RequestBody getBody() {
		return body;
	}

	public void setBody(RequestBody body) {
		this.body = body;
	}

}
